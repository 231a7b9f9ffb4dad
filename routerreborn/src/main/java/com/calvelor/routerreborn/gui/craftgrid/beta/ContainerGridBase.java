/*
 * A crafting menu that pairs a 3x3 crafting grid with a scrollable view of the items held in
 * barrels attached to a controller block entity. On the server, barrel contents are rebuilt into
 * GridItem entries and compared with the last list sent, so either the whole list or single
 * changed entries go to the client, where the packet handlers replace gridItems and mark the menu
 * dirty. Client clicks on storage entries change the local copy first and send pickup or insert
 * packets, whose server handlers re-check the request against real storage and resend everything
 * when the prediction doesn't hold. Shift-clicks, grid clearing, refilling after a craft and
 * recipe-book placement all put into or draw from the same storage through insertIntoStorage and
 * extractFromStorage.
 */
package com.calvelor.routerreborn.gui.craftgrid.beta;

import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.gui.craftgrid.beta.inventory.InventoryGridItem;
import com.calvelor.routerreborn.network.C02_CompleteGridList;
import com.calvelor.routerreborn.network.C03_GridSlotUpdate;
import com.calvelor.routerreborn.network.NetworkHandler;
import com.calvelor.routerreborn.network.S02_PlayerPickupGridPacket;
import com.calvelor.routerreborn.network.S03_InsertGridItemToSlot;
import com.calvelor.routerreborn.network.S04_ClearCraftingGrid;
import com.calvelor.routerreborn.tileentity.TileEntityBarrel;
import com.calvelor.routerreborn.tileentity.TileEntityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.recipebook.PlaceRecipeHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedItemContents;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Storage view slots are kept in gridSlots rather than added with addSlot, so the menu's own slot
 * indices stop at 45 and vanilla slot syncing never covers them.
 */
public class ContainerGridBase extends AbstractCraftingMenu {
    // Menu slots: 0 = crafting result; 1-9 = 3x3 grid; 10-18 hotbar; 19-45 main.
    private static final int RESULT_SLOT = 0;
    /**
     * These bounds are half-open ranges for moveItemStackTo, subList and loops, so CRAFT_END and
     * INV_END point one past the last slot of their range.
     */
    private static final int CRAFT_START = 1;
    private static final int CRAFT_END = 10;   // exclusive (grid slots 1-9)
    private static final int HOTBAR_START = 10;
    /**
     * MAIN_START splits the player range so a quick move can go from hotbar to main inventory and
     * back.
     */
    private static final int MAIN_START = 19;
    private static final int INV_END = 46;     // exclusive (hotbar + main inventory)

    /**
     * With ContainerLevelAccess.NULL, which fromNetwork passes, execute runs nothing, so
     * slotsChanged only computes a result on a menu built with a real access.
     */
    private final ContainerLevelAccess access;

    /**
     * Number of visible storage rows; addGridSlots and scrollTo both read it, so after changing it
     * addGridSlots has to run again to rebuild the slot list.
     */
    public int gridRows = 4;
    /**
     * Last fraction passed to scrollTo, where 0 shows the first row and 1 the last page.
     */
    public float currentScroll = 0.0f;


    protected Inventory playerInventory;
    protected Player player;
    /**
     * Null when the block entity at the opened position is not a controller; every storage method
     * then returns early or returns EMPTY.
     */
    @Nullable
    protected TileEntityController controller;


    /**
     * Backing inventory for the visible storage slots; cell row * 9 + column is filled by
     * scrollTo.
     */
    protected InventoryGridItem TMP_INVENTORY = new InventoryGridItem();
    /**
     * On the server this is the last list sent, used for diffing in broadcastChanges; on the
     * client it is the list built from received packets.
     */
    List<GridItem> gridItems = new ArrayList<GridItem>();
    List<GridSlot> gridSlots = new ArrayList<GridSlot>();
    /**
     * scrollTo and canScroll read this list rather than gridItems, so entries appear in the
     * visible slots only once they are placed here.
     */
    List<GridItem> gridItemsView = new ArrayList<GridItem>();

    /**
     * Set on client-side changes and cleared by isDirty, so each change is reported to one reader
     * once.
     */
    private boolean dirtyData = false;
    /**
     * True only inside handlePlacement, so the many slot writes there don't each trigger a recipe
     * lookup through slotsChanged.
     */
    private boolean placingRecipe = false;

