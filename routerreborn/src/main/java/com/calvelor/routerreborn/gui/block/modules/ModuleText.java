/*
 * Pairs an icon with a fixed text for a GUI module. It syncs no values and its setup only turns
 * off shift-click. It hands itself to TextView, which can read the text through getText.
 */
package com.calvelor.routerreborn.gui.block.modules;

import com.calvelor.routerreborn.gui.block.modules.client.TextView;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.gui.framework.ModuleSetup;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;

import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * A module showing an item icon with a fixed text, rendered by {@link TextView}.
 */
public class ModuleText extends GuiModule {

    private final String text;

    /**
     * registryName is passed to the superclass as the module id, and text is kept as given for the
     * module's lifetime.
     */
    public ModuleText(ItemStack icon, String text, String registryName, @Nullable Direction side) {
        super(registryName, icon, side);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    protected void setup(ModuleSetup setup) {
        setup.disableShiftClick();
    }

    @Override
    public ModuleView createView() {
        return new TextView(this);
    }
}
