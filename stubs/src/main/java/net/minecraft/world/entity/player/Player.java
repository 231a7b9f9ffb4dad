// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jspecify.annotations.Nullable;

/**
 * A player: an inventory, the open menu (the inventory menu when none is open), a game mode and the
 * chat/overlay messages it was sent.
 */
public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private boolean creative;
    private boolean spectator;
    private final List<Component> systemMessages = new ArrayList<>();
    private final List<Component> overlayMessages = new ArrayList<>();

    public Player(Level level, String name) {
        super(level, 0.6F, 1.8F);
        this.name = name;
        this.inventory = new Inventory(this);
        this.inventoryMenu = new InventoryMenu(inventory);
        this.containerMenu = inventoryMenu;
    }

    /**
     * Host-internal: how fast this player digs the block: the main-hand stack's speed against it,
     * then NeoForge's {@code PlayerEvent.BreakSpeed} lets listeners change it (cancelled: -1, the
     * player cannot dig). {@code pos} is null when asked without a position.
     */
    public float getDestroySpeed(net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.@Nullable BlockPos pos) {
        float speed = getMainHandItem().getDestroySpeed(state);
        net.neoforged.neoforge.event.entity.player.PlayerEvent.BreakSpeed event =
                new net.neoforged.neoforge.event.entity.player.PlayerEvent.BreakSpeed(this, state, speed, pos);
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(event);
        return event.isCanceled() ? -1.0F : event.getNewSpeed();
    }

    /** Host-internal: whether the block drops its loot when this player breaks it with the main-hand stack. */
    public boolean hasCorrectToolForDrops(net.minecraft.world.level.block.state.BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    public Component getName() {
        return Component.literal(name);
    }

    public String getScoreboardName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return inventory.getEquipped(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        inventory.setEquipped(slot, stack);
    }

    public boolean isCreative() {
        return creative;
    }

    public boolean isSpectator() {
        return spectator;
    }

    /** Host-internal: sets the game mode flags. */
    public void setGameModeFlags(boolean creative, boolean spectator) {
        this.creative = creative;
        this.spectator = spectator;
    }

    @Override
    public boolean hasInfiniteMaterials() {
        return creative;
    }

    public void sendSystemMessage(Component message) {
        systemMessages.add(message);
    }

    public void sendOverlayMessage(Component message) {
        overlayMessages.add(message);
    }

    /** Host-internal: the chat messages this player received, oldest first. */
    public List<Component> getSystemMessages() {
        return systemMessages;
    }

    /** Host-internal: the action-bar messages this player received, oldest first. */
    public List<Component> getOverlayMessages() {
        return overlayMessages;
    }

    /** Throws the stack into the world from the player's eyes; null (nothing dropped) if empty or on the client. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        return drop(stack, throwRandomly, Prediction.NOT_PREDICTED);
    }

    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
        if (stack.isEmpty() || level().isClientSide()) {
            return null;
        }
        ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    /** Closes the open menu (the server side tells the client through its own override). */
    public void closeContainer() {
        doCloseContainer();
    }

    /** Host-internal: runs the open menu's removed and switches back to the inventory menu. */
    public void doCloseContainer() {
        containerMenu.removed(this);
        inventoryMenu.transferState(containerMenu);
        containerMenu = inventoryMenu;
    }

    /** Server side: pushes menu changes to the client, then closes a menu that is no longer valid. */
    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) {
            if (containerMenu != inventoryMenu) {
                inventoryMenu.broadcastChanges();
            }
            containerMenu.broadcastChanges();
            if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) {
                closeContainer();
            }
        }
    }
}
