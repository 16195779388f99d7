// Stand-in host: the example start. Loads the mod as the game does, starts the server and prints what the mod registered and loaded.
package standin;

import blusunrize.immersiveengineering.api.multiblocks.MultiblockHandler;
import blusunrize.immersiveengineering.api.wires.WireType;
import blusunrize.immersiveengineering.common.blocks.metal.CapacitorBlockEntity;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.registries.ForgeRegistries;

public final class Start {
    public static void main(String[] args) {
        Host host = Host.start(args.length > 0 && args[0].equals("--client"));
        print("blocks", BuiltInRegistries.BLOCK);
        print("items", BuiltInRegistries.f_257033_);
        print("fluids", BuiltInRegistries.f_257020_);
        print("fluid types", ForgeRegistries.FLUID_TYPES.getVanillaRegistry());
        print("block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE);
        print("menus", BuiltInRegistries.MENU);
        print("recipe serializers", BuiltInRegistries.RECIPE_SERIALIZER);
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB)
            System.out.println("creative tab " + BuiltInRegistries.CREATIVE_MODE_TAB.m_7981_(tab) + ": " + tab.getDisplayItems());
        MultiblockHandler.getMultiblocks().forEach(mb -> System.out.println("multiblock " + mb.getUniqueName()));
        WireType.BY_NAME.forEach((name, type) -> System.out.println("wire type " + name + " (" + type.getCategory() + ")"));
        // the mod's mixins, applied by the loader's agent
        System.out.println("IE capacitor implements " + java.util.List.of(CapacitorBlockEntity.class.getInterfaces()));
        for (Recipe<?> recipe : host.recipes.m_44051_())
            System.out.println("recipe " + recipe.m_6423_() + " (" + recipe.getClass().getSimpleName() + ")");
        if (host.client) { // what the client side's plug-in hosts were given
            host.jeiCategories.categories.forEach(c -> System.out.println("JEI category " + c.getRecipeType().uid() + ": "
                    + host.jeiRecipes.recipes.getOrDefault(c.getRecipeType(), java.util.List.of()).size() + " recipes"));
            host.emi.categories.forEach(c -> System.out.println("EMI category " + c.id + ": "
                    + host.emi.recipes.stream().filter(r -> r.getCategory() == c).count() + " recipes"));
        }
    }

    // the mod's own entries of a registry
    private static <T> void print(String what, Registry<T> registry) {
        for (ResourceLocation id : registry.keySet())
            if (id.m_135827_().equals("immersive_apparatus"))
                System.out.println(what + " " + id);
    }
}
