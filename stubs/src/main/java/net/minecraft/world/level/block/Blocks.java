// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;

/** The vanilla blocks the mod names, registered into {@link BuiltInRegistries#BLOCK} when the class initialises. */
public final class Blocks {
    public static final Block AIR = register("air", Block::new,
            BlockBehaviour.Properties.of().air().replaceable().noCollision().noLootTable());
    public static final Block STONE = register("stone", Block::new,
            BlockBehaviour.Properties.of().requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block COBWEB = register("cobweb", Block::new,
            BlockBehaviour.Properties.of().noCollision().requiresCorrectToolForDrops().strength(4.0F)
                    .pushReaction(PushReaction.POPPED));
    /**
     * Minecraft gives redstone wire and tripwire their own block classes with power and connection
     * state, but these stubs are plain blocks with no state properties.
     */
    public static final Block REDSTONE_WIRE = register("redstone_wire", Block::new,
            BlockBehaviour.Properties.of().noCollision().strength(0.0F).pushReaction(PushReaction.POPPED));
    public static final Block TRIPWIRE = register("tripwire", Block::new,
            BlockBehaviour.Properties.of().noCollision().strength(0.0F).pushReaction(PushReaction.POPPED));
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p),
            BlockBehaviour.Properties.of().replaceable().noCollision().strength(100.0F).pushReaction(PushReaction.POPPED)
                    .noLootTable().liquid());
    /** Host-internal (group B): the block Items.TORCH places. */
    public static final Block TORCH = register("torch", Block::new,
            BlockBehaviour.Properties.of().noCollision().strength(0.0F).lightLevel(s -> 14));
    public static final Block DIRT = register("dirt", Block::new, BlockBehaviour.Properties.of().strength(0.5F));
    /**
     * Farmland is a plain block here, with no moisture property, unlike Minecraft's farmland block
     * class.
     */
    public static final Block FARMLAND = register("farmland", Block::new, BlockBehaviour.Properties.of().strength(0.6F));
    public static final Block WHEAT = register("wheat", CropBlock::new,
            BlockBehaviour.Properties.of().noCollision().strength(0.0F));
    public static final Block OAK_LOG = register("oak_log", Block::new, BlockBehaviour.Properties.of().strength(2.0F));
    public static final Block OAK_LEAVES = register("oak_leaves", Block::new,
            BlockBehaviour.Properties.of().strength(0.2F).noOcclusion());
    public static final Block OAK_SAPLING = register("oak_sapling", SaplingBlock::new,
            BlockBehaviour.Properties.of().noCollision().strength(0.0F));
    public static final Block MELON = register("melon", Block::new, BlockBehaviour.Properties.of().strength(1.0F));
    public static final Block ATTACHED_MELON_STEM = register("attached_melon_stem", AttachedStemBlock::new,
            BlockBehaviour.Properties.of().noCollision().strength(0.0F));
    public static final Block LEVER = register("lever", LeverBlock::new,
            BlockBehaviour.Properties.of().noCollision().strength(0.5F));

    static {
        // These tags are bound in code with only the listed blocks, whereas Minecraft fills block
        // tags from data packs with many more members.
        BuiltInRegistries.BLOCK.bindTag(BlockTags.MINEABLE_WITH_PICKAXE, List.of(STONE));
        BuiltInRegistries.BLOCK.bindTag(BlockTags.MINEABLE_WITH_SHOVEL, List.of(DIRT, FARMLAND));
        BuiltInRegistries.BLOCK.bindTag(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, List.of());
        BuiltInRegistries.BLOCK.bindTag(BlockTags.LOGS, List.of(OAK_LOG));
        BuiltInRegistries.BLOCK.bindTag(BlockTags.LEAVES, List.of(OAK_LEAVES));
    }

    private Blocks() {
    }

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        Block block = factory.apply(properties.setId(key));
        BuiltInRegistries.BLOCK.register(key, block);
        return block;
    }
}
