/*
 * Holds the recipe list the client last received, sorted by kind, and answers the manual's
 * per-item recipe queries by filtering on the result item.
 */
package com.calvelor.routerreborn.client.manual;

import com.calvelor.routerreborn.network.C04_ManualRecipes;

import java.util.Comparator;
import java.util.List;

import net.minecraft.world.item.Item;

/** Client-side recipe cache; {@link #set} replaces it whole. */
public final class ManualRecipes {

    private static List<C04_ManualRecipes.Recipe> all = List.of();

    private ManualRecipes() {}

    public static void set(List<C04_ManualRecipes.Recipe> recipes) {
        // Sorting a stream is stable, so recipes of the same kind keep the order they were
        // received in.
        all = recipes.stream().sorted(Comparator.comparingInt(C04_ManualRecipes.Recipe::kind)).toList();
    }

    public static List<C04_ManualRecipes.Recipe> of(Item item) {
        return all.stream().filter(r -> r.result().is(item)).toList();
    }
}
