/*
 * Checks the recipes PulverizerRecipes.find gives for single items. Each recipe is written as the
 * result stack's text plus its experience, so one string comparison covers item, count and xp.
 * Every test opens its own GameSession in try-with-resources and closes it at the end. OtherMod
 * registers its items the first time that nested class is touched, and it binds c: tags on the
 * item registry. The tests cover the fixed table for host items, results derived from c: tags, and
 * this mod's own dusts, and expect tag changes to reach the recipes and a placed pulverizer only
 * after a TagsUpdatedEvent, and to be gone after a reload.
 */
package com.calvelor.routerreborn.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.tileentity.TilePulverizer;

import java.util.List;

import net.minecraft.client.main.GameSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;

import org.junit.jupiter.api.Test;

class PulverizerRecipesTest {

    /** Another mod's items, registered once per JVM after the game has loaded, and its tags. */
    private static final class OtherMod {
        /**
         * Class initialization runs these in declaration order on the first use of OtherMod, and
         * in every test here that use happens inside an open GameSession; each call adds a new
         * item to the static registry.
         */
        static final Item TIN_ORE = item("tin_ore");
        static final Item RAW_TIN = item("raw_tin");
        static final Item TIN_INGOT = item("tin_ingot");
        static final Item TIN_DUST = item("tin_dust");
        static final Item RUBY_ORE = item("ruby_ore");
        static final Item RUBY = item("ruby");
        static final Item LEAD_ORE = item("lead_ore");
        static final Item RAW_LEAD = item("raw_lead");
        static final Item SALT = item("salt");
        static final Item COPPER_INGOT = item("copper_ingot");
        static final Item COPPER_DUST = item("copper_dust");
        /**
         * Zinc gets no tag from bindTags; the last test binds its two tags itself, mid-session.
         */
        static final Item ZINC_INGOT = item("zinc_ingot");
        static final Item ZINC_DUST = item("zinc_dust");

        /** The mod's tags, bound on a started server's (which binds the data's tags in place of the old). */
        static void bindTags() {
            tag("ores/tin", TIN_ORE);
            tag("raw_materials/tin", RAW_TIN);
            tag("ingots/tin", TIN_INGOT);
            tag("dusts/tin", TIN_DUST);
            tag("ores/ruby", RUBY_ORE);
            tag("gems/ruby", RUBY);
            tag("ores/lead", LEAD_ORE);
            tag("raw_materials/lead", RAW_LEAD);
            // Salt is tagged both as a gem and as a dust, and the second test expects no recipe
            // for it.
            tag("gems/salt", SALT);
            tag("dusts/salt", SALT);
            // A foreign copper dust is tagged here, yet the second test expects this mod's copper
            // dust from the ingot.
            tag("ingots/copper", COPPER_INGOT);
            tag("dusts/copper", COPPER_DUST);
        }

        private static Item item(String name) {
            ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("othermod", name));
            Item item = new Item(new Item.Properties().setId(key));
            BuiltInRegistries.ITEM.register(key, item);
            return item;
        }

        static void tag(String path, Item... items) {
            BuiltInRegistries.ITEM.bindTag(TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", path)), List.of(items));
        }
    }

    /**
     * Gives null when find returns no recipe; otherwise gives the result's text, then " xp ", then
     * the experience, the same shape that expect builds.
     */
    private static String result(Item input) {
        PulverizerRecipes.Recipe recipe = PulverizerRecipes.find(new ItemStack(input));
        return recipe == null ? null : recipe.result() + " xp " + recipe.experience();
    }

    /**
     * For expect(Items.DIAMOND, 2, 1.0F) this is the text of a two-diamond stack followed by " xp
     * 1.0", so a wrong item, count or xp makes the strings differ.
     */
    private static String expect(Item output, int count, float xp) {
        return new ItemStack(output, count) + " xp " + xp;
    }

    @Test
    void fixedTableComesBeforeTheHostsCTags() {
        try (GameSession game = GameSession.start()) {
            // Each host input has its own count and xp: diamond ore gives two diamonds at 1.0 xp,
            // and lapis ore gives twelve lapis at 0.2 xp.
            assertEquals(expect(Items.DIAMOND, 2, 1.0F), result(Items.DIAMOND_ORE));
            assertEquals(expect(Items.LAPIS_LAZULI, 12, 0.2F), result(Items.LAPIS_ORE));
            assertEquals(expect(Items.GRAVEL, 1, 0.1F), result(Items.STONE));
            assertEquals(expect(Items.STRING, 4, 0.1F), result(Items.WHITE_WOOL));
            assertEquals(expect(Items.DYE.red(), 4, 0.1F), result(Items.POPPY));

            // The host ships gems and dusts but no c:dusts/<gem>: nothing is derived for them.
            assertNull(result(Items.DIAMOND));
            assertNull(result(Items.QUARTZ));
            assertNull(result(Items.REDSTONE));
            assertNull(result(Items.COAL));
            assertNull(PulverizerRecipes.find(ItemStack.EMPTY));
        }
    }

