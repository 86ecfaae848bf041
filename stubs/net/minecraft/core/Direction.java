// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.core;

/** Horizontal steps along x: WEST is x - 1 and EAST is x + 1. */
public enum Direction {
    WEST(-1),
    EAST(1);

    final int stepX;

    Direction(int stepX) {
        this.stepX = stepX;
    }
}
