package com.calvelor.routerreborn.gui.craftgrid.beta;

import com.mojang.blaze3d.platform.InputConstants;
import com.calvelor.routerreborn.ClientConfig;
import com.calvelor.routerreborn.gui.framework.client.GuiDraw;
import com.calvelor.routerreborn.gui.widget.FlatButton;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;
import net.minecraft.client.gui.screens.recipebook.CraftingRecipeBookComponent;
import net.minecraft.client.gui.screens.recipebook.RecipeBookComponent;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Terminal crafting GUI.
 *
 * <p>Adds a scrollable view of the grid items (the
 * {@link ContainerGridBase#gridSlots GridSlots}), a search box that filters by the
 * item tooltip text, and a row-count mode driven by the terminal rows setting
 * (Auto, or a fixed number of rows).</p>
 *
 * <p>The item grid, its scrollbar, the search panel, the row button and the
 * click/scroll behaviour are handled here on top of {@link ContainerGridBase},
 * {@link GridItem} and {@link GridSlot}.</p>
 */
public class ScreenGridBase extends AbstractRecipeBookScreen<ContainerGridBase> {
	private static final int XSIZE = 178;
	private static final int YSIZE = 136;
	private static final int RAISED_FILL = 0xFFD2D2D2;
	private static final int SCROLL_X = 175, SCROLL_W = 7;
	/** Right-edge strip beside the scrollbar. */
	private static final int STRIP_W = 10;
	/** Row counts the terminal cycles through, in button order: Auto, 3, 4, 6, 8. */
	private static final int[] ROW_MODES = {0, 3, 4, 6, 8};
	/** Height of the tab strip above the panel. */
	private static final int TAB_H = 14;
	/** Search tab's left offset. */
	private static final int SEARCH_TAB_X = 8;
	/** Search field x offset; recomputed from the search label width in init. */
	private int searchFieldX = 48;
	/** Search field width. */
	private static final int SEARCH_FIELD_W = 90;
	/** Panel bottom edge, fixed; taller terminals move the top edge up instead. */
	private static final int PANEL_BOTTOM = 187;
	/** Screen height kept free of item rows when the row count is automatic. */
	private static final int BASE_HEIGHT = 160;

	private int rows = 4;
	/** Extra panel height beyond the 4-row base: 18 px per row past 4, pushing the panel top up. */
	private int extra = 0;

	private TerminalSizeButton btnRows;
	private final RecipeBookComponent<?> recipeBook;
	private boolean isScrolling;
	private EditBox searchField;
	private FlatButton btnClear;

	private boolean ignoreMouseUp;

	public ScreenGridBase(ContainerGridBase menu, Inventory inv, Component titleIn) {
		this(menu, (RecipeBookComponent<?>) new CraftingRecipeBookComponent(menu), inv, titleIn);
	}

	private ScreenGridBase(ContainerGridBase menu, RecipeBookComponent<?> recipeBook, Inventory inv, Component titleIn) {
		super(menu, recipeBook, inv, titleIn);
		this.recipeBook = recipeBook;
		menu.scrollTo(0.0F);
	}

	/** Panel top edge, screen-relative; moves up with the extra height. */
	private int panelTop() {
		return -31 - extra;
	}

	/** Panel height down to the fixed bottom edge. Grows when the top edge moves up. */
	private int panelHeight() {
		return PANEL_BOTTOM - panelTop();
	}

	/** Scrollbar y, screen-relative; moves with the panel top so it tracks the items view. */
	private int scrollY() {
		return -27 - extra;
	}

	private int trackHeight() {
		return 18 * rows - 2;
	}

	private static int rowMode() {
		try {
			return ClientConfig.TERMINAL_ROWS.get();
		} catch (IllegalStateException e) { // config not loaded yet
			return 0;
		}
	}

	private void cycleRows() {
		int mode = rowMode();
		int next = ROW_MODES[0];
		for (int i = 0; i < ROW_MODES.length; i++) {
			if (ROW_MODES[i] == mode) {
				next = ROW_MODES[(i + 1) % ROW_MODES.length];
				break;
			}
		}
		ClientConfig.TERMINAL_ROWS.set(next);
		ClientConfig.TERMINAL_ROWS.save();
		rebuildWidgets();
	}

	/** Top position that vertically centers the panel together with the tab strip above it. */
	private int computeTop() {
		return (height - (panelHeight() + TAB_H)) / 2 - (panelTop() - TAB_H);
	}

	@Override
	protected void init() {
		int mode = rowMode();
		rows = mode > 0 ? mode : Mth.clamp((height - BASE_HEIGHT - 10) / 18, 3, 12);
		extra = 18 * (rows - 4);
		if (menu.gridRows != rows) {
			menu.gridRows = rows;
			menu.addGridSlots();
		}

		super.init();
		topPos = computeTop();

		String oldSearch = searchField != null ? searchField.getValue() : "";
		searchFieldX = 12 + font.width(Component.translatable("gui.routerreborn.terminal.search")) + 6;
		searchField = new EditBox(font, leftPos + searchFieldX, topPos + panelTop() - 10, SEARCH_FIELD_W, 9, Component.translatable("itemGroup.search"));
		searchField.setMaxLength(50);
		searchField.setBordered(false);
		searchField.setTextColor(0xffffffff);
		searchField.setCanLoseFocus(true);
		searchField.setValue(oldSearch);
		searchField.setResponder(s -> updateSearch(true));
		addRenderableWidget(searchField);
		setFocused(searchField);

		btnClear = new FlatButton(leftPos + 85, topPos + 47, 7, 7, -1, 0, "X", b -> menu.clearCraftingGrid(minecraft.player));
		btnClear.allowTooltip(false);
		addRenderableWidget(btnClear);

		btnRows = new TerminalSizeButton(leftPos - 15, topPos + panelTop() + 7, mode == 0, rows, this::cycleRows);
		btnRows.visible = !recipeBook.isVisible();
		addRenderableWidget(btnRows);

		updateSearch(oldSearch.isEmpty());
	}

	@Override
	protected ScreenPosition getRecipeBookButtonPosition() {
		return new ScreenPosition(leftPos + 7, computeTop() + 66);
	}

	@Override
	protected void onRecipeBookButtonClick() {
		searchField.setX(leftPos + searchFieldX);
		btnClear.setX(leftPos + 85);
		if (btnRows != null) {
			btnRows.setX(leftPos - 15);
			btnRows.visible = !recipeBook.isVisible();
		}
	}

	@Override
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		super.extractBackground(graphics, mouseX, mouseY, partialTick);
		int L = leftPos;
		int T = topPos;
		int tabTop = T + panelTop() - TAB_H;
		int tabRight = searchFieldX + SEARCH_FIELD_W + 4;

		// Search tab above the items panel.
		raised(graphics, L + SEARCH_TAB_X, tabTop, tabRight - SEARCH_TAB_X, 16);
		// Left tab behind the row-size button, only while that button is shown.
		boolean leftTab = btnRows != null && btnRows.visible;
		if (leftTab) {
			raised(graphics, L - 18, T + panelTop() + 4, 24, 22);
		}

		// Main panel.
		raised(graphics, L + 4, T + panelTop(), 170, panelHeight());

		if (leftTab) {
			// Joins the left tab to the panel.
			graphics.fill(L + 3, T + panelTop() + 4, L + 5, T + panelTop() + 26, RAISED_FILL);
		}
		// Joins the search tab to the panel.
		graphics.fill(L + SEARCH_TAB_X, T + panelTop() - 1, L + tabRight, T + panelTop() + 1, RAISED_FILL);

		// Strip along the panel's right edge, beside the scrollbar; grows with the extra rows.
		int stripH = 78 + extra;
		raised(graphics, L + XSIZE - 4, T + panelTop(), STRIP_W, stripH);
		graphics.fill(L + XSIZE - 5, T + panelTop(), L + XSIZE - 3, T + panelTop() + stripH, RAISED_FILL);

		// Inset frame around the search field.
		GuiDraw.border3D(graphics, searchField.getX(), searchField.getY() - 2, searchField.getWidth(), searchField.getHeight() + 4, true, true);

		// Scrollbar track (inset well) and thumb.
		GuiDraw.border3D(graphics, L + SCROLL_X, T + scrollY(), SCROLL_W, trackHeight(), true, true);
		raised(graphics, L + SCROLL_X + 1, T + scrollY() + 1 + (int) ((trackHeight() - 15) * menu.currentScroll), SCROLL_W - 2, 13);

		// Recessed wells behind the menu slots; the result slot gets a larger one.
		for (Slot slot : menu.slots) {
			if (slot instanceof ResultSlot) {
				GuiDraw.border3D(graphics, L + slot.x - 4, T + slot.y - 4, 24, 24, true, true);
			} else {
				GuiDraw.border3D(graphics, L + slot.x, T + slot.y, 16, 16, true, true);
			}
		}

		// Wells behind the item grid slots.
		for (GridSlot slot : menu.gridSlots) {
			GuiDraw.border3D(graphics, L + slot.x, T + slot.y, 16, 16, true, true);
		}
	}

	/** Flat fill with a raised bevel. */
	private static void raised(GuiGraphicsExtractor graphics, int x, int y, int w, int h) {
		graphics.fill(x, y, x + w, y + h, RAISED_FILL);
		GuiDraw.border3D(graphics, x, y, w, h, false, false);
	}

	@Override
	protected void extractLabels(GuiGraphicsExtractor graphics, int xm, int ym) {
		graphics.text(font, Component.translatable("container.crafting"), 120, 50, 0xFF404040, false);
		graphics.text(font, Component.translatable("container.inventory"), 9, 103, 0xFF404040, false);
		graphics.text(font, Component.translatable("gui.routerreborn.terminal.search"), 12, panelTop() - 10, 0xFF404040, false);
	}

	@Override
	protected void extractSlots(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		super.extractSlots(graphics, mouseX, mouseY);
		for (GridSlot slot : menu.gridSlots) {
			if (slot.isValid()) {
				extractGridSlot(graphics, slot, mouseX, mouseY);
			}
		}
	}

	private void extractGridSlot(GuiGraphicsExtractor graphics, GridSlot slot, int mouseX, int mouseY) {
		ItemStack stack = slot.getStack();
		if (stack.isEmpty()) {
			return;
		}
		int x = slot.x;
		int y = slot.y;

		graphics.item(stack, x, y);
		// Empty count text; the count is drawn scaled below
		graphics.itemDecorations(font, stack, x, y, "");

		String s = String.valueOf(stack.getCount());
		if (!minecraft.hasShiftDown()) {
			if (stack.getCount() > 1000000) {
				s = stack.getCount() / 1000000 + "M";
			} else if (stack.getCount() > 10000) {
				s = stack.getCount() / 1000 + "k";
			}
		}
		graphics.pose().pushMatrix();
		graphics.pose().translate(x + 16, y + 12);
		graphics.pose().scale(0.5F, 0.5F);
		graphics.text(font, s, -font.width(s), 0, 0xffffffff, true);
		graphics.pose().popMatrix();

		if (isGridSlotHovered(slot, mouseX, mouseY)) {
			graphics.fill(x, y, x + 16, y + 16, 0x80ffffff);
		}
	}

	@Override
	protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		super.extractTooltip(graphics, mouseX, mouseY);
		if (!menu.getCarried().isEmpty()) {
			return;
		}
		GridSlot slot = getGridSlotAt(mouseX, mouseY);
		if (slot != null && slot.isValid()) {
			ItemStack stack = slot.getStack();
			if (!stack.isEmpty()) {
				graphics.setTooltipForNextFrame(font, getTooltipFromContainerItem(stack), stack.getTooltipImage(), stack, mouseX, mouseY);
			}
		}
	}

	private boolean isGridSlotHovered(GridSlot slot, double mouseX, double mouseY) {
		return isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY);
	}

	private GridSlot getGridSlotAt(double mouseX, double mouseY) {
		for (GridSlot slot : menu.gridSlots) {
			if (isGridSlotHovered(slot, mouseX, mouseY)) {
				return slot;
			}
		}
		return null;
	}

	/** Rebuilds the filtered, sorted view ({@link ContainerGridBase#gridItemsView}) from all
	 * grid items, matched against the search text. */
	private void updateSearch(boolean resetScroll) {
		menu.gridItemsView.clear();
		menu.gridItemsView.addAll(menu.gridItems);

		String text = searchField == null ? "" : searchField.getValue();
		Iterator<GridItem> itr = menu.gridItemsView.iterator();
		if (!text.isEmpty()) {
			// Match against every tooltip line, formatting stripped.
			String search = text.toLowerCase(Locale.ROOT);
			while (itr.hasNext()) {
				ItemStack stack = itr.next().getStack();
				boolean matches = false;
				if (!stack.isEmpty()) {
					for (Component line : getTooltipFromContainerItem(stack)) {
						String plain = ChatFormatting.stripFormatting(line.getString());
						if (plain != null && plain.toLowerCase(Locale.ROOT).contains(search)) {
							matches = true;
							break;
						}
					}
				}
				if (!matches) {
					itr.remove();
				}
			}
		} else {
			// Without a search, only empty stacks are dropped.
			while (itr.hasNext()) {
				if (itr.next().getStack().isEmpty()) {
					itr.remove();
				}
			}
		}
		// Biggest stacks first.
		menu.gridItemsView.sort(Comparator.comparingInt((GridItem item) -> item.getStack().getCount()).reversed());

		if (resetScroll) { // new search: back to the top
			menu.currentScroll = 0.0F;
			menu.scrollTo(0.0F);
		} else {
			// Keep the current scroll position.
			menu.scrollTo(menu.currentScroll);
		}
	}

	@Override
	public void containerTick() {
		super.containerTick();
		if (menu.isDirty()) {
			updateSearch(false);
			minecraft.player.getInventory().setChanged();
		}
	}

	@Override
	public boolean charTyped(CharacterEvent event) {
		if (searchField.isFocused() && searchField.charTyped(event)) {
			return true;
		}
		return super.charTyped(event);
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (searchField.isFocused()) {
			boolean pressingNumber = InputConstants.getKey(event).getNumericKeyValue().isPresent();
			if (pressingNumber && hoveredSlot != null && hoveredSlot.hasItem() && checkHotbarKeyPressed(event)) {
				return true;
			}
			if (searchField.keyPressed(event)) {
				return true;
			}
			if (searchField.capturesInput() && !event.isEscape()) {
				return true;
			}
		}
		return super.keyPressed(event);
	}

	/** Also reports input as captured while the search field takes it. */
	@Override
	public boolean isInputCaptured() {
		return super.isInputCaptured() || searchField.capturesInput();
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		double mouseX = event.x();
		double mouseY = event.y();
		int button = event.button() == 0 ? 0 : event.button() == 1 ? 1 : -1;

		if (!recipeBook.isVisible() || width >= 379) { // item grid only when the recipe book is closed or the screen is wide
			if (button == 0 && isScrollBarHit(mouseX, mouseY)) {
				isScrolling = needsScrollBars();
				return true;
			}
			if (button == 0 || button == 1) {
				GridSlot slot = getGridSlotAt(mouseX, mouseY);
				if (slot != null) {
					menu.GridItemClick(slot.getGridItem(), event.hasShiftDown() ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP, minecraft.player, button);
					ignoreMouseUp = true;
					return true;
				}
			}
		}

		return super.mouseClicked(event, doubleClick);
	}

	/**
	 * Swallows the release that follows a grid click.
	 */
	@Override
	public boolean mouseReleased(MouseButtonEvent event) {
		if (event.button() == 0) {
			isScrolling = false;
		}

		if (ignoreMouseUp) {
			ignoreMouseUp = false;
			return true;
		}

		return super.mouseReleased(event);
	}

	private boolean needsScrollBars() {
		return menu.canScroll();
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		if (!needsScrollBars()) {
			return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
		}

		int scrollSteps = ((menu.gridItemsView.size() + 9 - 1) / 9) - menu.gridRows;
		if (scrollSteps <= 0) {
			return false;
		}

		menu.currentScroll = Mth.clamp((float) (menu.currentScroll - scrollY / scrollSteps), 0.0F, 1.0F);
		menu.scrollTo(menu.currentScroll);
		return true;
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
		if (isScrolling) {
			int top = topPos + scrollY();
			int bottom = top + 18 * rows;
			menu.currentScroll = Mth.clamp(((float) event.y() - top - 7.5f) / (bottom - top - 15.f), 0.0F, 1.0F);
			menu.scrollTo(menu.currentScroll);
			return true;
		} else {
			return super.mouseDragged(event, dx, dy);
		}
	}

	@Override
	protected void slotClicked(Slot slot, int slotId, int buttonNum, ContainerInput containerInput) {
		searchField.moveCursorToEnd(false);
		searchField.setHighlightPos(0);
		super.slotClicked(slot, slotId, buttonNum, containerInput);
	}

	protected boolean isScrollBarHit(double x, double y) {
		int left = leftPos + SCROLL_X;
		int top = topPos + scrollY();
		int right = left + SCROLL_W + 2;
		int bottom = top + 18 * rows;
		return x >= left && y >= top && x < right && y < bottom;
	}

	// Outside means beyond the panel, its tabs and the right strip, and outside the recipe book
	@Override
	protected boolean hasClickedOutside(double mouseX, double mouseY, int guiLeftIn, int guiTopIn) {
		double left = btnRows != null && btnRows.visible ? -18 : 4;
		double top = panelTop() - TAB_H;
		double right = XSIZE - 4 + STRIP_W;
		double bottom = panelTop() + panelHeight();
		double rx = mouseX - guiLeftIn, ry = mouseY - guiTopIn;
		boolean outside = rx < left || ry < top || rx >= right || ry >= bottom;
		return outside && recipeBook.hasClickedOutside(mouseX, mouseY, leftPos, topPos + panelTop(), XSIZE, panelHeight());
	}
}
