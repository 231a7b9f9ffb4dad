// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** A block in free fall; nothing in the stand-in makes a block fall, so none is ever made. */
public class FallingBlockEntity extends Entity {
    private FallingBlockEntity(Level level) {
        super(level, 0.98F, 0.98F);
    }
}
