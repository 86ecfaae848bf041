/*
 * Keeps, for one level, the set of chunk coordinates already handled and saves it as a single long
 * array under "ProcessedChunks". get passes load, the constructor and DATA_NAME to the lookup on
 * m_8895_; load rebuilds the set from a saved tag, and m_7176_ writes the whole set back.
 * isProcessed and setProcessed work only on the in-memory set.
 */
package com.garlanix.atomcraftworldgen.data;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class MiniverseChunkSavedData extends SavedData {

    private static final String DATA_NAME = "atomcraft_miniverse_chunks";

    private final Set<Long> processedChunks = new HashSet<>();

    public static MiniverseChunkSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                MiniverseChunkSavedData::load,
                MiniverseChunkSavedData::new,
                DATA_NAME
        );
    }

    public static MiniverseChunkSavedData load(CompoundTag tag) {

        MiniverseChunkSavedData data = new MiniverseChunkSavedData();

        // A tag lacking this entry leaves the set empty.
        if (tag.m_128441_("ProcessedChunks")) {

            long[] chunks = tag.m_128467_("ProcessedChunks");

            for (long chunkKey : chunks) {
                data.processedChunks.add(chunkKey);
            }

        }

        return data;
    }

    public boolean isProcessed(int chunkX, int chunkZ) {
        return processedChunks.contains(key(chunkX, chunkZ));
    }

    public void setProcessed(int chunkX, int chunkZ) {

        long key = key(chunkX, chunkZ);

        // add returns false on a duplicate, so m_77762_ runs only when a new key enters the set.
        if (processedChunks.add(key)) {
            m_77762_();
        }
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {

        long[] chunks = processedChunks.stream()
                .mapToLong(Long::longValue)
                .toArray();

        tag.m_128365_("ProcessedChunks", new LongArrayTag(chunks));

        return tag;
    }

    // Packs chunk X into the high 32 bits and chunk Z into the low 32 bits
    private static long key(int chunkX, int chunkZ) {
        // The mask stops a negative Z from sign-extending over X: (1, -1) gives
        // 0x00000001FFFFFFFF.
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }

}
