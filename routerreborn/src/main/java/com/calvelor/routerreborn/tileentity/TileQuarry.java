package com.calvelor.routerreborn.tileentity;

import com.calvelor.routerreborn.Config;
import com.calvelor.routerreborn.ModBlocks;
import com.calvelor.routerreborn.blocks.AbstractBlockMachine;
import com.calvelor.routerreborn.blocks.BlockQuarryFrame;
import com.calvelor.routerreborn.gui.block.modules.IGuiRedstoneTile;
import com.calvelor.routerreborn.gui.block.modules.Module18Slot;
import com.calvelor.routerreborn.gui.block.modules.ModuleRange;
import com.calvelor.routerreborn.gui.block.modules.ModuleRedstone;
import com.calvelor.routerreborn.gui.framework.GuiModule;
import com.calvelor.routerreborn.tileentity.abstracttiles.AbstractGuiTile;
import com.calvelor.routerreborn.transfer.Cap;
import com.calvelor.routerreborn.transfer.Caps;
import com.calvelor.routerreborn.transfer.IEnergyStorage;
import com.calvelor.routerreborn.transfer.IItemHandler;
import com.calvelor.routerreborn.transfer.ItemHandlerHelper;
import com.calvelor.routerreborn.transfer.SidedInvWrapper;
import com.calvelor.routerreborn.util.EnergyStorageEX;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class TileQuarry extends AbstractGuiTile implements TickableTile, WorldlyContainer, IGuiRedstoneTile {
    private static final int[] ALL_SLOTS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17 };

    // Item Overflow from block break
    private List<ItemStack> buffer = new ArrayList<ItemStack>();

    // RFt
    protected final EnergyStorageEX rfStorage = new EnergyStorageEX(20000, 20000, 0);
    protected final IEnergyStorage energyStorage = rfStorage;

    // Storage
    private final NonNullList<ItemStack> inventory = NonNullList.withSize(18, ItemStack.EMPTY);
    private final IItemHandler internalHandler = new SidedInvWrapper(this, Direction.DOWN);
    protected final IItemHandler handler = this.internalHandler;

    boolean isDone = false;
    private boolean isFull;
    int lastrf = 0;
    int lastRunning = -1;
    boolean redOK = false;
    private int redstoneMode = 1; // 0 = none, 1 = high, 2 = low
    int stateCounter = 0;
    private final ItemStack tool = new ItemStack(Items.DIAMOND_PICKAXE);

    /** Blocks still to process in the current phase or layer */
    private final ArrayDeque<BlockPos> toProcess = new ArrayDeque<>();
    /** Layer offset below the work height (0 or negative) */
    int yLevel = 0;

    // ---- frame & arm job ----------------------------------------------------
    // The marked area behind the quarry, enclosed by a frame.

    /** Job phases: clean up first, then the frame, then mining, then done. */
    public static final int PH_CLEAR = 0, PH_FRAME = 1, PH_MINE = 2, PH_DONE = 3;

    /** Frame height in blocks, starting at the work height. */
    public static final int FRAME_ROWS = 4;

    public static final int FRAME_REACH = 68;

    /** blocks the arm tip travels per game tick */
    private static final double ARM_SPEED = 0.5;
    /** game ticks spent breaking the block once the arm reaches it */
    private static final int DIG_TICKS = 2;
    /** game ticks between clearing and frame building steps */
    private static final int BUILD_TICKS = 3;

    /** Every loaded server-side quarry, for the frame claim check. */
    private static final Set<TileQuarry> LOADED = Collections.synchronizedSet(new HashSet<>());

    /**
     * Advances CLEAR, FRAME, MINE, DONE; MINE falls back to FRAME while the frame is broken, and
     * any area change restarts at CLEAR.
     */
    int phase = PH_CLEAR;
    /** the claimed area: {minX, minZ, maxX, maxZ, y} */
    int @Nullable [] job;
    /** arm: positions as double block-coords of the arm tip + movement timing */
    double fromX, fromY, fromZ, toX, toY, toZ;
    /**
     * Game tick the current move started and its length; moveTicks 0 means parked at the
     * to-position.
     */
    long moveStart;
    int moveTicks;
    /** current harvest target, null = idle */
    private @Nullable BlockPos target;

    public TileQuarry(BlockPos pos, BlockState state) {
        super(ModBlocks.QUARRY_TILE.get(), pos, state);
    }

    private static boolean isSpecialBlock(BlockState state) {
        return state.is(Blocks.COBWEB) || state.is(Blocks.REDSTONE_WIRE) || state.is(Blocks.TRIPWIRE);
    }

    /**
     * Side effect: an unbreakable block (destroy speed below zero) sets isDone, which ends the
     * whole job, not just this block. Blocks needing a better tool than the diamond pickaxe,
     * cobwebs, redstone wire and tripwire are only skipped.
     */
    private boolean canHarvest(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if ((state.requiresCorrectToolForDrops() && !tool.isCorrectToolForDrops(state)) || isSpecialBlock(state))
            return false;

        if (state.getDestroySpeed(level, pos) < 0) {
            isDone = true;
            return false;
        }
        return true;
    }

    private boolean canUseEnergy(int amount) {
        return rfStorage.getEnergyStored() >= amount;
    }

    private boolean checkRedstone() {
        boolean isRunning;
        switch (redstoneMode) {
            case 1: // Active High
                isRunning = this.isBlockIndirectlyGettingPowered(worldPosition) > 0;
                break;
            case 2: // Active Low
                isRunning = this.isBlockIndirectlyGettingPowered(worldPosition) <= 0;
                break;
            default: // Always active (no redstone control)
                isRunning = true;
        }
        return isRunning;
    }

    private List<ItemStack> collectDrops(BlockPos pos) {
        List<ItemStack> drops = new ArrayList<ItemStack>();
        BlockState state = level.getBlockState(pos);
        if (level.isEmptyBlock(pos)) return drops;

        level.levelEvent(2001, pos, Block.getId(state));
        // Drops are rolled as if mined with the diamond pickaxe, with no entity.
        drops.addAll(Block.getDrops(state, (ServerLevel) level, pos, level.getBlockEntity(pos), null, tool));
        // Energy is charged only when the position held a block.
        useEnergy(Config.QUARRY.UseRFT.get());

        // Every live item entity in a box reaching two blocks out is swept into the drops too, not
        // only this block's.
        AABB areaAround = new AABB(pos.getX() - 2, pos.getY() - 2, pos.getZ() - 2,
                pos.getX() + 2, pos.getY() + 2, pos.getZ() + 2);

        List<ItemEntity> list = level.getEntitiesOfClass(ItemEntity.class, areaAround);
        for (ItemEntity entityItem : list) {
            if (entityItem.isAlive()) {
                drops.add(entityItem.getItem().copy());
                entityItem.discard();
            }
        }
        return drops;
    }

    /**
     * One harvest tick: returns 1 if it did something, 0 if stalled (no job,
     * no power, full, redstone off or done), 3 if this tick was skipped.
     */
    private int harvestNext() {
        if (level.isClientSide()) return 3;
        long now = level.getGameTime();
        // Redstone and the overflow buffer are checked only every 20 game ticks, so redOK is false
        // and nothing runs until the first such tick after load.
        if (now % 20 == 0) {
            redOK = checkRedstone();
            updateInventory();
        }
        int[] area = computeArea();
        // Any change of facing or range settings restarts the job at the clearing phase;
        // Arrays.equals also treats two nulls as equal.
        if (!Arrays.equals(area, job)) startJob(area);
        if (job == null || phase == PH_DONE || isFull || !redOK) return 0;
        return switch (phase) {
            case PH_CLEAR -> clearStep(now);
            case PH_FRAME -> frameStep(now);
            default -> mineStep(now);
        };
    }

    /** Not enough power yet, but wait: stored energy rising counts as working. */
    private int waitForPower() {
        // Returns 1 while stored energy rises between calls, so the machine reads as running while
        // charging.
        int ret = lastrf < rfStorage.getEnergyStored() ? 1 : 0;
        lastrf = rfStorage.getEnergyStored();
        return ret;
    }

    /** Harvests a block and moves the drops into the inventory, buffering what does not fit. */
    private int harvestInto(BlockPos pos) {
        List<ItemStack> dropped = collectDrops(pos);
        removeBlock(pos);
        for (int i = 0; i < dropped.size(); i++) {
            ItemStack ret = ItemHandlerHelper.insertItemStacked(internalHandler, dropped.get(i), false);
            // Keep the leftover and everything not inserted yet
            if (!ret.isEmpty()) {
                isFull = true;
                // Drops after a partly inserted stack keep their order, e.g. drops [A, B, C] with
                // B half fitting leave buffer [rest of B, C]. Replacing the buffer works because
                // isFull stops harvesting until updateInventory has emptied it.
                buffer = new ArrayList<>(dropped.subList(i + 1, dropped.size()));
                buffer.add(0, ret);
                return 0;
            }
        }
        return 1;
    }

    private boolean removeBlock(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Flag 3 updates neighbours and clients; destroy runs only if the block was actually
        // replaced.
        boolean flag = level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        if (flag) {
            state.getBlock().destroy(level, pos, state);
        }
        return flag;
    }

    private void updateInventory() {
        if (!isFull) return;
        List<ItemStack> toRemove = new ArrayList<>();

        for (ItemStack itemStack : buffer ) {
            ItemStack ret = ItemHandlerHelper.insertItemStacked(internalHandler, itemStack.copy(), false);
            // Partly inserted stacks shrink in place; isFull clears only once every buffered stack
            // has fit.
            if (ret.isEmpty()) toRemove.add(itemStack);
            else itemStack.setCount(ret.getCount());
        }

        buffer.removeAll(toRemove);

        if (buffer.isEmpty()) isFull = false;

    }

    private void useEnergy(int amount) {
        rfStorage.useEnergyUnchecked(amount);
    }

    public EnergyStorageEX getEnergyStorage() {
        return rfStorage;
    }

    /** The marked area and the work height, or null if none is marked. */
    private int @Nullable [] computeArea() {
        BlockState st = getBlockState();
        if (!st.hasProperty(AbstractBlockMachine.FACING)) return null;
        checkRange();
        // the area lies behind the quarry (opposite its facing), sized by the range settings
        Direction back = st.getValue(AbstractBlockMachine.FACING).getOpposite();
        int qx = worldPosition.getX(), qy = worldPosition.getY(), qz = worldPosition.getZ();
        int x0, x1, z0, z1;
        if (back.getAxis() == Direction.Axis.Z) {
            // E.g. back SOUTH, qz = 0, N = 2, S = 3: len is 6 and z runs 1..6, starting one block
            // behind the quarry.
            x0 = qx - W;
            x1 = qx + E;
            int len = N + S + 1;
            z0 = back == Direction.SOUTH ? qz + 1 : qz - len;
            z1 = back == Direction.SOUTH ? qz + len : qz - 1;
        } else {
            z0 = qz - N;
            z1 = qz + S;
            int len = W + E + 1;
            x0 = back == Direction.EAST ? qx + 1 : qx - len;
            x1 = back == Direction.EAST ? qx + len : qx - 1;
        }
        // Each axis needs at least three blocks so one interior column lies inside the frame
        // edges.
        if (x1 - x0 < 2 || z1 - z0 < 2) return null;
        return new int[] { x0, z0, x1, z1, qy };
    }

    /** Whether the frame should be standing in the current phase. */
    private boolean frameUp() {
        return phase == PH_FRAME || phase == PH_MINE;
    }

    /** Switches to a new area (null = none marked), letting the old frame decay. */
    private void startJob(int @Nullable [] area) {
        // Only a standing frame is decayed; a job still clearing has none. Called with null when
        // no area is marked.
        if (job != null && frameUp()) decayFrame(job);
        job = area;
        phase = PH_CLEAR;
        toProcess.clear();
        target = null;
        yLevel = 0;
        isDone = false;
        setChanged();
        syncToClients();
    }

    private void finishJob() {
        if (job != null && frameUp()) decayFrame(job);
        phase = PH_DONE;
        toProcess.clear();
        target = null;
        setChanged();
        syncToClients();
    }

    /**
     * The job's footprint from the work height up to FRAME_ROWS above it.
     */
    public static BoundingBox jobBox(int[] j) {
        // maxY is inclusive, so the box is FRAME_ROWS + 1 tall: the frame plus the row above it
        // where the arm parks.
        return new BoundingBox(j[0], j[4], j[1], j[2], j[4] + FRAME_ROWS, j[3]);
    }

    /** All frame block positions: corner pillars full height + rings top and bottom. */
    private static List<BlockPos> framePositions(int[] j) {
        // For a 5 x 7 area each ring is 2 * (5 + 7) - 4 = 20 blocks and the pillars add 2 * 4, 48
        // in all. frameStep builds in this order.
        List<BlockPos> out = new ArrayList<>();
        int y = j[4];
        ring(out, j, y);
        for (int dy = 1; dy < FRAME_ROWS - 1; dy++) {
            out.add(new BlockPos(j[0], y + dy, j[1]));
            out.add(new BlockPos(j[2], y + dy, j[1]));
            out.add(new BlockPos(j[2], y + dy, j[3]));
            out.add(new BlockPos(j[0], y + dy, j[3]));
        }
        ring(out, j, y + FRAME_ROWS - 1);
        return out;
    }

    /** One full perimeter ring, starting at the north-west corner going east. */
    private static void ring(List<BlockPos> out, int[] j, int y) {
        for (int x = j[0]; x <= j[2]; x++) out.add(new BlockPos(x, y, j[1]));
        for (int z = j[1] + 1; z <= j[3]; z++) out.add(new BlockPos(j[2], y, z));
        for (int x = j[2] - 1; x >= j[0]; x--) out.add(new BlockPos(x, y, j[3]));
        // Stops before j[1] so the north-west corner is not listed twice.
        for (int z = j[3] - 1; z > j[1]; z--) out.add(new BlockPos(j[0], y, z));
    }

    /** Is a position part of this job's frame? */
    private static boolean isFramePos(int[] j, BlockPos p) {
        // Must match framePositions exactly, since isClaimed decides frame ownership with it.
        int x = p.getX(), y = p.getY() - j[4], z = p.getZ();
        if (y < 0 || y >= FRAME_ROWS || x < j[0] || x > j[2] || z < j[1] || z > j[3])
            return false;
        boolean edgeX = x == j[0] || x == j[2], edgeZ = z == j[1] || z == j[3];
        // top/bottom rings are full, rows between are corner pillars only
        return y == 0 || y == FRAME_ROWS - 1 ? edgeX || edgeZ : edgeX && edgeZ;
    }

    private void decayFrame(int[] j) {
        for (BlockPos p : framePositions(j)) {
            BlockState s = level.getBlockState(p);
            if (s.getBlock() instanceof BlockQuarryFrame)
                BlockQuarryFrame.decay(level, p, s);
        }
    }

    /** Does a loaded quarry claim this position as its frame? */
    public static boolean isClaimed(Level level, BlockPos pos) {
        // Iterating a synchronized set still needs its lock held by hand.
        synchronized (LOADED) {
            for (TileQuarry q : LOADED)
                if (q.level == level && !q.isRemoved() && q.job != null && q.frameUp() && isFramePos(q.job, pos))
                    return true;
        }
        return false;
    }

    /** PH_CLEAR: remove fluids and anything else breakable in the box. */
    private int clearStep(long now) {
        // One block per BUILD_TICKS, every third game tick. The box is scanned only when the queue
        // is empty, and each queued position is checked again since the world may have changed.
        if (now % BUILD_TICKS != 0) return 3;
        if (toProcess.isEmpty()) {
            // top-down so torches and plants break before their support blocks
            BoundingBox box = jobBox(job);
            for (int y = box.maxY(); y >= box.minY(); y--)
                for (int x = box.minX(); x <= box.maxX(); x++)
                    for (int z = box.minZ(); z <= box.maxZ(); z++) {
                        BlockPos p = new BlockPos(x, y, z);
                        if (needsClearing(p)) toProcess.add(p);
                    }
            // The phase advances only on a scan that finds nothing, so falling blocks that land in
            // the box are queued by the next scan.
            if (toProcess.isEmpty()) {
                // wait until no falling blocks are left in the box
                if (level.getEntitiesOfClass(FallingBlockEntity.class, AABB.of(box)).isEmpty()) {
                    phase = PH_FRAME;
                    setChanged();
                }
                return 1;
            }
        }
        BlockPos p = toProcess.peek();
        if (!needsClearing(p)) { toProcess.poll(); return 1; }
        if (level.getBlockState(p).getBlock() instanceof LiquidBlock) {
            // fluids need no energy
            toProcess.poll();
            removeBlock(p);
            return 1;
        }
        if (!canUseEnergy(Config.QUARRY.UseRFT.get())) return waitForPower();
        toProcess.poll();
        return harvestInto(p);
    }

    private boolean needsClearing(BlockPos p) {
        BlockState s = level.getBlockState(p);
        if (s.isAir() || s.getBlock() instanceof BlockQuarryFrame) return false;
        if (s.getBlock() instanceof LiquidBlock) return getDestroyFluid();
        return s.getDestroySpeed(level, p) >= 0;
    }

    /** PH_FRAME: build the frame ring by ring, one planned block per build interval. */
    private int frameStep(long now) {
        if (now % BUILD_TICKS != 0) return 3;
        BlockQuarryFrame frame = (BlockQuarryFrame) ModBlocks.BLOCK_QUARRY_FRAME.get();
        // Each step starts over at the first position, so the bottom ring is built before the
        // pillars and the top ring. Decaying frame blocks turn solid without using up the step;
        // only the first non-frame position is acted on.
        for (BlockPos p : framePositions(job)) {
            BlockState s = level.getBlockState(p);
            if (s.getBlock() instanceof BlockQuarryFrame) {
                // decaying frame whose job is back: solid again
                if (s.getValue(BlockQuarryFrame.DECAYING))
                    level.setBlock(p, s.setValue(BlockQuarryFrame.DECAYING, false), Block.UPDATE_CLIENTS);
                continue;
            }
            // solid blocks get mined like the area, air, fluids and plants are built over
            if (!s.isAir() && !s.canBeReplaced()) {
                // This returns 0 on every step until the area changes, so the job stays in
                // PH_FRAME.
                if (s.getDestroySpeed(level, p) < 0) return 0; // unbreakable block in the ring
                if (!canUseEnergy(Config.QUARRY.UseRFT.get())) return waitForPower();
                // The frame block is placed on a later step, once this position is replaceable.
                return harvestInto(p);
            }
            if (!canUseEnergy(Config.QUARRY.UseRFT.get())) return waitForPower();
            level.setBlock(p, frame.stateAt(level, p), Block.UPDATE_ALL);
            useEnergy(Config.QUARRY.UseRFT.get());
            return 1;
        }
        // frame complete: the arm parks above the center, mining starts next step
        double cx = (job[0] + job[2] + 1) / 2.0, cz = (job[1] + job[3] + 1) / 2.0;
        fromX = cx; fromY = job[4] + FRAME_ROWS; fromZ = cz;
        toX = cx; toY = job[4] + FRAME_ROWS; toZ = cz;
        moveStart = now;
        moveTicks = 0;
        target = null;
        phase = PH_MINE;
        setChanged();
        syncToClients();
        return 1;
    }

    /** True while every frame block is present and not decaying. */
    private boolean frameIntact() {
        for (BlockPos p : framePositions(job)) {
            BlockState s = level.getBlockState(p);
            if (!(s.getBlock() instanceof BlockQuarryFrame) || (boolean) s.getValue(BlockQuarryFrame.DECAYING))
                return false;
        }
        return true;
    }

    /** PH_MINE: move to / finish the next target block of the current layer. */
    private int mineStep(long now) {
        // Every 40 ticks a missing or decaying frame block sends the job back to PH_FRAME to
        // rebuild; mining then resumes at the same yLevel.
        if (now % 40 == 0 && !frameIntact()) {
            phase = PH_FRAME;
            target = null;
            setChanged();
            syncToClients();
            return 1;
        }
        if (target == null) {
            target = nextTarget();
            if (isDone) { finishJob(); return 0; }
            if (target != null) moveArmTo(now, target);
            return 1;
        }
        // Waits for the arm to arrive plus DIG_TICKS; isDigging uses the same timing.
        if (now < moveStart + moveTicks + DIG_TICKS) return 1;
        BlockPos t = target;
        // The target may have gone while the arm moved; skipping it costs no energy.
        if (level.isEmptyBlock(t)) { target = null; return 1; }
        if (!canUseEnergy(Config.QUARRY.UseRFT.get())) return waitForPower();
        // Cleared before harvesting so a full inventory does not leave the arm on a block that is
        // already removed.
        target = null;
        return harvestInto(t);
    }

    /** Climbs down the layers until a harvestable block is queued (or isDone). */
    private @Nullable BlockPos nextTarget() {
        for (int layers = 0; layers < 8; layers++) {
            while (!toProcess.isEmpty()) {
                BlockPos p = toProcess.poll();
                if (!level.isEmptyBlock(p) && canHarvest(p)) return p;
                if (isDone) return null; // unbreakable block
            }
            // A layer is scanned again once its queue drains, and yLevel only drops when a scan
            // finds nothing left, so skipped or fallen-in blocks get another pass. At most 8
            // layers per call keep one tick's work bounded; null with isDone false just retries
            // next tick.
            int y = job[4] + yLevel;
            if (y < level.getMinY()) { isDone = true; return null; }
            scanLayer(y);
            if (isDone) return null;
            // layer empty or done: next one down
            if (toProcess.isEmpty()) yLevel--;
        }
        return null;
    }

    /** Queues the harvestable blocks of layer y inside the frame, row by row in a zigzag. */
    private void scanLayer(int y) {
        int[] j = job;
        List<BlockPos> layer = new ArrayList<>();
        int row = 0;
        // Only the interior is scanned; frame edges are never mined.
        for (int z = j[1] + 1; z < j[3]; z++, row++)
            for (int i = j[0] + 1; i < j[2]; i++) {
                // Odd rows run mirrored, e.g. j[0] = 0, j[2] = 4: even rows visit x 1, 2, 3, odd
                // rows 3, 2, 1.
                int x = row % 2 == 0 ? i : j[0] + j[2] - i;
                BlockPos n = new BlockPos(x, y, z);
                // Fluids are removed during the scan itself, without energy, and never queued;
                // with getDestroyFluid() false they stay.
                if (level.containsAnyLiquid(new AABB(n))) {
                    if (getDestroyFluid()) removeBlock(n);
                } else if (!level.isEmptyBlock(n) && canHarvest(n))
                    layer.add(n);
            }
        // odd layers are mined back-to-front so the zigzag is continuous
        if ((yLevel & 1) != 0) Collections.reverse(layer);
        // yLevel is zero or negative; & 1 still picks odd layers, e.g. -1 & 1 is 1.
        toProcess.addAll(layer);
    }

    // ---- arm model -----------------------------------------------------------

    /** Interpolated arm position in continuous world coordinates. */
    public Vec3 armTip(double t) {
        if (moveTicks <= 0) return new Vec3(toX, toY, toZ);
        // Linear and clamped; t may be fractional, e.g. x from 2.5 to 6.5 over 8 ticks gives 4.5
        // at moveStart + 4.
        double f = Math.max(0, Math.min(1, (t - moveStart) / moveTicks));
        return new Vec3(fromX + (toX - fromX) * f,
                fromY + (toY - fromY) * f,
                fromZ + (toZ - fromZ) * f);
    }

    private void moveArmTo(long now, BlockPos p) {
        // Starting from the interpolated tip keeps a retarget in mid-move continuous.
        Vec3 from = armTip(now);
        fromX = from.x; fromY = from.y; fromZ = from.z;
        // Aims at the top center of the block.
        toX = p.getX() + 0.5; toY = p.getY() + 1; toZ = p.getZ() + 0.5;
        moveStart = now;
        // At 0.5 blocks per tick a 3.2 block move takes ceil(6.4) = 7 ticks; at least 1 so armTip
        // never divides by zero.
        moveTicks = Math.max(1, (int) Math.ceil(from.distanceTo(new Vec3(toX, toY, toZ)) / ARM_SPEED));
        syncToClients();
    }

    public int getPhase() {
        return phase;
    }

    public int @Nullable [] getJob() {
        return job;
    }

    /** Is the arm currently breaking its target at game time t? */
    public boolean isDigging(double t) {
        return phase == PH_MINE && moveTicks > 0 && t >= moveStart + moveTicks;
    }

    @Override
    public void tick() {
        if (level == null || level.isClientSide()) return;
        // 1 if something was done, 0 if stalled, 3 if the tick was skipped.
        int res = harvestNext();
        // Debounce for the RUNNING block state: it flips only after 11 counted results differ from
        // the last one applied. Skipped ticks (3) neither count nor reset the streak; lastRunning
        // starts at -1 so the first settled result is always written.
        if (res == lastRunning) {
            stateCounter = 0;
            return;
        }
        if (res == 3) return;
        stateCounter++;
        if (stateCounter > 10) {
            stateCounter = 0;
            lastRunning = res;
            BlockState s = level.getBlockState(worldPosition);
            if (s.hasProperty(AbstractBlockMachine.RUNNING))
                level.setBlock(worldPosition, s.setValue(AbstractBlockMachine.RUNNING, res == 1), Block.UPDATE_ALL);
        }
    }

    @Override
    public void resetYLevel() {
        yLevel = 0;
        toProcess.clear();
        target = null;
        isDone = false;
        // A finished job is cleared again and restarts at the work height.
        if (phase == PH_DONE) phase = PH_CLEAR;
        setChanged();
        syncToClients();
    }

    @Override
    public BoundingBox getWorkArea() {
        int[] a = computeArea();
        if (a == null) return super.getWorkArea();
        return new BoundingBox(a[0], a[4], a[1], a[2], a[4], a[3]);
    }

    @Override
    public AABB getRenderBoundingBox() {
        AABB box = super.getRenderBoundingBox();
        // Reaches down to the world bottom since the arm descends through the layers; +1 covers
        // the far block edges.
        if (job != null && level != null) {
            BoundingBox b = jobBox(job);
            box = box.minmax(new AABB(b.minX(), level.getMinY(), b.minZ(),
                    b.maxX() + 1, b.maxY() + 2, b.maxZ() + 1));
        }
        return box;
    }

    @Override
    public int getRedstoneMode(Direction side) {
        return redstoneMode;
    }

    @Override
    public void setRedstoneMode(int mode, Direction side) {
        this.redstoneMode = mode;
        setChanged();
    }

    @Override
    public void RegisterRedstoneModes(ModuleRedstone module, Direction side) {
        module.AddRedstoneMode("Always active", 0);
        module.AddRedstoneMode("Active High", 1);
        module.AddRedstoneMode("Active Low", 2);
    }

    @Override
    protected void registerModules(List<GuiModule> modules, @Nullable Direction side, Player player) {
        modules.add(new Module18Slot(
                new ItemStack(ModBlocks.FURNACE_BLOCK.get()), true, null));
        modules.add(new ModuleRange(this, new ItemStack(Blocks.STONE) , null).withoutOffset());
        modules.add(new ModuleRedstone(this, null));
    }

    @Override
    public boolean hasGuiOnSide(int ordinal) {
        return true;
    }

    @Override
    public <T> @Nullable T getCapability(Cap<T> capability, @Nullable Direction facing) {

        if (!isRemoved()) {
            if (capability == Caps.ITEM) {
                return (T) handler;
            } else if (capability == Caps.ENERGY)
                return (T) this.energyStorage;
        }
        return super.getCapability(capability, facing);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only server-side tiles join LOADED; setRemoved takes them out so isClaimed stops seeing
        // them.
        if (level != null && !level.isClientSide()) LOADED.add(this);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        LOADED.remove(this);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        super.preRemoveSideEffects(pos, state);
        // a half built or running quarry does not leave its frame behind
        if (level != null && !level.isClientSide() && job != null && frameUp()) decayFrame(job);
    }

    @Override
    public boolean canTakeItemThroughFace(int index, ItemStack stack, Direction direction) {
        return true;
    }

    @Override
    public boolean canPlaceItemThroughFace(int index, ItemStack stack, @Nullable Direction direction) {
        // A slot takes only items matching what it already holds.
        return inventory.get(index).isEmpty() || ItemStack.isSameItemSameComponents(inventory.get(index), stack);
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        return ALL_SLOTS;
    }

    @Override
    public void clearContent() {
        // NOOP
    }

    @Override
    public int getContainerSize() {
        return 18;
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack s : inventory) {
            if (!s.isEmpty())
                return false;
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot >= 0 && slot < inventory.size())
            return inventory.get(slot);
        return ItemStack.EMPTY;
    }


    @Override
    public ItemStack removeItem(int index, int count) {
        return ContainerHelper.removeItem(inventory, index, count);
    }

    @Override
    public ItemStack removeItemNoUpdate(int index) {
        return ContainerHelper.takeItem(inventory, index);
    }

    @Override
    public void setItem(int index, ItemStack stack) {
        inventory.set(index, stack);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        redstoneMode = in.getIntOr("redstoneMode", redstoneMode);
        isDone = in.getBooleanOr("isDone", isDone);
        yLevel = in.getIntOr("yLevel", yLevel);
        // The harvest queue and target are not stored; after a load the current phase rescans.
        phase = in.getIntOr("phase", PH_CLEAR);
        // A job array of any other length is dropped, leaving no job.
        job = in.getIntArray("job").filter(a -> a.length == 5).orElse(null);
        fromX = in.getDoubleOr("armFromX", 0);
        fromY = in.getDoubleOr("armFromY", 0);
        fromZ = in.getDoubleOr("armFromZ", 0);
        toX = in.getDoubleOr("armToX", 0);
        toY = in.getDoubleOr("armToY", 0);
        toZ = in.getDoubleOr("armToZ", 0);
        moveStart = in.getLongOr("armStart", 0);
        moveTicks = in.getIntOr("armTicks", 0);
        // sync data carries state, layout and the arm, but no energy or items
        if (in.getBooleanOr("sync", false)) return;
        rfStorage.readNBT(in);
        // Cleared first because loading only sets the slots present in the data.
        for (int i = 0; i < inventory.size(); i++) inventory.set(i, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(in, inventory);
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        saveState(out);
        // true writes the item list even when it is empty.
        ContainerHelper.saveAllItems(out, inventory, true);
        rfStorage.writeNBT(out);
    }

    /** The synced part: job state and arm, no storages. */
    private void saveState(ValueOutput out) {
        out.putInt("redstoneMode", redstoneMode);
        out.putBoolean("isDone", isDone);
        out.putInt("yLevel", yLevel);
        out.putInt("phase", phase);
        if (job != null) out.putIntArray("job", job);
        out.putDouble("armFromX", fromX);
        out.putDouble("armFromY", fromY);
        out.putDouble("armFromZ", fromZ);
        out.putDouble("armToX", toX);
        out.putDouble("armToY", toY);
        out.putDouble("armToZ", toZ);
        out.putLong("armStart", moveStart);
        out.putInt("armTicks", moveTicks);
    }

    @Override
    protected void writeSync(ValueOutput out) {
        saveRange(out);
        // Makes loadAdditional stop before energy and items.
        out.putBoolean("sync", true);
        saveState(out);
    }


}
