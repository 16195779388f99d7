// Stand-in for Immersive Engineering's item registry: only the tools and items the mod names (hammer, screwdriver, slag, steel and insulated copper wire coils, drill heads).
package blusunrize.immersiveengineering.common.register;

import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.common.items.DrillheadItem;
import blusunrize.immersiveengineering.common.items.HammerItem;
import blusunrize.immersiveengineering.common.items.WireCoilItem;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;

// Registered as immersiveengineering:<name> when the class initialises (the host's bootstrap loads it).
public final class IEItems {
    public static final Item HAMMER = register("hammer", new HammerItem());
    /**
     * The screwdriver is a plain item in this stub, while IE gives it its own item class.
     */
    public static final Item SCREWDRIVER = register("screwdriver", new Item(new Item.Properties().m_41487_(1)));
    public static final Item SLAG = register("slag", new Item(new Item.Properties()));
    public static final Item WIRECOIL_STEEL = register("wirecoil_steel", new WireCoilItem(WireType.STEEL));
    public static final Item WIRECOIL_COPPER_INS = register("wirecoil_copper_ins", new WireCoilItem(WireType.COPPER_INSULATED));
    public static final Item MOLD_PLATE = register("mold_plate", new Item(new Item.Properties().m_41487_(1)));
    public static final Item PLATE_IRON = register("plate_iron", new Item(new Item.Properties()));
    // an iron head mines up to iron tier, a steel head up to diamond tier; steel lasts longer
    public static final Item DRILLHEAD_IRON = register("drillhead_iron", new DrillheadItem(Tiers.IRON, 6000));
    public static final Item DRILLHEAD_STEEL = register("drillhead_steel", new DrillheadItem(Tiers.DIAMOND, 10000));

    private IEItems() {}

    private static Item register(String name, Item item) {
        BuiltInRegistries.f_257033_.register(new ResourceLocation("immersiveengineering", name), item);
        return item;
    }
}
