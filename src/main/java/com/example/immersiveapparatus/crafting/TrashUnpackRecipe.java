/*
 * Implements a crafting-table recipe that reverses trash packing. A grid holding one trash block
 * with recorded contents, and nothing else, yields the first recorded item as the result.
 * getRemainingItems places the other recorded items back into grid slots in order. assemble and
 * getRemainingItems each re-read the contents from the block through contentsOf, so they agree as
 * long as the block is unchanged between the two calls.
 */
package com.example.immersiveapparatus.crafting;

import com.example.immersiveapparatus.lib.ModItems;
import com.example.immersiveapparatus.lib.ModRecipes;
import com.example.immersiveapparatus.util.TrashContents;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * 1×1 拆包：任意位置单个带内容的 {@code trash_block} → 其记录中的第 1 件作为产物，
 * 其余内容物经 remaining 依次放回合成格。
 */
public class TrashUnpackRecipe implements CraftingRecipe
{
    private ResourceLocation id;

    public TrashUnpackRecipe(ResourceLocation id)
    {
        this.id = id;
    }

    /**
     * 任意位置恰好 1 个带内容的 {@code trash_block}，且格内没有其他物品。
     */
    public boolean matches(@NotNull CraftingContainer container, @NotNull Level level)
    {
        // IE 自动合成用的假容器不参与匹配
        if(TrashPackingRecipe.isIeAutoCrafting(container)) return false;
        // Any item that is not a trash block rejects the grid at once, and a second block ends the
        // scan as soon as it is found.
        int count = 0;
        ItemStack block = ItemStack.f_41583_;
        for(int i = 0; i < container.m_6643_(); i++)
        {
            ItemStack stack = container.m_8020_(i);
            if(stack.m_41619_()) continue;
            if(!stack.m_150930_(ModItems.TRASH_BLOCK.get())) return false;
            block = stack;
            if(++count > 1) return false;
        }
        // A single block with no recorded contents does not match.
        return count == 1 && TrashContents.has(block);
    }

    @NotNull
    public ItemStack assemble(@NotNull CraftingContainer container, @NotNull RegistryAccess access)
    {
        List<ItemStack> contents = contentsOf(container);
        // Copies the first recorded item; empty contents give an empty result.
        return contents.isEmpty() ? ItemStack.f_41583_ : contents.get(0).m_41777_();
    }

    /** 第 1 件之后的内容物依次放入非 trash_block 的槽位返还。 */
    @NotNull
    public NonNullList<ItemStack> getRemainingItems(@NotNull CraftingContainer container)
    {
        // Starts with one empty remainder for each slot.
        NonNullList<ItemStack> remaining = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        List<ItemStack> contents = contentsOf(container);
        // With zero or one recorded item, there is nothing to hand back.
        if(contents.size() <= 1) return remaining;
        // Index 0 is the crafted result, so handing back starts with the second item.
        int next = 1;
        // Fills every slot except the block's own, in slot order, until the items run out. For
        // example, with four items in a 3×3 grid and the block in slot 0, items 2, 3 and 4 go to
        // slots 1, 2 and 3. Items beyond the number of free slots are not placed.
        for(int i = 0; i < remaining.size() && next < contents.size(); i++)
            if(!container.m_8020_(i).m_150930_(ModItems.TRASH_BLOCK.get()))
                remaining.set(i, contents.get(next++).m_41777_());
        return remaining;
    }

    @Override
    @NotNull
    public ItemStack m_8043_(@NotNull RegistryAccess access) { return ItemStack.f_41583_; }

    @Override
    @NotNull
    public NonNullList<Ingredient> m_7527_()
    {
        NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
        // Lists only the trash block itself.
        ingredients.add(Ingredient.m_43929_(ModItems.TRASH_BLOCK.get()));
        return ingredients;
    }

    @Override
    public boolean m_8004_(int width, int height) { return width * height >= 1; }

    @Override
    @NotNull
    public RecipeType<?> m_6671_() { return RecipeType.f_44107_; }

    @Override
    @NotNull
    public RecipeSerializer<?> m_7707_() { return ModRecipes.TRASH_UNPACK.get(); }

    @Override
    @NotNull
    public ResourceLocation m_6423_() { return id; }

    public void setId(ResourceLocation id) { this.id = id; }

    @Override
    public boolean m_5598_() { return true; }

    @Override
    @NotNull
    public CraftingBookCategory m_245232_() { return CraftingBookCategory.MISC; }

    @Override
    @NotNull
    public String m_6076_() { return "immersive_apparatus"; }

    private static List<ItemStack> contentsOf(CraftingContainer container)
    {
        // Reads the first trash block found in slot order; when matches has passed, it is the only
        // item in the grid.
        for(int i = 0; i < container.m_6643_(); i++)
        {
            ItemStack stack = container.m_8020_(i);
            if(stack.m_150930_(ModItems.TRASH_BLOCK.get())) return TrashContents.read(stack);
        }
        // With no block present, the list is empty, and assemble then returns an empty result.
        return List.of();
    }

    @Override
    @NotNull
    public NonNullList<ItemStack> m_7457_(@NotNull Container container)
    {
        // Casts without a check, so the caller must pass a CraftingContainer.
        return getRemainingItems((CraftingContainer) container);
    }

    @Override
    @NotNull
    public ItemStack m_5874_(@NotNull Container container, @NotNull RegistryAccess access)
    {
        return assemble((CraftingContainer) container, access);
    }

    @Override
    public boolean m_5818_(@NotNull Container container, @NotNull Level level)
    {
        return matches((CraftingContainer) container, level);
    }
}
