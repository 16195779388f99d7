// Stand-in for Forge 1.20.1 ForgeConfigSpec: config values built under their paths, each holding its default until set (no file loading, comments not kept).
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private ForgeConfigSpec() {
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();

        public Builder comment(String... lines) {
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalArgumentException("Attempted to pop off more levels than were pushed");
            path.remove(path.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return new ConfigValue<>(pathOf(name), defaultValue);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return new BooleanValue(pathOf(name), defaultValue);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default " + defaultValue + " of " + name + " is outside " + min + ".." + max);
            return new IntValue(pathOf(name), defaultValue, min, max);
        }

        public ForgeConfigSpec build() {
            // Returns an empty spec that holds no values; Forge's build gathers every defined
            // value into the spec that is later registered and loaded.
            return new ForgeConfigSpec();
        }

        private List<String> pathOf(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return p;
        }

    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private T value;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = Collections.unmodifiableList(path);
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        @Override
        public T get() {
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        // Forge corrects an out-of-range value read from the file; with no file, set() is held to the range
        @Override
        public void set(Integer value) {
            if (value < min || value > max) throw new IllegalArgumentException(String.join(".", getPath()) + " must be within " + min + ".." + max + ", got " + value);
            super.set(value);
        }
    }
}
