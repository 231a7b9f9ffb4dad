// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

/**
 * Posted on each mod bus once registries are filled, so that mods attach capability providers.
 * The host's boot posts it ({@code modBus.post(new RegisterCapabilitiesEvent())}) after the
 * registration events.
 */
public class RegisterCapabilitiesEvent extends Event {
    /** Host-internal. */
    public RegisterCapabilitiesEvent() {
    }

    /**
     * Gives block entities of {@code type} the capability {@code capability} through
     * {@code provider}, asked with the block entity and the context.
     */
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type,
            ICapabilityProvider<? super BE, C, T> provider) {
        capability.addProvider(type, provider);
    }
}
