/*
 * Builds the mod's settings screen for Mod Menu by driving the Cloth Config builder API entirely
 * through reflection, with no compile-time reference to Cloth Config. create makes one
 * ConfigBuilder, six categories and one entry builder. Each addX helper then starts an entry, sets
 * its default, save consumer and tooltip, and adds the entry to a category. Save consumers write
 * into the shared Settings object, and the saving runnable persists it. The static
 * pendingPresetChoice links the preset selector to the color field and RGB sliders during a save,
 * and any failure while building falls back to returning the parent screen.
 */
package com.ralvitor;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.Consumer;

public final class HeldHotbarConfigScreen {
    private HeldHotbarConfigScreen() {}

    /**
     * Holds the preset chosen in the current save. The preset consumer sets it, and the color
     * field and RGB slider consumers read it, writing s.color only while it is CUSTOM. create
     * resets it, so a previous screen's choice never carries over.
     */
    private static ColorPreset pendingPresetChoice = ColorPreset.CUSTOM;

    /**
     * Preset colors offered by the enum selector. toString returns the display label so the
     * selector shows it. CUSTOM's hex is never written to settings, because the preset consumer
     * skips CUSTOM.
     */
    private enum ColorPreset {
        CUSTOM("Custom", "#A020F0"),
        PURPLE("Purple", "#A020F0"),
        DARK_PURPLE("Dark Purple", "#6A00C8"),
        BLUE("Blue", "#008CFF"),
        CYAN("Cyan", "#00E5FF"),
        GREEN("Green", "#00FF66"),
        LIME("Lime", "#A6FF00"),
        YELLOW("Yellow", "#FFFF00"),
        GOLD("Gold", "#FFAA00"),
        ORANGE("Orange", "#FF6600"),
        RED("Red", "#FF3030"),
        PINK("Pink", "#FF4FD8"),
        MAGENTA("Magenta", "#FF00FF"),
        WHITE("White", "#FFFFFF"),
        BLACK("Black", "#000000");

        final String display;
        final String hex;

        ColorPreset(String display, String hex) {
            this.display = display;
            this.hex = hex;
        }

        @Override
        public String toString() {
            return display;
        }
    }

