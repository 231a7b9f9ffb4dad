/*
 * A container screen that edits the recipe setting, a config Property in category "Recipes" with
 * key "v2" and default cfg.recipes. saveConfigChanges does nothing unless the property reports a
 * change. When it has changed, it posts Forge's config-changed event, then the post-changed event,
 * then opens a restart-required dialog. resetToDefault only rewrites the value, so
 * saveConfigChanges has to run afterwards to announce it. The background draw method is empty.
 */
package com.calvelor.routerreborn.Gui.RecipeModifier;

import com.calvelor.routerreborn.RouterReborn;
import com.calvelor.routerreborn.cfg;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.inventory.Container;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Property;
import net.minecraftforge.fml.client.config.GuiMessageDialog;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RecipeEditGUI extends GuiContainer {
    /** Recipe config property */

    Property localConf;

    public RecipeEditGUI(Container inventorySlotsIn) {
        super(inventorySlotsIn);
        // Read once per screen, so every later hasChanged or set call works on this same Property
        // object.
        localConf =
                RouterReborn.config.get("Recipes", "v2", cfg.recipes);

    }

    public void saveConfigChanges() {
        if (localConf.hasChanged()) {
            ConfigChangedEvent.OnConfigChangedEvent event =
                    new ConfigChangedEvent.OnConfigChangedEvent("routerreborn",
                            null, true, true);
            MinecraftForge.EVENT_BUS.post(event);
            // Listeners can veto with DENY, which only skips the post-changed event.
            if (!event.getResult().equals(Event.Result.DENY))
                MinecraftForge.EVENT_BUS.post(
                        new ConfigChangedEvent.PostConfigChangedEvent("routerreborn", null, true, true));
            // The restart dialog sits outside the DENY check, so it opens whenever the property
            // changed, even if a listener denied the change.
            field_146297_k.func_147108_a(
                    new GuiMessageDialog(this, "fml.configgui.gameRestartTitle",
                            new TextComponentString(I18n.func_135052_a(
                                    "fml.configgui.gameRestartRequired")),
                            "fml.configgui.confirmRestartMessage"));
        }
    }

    public void resetToDefault() {
        localConf.set(localConf.getDefaults());
    }

    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {

    }

}
