// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** A level on the server, with its seed, spawn, registries and save folder. */
public class ServerLevel extends Level {

    private final long seed;
    private final BlockPos spawn;
    private final RegistryAccess registryAccess;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(ResourceKey<Level> dimension, long seed, BlockPos spawn, int minBuildHeight, int maxBuildHeight,
                       RegistryAccess registryAccess, Path folder) {
        super(dimension, seed, minBuildHeight, maxBuildHeight);
        this.seed = seed;
        this.spawn = spawn;
        this.registryAccess = registryAccess;
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
    }

    public long m_7328_() {
        return seed;
    }

    public BlockPos m_220360_() {
        return spawn;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** Writes the level's dirty saved data; the stand-in keeps no chunk blocks between runs. */
    public void save() {
        dataStorage.save();
    }
}
