/*
 * Shows a scrollable, searchable grid of the stacks held by a ContainerScrolling and lets the
 * player take items out of it. The container keeps the full set in itemListOrg and the visible set
 * in itemList. updateCreativeSearch rebuilds itemList from itemListOrg, filters it by the search
 * text, then calls scrollTo so the slots show the result. Scrolling lives in currentScroll, a 0 to
 * 1 fraction set by the wheel or by dragging the bar, and reset to 0 when the search text changes.
 * Clicks on grid slots split the matching itemListOrg entry and send a click packet numbered 1000
 * plus the entry index. Drawing uses custom bordered backgrounds, per-slot rendering, count labels
 * shortened to k or M, and a half-scale hover highlight.
 */
package com.calvelor.routerreborn.gui.block.container;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.client.util.InputMappings;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.network.IPacket;
import net.minecraft.network.play.client.CClickWindowPacket;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;

import org.lwjgl.opengl.GL11;

public class GuiScreenScolling extends ContainerScreen<ContainerScrolling> {
    /**
     * Used only as an identity marker in hasTmpInventory: a slot belongs to it when its
     * field_75224_c is this exact object.
     */
    private final Inventory TMP_INVENTORY = new Inventory(36);
    /**
     * Fraction from 0 to 1 handed to scrollTo; wheel and drag both clamp it, and a scroll reset
     * puts it back to 0.
     */
    private float currentScroll;
    /**
     * Set on a left press over the scroll bar area when the container can scroll, and cleared on
     * any left release; while set, drags move the bar instead of reaching the superclass.
     */
    private boolean isScrolling;
    private TextFieldWidget searchField;
    /**
     * Set when a key press was consumed by func_195363_d, so the character event for that key is
     * dropped instead of typed into the search field; cleared at the start of every key press and
     * release.
     */
    private boolean field_195377_F;
    /**
     * Last result of func_195361_a: true only for a point outside both the panel rectangle and the
     * slot grid.
     */
    private boolean mouseOutside;
    
    public GuiScreenScolling(ContainerScrolling screenContainer, PlayerInventory inv, ITextComponent titleIn) {
        super(screenContainer, inv, titleIn);

        // Stores this screen's container on the player, so the transaction id drawn during item
        // clicks comes from this container.
        inv.field_70458_d.field_71070_bA = this.field_147002_h;
        this.field_230711_n_ = true;
        // Panel size is 195 wide by 136 tall; these values set the outside-click bounds and the
        // centring origin used by drawFilledRect and draw3DBorder.
        this.field_147000_g = 136;
        this.field_146999_f = 195;
        ((ContainerScrolling) this.field_147002_h).scrollTo(0f);
    }

    /**
     * searchField can still be null here because it is only created in func_231160_c_. When the
     * container reports itself dirty, the flag is cleared before refiltering, so each change
     * triggers one rebuild, and false keeps the current scroll position.
     */
    public void func_231023_e_() {
        if (this.searchField != null)
            this.searchField.func_146178_a();
        if (((ContainerScrolling) this.field_147002_h).isDirty()){
            ((ContainerScrolling) this.field_147002_h).resetDirty();
            updateCreativeSearch(false);
        }
    }
    public int lastIndex= 0;

