/*
 * Builds the input/output side module's controls and keeps them in step with the module's synced
 * values on every frame. init adds side buttons that store the chosen side's index in inOutSide, a
 * button that flips inOutMode between 1 and 0, a slot/side mode toggle and +1/-1 slot buttons.
 * drawBackground then reads slotMode, inOutMode, inOutSide and slot. Side buttons are enabled only
 * in side mode, and the slot buttons only in slot mode.
 */
package com.calvelor.routerreborn.gui.block.modules.client;

import com.calvelor.routerreborn.gui.block.modules.ModuleInOutSide;
import com.calvelor.routerreborn.gui.widget.FlatButton;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.Direction;

/** InputOutputSide: side buttons, extract/output button at (12,29), slot/side toggle at (96,45), +/- slot buttons at (78,29/61). */
public class InOutSideView extends SideSelectView {

    private final ModuleInOutSide m;
    private FlatButton inoutBtn, slotAddBtn, slotRemBtn;
    /**
     * The mode button only ever writes 0 or 1, so -2 makes the first drawBackground after init
     * apply the button's image and label.
     */
    private int shownMode = -2; // mode last applied to the extract/output button

    public InOutSideView(ModuleInOutSide module) {
        super(module);
        this.m = module;
    }

    @Override
    protected void init() {
        // init runs again when the view is rebuilt, and the new button starts with the Extract
        // label whatever the mode is, so the cache is reset.
        shownMode = -2; // rebuild => re-apply the button image and label
        addSideButtons(d -> m.inOutSide.set(d.get3DDataValue()));
        inoutBtn = add(new FlatButton(0, 0, 15, 15, 6, 0, "Extract", b ->
            m.inOutMode.set(m.inOutMode.get() == 1 ? 0 : 1)), 12, 29);
        add(new FlatButton(0, 0, 15, 15, 3, 0, "Slot/Side mode", b ->
            m.slotMode.set(!m.slotMode.get())), 96, 45);
        slotAddBtn = add(new FlatButton(0, 0, 15, 15, 4, 0, "+1", b -> changeSlot(1)), 78, 29);
        slotRemBtn = add(new FlatButton(0, 0, 15, 15, 5, 0, "-1", b -> changeSlot(-1)), 78, 61);
    }

    private void changeSlot(int delta) {
        // Clamps at zero, so slot 0 with -1 stays 0; drawBackground also disables the -1 button
        // once slot reaches 0.
        m.slot.set(Math.max(0, m.slot.get() + delta));
    }

    @Override
    public void drawBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        super.drawBackground(g, mouseX, mouseY, partialTick);
        drawFrame(g, 8, 27, 32, 66);
        boolean slotMode = m.slotMode.get();
        int mode = m.inOutMode.get();
        int s = m.inOutSide.get();
        // Side-mode actions only make sense with one of the six sides selected.
        updateSideButtons(!slotMode && s >= 0 && s <= 5 ? Direction.from3DDataValue(s) : null, !slotMode);
        slotAddBtn.setEnabled(slotMode);
        slotRemBtn.setEnabled(slotMode && m.slot.get() > 0);
        // The image and label are set only when the mode changes, not on every frame.
        if (mode != shownMode) {
            shownMode = mode;
            // The mode value is used directly as the image column, so modes 1 and 0 show different
            // icons.
            inoutBtn.setImageIndex(mode, 0);
            inoutBtn.setMessageString(mode == 1 ? "Extract" : "Output");
        }
        g.text(font(), "" + m.slot.get(), 82, 48, slotMode ? 0xFFFFFFFF : 0xFFA6A6A6, true);
    }
}
