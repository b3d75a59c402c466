// Stand-in for Minecraft's item stack (class_1799 at run time), a count only; compiled beside the mod, never shipped in its jar.
package net.minecraft;

public class class_1799 {
    private final int count;

    public class_1799(int count) { this.count = count; }

    public boolean method_7960() { return count <= 0; }
}
