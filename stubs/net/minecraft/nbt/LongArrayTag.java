// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class LongArrayTag implements Tag {

    static final byte ID = 12;

    private final long[] data;

    public LongArrayTag(long[] data) {
        this.data = data;
    }

    public long[] getAsLongArray() {
        return data;
    }

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long value : data) {
            out.writeLong(value);
        }
    }

    static LongArrayTag read(DataInput in) throws IOException {
        long[] data = new long[in.readInt()];
        for (int i = 0; i < data.length; i++) {
            data[i] = in.readLong();
        }
        return new LongArrayTag(data);
    }
}
