// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.common.Mod;

/**
 * Loads a mod as Forge does: constructs its @Mod class and registers on the bus every class under
 * that class's package, on the class path, whose @Mod.EventBusSubscriber names the mod's id.
 */
public final class ModLoader {

    private ModLoader() {
    }

    public static Object load(Class<?> modClass, EventBus bus) {
        String modId = modClass.getAnnotation(Mod.class).value();
        try {
            Object mod = modClass.getConstructor().newInstance();
            for (String name : classNames(modClass)) {
                Class<?> candidate = Class.forName(name, false, modClass.getClassLoader());
                Mod.EventBusSubscriber subscriber = candidate.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId)) {
                    bus.register(candidate);
                }
            }
            return mod;
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Cannot load " + modClass.getName(), e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The names of all classes under the mod class's package, in folders and jars on its class path. */
    private static Set<String> classNames(Class<?> modClass) throws IOException, URISyntaxException {
        String folder = modClass.getPackageName().replace('.', '/');
        Set<String> names = new TreeSet<>();
        for (URL url : Collections.list(modClass.getClassLoader().getResources(folder))) {
            if ("jar".equals(url.getProtocol())) {
                ((JarURLConnection) url.openConnection()).getJarFile().stream()
                        .map(entry -> entry.getName())
                        .filter(entry -> entry.startsWith(folder + "/") && entry.endsWith(".class"))
                        .forEach(entry -> names.add(entry.substring(0, entry.length() - 6).replace('/', '.')));
            } else {
                Path root = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(file -> file.toString().endsWith(".class")).forEach(file -> {
                        String relative = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                        names.add(modClass.getPackageName() + "." + relative.substring(0, relative.length() - 6));
                    });
                }
            }
        }
        return names;
    }
}
