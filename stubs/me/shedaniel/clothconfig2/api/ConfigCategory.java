// Stand-in for Cloth Config's ConfigCategory; compiled beside the mod, never shipped in its jar.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

public class ConfigCategory {
    final List<FieldBuilder<?>> entries = new ArrayList<>();
    private final List<FieldBuilder<?>> allEntries;

    ConfigCategory(List<FieldBuilder<?>> allEntries) { this.allEntries = allEntries; }

    public ConfigCategory addEntry(FieldBuilder<?> entry) { entries.add(entry); allEntries.add(entry); return this; }
}
