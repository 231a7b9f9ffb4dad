/*
 * Adds the mod's extra sprites to atlases before they are stitched, listening on the client mod
 * bus. The chest texture goes to the Atlases.field_228747_f_ atlas, and the barrel lock icon,
 * cammo blank and area tint go to the AtlasTexture.field_110575_b atlas, where the renderers later
 * look them up.
 */
package com.calvelor.routerreborn.renderer;

import net.minecraft.client.renderer.Atlases;
import net.minecraft.client.renderer.texture.AtlasTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "routerreborn", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class TextureAtlasReg {

	@SubscribeEvent
	public static void onStitchEvent(TextureStitchEvent.Pre event) {

		final ResourceLocation stitching = event.getMap().func_229223_g_();
		if (stitching.equals(Atlases.field_228747_f_)) {
            event.addSprite(TileSpecialChestRenderer.TEXTURE_NORMAL);
        }
		
		if (event.getMap().func_229223_g_().equals(AtlasTexture.field_110575_b)) {



			event.addSprite(TileBarrelRenderer.lockIcon);
			event.addSprite(TileCammoRenderer.BLANK);
			event.addSprite(TileAreaRenderer.AREA_TINT);
		}

	}

}
