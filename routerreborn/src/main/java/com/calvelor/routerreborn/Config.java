/*
 * Declares the mod's common settings as one ModConfigSpec and answers whether an item is switched
 * on. Each nested class takes the shared builder, pushes its own section, defines its entries and
 * pops, so its fields become handles into that section. The static fields construct every section
 * against one builder and only then call build, so the spec contains the sections created before
 * that call. isItemEnabled reads the Blocks section once the spec has loaded.
 */
package com.calvelor.routerreborn;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {




        /**
         * Holds the on/off switches that isItemEnabled reads, all keyed under the Blocks section;
         * the key written to the file can differ from the field name.
         */
        public static class Block {
            public final ModConfigSpec.ConfigValue<Boolean> EnableController;
            public final ModConfigSpec.ConfigValue<Boolean> EnableQuarry;
            public final ModConfigSpec.ConfigValue<Boolean> EnableTreeFarm;
            public final ModConfigSpec.ConfigValue<Boolean> EnableHarvester;
            public final ModConfigSpec.ConfigValue<Boolean> EnablePickaxe;
            public Block(final ModConfigSpec.Builder builder) {
                builder.push("Blocks");
                // The field is EnableController but the file key is EnableStorageUnitInterface;
                // changing the key string would leave values in existing files unread, so the
                // entry would fall back to its default of true.
                EnableController = builder
                        .comment("Interface that exposes all connected storage units to any system that can interact " +
                                "with a inventory like AE2 [false/true|default:true]")
                        .translation("enable.controller.config")
                        .define("EnableStorageUnitInterface", true);
                EnableQuarry = builder
                        .comment("Enables/Disables Quarry [false/true|default:true]")
                        .translation("enable.quarry.config")
                        .define("EnableQuarry", true);
                EnableTreeFarm = builder
                        .comment("Enables/Disables Tree Farm [false/true|default:true]")
                        .translation("enable.tree_farm.config")
                        .define("EnableTreeFarm", true);
                EnableHarvester = builder
                        .comment("Enables/Disables Harvester [false/true|default:true]")
                        .translation("enable.harvester.config")
                        .define("EnableHarvester", true);
                EnablePickaxe = builder
                        .comment("Enables/Disables Super Pickaxe [false/true|default:true]")
                        .translation("enable.pickaxe.config")
                        .define("EnablePickaxe", true);

                // Every push needs a matching pop; without it, the sections built after this one
                // would nest under Blocks and their paths would change.
                builder.pop();
            }
        }

        /**
         * Defines no entries; the balanced push and pop leave the builder at top level for the
         * sections that follow.
         */
        public static class Debug {

            public Debug(final ModConfigSpec.Builder builder) {
                builder.push("Debug");
                builder.pop();
            }
        }

        public static class Quarry
        {
            public final ModConfigSpec.ConfigValue<Boolean> EnforceDestroyFluid;
            public final ModConfigSpec.ConfigValue<Integer> UseRFT;
            public final ModConfigSpec.ConfigValue<Integer> MaxRange;
            public final ModConfigSpec.ConfigValue<String> FakePlayerName;
            public final ModConfigSpec.ConfigValue<String> FakePlayerUUID;
            public Quarry (final ModConfigSpec.Builder builder)
            {
                builder.push("Quarry");

                EnforceDestroyFluid = builder
                        .comment("Enforce destroying fluid source block, will disable the option to turn this off in game [false/true|" +
                                "default:false]")
                        .translation("enable.destroyfluid.config")
                        .define("EnforceDestroyFluid", false);

                // The field is named UseRFT but the file key is UseRF; defineInRange bounds it to
                // 0..50000, so 0 is allowed, and values outside the range are corrected when the
                // file loads.
                UseRFT = builder
                        .comment("RF to use for breaking a block [0..50000" +
                                "|default:2000]")
                        .translation("set.quarry_use_rft.config")
                        .defineInRange("UseRF", 2000, 0, 50000);

                FakePlayerName = builder
                        .comment("Fake player name, default: [rr_fakeplayer]")
                        .translation("set.quarry_player_name.config")
                        .define("FakePlayerName", "[rr_fakeplayer]");

                // Stored as a plain string; define checks only the value's type, so the spec does
                // not reject text that is not a well-formed UUID.
                FakePlayerUUID = builder
                        .comment("Fake player UUID, default: 68a1ce13-8fc1-449d-b1d0-2218bdbb2279")
                        .translation("set.quarry_player_uuid.config")
                        .define("FakePlayerUUID", "68a1ce13-8fc1-449d-b1d0-2218bdbb2279");

                // The same MaxRange key also appears in Harvester and Tree_Farm; the pushed
                // section name keeps the paths distinct, for example Quarry.MaxRange versus
                // Harvester.MaxRange.
                MaxRange = builder
                        .comment("Max range for each direction [1..32" +
                                "|default:16]")
                        .translation("set.quarry_max_range.config")
                        .defineInRange("MaxRange", 16, 1, 32);


                builder.pop();
            }
        }

        /**
         * Mirrors TreeFarm's six entries under its own Harvester section; MaxRange defaults to 16
         * here and 5 there, while the other defaults match.
         */
        public static class Harvester
        {
            public final ModConfigSpec.ConfigValue<Integer> MaxRange;
            public final ModConfigSpec.ConfigValue<String> FakePlayerName;
            public final ModConfigSpec.ConfigValue<String> FakePlayerUUID;
            public final ModConfigSpec.ConfigValue<Integer> RFScan;
            public final ModConfigSpec.ConfigValue<Integer> RFPlant;
            public final ModConfigSpec.ConfigValue<Integer> RFHarvest;
            public Harvester (final ModConfigSpec.Builder builder)
            {
                builder.push("Harvester");

                FakePlayerName = builder
                        .comment("Fake player name, default: [rr_fakeplayer2]")
                        .translation("set.harvester_player_name.config")
                        .define("FakePlayerName", "[rr_fakeplayer2]");

                FakePlayerUUID = builder
                        .comment("Fake player UUID, default: 68a1ce13-8fc1-449d-b1d0-2218bdbb2277")
                        .translation("set.harvester_player_uuid.config")
                        .define("FakePlayerUUID", "68a1ce13-8fc1-449d-b1d0-2218bdbb2277");


                MaxRange = builder
                        .comment("Max range for each direction [1..32" +
                                "|default:16]")
                        .translation("set.harvester_max_range.config")
                        .defineInRange("MaxRange", 16, 1, 32);

                // The file keys use underscores (RF_Scan, RF_Plant, RF_Harvest) unlike the field
                // names; each is bounded to 0..50000.
                RFScan = builder
                        .comment("RF to use while scanning for trees [0..50000" +
                                "|default:20]")
                        .translation("set.harvester_scan_rf.config")
                        .defineInRange("RF_Scan", 20, 0, 50000);

                RFPlant = builder
                        .comment("RF to use while planting [0..50000" +
                                "|default:100]")
                        .translation("set.harvester_plant_rf.config")
                        .defineInRange("RF_Plant", 100, 0, 50000);

                RFHarvest = builder
                        .comment("RF to use while harvesting [0..50000" +
                                "|default:400]")
                        .translation("set.harvester_harvest_rf.config")
                        .defineInRange("RF_Harvest", 400, 0, 50000);

                builder.pop();
            }
        }

        public static class Rendering
        {
            /**
             * The file key is EnableAlternativeRendering although the field is named
             * AlternativeRenderBarrel.
             */
            public final ModConfigSpec.ConfigValue<Boolean> AlternativeRenderBarrel;

            public Rendering(final ModConfigSpec.Builder builder)
            {
                builder.push("Rendering");

                AlternativeRenderBarrel = builder
                        .comment("Enables/Disables alternative rendering on the barrel, good for more fps [false/true|default:true]")
                        .translation("enable.alternative_rendering.config")
                        .define("EnableAlternativeRendering", true);

                builder.pop();
            }
        }
        /**
         * The section path is Tree_Farm, with an underscore, so its entries sit at
         * Tree_Farm.MaxRange, Tree_Farm.RF_Scan and so on.
         */
        public static class TreeFarm
        {
            public final ModConfigSpec.ConfigValue<Integer> MaxRange;
            public final ModConfigSpec.ConfigValue<String> FakePlayerName;
            public final ModConfigSpec.ConfigValue<String> FakePlayerUUID;
            public final ModConfigSpec.ConfigValue<Integer> RFScan;
            public final ModConfigSpec.ConfigValue<Integer> RFPlant;
            public final ModConfigSpec.ConfigValue<Integer> RFHarvest;
            public TreeFarm (final ModConfigSpec.Builder builder)
            {
                // The pushed name Tree_Farm, not the class name, sets the section path; renaming
                // it would move every entry below and leave values in existing files unread.
                builder.push("Tree_Farm");

                FakePlayerName = builder
                        .comment("Fake player name, default: [rr_fakeplayer2]")
                        .translation("set.tree_player_name.config")
                        .define("FakePlayerName", "[rr_fakeplayer2]");

                FakePlayerUUID = builder
                        .comment("Fake player UUID, default: 68a1ce13-8fc1-449d-b1d0-2218bdbb2277")
                        .translation("set.tree_player_uuid.config")
                        .define("FakePlayerUUID", "68a1ce13-8fc1-449d-b1d0-2218bdbb2277");


                MaxRange = builder
                        .comment("Max range for each direction [1..32" +
                                "|default:5]")
                        .translation("set.tree_max_range.config")
                        .defineInRange("MaxRange", 5, 1, 32);

                RFScan = builder
                        .comment("RF to use while scanning for trees [0..50000" +
                                "|default:20]")
                        .translation("set.tree_scan_rf.config")
                        .defineInRange("RF_Scan", 20, 0, 50000);

                RFPlant = builder
                        .comment("RF to use while planting [0..50000" +
                                "|default:100]")
                        .translation("set.tree_plant_rf.config")
                        .defineInRange("RF_Plant", 100, 0, 50000);

                RFHarvest = builder
                        .comment("RF to use while harvesting [0..50000" +
                                "|default:400]")
                        .translation("set.tree_harvest_rf.config")
                        .defineInRange("RF_Harvest", 400, 0, 50000);

                builder.pop();
            }
        }

    /**
     * Must be declared before the section fields: static initializers run in textual order, so a
     * section constructed before BUILDER is assigned would receive null.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    /**
     * Each constructor appends its section to BUILDER, so every section must be created before the
     * build call that produces spec; one created after it would not be part of the spec.
     */
    public static final Debug DEBUG = new Debug(BUILDER);
    public static final Quarry QUARRY = new Quarry(BUILDER);
    public static final Harvester HARVESTER = new Harvester(BUILDER);
    public static final Rendering RENDERING = new Rendering(BUILDER);
    public static final Block BLOCKS = new Block(BUILDER);
    public static final TreeFarm TREEFARM = new TreeFarm(BUILDER);

    /**
     * Built once, after all six sections; RouterReborn registers it, and isItemEnabled checks
     * isLoaded on it before reading any value.
     */
    public static final ModConfigSpec spec = BUILDER.build();

    /**
     * Checks whether a routerreborn block/item is enabled in the common config.
     * Items without a matching config entry are always considered enabled.
     */
    public static boolean isItemEnabled(Item item) {
        // Reading a config value before the file is loaded would fail, so until then every item
        // counts as enabled.
        if (!spec.isLoaded()) {
            return true;
        }
        // Items are compared by identity with the registered instances; for example, passing the
        // quarry item while EnableQuarry is false returns false.
        if (item == ModBlocks.ITEM_QUARRY.get()) {
            return (Boolean) BLOCKS.EnableQuarry.get();
        }
        if (item == ModBlocks.ITEM_HARVESTER.get()) {
            return (Boolean) BLOCKS.EnableHarvester.get();
        }
        if (item == ModBlocks.ITEM_TREE_FARM.get()) {
            return (Boolean) BLOCKS.EnableTreeFarm.get();
        }
        if (item == ModBlocks.ITEM_CONTROLLER.get()) {
            return (Boolean) BLOCKS.EnableController.get();
        }
        if (item == ModBlocks.ITEM_PICKAXE.get()) {
            return (Boolean) BLOCKS.EnablePickaxe.get();
        }
        // Items with no matching switch reach here and stay enabled whatever the config says.
        return true;
    }

}
