package com.ralvitor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.terraformersmc.modmenu.api.ModMenuApi;
import example.HostExample;
import me.shedaniel.clothconfig2.api.ConfigScreen;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_437;

/** The jobs of the mod, started as the loader and Mod Menu start them, then the rules they rest on. */
class HeldHotbarHighlightTest {
    /** Top-left of the game's selector over slot 3 in a 427x240 window. */
    static final int X3 = 427 / 2 - 92 + 60, Y = 240 - 23;
    @TempDir Path game;
    HeldRalviTorClient.Settings s;

    @BeforeEach void load() throws Exception { start(3, false); }

    void start(int slot, boolean empty) throws Exception {
        // Must come before initialization, because the config directory resolves against this path
        // and the defaults are written there.
        FabricLoader.gameDir = game;
        // Building the client also sets the static instance that renderFrame() and the mod read.
        HostExample.startClient(slot, empty);
        // ELEMENTS is static and survives between tests, so it is emptied to leave only what this
        // initialization registers.
        HudElementRegistry.ELEMENTS.clear();
        ((ClientModInitializer) HostExample.entrypoint("client")).onInitializeClient();
        s = HeldRalviTorClient.getSettings();
        // Switched off before any frame is drawn, so pixel checks do not depend on the pulse
        // setting.
        s.pulse = false;
    }

    Path configFile() { return game.resolve("config/held_hotbar_highlight.properties"); }

    static boolean blank(BufferedImage frame) {
        // ">>> 24" keeps only the unsigned alpha byte, and any non-zero alpha counts as drawn.
        for (int y = 0; y < frame.getHeight(); y++) for (int x = 0; x < frame.getWidth(); x++) if (frame.getRGB(x, y) >>> 24 != 0) return false;
        return true;
    }

    // ---- one test a job ----

    @Test void loadRegistersOneHudElementAndWritesDefaults() throws Exception {
        assertEquals(1, HudElementRegistry.ELEMENTS.size());
        assertTrue(Files.readString(configFile()).contains("color=#A020F0"));
    }

    @Test void highlightOutlinesTheSelectedSlotInsideTheGameSelector() {
        BufferedImage frame = HostExample.renderFrame().image;
        // X3 is 213 - 92 + 60 = 181 and Y is 217, the top-left pixel of slot 3, in the default
        // colour at full alpha.
        assertEquals(0xFFA020F0, frame.getRGB(X3, Y));
        assertEquals(0xFFA020F0, frame.getRGB(X3 + 23, Y + 2));
        // Columns 180 and 205 lie just outside the 24-wide slot spanning 181..204.
        assertEquals(0, frame.getRGB(X3 - 1, Y) >>> 24, "fitted glow stays inside the slot");
        assertEquals(0, frame.getRGB(X3 + 24, Y) >>> 24);
    }

    @Test void selectorIsHiddenByTheTextureAndMaskedEvenOverAnEmptySlot() throws Exception {
        BufferedImage texture = ImageIO.read(getClass().getResource("/assets/minecraft/textures/gui/sprites/hud/hotbar_selection.png"));
        assertEquals(24, texture.getWidth());
        assertEquals(23, texture.getHeight());
        assertTrue(blank(texture));
        // Restarting reloads the settings, so the flags below are set on the new object.
        start(3, true);
        s.hideWhenEmptySlot = true;
        s.fallbackMaskVanillaSelector = true;
        BufferedImage frame = HostExample.renderFrame().image;
        // Only the low byte is compared, with a tolerance of 1.
        assertEquals(0x2A, frame.getRGB(X3 + 12, Y) & 0xFF, 1, "grey mask");
        assertEquals(0, frame.getRGB(X3 + 12, Y + 3) >>> 24, "the highlight itself is hidden");
    }

    @Test void settingsFileKeepsEveryField() throws Exception {
        HeldRalviTorClient.Settings defaults = new HeldRalviTorClient.Settings();
        // Each public field is changed from its default: booleans are flipped, ints are lowered by
        // 1, and any other field gets a hex string.
        for (Field f : HeldRalviTorClient.Settings.class.getFields()) {
            if (f.getType() == boolean.class) f.setBoolean(s, !f.getBoolean(defaults));
            else if (f.getType() == int.class) f.setInt(s, f.getInt(defaults) - 1);
            else f.set(s, "#123456");
        }
        HeldRalviTorClient.saveSettings();
        HeldRalviTorClient.Settings loaded = HeldRalviTorClient.Settings.load();
        for (Field f : HeldRalviTorClient.Settings.class.getFields()) {
            if (f.getName().equals("configVersion")) continue;
            assertEquals(f.get(s), f.get(loaded), f.getName());
            // Requiring a difference from the default catches a field that is never saved, since
            // it would reload as its default.
            assertNotEquals(f.get(defaults), f.get(loaded), f.getName());
        }
        HeldRalviTorClient.resetSettings();
        assertEquals("#A020F0", HeldRalviTorClient.Settings.load().color);
    }

