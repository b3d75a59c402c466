/*
 * Gives Mod Menu a factory that builds the config screen through HeldHotbarConfigScreen.create and
 * casts the result to class_437.
 */
package com.ralvitor;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.class_437;

public class HeldHotbarModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> (class_437) HeldHotbarConfigScreen.create(parent);
    }
}