    @Test
    void cTagsDeriveDustGemOrRawAndPreferThisModsDust() {
        try (GameSession game = GameSession.start()) {
            OtherMod.bindTags();
            // An ore and its raw material each give two dusts with 0.3 xp, the ingot gives one
            // dust with 0.1 xp, and the dust itself gives nothing.
            assertEquals(expect(OtherMod.TIN_DUST, 2, 0.3F), result(OtherMod.TIN_ORE));
            assertEquals(expect(OtherMod.TIN_DUST, 2, 0.3F), result(OtherMod.RAW_TIN));
            assertEquals(expect(OtherMod.TIN_DUST, 1, 0.1F), result(OtherMod.TIN_INGOT));
            assertNull(result(OtherMod.TIN_DUST));

            // Ruby has no dust tag, so its ore is expected to give two gems with 0.5 xp, and the
            // gem alone gets no recipe.
            assertEquals(expect(OtherMod.RUBY, 2, 0.5F), result(OtherMod.RUBY_ORE));
            assertNull(result(OtherMod.RUBY));
            // Lead has neither a dust nor a gem, so its ore is expected to give two raw lead with
            // 0.3 xp.
            assertEquals(expect(OtherMod.RAW_LEAD, 2, 0.3F), result(OtherMod.LEAD_ORE));
            assertNull(result(OtherMod.RAW_LEAD));
            assertNull(result(OtherMod.SALT));

            assertEquals(expect(ModBlocks.COPPER_DUST.get(), 1, 0.1F), result(OtherMod.COPPER_INGOT));
        }
    }

    @Test
    void vanillaOresRawMaterialsAndIngotsGrindIntoThisModsDusts() {
        try (GameSession game = GameSession.start()) {
            // Vanilla iron ore and raw gold give two of this mod's dusts with 0.3 xp, and a copper
            // ingot gives one dust with 0.1 xp.
            assertEquals(expect(ModBlocks.IRON_DUST.get(), 2, 0.3F), result(Items.IRON_ORE));
            assertEquals(expect(ModBlocks.GOLD_DUST.get(), 2, 0.3F), result(Items.RAW_GOLD));
            assertEquals(expect(ModBlocks.COPPER_DUST.get(), 1, 0.1F), result(Items.COPPER_INGOT));
        }
    }

    @Test
    void aReloadBindsTheDatasTagsAgainAndThePulverizerForgetsTheOldOnes() {
        try (GameSession game = GameSession.start()) {
            OtherMod.bindTags();
            // The tin assertion comes only after this event, which carries the server's registry
            // access.
            NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(game.server().registryAccess()));
            assertEquals(expect(OtherMod.TIN_DUST, 2, 0.3F), result(OtherMod.TIN_ORE));
            // After the reload the othermod tags bound above are expected to be gone, while the
            // iron ore recipe, which needs none of them, still holds.
            game.reload();
            assertNull(result(OtherMod.TIN_ORE));
            assertEquals(expect(ModBlocks.IRON_DUST.get(), 2, 0.3F), result(Items.IRON_ORE));
        }
    }

    /**
     * Inserts the whole stack into slot 0 of the block's item handler, taken at pos from the UP
     * side, and returns how many items it accepted; without the commit, closing the root
     * transaction would roll the insert back.
     */
    private static int pipeIn(GameSession game, BlockPos pos, ItemStack stack) {
        ResourceHandler<ItemResource> handler = game.level().getCapability(Capabilities.Item.BLOCK, pos, null, null, Direction.UP);
        try (Transaction tx = Transaction.openRoot()) {
            int in = handler.insert(0, ItemResource.of(stack), stack.getCount(), tx);
            tx.commit();
            return in;
        }
    }

    @Test
    void reloadedTagsReachThePulverizerOnlyAfterTagsUpdatedEvent() {
        try (GameSession game = GameSession.start()) {
            OtherMod.bindTags();
            BlockPos pos = new BlockPos(0, 64, 0);
            game.moveTo(0.5, 64, 3.5, 180, 0);
            game.placeBlock(pos, new ItemStack(ModBlocks.ITEM_PULVERIZER.get()));
            TilePulverizer pulverizer = (TilePulverizer) game.level().getBlockEntity(pos);

            // Zinc has no tags yet, so the handler is expected to accept none of the three ingots.
            assertEquals(0, pipeIn(game, pos, new ItemStack(OtherMod.ZINC_INGOT, 3)));
            OtherMod.tag("ingots/zinc", OtherMod.ZINC_INGOT);
            OtherMod.tag("dusts/zinc", OtherMod.ZINC_DUST);
            // Binding the tags alone is not enough: without a TagsUpdatedEvent the insert still
            // takes nothing.
            assertEquals(0, pipeIn(game, pos, new ItemStack(OtherMod.ZINC_INGOT, 3)));

            NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(game.server().registryAccess()));
            // After the event all three ingots are accepted and sit in slot 0, and the ingot now
            // gives one zinc dust with 0.1 xp.
            assertEquals(3, pipeIn(game, pos, new ItemStack(OtherMod.ZINC_INGOT, 3)));
            assertEquals(3, pulverizer.getItem(0).getCount());
            assertEquals(expect(OtherMod.ZINC_DUST, 1, 0.1F), result(OtherMod.ZINC_INGOT));
        }
    }
}