    /**
     * Slots are added in a fixed order, result then crafting grid then hotbar then main inventory,
     * and the index constants depend on that order; reordering these calls would break every range
     * above.
     */
    public ContainerGridBase(MenuType<?> type, int id, Player player, Inventory playerInv, @Nullable TileEntityController inventory, ContainerLevelAccess access) {
        super(type, id, 3, 3);
        playerInventory = playerInv;
        controller = inventory;
        this.player = player;
        this.access = access;
        // Slot 0: the crafting result.
        addSlot(new CraftResultSlotEx(player, craftSlots, resultSlots, 0, 124, 66, this));
        // Adds the nine crafting slots, which land at indices 1 to 9 because only the result slot
        // came before.
        addCraftingGridSlots(30, 48);
        addHotbarSlots();
        addPlayerInvSlots();
        addGridSlots();

        // Server-side snapshot taken here so the first broadcastChanges diffs against it instead
        // of treating every entry as new.
        if (!player.level().isClientSide() && controller != null) {
            gridItems.clear();
            gridItems.addAll(createGridItemsFromBarrels());
        }
        // At construction gridItemsView is still empty, so this sets every visible cell to null.
        scrollTo(0);
    }

    /**
     * Client-side factory; the position and then an int must be read in the order the server wrote
     * them, and a missing or non-controller block entity yields a menu with no storage.
     */
    public static ContainerGridBase fromNetwork(int id, Inventory inv, FriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        // The trailing int is read and ignored.
        buf.readInt();
        BlockEntity be =
                inv.player.level().getBlockEntity(pos);
        return new ContainerGridBase(
                ModBlocks.CONTAINER_SCROLLING.get(),
                id,
                inv.player,
                inv,
                be instanceof TileEntityController c ? c : null,
                ContainerLevelAccess.NULL);
    }

    /**
     * Clears first so it can be rerun after gridRows changes; rows grow upward from y 45, e.g.
     * with four rows top is 45 - 72 = -27 and rows sit at -27, -9, 9 and 27.
     */
    public void addGridSlots() {
        gridSlots.clear();
        int top = 45 - 18 * gridRows;
        int left = 9;
        for (int i = 0; i < gridRows; i++) {
            for (int j = 0; j < 9; j++) {
                // Cell index i * 9 + j matches the row * 9 + column layout that scrollTo writes
                // into TMP_INVENTORY.
                gridSlots.add(new GridSlot(9 + j * 18, top + i * 18, TMP_INVENTORY, i * 9 + j));
            }
        }
    }


    /**
     * Player inventory indices 9 to 35 become menu slots 19 to 45, in three rows at y 112, 130 and
     * 148.
     */
    private void addPlayerInvSlots() {
        int top = 112;
        int left = 9;
        for (int l = 0; l < 3; l++) {
            for (int k = 0; k < 9; k++) {
                this.addSlot(new Slot(this.playerInventory, k + l * 9 + 9, 9 + k * 18, 112 + l * 18));
            }
        }
    }


    /**
     * Hotbar indices 0 to 8 become menu slots 10 to 18 at y 168; it is added before the main
     * inventory, which is why HOTBAR_START is 10.
     */
    private void addHotbarSlots() {
        int left = 9;
        int top = 168;
        for (int i1 = 0; i1 < 9; i1++) {
            this.addSlot(new Slot(this.playerInventory, i1, 9 + i1 * 18, 168));
        }
    }


    /**
     * Finds how many rows lie beyond the visible ones and rounds pos times that to a first row.
     * Example: 50 entries with four rows gives (50 + 8) / 9 = 6 rows, so i = 2, and pos 0.5 gives
     * (int) (1.0 + 0.5) = 1, showing entries 9 to 44.
     */
    public void scrollTo(float pos) {
        currentScroll = pos;
        int i = (gridItemsView.size() + 9 - 1) / 9 - gridRows;
        int j = (int) ((double) (pos * (float) i) + 0.5D);
        // j goes negative when the content is shorter than the grid, e.g. 10 entries and four rows
        // give i = -2 and pos 1 gives -1, clamped to 0.
        if (j < 0) {
            j = 0;
        }
        for (int k = 0; k < gridRows; ++k) {
            for (int l = 0; l < 9; ++l) {
                int i1 = l + (k + j) * 9;
                // Cells past the end of the view are cleared so stale entries from an earlier
                // scroll don't stay visible.
                if (i1 >= 0 && i1 < gridItemsView.size()) {
                    TMP_INVENTORY.setGridItem(l + k * 9, gridItemsView.get(i1));
                } else {
                    TMP_INVENTORY.setGridItem(l + k * 9, null);
                }
            }
        }
    }


    /**
     * True from gridRows * 9 entries up, e.g. 36 entries with four rows.
     */
    public boolean canScroll() {
        return this.gridItemsView.size() >= gridRows * 9;
    }



    /**
     * There is no distance check; the menu stays open while the controller is present, and always
     * when there is none.
     */
    @Override
    public boolean stillValid(Player playerIn) {
        return controller == null || !controller.isRemoved();
    }

    /**
     * Read-and-clear: a second call returns false until setDirty runs again.
     */
    public boolean isDirty() {
        if (dirtyData) {
            dirtyData = false;
            return true;
        }
        return false;
    }

    void setDirty() {
        dirtyData = true;
    }

    /**
     * Uses the menu's own player, not any player passed to the calling method.
     */
    private boolean isClient() {
        return player.level().isClientSide();
    }


