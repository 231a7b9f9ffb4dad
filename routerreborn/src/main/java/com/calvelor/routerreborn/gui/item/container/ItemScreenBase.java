/*
 * Screen for ItemContainerBase that draws its panel and slot frames from flat coloured fills and
 * hands its controls and an extra background layer to a module. On init it asks the container's
 * item for an ItemGuiModuleBase, creates a preview entity, and lets the module add buttons through
 * RegisterButton. Each background pass draws the bevelled panel, one frame per container slot, and
 * the module's background, then the preview entity turned toward the mouse. Panel, slot and rect
 * drawing all use half scale with doubled coordinates, so their one-unit border fills come out
 * half a pixel wide.
 */
package com.calvelor.routerreborn.gui.item.container;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.calvelor.routerreborn.gui.item.ItemGuiModuleBase;
import com.calvelor.routerreborn.gui.widget.FlatButton;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.PlayerContainer;
import net.minecraft.inventory.container.Slot;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.util.text.ITextComponent;

import org.lwjgl.opengl.GL11;

public class ItemScreenBase extends ContainerScreen<ItemContainerBase>
{

    /**
     * The slot frames reuse the panel's dark and light colours with the sides swapped.
     */
    int slotBackground = new Color(150, 150, 150).getRGB();
    public final int BLACKLIST_VALUE = 3;
    int cornerBorder = new Color(155, 155, 155).getRGB();
    public final int DAMAGE_VALUE = 2;
    int darkBorder = new Color(80, 80, 80).getRGB();
    int lightBorder = new Color(255, 255, 255).getRGB();
    public final int NBT_VALUE = 1;
    int backgroundColor = new Color(204, 204, 204).getRGB();
    private ItemGuiModuleBase screen;
    static IRenderTypeBuffer.Impl renderBuffer;

    /**
     * Poses the entity from the mouse offsets through atan, so each angle stays bounded however
     * far away the cursor is. The model's tilt is atan(mouseY/40)·25 degrees. With mouseX 40, atan
     * gives 0.785, so field_70761_aq becomes 15.7 and the other four rotation fields become 31.4.
     */
    public static void drawPlayerModel(MatrixStack matrixStack, int x, int y, float scale, float mouseX, float mouseY, LivingEntity entity)
    {

        matrixStack.func_227860_a_();

        // Saving every attribute lets glPopAttrib at the end undo the capability changes made
        // below.
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glEnable(2903);
        GL11.glEnable(GL11.GL_TEXTURE_2D);

        GL11.glPushMatrix();
        {
            matrixStack.func_227861_a_(x, y, 200.0);

            // The five rotation fields are saved here and written back after rendering, so the
            // mouse-driven pose does not remain on the entity.
            float oldRenderYawOffset = entity.field_70761_aq;
            float oldRotationYaw = entity.field_70177_z;
            float oldRotationPitch = entity.field_70125_A;
            float oldPrevRotationYawHead = entity.field_70758_at;
            float oldRotationYawHead = entity.field_70759_as;

            RenderHelper.func_227780_a_();
            GlStateManager.func_227619_H_();
            matrixStack.func_227863_a_(new Quaternion((float) Math.atan((double) (mouseY / 40.0F)) * 25, 0.0F, 180.0F, true));


            entity.field_70761_aq = (float) Math.atan((double) (mouseX / 40.0F)) * 20.0F;
            entity.field_70177_z = (float) Math.atan((double) (mouseX / 40.0F)) * 40.0F;
            entity.field_70125_A = entity.field_70177_z;
            entity.field_70759_as = entity.field_70177_z;
            entity.field_70758_at = entity.field_70177_z;

            Tessellator tessellator = Tessellator.func_178181_a();
            BufferBuilder bufferBuilder = tessellator.func_178180_c();
            IRenderTypeBuffer.Impl bufferSource = IRenderTypeBuffer.func_228455_a_(bufferBuilder);
            Minecraft mc = Minecraft.func_71410_x();
            mc.field_71446_o.func_110577_a(PlayerContainer.field_226615_c_);
            Minecraft.func_71410_x().func_175598_ae().func_229089_a_(Vector3f.field_229181_d_.func_229187_a_(180.0f));
            // The negative X factor mirrors the model horizontally, while scale sets its size.
            matrixStack.func_227862_a_(-scale, scale, scale);
            RenderHelper.func_227783_c_();

            // Rendered into a buffer source built on the shared Tessellator, which gets
            // func_228461_a_ before the rotations are restored.
            Minecraft.func_71410_x().func_175598_ae().func_229084_a_(entity, 0.0D, 0.0D, 0.0D, 0.0F, 0.0F, matrixStack, bufferSource, 500);
            bufferSource.func_228461_a_();

            entity.field_70761_aq = oldRenderYawOffset;
            entity.field_70177_z = oldRotationYaw;
            entity.field_70125_A = oldRotationPitch;
            entity.field_70758_at = oldPrevRotationYawHead;
            entity.field_70759_as = oldRotationYawHead;

            GL11.glPopMatrix();
        }
        RenderHelper.func_74518_a();
        GL11.glDisable(32826);
        GL11.glDisable(GL11.GL_TEXTURE_2D);

        // Matches the matrixStack push at the top; the GL matrix and attribute stacks are popped
        // separately.
        matrixStack.func_227865_b_();

        RenderSystem.enableTexture();
        RenderSystem.enableCull();

        GL11.glPopAttrib();
    }

