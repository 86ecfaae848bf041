// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.server.level;

import net.minecraft.world.level.levelgen.RandomState;

public final class ServerChunkCache {

    private final RandomState randomState = new RandomState();

    public RandomState m_214994_() {
        return randomState;
    }
}
