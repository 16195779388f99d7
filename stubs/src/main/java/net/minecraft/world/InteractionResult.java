// Stand-in for Minecraft 1.20.1 InteractionResult: outcome of a use/click.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * The game's enum also has CONSUME_PARTIAL between CONSUME and PASS.
     */
    SUCCESS, CONSUME, PASS, FAIL;

    public static InteractionResult m_19078_(boolean isClientSide) {
        return isClientSide ? SUCCESS : CONSUME;
    }
}
