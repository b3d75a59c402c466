// Stand-in for Fabric API's HUD element; compiled beside the mod, never shipped in its jar.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.class_332;

public interface HudElement {
    /** Called by the host part once a frame. */
    void render(class_332 context);
}
