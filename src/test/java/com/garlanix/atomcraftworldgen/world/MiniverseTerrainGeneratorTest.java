/*
 * Loads chunks on the default host and reads back what generation left in them. It reads the biome
 * at fixed heights in chunks at rising distance from spawn. In chunks 4 to 9 on both axes it
 * checks for containers with loot on Blocks.f_50618_ and a Mob guarding near one.
 */
package com.garlanix.atomcraftworldgen.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import atomcraft.AtomcraftItems;
import com.garlanix.atomcraftworldgen.TestHost;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

class MiniverseTerrainGeneratorTest {

    @TempDir
    Path folder;

    private static String biome(LevelChunk chunk, int y) {
        // Samples at x m_45604_ + 8 and z m_45605_ + 8 of the chunk's m_7697_ and returns the
        // biome's key as text; the cast fails if the holder is not a Holder.Reference.
        Holder<Biome> holder = chunk.getNoiseBiome(new BlockPos(chunk.m_7697_().m_45604_() + 8, y, chunk.m_7697_().m_45605_() + 8));
        return ((Holder.Reference<Biome>) holder).key().location().toString();
    }

    @Test
    void aPopulatedChunkCarriesTheRingBiomes() {
        TestHost host = new TestHost(folder);
        // Chunk centres at 8, 200, 424 and 648 blocks from spawn.
        String[] rings = {"meadows", "grove", "crags", "peaks"};
        int[] chunkXs = {0, 12, 26, 40};
        for (int i = 0; i < rings.length; i++) {
            host.loadChunk(host.miniverse, chunkXs[i], 0);
            LevelChunk chunk = host.miniverse.m_6325_(chunkXs[i], 0);
            assertEquals("atomcraft:miniverse_" + rings[i], biome(chunk, 32));
            // The ring biome must be at y 32 and the depths at y 31, so the switch between them
            // lies between those two layers.
            assertEquals("atomcraft:miniverse_depths", biome(chunk, 31));
        }
    }

    @Test
    void structuresAreBuiltWithLootAndGuards() {
        TestHost host = new TestHost(folder);
        AtomcraftItems.register();
        List<BlockEntity> containers = new ArrayList<>();
        // containers is filled only while still empty, and loading stops after the first x that
        // leaves any block entity in a loaded chunk; chunks 4 to 9 cover blocks 64 to 159.
        for (int chunkX = 4; chunkX <= 9 && containers.isEmpty(); chunkX++) {
            for (int chunkZ = 4; chunkZ <= 9; chunkZ++) {
                host.loadChunk(host.miniverse, chunkX, chunkZ);
            }
            host.miniverse.getChunks().forEach(chunk -> containers.addAll(chunk.getBlockEntities()));
        }

        assertFalse(containers.isEmpty(), "a ruin within 150 blocks of spawn");
        for (BlockEntity entity : containers) {
            assertTrue(host.miniverse.m_8055_(entity.getBlockPos()).m_60713_(Blocks.f_50618_));
            assertFalse(((Container) entity).getItem(0).m_41619_(), "slot 0 is always filled at " + entity.getBlockPos());
        }
        // A guard must be a Mob at exactly y 47.0, at a block centre with both fractional parts
        // 0.5, and under 8 blocks from some container along both x and z.
        assertTrue(host.miniverse.getEntities().stream().anyMatch(mob -> mob instanceof Mob && mob.getY() == 47.0D
                && mob.getX() - Math.floor(mob.getX()) == 0.5D && mob.getZ() - Math.floor(mob.getZ()) == 0.5D
                && containers.stream().anyMatch(chest -> Math.abs(chest.getBlockPos().m_123341_() - mob.getX()) < 8
                        && Math.abs(chest.getBlockPos().m_123343_() - mob.getZ()) < 8)),
                "a sentinel at a block centre at y 47 beside a ruin's container");
    }
}
