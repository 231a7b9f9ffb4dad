/*
 * Builds a copper ore feature from the mod's ore block and adds it to the underground-ores stage
 * of biomes outside the Nether and the End, all gated by the world-generation config flag. On the
 * mod bus, generateOres calls initGen, which builds the feature, stores it in COPPER_ORE and
 * registers it under routerreborn:copper_ore. On the Forge bus, loadBiome hands that stored
 * feature to each loading biome.
 */
package com.calvelor.routerreborn.world;

import com.calvelor.routerreborn.Config;
import com.calvelor.routerreborn.ModBlocks;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.registry.WorldGenRegistries;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.OreFeatureConfig;
import net.minecraftforge.event.world.BiomeLoadingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "routerreborn", bus = Mod.EventBusSubscriber.Bus.MOD)
public class OreGen {

    /**
     * Shared by the two buses: initGen writes it and loadBiome reads it, and it stays null until
     * initGen runs with the flag on.
     */
    public static ConfiguredFeature<?, ?> COPPER_ORE;

    @Mod.EventBusSubscriber(modid = "routerreborn", bus = Mod.EventBusSubscriber.Bus.FORGE)
    static class minecraftevents {
        @SubscribeEvent
        public static void loadBiome(final BiomeLoadingEvent event) {
            // The flag is checked here too, so with it off the null field is not handed to the
            // biome.
            if (event.getCategory() != Biome.Category.NETHER && event.getCategory() != Biome.Category.THEEND) {
                if (Config.WORLDGEN.EnableCopperOreGen.get()) {
                    event.getGeneration().func_242513_a(GenerationStage.Decoration.UNDERGROUND_ORES, COPPER_ORE);
                }
            }
        }
    }

    @SubscribeEvent
    public static void generateOres(FMLLoadCompleteEvent event) {

        for (final Biome biome : ForgeRegistries.BIOMES) {
            if (biome.func_201856_r() != Biome.Category.NETHER && biome.func_201856_r() != Biome.Category.THEEND) {

                // initGen runs once for each biome that passes this check, so the field ends up
                // holding the feature built by the last call.
                initGen();
            }
        }

    }

    public static void initGen() {
        if (Config.WORLDGEN.EnableCopperOreGen.get()) {
            COPPER_ORE = Feature.field_202290_aj
					.func_225566_b_(
							new OreFeatureConfig(
									OreFeatureConfig.FillerBlockType.field_241882_a,
									ModBlocks.COPPER_ORE.func_176223_P(),
									9
							))
							.func_242733_d(64)
							.func_242728_a()
							.func_242731_b(8);

            Registry.func_218322_a(WorldGenRegistries.field_243653_e, new ResourceLocation("routerreborn:copper_ore"), COPPER_ORE);
        }
    }
}
