// Stand-in for Cloth Config's ConfigBuilder, a small working replacement; compiled beside the mod, never shipped in its jar.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ConfigBuilder {
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    /** Every entry of every category, in the order they were added. */
    private final List<FieldBuilder<?>> entries = new ArrayList<>();
    private class_437 parent;
    private class_2561 title;
    private Runnable saving = () -> {};

    public static ConfigBuilder create() { return new ConfigBuilder(); }

    public ConfigBuilder setParentScreen(class_437 parent) { this.parent = parent; return this; }

    public ConfigBuilder setTitle(class_2561 title) { this.title = title; return this; }

    public ConfigBuilder setSavingRunnable(Runnable saving) { this.saving = saving; return this; }

    public ConfigCategory getOrCreateCategory(class_2561 name) { return categories.computeIfAbsent(name.toString(), n -> new ConfigCategory(entries)); }

    public ConfigEntryBuilder entryBuilder() { return new ConfigEntryBuilder(); }

    public class_437 build() { return new ConfigScreen(parent, title, categories, entries, saving); }
}
