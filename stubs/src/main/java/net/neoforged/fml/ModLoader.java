// Stand-in for the host (NeoForge), written from the mod's calls.
package net.neoforged.fml;

import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.ModInfo;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Host-internal: finds the mods on the class path and starts them, once per process (as the game
 * does at start-up).
 *
 * <p>{@link #load} finds every {@code META-INF/neoforge.mods.toml} the class loader sees, reads its
 * mods, checks their required dependencies, finds each mod's class (a class annotated
 * {@code @Mod(modId)}, looked for in the class path entry that holds the toml, then in every class
 * path entry, directories and jars), constructs it with its own mod bus and {@link ModContainer},
 * then posts on each mod bus: the registry events ({@link RegisterEvent#postAll}), loads the
 * registered configs (LOCAL always, CLIENT on the client), posts
 * {@link RegisterPayloadHandlersEvent} and {@link RegisterCapabilitiesEvent}. The client's
 * registration events follow in {@code net.neoforged.neoforge.client.loading.ClientModLoader}.
 *
 * <p>Mods keep their registrations and game-bus listeners for the life of the process, so a second
 * {@link #load} returns the mods already loaded.
 */
public final class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();

    /** Where a mod file declares its mods. */
    public static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    /** The only mod loader of the stand-in: mods with a Java {@code @Mod} class. */
    public static final String JAVA_LOADER = "javafml";
    /** Mod ids the host itself provides to depend on. */
    public static final Set<String> HOST_MODS = Set.of("minecraft", "neoforge");

    private static final byte[] MOD_ANNOTATION = ("L" + Mod.class.getName().replace('.', '/') + ";")
            .getBytes(StandardCharsets.UTF_8);

    /** A constructed mod. */
    public record LoadedMod(ModInfo info, Object instance, ModContainer container) {
        public String modId() {
            return info.modId();
        }

        /** The mod's own event bus. */
        public IEventBus bus() {
            return container.getEventBus();
        }
    }

    /** A mods.toml found on the class path and the class path entry holding it (null if not a file or jar). */
    private record ModFile(String location, @Nullable Path root, List<ModInfo> mods) {
    }

    private static @Nullable List<LoadedMod> loaded;
    private static @Nullable Dist loadedDist;

    private ModLoader() {
    }

    /** The loaded mods, in load order (empty before {@link #load}). */
    public static synchronized List<LoadedMod> getMods() {
        return loaded == null ? List.of() : loaded;
    }

    /**
     * Loads the mods for the physical side {@code dist}, with config files in {@code configDir}
     * (null: configs in memory only). Does the work once per process; later calls return the mods
     * loaded by the first.
     *
     * @throws IllegalStateException when the mods were loaded for the other side, a mod file is
     *                               invalid, a required dependency is missing, a mod class is not
     *                               found, or a mod fails to construct or to handle a start-up event
     */
    public static synchronized List<LoadedMod> load(Dist dist, @Nullable Path configDir) {
        if (loaded != null) {
            if (dist != loadedDist)
                throw new IllegalStateException("Mods are already loaded for " + loadedDist + ", not " + dist);
            return loaded;
        }
        FMLEnvironment.setDist(dist);
        ClassLoader classLoader = classLoader();
        List<ModFile> files = discover(classLoader);
        List<ModInfo> infos = new ArrayList<>();
        for (ModFile file : files)
            infos.addAll(file.mods());
        checkMods(infos);
        LOGGER.info("Loading {} mod{}: {}", infos.size(), infos.size() == 1 ? "" : "s", infos.stream()
                .map(i -> i.modId() + " " + i.version() + " (" + i.displayName() + ")").collect(Collectors.joining(", ")));

        List<LoadedMod> mods = new ArrayList<>();
        for (ModFile file : files) {
            for (ModInfo info : file.mods()) {
                Class<?> modClass = findModClass(info, file, classLoader);
                IEventBus bus = BusBuilder.builder().build();
                ModContainer container = new ModContainer(info.modId(), bus);
                LOGGER.info("Constructing mod {} ({}) on {}", info.modId(), modClass.getName(), dist);
                Object instance = construct(info, modClass, bus, container, dist);
                mods.add(new LoadedMod(info, instance, container));
            }
        }
        loaded = Collections.unmodifiableList(mods);
        loadedDist = dist;

        for (LoadedMod mod : mods)
            post(mod, "registry events", () -> RegisterEvent.postAll(mod.bus()));
        logRegistries();
        loadConfigs(mods, dist, configDir);
        for (LoadedMod mod : mods)
            post(mod, "RegisterPayloadHandlersEvent", () -> mod.bus().post(new RegisterPayloadHandlersEvent()));
        logPayloads();
        for (LoadedMod mod : mods)
            post(mod, "RegisterCapabilitiesEvent", () -> mod.bus().post(new RegisterCapabilitiesEvent()));
        logCapabilities();
        return loaded;
    }

    /** Host-internal: runs one start-up step of a mod; a failure names the mod and the step. */
    public static void post(LoadedMod mod, String step, Runnable action) {
        try {
            action.run();
        } catch (RuntimeException | Error e) {
            LOGGER.error("Mod {} failed during {}", mod.modId(), step, e);
            throw new IllegalStateException("Mod " + mod.modId() + " failed during " + step + ": " + e, e);
        }
    }

    private static ClassLoader classLoader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : ModLoader.class.getClassLoader();
    }

    // ---- discovery

    private static List<ModFile> discover(ClassLoader classLoader) {
        List<ModFile> files = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        try {
            Enumeration<URL> urls = classLoader.getResources(MODS_TOML);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (!seen.add(url.toString()))
                    continue;
                String text;
                try (InputStream in = url.openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Path root = rootOf(url);
                String location = root != null ? root.toString() : url.toString();
                List<ModInfo> mods = ModInfo.parse(text, url.toString());
                LOGGER.info("Found mod file {} with {}", location,
                        mods.stream().map(ModInfo::modId).collect(Collectors.joining(", ")));
                files.add(new ModFile(location, root, mods));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + MODS_TOML + " files", e);
        }
        if (files.isEmpty())
            LOGGER.warn("No {} on the class path: no mods to load", MODS_TOML);
        return files;
    }

    /** The class path entry (directory or jar) holding a mods.toml, or null. */
    private static @Nullable Path rootOf(URL url) {
        try {
            if (url.getProtocol().equals("file")) {
                Path toml = Paths.get(url.toURI());
                return toml.getParent().getParent();
            }
            if (url.getProtocol().equals("jar")) {
                String spec = url.getPath();
                int bang = spec.indexOf("!/");
                if (bang > 0)
                    return Paths.get(new URL(spec.substring(0, bang)).toURI());
            }
        } catch (URISyntaxException | IOException | RuntimeException e) {
            LOGGER.debug("Cannot locate the class path entry of {}", url, e);
        }
        return null;
    }

    private static void checkMods(List<ModInfo> infos) {
        Set<String> ids = new LinkedHashSet<>();
        for (ModInfo info : infos) {
            // Only javafml is accepted; NeoForge also provides lowcodefml for mod files without a
            // @Mod class, so such a file fails to load here.
            if (!info.modLoader().equals(JAVA_LOADER))
                throw new IllegalStateException("Mod " + info.modId() + " needs mod loader '" + info.modLoader()
                        + "'; the host has only '" + JAVA_LOADER + "' (" + info.source() + ")");
            if (HOST_MODS.contains(info.modId()) || !ids.add(info.modId()))
                throw new IllegalStateException("Duplicate mod id " + info.modId() + " (" + info.source() + ")");
        }
        // A dependency counts as met when its mod id is loaded or is one of HOST_MODS, and its
        // version range goes only into the message; NeoForge also rejects a present mod whose
        // version lies outside the range.
        List<String> missing = new ArrayList<>();
        for (ModInfo info : infos)
            for (ModInfo.Dependency dep : info.dependencies())
                if (dep.required() && !HOST_MODS.contains(dep.modId()) && !ids.contains(dep.modId()))
                    missing.add(info.modId() + " requires " + dep.modId() + " " + dep.versionRange());
        if (!missing.isEmpty())
            throw new IllegalStateException("Missing required mods: " + String.join("; ", missing));
    }

    // ---- the mod class

    private static Class<?> findModClass(ModInfo info, ModFile file, ClassLoader classLoader) {
        List<Class<?>> found = new ArrayList<>();
        if (file.root() != null)
            scan(file.root(), info.modId(), classLoader, found);
        if (found.isEmpty()) {
            // When the toml's own entry has no match, every other class path entry is searched;
            // NeoForge looks for a mod's classes only in its own mod file.
            for (Path entry : classPathEntries(classLoader)) {
                if (!entry.equals(file.root()))
                    scan(entry, info.modId(), classLoader, found);
            }
        }
        if (found.isEmpty())
            throw new IllegalStateException("No class annotated @Mod(\"" + info.modId() + "\") on the class path (mod file "
                    + file.location() + ")");
        // Several classes with one id fail here; NeoForge allows more than one @Mod class per mod,
        // such as one limited to the client through the annotation's dist, and constructs each
        // that matches the side.
        if (found.size() > 1)
            throw new IllegalStateException("More than one class annotated @Mod(\"" + info.modId() + "\"): " + found);
        return found.get(0);
    }

    /** Adds the classes of {@code entry} (a directory or a jar) annotated {@code @Mod(modId)}. */
    private static void scan(Path entry, String modId, ClassLoader classLoader, List<Class<?>> found) {
        try {
            if (Files.isDirectory(entry)) {
                List<Path> classes;
                try (Stream<Path> walk = Files.walk(entry)) {
                    classes = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
                }
                for (Path p : classes) {
                    String name = entry.relativize(p).toString().replace(File.separatorChar, '/');
                    check(name, Files.readAllBytes(p), modId, classLoader, found);
                }
            } else if (Files.isRegularFile(entry)) {
                try (ZipFile zip = new ZipFile(entry.toFile())) {
                    List<? extends ZipEntry> entries = Collections.list(zip.entries());
                    for (ZipEntry e : entries) {
                        if (e.isDirectory() || !e.getName().endsWith(".class"))
                            continue;
                        try (InputStream in = zip.getInputStream(e)) {
                            check(e.getName(), in.readAllBytes(), modId, classLoader, found);
                        }
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.warn("Cannot scan {} for mod classes: {}", entry, e.toString());
        }
    }

    /** A class file naming the @Mod annotation is loaded (not initialised) and its annotation read. */
    private static void check(String fileName, byte[] bytes, String modId, ClassLoader classLoader, List<Class<?>> found) {
        if (fileName.endsWith("module-info.class") || fileName.endsWith("package-info.class") || !contains(bytes, MOD_ANNOTATION))
            return;
        String className = fileName.substring(0, fileName.length() - ".class".length()).replace('/', '.');
        try {
            Class<?> c = Class.forName(className, false, classLoader);
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && !found.contains(c))
                found.add(c);
        } catch (ClassNotFoundException | LinkageError e) {
            LOGGER.debug("Cannot load {}: {}", className, e.toString());
        }
    }

    private static boolean contains(byte[] bytes, byte[] part) {
        outer:
        for (int i = 0; i <= bytes.length - part.length; i++) {
            for (int j = 0; j < part.length; j++)
                if (bytes[i + j] != part[j])
                    continue outer;
            return true;
        }
        return false;
    }

    /** The class path: {@code java.class.path}, the URLs of the class loaders, and the jars' manifest Class-Path. */
    private static List<Path> classPathEntries(ClassLoader classLoader) {
        Set<Path> entries = new LinkedHashSet<>();
        List<Path> todo = new ArrayList<>();
        for (ClassLoader cl = classLoader; cl != null; cl = cl.getParent()) {
            if (cl instanceof URLClassLoader ucl) {
                for (URL url : ucl.getURLs()) {
                    try {
                        if (url.getProtocol().equals("file"))
                            todo.add(Paths.get(url.toURI()));
                    } catch (URISyntaxException | RuntimeException e) {
                        LOGGER.debug("Skipping class path URL {}", url);
                    }
                }
            }
        }
        String classPath = System.getProperty("java.class.path", "");
        for (String part : classPath.split(File.pathSeparator))
            if (!part.isEmpty())
                todo.add(Paths.get(part));
        while (!todo.isEmpty()) {
            Path entry = todo.remove(0).toAbsolutePath().normalize();
            if (!entries.add(entry) || !Files.isRegularFile(entry))
                continue;
            try (JarFile jar = new JarFile(entry.toFile())) {
                Manifest manifest = jar.getManifest();
                String extra = manifest == null ? null : manifest.getMainAttributes().getValue("Class-Path");
                if (extra != null) {
                    for (String ref : extra.trim().split("\\s+")) {
                        if (ref.isEmpty())
                            continue;
                        try {
                            todo.add(Paths.get(entry.toUri().resolve(ref)));
                        } catch (RuntimeException e) {
                            LOGGER.debug("Skipping manifest Class-Path entry {} of {}", ref, entry);
                        }
                    }
                }
            } catch (IOException e) {
                LOGGER.debug("Not a jar: {}", entry);
            }
        }
        return List.copyOf(entries);
    }

    /** Calls the mod class's constructor whose parameters are all among (IEventBus, ModContainer, Dist). */
    private static Object construct(ModInfo info, Class<?> modClass, IEventBus bus, ModContainer container, Dist dist) {
        // Every declared constructor, public or not, is tried in reflection order, and the first
        // whose parameters are all exactly IEventBus, ModContainer or Dist is used; NeoForge
        // requires exactly one public constructor and also accepts FMLModContainer.
        for (Constructor<?> constructor : modClass.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            Object[] args = new Object[types.length];
            boolean fits = true;
            for (int i = 0; i < types.length && fits; i++) {
                if (types[i] == IEventBus.class)
                    args[i] = bus;
                else if (types[i] == ModContainer.class)
                    args[i] = container;
                else if (types[i] == Dist.class)
                    args[i] = dist;
                else
                    fits = false;
            }
            if (!fits)
                continue;
            try {
                constructor.setAccessible(true);
                return constructor.newInstance(args);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                LOGGER.error("Mod {} ({}) failed to construct", info.modId(), modClass.getName(), cause);
                throw new IllegalStateException("Mod " + info.modId() + " (" + modClass.getName() + ") failed to construct: "
                        + cause, cause);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + info.modId() + " (" + modClass.getName() + ")", e);
            }
        }
        throw new IllegalStateException("Mod class " + modClass.getName() + " has no constructor taking (IEventBus, ModContainer)");
    }

    // ---- start-up steps

    private static void loadConfigs(List<LoadedMod> mods, Dist dist, @Nullable Path configDir) {
        ModConfig.setConfigDirectory(configDir);
        for (LoadedMod mod : mods) {
            for (ModConfig config : mod.container().getConfigs()) {
                // Apart from CLIENT configs on a server, every registered config is loaded here
                // once, right after the registry events; NeoForge loads SERVER configs only when a
                // world's server starts.
                if (config.getType() == ModConfig.Type.CLIENT && dist != Dist.CLIENT)
                    continue;
                post(mod, "loading config " + config.getFileName(), config::load);
                Path file = config.getFullPath();
                LOGGER.info("Loaded {} config {} of {} ({})", config.getType(), config.getFileName(), mod.modId(),
                        file == null ? "in memory" : file.toAbsolutePath());
            }
        }
    }

    private static void logRegistries() {
        Map<String, List<String>> byNamespace = new TreeMap<>();
        count(byNamespace, BuiltInRegistries.BLOCK, "block", "blocks");
        count(byNamespace, BuiltInRegistries.ITEM, "item", "items");
        count(byNamespace, BuiltInRegistries.BLOCK_ENTITY_TYPE, "block entity type", "block entity types");
        count(byNamespace, BuiltInRegistries.MENU, "menu type", "menu types");
        count(byNamespace, BuiltInRegistries.CREATIVE_MODE_TAB, "creative mode tab", "creative mode tabs");
        byNamespace.forEach((namespace, counts) -> LOGGER.info("Registered in {}: {}", namespace, String.join(", ", counts)));
    }

    private static void count(Map<String, List<String>> out, Registry<?> registry, String one, String many) {
        Map<String, Integer> counts = new TreeMap<>();
        for (Identifier id : registry.keySet())
            counts.merge(id.getNamespace(), 1, Integer::sum);
        counts.forEach((namespace, n) -> out.computeIfAbsent(namespace, k -> new ArrayList<>()).add(n + " " + (n == 1 ? one : many)));
    }

    private static void logPayloads() {
        Map<String, int[]> counts = new TreeMap<>();
        Map<String, Set<String>> versions = new TreeMap<>();
        for (NetworkRegistry.Flow flow : NetworkRegistry.Flow.values()) {
            for (NetworkRegistry.Registration<?> r : NetworkRegistry.getAll(flow)) {
                String namespace = r.type().id().getNamespace();
                counts.computeIfAbsent(namespace, k -> new int[2])[flow.ordinal()]++;
                versions.computeIfAbsent(namespace, k -> new LinkedHashSet<>()).add(r.version());
            }
        }
        if (counts.isEmpty())
            LOGGER.info("Registered no payloads");
        counts.forEach((namespace, n) -> LOGGER.info("Registered payloads of {} (network version {}): {} to the server, {} to the client",
                namespace, String.join("/", versions.get(namespace)), n[NetworkRegistry.Flow.SERVERBOUND.ordinal()],
                n[NetworkRegistry.Flow.CLIENTBOUND.ordinal()]));
    }

    private static void logCapabilities() {
        List<String> parts = new ArrayList<>();
        for (BlockCapability<?, ?> capability : List.of(Capabilities.Item.BLOCK, Capabilities.Energy.BLOCK)) {
            int types = 0;
            for (BlockEntityType<?> type : BuiltInRegistries.BLOCK_ENTITY_TYPE)
                if (capability.hasProvider(type))
                    types++;
            parts.add(capability.name() + " for " + types + " block entity type" + (types == 1 ? "" : "s"));
        }
        LOGGER.info("Capability providers: {}", String.join(", ", parts));
    }
}
