// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/** A dimension's blocks, kept in chunks that are made empty on first use, and its entities. */
public abstract class Level implements LevelAccessor {

    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    public final RandomSource f_46441_;
    private final ResourceKey<Level> dimension;
    private final int minBuildHeight;
    private final int maxBuildHeight;
    private final Map<Long, LevelChunk> chunks = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, long seed, int minBuildHeight, int maxBuildHeight) {
        this.dimension = dimension;
        this.f_46441_ = RandomSource.m_216335_(seed);
        this.minBuildHeight = minBuildHeight;
        this.maxBuildHeight = maxBuildHeight;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public int m_141937_() {
        return minBuildHeight;
    }

    public int m_151558_() {
        return maxBuildHeight;
    }

    /** The chunk at those chunk coordinates; an empty one is made when there is none, and no event is posted. */
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL), key -> new LevelChunk(this, new ChunkPos(chunkX, chunkZ)));
    }

    public Collection<LevelChunk> getChunks() {
        return chunks.values();
    }

    private LevelChunk chunkAt(BlockPos pos) {
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public BlockState m_8055_(BlockPos pos) {
        return chunkAt(pos).m_8055_(pos);
    }

    /** Sets the block; false when the position is outside the build height. */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        if (pos.m_123342_() < minBuildHeight || pos.m_123342_() >= maxBuildHeight) {
            return false;
        }
        chunkAt(pos).m_6978_(pos, state, false);
        return true;
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return chunkAt(pos).getBlockEntity(pos);
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    public List<Entity> getEntities() {
        return entities;
    }
}
