/*
 * Checks what the resource handler does with break events in the miniverse. Blocks.f_50069_ and
 * f_50652_ breaks are cancelled and cleared by the handler, with dust and tool wear for a survival
 * breaker. Other block groups drop their items and let the break go ahead, and in the overworld
 * nothing happens. Drops are found by comparing the level's entity list before and after each
 * post.
 */
package com.garlanix.atomcraftworldgen.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import atomcraft.AtomcraftItems;
import com.garlanix.atomcraftworldgen.TestHost;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.registries.ForgeRegistries;

class MiniverseResourceHandlerTest {

    /**
     * Every break happens at (3, 64, -2), whose block centre (3.5, 64.5, -1.5) is where assertDrop
     * expects each drop.
     */
    private static final BlockPos POS = new BlockPos(3, 64, -2);

    @TempDir
    Path folder;
    private TestHost host;

    @BeforeEach
    void setUp() {
        // Registering the atomcraft items before each host lets assertDrop resolve its ids in
        // ForgeRegistries.ITEMS.
        AtomcraftItems.register();
        host = new TestHost(folder);
    }

    /** Places the block, breaks it as the player does (a break that nothing cancelled removes the block) and returns the drops. */
    private List<Entity> breakBlock(ServerLevel level, Block block, Player player, boolean expectCancelled) {
        level.m_46597_(POS, block.m_49966_());
        int before = level.getEntities().size();
        boolean cancelled = host.bus.post(new BlockEvent.BreakEvent(level, POS, block.m_49966_(), player));
        assertEquals(expectCancelled, cancelled);
        // Only an uncancelled break is followed by the removal the game itself would do; a
        // cancelled one leaves the block to the handler.
        if (!cancelled) {
            level.m_46597_(POS, Blocks.f_50016_.m_49966_());
        }
        // Entities already present are skipped by count and the rest are returned, which assumes
        // the post appends new ones at the end of getEntities().
        return level.getEntities().subList(before, level.getEntities().size());
    }

    private static void assertDrop(Entity drop, String item, int count) {
        ItemStack stack = ((ItemEntity) drop).getItem();
        assertEquals(ForgeRegistries.ITEMS.getValue(new ResourceLocation(item)), stack.getItem());
        assertEquals(count, stack.getCount());
        assertEquals(List.of(3.5D, 64.5D, -1.5D), List.of(drop.getX(), drop.getY(), drop.getZ()));
    }

    @Test
    void breakingStoneClearsItDropsDustAndWearsTheTool() {
        ServerPlayer player = new ServerPlayer(host.miniverse, false, new ItemStack(Items.f_42427_));

        List<Entity> drops = breakBlock(host.miniverse, Blocks.f_50069_, player, true);

        assertTrue(host.miniverse.m_8055_(POS).m_60795_());
        assertEquals(1, drops.size());
        assertDrop(drops.get(0), "atomcraft:atomic_dust", 1);
        // A fresh Items.f_42427_ at damage 0 ends at 8, since 250 / 32 = 7.8125 rounds up;
        // f_36095_ must report exactly one broadcast.
        assertEquals(8, player.m_21205_().m_41773_(), "250 / 32 rounded up");
        assertEquals(1, player.f_36095_.getBroadcasts());

        Player creative = new Player(host.miniverse, true, new ItemStack(Items.f_42427_));
        // The creative break of Blocks.f_50652_ is still cancelled and cleared, yet adds no entity
        // and no damage.
        assertTrue(breakBlock(host.miniverse, Blocks.f_50652_, creative, true).isEmpty());
        assertTrue(host.miniverse.m_8055_(POS).m_60795_());
        assertEquals(0, creative.m_21205_().m_41773_());
    }

    @Test
    void theOtherBlockGroupsDropTheirItemsAndKeepTheBreak() {
        Player player = new Player(host.miniverse, false, new ItemStack(Items.f_42427_));

        List<Entity> mineral = breakBlock(host.miniverse, Blocks.f_152496_, player, false);
        assertDrop(mineral.get(0), "atomcraft:mineral_fragments", 2);
        // The first entity is two mineral fragments, and a second one may follow it.
        assertTrue(mineral.size() == 1 || mineral.size() == 2);
        assertDrop(breakBlock(host.miniverse, Blocks.f_50440_, player, false).get(0), "atomcraft:organic_particles", 1);
        assertDrop(breakBlock(host.miniverse, Blocks.f_152468_, player, false).get(0), "atomcraft:iron_fragments", 2);
        ItemStack residue = ((ItemEntity) breakBlock(host.miniverse, Blocks.f_50080_, player, false).get(0)).getItem();
        assertEquals(ForgeRegistries.ITEMS.getValue(new ResourceLocation("atomcraft:phase_residue")), residue.getItem());
        assertTrue(residue.getCount() == 1 || residue.getCount() == 2);
        // A break of Blocks.f_50016_ is not cancelled and drops nothing.
        assertTrue(breakBlock(host.miniverse, Blocks.f_50016_, player, false).isEmpty());
        assertEquals(0, player.m_21205_().m_41773_(), "only stone wears the tool");
    }

    @Test
    void anotherDimensionIsLeftAlone() {
        Player player = new Player(host.overworld, false, new ItemStack(Items.f_42427_));

        // The same break in the overworld is not cancelled and drops nothing.
        assertTrue(breakBlock(host.overworld, Blocks.f_50069_, player, false).isEmpty());
        assertEquals(0, player.m_21205_().m_41773_());
    }

    @Test
    void wearShrinksTheToolAtMaxDamageAndIsOneForOtherToolsAndNoneWithoutAPlayer() {
        ItemStack worn = new ItemStack(Items.f_42427_);
        worn.m_41721_(242);
        breakBlock(host.miniverse, Blocks.f_50069_, new Player(host.miniverse, false, worn), true);
        // At 242 plus 8 the stack reaches 250 and its count drops to 0, while its damage value
        // stays 242 instead of becoming 250.
        assertEquals(0, worn.getCount(), "242 + 8 reaches 250");
        assertEquals(242, worn.m_41773_());

        ItemStack other = new ItemStack(new Item(100));
        breakBlock(host.miniverse, Blocks.f_50069_, new Player(host.miniverse, false, other), true);
        // An item other than Items.f_42427_ takes exactly 1 damage from the same break.
        assertEquals(1, other.m_41773_());

        // With a null breaker the break is still cancelled and dust still drops.
        List<Entity> drops = breakBlock(host.miniverse, Blocks.f_50069_, null, true);
        assertDrop(drops.get(0), "atomcraft:atomic_dust", 1);
    }
}
