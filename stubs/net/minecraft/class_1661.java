// Stand-in for Minecraft's player inventory (class_1661 at run time), the hotbar only; compiled beside the mod, never shipped in its jar.
package net.minecraft;

public class class_1661 {
    /** Selected hotbar slot. */
    public int field_7545;
    private final class_1799[] hotbar;

    public class_1661(int selected, class_1799... hotbar) { this.field_7545 = selected; this.hotbar = hotbar; }

    public class_1799 method_5438(int slot) { return hotbar[slot]; }
}
