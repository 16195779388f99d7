/*
 * Mines a mineral vein under the block's column without any item input, powered through LV or MV
 * wires. Each call to stepProcess finds the vein through resolveVein, which checks that the cached
 * vein is still listed for this column and otherwise asks ExcavatorHandler for a random one. While
 * the vein is below a quarter of the configured yield, each step spends ENERGY_PER_TICK and
 * advances digProgress by one. At DIG_TICKS, finishDig outputs an ore or spoil item and depletes
 * the vein once. Only the progress is saved, and the vein is looked up again after loading. On the
 * client, the wheel turns while the machine runs.
 */
package com.example.immersiveapparatus.block;

import blusunrize.immersiveengineering.api.excavator.ExcavatorHandler;
import blusunrize.immersiveengineering.api.excavator.MineralMix;
import blusunrize.immersiveengineering.api.excavator.MineralVein;
import blusunrize.immersiveengineering.api.excavator.MineralWorldInfo;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.common.util.IESounds;

import com.mojang.datafixers.util.Pair;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ColumnPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

public class MiniExcavatorBlockEntity extends MiniMachineBlockEntity {

    /**
     * Also used as the wire transfer cap in maxWireIO.
     */
    public static final int ENERGY_PER_TICK = 1024;
    /**
     * A full dig costs 180 × 1024 = 184,320 energy, while the 65,536 buffer holds only 64 steps.
     */
    public static final int DIG_TICKS = 180;
    public static final float WHEEL_DEG_PER_TICK = 4f;
    private static final Random RND = new Random();

    /**
     * Not saved to NBT. It is cleared when it is no longer listed at this column, when it is
     * exhausted, or when NBT is read.
     */
    private @Nullable MineralVein vein;

    private int digProgress;

    private float wheelAngle;

