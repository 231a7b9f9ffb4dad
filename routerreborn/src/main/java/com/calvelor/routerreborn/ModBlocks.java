/*
 * Declares and registers the routerreborn blocks, items, block entity types, menu types and
 * creative tab through five NeoForge deferred registers. The static fields only create holders.
 * The suppliers behind them run when the game fires each registry's event, which happens after
 * register attaches the registers to the mod event bus. Block holders are created first and passed
 * by reference to the item and block-entity helpers. Those helpers call get() only inside their
 * own suppliers, so the blocks exist by the time they are read. The creative tab reads the item
 * register back when it builds its contents and filters it through Config.
 */
package com.calvelor.routerreborn;

import com.calvelor.routerreborn.blocks.BlockAirLightHor;
import com.calvelor.routerreborn.blocks.BlockBarrel;
import com.calvelor.routerreborn.blocks.BlockChest;
import com.calvelor.routerreborn.blocks.BlockConduitBundle;
import com.calvelor.routerreborn.blocks.BlockController;
import com.calvelor.routerreborn.blocks.BlockEnergyConduit;
import com.calvelor.routerreborn.blocks.BlockFluidLight;
import com.calvelor.routerreborn.blocks.BlockFurnace;
import com.calvelor.routerreborn.blocks.BlockGenerator;
import com.calvelor.routerreborn.blocks.BlockHarvester;
import com.calvelor.routerreborn.blocks.BlockItemConduit;
import com.calvelor.routerreborn.blocks.BlockLamp;
import com.calvelor.routerreborn.blocks.BlockLight;
import com.calvelor.routerreborn.blocks.BlockPulverizer;
import com.calvelor.routerreborn.blocks.BlockQuarry;
import com.calvelor.routerreborn.blocks.BlockQuarryFrame;
import com.calvelor.routerreborn.blocks.BlockRouter;
import com.calvelor.routerreborn.blocks.BlockRouterConduit;
import com.calvelor.routerreborn.blocks.BlockTreeFarm;
import com.calvelor.routerreborn.blocks.BlockWallLamp;
import com.calvelor.routerreborn.gui.craftgrid.beta.ContainerGridBase;
import com.calvelor.routerreborn.gui.framework.ModularMenu;
import com.calvelor.routerreborn.items.BarrelBlockItem;
import com.calvelor.routerreborn.items.ItemCammo;
import com.calvelor.routerreborn.items.ItemChestUpgradeAdvancedEject;
import com.calvelor.routerreborn.items.ItemChestUpgradeEject;
import com.calvelor.routerreborn.items.ItemChestUpgradeExtract;
import com.calvelor.routerreborn.items.ItemChestUpgradeExtractAdvanced;
import com.calvelor.routerreborn.items.ItemChestUpgradeItemFilter;
import com.calvelor.routerreborn.items.ItemChestUpgradeItemFilterAdv;
import com.calvelor.routerreborn.items.ItemChestUpgradeVoid;
import com.calvelor.routerreborn.items.ItemCraftOnStick;
import com.calvelor.routerreborn.items.ItemManual;
import com.calvelor.routerreborn.items.ItemUpgrade;
import com.calvelor.routerreborn.items.ItemWrench;
import com.calvelor.routerreborn.items.tool.SuperPickaxe;
import com.calvelor.routerreborn.tileentity.TileConduitBundle;
import com.calvelor.routerreborn.tileentity.TileEnergyConduit;
import com.calvelor.routerreborn.tileentity.TileEntityBarrel;
import com.calvelor.routerreborn.tileentity.TileEntityController;
import com.calvelor.routerreborn.tileentity.TileEntityLightHor;
import com.calvelor.routerreborn.tileentity.TileEntityRouter;
import com.calvelor.routerreborn.tileentity.TileEntityWallLamp;
import com.calvelor.routerreborn.tileentity.TileFurnace;
import com.calvelor.routerreborn.tileentity.TileGenerator;
import com.calvelor.routerreborn.tileentity.TileHarvester;
import com.calvelor.routerreborn.tileentity.TileItemConduit;
import com.calvelor.routerreborn.tileentity.TilePulverizer;
import com.calvelor.routerreborn.tileentity.TileQuarry;
import com.calvelor.routerreborn.tileentity.TileRouterConduit;
import com.calvelor.routerreborn.tileentity.TileSpecialChest;
import com.calvelor.routerreborn.tileentity.TileTreeFarm;

