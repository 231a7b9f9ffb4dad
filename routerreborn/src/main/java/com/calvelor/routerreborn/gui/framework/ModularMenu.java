/*
 * Runs every multi-module GUI as one container menu. On the server, open and openForItem ask the
 * host for module ids and write the location and ids into the open buffer; the client rebuilds the
 * menu from that buffer in fromNetwork. The constructor adds 36 player slots, keeps only the
 * server's modules in the server's order, then runs each module's setup in turn, so slot and
 * synced indices match on both sides. Synced values flow out in broadcastChanges, while client
 * edits, tab switches, removals and button actions come back through ModuleActionPacket and are
 * dispatched by handleAction.
 */
package com.calvelor.routerreborn.gui.framework;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.network.ModuleActionPacket;
import com.calvelor.routerreborn.network.ModuleSyncPacket;
import com.calvelor.routerreborn.network.NetworkHandler;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * The container menu shared by all multi-module GUIs. Holds the player
 * inventory plus the slots of each {@link GuiModule} in the menu.
 * Which modules apply is decided by the {@link ModuleHost} based on the
 * clicked side.
 */
public class ModularMenu extends AbstractContainerMenu {

    /**
     * The main inventory has three rows of 18-pixel slots starting at y 87, and the hotbar sits
     * below them at y 143.
     */
    public static final int PLAYER_INV_X = 8;
    public static final int PLAYER_INV_Y = 87;
    public static final int HOTBAR_Y = 143;

    /**
     * The first byte of the open buffer tells fromNetwork whether a block position or a hand
     * follows.
     */
    private static final byte LOC_BLOCK = 0;
    private static final byte LOC_HAND = 1;

    private final Player player;
    private final ModuleHost host;
    private final @Nullable Direction side;
    private final List<GuiModule> modules = new ArrayList<>();
    private final List<ModuleSlot> playerSlots = new ArrayList<>();
    /**
     * Can hold an index past the end of the list; getActiveModule clamps it.
     */
    private int activeModule;
    /**
     * Null for item menus, which have no block position.
     */
    private final @Nullable BlockPos pos;
    /** player inventory slot that can't be moved or taken (the held item on item menus) */
    private int lockedSlot = -1;

