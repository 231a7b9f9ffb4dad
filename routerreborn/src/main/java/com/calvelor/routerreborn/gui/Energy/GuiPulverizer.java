/*
 * Draws the client screen for the pulverizer over a ContainerPulverizer built from the player and
 * machine inventories. Every value shown is read from the machine through func_174887_a_: fields 2
 * and 3 set the progress arrow, fields 9 and 10 the energy bar and its tooltip, and field 11 the
 * input rate. The speed line reads spdUpg directly, so the inventory passed in must be a
 * TileEntityPulverizer.
 */
package com.calvelor.routerreborn.Gui.Energy;

import com.calvelor.routerreborn.TileEntity.Energy.TileEntityPulverizer;

import java.util.Arrays;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public class GuiPulverizer extends GuiContainer
{
    /** The player inventory bound to this GUI. */
    private final InventoryPlayer playerInventory;
    /**
     * Used as an IInventory for field reads and cast only for the speed line.
     */
    private IInventory tileFurnace;

    /**
     * The background sits at (0,0) of this sheet, the slot frame at u=176, the arrow at u=177 and
     * the energy bar at u=190.
     */
    private static final ResourceLocation furnaceGuiTextures = new ResourceLocation("routerreborn:textures/gui/electric.png");

    public GuiPulverizer(InventoryPlayer playerInv, IInventory furnaceInv)
    {
        super(new ContainerPulverizer(playerInv, furnaceInv));
        this.playerInventory = playerInv;
        this.tileFurnace = furnaceInv;
    }

    /**
     * Draw the foreground layer for the GuiContainer (everything in front of the items)
     */
    @Override
    protected void func_146979_b(int mouseX, int mouseY)
    {
        String s = this.tileFurnace.func_145748_c_().func_150260_c();
        // The title is centred on the panel by half its rendered width; the inventory name below
        // sits 94 pixels above the panel's bottom edge.
        this.field_146289_q.func_78276_b(s, this.field_146999_f / 2 - this.field_146289_q.func_78256_a(s) / 2, 2, 4210752);
        this.field_146289_q.func_78276_b(this.playerInventory.func_145748_c_().func_150260_c(), 8, this.field_147000_g - 96 + 2, 4210752);
        // Throws ClassCastException unless the inventory is a TileEntityPulverizer.
        String spd = "Speed: " + ((TileEntityPulverizer)this.tileFurnace).spdUpg;
        this.field_146289_q.func_78276_b(spd, this.field_146999_f / 2 - this.field_146289_q.func_78256_a(spd) / 2, 52, 4210752);
    }

    /**
     * Args : renderPartialTicks, mouseX, mouseY
     */
    @Override
    protected void func_146976_a(float partialTicks, int mouseX, int mouseY)
    {
    	GL11.glPushMatrix();
    	GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        this.field_146297_k.func_110434_K().func_110577_a(furnaceGuiTextures);
        GL11.glTranslatef(0.5F, -0.5F, 0);
        // Top-left corner of the panel, centred on the screen.
        int j = (this.field_146294_l - this.field_146999_f) / 2;
        int k = (this.field_146295_m - this.field_147000_g) / 2;
        int spare = 0;
        this.func_73729_b(j, k, 0, 0, this.field_146999_f - 1, this.field_147000_g);
        // Only the slot frames and arrow use these offsets; the energy bar and fuel slot are
        // positioned from j and k alone.
        int offx = 19;
        int offy = 10;
        
        
        
        
        
        int burnLeft = this.getBurnLeftScaled(43);
        
        GL11.glTranslatef(-0.5F, 0.0F, 0.0F);
        
        //Render Input Slot
        func_73729_b(offx+j + 30, offy+k + 20, 176, 0, 18, 18);
        //Render Progress Arrow Background
        this.func_73729_b(offx+j + 50, offy+k + 27, 177, 76, 33, 3);
        //Render Progress Arrow
        int cookProgress = this.getCookProgressScaled(33);
        // Example: field 2 at 30 with field 3 at 120 gives 30*33/120 = 8 filled pixels of the
        // 33-pixel arrow.
        this.func_73729_b(offx+j + 50, offy+k + 27, 177, 73, cookProgress, 3);
        
        //Render Output Slot
        func_73729_b(offx+j + 85, offy+k + 20, 176, 0, 18, 18);
        
        GL11.glTranslatef(0.5F, 0.0F, 0.0F);
        
        // A reading above the 43-pixel bar height is drawn as empty instead of spilling past the
        // bar.
        if (burnLeft > 43) burnLeft = 0;
        // Drawn bottom-anchored at k+53, growing upward: 10 pixels covers k+43 to k+53 with
        // texture rows v=53 to 63.
        this.func_73729_b(j + 10, k + 53 - burnLeft,  190, 63 - burnLeft, 12, burnLeft);
        

        //Render Fuel Slot
        func_73729_b(j + 7, k + 55, 176, 0, 18, 18);
        // Cancels the half-pixel shifts applied above, leaving no net translation before the pops.
        GL11.glTranslatef(-0.5F, 0.5F, 0.0F);
        GL11.glPopAttrib();
        GL11.glPopMatrix();
    }
    
    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        super.func_73863_a(mouseX, mouseY, partialTicks);

        int j = (this.field_146294_l - this.field_146999_f) / 2;
        int k = (this.field_146295_m - this.field_147000_g) / 2;
        
        int mx = mouseX - j;
        int my = mouseY - k;
        
        // The hover area is the energy bar's rectangle relative to the panel; the tooltip text
        // shows field 9 over field 10, then field 11 on a second line.
        if (mx > 10 && mx < 22 && my > 10 && my < 53)
        {
            String text = tileFurnace.func_174887_a_(9) + "/" + tileFurnace.func_174887_a_(10) + "\n" + "Input: " + tileFurnace.func_174887_a_(11) + " RF/t";
            this.drawHoveringText(Arrays.asList(text.split("\n")), mouseX, mouseY, field_146297_k.field_71466_p);
        }
    }
    
    private int getCookProgressScaled(int pixels)
    {
        int cookTime = this.tileFurnace.func_174887_a_(2);
        int totalCookTime = this.tileFurnace.func_174887_a_(3);
        // Yields 0 when either field is 0, so a zero total never reaches the division.
        return totalCookTime != 0 && cookTime != 0 ? cookTime * pixels / totalCookTime : 0;
    }

    /**
     * Field 9 over field 10 times pixels, truncated: 250 of 1000 at 43 pixels gives 10. It returns
     * 0 when field 9 is 0 or field 10 is not positive.
     */
    private int getBurnLeftScaled(int pixels)
    {
        int max2 = this.tileFurnace.func_174887_a_(5);
        int max3 = this.tileFurnace.func_174887_a_(6);
        int energy = this.tileFurnace.func_174887_a_(7);
        int drain = this.tileFurnace.func_174887_a_(8);
        int burnTime = this.tileFurnace.func_174887_a_(9);
        int max = this.tileFurnace.func_174887_a_(10);
        int res = 0;
        if (max > 0) {
			res = (int) (((float) burnTime / max) * pixels);
		}
        if (burnTime != 0) burnTime = res;
        return burnTime;
    }
}
