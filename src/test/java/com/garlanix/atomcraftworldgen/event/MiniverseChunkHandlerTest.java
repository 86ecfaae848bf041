/*
 * Drives the chunk handler through its two events and reads the results back through
 * MiniverseChunkSavedData and block checks. A dimension change prepares a square of chunks and a
 * room around spawn, and a chunk load builds one chunk once. The wrong level, a plain Player, or a
 * chunk past the distance bound must leave everything unchanged.
 */
package com.garlanix.atomcraftworldgen.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.garlanix.atomcraftworldgen.TestHost;
import com.garlanix.atomcraftworldgen.data.MiniverseChunkSavedData;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.player.PlayerEvent;

class MiniverseChunkHandlerTest {

    @TempDir
    Path folder;

    /**
     * The event carries only the player, so callers set the player's level before posting.
     */
    private static void enter(TestHost host, Player player) {
        host.bus.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    @Test
    void enteringTheMiniversePreparesTheSpawnArea() {
        TestHost host = new TestHost(folder);
        ServerPlayer player = new ServerPlayer(host.overworld, false, ItemStack.EMPTY);
        // Built in the overworld and moved here, so at the post the player's level is the
        // miniverse, not the one it was built with.
        player.setServerLevel(host.miniverse);

        enter(host, player);

        MiniverseChunkSavedData data = MiniverseChunkSavedData.get(host.miniverse);
        for (int chunkX = -7; chunkX <= 7; chunkX++) {
            for (int chunkZ = -7; chunkZ <= 7; chunkZ++) {
                // Expected: chunks -6 to 6 on both axes, 13 by 13 = 169 of them, are processed and
                // the ring at 7 is not; for example (6, -6) is true and (7, 0) false.
                assertEquals(Math.abs(chunkX) <= 6 && Math.abs(chunkZ) <= 6, data.isProcessed(chunkX, chunkZ), chunkX + ", " + chunkZ);
            }
        }
        // Around spawn (0, 64, 0), y 63 must fail m_60795_ over x -5 to 5 by z -4 to 4, and the
        // five layers y 64 to 68 above it must pass.
        for (int x = -5; x <= 5; x++) {
            for (int z = -4; z <= 4; z++) {
                assertFalse(host.miniverse.m_8055_(new BlockPos(x, 63, z)).m_60795_(), "floor at " + x + ", " + z);
                for (int y = 64; y <= 68; y++) {
                    assertTrue(host.miniverse.m_8055_(new BlockPos(x, y, z)).m_60795_(), "interior at " + x + ", " + y + ", " + z);
                }
            }
        }
    }

    @Test
    void anotherDimensionOrAPlayerThatIsNotAServerPlayerPreparesNothing() {
        TestHost host = new TestHost(folder);

        enter(host, new ServerPlayer(host.overworld, false, ItemStack.EMPTY));
        enter(host, new Player(host.miniverse, false, ItemStack.EMPTY));

        assertFalse(MiniverseChunkSavedData.get(host.miniverse).isProcessed(0, 0));
        assertTrue(host.miniverse.m_8055_(new BlockPos(0, 63, 0)).m_60795_());
    }

    @Test
    void aChunkLoadPopulatesTheChunkOnce() {
        TestHost host = new TestHost(folder);
        ServerLevel level = host.miniverse;

        // Chunk (3, -2) spans x 48 to 63 and z -32 to -17, so column (50, -20) lies inside it.
        host.loadChunk(level, 3, -2);

        assertTrue(MiniverseChunkSavedData.get(level).isProcessed(3, -2));
        // Bottom layers -64 and -63 and top layers 125 to 127 must be Blocks.f_50752_, with y 128
        // just above them left alone.
        for (int y : new int[] {-64, -63, 125, 126, 127}) {
            assertTrue(level.m_8055_(new BlockPos(50, y, -20)).m_60713_(Blocks.f_50752_), "bedrock at y " + y);
        }
        assertTrue(level.m_8055_(new BlockPos(50, 128, -20)).m_60795_());
        // The change comes after the first load, so only a second build could undo it.
        BlockPos changed = new BlockPos(50, 70, -20);
        level.m_46597_(changed, Blocks.f_50080_.m_49966_());

        host.loadChunk(level, 3, -2);

        assertTrue(level.m_8055_(changed).m_60713_(Blocks.f_50080_), "a processed chunk is not built again");
    }

    @Test
    void chunksBesideTheLaboratoryBoxBuildTheirPartOfTheRoomAndCorridor() {
        // Spawn (22, 64, 8): the box is x 16 to 28, z 3 to 13, all in chunk (1, 0). The experiment
        // room's interior x 9 to 15 lies in chunk (0, 0), the corridor's row z 16 in chunk (1, 1).
        TestHost host = new TestHost(folder, new BlockPos(22, 64, 8));
        for (int chunkX = 0; chunkX <= 1; chunkX++) {
            for (int chunkZ = 0; chunkZ <= 1; chunkZ++) {
                host.loadChunk(host.miniverse, chunkX, chunkZ);
            }
        }

        for (int y = 64; y <= 72; y++) {
            assertTrue(host.miniverse.m_8055_(new BlockPos(12, y, 8)).m_60795_(), "room interior at y " + y);
        }
        assertTrue(host.miniverse.m_8055_(new BlockPos(12, 63, 8)).m_60713_(Blocks.f_50493_), "the room's pedestal");
        // The corridor floor is checked five blocks wide, x 20 to 24, centred on spawn x 22, with
        // y 64 and 65 above its centre.
        for (int x = 20; x <= 24; x++) {
            assertTrue(host.miniverse.m_8055_(new BlockPos(x, 63, 16)).m_60713_(Blocks.f_50470_), "corridor floor at x " + x);
        }
        assertTrue(host.miniverse.m_8055_(new BlockPos(22, 64, 16)).m_60795_() && host.miniverse.m_8055_(new BlockPos(22, 65, 16)).m_60795_());
    }

    @Test
    void aChunkPastTheBoundOrInAnotherDimensionStaysUntouched() {
        TestHost host = new TestHost(folder);

        // Chunk 62 spans x 992 to 1007 with centre 1000, and chunk 63 spans 1008 to 1023 with
        // centre 1016, so the bound admits 1000 and stops below 1016.
        host.loadChunk(host.miniverse, 62, 0);
        host.loadChunk(host.miniverse, 63, 0);
        host.loadChunk(host.overworld, 0, 0);

        assertTrue(MiniverseChunkSavedData.get(host.miniverse).isProcessed(62, 0), "the chunk whose centre is 1000 blocks out is admitted");
        assertFalse(MiniverseChunkSavedData.get(host.miniverse).isProcessed(63, 0));
        // (1010, -64, 0) falls in chunk 63, so its bottom layer was not written.
        assertTrue(host.miniverse.m_8055_(new BlockPos(1010, -64, 0)).m_60795_());
        assertFalse(MiniverseChunkSavedData.get(host.overworld).isProcessed(0, 0));
        assertTrue(host.overworld.m_8055_(new BlockPos(0, -64, 0)).m_60795_());
    }
}
