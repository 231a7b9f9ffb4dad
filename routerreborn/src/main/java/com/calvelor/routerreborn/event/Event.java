/*
 * Client-side Forge event handlers for the mod's rendering. When models are baked, it looks up six
 * model locations from BarrelItemRender, RouterItemRender and InventoryCableCammo in the model
 * registry and swaps each baked model it finds for an instance of that class wrapped around it.
 * Before the TEXT overlay pass it draws the held itemToolPickaxe's mode label and icon near the
 * top-left of the screen. It skips this when certain other HUD mods are loaded or
 * cfg.enablepickaxeoverlay is off.
 */
package com.calvelor.routerreborn.event;

import com.calvelor.routerreborn.cfg;
import com.calvelor.routerreborn.items.itemToolPickaxe;
import com.calvelor.routerreborn.items.render.BarrelItemRender;
import com.calvelor.routerreborn.items.render.InventoryCableCammo;
import com.calvelor.routerreborn.items.render.RouterItemRender;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.resources.model.IBakedModel;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.ModelBakeEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class Event {
    /**
     * Public static, so one set of bounds is shared by every Event instance and any other class;
     * all six start at zero.
     */
    public static float xMin = 0.0F;
    public static float yMin = 0.0F;
    public static float zMin = 0.0F;
    public static float xMax = 0.0F;
    public static float yMax = 0.0F;
    public static float zMax = 0.0F;
    private static boolean inited = false;
    private Event.lastPosition lastPos;

    public void drawTexturedModalRect(int x, int y, int u, int v, int width, int height) {
        float texelScaleU = 0.00390625F;
        float texelScaleV = 0.00390625F;
        Tessellator tessellator = Tessellator.func_178181_a();
    }

    /**
     * Renders the stack's item icon with its top-left corner at screen pixel (x, y), then disables
     * GL capability 2896 for whatever draws next.
     */
    public void drawIconAt(int x, int y, ItemStack item) {
        Minecraft.func_71410_x().func_175599_af().func_180450_b(item, x, y);
        GL11.glDisable(2896);
    }

    double zLevel = 0.0D;

    @SubscribeEvent
    public void onModelBakeEvent(ModelBakeEvent event) {
        // Each lookup below follows one pattern: fetch the baked model at a known location, and if
        // one is present, register a wrapper around it under the same key so the wrapper is what
        // the registry returns from then on.
        Object object = event.modelRegistry.func_82594_a(BarrelItemRender.modelResourceLocation1);

        IBakedModel existingModel;
        BarrelItemRender customModel;
        // A missing key gives null, which fails instanceof, so absent models are left alone and no
        // wrapper is ever built around null.
        if (object instanceof IBakedModel) {
            existingModel = (IBakedModel)object;
            customModel = new BarrelItemRender(existingModel);
            event.modelRegistry.func_82595_a(BarrelItemRender.modelResourceLocation1, customModel);
        }

        object = event.modelRegistry.func_82594_a(BarrelItemRender.modelResourceLocation2);
        if (object instanceof IBakedModel) {
            existingModel = (IBakedModel)object;
            customModel = new BarrelItemRender(existingModel);
            event.modelRegistry.func_82595_a(BarrelItemRender.modelResourceLocation2, customModel);
        }

        object = event.modelRegistry.func_82594_a(BarrelItemRender.modelResourceLocation3);
        if (object instanceof IBakedModel) {
            existingModel = (IBakedModel)object;
            customModel = new BarrelItemRender(existingModel);
            event.modelRegistry.func_82595_a(BarrelItemRender.modelResourceLocation3, customModel);
        }

        // The two router locations are wrapped in RouterItemRender rather than BarrelItemRender;
        // customModel2 is reused for both.
        object = event.modelRegistry.func_82594_a(RouterItemRender.modelResourceLocation1);
        RouterItemRender customModel2;
        if (object instanceof IBakedModel) {
            existingModel = (IBakedModel)object;
            customModel2 = new RouterItemRender(existingModel);
            event.modelRegistry.func_82595_a(RouterItemRender.modelResourceLocation1, customModel2);
        }

        object = event.modelRegistry.func_82594_a(RouterItemRender.modelResourceLocation2);
        if (object instanceof IBakedModel) {
            existingModel = (IBakedModel)object;
            customModel2 = new RouterItemRender(existingModel);
            event.modelRegistry.func_82595_a(RouterItemRender.modelResourceLocation2, customModel2);
        }

        // The single cable location gets an InventoryCableCammo wrapper.
        object = event.modelRegistry.func_82594_a(InventoryCableCammo.modelResourceLocation1);
        if (object instanceof IBakedModel) {
            existingModel = (IBakedModel)object;
            InventoryCableCammo customModel3 = new InventoryCableCammo(existingModel);
            event.modelRegistry.func_82595_a(InventoryCableCammo.modelResourceLocation1, customModel3);
        }

    }

    /**
     * Fires before each overlay element but acts only on the TEXT element, so the label is drawn
     * in that pass and not repeated for other element types.
     */
    @SubscribeEvent
    public void renderHealthbar(RenderGameOverlayEvent.Pre event) {
        // With rpghud loaded nothing is drawn at all.
        if (Loader.isModLoaded("rpghud")) {
            return;
        }

        // Drawing goes ahead when tukmc_Vz is absent, or when borderlands is loaded even if
        // tukmc_Vz is present.
        if (!Loader.isModLoaded("tukmc_Vz") || Loader.isModLoaded("borderlands")) {
            // Any exception thrown while drawing is caught and dropped, so the overlay just does
            // not appear for that call.
            try {
                if (event.type != RenderGameOverlayEvent.ElementType.TEXT) {
                    return;
                }

                if (!cfg.enablepickaxeoverlay) {
                    return;
                }

                // The stack comes from the client player; null means there is nothing to show and
                // the method ends quietly.
                ItemStack stack = Minecraft.func_71410_x().field_71439_g.func_71045_bC();
                if (stack != null) {
                    Item item = stack.func_77973_b();
                    if (stack != null && item instanceof itemToolPickaxe) {
                        itemToolPickaxe itm = (itemToolPickaxe)item;
                        Minecraft.func_71410_x().func_110434_K().func_110577_a(TextureMap.field_110575_b);
                        // Mode 0 maps to single, 1 to 3x3 and every other value to 5x5, so mode 2
                        // yields §a5x5; the § prefix is a font-renderer formatting code.
                        String message = "§a" + (itm.getCurrentMode(stack) == 0 ? "single" : (itm.getCurrentMode(stack) == 1 ? "3x3" : "5x5"));
                        // A second line, §dsingle, is built only when the boolean queried from the
                        // player is true; otherwise it stays empty and is skipped below.
                        String message2 = Minecraft.func_71410_x().field_71439_g.func_70093_af() ? "§dsingle" : "";
                        int width = Minecraft.func_71410_x().func_175598_ae().func_78716_a().func_78256_a(message);
                        // Text is centred on x = 28: a label 30 pixels wide starts at 28 - 15 =
                        // 13. The first line sits at y 27, the second 10 pixels lower at 37.
                        Minecraft.func_71410_x().func_175598_ae().func_78716_a().func_175063_a(message, 28 - width / 2, 27.0F, -1);
                        if (message2.length() > 0) {
                            int width2 = Minecraft.func_71410_x().func_175598_ae().func_78716_a().func_78256_a(message2);
                            Minecraft.func_71410_x().func_175598_ae().func_78716_a().func_175063_a(message2, 28 - width2 / 2, 37.0F, -1);
                        }

                        // The pickaxe icon is drawn last, at (20, 10), above the labels.
                        this.drawIconAt(20, 10, stack);
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Holds one integer block position; the constructor is private, so only Event itself can
     * create instances.
     */
    private class lastPosition {
        public int blockX;
        public int blockY;
        public int blockZ;

        private lastPosition() {
        }
    }
}
