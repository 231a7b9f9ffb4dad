/*
 * Shows a panel where the player picks a block face in a 3D preview and sets that face's mode,
 * auto flag and filter options. init builds the preview, one button for each allowed mode, three
 * checkboxes and the ghost grid. syncWidgets then copies the selected face's state into them; it
 * runs at the end of init, on every tick, on every background draw and after clicks that change
 * the selection or mode. ViewModel feeds the preview from the module and sends its clicks back,
 * while ModeButton and GhostGrid write their changes through the module. Faces are Direction 3D
 * data values, and a negative value means no face is selected.
 */
package com.calvelor.routerreborn.gui.block.modules.client;

import com.calvelor.routerreborn.gui.block.modules.ModuleSideConfig;
import com.calvelor.routerreborn.gui.framework.client.ModuleView;
import com.calvelor.routerreborn.gui.widget.GuiCheckbox;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Client side of {@link ModuleSideConfig}: a 3D block preview on the left for
 * selecting and cycling faces, and on the right a strip of mode buttons, the
 * filter-option checkboxes and the 3x3 ghost-slot grid.
 */
public class SideConfigView extends ModuleView {

    /**
     * The preview's top-left corner is placed here in init and the backdrop is drawn here in
     * drawBackground, so both stay aligned.
     */
    private static final int VIEW_X = 7;    // view coordinates (module-relative)
    private static final int VIEW_Y = 23;
    private static final int VIEW_SIZE = 56;
    /**
     * Left edge of the right-hand column, which holds the face label, the mode strip and the
     * checkboxes.
     */
    private static final int COL_X = 65;

    /**
     * Indexed by mode value 0 to 3; modeName masks with 3, so any int maps into range.
     */
    private static final String[] MODE_KEYS = { "none", "input", "output", "both" };

    private final ModuleSideConfig m;
    /**
     * Created once with the view rather than in init, so every preview that init builds gets this
     * same instance.
     */
    private final Block3DWidget.Orientation orientation = new Block3DWidget.Orientation();

    private GuiCheckbox auto;
    private GuiCheckbox whitelist;
    private GuiCheckbox matchComponents;
    private GhostGrid ghostGrid;
    /**
     * Indexed by mode; slots for disallowed modes stay null, so every loop over this array must
     * skip nulls.
     */
    private final ModeButton[] modeButtons = new ModeButton[4];

    public SideConfigView(ModuleSideConfig module) {
        super(module);
        this.m = module;
    }

    @Override
    protected void init() {
        add(new Block3DWidget(VIEW_SIZE, m.getTitle(), new ViewModel(), orientation), VIEW_X, VIEW_Y);

        // mode strip, in mode order (NONE / INPUT / OUTPUT / BOTH)
        int x = COL_X;
        // Buttons pack left to right, 11 pixels apart (10 wide plus a 1-pixel gap), and a skipped
        // mode leaves no hole. For example, if INPUT is disallowed, OUTPUT sits at COL_X + 11.
        for (int mode = 0; mode < 4; mode++) {
            if (!m.isModeAllowed(mode)) {
                continue;
            }
            modeButtons[mode] = add(new ModeButton(mode), x, 33);
            x += 11;
        }

        // Each callback reads the face that is selected at click time, not the one selected when
        // init ran.
        whitelist = add(new GuiCheckbox(0, 0, 48, 9, tr("whitelist").getString(),
                b -> m.setFilterOption(m.whitelist, m.getSelectedFace(), b.selected), false), COL_X, 46);
        matchComponents = add(new GuiCheckbox(0, 0, 48, 9, tr("match_components").getString(),
                b -> m.setFilterOption(m.matchComponents, m.getSelectedFace(), b.selected), false), COL_X, 55);
        auto = add(new GuiCheckbox(0, 0, 48, 9, tr("auto_pull").getString(),
                b -> m.setAuto(m.getSelectedFace(), b.selected), false), COL_X, 66);

        // The 54x54 grid holds a 3x3 block of 18-pixel cells.
        ghostGrid = add(new GhostGrid(), 115, 24);
        // Sync once so the first frame already shows the module's state.
        syncWidgets();
    }

