// Stand-in for Immersive Engineering's IEEnums: the side configuration of energy blocks.
package blusunrize.immersiveengineering.api;

public class IEEnums {
    public enum IOSideConfig { NONE, INPUT, OUTPUT }
}
