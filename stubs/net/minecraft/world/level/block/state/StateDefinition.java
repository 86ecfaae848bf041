// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

/** The properties that one block's states carry, by name. */
public final class StateDefinition {

    private final Map<String, Property<?>> properties = new LinkedHashMap<>();

    public StateDefinition(Property<?>... properties) {
        for (Property<?> property : properties) {
            this.properties.put(property.getName(), property);
        }
    }

    /** The property of that name, or null when the block has none. */
    public Property<?> m_61081_(String name) {
        return properties.get(name);
    }
}
