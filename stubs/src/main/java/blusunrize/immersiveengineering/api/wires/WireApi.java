// Stand-in for Immersive Engineering's WireApi: registration of wire types by unique name.
package blusunrize.immersiveengineering.api.wires;

public class WireApi {
    // a type registered again under the same name replaces the earlier one
    public static void registerWireType(WireType type) {
        WireType.BY_NAME.put(type.getUniqueName(), type);
    }
}
