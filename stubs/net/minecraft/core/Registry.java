// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry whose entries are read on first lookup by a loader; a null from the loader means no such entry. */
public class Registry<T> {

    private final ResourceKey<? extends Registry<T>> key;
    private final Function<ResourceLocation, T> loader;
    private final Map<ResourceLocation, Holder.Reference<T>> holders = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, Function<ResourceLocation, T> loader) {
        this.key = key;
        this.loader = loader;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> entryKey) {
        Holder.Reference<T> holder = holders.get(entryKey.location());
        if (holder == null) {
            T value = loader.apply(entryKey.location());
            if (value == null) {
                return Optional.empty();
            }
            holder = new Holder.Reference<>(entryKey, value);
            holders.put(entryKey.location(), holder);
        }
        return Optional.of(holder);
    }
}