    /**
     * Builds and returns the Cloth Config screen, or returns parent unchanged if any step throws,
     * including when the ConfigBuilder class cannot be loaded. Each entry starts from the current
     * Settings value, and the listed min, max and default go straight to the slider or toggle.
     */
    public static Object create(Object parent) {
        try {
            HeldRalviTorClient.Settings s = HeldRalviTorClient.getSettings();
            // Reset so that this screen's save starts as if Custom were chosen.
            pendingPresetChoice = ColorPreset.CUSTOM;
            Class<?> builderClass = Class.forName("me.shedaniel.clothconfig2.api.ConfigBuilder");
            Object builder = invokeStatic(builderClass, "create");

            invoke(builder, "setParentScreen", parent);
            invoke(builder, "setTitle", text("Held Hotbar Highlight"));
            // The Runnable cast gives the lambda a target type, since invoke takes Object varargs.
            // findMethod then matches it against the setter's parameter by assignability.
            invoke(builder, "setSavingRunnable", (Runnable) () -> {
                // Saves the same Settings instance that the save consumers below mutate through
                // the captured s.
                HeldRalviTorClient.getSettings().save();
                HeldRalviTorClient.log("Saved config from Mod Menu.");
            });

            Object general = invoke(builder, "getOrCreateCategory", text("General"));
            Object colors = invoke(builder, "getOrCreateCategory", text("Color"));
            Object style = invoke(builder, "getOrCreateCategory", text("Style"));
            Object animation = invoke(builder, "getOrCreateCategory", text("Animation"));
            Object hideVanilla = invoke(builder, "getOrCreateCategory", text("Hide Vanilla Selector"));
            Object extra = invoke(builder, "getOrCreateCategory", text("Extra Effects"));
            // A single entry builder, reused by every helper to start its entries.
            Object entries = invoke(builder, "entryBuilder");

            addBoolean(general, entries, "Enabled", s.enabled, true, v -> s.enabled = v,
                    "Turns the custom hotbar highlight on or off.");
            addBoolean(general, entries, "Hide when selected slot is empty", s.hideWhenEmptySlot, false, v -> s.hideWhenEmptySlot = v,
                    "When enabled, the custom outline only appears if the selected hotbar slot has an item.");
            addBoolean(general, entries, "Fit exactly to vanilla slot", s.fitVanillaSlot, true, v -> s.fitVanillaSlot = v,
                    "Keeps the custom highlight in the exact 24x24 space used by Minecraft's normal selector.",
                    "This prevents the highlight from covering nearby hotbar items.");
            addInt(general, entries, "Horizontal offset", s.xOffset, -60, 60, 0, v -> s.xOffset = v,
                    "Moves the custom highlight left or right. Use this if a resource pack changes your hotbar position.");
            addInt(general, entries, "Vertical offset", s.yOffset, -60, 60, 0, v -> s.yOffset = v,
                    "Moves the custom highlight up or down. Use this if a resource pack changes your hotbar position.");

            // Always opens on CUSTOM rather than matching s.color to a preset, so saving without
            // touching it changes nothing. Choosing Blue, for example, writes "#008CFF" into
            // s.color and stops the color field and sliders from overwriting it, provided this
            // consumer runs before theirs.
            addColorPreset(colors, entries, "Basic color preset", ColorPreset.CUSTOM, ColorPreset.CUSTOM,
                    v -> {
                        // A null choice is treated as CUSTOM.
                        pendingPresetChoice = v == null ? ColorPreset.CUSTOM : v;
                        if (pendingPresetChoice != ColorPreset.CUSTOM) {
                            s.color = pendingPresetChoice.hex;
                        }
                    },
                    "Choose a simple color quickly, like purple, blue, red, green, gold, black, or white.",
                    "Leave this on Custom if you want to use the RGB sliders below.");
            // Writes the field's value only when no preset was picked; otherwise the preset hex
            // written above would be replaced by the field's unchanged value.
            addColor(colors, entries, "Color preview / advanced", s.color, "#A020F0", v -> {
                        if (pendingPresetChoice == ColorPreset.CUSTOM) s.color = v;
                    },
                    "Shows the current custom color. Some Cloth Config versions only show a hex box here.",
                    "For easier color picking, use Basic color preset or the Red/Green/Blue sliders below.");
            // Starts from the stored red byte, e.g. "#A020F0" gives 0xA0 = 160; green and blue
            // below give 32 and 240. Each slider replaces only its own channel of the current
            // s.color, so the three compose: green 128 applied to "#A020F0" yields "#A080F0".
            // A slider left at its start value writes nothing, so it keeps a color field edit.
            int red = redOf(s.color, 0xA020F0), green = greenOf(s.color, 0xA020F0), blue = blueOf(s.color, 0xA020F0);
            // Also gated on CUSTOM, for the same reason as the color field.
            addInt(colors, entries, "Red", red, 0, 255, 0xA0, v -> {
                        if (pendingPresetChoice == ColorPreset.CUSTOM && v != red) s.color = withRgbComponent(s.color, 0, v);
                    },
                    "Controls how much red is in the custom color. 0 = none, 255 = full red.");
            addInt(colors, entries, "Green", green, 0, 255, 0x20, v -> {
                        if (pendingPresetChoice == ColorPreset.CUSTOM && v != green) s.color = withRgbComponent(s.color, 1, v);
                    },
                    "Controls how much green is in the custom color. 0 = none, 255 = full green.");
            addInt(colors, entries, "Blue", blue, 0, 255, 0xF0, v -> {
                        if (pendingPresetChoice == ColorPreset.CUSTOM && v != blue) s.color = withRgbComponent(s.color, 2, v);
                    },
                    "Controls how much blue is in the custom color. 0 = none, 255 = full blue.");
            addBoolean(colors, entries, "Rainbow mode", s.rainbow, false, v -> s.rainbow = v,
                    "Ignores the custom color and cycles through rainbow colors.");
            addInt(colors, entries, "Rainbow speed ms", s.rainbowSpeedMs, 200, 12000, 2200, v -> s.rainbowSpeedMs = v,
                    "How fast rainbow mode changes color. Lower number = faster rainbow.");
            addInt(colors, entries, "Rainbow saturation", s.rainbowSaturation, 0, 100, 75, v -> s.rainbowSaturation = v,
                    "How strong the rainbow colors are. 100 is very colorful, 0 is gray.");
            addInt(colors, entries, "Rainbow brightness", s.rainbowBrightness, 0, 100, 100, v -> s.rainbowBrightness = v,
                    "How bright rainbow mode is.");

            addBoolean(style, entries, "Glow", s.glow, true, v -> s.glow = v,
                    "Adds a soft glow effect. In exact-fit mode, the glow stays inside the slot by default.");
            addBoolean(style, entries, "Corner ticks", s.cornerTicks, true, v -> s.cornerTicks = v,
                    "Adds extra corner marks for a sharper gaming-style look.");
            addBoolean(style, entries, "Fill inside selected slot", s.fillSlot, false, v -> s.fillSlot = v,
                    "Adds a transparent color fill inside the selected slot.");
            addBoolean(style, entries, "Inner outline", s.innerOutline, false, v -> s.innerOutline = v,
                    "Adds a smaller second outline inside the main outline.");
            addBoolean(style, entries, "Double outline", s.doubleOutline, false, v -> s.doubleOutline = v,
                    "Adds another thin outline outside the main one.");
            addInt(style, entries, "Outline thickness", s.thickness, 1, 10, 3, v -> s.thickness = v,
                    "How thick the main outline is.");
            addInt(style, entries, "Outside padding", s.padding, 0, 20, 0, v -> s.padding = v,
                    "How far the custom outline sits outside the selected slot.",
                    "Ignored while 'Fit exactly to vanilla slot' is enabled.");
            addInt(style, entries, "Glow size", s.glowSize, 1, 12, 2, v -> s.glowSize = v,
                    "How far the glow spreads. Use small numbers if you want a clean hotbar.");
            addBoolean(style, entries, "Allow glow outside slot", s.glowOutsideSlot, false, v -> s.glowOutsideSlot = v,
                    "Lets the glow spread outside the selected slot.",
                    "Turn this off if the highlight is covering nearby items.");
            addInt(style, entries, "Corner tick length", s.cornerLength, 2, 24, 7, v -> s.cornerLength = v,
                    "How long the corner marks are.");
            addInt(style, entries, "Corner tick thickness", s.cornerThickness, 1, 6, 2, v -> s.cornerThickness = v,
                    "How thick the corner marks are.");
            addInt(style, entries, "Fill opacity", s.fillAlpha, 0, 255, 45, v -> s.fillAlpha = v,
                    "Transparency of the colored fill inside the selected slot. 0 is invisible, 255 is solid.");
            addInt(style, entries, "Double outline gap", s.doubleOutlineGap, 1, 12, 3, v -> s.doubleOutlineGap = v,
                    "Distance between the main outline and the extra outside outline.");

            addBoolean(animation, entries, "Pulse animation", s.pulse, true, v -> s.pulse = v,
                    "Makes the highlight fade in and out smoothly.");
            addBoolean(animation, entries, "Pulse glow only", s.pulseGlowOnly, false, v -> s.pulseGlowOnly = v,
                    "Makes only the glow pulse while the main outline stays solid.");
            addInt(animation, entries, "Pulse speed ms", s.pulseSpeedMs, 100, 10000, 900, v -> s.pulseSpeedMs = v,
                    "How fast the pulse animation plays. Lower number = faster pulse.");
            addInt(animation, entries, "Minimum opacity", s.minAlpha, 0, 255, 180, v -> s.minAlpha = v,
                    "Lowest opacity during pulse animation.");
            addInt(animation, entries, "Maximum opacity", s.maxAlpha, 0, 255, 255, v -> s.maxAlpha = v,
                    "Highest opacity for the main outline.");
            addInt(animation, entries, "Glow opacity", s.glowAlpha, 0, 255, 95, v -> s.glowAlpha = v,
                    "Transparency of the glow layer.");

            addBoolean(hideVanilla, entries, "Hide vanilla Minecraft selector", s.hideVanillaSelector, true,
                    v -> s.hideVanillaSelector = v,
                    "Uses the mod's built-in transparent hotbar selector texture to remove Minecraft's normal selected-slot box.",
                    "If another GUI resource pack overrides it, put that pack lower or disable its hotbar selector.");
            addBoolean(hideVanilla, entries, "Fallback mask selector", s.fallbackMaskVanillaSelector, false,
                    v -> s.fallbackMaskVanillaSelector = v,
                    "Draws a cover layer over the normal selector if a resource pack still shows it.",
                    "Leave this off unless the vanilla selector is still visible, because it can look like a gray box.");
            addColor(hideVanilla, entries, "Vanilla selector mask color", s.maskColor, "#2A2A2A", v -> s.maskColor = v,
                    "Color used by the optional fallback mask.",
                    "Only matters if Fallback mask selector is enabled.");
            addInt(hideVanilla, entries, "Vanilla selector mask opacity", s.maskAlpha, 0, 255, 180, v -> s.maskAlpha = v,
                    "How strongly the optional fallback mask covers the vanilla selected-slot outline.");
            addInt(hideVanilla, entries, "Vanilla selector mask thickness", s.maskThickness, 1, 8, 3, v -> s.maskThickness = v,
                    "How thick the cover layer is around the vanilla selector.");
            addInt(hideVanilla, entries, "Vanilla selector mask padding", s.maskPadding, -4, 8, 0, v -> s.maskPadding = v,
                    "Adjusts the size of the cover layer. Use this if a GUI resource pack changes the selector size.");
            addBoolean(hideVanilla, entries, "Mask selector corners", s.maskCorners, true, v -> s.maskCorners = v,
                    "Adds extra cover on the selector corners, where the vanilla outline is usually most visible.");
            addInt(hideVanilla, entries, "Mask horizontal offset", s.maskXOffset, -20, 20, 0, v -> s.maskXOffset = v,
                    "Moves only the vanilla-selector cover left or right.");
            addInt(hideVanilla, entries, "Mask vertical offset", s.maskYOffset, -20, 20, 0, v -> s.maskYOffset = v,
                    "Moves only the vanilla-selector cover up or down.");


            addBoolean(extra, entries, "Drop shadow", s.shadow, true, v -> s.shadow = v,
                    "Adds a small dark shadow behind the custom highlight.");
            addInt(extra, entries, "Shadow opacity", s.shadowAlpha, 0, 255, 85, v -> s.shadowAlpha = v,
                    "Transparency of the drop shadow.");
            addInt(extra, entries, "Shadow offset", s.shadowOffset, 0, 8, 1, v -> s.shadowOffset = v,
                    "How far the drop shadow is moved from the main outline.");
            addBoolean(extra, entries, "Moving accent", s.movingAccent, false, v -> s.movingAccent = v,
                    "Adds a small animated shine that travels around the outline.");
            addInt(extra, entries, "Accent speed ms", s.accentSpeedMs, 250, 12000, 1300, v -> s.accentSpeedMs = v,
                    "How fast the moving accent travels. Lower number = faster.");
            addInt(extra, entries, "Accent length", s.accentLength, 2, 24, 8, v -> s.accentLength = v,
                    "How long the moving accent is.");
            addInt(extra, entries, "Accent opacity", s.accentAlpha, 0, 255, 220, v -> s.accentAlpha = v,
                    "Transparency of the moving accent.");

            // build returns the screen object that is handed back to Mod Menu.
            return invoke(builder, "build");
        } catch (Throwable t) {
            HeldRalviTorClient.log("Could not open Cloth Config screen. Install Cloth Config API. " + t.getClass().getSimpleName() + ": " + t.getMessage());
            // Returning parent gives the caller the screen it came from instead of a config
            // screen.
            return parent;
        }
    }

