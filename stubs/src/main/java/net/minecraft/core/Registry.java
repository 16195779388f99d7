// Stand-in for Minecraft 1.20.1 Registry: ids to values in registration order, values back to ids, and bound tags.
package net.minecraft.core;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * Registration stays open for the whole run here, whereas Minecraft freezes its built-in
     * registries after startup and then throws on any new entry.
     */
    public void register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in registry " + key.m_135782_());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in registry " + key.m_135782_() + ": " + id);
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Nullable
    public T get(@Nullable ResourceLocation id) {
        return byId.get(id);
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Nullable
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(byId.values()).iterator();
    }

    // replaces the tag's members (the loader binds tags read from data/*/tags)
    public void bindTag(TagKey<T> tag, Collection<T> values) {
        tags.put(tag, Collections.unmodifiableSet(new LinkedHashSet<>(values)));
    }

    public boolean isInTag(TagKey<T> tag, T value) {
        return getTagValues(tag).contains(value);
    }

    public Collection<T> getTagValues(TagKey<T> tag) {
        return tags.getOrDefault(tag, Set.of());
    }
}
