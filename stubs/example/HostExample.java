// Stand-in for the game and Fabric Loader: the host's part, run by the README's command; never shipped in the mod jar.
package example;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.terraformersmc.modmenu.api.ModMenuApi;
import me.shedaniel.clothconfig2.api.ConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_746;

/**
 * Usage: HostExample &lt;game dir&gt; &lt;selected slot&gt; [empty] [Label=value ...]. Loads the mod as the
 * loader would, opens its settings screen as Mod Menu would, sets and saves the given entries
 * (Label=default resets one) and renders one HUD frame into &lt;game dir&gt;/hud.png.
 */
public final class HostExample {
    public static void main(String[] args) throws Exception {
        if (args.length < 2) { System.err.println("usage: HostExample <game dir> <selected slot> [empty] [Label=value ...]"); System.exit(2); }
        Path game = Path.of(args[0]);
        int slot = Integer.parseInt(args[1]);
        boolean empty = args.length > 2 && args[2].equals("empty");
        FabricLoader.gameDir = game;
        startClient(slot, empty);
        ((ClientModInitializer) entrypoint("client")).onInitializeClient();
        class_437 screen = ((ModMenuApi) entrypoint("modmenu")).getModConfigScreenFactory().create(new class_437());
        if (screen instanceof ConfigScreen settings) {
            System.out.println(settings);
            int changed = 0;
            for (int i = empty ? 3 : 2; i < args.length; i++) {
                int eq = args[i].indexOf('=');
                try {
                    if (eq > 0 && settings.set(args[i].substring(0, eq), args[i].substring(eq + 1))) changed++;
                    else System.out.println("No such entry: " + args[i]);
                } catch (IllegalArgumentException e) { System.out.println("Bad value " + args[i] + ": " + e.getMessage()); }
            }
            if (changed > 0) settings.save();
        } else System.out.println("The settings screen did not open.");
        ImageIO.write(renderFrame().image, "png", game.resolve("hud.png").toFile());
        System.out.println("Wrote " + game.resolve("hud.png"));
    }

    /** The client: a 427x240 scaled window and a player with an item in every hotbar slot but, when asked, the selected one. */
    public static class_310 startClient(int slot, boolean empty) {
        class_1799[] hotbar = new class_1799[9];
        for (int i = 0; i < hotbar.length; i++) hotbar[i] = new class_1799(empty && i == slot ? 0 : 1);
        return new class_310(new class_1041(427, 240), new class_746(new class_1661(slot, hotbar)));
    }

    /** Creates the class that fabric.mod.json names for the entrypoint, as the loader does. */
    public static Object entrypoint(String name) throws Exception {
        String json = new String(HostExample.class.getResourceAsStream("/fabric.mod.json").readAllBytes(), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\\[\\s*\"([^\"]+)\"").matcher(json);
        if (!m.find()) throw new IllegalStateException("fabric.mod.json names no " + name + " entrypoint");
        return Class.forName(m.group(1)).getDeclaredConstructor().newInstance();
    }

    /** One HUD frame the size of the window: every registered element is called once. */
    public static class_332 renderFrame() {
        class_1041 window = class_310.method_1551().method_22683();
        class_332 context = new class_332(window.method_4486(), window.method_4502());
        HudElementRegistry.ELEMENTS.values().forEach(e -> e.render(context));
        return context;
    }
}
