// Stand-in for Minecraft's client player (class_746 at run time); compiled beside the mod, never shipped in its jar.
package net.minecraft;

public class class_746 {
    private final class_1661 inventory;

    public class_746(class_1661 inventory) { this.inventory = inventory; }

    public class_1661 method_31548() { return inventory; }
}
