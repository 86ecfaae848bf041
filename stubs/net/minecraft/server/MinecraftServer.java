// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * Opens the levels of one world folder. The overworld is built in; any other dimension, its type's
 * heights and every biome come from the data files on the class path, as a data pack gives them.
 */
public class MinecraftServer {

    private final Path folder;
    private final long seed;
    private final BlockPos spawn;
    private final RegistryAccess registryAccess = new RegistryAccess(
            new Registry<>(Registries.f_256952_, id -> readData(Registries.f_256952_, id) == null ? null : new Biome()));
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer(Path folder, long seed, BlockPos spawn) {
        this.folder = folder;
        this.seed = seed;
        this.spawn = spawn;
    }

    /** The level of that dimension, opened on first use, or null when the dimension has no file. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        ServerLevel level = levels.get(dimension);
        if (level != null) {
            return level;
        }
        int minY = -64;
        int height = 384;
        Path levelFolder = folder;
        if (!dimension.equals(Level.OVERWORLD)) {
            JsonObject stem = readData(Registries.f_256858_, dimension.location());
            if (stem == null) {
                return null;
            }
            JsonObject type = readData(Registries.f_256787_, new ResourceLocation(stem.get("type").getAsString()));
            if (type == null) {
                throw new IllegalStateException("Missing dimension type " + stem.get("type"));
            }
            minY = type.get("min_y").getAsInt();
            height = type.get("height").getAsInt();
            levelFolder = folder.resolve("dimensions").resolve(dimension.location().getNamespace()).resolve(dimension.location().getPath());
        }
        level = new ServerLevel(dimension, seed, spawn, minY, minY + height, registryAccess, levelFolder);
        levels.put(dimension, level);
        return level;
    }

    public void saveAll() {
        levels.values().forEach(ServerLevel::save);
    }

    /** data/&lt;namespace&gt;/&lt;registry&gt;/&lt;path&gt;.json from the class path, or null when there is no such file. */
    private static JsonObject readData(ResourceKey<? extends Registry<?>> registry, ResourceLocation id) {
        String file = "data/" + id.getNamespace() + "/" + registry.location().getPath() + "/" + id.getPath() + ".json";
        try (InputStream in = MinecraftServer.class.getClassLoader().getResourceAsStream(file)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
