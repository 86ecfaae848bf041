// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.level.biome;

/** A biome read from its file; the mod only hands biomes on, so the stand-in keeps none of their fields. */
public final class Biome {
}
