// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

/** A named block-state property; its first possible value is the default. */
public abstract class Property<T extends Comparable<T>> {

    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract List<T> getPossibleValues();

    /** Parses a value from text, or empty when the text names no value of this property. */
    public abstract Optional<T> m_6215_(String value);

    @Override
    public String toString() {
        return name;
    }
}
