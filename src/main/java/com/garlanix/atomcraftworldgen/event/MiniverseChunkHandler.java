/*
 * Hooks two Forge events so that terrain work runs only in the MINIVERSE dimension. When a server
 * player changes dimension and m_284548_ is the MINIVERSE level, prepareSpawnArea runs on that
 * level. When a chunk loads on a server level that is MINIVERSE, populateChunk gets the level and
 * the chunk's two coordinates. Each check returns early, so other levels, client-side objects and
 * chunks that are not a LevelChunk are ignored.
 */
package com.garlanix.atomcraftworldgen.event;

import com.garlanix.atomcraftworldgen.AtomCraftWorldGenMod;
import com.garlanix.atomcraftworldgen.world.MiniverseDimensions;
import com.garlanix.atomcraftworldgen.world.MiniverseTerrainGenerator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = AtomCraftWorldGenMod.MOD_ID)
public class MiniverseChunkHandler {

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {

        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (!player.m_284548_().m_46472_().equals(MiniverseDimensions.MINIVERSE)) {
            return;
        }

        MiniverseTerrainGenerator.prepareSpawnArea(player.m_284548_());
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {

        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        if (!level.m_46472_().equals(MiniverseDimensions.MINIVERSE)) {
            return;
        }

        if (!(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }

        // No deduplication happens here, so populateChunk is called on every load of the same
        // chunk and must handle repeats itself.
        MiniverseTerrainGenerator.populateChunk(
                level,
                chunk.m_7697_().f_45578_,
                chunk.m_7697_().f_45579_
        );
    }

}