import java.util.Set;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static registration state, and the private constructor keeps it from being
 * instantiated.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public final class ModBlocks {

	// Each register is bound to the routerreborn namespace, so a name such as "furnace" becomes
	// routerreborn:furnace. The same name may appear in different registers: furnace is used for a
	// block, an item and a block entity type. A name must still be unique within one register.
	public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "routerreborn");
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "routerreborn");
	// Block entity types, menus and the tab get their own registers so each can be attached to the
	// bus separately in register.
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister
			.create(Registries.BLOCK_ENTITY_TYPE, "routerreborn");
	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU,
			"routerreborn");
	public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister
			.create(Registries.CREATIVE_MODE_TAB, "routerreborn");

	// Builds the typed key that the setId calls need. For example, key(Registries.BLOCK, "router")
	// gives the block-registry key for routerreborn:router. The name passed here must match the
	// name given to the register, or the id stored in the properties would differ from the
	// registered one.
	private static <T> ResourceKey<T> key(ResourceKey<? extends Registry<T>> registry, String name) {
		return ResourceKey.create(registry, Identifier.fromNamespaceAndPath("routerreborn", name));
	}

	// Shared base for the metal blocks: metal sound, and one strength value used for both destroy
	// time and explosion resistance. For example, metal(2.0F) sets both to 2.0.
	private static BlockBehaviour.Properties metal(float strength) {
		return BlockBehaviour.Properties.of().sound(SoundType.METAL).strength(strength);
	}

	// Machine blocks use strength 2.0 plus noOcclusion, so the game does not treat them as hiding
	// the faces of neighbouring blocks.
	private static BlockBehaviour.Properties machine() {
		return metal(2.0F).noOcclusion();
	}

	// Conduits are softer (1.0) and use dynamicShape, which stops the game from caching one
	// collision shape per state.
	private static BlockBehaviour.Properties conduit() {
		return metal(1.0F).dynamicShape().noOcclusion();
	}

	// Invisible light-source blocks. They count as air, can be replaced by placement, have no
	// collision and no drops, and every state emits light level 15.
	private static BlockBehaviour.Properties lightAir() {
		return BlockBehaviour.Properties.of().air().replaceable().noCollision().noLootTable().lightLevel(s -> 15);
	}

	// Registers a block lazily: the properties supplier is called only when the block registry is
	// populated, so each block gets a fresh Properties object from the helpers above.
	private static <B extends Block> DeferredHolder<Block, B> block(String name, Function<BlockBehaviour.Properties, B> factory,
			Supplier<BlockBehaviour.Properties> props) {
		// setId must run before the factory, because the block constructor reads its id from the
		// properties it is given.
		return BLOCKS.register(name, () -> factory.apply(props.get().setId(key(Registries.BLOCK, name))));
	}

	// Registers a plain item. Each call creates a fresh Item.Properties with the item key already
	// set, then lets the factory adjust or wrap it; the barrel items add useBlockDescriptionPrefix
	// there.
	private static <I extends Item> DeferredHolder<Item, I> item(String name, Function<Item.Properties, I> factory) {
		return ITEMS.register(name, () -> factory.apply(new Item.Properties().setId(key(Registries.ITEM, name))));
	}

	// Block items take the block holder as a Supplier and resolve it only inside the item
	// supplier, after blocks are registered. useBlockDescriptionPrefix makes the item reuse the
	// block's translation key instead of an item key.
	private static DeferredHolder<Item, BlockItem> blockItem(String name, Supplier<? extends Block> block) {
		return ITEMS.register(name, () -> new BlockItem(block.get(),
				new Item.Properties().setId(key(Registries.ITEM, name)).useBlockDescriptionPrefix()));
	}

	// Registers one block entity type that is valid for all the given blocks; the barrel type, for
	// example, lists the three barrel tiers. Set.of rejects a repeated or null block, so passing
	// the same holder twice would fail when the supplier runs.
	@SafeVarargs
	private static <T extends BlockEntity> DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> blockEntity(
			String name, BlockEntityType.BlockEntitySupplier<T> factory, Supplier<? extends Block>... blocks) {
		return BLOCK_ENTITIES.register(name, () -> {
			// The holders are resolved here, inside the supplier, because at field-initialisation
			// time the blocks do not exist yet.
			Block[] arr = new Block[blocks.length];
			for (int i = 0; i < blocks.length; i++)
				arr[i] = blocks[i].get();
			return new BlockEntityType<>(factory, Set.of(arr));
		});
	}

	// Furnace, generator and pulverizer share the machine properties. Each is paired by name with
	// a block item and a block entity type further down.
	public static final DeferredHolder<Block, BlockFurnace> FURNACE_BLOCK = block("furnace", BlockFurnace::new,
			ModBlocks::machine);
	public static final DeferredHolder<Block, BlockGenerator> GENERATOR_BLOCK = block("generator", BlockGenerator::new,
			ModBlocks::machine);
	public static final DeferredHolder<Block, BlockPulverizer> PULVERIZER_BLOCK = block("pulverizer",
			BlockPulverizer::new, ModBlocks::machine);
	// Lamp and special chest use plain metal(2.0F) without noOcclusion, so unlike the machines
	// they hide neighbouring faces like a full block.
	public static final DeferredHolder<Block, BlockLamp> LAMP_BLOCK = block("lamp", BlockLamp::new,
			() -> metal(2.0F));
	// Neither air-light block gets a block item in this class, and only airlighthor gets a block
	// entity type.
	public static final DeferredHolder<Block, BlockLight> LIGHT_BLOCK = block("airlight", BlockLight::new,
			ModBlocks::lightAir);
	public static final DeferredHolder<Block, BlockAirLightHor> BLOCK_LIGHT_HOR = block("airlighthor",
			BlockAirLightHor::new, ModBlocks::lightAir);
	public static final DeferredHolder<Block, BlockChest> SPECIALCHEST_BLOCK = block("specialchest", BlockChest::new,
			() -> metal(2.0F));
	public static final DeferredHolder<Block, BlockItemConduit> ITEM_CONDUIT_BLOCK = block("itemconduit",
			BlockItemConduit::new, ModBlocks::conduit);
	public static final DeferredHolder<Block, BlockEnergyConduit> ENERGY_CONDUIT_BLOCK = block("energyconduit",
			BlockEnergyConduit::new, ModBlocks::conduit);
	public static final DeferredHolder<Block, BlockRouterConduit> ROUTER_CONDUIT_BLOCK = block("routerconduit",
			BlockRouterConduit::new, ModBlocks::conduit);
	// The bundle adds noLootTable to the conduit properties, so breaking it yields nothing from a
	// loot table. It also has no block item here.
	public static final DeferredHolder<Block, BlockConduitBundle> CONDUIT_BUNDLE_BLOCK = block("conduit_bundle",
			BlockConduitBundle::new, () -> conduit().noLootTable());
	// The router is weaker than the machines (1.0) and is marked non-view-blocking, non-conducting
	// for redstone and non-suffocating. An entity whose head is inside it takes no suffocation
	// damage, and redstone power does not pass through it.
	public static final DeferredHolder<Block, BlockRouter> BLOCK_ROUTER = block("router", BlockRouter::new,
			() -> metal(1.0F).noOcclusion().isViewBlocking((s, l, p, b) -> false)
					.isRedstoneConductor((s, l, p) -> false).isSuffocating((s, l, p) -> false));
	public static final DeferredHolder<Block, BlockQuarry> BLOCK_QUARRY = block("quarry", BlockQuarry::new,
			ModBlocks::machine);
	// A destroy time of -1 makes the frame unbreakable by mining, and it has a very high explosion
	// resistance. It has no drops, IMMOVEABLE keeps pistons from moving it, and no block item is
	// registered for it.
	public static final DeferredHolder<Block, BlockQuarryFrame> BLOCK_QUARRY_FRAME = block("quarry_frame",
            BlockQuarryFrame::new,
            () -> BlockBehaviour.Properties.of().sound(SoundType.METAL).strength(-1.0F, 3600000.0F)
                    .noLootTable().noOcclusion().pushReaction(PushReaction.IMMOVEABLE));
	public static final DeferredHolder<Block, BlockHarvester> BLOCK_HARVESTER = block("harvester", BlockHarvester::new,
            ModBlocks::machine);
	public static final DeferredHolder<Block, BlockTreeFarm> BLOCK_TREE_FARM = block("treefarm", BlockTreeFarm::new,
            ModBlocks::machine);
	// The three barrel tiers share one class and differ only in the integer passed first (1, 2 or
	// 3). Their items are built with item() rather than blockItem() so they can use
	// BarrelBlockItem.
	public static final DeferredHolder<Block, BlockBarrel> BLOCK_BARREL_T1 = block("barrel_t1",
            p -> new BlockBarrel(1, p), () -> metal(2.0F).noOcclusion());
    public static final DeferredHolder<Block, BlockBarrel> BLOCK_BARREL_T2 = block("barrel_t2",
            p -> new BlockBarrel(2, p), () -> metal(2.0F).noOcclusion());
    public static final DeferredHolder<Block, BlockBarrel> BLOCK_BARREL_T3 = block("barrel_t3",
            p -> new BlockBarrel(3, p), () -> metal(2.0F).noOcclusion());
    public static final DeferredHolder<Block, BlockController> BLOCK_CONTROLLER = block("controller",
            BlockController::new, ModBlocks::machine);
    // The wall lamp has machine strength and emits light 15 in every state.
    public static final DeferredHolder<Block, BlockWallLamp> BLOCK_WALL_LAMP = block("wall_lamp",
            BlockWallLamp::new,
            () -> machine().lightLevel(s -> 15));
    // A light source with fluid-like properties: replaceable, no collision, liquid(), strength 100
    // and no drops. POPPED makes a piston push destroy it instead of moving it, and it is given
    // the vanilla water fluid.
    public static final DeferredHolder<Block, BlockFluidLight> BLOCK_WATER = block("light_water",
            p -> new BlockFluidLight(Fluids.WATER, p),
            () -> BlockBehaviour.Properties.of().replaceable().noCollision().strength(100.0F)
                    .noLootTable().liquid().pushReaction(PushReaction.POPPED).lightLevel(s -> 15));

	// Block items reuse the block's name, so ITEM_FURNACE and FURNACE_BLOCK are both
	// routerreborn:furnace in their own registries.
	public static final DeferredHolder<Item, BlockItem> ITEM_FURNACE = blockItem("furnace", FURNACE_BLOCK);
	public static final DeferredHolder<Item, BlockItem> ITEM_GENERATOR = blockItem("generator", GENERATOR_BLOCK);
	public static final DeferredHolder<Item, BlockItem> ITEM_PULVERIZER = blockItem("pulverizer", PULVERIZER_BLOCK);
	public static final DeferredHolder<Item, BlockItem> ITEM_LAMP = blockItem("lamp", LAMP_BLOCK);
	public static final DeferredHolder<Item, BlockItem> ITEM_ITEMCONDUIT = blockItem("itemconduit",
			ITEM_CONDUIT_BLOCK);
	public static final DeferredHolder<Item, BlockItem> ITEM_ENERGYCONDUIT = blockItem("energyconduit",
			ENERGY_CONDUIT_BLOCK);
	public static final DeferredHolder<Item, BlockItem> ITEM_ROUTERCONDUIT = blockItem("routerconduit",
			ROUTER_CONDUIT_BLOCK);
	public static final DeferredHolder<Item, BlockItem> ITEM_QUARRY = blockItem("quarry", BLOCK_QUARRY);
	public static final DeferredHolder<Item, BlockItem> ITEM_SPECIALCHEST = blockItem("specialchest",
			SPECIALCHEST_BLOCK);
	public static final DeferredHolder<Item, BlockItem> ITEM_ROUTER = blockItem("router", BLOCK_ROUTER);
    public static final DeferredHolder<Item, BlockItem> ITEM_CONTROLLER = blockItem("controller", BLOCK_CONTROLLER);
    public static final DeferredHolder<Item, BlockItem> ITEM_TREE_FARM = blockItem("treefarm", BLOCK_TREE_FARM);
    public static final DeferredHolder<Item, BlockItem> ITEM_HARVESTER = blockItem("harvester", BLOCK_HARVESTER);
    public static final DeferredHolder<Item, BlockItem> ITEM_WALL_LAMP = blockItem("wall_lamp", BLOCK_WALL_LAMP);
    // Barrel items go through item(), so useBlockDescriptionPrefix is added here by hand to match
    // what blockItem() applies. The block holder is resolved only when the supplier runs.
    public static final DeferredHolder<Item, BarrelBlockItem> ITEM_BARREL_T1 = item("barrel_t1",
            p -> new BarrelBlockItem(BLOCK_BARREL_T1.get(), p.useBlockDescriptionPrefix()));
    public static final DeferredHolder<Item, BarrelBlockItem> ITEM_BARREL_T2 = item("barrel_t2",
            p -> new BarrelBlockItem(BLOCK_BARREL_T2.get(), p.useBlockDescriptionPrefix()));
    public static final DeferredHolder<Item, BarrelBlockItem> ITEM_BARREL_T3 = item("barrel_t3",
            p -> new BarrelBlockItem(BLOCK_BARREL_T3.get(), p.useBlockDescriptionPrefix()));
	// The chest upgrade items are built straight from the fresh Properties by their own
	// constructors, with no extra settings.
	public static final DeferredHolder<Item, ItemChestUpgradeItemFilter> ITEM_FILTER_CHEST = item("itemfilterchest",
			ItemChestUpgradeItemFilter::new);
	public static final DeferredHolder<Item, ItemChestUpgradeItemFilterAdv> ITEM_FILTERADV_CHEST = item("itemfilteradvchest",
            ItemChestUpgradeItemFilterAdv::new);
	public static final DeferredHolder<Item, ItemChestUpgradeEject> ITEM_EJECT_CHEST = item("itemejectchest",
			ItemChestUpgradeEject::new);
	public static final DeferredHolder<Item, ItemChestUpgradeAdvancedEject> ITEM_EJECTADV_CHEST = item("itemejectadvchest",
            ItemChestUpgradeAdvancedEject::new);
	public static final DeferredHolder<Item, ItemChestUpgradeExtract> ITEM_EXTRACKT_CHEST = item("itemextractchest",
			ItemChestUpgradeExtract::new);
	public static final DeferredHolder<Item, ItemChestUpgradeExtractAdvanced> ITEM_EXTRACKTADV_CHEST = item("itemextractadvchest",
            ItemChestUpgradeExtractAdvanced::new);
    public static final DeferredHolder<Item, ItemChestUpgradeVoid> ITEM_VOID_CHEST = item("itemvoidchest",
            ItemChestUpgradeVoid::new);
	public static final DeferredHolder<Item, ItemWrench> ITEM_WRENCH = item("itemwrench", ItemWrench::new);
	// These six upgrades share ItemUpgrade and differ only in the display string passed to its
	// constructor.
	public static final DeferredHolder<Item, ItemUpgrade> ITEM_MACHINEFILTER = item("machinefilter",
			p -> new ItemUpgrade("Machine Filter", p));
	public static final DeferredHolder<Item, ItemUpgrade> ITEM_ITEMFILTER = item("itemfilter",
			p -> new ItemUpgrade("Item Filter", p));
	public static final DeferredHolder<Item, ItemUpgrade> ITEM_SPEED = item("speed",
			p -> new ItemUpgrade("Speed Upgrade", p));
	public static final DeferredHolder<Item, ItemUpgrade> ITEM_BANDWIDTH = item("bandwidth",
			p -> new ItemUpgrade("Bandwidth Upgrade", p));
    public static final DeferredHolder<Item, ItemUpgrade> ITEM_THOROUGH = item("thorough",
            p -> new ItemUpgrade("Thorough Upgrade", p));
	public static final DeferredHolder<Item, ItemUpgrade> ITEM_EJECT = item("eject",
			p -> new ItemUpgrade("Eject Upgrade", p));
    public static final DeferredHolder<Item, ItemCammo> ITEM_CAMMO = item("cammo", ItemCammo::new);
    public static final DeferredHolder<Item, ItemCraftOnStick> ITEM_CRAFTONSTICK = item("craftonstick",
            ItemCraftOnStick::new);
	// Crafting ingredients and dusts are plain Item instances with default properties and no
	// behaviour of their own.
	public static final DeferredHolder<Item, Item> ITEM_COPPERCOIL = item("coppercoil", Item::new);
	public static final DeferredHolder<Item, Item> ITEM_BATTERY = item("battery", Item::new);
	public static final DeferredHolder<Item, Item> ITEM_DIAMOND_PLATE = item("diamond_plate", Item::new);
	public static final DeferredHolder<Item, Item> IRON_DUST = item("iron_dust", Item::new);
	public static final DeferredHolder<Item, Item> GOLD_DUST = item("gold_dust", Item::new);
	public static final DeferredHolder<Item, Item> COPPER_DUST = item("copper_dust", Item::new);
	public static final DeferredHolder<Item, SuperPickaxe> ITEM_PICKAXE = item("pickaxe", SuperPickaxe::new);
	public static final DeferredHolder<Item, ItemManual> ITEM_MANUAL = item("manual", ItemManual::new);

	// Each block entity type is registered under the same name as its block and lists only that
	// block as valid.
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileFurnace>> FURNACE_TILE = blockEntity(
			"furnace", TileFurnace::new, FURNACE_BLOCK);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileGenerator>> GENERATOR_TILE = blockEntity(
			"generator", TileGenerator::new, GENERATOR_BLOCK);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TilePulverizer>> PULVERIZER_TILE = blockEntity(
			"pulverizer", TilePulverizer::new, PULVERIZER_BLOCK);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileSpecialChest>> CHEST_TILE = blockEntity(
			"specialchest", TileSpecialChest::new, SPECIALCHEST_BLOCK);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileItemConduit>> ITEM_CONDUIT_TILE = blockEntity(
			"itemconduit", TileItemConduit::new, ITEM_CONDUIT_BLOCK);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEnergyConduit>> ENERGY_CONDUIT_TILE = blockEntity(
			"energyconduit", TileEnergyConduit::new, ENERGY_CONDUIT_BLOCK);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileRouterConduit>> ROUTER_CONDUIT_TILE = blockEntity(
			"routerconduit", TileRouterConduit::new, ROUTER_CONDUIT_BLOCK);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileConduitBundle>> CONDUIT_BUNDLE_TILE = blockEntity(
			"conduit_bundle", TileConduitBundle::new, CONDUIT_BUNDLE_BLOCK);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileQuarry>> QUARRY_TILE = blockEntity(
			"quarry", TileQuarry::new, BLOCK_QUARRY);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileHarvester>> TILE_HARVESTER = blockEntity(
            "harvester", TileHarvester::new, BLOCK_HARVESTER);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityRouter>> TILE_ROUTER = blockEntity(
            "router", TileEntityRouter::new, BLOCK_ROUTER);
    // One barrel type covers all three tiers, so a TileEntityBarrel can be created for any of the
    // three barrel blocks.
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityBarrel>> TILE_BARREL = blockEntity(
            "barrel", TileEntityBarrel::new, BLOCK_BARREL_T1, BLOCK_BARREL_T2, BLOCK_BARREL_T3);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityController>> TILE_CONTROLLER = blockEntity(
            "controller", TileEntityController::new, BLOCK_CONTROLLER);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileTreeFarm>> TILE_TREE_FARM = blockEntity(
            "treefarm", TileTreeFarm::new, BLOCK_TREE_FARM);
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityWallLamp>> TILE_WALL_LAMP = blockEntity(
            "wall_lamp", TileEntityWallLamp::new, BLOCK_WALL_LAMP);
    // Only the horizontal air light has a block entity; the plain airlight block has none.
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<TileEntityLightHor>> TILE_LIGHT_HOR = blockEntity(
            "airlighthor", TileEntityLightHor::new, BLOCK_LIGHT_HOR);

	// IMenuTypeExtension.create wires in a factory that also receives the buffer the server sent
	// when opening the menu. This lets the client rebuild the menu from that data through
	// fromNetwork.
	public static final DeferredHolder<MenuType<?>, MenuType<ModularMenu>> MODULAR_MENU = MENUS.register("modular",
			() -> IMenuTypeExtension.create(ModularMenu::fromNetwork));
	public static final DeferredHolder<MenuType<?>, MenuType<ContainerGridBase>> CONTAINER_SCROLLING = MENUS
			.register("scrolling_container", () -> IMenuTypeExtension.create(ContainerGridBase::fromNetwork));

	// The tab title comes from the itemGroup.routerreborn translation key. The icon is the router
	// item, looked up lazily so it is read only after items are registered.
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = TABS.register("routerreborn",
			() -> CreativeModeTab.builder().title(Component.translatable("itemGroup.routerreborn"))
					.icon(() -> ITEM_ROUTER.get().getDefaultInstance()).displayItems((params, out) -> {
						// Every entry of the item register is considered, block items and barrel
						// items included.
						for (DeferredHolder<Item, ? extends Item> ro : ITEMS.getEntries()) {
							Item i = ro.get();
							// Items that Config.isItemEnabled rejects stay registered; this check
							// only decides whether they appear in the tab.
							if (com.calvelor.routerreborn.Config.isItemEnabled(i))
								out.accept(i);
						}
					}).build());

	private ModBlocks() {
	}

	// Must be called with the mod event bus before the registry events fire. A holder whose
	// register was never attached stays unbound, and its get() fails. The suppliers run when the
	// game fires each registry's event, not in the order of these calls.
	public static void register(IEventBus modBus) {
		BLOCKS.register(modBus);
		ITEMS.register(modBus);
		BLOCK_ENTITIES.register(modBus);
		MENUS.register(modBus);
		TABS.register(modBus);
	}
}
