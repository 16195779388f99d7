// Stand-in for Minecraft 1.20.1 LootTable: pools of item entries read from data/*/loot_tables; conditions and functions are not evaluated.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    // the loaded tables by id (e.g. ns:blocks/name); the host fills it on every data reload
    public static final Map<ResourceLocation, LootTable> TABLES = new HashMap<>();
    private final List<ResourceLocation> items = new ArrayList<>();

    public static LootTable fromJson(JsonObject json) {
        LootTable table = new LootTable();
        if (json.has("pools"))
            for (JsonElement pool : json.getAsJsonArray("pools"))
                for (int roll = 0; roll < pool.getAsJsonObject().get("rolls").getAsInt(); roll++)
                    for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries"))
                        if (entry.getAsJsonObject().get("type").getAsString().equals("minecraft:item"))
                            table.items.add(new ResourceLocation(entry.getAsJsonObject().get("name").getAsString()));
        return table;
    }

    /**
     * Params ignored, no randomness: each item entry once per roll, count one, unlike vanilla's
     * weighted rolls.
     */
    public List<ItemStack> getRandomItems(LootParams.Builder params) {
        List<ItemStack> out = new ArrayList<>();
        items.forEach(id -> out.add(new ItemStack(BuiltInRegistries.f_257033_.get(id))));
        return out;
    }
}
