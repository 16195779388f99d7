// Stand-in for Minecraft 1.20.1 Ingredient (with Forge's extension points): matches stacks by item.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.crafting.IIngredientSerializer;

public class Ingredient implements Predicate<ItemStack> {
    private final Value[] values;
    @Nullable
    private ItemStack[] itemStacks;

    protected Ingredient(Stream<? extends Value> values) {
        this.values = values.toArray(Value[]::new);
    }

    /**
     * Vanilla filters empty stacks out, so of(air) becomes an ingredient with no values; here air
     * keeps an ItemValue.
     */
    public static Ingredient m_43929_(ItemLike... items) {
        return new Ingredient(Arrays.stream(items).map(i -> new ItemValue(new ItemStack(i))));
    }

    public ItemStack[] m_43908_() {
        if (itemStacks == null)
            itemStacks = Arrays.stream(values).flatMap(v -> v.getItems().stream()).toArray(ItemStack[]::new);
        return itemStacks;
    }

    // an ingredient without values matches only the empty stack
    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (values.length == 0) return stack.m_41619_();
        for (ItemStack s : m_43908_())
            if (stack.m_150930_(s.m_41720_())) return true;
        return false;
    }

    // true for an ingredient without values; recipe readers leave such slots out
    public boolean m_43947_() {
        return values.length == 0;
    }

    // Forge: true when matching looks at the item only
    public boolean isSimple() {
        return true;
    }

    /**
     * Forge returns its serializer for vanilla ingredients; this stub throws for every ingredient.
     */
    public IIngredientSerializer<? extends Ingredient> getSerializer() {
        throw new UnsupportedOperationException("vanilla ingredients have no serializer here: nothing sends them over a network");
    }

    public JsonElement m_43942_() {
        if (values.length == 1) return values[0].serialize();
        JsonArray array = new JsonArray();
        for (Value v : values) array.add(v.serialize());
        return array;
    }

    public interface Value {
        Collection<ItemStack> getItems();

        JsonObject serialize();
    }

    public record ItemValue(ItemStack item) implements Value {
        public Collection<ItemStack> getItems() {
            return List.of(item);
        }

        public JsonObject serialize() {
            JsonObject json = new JsonObject();
            json.addProperty("item", BuiltInRegistries.f_257033_.m_7981_(item.m_41720_()).toString());
            return json;
        }
    }
}
