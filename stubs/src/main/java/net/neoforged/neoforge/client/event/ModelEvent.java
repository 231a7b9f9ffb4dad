// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.resources.model.ModelBakery;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.model.standalone.StandaloneModelKey;
import net.neoforged.neoforge.client.model.standalone.UnbakedStandaloneModel;

/** Events of the model reload (mod bus); see ModelManager.reload. */
public abstract class ModelEvent extends Event {

    protected ModelEvent() {
    }

    /** Posted before baking so mods register standalone models to be baked. */
    public static class RegisterStandalone extends ModelEvent {

        private final Map<StandaloneModelKey<?>, UnbakedStandaloneModel<?>> models = new LinkedHashMap<>();

        public RegisterStandalone() {
        }

        public <T> void register(StandaloneModelKey<T> key, UnbakedStandaloneModel<T> model) {
            if (models.putIfAbsent(key, model) != null) {
                throw new IllegalStateException("Duplicate standalone model registration for " + key);
            }
        }

        /** Host-internal: the registered standalone models, in order. */
        public Map<StandaloneModelKey<?>, UnbakedStandaloneModel<?>> getModels() {
            return Collections.unmodifiableMap(models);
        }
    }

    /**
     * Posted after baking, before the result is applied: handlers may replace or wrap entries of
     * {@code getBakingResult().blockStateModels()}.
     */
    public static class ModifyBakingResult extends ModelEvent {

        private final ModelBakery.BakingResult bakingResult;

        public ModifyBakingResult(ModelBakery.BakingResult bakingResult) {
            this.bakingResult = bakingResult;
        }

        public ModelBakery.BakingResult getBakingResult() {
            return bakingResult;
        }
    }
}
