// Stand-in for Fabric API's HUD element registry; compiled beside the mod, never shipped in its jar.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class HudElementRegistry {
    /** Registered elements in drawing order; the host part calls each once a frame. */
    public static final Map<class_2960, HudElement> ELEMENTS = new LinkedHashMap<>();

    public static void addLast(class_2960 id, HudElement element) { ELEMENTS.put(id, element); }
}
