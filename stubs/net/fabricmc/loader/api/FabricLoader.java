// Stand-in for Fabric Loader's FabricLoader; compiled beside the mod, never shipped in its jar.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    /** The game directory; the host part sets it before the mod loads. */
    public static Path gameDir = Path.of(".");

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return gameDir.resolve("config"); }
}
