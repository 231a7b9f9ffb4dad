/*
 * A single tick() callback, which TileConduit implements to run its per-tick work.
 */
package com.calvelor.routerreborn.tileentity;

public interface TickableTile {

    void tick();
}
