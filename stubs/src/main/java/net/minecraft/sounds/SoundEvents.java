// Stand-in for Minecraft 1.20.1 SoundEvents: the vanilla sounds the mod names, registered as minecraft:<id>.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_11669_ = register("block.anvil.place");
    public static final SoundEvent f_11774_ = register("block.bubble_column.upwards_ambient");
    public static final SoundEvent f_11784_ = register("block.campfire.crackle");
    public static final SoundEvent f_12018_ = register("entity.item.break");

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        SoundEvent event = SoundEvent.createVariableRangeEvent(id);
        BuiltInRegistries.SOUND_EVENT.register(id, event);
        return event;
    }
}
