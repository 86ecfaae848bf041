// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {

    public static final IForgeRegistry<Block> BLOCKS = new Entries<>();
    public static final IForgeRegistry<Item> ITEMS = new Entries<>();
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new Entries<>();

    private ForgeRegistries() {
    }

    /** Registers each public static constant of that type in the holder class as minecraft:&lt;field name&gt;. */
    public static <V> void registerConstants(IForgeRegistry<V> registry, Class<?> holder, Class<V> type) {
        // Forge has no such method; this stub fills registries from public static fields of
        // exactly that type.
        for (Field field : holder.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                try {
                    registry.register(new ResourceLocation("minecraft", field.getName()), type.cast(field.get(null)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static final class Entries<V> implements IForgeRegistry<V> {

        private final Map<ResourceLocation, V> byId = new HashMap<>();
        private final Map<V, ResourceLocation> idOf = new IdentityHashMap<>();

        @Override
        public V getValue(ResourceLocation id) {
            return byId.get(id);
        }

        @Override
        public ResourceLocation getKey(V value) {
            return idOf.get(value);
        }

        @Override
        public void register(ResourceLocation id, V value) {
            // Unlike Forge, this stub never freezes registration and silently overwrites duplicate
            // ids.
            byId.put(id, value);
            idOf.put(value, id);
        }
    }
}