    /**
     * Adds a toggle entry: startBooleanToggle with the label and current value, then the default,
     * save consumer and tooltip, then build and addEntry on the category. Any reflective failure
     * propagates to create's catch.
     */
    private static void addBoolean(Object category, Object entries, String key, boolean value, boolean def, Consumer<Boolean> save, String... tooltip) throws Exception {
        Object builder = invoke(entries, "startBooleanToggle", text(key), value);
        chain(builder, "setDefaultValue", def);
        chain(builder, "setSaveConsumer", save);
        addTooltip(builder, tooltip);
        invoke(category, "addEntry", invoke(builder, "build"));
    }

    /**
     * Follows the same sequence with startIntSlider. value, min and max are boxed into the varargs
     * and matched to int parameters through box.
     */
    private static void addInt(Object category, Object entries, String key, int value, int min, int max, int def, Consumer<Integer> save, String... tooltip) throws Exception {
        Object builder = invoke(entries, "startIntSlider", text(key), value, min, max);
        chain(builder, "setDefaultValue", def);
        chain(builder, "setSaveConsumer", save);
        addTooltip(builder, tooltip);
        invoke(category, "addEntry", invoke(builder, "build"));
    }

    /**
     * Unlike the other helpers, it swallows every failure, so a missing enum selector only drops
     * this one entry and create carries on.
     */
    private static void addColorPreset(Object category, Object entries, String key, ColorPreset value, ColorPreset def, Consumer<ColorPreset> save, String... tooltip) throws Exception {
        try {
            Object builder = invoke(entries, "startEnumSelector", text(key), ColorPreset.class, value);
            chain(builder, "setDefaultValue", def);
            chain(builder, "setSaveConsumer", save);
            addTooltip(builder, tooltip);
            invoke(category, "addEntry", invoke(builder, "build"));
        } catch (Throwable ignored) {
            // If enum selector is unavailable, the RGB sliders still work.
        }
    }


