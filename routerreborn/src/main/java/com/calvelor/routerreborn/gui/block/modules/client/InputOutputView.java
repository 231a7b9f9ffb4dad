/*
 * Shows Extract and Output checkboxes that both call toggle, which switches the module between
 * connectorType 2 (extract) and 3 (output) according to isExtract. drawBackground sets both
 * checked states from connectorType on every frame, so only one box is shown checked, whichever
 * was clicked.
 */
package com.calvelor.routerreborn.gui.block.modules.client;

import com.calvelor.routerreborn.gui.block.modules.ModuleInputOutput;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.gui.widget.GuiCheckbox;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** InputOutput: mutually exclusive Extract/Output checkboxes at (11,31/41). */
public class InputOutputView extends ModuleView {

    private final ModuleInputOutput m;
    private GuiCheckbox btnExtract, btnOutput;

    public InputOutputView(ModuleInputOutput module) {
        super(module);
        this.m = module;
    }

    @Override
    protected void init() {
        btnExtract = add(new GuiCheckbox(0, 0, 10, 10, "Extract", b -> toggle(), m.isExtract()), 11, 31);
        btnOutput = add(new GuiCheckbox(0, 0, 10, 10, "Output", b -> toggle(), !m.isExtract()), 11, 41);
    }

    /**
     * Either box flips the type: when isExtract is true, extract becomes false and connectorType
     * is set to 3.
     */
    private void toggle() {
        boolean extract = !m.isExtract();
        m.connectorType.set(extract ? 2 : 3);
    }

    @Override
    public void drawBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        btnExtract.setChecked(m.connectorType.get() == 2);
        btnOutput.setChecked(m.connectorType.get() == 3);
        SideSelectView.drawFrame(g, 7, 27, 72, 51);
    }
}