    /**
     * One entry per barrel, numbered in the order the controller returns them; that number is the
     * index later passed to controller.insertItem and extractItem. Built fresh on each call with
     * no caching.
     */
    private List<GridItem> createGridItemsFromBarrels() {
        List<GridItem> grid = new ArrayList<>();
        if (controller == null) {
            return grid;
        }

        int index = 0;
        for (TileEntityBarrel tile : controller.getBarrels()) {
            ItemStack type = tile.getItemType();
            int count = tile.getItemCount();
            // The stored type is kept even when the barrel is empty, so an empty locked barrel
            // still carries its type; the count can exceed one stack's size.
            ItemStack stack = (!type.isEmpty() && count > 0) ? type.copyWithCount(count) : ItemStack.EMPTY;
            grid.add(new GridItem(GridItem.SLOT_TYPE.INVENTORY, index, tile.getTierLimit(), tile.locked, stack, type));
            index++;
        }
        return grid;
    }

    /**
     * Fills barrels already holding the same item first, then empty barrels, and returns what is
     * left. Example: 64 cobblestone with a cobblestone barrel taking 40 leaves 24, which go to the
     * first empty barrel.
     */
    private ItemStack insertIntoStorage(ItemStack stack) {
        if (controller == null || stack.isEmpty()) {
            return stack;
        }

        ItemStack rest = stack;
        // The barrel list is read once, so the second pass picks empty barrels as they were before
        // the first pass.
        List<GridItem> current = createGridItemsFromBarrels();
        for (int pass = 0; pass < 2; pass++) {
            for (GridItem g : current) {
                boolean candidate = pass == 0 ? !g.isEmpty() && g.checkStackSame(rest) : g.isEmpty();
                if (candidate) {
                    // The return value is taken as the remainder, and a copy is passed so the
                    // caller's stack is not changed.
                    rest = controller.insertItem(g.inventoryIndex, rest.copy(), false);
                    if (rest.isEmpty()) {
                        return ItemStack.EMPTY;
                    }
                }
            }
        }
        return rest;
    }

    /**
     * Takes from the first barrel whose item matches and, when existing is non-empty, whose
     * components match it too. It can return fewer than count, e.g. 2 when 3 were asked and the
     * barrel holds 2, and does not combine barrels; moveIngredientToGrid loops for the rest.
     */
    private ItemStack extractFromStorage(Holder<Item> item, ItemStack existing, int count) {
        if (controller == null) {
            return ItemStack.EMPTY;
        }

        for (GridItem g : createGridItemsFromBarrels()) {
            ItemStack s = g.getStack();
            if (!s.isEmpty() && s.is(item) && Inventory.isUsableForCrafting(s)
                    && (existing.isEmpty() || ItemStack.isSameItemSameComponents(existing, s))) {
                ItemStack got = controller.extractItem(g.inventoryIndex, count, false);
                if (!got.isEmpty()) {
                    return got;
                }
            }
        }
        return ItemStack.EMPTY;
    }
    //This is server side sending to client.
    @Override
    public void broadcastChanges() {
        super.broadcastChanges();



        // Rebuilds the barrel list and compares it with the last one sent, sending only entries
        // that differ.
        if (!isClient() && controller != null && player instanceof ServerPlayer sp) {
            // Let's check iff our item has actully changed and sync just that.
            List<GridItem> fresh = createGridItemsFromBarrels();
            // A change in barrel count shifts positions, so the entries can't be compared index by
            // index and the whole list is resent.
            if (fresh.size() != gridItems.size()) {
                gridItems.clear();
                gridItems.addAll(fresh);
                // The list is copied, so later edits to gridItems don't change the packet's list.
                NetworkHandler.sendToPlayer(new C02_CompleteGridList(new ArrayList<>(gridItems)), sp);
                return;
            }
            for (int i = 0; i < fresh.size(); i++) {
                GridItem item = fresh.get(i);
                if (item.differsFrom(gridItems.get(i))) {
                    gridItems.set(i, item);
                    NetworkHandler.sendToPlayer(new C03_GridSlotUpdate(item), sp);
                }
            }
            return;
        }
    }
    @Override
    public void sendAllDataToRemote() {
        // Besides the vanilla resync of slots and cursor, this resends the full storage list;
        // sendAll relies on it to undo any wrong client prediction.
        super.sendAllDataToRemote();
        if (!isClient() && controller != null && player instanceof ServerPlayer sp) {
            gridItems.clear();
            gridItems.addAll(createGridItemsFromBarrels());
            NetworkHandler.sendToPlayer(new C02_CompleteGridList(new ArrayList<>(gridItems)), sp);
        }
    }

    /**
     * Resyncs everything to the menu's own player.
     */
    private void sendAll(ServerPlayer player) {
        sendAllDataToRemote();
    }

