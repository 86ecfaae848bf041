// The host's part, played through the stand-in host in stubs/ (not the host): it loads the mod as
// Forge does, opens the overworld and the miniverse, posts the events of one player's visit and
// prints what the mod's code made of them. It computes nothing of the mod's.
package example;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import atomcraft.AtomcraftItems;
import com.garlanix.atomcraftworldgen.AtomCraftWorldGenMod;
import com.garlanix.atomcraftworldgen.data.MiniverseChunkSavedData;
import com.garlanix.atomcraftworldgen.world.MiniverseDimensions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.ModLoader;

public final class MiniverseExample {

    private static final BlockPos SPAWN = new BlockPos(0, 64, 0);

    private MiniverseExample() {
    }

    /**
     * Options: --seed N, --save DIR, and any number of --chunk X,Z, --break X,Y,Z (as the survival
     * player) and --creative-break X,Y,Z; each list left out takes its default.
     */
    public static void main(String[] args) {
        long seed = 20261217L;
        Path save = Path.of("target", "miniverse-save");
        List<int[]> chunks = new ArrayList<>();
        List<BlockPos> breaks = new ArrayList<>();
        List<BlockPos> creativeBreaks = new ArrayList<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--seed" -> seed = Long.parseLong(args[i + 1]);
                case "--save" -> save = Path.of(args[i + 1]);
                case "--chunk" -> chunks.add(numbers(args[i + 1]));
                case "--break" -> breaks.add(position(args[i + 1]));
                case "--creative-break" -> creativeBreaks.add(position(args[i + 1]));
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        if (chunks.isEmpty()) {
            chunks.add(new int[] {0, 0});
            chunks.add(new int[] {36, 0});
        }
        if (breaks.isEmpty()) {
            breaks.addAll(List.of(position("8,70,0"), position("8,71,0"), position("2,64,8"), position("20,10,20"), position("0,40,20")));
        }
        if (creativeBreaks.isEmpty()) {
            creativeBreaks.add(position("-15,64,-7"));
        }

        EventBus bus = new EventBus();
        ModLoader.load(AtomCraftWorldGenMod.class, bus);
        AtomcraftItems.register();
        MinecraftServer server = new MinecraftServer(save, seed, SPAWN);
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        ServerLevel miniverse = server.getLevel(MiniverseDimensions.MINIVERSE);
        System.out.println("seed " + seed + ", save folder " + save + ", miniverse build height "
                + miniverse.m_141937_() + " to " + miniverse.m_151558_());

        ServerPlayer player = new ServerPlayer(overworld, false, new ItemStack(Items.f_42427_));
        player.setServerLevel(miniverse);
        player.setPos(SPAWN.m_123341_() + 0.5D, SPAWN.m_123342_(), SPAWN.m_123343_() + 0.5D);
        bus.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
        System.out.println("\n== Entered the miniverse: " + processedCount(miniverse) + " chunks marked processed");
        printLaboratory(miniverse);

        for (int[] chunk : chunks) {
            boolean before = MiniverseChunkSavedData.get(miniverse).isProcessed(chunk[0], chunk[1]);
            LevelChunk levelChunk = miniverse.m_6325_(chunk[0], chunk[1]);
            bus.post(new ChunkEvent.Load(miniverse, levelChunk));
            System.out.println("\n== Chunk " + levelChunk.m_7697_() + " loaded; processed before: " + before
                    + ", after: " + MiniverseChunkSavedData.get(miniverse).isProcessed(chunk[0], chunk[1]));
            printChunk(miniverse, levelChunk);
        }

        System.out.println("\n== Breaks");
        for (BlockPos pos : breaks) {
            breakBlock(bus, miniverse, pos, player);
        }
        Player creative = new ServerPlayer(miniverse, true, new ItemStack(Items.f_42427_));
        for (BlockPos pos : creativeBreaks) {
            breakBlock(bus, miniverse, pos, creative);
        }

        System.out.println("\n== Containers");
        for (LevelChunk chunk : miniverse.getChunks()) {
            for (BlockEntity entity : chunk.getBlockEntities()) {
                if (entity instanceof Container container) {
                    System.out.println(entity.getBlockPos() + " " + entity.getBlockState() + ": " + contents(container));
                }
            }
        }
        System.out.println("\n== Entities added");
        for (Entity entity : miniverse.getEntities()) {
            System.out.println(entity + " at " + entity.getX() + ", " + entity.getY() + ", " + entity.getZ());
        }

        server.saveAll();
        System.out.println("\n== Saved: " + processedCount(miniverse) + " chunks marked processed");
    }