    /**
     * An unparseable hex yields the fallback's channel.
     */
    private static int redOf(String hex, int fallback) {
        // Takes bits 16–23 of the parsed color, e.g. 0xA020F0 >> 16 = 0xA0 = 160.
        return (HeldRalviTorClient.parseColor(hex, fallback) >> 16) & 0xFF;
    }

    private static int greenOf(String hex, int fallback) {
        // Takes bits 8–15: 0xA020F0 >> 8 = 0xA020, masked to 0x20 = 32.
        return (HeldRalviTorClient.parseColor(hex, fallback) >> 8) & 0xFF;
    }

    private static int blueOf(String hex, int fallback) {
        // Takes the low byte: 0xA020F0 & 0xFF = 0xF0 = 240.
        return HeldRalviTorClient.parseColor(hex, fallback) & 0xFF;
    }

    /**
     * Replaces one channel (0 red, 1 green, 2 blue) of currentHex and returns the new hex string.
     * Any other channel number changes nothing and only re-formats the color.
     */
    private static String withRgbComponent(String currentHex, int channel, int newValue) {
        // Unparseable input starts from 0xA020F0, and the mask drops any bits above the 24 RGB
        // bits.
        int rgb = HeldRalviTorClient.parseColor(currentHex, 0xA020F0) & 0xFFFFFF;
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        // Clamps to a byte, e.g. 300 becomes 255 and -5 becomes 0.
        int v = Math.max(0, Math.min(255, newValue));
        if (channel == 0) r = v;
        if (channel == 1) g = v;
        if (channel == 2) b = v;
        // For example, r=0xA0, g=0x80, b=0xF0 packs to 0xA080F0 and formats as "#A080F0".
        return rgbToHex((r << 16) | (g << 8) | b);
    }