    /**
     * Client side: replaces the entry with the same inventory index, or appends it if none exists,
     * then marks the view dirty.
     */
    public void handleSlotUpdatePacket(GridItem grid) {
        for (int i = 0; i < gridItems.size(); i++) {
            GridItem item = gridItems.get(i);
            if (item.getInventoryIndex() == grid.inventoryIndex) {
                gridItems.set(i, grid);
                setDirty();
                return;
            }
        }
        gridItems.add(grid);
        setDirty();
    }

    /**
     * Client side: replaces the whole list from a full-list packet.
     */
    public void handleSetAllGridItemsPacket(List<GridItem> list) {
        gridItems.clear();
        gridItems.addAll(list);
        setDirty();
    }
    // This is entirly client side.
    public ItemStack GridItemClick(@Nullable GridItem item, ContainerInput type, Player player, int dragtype) {
        // dragtype 0 = left-click (full stack), 1 = right-click (single item).
        if (type == ContainerInput.PICKUP || type == ContainerInput.QUICK_MOVE) {
            // The cursor stack is read here, but the insert loop below re-reads getCarried because
            // shrink changes it on each pass.
            ItemStack carried = getCarried();

            // The cursor can't take more from this slot: put the cursor items into storage instead.
            if (!carried.isEmpty() && (item == null || !item.checkStackSame(carried) || carried.getCount() >= carried.getMaxStackSize())) {
                // First pass fills storage that already holds items, second pass empty storage.
                for (int pass = 0; pass < 2; pass++) {
                    for (GridItem grid : gridItems) {
                        if ((pass == 0) ? grid.isEmpty() : !grid.isEmpty()) {
                            continue;
                        }
                        // A right-click offers only one item from the cursor.
                        ItemStack toInsert = getCarried().copy();
                        if (dragtype == 1) toInsert.setCount(1);
                        // The insert goes into the local entry and returns what it didn't accept,
                        // so comparing with toInsert shows whether anything went in.
                        ItemStack res = grid.insertItem(toInsert.copy());
                        if (!ItemStack.matches(res, toInsert)) {
                            // Example: carrying 20 and the entry accepts 12 leaves 8, so 12 go
                            // into the packet and the cursor drops to 8.
                            int amount = toInsert.getCount() - res.getCount();
                            ItemStack toRet = toInsert.copyWithCount(amount);
                            // isPickup is false, so the server handler puts cursor items into this
                            // barrel instead of taking from it.
                            NetworkHandler.sendToServer(new S02_PlayerPickupGridPacket(toRet, grid, type, false, dragtype));
                            getCarried().shrink(amount);
                            setDirty();
                            player.getInventory().setChanged();
                            if (dragtype == 1) {
                                return getCarried(); //We return the carried since we want to continue
                            }
                            if (getCarried().isEmpty()) {
                                return ItemStack.EMPTY; // No cursor item.
                            }
                        }
                    }
                }
            } else {
                // Pick up (full stack or a single item).
                if (item != null && !item.getStack().isEmpty()) {
                    // Reaching here means the cursor is empty or holds the same item below its
                    // limit. Example: carrying 10 of a 64-stack item leaves space 54, so a
                    // left-click asks for 54 and a right-click for 1.
                    int space = carried.isEmpty() ? item.getStack().getMaxStackSize() : carried.getMaxStackSize() - carried.getCount();
                    ItemStack toret = item.extractItem(Math.min(space, dragtype == 1 ? 1 : item.getStack().getMaxStackSize()));
                    if (toret.isEmpty()) {
                        return ItemStack.EMPTY;
                    }
                    if (type == ContainerInput.PICKUP) {
                        if (carried.isEmpty()) {
                            setCarried(toret);
                        } else {
                            carried.grow(toret.getCount());
                        }
                        // Tell the server to do the same extract.
                        NetworkHandler.sendToServer(new S02_PlayerPickupGridPacket(toret, item, type, true, dragtype));

                    } else {
                        // For a shift-click the items go back into the local entry first, because
                        // transferStackToSlot extracts them again slot by slot as it places them.
                        item.insertItem(toret.copy());
                        transferStackToSlot(item, toret);
                    }
                    setDirty();
                    player.getInventory().setChanged();
                    return toret;
                }
                return ItemStack.EMPTY;
            }
        }
        // Any other input type only marks the view dirty.
        setDirty();
        player.getInventory().setChanged();
        return ItemStack.EMPTY;
    }

