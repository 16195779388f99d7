// Stand-in for Minecraft 1.20.1 SoundInstance: a sound to play on the client.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
    enum Attenuation {
        NONE, LINEAR
    }
}
