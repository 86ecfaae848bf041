/*
 * Checks, with one post of each kind, that loading the mod class onto a fresh bus wires up both
 * event paths. A chunk-load post must change blocks in the miniverse, and a break post must return
 * true from bus.post and leave the position no longer holding Blocks.f_50069_.
 */
package com.garlanix.atomcraftworldgen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.level.BlockEvent;

class ModLoadingTest {

    @Test
    void loadingRegistersBothHandlers(@TempDir Path folder) {
        TestHost host = new TestHost(folder);

        // Chunk (2, 2) starts at block x and z 32, so (32, -64, 32) is its corner column at the
        // bottom layer.
        host.loadChunk(host.miniverse, 2, 2);
        assertTrue(host.miniverse.m_8055_(new BlockPos(32, -64, 32)).m_60713_(Blocks.f_50752_), "chunk handler populated the chunk");

        BlockPos pos = new BlockPos(32, 200, 32);
        host.miniverse.m_46597_(pos, Blocks.f_50069_.m_49966_());
        Player player = new Player(host.miniverse, false, new ItemStack(Items.f_42427_));
        assertTrue(host.bus.post(new BlockEvent.BreakEvent(host.miniverse, pos, Blocks.f_50069_.m_49966_(), player)), "resource handler cancelled the break");
        assertFalse(host.miniverse.m_8055_(pos).m_60713_(Blocks.f_50069_));
    }
}
