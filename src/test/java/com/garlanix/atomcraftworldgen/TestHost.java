/*
 * Builds a fixture in a fixed order: the mod class is loaded onto this instance's own EventBus,
 * then a MinecraftServer is opened on the folder, and both levels are taken from it. loadChunk
 * posts a ChunkEvent.Load on that same bus, built from level.m_6325_ at the given chunk
 * coordinates, so whatever handlers the mod put there receive it.
 */
package com.garlanix.atomcraftworldgen;

import java.nio.file.Path;

import com.garlanix.atomcraftworldgen.world.MiniverseDimensions;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.ModLoader;

/** The host's part for the tests: the mod loaded on a fresh bus, and a server on a save folder. */
public final class TestHost {

    public static final BlockPos SPAWN = new BlockPos(0, 64, 0);

    public final EventBus bus = new EventBus();
    public final MinecraftServer server;
    public final ServerLevel overworld;
    public final ServerLevel miniverse;

    public TestHost(Path folder) {
        this(folder, SPAWN);
    }

    public TestHost(Path folder, BlockPos spawn) {
        ModLoader.load(AtomCraftWorldGenMod.class, bus);
        // Every instance uses the same seed, 424242, whichever spawn it is given.
        server = new MinecraftServer(folder, 424242L, spawn);
        overworld = server.getLevel(Level.OVERWORLD);
        miniverse = server.getLevel(MiniverseDimensions.MINIVERSE);
    }

    public void loadChunk(ServerLevel level, int chunkX, int chunkZ) {
        bus.post(new ChunkEvent.Load(level, level.m_6325_(chunkX, chunkZ)));
    }
}