    /**
     * Client side: the first scan merges into matching stacks in slots 10 to 45, the second fills
     * empty slots. Each move extracts from the local entry and sends a packet so the server
     * repeats it for that slot, and what could not be placed is returned. Example: 64 sticks with
     * 50 already in a hotbar slot puts 14 there and 50 in the first empty slot.
     */
    private ItemStack transferStackToSlot(GridItem item, ItemStack stack2) {
        ItemStack stack = stack2.copy();
        for (int i = HOTBAR_START; i < INV_END; i++) {
            Slot slot = this.slots.get(i);
            ItemStack slotStack = slot.getItem();

            // Check if we can insert into a slot with the same item.
            if (!slotStack.isEmpty() && ItemStack.isSameItemSameComponents(slotStack, stack)) {
                // Example: a slot holding 50 of a 64-stack item takes at most 14.
                int maxInsert = Math.min(stack.getCount(), slotStack.getMaxStackSize() - slotStack.getCount());
                if (maxInsert > 0) {
                    // Client-Side change.
                    item.extractItem(maxInsert);
                    // Tell the server to do the same extract.
                    NetworkHandler.sendToServer(new S03_InsertGridItemToSlot(stack.copyWithCount(maxInsert), item, slot.index));
                    slotStack.grow(maxInsert);
                    stack.shrink(maxInsert);
                    setDirty();
                }
                if (stack.isEmpty()) {
                    return stack;
                }
            }
        }

        for (int i = HOTBAR_START; i < INV_END; i++) {
            Slot slot = this.slots.get(i);

            // Check if the slot is empty.
            if (slot.getItem().isEmpty() && !stack.isEmpty()) {
                // The whole remainder goes into one empty slot; the caller never asks for more
                // than one stack.
                int maxInsert = stack.getCount();
                ItemStack s = item.extractItem(maxInsert); // Client-side change
                // Send the request to the server.
                NetworkHandler.sendToServer(new S03_InsertGridItemToSlot(stack.copyWithCount(maxInsert), item, slot.index));
                // The slot gets what the local entry gave, which can be less than the amount sent
                // in the packet.
                slot.set(s);
                stack.shrink(maxInsert);
                setDirty();
                if (stack.isEmpty()) {
                    return ItemStack.EMPTY;
                }            }
        }
        return stack;
    }

    /**
     * Server side of the pickup packet. For a pickup it checks the client's claim, takes from the
     * barrel up to the cursor's space and merges into the cursor; on any mismatch the items go
     * back and everything is resent. Otherwise the cursor is put into the barrel, all of it on a
     * left-click or one item on a right-click.
     */
    public void playerPickupGridHandler(ServerPlayer sender, GridItem grid, ItemStack item, ContainerInput type, boolean isPickup, int dragtype) {
        if (controller == null) {
            return;
        }

        ItemStack carried = getCarried();
        if (isPickup) {
            // Make sure the client didn't predict something that isn't there.
            if (item.isEmpty() || (!carried.isEmpty() && !ItemStack.isSameItemSameComponents(carried, item))) {
                sendAll(sender);
                return;
            }

            // Example: a cursor holding 10 of a 64-stack item leaves space 54, and the client's
            // count is capped by it.
            int space = carried.isEmpty() ? item.getMaxStackSize() : carried.getMaxStackSize() - carried.getCount();
            int want = Math.min(item.getCount(), space);
            ItemStack got = want > 0 ? controller.extractItem(grid.inventoryIndex, want, false) : ItemStack.EMPTY;
            if (got.isEmpty()) {
                sendAll(sender);
                return;
            }
            // An empty cursor only takes the items if they are the same as what the client said it
            // clicked.
            if (carried.isEmpty() && ItemStack.isSameItemSameComponents(item, got)) {
                setCarried(got);
            } else if (ItemStack.isSameItemSameComponents(carried, got)) {
                carried.grow(got.getCount());
            } else {
                // The cursor or the item differs from what the client clicked: put the items back.
                controller.insertItem(grid.inventoryIndex, got, false);
                sendAll(sender);
            }
        } else if (dragtype != 1) {
            // Full stack down on the grid: hand everything to the controller.
            setCarried(controller.insertItem(grid.inventoryIndex, carried.copy(), false));
        } else {
            // Right-click down: put a single item away.
            ItemStack res = controller.insertItem(grid.inventoryIndex, carried.split(1), false);
            // A refused item goes back on the cursor, setting it when split emptied the cursor or
            // growing it otherwise.
            if (!res.isEmpty()) {
                if (carried.isEmpty()) {
                    setCarried(res);
                } else {
                    carried.grow(res.getCount());
                }
                broadcastChanges(); // Update the client.
                sendAll(sender);
            }
        }
        broadcastChanges(); // Update the client.
    }