    /**
     * Adds a color entry by trying startColorField, then startAlphaColorField, then a hex text
     * field, so the entry degrades instead of failing. In every case the save consumer receives a
     * hex string.
     */
    private static void addColor(Object category, Object entries, String key, String value, String def, Consumer<String> save, String... tooltip) throws Exception {
        // Parses the current value, falling back to the parsed default. For example, an
        // unparseable mask color with def "#2A2A2A" shows 0x2A2A2A.
        int rgb = HeldRalviTorClient.parseColor(value, HeldRalviTorClient.parseColor(def, 0xA020F0)) & 0xFFFFFF;
        int defRgb = HeldRalviTorClient.parseColor(def, 0xA020F0) & 0xFFFFFF;
        Object builder;
        try {
            // Color field entry from Cloth Config.
            builder = invoke(entries, "startColorField", text(key), rgb);
        } catch (Throwable ignored) {
            try {
                // Alpha color field instead, with full opacity forced.
                builder = invoke(entries, "startAlphaColorField", text(key), 0xFF000000 | rgb);
            } catch (Throwable fallbackToText) {
                // The text field fallback appends " hex" to the label and uses hex strings for
                // value and default. save receives the typed string exactly as entered, without
                // parsing.
                addString(category, entries, key + " hex", rgbToHex(rgb), rgbToHex(defRgb), save, tooltip);
                return;
            }
        }
        // The default is given as an int, matching the color field's value type.
        chain(builder, "setDefaultValue", defRgb);
        // Converts the saved int to hex. An alpha field's value such as 0xFFA020F0 is masked by
        // rgbToHex to "#A020F0", and null falls back to the default.
        chain(builder, "setSaveConsumer", (Consumer<Integer>) v -> save.accept(rgbToHex(v == null ? defRgb : v)));
        addTooltip(builder, tooltip);
        invoke(category, "addEntry", invoke(builder, "build"));
    }

