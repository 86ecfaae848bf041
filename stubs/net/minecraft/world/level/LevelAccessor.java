// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.level;

/** What events hand on as the level they happen in. */
public interface LevelAccessor {
}
