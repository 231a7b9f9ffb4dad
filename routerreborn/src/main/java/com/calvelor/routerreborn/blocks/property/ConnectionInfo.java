/*
 * Defines a block-state integer property limited to 0 through 4. Value 4 is the dark-cable marker,
 * and type() folds it back to 1. Parsing, naming and indexing all follow the same fixed five-value
 * list.
 */
package com.calvelor.routerreborn.blocks.property;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.block.state.properties.Property;

public class ConnectionInfo extends Property<Integer> {

    private static final List<Integer> VALUES = List.of(0, 1, 2, 3, 4);
    public static final int CABLE_DARK = 4;

    public static int type(int value) {
        // Only 4 is remapped: type(4) returns 1, while type(2) stays 2.
        return value == CABLE_DARK ? 1 : value;
    }

    public static ConnectionInfo create(String name) {
        return new ConnectionInfo(name);
    }

    protected ConnectionInfo(String name) {
        super(name, Integer.class);
    }

    @Override
    public int generateHashCode() {
        return 31 * super.generateHashCode() + VALUES.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ConnectionInfo && super.equals(o);
    }

    public List<Integer> getPossibleValues() {
        return VALUES;
    }

    @Override
    public String getName(Integer value) {
        return value.toString();
    }

    public Optional<Integer> getValue(String value) {
        return switch (value) {
            case "0", "1", "2", "3", "4" -> Optional.of(Integer.valueOf(value));
            default -> Optional.empty();
        };
    }

    @Override
    public int getInternalIndex(Integer value) {
        // The index equals the value, so 3 maps to slot 3; anything outside 0–4 gives -1.
        return value >= 0 && value <= 4 ? value : -1;
    }
}
