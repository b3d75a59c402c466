// Stand-in for Mod Menu's `modmenu` entrypoint type; compiled beside the mod, never shipped in its jar.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
