// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * A one-line text field: typed characters are inserted at the cursor (replacing the selection),
 * Backspace/Delete remove, arrows/Home/End move the cursor (with Shift: extend the selection),
 * Ctrl+A selects all. The value never exceeds the max length; every change goes to the responder.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private int highlightPos;
    private boolean bordered = true;
    private boolean canLoseFocus = true;
    private int textColor = 0xFFE0E0E0;
    private @Nullable Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    // ---- value

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
        setHighlightPos(cursorPos);
        onValueChange(value);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            onValueChange(value);
        }
    }

    public void setResponder(@Nullable Consumer<String> responder) {
        this.responder = responder;
    }

    private void onValueChange(String newValue) {
        if (responder != null) {
            responder.accept(newValue);
        }
    }

    /** Replaces the selection with {@code text}, cut to what still fits, and moves the cursor past it. */
    public void insertText(String text) {
        int a = Math.min(cursorPos, highlightPos);
        int b = Math.max(cursorPos, highlightPos);
        // Unlike the game's field, the text is not filtered first, so characters the game strips
        // are inserted as given.
        int room = maxLength - value.length() + (b - a);
        if (room <= 0 && a == b) {
            return;
        }
        String add = text.length() > room ? text.substring(0, Math.max(0, room)) : text;
        value = value.substring(0, a) + add + value.substring(b);
        cursorPos = a + add.length();
        highlightPos = cursorPos;
        onValueChange(value);
    }

    /** Deletes {@code count} characters from the cursor (negative: before it), or the selection. */
    public void deleteChars(int count) {
        if (value.isEmpty()) {
            return;
        }
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        int to = Math.max(0, Math.min(value.length(), cursorPos + count));
        int a = Math.min(cursorPos, to);
        int b = Math.max(cursorPos, to);
        if (a == b) {
            return;
        }
        value = value.substring(0, a) + value.substring(b);
        cursorPos = a;
        highlightPos = a;
        onValueChange(value);
    }

    // ---- cursor

    public void moveCursorTo(int pos, boolean extendSelection) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
        if (!extendSelection) {
            highlightPos = cursorPos;
        }
    }

    public void moveCursorToEnd(boolean extendSelection) {
        moveCursorTo(value.length(), extendSelection);
    }

    public void moveCursorToStart(boolean extendSelection) {
        moveCursorTo(0, extendSelection);
    }

    public void setHighlightPos(int pos) {
        highlightPos = Math.max(0, Math.min(value.length(), pos));
    }

    // ---- settings

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setCanLoseFocus(boolean canLoseFocus) {
        this.canLoseFocus = canLoseFocus;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override
    public void setFocused(boolean focused) {
        if (canLoseFocus || focused) {
            super.setFocused(focused);
        }
    }

    private boolean canConsumeInput() {
        return isVisible() && isFocused();
    }

    @Override
    public boolean capturesInput() {
        return canConsumeInput();
    }

    // ---- input

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!canConsumeInput()) {
            return false;
        }
        if (event.isAllowedChatCharacter()) {
            insertText(event.codepointAsString());
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!canConsumeInput()) {
            return false;
        }
        boolean shift = event.hasShiftDown();
        // Only these keys are handled. The game's field also copies, cuts and pastes with
        // Ctrl+C/X/V, and moves or deletes by whole words while Ctrl is held, none of which
        // happens here.
        switch (event.key()) {
            case InputConstants.KEY_BACKSPACE:
                deleteChars(-1);
                return true;
            case InputConstants.KEY_DELETE:
                deleteChars(1);
                return true;
            case InputConstants.KEY_LEFT:
                moveCursorTo(cursorPos - 1, shift);
                return true;
            case InputConstants.KEY_RIGHT:
                moveCursorTo(cursorPos + 1, shift);
                return true;
            case InputConstants.KEY_HOME:
                moveCursorToStart(shift);
                return true;
            case InputConstants.KEY_END:
                moveCursorToEnd(shift);
                return true;
            case 65: // A
                if (event.hasControlDown() && !shift) {
                    moveCursorToEnd(false);
                    setHighlightPos(0);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** A click places the cursor at the clicked character. */
    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        int textX = bordered ? getX() + 4 : getX();
        int offset = (int) Math.floor(event.x()) - textX;
        // The offset is measured from the first character of the value with no scroll offset,
        // unlike the game's field, which measures from the first character shown.
        moveCursorTo(font.plainSubstrByWidth(value, Math.max(0, offset)).length(), event.hasShiftDown());
    }

    // ---- drawing

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int textX = bordered ? getX() + 4 : getX();
        int textY = bordered ? getY() + (height - 8) / 2 : getY();
        if (bordered) {
            graphics.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        }
        // No cursor or selection is drawn, and the text never scrolls to follow the cursor, unlike
        // the game's field.
        graphics.text(font, font.plainSubstrByWidth(value, bordered ? width - 8 : width), textX, textY, textColor, true);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(getMessage());
    }
}