    private void drawBk(MatrixStack matrixStack)
    {
        // width − xSize is twice the panel's left edge, so at half scale the panel spans left to
        // left + xSize. For example, width 400 and xSize 176 give x1 224 and x2 576, which are
        // drawn at 112 and 288.
        final int x1 = this.field_230708_k_ - this.field_146999_f;
        final int y1 = this.field_230709_l_ - this.field_147000_g;

        final int x2 = x1 + this.field_146999_f * 2;
        final int y2 = y1 + this.field_147000_g * 2;

        GL11.glPushMatrix();
        GL11.glScalef(0.5f, 0.5f, 1f);

        // The fill goes first, then light top and left edges, dark bottom and right edges, and
        // corner pixels, giving a raised bevel.
        func_238467_a_(matrixStack, x1, y1, x2, y2, backgroundColor);
        func_238467_a_(matrixStack, x1, y1 - 1, x1 - 1, y2 + 1, lightBorder);
        func_238467_a_(matrixStack, x1, y1, x2, y1 - 1, lightBorder);
        func_238467_a_(matrixStack, x1, y2, x2, y2 + 1, darkBorder);
        func_238467_a_(matrixStack, x2, y1 - 1, x2 + 1, y2 + 1, darkBorder);
        func_238467_a_(matrixStack, x1, y2, x1 - 1, y2 + 1, cornerBorder);
        func_238467_a_(matrixStack, x2, y1, x2 + 1, y1 - 1, cornerBorder);

        GL11.glPopMatrix();
    }

