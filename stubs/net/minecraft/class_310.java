// Stand-in for Minecraft's client (class_310 at run time), made by the host part; compiled beside the mod, never shipped in its jar.
package net.minecraft;

public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    private final class_1041 window;

    public class_310(class_1041 window, class_746 player) { this.window = window; this.field_1724 = player; instance = this; }

    public static class_310 method_1551() { return instance; }

    public class_1041 method_22683() { return window; }
}