    private static String rgbToHex(int rgb) {
        // Six uppercase hex digits, zero-padded: 0x00FF66 becomes "#00FF66".
        return String.format("#%06X", rgb & 0xFFFFFF);
    }

    private static void addString(Object category, Object entries, String key, String value, String def, Consumer<String> save, String... tooltip) throws Exception {
        // A null value becomes an empty field.
        Object builder = invoke(entries, "startStrField", text(key), value == null ? "" : value);
        chain(builder, "setDefaultValue", def);
        chain(builder, "setSaveConsumer", save);
        addTooltip(builder, tooltip);
        invoke(category, "addEntry", invoke(builder, "build"));
    }

    /**
     * Sets the tooltip through whichever setTooltip the builder exposes, and returns early when
     * there is nothing to show.
     */
    private static void addTooltip(Object builder, String... tooltip) {
        if (builder == null || tooltip == null || tooltip.length == 0) return;
        try {
            Class<?> textClass = textClass();
            // Builds a typed array of the text class so it fits a parameter expecting an array of
            // that type; a plain Object[] would not be assignable.
            Object array = Array.newInstance(textClass, tooltip.length);
            for (int i = 0; i < tooltip.length; i++) {
                Array.set(array, i, text(tooltip[i]));
            }

            // Search the runtime class hierarchy for a setTooltip taking an array of a Text-compatible type.
            Class<?> runtimeClass = builder.getClass();
            // Searches declared methods up the superclass chain first, so non-public ones are
            // found too. The first one whose array component type accepts the text class is used.
            for (Class<?> c = runtimeClass; c != null; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (!m.getName().equals("setTooltip") || m.getParameterCount() != 1) continue;
                    Class<?> p = m.getParameterTypes()[0];
                    if (p.isArray() && p.getComponentType().isAssignableFrom(textClass)) {
                        m.setAccessible(true);
                        m.invoke(builder, array);
                        return;
                    }
                }
            }

            // Fall back to any public setTooltip that takes an array.
            for (Method m : runtimeClass.getMethods()) {
                if (!m.getName().equals("setTooltip") || m.getParameterCount() != 1) continue;
                Class<?> p = m.getParameterTypes()[0];
                // Accepts any array type here. If the component type cannot hold text objects,
                // invoke throws and the catch below absorbs it.
                if (p.isArray()) {
                    m.setAccessible(true);
                    m.invoke(builder, array);
                    return;
                }
            }
        } catch (Throwable ignored) {
            // Missing tooltip support must never crash menu creation.
        }
    }

    /**
     * Calls a builder setter and returns its result, or the original target when the result is
     * null (including void setters), so both fluent and non-fluent builders work. Callers here
     * ignore the return value and keep their own builder reference.
     */
    private static Object chain(Object target, String name, Object... args) throws Exception {
        Object result = invoke(target, name, args);
        return result == null ? target : result;
    }

    /**
     * Returns the first of the two class names that loads; it is used only to type the tooltip
     * array.
     */
    private static Class<?> textClass() throws ClassNotFoundException {
        for (String name : new String[]{"net.minecraft.class_2561", "net.minecraft.text.Text"}) {
            try { return Class.forName(name); } catch (Throwable ignored) { }
        }
        throw new ClassNotFoundException("Minecraft Text class not found");
    }

    /**
     * Creates a text object for s by trying each class name in turn: first the named static
     * factories in order, then any static method taking a single String. The first non-null result
     * wins, and ClassNotFoundException is thrown when no route yields one.
     */
    private static Object text(String s) throws Exception {
        for (String name : new String[]{"net.minecraft.class_2561", "net.minecraft.text.Text"}) {
            try {
                Class<?> textClass = Class.forName(name);
                for (String methodName : new String[]{"literal", "method_43470", "of"}) {
                    try {
                        Method m = textClass.getDeclaredMethod(methodName, String.class);
                        // Only static methods can be invoked with a null receiver.
                        if (Modifier.isStatic(m.getModifiers())) {
                            m.setAccessible(true);
                            Object value = m.invoke(null, s);
                            if (value != null) return value;
                        }
                    } catch (Throwable ignored) { }
                }
                for (Method m : textClass.getDeclaredMethods()) {
                    if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 1 && m.getParameterTypes()[0] == String.class) {
                        m.setAccessible(true);
                        Object value = m.invoke(null, s);
                        if (value != null) return value;
                    }
                }
            } catch (Throwable ignored) { }
        }
        throw new ClassNotFoundException("Minecraft Text class not found");
    }

    /**
     * Calls a matching static method on type; setAccessible allows non-public methods found by
     * findMethod.
     */
    private static Object invokeStatic(Class<?> type, String name, Object... args) throws Exception {
        Method m = findMethod(type, name, args);
        m.setAccessible(true);
        return m.invoke(null, args);
    }

    /**
     * Looks up a matching method on the target's runtime class and calls it. Checked reflection
     * exceptions propagate to the helper's caller.
     */
    private static Object invoke(Object target, String name, Object... args) throws Exception {
        Method m = findMethod(target.getClass(), name, args);
        m.setAccessible(true);
        return m.invoke(target, args);
    }

    /**
     * Returns the first method with this name whose parameter count and types accept args. It
     * checks declared methods from type up through its superclasses first, then public methods,
     * which also cover interface default methods the superclass walk does not see. Among
     * same-arity overloads, whichever reflection lists first and accepts the args is returned.
     */
    private static Method findMethod(Class<?> type, String name, Object... args) throws NoSuchMethodException {
        Class<?> c = type;
        while (c != null) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length && matches(m.getParameterTypes(), args)) return m;
            }
            c = c.getSuperclass();
        }
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length && matches(m.getParameterTypes(), args)) return m;
        }
        throw new NoSuchMethodException(name + " with " + args.length + " args on " + type.getName());
    }

    /**
     * Checks each argument against its boxed parameter type; callers guarantee the lengths are
     * equal. An Integer argument passes an int parameter, for example, because box(int) is
     * Integer.
     */
    private static boolean matches(Class<?>[] params, Object[] args) {
        for (int i = 0; i < params.length; i++) {
            Object arg = args[i];
            Class<?> p = box(params[i]);
            if (arg == null) {
                // A null argument is accepted for any reference parameter but never for a
                // primitive.
                if (params[i].isPrimitive()) return false;
                continue;
            }
            if (!p.isAssignableFrom(arg.getClass())) return false;
        }
        return true;
    }

    /**
     * Maps primitives to their wrappers because reflective args always arrive boxed. void and
     * reference types are returned unchanged.
     */
    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == byte.class) return Byte.class;
        if (c == short.class) return Short.class;
        if (c == char.class) return Character.class;
        return c;
    }
}
