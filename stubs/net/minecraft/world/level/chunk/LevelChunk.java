// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.level.chunk;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 16 x 16 columns of block states from the level's min to max build height, all air at first, with
 * the block entities of its blocks and a biome for each 4 x 4 x 4 cell. Positions are taken within
 * the chunk by their low four bits of x and z.
 */
public class LevelChunk extends ChunkAccess {

    private final Level level;
    private final int minY;
    private final int height;
    private final BlockState[] states;
    private final Holder<?>[] biomes;
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private boolean unsaved;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
        this.minY = level.m_141937_();
        this.height = level.m_151558_() - minY;
        this.states = new BlockState[16 * 16 * height];
        this.biomes = new Holder<?>[16 * (height >> 2)];
    }

    public Level m_62953_() {
        return level;
    }

    private int index(BlockPos pos) {
        int y = pos.m_123342_() - minY;
        return y < 0 || y >= height ? -1 : ((y << 4) | (pos.m_123343_() & 15)) << 4 | (pos.m_123341_() & 15);
    }

    public BlockState m_8055_(BlockPos pos) {
        int index = index(pos);
        BlockState state = index < 0 ? null : states[index];
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    /**
     * Sets the state and returns the one before, or null when nothing changed. A block entity goes
     * with the block it belongs to and comes with a new block that keeps one.
     */
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean moving) {
        int index = index(pos);
        BlockState old = m_8055_(pos);
        if (index < 0 || old.equals(state)) {
            return null;
        }
        states[index] = state;
        if (old.m_60734_() != state.m_60734_()) {
            BlockPos at = new BlockPos(m_7697_().m_45604_() + (pos.m_123341_() & 15), pos.m_123342_(), m_7697_().m_45605_() + (pos.m_123343_() & 15));
            blockEntities.remove(at);
            BlockEntity entity = state.m_60734_().newBlockEntity(at, state);
            if (entity != null) {
                blockEntities.put(at, entity);
            }
        }
        unsaved = true;
        return old;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public Collection<BlockEntity> getBlockEntities() {
        return blockEntities.values();
    }

    /** Asks the resolver for the biome of every 4 x 4 x 4 cell of the chunk, in cell coordinates. */
    public void m_183442_(BiomeResolver resolver, Climate.Sampler sampler) {
        for (int cellY = 0; cellY < height >> 2; cellY++) {
            for (int cellZ = 0; cellZ < 4; cellZ++) {
                for (int cellX = 0; cellX < 4; cellX++) {
                    biomes[(cellY << 4) | (cellZ << 2) | cellX] = resolver.getNoiseBiome(
                            (m_7697_().f_45578_ << 2) + cellX, (minY >> 2) + cellY, (m_7697_().f_45579_ << 2) + cellZ, sampler);
                }
            }
        }
    }

    /** The biome of the cell holding that block, or null before any biome is filled in. */
    @SuppressWarnings("unchecked")
    public Holder<Biome> getNoiseBiome(BlockPos pos) {
        int y = pos.m_123342_() - minY;
        return y < 0 || y >= height ? null : (Holder<Biome>) biomes[(y >> 2 << 4) | ((pos.m_123343_() & 15) >> 2 << 2) | ((pos.m_123341_() & 15) >> 2)];
    }

    public void m_8092_(boolean unsaved) {
        this.unsaved = unsaved;
    }
}
