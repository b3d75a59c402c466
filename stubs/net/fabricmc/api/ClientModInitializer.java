// Stand-in for Fabric Loader's client entrypoint type; compiled beside the mod, never shipped in its jar.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
