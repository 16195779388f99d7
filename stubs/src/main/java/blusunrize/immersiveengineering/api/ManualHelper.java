// Stand-in for Immersive Engineering's ManualHelper: the engineer's manual instance and its category names.
package blusunrize.immersiveengineering.api;

import blusunrize.lib.manual.ManualInstance;

public class ManualHelper {
    public static final String CAT_HEAVYMACHINES = "heavy_machines";
    // set by the client host once IE's manual exists; null before that
    public static ManualInstance ieManualInstance;

    public static ManualInstance getManual() {
        return ieManualInstance;
    }
}
