/*
 * Shows the loaded manual as a two-page book spread and moves between three levels: the home
 * index, a chapter's entry list, and one entry. Whenever the location changes, rebuild() flattens
 * it into a list of Page lambdas. Each frame draws the two pages of the current spread, and while
 * drawing, the buttons, rows and hovered recipe slots register Hit boxes that the next click is
 * tested against. The location and history are static, so they outlast the screen, while content
 * is loaded once per screen instance on its first init. The wheel, arrow keys and page keys turn
 * spreads; backspace or right-click go back.
 */
package com.calvelor.routerreborn.client.manual;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The manual: a three-level document — index → chapter → entry — drawn on the
 * book texture's page backgrounds, the way in-game books are. Pages are
 * flattened up front, so a list that does not fit simply continues on the
 * next page and long text splits at line granularity.
 *
 * Type: *words* between asterisks render bold in the key colour —
 * inline headings for names the player will see in GUIs.
 */
public class ManualScreen extends Screen {

    // The book.png atlas: the spread at the top-left; below it, at v 184, the
    // buttons (v 196 when hovered), the slot, the arrow and the furnace flame.
    private static final Identifier BOOK =
            Identifier.fromNamespaceAndPath("routerreborn", "textures/gui/manual/book.png");
    /**
     * These are the atlas dimensions, passed to every blit from BOOK so the u and v offsets map to
     * pixels.
     */
    private static final int TEX_W = 512;
    private static final int TEX_H = 256;
    /**
     * Size of the spread as drawn; init centres it on the screen.
     */
    private static final int W = 288;
    private static final int H = 180;
    private static final int PAGE_W = 116;
    /**
     * Page content runs from TOP to BOTTOM, giving 144 px: 14 lines of LINE on a page with no
     * heading.
     */
    private static final int TOP = 14;
    private static final int BOTTOM = 158;
    private static final int LINE = 10;
    /**
     * The left offsets of the left and right page. 152 - 20 leaves a 16 px gutter beyond each
     * page's PAGE_W.
     */
    private static final int[] PAGE_X = {20, 152};

    // Ink colours on the parchment.
    private static final int TEXT = 0xFF3A2C1C;
    private static final int TITLE = 0xFF5C1A1A;
    private static final int DIM = 0xFF8C7B62;
    private static final int KEY = 0xFF1F4E8C;
    /**
     * The alpha of 0x30 keeps the parchment visible under a hovered row.
     */
    private static final int HILITE = 0x30905A20;

    /** Persists across opens within a session. */
    private record Place(String chapter, String entry, int spread) {}

    /**
     * Screen-space click box, inclusive at its left and top edges and exclusive at its right and
     * bottom edges.
     */
    private record Hit(int x, int y, int w, int h, Runnable action) {
        boolean in(double mx, double my) {
            return mx >= x && mx < x + w && my >= y && my < y + h;
        }
    }

    /** One index row: an icon and a line. Which page it lands on is decided
     *  later. */
    private record Row(ItemStack icon, String text, Runnable action) {}

    /**
     * Draws one page with its top-left at x, y (top + TOP). It gets the mouse position for hover
     * effects and hit registration.
     */
    @FunctionalInterface
    private interface Page {
        void draw(GuiGraphicsExtractor g, int x, int y, int mx, int my);
    }

    /**
     * Static, so reopening the manual returns to the same chapter, entry and spread. The spread is
     * the index of a pair of pages.
     */
    private static Place place = new Place("", "", 0);
    /**
     * go() pushes the place it leaves; back() pops it before falling back to the parent level.
     */
    private static final Deque<Place> history = new ArrayDeque<>();

    /**
     * Stays null until the first init; later inits reuse it.
     */
    private ManualContent content;
    private ManualContent.@Nullable Entry shown; // the entry on display; its items do not link back to it
    /**
     * Two pages per spread: page index = spread * 2 + side.
     */
    private List<Page> pages = List.of();
    /**
     * Top-left corner of the spread in screen coordinates, recomputed on every init.
     */
    private int left, top;
    /**
     * Rebuilt during each render pass, so clicks test the boxes of the last frame drawn.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Set by slot() while pages draw, and shown once all drawing is done.
     */
    private ItemStack tooltip = ItemStack.EMPTY;