    @Test void configureScreenSavesAChosenPresetOverTheUntouchedColour() throws Exception {
        class_437 parent = new class_437();
        ConfigScreen screen = (ConfigScreen) ((ModMenuApi) HostExample.entrypoint("modmenu")).getModConfigScreenFactory().create(parent);
        assertEquals("Held Hotbar Highlight", screen.title.toString());
        // The screen's toString() prints each category as a bracketed line.
        for (String c : new String[]{"[General]", "[Color]", "[Style]", "[Animation]", "[Hide Vanilla Selector]", "[Extra Effects]"}) assertTrue(screen.toString().contains(c), c);
        assertTrue(screen.set("Basic color preset", "Blue"));
        screen.save();
        assertTrue(Files.readString(configFile()).contains("color=#008CFF"));
        // Masking off alpha compares only the RGB channels.
        assertEquals(0x008CFF, HostExample.renderFrame().image.getRGB(X3, Y) & 0xFFFFFF);
    }

    // ---- the rules the jobs rest on ----

    @Test void unfittedBoxGrowsByPaddingWithShadowAndGlowOutside() {
        s.fitVanillaSlot = false;
        s.padding = 3;
        s.color = "#00FF66";
        BufferedImage frame = HostExample.renderFrame().image;
        // With padding 3 the box starts at 178,214, and a 24-wide slot grows to 30 wide, so its
        // right edge is X3 + 26 = 207.
        assertEquals(0xFF00FF66, frame.getRGB(X3 - 3, Y - 3));
        assertEquals(0xFF00FF66, frame.getRGB(X3 + 26, Y - 3), "30 wide");
        assertEquals(0x00FF66, frame.getRGB(X3 - 4, Y - 4) & 0xFFFFFF, "glow outside");
        assertEquals(0x55000000, frame.getRGB(X3 + 5, Y), "shadow one pixel down and right");
    }

    @Test void nothingIsDrawnWhenDisabledHiddenOffTheHotbarOrOverAnEmptySlot() throws Exception {
        s.enabled = false;
        assertTrue(blank(HostExample.renderFrame().image));
        s.enabled = true;
        // This is the HUD-hidden option, and it resets when start() builds a new client.
        class_310.method_1551().field_1690.field_1842 = true;
        assertTrue(blank(HostExample.renderFrame().image));
        // Index 9 lies past the hotbar's slots 0..8.
        start(9, false);
        assertTrue(blank(HostExample.renderFrame().image));
        start(3, true);
        s.hideWhenEmptySlot = true;
        assertTrue(blank(HostExample.renderFrame().image));
    }

    @Test void loadClampsKeepsDefaultsForBadNumbersAndSwapsTheOpacityRange() throws Exception {
        // thickness 99 is clamped to 10, "abc" leaves glowSize at its default of 4, and minAlpha
        // 250 above maxAlpha 100 is swapped.
        Files.writeString(configFile(), "configVersion=15\nthickness=99\nglowSize=abc\nminAlpha=250\nmaxAlpha=100\n");
        HeldRalviTorClient.Settings loaded = HeldRalviTorClient.Settings.load();
        assertEquals(10, loaded.thickness);
        assertEquals(4, loaded.glowSize);
        assertEquals(100, loaded.minAlpha);
        assertEquals(250, loaded.maxAlpha);
    }

    @Test void filesOlderThanVersion13MoveToTheFittedLook() throws Exception {
        // Version 12 is below 13, so loading overrides the old unfitted values.
        Files.writeString(configFile(), "configVersion=12\nfitVanillaSlot=false\nglowOutsideSlot=true\npadding=5\nglowSize=6\nshadow=true\n");
        HeldRalviTorClient.Settings loaded = HeldRalviTorClient.Settings.load();
        assertTrue(loaded.fitVanillaSlot);
        assertFalse(loaded.glowOutsideSlot);
        assertEquals(0, loaded.padding);
        assertEquals(2, loaded.glowSize);
        assertFalse(loaded.shadow);
    }

    @Test void rgbSliderReplacesOnlyItsChannelAndUntouchedSlidersKeepTheColourField() throws Exception {
        ConfigScreen screen = (ConfigScreen) HeldHotbarConfigScreen.create(new class_437());
        // Green 128 is 0x80, so #A020F0 becomes #A080F0 and red and blue keep their values.
        assertTrue(screen.set("Green", "128"));
        screen.save();
        assertEquals("#A080F0", s.color);
        // A new screen starts its entries from the current colour, and typing into the colour
        // field replaces the whole value.
        screen = (ConfigScreen) HeldHotbarConfigScreen.create(new class_437());
        assertTrue(screen.set("Color preview / advanced", "#112233"));
        screen.save();
        assertEquals("#112233", s.color);
    }

    @Test void parseColorReadsSixAndEightDigitsAndFallsBack() {
        assertEquals(0x00FF66, HeldRalviTorClient.parseColor("#00FF66", 1));
        // Eight digits with a "0x" prefix keep the alpha byte; the five-digit and non-hex inputs
        // below return the fallback of 1.
        assertEquals(0x80FF0000, HeldRalviTorClient.parseColor("0x80FF0000", 1));
        assertEquals(1, HeldRalviTorClient.parseColor("#12345", 1));
        assertEquals(1, HeldRalviTorClient.parseColor("#GG0000", 1));
    }
}
