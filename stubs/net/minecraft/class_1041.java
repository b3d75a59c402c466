// Stand-in for Minecraft's window (class_1041 at run time), scaled size only; compiled beside the mod, never shipped in its jar.
package net.minecraft;

public class class_1041 {
    private final int scaledWidth, scaledHeight;

    public class_1041(int scaledWidth, int scaledHeight) { this.scaledWidth = scaledWidth; this.scaledHeight = scaledHeight; }

    public int method_4486() { return scaledWidth; }

    public int method_4502() { return scaledHeight; }
}
