// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/** A loaded mod: its id, its event bus and the configs it registered. */
public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    /** Host-internal: created by the host's boot for each mod. */
    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    /** The mod's own event bus (registration and setup events). */
    public IEventBus getEventBus() {
        return eventBus;
    }

    /** Registers {@code spec} under the default file name {@code <modid>-<type>.toml}. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        registerConfig(type, spec, modId + "-" + type.extension() + ".toml");
    }

    /** Registers {@code spec} under {@code fileName}; the host loads it later in the boot. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        for (ModConfig existing : configs) {
            if (existing.getSpec() == spec)
                throw new IllegalStateException("Config spec already registered as " + existing);
            if (existing.getFileName().equals(fileName))
                throw new IllegalStateException("Config file " + fileName + " already registered by " + existing);
        }
        ModConfig config = new ModConfig(type, spec, modId, fileName);
        spec.setConfig(config);
        configs.add(config);
    }

    /** Host-internal: the registered configs, in registration order. */
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }
}
