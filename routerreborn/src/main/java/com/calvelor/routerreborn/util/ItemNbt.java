package com.calvelor.routerreborn.util;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

import org.jspecify.annotations.Nullable;

/**
 * A stack's own custom data (the CUSTOM_DATA component) as a CompoundTag. The tags handed out are
 * copies, so a change reaches the stack only through update.
 */
public final class ItemNbt {
	private ItemNbt() {
	}

	/**
	 * A copy of the stack's custom data, or null when it has none.
	 */
	public static @Nullable CompoundTag get(ItemStack stack) {
		CustomData data = stack.get(DataComponents.CUSTOM_DATA);
		return data == null || data.isEmpty() ? null : data.copyTag();
	}

	/**
	 * As get, with an empty tag when the stack has no custom data.
	 */
	public static CompoundTag getOrEmpty(ItemStack stack) {
		CompoundTag tag = get(stack);
		return tag == null ? new CompoundTag() : tag;
	}

	/**
	 * Applies the change to the stack's custom data and stores it back; a tag left empty removes
	 * the component.
	 */
	public static void update(ItemStack stack, Consumer<CompoundTag> updater) {
		CustomData.update(DataComponents.CUSTOM_DATA, stack, updater);
	}
}
