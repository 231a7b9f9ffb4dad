/*
 * Lets a sneaking player install an upgrade by clicking a block whose block entity implements
 * IUpgradable, and it does so only on the server. onItemUseFirst first works out the side that was
 * clicked: the connector hit on a conduit, the plate hit on a conduit bundle, or no side for other
 * blocks. installUpgrade then asks the block entity to take the upgrade and turns the returned
 * status into a chat message and a result. One item is used up only on success.
 */
package com.calvelor.routerreborn.items;

import com.calvelor.routerreborn.blocks.BlockConduit;
import com.calvelor.routerreborn.blocks.BlockConduitBundle;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class ItemUpgrade extends Item {
    /**
     * Display name put at the start of most chat messages this item sends.
     */
    final String upgName;

    public ItemUpgrade(String upgname, Properties properties) {
        super(properties);
        upgName = upgname;
    }

    /**
     * True only when the block entity at pos is IUpgradable, so a sneaking click there reaches
     * this item instead of being skipped.
     */
    public boolean doesSneakBypassUse(ItemStack stack, LevelReader world, BlockPos pos, Player player) {
        return world.getBlockEntity(pos) instanceof IUpgradable;
    }

    /**
     * Only INSTALL_OK yields SUCCESS. A null tile, or one that is not IUpgradable, fails silently
     * with no chat message.
     */
    InteractionResult installUpgrade(@Nullable BlockEntity tile, Player player, @Nullable Direction side) {
        if (!(tile instanceof IUpgradable upgradable)) return InteractionResult.FAIL;

        IUpgradable.UPGRADEINSTALLSTATE status = upgradable.onUpgradeUsed(this, side);
        switch (status) {
            case INSTALL_OK:
                player.sendSystemMessage(Component.literal(upgName + " installed."));
                return InteractionResult.SUCCESS;
            case INSTALL_ALREADY_INSTALLED:
                player.sendSystemMessage(Component.literal(upgName + " is already installed."));
                return InteractionResult.FAIL;
            case NOT_VALID:
                player.sendSystemMessage(Component.literal(upgName + " upgrade not valid for this machine."));
                return InteractionResult.FAIL;
            case NOT_EXTRACT_MODE:
                player.sendSystemMessage(Component.literal(upgName + " only valid on connectors set to Extract."));
                return InteractionResult.FAIL;
            // Catches any other status the block entity may return.
            default:
                player.sendSystemMessage(Component.literal("Upgrade install failed."));
                return InteractionResult.FAIL;
        }
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Plain use does nothing, since all handling happens in onItemUseFirst when sneaking.
        return InteractionResult.PASS;
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        Level level = context.getLevel();
        Player player = context.getPlayer();

        // Client clicks, clicks without a player and non-sneaking clicks fall through to the
        // default behaviour.
        if (!level.isClientSide() && player != null && player.isShiftKeyDown()) {
            BlockPos pos = context.getClickedPos();
            BlockEntity tile = level.getBlockEntity(pos);
            BlockState state = level.getBlockState(pos);

            InteractionResult res;
            if (state.getBlock() instanceof BlockConduit conduit) {
                // A click on the conduit body that misses every connector fails without a message.
                Direction connector = conduit.getConnectorDirectionHit(state, pos, context.getClickLocation());
                res = connector != null ? installUpgrade(tile, player, connector) : InteractionResult.FAIL;
            } else if (state.getBlock() instanceof BlockConduitBundle) {
                // plateAt takes the hit point relative to the block's corner. For example, a hit
                // at (10.5, 64.2, 3.9) on pos (10, 64, 3) becomes (0.5, 0.2, 0.9).
                Direction plate = BlockConduitBundle.plateAt(state, context.getClickLocation().subtract(pos.getX(), pos.getY(), pos.getZ()));
                res = plate != null ? installUpgrade(tile, player, plate) : InteractionResult.FAIL;
            } else {
                // Other machines get a null side.
                res = installUpgrade(tile, player, null);
            }

            if (res == InteractionResult.SUCCESS) {
                // Shrinks the stack in the hand used, and only after a successful install.
                player.getItemInHand(context.getHand()).shrink(1);
            }
            return res;
        }

        return super.onItemUseFirst(stack, context);
    }
}
