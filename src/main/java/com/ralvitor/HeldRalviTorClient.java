/*
 * Draws a configurable highlight frame around the selected hotbar slot on a Fabric client,
 * reaching the game and the Fabric APIs only through reflection. At startup it loads settings from
 * a properties file and registers a dynamic proxy as a HUD element, or as a HUD render callback if
 * that fails. Each HUD frame the proxy passes its first argument, the draw context, to tryRender.
 * That method reads the client, player, slot and screen size and stacks outline, glow, tick and
 * accent layers. Every layer goes through drawRect, which resolves a five-int fill method on the
 * context and caches it. The shared static Settings instance supplies every layout and colour
 * value.
 */
package com.ralvitor;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.ClientModInitializer;

public class HeldRalviTorClient implements ClientModInitializer {
    public static final String MOD_ID = "held_hotbar_highlight";
    /**
     * Shared by the render path, getSettings and resetSettings; onInitializeClient replaces it
     * with the loaded config before any HUD hook exists.
     */
    public static Settings settings = new Settings();
    /**
     * Resolved lazily by drawRect and reused every frame until a context of an unrelated class
     * shows up.
     */
    private static Method cachedFillMethod;
    /**
     * A single flag for both the failure log and the first-success log, so only whichever happens
     * first is ever printed.
     */
    private static boolean printedRenderOnce = false;

    @Override public void onInitializeClient() {
        // Settings must be loaded before registration, because the proxy may render as soon as it
        // is hooked in.
        settings = Settings.load();
        boolean registered = registerNewHudApi();
        // The callback path is tried only when the element registry is missing or its registration
        // throws.
        if (!registered) registered = registerOldHudCallback();
        log("Loaded v1.5.0. HUD registered=" + registered + ", color=" + settings.color + ", rainbow=" + settings.rainbow + ", hideVanilla=" + settings.hideVanillaSelector);
    }

    /**
     * Lazy guard, so a render or save that runs before initialization still finds settings.
     */
    public static Settings getSettings() { if (settings == null) settings = Settings.load(); return settings; }
    public static void saveSettings() { getSettings().save(); }
    /**
     * Replaces the shared instance with built-in defaults and writes them to disk at once.
     */
    public static void resetSettings() { settings = new Settings(); settings.save(); }