    protected void func_184098_a(@Nullable Slot slotIn, int slotId, int mouseButton, ClickType type) {
        if (hasTmpInventory(slotIn)) {
            this.searchField.func_146202_e();
            this.searchField.func_146199_i(0);
        }
        // Only slot ids 0 to 35 with a PICKUP click are handled here, and only when the player's
        // func_70445_o stack passes func_190926_b; any other click, or a slot whose stack matches
        // no itemListOrg entry, goes to the superclass.
        if(slotId<36 && slotId>-1  && type == ClickType.PICKUP && this.field_230706_i_.field_71439_g.field_71071_by.func_70445_o().func_190926_b()){
            // The transaction id comes from the container the constructor stored on the player,
            // and it travels with the packet below.
            short transactionId = this.field_230706_i_.field_71439_g.field_71070_bA.func_75136_a(this.field_230706_i_.field_71439_g.field_71071_by);
            ItemStack org = slotIn.func_75211_c();
            // Linear search for the first itemListOrg entry that func_77989_b matches against the
            // clicked stack. Its index names the entry to the server as slot 1000 + i, so the
            // entry at index 3 is sent as 1003.
            for(int i = 0;i<((ContainerScrolling) this.field_147002_h).itemListOrg.size();i++){
                if (ItemStack.func_77989_b(org, ((ContainerScrolling) this.field_147002_h).itemListOrg.get(i))) {
                    // A right click takes 1 item and a left click up to a full stack of the item,
                    // capped by the count shown in the slot. For example, a slot showing 20 gives
                    // 20 on a left click. The split comes from the itemListOrg entry, so the count
                    // held there drops too.
                    ItemStack toret = ((ContainerScrolling) this.field_147002_h).itemListOrg.get(i).func_77979_a(Math.min(mouseButton==1?1:org.func_77976_d(),slotIn.func_75211_c().func_190916_E()));

                    // The split stack is handed to the local player inventory, and the packet
                    // tells the server about the same click.
                    this.field_230706_i_.field_71439_g.field_71071_by.func_70437_b(toret);
                    this.field_230706_i_.field_71439_g.field_71174_a.func_147297_a((IPacket)new CClickWindowPacket(((ContainerScrolling) this.field_147002_h).field_75152_c, 1000+i, mouseButton, type, toret, transactionId));
                    // Rebuilds itemList from the reduced itemListOrg without moving the scroll. An
                    // entry split down to nothing drops out, because both branches of
                    // updateCreativeSearch discard empty stacks.
                    updateCreativeSearch(false);
                    ((ContainerScrolling) field_147002_h).scrollTo(((ContainerScrolling) field_147002_h).scroll);

                    // Returning here keeps the superclass from handling the same click a second
                    // time.
                    return;
                }
            }

        }
        super.func_184098_a(slotIn, slotId, mouseButton, type);
    }
    
    /**
     * Null-safe, so clicks outside any slot simply count as not belonging to TMP_INVENTORY.
     */
    private boolean hasTmpInventory(@Nullable Slot slotIn) {
        return slotIn != null && slotIn.field_75224_c == this.TMP_INVENTORY;
    }
    
    /**
     * Runs each time the screen is set up, so a fresh searchField is built every time. The field
     * is registered in field_230705_e_ so it receives input. setCurrentCreativeTab then shows it,
     * and the last call filters the list and scrolls to the top.
     */
    protected void func_231160_c_() {
        super.func_231160_c_();
        // Turned on here and turned off again in func_231164_f_; the two calls stay paired.
        this.field_230706_i_.field_195559_v.func_197967_a(true);
        // The field sits 8 right of the panel's left edge and 40 above its top. The raised
        // background drawn in func_230450_a_ starts 45 above the top (136 / 3 with integer
        // division), so the field lies inside it.
        this.searchField = new TextFieldWidget(this.field_230712_o_, this.field_147003_i + 8, this.field_147009_r - 40, 120, 9, (ITextComponent) new TranslationTextComponent("itemGroup.search"));
        this.searchField.func_146203_f(50);
        this.searchField.func_146185_a(true);
        // Hidden at creation; setCurrentCreativeTab calls func_146189_e(true) right after.
        this.searchField.func_146189_e(false);
        this.searchField.func_146193_g(16777215);
        this.field_230705_e_.add(this.searchField);
        setCurrentCreativeTab();
        updateCreativeSearch(true);
    }
    
    /**
     * The typed text is read before func_231158_b_ and written back after it, then the list is
     * refiltered with that text while keeping the scroll.
     */
    public void func_231152_a_(Minecraft minecraft, int width, int height) {
        String s = this.searchField.func_146179_b();
        func_231158_b_(minecraft, width, height);
        this.searchField.func_146180_a(s);
        updateCreativeSearch(false);
    }
    
    public void func_231164_f_() {
        super.func_231164_f_();
        this.field_230706_i_.field_195559_v.func_197967_a(false);
    }
    
    /**
     * Drops the character when the same key press was already consumed. Otherwise the character
     * goes to the search field, and the list is refiltered with a scroll reset only if the text
     * really changed.
     */
    public boolean func_231042_a_(char codePoint, int modifiers) {
        if (this.field_195377_F)
            return false;
        String s = this.searchField.func_146179_b();
        if (this.searchField.func_231042_a_(codePoint, modifiers)) {
            if (!Objects.equals(s, this.searchField.func_146179_b()))
                updateCreativeSearch(true); 
            return true;
        } 
        return false;
    }
    
