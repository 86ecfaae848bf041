// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {

    /** The entry registered under that id, or null when there is none. */
    V getValue(ResourceLocation id);

    /** The id of that entry, or null when it is not registered. */
    ResourceLocation getKey(V value);

    void register(ResourceLocation id, V value);
}
