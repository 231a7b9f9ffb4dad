/*
 * Draws a flat GUI button whose face is a solid fill chosen by enabled and hover state, with an
 * icon cut from a shared sprite sheet by xIndex and yIndex. The render method halves the GL scale
 * and doubles every coordinate to compensate, pulses a coloured border around selected buttons,
 * and records the hover flag and mouse position. DrawTooltips, called after rendering, reads that
 * recorded state and shows the button's string through drawHoveringText. The static rectangle and
 * textured-quad helpers build all of the geometry.
 */
package com.calvelor.routerreborn.lib.gui.control;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.VertexBuffer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class GuiButtonFlat extends GuiButton implements IToolTip {

	/**
	 * Sprite sheet holding the icons. The render method binds it before drawing each icon.
	 */
	private static ResourceLocation CustomTextures = new ResourceLocation("routerrebornlib:textures/gui/buttons.png");

    /**
     * Base colour of the pulsing border drawn only while selected is true.
     */
    public float br = 1f;
    public float bg = 1f;
    public float bb = 1f;
    public float ba = 1f;

    /**
     * When true and the button is enabled, a pulsing border is drawn behind the face.
     */
    public boolean selected = false;

    /**
     * Tint applied to the icon's front copy while enabled. The shadow copy and the disabled icon
     * ignore it.
     */
    public float ir = 1f;
    public float ig = 1f;
    public float ib = 1f;
    public float ia = 1f;

    /**
     * Pulse direction: true means cmp is rising. counter holds the time of the last step, and cmp
     * is the current blend factor.
     */
    private boolean doh = false;
    private long counter = 0;
    private float cmp = 0f;
	
    /**
     * Icon cell indices on the sprite sheet, passed as u and v to drawScaledCustomSizeModalRect.
     */
    private int yIndex = 0;
    private int xIndex = 0;
    /**
     * Captured at the end of each render for DrawTooltips, which runs later without mouse
     * arguments.
     */
    private boolean hovering = false;
    private int mx = 0;
    private int my = 0;

    /**
     * The first five arguments go unchanged to GuiButton, with an empty string as the label.
     * xIndex and yIndex pick the icon cell.
     */
    public GuiButtonFlat(int p_i1021_1_, int p_i1021_2_, int p_i1021_3_,
			int p_i1021_4_, int p_i1021_5_,int xIndex,int yIndex) {
		super(p_i1021_1_, p_i1021_2_, p_i1021_3_, p_i1021_4_, p_i1021_5_, "");
		this.yIndex = yIndex;
		this.xIndex = xIndex;
	}

	/**
	 * Fills an axis-aligned quad in a flat RGBA colour using its own GL state. After the swaps
	 * left >= right and top >= bottom. On exit 3553 is enabled and 3042 is disabled, whatever they
	 * were before the call.
	 */
	private static void drawRect(int left, int top, int right, int bottom, float r, float g, float b, float a)
    {
        if (left < right)
        {
            int temp = left;
            left = right;
            right = temp;
        }

        if (top < bottom)
        {
            int temp = top;
            top = bottom;
            bottom = temp;
        } 

        Tessellator tessellator = Tessellator.func_178181_a();

        GL11.glEnable(3042);
        GL11.glDisable(3553);
        OpenGlHelper.func_148821_a(770, 771, 1, 0);
        GL11.glColor4f(r, g, b, a);

        VertexBuffer worldrenderer = tessellator.func_178180_c();
        worldrenderer.func_181668_a(7, DefaultVertexFormats.field_181705_e);
        worldrenderer.func_181662_b(left, bottom, 0.0D).func_181675_d();
        worldrenderer.func_181662_b(right, bottom, 0.0D).func_181675_d();
        worldrenderer.func_181662_b(right, top, 0.0D).func_181675_d();
        worldrenderer.func_181662_b(left, top, 0.0D).func_181675_d();
        tessellator.func_78381_a();
        
        GL11.glEnable(3553);
        GL11.glDisable(3042);
    }
    
    /**Draws a solid rectangle in the specified ARGB color.*/
    public static void drawRect(int left, int top, int right, int bottom, int color) {
        if (left < right)
        {
            int i = left;
            left = right;
            right = i;
        }

        if (top < bottom)
        {
            int j = top;
            top = bottom;
            bottom = j;
        }

        float f = (float)(color >> 24 & 255) / 255.0F;
        float f1 = (float)(color >> 16 & 255) / 255.0F;
        float f2 = (float)(color >> 8 & 255) / 255.0F;
        float f3 = (float)(color & 255) / 255.0F;
        Tessellator tessellator = Tessellator.func_178181_a();
        VertexBuffer worldrenderer = tessellator.func_178180_c();
        GlStateManager.func_179090_x();
        GlStateManager.func_179131_c(f1, f2, f3, f);

        GL11.glColor4f(f1, f2, f3, f);
        worldrenderer.func_181668_a(7, DefaultVertexFormats.field_181705_e);
        worldrenderer.func_181662_b(left, bottom, 0.0D).func_181675_d();
        worldrenderer.func_181662_b(right, bottom, 0.0D).func_181675_d();
        worldrenderer.func_181662_b(right, top, 0.0D).func_181675_d();
        worldrenderer.func_181662_b(left, top, 0.0D).func_181675_d();
        tessellator.func_78381_a();
        GlStateManager.func_179098_w();
    }
    
    /**Draws a scaled, textured, tiled modal rect at z = 0.*/
    public static void drawScaledCustomSizeModalRect(int x
    		, int y
    		, float u
    		, float v
    		, int uWidth
    		, int vHeight
    		, int width
    		, int height
    		, float tileWidth
    		, float tileHeight) {
        float inverseTileWidth = 1.0F / tileWidth;
        float inverseTileHeight = 1.0F / tileHeight;
        Tessellator tessellator = Tessellator.func_178181_a();
        VertexBuffer vertexbuffer = tessellator.func_178180_c();
        vertexbuffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        vertexbuffer.func_181662_b((double)x, (double)(y + height), 0.0D).func_187315_a(u * inverseTileWidth, (v + (float)vHeight) * inverseTileHeight).func_181675_d();
        vertexbuffer.func_181662_b((double)(x + width), (double)(y + height), 0.0D).func_187315_a((u + (float)uWidth) * inverseTileWidth, (v + (float)vHeight) * inverseTileHeight).func_181675_d();
        vertexbuffer.func_181662_b((double)(x + width), (double)y, 0.0D).func_187315_a((u + (float)uWidth) * inverseTileWidth, v * inverseTileHeight).func_181675_d();
        vertexbuffer.func_181662_b((double)x, (double)y, 0.0D).func_187315_a(u * inverseTileWidth, v * inverseTileHeight).func_181675_d();
        tessellator.func_78381_a();
    }
    
    /**
     * Changes which sprite cell the next render draws. Note the (x, y) argument order.
     */
    public void setImageIndexes(int x, int y)
    {
    	yIndex = y;
    	xIndex = x;
    }

    
    @Override
    public void func_146112_a(Minecraft mc, int x,int y) {
    	if (this.field_146125_m) {
            GL11.glPushMatrix();
            FontRenderer fontRenderer = mc.field_71466_p;
    		mc.func_110434_K().func_110577_a(CustomTextures);
    		GL11.glColor4f(1f, 1f, 1f, 1f);
    		// Inclusive on the left and top edges and exclusive on the right and bottom, so a
    		// mouse exactly at x + width counts as outside.
    		this.field_146123_n = x >= this.field_146128_h && y >= this.field_146129_i && x < this.field_146128_h + this.field_146120_f && y < this.field_146129_i + this.field_146121_g;
    		int hoverState = this.func_146114_a(this.field_146123_n);

    		GL11.glEnable(3042);
    		OpenGlHelper.func_148821_a(770, 771, 1, 0);
    		GL11.glBlendFunc(770, 771);
    		
    		int xpos = this.field_146128_h ;
    		int ypos = this.field_146129_i ;
    		int width = this.field_146120_f ;
    		int height = this.field_146121_g ;
    		float scale = 0.5f;
    		
    		// Step the pulsing selection highlight up and down every 100 ms
    		if ( counter + 100L < Minecraft.func_71386_F() )
    		{
    			counter = Minecraft.func_71386_F();

                if ( this.doh )
                {
                    this.cmp += 0.1f;
                }
                else
                {
                    this.cmp -= 0.1f;
                }

                if ( this.cmp <= 0f )
                {
                    this.doh = true;
                }
                if ( this.cmp >= 1f )
                {
                    this.doh = false;
                }
    		}
    		
    		// Enlarge coordinates to compensate for the glScalef below
    		float multiplier = scale;
    		// With scale 0.5 the multiplier becomes 1, so each value doubles. For example, xpos 10
    		// becomes 20, and glScalef(0.5) draws it back at 10.
    		multiplier = 1f / multiplier;
    		multiplier -= 1;
    		
    		width = (int) ( (int) width  + ( width * multiplier ) );
    		height = (int) ( (int) height  + ( height * multiplier ) );
    		xpos = (int) ( (int) xpos  + (xpos  * multiplier ) );
    		ypos = (int) ( (int) ypos  + (ypos  * multiplier ) );
    		
    		mc.func_110434_K().func_110577_a(this.field_146122_a);

    		GL11.glScalef(scale, scale, scale);

    		GL11.glDisable(3042);
    		
    		if (field_146124_l) {// this.enabled

    			if ( this.selected )
    			{
    				// Blends each channel from the base colour toward (0.4, 0.8, 1) by cmp. For
    				// example, br = 1 and cmp = 0.5 give 1 + (0.4 - 1) * 0.5 = 0.7. Alpha stays
    				// ba.
    				float resBR = 0.4f - this.br;
    				resBR *= this.cmp;
    				
    				float resBG = 0.8f - this.bg;
    				resBG *= this.cmp;
    				
    				float resBB = 1f - this.bb;
    				resBB *= this.cmp;
    				
    				// The rectangle extends 2 units past the face on each side, so only that
    				// margin stays visible once the face is drawn over it.
    				this.drawRect(xpos - 2, ypos - 2, xpos + ( width + 2 ), ypos + height + 2,  this.br + resBR, this.bg + resBG, this.bb + resBB, this.ba);
    			}
    			
    			GL11.glColor4f(1f, 1f, 1f, 1f);
    			// Values above 1 get the blue-toned fill and exactly 1 the grey one. Any other
    			// value leaves an enabled face unfilled. Each branch then draws four 1-unit edge
    			// strips over the fill.
    			if (hoverState > 1) {
        			drawRect(xpos, ypos, xpos + width, ypos + height, 0xFF7C95C0);
        			drawRect(xpos, ypos + height, xpos + width, ypos + height - 1, 0xFF111111);
        			drawRect(xpos + width, ypos, xpos + width - 1, ypos + height - 1, 0xFF111111);
        			drawRect(xpos, ypos, xpos + width, ypos + 1, 0xFF111111);
        			drawRect(xpos, ypos, xpos + 1, ypos + height - 1, 0xFF111111);
    			}
    			if (hoverState == 1) {
        			drawRect(xpos, ypos, xpos + width, ypos + height, 0xFFADB6C1);
        			drawRect(xpos, ypos + height, xpos + width, ypos + height - 1, 0.2f, 0.2f, 0.2f, 1f);
        			drawRect(xpos + width, ypos, xpos + width - 1, ypos + height - 1, 0.2f, 0.2f, 0.2f, 1f);
        			drawRect(xpos, ypos, xpos + width, ypos + 1, 0.2f, 0.2f, 0.2f, 1f);
        			drawRect(xpos, ypos, xpos + 1, ypos + height - 1, 0.2f, 0.2f, 0.2f, 1f);
    			}
    		} else {
    			drawRect(xpos, ypos, xpos + width, ypos + height, 0.3f, 0.3f, 0.3f, 1f);
    			drawRect(xpos, ypos + height, xpos + width, ypos + height - 1, 0.1f, 0.1f, 0.1f, 1f);
    			drawRect(xpos + width, ypos, xpos + width - 1, ypos + height - 1, 0.1f, 0.1f, 0.1f, 1f);
    			drawRect(xpos, ypos, xpos + width, ypos + 1, 0.1f, 0.1f, 0.1f, 1f);
    			drawRect(xpos, ypos, xpos + 1, ypos + height - 1, 0.1f, 0.1f, 0.1f, 1f);
    		}
    		
    		// Dark translucent colour for the first icon copy, drawn 1 unit right and down as a
    		// shadow.
    		GL11.glColor4f(0.1f, 0.1f, 0.1f, 0.7f);
    		
    		
    		mc.func_110434_K().func_110577_a(this.CustomTextures);
    		int offset = 0;
    		
    		if ( this.field_146124_l )
    		{
        		// For hover state 2, both icon copies shift up and left by 1.
        		if ( hoverState == 2 && field_146124_l)
        			offset = -1;
    			
        		// With uWidth and vHeight of 1 and tile size 10.66, each index selects one cell of
        		// a grid about 10.66 cells wide. For example, xIndex 2 spans u 0.1876 to 0.2814.
        		this.drawScaledCustomSizeModalRect(xpos + 3 + offset, ypos + 3 + offset, this.xIndex , this.yIndex , 1, 1, width - 4, height - 4, 10.66f, 10.66f);
        		GL11.glColor4f(ir, ig, ib, ia);
    			this.drawScaledCustomSizeModalRect(xpos + 2 + offset, ypos + 2 + offset, this.xIndex , this.yIndex , 1, 1, width - 4, height - 4, 10.66f, 10.66f);
    		}
    		else
    		{
    			// Disabled buttons draw the same shadow, then a fixed grey icon in place of the
    			// ir..ia tint.
    			this.drawScaledCustomSizeModalRect(xpos + 3 + offset, ypos + 3 + offset, this.xIndex , this.yIndex , 1, 1, width - 4, height - 4, 10.66f, 10.66f);
        		GL11.glColor4f(0.4f, 0.4f, 0.4f, 0.6f);
    			this.drawScaledCustomSizeModalRect(xpos + 2 + offset, ypos + 2 + offset, this.xIndex , this.yIndex , 1, 1, width - 4, height - 4, 10.66f, 10.66f);
    		}


    		GL11.glEnable( 3042 );
            
            GL11.glPopMatrix();
    		this.func_146119_b(mc, x, y);
    		int textColour = 14737632;

            if (this.packedFGColour != 0)
            {
                textColour = this.packedFGColour;
            }
            else if (!this.field_146124_l)
            {
                textColour = 10526880;
            }
            else if (this.field_146123_n)
            {
                textColour = 16777120;
            }
            // Only hover state 2 enables the tooltip. The mouse position is saved so DrawTooltips
            // can place the tooltip next frame.
            hovering = hoverState == 2;
            mx = x;
            my = y;
    	}
	}

	@Override
	public void DrawTooltips(Minecraft mc) {
		// Draws nothing unless the last render saw hover state 2 and the button's string is
		// non-empty.
		if(hovering && field_146126_j.length()>0)
		this.drawHoveringText(Arrays.asList(new String[]{this.field_146126_j}), mx, my, mc.field_71466_p);
	}
	
    /**
     * Sizes the box to the widest line and draws it 12 units right of and 12 units above the
     * point. For example, three lines give height 8 + 2 + 2 * 10 = 30. An empty list skips all GL
     * changes.
     */
    protected void drawHoveringText(List tooltipLines, int x, int y, FontRenderer font)
    {
        if (!tooltipLines.isEmpty())
        {
            GL11.glDisable( GL12.GL_RESCALE_NORMAL);
            RenderHelper.func_74518_a();
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            Iterator iterator = tooltipLines.iterator();

            int maxWidth = 0;
            while (iterator.hasNext())
            {
                String s = (String)iterator.next();
                int lineWidth = font.func_78256_a(s);

                if (lineWidth > maxWidth)
                {
                	maxWidth = lineWidth;
                }
            }

            int tooltipX = x + 12;
            int tooltipY = y - 12;
            int height = 8;

            if (tooltipLines.size() > 1)
            {
                height += 2 + (tooltipLines.size() - 1) * 10;
            }

            // Set to 200 only while the gradients draw and reset to 0 afterwards, so this button's
            // later draws see 0 again.
            this.field_73735_i = 200.0F;
            int backgroundColor = 0xf0100010;
            this.func_73733_a(tooltipX - 3, tooltipY - 4, tooltipX + maxWidth + 3, tooltipY - 3, backgroundColor, backgroundColor);
            this.func_73733_a(tooltipX - 3, tooltipY + height + 3, tooltipX + maxWidth + 3, tooltipY + height + 4, backgroundColor, backgroundColor);
            this.func_73733_a(tooltipX - 3, tooltipY - 3, tooltipX + maxWidth + 3, tooltipY + height + 3, backgroundColor, backgroundColor);
            this.func_73733_a(tooltipX - 4, tooltipY - 3, tooltipX - 3, tooltipY + height + 3, backgroundColor, backgroundColor);
            this.func_73733_a(tooltipX + maxWidth + 3, tooltipY - 3, tooltipX + maxWidth + 4, tooltipY + height + 3, backgroundColor, backgroundColor);
            int borderColor = 0x505000FF;
            // Halves each RGB channel and keeps alpha, so the border fades vertically. For
            // example, 0x505000FF becomes 0x5028007F.
            int borderColorEnd = (borderColor & 16711422) >> 1 | borderColor & -16777216;
            this.func_73733_a(tooltipX - 3, tooltipY - 3 + 1, tooltipX - 3 + 1, tooltipY + height + 3 - 1, borderColor, borderColorEnd);
            this.func_73733_a(tooltipX + maxWidth + 2, tooltipY - 3 + 1, tooltipX + maxWidth + 3, tooltipY + height + 3 - 1, borderColor, borderColorEnd);
            this.func_73733_a(tooltipX - 3, tooltipY - 3, tooltipX + maxWidth + 3, tooltipY - 3 + 1, borderColor, borderColor);
            this.func_73733_a(tooltipX - 3, tooltipY + height + 2, tooltipX + maxWidth + 3, tooltipY + height + 3, borderColorEnd, borderColorEnd);

            for (int i = 0; i < tooltipLines.size(); ++i)
            {
                String line = (String)tooltipLines.get(i);

                font.func_175063_a(line, tooltipX, tooltipY, -1);

                // The first line gets 2 extra units of gap below it, on top of the usual 10-unit
                // line step.
                if (i == 0)
                {
                    tooltipY += 2;
                }

                tooltipY += 10;
            }

            this.field_73735_i = 0.0F;
            GL11.glEnable(GL11.GL_DEPTH_TEST);
            GL11.glEnable( GL12.GL_RESCALE_NORMAL);
        }
    }

}
