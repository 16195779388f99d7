/*
 * Registers three menu types through Forge's IForgeMenuType.create, whose factory also receives
 * the extra-data buffer sent when the menu is opened. Each factory passes the window id, the
 * player inventory and that buffer to the matching menu constructor, so the data written on the
 * server must match what that constructor reads.
 */
package com.example.immersiveapparatus.lib;

import com.example.immersiveapparatus.menu.GantryMenu;
import com.example.immersiveapparatus.menu.IncineratorInputMenu;
import com.example.immersiveapparatus.menu.TbmMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {
    private ModMenus() {}

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "immersive_apparatus");

    /**
     * Registry ids are incinerator_input, tbm and gantry, each paired with its own menu class.
     */
    public static final RegistryObject<MenuType<IncineratorInputMenu>> INCINERATOR_INPUT =
            MENUS.register("incinerator_input",
                    () -> IForgeMenuType.create((id, inv, buf) -> new IncineratorInputMenu(id, inv, buf)));

    public static final RegistryObject<MenuType<TbmMenu>> TBM =
            MENUS.register("tbm",
                    () -> IForgeMenuType.create((id, inv, buf) -> new TbmMenu(id, inv, buf)));

    public static final RegistryObject<MenuType<GantryMenu>> GANTRY =
            MENUS.register("gantry",
                    () -> IForgeMenuType.create((id, inv, buf) -> new GantryMenu(id, inv, buf)));
}
