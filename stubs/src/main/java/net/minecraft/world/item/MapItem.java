// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import org.jspecify.annotations.Nullable;

public final class MapItem {
    private MapItem() {
    }

    /** The map data with this id; the stand-in's levels keep no map data, so there is none. */
    public static @Nullable MapItemSavedData getSavedData(@Nullable MapId id, Level level) {
        return null;
    }
}