    /**
     * Server side of the insert packet; the slot is limited to 10 to 45, so the result and
     * crafting slots can never be a target. It extracts at most the requested count or the slot's
     * space, whichever is smaller.
     */
    public void insertGridToSlotHandler(ServerPlayer sender, GridItem grid, ItemStack item, int slotNumber) {
        if (controller != null && slotNumber >= HOTBAR_START && slotNumber < INV_END && !item.isEmpty()) {
            Slot s = this.slots.get(slotNumber);
            ItemStack slotStack = s.getItem();

            if (!slotStack.isEmpty() && !ItemStack.isSameItemSameComponents(slotStack, item)) {
                sendAll(sender);
                return;
            }

            // Example: a target holding 50 of a 64-stack item gives space 14, so a request for 20
            // takes 14.
            int space = slotStack.isEmpty() ? item.getMaxStackSize() : slotStack.getMaxStackSize() - slotStack.getCount();
            int want = Math.min(item.getCount(), space);
            ItemStack extracted = want > 0 ? controller.extractItem(grid.inventoryIndex, want, false) : ItemStack.EMPTY;
            if (extracted.isEmpty()) {
                sendAll(sender);
                return;
            }

            if (slotStack.isEmpty() && ItemStack.isSameItemSameComponents(item, extracted)) {
                s.set(extracted);
            } else {
                // An empty target also lands here when the barrel's items differ from the request,
                // so those items go back to the barrel.
                if (!ItemStack.isSameItemSameComponents(slotStack, extracted)) {
                    controller.insertItem(grid.inventoryIndex, extracted, false);
                    sendAll(sender);
                    return;
                }

                slotStack.grow(extracted.getCount());
                s.set(slotStack);
            }

            // A count that differs from the request means the client's prediction was wrong, so
            // everything is resent.
            if (extracted.getCount() != item.getCount()) {
                sendAll(sender);
            }
            broadcastChanges(); // Update the client.
        }
    }

    /**
     * Shift-clicking the result crafts into the inventory and returns the original stack, which
     * lets vanilla repeat the craft while the result stays the same. Other slots go to storage
     * first and then to another inventory section, on the server only, and always return EMPTY so
     * the vanilla loop stops after one move.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (slot == null || !slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack orig = stack.copy();

        if (index == RESULT_SLOT) {
            // Shift-click a result: craft and move the items to the inventory.
            stack.getItem().onCraftedBy(stack, player);
            // Reverse order fills from slot 45 downward, starting with the end of the main
            // inventory.
            if (!this.moveItemStackTo(stack, HOTBAR_START, INV_END, true)) {
                return ItemStack.EMPTY;
            }
            // Reports the crafted count by comparing the moved stack with the original.
            slot.onQuickCraft(stack, orig);

            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // Nothing moved, so EMPTY stops the repeat loop.
            if (stack.getCount() == orig.getCount()) {
                return ItemStack.EMPTY;
            }

            slot.onTake(player, stack);
            // Whatever the inventory could not hold is dropped at the player.
            player.drop(stack, false, Prediction.PREDICTED);
            return orig;
        }

        // Moves into storage are done on the server only.
        if (isClient()) {
            return ItemStack.EMPTY;
        }

        // Storage gets a copy; the slot is only written below, once the final remainder is known.
        ItemStack rest = insertIntoStorage(stack.copy());
        if (!rest.isEmpty()) {
            if (index < HOTBAR_START) {
                this.moveItemStackTo(rest, HOTBAR_START, INV_END, false);      // grid -> inventory
            } else if (index < MAIN_START) {
                this.moveItemStackTo(rest, MAIN_START, INV_END, false);        // hotbar -> main
            } else {
                this.moveItemStackTo(rest, HOTBAR_START, MAIN_START, false);   // main -> hotbar
            }
        }

        // The slot is written only when something moved. Example: 64 in a main slot, storage takes
        // 40 and the hotbar takes the other 24, so rest is empty and the slot is cleared.
        if (rest.getCount() != orig.getCount()) {
            slot.setByPlayer(rest.isEmpty() ? ItemStack.EMPTY : rest);
        }
        return ItemStack.EMPTY;
    }

    /**
     * Double-click collecting skips the result slot, so gathering items never crafts.
     */
    @Override
    public boolean canTakeItemForPickAll(ItemStack carried, Slot target) {
        return target.container != this.resultSlots && super.canTakeItemForPickAll(carried, target);
    }

    @Override
    public void slotsChanged(Container inventoryIn) {
        // Skip result updates while a recipe is being placed.
        if (placingRecipe) {
            return;
        }
        // Runs only with a real level access and a server level, so client-side menus never
        // compute a result here.
        this.access.execute((level, pos) -> {
            if (level instanceof ServerLevel serverLevel) {
                updateCraftingResult(serverLevel, null);
            }
        });
    }

