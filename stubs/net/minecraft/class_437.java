// Stand-in for Minecraft's Screen (class_437 at run time), a plain screen; compiled beside the mod, never shipped in its jar.
package net.minecraft;

public class class_437 {
}
