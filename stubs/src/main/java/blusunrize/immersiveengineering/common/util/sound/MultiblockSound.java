// Stand-in for Immersive Engineering's MultiblockSound: a machine's looping sound; no audio, the loops started are recorded.
package blusunrize.immersiveengineering.common.util.sound;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.phys.Vec3;

// the loop is heard while active, silent while not, and stops for good once no longer valid
public record MultiblockSound(BooleanSupplier active, BooleanSupplier valid, Vec3 pos, Supplier<SoundEvent> sound, float volume) {
    public static final List<MultiblockSound> STARTED = new ArrayList<>();

    public boolean isStopped() {
        return !valid.getAsBoolean();
    }

    // records the loop; the result tells whether it still plays
    public static BooleanSupplier startSound(BooleanSupplier active, BooleanSupplier valid, Vec3 pos, Supplier<SoundEvent> sound,
            float volume) {
        MultiblockSound loop = new MultiblockSound(active, valid, pos, sound, volume);
        STARTED.add(loop);
        return () -> !loop.isStopped();
    }
}
