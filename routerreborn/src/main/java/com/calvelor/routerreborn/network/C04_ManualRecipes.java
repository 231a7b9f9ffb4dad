/*
 * Moves the recipe list the manual shows from server to client. On the server, collect walks every
 * recipe in a RecipeManager and flattens shaped, shapeless and cooking recipes into the Recipe
 * record through convert. It keeps only those whose result or any ingredient item is in the
 * routerreborn namespace. encode and the buffer constructor share one wire layout, and handle
 * passes the decoded list to ManualRecipes.set on the client main thread.
 */
package com.calvelor.routerreborn.network;

import com.calvelor.routerreborn.client.manual.ManualRecipes;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.item.crafting.SingleRecipeInput;

/**
 * Server → client. Carries the recipes the manual shows: crafting and
 * furnace/blaster recipes only, limited to {@code routerreborn:} items (either the
 * output or any ingredient).
 */
public class C04_ManualRecipes {

	/**
	 * Kind codes stored in Recipe.kind and sent as one byte; the client tells the recipe layouts
	 * apart by them.
	 */
	public static final int SHAPED = 0;
	public static final int SHAPELESS = 1;
	public static final int SMELTING = 2;
	public static final int BLASTING = 3;

	/**
	 * slots holds one list of accepted items per ingredient position, filled row by row across
	 * width; a cooking recipe has exactly one slot and a 1×1 size.
	 */
	public record Recipe(int kind, int width, int height, ItemStack result, List<List<Item>> slots) {}

	final List<Recipe> recipes;

	public C04_ManualRecipes(List<Recipe> recipes) {
		this.recipes = recipes;
	}

	public C04_ManualRecipes(RegistryFriendlyByteBuf buf) {
		int n = buf.readVarInt();
		recipes = new ArrayList<>(n);
		for (int i = 0; i < n; i++) {
			// readByte sign-extends, so kind, width and height come back unchanged only while they
			// stay in 0..127.
			int kind = buf.readByte(), w = buf.readByte(), h = buf.readByte();
			ItemStack result = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
			int slots = buf.readVarInt();
			List<List<Item>> list = new ArrayList<>(slots);
			for (int s = 0; s < slots; s++) {
				int k = buf.readVarInt();
				List<Item> items = new ArrayList<>(k);
				for (int j = 0; j < k; j++)
					BuiltInRegistries.ITEM.getOptional(buf.readIdentifier()).ifPresent(items::add);
				list.add(items);
			}
			recipes.add(new Recipe(kind, w, h, result, list));
		}
	}

	public static void encode(C04_ManualRecipes msg, RegistryFriendlyByteBuf buf) {
		// The write order here must match the buffer constructor field for field, or every later
		// recipe is read misaligned.
		buf.writeVarInt(msg.recipes.size());
		for (Recipe r : msg.recipes) {
			buf.writeByte(r.kind());
			buf.writeByte(r.width());
			buf.writeByte(r.height());
			ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, r.result());
			buf.writeVarInt(r.slots().size());
			for (List<Item> items : r.slots()) {
				buf.writeVarInt(items.size());
				for (Item it : items)
					buf.writeIdentifier(BuiltInRegistries.ITEM.getKey(it));
			}
		}
	}

	public static void handle(C04_ManualRecipes msg, PacketContext ctx) {
		// Runs on the client's network thread; defer the screen/cache touch to the
		// main thread.
		ctx.enqueueWork(() -> ClientHandler.handle(msg));
		ctx.setPacketHandled(true);
	}

	/**
	 * The client-side half of this packet. Kept in a nested class so the
	 * client-only classes it references are only resolved when {@link #handle}
	 * runs on a client.
	 */
	private static final class ClientHandler {
		static void handle(C04_ManualRecipes msg) {
			ManualRecipes.set(msg.recipes);
		}
	}

	// ── server: collect our recipes ─────────────────
	private static boolean ours(Item item) {
		// Only the registry key's namespace is compared.
		return BuiltInRegistries.ITEM.getKey(item).getNamespace().equals("routerreborn");
	}

	@SuppressWarnings("deprecation")
	private static List<Item> itemsOf(Optional<Ingredient> ing) {
		// An empty Optional, a blank cell in a shaped grid, becomes an empty list, so the cell
		// still holds its grid position.
		return ing.map(i -> i.items().map(h -> h.value()).toList()).orElse(List.of());
	}

	/** Collect the current recipes into a packet — a pure function of the recipe map. */
	public static C04_ManualRecipes collect(RecipeManager manager) {
		List<Recipe> out = new ArrayList<>();
		for (RecipeHolder<?> holder : manager.getRecipes()) {
			Recipe r;
			try {
				// An exception from convert, for example from assemble, drops only this recipe.
				r = convert(holder.value());
			} catch (RuntimeException e) {
				continue; // a recipe we can't read shouldn't sink the rest
			}
			// null means convert does not handle this recipe type; recipes with an empty result
			// are also left out of the manual.
			if (r == null || r.result().isEmpty())
				continue;
			// relevant becomes true if the result or any ingredient item in any slot belongs to
			// routerreborn.
			boolean relevant = ours(r.result().getItem());
			for (List<Item> s : r.slots())
				for (Item it : s)
					relevant |= ours(it);
			if (relevant)
				out.add(r);
		}
		return new C04_ManualRecipes(out);
	}

	private static Recipe convert(net.minecraft.world.item.crafting.Recipe<?> recipe) {
		if (recipe instanceof ShapedRecipe s) {
			List<List<Item>> slots = new ArrayList<>();
			for (Optional<Ingredient> i : s.getIngredients())
				slots.add(itemsOf(i));
			// Assembling with an empty input yields the output stack without needing real
			// ingredients.
			return new Recipe(SHAPED, s.getWidth(), s.getHeight(),
					s.assemble(CraftingInput.EMPTY), slots);
		}
		if (recipe instanceof ShapelessRecipe s) {
			List<List<Item>> slots = new ArrayList<>();
			for (Ingredient i : s.placementInfo().ingredients())
				slots.add(itemsOf(Optional.of(i)));
			int n = slots.size();
			// Shapeless ingredients are laid into a near-square grid: 1 gives 1×1, 4 gives 2×2, 5
			// gives width 3 and height (5+2)/3 = 2, and 0 gives height 0.
			int w = n <= 1 ? 1 : (n <= 4 ? 2 : 3);
			return new Recipe(SHAPELESS, w, (n + w - 1) / w,
					s.assemble(CraftingInput.EMPTY), slots);
		}
		if (recipe instanceof AbstractCookingRecipe c) {
			// Only BlastingRecipe is marked BLASTING; any other AbstractCookingRecipe is labelled
			// SMELTING.
			int kind = (c instanceof BlastingRecipe) ? BLASTING : SMELTING;
			return new Recipe(kind, 1, 1,
					c.assemble(new SingleRecipeInput(ItemStack.EMPTY)),
					List.of(itemsOf(Optional.of(c.input()))));
		}
		return null;
	}
}