    /**
     * Looks up a crafting recipe for the grid, with recipeHint tried first, and keeps its output
     * only if the player may use the recipe and the item is enabled; otherwise the result is
     * empty. setRemoteSlot records the value as already sent, so broadcastChanges doesn't send it
     * again after the direct packet.
     */
    private void updateCraftingResult(ServerLevel level, @Nullable RecipeHolder<CraftingRecipe> recipeHint) {
        if (!(this.player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        CraftingInput input = this.craftSlots.asCraftInput();
        ItemStack result = ItemStack.EMPTY;
        Optional<RecipeHolder<CraftingRecipe>> maybeRecipe = level.getServer()
                .getRecipeManager()
                .getRecipeFor(RecipeType.CRAFTING, input, level, recipeHint);
        if (maybeRecipe.isPresent()) {
            RecipeHolder<CraftingRecipe> recipeHolder = maybeRecipe.get();
            if (this.resultSlots.setRecipeUsed(serverPlayer, recipeHolder)) {
                ItemStack recipeResult = recipeHolder.value().assemble(input);
                if (recipeResult.isItemEnabled(level.enabledFeatures())) {
                    result = recipeResult;
                }
            }
        }

        this.resultSlots.setItem(RESULT_SLOT, result);
        this.setRemoteSlot(RESULT_SLOT, result);
        // The state id is raised so the client takes this slot packet in order with other
        // container updates.
        serverPlayer.connection.send(new ClientboundContainerSetSlotPacket(this.containerId, this.incrementStateId(), RESULT_SLOT, result));
    }

    /**
     * The client only asks the server; the server shift-moves each crafting slot, so items go to
     * storage first and then the inventory, and anything that fits nowhere stays in its slot.
     */
    public void clearCraftingGrid(Player player) {
        if (player.level().isClientSide()) {
            NetworkHandler.sendToServer(new S04_ClearCraftingGrid());
            return;
        }
        boolean changed = false;
        for (int i = CRAFT_START; i < CRAFT_END; i++) {
            if (this.slots.get(i).hasItem()) {
                quickMoveStack(player, i);
                changed = true;
            }
        }
        if (changed) {
            player.getInventory().setChanged();
            broadcastChanges();
        }
    }

    @Override
    public void removed(Player playerIn) {
        super.removed(playerIn);
        if (!playerIn.level().isClientSide()) {
            // Put the crafting grid items away, then return any leftovers to the player.
            clearCraftingGrid(playerIn);
            // Whatever clearCraftingGrid could not put away goes back to the player through the
            // vanilla clearContainer, which also drops items that don't fit.
            this.clearContainer(playerIn, this.craftSlots);
        }
    }

    /** Snapshot of the items in the 3x3 crafting grid, used to restore consumed ingredients. */
    ItemStack[] snapshotGrid() {
        // Copies are needed because crafting shrinks the grid stacks in place; array index i
        // matches craftSlots index i, which is menu slot i + 1.
        ItemStack[] out = new ItemStack[this.craftSlots.getContainerSize()];
        for (int i = 0; i < out.length; i++) {
            out[i] = this.craftSlots.getItem(i).copy();
        }
        return out;
    }

    /**
     * Refills grid slots that became empty with one of the item that was there before, taken from
     * the player's inventory or connected storage. Slots that still hold something are left alone.
     */
    void refillGrid(ItemStack[] before, Player player) {
        // Only the server refills; the client sees the result through normal slot sync.
        if (player.level().isClientSide()) {
            return;
        }
        Inventory inv = player.getInventory();
        for (int i = 0; i < before.length; i++) {
            ItemStack wanted = before[i];
            // Skips cells that were empty before and cells that still hold something, so only
            // cells the craft emptied are refilled.
            if (wanted.isEmpty() || !this.craftSlots.getItem(i).isEmpty()) {
                continue;
            }
            ItemStack got = ItemStack.EMPTY;
            // The player's inventory is tried first, and split(1) takes the item straight out of
            // the player's stack.
            for (ItemStack s : inv.getNonEquipmentItems()) {
                if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, wanted)) {
                    got = s.split(1);
                    break;
                }
            }
            if (got.isEmpty()) {
                // Storage is the fallback; passing wanted as existing requires matching components
                // as well as the same item.
                got = extractFromStorage(wanted.typeHolder(), wanted, 1);
            }
            if (!got.isEmpty()) {
                this.craftSlots.setItem(i, got);
            }
        }
        inv.setChanged();
    }

    /**
     * Only the client marks the view dirty here; the server does nothing.
     */
    public void onCraftin(Player player) {
        if (player.level().isClientSide()) {
            setDirty();
        }
    }

    /**
     * Adds every barrel's full count to the recipe book's totals; Integer.MAX_VALUE means a barrel
     * with 1000 items counts as 1000 instead of one stack. The client uses the received list and
     * the server rebuilds it from the barrels.
     */
    @Override
    public void fillCraftSlotsStackedContents(StackedItemContents stackedContents) {
        // Include connected storage so the recipe book can find ingredients.
        super.fillCraftSlotsStackedContents(stackedContents);
        List<GridItem> source = this.isClient() ? this.gridItems : createGridItemsFromBarrels();
        for (GridItem g : source) {
            ItemStack s = g.getStack();
            if (!s.isEmpty() && Inventory.isUsableForCrafting(s)) {
                stackedContents.accountStack(s, Integer.MAX_VALUE);
            }
        }
    }