    private static int[] numbers(String text) {
        String[] parts = text.split(",");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i].trim());
        }
        return numbers;
    }

    private static BlockPos position(String text) {
        int[] xyz = numbers(text);
        return new BlockPos(xyz[0], xyz[1], xyz[2]);
    }

    /** The count of keys that the mod's own saved data would write. */
    private static int processedCount(ServerLevel level) {
        return MiniverseChunkSavedData.get(level).m_7176_(new CompoundTag()).m_128467_("ProcessedChunks").length;
    }

    /** Top views of the floor and the two rows above it, one letter for each kind of block. */
    private static void printLaboratory(ServerLevel level) {
        Map<BlockState, Character> legend = new LinkedHashMap<>();
        for (int y = SPAWN.m_123342_() - 1; y <= SPAWN.m_123342_() + 1; y++) {
            System.out.println("y " + y + " (x " + (SPAWN.m_123341_() - 16) + " to " + (SPAWN.m_123341_() + 8)
                    + " left to right, z " + (SPAWN.m_123343_() - 7) + " to " + (SPAWN.m_123343_() + 11) + " top to bottom)");
            for (int z = SPAWN.m_123343_() - 7; z <= SPAWN.m_123343_() + 11; z++) {
                StringBuilder row = new StringBuilder();
                for (int x = SPAWN.m_123341_() - 16; x <= SPAWN.m_123341_() + 8; x++) {
                    BlockState state = level.m_8055_(new BlockPos(x, y, z));
                    row.append(state.m_60795_() ? '.' : legend.computeIfAbsent(state, key -> (char) ('A' + legend.size())));
                }
                System.out.println("  " + row);
            }
        }
        System.out.println("'.' is air; " + legend);
    }

    private static void printChunk(ServerLevel level, LevelChunk chunk) {
        Map<String, Integer> counts = new TreeMap<>();
        for (int y = level.m_141937_(); y < level.m_151558_(); y++) {
            for (int x = chunk.m_7697_().m_45604_(); x < chunk.m_7697_().m_45604_() + 16; x++) {
                for (int z = chunk.m_7697_().m_45605_(); z < chunk.m_7697_().m_45605_() + 16; z++) {
                    counts.merge(chunk.m_8055_(new BlockPos(x, y, z)).m_60734_().toString(), 1, Integer::sum);
                }
            }
        }
        System.out.println("blocks: " + counts);
        int x = chunk.m_7697_().m_45604_() + 8;
        int z = chunk.m_7697_().m_45605_() + 8;
        for (int y : new int[] {64, 40, 16}) {
            Holder<Biome> biome = chunk.getNoiseBiome(new BlockPos(x, y, z));
            System.out.println("biome at " + x + ", " + y + ", " + z + ": "
                    + (biome instanceof Holder.Reference<Biome> reference ? reference.key().location() : "none"));
        }
    }

    /** Posts the break; as Forge does, a break that no handler cancelled then removes the block. */
    private static void breakBlock(EventBus bus, ServerLevel level, BlockPos pos, Player breaker) {
        BlockState before = level.m_8055_(pos);
        int entities = level.getEntities().size();
        boolean cancelled = bus.post(new BlockEvent.BreakEvent(level, pos, before, breaker));
        if (!cancelled) {
            // Here an uncancelled break only sets Blocks.f_50016_'s state. In the game, after a
            // BreakEvent that no handler cancelled, the block's usual drops and the held tool's
            // usual wear for a survival player also follow, and neither happens in this example.
            level.m_46597_(pos, Blocks.f_50016_.m_49966_());
        }
        List<String> drops = new ArrayList<>();
        for (Entity drop : level.getEntities().subList(entities, level.getEntities().size())) {
            drops.add(drop + " at " + drop.getX() + ", " + drop.getY() + ", " + drop.getZ());
        }
        ItemStack tool = breaker.m_21205_();
        System.out.println((breaker.m_7500_() ? "creative" : "survival") + " break at " + pos + ": " + before + " -> "
                + level.m_8055_(pos) + ", cancelled " + cancelled + ", drops " + drops + ", tool " + tool.getCount()
                + " " + tool.getItem() + " damage " + tool.m_41773_() + " of " + tool.m_41776_());
    }

    private static String contents(Container container) {
        List<String> slots = new ArrayList<>();
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            if (!container.getItem(slot).m_41619_()) {
                slots.add(slot + ": " + container.getItem(slot));
            }
        }
        return String.join(", ", slots);
    }
}
