// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A registry entry together with its key. */
public interface Holder<T> {

    T value();

    final class Reference<T> implements Holder<T> {

        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }
    }
}
