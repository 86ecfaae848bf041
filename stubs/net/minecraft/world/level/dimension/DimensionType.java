// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.level.dimension;

/** The type of a dimension; the stand-in reads its heights straight from its file (see MinecraftServer). */
public final class DimensionType {

    private DimensionType() {
    }
}