    @Override
    public void tick() {
        syncWidgets();
    }

    private void syncWidgets() {
        if (auto == null) {
            return; // init hasn't run yet
        }
        int face = m.getSelectedFace();
        // With no face selected, mode is treated as 0 (NONE), which hides the auto checkbox below.
        int mode = face < 0 ? 0 : m.getMode(Direction.from3DDataValue(face));

        // The label follows the mode: 1 gives pull, 2 gives push, and any other value (3) gives
        // both.
        auto.visible = mode != 0 && m.showsAuto();
        if (auto.visible) {
            auto.setChecked(m.getAuto(face));
            auto.setMessageString(tr(mode == 1 ? "auto_pull" : mode == 2 ? "auto_push" : "auto_both").getString());
        }

        // Receives the raw face index, which may be negative when nothing is selected.
        boolean filter = m.isFilterShown(face);
        whitelist.visible = filter;
        matchComponents.visible = filter;
        ghostGrid.visible = filter;
        if (filter) {
            whitelist.setChecked(m.getFilterOption(m.whitelist, face));
            matchComponents.setChecked(m.getFilterOption(m.matchComponents, face));
        }

        // Mode buttons are inactive while no face is selected.
        for (ModeButton b : modeButtons) {
            if (b != null) {
                b.active = face >= 0;
            }
        }
    }

