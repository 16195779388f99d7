// Stand-in for blusunrize's manual library ManualUtils: ids of manual entries and categories.
package blusunrize.lib.manual;

import net.minecraft.resources.ResourceLocation;

public class ManualUtils {
    // a path without a namespace belongs to the manual's default domain
    public static ResourceLocation getLocationForManual(String path, ManualInstance instance) {
        return path.indexOf(':') >= 0 ? new ResourceLocation(path) : new ResourceLocation(instance.getDefaultResourceDomain(), path);
    }
}
