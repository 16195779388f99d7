// Stand-in for Immersive Engineering's ResettableCapability: a capability value handed out until reset.
package blusunrize.immersiveengineering.common.util;

import net.minecraftforge.common.util.LazyOptional;

public class ResettableCapability<T> {
    private final T value;
    private LazyOptional<T> current;

    public ResettableCapability(T value) {
        this.value = value;
    }

    // a reset invalidates what was handed out; the next call hands out a fresh optional
    public LazyOptional<T> getLazyOptional() {
        if (current == null) current = LazyOptional.of(() -> value);
        return current;
    }

    public <To> LazyOptional<To> cast() {
        return getLazyOptional().cast();
    }

    public void reset() {
        if (current != null) current.invalidate();
        current = null;
    }
}
