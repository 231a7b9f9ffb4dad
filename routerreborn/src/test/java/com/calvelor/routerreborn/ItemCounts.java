package com.calvelor.routerreborn;

import net.minecraft.world.Container;
import net.minecraft.world.item.Item;

/** How many of an item a container holds, over all its slots. */
public final class ItemCounts {
    private ItemCounts() {
    }

    public static int count(Container container, Item item) {
        int n = 0;
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (container.getItem(i).is(item)) n += container.getItem(i).getCount();
        }
        return n;
    }
}
