// Stand-in host: what the game does when a player acts (right-click, place, break, pick, craft, hover), as runs and tests call it.
package standin;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class Actions {
    private Actions() {}

    /** A survival player standing in the level at the position, facing the direction. */
    public static ServerPlayer player(Host host, BlockPos at, Direction facing) {
        ServerPlayer player = new ServerPlayer(host.level);
        player.setPos(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        player.setYRot(facing.get2DDataValue() * 90f);
        host.level.m_7967_(player);
        return player;
    }

    /** Right-click on a block's face: the Forge event, then the block's use (skipped when sneaking with an item), then the held item. */
    public static InteractionResult rightClick(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        Level level = player.m_9236_();
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos).m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5,
                face.m_122431_() * 0.5), face, pos, false);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event))
            return event.getCancellationResult();
        ItemStack held = player.m_21120_(hand);
        boolean bypass = player.m_6144_() && !(player.m_21120_(InteractionHand.MAIN_HAND).m_41619_()
                && player.m_21120_(InteractionHand.OFF_HAND).m_41619_());
        if (!bypass) {
            BlockState state = level.m_8055_(pos);
            InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
            if (result != InteractionResult.PASS)
                return result;
        }
        return held.m_41619_() ? InteractionResult.PASS : held.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
    }

    /** Places the stack's block against the clicked face, from the main hand. */
    public static InteractionResult place(Player player, ItemStack stack, BlockPos against, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return rightClick(player, InteractionHand.MAIN_HAND, against, face);
    }

    /** Survival breaking with the main-hand tool: drops only with a correct tool where the block needs one. */
    public static boolean breakBlock(Player player, BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || state.m_60734_().properties.destroyTime < 0)
            return false;
        BlockEntity be = level.m_7702_(pos);
        ItemStack tool = player.m_21120_(InteractionHand.MAIN_HAND);
        boolean harvest = !state.m_60734_().properties.requiresCorrectToolForDrops || tool.m_41735_(state);
        if (!level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 11))
            return false;
        if (harvest && !player.m_150110_().f_35937_)
            state.m_60734_().m_6240_(level, player, pos, state, be, tool.m_41777_());
        return true;
    }

    /** Pick-block (middle click) on a block. */
    public static ItemStack pick(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60734_().m_7397_(level, pos, state);
    }

    /** A 3x3 crafting grid: the first matching crafting recipe's result and what stays in the grid. */
    public static Crafted craft(Host host, ItemStack... grid) {
        TransientCraftingContainer container = new TransientCraftingContainer(null, 3, 3);
        for (int i = 0; i < grid.length; i++)
            container.setItem(i, grid[i] == null ? ItemStack.f_41583_ : grid[i]);
        for (CraftingRecipe recipe : host.recipes.m_44013_(RecipeType.f_44107_))
            if (recipe.m_5818_(container, host.level))
                return new Crafted(recipe.m_5874_(container, RegistryAccess.BUILTIN), recipe.m_7457_(container));
        return new Crafted(ItemStack.f_41583_, NonNullList.m_122780_(9, ItemStack.f_41583_));
    }

    public record Crafted(ItemStack result, NonNullList<ItemStack> remaining) {}

    /** The tooltip lines shown when the stack is hovered: its name, then what mods add. */
    public static List<Component> tooltip(ItemStack stack, Player player) {
        List<Component> lines = new ArrayList<>(List.of(stack.m_41786_()));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, player, lines));
        return lines;
    }
}
