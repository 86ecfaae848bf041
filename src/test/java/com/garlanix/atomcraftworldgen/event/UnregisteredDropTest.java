/*
 * Covers a break whose drop ids resolve to no item. With the atomcraft items never registered,
 * breaking Blocks.f_50069_ in the miniverse must still be cancelled, clear the block and wear the
 * tool, but add no entity.
 */
package com.garlanix.atomcraftworldgen.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.garlanix.atomcraftworldgen.TestHost;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.level.BlockEvent;

/** Runs in a JVM of its own (see pom.xml), where the atomcraft items were never registered. */
class UnregisteredDropTest {

    @Test
    void anUnregisteredDropIdDropsNothingButTheBreakIsStillHandled(@TempDir Path folder) {
        TestHost host = new TestHost(folder);
        BlockPos pos = new BlockPos(0, 70, 0);
        host.miniverse.m_46597_(pos, Blocks.f_50069_.m_49966_());
        Player player = new Player(host.miniverse, false, new ItemStack(Items.f_42427_));

        assertTrue(host.bus.post(new BlockEvent.BreakEvent(host.miniverse, pos, Blocks.f_50069_.m_49966_(), player)));

        // The whole entity list is checked rather than only new entries, so any spawned drop fails
        // it.
        assertTrue(host.miniverse.getEntities().isEmpty());
        assertTrue(host.miniverse.m_8055_(pos).m_60795_());
        // Damage 8 matches the registered case, so the wear does not wait on the drop.
        assertEquals(8, player.m_21205_().m_41773_());
    }
}
