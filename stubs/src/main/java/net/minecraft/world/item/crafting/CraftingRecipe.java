// Stand-in for Minecraft 1.20.1 CraftingRecipe: a crafting-table recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

// typed on Container (vanilla: CraftingContainer): the mod's recipes override the SRG methods with Container
// parameters beside their own CraftingContainer overloads, which only compiles against this shape
public interface CraftingRecipe extends Recipe<Container> {
    CraftingBookCategory m_245232_();
}
