/*
 * Implements a shapeless crafting-table recipe that turns exactly four non-empty, non-banned
 * stacks in any slots into one trash block, whose recorded contents are one item from each of
 * those stacks. matches counts occupied slots and rejects the grid as soon as a banned stack or a
 * fifth stack appears. It then gives way to any other crafting recipe that also accepts the same
 * grid. assemble records the four single items through TrashContents, and the generic Container
 * methods cast to CraftingContainer and delegate to the typed versions. Immersive Engineering
 * auto-crafting containers, as detected by isIeAutoCrafting, never match.
 */
package com.example.immersiveapparatus.crafting;

import blusunrize.immersiveengineering.common.util.Utils;

import com.example.immersiveapparatus.lib.ModItems;
import com.example.immersiveapparatus.lib.ModRecipes;
import com.example.immersiveapparatus.util.TrashContents;
import com.example.immersiveapparatus.util.TrashFilter;
import com.example.immersiveapparatus.util.TrashIngredient;

import java.util.ArrayList;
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
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * 无序打包：合成格任意位置恰好 4 件未被禁用（见 {@link TrashFilter}）的物品 → 一个记录这些物品（每件取 1）的 {@code trash_block}。
 * 若其他工作台配方也能匹配同一摆放，则本配方让位。
 *
 * @see TrashFilter
 */
public class TrashPackingRecipe implements CraftingRecipe
{
    /**
     * The required number of occupied slots; it is also the number of placeholder ingredients and
     * the minimum grid area.
     */
    public static final int SIZE = 4;

    private ResourceLocation id;

    public TrashPackingRecipe(ResourceLocation id)
    {
        this.id = id;
    }

    /**
     * 任意位置恰好 4 件非 banned 物品；且不命中任何其他工作台配方。
     */
    public boolean matches(@NotNull CraftingContainer container, @NotNull Level level)
    {
        // IE 自动合成用的假容器不参与匹配
        if(isIeAutoCrafting(container)) return false;
        // Counts occupied slots, not items, so four stacks of 64 still count as four.
        int count = 0;
        for(int i = 0; i < container.m_6643_(); i++)
        {
            ItemStack stack = container.m_8020_(i);
            if(stack.m_41619_()) continue;
            // One banned stack anywhere rejects the whole grid, even when exactly four slots are
            // filled.
            if(TrashFilter.isBanned(stack)) return false;
            // Stops at the fifth occupied slot instead of scanning the rest.
            if(++count > SIZE) return false;
        }
        if(count != SIZE) return false;

        // Without a level, the conflict scan is skipped and four allowed stacks are enough.
        if(level != null)
        {
            // Checks every loaded recipe on each call, so the cost grows with the number of
            // recipes.
            for(Recipe<?> r : level.m_7465_().m_44051_())
            {
                // Only crafting-table recipes can conflict. This instance and both trash recipe
                // kinds are skipped, which keeps another packing instance from running this same
                // scan again.
                if(r.m_6671_() != RecipeType.f_44107_) continue;
                if(r == this) continue;
                if(r.m_7707_() == ModRecipes.TRASH_PACKING.get()) continue;
                if(r.m_7707_() == ModRecipes.TRASH_UNPACK.get()) continue;
                if(!(r instanceof CraftingRecipe cr)) continue;
                // 其他工作台配方也能匹配时让位
                if(cr.m_5818_(container, level)) return false;
            }
        }
        return true;
    }

    /**
     * trash_block 记录本格 4 件物品·每件 1。
     */
    @NotNull
    public ItemStack assemble(@NotNull CraftingContainer container, @NotNull RegistryAccess access)
    {
        // Takes a count-1 stack from each occupied slot, in slot order; for example, stacks of 3,
        // 1, 64 and 2 are recorded as four single items.
        List<ItemStack> used = new ArrayList<>();
        for(int i = 0; i < container.m_6643_(); i++)
        {
            ItemStack stack = container.m_8020_(i);
            if(!stack.m_41619_())
            {
                used.add(stack.m_255036_(1));
            }
        }
        ItemStack block = new ItemStack(ModItems.TRASH_BLOCK.get());
        TrashContents.write(block, used);
        return block;
    }

    @Override
    @NotNull
    public ItemStack m_8043_(@NotNull RegistryAccess access)
    {
        // A fixed result with no recorded contents; the real result with its contents comes only
        // from assemble.
        return new ItemStack(ModItems.TRASH_BLOCK.get());
    }

    @NotNull
    public NonNullList<ItemStack> getRemainingItems(@NotNull CraftingContainer container)
    {
        // Every remainder is empty, so no slot gets anything handed back.
        return NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
    }

    @Override
    @NotNull
    public NonNullList<Ingredient> m_7527_()
    {
        NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
        // Four placeholder TrashIngredient entries, one for each required stack.
        for(int i = 0; i < SIZE; i++) ingredients.add(new TrashIngredient());
        return ingredients;
    }

    @Override
    public boolean m_8004_(int width, int height) { return width * height >= SIZE; }

    @Override
    @NotNull
    public RecipeType<?> m_6671_() { return RecipeType.f_44107_; }

    @Override
    @NotNull
    public RecipeSerializer<?> m_7707_() { return ModRecipes.TRASH_PACKING.get(); }

    @Override
    @NotNull
    public ResourceLocation m_6423_() { return id; }

    public void setId(ResourceLocation id) { this.id = id; }

    @Override
    @NotNull
    public CraftingBookCategory m_245232_() { return CraftingBookCategory.MISC; }

    @Override
    @NotNull
    public String m_6076_() { return "immersive_apparatus"; }

    /**
     * IE 自动合成路径的假容器：Utils.InventoryCraftingFalse 且不是 9 格。
     */
    static boolean isIeAutoCrafting(CraftingContainer container)
    {
        if(!(container instanceof Utils.InventoryCraftingFalse)) return false;
        // A 9-slot InventoryCraftingFalse is still treated as a normal grid; only other sizes
        // count as auto-crafting.
        return container.m_6643_() != 9;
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
