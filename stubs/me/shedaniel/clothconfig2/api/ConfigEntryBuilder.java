// Stand-in for Cloth Config's ConfigEntryBuilder; compiled beside the mod, never shipped in its jar.
package me.shedaniel.clothconfig2.api;

import java.util.Arrays;

import net.minecraft.class_2561;

/** Each entry takes a value the way a player sets it on the screen. */
public class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(class_2561 name, boolean value) {
        return new FieldBuilder<>(name, value, v -> {
            if (!v.equals("true") && !v.equals("false")) throw new IllegalArgumentException("a toggle is true or false");
            return Boolean.valueOf(v);
        }, String::valueOf);
    }

    /** The slider cannot leave min..max. */
    public FieldBuilder<Integer> startIntSlider(class_2561 name, int value, int min, int max) {
        return new FieldBuilder<>(name, value, v -> Math.max(min, Math.min(max, Integer.parseInt(v.trim()))), v -> v + " (" + min + ".." + max + ")");
    }

    /** A choice is picked by the name it shows. */
    public <E extends Enum<?>> FieldBuilder<E> startEnumSelector(class_2561 name, Class<E> type, E value) {
        return new FieldBuilder<>(name, value, v -> Arrays.stream(type.getEnumConstants()).filter(e -> e.toString().equals(v)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no choice " + v)), String::valueOf);
    }

    /** The colour is typed as six hex digits, with or without '#'. */
    public FieldBuilder<Integer> startColorField(class_2561 name, int value) {
        return new FieldBuilder<>(name, value, v -> {
            if (!v.matches("#?[0-9a-fA-F]{6}")) throw new IllegalArgumentException("a colour is #RRGGBB");
            return Integer.parseInt(v.replace("#", ""), 16);
        }, v -> String.format("#%06X", v));
    }
}
