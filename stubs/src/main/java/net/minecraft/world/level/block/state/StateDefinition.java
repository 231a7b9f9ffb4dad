// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import net.minecraft.world.level.block.state.properties.Property;

/** All states of an owner: one holder per combination of the values of its properties. */
public class StateDefinition<O, S extends StateHolder<O, S>> {
    private static final Pattern NAME_PATTERN = Pattern.compile("^[a-z0-9_]+$");

    private final O owner;
    private final Map<String, Property<?>> propertiesByName;
    private final List<S> states;

    /** Host-internal: builds a holder from its owner and property values. */
    @FunctionalInterface
    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    protected StateDefinition(O owner, Factory<O, S> factory, Map<String, Property<?>> propertiesByName) {
        this.owner = owner;
        this.propertiesByName = Collections.unmodifiableMap(new TreeMap<>(propertiesByName));
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : this.propertiesByName.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> base : combos) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(base);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        // The last property varies fastest, so a state's index is the sum of its value indexes
        // times the stride of each property.
        Map<Property<?>, Integer> strides = new HashMap<>();
        int stride = 1;
        List<Property<?>> props = new ArrayList<>(this.propertiesByName.values());
        for (int i = props.size() - 1; i >= 0; i--) {
            strides.put(props.get(i), stride);
            stride *= props.get(i).getPossibleValues().size();
        }
        List<S> list = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> values : combos) {
            list.add(factory.create(owner, values));
        }
        List<S> family = Collections.unmodifiableList(list);
        for (int i = 0; i < list.size(); i++) list.get(i).populateNeighbours(family, strides, i);
        this.states = family;
    }

    public List<S> getPossibleStates() {
        return states;
    }

    public S any() {
        return states.get(0);
    }

    @Override
    public String toString() {
        return "StateDefinition{owner=" + owner + ", properties=" + propertiesByName.keySet() + "}";
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) {
                String name = p.getName();
                // Only the property's own name is matched against the pattern here; the game also
                // rejects a property if any of its value names fails that pattern, and this stub
                // never checks value names.
                if (!NAME_PATTERN.matcher(name).matches())
                    throw new IllegalArgumentException(owner + " has invalidly named property: " + name);
                if (p.getPossibleValues().size() <= 1)
                    throw new IllegalArgumentException(owner + " attempted use property " + name + " with <= 1 possible values");
                if (properties.containsKey(name))
                    throw new IllegalArgumentException(owner + " has duplicate property: " + name);
                properties.put(name, p);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, factory, properties);
        }
    }
}
