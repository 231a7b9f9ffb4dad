/*
 * Flat icon button for the mod's GUIs, drawn from textures/gui/buttons.png in place of the vanilla
 * button look. Its draw method halves the GL scale and doubles coordinates to compensate, then
 * fills a background chosen by enabled and hover state. It adds a pulsing outline when the button
 * is selected and draws the icon cell twice, once as a shadow and once as a tinted copy. It stores
 * the hover flag and mouse position so a later DrawTooltips call can show the display string. The
 * static drawRect overloads and func_152125_a are the quad helpers it draws with.
 */
package com.calvelor.routerreborn.gui;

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
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class GuiButtonFlat extends GuiButton {
   /**
    * Column and row of this button's icon cell in the texture grid, set by the constructor or
    * setImageIndexes.
    */
   private int yIndex = 0;
   private int xIndex = 0;
   /**
    * Written at the end of each visible draw call and read by DrawTooltips.
    */
   private boolean hovering = false;
   private int mx = 0;
   private int my = 0;
   /**
    * Base colour of the selected outline; the outline blends from it toward (0.4, 0.8, 1.0) as
    * pulse rises.
    */
   public float br = 1.0F;
   public float bg = 1.0F;
   public float bb = 1.0F;
   public float ba = 1.0F;
   /**
    * Icon tint used only while the button is enabled; disabled buttons get a fixed grey instead.
    */
   public float ir = 1.0F;
   public float ig = 1.0F;
   public float ib = 1.0F;
   public float ia = 1.0F;
   public boolean selected = false;

   public GuiButtonFlat(int buttonId, int x, int y, int width, int height, int xIndex, int yIndex) {
      super(buttonId, x, y, width, height, "");
      this.yIndex = yIndex;
      this.xIndex = xIndex;
   }

   public static ResourceLocation CustomTextures = new ResourceLocation("routerreborn".toLowerCase(), "textures/gui/buttons.png");

   public void setImageIndexes(int x, int y) {
      this.yIndex = y;
      this.xIndex = x;
   }

   /**
    * Corners may arrive in either order: they are swapped so left >= right and top >= bottom. For
    * example (10, 0, 20, 5) becomes left 20, right 10, top 5, bottom 0, and the four vertices are
    * then emitted in one fixed order.
    */
   public static void drawRect(int left, int top, int right, int bottom, float r, float g, float b, float a) {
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

      Tessellator tessellator = Tessellator.func_178181_a();
      // 3042 is enabled and 3553 disabled for a flat colour fill; after the draw they are set back
      // the other way.
      GL11.glEnable(3042);
      GL11.glDisable(3553);
      OpenGlHelper.func_148821_a(770, 771, 1, 0);
      GL11.glColor4f(r, g, b, a);
      WorldRenderer worldrenderer = tessellator.func_178180_c();
      worldrenderer.func_181668_a(7, DefaultVertexFormats.field_181705_e);
      worldrenderer.func_181662_b(left, bottom, 0.0D).func_181675_d();
      worldrenderer.func_181662_b(right, bottom, 0.0D).func_181675_d();
      worldrenderer.func_181662_b(right, top, 0.0D).func_181675_d();
      worldrenderer.func_181662_b(left, top, 0.0D).func_181675_d();
      tessellator.func_78381_a();
      GL11.glEnable(3553);
      GL11.glDisable(3042);
   }

   /**
    * Per-button animation state: counter holds the last step time, pulse the current blend factor,
    * and increasing its direction.
    */
   boolean increasing = false;
   long counter = 0L;
   float pulse = 0.0F;

   public void func_146112_a(Minecraft mc, int x, int y) {
      if (this.field_146125_m) {
         GL11.glPushMatrix();
         FontRenderer fontrenderer = mc.field_71466_p;
         mc.func_110434_K().func_110577_a(CustomTextures);
         GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
         // Hover is a half-open box test: with the button at x 10 and width 20, mouse x 29 counts
         // as inside and 30 does not.
         this.field_146123_n = x >= this.field_146128_h && y >= this.field_146129_i && x < this.field_146128_h + this.field_146120_f && y < this.field_146129_i + this.field_146121_g;
         int hoverState = this.func_146114_a(this.field_146123_n);
         GL11.glEnable(3042);
         OpenGlHelper.func_148821_a(770, 771, 1, 0);
         GL11.glBlendFunc(770, 771);
         int xpos = this.field_146128_h;
         int ypos = this.field_146129_i;
         int width = this.field_146120_f;
         int height = this.field_146121_g;
         float scale = 0.5F;
         // counter is set to func_71386_F() whenever that value exceeds counter + 100. So pulse
         // steps by 0.1 once per 100 ms, and its direction flips when pulse reaches 0 or 1.
         long threshold = this.counter + 100L;
         Minecraft.func_71410_x();
         if (threshold < Minecraft.func_71386_F()) {
            Minecraft.func_71410_x();
            this.counter = Minecraft.func_71386_F();
            if (this.increasing) {
               this.pulse += 0.1F;
            } else {
               this.pulse -= 0.1F;
            }

            // Starting from pulse 0 and decreasing, the first step goes to -0.1, which flips the
            // direction, so pulse then climbs back through 0 toward 1.
            if (this.pulse <= 0.0F) {
               this.increasing = true;
            }

            if (this.pulse >= 1.0F) {
               this.increasing = false;
            }
         }

         // compensate for the glScalef below so the button keeps its on-screen size
         float multiplier = xpos * scale;
         // multiplier becomes 1 / 0.5 - 1 = 1, doubling every value: a 20-wide button at x 100
         // becomes 40 wide at x 200, which the half scale maps back to 20 and 100 on screen.
         multiplier = 1.0F / scale;
         --multiplier;
         width = (int)(width + width * multiplier);
         height = (int)(height + height * multiplier);
         xpos = (int)(xpos + xpos * multiplier);
         ypos = (int)(ypos + ypos * multiplier);
         mc.func_110434_K().func_110577_a(field_146122_a);
         GL11.glScalef(scale, scale, scale);
         GL11.glDisable(3042);
         if (this.field_146124_l) {
            if (this.selected) {
               // Each channel moves from base toward target by pulse: with br 1.0 and pulse 0.5,
               // red is 1.0 + (0.4 - 1.0) * 0.5 = 0.7. The outline reaches 2 scaled units, one
               // screen pixel, past each edge.
               float resBR = 0.4F - this.br;
               resBR *= this.pulse;
               float resBG = 0.8F - this.bg;
               resBG *= this.pulse;
               float resBB = 1.0F - this.bb;
               resBB *= this.pulse;
               drawRect(xpos - 2, ypos - 2, xpos + (width + 2), ypos + height + 2, this.br + resBR, this.bg + resBG, this.bb + resBB, this.ba);
            }

            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
            // States above 1 and state 1 each get a solid fill plus four one-unit edge strips
            // along the bottom, right, top and left; only the colours differ.
            if (hoverState > 1) {
               drawRect(xpos, ypos, xpos + width, ypos + height, -8612416);
               drawRect(xpos, ypos + height, xpos + width, ypos + height - 1, -15658735);
               drawRect(xpos + width, ypos, xpos + width - 1, ypos + height - 1, -15658735);
               drawRect(xpos, ypos, xpos + width, ypos + 1, -15658735);
               drawRect(xpos, ypos, xpos + 1, ypos + height - 1, -15658735);
            }

            if (hoverState == 1) {
               drawRect(xpos, ypos, xpos + width, ypos + height, -5392703);
               drawRect(xpos, ypos + height, xpos + width, ypos + height - 1, 0.2F, 0.2F, 0.2F, 1.0F);
               drawRect(xpos + width, ypos, xpos + width - 1, ypos + height - 1, 0.2F, 0.2F, 0.2F, 1.0F);
               drawRect(xpos, ypos, xpos + width, ypos + 1, 0.2F, 0.2F, 0.2F, 1.0F);
               drawRect(xpos, ypos, xpos + 1, ypos + height - 1, 0.2F, 0.2F, 0.2F, 1.0F);
            }
         } else {
            drawRect(xpos, ypos, xpos + width, ypos + height, 0.3F, 0.3F, 0.3F, 1.0F);
            drawRect(xpos, ypos + height, xpos + width, ypos + height - 1, 0.1F, 0.1F, 0.1F, 1.0F);
            drawRect(xpos + width, ypos, xpos + width - 1, ypos + height - 1, 0.1F, 0.1F, 0.1F, 1.0F);
            drawRect(xpos, ypos, xpos + width, ypos + 1, 0.1F, 0.1F, 0.1F, 1.0F);
            drawRect(xpos, ypos, xpos + 1, ypos + height - 1, 0.1F, 0.1F, 0.1F, 1.0F);
         }

         mc.func_110434_K().func_110577_a(CustomTextures);
         GL11.glColor4f(0.1F, 0.1F, 0.1F, 0.7F);
         // In hover state 2 the icon shifts one scaled unit up and to the left.
         int offset = 0;
         if (this.field_146124_l) {
            if (hoverState == 2 && this.field_146124_l) {
               offset = -1;
            }

            // The icon is drawn inset by 3 in dark translucent grey as a shadow, then inset by 2
            // in the tint colour, so the visible copy sits up and to the left of its shadow.
            func_152125_a(xpos + 3 + offset, ypos + 3 + offset, this.xIndex, this.yIndex, 1, 1, width - 4, height - 4, 10.66F, 10.66F);
            GL11.glColor4f(this.ir, this.ig, this.ib, this.ia);
            func_152125_a(xpos + 2 + offset, ypos + 2 + offset, this.xIndex, this.yIndex, 1, 1, width - 4, height - 4, 10.66F, 10.66F);
         } else {
            func_152125_a(xpos + 3 + offset, ypos + 3 + offset, this.xIndex, this.yIndex, 1, 1, width - 4, height - 4, 10.66F, 10.66F);
            GL11.glColor4f(0.4F, 0.4F, 0.4F, 0.6F);
            func_152125_a(xpos + 2 + offset, ypos + 2 + offset, this.xIndex, this.yIndex, 1, 1, width - 4, height - 4, 10.66F, 10.66F);
         }

         GL11.glEnable(3042);
         // Popping the matrix undoes the half scale before anything else is drawn.
         GL11.glPopMatrix();
         this.func_146119_b(mc, x, y);
         int textColor = 14737632;
         if (this.packedFGColour != 0) {
            textColor = this.packedFGColour;
         } else if (!this.field_146124_l) {
            textColor = 10526880;
         } else if (this.field_146123_n) {
            textColor = 16777120;
         }

         // DrawTooltips reads these values, so it reflects the mouse only after this draw call has
         // run.
         this.hovering = hoverState == 2;
         this.mx = x;
         this.my = y;
      }
   }

   /**
    * The display string becomes a one-line tooltip at the mouse position stored by the last draw
    * call.
    */
   public void DrawTooltips(Minecraft mc) {
      if (this.hovering) {
         this.drawHoveringText(Arrays.asList(this.field_146126_j), this.mx, this.my, mc.field_71466_p);
      }

   }

   /**
    * Same corner normalisation as the float overload, but the colour is packed ARGB: 0x80FF0000
    * gives alpha 128 / 255 ≈ 0.50, red 1, green 0, blue 0.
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

      float alpha = (color >> 24 & 255) / 255.0F;
      float red = (color >> 16 & 255) / 255.0F;
      float green = (color >> 8 & 255) / 255.0F;
      float blue = (color & 255) / 255.0F;
      Tessellator tessellator = Tessellator.func_178181_a();
      WorldRenderer worldrenderer = tessellator.func_178180_c();
      GlStateManager.func_179090_x();
      GlStateManager.func_179131_c(red, green, blue, alpha);
      GL11.glColor4f(red, green, blue, alpha);
      worldrenderer.func_181668_a(7, DefaultVertexFormats.field_181705_e);
      worldrenderer.func_181662_b(left, bottom, 0.0D).func_181675_d();
      worldrenderer.func_181662_b(right, bottom, 0.0D).func_181675_d();
      worldrenderer.func_181662_b(right, top, 0.0D).func_181675_d();
      worldrenderer.func_181662_b(left, top, 0.0D).func_181675_d();
      tessellator.func_78381_a();
      GlStateManager.func_179098_w();
   }

   /**
    * Nothing is drawn for an empty list. The box is sized to the widest line and placed 12 pixels
    * right of and above the given point.
    */
   protected void drawHoveringText(List lines, int x, int y, FontRenderer font) {
      if (!lines.isEmpty()) {
         GL11.glDisable(32826);
         RenderHelper.func_74518_a();
         GL11.glDisable(2929);
         int maxWidth = 0;

         Iterator iterator = lines.iterator();
         while (iterator.hasNext()) {
            String line = (String)iterator.next();
            int lineWidth = font.func_78256_a(line);
            if (lineWidth > maxWidth) {
               maxWidth = lineWidth;
            }
         }

         int textX = x + 12;
         int textY = y - 12;
         int textHeight = 8;
         // Height is 8 for one line, plus 2 for the gap under the first line and 10 per extra
         // line: three lines give 8 + 2 + 20 = 30.
         if (lines.size() > 1) {
            textHeight += 2 + (lines.size() - 1) * 10;
         }

         this.field_73735_i = 200.0F;
         int bgColor = -267386864;
         this.func_73733_a(textX - 3, textY - 4, textX + maxWidth + 3, textY - 3, bgColor, bgColor);
         this.func_73733_a(textX - 3, textY + textHeight + 3, textX + maxWidth + 3, textY + textHeight + 4, bgColor, bgColor);
         this.func_73733_a(textX - 3, textY - 3, textX + maxWidth + 3, textY + textHeight + 3, bgColor, bgColor);
         this.func_73733_a(textX - 4, textY - 3, textX - 3, textY + textHeight + 3, bgColor, bgColor);
         this.func_73733_a(textX + maxWidth + 3, textY - 3, textX + maxWidth + 4, textY + textHeight + 3, bgColor, bgColor);
         int borderColor = 1347420415;
         // Halves each colour channel and keeps alpha. Masking with 0xFEFEFE clears each channel's
         // low bit, so the shift cannot carry a bit into the next channel. The top byte is then
         // added back unchanged.
         int borderEndColor = (borderColor & 16711422) >> 1 | borderColor & -16777216;
         this.func_73733_a(textX - 3, textY - 3 + 1, textX - 3 + 1, textY + textHeight + 3 - 1, borderColor, borderEndColor);
         this.func_73733_a(textX + maxWidth + 2, textY - 3 + 1, textX + maxWidth + 3, textY + textHeight + 3 - 1, borderColor, borderEndColor);
         this.func_73733_a(textX - 3, textY - 3, textX + maxWidth + 3, textY - 3 + 1, borderColor, borderColor);
         this.func_73733_a(textX - 3, textY + textHeight + 2, textX + maxWidth + 3, textY + textHeight + 3, borderEndColor, borderEndColor);

         for(int i = 0; i < lines.size(); ++i) {
            String s1 = (String)lines.get(i);
            font.func_175063_a(s1, textX, textY, -1);
            // The extra 2 pixels after the first line match the +2 added to textHeight.
            if (i == 0) {
               textY += 2;
            }

            textY += 10;
         }

         this.field_73735_i = 0.0F;
         GL11.glEnable(2929);
         GL11.glEnable(32826);
      }

   }

   /**
    * Texture coordinates are cell indices divided by the tile size. With tile 10.66, cell (2, 0)
    * spanning 1 unit samples u from 2 / 10.66 ≈ 0.188 to 3 / 10.66 ≈ 0.281. Vertices go
    * bottom-left, bottom-right, top-right, top-left.
    */
   public static void func_152125_a(int x, int y, float u, float v, int uWidth, int vHeight, int width, int height, float tileWidth, float tileHeight) {
      float uScale = 1.0F / tileWidth;
      float vScale = 1.0F / tileHeight;
      Tessellator tessellator = Tessellator.func_178181_a();
      WorldRenderer worldrenderer = tessellator.func_178180_c();
      worldrenderer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
      worldrenderer.func_181662_b(x, y + height, 0.0D).func_181673_a(u * uScale, (v + vHeight) * vScale).func_181675_d();
      worldrenderer.func_181662_b(x + width, y + height, 0.0D).func_181673_a((u + uWidth) * uScale, (v + vHeight) * vScale).func_181675_d();
      worldrenderer.func_181662_b(x + width, y, 0.0D).func_181673_a((u + uWidth) * uScale, v * vScale).func_181675_d();
      worldrenderer.func_181662_b(x, y, 0.0D).func_181673_a(u * uScale, v * vScale).func_181675_d();
      tessellator.func_78381_a();
   }
}
