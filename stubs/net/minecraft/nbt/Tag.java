// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A value in the binary tag format: a type id, then its payload. */
public interface Tag {

    byte getId();

    void write(DataOutput out) throws IOException;
}
