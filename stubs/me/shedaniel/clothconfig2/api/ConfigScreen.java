// Stand-in for the screen that Cloth Config builds; compiled beside the mod, never shipped in its jar.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ConfigScreen extends class_437 {
    /** The screen that Save and Cancel go back to. */
    public final class_437 parent;
    public final class_2561 title;
    private final Map<String, ConfigCategory> categories;
    private final List<FieldBuilder<?>> entries;
    private final Runnable saving;

    ConfigScreen(class_437 parent, class_2561 title, Map<String, ConfigCategory> categories, List<FieldBuilder<?>> entries, Runnable saving) { this.parent = parent; this.title = title; this.categories = categories; this.entries = entries; this.saving = saving; }

    /**
     * Sets the entry shown as label, as a player would; "default" resets it. False when the screen
     * has no such entry; a value the entry cannot take throws IllegalArgumentException.
     */
    public boolean set(String label, String value) {
        for (FieldBuilder<?> e : entries) if (e.name.toString().equals(label)) { e.set(value); return true; }
        return false;
    }

    /** Save: every entry's save consumer in the order they were added, then the saving runnable. */
    public void save() { entries.forEach(FieldBuilder::save); saving.run(); }

    /** The title, then each category with its entries. */
    @Override public String toString() {
        StringBuilder b = new StringBuilder(String.valueOf(title));
        categories.forEach((name, c) -> { b.append("\n[").append(name).append("]"); c.entries.forEach(e -> b.append("\n  ").append(e)); });
        return b.toString();
    }
}
