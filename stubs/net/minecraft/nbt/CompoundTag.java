// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Named tags; a file holds one compound as a gzipped, unnamed root. */
public final class CompoundTag implements Tag {

    private static final byte ID = 10;

    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** The long array under that key, or an empty one when the key holds none. */
    public long[] m_128467_(String key) {
        return tags.get(key) instanceof LongArrayTag array ? array.getAsLongArray() : new long[0];
    }

    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    @Override
    public byte getId() {
        return ID;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(0);
    }

    private static CompoundTag readPayload(DataInput in) throws IOException {
        CompoundTag compound = new CompoundTag();
        for (byte id = in.readByte(); id != 0; id = in.readByte()) {
            String key = in.readUTF();
            // Only compound and long-array payloads can be read back in this stub, and any other
            // type id throws an IOException, unlike Minecraft's CompoundTag, which reads every tag
            // type.
            compound.tags.put(key, switch (id) {
                case ID -> readPayload(in);
                case LongArrayTag.ID -> LongArrayTag.read(in);
                default -> throw new IOException("Unknown tag type " + id);
            });
        }
        return compound;
    }

    public void write(Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) {
            out.writeByte(ID);
            out.writeUTF("");
            write(out);
        }
    }

    public static CompoundTag read(Path file) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            if (in.readByte() != ID) {
                throw new IOException("Not a compound tag: " + file);
            }
            in.readUTF();
            return readPayload(in);
        }
    }
}
