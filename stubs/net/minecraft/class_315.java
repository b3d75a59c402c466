// Stand-in for Minecraft's game options (class_315 at run time); compiled beside the mod, never shipped in its jar.
package net.minecraft;

public class class_315 {
    /** HUD hidden (F1). */
    public boolean field_1842;
}