    /**
     * Draws a width×height box at (xPos, yPos) relative to the panel origin, using the same
     * doubling as drawBk but a single border colour.
     */
    public void drawFilledRect(MatrixStack matrixStack, int xPos, int yPos, int width, int height, int borderColor, int backgroundColor)
    {
        final int left = (this.field_230708_k_ - this.field_146999_f) / 2;
        final int top = (this.field_230709_l_ - this.field_147000_g) / 2;

        final int x1 = (left + xPos) * 2;
        final int y1 = (top + yPos) * 2;

        final int x2 = x1 + width * 2;
        final int y2 = y1 + height * 2;

        GL11.glPushMatrix();
        GL11.glScalef(0.5f, 0.5f, 1f);

        func_238467_a_(matrixStack, x1, y1, x2, y2, backgroundColor);
        func_238467_a_(matrixStack, x1, y1 - 1, x1 - 1, y2 + 1, borderColor);
        func_238467_a_(matrixStack, x1, y1, x2, y1 - 1, borderColor);
        func_238467_a_(matrixStack, x1, y2, x2, y2 + 1, borderColor);
        func_238467_a_(matrixStack, x2, y1 - 1, x2 + 1, y2 + 1, borderColor);

        GL11.glPopMatrix();

        // Resets the colour to white so that later drawing is not tinted.
        GlStateManager.func_227702_d_(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    protected void func_230450_a_(MatrixStack matrixStack, float partialTicks, int mouseX, int mouseY)
    {
        renderBuffer = Minecraft.func_71410_x().func_228019_au_().func_228487_b_();

        matrixStack.func_227860_a_();

        this.func_230446_a_(matrixStack);

        GlStateManager.func_227702_d_(1.0F, 1.0F, 1.0F, 1.0F);
        // left and top are the panel origin, and slot positions are measured from it.
        final int left = (this.field_230708_k_ - this.field_146999_f) / 2;
        final int top = (this.field_230709_l_ - this.field_147000_g) / 2;
        drawBk(matrixStack);
        // Draws one frame for every container slot, so all 45 slots of ItemContainerBase get one.
        for(Slot s : this.field_147002_h.field_75151_b){
            drawSlot(matrixStack, left, top, s.field_75223_e, s.field_75221_f);
        }

        GlStateManager.func_227702_d_(1.0F, 1.0F, 1.0F, 1.0F);

        // Relies on screen having been set in func_231160_c_; a background pass before that throws
        // NullPointerException.
        screen.renderBackground(matrixStack, partialTicks, mouseX, mouseY);

        matrixStack.func_227865_b_();

        // Drawn after the matrix pop. Offsets are measured from (left + 29, top), so a cursor
        // right of that point passes a negative mouseX.
        drawPlayerModel(matrixStack, left + 29, top + 50, 27.5f, (float)(left + 29) - mouseX, (float)(top) - mouseY, previewEntity);

    }

    protected void func_230451_b_(MatrixStack p_230451_1_, int p_230451_2_, int p_230451_3_) {
        // Draws the text from field_213127_e at (7, 77), ten pixels above the first player row at
        // y 87.
        this.field_230712_o_.func_243248_b(p_230451_1_, this.field_213127_e.func_145748_c_(), 7.0F, 77.0F, 4210752);
    }

    /**
     * The interior spans 32 doubled units, which is 16 pixels at half scale. The dark top and left
     * edges with light bottom and right edges reverse drawBk's bevel.
     */
    private void drawSlot(MatrixStack matrixStack, int left, int top, int xPos, int yPos)
    {
        matrixStack.func_227860_a_();

        final int x1 = (left + xPos) * 2;
        final int y1 = (top + yPos) * 2;

        final int x2 = x1 + 32;
        final int y2 = y1 + 32;

        GL11.glPushMatrix();
        GL11.glScalef(0.5f, 0.5f, 1f);

        func_238467_a_(matrixStack, x1, y1, x2, y2, slotBackground);
        func_238467_a_(matrixStack, x1, y1 - 1, x1 - 1, y2 + 1, darkBorder);
        func_238467_a_(matrixStack, x1, y1, x2, y1 - 1, darkBorder);
        func_238467_a_(matrixStack, x1, y2, x2, y2 + 1, lightBorder);
        func_238467_a_(matrixStack, x2, y1 - 1, x2 + 1, y2 + 1, lightBorder);
        func_238467_a_(matrixStack, x1, y2, x1 - 1, y2 + 1, cornerBorder);
        func_238467_a_(matrixStack, x2, y1, x2 + 1, y1 - 1, cornerBorder);

        GL11.glPopMatrix();

        matrixStack.func_227865_b_();

    }

    public ItemScreenBase(final ItemContainerBase screenContainer, final PlayerInventory inv, final ITextComponent titleIn)
    {
        super(screenContainer, inv, titleIn);
    }

    @Override
    protected void func_231160_c_()
    {
        super.func_231160_c_();
        final int left = (this.field_230708_k_ - this.field_146999_f) / 2;
        final int top = (this.field_230709_l_ - this.field_147000_g) / 2;
        // The item supplies the module, so each ItemChestUpgradeBase chooses its own controls and
        // background. It has to be assigned before registerButtons and before the first background
        // pass.
        screen = ((ItemContainerBase)field_147002_h).myItem.registerScreen();
        Minecraft mc = Minecraft.func_71410_x();
        // Created from the client world for the preview; the cast requires that entity type to
        // produce a LivingEntity.
        previewEntity = (LivingEntity)EntityType.field_200797_k.func_200721_a(mc.field_71441_e);

        screen.registerButtons(this, left, top);
    }
    /**
     * Modules call this from registerButtons. It passes the button to func_230480_a_ and casts the
     * returned widget back so the caller keeps a FlatButton.
     */
    public FlatButton RegisterButton(FlatButton button)
    {
        return (FlatButton) func_230480_a_(button);
    }

    LivingEntity previewEntity;

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks)
    {
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        // Runs after super, so whatever func_230459_a_ draws lies on top of the rendered screen.
        this.func_230459_a_(matrixStack, mouseX, mouseY);

    }

}