    /**
     * Order matters here. A bound key is first offered to func_195363_d, but only when the hovered
     * slot is not a TMP_INVENTORY slot or func_75216_d holds for it. Next the search field gets
     * the key, and only after that the superclass.
     */
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        this.field_195377_F = false;
        boolean canUse = (!hasTmpInventory(this.field_147006_u) || this.field_147006_u.func_75216_d());
        // Keys for which func_241552_e_ yields nothing never reach func_195363_d.
        boolean isBound = InputMappings.func_197954_a(keyCode, scanCode).func_241552_e_().isPresent();
        if (canUse && isBound && func_195363_d(keyCode, scanCode)) {
            this.field_195377_F = true;
            return true;
        } 
        String s = this.searchField.func_146179_b();
        if (this.searchField.func_231046_a_(keyCode, scanCode, modifiers)) {
            if (!Objects.equals(s, this.searchField.func_146179_b())){
                updateCreativeSearch(true);
            }
            return true;
        } 
        // While the search field reports both func_230999_j_ and func_146176_q, every key except
        // code 256 is treated as handled and kept from the superclass; 256 still passes through.
        return (this.searchField.func_230999_j_() && this.searchField.func_146176_q() && keyCode != 256) ? true : super.func_231046_a_(keyCode, scanCode, modifiers);
    }
    
    public boolean func_223281_a_(int keyCode, int scanCode, int modifiers) {
        this.field_195377_F = false;
        return super.func_223281_a_(keyCode, scanCode, modifiers);
    }
    
    /**
     * Always starts again from a full copy of itemListOrg, so successive searches never narrow an
     * already filtered list. With text, a stack stays if any of its tooltip lines, run through
     * TextFormatting.func_110646_a and lower-cased in Locale.ROOT, contains the lower-cased
     * search. For example, "Iron" becomes "iron" and keeps a stack with a line "Iron Ingot".
     */
    private void updateCreativeSearch(boolean resetScroll) {
        ((ContainerScrolling)this.field_147002_h).itemList.clear();
        ((ContainerScrolling)this.field_147002_h).itemList.addAll(((ContainerScrolling)this.field_147002_h).itemListOrg);
        if (!this.searchField.func_146179_b().isEmpty()) {
            String search = this.searchField.func_146179_b().toLowerCase(Locale.ROOT);
            Iterator<ItemStack> itr = ((ContainerScrolling)this.field_147002_h).itemList.iterator();
            while (itr.hasNext()) {
                ItemStack stack = itr.next();
                boolean matches = false;
                if (!stack.func_190926_b()) {
                    // The tooltip flag is ADVANCED or NORMAL depending on the option
                    // field_82882_x, so the searchable lines follow that setting.
                    for (Iterator<ITextComponent> iterator = stack.func_82840_a(this.field_230706_i_.field_71439_g, this.field_230706_i_.field_71474_y.field_82882_x ? (ITooltipFlag)ITooltipFlag.TooltipFlags.ADVANCED : (ITooltipFlag)ITooltipFlag.TooltipFlags.NORMAL).iterator(); iterator.hasNext(); ) {
                        ITextComponent line = iterator.next();
                        if (TextFormatting.func_110646_a(line.getString()).toLowerCase(Locale.ROOT).contains(search)) {
                            matches = true;
                            break;
                        } 
                    } 
                }
                if (!matches)
                    itr.remove(); 
            } 
        } else {

            // With no search text only empty stacks are removed, for example an entry split down
            // to zero by a click.
            Iterator<ItemStack> itr = ((ContainerScrolling)this.field_147002_h).itemList.iterator();
            while (itr.hasNext()) {
                ItemStack stack = itr.next();
                if (stack.func_190926_b()) {
                    itr.remove();
                }
            }
        }

        // true jumps to the top, which suits new search text; false reapplies the container's
        // stored scroll so a list change keeps the view in place.
        if (resetScroll) {
            this.currentScroll = 0.0f;
            ((ContainerScrolling) this.field_147002_h).scrollTo(0.0F);
        } else {
            ((ContainerScrolling) this.field_147002_h).scrollTo(((ContainerScrolling) this.field_147002_h).scroll);
        }
    }
    
    /**
     * Empty override: nothing is drawn in this hook.
     */
    protected void func_230451_b_(MatrixStack matrixStack, int x, int y) {}
    
    /**
     * A left press inside the scroll bar area is always consumed, even when the list cannot
     * scroll; isScrolling only becomes true when it can.
     */
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        if (button == 0 && isScrollBarHit(mouseX, mouseY)) {
            this.isScrolling = needsScrollBars();
            return true;
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }
    
    public boolean func_231048_c_(double mouseX, double mouseY, int button) {
        if (button == 0)
            this.isScrolling = false;
        return super.func_231048_c_(mouseX, mouseY, button);
    }
    
    private boolean needsScrollBars() {
        return ((ContainerScrolling)this.field_147002_h).canScroll();
    }
    
    /**
     * Refills itemList with everything in itemListOrg. If searchField exists, it is made visible
     * and given func_146205_d(false) and func_146195_b(true) before filtering. The scroll is reset
     * to 0 in either case.
     */
    private void setCurrentCreativeTab() {
        ((ContainerScrolling)this.field_147002_h).itemList.clear();
        ((ContainerScrolling)this.field_147002_h).itemList.addAll(((ContainerScrolling)this.field_147002_h).itemListOrg);
        if (this.searchField != null) {
            this.searchField.func_146189_e(true);
            this.searchField.func_146205_d(false);
            this.searchField.func_146195_b(true);
            updateCreativeSearch(true);
        }
            this.currentScroll = 0.0f;
            ((ContainerScrolling) this.field_147002_h).scrollTo(0.0F);

    }
    
    /**
     * Returns false when the container cannot scroll, so the wheel event passes on.
     */
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        if (!needsScrollBars())
            return false;
        // i is the number of rows beyond the 4 shown, with rows = ceil(size / 9). Example: 80
        // stacks make 9 rows, so i = 5 and one wheel step moves the fraction by 0.2 before
        // clamping to [0, 1].
        int i = (((ContainerScrolling)this.field_147002_h).itemList.size() + 9 - 1) / 9 -4;
        this.currentScroll = (float)(this.currentScroll - delta / i);
        this.currentScroll = MathHelper.func_76131_a(this.currentScroll, 0.0F, 1.0F);
        ((ContainerScrolling) this.field_147002_h).scrollTo(this.currentScroll);
        return true;
    }
    
    /**
     * A point counts as outside only when it is beyond the 195 by 136 panel and also not over the
     * slot grid, so a grid point past the panel edge is still treated as inside.
     */
    protected boolean func_195361_a(double mouseX, double mouseY, int guiLeftIn, int guiTopIn, int mouseButton) {
        boolean flag = (mouseX < guiLeftIn || mouseY < guiTopIn || mouseX >= (guiLeftIn + this.field_146999_f) || mouseY >= (guiTopIn + this.field_147000_g));
        this.mouseOutside = (flag && !isMouseOverGrid(mouseX, mouseY));
        return this.mouseOutside;
    }
    
    /**
     * Hit box runs from x = left + 172 to left + 186 (14 wide) and from y = top - 27 to top + 45
     * (72 tall), matching the sunken track drawn in func_230450_a_.
     */
    protected boolean isScrollBarHit(double x, double y) {
        int i = this.field_147003_i;
        int j = this.field_147009_r;
        int k = i + 172;
        int l = j - 27;
        int i1 = k + 14;
        int j1 = l + 90 - 18;
        return (x >= k && y >= l && x < i1 && y < j1);
    }
    
    public boolean func_231045_a_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.isScrolling) {
            int i = this.field_147009_r - 27;
            int j = i + 90 - 18;
            // Maps the mouse onto the 72-pixel track, taking off half of the 15-pixel thumb and
            // dividing by 72 - 15 = 57. Example: mouse at top + 1.5 gives (1.5 + 27 - 7.5) / 57 =
            // 21 / 57, about 0.37.
            this.currentScroll = ((float)mouseY - i - 7.5F) / (j - i - 15.0F);
            this.currentScroll = MathHelper.func_76131_a(this.currentScroll, 0.0F, 1.0F);
            ((ContainerScrolling)this.field_147002_h).scrollTo(this.currentScroll);
            return true;
        } 
        return super.func_231045_a_(mouseX, mouseY, button, dragX, dragY);
    }
    /**
     * Stays -1 until the first frame in which itemList has entries; that frame runs one refilter
     * with a scroll reset, and the value then stays 0.
     */
    int lastCount = -1;
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        if(lastCount == -1&& ((ContainerScrolling)this.field_147002_h).itemList.size()>0){
            lastCount = 0;
            updateCreativeSearch(true);
        }
        func_230446_a_(matrixStack);
        this.field_230706_i_.func_110434_K().func_110577_a(ItemGroup.field_78027_g.getBackgroundImage());
        // LockedSlot instances are switched off while the superclass renders and switched back on
        // after the custom slot pass below. renderSlot also turns each one on before drawing it.
        for (Slot slot : ((ContainerScrolling) this.field_147002_h).field_75151_b) {
            if (slot instanceof ContainerScrolling.LockedSlot) {
                ((ContainerScrolling.LockedSlot)slot).setEnabled(false);
            }
        }
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);

        for (Slot slot : ((ContainerScrolling) this.field_147002_h).field_75151_b) {
            renderSlot(matrixStack, slot, mouseX, mouseY);
        }
        for (Slot slot : ((ContainerScrolling) this.field_147002_h).field_75151_b) {
            if (slot instanceof ContainerScrolling.LockedSlot) {
                ((ContainerScrolling.LockedSlot)slot).setEnabled(true);
            }
        }
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);

        func_230459_a_(matrixStack, mouseX, mouseY);
        
    }
    

    
    /**
     * Tests a 16 by 16 box at the slot's position, which func_195359_a widens by one pixel on
     * every side.
     */
    private boolean isSlotSelected(Slot slotIn, double mouseX, double mouseY) {
        return func_195359_a(slotIn.field_75223_e, slotIn.field_75221_f, 16, 16, mouseX, mouseY);
    }
    
    /**
     * Converts the mouse to panel-relative coordinates, then tests the box grown by 1 on each
     * side. For x = 8 and width 16, relative x from 7 up to but not including 25 counts.
     */
    protected boolean func_195359_a(int x, int y, int width, int height, double mouseX, double mouseY) {
        int i = this.field_147003_i;
        int j = this.field_147009_r;
        mouseX -= i;
        mouseY -= j;
        return (mouseX >= (x - 1) && mouseX < (x + width + 1) && mouseY >= (y - 1) && mouseY < (y + height + 1));
    }

    /**
     * Draws the item at z 100: both func_230926_e_ and field_77023_b are raised around the item
     * render and then lowered. The count overlay follows. A hovered slot for which func_111238_b
     * holds becomes field_147006_u and gets a drawFilledRect highlight at z 350, with alpha writes
     * masked off meanwhile.
     */
    private void renderSlot(MatrixStack matrixStack, Slot slot, float mouseX, float mouseY) {

        if (slot instanceof ContainerScrolling.LockedSlot) {
            ((ContainerScrolling.LockedSlot)slot).setEnabled(true);

        int i = slot.field_75223_e + this.field_147003_i;
        int j = slot.field_75221_f + this.field_147009_r;
        ItemStack itemstack = slot.func_75211_c();
        // Returns before the hover check, so hovering an empty slot never updates field_147006_u
        // here.
        if (itemstack.func_190926_b())
            return;
            // A null label makes the overlay show the stack count.
            String s = null;
        func_230926_e_(100);
        this.field_230707_j_.field_77023_b = 100.0F;
        RenderSystem.enableDepthTest();
        this.field_230707_j_.func_184391_a(this.field_230706_i_.field_71439_g, itemstack, i, j);
        renderItemOverlayIntoGUI(this.field_230712_o_, itemstack, i, j, s);
        this.field_230707_j_.field_77023_b = 0.0F;
        func_230926_e_(0);
        if (isSlotSelected(slot, mouseX, mouseY) && slot.func_111238_b()) {
            this.field_147006_u = slot;
            RenderSystem.enableDepthTest();
            int j1 = slot.field_75223_e;
            int k1 = slot.field_75221_f;
            RenderSystem.colorMask(true, true, true, false);
            int slotColor = getSlotColor(0);
            func_230926_e_(350);
            RenderSystem.pushMatrix();
            RenderSystem.translatef(0.0F, 0.0F, func_230927_p_());

            drawFilledRect(j1,k1,16,16, 0,slotColor);
            RenderSystem.popMatrix();

            RenderSystem.colorMask(true, true, true, true);
        }
            func_230926_e_(0);
        }


    }
    
    /**
     * The label is text if given, otherwise the count. Unless key 340 or 344 is held, counts above
     * 1,000,000 become whole millions with M, and counts from 10,001 to 999,999 become whole
     * thousands with k, both rounded down. So 2,500,000 shows 2M and 15,300 shows 15k, while
     * exactly 1,000,000 or anything up to 10,000 stays in full. A given text is replaced too when
     * the count is that large.
     */
    public void renderItemOverlayIntoGUI(FontRenderer fr, ItemStack stack, int xPosition, int yPosition, @Nullable String text) {
        if (!stack.func_190926_b()) {
            MatrixStack matrixstack = new MatrixStack();
            String s = (text == null) ? String.valueOf(stack.func_190916_E()) : text;
            if (!InputMappings.func_216506_a(this.field_230706_i_.func_228018_at_().func_198092_i(), 340) && !InputMappings.func_216506_a(this.field_230706_i_.func_228018_at_().func_198092_i(), 344)) {
                if (stack.func_190916_E() > 1000000) {
                    s = (int) Math.floor(stack.func_190916_E() /1000000) +"M";
                } else if (stack.func_190916_E()<1000000 && stack.func_190916_E() > 10000) {
                    s = (int)Math.floor(stack.func_190916_E() /1000) +"k";
                }
            }
            // Lifts the text to zLevel + 200, which is 300 while zLevel is 100, above the item
            // drawn at 100.
            matrixstack.func_227861_a_(0.0D, 0.0D, (this.zLevel + 200.0F));
            IRenderTypeBuffer.Impl bufferImpl = IRenderTypeBuffer.func_228455_a_(Tessellator.func_178181_a().func_178180_c());
            matrixstack.func_227860_a_();
            // Anchors at 16 right of the slot and 12 down. The text is drawn at half scale
            // starting at minus its own width, so after scaling its right end lands exactly on the
            // anchor, giving right-aligned text.
            matrixstack.func_227861_a_((xPosition + 18 - 2), (yPosition + 6 + 6), 0.0D);
            matrixstack.func_227860_a_();
            matrixstack.func_227862_a_(0.5F, 0.5F, 0.5F);
            fr.func_228079_a_(s, -fr.func_78256_a(s), 0.0F, 16777215, true, matrixstack.func_227866_c_().func_227870_a_(), (IRenderTypeBuffer)bufferImpl, false, 0, 15728880);
            matrixstack.func_227865_b_();
            matrixstack.func_227865_b_();
            // Flushes the buffered text before the bar and cooldown quads draw with their own
            // state.
            bufferImpl.func_228461_a_();
            if (stack.func_77973_b().showDurabilityBar(stack)) {
                RenderSystem.disableDepthTest();
                RenderSystem.disableTexture();
                RenderSystem.disableAlphaTest();
                RenderSystem.disableBlend();
                Tessellator tessellator = Tessellator.func_178181_a();
                BufferBuilder bufferbuilder = tessellator.func_178180_c();
                double health = stack.func_77973_b().getDurabilityForDisplay(stack);
                // The bar is 13 pixels long, with round(13 - health * 13) of it coloured over a
                // black 13 by 2 base. Example: health 0.25 gives round(9.75) = 10 coloured pixels.
                int i = Math.round(13.0F - (float)health * 13.0F);
                int j = stack.func_77973_b().getRGBDurabilityForDisplay(stack);
                draw(bufferbuilder, xPosition + 2, yPosition + 13, 13, 2, 0, 0, 0, 255);
                draw(bufferbuilder, xPosition + 2, yPosition + 13, i, 1, j >> 16 & 0xFF, j >> 8 & 0xFF, j & 0xFF, 255);
                RenderSystem.enableBlend();
                RenderSystem.enableAlphaTest();
                RenderSystem.enableTexture();
                RenderSystem.enableDepthTest();
            } 
            ClientPlayerEntity clientplayerentity = (Minecraft.func_71410_x()).field_71439_g;
            // With no client player the cooldown is 0 and no overlay is drawn.
            float cooldown = (clientplayerentity == null) ? 0.0F : clientplayerentity.func_184811_cZ().func_185143_a(stack.func_77973_b(), Minecraft.func_71410_x().func_184121_ak());
            if (cooldown > 0.0F) {
                RenderSystem.disableDepthTest();
                RenderSystem.disableTexture();
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                Tessellator tessellator1 = Tessellator.func_178181_a();
                BufferBuilder bufferbuilder1 = tessellator1.func_178180_c();
                // A cooldown fraction c shades the lower c part of the 16-pixel slot in
                // half-transparent white: the top is floor(16(1 - c)) down and the height is
                // ceil(16c), so c = 0.5 starts 8 down and is 8 tall.
                draw(bufferbuilder1, xPosition, yPosition + MathHelper.func_76141_d(16.0F * (1.0F - cooldown)), 16, MathHelper.func_76123_f(16.0F * cooldown), 255, 255, 255, 127);
                RenderSystem.enableTexture();
                RenderSystem.enableDepthTest();
            } 
        } 
    }

    protected void func_230457_a_(MatrixStack matrixStack, ItemStack itemStack, int mouseX, int mouseY) {
        super.func_230457_a_(matrixStack, itemStack, mouseX, mouseY);

    }
    int bk=new Color(150, 150, 150).getRGB();
    int cornerBorder = new Color(155, 155, 155).getRGB();
    int darkBorder =  new Color(80, 80, 80).getRGB();
    int lightBorder = new Color(255, 255, 255).getRGB();

    /**
     * Swaps coordinates so the corners may come in either order, then draws one mode-7 quad with
     * position-only vertices and the colour set through GlStateManager rather than per vertex.
     */
    public static void drawRect(int left, int top, int right, int bottom, int color) {
        if (left < right) {
            int temp = left;
            left = right;
            right = temp;
        }

        if (top < bottom) {
            int temp = top;
            top = bottom;
            bottom = temp;
        }
        // Splits ARGB into 0 to 1 floats. Example: Color(150, 150, 150).getRGB() gives alpha 1 and
        // about 0.588 for each colour channel.
        float alpha = (float)(color >> 24 & 255) / 255.0F;
        float red = (float)(color >> 16 & 255) / 255.0F;
        float green = (float)(color >> 8 & 255) / 255.0F;
        float blue = (float)(color & 255) / 255.0F;
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder bufferbuilder = tessellator.func_178180_c();
        GlStateManager.func_227740_m_();
        GlStateManager.func_227621_I_();
        GlStateManager.func_227702_d_(red, green, blue, alpha);
        bufferbuilder.func_181668_a(7, DefaultVertexFormats.field_181705_e);
        bufferbuilder.func_225582_a_(left, bottom, 0.0D).func_181675_d();
        bufferbuilder.func_225582_a_(right, bottom, 0.0D).func_181675_d();
        bufferbuilder.func_225582_a_(right, top, 0.0D).func_181675_d();
        bufferbuilder.func_225582_a_(left, top, 0.0D).func_181675_d();
        tessellator.func_78381_a();
        GlStateManager.func_227619_H_();
        GlStateManager.func_227737_l_();
    }


    /**
     * Takes panel-relative coordinates and works out the panel's top-left from the screen size.
     * Everything is doubled and drawn at half scale, so the 1-unit edges come out half a pixel
     * thick around the fill.
     */
    public void drawFilledRect(int x, int y, int width, int height, int borderColor, int fillColor) {
        int guiLeft = (this.field_230708_k_ - this.field_146999_f) / 2;
        int guiTop = (this.field_230709_l_ - this.field_147000_g) / 2;
        // Example: screen width 400 gives guiLeft = (400 - 195) / 2 = 102, so x = 8 becomes (102 +
        // 8) * 2 = 220 in the doubled space.
        int x1 = (guiLeft + x) * 2;
        int y1 = (guiTop + y) * 2;
        int x2 = x1 + width * 2;
        int y2 = y1 + height * 2;
        GL11.glPushMatrix();
        GL11.glScalef(0.5F, 0.5F, 1.0F);
        drawRect(x1, y1, x2, y2, fillColor);
        drawRect(x1, y1-1, x1-1, y2+1, borderColor);
        drawRect(x1, y1, x2, y1-1, borderColor);
        drawRect(x1, y2, x2, y2+1, borderColor);
        drawRect(x2, y1-1, x2+1, y2+1, borderColor);
        GL11.glPopMatrix();
// important -- returns GL color to normal for rendering icons in slots
        GlStateManager.func_227702_d_(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Uses the same doubled, half-scale layout as drawFilledRect. When sunken, the top and left
     * edges are dark and the bottom and right are light; raised swaps them. The fill is bk when
     * sunken and bk2 otherwise. The bottom-left and top-right corner squares get the middle grey.
     */
    public void draw3DBorder(int x, int y, int width, int height, boolean sunken, boolean filled) {
        int darkBorder =  new Color(80, 80, 80).getRGB();
        int lightBorder = new Color(255, 255, 255).getRGB();
        int cornerBorder = new Color(155, 155, 155).getRGB();
        int bk=new Color(150, 150, 150).getRGB();
        int bk2=new Color(210, 210, 210).getRGB();

        int guiLeft = (this.field_230708_k_ - this.field_146999_f) / 2;
        int guiTop = (this.field_230709_l_ - this.field_147000_g) / 2;
        int x1 = (guiLeft + x) * 2;
        int y1 = (guiTop + y) * 2;
        int x2 = x1 + width * 2;
        int y2 = y1 + height * 2;
        GL11.glPushMatrix();
        GL11.glScalef(0.5F, 0.5F, 1.0F);
        if (filled) drawRect(x1, y1, x2, y2, sunken ? bk : bk2);
        drawRect(x1, y1-1, x1-1, y2+1, sunken ? darkBorder : lightBorder);
        drawRect(x1, y1, x2, y1-1, sunken ? darkBorder : lightBorder);
        drawRect(x1, y2, x2, y2+1, sunken ? lightBorder : darkBorder);
        drawRect(x2, y1-1, x2+1, y2+1, sunken ? lightBorder : darkBorder);
        drawRect(x1, y2, x1-1, y2+1, cornerBorder);
        drawRect(x2, y1, x2+1, y1-1, cornerBorder);
        GL11.glPopMatrix();
// important -- returns GL color to normal for rendering icons in slots
        GlStateManager.func_227702_d_(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Draws in this order: the raised outer panel, the sunken box behind the search field, the
     * field itself, the scroll thumb, then a sunken 16 by 16 frame under each slot.
     */
    protected void func_230450_a_(MatrixStack matrixStack, float partialTicks, int x, int y) {
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        // For the 195 by 136 panel this covers x 4, y -45, 185 wide and 226 tall (136 + 45 * 2),
        // reaching above the top to hold the search field.
        draw3DBorder(4, -this.field_147000_g / 3, this.field_146999_f-10, this.field_147000_g + this.field_147000_g / 3*2, false, true);
        draw3DBorder(this.searchField.field_230690_l_-this.field_147003_i, this.searchField.field_230691_m_ - this.field_147009_r - 2, this.searchField.func_230998_h_(), this.searchField.func_238483_d_() + 4, true, true);
        // Set to false on every frame just before the field draws itself, although setup had set
        // it to true.
        this.searchField.func_146185_a(false);
        this.searchField.func_230430_a_(matrixStack, x, y, partialTicks);
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        int i = this.field_147003_i + 172;
        int j = this.field_147009_r - 27;
        int k = j + 90;
        this.field_230706_i_.func_110434_K().func_110577_a(ItemGroup.field_78027_g.getTabsImage());

        draw3DBorder(172,-27,12,  70, true, true);

        // The thumb travels 55 pixels (90 - 35) from the track top; at a fraction of 0.5 it sits
        // 27 pixels down after the int cast. It is cut from the tabs texture at 244, 0, 12 by 15.
        func_238474_b_(matrixStack, i, j + (int)((k - j - 35) * this.currentScroll), 244, 0, 12, 15);

        for (Slot slot : ((ContainerScrolling)this.field_147002_h).field_75151_b) {
            draw3DBorder(slot.field_75223_e, slot.field_75221_f, 16,16, true, true);
        }

    }

    /**
     * Bounds come from slot 0 (top-left corner), slot 8 (right edge of the first row) and slot 35
     * (bottom row), adding 18 for the last cell, with strict comparisons. field_75151_b must hold
     * at least 36 slots.
     */
    protected boolean isMouseOverGrid(double x, double y) {
        x -= this.field_147003_i;
        y -= this.field_147009_r;
        boolean insidex = (x > ((Slot)((ContainerScrolling)this.field_147002_h).field_75151_b.get(0)).field_75223_e && x < (((Slot)((ContainerScrolling)this.field_147002_h).field_75151_b.get(8)).field_75223_e + 18));
        boolean insidey = (y > ((Slot)((ContainerScrolling)this.field_147002_h).field_75151_b.get(0)).field_75221_f && y < (((Slot)((ContainerScrolling)this.field_147002_h).field_75151_b.get(35)).field_75221_f + 18));
        return insidex && insidey;
    }
    /**
     * Read only by renderItemOverlayIntoGUI, as the base depth of the count text.
     */
    float zLevel=100;


    /**
     * Fills one axis-aligned quad with position and colour vertices and draws it at once through
     * the shared Tessellator, so whatever GL state the caller has set applies.
     */
    private void draw(BufferBuilder renderer, int x, int y, int width, int height, int red, int green, int blue, int alpha) {
        renderer.func_181668_a(7, DefaultVertexFormats.field_181706_f);
        renderer.func_225582_a_((x + 0), (y + 0), 0.0D).func_225586_a_(red, green, blue, alpha).func_181675_d();
        renderer.func_225582_a_((x + 0), (y + height), 0.0D).func_225586_a_(red, green, blue, alpha).func_181675_d();
        renderer.func_225582_a_((x + width), (y + height), 0.0D).func_225586_a_(red, green, blue, alpha).func_181675_d();
        renderer.func_225582_a_((x + width), (y + 0), 0.0D).func_225586_a_(red, green, blue, alpha).func_181675_d();
        Tessellator.func_178181_a().func_78381_a();
    }
}
