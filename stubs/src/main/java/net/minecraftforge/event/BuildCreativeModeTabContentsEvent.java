// Stand-in for Forge 1.20.1 BuildCreativeModeTabContentsEvent: collects the items mods add to one creative tab.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event implements CreativeModeTab.Output {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    @Override
    public void accept(ItemStack stack) {
        entries.add(stack);
    }

    public void accept(Supplier<? extends ItemLike> item) {
        accept(new ItemStack(item.get()));
    }

    /**
     * An unmodifiable list of stacks; Forge's getEntries returns a mutable map from each stack to
     * its tab visibility.
     */
    public List<ItemStack> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
