/*
 * Defines a block-state integer property holding a tier of 1, 2 or 3, converting between those
 * numbers, their decimal strings and zero-based state indices.
 */
package com.calvelor.routerreborn.blocks.property;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.block.state.properties.Property;

public class Tier extends Property<Integer> {

    private static final List<Integer> VALUES = List.of(1, 2, 3);

    public static com.calvelor.routerreborn.blocks.property.Tier create(String name) {
        return new com.calvelor.routerreborn.blocks.property.Tier(name);
    }

    public Tier(String name) {
        super(name, Integer.class);
    }

    @Override
    public int generateHashCode() {
        return 31 * super.generateHashCode() + VALUES.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof com.calvelor.routerreborn.blocks.property.Tier && super.equals(o);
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
            // Only these exact strings parse, so "4" or " 1" yields an empty Optional.
            case "1", "2", "3" -> Optional.of(Integer.valueOf(value));
            default -> Optional.empty();
        };
    }

    @Override
    public int getInternalIndex(Integer value) {
        // Shifts to zero-based indices: tier 1 is index 0 and tier 3 is index 2; out-of-range
        // values give -1.
        return value >= 1 && value <= 3 ? value - 1 : -1;
    }
}
