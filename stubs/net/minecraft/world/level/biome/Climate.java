// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.level.biome;

public final class Climate {

    private Climate() {
    }

    /** The climate noise that a resolver may consult; the mod's resolver does not, so it holds none. */
    public static final class Sampler {
    }
}
