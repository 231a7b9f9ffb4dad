/*
 * Draws a 16-pixel square button for the terminal's row setting: a double-headed vertical arrow
 * when auto is set, otherwise an outlined box holding one bar per row, capped at eight. Pressing
 * it runs the Runnable given to the constructor. The icon and tooltip come from final fields, so
 * showing a changed setting takes a new button.
 */
package com.calvelor.routerreborn.gui.craftgrid.beta;

import com.calvelor.routerreborn.gui.framework.client.GuiDraw;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

/**
 * Button for the terminal's row count: "Auto" (fill the screen) or a fixed number of rows.
 * Runs its action on press; the tooltip describes the current setting.
 */
public class TerminalSizeButton extends AbstractButton {
	private static final int BG = 0xFFADB6C1;
	private static final int BG_HOV = 0xFF7C95C0;
	private static final int LINE = 0xff333333;
	private static final int LINE_HOV = 0xff111111;

	private static final int ICON = 0xFF1E1E1E;
	private final boolean auto;
	private final int rows;
	private final Runnable onPress;

	public TerminalSizeButton(int x, int y, boolean auto, int rows, Runnable onPress) {
		super(x, y, 16, 16, Component.translatable("gui.routerreborn.terminal.size"));
		this.auto = auto;
		this.rows = rows;
		this.onPress = onPress;
		// The tooltip is the title line followed by the auto or fixed-row text, and both variants
		// take the row count as their argument.
		setTooltip(Tooltip.create(Component.translatable("gui.routerreborn.terminal.size").append("\n")
				.append(auto ? Component.translatable("gui.routerreborn.terminal.size.auto", rows) : Component.translatable("gui.routerreborn.terminal.size.rows", rows))));
	}

	@Override
	public void onPress(InputWithModifiers input) {
		onPress.run();
	}

	@Override
	protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		int x = getX(), y = getY();
		graphics.fill(x, y, x + 16, y + 16, isHovered() ? BG_HOV : BG);
		GuiDraw.thinOutline(graphics, x, y, 16, 16, isHovered() ? LINE_HOV : LINE);
		graphics.pose().pushMatrix();
		graphics.pose().translate(x + 2, y + 2);
		// The icon is drawn in 24 units at half scale, so it fills 12 pixels inside a 2-pixel
		// margin.
		graphics.pose().scale(0.5F, 0.5F);
		if (auto) {
			for (int i = 0; i < 6; i++) {
				// Upward arrowhead
				graphics.fill(11 - i, 1 + i, 13 + i, 2 + i, ICON);
				// Downward arrowhead
				graphics.fill(11 - i, 22 - i, 13 + i, 23 - i, ICON);
			}
			// Arrow shaft
			graphics.fill(11, 7, 13, 17, ICON);
		} else {
			// Outer border
			graphics.outline(0, 0, 24, 24, ICON);
			int count = Math.min(rows, 8);
			// For 3 rows, step is about 6.67, which puts the bars at 2, 9 and 15, each 6 units
			// tall. For 12 rows, count caps at 8 and step is 2.5, giving bars 2 units tall.
			float step = 20f / count;
			// Row bars, at most eight.
			for (int i = 0; i < count; i++) {
				int by = 2 + Math.round(i * step);
				// Math.max keeps each bar at least one unit tall when the rounded step is small.
				graphics.fill(3, by, 21, by + Math.max(1, Math.round(step) - 1), ICON);
			}
		}
		graphics.pose().popMatrix();
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
		defaultButtonNarrationText(output);
	}
}
