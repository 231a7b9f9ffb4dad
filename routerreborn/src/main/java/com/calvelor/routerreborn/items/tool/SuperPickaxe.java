/*
 * Pickaxe that also digs shovel blocks and can mine a square around the target. Its mode is stored
 * in the stack's "mode" tag: 0 is single, 1 is 3x3 (radius 1) and 2 is 5x5 (radius 2), and
 * sneak-using the item cycles it. The onBreakBlock and onBreakSpeed event handlers feed into
 * onBlockStartBreak and areaBlocks, which pick the square facing the player and break it through
 * the normal break path. A thread-local flag stops those inner breaks from spreading again. The
 * mining speed is divided by the area size and slowed to the slowest block in the square. With one
 * use left, the tool refuses to mine so the stack never breaks.
 */
package com.calvelor.routerreborn.items.tool;

import com.calvelor.routerreborn.util.ItemNbt;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public class SuperPickaxe extends Item {

    /**
     * Durability 2500, mining speed 8 and enchantability 22. Its drop-deny tag is the netherite
     * one.
     */
    public static final ToolMaterial MATERIAL = new ToolMaterial(
            BlockTags.INCORRECT_FOR_NETHERITE_TOOL,
            2500,
            8.0F,
            0.0F,
            22,
            ItemTags.DIAMOND_TOOL_MATERIALS
    );

    /**
     * Id of the main-hand movement speed modifier added in toolProperties.
     */
    private static final Identifier SPRINTING_SPEED_BOOST = Identifier.fromNamespaceAndPath("routerreborn", "pickaxe_speed_boost");
    // Guards against recursion while the extra area blocks are being broken
    private static final ThreadLocal<Boolean> BREAKING_AREA = ThreadLocal.withInitial(() -> false);

    /**
     * Tool rules are checked in order and the first match wins, so the deny-drops rule for the
     * material's tag beats the pickaxe and shovel rules that come after it. Unmatched blocks mine
     * at speed 1, and each block costs 1 durability. In the main hand the item adds 1 attack
     * damage, adds -2.8 attack speed and raises movement speed by 40% of the base value.
     */
    private static Item.Properties toolProperties(Item.Properties properties) {
        HolderGetter<Block> blocks = BuiltInRegistries.acquireBootstrapRegistrationLookup(BuiltInRegistries.BLOCK);
        return properties
                .pickaxe(MATERIAL, 1.0F, -2.8F)
                .component(DataComponents.TOOL, new Tool(
                        List.of(
                                Tool.Rule.deniesDrops(blocks.getOrThrow(MATERIAL.incorrectBlocksForDrops())),
                                Tool.Rule.minesAndDrops(blocks.getOrThrow(BlockTags.MINEABLE_WITH_PICKAXE), MATERIAL.speed()),
                                Tool.Rule.minesAndDrops(blocks.getOrThrow(BlockTags.MINEABLE_WITH_SHOVEL), MATERIAL.speed())
                        ),
                        1.0F,
                        1,
                        true
                ))
                .repairable(Items.REDSTONE)
                .attributes(
                        ItemAttributeModifiers.builder()
                                .add(
                                        Attributes.ATTACK_DAMAGE,
                                        new AttributeModifier(BASE_ATTACK_DAMAGE_ID, 1.0, AttributeModifier.Operation.ADD_VALUE),
                                        EquipmentSlotGroup.MAINHAND
                                )
                                .add(
                                        Attributes.ATTACK_SPEED,
                                        new AttributeModifier(BASE_ATTACK_SPEED_ID, -2.8, AttributeModifier.Operation.ADD_VALUE),
                                        EquipmentSlotGroup.MAINHAND
                                )
                                .add(
                                        Attributes.MOVEMENT_SPEED,
                                        new AttributeModifier(SPRINTING_SPEED_BOOST, 0.4, AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
                                        EquipmentSlotGroup.MAINHAND
                                )
                                .build()
                );
    }

    public SuperPickaxe(Item.Properties properties) {
        super(toolProperties(properties));
    }

    /**
     * Returns 0 (single-block mode) when the tag is absent.
     */
    private static int getMode(ItemStack stack) {
        return ItemNbt.getOrEmpty(stack).getIntOr("mode", 0);
    }

    private static boolean isSneaking(ItemStack stack) {
        return ItemNbt.getOrEmpty(stack).getBooleanOr("sneaking", false);
    }

    /**
     * Writes the tag only when the stored value differs, so repeated calls with the same state
     * leave the stack untouched.
     */
    private static void setSneaking(ItemStack stack, boolean sneaking) {
        if (isSneaking(stack) != sneaking) {
            ItemNbt.update(stack, t -> t.putBoolean("sneaking", sneaking));
        }
    }

    /**
     * True when one use or less remains. For example, with max damage 2500 it is true at damage
     * 2499.
     */
    private static boolean isAlmostBroken(ItemStack stack) {
        return stack.getDamageValue() >= stack.getMaxDamage() - 1;
    }

    /**
     * Records the sneak state on every swing so getDestroySpeed, which only sees the stack, can
     * read it. A nearly broken stack returns true and skips this.
     */
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity, InteractionHand hand) {
        if (isAlmostBroken(stack)) return true;

        setSneaking(stack, entity.isShiftKeyDown());
        return false;
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        int mode = getMode(stack);
        // The divisor is 1 for single mode or when sneaking, 3 for 3x3 and 6 for 5x5. For example,
        // speed 8 in 5x5 mode becomes 8/6 ≈ 1.33.
        float blocks = (mode == 0 || isSneaking(stack)) ? 1 : mode == 1 ? 3 : 6;
        return super.getDestroySpeed(stack, state) / blocks;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Player player = context.getPlayer();

        if (player != null && !player.isShiftKeyDown()) {
            // When not sneaking, a torch found in the inventory is placed where a fresh look ray
            // with fluids included hits. Without a torch, or when sneaking, the default use runs.
            int slot = player.getInventory().findSlotMatchingItem(new ItemStack(Items.TORCH));

            if (slot > -1) {
                ItemStack torch = player.getInventory().getItem(slot);
                BlockPlaceContext icontext = new BlockPlaceContext(
                        player,
                        context.getHand(),
                        torch,
                        getPlayerPOVHitResult(context.getLevel(), player, ClipContext.Fluid.ANY)
                );

                return ((BlockItem) torch.getItem()).place(icontext);
            }
        }

        return super.useOn(context);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide() && player.isShiftKeyDown()) {
            ItemStack stack = player.getItemInHand(hand);
            // Cycles the mode 0 → 1 → 2 → 0 and shows it in the overlay.
            int mode = (getMode(stack) + 1) % 3;
            ItemNbt.update(stack, t -> t.putInt("mode", mode));
            player.sendOverlayMessage(Component.literal("Mode: " + (mode == 0 ? "Single" : mode == 1 ? "3x3" : "5x5")));
        }
        return super.use(level, player, hand);
    }

    /**
     * Cancels the break only when onBlockStartBreak returns true, which happens when the held
     * pickaxe is nearly broken.
     */
    public static void onBreakBlock(BreakBlockEvent event) {
        Player player = event.getPlayer();
        ItemStack held = player.getMainHandItem();

        if (held.getItem() instanceof SuperPickaxe pick && pick.onBlockStartBreak(held, event.getPos(), player)) {
            event.setCanceled(true);
        }
    }

    /**
     * Caps the speed at the slowest block in the area. For example, if the centre is dirt
     * (hardness 0.5) and a neighbour is stone (hardness 1.5), both at the same tool speed, then
     * slowest/centre = (s/1.5)/(s/0.5) = 1/3, so mining takes three times as long.
     */
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        ItemStack held = player.getMainHandItem();

        if (!(held.getItem() instanceof SuperPickaxe) || event.getPosition().isEmpty()) return;

        BlockPos pos = event.getPosition().get();
        Level level = player.level();
        float hardness = event.getState().getDestroySpeed(level, pos);
        // Leaves unbreakable (negative) and instant (zero) centre blocks alone, which also avoids
        // a division by zero.
        if (hardness <= 0) return;

        float centre = held.getDestroySpeed(event.getState()) / hardness;
        float slowest = centre;

        for (BlockPos p : areaBlocks(held, player, pos)) {
            BlockState s = level.getBlockState(p);
            float h = s.getDestroySpeed(level, p);
            if (h > 0) slowest = Math.min(slowest, held.getDestroySpeed(s) / h);
        }

        // Only ever lowers the speed, never raises it.
        if (slowest >= centre) return;
        event.setNewSpeed(event.getNewSpeed() * slowest / centre);
    }

    /**
     * Radius equals the mode. The square lies across the axis of the face the player's ray hits on
     * pos. If the ray hits another block, the axis of the player's nearest facing direction is
     * used instead. For example, radius 1 on a top face gives x=1, y=0, z=1, a flat 3x3 with up to
     * 8 neighbours.
     */
    private static List<BlockPos> areaBlocks(ItemStack stack, Player player, BlockPos pos) {
        int radius = getMode(stack);
        if (radius == 0 || player.isShiftKeyDown()) return List.of();

        Level level = player.level();
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
        Direction.Axis axis = hit.getType() == HitResult.Type.BLOCK && hit.getBlockPos().equals(pos)
                ? hit.getDirection().getAxis()
                : Direction.orderedByNearest(player)[0].getAxis();
        int x = axis == Direction.Axis.X ? 0 : radius;
        int y = axis == Direction.Axis.Y ? 0 : radius;
        int z = axis == Direction.Axis.Z ? 0 : radius;

        List<BlockPos> out = new ArrayList<>();
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-x, -y, -z), pos.offset(x, y, z))) {
            if (p.equals(pos)) continue;
            BlockState s = level.getBlockState(p);
            // Skips air, unbreakable blocks and blocks this tool cannot harvest for drops.
            if (s.isAir() || s.getDestroySpeed(level, p) < 0) continue;
            if (s.requiresCorrectToolForDrops() && !stack.isCorrectToolForDrops(s)) continue;
            // immutable() is needed because betweenClosed reuses one mutable position.
            out.add(p.immutable());
        }
        return out;
    }

    public boolean onBlockStartBreak(ItemStack itemstack, BlockPos pos, Player player) {
        // Breaks started from breakExtraBlock come back through here while the flag is set and
        // just break their own block.
        if (BREAKING_AREA.get()) return false;

        if (isAlmostBroken(itemstack)) return true;

        Level level = player.level();
        // An unbreakable or instant centre block is treated like sneaking, so no area is mined.
        boolean sneaking = player.isShiftKeyDown() || level.getBlockState(pos).getDestroySpeed(level, pos) <= 0;
        if (!level.isClientSide()) setSneaking(itemstack, sneaking);
        // Only the server breaks the extra blocks. In every case, returning false lets the centre
        // block break normally.
        if (sneaking || !(player instanceof ServerPlayer sp)) return false;

        BREAKING_AREA.set(true);
        try {
            for (BlockPos p : areaBlocks(itemstack, player, pos)) {
                // Stops before the last use so the tool is not destroyed partway through the
                // square.
                if (isAlmostBroken(itemstack)) break;
                breakExtraBlock(sp, p);
            }
            return false;
        } finally {
            // Cleared in finally, so an exception does not leave area mining switched off for this
            // thread.
            BREAKING_AREA.set(false);
        }
    }

    private void breakExtraBlock(ServerPlayer player, BlockPos blockPos) {
        BlockState blockstate = player.level().getBlockState(blockPos);
        // Sends the level event for this position and the block's state id only to this player,
        // before the block is destroyed.
        player.connection.send(new ClientboundLevelEventPacket(2001, blockPos, Block.getId(blockstate), false));
        // destroyBlock runs the normal break path, including the break event (hence the flag) and
        // mineBlock's durability cost.
        player.gameMode.destroyBlock(blockPos);
    }

    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity entityLiving) {
        // Costs one durability per non-instant block, only on the server, and never uses up the
        // last point.
        if (!level.isClientSide() && state.getDestroySpeed(level, pos) != 0.0F && !isAlmostBroken(stack)) {
            stack.hurtAndBreak(1, entityLiving, EquipmentSlot.MAINHAND);
        }
        return true;
    }

    /**
     * Returning false means changes to the stack while mining, such as the sneak tag or damage, do
     * not reset break progress.
     */
    public boolean shouldCauseBlockBreakReset(ItemStack oldStack, ItemStack newStack) {
        return false;
    }
}
