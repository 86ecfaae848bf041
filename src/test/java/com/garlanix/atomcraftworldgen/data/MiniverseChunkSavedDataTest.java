/*
 * Checks that the per-level record of processed chunks survives saveAll and a second host opened
 * on the same folder, and that its keys keep a chunk's x and z apart.
 */
package com.garlanix.atomcraftworldgen.data;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.garlanix.atomcraftworldgen.TestHost;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;

class MiniverseChunkSavedDataTest {

    @TempDir
    Path folder;

    @Test
    void aProcessedChunkStaysProcessedAfterASaveAndARestart() {
        TestHost first = new TestHost(folder);
        first.loadChunk(first.miniverse, 2, -3);
        first.server.saveAll();

        TestHost restarted = new TestHost(folder);
        // This load finds (2, -3) already processed, and the loop below demands that nothing be
        // written at column (40, -40), inside that chunk's x 32 to 47 and z -48 to -33.
        restarted.loadChunk(restarted.miniverse, 2, -3);

        assertTrue(MiniverseChunkSavedData.get(restarted.miniverse).isProcessed(2, -3));
        for (int y = -64; y < 128; y++) {
            assertTrue(restarted.miniverse.m_8055_(new BlockPos(40, y, -40)).m_60795_(), "nothing written at y " + y);
        }
    }

    @Test
    void mirroredChunksStayApartAndAnEmptyFolderHoldsNothing() {
        TestHost first = new TestHost(folder);
        MiniverseChunkSavedData data = MiniverseChunkSavedData.get(first.miniverse);
        assertFalse(data.isProcessed(1, -1));
        assertFalse(data.isProcessed(0, 0));

        data.setProcessed(1, -1);
        first.server.saveAll();
        MiniverseChunkSavedData reloaded = MiniverseChunkSavedData.get(new TestHost(folder).miniverse);

        assertTrue(reloaded.isProcessed(1, -1));
        // (-1, 1) swaps the numbers of (1, -1), and (-1, -1) flips only x's sign, so a key that
        // lost order or sign would report one of them as processed.
        assertFalse(reloaded.isProcessed(-1, 1));
        assertFalse(reloaded.isProcessed(-1, -1));
    }
}
