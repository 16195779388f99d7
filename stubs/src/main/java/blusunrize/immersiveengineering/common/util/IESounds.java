// Stand-in for Immersive Engineering's IESounds: IE's machine sounds, registered through IE's deferred register.
package blusunrize.immersiveengineering.common.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class IESounds {
    // the host attaches it to IE's mod bus, as IE does
    public static final DeferredRegister<SoundEvent> REGISTER = DeferredRegister.create(Registries.SOUND_EVENT, "immersiveengineering");
    public static final RegistryObject<SoundEvent> bottling = register("bottling");
    public static final RegistryObject<SoundEvent> crusher = register("crusher");
    public static final RegistryObject<SoundEvent> fermenter = register("fermenter");
    public static final RegistryObject<SoundEvent> metalpress_piston = register("metal_press_piston");
    public static final RegistryObject<SoundEvent> metalpress_smash = register("metal_press_smash");
    public static final RegistryObject<SoundEvent> mixer = register("mixer");
    public static final RegistryObject<SoundEvent> oreConveyor = register("ore_conveyor");

    private static RegistryObject<SoundEvent> register(String name) {
        return REGISTER.register(name, () -> SoundEvent.createVariableRangeEvent(new ResourceLocation("immersiveengineering", name)));
    }
}
