/*
 * Draws the client screen for the machine container built by ContainerTreeFarm. The background
 * step draws slot frames that match that container's slot positions. It also draws a vertical bar
 * whose height comes from getBurnLeftScaled, which reads machine fields 9 and 10. The foreground
 * step draws the two titles. func_73863_a adds hover tooltips over the bar and the upgrade slots.
 * All values are read from the machine inventory, so they are only as current as the fields synced
 * to the client.
 */
package com.calvelor.routerreborn.Gui.Energy;

import java.util.Arrays;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public class GuiTreeFarm extends GuiContainer {
    /**
     * One sheet holds the background at (0,0), slot frames at (176,0) and (194,0), and the bar art
     * at u 190.
     */
    private static final ResourceLocation furnaceGuiTextures = new ResourceLocation("routerreborn:textures/gui/electric.png");
    private final InventoryPlayer playerInventory;
    private IInventory tileFurnace;

    public GuiTreeFarm(InventoryPlayer playerInv, IInventory furnaceInv) {
        super(new ContainerTreeFarm(playerInv, furnaceInv));
        this.playerInventory = playerInv;
        this.tileFurnace = furnaceInv;
    }

    @Override
    protected void func_146979_b(int mouseX, int mouseY) {
        String s = this.tileFurnace.func_145748_c_().func_150260_c();
        // Centres the title: x = panel width/2 − text width/2, drawn in colour 4210752.
        this.field_146289_q.func_78276_b(s, this.field_146999_f / 2 - this.field_146289_q.func_78256_a(s) / 2, 2, 4210752);
        this.field_146289_q.func_78276_b(this.playerInventory.func_145748_c_().func_150260_c(), 8, this.field_147000_g - 96 + 2, 4210752);
    }

    protected void func_146976_a(float partialTicks, int mouseX, int mouseY) {
        GL11.glPushMatrix();
        // Matrix and attribute pushes pair with the pops at the end, so the colour and
        // translations here do not leak into later rendering.
        GL11.glPushAttrib(1048575);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        this.field_146297_k.func_110434_K().func_110577_a(furnaceGuiTextures);
        // The half-pixel shifts cancel out by the end: x goes +0.5 −0.5 +0.5 −0.5 and y goes −0.5
        // +0.5.
        GL11.glTranslatef(0.5F, -0.5F, 0.0F);
        int guiLeft = (this.field_146294_l - this.field_146999_f) / 2;
        int guiTop = (this.field_146295_m - this.field_147000_g) / 2;
        int zero = 0;

        func_73729_b(guiLeft, guiTop, 0, 0, this.field_146999_f - 1, this.field_147000_g);
        int offx = 31;
        int offy = 10;

        int burnLeft = this.getBurnLeftScaled(43);
        GL11.glTranslatef(-0.5F, 0F, 0.0F);

        // Frames use offsets 31/10. For example, 31+30=61 and 10+5=15 frame container slot 0 at
        // (62,15), and 31+0 frames slot 9 at (32,15).
        func_73729_b(offx + guiLeft + 0, offy + guiTop + 5, 176, 0, 18, 18);
        func_73729_b(offx + guiLeft + 30, offy + guiTop + 5, 176, 0, 18, 18);
        func_73729_b(offx + guiLeft + 48, offy + guiTop + 5, 176, 0, 18, 18);
        func_73729_b(offx + guiLeft + 66, offy + guiTop + 5, 176, 0, 18, 18);

        func_73729_b(offx + guiLeft + 30, offy + guiTop + 23, 176, 0, 18, 18);
        func_73729_b(offx + guiLeft + 48, offy + guiTop + 23, 176, 0, 18, 18);
        func_73729_b(offx + guiLeft + 66, offy + guiTop + 23, 176, 0, 18, 18);

        func_73729_b(offx + guiLeft + 30, offy + guiTop + 41, 176, 0, 18, 18);
        func_73729_b(offx + guiLeft + 48, offy + guiTop + 41, 176, 0, 18, 18);
        func_73729_b(offx + guiLeft + 66, offy + guiTop + 41, 176, 0, 18, 18);

        // The second frame style covers slots 10 and 11 at x 144.
        func_73729_b(offx + guiLeft + 112, offy + guiTop + 5, 194, 0, 18, 18);
        func_73729_b(offx + guiLeft + 112, offy + guiTop + 23, 194, 0, 18, 18);


        GL11.glTranslatef(0.5F, 0.0F, 0.0F);
        // Clamps the bar: a result above 43 is drawn as empty, so it never spills past its
        // 43-pixel area.
        if (burnLeft > 43) {
            burnLeft = 0;
        }
        // The bar grows upward. With burnLeft 43 the top is guiTop+10 and the source v is 20; with
        // 10 the top is guiTop+43 and v is 53.
        func_73729_b(guiLeft + 10, guiTop + 53 - burnLeft, 190, 63 - burnLeft, 12, burnLeft);
        func_73729_b(guiLeft + 7, guiTop + 55, 176, 0, 18, 18);

        GL11.glTranslatef(-0.5F, 0.5F, 0.0F);
        GL11.glPopAttrib();
        GL11.glPopMatrix();
    }

    private int getCookProgressScaled(int pixels) {
        int cookTime = this.tileFurnace.func_174887_a_(2);
        int cookTimeTotal = this.tileFurnace.func_174887_a_(3);
        // Returns 0 when either value is zero, which avoids division by zero. For example, 50 of
        // 200 with 24 pixels gives 6.
        return cookTimeTotal != 0 && cookTime != 0 ? cookTime * pixels / cookTimeTotal : 0;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);
        int guiLeft = (this.field_146294_l - this.field_146999_f) / 2;
        int guiTop = (this.field_146295_m - this.field_147000_g) / 2;
        int mx = mouseX - guiLeft;
        int my = mouseY - guiTop;
        // The hover box matches the bar's x 10–22 and y 10–53. It shows fields 9/10 and field 11
        // as RF/t.
        if (mx > 10 && mx < 22 && my > 10 && my < 53) {
            String text = this.tileFurnace.func_174887_a_(9) + "/" + this.tileFurnace.func_174887_a_(10) + "\n" +
                    "Input: " + this.tileFurnace.func_174887_a_(11) + " RF/t";
            this.drawHoveringText(Arrays.asList(text.split("\n")), mouseX, mouseY, this.field_146297_k.field_71466_p);
        }

        // The hover box covers the column of slots 10 and 11.
        if (mx > 143 && mx < 161 && my > 15 && my < 51) {
            String text = "Allowed upgrades:\n* Router Speed upgrade\n* Chest Advanced Eject";
            this.drawHoveringText(Arrays.asList(text.split("\n")), mouseX, mouseY, this.field_146297_k.field_71466_p);
        }
    }

    /**
     * Scales field 9 against field 10. For example, 2500 of 10000 with 43 pixels gives (int)10.75
     * = 10. If field 10 is 0 or field 9 is 0, the result is 0. If field 9 exceeds field 10, the
     * result passes 43 and the draw resets it to 0.
     */
    private int getBurnLeftScaled(int pixels) {

        int powerLB = this.tileFurnace.func_174887_a_(5);
        int powerHB = this.tileFurnace.func_174887_a_(6);
        int maxpowerLB = this.tileFurnace.func_174887_a_(7);
        int maxpowerHB = this.tileFurnace.func_174887_a_(8);
        int progress = this.tileFurnace.func_174887_a_(9);
        int max = this.tileFurnace.func_174887_a_(10);
        int scaled = 0;

        if (max > 0) {
            scaled = (int) (((float) progress / (float) max) * (float) pixels);
        }

        if (progress != 0) {
            progress = scaled;
        }

        return progress;
    }

}
