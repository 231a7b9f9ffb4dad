// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.Identifier;

/**
 * Client resources: {@code namespace:path} is read from {@code assets/<namespace>/<path>} on the
 * class path (where the mod's resources sit).
 */
public class ResourceManager {
    private final ClassLoader loader;

    public ResourceManager(ClassLoader loader) {
        this.loader = loader;
    }

    public Optional<Resource> getResource(Identifier id) {
        String name = "assets/" + id.getNamespace() + "/" + id.getPath();
        URL url = loader.getResource(name);
        if (url == null) {
            return Optional.empty();
        }
        return Optional.of(new Resource(url::openStream));
    }
}
