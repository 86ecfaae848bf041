// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

@FunctionalInterface
public interface BiomeResolver {

    /** The biome of one 4 x 4 x 4 cell, given in cell coordinates. */
    Holder<Biome> getNoiseBiome(int x, int y, int z, Climate.Sampler sampler);
}
