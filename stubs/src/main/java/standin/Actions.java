// Stand-in host: what the game does when a player acts (right-click, place, break, pick, craft, hover), as runs and tests call it.
package standin;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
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

    /** Right-click on a block's face: the Forge event, then the block's use (skipped when sneaking with an item, unless both hands' items
     *  let the sneak use the block, Forge's doesSneakBypassUse), then the held item. */
    public static InteractionResult rightClick(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        Level level = player.m_9236_();
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos).m_82520_(face.m_122429_() * 0.5, face.m_122430_() * 0.5,
                face.m_122431_() * 0.5), face, pos, false);
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos);
        if (MinecraftForge.EVENT_BUS.post(event))
            return event.getCancellationResult();
        ItemStack held = player.m_21120_(hand);
        ItemStack main = player.m_21120_(InteractionHand.MAIN_HAND), off = player.m_21120_(InteractionHand.OFF_HAND);
        boolean bypass = player.m_6144_() && !((main.m_41619_() || main.m_41720_().doesSneakBypassUse(main, level, pos, player))
                && (off.m_41619_() || off.m_41720_().doesSneakBypassUse(off, level, pos, player)));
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
        // Unlike the game, no Forge BlockEvent.BreakEvent is posted first and the tool is not worn
        // by mineBlock.
        if (!level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 11))
            return false;
        if (harvest && !player.m_150110_().f_35937_)
            state.m_60734_().m_6240_(level, player, pos, state, be, tool.m_41777_());
        return true;
    }

    /** Pick-block (middle click) on a block. */
    public static ItemStack pick(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // The game calls Forge's getCloneItemStack with hit result and player; this calls
        // vanilla's three-argument one, missing blocks that override only Forge's.
        return state.m_60734_().m_7397_(level, pos, state);
    }

    /** A piston pushing the block one step, asking as vanilla's isPushable does: unbreakable blocks, push reaction BLOCK and blocks with a
     *  block entity stay; DESTROY breaks it with its drops; otherwise it moves when the next position is free. True if the piston extends. */
    public static boolean pistonPush(Level level, BlockPos pos, Direction direction) {
        BlockState state = level.m_8055_(pos);
        PushReaction reaction = state.getPistonPushReaction();
        if (state.m_60795_() || state.m_60800_(level, pos) < 0 || reaction == PushReaction.BLOCK)
            return false;
        if (reaction == PushReaction.DESTROY)
            return level.m_46961_(pos, true);
        // A block in the way stops the push here, where the game's piston pushes it on as well, up
        // to 12 blocks.
        BlockPos to = pos.m_121945_(direction);
        if (level.m_7702_(pos) != null || !level.m_8055_(to).m_60734_().properties.replaceable)
            return false;
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 67);
        return level.m_7731_(to, state, 67);
    }

    /** A blast without a source entity: each block in range gives way, dropping its loot, when it lets the blast destroy it and the power
     *  left at its distance (losing 0.75 a block, as vanilla's rays) beats (resistance + 0.3) * 0.3; no shadowing, no randomness. */
    public static void explode(Level level, BlockPos centre, float radius) {
        explode(level, centre, radius, null);
    }

    /** The same blast caused by the entity (e.g. a player's TNT), which canEntityDestroy is asked about. */
    public static void explode(Level level, BlockPos centre, float radius, @Nullable Entity source) {
        Explosion explosion = new Explosion();
        int r = (int) Math.ceil(radius);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = centre.m_121955_(new Vec3i(dx, dy, dz));
                    BlockState state = level.m_8055_(pos);
                    float power = radius - 0.75F * (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
                    if (!state.m_60795_() && state.m_60734_().canEntityDestroy(state, level, pos, source)
                            && power > (state.m_60734_().getExplosionResistance(state, level, pos, explosion) + 0.3F) * 0.3F)
                        level.m_46961_(pos, true);
                }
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

    /** A furnace asking how long a fuel stack burns, as Forge asks it (ForgeHooks.getBurnTime, no recipe type): the item's own answer;
     *  -1 sends vanilla to its fuel table, which the stand-in does not keep. */
    public static int burnTime(ItemStack stack) {
        int ticks = stack.m_41619_() ? 0 : stack.m_41720_().getBurnTime(stack, null);
        if (ticks == -1)
            throw new UnsupportedOperationException("vanilla's fuel table is not kept in the stand-in");
        return ticks;
    }

    /** The tooltip lines shown when the stack is hovered: its name, then what mods add. */
    public static List<Component> tooltip(ItemStack stack, Player player) {
        // Unlike ItemStack.getTooltipLines, the item's own appendHoverText lines are not added
        // before the event.
        List<Component> lines = new ArrayList<>(List.of(stack.m_41786_()));
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, player, lines));
        return lines;
    }
}
