// Stand-in for Forge 1.20.1 FluidStack: an amount (mB) of a fluid with an optional NBT tag.
package net.minecraftforge.fluids;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.f_76191_, 0);

    private final Fluid fluid;
    private int amount;
    @Nullable
    private CompoundTag tag;

    /**
     * Takes any fluid, even null or unregistered; Forge's constructor throws
     * IllegalArgumentException for either.
     */
    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public FluidStack(Fluid fluid, int amount, @Nullable CompoundTag nbt) {
        this(fluid, amount);
        if (nbt != null) tag = nbt.m_6426_();
    }

    public FluidStack(FluidStack stack, int amount) {
        this(stack.getFluid(), amount, stack.tag);
    }

    // "FluidName" (registry id), "Amount", optional "Tag"; an unknown fluid reads as the empty fluid
    public static FluidStack loadFluidStackFromNBT(CompoundTag nbt) {
        // A null tag throws here, whereas Forge's loadFluidStackFromNBT returns EMPTY for it.
        if (!nbt.m_128425_("FluidName", 8)) return EMPTY;
        FluidStack stack = new FluidStack(ForgeRegistries.FLUIDS.getValue(new ResourceLocation(nbt.m_128461_("FluidName"))), nbt.m_128451_("Amount"));
        if (nbt.m_128425_("Tag", 10)) stack.tag = nbt.m_128469_("Tag");
        return stack;
    }

    public CompoundTag writeToNBT(CompoundTag nbt) {
        nbt.m_128359_("FluidName", ForgeRegistries.FLUIDS.getKey(getFluid()).toString());
        nbt.m_128405_("Amount", amount);
        if (tag != null) nbt.m_128365_("Tag", tag);
        return nbt;
    }

    // Fluids.f_76191_ while the stack is empty
    public Fluid getFluid() {
        return isEmpty() ? Fluids.f_76191_ : fluid;
    }

    public boolean isEmpty() {
        return amount <= 0 || fluid == Fluids.f_76191_;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void grow(int amount) {
        setAmount(this.amount + amount);
    }

    public void shrink(int amount) {
        setAmount(this.amount - amount);
    }

    public String getTranslationKey() {
        return getFluid().getFluidType().getDescriptionId();
    }

    public Component getDisplayName() {
        return Component.m_237115_(getTranslationKey());
    }

    public FluidStack copy() {
        return new FluidStack(getFluid(), getAmount(), tag);
    }

    // same fluid and same tag, whatever the amounts
    public boolean isFluidEqual(FluidStack other) {
        return getFluid() == other.getFluid() && (tag == null ? other.tag == null : tag.equals(other.tag));
    }

    @Override
    public String toString() {
        return getAmount() + " mB " + ForgeRegistries.FLUIDS.getKey(getFluid());
    }
}
