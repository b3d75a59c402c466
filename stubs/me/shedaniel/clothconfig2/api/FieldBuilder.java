// Stand-in for Cloth Config's field builders and the entries they build; compiled beside the mod, never shipped in its jar.
package me.shedaniel.clothconfig2.api;

import java.util.Arrays;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

/** build() gives back the entry itself, which holds the value shown on the screen. */
public class FieldBuilder<T> {
    final class_2561 name;
    private final Function<String, T> parse;
    private final Function<T, String> show;
    private T value, defaultValue;
    private Consumer<T> saveConsumer = v -> {};
    private class_2561[] tooltip = {};

    FieldBuilder(class_2561 name, T value, Function<String, T> parse, Function<T, String> show) { this.name = name; this.value = value; this.defaultValue = value; this.parse = parse; this.show = show; }

    public FieldBuilder<T> setDefaultValue(T defaultValue) { this.defaultValue = defaultValue; return this; }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) { this.saveConsumer = saveConsumer; return this; }

    public FieldBuilder<T> setTooltip(class_2561... tooltip) { this.tooltip = tooltip; return this; }

    public FieldBuilder<T> build() { return this; }

    /** "default" resets the entry; anything else is read as the player would enter it. */
    void set(String input) { value = input.equals("default") ? defaultValue : parse.apply(input); }

    void save() { saveConsumer.accept(value); }

    @Override public String toString() { return name + " = " + show.apply(value) + " [default " + show.apply(defaultValue) + "] " + Arrays.toString(tooltip); }
}
