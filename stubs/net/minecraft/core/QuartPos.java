// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.core;

/** Biome cells are 4 blocks wide on every axis. */
public final class QuartPos {

    private QuartPos() {
    }

    public static int m_175402_(int quart) {
        return quart << 2;
    }
}
