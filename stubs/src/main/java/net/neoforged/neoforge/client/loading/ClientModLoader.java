// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.client.loading;

import com.mojang.logging.LogUtils;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterPictureInPictureRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;

import org.slf4j.Logger;

/**
 * Host-internal: the client's start-up registrations, posted on each loaded mod's bus after
 * {@link ModLoader#load}, once per process (the client, {@link Minecraft#getInstance()}, is one per
 * process too): special model renderer types (before the models that name them), block tint
 * sources (into the client's BlockColors), menu screens, block entity renderers, the model reload
 * (standalone models, baking, ModifyBakingResult), picture-in-picture renderers.
 */
public final class ClientModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();

    private static boolean loaded;

    private ClientModLoader() {
    }

    private static String count(int n, String noun) {
        return n + " " + noun + (n == 1 ? "" : "s");
    }

    /** Posts the client registration events for {@code minecraft}, unless they were posted already. */
    public static synchronized void load(Minecraft minecraft) {
        if (loaded)
            return;
        List<ModLoader.LoadedMod> mods = ModLoader.getMods();
        int special = 0;
        int tinted = 0;
        int screens = 0;
        int renderers = 0;
        int pictureInPicture = 0;
        int bakedStates = 0;
        int standalone = 0;
        for (ModLoader.LoadedMod mod : mods) {
            RegisterSpecialModelRendererEvent s = new RegisterSpecialModelRendererEvent();
            ModLoader.post(mod, "RegisterSpecialModelRendererEvent", () -> mod.bus().post(s));
            special += s.getRegistered().size();
            minecraft.getItemModelResolver().addSpecialTypes(s.getRegistered());
            RegisterColorHandlersEvent.BlockTintSources t = new RegisterColorHandlersEvent.BlockTintSources(minecraft.getBlockColors());
            ModLoader.post(mod, "RegisterColorHandlersEvent.BlockTintSources", () -> mod.bus().post(t));
            tinted += t.getRegistered().size();
            RegisterMenuScreensEvent m = new RegisterMenuScreensEvent();
            ModLoader.post(mod, "RegisterMenuScreensEvent", () -> mod.bus().post(m));
            screens += m.getRegistered().size();
            EntityRenderersEvent.RegisterRenderers r = new EntityRenderersEvent.RegisterRenderers();
            ModLoader.post(mod, "EntityRenderersEvent.RegisterRenderers", () -> mod.bus().post(r));
            renderers += r.getBlockEntityRenderers().size();
        }
        for (ModLoader.LoadedMod mod : mods) {
            ModelBakery.BakingResult[] result = new ModelBakery.BakingResult[1];
            ModLoader.post(mod, "the model reload",
                    () -> result[0] = minecraft.getModelManager().reload(mod.bus(), BuiltInRegistries.BLOCK));
            bakedStates = result[0].blockStateModels().size();
            standalone = result[0].standaloneModels().size();
        }
        for (ModLoader.LoadedMod mod : mods) {
            RegisterPictureInPictureRenderersEvent e = new RegisterPictureInPictureRenderersEvent();
            ModLoader.post(mod, "RegisterPictureInPictureRenderersEvent", () -> mod.bus().post(e));
            pictureInPicture += e.getRegistered().size();
        }
        LOGGER.info("Registered {}, {}, {}, {}", count(screens, "menu screen"), count(renderers, "block entity renderer"),
                count(special, "special model renderer"), count(pictureInPicture, "picture-in-picture renderer"));
        LOGGER.info("Registered tint sources for {}; baked {} and {}", count(tinted, "block"),
                count(bakedStates, "block state model"), count(standalone, "standalone model"));
        loaded = true;
    }
}