    @Override
    public void drawBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Resyncing here as well as on tick keeps each frame in line with the latest module state.
        syncWidgets();
        Block3DWidget.drawBackdrop(g, VIEW_X, VIEW_Y, VIEW_SIZE);
    }

    @Override
    public void drawForeground(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        Font font = font();
        Direction sel = m.getSelectedDirection();

        small(g, sel == null ? tr("no_face") : faceName(sel), COL_X, 24, 0.75f, 0xFF404040);

        // The notice appears only when a face is selected, that face's grid is hidden and the
        // module has filters. Its wording depends on whether INPUT mode is allowed.
        if (sel != null && !m.isFilterShown(sel.get3DDataValue()) && m.hasFilters()) {
            // wrapped notice in place of the hidden grid
            int y = 43;
            // Text wraps at 77 font units and is then drawn at 0.7 scale, about 54 pixels on
            // screen, which matches the grid width.
            for (FormattedCharSequence line : font.split(
                    tr(m.isModeAllowed(1) ? "no_filter" : "no_filter_output"), 77)) {
                small(g, line, 115, y, 0.7f, 0xFF707070);
                y += 7;
            }
        }
    }

    private void small(GuiGraphicsExtractor g, Component text, int x, int y, float scale, int color) {
        small(g, text.getVisualOrderText(), x, y, scale, color);
    }

    /**
     * Push and pop confine the translate and scale to this text. Translating before scaling keeps
     * x and y in unscaled coordinates.
     */
    private void small(GuiGraphicsExtractor g, FormattedCharSequence text, int x, int y, float scale, int color) {
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(scale, scale);
        g.text(font(), text, 0, 0, color, false);
        g.pose().popMatrix();
    }

    private Component faceName(Direction d) {
        return Block3DWidget.faceName(d, m.getBlockState());
    }

    private static Component tr(String key) {
        return Component.translatable("gui.routerreborn.sideconfig." + key);
    }

    private static Component modeName(int mode) {
        return tr("mode." + MODE_KEYS[mode & 3]);
    }

    /**
     * Each face i uses bits 2i and 2i+1, so six faces fill 12 bits. For example, mode 2 on face 1
     * contributes 2 << 2 = 8.
     */
    private int packedModes() {
        int modes = 0;
        for (Direction d : Direction.values()) {
            modes |= (m.getMode(d) & 3) << (d.get3DDataValue() * 2);
        }
        return modes;
    }

    /** Bridges the 3D widget to the module's config and face selection. */
    private class ViewModel implements Block3DWidget.Model {

        @Override public BlockState blockState() { return m.getBlockState(); }

        @Override public BlockState neighbour(Direction d) { return m.getNeighbour(d); }

        @Override public int packedModes() { return SideConfigView.this.packedModes(); }

        @Override public int selectedFace() { return m.getSelectedFace(); }

        @Override public List<Component> tooltip(Direction face) {
            return List.of(Component.translatable("gui.routerreborn.sideconfig.face",
                    faceName(face), modeName(m.getMode(face))));
        }

        /**
         * Returns false when the clicked face equals the current selection, including both being
         * null. Otherwise it selects the face (null clears the selection) and resyncs at once.
         */
        @Override public boolean leftClick(@Nullable Direction face) {
            if (face == m.getSelectedDirection()) {
                return false; // already selected
            }
            m.select(face);
            syncWidgets();
            return true;
        }

        /**
         * Steps the mode forward, or backward with shift. The widgets are not resynced here; the
         * next tick or draw picks up the change.
         */
        @Override public boolean rightClick(Direction face, boolean shift) {
            m.cycle(face, shift ? -1 : 1);
            return true;
        }
    }

    /** One mode swatch; the selected face's current mode gets a white border. */
    private class ModeButton extends AbstractWidget {
        private final int mode;

        ModeButton(int mode) {
            super(0, 0, 10, 10, modeName(mode));
            this.mode = mode;
            setTooltip(Tooltip.create(modeName(mode)));
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
            Direction sel = m.getSelectedDirection();
            boolean current = sel != null && m.getMode(sel) == mode;
            int x = getX();
            int y = getY();
            int w = getWidth();
            int h = getHeight();
            // NONE uses a fixed light grey; other modes take their colour from the block renderer.
            int rgb = mode == 0 ? 0xC6C6C6 : SideConfigBlockRenderer.modeRgb(mode);

            // Border is white for the face's current mode, dark when hovered and active, and mid
            // grey otherwise.
            g.fill(x, y, x + w, y + h, current ? 0xFFFFFFFF : isHovered() && active ? 0xFF202020 : 0xFF555555);
            // Alpha is ORed onto the rgb value: opaque when active, 0x60 translucent when
            // inactive.
            g.fill(x + 1, y + 1, x + w - 1, y + h - 1, (active ? 0xFF000000 : 0x60000000) | rgb);
            if (mode == 0) {
                // Two diagonals from 2 to w-3 stay inside the border; with w = 10 each diagonal is
                // 6 pixels.
                for (int i = 2; i < w - 2; i++) { // NONE: a small X
                    g.fill(x + i, y + i, x + i + 1, y + i + 1, 0xFF707070);
                    g.fill(x + w - 1 - i, y + i, x + w - i, y + i + 1, 0xFF707070);
                }
            }
        }

        @Override
        public void onClick(MouseButtonEvent event, boolean doubleClick) {
            Direction sel = m.getSelectedDirection();
            // Without a selection the click does nothing, and the button is inactive anyway.
            if (sel != null) {
                m.setMode(sel, mode);
                syncWidgets();
            }
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }

    /** The 3x3 ghost grid: a click sends the slot index, with the clear flag for button 3. */
    private class GhostGrid extends AbstractWidget {

        GhostGrid() {
            super(0, 0, 54, 54, Component.empty());
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        }

        @Override
        protected boolean isValidClickButton(MouseButtonInfo info) {
            // Only buttons 1 and 3 are accepted, so a left click (button 0) is ignored.
            return info.button() == 1 || info.button() == 3;
        }

        @Override
        public void onClick(MouseButtonEvent event, boolean doubleClick) {
            // Cells are 18 pixels; a click at a relative position of 40,20 gives col 2, row 1,
            // which is slot 5. The range check keeps the slot in 0 to 8.
            int col = (int) ((event.x() - getX()) / 18);
            int row = (int) ((event.y() - getY()) / 18);
            if (col < 0 || col > 2 || row < 0 || row > 2) {
                return;
            }
            // With button 3, slot 5 sends 5 | 16 = 21, and the slot stays in the low bits.
            boolean clear = event.button() == 3;
            // action 1 targets a ghost slot; bit 16 asks for it to be cleared
            m.sendAction(1, (row * 3 + col) | (clear ? 16 : 0));
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
        }
    }
}