    public static void open() {
        Minecraft.getInstance().gui.setScreen(new ManualScreen());
    }

    private ManualScreen() {
        super(Component.translatable("item.routerreborn.manual"));
    }

    @Override
    protected void init() {
        // init also runs on resize; only the layout and the pages are recomputed then.
        if (content == null) {
            content = ManualContent.load();
        }
        // For example, a width of 480 gives (480 - 288) / 2 = 96.
        left = (width - W) / 2;
        top = (height - H) / 2;
        rebuild();
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void rebuild() {
        // The stored ids are resolved again on every rebuild. An id that no longer matches gives
        // null, so the page falls back to the chapter list or to home.
        var e = place.entry().isEmpty() ? null : content.entry(place.entry());
        var c = place.chapter().isEmpty() ? null : content.chapter(place.chapter());
        shown = e;
        if (e != null) {
            pages = entryPages(e);
        } else if (c != null) {
            pages = listPages(c.title(),
                    c.entries().stream().map(x -> new Row(x.icon(), x.title(), () -> go(c, x))).toList());
        } else {
            pages = homePages();
        }
        // For example, 5 pages give (5 + 1) / 2 = 3 spreads, and no pages still give 1. The clamp
        // keeps a restored spread in range after the page count shrinks.
        int spreads = Math.max(1, (pages.size() + 1) / 2);
        if (place.spread() >= spreads) {
            place = new Place(place.chapter(), place.entry(), spreads - 1);
        }
    }

    private void go(Place to) {
        // Pushing the whole Place lets back() return to the exact spread that was open.
        history.push(place);
        place = to;
        rebuild();
        pageSound();
    }

    private void go(ManualContent.@Nullable Chapter c, ManualContent.Entry e) {
        // An entry found in no chapter is stored with an empty chapter id. rebuild() still finds
        // the entry by its own id.
        go(new Place(c == null ? "" : c.id(), e.id(), 0));
    }

    /**
     * Returns to the history first. With the history empty it moves up one level: from an entry to
     * its chapter list, then from a chapter to home. At home it does nothing and plays no sound.
     */
    private void back() {
        if (!history.isEmpty()) {
            place = history.pop();
        } else if (!place.entry().isEmpty()) {
            place = new Place(place.chapter(), "", 0);
        } else if (!place.chapter().isEmpty()) {
            place = new Place("", "", 0);
        } else {
            return;
        }
        rebuild();
        pageSound();
    }

    private boolean canGoBack() {
        return !history.isEmpty() || !place.chapter().isEmpty() || !place.entry().isEmpty();
    }

    private void turn(int by) {
        int to = place.spread() + by;
        // The left page of the target spread must exist. With 3 pages, spread 1 (page index 2) is
        // allowed and spread 2 (page index 4) is refused. Only the spread changes; the pages are
        // not rebuilt.
        if (to < 0 || to * 2 >= pages.size()) {
            return;
        }
        place = new Place(place.chapter(), place.entry(), to);
        pageSound();
    }

    private void pageSound() {
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0F));
    }

    // ── pages ────────────────────────────────────────────────────────────

    private List<Page> homePages() {
        List<Page> out = new ArrayList<>();
        // The intro is wrapped once, when the pages are built, not on every frame.
        var intro = font.split(markup(content.intro), PAGE_W);
        out.add((g, x, y, mx, my) -> {
            // Title at 1.5x, centred.
            g.pose().pushMatrix();
            // Translating to the page centre before scaling lets -width / 2 centre the title in
            // scaled units.
            g.pose().translate(x + PAGE_W / 2f, y + 4);
            g.pose().scale(1.5f, 1.5f);
            g.text(font, content.title, -font.width(content.title) / 2, 0, TITLE, false);
            g.pose().popMatrix();
            g.text(font, content.subtitle, x + (PAGE_W - font.width(content.subtitle)) / 2, y + 20, DIM, false);
            g.fill(x + 10, y + 32, x + PAGE_W - 10, y + 33, DIM);

            int ty = y + 40;
            for (var line : intro) {
                // Intro lines that would pass the page bottom are dropped, not carried onto
                // another page.
                if (ty > top + BOTTOM - LINE) {
                    break;
                }
                g.text(font, line, x, ty, TEXT, false);
                ty += LINE;
            }
        });
        // The contents list starts on the page after the intro, so the first spread shows the
        // intro on the left and the first contents page on the right.
        out.addAll(listPages("Contents", content.chapters.stream()
                .map(c -> new Row(c.icon(), c.title(), () -> go(new Place(c.id(), "", 0))))
                .toList()));
        return out;
    }

    private List<Page> listPages(String heading, List<Row> rows) {
        List<Page> out = new ArrayList<>();
        int at = 0;
        // The do/while makes at least one page, so the heading shows even when there are no rows.
        do {
            boolean first = out.isEmpty();
            // The first page reserves ITEM_HEADER for its heading: (158 - 14 - 24) / 18 = 6 rows.
            // Later pages fit 144 / 18 = 8 rows.
            int y0 = first ? ITEM_HEADER : 0;
            int n = (BOTTOM - TOP - y0) / ROW_H;
            var part = rows.subList(at, Math.min(rows.size(), at + n));
            at += part.size();
            out.add((g, x, y, mx, my) -> {
                if (first) {
                    heading(g, ItemStack.EMPTY, heading, x, y);
                }
                int ry = y + y0;
                for (Row r : part) {
                    row(g, r, x, ry, mx, my);
                    ry += ROW_H;
                }
            });
        } while (at < rows.size());
        return out;
    }

    private List<Page> entryPages(ManualContent.Entry e) {
        List<Page> out = new ArrayList<>();
        for (ManualContent.Block b : e.blocks()) {
            // Each block is wrapped on its own, and its lines may run across several pages.
            var lines = font.split(markup(b.text()), PAGE_W);
            int at = 0;
            boolean first = true;
            do {
                // Only the entry's very first page carries the icon heading.
                boolean header = out.isEmpty();
                int y = header ? ITEM_HEADER : 0;
                // Heading, picture and first text lines are one unit.
                String title = first ? b.title() : "";
                int titleY = y;
                if (!title.isEmpty()) {
                    // 13 px is reserved for the bold block title.
                    y += 13;
                }
                // The picture appears only on a block's first page. If a block has both a recipe
                // and an image, visual() draws only the recipe.
                var visual = first && (b.recipe() != null || b.image() != null) ? b : null;
                int visualY = y;
                if (visual != null) {
                    y += visualHeight(visual) + 4;
                }
                // Continuation pages carry no heading, so trim the blank line
                // split() emits between paragraphs — otherwise it lands by
                // itself at the top of a page.
                while (!first && at < lines.size() && font.width(lines.get(at)) == 0) {
                    at++;
                }
                // Worked example: heading 24 + title 13 + recipe 66 + 4 = 107 px, so (144 - 107) /
                // 10 = 3 lines fit. The floor of 1 guarantees progress when nothing fits, so the
                // loop always ends, and the do/while gives every block at least one page.
                int n = Math.max(1, (BOTTOM - TOP - y) / LINE);
                var part = lines.subList(at, Math.min(lines.size(), at + n));
                at += part.size();
                int textY = y;
                // py is the page's top. titleY, visualY and textY are fixed offsets captured when
                // the page is built.
                out.add((g, x, py, mx, my) -> {
                    if (header) {
                        heading(g, e.icon(), e.title(), x, py);
                    }
                    if (!title.isEmpty()) {
                        g.text(font, Component.literal(title).withStyle(s -> s.withBold(true)), x, py + titleY, TITLE, false);
                    }
                    if (visual != null) {
                        visual(g, visual, x, py + visualY, mx, my);
                    }
                    int ly = py + textY;
                    for (var line : part) {
                        g.text(font, line, x, ly, TEXT, false);
                        ly += LINE;
                    }
                });
                // Later passes for the same block are continuation pages: no title, no picture,
                // and leading blank lines skipped.
                first = false;
            } while (at < lines.size());
        }
        // An entry with no blocks still gets a single page showing its heading.
        if (out.isEmpty()) {
            out.add((g, x, y, mx, my) -> heading(g, e.icon(), e.title(), x, y));
        }
        return out;
    }

    // ── drawing ──────────────────────────────────────────────────────────

    private static final int ITEM_HEADER = 24;
    /**
     * Covers the label row and the 3×18 grid drawn 10 px below it.
     */
    private static final int RECIPE_H = 66;
    private static final int ROW_H = 18;

    private int visualHeight(ManualContent.Block b) {
        // Images are drawn at half their texture size, so a 70 px texture reserves 35 px.
        return b.recipe() != null ? RECIPE_H : b.imageH() / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partialTick) {
        // Every draw call below registers its hits and its tooltip afresh.
        hits.clear();
        tooltip = ItemStack.EMPTY;

        g.blit(RenderPipelines.GUI_TEXTURED, BOOK, left, top, 0, 0, W, H, TEX_W, TEX_H);

        for (int s = 0; s < 2; s++) {
            // For example, spread 1 draws pages 2 and 3.
            int i = place.spread() * 2 + s;
            if (i >= pages.size()) {
                break; // right page blank on an odd-length spread
            }
            int x = left + PAGE_X[s];
            pages.get(i).draw(g, x, top + TOP, mx, my);
            // Page numbers, except on the first page of a single spread.
            if (pages.size() > 2 || i > 0) {
                String num = String.valueOf(i + 1);
                g.text(font, num, x + (PAGE_W - font.width(num)) / 2, top + H - 18, DIM, false);
            }
        }

        if (place.spread() > 0) {
            // Each button picks its sprite by its u offset along the button row of the atlas.
            button(g, 20, 18, left + 20, top + H - 19, mx, my, () -> turn(-1));
        }
        // Uses the same test as turn(1), so this button appears only when that turn would succeed.
        if ((place.spread() + 1) * 2 < pages.size()) {
            button(g, 0, 18, left + W - 38, top + H - 19, mx, my, () -> turn(1));
        }
        if (canGoBack()) {
            button(g, 40, 14, left + W / 2 - 7, top + H - 19, mx, my, this::back);
        }

        if (!tooltip.isEmpty()) {
            g.setTooltipForNextFrame(font, tooltip, mx, my);
        }
    }

    private void button(GuiGraphicsExtractor g, int u, int w, int x, int y, int mx, int my, Runnable action) {
        // The hover test uses the same rectangle as the Hit, so the highlight and the click area
        // match.
        boolean over = mx >= x && mx < x + w && my >= y && my < y + 10;
        g.blit(RenderPipelines.GUI_TEXTURED, BOOK, x, y, u, over ? 196 : 184, w, 10, TEX_W, TEX_H);
        hits.add(new Hit(x, y, w, 10, action));
    }

    /**
     * Text starts 20 px right of the 16 px icon when there is one, and wraps to the width that
     * remains. The rule at y + 19 lies inside ITEM_HEADER's 24 px.
     */
    private void heading(GuiGraphicsExtractor g, ItemStack icon, String text, int x, int y) {
        int tx = x;
        if (!icon.isEmpty()) {
            g.item(icon, x, y);
            tx += 20;
        }
        // Only the first wrapped line is drawn above the rule.
        var t = font.split(Component.literal(text).withStyle(s -> s.withBold(true)),
                x + PAGE_W - tx);
        if (!t.isEmpty()) {
            g.text(font, t.get(0), tx, y + 4, TITLE, false);
        }
        g.fill(x, y + 19, x + PAGE_W, y + 20, DIM);
    }

    private void row(GuiGraphicsExtractor g, Row r, int x, int y, int mx, int my) {
        // The hover area reaches 2 px past each page edge, matching the Hit added below.
        boolean over = mx >= x - 2 && mx < x + PAGE_W + 2 && my >= y && my < y + ROW_H;
        if (over) {
            g.fill(x - 2, y, x + PAGE_W + 2, y + ROW_H, HILITE);
        }
        g.item(r.icon(), x, y + 1);
        // The label is cut to fit the page width minus the icon's column.
        g.text(font, font.plainSubstrByWidth(r.text(), PAGE_W - 22), x + 20, y + 5, over ? KEY : TEXT, false);
        hits.add(new Hit(x - 2, y, PAGE_W + 4, ROW_H, r.action()));
    }

    private void visual(GuiGraphicsExtractor g, ManualContent.Block b, int x, int y, int mx, int my) {
        if (b.recipe() != null) {
            recipe(g, b.recipe(), x, y, mx, my);
            return;
        }
        // For example, a 70 px wide image becomes w = 35, centred at x + (116 - 35) / 2 = x + 40.
        int w = b.imageW() / 2;
        int h = b.imageH() / 2;
        // Passing the full texture size as both the region and the texture dimensions scales the
        // whole image into w×h.
        g.blit(RenderPipelines.GUI_TEXTURED, b.image(), x + (PAGE_W - w) / 2, y, 0, 0, w, h, b.imageW(), b.imageH(),
                b.imageW(), b.imageH());
    }

    /** A vanilla-style recipe face: a 3x3 grid, or a furnace input with its
     *  flame, then the result. Several recipes rotate every three seconds;
     *  ingredient choices cycle every second. */
    private void recipe(GuiGraphicsExtractor g, Item item, int x, int y, int mx, int my) {
        var rs = ManualRecipes.of(item);
        // One clock drives both the recipe rotation and the ingredient cycling, so every slot
        // changes in step.
        long sec = System.currentTimeMillis() / 1000;
        int gx = x + 9;
        int gy = y + 10;

        if (rs.isEmpty()) {
            g.text(font, "No recipe", x, y, DIM, false);
            // With no known recipe, the item itself is still shown in the result slot.
            slot(g, new ItemStack(item), gx + 81, gy + 18, mx, my);
            return;
        }
        // For example, with 2 recipes, sec / 3 % 2 switches between them every 3 seconds.
        var r = rs.get((int) (sec / 3 % rs.size()));
        String label = switch (r.kind()) {
            case 1 -> "Crafting (any order)";
            case 2 -> "Furnace";
            case 3 -> "Blast Furnace";
            default -> "Crafting";
        };
        if (rs.size() > 1) {
            label += "  " + (rs.indexOf(r) + 1) + "/" + rs.size();
        }
        g.text(font, label, x, y, DIM, false);

        // Kinds up to 1 use the grid. Any other kind uses the one-input face, even if it is
        // labelled Crafting.
        if (r.kind() <= 1) {
            for (int i = 0; i < 9; i++) {
                // All 9 cell backgrounds are drawn whatever the recipe's width.
                g.blit(RenderPipelines.GUI_TEXTURED, BOOK, gx + i % 3 * 18, gy + i / 3 * 18, 60, 184, 18, 18, TEX_W, TEX_H);
            }
            for (int i = 0; i < r.slots().size(); i++) {
                // Slots are placed row by row using the recipe's width. For example, with width 2,
                // slot 3 goes to column 1, row 1.
                slot(g, choice(r.slots().get(i), sec), gx + i % r.width() * 18, gy + i / r.width() * 18, mx, my);
            }
            g.blit(RenderPipelines.GUI_TEXTURED, BOOK, gx + 57, gy + 20, 80, 184, 22, 15, TEX_W, TEX_H);
        } else {
            // Furnace face: one input with the flame below it.
            g.blit(RenderPipelines.GUI_TEXTURED, BOOK, gx + 18, gy + 4, 60, 184, 18, 18, TEX_W, TEX_H);
            // The one-input face reads only the first slot.
            slot(g, choice(r.slots().get(0), sec), gx + 18, gy + 4, mx, my);
            g.blit(RenderPipelines.GUI_TEXTURED, BOOK, gx + 20, gy + 25, 104, 184, 14, 14, TEX_W, TEX_H);
            g.blit(RenderPipelines.GUI_TEXTURED, BOOK, gx + 57, gy + 20, 80, 184, 22, 15, TEX_W, TEX_H);
        }
        // The result sits in the middle row, to the right of the arrow.
        g.blit(RenderPipelines.GUI_TEXTURED, BOOK, gx + 81, gy + 18, 60, 184, 18, 18, TEX_W, TEX_H);
        slot(g, r.result(), gx + 81, gy + 18, mx, my);
    }

    private static ItemStack choice(List<Item> items, long sec) {
        // For example, with 4 choices, sec % 4 shows a new one each second. An empty list gives an
        // empty stack, which slot() skips.
        return items.isEmpty() ? ItemStack.EMPTY : new ItemStack(items.get((int) (sec % items.size())));
    }

    private void slot(GuiGraphicsExtractor g, ItemStack stack, int x, int y, int mx, int my) {
        // Empty stacks get no drawing, no tooltip and no hit.
        if (stack.isEmpty()) {
            return;
        }
        g.item(stack, x + 1, y + 1);
        g.itemDecorations(font, stack, x + 1, y + 1);
        if (mx >= x && mx < x + 18 && my >= y && my < y + 18) {
            g.fill(x + 1, y + 1, x + 17, y + 17, 0x60FFFFFF);
            tooltip = stack;
            var e = content.entryFor(stack.getItem());
            // The link Hit is registered only while the slot is hovered, which is where a click on
            // it lands.
            if (e != null && e != shown) {
                hits.add(new Hit(x, y, 18, 18, () -> go(content.chapterOf(e), e)));
            }
        }
    }

    /** *inline heading* → styled span. Words split at the span, so the
     *  font wraps the marked text naturally. */
    private static Component markup(String text) {
        MutableComponent out = Component.empty();
        // The mask drops KEY's alpha byte, leaving only the RGB colour.
        Style key = Style.EMPTY.withBold(true).withColor(KEY & 0xFFFFFF);
        boolean on = false;
        int from = 0;
        // Running to length inclusive flushes the final span. For example, "Open *Router* GUI"
        // yields "Open ", a bold "Router", then " GUI". A pair of adjacent asterisks adds no span
        // but toggles twice.
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || text.charAt(i) == '*') {
                if (i > from) {
                    out.append(Component.literal(text.substring(from, i)).withStyle(on ? key : Style.EMPTY));
                }
                on = !on;
                from = i + 1;
            }
        }
        return out;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 0) {
            // Hits are tested in the order they were registered: page content first, then the
            // buttons. The first match wins.
            for (Hit h : List.copyOf(hits)) {
                if (h.in(event.x(), event.y())) {
                    h.action().run();
                    return true;
                }
            }
        }
        // Right-click goes back only when there is somewhere to go; otherwise the click falls
        // through to super.
        if (event.button() == 1 && canGoBack()) {
            back();
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        if (scrollY != 0) {
            // Wheel up turns back a spread. The scroll is consumed even when no turn happens.
            turn(scrollY > 0 ? -1 : 1);
        }
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        switch (event.key()) {
            // Backspace at home with no history calls back(), which does nothing, and the key
            // still counts as handled.
            case InputConstants.KEY_BACKSPACE -> back();
            case InputConstants.KEY_PAGEUP, InputConstants.KEY_LEFT -> turn(-1);
            case InputConstants.KEY_PAGEDOWN, InputConstants.KEY_RIGHT -> turn(1);
            default -> {
                return super.keyPressed(event);
            }
        }
        return true;
    }
}
