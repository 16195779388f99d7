// Stand-in for Immersive Engineering 1.20.1 ShapeType: which shape of a multiblock part is asked for.
package blusunrize.immersiveengineering.api.multiblocks.blocks.util;

public enum ShapeType {
    SELECTION
}
