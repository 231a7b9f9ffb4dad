// Stand-in for the host (Minecraft), written from the mod's calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

/**
 * The resources of the packs on the class path (the host's own and the mods'): {@code namespace:path}
 * is read from {@code <root>/<namespace>/<path>}, where the root is {@code assets} for the client's
 * resources and {@code data} for the server's data.
 */
public class ResourceManager {
    private final ClassLoader loader;
    private final String root;

    public ResourceManager(ClassLoader loader, String root) {
        this.loader = loader;
        this.root = root;
    }

    public Optional<Resource> getResource(Identifier id) {
        String name = root + "/" + id.getNamespace() + "/" + id.getPath();
        URL url = loader.getResource(name);
        if (url == null) {
            return Optional.empty();
        }
        return Optional.of(new Resource(url::openStream));
    }

    /**
     * Host-internal: every file under {@code <namespace>/<path>/} of every pack whose id
     * ({@code namespace:path/...}) passes the filter, with one resource a pack that has it, in
     * class path order.
     */
    public Map<Identifier, List<Resource>> listResourceStacks(String path, Predicate<Identifier> filter) {
        Map<Identifier, List<Resource>> out = new LinkedHashMap<>();
        try {
            for (URL pack : Collections.list(loader.getResources(root))) {
                try (DirectoryStream<Path> namespaces = Files.newDirectoryStream(pathOf(pack.toURI()))) {
                    for (Path namespace : namespaces) {
                        Path dir = namespace.resolve(path);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                                Identifier id = Identifier.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""),
                                        path + "/" + dir.relativize(file).toString().replace('\\', '/'));
                                if (filter.test(id))
                                    out.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(() -> Files.newInputStream(file)));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** A folder of the class path, in a directory or in a jar (whose file system is opened once). */
    private static Path pathOf(URI uri) throws IOException {
        try {
            return Path.of(uri);
        } catch (FileSystemNotFoundException e) {
            FileSystems.newFileSystem(uri, Map.of());
            return Path.of(uri);
        }
    }
}