    /**
     * Clears the result and grid, gives up if anything is still in the grid, then checks what the
     * inventory plus storage can craft. It caps the amount by each ingredient's stack size and
     * moves ingredients in cell by cell. The finally block always resets placingRecipe and
     * recomputes the result once, using this recipe as a hint.
     */
    @Override
    public RecipeBookMenu.PostPlaceAction handlePlacement(boolean useMaxItems, boolean allowDroppingItemsToClear, RecipeHolder<?> recipe, ServerLevel level, Inventory inventory) {
        RecipeHolder<CraftingRecipe> typedRecipe = (RecipeHolder<CraftingRecipe>) recipe;
        CraftingRecipe craftingRecipe = typedRecipe.value();
        this.placingRecipe = true;

        try {
            this.resultSlots.clearContent();
            this.clearCraftingGrid(this.player);

            List<Slot> inputSlots = this.getInputGridSlots();
            // A cell still filled after clearing means neither storage nor inventory could take
            // it, so nothing is placed.
            for (Slot s : inputSlots) {
                if (s.hasItem()) {
                    return RecipeBookMenu.PostPlaceAction.NOTHING;
                }
            }

            StackedItemContents available = new StackedItemContents();
            inventory.fillStackedContents(available);
            this.fillCraftSlotsStackedContents(available);
            if (!available.canCraft(craftingRecipe, null)) {
                // Not enough ingredients: the client shows the recipe as a ghost outline instead.
                return RecipeBookMenu.PostPlaceAction.PLACE_GHOST_RECIPE;
            }

            int amount = useMaxItems ? available.getBiggestCraftableStack(craftingRecipe, null) : 1;
            List<Holder<Item>> itemsUsed = new ArrayList<>();
            if (!available.canCraft(craftingRecipe, amount, itemsUsed::add)) {
                return RecipeBookMenu.PostPlaceAction.NOTHING;
            }

            // Example: useMaxItems asks for 64 but one ingredient stacks to 16, so adjusted
            // becomes 16 and the ingredient list is recomputed for that amount.
            int adjusted = amount;
            for (Holder<Item> item : itemsUsed) {
                adjusted = Math.min(adjusted, item.components().getOrDefault(DataComponents.MAX_STACK_SIZE, 1));
            }
            if (adjusted != amount) {
                itemsUsed.clear();
                if (!available.canCraft(craftingRecipe, adjusted, itemsUsed::add)) {
                    return RecipeBookMenu.PostPlaceAction.NOTHING;
                }
            }

            final int toPlace = adjusted;
            PlaceRecipeHelper.placeRecipe(this.getGridWidth(), this.getGridHeight(), craftingRecipe, craftingRecipe.placementInfo().slotsToIngredientIndex(),
                    (ingredientSlot, gridIndex, gridXPos, gridYPos) -> {
                        // -1 marks a grid cell the recipe leaves empty.
                        if (ingredientSlot == -1) {
                            return;
                        }
                        Slot target = inputSlots.get(gridIndex);
                        Holder<Item> item = itemsUsed.get(ingredientSlot);
                        int remaining = toPlace;
                        // One call may take only part of the amount from a single inventory slot
                        // or barrel, so this loops until the cell is full or nothing more is
                        // found, which can leave fewer than toPlace.
                        while (remaining > 0) {
                            int moved = this.moveIngredientToGrid(target, item, remaining, inventory);
                            if (moved <= 0) {
                                break;
                            }
                            remaining -= moved;
                        }
                    });
            inventory.setChanged();
            return RecipeBookMenu.PostPlaceAction.NOTHING;
        } finally {
            this.placingRecipe = false;
            this.updateCraftingResult(level, typedRecipe);
        }
    }

    /**
     * Takes from a matching player inventory slot first and then from storage, merges into what
     * the cell already holds and returns the count moved, or 0 when neither source has any.
     * Example: asking for 16 where the matching inventory slot holds 10 moves 10, and the caller
     * asks again for 6.
     */
    private int moveIngredientToGrid(Slot target, Holder<Item> item, int count, Inventory inventory) {
        ItemStack existing = target.getItem();
        ItemStack got = ItemStack.EMPTY;

        int slot = inventory.findSlotMatchingCraftingIngredient(item, existing);
        if (slot != -1) {
            got = inventory.removeItem(slot, count);
        }
        if (got.isEmpty()) {
            got = this.extractFromStorage(item, existing, count);
        }
        if (got.isEmpty()) {
            return 0;
        }

        if (existing.isEmpty()) {
            target.set(got);
        } else {
            existing.grow(got.getCount());
            target.setChanged();
        }
        return got.getCount();
    }

    @Override
    public Slot getResultSlot() {
        return this.slots.get(RESULT_SLOT);
    }

    @Override
    public List<Slot> getInputGridSlots() {
        // A view over slots 1 to 9 in craftSlots order, so a grid index from PlaceRecipeHelper
        // lands on the matching cell.
        return this.slots.subList(CRAFT_START, CRAFT_END);
    }

    @Override
    public RecipeBookType getRecipeBookType() {
        // Tells the recipe book to use its crafting recipe tab.
        return RecipeBookType.CRAFTING;
    }


    /**
     * The menu's player for callers that need it, such as a result slot.
     */
    protected Player owner() {
        return this.player;
    }


}