    public MiniExcavatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.MINI_BWE.get(), pos, state);
        // The top face starts in NONE mode.
        faceModes.put(Direction.UP, Mode.NONE);
    }

    @Override
    protected int energyCapacity() {
        return 65536;
    }

    @Override
    protected int maxWireIO() {
        return ENERGY_PER_TICK;
    }

    @Override
    protected boolean isAcceptedWireCategory(WireType t) {
        return "LV".equals(t.getCategory()) || "MV".equals(t.getCategory());
    }

    // Depletion limit: a quarter of the configured vein yield, unlimited if the yield is not positive.
    public static int quarterTarget() {
        int total = ExcavatorHandler.mineralVeinYield;
        // Worked numbers: a yield of 10 gives ceil(2.5) = 3, and a yield of 1 gives 1. A yield of
        // 0 or less never stops the machine.
        return total <= 0 ? Integer.MAX_VALUE : Math.max(1, (int) Math.ceil(total / 4.0));
    }

    private @Nullable MineralVein resolveVein() {
        Level lvl = getLevelNonnull();
        // No vein is reported when the level's f_46443_ flag is set, so status and processing see
        // null there.
        if (lvl.f_46443_)
            return null;
        ColumnPos cp = new ColumnPos(f_58858_.m_123341_(), f_58858_.m_123343_());
        MineralWorldInfo info = ExcavatorHandler.getMineralWorldInfo(lvl, cp);
        if (vein != null) {
            boolean stillHere = false;
            if (info != null) {
                for (Pair<MineralVein, Integer> entry : info.getAllVeins()) {
                    // Compares by identity, so the cached vein survives only if the same object is
                    // still among this column's veins.
                    if (entry.getFirst() == vein) {
                        stillHere = true;
                        break;
                    }
                }
            }
            if (!stillHere)
                vein = null;
        }
        // A new vein is picked only when the column has mineral info. Without it, the result stays
        // null.
        if (vein == null && info != null) {
            vein = ExcavatorHandler.getRandomMineral(lvl, f_58858_);
        }
        return vein;
    }

    private boolean veinExhausted(@Nullable MineralVein v) {
        // A null vein counts as exhausted, so callers can treat "no vein" and "used up" the same
        // way.
        return v == null || v.isDepleted() || v.getDepletion() >= quarterTarget();
    }

    @Override
    protected Mode[] allowedModes() {
        return new Mode[] { Mode.NONE, Mode.OUTPUT };
    }

    @Override
    public boolean hasItemInput() {
        return false;
    }

    @Override
    public boolean isProcessing() {
        // This also refreshes the cached vein as a side effect of calling resolveVein.
        return !getLevelNonnull().f_46443_ && !veinExhausted(resolveVein());
    }

    @Override
    protected void tryStartProcess() {
        resolveVein();
    }

    @Override
    protected void stepProcess() {
        MineralVein v = resolveVein();
        if (veinExhausted(v)) {
            // Dropping the cache makes the next resolveVein ask for a random vein again.
            vein = null;
            return;
        }
        // Without a full tick's energy, progress pauses but is not reset.
        if (energy.getEnergyStored() < ENERGY_PER_TICK)
            return;
        energy.extractEnergy(ENERGY_PER_TICK, false);
        digProgress++;
        markActiveThisTick();
        m_6596_();
        if (digProgress >= DIG_TICKS)
            finishDig(v);
    }

    private void finishDig(MineralVein v) {
        // Progress is reset before output, so a dig that yields nothing still starts the next
        // cycle from zero.
        digProgress = 0;
        MineralMix mix = v.getMineral(getLevelNonnull());
        if (mix != null) {
            // With a fail chance of 0.1, about one dig in ten yields spoil instead of ore.
            ItemStack out = (RND.nextFloat() < v.getFailChance(f_58858_))
                    ? mix.getRandomSpoil(RND)
                    : mix.getRandomOre(RND);
            if (!out.m_41619_())
                emitResult(out.m_41777_());
        }
        // The vein is depleted even when the mix is null or the chosen stack was empty.
        v.deplete();
        m_6596_();
    }

    public @Nullable MineralVein getCurrentVein() {
        return vein;
    }

    @Override
    public float getProgressFraction() {
        // For example, 90 of 180 ticks gives 0.5.
        return digProgress / (float) DIG_TICKS;
    }

    public float getWheelAngle() {
        return wheelAngle;
    }

    @Override
    public void tickClient() {
        super.tickClient();
        if (isClientRunning()) {
            wheelAngle += WHEEL_DEG_PER_TICK;
            // Keeps the angle in [0, 360). At 4 degrees per tick, the wheel makes a full turn
            // every 90 ticks.
            if (wheelAngle >= 360f)
                wheelAngle -= 360f;
        }
    }

    @Override
    public void showStatus(Player player) {
        MutableComponent line = Component.m_237119_();
        line.m_7220_(Component.m_237110_("message.immersive_apparatus.mini.status.energy",
                getEnergyStored(), energyCapacity()));
        // Percent is truncated: 45 ticks gives 25.
        if (digProgress > 0)
            line.m_7220_(STATUS_SEP).m_7220_(Component.m_237110_("message.immersive_apparatus.mini.status.progress",
                    (int) (getProgressFraction() * 100)));

        MineralVein v = resolveVein();
        // The status ends with exactly one of three results: no vein, exhausted, or the mineral
        // with its depletion against the quarter target.
        if (v == null) {
            line.m_7220_(STATUS_SEP).m_7220_(Component.m_237115_("message.immersive_apparatus.mini.ex.no_vein"));
        } else if (veinExhausted(v)) {
            line.m_7220_(STATUS_SEP).m_7220_(Component.m_237115_("message.immersive_apparatus.mini.ex.done"));
        } else {
            MineralMix mix = v.getMineral(getLevelNonnull());
            if (mix != null)
                line.m_7220_(STATUS_SEP).m_7220_(Component.m_237110_("message.immersive_apparatus.mini.ex.mineral",
                        Component.m_237115_(mix.getTranslationKey())));
            line.m_7220_(STATUS_SEP).m_7220_(Component.m_237110_("message.immersive_apparatus.mini.ex.depletion",
                    v.getDepletion(), quarterTarget()));
        }
        player.m_5661_(line, true);
    }

    @Override
    protected @Nullable RegistryObject<SoundEvent> getRunningSound() {
        return IESounds.oreConveyor;
    }

    @Override
    protected void readProcessNBT(CompoundTag tag) {
        // The vein is cleared so the machine looks it up again from the world. Only the progress
        // survives loading.
        digProgress = tag.m_128451_("ex_progress");
        vein = null;
    }

    @Override
    protected void writeProcessNBT(CompoundTag tag) {
        tag.m_128405_("ex_progress", digProgress);
    }
}
