// Stand-in for Minecraft's Identifier (class_2960 at run time); compiled beside the mod, never shipped in its jar.
package net.minecraft;

public final class class_2960 {
    private final String id;

    private class_2960(String id) { this.id = id; }

    public static class_2960 method_60655(String namespace, String path) { return new class_2960(namespace + ":" + path); }

    @Override public String toString() { return id; }
}
