/*
 * Abstract base for game objects that hold a block position and leave per-tick updating and
 * rendering to subclasses.
 */
package com.calvelor.routerreborn.Gui.Game.objects;

import net.minecraft.core.BlockPos;

/**
 * Position starts at the origin until setPos is called.
 */
public abstract class GameObject {
    private boolean isAlive = false;
    private BlockPos pos = new BlockPos(0, 0, 0);

    public BlockPos getPos() {
        return pos;
    }

    /**
     * Stores the given reference with no null check, so passing null makes getPos return null.
     */
    public void setPos(BlockPos pos) {
        this.pos = pos;
    }

    public abstract void Tick();

    public abstract void Render();

    public boolean isDead() {
        return isAlive;
    }
}