    /** Open the multi-module menu for a block entity, server-side. */
    public static void open(ServerPlayer player, BlockEntity be, @Nullable Direction side) {
        // A block entity that is not a ModuleHost opens nothing.
        if (!(be instanceof ModuleHost host))
            return;
        BlockPos pos = be.getBlockPos();
        // The server computes the id list and sends it so that the client keeps exactly the same
        // set and order, whatever its own host would build.
        List<String> ids = moduleIds(host, side, player);
        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new ModularMenu(id, inv, host, side, pos, null, ids),
                host.getGuiTitle()),
                buf -> {
                    buf.writeByte(LOC_BLOCK);
                    buf.writeBlockPos(pos);
                    // A null side is written as -1, and fromNetwork maps any negative value back
                    // to null.
                    buf.writeByte(side == null ? -1 : side.ordinal());
                    writeIds(buf, ids);
                });
        // Runs after the open request. Only the block path notifies the host; openForItem does
        // not.
        host.onGuiOpened(player, side);
    }

    /** Open the multi-module menu for an item in the player's hand. */
    public static void openForItem(ServerPlayer player, InteractionHand hand) {
        ItemModuleHost host = new ItemModuleHost(player, hand);
        List<String> ids = moduleIds(host, null, player);
        player.openMenu(new SimpleMenuProvider(
                (id, inv, p) -> new ModularMenu(id, inv, host, null, null, hand, ids),
                host.getGuiTitle()),
                buf -> {
                    buf.writeByte(LOC_HAND);
                    buf.writeByte(hand.ordinal());
                    writeIds(buf, ids);
                });
    }

    /** client-side factory fed by the extended menu type */
    public static ModularMenu fromNetwork(int id, Inventory inv, FriendlyByteBuf buf) {
        Player player = inv.player;
        // Fields are read in the same order the open methods write them: location type, then
        // either the hand ordinal or the position and side, then the ids.
        byte type = buf.readByte();
        Direction side = null;
        BlockPos pos = null;
        InteractionHand hand = null;
        ModuleHost host;
        if (type == LOC_HAND) {
            hand = InteractionHand.values()[buf.readByte()];
            host = new ItemModuleHost(player, hand);
        } else {
            pos = buf.readBlockPos();
            int s = buf.readByte();
            side = s >= 0 ? Direction.values()[s] : null;
            // The client looks the block entity up in its own level.
            var be = player.level().getBlockEntity(pos);
            // A missing or non-host block entity falls back to EmptyHost, which adds no modules
            // and reports the menu as invalid.
            host = be instanceof ModuleHost h ? h : EmptyHost.INSTANCE;
        }
        List<String> ids = readIds(buf);
        return new ModularMenu(id, inv, host, side, pos, hand, ids);
    }

    private static List<String> moduleIds(ModuleHost host, @Nullable Direction side,
                                          Player player) {
        // The modules built here are used only for their ids and are then dropped.
        List<GuiModule> l = new ArrayList<>();
        host.addModules(l, side, player);
        List<String> ids = new ArrayList<>();
        for (GuiModule m : l) ids.add(m.getId());
        return ids;
    }

    private static void writeIds(FriendlyByteBuf buf, List<String> ids) {
        // The count is written as a VarInt, followed by each id as a UTF string; readIds reads
        // them back in the same layout.
        buf.writeVarInt(ids.size());
        for (String s : ids) buf.writeUtf(s);
    }

    private static List<String> readIds(FriendlyByteBuf buf) {
        int n = buf.readVarInt();
        List<String> ids = new ArrayList<>(n);
        for (int i = 0; i < n; i++) ids.add(buf.readUtf());
        return ids;
    }

    protected ModularMenu(int id, Inventory inv, ModuleHost host,
                          @Nullable Direction side, @Nullable BlockPos pos,
                          @Nullable InteractionHand hand, List<String> serverIds) {
        super(ModBlocks.MODULAR_MENU.get(), id);
        this.player = inv.player;
        this.host = host;
        this.side = side;
        this.pos = pos;
        // Only the main hand locks a slot, namely the selected hotbar index; with the off hand
        // lockedSlot stays -1.
        if (hand == InteractionHand.MAIN_HAND) this.lockedSlot = inv.getSelectedSlot();

        // player inventory (fixed indices: 9-35 main, 0-8 hotbar)
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addPlayerSlot(inv, col + row * 9 + 9, PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18);
        // Menu slots 0-26 hold inventory 9-35 and menu slots 27-35 hold the hotbar 0-8;
        // quickMoveStack relies on these ranges.
        for (int col = 0; col < 9; col++)
            addPlayerSlot(inv, col, PLAYER_INV_X + col * 18, HOTBAR_Y);

        // keep only the modules the server listed, in the server's order
        List<GuiModule> built = new ArrayList<>();
        // Each side builds its own modules, so the server's id list decides which ones survive and
        // in what order. For example, server ids [a, b] with a client-built list [b, c, a] give
        // modules [a, b].
        host.addModules(built, side, player);
        for (String sid : serverIds)
            for (GuiModule m : built)
                if (m.getId().equals(sid) && !modules.contains(m)) {
                    modules.add(m);
                    break;
                }

        // run setup once the set is fixed. slots/synced indices are assigned here,
        // in the same deterministic order on both sides
        for (int i = 0; i < modules.size(); i++) {
            GuiModule m = modules.get(i);
            // menu and index are set before setup so that anything setup registers can already
            // reach the menu and module index.
            m.menu = this;
            m.index = i;
            // Slots are added one module after another, so each module's slots occupy a contiguous
            // run of menu indices after the 36 player slots.
            m.setup(new ModuleSetup(this, m));
        }
    }

    private void addPlayerSlot(Inventory inv, int index, int x, int y) {
        // This is the inventory index, which is what lockedSlot stores, not the slot's index in
        // the menu.
        int slotIndex = index;
        ModuleSlot s = new ModuleSlot(inv, index, x, y) {
            @Override
            public boolean mayPickup(Player p) {
                return slotIndex != lockedSlot && super.mayPickup(p);
            }
        };
        // quickMoveStack uses this flag to tell player slots apart from module slots.
        s.playerSlot = true;
        s.menu = this;
        playerSlots.add(s);
        addSlot(s);
    }

    /** used by {@link ModuleSetup#add} */
    void addModuleSlot(GuiModule module, ModuleSlot slot) {
        // Slots get menu indices in the order modules register them.
        slot.menu = this;
        module.slots.add(slot);
        addSlot(slot);
    }

    // ---- accessors ----

    public Player player() {
        return player;
    }

    public ModuleHost getHost() {
        return host;
    }

    public @Nullable Direction getSide() {
        return side;
    }

    public @Nullable BlockPos getPos() {
        return pos;
    }

    public List<GuiModule> getModules() {
        return modules;
    }

    public @Nullable GuiModule getActiveModule() {
        // Clamps to the last module, so a stored index of 4 with three modules returns the module
        // at index 2; getActiveIndex returns the raw value.
        return modules.isEmpty() ? null : modules.get(Math.min(activeModule, modules.size() - 1));
    }

    public int getActiveIndex() {
        return activeModule;
    }

    public boolean isPlayerInventoryShown() {
        GuiModule m = getActiveModule();
        // With no module at all, the player inventory counts as shown.
        return m == null || m.showPlayerInventory;
    }

    /**
     * Out-of-range indices are ignored on both sides. On the client the tab changes locally and
     * then the server is told through module -1, action -1, which handleAction applies.
     */
    public void setActiveModule(int index) {
        if (index < 0 || index >= modules.size()) return;
        this.activeModule = index;
        if (player.level().isClientSide())
            NetworkHandler.sendToServer(new ModuleActionPacket(containerId, -1, -1, index, "",
                    new byte[0]));
    }

    // ---- container behaviour ----

    @Override
    public boolean stillValid(Player player) {
        return host.stillValid(player);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // The host hears of the close only on the server, after super.removed has run.
        if (!player.level().isClientSide()) host.onGuiClosed(player, side);
    }

    @Override
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        // Nor can the hotbar key of its slot swap it away.
        if (input == ContainerInput.SWAP && button == lockedSlot) return;
        // Every other input goes through, including SWAP from any other hotbar key; when
        // lockedSlot is -1, no button matches.
        super.clicked(slotId, button, input, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (slot == null || !slot.hasItem() || !(slot instanceof ModuleSlot ms)) return ItemStack.EMPTY;
        // The locked held item cannot be shift-moved anywhere.
        if (ms.playerSlot && ms.getContainerSlot() == lockedSlot) return ItemStack.EMPTY;
        GuiModule active = getActiveModule();
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        if (ms.playerSlot) {
            // A player slot moves only into the active module's slots, and only if that module
            // allows shift-click and has slots.
            if (active == null || !active.allowShiftClick || active.slots.isEmpty())
                return ItemStack.EMPTY;
            // Valid because a module's slots are contiguous, so the range runs from its first
            // slot's menu index for as many slots as the module has.
            int start = slots.indexOf(active.slots.get(0));
            if (!moveItemStackTo(stack, start, start + active.slots.size(), false))
                return ItemStack.EMPTY;
        } else {
            // Module slots unload only while the player inventory is visible.
            if (!isPlayerInventoryShown()) return ItemStack.EMPTY;
            // shift into hotbar first, then main inventory
            if (!moveItemStackTo(stack, 27, 36, false))
                if (!moveItemStackTo(stack, 0, 27, false))
                    return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        // An unchanged count means nothing moved, and an empty result tells the caller so.
        if (stack.getCount() == copy.getCount()) return ItemStack.EMPTY;
        slot.onQuickCraft(stack, copy);
        slot.onTake(player, stack);
        return copy;
    }

    // ---- state sync ----

    @Override
    public void broadcastChanges() {
        // super handles the item slots; the loop below adds the modules' own synced values.
        super.broadcastChanges();
        // The client-side instance has no more work to do here.
        if (!(player instanceof ServerPlayer sp)) return;

        List<ModuleSyncPacket.Entry> changed = new ArrayList<>();
        for (GuiModule m : modules)
            for (Synced<?> s : m.synced)
                if (s.changedSinceLastSend()) {
                    // The entry is addressed by module index and synced key, which are positions
                    // that match on the client because setup ran in the same order there.
                    changed.add(new ModuleSyncPacket.Entry(m.index, s.key, encode(sp, s)));
                    // Marked sent right after queueing, so each value goes out once until it
                    // changes again or a client writes it.
                    s.markSent();
                }
        // No packet is sent when nothing changed.
        if (!changed.isEmpty())
            NetworkHandler.sendToPlayer(new ModuleSyncPacket(containerId, changed), sp);

        // Modules tick after the sync, so a value changed during serverTick goes out on the next
        // call.
        for (GuiModule m : modules)
            m.serverTick(sp);
    }

    private static <T> byte[] encode(ServerPlayer sp, Synced<T> s) {
        // A registry-aware buffer is used so that codecs such as ItemStack's can encode registry
        // entries. Only the readable bytes are copied out.
        var buf = new RegistryFriendlyByteBuf(
                Unpooled.buffer(), sp.registryAccess());
        s.codec.encode(buf, s.get());
        byte[] out = new byte[buf.readableBytes()];
        buf.readBytes(out);
        return out;
    }

    private <T> T decode(Synced<T> s, byte[] data) {
        var buf = new RegistryFriendlyByteBuf(
                Unpooled.wrappedBuffer(data), player.registryAccess());
        return s.codec.decode(buf);
    }

    /** client-side: apply a server sync packet */
    public void handleSync(List<ModuleSyncPacket.Entry> entries) {
        for (ModuleSyncPacket.Entry e : entries) {
            // Entries whose module or key is out of range are skipped rather than failing.
            if (e.module() < 0 || e.module() >= modules.size()) continue;
            GuiModule m = modules.get(e.module());
            if (e.key() < 0 || e.key() >= m.synced.size()) continue;
            applyClient(m.synced.get(e.key()), e.data());
        }
    }

    private <T> void applyClient(Synced<T> s, byte[] data) {
        // Sets the client copy directly, replacing whatever the client showed before.
        s.clientValue = decode(s, data);
    }

    /** client-side: push an edited synced value to the server */
    <T> void sendSyncedToServer(Synced<T> s, T value) {
        var buf = new RegistryFriendlyByteBuf(
                Unpooled.buffer(), player.registryAccess());
        // The codec is declared with a wildcard type, so it is cast to encode a value of type T.
        @SuppressWarnings("unchecked")
        StreamCodec<RegistryFriendlyByteBuf, T> codec =
                (StreamCodec<RegistryFriendlyByteBuf, T>) s.codec;
        codec.encode(buf, value);
        byte[] out = new byte[buf.readableBytes()];
        buf.readBytes(out);
        // Action -2 marks a synced write, and the value field carries the synced key.
        NetworkHandler.sendToServer(
                new ModuleActionPacket(containerId, s.owner.index, -2, s.key, "", out));
    }

    /** client-side entry for {@link GuiModule#sendAction} */
    void sendActionToServer(GuiModule m, int action, int value, String text) {
        NetworkHandler.sendToServer(
                new ModuleActionPacket(containerId, m.index, action, value, text, new byte[0]));
    }

    /** server-side: dispatch a click packet */
    public void handleAction(ServerPlayer sender, ModuleActionPacket p) {
        // Module -1 means a menu-level request, and only action -1, a tab switch with an index in
        // range, does anything.
        if (p.module() == -1) {
            if (p.action() == -1 && p.value() >= 0 && p.value() < modules.size())
                this.activeModule = p.value();
            return;
        }
        if (p.module() < 0 || p.module() >= modules.size()) return;
        GuiModule m = modules.get(p.module());
        // Reserved actions are -2 for a synced write and -3 for a removal; any other action goes
        // to the module's onAction.
        if (p.action() == -2) {
            if (p.value() >= 0 && p.value() < m.synced.size())
                applyServer(m.synced.get(p.value()), p.data());
        } else if (p.action() == -3) {
            // remove the module, then reopen a block menu so it shows the updated module list
            if (m.isRemovable()) {
                host.removeModule(m, side, sender);
                sender.closeContainer();
                // Only a block menu whose block entity still exists is reopened; an item menu
                // simply closes.
                if (host instanceof BlockEntity be && !be.isRemoved())
                    open(sender, be, side);
            }
        } else {
            m.onAction(p.action(), p.value(), p.text(), sender);
        }
    }

    private <T> void applyServer(Synced<T> s, byte[] data) {
        // Whether the value is accepted is up to the Synced and its setter.
        s.applyFromClient(decode(s, data));
        // The client already shows the value it sent: the server's value goes back on the next
        // sync, even when the setter refused it.
        s.sentOnce = false;
    }

    // ---- client → server requests ----

    /** ask the server to remove this module (ModuleHost decides what that means) */
    public void requestRemove(GuiModule m) {
        // Action -3 asks the server to remove this module; handleAction accepts it only if the
        // module is removable.
        NetworkHandler.sendToServer(
                new ModuleActionPacket(containerId, m.index, -3, 0, "", new byte[0]));
    }

    /**
     * Fallback host used when the client cannot find the block entity. It adds no modules, has an
     * empty title and always reports the menu as invalid.
     */
    private enum EmptyHost implements ModuleHost {
        INSTANCE;

        @Override
        public void addModules(List<GuiModule> modules, @Nullable Direction side, Player player) {}

        @Override
        public boolean stillValid(Player player) {
            return false;
        }

        @Override
        public Component getGuiTitle() {
            return Component.empty();
        }
    }
}