    private static boolean registerNewHudApi() {
        try {
            Class<?> registryClass = Class.forName("net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry");
            Method register = null;
            for (Method m : registryClass.getMethods()) {
                // Prefers a static addLast(id, element) whose second parameter is an interface,
                // because that interface is what the proxy must implement.
                if (Modifier.isStatic(m.getModifiers()) && m.getName().equals("addLast") && m.getParameterCount() == 2 && m.getParameterTypes()[1].isInterface()) { register = m; break; }
            }
            // Without addLast, any static two-argument method with an interface as its second
            // parameter is used instead, and the first match wins.
            if (register == null) for (Method m : registryClass.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) && m.getParameterCount() == 2 && m.getParameterTypes()[1].isInterface()) { register = m; break; }
            }
            if (register == null) return false;
            // The identifier type is taken from the chosen method's first parameter, so no
            // identifier class is named directly.
            Class<?> idClass = register.getParameterTypes()[0];
            Class<?> elementClass = register.getParameterTypes()[1];
            Object id = createIdentifier(idClass, MOD_ID, "selected_hotbar_slot_overlay");
            // Without an identifier the registry cannot be called, so the caller falls back to the
            // old callback.
            if (id == null) return false;
            // Proxy implements the HUD element interface; the first argument is the draw context
            Object element = Proxy.newProxyInstance(elementClass.getClassLoader(), new Class<?>[]{elementClass}, (p, m, a) -> {
                // Methods declared on Object, such as toString or hashCode, are invoked on the
                // class object, so the proxy never reaches tryRender for them.
                if (m.getDeclaringClass() == Object.class) return m.invoke(HeldRalviTorClient.class, a);
                if (a != null && a.length >= 1) tryRender(a[0]);
                return null;
            });
            // The receiver is null because the chosen method was checked to be static.
            register.invoke(null, id, element);
            log("Registered with new HudElementRegistry API using " + register);
            return true;
        } catch (Throwable t) { log("New HUD API register failed: " + t.getClass().getSimpleName() + ": " + t.getMessage()); return false; }
    }

    private static boolean registerOldHudCallback() {
        try {
            Class<?> callbackClass = Class.forName("net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback");
            // EVENT is read as a static field, hence the null receiver.
            Object event = callbackClass.getField("EVENT").get(null);
            Object callback = Proxy.newProxyInstance(callbackClass.getClassLoader(), new Class<?>[]{callbackClass}, (p, m, a) -> {
                if (m.getDeclaringClass() == Object.class) return m.invoke(HeldRalviTorClient.class, a);
                if (a != null && a.length >= 1) tryRender(a[0]);
                return null;
            });
            // The first public register method with one parameter takes the proxy; if none is
            // found, no hook is installed and false is returned.
            for (Method m : event.getClass().getMethods()) if (m.getName().equals("register") && m.getParameterCount() == 1) { m.invoke(event, callback); log("Registered with old HudRenderCallback API."); return true; }
            return false;
        } catch (Throwable t) { log("Old HUD API register failed: " + t.getClass().getSimpleName() + ": " + t.getMessage()); return false; }
    }

    // Tries named factories, any static (String, String) factory, a constructor, then single-string parsing
    private static Object createIdentifier(Class<?> idClass, String namespace, String path) {
        try {
            // Each named factory sits in its own try, so a missing method or a null result just
            // moves on to the next name; the first non-null identifier is returned.
            for (String methodName : new String[]{"fromNamespaceAndPath", "of", "method_60655", "method_60654"}) try { Method m = idClass.getDeclaredMethod(methodName, String.class, String.class); m.setAccessible(true); Object value = m.invoke(null, namespace, path); if (value != null) return value; } catch (Throwable ignored) {}
            for (Method m : idClass.getDeclaredMethods()) {
                // Any static (String, String) method whose return type is assignable to the
                // identifier class is treated as a factory.
                if (Modifier.isStatic(m.getModifiers()) && idClass.isAssignableFrom(m.getReturnType()) && m.getParameterCount() == 2 && m.getParameterTypes()[0] == String.class && m.getParameterTypes()[1] == String.class) { try { m.setAccessible(true); Object value = m.invoke(null, namespace, path); if (value != null) return value; } catch (Throwable ignored) {} }
            }
            // Unlike the factories, a constructor's result is returned without a null check,
            // because newInstance never yields null.
            for (Constructor<?> c : idClass.getDeclaredConstructors()) { Class<?>[] p = c.getParameterTypes(); if (p.length == 2 && p[0] == String.class && p[1] == String.class) { try { c.setAccessible(true); return c.newInstance(namespace, path); } catch (Throwable ignored) {} } }
            // Single-string form, here "held_hotbar_highlight:selected_hotbar_slot_overlay".
            String single = namespace + ":" + path;
            for (String methodName : new String[]{"tryParse", "of", "method_60654"}) try { Method m = idClass.getDeclaredMethod(methodName, String.class); m.setAccessible(true); Object value = m.invoke(null, single); if (value != null) return value; } catch (Throwable ignored) {}
        } catch (Throwable t) { log("Identifier create failed: " + t.getMessage()); }
        return null;
    }

    /**
     * Swallows every render error so a reflection miss cannot break the HUD pass; only the first
     * message is logged, keeping the log from flooding every frame.
     */
    private static void tryRender(Object context) { try { render(context); } catch (Throwable t) { if (!printedRenderOnce) { printedRenderOnce = true; log("Render failed once: " + t.getClass().getSimpleName() + ": " + t.getMessage()); } } }

    private static void render(Object context) throws Exception {
        Settings s = getSettings();
        // Each early return draws nothing for this frame, and the next frame tries again.
        if (!s.enabled || context == null) return;
        Object client = getMinecraftClient();
        if (client == null || isHudHidden(client)) return;
        Object player = getFieldValue(client, "player", "field_1724");
        if (player == null) return;
        int selected = getSelectedSlot(player);
        // Only the nine hotbar indexes 0 to 8 are laid out; -1 from getSelectedSlot also stops
        // here.
        if (selected < 0 || selected > 8) return;
        int screenW = getScreenWidth(client), screenH = getScreenHeight(client);
        if (screenW <= 0 || screenH <= 0) return;

        // Top-left corner of the vanilla selector frame for the selected slot
        int vanillaSlotX = screenW / 2 - 91 - 1 + selected * 20;
        // Example: on a 320 by 240 scaled screen with slot 0 selected, the frame corner is (160 -
        // 91 - 1, 240 - 23) = (68, 217); slot 8 moves it 160 pixels right, to x 228.
        int vanillaSlotY = screenH - 23;

        // The mask is drawn before the empty-slot check, so the vanilla selector stays covered
        // even when the highlight itself is skipped.
        if (s.hideVanillaSelector && s.fallbackMaskVanillaSelector) {
            drawVanillaSelectorMask(context, vanillaSlotX + s.maskXOffset, vanillaSlotY + s.maskYOffset, s);
        }

        if (s.hideWhenEmptySlot && isSelectedSlotEmpty(player, selected)) return;

        int slotX = vanillaSlotX + s.xOffset;
        int slotY = vanillaSlotY + s.yOffset;
        // In fitted mode the frame is exactly 24 pixels and padding is ignored; otherwise, with
        // padding 3, the frame starts 3 pixels up and left and is 30 pixels wide.
        int basePad = s.fitVanillaSlot ? 0 : clamp(s.padding, 0, 20);
        int t = clamp(s.thickness, 1, 10);
        int x = slotX - basePad, y = slotY - basePad, size = 24 + basePad * 2;
        if (s.fitVanillaSlot) { x = slotX; y = slotY; size = 24; }

        int alpha = clamp(s.maxAlpha, 0, 255);
        // With pulseGlowOnly set, the main frame keeps maxAlpha and only the glow pulses.
        if (s.pulse && !s.pulseGlowOnly) alpha = pulsedAlpha(s);
        // Rainbow mode ignores the colour string; otherwise an unparsable colour falls back to
        // 0xA020F0. The mask strips any alpha byte from an 8-digit colour.
        int baseRgb = s.rainbow ? rainbowRgb(s.rainbowSpeedMs, s.rainbowSaturation, s.rainbowBrightness) : (parseColor(s.color, 0xA020F0) & 0xFFFFFF);
        // Example: alpha 255 with #A020F0 gives 0xFFA020F0.
        int mainColor = (clamp(alpha, 0, 255) << 24) | baseRgb;

        // The shadow is the frame's outline shifted down and right in black with only shadowAlpha
        // set; fitted mode skips it.
        if (s.shadow && !s.fitVanillaSlot) drawOutline(context, x + s.shadowOffset, y + s.shadowOffset, size, size, Math.max(1, t), (clamp(s.shadowAlpha, 0, 255) << 24));
        // The fill covers only the area inside the outline thickness, so it never overlaps the
        // frame.
        if (s.fillSlot) drawRect(context, x + t, y + t, x + size - t, y + size - t, (clamp(s.fillAlpha, 0, 255) << 24) | baseRgb);
        // Layers are drawn in order shadow, fill, glow, double outline, inner outline, main frame,
        // corner ticks and accent, so each later one paints over the earlier.
        if (s.glow) {
            int glowAlpha = clamp(s.glowAlpha, 0, 255);
            if (s.pulse && s.pulseGlowOnly) glowAlpha = pulsedAlpha(s);
            int layers = clamp(s.glowSize, 1, 12);
            // Outermost layers are drawn first and are faintest. Example: glowAlpha 95 with 2
            // layers draws i=2 at alpha 31 and then i=1 at 47. In fitted mode the layers step
            // inward by i, capped at 8 pixels; otherwise each grows outward by i on every side.
            if (s.fitVanillaSlot && !s.glowOutsideSlot) { for (int i = layers; i >= 1; i--) { int a = Math.max(4, glowAlpha / (i + 1)); int in = Math.min(i, 8); drawOutline(context, x + in, y + in, Math.max(2, size - in * 2), Math.max(2, size - in * 2), 1, (a << 24) | baseRgb); } }
            else { for (int i = layers; i >= 1; i--) { int a = Math.max(4, glowAlpha / (i + 1)); drawOutline(context, x - i, y - i, size + i * 2, size + i * 2, 1, (a << 24) | baseRgb); } }
        }
        // The double outline uses half the main alpha with a floor of 35; fitted mode insets it by
        // the gap (at most 8 pixels), otherwise it sits outside the frame by the gap.
        if (s.doubleOutline) { int doubleAlpha = Math.max(35, alpha / 2); if (s.fitVanillaSlot) { int inset = Math.min(s.doubleOutlineGap, 8); drawOutline(context, x + inset, y + inset, Math.max(2, size - inset * 2), Math.max(2, size - inset * 2), 1, (doubleAlpha << 24) | baseRgb); } else drawOutline(context, x - s.doubleOutlineGap, y - s.doubleOutlineGap, size + s.doubleOutlineGap * 2, size + s.doubleOutlineGap * 2, 1, (doubleAlpha << 24) | baseRgb); }
        // Sits one pixel inside the main frame's thickness at a third of the main alpha, with a
        // floor of 30.
        if (s.innerOutline) { int innerAlpha = Math.max(30, alpha / 3); drawOutline(context, x + t + 1, y + t + 1, Math.max(1, size - t * 2 - 2), Math.max(1, size - t * 2 - 2), 1, (innerAlpha << 24) | baseRgb); }
        drawOutline(context, x, y, size, size, t, mainColor);
        if (s.cornerTicks) drawCornerTicks(context, x, y, size, size, mainColor, clamp(s.cornerLength, 2, 24), clamp(s.cornerThickness, 1, 6));
        if (s.movingAccent) drawMovingAccent(context, x, y, size, size, baseRgb, s);
        if (!printedRenderOnce) { printedRenderOnce = true; log("First render OK. slot=" + selected + " screen=" + screenW + "x" + screenH); }
    }

    /**
     * Period floors keep the modulus non-zero. Example: period 900 at time 225 gives sin(pi/2), so
     * pulse 1 and alpha maxAlpha; at time 0 pulse is 0.5, so 180 + 0.5 * 75 = 217 after
     * truncation.
     */
    private static int pulsedAlpha(Settings s) { int period = Math.max(100, s.pulseSpeedMs); long time = System.currentTimeMillis() % period; double pulse = (Math.sin((double)time / period * Math.PI * 2.0) + 1.0) / 2.0; return (int)(s.minAlpha + pulse * (s.maxAlpha - s.minAlpha)); }
    /**
     * Example: maskPadding 0 gives a 24-pixel square over the vanilla frame; maskAlpha 180 makes
     * the corner ticks 215, and maskThickness 3 makes them 5 long.
     */
    private static void drawVanillaSelectorMask(Object ctx, int x, int y, Settings s) throws Exception { int pad = clamp(s.maskPadding, -4, 8), t = clamp(s.maskThickness, 1, 8); int mx = x - pad, my = y - pad, size = 24 + pad * 2; int rgb = parseColor(s.maskColor, 0x2A2A2A) & 0xFFFFFF; drawOutline(ctx, mx, my, size, size, t, (clamp(s.maskAlpha, 0, 255) << 24) | rgb); if (s.maskCorners) drawCornerTicks(ctx, mx, my, size, size, (Math.min(255, clamp(s.maskAlpha,0,255)+35) << 24) | rgb, Math.max(t+1, 5), t); }
    /**
     * The segment start moves around the perimeter in step with the clock. Example: a 24 by 24
     * frame has perimeter 96, so at time 650 of 1300 the start is 48, the first step along the
     * bottom edge.
     */
    private static void drawMovingAccent(Object ctx, int x, int y, int w, int h, int baseRgb, Settings s) throws Exception { int period = Math.max(250, s.accentSpeedMs), len = clamp(s.accentLength, 2, 24), a = clamp(s.accentAlpha, 0, 255); int perim = Math.max(1, (w + h) * 2); long time = System.currentTimeMillis() % period; int start = (int)((double)time / period * perim); drawAccentSegment(ctx, x, y, w, h, start, len, (a << 24) | baseRgb); }
    // Walks the perimeter clockwise: top, right, bottom, left edge
    private static void drawAccentSegment(Object ctx, int x, int y, int w, int h, int start, int len, int color) throws Exception { for (int i = 0; i < len; i++) { int p = (start + i) % Math.max(1, (w + h) * 2); if (p < w) drawRect(ctx, x + p, y, x + p + 1, y + 2, color); else if (p < w + h) { int yy = p - w; drawRect(ctx, x + w - 2, y + yy, x + w, y + yy + 1, color); } else if (p < w + h + w) { int xx = p - w - h; drawRect(ctx, x + w - xx - 1, y + h - 2, x + w - xx, y + h, color); } else { int yy = p - w - h - w; drawRect(ctx, x, y + h - yy - 1, x + 2, y + h - yy, color); } } }
    /**
     * Example: speed 2200 at time 1100 gives hue 0.5. HSBtoRGB sets an alpha byte, which the mask
     * removes so the caller can set its own.
     */
    private static int rainbowRgb(int speedMs, int sat, int bright) { int period = Math.max(200, speedMs); long time = System.currentTimeMillis() % period; float hue = (float)time / period; return Color.HSBtoRGB(hue, clamp(sat,0,100) / 100.0f, clamp(bright,0,100) / 100.0f) & 0xFFFFFF; }

    /**
     * Tries every class name with every getter name, and the first successful invoke wins; null
     * means no client could be reached, and render then draws nothing.
     */
    private static Object getMinecraftClient() { for (String cn : new String[]{"net.minecraft.client.MinecraftClient", "net.minecraft.class_310"}) try { Class<?> c = Class.forName(cn); for (String m : new String[]{"getInstance", "method_1551"}) try { Method gi = c.getDeclaredMethod(m); gi.setAccessible(true); return gi.invoke(null); } catch (Throwable ignored) {} } catch (Throwable ignored) {} return null; }
    /**
     * Only a Boolean true counts as hidden; a missing field or any failure reads as visible.
     */
    private static boolean isHudHidden(Object client) { try { Object opt = getFieldValue(client, "options", "field_1690"); Object hidden = getFieldValue(opt, "hudHidden", "field_1842"); return hidden instanceof Boolean b && b; } catch (Throwable t) { return false; } }
    /**
     * If the named field gives no Integer, the inventory's int fields are scanned in declaration
     * order and the first with a value from 0 to 8 is taken; -1 means no slot was found.
     */
    private static int getSelectedSlot(Object player) { try { Object inv = invokeFirst(player, "getInventory", "method_31548"); Object slot = getFieldValue(inv, "selectedSlot", "field_7545"); if (slot instanceof Integer index) return index; if (inv != null) for (Field f : inv.getClass().getDeclaredFields()) if (f.getType() == int.class) { f.setAccessible(true); int n = f.getInt(inv); if (n >= 0 && n <= 8) return n; } } catch (Throwable ignored) {} return -1; }
    /**
     * Any missing object or failure counts as not empty, so hideWhenEmptySlot only hides the
     * highlight when isEmpty plainly returns true.
     */
    private static boolean isSelectedSlotEmpty(Object player, int selected) { try { Object inv = invokeFirst(player, "getInventory", "method_31548"); if (inv == null) return false; Object stack = invokeFirstWithInt(inv, selected, "getStack", "method_5438"); if (stack == null) return false; Object empty = invokeFirst(stack, "isEmpty", "method_7960"); return empty instanceof Boolean b && b; } catch (Throwable ignored) { return false; } }
    /**
     * The nested calls work because invokeFirst returns null for a null target, so a missing
     * window ends as -1.
     */
    private static int getScreenWidth(Object client) { Object w = invokeFirst(invokeFirst(client, "getWindow", "method_22683"), "getScaledWidth", "method_4486"); return w instanceof Integer width ? width : -1; }
    private static int getScreenHeight(Object client) { Object h = invokeFirst(invokeFirst(client, "getWindow", "method_22683"), "getScaledHeight", "method_4502"); return h instanceof Integer height ? height : -1; }
    /**
     * Each name is looked up through the whole superclass chain before the next name is tried. A
     * field that holds null gives the same result as a field that was not found.
     */
    private static Object getFieldValue(Object target, String... names) { if (target == null) return null; for (String n : names) { Class<?> c = target.getClass(); while (c != null) { try { Field f = c.getDeclaredField(n); f.setAccessible(true); return f.get(target); } catch (Throwable t) { c = c.getSuperclass(); } } } return null; }
    /**
     * An exception thrown by the found method itself is also caught, and the search goes on up the
     * superclasses and through the other names.
     */
    private static Object invokeFirst(Object target, String... names) { if (target == null) return null; for (String n : names) { Class<?> c = target.getClass(); while (c != null) { try { Method m = c.getDeclaredMethod(n); m.setAccessible(true); return m.invoke(target); } catch (Throwable t) { c = c.getSuperclass(); } } } return null; }
    private static Object invokeFirstWithInt(Object target, int value, String... names) { if (target == null) return null; for (String n : names) { Class<?> c = target.getClass(); while (c != null) { try { Method m = c.getDeclaredMethod(n, int.class); m.setAccessible(true); return m.invoke(target, value); } catch (Throwable t) { c = c.getSuperclass(); } } } return null; }
    /**
     * Top and bottom bars span the full width, and the side bars span the full height, overlapping
     * them at the corners.
     */
    private static void drawOutline(Object ctx, int x, int y, int w, int h, int t, int color) throws Exception { drawRect(ctx, x, y, x + w, y + t, color); drawRect(ctx, x, y + h - t, x + w, y + h, color); drawRect(ctx, x, y, x + t, y + h, color); drawRect(ctx, x + w - t, y, x + w, y + h, color); }
    /**
     * Draws two bars per corner, one horizontal and one vertical, each len long and th thick,
     * forming an L at each corner.
     */
    private static void drawCornerTicks(Object ctx, int x, int y, int w, int h, int color, int len, int t) throws Exception { int th = Math.max(1, t); drawRect(ctx, x, y, x + len, y + th, color); drawRect(ctx, x, y, x + th, y + len, color); drawRect(ctx, x + w - len, y, x + w, y + th, color); drawRect(ctx, x + w - th, y, x + w, y + len, color); drawRect(ctx, x, y + h - th, x + len, y + h, color); drawRect(ctx, x, y + h - len, x + th, y + h, color); drawRect(ctx, x + w - len, y + h - th, x + w, y + h, color); drawRect(ctx, x + w - th, y + h - len, x + w, y + h, color); }
    /**
     * The cached method is reused while the context's class is assignable to its declaring class;
     * otherwise it is looked up again for the new class.
     */
    private static void drawRect(Object ctx, int x1, int y1, int x2, int y2, int color) throws Exception { if (cachedFillMethod == null || !cachedFillMethod.getDeclaringClass().isAssignableFrom(ctx.getClass())) cachedFillMethod = findFillMethod(ctx.getClass()); cachedFillMethod.invoke(ctx, x1, y1, x2, y2, color); }
    /**
     * Named lookups walk the superclass chain; after that, any public method taking five ints is
     * accepted. The exception reaches tryRender, which logs it.
     */
    private static Method findFillMethod(Class<?> ctxClass) throws NoSuchMethodException { for (String n : new String[]{"fill", "method_25294"}) { Class<?> c = ctxClass; while (c != null) { try { Method m = c.getDeclaredMethod(n, int.class, int.class, int.class, int.class, int.class); m.setAccessible(true); return m; } catch (Throwable ignored) { c = c.getSuperclass(); } } } for (Method m : ctxClass.getMethods()) if (m.getParameterCount() == 5) { Class<?>[] p = m.getParameterTypes(); if (p[0] == int.class && p[1] == int.class && p[2] == int.class && p[3] == int.class && p[4] == int.class) { m.setAccessible(true); return m; } } throw new NoSuchMethodException("No fill(int,int,int,int,int) on " + ctxClass.getName()); }
    /**
     * A leading # or 0x is removed. Six hex digits give RGB, and eight are parsed as a long and
     * cast to int, so the alpha byte lands in the top bits. Any other length or bad digit returns
     * the fallback.
     */
    public static int parseColor(String hex, int fallback) { if (hex == null) return fallback; String s = hex.trim().replace("#", "").replace("0x", "").replace("0X", ""); try { if (s.length() == 6) return Integer.parseInt(s, 16); if (s.length() == 8) return (int)Long.parseLong(s, 16); } catch (Throwable ignored) {} return fallback; }
    public static int clamp(int v, int min, int max) { return Math.max(min, Math.min(max, v)); }
    public static void log(String msg) { System.out.println("[Held Hotbar Highlight] " + msg); }
    /**
     * A null result, from a missing loader or a config dir that is not a Path, makes load use
     * defaults and save do nothing.
     */
    public static Path getConfigPath() { try { Class<?> l = Class.forName("net.fabricmc.loader.api.FabricLoader"); Object loader = l.getMethod("getInstance").invoke(null); Object dir = l.getMethod("getConfigDir").invoke(loader); if (!(dir instanceof Path p)) return null; return p.resolve(MOD_ID + ".properties"); } catch (Throwable t) { return null; } }

    public static class Settings {
        /**
         * Defaults used for a new file and for any key absent from an existing one.
         */
        public boolean enabled = true, rainbow = false, glow = true, pulse = true, pulseGlowOnly = false, cornerTicks = true, fillSlot = false, fitVanillaSlot = true, glowOutsideSlot = false, hideVanillaSelector = true, fallbackMaskVanillaSelector = false, hideWhenEmptySlot = false, innerOutline = false, doubleOutline = false, shadow = true, movingAccent = false, maskCorners = true;
        public String color = "#A020F0", maskColor = "#2A2A2A";
        /**
         * configVersion records the file format version and is stamped as 15 on every load and
         * sanitize.
         */
        public int pulseSpeedMs = 900, minAlpha = 180, maxAlpha = 255, glowAlpha = 95, fillAlpha = 45, thickness = 3, padding = 3, glowSize = 4, cornerLength = 7, cornerThickness = 2, xOffset = 0, yOffset = 0, rainbowSpeedMs = 2200, rainbowSaturation = 75, rainbowBrightness = 100, maskAlpha = 180, maskThickness = 3, maskPadding = 0, maskXOffset = 0, maskYOffset = 0, shadowAlpha = 85, shadowOffset = 1, doubleOutlineGap = 3, accentSpeedMs = 1300, accentLength = 8, accentAlpha = 220, configVersion = 15;
        // Configs older than version 13 are migrated to the fitted, vanilla-sized look
        public static Settings load() { Settings s = new Settings(); Path p = getConfigPath(); if (p == null) return s; Properties props = new Properties(); try { if (!Files.exists(p)) { Files.createDirectories(p.getParent()); s.save(p); return s; } try (BufferedReader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) { props.load(r); } int version = integer(props, "configVersion", 0); s.enabled = bool(props, "enabled", s.enabled); s.color = props.getProperty("color", s.color); s.rainbow = bool(props, "rainbow", s.rainbow); s.glow = bool(props, "glow", s.glow); s.pulse = bool(props, "pulse", s.pulse); s.pulseGlowOnly = bool(props, "pulseGlowOnly", s.pulseGlowOnly); s.cornerTicks = bool(props, "cornerTicks", s.cornerTicks); s.fillSlot = bool(props, "fillSlot", s.fillSlot); s.fitVanillaSlot = bool(props, "fitVanillaSlot", s.fitVanillaSlot); s.glowOutsideSlot = bool(props, "glowOutsideSlot", s.glowOutsideSlot); s.hideVanillaSelector = bool(props, "hideVanillaSelector", s.hideVanillaSelector); s.fallbackMaskVanillaSelector = bool(props, "fallbackMaskVanillaSelector", s.fallbackMaskVanillaSelector); s.hideWhenEmptySlot = bool(props, "hideWhenEmptySlot", s.hideWhenEmptySlot); s.innerOutline = bool(props, "innerOutline", s.innerOutline); s.doubleOutline = bool(props, "doubleOutline", s.doubleOutline); s.shadow = bool(props, "shadow", s.shadow); s.movingAccent = bool(props, "movingAccent", s.movingAccent); s.maskCorners = bool(props, "maskCorners", s.maskCorners); s.pulseSpeedMs = integer(props, "pulseSpeedMs", s.pulseSpeedMs); s.minAlpha = integer(props, "minAlpha", s.minAlpha); s.maxAlpha = integer(props, "maxAlpha", s.maxAlpha); s.glowAlpha = integer(props, "glowAlpha", s.glowAlpha); s.fillAlpha = integer(props, "fillAlpha", s.fillAlpha); s.thickness = integer(props, "thickness", s.thickness); s.padding = integer(props, "padding", s.padding); s.glowSize = integer(props, "glowSize", s.glowSize); s.cornerLength = integer(props, "cornerLength", s.cornerLength); s.cornerThickness = integer(props, "cornerThickness", s.cornerThickness); s.xOffset = integer(props, "xOffset", s.xOffset); s.yOffset = integer(props, "yOffset", s.yOffset); s.rainbowSpeedMs = integer(props, "rainbowSpeedMs", s.rainbowSpeedMs); s.rainbowSaturation = integer(props, "rainbowSaturation", s.rainbowSaturation); s.rainbowBrightness = integer(props, "rainbowBrightness", s.rainbowBrightness); s.maskAlpha = integer(props, "maskAlpha", s.maskAlpha); s.maskColor = props.getProperty("maskColor", s.maskColor); s.maskThickness = integer(props, "maskThickness", s.maskThickness); s.maskPadding = integer(props, "maskPadding", s.maskPadding); s.maskXOffset = integer(props, "maskXOffset", s.maskXOffset); s.maskYOffset = integer(props, "maskYOffset", s.maskYOffset); s.shadowAlpha = integer(props, "shadowAlpha", s.shadowAlpha); s.shadowOffset = integer(props, "shadowOffset", s.shadowOffset); s.doubleOutlineGap = integer(props, "doubleOutlineGap", s.doubleOutlineGap); s.accentSpeedMs = integer(props, "accentSpeedMs", s.accentSpeedMs); s.accentLength = integer(props, "accentLength", s.accentLength); s.accentAlpha = integer(props, "accentAlpha", s.accentAlpha); if (version < 13) { s.fitVanillaSlot = true; s.glowOutsideSlot = false; s.fallbackMaskVanillaSelector = false; s.padding = 0; s.glowSize = Math.min(s.glowSize, 2); s.shadow = false; s.doubleOutline = false; } s.configVersion = 15; s.sanitize(); } catch (Throwable t) { log("Config load failed, using defaults: " + t.getMessage()); } return s; }
        /**
         * Without a config path nothing is written; an I/O error is only logged.
         */
        public void save() { Path p = getConfigPath(); if (p == null) return; try { save(p); } catch (Throwable t) { log("Config save failed: " + t.getMessage()); } }
        /**
         * Sanitizes first, so the file always holds clamped values; the whole file is rewritten
         * with every key, which replaces hand edits and comments.
         */
        private void save(Path p) throws IOException { sanitize(); Files.createDirectories(p.getParent()); Files.writeString(p, "# Held Hotbar Highlight config\n# Open Mods > Held Hotbar Highlight > Configure to change these from Mod Menu.\n" + "enabled=" + enabled + "\n" + "color=" + color + "\n" + "rainbow=" + rainbow + "\n" + "glow=" + glow + "\n" + "pulse=" + pulse + "\n" + "pulseGlowOnly=" + pulseGlowOnly + "\n" + "cornerTicks=" + cornerTicks + "\n" + "fillSlot=" + fillSlot + "\n" + "fitVanillaSlot=" + fitVanillaSlot + "\n" + "glowOutsideSlot=" + glowOutsideSlot + "\n" + "hideVanillaSelector=" + hideVanillaSelector + "\n" + "fallbackMaskVanillaSelector=" + fallbackMaskVanillaSelector + "\n" + "hideWhenEmptySlot=" + hideWhenEmptySlot + "\n" + "innerOutline=" + innerOutline + "\n" + "doubleOutline=" + doubleOutline + "\n" + "shadow=" + shadow + "\n" + "movingAccent=" + movingAccent + "\n" + "maskCorners=" + maskCorners + "\n" + "pulseSpeedMs=" + pulseSpeedMs + "\n" + "minAlpha=" + minAlpha + "\n" + "maxAlpha=" + maxAlpha + "\n" + "glowAlpha=" + glowAlpha + "\n" + "fillAlpha=" + fillAlpha + "\n" + "thickness=" + thickness + "\n" + "padding=" + padding + "\n" + "glowSize=" + glowSize + "\n" + "cornerLength=" + cornerLength + "\n" + "cornerThickness=" + cornerThickness + "\n" + "xOffset=" + xOffset + "\n" + "yOffset=" + yOffset + "\n" + "rainbowSpeedMs=" + rainbowSpeedMs + "\n" + "rainbowSaturation=" + rainbowSaturation + "\n" + "rainbowBrightness=" + rainbowBrightness + "\n" + "maskAlpha=" + maskAlpha + "\n" + "maskColor=" + maskColor + "\n" + "maskThickness=" + maskThickness + "\n" + "maskPadding=" + maskPadding + "\n" + "maskXOffset=" + maskXOffset + "\n" + "maskYOffset=" + maskYOffset + "\n" + "shadowAlpha=" + shadowAlpha + "\n" + "shadowOffset=" + shadowOffset + "\n" + "doubleOutlineGap=" + doubleOutlineGap + "\n" + "accentSpeedMs=" + accentSpeedMs + "\n" + "accentLength=" + accentLength + "\n" + "accentAlpha=" + accentAlpha + "\n" + "configVersion=" + configVersion + "\n", StandardCharsets.UTF_8); }
        /**
         * Blank colours revert to their defaults, and bare six-digit colours gain a #. Numbers are
         * clamped to the ranges render expects. Fitted mode without outside glow forces padding to
         * 0, and a min alpha above the max is swapped so the pulse range stays ascending.
         */
        public void sanitize() { if (color == null || color.isBlank()) color = "#A020F0"; if (!color.startsWith("#") && color.length() == 6) color = "#" + color; if (maskColor == null || maskColor.isBlank()) maskColor = "#2A2A2A"; if (!maskColor.startsWith("#") && maskColor.length() == 6) maskColor = "#" + maskColor; pulseSpeedMs = clamp(pulseSpeedMs, 100, 10000); minAlpha = clamp(minAlpha, 0, 255); maxAlpha = clamp(maxAlpha, 0, 255); glowAlpha = clamp(glowAlpha, 0, 255); fillAlpha = clamp(fillAlpha, 0, 255); thickness = clamp(thickness, 1, 10); padding = clamp(padding, 0, 20); glowSize = clamp(glowSize, 1, 12); cornerLength = clamp(cornerLength, 2, 24); cornerThickness = clamp(cornerThickness, 1, 6); xOffset = clamp(xOffset, -60, 60); yOffset = clamp(yOffset, -60, 60); rainbowSpeedMs = clamp(rainbowSpeedMs, 200, 12000); rainbowSaturation = clamp(rainbowSaturation, 0, 100); rainbowBrightness = clamp(rainbowBrightness, 0, 100); maskAlpha = clamp(maskAlpha, 0, 255); maskThickness = clamp(maskThickness, 1, 8); maskPadding = clamp(maskPadding, -4, 8); maskXOffset = clamp(maskXOffset, -20, 20); maskYOffset = clamp(maskYOffset, -20, 20); shadowAlpha = clamp(shadowAlpha, 0, 255); shadowOffset = clamp(shadowOffset, 0, 8); doubleOutlineGap = clamp(doubleOutlineGap, 1, 12); accentSpeedMs = clamp(accentSpeedMs, 250, 12000); accentLength = clamp(accentLength, 2, 24); accentAlpha = clamp(accentAlpha, 0, 255); configVersion = 15; if (fitVanillaSlot && !glowOutsideSlot) padding = 0; if (minAlpha > maxAlpha) { int temp = minAlpha; minAlpha = maxAlpha; maxAlpha = temp; } }
        /**
         * Boolean.parseBoolean reads any text other than a case-insensitive "true" as false, so a
         * misspelt value turns a setting off rather than keeping its default.
         */
        private static boolean bool(Properties p, String key, boolean fallback) { return Boolean.parseBoolean(p.getProperty(key, String.valueOf(fallback))); }
        /**
         * A missing key yields the fallback's own text, and a non-numeric value also gives the
         * fallback.
         */
        private static int integer(Properties p, String key, int fallback) { try { return Integer.parseInt(p.getProperty(key, String.valueOf(fallback))); } catch (Throwable t) { return fallback; } }
    }
}
