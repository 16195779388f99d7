// Stand-in for blusunrize's manual library ManualInstance: a manual's tree of categories and entries by id.
package blusunrize.lib.manual;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ManualInstance {
    public final Map<ResourceLocation, ManualEntry> contentsByName = new HashMap<>();
    private final String defaultResourceDomain;
    private final Tree<ResourceLocation, ManualEntry> contentTree;

    public ManualInstance(String defaultResourceDomain) {
        this.defaultResourceDomain = defaultResourceDomain;
        contentTree = new Tree<>(new ResourceLocation(defaultResourceDomain, "root"));
    }

    public String getDefaultResourceDomain() {
        return defaultResourceDomain;
    }

    public Tree.InnerNode<ResourceLocation, ManualEntry> getRoot() {
        return contentTree.getRoot();
    }

    public ManualEntry getEntry(ResourceLocation id) {
        return contentsByName.get(id);
    }

    public void addEntry(Tree.InnerNode<ResourceLocation, ManualEntry> node, ManualEntry entry, int priority) {
        node.addNewLeaf(entry, priority);
        contentsByName.put(entry.getLocation(), entry);
    }
}
