/*
 * Builds a bounded world around the level spawn one chunk at a time. populateChunk fills each
 * column from the level's minimum height up to the lower of its build limit and 128, asking
 * selectState for every block. It then paints ring biomes, hands an ore pass to
 * MiniverseOreGenerator, adds distance-gated ruins, caches, vaults and surface sites, and writes
 * the spawn laboratory last. A per-level saved record marks finished chunks so none is generated
 * twice. Random choices come from RandomSource instances seeded from the world seed mixed with
 * chunk, column or cell coordinates and a per-feature salt, so they repeat for the same seed and
 * position. Horizontal distance from getSpawnCenter drives rock mix, ore tiers, biome rings,
 * structure odds and loot amounts.
 */
package com.garlanix.atomcraftworldgen.world;

import com.garlanix.atomcraftworldgen.data.MiniverseChunkSavedData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.registries.ForgeRegistries;

public final class MiniverseTerrainGenerator {
    /**
     * Each of these five blocks is looked up once, when the class initializes, under the atomcraft
     * namespace. If the registry has no entry at that moment, the fallback block is kept for the
     * life of the class, so generation still runs without atomcraft blocks.
     */
    private static final Block LAB_PANEL = registeredBlock("lab_panel", Blocks.f_50387_);
    /**
     * Its fallback is LAB_PANEL, so it must stay declared after LAB_PANEL: static fields
     * initialize in source order, and an earlier position would pass null as the fallback. When
     * the fallback is used, configuredDoorState still works because properties the block lacks are
     * skipped.
     */
    private static final Block LAB_SLIDING_DOOR = registeredBlock("lab_sliding_door", LAB_PANEL);
    private static final Block PHASE_CRYSTAL_ORE = registeredBlock("phase_crystal_ore", Blocks.f_152490_);
    private static final Block RESONANT_ORE = registeredBlock("resonant_ore", Blocks.f_50264_);
    private static final Block LAB_LAMP = registeredBlock("lab_lamp", Blocks.f_50386_);
    /**
     * Y of the lab's interior floor level. getSpawnCenter replaces the spawn's own y with this
     * value, so the lab, the entry and the experiment room sit at the same height for any spawn.
     */
    public static final int SPAWN_Y = 64;
    /**
     * Half-size of the generated square on each axis. shouldPopulateChunk tests chunk centres
     * against it, and selectState turns the outer EDGE_BEDROCK_THICKNESS blocks into f_50752_.
     * MAX_GENERATION_EXTENT_BLOCKS - 245 = 755 is the outer distance limit for most structures and
     * the loot-distance cap.
     */
    public static final int MAX_GENERATION_EXTENT_BLOCKS = 1000;
    /**
     * Columns closer than this to spawn get no upper-band caves, no cave-shell seams and no grove
     * chunks, so the rock around the lab stays solid.
     */
    private static final int SPAWN_SAFE_RADIUS_BLOCKS = 128;
    private static final int LAB_OUTER_ORE_START_RADIUS = 4;
    private static final int STARTER_ORE_RADIUS_BLOCKS = 4;
    /**
     * Distance rings in blocks from spawn. EARLY sets the first rock-mix band in baseMaterial. MID
     * (320) and DEEP (560) also split the biome rings and gate many structure, ore and loot
     * choices.
     */
    private static final int EARLY_ORE_RADIUS_BLOCKS = 160;
    private static final int MID_ORE_RADIUS_BLOCKS = 320;
    private static final int DEEP_ORE_RADIUS_BLOCKS = 560;
    private static final int EXTREME_ORE_RADIUS_BLOCKS = 760;
    /**
     * Distance bounds for oreHeatTier. Up to 25 blocks is tier 1, the ends at 50, 75 and 100 close
     * tiers 2 to 4, and anything farther is tier 5.
     */
    private static final int HEAT_TIER_1_END = 25;
    private static final int HEAT_TIER_2_END = 50;
    private static final int HEAT_TIER_3_END = 75;
    private static final int HEAT_TIER_4_END = 100;
    /**
     * Laboratory box measured from the spawn centre. The shell is at |dx| = 6 and |dz| = 5, so the
     * interior rows are |dx| ≤ 5 and |dz| ≤ 4. The interior runs five blocks up from SPAWN_Y, with
     * the floor one block below.
     */
    private static final int LAB_HALF_WIDTH = 6;
    private static final int LAB_HALF_LENGTH = 5;
    private static final int LAB_INTERIOR_HEIGHT = 5;
    /**
     * The experiment room extends 8 blocks on the -x side of the lab, from spawn x - 14 to spawn x
     * - 6, and shares the lab's wall at x - 6. It covers z ±5 and rises from the lab floor to a
     * ceiling 9 above SPAWN_Y.
     */
    private static final int EXPERIMENT_ROOM_DEPTH = 8;
    private static final int EXPERIMENT_ROOM_HALF_LENGTH = 5;
    private static final int EXPERIMENT_ROOM_INTERIOR_HEIGHT = 9;
    /**
     * Entry depth (1) and open breach corridor depth (2) in front of the lab's +z wall. With
     * LAB_HALF_LENGTH they put the entry at spawn z + 6, the corridor at z + 7 and z + 8, and the
     * rock face at z + 9.
     */
    private static final int LAB_ENTRY_DEPTH = 1;
    private static final int LAB_BREACH_DEPTH = 2;
    private static final float CAVE_RUIN_CHANCE = 0.075F;
    private static final float ABANDONED_LAB_CHANCE = 0.48F;
    /**
     * The 150-block inner ring. It bounds the meadow biome and the deep corridor band, gates
     * buried caches and deep strata, and gates the iron_dust loot slots.
     */
    private static final int NEAR_SITE_RADIUS_END = 150;
    /**
     * Chances for the two rare-ore face blocks beside the entrance; rareEntranceOre turns each
     * into a 16-bit threshold.
     */
    private static final float LAB_FACE_COAL_CHANCE = 0.055F;
    private static final float LAB_FACE_IRON_CHANCE = 0.075F;
    /**
     * Starter pocket size: x ±1, two blocks deep in z and three high, starting on the entry row.
     */
    private static final int STARTER_DIRT_HALF_WIDTH = 1;
    private static final int STARTER_DIRT_HEIGHT = 3;
    private static final int STARTER_DIRT_DEPTH = 2;
    /**
     * Bottom layers are y ≤ minY + 1, which is two layers of f_50752_. Top layers are y ≥ maxY -
     * 3; because the fill loop stops below maxY, that is three layers, for example y 125 to 127
     * when maxY is 128.
     */
    private static final int BEDROCK_LAYERS = 2;
    private static final int TOP_BEDROCK_LAYERS = 3;
    private static final int EDGE_BEDROCK_THICKNESS = 18;
    /**
     * Chunk radius preloaded by prepareSpawnArea: offsets -6 to 6 on both axes, so 13 × 13 = 169
     * chunks.
     */
    private static final int PRELOAD_RADIUS = 6;
    /**
     * Vertical band of the upper cave system and its seam shell. placeConnectedOreNode also
     * rejects anything above CAVE_CEILING_Y.
     */
    private static final int CAVE_FLOOR_Y = 46;
    private static final int CAVE_CEILING_Y = 104;
    /**
     * Cube edge, in blocks, of the cells groupedOre uses. Each cell holds at most one group per
     * salt.
     */
    private static final int ORE_GROUP_SPACING = 8;
    /**
     * Cell widths and per-cell chances for decorateIronVeins and decorateCoalVeins; each cell
     * rolls once for a vein.
     */
    private static final int IRON_VEIN_SPACING = 44;
    private static final float IRON_VEIN_CHANCE = 0.3F;
    private static final int COAL_VEIN_SPACING = 52;
    private static final float COAL_VEIN_CHANCE = 0.24F;
    private static final float EARLY_IRON_GROUP_CHANCE = 0.06F;
    private static final float EARLY_COAL_GROUP_CHANCE = 0.045F;
    private static final float LAPIS_GROUP_CHANCE = 0.022F;
    private static final float REDSTONE_GROUP_CHANCE = 0.026F;
    private static final float GOLD_GROUP_CHANCE = 0.015F;
    private static final float DIAMOND_GROUP_CHANCE = 0.008F;
    private static final float EMERALD_GROUP_CHANCE = 0.004F;
    private static final int LAPIS_GROUP_MIN = 2;
    private static final int LAPIS_GROUP_MAX = 6;
    private static final int REDSTONE_GROUP_MIN = 3;
    private static final int REDSTONE_GROUP_MAX = 8;
    private static final int GOLD_GROUP_MIN = 2;
    private static final int GOLD_GROUP_MAX = 5;
    private static final int DIAMOND_GROUP_MIN = 1;
    private static final int DIAMOND_GROUP_MAX = 5;
    private static final int EMERALD_GROUP_MIN = 1;
    private static final int EMERALD_GROUP_MAX = 3;

    private MiniverseTerrainGenerator() {
    }

    /**
     * Populates the square of chunks around the spawn's chunk, then rewrites the lab door, the
     * entrance face and the starter ore clusters through refreshLabEntrance. populateChunk skips
     * chunks that are already processed, so a second call only fills chunks still missing and
     * repeats the refresh.
     */
    public static void prepareSpawnArea(ServerLevel serverLevel) {
        // The preload is centred on the chunk that holds the level spawn position.
        ChunkPos chunkPos = new ChunkPos(serverLevel.m_220360_());

        for (int offsetX = -PRELOAD_RADIUS; offsetX <= PRELOAD_RADIUS; offsetX++) {
            for (int offsetZ = -PRELOAD_RADIUS; offsetZ <= PRELOAD_RADIUS; offsetZ++) {
                populateChunk(serverLevel, chunkPos.f_45578_ + offsetX, chunkPos.f_45579_ + offsetZ);
            }
        }

        // Runs after every preloaded chunk exists because, unlike the per-chunk builders, it
        // writes the door and face blocks with no chunk clipping.
        refreshLabEntrance(serverLevel);
    }

    /**
     * Generates one chunk at most once. The terrain pass writes every block in the chunk's
     * columns, so each later step is layered on top of it. The lab is built last, so nothing this
     * chunk's decorators write can overwrite it. The chunk is flagged only after every step
     * returns, so a step that throws leaves it unflagged and it is tried again on the next call.
     */
    public static void populateChunk(ServerLevel serverLevel, int chunkX, int chunkZ) {
        // Chunks whose centre is more than 1000 blocks from spawn on either axis are left
        // untouched.
        if (!shouldPopulateChunk(serverLevel, chunkX, chunkZ)) {
            return;
        }

        // The processed flags come from MiniverseChunkSavedData for this level; a flagged chunk is
        // never rewritten by this method.
        MiniverseChunkSavedData progressData = MiniverseChunkSavedData.get(serverLevel);
        if (progressData.isProcessed(chunkX, chunkZ)) {
            return;
        }

        LevelChunk chunk = serverLevel.m_6325_(chunkX, chunkZ);
        BlockPos spawnCenter = getSpawnCenter(serverLevel);
        long seed = serverLevel.m_7328_();
        int minY = serverLevel.m_141937_();
        // The fill stops at y 128 even when the level is taller, so this pass never writes above
        // it.
        int maxY = Math.min(serverLevel.m_151558_(), 128);
        // Grove status is decided per chunk. The same flag drives the grove hollow and floor in
        // selectState and the trees planted by decorateGrove.
        boolean grove = isGroveChunk(serverLevel, chunkX, chunkZ);

        generateChunkBaseTerrain(chunk, chunkX, chunkZ, spawnCenter, minY, maxY, grove, seed, serverLevel);
        paintRingBiomes(serverLevel, chunk, spawnCenter);
        decorateChunkOrePass(chunk, serverLevel, chunkX, chunkZ, spawnCenter);
        decorateChunkEnvironmentalFeatures(chunk, serverLevel, chunkX, chunkZ, spawnCenter, grove);
        buildLaboratory(serverLevel, chunk, chunkX, chunkZ, spawnCenter);
        progressData.setProcessed(chunkX, chunkZ);
    }

    /**
     * Fills each column of the chunk from minY up to maxY (exclusive) with the state selectState
     * picks. Each column gets its own RandomSource from seedFor, called with world x and z in
     * place of chunk coordinates. That one source is drawn from bottom to top, so changing how
     * many draws a lower block makes shifts the choice of every block above it in the same column.
     */
    private static void generateChunkBaseTerrain(
        LevelChunk chunk,
        int chunkX,
        int chunkZ,
        BlockPos spawnCenter,
        int minY,
        int maxY,
        boolean grove,
        long seed,
        ServerLevel serverLevel
    ) {
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int worldX = (chunkX << 4) + localX;
                int worldZ = (chunkZ << 4) + localZ;
                // Distance is computed once per column because it ignores y.
                double distance = horizontalDistance(spawnCenter.m_123341_(), spawnCenter.m_123343_(), worldX, worldZ);
                RandomSource random = RandomSource.m_216335_(seedFor(serverLevel, worldX, worldZ));

                for (int y = minY; y < maxY; y++) {
                    BlockPos worldPos = new BlockPos(worldX, y, worldZ);
                    BlockState state = selectState(worldPos, spawnCenter, distance, random, minY, maxY, grove, seed);
                    // Written straight into the chunk object, so this pass never touches
                    // neighbouring chunks.
                    chunk.m_6978_(worldPos, state, false);
                }
            }
        }
    }

    /**
     * Assigns biomes by distance from spawn. If any of the five atomcraft biomes is missing from
     * the registry, the chunk keeps the biomes it already has.
     */
    private static void paintRingBiomes(ServerLevel serverLevel, LevelChunk chunk, BlockPos spawnCenter) {
        Registry<Biome> registry = serverLevel.m_9598_().m_175515_(Registries.f_256952_);
        Holder<Biome> meadow = biomeHolder(registry, "miniverse_meadows");
        Holder<Biome> grove = biomeHolder(registry, "miniverse_grove");
        Holder<Biome> crags = biomeHolder(registry, "miniverse_crags");
        Holder<Biome> peaks = biomeHolder(registry, "miniverse_peaks");
        Holder<Biome> depths = biomeHolder(registry, "miniverse_depths");

        // A single missing biome skips the whole repaint, so the rings are never half applied.
        if (meadow == null || grove == null || crags == null || peaks == null || depths == null) {
            return;
        }

        // The resolver receives quart coordinates and converts them with QuartPos.m_175402_ into
        // the block coordinates used below. Any cell whose converted y is below 32 becomes depths
        // whatever its distance. Above that, distance picks meadows under 150 blocks, grove under
        // 320, crags under 560 and peaks beyond.
        chunk.m_183442_((x, y, z, sampler) -> {
            if (QuartPos.m_175402_(y) < 32) {
                return depths;
            }

            int blockX = QuartPos.m_175402_(x);
            int blockZ = QuartPos.m_175402_(z);
            double distance = horizontalDistance(spawnCenter.m_123341_(), spawnCenter.m_123343_(), blockX, blockZ);
            if (distance < NEAR_SITE_RADIUS_END) {
                return meadow;
            }
            if (distance < MID_ORE_RADIUS_BLOCKS) {
                return grove;
            }
            if (distance < DEEP_ORE_RADIUS_BLOCKS) {
                return crags;
            }
            return peaks;
        }, serverLevel.m_7726_().m_214994_().m_224579_());
        chunk.m_8092_(true);
    }

    /**
     * Yields null instead of failing when the key is absent, which is what lets paintRingBiomes
     * detect an unregistered biome.
     */
    private static Holder<Biome> biomeHolder(Registry<Biome> registry, String path) {
        return registry.m_203636_(ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("atomcraft", path))).orElse(null);
    }

    /**
     * Thin wrapper: the ore pass itself is done by MiniverseOreGenerator with the same chunk and
     * spawn centre.
     */
    private static void decorateChunkOrePass(LevelChunk chunk, ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos spawnCenter) {
        MiniverseOreGenerator.decorateChunkOrePass(chunk, serverLevel, chunkX, chunkZ, spawnCenter);
    }

    /**
     * Scatters small ore nodes in a ring 6 to 52 blocks from spawn. Each column gets its own seed
     * from the world seed, a fixed salt and its x and z, so the ring does not depend on the order
     * chunks are visited. Each column makes two independent rolls. At 3% it places a node of
     * f_49996_ (75%) or f_49997_ at y 38 to 61. At 1.4% it places a node of f_152468_, at least
     * two blocks, at y 20 to 37.
     */
    private static void decorateStarterOreRing(LevelChunk chunk, ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos spawnCenter) {
        int startX = chunkX << 4;
        int endX = startX + 15;
        int startZ = chunkZ << 4;
        int endZ = startZ + 15;

        for (int worldX = startX; worldX <= endX; worldX++) {
            for (int worldZ = startZ; worldZ <= endZ; worldZ++) {
                double distance = horizontalDistance(spawnCenter.m_123341_(), spawnCenter.m_123343_(), worldX, worldZ);
                if (distance < 6.0D || distance > 52.0D) {
                    continue;
                }

                RandomSource localRandom = RandomSource.m_216335_(serverLevel.m_7328_() ^ 0x53544152544F5245L ^ ((long) worldX * 73428767L) ^ ((long) worldZ * 318047L));
                if (localRandom.m_188501_() < 0.03F) {
                    int size = sampleNodeSize(localRandom);
                    placeConnectedOreNode(chunk, spawnCenter, worldX, 38 + localRandom.m_188503_(24), worldZ, localRandom.m_188501_() < 0.75F ? Blocks.f_49996_ : Blocks.f_49997_, size, localRandom.m_188505_());
                }

                if (localRandom.m_188501_() < 0.014F) {
                    int size = Math.max(2, sampleNodeSize(localRandom));
                    placeConnectedOreNode(chunk, spawnCenter, worldX, 20 + localRandom.m_188503_(18), worldZ, Blocks.f_152468_, size, localRandom.m_188505_());
                }
            }
        }
    }

    /**
     * Runs the feature passes in a fixed order. The structure builders write through the level, so
     * a later one overwrites an earlier one where their footprints overlap.
     */
    private static void decorateChunkEnvironmentalFeatures(LevelChunk chunk, ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos spawnCenter, boolean grove) {
        if (grove) {
            decorateGrove(chunk, serverLevel, chunkX, chunkZ, spawnCenter);
        }

        // Each of these rolls with its own salted seed, so adding or removing one feature does not
        // change the others' outcomes.
        decorateCaveRuins(serverLevel, chunkX, chunkZ, spawnCenter);
        decorateBuriedCache(serverLevel, chunkX, chunkZ, spawnCenter);
        decorateDeepStrata(chunk, serverLevel, chunkX, chunkZ, spawnCenter);
        decorateDeepVault(serverLevel, chunkX, chunkZ, spawnCenter);
        decorateSurfaceStructures(serverLevel, chunkX, chunkZ, spawnCenter);
    }

    /**
     * Places sparse floor details on the lowest surface found in each column between y 9 and 29,
     * for chunks whose centre is 150 to 900 blocks from spawn.
     */
    private static void decorateDeepStrata(LevelChunk chunk, ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos spawnCenter) {
        double distance = horizontalDistance(spawnCenter.m_123341_(), spawnCenter.m_123343_(), (chunkX << 4) + 8, (chunkZ << 4) + 8);
        if (distance < NEAR_SITE_RADIUS_END || distance > 900.0D) {
            return;
        }

        // One RandomSource serves the whole chunk and is drawn in column order, x outer and z
        // inner, so reordering the loops changes which columns get decorations.
        RandomSource random = RandomSource.m_216335_(seedFor(serverLevel, chunkX, chunkZ) ^ 0x4445455053L);
        int minY = 9;
        int maxY = 29;

        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int worldX = (chunkX << 4) + localX;
                int worldZ = (chunkZ << 4) + localZ;

                // Scans upward for the lowest position that passes m_60795_ while the block below
                // it does not, makes at most one roll there, and leaves the column.
                for (int y = minY; y <= maxY; y++) {
                    BlockPos pos = new BlockPos(worldX, y, worldZ);
                    if (!chunk.m_8055_(pos).m_60795_()) {
                        continue;
                    }

                    BlockPos below = pos.m_7495_();
                    if (chunk.m_8055_(below).m_60795_()) {
                        continue;
                    }

                    // Cumulative thresholds on one roll. Below 0.012 replaces the block
                    // underneath, and from 0.012 to 0.020 places f_152475_ at the position. From
                    // 0.020 to 0.023 places f_152495_, but only beyond 320 blocks; any other roll
                    // leaves the column as it is.
                    float roll = random.m_188501_();
                    if (roll < 0.012F) {
                        chunk.m_6978_(below, Blocks.f_50450_.m_49966_(), false);
                        break;
                    }

                    if (roll < 0.020F) {
                        chunk.m_6978_(pos, Blocks.f_152475_.m_49966_(), false);
                        break;
                    }

                    if (roll < 0.023F && distance > MID_ORE_RADIUS_BLOCKS) {
                        chunk.m_6978_(pos, Blocks.f_152495_.m_49966_(), false);
                        break;
                    }

                    // Ends the scan even when the roll placed nothing, so only the lowest
                    // qualifying position in each column is ever considered.
                    break;
                }
            }
        }
    }

    /**
     * Builds a sealed 7 × 7 room with a container and a sentinel in about 0.8% of chunks whose
     * centre is 250 to 755 blocks out. It writes through the level, but because the centre is 6 to
     * 9 blocks into the chunk, the ±3 footprint stays inside the chunk's columns.
     */
    private static void decorateDeepVault(ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos spawnCenter) {
        double distance = horizontalDistance(spawnCenter.m_123341_(), spawnCenter.m_123343_(), (chunkX << 4) + 8, (chunkZ << 4) + 8);
        if (distance < 250.0D || distance > 755.0D) {
            return;
        }

        RandomSource random = RandomSource.m_216335_(seedFor(serverLevel, chunkX, chunkZ) ^ 0x44454550564C54L);
        // The chunk's single chance roll is the first draw of this vault-salted source, so it does
        // not depend on any other feature.
        if (random.m_188501_() > 0.008F) {
            return;
        }

        int centerX = (chunkX << 4) + 6 + random.m_188503_(4);
        int centerZ = (chunkZ << 4) + 6 + random.m_188503_(4);
        int floorY = 14 + random.m_188503_(8);

        // Layer floorY - 1 is the floor and floorY + 3 the roof. From floorY to floorY + 2 the
        // outer ring (|dx| or |dz| = 3) is wall and everything inside is hollowed with f_50016_.
        for (int x = centerX - 3; x <= centerX + 3; x++) {
            for (int z = centerZ - 3; z <= centerZ + 3; z++) {
                serverLevel.m_46597_(new BlockPos(x, floorY - 1, z), Blocks.f_152555_.m_49966_());
                boolean wall = x == centerX - 3 || x == centerX + 3 || z == centerZ - 3 || z == centerZ + 3;
                for (int y = floorY; y <= floorY + 3; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (y == floorY + 3) {
                        serverLevel.m_46597_(pos, Blocks.f_152555_.m_49966_());
                    } else if (wall) {
                        serverLevel.m_46597_(pos, Blocks.f_152559_.m_49966_());
                    } else {
                        serverLevel.m_46597_(pos, Blocks.f_50016_.m_49966_());
                    }
                }
            }
        }

        // Opens a two-high gap in the -x wall on the centre row, then sets f_50701_ at two
        // opposite inner corners one block under the roof.
        serverLevel.m_46597_(new BlockPos(centerX - 3, floorY, centerZ), Blocks.f_50016_.m_49966_());
        serverLevel.m_46597_(new BlockPos(centerX - 3, floorY + 1, centerZ), Blocks.f_50016_.m_49966_());
        serverLevel.m_46597_(new BlockPos(centerX - 2, floorY + 2, centerZ - 2), Blocks.f_50701_.m_49966_());
        serverLevel.m_46597_(new BlockPos(centerX + 2, floorY + 2, centerZ + 2), Blocks.f_50701_.m_49966_());

        BlockPos chest = new BlockPos(centerX + 1, floorY, centerZ);
        serverLevel.m_46597_(chest, Blocks.f_50618_.m_49966_());
        // Loot is scaled as if the vault were 150 blocks farther out, capped at 755. At 400 blocks
        // it uses 550, which gives progress (550 - 50) / 700 ≈ 0.71 in fillAbandonedLabLoot.
        fillAbandonedLabLoot(serverLevel, chest, random, true, Math.min(MAX_GENERATION_EXTENT_BLOCKS - 245.0D, distance + 150.0D));
        spawnVaultSentinel(serverLevel, new BlockPos(centerX, floorY, centerZ));
    }

    /**
     * Places at most one surface site per chunk, with floor y 47, for chunk centres 90 to 755
     * blocks out. Candidates are tried in a fixed priority: warden vault, crashed shuttle,
     * excavation, monolith. Each uses its own salted RandomSource, and the first one that passes
     * its distance gate and roll returns.
     */
    private static void decorateSurfaceStructures(ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos spawnCenter) {
        double distance = horizontalDistance(spawnCenter.m_123341_(), spawnCenter.m_123343_(), (chunkX << 4) + 8, (chunkZ << 4) + 8);
        if (distance < 90.0D || distance > MAX_GENERATION_EXTENT_BLOCKS - 245.0D) {
            return;
        }

        RandomSource warden = RandomSource.m_216335_(seedFor(serverLevel, chunkX, chunkZ) ^ 0x57415244454EL);
        // Warden vaults need more than 600 blocks and a 2% roll, and are centred on the chunk
        // centre.
        if (distance > 600.0D && warden.m_188501_() < 0.02F) {
            buildWardenVault(serverLevel, (chunkX << 4) + 8, (chunkZ << 4) + 8, 47, warden, distance);
            return;
        }

        RandomSource shuttle = RandomSource.m_216335_(seedFor(serverLevel, chunkX, chunkZ) ^ 0x53485554544C45L);
        // Shuttles need more than 200 blocks and a 1.2% roll; the centre lands 4 to 9 blocks into
        // the chunk on each axis.
        if (distance > 200.0D && shuttle.m_188501_() < 0.012F) {
            buildCrashedShuttle(serverLevel, (chunkX << 4) + 4 + shuttle.m_188503_(6), (chunkZ << 4) + 4 + shuttle.m_188503_(6), 47, shuttle, distance);
            return;
        }

        RandomSource excavation = RandomSource.m_216335_(seedFor(serverLevel, chunkX, chunkZ) ^ 0x455843415641L);
        // Excavation has no distance gate of its own, so between 90 and 200 blocks it is the only
        // one of the four that can appear.
        if (excavation.m_188501_() < 0.012F) {
            buildExcavationSite(serverLevel, (chunkX << 4) + 5 + excavation.m_188503_(5), (chunkZ << 4) + 5 + excavation.m_188503_(5), 47, excavation, distance);
            return;
        }

        RandomSource monolith = RandomSource.m_216335_(seedFor(serverLevel, chunkX, chunkZ) ^ 0x4D4F4E4F4C495448L);
        if (distance > 250.0D && monolith.m_188501_() < 0.006F) {
            buildResonanceMonolith(serverLevel, (chunkX << 4) + 6 + monolith.m_188503_(4), (chunkZ << 4) + 6 + monolith.m_188503_(4), 47, monolith, distance);
        }
    }

    /**
     * Builds a roofless round arena of radius 7 with four pillars, a container, a signal mast and,
     * if the phase_warden entity type is registered, one mob of that type. It is centred 8 blocks
     * into the chunk, so the ±7 footprint and the mast stay inside the chunk's columns.
     */
    private static void buildWardenVault(ServerLevel serverLevel, int centerX, int centerZ, int floorY, RandomSource random, double distance) {
        int radius = 7;
        for (int x = centerX - radius; x <= centerX + radius; x++) {
            for (int z = centerZ - radius; z <= centerZ + radius; z++) {
                // Columns within 7.5 blocks of the centre belong to the arena, and those beyond
                // 6.5 form the wall band. Offsets (7, 2) at 7.28 and (6, 3) at 6.71 are wall,
                // while (5, 4) at 6.40 is interior.
                double radial = Math.sqrt(((x - centerX) * (x - centerX)) + ((z - centerZ) * (z - centerZ)));
                if (radial > radius + 0.5D) {
                    continue;
                }

                // Checkerboard floor: (x + z) even uses f_50734_, odd uses f_50735_.
                serverLevel.m_46597_(new BlockPos(x, floorY - 1, z), (((x + z) & 1) == 0 ? Blocks.f_50734_ : Blocks.f_50735_).m_49966_());
                for (int y = floorY; y <= floorY + 5; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (radial > radius - 0.5D) {
                        // The lowest two wall layers are always solid f_50735_. Above them each
                        // wall block is open with 25% chance, so the upper rim is broken and
                        // differs block by block.
                        BlockState wall = y <= floorY + 1
                            ? Blocks.f_50735_.m_49966_()
                            : random.m_188501_() < 0.25F ? Blocks.f_50016_.m_49966_() : Blocks.f_50730_.m_49966_();
                        serverLevel.m_46597_(pos, wall);
                    } else {
                        serverLevel.m_46597_(pos, Blocks.f_50016_.m_49966_());
                    }
                }
            }
        }

        // Pillars stand at offsets (±5, ±5), 7.07 from the centre, so they sit in the wall band.
        // Each is four blocks of f_50737_ under an f_50682_ cap.
        int offset = radius - 2;
        for (int[] corner : new int[][] {
            {centerX - offset, centerZ - offset},
            {centerX + offset, centerZ - offset},
            {centerX - offset, centerZ + offset},
            {centerX + offset, centerZ + offset}
        }) {
            for (int y = floorY; y <= floorY + 3; y++) {
                serverLevel.m_46597_(new BlockPos(corner[0], y, corner[1]), Blocks.f_50737_.m_49966_());
            }
            serverLevel.m_46597_(new BlockPos(corner[0], floorY + 4, corner[1]), Blocks.f_50682_.m_49966_());
        }

        // Two-high opening on the -z edge of the ring at the centre column. It is written after
        // the wall, so it survives.
        serverLevel.m_46597_(new BlockPos(centerX, floorY, centerZ - radius), Blocks.f_50016_.m_49966_());
        serverLevel.m_46597_(new BlockPos(centerX, floorY + 1, centerZ - radius), Blocks.f_50016_.m_49966_());

        // The container sits 5 blocks toward +z and always gets loot for distance 755, where
        // progress clamps to 1: (755 - 50) / 700 ≈ 1.007.
        BlockPos chest = new BlockPos(centerX, floorY, centerZ + radius - 2);
        serverLevel.m_46597_(chest, Blocks.f_50618_.m_49966_());
        fillAbandonedLabLoot(serverLevel, chest, random, true, MAX_GENERATION_EXTENT_BLOCKS - 245.0D);

        // The mast base is at offset (+6, -6), 8.49 from the centre and so outside the arena
        // footprint, starting at floorY + 5.
        buildSignalMast(serverLevel, centerX + radius - 1, centerZ - radius + 1, floorY + 5, 8, true);

        EntityType<?> wardenType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("atomcraft", "phase_warden"));
        // The mob is spawned only when the created entity is a Mob. It is placed at the centre
        // block's middle and configured with m_21557_(true) and m_21530_ before it is added to the
        // level.
        if (wardenType != null && wardenType.m_20615_(serverLevel) instanceof Mob warden) {
            warden.m_7678_(centerX + 0.5D, floorY, centerZ + 0.5D, 0.0F, 0.0F);
            warden.m_21557_(true);
            warden.m_21530_();
            serverLevel.m_7967_(warden);
        }
    }

    /**
     * Builds a 7 × 3 wreck along x with its middle row raised one block, a ridge on top, an
     * opening, one container, and up to four loose debris blocks on its -x side.
     */
    private static void buildCrashedShuttle(ServerLevel serverLevel, int centerX, int centerZ, int floorY, RandomSource random, double distance) {
        for (int x = -3; x <= 3; x++) {
            for (int z = -1; z <= 1; z++) {
                int worldX = centerX + x;
                int worldZ = centerZ + z;
                // Rows z = ±1 sit at floorY and row z = 0 at floorY + 1. End columns |x| = 3 use
                // f_50183_ and the rest use f_50075_.
                int height = Math.abs(z) == 1 ? 0 : 1;
                serverLevel.m_46597_(new BlockPos(worldX, floorY + height, worldZ), (Math.abs(x) == 3 ? Blocks.f_50183_ : Blocks.f_50075_).m_49966_());
            }
        }
        for (int x = -2; x <= 0; x++) {
            serverLevel.m_46597_(new BlockPos(centerX + x, floorY + 2, centerZ), Blocks.f_50075_.m_49966_());
        }
        serverLevel.m_46597_(new BlockPos(centerX - 4, floorY, centerZ + 2), Blocks.f_50683_.m_49966_());
        // Clears the raised hull block at +2. The container is then placed at +1 on the same row,
        // replacing a hull block.
        serverLevel.m_46597_(new BlockPos(centerX + 2, floorY + 1, centerZ), Blocks.f_50016_.m_49966_());

        BlockPos chest = new BlockPos(centerX + 1, floorY + 1, centerZ);
        serverLevel.m_46597_(chest, Blocks.f_50618_.m_49966_());
        fillRuinLoot(serverLevel, chest, random, distance, true);

        // Four tries at x offsets -5 to -7 and z offsets -2 to 2. A try is skipped when its spot
        // fails m_60795_, so fewer than four pieces may appear.
        for (int i = 0; i < 4; i++) {
            BlockPos wreckPos = new BlockPos(centerX - 5 - random.m_188503_(3), floorY, centerZ - 2 + random.m_188503_(5));
            if (!serverLevel.m_8055_(wreckPos).m_60795_()) {
                continue;
            }
            serverLevel.m_46597_(wreckPos, (random.m_188499_() ? Blocks.f_50183_ : Blocks.f_152598_).m_49966_());
        }
    }

    /**
     * Digs a 5 × 5 pit from floorY down to floorY - 3 with f_152551_ at floorY - 4. It adds two
     * corner posts, a three-block column, a container on the pit bottom and ore set into the pit
     * floor.
     */
    private static void buildExcavationSite(ServerLevel serverLevel, int centerX, int centerZ, int floorY, RandomSource random, double distance) {
        for (int x = centerX - 2; x <= centerX + 2; x++) {
            for (int z = centerZ - 2; z <= centerZ + 2; z++) {
                for (int y = floorY; y >= floorY - 3; y--) {
                    serverLevel.m_46597_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_());
                }
                serverLevel.m_46597_(new BlockPos(x, floorY - 4, z), Blocks.f_152551_.m_49966_());
            }
        }
        // Two diagonal posts run the full pit depth, and only the (-2, -2) post gets an f_50681_
        // on top at floorY + 1.
        for (int y = floorY - 3; y <= floorY; y++) {
            serverLevel.m_46597_(new BlockPos(centerX - 2, y, centerZ - 2), Blocks.f_50132_.m_49966_());
            serverLevel.m_46597_(new BlockPos(centerX + 2, y, centerZ + 2), Blocks.f_50132_.m_49966_());
        }
        serverLevel.m_46597_(new BlockPos(centerX - 2, floorY + 1, centerZ - 2), Blocks.f_50681_.m_49966_());

        BlockPos column = new BlockPos(centerX + 2, floorY - 3, centerZ);
        serverLevel.m_46597_(column, Blocks.f_50616_.m_49966_());
        serverLevel.m_46597_(column.m_7494_(), Blocks.f_50616_.m_49966_());
        serverLevel.m_46597_(column.m_6630_(2), Blocks.f_50616_.m_49966_());

        BlockPos lockerPos = new BlockPos(centerX - 1, floorY - 3, centerZ + 1);
        serverLevel.m_46597_(lockerPos, Blocks.f_50618_.m_49966_());
        fillRuinLoot(serverLevel, lockerPos, random, distance, true);

        // The centre floor block is PHASE_CRYSTAL_ORE beyond 320 blocks and f_152468_ otherwise;
        // two of its horizontal neighbours are f_152468_ in both cases.
        BlockPos ore = new BlockPos(centerX, floorY - 4, centerZ);
        serverLevel.m_46597_(ore, distance > MID_ORE_RADIUS_BLOCKS ? PHASE_CRYSTAL_ORE.m_49966_() : Blocks.f_152468_.m_49966_());
        serverLevel.m_46597_(ore.m_122029_(), Blocks.f_152468_.m_49966_());
        serverLevel.m_46597_(ore.m_122012_(), Blocks.f_152468_.m_49966_());
    }

    /**
     * Sets a 3 × 3 base, a four-high column with a different block on its third level, and a cap
     * at floorY + 4. A container is buried at floorY - 2 under the base centre. It holds one
     * chart, 2 to 4 residue and, with 40% chance, 1 or 2 crystals.
     */
    private static void buildResonanceMonolith(ServerLevel serverLevel, int centerX, int centerZ, int floorY, RandomSource random, double distance) {
        for (int x = centerX - 1; x <= centerX + 1; x++) {
            for (int z = centerZ - 1; z <= centerZ + 1; z++) {
                serverLevel.m_46597_(new BlockPos(x, floorY - 1, z), Blocks.f_152555_.m_49966_());
            }
        }
        for (int y = 0; y < 4; y++) {
            BlockPos pos = new BlockPos(centerX, floorY + y, centerZ);
            serverLevel.m_46597_(pos, (y == 2 ? Blocks.f_50723_ : Blocks.f_50080_).m_49966_());
        }
        serverLevel.m_46597_(new BlockPos(centerX, floorY + 4, centerZ), Blocks.f_152492_.m_49966_());

        BlockPos chest = new BlockPos(centerX, floorY - 2, centerZ);
        serverLevel.m_46597_(chest, Blocks.f_50618_.m_49966_());
        // Loot is written only if the block at that position has a block entity that is a
        // Container; otherwise this step is skipped without error.
        if (serverLevel.m_7702_(chest) instanceof Container container) {
            Item chart = registeredItem("prospector_chart", Items.f_42676_);
            Item residue = registeredItem("phase_residue", Items.f_151049_);
            container.m_6836_(0, new ItemStack(chart, 1));
            container.m_6836_(1, new ItemStack(residue, 2 + random.m_188503_(3)));
            if (random.m_188501_() < 0.4F) {
                Item crystal = registeredItem("resonant_crystal", Items.f_151049_);
                container.m_6836_(2, new ItemStack(crystal, 1 + random.m_188503_(2)));
            }
        }
    }

    /**
     * Keeps the level spawn's x and z but forces y to SPAWN_Y, so the lab height never follows the
     * actual spawn height.
     */
    public static BlockPos getSpawnCenter(ServerLevel serverLevel) {
        BlockPos base = serverLevel.m_220360_();
        return new BlockPos(base.m_123341_(), SPAWN_Y, base.m_123343_());
    }

    /**
     * Uses a square test on each chunk's centre block (chunk origin + 8), not a radius. With spawn
     * at x 0, chunk 62 (centre 1000) passes and chunk 63 (centre 1016) does not. Chunk -63 (centre
     * -1000) passes, so generated columns run from x -1008 to 1007.
     */
    public static boolean shouldPopulateChunk(ServerLevel serverLevel, int chunkX, int chunkZ) {
        BlockPos spawnCenter = getSpawnCenter(serverLevel);
        return Math.abs((chunkX << 4) + 8 - spawnCenter.m_123341_()) <= MAX_GENERATION_EXTENT_BLOCKS && Math.abs((chunkZ << 4) + 8 - spawnCenter.m_123343_()) <= MAX_GENERATION_EXTENT_BLOCKS;
    }

    /**
     * Chooses the block at one position by testing rules in priority order; the first match wins.
     * Boundary layers come first, so nothing can open them. Then come the lab interior and floor,
     * the starter pocket, carved caves, ore from MiniverseOreGenerator, deep ore, cave-shell seams
     * and finally the base rock mix. Only some branches draw from random, so changing which
     * branches run, or their order, changes every later draw in the column.
     */
    private static BlockState selectState(
        BlockPos pos,
        BlockPos spawnCenter,
        double horizontalDistance,
        RandomSource random,
        int minY,
        int maxY,
        boolean grove,
        long seed
    ) {
        if (pos.m_123342_() <= minY + BEDROCK_LAYERS - 1) {
            return Blocks.f_50752_.m_49966_();
        }
        if (pos.m_123342_() >= maxY - TOP_BEDROCK_LAYERS) {
            return Blocks.f_50752_.m_49966_();
        }
        // Side boundary: any position 982 or more blocks from spawn on either axis is f_50752_.
        // That forms an 18-block wall inside the 1000-block extent plus every populated column
        // beyond it.
        if (Math.abs(pos.m_123341_() - spawnCenter.m_123341_()) >= MAX_GENERATION_EXTENT_BLOCKS - EDGE_BEDROCK_THICKNESS
            || Math.abs(pos.m_123343_() - spawnCenter.m_123343_()) >= MAX_GENERATION_EXTENT_BLOCKS - EDGE_BEDROCK_THICKNESS) {
            return Blocks.f_50752_.m_49966_();
        }
        // Covers |dx| ≤ 5, |dz| ≤ 4 and y 64 to 68, the same box buildLaboratory later hollows, so
        // caves and ore never reach into the lab volume.
        if (isInsideLaboratoryInterior(pos, spawnCenter)) {
            return Blocks.f_50016_.m_49966_();
        }
        if (isLaboratoryFloor(pos, spawnCenter)) {
            return Blocks.f_50470_.m_49966_();
        }
        if (isStarterDirtPocket(pos, spawnCenter)) {
            return Blocks.f_50493_.m_49966_();
        }
        // Carved positions become f_50016_ except in grove chunks. There, y 46 becomes f_50440_
        // (75%) or f_50493_, and anything lower becomes f_50493_. Carving below y 46 only comes
        // from the deep corridor band (y 8 to 30), so in grove chunks those corridors come out as
        // f_50493_.
        if (isWithinCarvedSpace(pos, spawnCenter, horizontalDistance, grove)) {
            if (grove && pos.m_123342_() == CAVE_FLOOR_Y) {
                return random.m_188501_() < 0.75F ? Blocks.f_50440_.m_49966_() : Blocks.f_50493_.m_49966_();
            }
            if (grove && pos.m_123342_() < CAVE_FLOOR_Y) {
                return Blocks.f_50493_.m_49966_();
            }
            return Blocks.f_50016_.m_49966_();
        }

        // A block from the ore generator takes precedence over deep ore, seams and base rock.
        Block oreBlock = MiniverseOreGenerator.chooseOreBlock(pos, horizontalDistance, random, seed);
        if (oreBlock != null) {
            return oreBlock.m_49966_();
        }

        // Deep ore is consulted only at y ≤ 30 and beyond 320 blocks.
        if (pos.m_123342_() <= 30 && horizontalDistance > MID_ORE_RADIUS_BLOCKS) {
            Block deepOre = MiniverseOreGenerator.chooseDeepOreBlock(pos, horizontalDistance, random, seed);
            if (deepOre != null) {
                return deepOre.m_49966_();
            }
        }

        // Carved positions have already returned, so seams only land on solid positions.
        Block caveSeamOre = caveShellSeamOre(pos, horizontalDistance, seed);
        if (caveSeamOre != null) {
            return caveSeamOre.m_49966_();
        }

        // Fallback rock mix. baseMaterial returns a block in every case, so selectState never
        // returns null.
        return baseMaterial(pos, horizontalDistance, random).m_49966_();
    }

    /**
     * Returns a seam ore for solid positions that fall just short of a cave carve threshold,
     * forming a shell around the caves, or null.
     */
    private static Block caveShellSeamOre(BlockPos pos, double horizontalDistance, long seed) {
        // isWithinCarvedSpace uses the same SPAWN_SAFE_RADIUS_BLOCKS minimum for this band.
        if (pos.m_123342_() >= CAVE_FLOOR_Y && pos.m_123342_() <= CAVE_CEILING_Y && horizontalDistance >= SPAWN_SAFE_RADIUS_BLOCKS) {
            // This sum is the same expression isWithinCarvedSpace uses for the upper caves, which
            // carve above 2.55. The band 2.05 < sum ≤ 2.55 therefore picks rock bordering cave
            // space; if one formula or threshold changes without the other, the shell separates
            // from the caves. The y term peaks at +1.2 at y 70 and drops 1 per 24 blocks, to +0.2
            // at y 46.
            double seamNoise = Math.sin((pos.m_123341_() * 0.075D)) + Math.cos((pos.m_123343_() * 0.075D))
                + Math.sin(((pos.m_123341_() + pos.m_123343_()) * 0.04D))
                + (Math.cos(((pos.m_123341_() - pos.m_123343_()) * 0.05D)) * 0.7D)
                + (Math.sin(((pos.m_123341_() * 0.03D) + (pos.m_123342_() * 0.12D))) + Math.cos(((pos.m_123343_() * 0.03D) - (pos.m_123342_() * 0.11D))))
                + (1.20D - (Math.abs(pos.m_123342_() - 70.0D) / 24.0D))
                + (horizontalDistance < 180.0D ? 0.25D : 0.0D);

            if (seamNoise > 2.05D && seamNoise <= 2.55D) {
                return MiniverseOreGenerator.wallSeamOre(pos, horizontalDistance, seed, false);
            }
        }

        // Same pairing for the deep corridors: this sum matches the corridor sum in
        // isWithinCarvedSpace, which carves above 2.35. So 1.9 < sum ≤ 2.35 is the rock beside
        // those corridors, beyond 150 blocks and at y 8 to 30. The last argument to wallSeamOre is
        // true here and false for the upper band.
        if (pos.m_123342_() >= 8 && pos.m_123342_() <= 30 && horizontalDistance > NEAR_SITE_RADIUS_END) {
            double seamNoise = Math.sin((pos.m_123341_() * 0.06D)) + Math.cos((pos.m_123343_() * 0.06D))
                + Math.sin(((pos.m_123341_() + pos.m_123343_()) * 0.035D))
                + (Math.cos((pos.m_123342_() * 0.21D)) * 0.8D)
                + (0.90D - (Math.abs(pos.m_123342_() - 19.0D) / 11.0D));

            if (seamNoise > 1.9D && seamNoise <= 2.35D) {
                return MiniverseOreGenerator.wallSeamOre(pos, horizontalDistance, seed, true);
            }
        }

        return null;
    }

    /**
     * Decides whether a position is open cave. There are three sources: deep corridors at y 8 to
     * 30 beyond 150 blocks, the grove hollow, and upper caves at y 46 to 104 at least 128 blocks
     * out.
     */
    private static boolean isWithinCarvedSpace(BlockPos pos, BlockPos spawnCenter, double horizontalDistance, boolean grove) {
        // Besides the trig terms, y adds cos(0.21y) × 0.8 and a tent term that peaks at +0.9 at y
        // 19 and falls to -0.1 at y 8 and y 30.
        if (pos.m_123342_() >= 8 && pos.m_123342_() <= 30 && horizontalDistance > NEAR_SITE_RADIUS_END) {
            double corridor = Math.sin((pos.m_123341_() * 0.06D)) + Math.cos((pos.m_123343_() * 0.06D))
                + Math.sin(((pos.m_123341_() + pos.m_123343_()) * 0.035D))
                + (Math.cos((pos.m_123342_() * 0.21D)) * 0.8D)
                + (0.90D - (Math.abs(pos.m_123342_() - 19.0D) / 11.0D));
            if (corridor > 2.35D) {
                return true;
            }
        }

        if (pos.m_123342_() < CAVE_FLOOR_Y || pos.m_123342_() > CAVE_CEILING_Y) {
            return false;
        }

        if (horizontalDistance < SPAWN_SAFE_RADIUS_BLOCKS) {
            return false;
        }

        // The grove hollow uses chunk-local coordinates (x & 15, z & 15), so every grove chunk
        // gets the same ellipsoid centred in the chunk at y 64, with horizontal radius √90 ≈ 9.5
        // and vertical radius 6. At the chunk's middle columns it spans y 59 to 69. At a chunk
        // corner (7.5, 7.5) the horizontal part alone is 1.25, so the corners stay solid.
        if (grove) {
            double nx = ((pos.m_123341_() & 15) - 7.5D);
            double ny = pos.m_123342_() - 64.0D;
            double nz = ((pos.m_123343_() & 15) - 7.5D);
            double ellipse = (nx * nx) / 90.0D + (nz * nz) / 90.0D + (ny * ny) / 36.0D;
            if (ellipse <= 1.0D) {
                return true;
            }
        }

        // Upper-cave sum: six trig terms of x, z and y (at most about 5.7) plus a y tent of +1.2
        // at y 70 that falls 1 per 24 blocks. It also adds 0.25 within 180 blocks, which makes
        // caves more frequent between 128 and 180 blocks. A position is open when the total
        // exceeds 2.55.
        double noise = Math.sin((pos.m_123341_() * 0.075D)) + Math.cos((pos.m_123343_() * 0.075D))
            + Math.sin(((pos.m_123341_() + pos.m_123343_()) * 0.040D))
            + (Math.cos(((pos.m_123341_() - pos.m_123343_()) * 0.050D)) * 0.7D)
            + (Math.sin(((pos.m_123341_() * 0.03D) + (pos.m_123342_() * 0.12D))) + Math.cos(((pos.m_123343_() * 0.03D) - (pos.m_123342_() * 0.11D))))
            + (1.20D - (Math.abs(pos.m_123342_() - 70.0D) / 24.0D))
            + (horizontalDistance < 180.0D ? 0.25D : 0.0D);

        return noise > 2.55D;
    }

    /**
     * Picks the host rock by distance ring and height using the column's random. Within 4 blocks
     * it is half f_50069_ and half f_50493_; up to 160, 320 and 560 blocks each ring has its own
     * height bands, and beyond 560 a separate table applies. For example, at 100 blocks and y 40
     * the weights are 10, 3 and 2 over a roll from 0 to 14. Rolls 0 to 9 give f_50069_, 10 to 12
     * give f_50493_ and 13 to 14 give f_49994_.
     */
    private static Block baseMaterial(BlockPos pos, double horizontalDistance, RandomSource random) {
        int y = pos.m_123342_();

        if (horizontalDistance <= STARTER_ORE_RADIUS_BLOCKS) {
            return weighted(random, Blocks.f_50069_, 1, Blocks.f_50493_, 1);
        }

        if (horizontalDistance <= EARLY_ORE_RADIUS_BLOCKS) {
            if (y >= 56) {
                return weighted(random, Blocks.f_50069_, 7, Blocks.f_50493_, 5);
            }
            if (y >= 32) {
                return weighted(random, Blocks.f_50069_, 10, Blocks.f_50493_, 3, Blocks.f_49994_, 2);
            }
            return weighted(random, Blocks.f_152550_, 7, Blocks.f_50069_, 3);
        }

        if (horizontalDistance <= MID_ORE_RADIUS_BLOCKS) {
            if (y >= 64) {
                return weighted(random, Blocks.f_50069_, 8, Blocks.f_49994_, 2);
            }
            if (y >= 36) {
                return weighted(random, Blocks.f_50069_, 5, Blocks.f_152550_, 2);
            }
            return weighted(random, Blocks.f_152550_, 8, Blocks.f_152497_, 2, Blocks.f_50080_, 1);
        }

        if (horizontalDistance <= DEEP_ORE_RADIUS_BLOCKS) {
            if (y >= 52) {
                return weighted(random, Blocks.f_50069_, 7, Blocks.f_50652_, 2);
            }
            if (y >= 24) {
                return weighted(random, Blocks.f_152550_, 7, Blocks.f_152497_, 2);
            }
            return weighted(random, Blocks.f_152550_, 7, Blocks.f_50730_, 2, Blocks.f_50080_, 2);
        }

        // The y test comes first, so this extra draw happens only below y 10 and only beyond 560
        // blocks.
        if (y < 10 && random.m_188501_() < 0.04F) {
            return Blocks.f_49991_;
        }

        if (y >= 48) {
            return weighted(random, Blocks.f_50069_, 7, Blocks.f_50652_, 2);
        }
        if (y >= 20) {
            return weighted(random, Blocks.f_152550_, 7, Blocks.f_50730_, 2);
        }
        return weighted(random, Blocks.f_152550_, 7, Blocks.f_50080_, 2, Blocks.f_50730_, 2, Blocks.f_50137_, 1, Blocks.f_50450_, 1);
    }

    /**
     * Chooses an ore by heat tier and height. In each band the grouped ores are tried first in a
     * fixed order; they depend only on seed, salt and position and never draw from random. If none
     * hits, one rollOre call makes a draw. Within 4 blocks of spawn no ore is chosen. For tier 2
     * at y 70, after the f_152505_ group test, rolls below 0.026 give f_49997_, below 0.044 give
     * f_49996_ and below 0.052 give f_152505_.
     */
    private static Block chooseOreBlock(BlockPos pos, double horizontalDistance, RandomSource random, long seed) {
        int y = pos.m_123342_();

        if (horizontalDistance <= STARTER_ORE_RADIUS_BLOCKS) {
            return null;
        }

        int heatTier = oreHeatTier(horizontalDistance);

        if (heatTier <= 1) {
            if (y >= 56) {
                Block early = groupedOre(seed, pos, 5283372510481625393L, 0.054F, 2, 5, 1, Blocks.f_49996_);
                if (early != null) {
                    return early;
                }
                Block fallback = groupedOre(seed, pos, 4850167119571202354L, 0.044F, 2, 5, 1, Blocks.f_49997_);
                if (fallback != null) {
                    return fallback;
                }
                return rollOre(random, 0.001F, Blocks.f_49997_, 0.0012F, Blocks.f_49996_);
            }
            if (y >= 32) {
                Block early = groupedOre(seed, pos, 5283372510481625394L, 0.088F, 3, 8, 1, Blocks.f_49996_);
                if (early != null) {
                    return early;
                }
                Block fallback = groupedOre(seed, pos, 4850167119571202355L, 0.03F, 2, 4, 1, Blocks.f_49997_);
                if (fallback != null) {
                    return fallback;
                }
                return rollOre(random, 0.0007F, Blocks.f_49997_, 0.001F, Blocks.f_49996_);
            }
            Block early = groupedOre(seed, pos, 4919414379101966158L, 0.078F, 3, 8, 1, Blocks.f_152468_);
            if (early != null) {
                return early;
            }
            return rollOre(random, 0.0006F, Blocks.f_49997_, 0.001F, Blocks.f_152468_);
        }

        if (heatTier == 2) {
            if (y >= 64) {
                Block grouped = groupedOre(seed, pos, 4851872479252203346L, 0.045F, 3, 6, 1, Blocks.f_152505_);
                if (grouped != null) {
                    return grouped;
                }
                return rollOre(random, 0.026F, Blocks.f_49997_,
                    0.018F, Blocks.f_49996_,
                    0.008F, Blocks.f_152505_);
            }
            if (y >= 36) {
                Block redstone = groupedOre(seed, pos, 5928219609190583877L, 0.0104F, 2, 4, 1, Blocks.f_50173_);
                if (redstone != null) {
                    return redstone;
                }
                return rollOre(random, 0.022F, Blocks.f_49997_,
                    0.022F, Blocks.f_49996_,
                    0.009F, Blocks.f_152505_,
                    0.009F, Blocks.f_50173_);
            }
            Block deepRedstone = groupedOre(seed, pos, 4923088964242261316L, 0.013F, 2, 4, 1, Blocks.f_152473_);
            if (deepRedstone != null) {
                return deepRedstone;
            }
            return rollOre(random, 0.018F, Blocks.f_152468_,
                0.008F, Blocks.f_152467_,
                0.006F, RESONANT_ORE,
                0.01F, Blocks.f_152473_);
        }

        if (heatTier == 3) {
            if (y >= 52) {
                Block lapis = groupedOre(seed, pos, 5494761296229257806L, 0.0176F, 2, 4, 1, Blocks.f_50059_);
                if (lapis != null) {
                    return lapis;
                }
                return rollOre(random, 0.018F, Blocks.f_49997_,
                    0.016F, Blocks.f_49996_,
                    0.008F, RESONANT_ORE,
                    0.011F, Blocks.f_50059_);
            }
            if (y >= 24) {
                Block deepRedstone = groupedOre(seed, pos, 5928219609190583877L, 0.0208F, 2, 5, 1, Blocks.f_152473_);
                if (deepRedstone != null) {
                    return deepRedstone;
                }
                Block deepGold = groupedOre(seed, pos, 5138409556091159628L, 0.012F, 2, 4, 1, Blocks.f_152467_);
                if (deepGold != null) {
                    return deepGold;
                }
                Block diamond = groupedOre(seed, pos, 5207640374017018177L, 0.0036F, 1, 2, 1, Blocks.f_152474_);
                if (diamond != null) {
                    return diamond;
                }
                return rollOre(random, 0.016F, Blocks.f_152468_,
                    0.01F, Blocks.f_152473_,
                    0.008F, RESONANT_ORE,
                    0.008F, PHASE_CRYSTAL_ORE);
            }
            Block deepRedstone = groupedOre(seed, pos, 5928219548959658547L, 0.0208F, 2, 5, 1, Blocks.f_152473_);
            if (deepRedstone != null) {
                return deepRedstone;
            }
            Block deepGold = groupedOre(seed, pos, 5138409555957269587L, 0.012F, 2, 4, 1, Blocks.f_152467_);
            if (deepGold != null) {
                return deepGold;
            }
            Block diamond = groupedOre(seed, pos, 4920535833800626995L, 0.0056F, 1, 3, 1, Blocks.f_152474_);
            if (diamond != null) {
                return diamond;
            }
            return rollOre(random, 0.009F, Blocks.f_152473_,
                0.01F, Blocks.f_152467_,
                0.005F, Blocks.f_152474_,
                0.007F, PHASE_CRYSTAL_ORE);
        }

        if (heatTier == 4) {
            if (y >= 48) {
                Block lapis = groupedOre(seed, pos, 5494761296229258580L, 0.022F, 2, 5, 1, Blocks.f_50059_);
                if (lapis != null) {
                    return lapis;
                }
                return rollOre(random, 0.014F, Blocks.f_49997_,
                    0.014F, Blocks.f_49996_,
                    0.009F, RESONANT_ORE,
                    0.013F, Blocks.f_50059_);
            }
            if (y >= 20) {
                Block deepRedstone = groupedOre(seed, pos, 5928219592027817298L, 0.026F, 2, 5, 1, Blocks.f_152473_);
                if (deepRedstone != null) {
                    return deepRedstone;
                }
                Block deepGold = groupedOre(seed, pos, 5138409556125504581L, 0.015F, 2, 4, 1, Blocks.f_152467_);
                if (deepGold != null) {
                    return deepGold;
                }
                Block diamond = groupedOre(seed, pos, 5207640374033795393L, 0.0068F, 2, 4, 1, Blocks.f_152474_);
                if (diamond != null) {
                    return diamond;
                }
                return rollOre(random, 0.013F, Blocks.f_152468_,
                    0.014F, Blocks.f_152473_,
                    0.01F, RESONANT_ORE,
                    0.009F, PHASE_CRYSTAL_ORE);
            }
            Block lapis = groupedOre(seed, pos, 5494761296228601412L, 0.022F, 2, 5, 1, Blocks.f_50059_);
            if (lapis != null) {
                return lapis;
            }
            Block diamond = groupedOre(seed, pos, 4920535833800619076L, 0.0072F, 2, 5, 1, Blocks.f_152474_);
            if (diamond != null) {
                return diamond;
            }
            return rollOre(random, 0.012F, Blocks.f_152473_,
                0.008F, Blocks.f_152474_,
                0.009F, PHASE_CRYSTAL_ORE,
                0.008F, RESONANT_ORE);
        }

        // Tier 5 (beyond 100 blocks) has no height bands. The `emerald` group uses f_50264_ at y
        // 20 and above, and f_152479_ below.
        Block deepRedstone = groupedOre(seed, pos, 5928219548959655745L, 0.026F, 2, 5, 1, Blocks.f_152473_);
        if (deepRedstone != null) {
            return deepRedstone;
        }

        Block deepGold = groupedOre(seed, pos, 5138409555957269575L, 0.0135F, 2, 4, 1, Blocks.f_152467_);
        if (deepGold != null) {
            return deepGold;
        }

        Block diamond = groupedOre(seed, pos, 4920535833800623937L, 0.008F, 2, 6, 1, Blocks.f_152474_);
        if (diamond != null) {
            return diamond;
        }

        Block emerald = groupedOre(seed, pos, 4993723781408900149L, 0.004F, 1, 3, 1, y >= 20 ? Blocks.f_50264_ : Blocks.f_152479_);
        if (emerald != null) {
            return emerald;
        }

        // An extra draw before rollOre, so positions reaching this point in tier 5 consume up to
        // two values from the column's random.
        if (random.m_188501_() < 0.0025F) {
            return Blocks.f_152479_;
        }

        return rollOre(random, 0.011F, Blocks.f_152473_,
            0.007F, Blocks.f_152474_,
            0.009F, PHASE_CRYSTAL_ORE,
            0.007F, RESONANT_ORE);
    }

    /**
     * Maps distance to tier 1–5: ≤ 25 is 1, ≤ 50 is 2, ≤ 75 is 3, ≤ 100 is 4, and anything farther
     * is 5. For example 30 gives 2, 80 gives 4 and 120 gives 5.
     */
    private static int oreHeatTier(double horizontalDistance) {
        if (horizontalDistance <= STARTER_ORE_RADIUS_BLOCKS) {
            return 1;
        }
        if (horizontalDistance <= HEAT_TIER_1_END) {
            return 1;
        }
        if (horizontalDistance <= HEAT_TIER_2_END) {
            return 2;
        }
        if (horizontalDistance <= HEAT_TIER_3_END) {
            return 3;
        }
        if (horizontalDistance <= HEAT_TIER_4_END) {
            return 4;
        }
        return 5;
    }

    /**
     * Places f_49997_ veins from a 52-block grid. The cell range is widened by one cell on each
     * side because a vein centred in a neighbouring cell can still reach this chunk. Each cell
     * seed uses only the world seed, a salt and the cell, so every chunk sees the same vein
     * centres. Each cell has a 24% chance of a vein, and veins centred within 12 blocks of spawn
     * are skipped.
     */
    private static void decorateCoalVeins(LevelChunk chunk, ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos spawnCenter) {
        int startX = chunkX << 4;
        int endX = startX + 15;
        int startZ = chunkZ << 4;
        int endZ = startZ + 15;

        // floorDiv keeps cells right for negative coordinates: x -1 falls in cell -1, not 0.
        int minCellX = Math.floorDiv(startX, COAL_VEIN_SPACING) - 1;
        int maxCellX = Math.floorDiv(endX, COAL_VEIN_SPACING) + 1;
        int minCellZ = Math.floorDiv(startZ, COAL_VEIN_SPACING) - 1;
        int maxCellZ = Math.floorDiv(endZ, COAL_VEIN_SPACING) + 1;

        for (int cellX = minCellX; cellX <= maxCellX; cellX++) {
            for (int cellZ = minCellZ; cellZ <= maxCellZ; cellZ++) {
                RandomSource random = RandomSource.m_216335_(serverLevel.m_7328_() ^ 0x434F414C5645494EL ^ ((long) cellX * 341873128712L) ^ ((long) cellZ * 132897987541L));
                if (random.m_188501_() >= COAL_VEIN_CHANCE) {
                    continue;
                }

                double centerX = cellX * COAL_VEIN_SPACING + random.m_188500_() * COAL_VEIN_SPACING;
                double centerZ = cellZ * COAL_VEIN_SPACING + random.m_188500_() * COAL_VEIN_SPACING;

                if (horizontalDistance(spawnCenter.m_123341_(), spawnCenter.m_123343_(), (int) centerX, (int) centerZ) < 12.0D) {
                    continue;
                }

                // Vein centre at y 44 to 67, with 2 to 4 nodes over 8 to 16 blocks and a pitch
                // within ±0.06 radians.
                int centerY = 44 + random.m_188503_(24);
                int nodeCount = 2 + random.m_188503_(3);
                double length = 8.0D + random.m_188500_() * 8.0D;
                placeConnectedOreVein(chunk, spawnCenter, centerX, centerY, centerZ, Blocks.f_49997_, nodeCount, length, 0.12D, random);
            }
        }
    }

    /**
     * Returns oreBlock when pos falls inside the ore group of its 8-block cell, else null. The
     * cell rolls once against chance, then picks a centre inside the cell and a size. pos
     * qualifies when it lies within the group's sphere and passes a per-block density roll. Only
     * pos's own cell is consulted, so a group never yields blocks outside its cell.
     */
    private static Block groupedOre(
        long seed,
        BlockPos pos,
        long salt,
        float chance,
        int minSize,
        int maxSize,
        int baseRadius,
        Block oreBlock
    ) {
        int cellX = Math.floorDiv(pos.m_123341_(), ORE_GROUP_SPACING);
        int cellY = Math.floorDiv(pos.m_123342_(), ORE_GROUP_SPACING);
        int cellZ = Math.floorDiv(pos.m_123343_(), ORE_GROUP_SPACING);

        long cellSeed = seed ^ salt ^ ((long) cellX * 341873128712L) ^ ((long) cellY * 132897987541L) ^ ((long) cellZ * 42317861L);
        RandomSource cellRandom = RandomSource.m_216335_(cellSeed);
        if (cellRandom.m_188501_() >= chance) {
            return null;
        }

        int centerX = cellX * ORE_GROUP_SPACING + cellRandom.m_188503_(ORE_GROUP_SPACING);
        int centerY = cellY * ORE_GROUP_SPACING + cellRandom.m_188503_(ORE_GROUP_SPACING);
        int centerZ = cellZ * ORE_GROUP_SPACING + cellRandom.m_188503_(ORE_GROUP_SPACING);
        // Size is uniform from minSize to maxSize. The max(1, …) keeps the bound positive when
        // maxSize < minSize, and in that case the size is minSize.
        int size = minSize + cellRandom.m_188503_(Math.max(1, maxSize - minSize + 1));

        int dx = pos.m_123341_() - centerX;
        int dy = pos.m_123342_() - centerY;
        int dz = pos.m_123343_() - centerZ;
        int dist2 = (dx * dx) + (dy * dy) + (dz * dz);

        // The radius grows with size: with baseRadius 1, sizes 1 to 3 use 1, sizes 4 to 6 use 2,
        // and 7 or more use 3.
        int radius = baseRadius + (size >= 4 ? 1 : 0) + (size >= 7 ? 1 : 0);
        if (dist2 > radius * radius) {
            return null;
        }

        // Density aims at about size + 1.1 blocks out of the sphere, capped at 0.95. Size 3 at
        // radius 1 gives 4.1 / 7 ≈ 0.59, and size 4 at radius 2 gives 5.1 / 33 ≈ 0.15.
        float densityFalloff = Math.min(0.95F, (size + 1.10F) / sphereVolume(radius));
        // The per-block roll is seeded from the cell seed and the exact position, so a block gets
        // the same answer however often and in whatever order it is queried.
        float roll = RandomSource.m_216335_(cellSeed ^ ((long) pos.m_123341_() * 73428767L) ^ ((long) pos.m_123342_() * 912931L) ^ ((long) pos.m_123343_() * 318047L)).m_188501_();
        if (roll >= densityFalloff) {
            return null;
        }

        return oreBlock;
    }

    /**
     * Counts integer points within the sphere: 1 for radius 0, 7 for radius 1 and 33 for radius 2.
     * A negative radius runs no loop iterations, and max(1, …) then returns 1, so the result is
     * always a usable divisor.
     */
    private static int sphereVolume(int radius) {
        int volume = 0;
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    if ((x * x) + (y * y) + (z * z) <= radius * radius) {
                        volume++;
                    }
                }
            }
        }
        return Math.max(1, volume);
    }

    /**
     * Returns oreBlock if pos lies in the long vein of its 12-block cell, else null. The cell
     * rolls once against chance, then fixes an anchor, a heading and a span of 52.8 to 86.4
     * blocks; pos qualifies if it is inside a tube around that segment and passes a density roll.
     * veinRandom is drawn in the same order for every pos, which is what lets all positions agree
     * on one vein. Only pos's own cell is consulted, so the vein yields blocks only inside that
     * cell.
     */
    private static Block majorVeinOre(
        long seed,
        BlockPos pos,
        long salt,
        float chance,
        int minSize,
        int maxSize,
        int baseRadius,
        Block oreBlock
    ) {
        int majorSpacing = 12;
        int cellX = Math.floorDiv(pos.m_123341_(), majorSpacing);
        int cellY = Math.floorDiv(pos.m_123342_(), majorSpacing);
        int cellZ = Math.floorDiv(pos.m_123343_(), majorSpacing);
        long cellSeed = seed ^ salt ^ ((long) cellX * 341873128712L) ^ ((long) cellY * 132897987541L) ^ ((long) cellZ * 42317861L);
        RandomSource veinRandom = RandomSource.m_216335_(cellSeed);
        if (veinRandom.m_188501_() >= chance) {
            return null;
        }

        double ax = (cellX * majorSpacing) + veinRandom.m_188500_() * majorSpacing;
        double ay = (cellY * majorSpacing) + veinRandom.m_188500_() * majorSpacing;
        double az = (cellZ * majorSpacing) + veinRandom.m_188500_() * majorSpacing;

        double yaw = veinRandom.m_188500_() * Math.PI * 2.0D;
        // Pitch stays within ±0.14 radians, and the vertical component is further scaled by 0.55,
        // so veins run nearly level.
        double pitch = (veinRandom.m_188500_() - 0.5D) * 0.28D;
        double spanBlocks = majorSpacing * (4.4D + veinRandom.m_188500_() * 2.8D);
        double spanHalf = spanBlocks * 0.5D;
        double dx = Math.cos(yaw) * Math.cos(pitch);
        double dy = Math.sin(pitch) * 0.55D;
        double dz = Math.sin(yaw) * Math.cos(pitch);

        double bx = ax - (dx * spanHalf);
        double by = ay - (dy * spanHalf);
        double bz = az - (dz * spanHalf);
        double cx = ax + (dx * spanHalf);
        double cy = ay + (dy * spanHalf);
        double cz = az + (dz * spanHalf);

        double sx = pos.m_123341_() + 0.5D;
        double sy = pos.m_123342_() + 0.5D;
        double sz = pos.m_123343_() + 0.5D;
        double t = nearestPointT(sx, sy, sz, bx, by, bz, cx, cy, cz);
        double px = lerp(bx, cx, t);
        double py = lerp(by, cy, t);
        double pz = lerp(bz, cz, t);
        double ddx = sx - px;
        double ddy = sy - py;
        double ddz = sz - pz;
        double distance2 = ddx * ddx + ddy * ddy + ddz * ddz;
        // The base tube radius is baseRadius plus 3.4 to 5.6. It is widened along the segment by
        // 0.95 + 0.85 × sin(πt), which is 0.95× at the ends and 1.8× at the middle. With
        // baseRadius 1 and a drawn 4.4, the ends are 4.18 and the midpoint is 7.92.
        double radius = baseRadius + 3.4D + veinRandom.m_188500_() * 2.2D;
        double tUnit = Math.sin(t * Math.PI);
        double tubeRadius = radius * (0.95D + tUnit * 0.85D);
        if (distance2 > tubeRadius * tubeRadius) {
            return null;
        }

        double distanceFactor = Math.sqrt(distance2) / Math.max(0.001D, tubeRadius);
        // Density falls from about 1.06 on the axis to 0.18 at the tube wall, is nudged by a
        // positional wave of at most ±0.21, and is capped at 0.995. For example, halfway out with
        // no wave it is 0.18 + 0.5 × 0.88 = 0.62.
        float densityFalloff = (float) Math.min(0.995D, 0.18D + ((1.0D - distanceFactor) * 0.88D) + ((Math.sin(((pos.m_123341_() + ax) * 0.11D)) + Math.cos(((pos.m_123343_() - az) * 0.11D)) + Math.sin(((pos.m_123342_() + ay) * 0.17D)) * 0.6D) * 0.08D));

        RandomSource localRandom = RandomSource.m_216335_(cellSeed ^ ((long) pos.m_123341_() * 73428767L) ^ ((long) pos.m_123342_() * 912931L) ^ ((long) pos.m_123343_() * 318047L));
        // A per-block jitter of at most ±0.02 on the threshold, from a position-seeded source so
        // it repeats.
        double seamNoise = (localRandom.m_188500_() - 0.5D) * 0.04D;
        if (localRandom.m_188501_() >= densityFalloff + seamNoise) {
            return null;
        }

        return oreBlock;
    }

    /**
     * Places veins from a 44-block grid, set up like decorateCoalVeins: neighbouring cells are
     * included, each cell has a 30% chance, and veins centred within 88 blocks of spawn are
     * skipped. A coin flip picks either a deep vein of f_152468_ centred at y 22 to 39 or a
     * shallow one of f_49996_ at y 42 to 57. A vein has 2 to 5 nodes over 10 to 20 blocks.
     */
    private static void decorateIronVeins(LevelChunk chunk, ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos spawnCenter) {
        int startX = chunkX << 4;
        int endX = startX + 15;
        int startZ = chunkZ << 4;
        int endZ = startZ + 15;

        int minCellX = Math.floorDiv(startX, IRON_VEIN_SPACING) - 1;
        int maxCellX = Math.floorDiv(endX, IRON_VEIN_SPACING) + 1;
        int minCellZ = Math.floorDiv(startZ, IRON_VEIN_SPACING) - 1;
        int maxCellZ = Math.floorDiv(endZ, IRON_VEIN_SPACING) + 1;

        for (int cellX = minCellX; cellX <= maxCellX; cellX++) {
            for (int cellZ = minCellZ; cellZ <= maxCellZ; cellZ++) {
                RandomSource random = RandomSource.m_216335_(serverLevel.m_7328_() ^ 0x49524F4E5645494EL ^ ((long) cellX * 341873128712L) ^ ((long) cellZ * 132897987541L));
                if (random.m_188501_() >= IRON_VEIN_CHANCE) {
                    continue;
                }

                double centerX = cellX * IRON_VEIN_SPACING + random.m_188500_() * IRON_VEIN_SPACING;
                double centerZ = cellZ * IRON_VEIN_SPACING + random.m_188500_() * IRON_VEIN_SPACING;

                if (horizontalDistance(spawnCenter.m_123341_(), spawnCenter.m_123343_(), (int) centerX, (int) centerZ) < 88.0D) {
                    continue;
                }

                boolean deepVein = random.m_188499_();
                Block oreBlock = deepVein ? Blocks.f_152468_ : Blocks.f_49996_;
                int centerY = deepVein ? (22 + random.m_188503_(18)) : (42 + random.m_188503_(16));
                int nodeCount = 2 + random.m_188503_(4);
                double length = 10.0D + random.m_188500_() * 10.0D;

                placeConnectedOreVein(chunk, spawnCenter, centerX, centerY, centerZ, oreBlock, nodeCount, length, 0.18D, random);
            }
        }
    }

    /**
     * Strings nodeCount nodes along a straight line of the given length centred on the given
     * point. The heading comes from a random yaw and a pitch within ±pitchSpread/2. Nodes sit at
     * evenly spaced fractions t and are pushed sideways by a sine wobble of up to 1.1 blocks. For
     * example, 3 nodes over 12 blocks sit at -6, 0 and +6 along the line, and a single node sits
     * at the centre.
     */
    private static void placeConnectedOreVein(
        LevelChunk chunk,
        BlockPos spawnCenter,
        double centerX,
        double centerY,
        double centerZ,
        Block oreBlock,
        int nodeCount,
        double length,
        double pitchSpread,
        RandomSource random
    ) {
        double yaw = random.m_188500_() * Math.PI * 2.0D;
        double pitch = (random.m_188500_() - 0.5D) * pitchSpread;
        double cosPitch = Math.cos(pitch);
        double dirX = Math.cos(yaw) * cosPitch;
        double dirY = Math.sin(pitch);
        double dirZ = Math.sin(yaw) * cosPitch;
        // Horizontal perpendicular to the heading, used only for the wobble, so the wobble never
        // moves nodes up or down.
        double orthoX = -dirZ;
        double orthoZ = dirX;

        double half = length * 0.5D;
        for (int i = 0; i < nodeCount; i++) {
            double t = nodeCount == 1 ? 0.5D : (i / (double) (nodeCount - 1));
            double along = -half + (length * t);
            double wobble = Math.sin((t * Math.PI * 2.0D) + random.m_188500_()) * 1.1D;

            int x = Mth.m_14107_(centerX + (dirX * along) + (orthoX * wobble));
            int y = Mth.m_14107_(centerY + (dirY * along));
            int z = Mth.m_14107_(centerZ + (dirZ * along) + (orthoZ * wobble));

            placeConnectedOreNode(chunk, spawnCenter, x, y, z, oreBlock, sampleNodeSize(random), random.m_188505_());
        }
    }

    /**
     * Grows one blob of up to targetSize ore blocks by random walk from an anchor near the given
     * centre. It writes only inside this chunk's columns and only over replaceable states: those
     * passing m_60795_ or one of the seven listed blocks. Nodes centred under 4 blocks from spawn,
     * below the level's minimum y + 1 or above y 104 are not placed. salt seeds the walk, so the
     * same salt and chunk contents give the same blob.
     */
    private static void placeConnectedOreNode(
        LevelChunk chunk,
        BlockPos spawnCenter,
        int centerX,
        int centerY,
        int centerZ,
        Block oreBlock,
        int targetSize,
        long salt
    ) {
        if (horizontalDistance(spawnCenter.m_123341_(), spawnCenter.m_123343_(), centerX, centerZ) < LAB_OUTER_ORE_START_RADIUS) {
            return;
        }
        if (centerY < chunk.m_62953_().m_141937_() + 1 || centerY > CAVE_CEILING_Y) {
            return;
        }

        RandomSource random = RandomSource.m_216335_(salt);
        Set<BlockPos> placed = new HashSet<>();
        ArrayList<BlockPos> frontier = new ArrayList<>();
        BlockPos seed = resolveNodeAnchor(chunk, new BlockPos(centerX, centerY, centerZ));
        frontier.add(seed);

        // Each turn picks a random frontier position and steps to one of its six face neighbours.
        // The step is kept if it is in range, inside the chunk, new and replaceable, and kept
        // positions join the frontier so the blob can branch from any of them.
        while (!frontier.isEmpty() && placed.size() < targetSize) {
            BlockPos base = frontier.get(random.m_188503_(frontier.size()));
            BlockPos next = switch (random.m_188503_(6)) {
                case 0 -> base.m_7494_();
                case 1 -> base.m_7495_();
                case 2 -> base.m_122012_();
                case 3 -> base.m_122019_();
                case 4 -> base.m_122029_();
                default -> base.m_122024_();
            };

            // On the first turn the anchor itself is tried instead of a neighbour, so the blob
            // includes its anchor whenever the anchor qualifies.
            if (placed.isEmpty()) {
                next = base;
            }

            if (next.m_123342_() < chunk.m_62953_().m_141937_() + 1 || next.m_123342_() > CAVE_CEILING_Y) {
                continue;
            }

            // Keep node placement inside the currently processed chunk.
            var chunkPos = chunk.m_7697_();
            int chunkMinX = chunkPos.m_45604_();
            int chunkMaxX = chunkMinX + 15;
            int chunkMinZ = chunkPos.m_45605_();
            int chunkMaxZ = chunkMinZ + 15;
            if (next.m_123341_() < chunkMinX || next.m_123341_() > chunkMaxX
                || next.m_123343_() < chunkMinZ || next.m_123343_() > chunkMaxZ) {
                continue;
            }

            if (placed.contains(next)) {
                continue;
            }

            BlockState current = chunk.m_8055_(next);
            // Only open states and the seven host blocks listed here may be replaced; any other
            // block stops the step.
            if (!current.m_60795_()
                && !current.m_60713_(Blocks.f_50069_)
                && !current.m_60713_(Blocks.f_152550_)
                && !current.m_60713_(Blocks.f_50652_)
                && !current.m_60713_(Blocks.f_49994_)
                && !current.m_60713_(Blocks.f_50493_)
                && !current.m_60713_(Blocks.f_152497_)
                && !current.m_60713_(Blocks.f_50730_)) {
                continue;
            }

            chunk.m_6978_(next, oreBlock.m_49966_(), false);
            placed.add(next);
            frontier.add(next);
        }
    }

    /**
     * Searches cubes of growing radius 0, 1 and 2 around preferred for the first position inside
     * this chunk's columns whose state is open or one of the seven host blocks. It scans dx, then
     * dy, then dz from the negative corner. When nothing in the 5 × 5 × 5 cube qualifies,
     * preferred comes back unchanged.
     */
    private static BlockPos resolveNodeAnchor(LevelChunk chunk, BlockPos preferred) {
        for (int radius = 0; radius <= 2; radius++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        BlockPos candidate = preferred.m_7918_(dx, dy, dz);

                        var chunkPos = chunk.m_7697_();
                        int chunkMinX = chunkPos.m_45604_();
                        int chunkMaxX = chunkMinX + 15;
                        int chunkMinZ = chunkPos.m_45605_();
                        int chunkMaxZ = chunkMinZ + 15;
                        if (candidate.m_123341_() < chunkMinX || candidate.m_123341_() > chunkMaxX
                            || candidate.m_123343_() < chunkMinZ || candidate.m_123343_() > chunkMaxZ) {
                            continue;
                        }

                        BlockState state = chunk.m_8055_(candidate);
                        if (state.m_60795_()
                            || state.m_60713_(Blocks.f_50069_)
                            || state.m_60713_(Blocks.f_152550_)
                            || state.m_60713_(Blocks.f_50652_)
                            || state.m_60713_(Blocks.f_49994_)
                            || state.m_60713_(Blocks.f_50493_)
                            || state.m_60713_(Blocks.f_152497_)
                            || state.m_60713_(Blocks.f_50730_)) {
                            return candidate;
                        }
                    }
                }
            }
        }

        return preferred;
    }

    /**
     * Node size from one roll of 0 to 99: 1 (24%), 2 (22%), 3 (18%), 4 (12%), 5 (9%), 6 (7%), 7
     * (5%) or 8 (3%), for a mean of about 3.2.
     */
    private static int sampleNodeSize(RandomSource random) {
        int roll = random.m_188503_(100);
        if (roll < 24) {
            return 1;
        }
        if (roll < 46) {
            return 2;
        }
        if (roll < 64) {
            return 3;
        }
        if (roll < 76) {
            return 4;
        }
        if (roll < 85) {
            return 5;
        }
        if (roll < 92) {
            return 6;
        }
        if (roll < 97) {
            return 7;
        }
        return 8;
    }

    /**
     * Returns the parameter t in [0, 1] of the point on segment b→c closest to p. It projects p -
     * b onto c - b, divides by the squared length and clamps to the ends. For b (0,0,0), c
     * (10,0,0) and p (4,3,0) this gives 40 / 100 = 0.4, while p (-2,0,0) clamps to 0.
     */
    private static double nearestPointT(
        double px,
        double py,
        double pz,
        double bx,
        double by,
        double bz,
        double cx,
        double cy,
        double cz
    ) {
        double vx = cx - bx;
        double vy = cy - by;
        double vz = cz - bz;
        double wx = px - bx;
        double wy = py - by;
        double wz = pz - bz;

        double vv = vx * vx + vy * vy + vz * vz;
        // A segment whose squared length is at most 1e-6 is treated as its start point, which
        // avoids dividing by a near-zero length.
        if (vv <= 1.0e-6D) {
            return 0.0D;
        }

        double t = ((wx * vx) + (wy * vy) + (wz * vz)) / vv;
        return Math.max(0.0D, Math.min(1.0D, t));
    }

    /**
     * Linear interpolation: t 0 gives a and t 1 gives b.
     */
    private static double lerp(double a, double b, double t) {
        return a + ((b - a) * t);
    }

    /**
     * One roll against cumulative thresholds: below firstChance gives firstOre, below firstChance
     * + secondChance gives secondOre, otherwise null. It makes exactly one draw whatever the
     * outcome. With chances 0.001 and 0.0012, a roll of 0.0015 gives secondOre.
     */
    private static Block rollOre(RandomSource random, float firstChance, Block firstOre, float secondChance, Block secondOre) {
        float roll = random.m_188501_();
        if (roll < firstChance) {
            return firstOre;
        }
        if (roll < firstChance + secondChance) {
            return secondOre;
        }
        return null;
    }

    /**
     * Three-entry version of the same scheme. The chances add up, so 0.026, 0.018 and 0.008 cover
     * rolls below 0.026, 0.044 and 0.052.
     */
    private static Block rollOre(
        RandomSource random,
        float firstChance,
        Block firstOre,
        float secondChance,
        Block secondOre,
        float thirdChance,
        Block thirdOre
    ) {
        float roll = random.m_188501_();
        if (roll < firstChance) {
            return firstOre;
        }
        if (roll < firstChance + secondChance) {
            return secondOre;
        }
        if (roll < firstChance + secondChance + thirdChance) {
            return thirdOre;
        }
        return null;
    }

    /**
     * Four-entry version; the total hit chance is the sum of the four, for example 0.018 + 0.008 +
     * 0.006 + 0.01 = 0.042.
     */
    private static Block rollOre(
        RandomSource random,
        float firstChance,
        Block firstOre,
        float secondChance,
        Block secondOre,
        float thirdChance,
        Block thirdOre,
        float fourthChance,
        Block fourthOre
    ) {
        float roll = random.m_188501_();
        if (roll < firstChance) {
            return firstOre;
        }
        if (roll < firstChance + secondChance) {
            return secondOre;
        }
        if (roll < firstChance + secondChance + thirdChance) {
            return thirdOre;
        }
        if (roll < firstChance + secondChance + thirdChance + fourthChance) {
            return fourthOre;
        }
        return null;
    }

    /**
     * Looks up an atomcraft block by path and returns fallback when the registry has no entry.
     */
    private static Block registeredBlock(String path, Block fallback) {
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("atomcraft", path));
        return block != null ? block : fallback;
    }

    /**
     * Item counterpart of registeredBlock. It runs each time loot is written, so unlike the block
     * fields it sees the registry as it is at that moment.
     */
    private static Item registeredItem(String path, Item fallback) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("atomcraft", path));
        return item != null ? item : fallback;
    }

    /**
     * Plants up to two trees in a grove chunk, trunks starting at y 47. Tree columns are 4 to 11
     * blocks into the chunk and crowns reach 2 further, so every block stays inside this chunk,
     * which generateTree needs because it writes into the chunk object. Tries closer than 40
     * blocks to spawn are skipped; trunks are 4 to 6 blocks tall.
     */
    private static void decorateGrove(LevelChunk chunk, ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos spawnCenter) {
        RandomSource random = RandomSource.m_216335_(seedFor(serverLevel, chunkX, chunkZ));
        int surfaceY = 47;

        for (int attempt = 0; attempt < 2; attempt++) {
            int treeX = (chunkX << 4) + 4 + random.m_188503_(8);
            int treeZ = (chunkZ << 4) + 4 + random.m_188503_(8);

            if (horizontalDistance(spawnCenter.m_123341_(), spawnCenter.m_123343_(), treeX, treeZ) < 40.0D) {
                continue;
            }

            generateTree(chunk, treeX, treeZ, surfaceY, 4 + random.m_188503_(3));
        }
    }

    /**
     * Places at most one small ruin per chunk for centres 50 to 755 blocks out, with the chance
     * per ring taken from ruinChance. The site centre is 3 to 9 blocks into the chunk at floor y
     * 47. 48% of sites build an abandoned lab; otherwise a fresh roll builds a survey camp 45% of
     * the time and a survival shelter the rest. Overall that is about 48%, 23% and 29%.
     */
    private static void decorateCaveRuins(ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos spawnCenter) {
        double distance = horizontalDistance(spawnCenter.m_123341_(), spawnCenter.m_123343_(), (chunkX << 4) + 8, (chunkZ << 4) + 8);
        if (distance < 50.0D || distance > MAX_GENERATION_EXTENT_BLOCKS - 245.0D) {
            return;
        }

        RandomSource random = RandomSource.m_216335_(seedFor(serverLevel, chunkX, chunkZ) ^ 0x4D494E495255494EL);
        float chance = ruinChance(distance);
        if (random.m_188501_() > chance) {
            return;
        }

        int localX = 3 + random.m_188503_(7);
        int localZ = 3 + random.m_188503_(7);
        int surfaceY = 47;
        int worldX = (chunkX << 4) + localX;
        int worldZ = (chunkZ << 4) + localZ;

        if (random.m_188501_() < ABANDONED_LAB_CHANCE) {
            buildAbandonedLab(serverLevel, worldX, worldZ, surfaceY, random, distance);
        } else if (random.m_188501_() < 0.45F) {
            buildSurveyCamp(serverLevel, worldX, worldZ, surfaceY, random, distance);
        } else {
            buildSurvivalShelter(serverLevel, worldX, worldZ, surfaceY, random, distance);
        }
    }

    /**
     * Hollows a 3 × 3 × 3 pocket with its base at y 22 to 33 over a floor layer and places one
     * container, in 5% of chunks whose centre is 150 to 755 blocks out. Its loot counts as
     * advanced beyond 320 blocks.
     */
    private static void decorateBuriedCache(ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos spawnCenter) {
        double distance = horizontalDistance(spawnCenter.m_123341_(), spawnCenter.m_123343_(), (chunkX << 4) + 8, (chunkZ << 4) + 8);
        if (distance < NEAR_SITE_RADIUS_END || distance > MAX_GENERATION_EXTENT_BLOCKS - 245.0D) {
            return;
        }

        RandomSource random = RandomSource.m_216335_(seedFor(serverLevel, chunkX, chunkZ) ^ 0x4341434845L);
        if (random.m_188501_() > 0.05F) {
            return;
        }

        int localX = 5 + random.m_188503_(6);
        int localZ = 5 + random.m_188503_(6);
        int cacheY = 22 + random.m_188503_(12);
        int worldX = (chunkX << 4) + localX;
        int worldZ = (chunkZ << 4) + localZ;

        for (int x = worldX - 1; x <= worldX + 1; x++) {
            for (int z = worldZ - 1; z <= worldZ + 1; z++) {
                serverLevel.m_46597_(new BlockPos(x, cacheY - 1, z), Blocks.f_152551_.m_49966_());
                for (int y = cacheY; y <= cacheY + 2; y++) {
                    serverLevel.m_46597_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_());
                }
            }
        }

        // f_50701_ goes in the top +x, +z corner of the pocket.
        serverLevel.m_46597_(new BlockPos(worldX + 1, cacheY + 2, worldZ + 1), Blocks.f_50701_.m_49966_());
        BlockPos mainChest = new BlockPos(worldX, cacheY, worldZ);
        serverLevel.m_46597_(mainChest, Blocks.f_50618_.m_49966_());
        fillRuinLoot(serverLevel, mainChest, random, distance, distance > MID_ORE_RADIUS_BLOCKS);
    }

    /**
     * Builds a roofless square hut, 5 × 5 or 7 × 7 on a coin flip, with walls three blocks high
     * and a two-high doorway on the +z side. Inside go an f_50091_ and one container, plus a
     * second container in the larger hut. Wall blocks are f_50079_ 40% of the time and f_50652_
     * otherwise.
     */
    private static void buildSurvivalShelter(ServerLevel serverLevel, int centerX, int centerZ, int floorY, RandomSource random, double distance) {
        boolean largeShelter = random.m_188499_();
        int half = largeShelter ? 3 : 2;

        for (int x = centerX - half; x <= centerX + half; x++) {
            for (int z = centerZ - half; z <= centerZ + half; z++) {
                serverLevel.m_46597_(new BlockPos(x, floorY - 1, z), (((x + z) & 1) == 0 ? Blocks.f_50079_ : Blocks.f_50652_).m_49966_());
                for (int y = floorY; y <= floorY + 2; y++) {
                    boolean wall = x == centerX - half || x == centerX + half || z == centerZ - half || z == centerZ + half;
                    BlockPos pos = new BlockPos(x, y, z);
                    if (wall) {
                        // The gap roll is drawn for every wall block at every height, but only the
                        // top layer can become open, so each wall block on the top row is open
                        // with 25% chance.
                        if (random.m_188501_() < 0.25F && y == floorY + 2) {
                            serverLevel.m_46597_(pos, Blocks.f_50016_.m_49966_());
                        } else {
                            serverLevel.m_46597_(pos, random.m_188501_() < 0.4F ? Blocks.f_50079_.m_49966_() : Blocks.f_50652_.m_49966_());
                        }
                    } else {
                        serverLevel.m_46597_(pos, Blocks.f_50016_.m_49966_());
                    }
                }
            }
        }

        serverLevel.m_46597_(new BlockPos(centerX, floorY, centerZ), Blocks.f_50016_.m_49966_());
        // Doorway: two blocks at the centre of the +z wall.
        serverLevel.m_46597_(new BlockPos(centerX, floorY, centerZ + half), Blocks.f_50016_.m_49966_());
        serverLevel.m_46597_(new BlockPos(centerX, floorY + 1, centerZ + half), Blocks.f_50016_.m_49966_());

        serverLevel.m_46597_(new BlockPos(centerX - 1, floorY, centerZ - 1), Blocks.f_50091_.m_49966_());
        serverLevel.m_46597_(new BlockPos(centerX + 1, floorY, centerZ - 1), Blocks.f_50618_.m_49966_());
        fillRuinLoot(serverLevel, new BlockPos(centerX + 1, floorY, centerZ - 1), random, distance, largeShelter);

        if (largeShelter) {
            serverLevel.m_46597_(new BlockPos(centerX - 2, floorY, centerZ + 1), Blocks.f_50618_.m_49966_());
            fillRuinLoot(serverLevel, new BlockPos(centerX - 2, floorY, centerZ + 1), random, distance, true);
        }
    }

    /**
     * Builds an open 7 × 5 camp: a checkerboard floor, three cleared layers above it, a ring of
     * f_50399_ along the edge at floorY + 2 and a 3 × 3 centre panel of f_50203_ at the same
     * height. It adds corner posts, an f_50683_ at the centre and two containers. Beyond 320
     * blocks a 50% roll adds two more blocks and, if its spot is still open, a third container at
     * offset (0, +1).
     */
    private static void buildSurveyCamp(ServerLevel serverLevel, int centerX, int centerZ, int floorY, RandomSource random, double distance) {
        int halfWidth = 3;
        int halfDepth = 2;
        Block floorBlock = Blocks.f_50741_;
        Block accentFloor = Blocks.f_50745_;

        for (int x = centerX - halfWidth; x <= centerX + halfWidth; x++) {
            for (int z = centerZ - halfDepth; z <= centerZ + halfDepth; z++) {
                serverLevel.m_46597_(new BlockPos(x, floorY - 1, z), (((x + z) & 1) == 0 ? floorBlock : accentFloor).m_49966_());
                for (int y = floorY; y <= floorY + 2; y++) {
                    serverLevel.m_46597_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_());
                }
            }
        }

        for (int x = centerX - halfWidth; x <= centerX + halfWidth; x++) {
            serverLevel.m_46597_(new BlockPos(x, floorY + 2, centerZ - halfDepth), Blocks.f_50399_.m_49966_());
            serverLevel.m_46597_(new BlockPos(x, floorY + 2, centerZ + halfDepth), Blocks.f_50399_.m_49966_());
        }
        for (int z = centerZ - halfDepth; z <= centerZ + halfDepth; z++) {
            serverLevel.m_46597_(new BlockPos(centerX - halfWidth, floorY + 2, z), Blocks.f_50399_.m_49966_());
            serverLevel.m_46597_(new BlockPos(centerX + halfWidth, floorY + 2, z), Blocks.f_50399_.m_49966_());
        }

        // The loop covers the interior (x ±2, z ±1), and the |dx| ≤ 1 test narrows it to the
        // centre 3 × 3.
        for (int x = centerX - halfWidth + 1; x <= centerX + halfWidth - 1; x++) {
            for (int z = centerZ - halfDepth + 1; z <= centerZ + halfDepth - 1; z++) {
                if (Math.abs(x - centerX) <= 1 && Math.abs(z - centerZ) <= 1) {
                    serverLevel.m_46597_(new BlockPos(x, floorY + 2, z), Blocks.f_50203_.m_49966_());
                }
            }
        }

        serverLevel.m_46597_(new BlockPos(centerX - halfWidth, floorY, centerZ - halfDepth), Blocks.f_50479_.m_49966_());
        serverLevel.m_46597_(new BlockPos(centerX + halfWidth, floorY, centerZ - halfDepth), Blocks.f_50479_.m_49966_());
        serverLevel.m_46597_(new BlockPos(centerX - halfWidth, floorY, centerZ + halfDepth), Blocks.f_50479_.m_49966_());
        serverLevel.m_46597_(new BlockPos(centerX + halfWidth, floorY, centerZ + halfDepth), Blocks.f_50479_.m_49966_());
        serverLevel.m_46597_(new BlockPos(centerX, floorY, centerZ), Blocks.f_50683_.m_49966_());

        serverLevel.m_46597_(new BlockPos(centerX - 2, floorY, centerZ), Blocks.f_50618_.m_49966_());
        serverLevel.m_46597_(new BlockPos(centerX + 2, floorY, centerZ + 1), Blocks.f_50618_.m_49966_());
        serverLevel.m_46597_(new BlockPos(centerX + 1, floorY, centerZ - 1), Blocks.f_50091_.m_49966_());
        serverLevel.m_46597_(new BlockPos(centerX - 1, floorY, centerZ + 1), Blocks.f_50066_.m_49966_());
        serverLevel.m_46597_(new BlockPos(centerX - 1, floorY, centerZ + 2), Blocks.f_50066_.m_49966_());

        fillRuinLoot(serverLevel, new BlockPos(centerX - 2, floorY, centerZ), random, distance, true);
        fillRuinLoot(serverLevel, new BlockPos(centerX + 2, floorY, centerZ + 1), random, distance, true);

        if (distance > MID_ORE_RADIUS_BLOCKS && random.m_188501_() < 0.5F) {
            serverLevel.m_46597_(new BlockPos(centerX + 2, floorY, centerZ - 1), Blocks.f_50621_.m_49966_());
            serverLevel.m_46597_(new BlockPos(centerX - 2, floorY, centerZ - 1), Blocks.f_50681_.m_49966_());
            BlockPos advanced = new BlockPos(centerX, floorY, centerZ + 1);
            if (serverLevel.m_8055_(advanced).m_60795_()) {
                serverLevel.m_46597_(advanced, Blocks.f_50618_.m_49966_());
                fillRuinLoot(serverLevel, advanced, random, distance, true);
            }
        }
    }

    /**
     * Builds a box lab whose size and contents grow with distance. Beyond 320 blocks it is wider
     * and more likely to get an annex container. Beyond 560 it is 9 × 9, one block taller, has a
     * second row of windows and a 30% chance of a sentinel. At 600 blocks, for example, halfWidth
     * and halfDepth are 4, walls run from floorY to floorY + 3, the ceiling is at floorY + 4 and
     * the mast is 6 high. A variant from pickLabVariant sets wall damage and extra fittings.
     */
    private static void buildAbandonedLab(ServerLevel serverLevel, int centerX, int centerZ, int floorY, RandomSource random, double distance) {
        boolean scientificRoom = distance > MID_ORE_RADIUS_BLOCKS;
        boolean advancedWing = distance > DEEP_ORE_RADIUS_BLOCKS;
        int variant = pickLabVariant(random, distance);
        int halfWidth = advancedWing ? 4 : scientificRoom ? 3 : 2;
        // halfDepth draws from random only for labs within 560 blocks; farther labs skip the draw,
        // which shifts every later roll of this random.
        int halfDepth = advancedWing ? 4 : random.m_188499_() ? 3 : 2;
        int wallHeight = 3 + (advancedWing ? 1 : 0);
        int ceilingY = floorY + wallHeight;

        for (int x = centerX - halfWidth; x <= centerX + halfWidth; x++) {
            for (int z = centerZ - halfDepth; z <= centerZ + halfDepth; z++) {
                serverLevel.m_46597_(new BlockPos(x, floorY - 1, z), LAB_PANEL.m_49966_());
                boolean wall = x == centerX - halfWidth || x == centerX + halfWidth || z == centerZ - halfDepth || z == centerZ + halfDepth;
                for (int y = floorY; y <= ceilingY; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Cases in order: the interior below the ceiling is hollowed, and the ceiling
                    // layer has 12% gaps. The centre of the +z wall is a two-high doorway.
                    // f_152498_ window blocks go at floorY + 1, and also floorY + 2 for advanced
                    // labs, on the ±x walls where |dz| ≤ 1 and on the -z wall where |dx| ≤ 1.
                    // Remaining wall blocks come from labShellState.
                    if (!wall && y < ceilingY) {
                        serverLevel.m_46597_(pos, Blocks.f_50016_.m_49966_());
                    } else if (y == ceilingY) {
                        serverLevel.m_46597_(pos, random.m_188501_() < 0.12F ? Blocks.f_50016_.m_49966_() : LAB_PANEL.m_49966_());
                    } else if (z == centerZ + halfDepth && x == centerX && y <= floorY + 1) {
                        serverLevel.m_46597_(pos, Blocks.f_50016_.m_49966_());
                    } else {
                        boolean window = (y == floorY + 1 || advancedWing && y == floorY + 2)
                            && ((wall && Math.abs(z - centerZ) <= 1) || (z == centerZ - halfDepth && Math.abs(x - centerX) <= 1));
                        if (window) {
                            serverLevel.m_46597_(pos, Blocks.f_152498_.m_49966_());
                        } else if (wall) {
                            serverLevel.m_46597_(pos, labShellState(variant, random));
                        } else {
                            serverLevel.m_46597_(pos, Blocks.f_50016_.m_49966_());
                        }
                    }
                }
            }
        }

        // Fixed fittings: an f_50091_ just inside the -z wall, a primary container at (-1, 0) and
        // a secondary one at (+1, +1). Only the primary gets survey_module, and an f_50094_ goes
        // in the +x, -z inner corner.
        BlockPos terminal = new BlockPos(centerX, floorY, centerZ - halfDepth + 1);
        BlockPos mainChest = new BlockPos(centerX - 1, floorY, centerZ);
        BlockPos secondaryChest = new BlockPos(centerX + 1, floorY, centerZ + 1);
        serverLevel.m_46597_(terminal, Blocks.f_50091_.m_49966_());
        serverLevel.m_46597_(mainChest, Blocks.f_50618_.m_49966_());
        serverLevel.m_46597_(secondaryChest, Blocks.f_50618_.m_49966_());
        fillAbandonedLabLoot(serverLevel, mainChest, random, true, distance);
        fillAbandonedLabLoot(serverLevel, secondaryChest, random, false, distance);

        serverLevel.m_46597_(new BlockPos(centerX + halfWidth - 1, floorY, centerZ - halfDepth + 1), Blocks.f_50094_.m_49966_());
        // The mast stands on the roof above the centre, 4, 5 or 6 blocks tall by ring, with the
        // high-tier tip only for advanced labs.
        buildSignalMast(serverLevel, centerX, centerZ, ceilingY + 1, advancedWing ? 6 : scientificRoom ? 5 : 4, advancedWing);

        if (random.m_188501_() < 0.40F + (scientificRoom ? 0.25F : 0.0F)) {
            BlockPos annexChest = new BlockPos(centerX - halfWidth + 1, floorY, centerZ + halfDepth - 1);
            serverLevel.m_46597_(annexChest, Blocks.f_50618_.m_49966_());
            fillAbandonedLabLoot(serverLevel, annexChest, random, false, distance);
        }

        // Variant fittings come after the containers. They only use spots that are still open,
        // except two: the variant 1 floor swap, which needs LAB_PANEL, and the variant 2 safe,
        // which is dug under the floor.
        decorateLabVariant(serverLevel, variant, centerX, centerZ, floorY, ceilingY, halfWidth, halfDepth, random, distance);

        if (advancedWing && random.m_188501_() < 0.30F) {
            spawnVaultSentinel(serverLevel, new BlockPos(centerX - 1, floorY, centerZ - 1));
        }
    }

    /**
     * Beyond 320 blocks the split is 30% variant 3, 20% variant 2, 15% variant 1 and 35% variant
     * 0. Closer in it is 30% variant 1, 15% variant 2 and 55% variant 0, so variant 3 only appears
     * beyond 320.
     */
    private static int pickLabVariant(RandomSource random, double distance) {
        float roll = random.m_188501_();
        if (distance > MID_ORE_RADIUS_BLOCKS) {
            if (roll < 0.30F) {
                return 3;
            }
            if (roll < 0.50F) {
                return 2;
            }
            if (roll < 0.65F) {
                return 1;
            }
            return 0;
        }

        if (roll < 0.30F) {
            return 1;
        }
        if (roll < 0.45F) {
            return 2;
        }
        return 0;
    }

    /**
     * Per-block wall state for a lab variant. Variant 1 leaves 8% open and makes 22% f_50223_;
     * variant 2 leaves 28% open and makes 14% f_152551_. Variant 3 leaves 4% open, and any other
     * variant leaves 10% open. The rest is LAB_PANEL.
     */
    private static BlockState labShellState(int variant, RandomSource random) {
        if (variant == 1) {
            float roll = random.m_188501_();
            if (roll < 0.08F) {
                return Blocks.f_50016_.m_49966_();
            }
            if (roll < 0.30F) {
                return Blocks.f_50223_.m_49966_();
            }
            return LAB_PANEL.m_49966_();
        }

        if (variant == 2) {
            float roll = random.m_188501_();
            if (roll < 0.28F) {
                return Blocks.f_50016_.m_49966_();
            }
            if (roll < 0.42F) {
                return Blocks.f_152551_.m_49966_();
            }
            return LAB_PANEL.m_49966_();
        }

        if (variant == 3) {
            return random.m_188501_() < 0.04F ? Blocks.f_50016_.m_49966_() : LAB_PANEL.m_49966_();
        }

        return random.m_188501_() < 0.10F ? Blocks.f_50016_.m_49966_() : LAB_PANEL.m_49966_();
    }

    /**
     * Adds the variant's fittings inside an abandoned lab. Random interior spots use offsets 0 to
     * 2·half - 2 from the first interior row, so they never land on a wall; halfWidth 3 gives x
     * from centre - 2 to centre + 2. Variant 1 swaps floor panels, places f_152541_ or f_152543_
     * and adds a bio container. Variant 2 scatters blocks and buries a safe with a sentinel.
     * Variant 3 lines caches along the -z wall and adds a sentinel, and variant 0 adds nothing.
     */
    private static void decorateLabVariant(
        ServerLevel serverLevel,
        int variant,
        int centerX,
        int centerZ,
        int floorY,
        int ceilingY,
        int halfWidth,
        int halfDepth,
        RandomSource random,
        double distance
    ) {
        if (variant == 1) {
            for (int i = 0; i < 4 + random.m_188503_(4); i++) {
                int x = centerX - halfWidth + 1 + random.m_188503_(Math.max(1, (halfWidth * 2) - 1));
                int z = centerZ - halfDepth + 1 + random.m_188503_(Math.max(1, (halfDepth * 2) - 1));
                BlockPos substrate = new BlockPos(x, floorY - 1, z);
                // The floor swap applies only where the floor is still LAB_PANEL, so a spot that
                // was already changed is left alone.
                if (serverLevel.m_8055_(substrate).m_60734_() == LAB_PANEL) {
                    serverLevel.m_46597_(substrate, Blocks.f_152544_.m_49966_());
                }
                if (random.m_188501_() < 0.40F && serverLevel.m_8055_(new BlockPos(x, floorY, z)).m_60795_()) {
                    serverLevel.m_46597_(new BlockPos(x, floorY, z), random.m_188499_() ? Blocks.f_152541_.m_49966_() : Blocks.f_152543_.m_49966_());
                }
            }

            BlockPos chest = new BlockPos(centerX + halfWidth - 1, floorY, centerZ + halfDepth - 1);
            serverLevel.m_46597_(chest, Blocks.f_50618_.m_49966_());
            fillBioLabLoot(serverLevel, chest, random, distance);
            return;
        }

        if (variant == 2) {
            for (int i = 0; i < 3 + random.m_188503_(3); i++) {
                int x = centerX - halfWidth + 1 + random.m_188503_(Math.max(1, (halfWidth * 2) - 1));
                int z = centerZ - halfDepth + 1 + random.m_188503_(Math.max(1, (halfDepth * 2) - 1));
                BlockPos pos = new BlockPos(x, floorY, z);
                if (serverLevel.m_8055_(pos).m_60795_()) {
                    serverLevel.m_46597_(pos, random.m_188499_() ? Blocks.f_152551_.m_49966_() : Blocks.f_49994_.m_49966_());
                }
            }

            // The safe sits three below floor level with a LAB_PANEL block between it and the
            // floor layer. Its loot counts as 120 blocks farther out, capped at 755.
            BlockPos safe = new BlockPos(centerX, floorY - 3, centerZ);
            serverLevel.m_46597_(safe.m_7494_(), LAB_PANEL.m_49966_());
            serverLevel.m_46597_(safe, Blocks.f_50618_.m_49966_());
            fillAbandonedLabLoot(serverLevel, safe, random, true, Math.min(MAX_GENERATION_EXTENT_BLOCKS - 245.0D, distance + 120.0D));
            spawnVaultSentinel(serverLevel, new BlockPos(centerX + 1, floorY, centerZ + 1));
            return;
        }

        // Up to three caches go in the first interior row along the -z wall, each only where the
        // spot is still open; halfWidth 3 gives x = centre - 2 to centre.
        if (variant == 3) {
            for (int i = 0; i < 3; i++) {
                BlockPos cachePos = new BlockPos(centerX - halfWidth + 1 + i, floorY, centerZ - halfDepth + 1);
                if (serverLevel.m_8055_(cachePos).m_60795_()) {
                    serverLevel.m_46597_(cachePos, Blocks.f_50618_.m_49966_());
                    fillRuinLoot(serverLevel, cachePos, random, distance, true);
                }
            }
            BlockPos researchNode = new BlockPos(centerX + halfWidth - 1, floorY, centerZ + halfDepth - 2);
            if (serverLevel.m_8055_(researchNode).m_60795_()) {
                serverLevel.m_46597_(researchNode, Blocks.f_50620_.m_49966_());
            }
            spawnVaultSentinel(serverLevel, new BlockPos(centerX, floorY, centerZ + 1));
        }
    }

    /**
     * Fills a bio-lab container with fixed amounts in slots 0 and 1 and independent chance rolls
     * for slots 2 to 5. progress rises linearly from 0 at 50 blocks to 1 at 750 blocks. At 400
     * blocks it is 0.5, which adds 1 (the whole part of 0.5 × 3) to the slot 0 count and raises
     * the slot 4 chance to 0.45.
     */
    private static void fillBioLabLoot(ServerLevel serverLevel, BlockPos chestPos, RandomSource random, double distance) {
        if (!(serverLevel.m_7702_(chestPos) instanceof Container container)) {
            return;
        }

        Item bioGel = registeredItem("bio_gel", Items.f_42518_);
        Item organicParticles = registeredItem("organic_particles", Items.f_42404_);
        Item organicMatter = registeredItem("organic_matter", Items.f_42499_);
        Item fibers = registeredItem("binding_fibers", Items.f_42401_);
        float progress = Mth.m_14036_((float) ((distance - 50.0D) / 700.0D), 0.0F, 1.0F);

        container.m_6836_(0, new ItemStack(bioGel, 2 + random.m_188503_(3) + Mth.m_14143_(progress * 3.0F)));
        container.m_6836_(1, new ItemStack(organicParticles, 3 + random.m_188503_(4)));
        if (random.m_188501_() < 0.60F) {
            container.m_6836_(2, new ItemStack(organicMatter, 2 + random.m_188503_(3)));
        }
        if (random.m_188501_() < 0.50F) {
            container.m_6836_(3, new ItemStack(fibers, 2 + random.m_188503_(3)));
        }
        if (random.m_188501_() < 0.35F + (progress * 0.20F)) {
            container.m_6836_(4, new ItemStack(Items.f_42499_, 4 + random.m_188503_(4)));
        }
        if (random.m_188501_() < 0.25F) {
            container.m_6836_(5, new ItemStack(Items.f_151079_, 2 + random.m_188503_(3)));
        }
    }

    /**
     * Spawns one atomcraft vault_sentinel at the block's horizontal centre. Nothing happens if the
     * type is not registered or does not create a Mob; otherwise the mob gets m_21557_(true) and
     * m_21530_ before being added.
     */
    private static void spawnVaultSentinel(ServerLevel serverLevel, BlockPos pos) {
        EntityType<?> sentinelType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("atomcraft", "vault_sentinel"));
        if (sentinelType == null) {
            return;
        }
        if (!(sentinelType.m_20615_(serverLevel) instanceof Mob mob)) {
            return;
        }
        mob.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, 0.0F, 0.0F);
        mob.m_21557_(true);
        mob.m_21530_();
        serverLevel.m_7967_(mob);
    }

    /**
     * Builds a column height blocks tall from baseY, a tip block on top and four arms around the
     * column one block below the tip. For baseY 50 and height 4 the column fills 50 to 53, the
     * arms are at 53 and the tip at 54. highTier picks f_50386_ over f_50261_ for the tip.
     */
    private static void buildSignalMast(ServerLevel serverLevel, int x, int z, int baseY, int height, boolean highTier) {
        for (int y = 0; y < height; y++) {
            serverLevel.m_46597_(new BlockPos(x, baseY + y, z), Blocks.f_50183_.m_49966_());
        }

        Block tip = highTier ? Blocks.f_50386_ : Blocks.f_50261_;
        serverLevel.m_46597_(new BlockPos(x, baseY + height, z), tip.m_49966_());
        serverLevel.m_46597_(new BlockPos(x + 1, baseY + height - 1, z), Blocks.f_50183_.m_49966_());
        serverLevel.m_46597_(new BlockPos(x - 1, baseY + height - 1, z), Blocks.f_50183_.m_49966_());
        serverLevel.m_46597_(new BlockPos(x, baseY + height - 1, z + 1), Blocks.f_50183_.m_49966_());
        serverLevel.m_46597_(new BlockPos(x, baseY + height - 1, z - 1), Blocks.f_50183_.m_49966_());
    }

    /**
     * Fills a ruin container with fixed items in slots 0 to 3 and chance items in slots 4 to 10,
     * each slot written at most once. advanced switches slot 3 to iron_fragments and lets slot 6
     * prefer fiber_weave. progress (0 at 50 blocks, 1 at 750) adds to counts and chances. Slots 9
     * and 10 need more than 150 and more than 320 blocks.
     */
    private static void fillRuinLoot(ServerLevel serverLevel, BlockPos chestPos, RandomSource random, double distance, boolean advanced) {
        if (!(serverLevel.m_7702_(chestPos) instanceof Container container)) {
            return;
        }

        Item ironFragments = registeredItem("iron_fragments", Items.f_42749_);
        Item fiberWeave = registeredItem("fiber_weave", Items.f_42401_);
        float progress = Mth.m_14036_((float) ((distance - 50.0D) / 700.0D), 0.0F, 1.0F);

        container.m_6836_(0, new ItemStack(Items.f_42406_, 1 + random.m_188503_(2)));
        container.m_6836_(1, new ItemStack(Items.f_42000_, 3 + random.m_188503_(5)));
        container.m_6836_(2, new ItemStack(random.m_188499_() ? Items.f_42414_ : Items.f_42413_, 2 + random.m_188503_(4)));
        container.m_6836_(3, new ItemStack(advanced ? ironFragments : Items.f_42416_, 1 + random.m_188503_(2) + Mth.m_14143_(progress * 2.0F)));
        if (random.m_188501_() < 0.65F) {
            container.m_6836_(4, new ItemStack(Items.f_42580_, 1 + random.m_188503_(2)));
        }
        if (random.m_188501_() < 0.45F) {
            container.m_6836_(5, new ItemStack(Items.f_42454_, 2 + random.m_188503_(3)));
        }
        // If this branch fails, a second roll gives a 30% chance of f_42436_ instead. Advanced
        // containers draw one or two values here, others draw one.
        if (advanced && random.m_188501_() < 0.55F) {
            container.m_6836_(6, new ItemStack(fiberWeave, 2 + random.m_188503_(2) + Mth.m_14143_(progress * 2.0F)));
        } else if (random.m_188501_() < 0.30F) {
            container.m_6836_(6, new ItemStack(Items.f_42436_, 1));
        }
        if (random.m_188501_() < 0.25F + (progress * 0.12F)) {
            container.m_6836_(7, new ItemStack(Items.f_42385_));
        }
        if (random.m_188501_() < 0.18F + (progress * 0.16F)) {
            container.m_6836_(8, new ItemStack(Items.f_42415_, 1));
        }
        if (distance > NEAR_SITE_RADIUS_END && random.m_188501_() < 0.30F) {
            Item ironDust = registeredItem("iron_dust", Items.f_151050_);
            container.m_6836_(9, new ItemStack(ironDust, 1 + random.m_188503_(3)));
        }
        if (distance > MID_ORE_RADIUS_BLOCKS && random.m_188501_() < 0.22F) {
            Item residue = registeredItem("phase_residue", Items.f_151049_);
            container.m_6836_(10, new ItemStack(residue, 1 + random.m_188503_(2)));
        }
    }

    /**
     * Fills a lab-style container in slots 0 to 14, each written at most once. The counts in slots
     * 1 and 2 and most chances grow with progress (0 at 50 blocks, 1 at 750). Slots 9 to 14 are
     * gated by distance: above 320, 560, 650 (primary only), 150, 320 and 560. At 750 blocks, for
     * example, slot 1 gets 4 to 6 plus 4, so 8 to 10.
     */
    private static void fillAbandonedLabLoot(ServerLevel serverLevel, BlockPos chestPos, RandomSource random, boolean primaryChest, double distance) {
        if (!(serverLevel.m_7702_(chestPos) instanceof Container container)) {
            return;
        }

        Item ironFragments = registeredItem("iron_fragments", Items.f_42749_);
        Item residue = registeredItem("phase_residue", Items.f_151049_);
        Item surveyModule = registeredItem("survey_module", Items.f_42522_);
        Item expeditionPack = registeredItem("expedition_pack", Items.f_151058_);
        Item phasePlating = registeredItem("phase_plating", Items.f_42416_);
        Item shieldedCasing = registeredItem("shielded_casing", Items.f_41913_);
        Item coolantCell = registeredItem("coolant_cell", Items.f_42363_);
        float progress = Mth.m_14036_((float) ((distance - 50.0D) / 700.0D), 0.0F, 1.0F);

        container.m_6836_(0, new ItemStack(Items.f_220211_, 1));
        container.m_6836_(1, new ItemStack(ironFragments, 4 + random.m_188503_(3) + Mth.m_14143_(progress * 4.0F)));
        container.m_6836_(2, new ItemStack(residue, 2 + random.m_188503_(2) + Mth.m_14143_(progress * 3.0F)));
        // Slot 3 holds survey_module in the primary container. Otherwise there is a
        // progress-scaled chance of expedition_pack, from 20% at 50 blocks up to 55% at 750.
        if (primaryChest) {
            container.m_6836_(3, new ItemStack(surveyModule, 1));
        } else if (random.m_188501_() < 0.20F + (progress * 0.35F)) {
            container.m_6836_(3, new ItemStack(expeditionPack, 1));
        }
        if (random.m_188501_() < 0.60F) {
            container.m_6836_(4, new ItemStack(Items.f_42000_, 4 + random.m_188503_(5)));
        }
        if (random.m_188501_() < 0.45F) {
            container.m_6836_(5, new ItemStack(Items.f_42406_, 2 + random.m_188503_(2)));
        }
        if (random.m_188501_() < 0.22F + (progress * 0.28F)) {
            container.m_6836_(6, new ItemStack(Items.f_42416_, 1 + random.m_188503_(2)));
        }
        if (random.m_188501_() < 0.14F + (progress * 0.24F)) {
            container.m_6836_(7, new ItemStack(Items.f_42436_, 1));
        }
        if (random.m_188501_() < 0.08F + (progress * 0.20F)) {
            container.m_6836_(8, new ItemStack(Items.f_42584_, 1));
        }
        if (distance > MID_ORE_RADIUS_BLOCKS && random.m_188501_() < 0.20F + (progress * 0.30F)) {
            container.m_6836_(9, new ItemStack(phasePlating, 1 + Mth.m_14143_(progress * 2.0F)));
        }
        if (distance > DEEP_ORE_RADIUS_BLOCKS && random.m_188501_() < 0.22F + (progress * 0.28F)) {
            container.m_6836_(10, new ItemStack(coolantCell, 1));
        }
        if (distance > 650.0D && primaryChest && random.m_188501_() < 0.18F) {
            container.m_6836_(11, new ItemStack(shieldedCasing, 1));
        }
        Item ironDust = registeredItem("iron_dust", Items.f_151050_);
        Item resonantCrystal = registeredItem("resonant_crystal", Items.f_151049_);
        Item signalChip = registeredItem("signal_chip", Items.f_42350_);
        if (distance > NEAR_SITE_RADIUS_END && random.m_188501_() < 0.30F + (progress * 0.20F)) {
            container.m_6836_(12, new ItemStack(ironDust, 2 + random.m_188503_(3)));
        }
        if (distance > MID_ORE_RADIUS_BLOCKS && random.m_188501_() < 0.22F + (progress * 0.20F)) {
            container.m_6836_(13, new ItemStack(resonantCrystal, 1 + random.m_188503_(2)));
        }
        if (distance > DEEP_ORE_RADIUS_BLOCKS && random.m_188501_() < 0.16F + (progress * 0.20F)) {
            container.m_6836_(14, new ItemStack(signalChip, 1));
        }
    }

    /**
     * Ruin chance per ring: 0.28875 within 150 blocks, 0.13125 within 320, and CAVE_RUIN_CHANCE
     * (0.075) beyond. The first two are 3.85 and 1.75 times the outer value.
     */
    private static float ruinChance(double horizontalDistance) {
        if (horizontalDistance <= NEAR_SITE_RADIUS_END) {
            return 0.28875F;
        }
        if (horizontalDistance <= MID_ORE_RADIUS_BLOCKS) {
            return 0.13125001F;
        }
        return CAVE_RUIN_CHANCE;
    }

    /**
     * The crown is three 5 × 5 layers centred on the block above the trunk. Corners are skipped on
     * the lower and upper layers and kept on the middle one, and the lower layer leaves the trunk's
     * top log in place.
     */
    private static void generateTree(LevelChunk chunk, int x, int z, int groundY, int trunkHeight) {
        // For groundY 47 and trunkHeight 5, logs fill y 47 to 51 and the crown layers sit at 51,
        // 52 and 53.
        for (int y = 0; y < trunkHeight; y++) {
            setChunkBlock(chunk, x, groundY + y, z, Blocks.f_49999_);
        }

        int crownY = groundY + trunkHeight;
        for (int layer = -1; layer <= 1; layer++) {
            int radius = 2;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if ((Math.abs(dx) == radius && Math.abs(dz) == radius && layer != 0) || (layer < 0 && dx == 0 && dz == 0)) {
                        continue;
                    }
                    setChunkBlock(chunk, x + dx, crownY + layer, z + dz, Blocks.f_50050_.m_49966_().m_61124_(LeavesBlock.f_54419_, true));
                }
            }
        }
    }

    /**
     * Convenience overloads; both write straight into the chunk object with no bounds check, so
     * callers must keep positions inside the chunk.
     */
    private static void setChunkBlock(LevelChunk chunk, int worldX, int worldY, int worldZ, Block block) {
        setChunkBlock(chunk, worldX, worldY, worldZ, block.m_49966_());
    }

    private static void setChunkBlock(LevelChunk chunk, int worldX, int worldY, int worldZ, BlockState state) {
        chunk.m_6978_(new BlockPos(worldX, worldY, worldZ), state, false);
    }

    /**
     * A chunk is a grove when its centre is at least 128 blocks from spawn and a chunk-seeded roll
     * of 0 to 5 comes up 0, which is about one in six eligible chunks.
     */
    private static boolean isGroveChunk(ServerLevel serverLevel, int chunkX, int chunkZ) {
        BlockPos spawnCenter = getSpawnCenter(serverLevel);
        double distanceFromSpawn = horizontalDistance(spawnCenter.m_123341_(), spawnCenter.m_123343_(), (chunkX << 4) + 8, (chunkZ << 4) + 8);
        if (distanceFromSpawn < SPAWN_SAFE_RADIUS_BLOCKS) {
            return false;
        }

        return RandomSource.m_216335_(seedFor(serverLevel, chunkX, chunkZ) ^ 0x5DEECE66DL).m_188503_(6) == 0;
    }

    /**
     * Weighted pick from one roll in 0 to sum - 1: rolls below firstWeight give first, the rest
     * give second. With weights 7 and 5, rolls 0 to 6 give first and 7 to 11 give second.
     */
    private static Block weighted(RandomSource random, Block first, int firstWeight, Block second, int secondWeight) {
        int roll = random.m_188503_(firstWeight + secondWeight);
        return roll < firstWeight ? first : second;
    }

    /**
     * The multi-entry versions subtract each weight in turn, and the last entry takes whatever
     * remains. With weights 10, 3 and 2, a roll of 11 becomes 1 after subtracting 10, which is
     * below 3 and gives second.
     */
    private static Block weighted(
        RandomSource random,
        Block first,
        int firstWeight,
        Block second,
        int secondWeight,
        Block third,
        int thirdWeight
    ) {
        int roll = random.m_188503_(firstWeight + secondWeight + thirdWeight);
        if (roll < firstWeight) {
            return first;
        }
        roll -= firstWeight;
        if (roll < secondWeight) {
            return second;
        }
        return third;
    }

    private static Block weighted(
        RandomSource random,
        Block first,
        int firstWeight,
        Block second,
        int secondWeight,
        Block third,
        int thirdWeight,
        Block fourth,
        int fourthWeight
    ) {
        int roll = random.m_188503_(firstWeight + secondWeight + thirdWeight + fourthWeight);
        if (roll < firstWeight) {
            return first;
        }
        roll -= firstWeight;
        if (roll < secondWeight) {
            return second;
        }
        roll -= secondWeight;
        if (roll < thirdWeight) {
            return third;
        }
        return fourth;
    }

    private static Block weighted(
        RandomSource random,
        Block first,
        int firstWeight,
        Block second,
        int secondWeight,
        Block third,
        int thirdWeight,
        Block fourth,
        int fourthWeight,
        Block fifth,
        int fifthWeight
    ) {
        int roll = random.m_188503_(firstWeight + secondWeight + thirdWeight + fourthWeight + fifthWeight);
        if (roll < firstWeight) {
            return first;
        }
        roll -= firstWeight;
        if (roll < secondWeight) {
            return second;
        }
        roll -= secondWeight;
        if (roll < thirdWeight) {
            return third;
        }
        roll -= thirdWeight;
        if (roll < fourthWeight) {
            return fourth;
        }
        return fifth;
    }

    private static Block weighted(
        RandomSource random,
        Block first,
        int firstWeight,
        Block second,
        int secondWeight,
        Block third,
        int thirdWeight,
        Block fourth,
        int fourthWeight,
        Block fifth,
        int fifthWeight,
        Block sixth,
        int sixthWeight
    ) {
        int roll = random.m_188503_(firstWeight + secondWeight + thirdWeight + fourthWeight + fifthWeight + sixthWeight);
        if (roll < firstWeight) {
            return first;
        }
        roll -= firstWeight;
        if (roll < secondWeight) {
            return second;
        }
        roll -= secondWeight;
        if (roll < thirdWeight) {
            return third;
        }
        roll -= thirdWeight;
        if (roll < fourthWeight) {
            return fourth;
        }
        roll -= fourthWeight;
        if (roll < fifthWeight) {
            return fifth;
        }
        return sixth;
    }

    private static Block weighted(
        RandomSource random,
        Block first,
        int firstWeight,
        Block second,
        int secondWeight,
        Block third,
        int thirdWeight,
        Block fourth,
        int fourthWeight,
        Block fifth,
        int fifthWeight,
        Block sixth,
        int sixthWeight,
        Block seventh,
        int seventhWeight,
        Block eighth,
        int eighthWeight
    ) {
        int roll = random.m_188503_(
            firstWeight + secondWeight + thirdWeight + fourthWeight + fifthWeight + sixthWeight + seventhWeight + eighthWeight
        );
        if (roll < firstWeight) {
            return first;
        }
        roll -= firstWeight;
        if (roll < secondWeight) {
            return second;
        }
        roll -= secondWeight;
        if (roll < thirdWeight) {
            return third;
        }
        roll -= thirdWeight;
        if (roll < fourthWeight) {
            return fourth;
        }
        roll -= fourthWeight;
        if (roll < fifthWeight) {
            return fifth;
        }
        roll -= fifthWeight;
        if (roll < sixthWeight) {
            return sixth;
        }
        roll -= sixthWeight;
        if (roll < seventhWeight) {
            return seventh;
        }
        return eighth;
    }

    /**
     * True for |dx| ≤ 5, |dz| ≤ 4 and y from SPAWN_Y to SPAWN_Y + 4, the lab's hollow volume.
     */
    private static boolean isInsideLaboratoryInterior(BlockPos pos, BlockPos spawnCenter) {
        return Math.abs(pos.m_123341_() - spawnCenter.m_123341_()) < LAB_HALF_WIDTH
            && Math.abs(pos.m_123343_() - spawnCenter.m_123343_()) < LAB_HALF_LENGTH
            && pos.m_123342_() >= spawnCenter.m_123342_()
            && pos.m_123342_() < spawnCenter.m_123342_() + LAB_INTERIOR_HEIGHT;
    }

    /**
     * Same columns as the interior, one layer below SPAWN_Y.
     */
    private static boolean isLaboratoryFloor(BlockPos pos, BlockPos spawnCenter) {
        return Math.abs(pos.m_123341_() - spawnCenter.m_123341_()) < LAB_HALF_WIDTH
            && Math.abs(pos.m_123343_() - spawnCenter.m_123343_()) < LAB_HALF_LENGTH
            && pos.m_123342_() == spawnCenter.m_123342_() - 1;
    }

    /**
     * The pocket covers x ±1, z from spawn z + 6 to z + 7 and y 64 to 66. carveLabEntry later cuts
     * the entry and corridor through it, replacing its lower two layers and, at z + 6, its top
     * with a ceiling panel.
     */
    private static boolean isStarterDirtPocket(BlockPos pos, BlockPos spawnCenter) {
        int startZ = spawnCenter.m_123343_() + 5 + LAB_ENTRY_DEPTH;
        return Math.abs(pos.m_123341_() - spawnCenter.m_123341_()) <= STARTER_DIRT_HALF_WIDTH
            && pos.m_123343_() >= startZ
            && pos.m_123343_() < startZ + STARTER_DIRT_DEPTH
            && pos.m_123342_() >= spawnCenter.m_123342_()
            && pos.m_123342_() < spawnCenter.m_123342_() + STARTER_DIRT_HEIGHT;
    }

    /**
     * Clipped to this chunk's columns, so each chunk writes only its slice of the box: x ±6, z ±5,
     * y 63 to 69 around the spawn centre. A chunk outside the box writes none of it, but every chunk
     * goes on to the entry, door and experiment-room steps, which reach beyond the box.
     */
    private static void buildLaboratory(ServerLevel serverLevel, LevelChunk chunk, int chunkX, int chunkZ, BlockPos spawnCenter) {
        // The clipped bounds are empty when the chunk misses the box. For spawn x 0 and chunk x 2,
        // minX is 32 and maxX is 6, so the loops do not run.
        int minX = Math.max(chunkX << 4, spawnCenter.m_123341_() - LAB_HALF_WIDTH);
        int maxX = Math.min((chunkX << 4) + 15, spawnCenter.m_123341_() + LAB_HALF_WIDTH);
        int minZ = Math.max(chunkZ << 4, spawnCenter.m_123343_() - LAB_HALF_LENGTH);
        int maxZ = Math.min((chunkZ << 4) + 15, spawnCenter.m_123343_() + LAB_HALF_LENGTH);

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = spawnCenter.m_123342_() - 1; y <= spawnCenter.m_123342_() + LAB_INTERIOR_HEIGHT; y++) {
                    boolean shell = Math.abs(x - spawnCenter.m_123341_()) == LAB_HALF_WIDTH
                        || Math.abs(z - spawnCenter.m_123343_()) == LAB_HALF_LENGTH
                        || y == spawnCenter.m_123342_() - 1
                        || y == spawnCenter.m_123342_() + LAB_INTERIOR_HEIGHT;
                    BlockPos pos = new BlockPos(x, y, z);

                    // Cases in order, first match wins. The interior is hollowed. y 63 is a
                    // checkerboard of f_50470_ and LAB_PANEL. y 69 is LAB_PANEL with LAB_LAMP at
                    // the four spots where |dx| = 3 and |dz| = 2. The +z wall has a 3-wide, 2-high
                    // opening at y 64–65 that placeFrontSlidingDoor fills. The ±x walls for |dz| ≤
                    // 2 and the -z wall for |dx| ≤ 2 get f_152498_ at y 65–66, and every other
                    // shell block is LAB_PANEL.
                    if (!shell) {
                        chunk.m_6978_(pos, Blocks.f_50016_.m_49966_(), false);
                    } else if (y == spawnCenter.m_123342_() - 1) {
                        chunk.m_6978_(pos, ((x + z) & 1) == 0 ? Blocks.f_50470_.m_49966_() : LAB_PANEL.m_49966_(), false);
                    } else if (y == spawnCenter.m_123342_() + LAB_INTERIOR_HEIGHT) {
                        chunk.m_6978_(pos, (Math.abs(x - spawnCenter.m_123341_()) == 3 && Math.abs(z - spawnCenter.m_123343_()) == 2) ? LAB_LAMP.m_49966_() : LAB_PANEL.m_49966_(), false);
                    } else if (z == spawnCenter.m_123343_() + LAB_HALF_LENGTH
                        && Math.abs(x - spawnCenter.m_123341_()) <= 1
                        && y <= spawnCenter.m_123342_() + 1) {
                        chunk.m_6978_(pos, Blocks.f_50016_.m_49966_(), false);
                    } else if ((y == spawnCenter.m_123342_() + 1 || y == spawnCenter.m_123342_() + 2)
                        && ((Math.abs(x - spawnCenter.m_123341_()) == LAB_HALF_WIDTH && Math.abs(z - spawnCenter.m_123343_()) <= 2)
                        || (z == spawnCenter.m_123343_() - LAB_HALF_LENGTH && Math.abs(x - spawnCenter.m_123341_()) <= 2))) {
                        chunk.m_6978_(pos, Blocks.f_152498_.m_49966_(), false);
                    } else {
                        chunk.m_6978_(pos, LAB_PANEL.m_49966_(), false);
                    }
                }
            }
        }

        // These run for every chunk, and each clips its own writes with contains, so parts outside
        // the box still land in the chunk that owns them.
        carveLabEntry(serverLevel, chunkX, chunkZ, spawnCenter);
        placeFrontSlidingDoor(serverLevel, chunkX, chunkZ, spawnCenter);
        placeStarterFrontOreBias(serverLevel, chunkX, chunkZ, spawnCenter);
        buildExperimentRoom(serverLevel, chunkX, chunkZ, spawnCenter);
    }

    /**
     * Maps a block to its chunk with >> 4, which rounds down for negatives: x -1 is chunk -1 and x
     * 16 is chunk 1.
     */
    private static boolean contains(int chunkX, int chunkZ, BlockPos pos) {
        return (pos.m_123341_() >> 4) == chunkX && (pos.m_123343_() >> 4) == chunkZ;
    }

    /**
     * Carves the passage in front of the door. First a one-block entry at z + 6 with a floor, a
     * two-high opening, a LAB_PANEL ceiling and LAB_PANEL side walls at x ±2. Then an unroofed
     * 5-wide corridor at z + 7 and z + 8. Then the face at z + 9, with f_50493_ in the centre at y
     * 64 and rare-ore blocks at x ±1, y 65. Every write is dropped unless its position is in this
     * chunk.
     */
    private static void carveLabEntry(ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos spawnCenter) {
        int startZ = spawnCenter.m_123343_() + LAB_HALF_LENGTH + LAB_ENTRY_DEPTH;
        int endZ = startZ + LAB_ENTRY_DEPTH - 1;

        for (int x = spawnCenter.m_123341_() - 1; x <= spawnCenter.m_123341_() + 1; x++) {
            for (int z = startZ; z <= endZ; z++) {
                BlockPos floor = new BlockPos(x, spawnCenter.m_123342_() - 1, z);
                if (contains(chunkX, chunkZ, floor)) {
                    serverLevel.m_46597_(floor, Blocks.f_50470_.m_49966_());
                }
                for (int y = spawnCenter.m_123342_(); y <= spawnCenter.m_123342_() + 1; y++) {
                    BlockPos airPos = new BlockPos(x, y, z);
                    if (contains(chunkX, chunkZ, airPos)) {
                        serverLevel.m_46597_(airPos, Blocks.f_50016_.m_49966_());
                    }
                }
                BlockPos ceiling = new BlockPos(x, spawnCenter.m_123342_() + 2, z);
                if (contains(chunkX, chunkZ, ceiling)) {
                    serverLevel.m_46597_(ceiling, LAB_PANEL.m_49966_());
                }
            }
        }

        for (int z = startZ; z <= endZ; z++) {
            for (int y = spawnCenter.m_123342_(); y <= spawnCenter.m_123342_() + 1; y++) {
                BlockPos leftWall = new BlockPos(spawnCenter.m_123341_() - 2, y, z);
                if (contains(chunkX, chunkZ, leftWall)) {
                    serverLevel.m_46597_(leftWall, LAB_PANEL.m_49966_());
                }
                BlockPos rightWall = new BlockPos(spawnCenter.m_123341_() + 2, y, z);
                if (contains(chunkX, chunkZ, rightWall)) {
                    serverLevel.m_46597_(rightWall, LAB_PANEL.m_49966_());
                }
            }
        }

        int corridorStart = endZ + 1;

        for (int connectorX = spawnCenter.m_123341_() - 2; connectorX <= spawnCenter.m_123341_() + 2; connectorX++) {
            for (int z = corridorStart; z <= corridorStart + LAB_BREACH_DEPTH - 1; z++) {
                BlockPos floor = new BlockPos(connectorX, spawnCenter.m_123342_() - 1, z);
                if (contains(chunkX, chunkZ, floor)) {
                    serverLevel.m_46597_(floor, Blocks.f_50470_.m_49966_());
                }
                for (int y = spawnCenter.m_123342_(); y <= spawnCenter.m_123342_() + 1; y++) {
                    BlockPos airPos = new BlockPos(connectorX, y, z);
                    if (contains(chunkX, chunkZ, airPos)) {
                        serverLevel.m_46597_(airPos, Blocks.f_50016_.m_49966_());
                    }
                }
            }
        }

        // transitionZ equals the row refreshLabEntrance recomputes (spawn z + 9); the two must
        // stay equal or the refresh writes a different row.
        int transitionZ = corridorStart + LAB_BREACH_DEPTH;
        BlockPos centerFace = new BlockPos(spawnCenter.m_123341_(), spawnCenter.m_123342_(), transitionZ);
        BlockPos leftFace = new BlockPos(spawnCenter.m_123341_() - 1, spawnCenter.m_123342_() + 1, transitionZ);
        BlockPos rightFace = new BlockPos(spawnCenter.m_123341_() + 1, spawnCenter.m_123342_() + 1, transitionZ);

        placeLabFaceBlock(serverLevel, chunkX, chunkZ, centerFace, Blocks.f_50493_.m_49966_());
        placeLabFaceBlock(serverLevel, chunkX, chunkZ, leftFace, rareEntranceOre(serverLevel, leftFace, LAB_FACE_COAL_CHANCE, Blocks.f_49997_));
        placeLabFaceBlock(serverLevel, chunkX, chunkZ, rightFace, rareEntranceOre(serverLevel, rightFace, LAB_FACE_IRON_CHANCE, Blocks.f_49996_));
    }

    /**
     * Places up to four small ore clusters in the rock past the corridor. The seed mixes the world
     * seed with spawnCenter.m_121878_() and a constant, so every chunk replays the same clusters
     * and keeps only the blocks inside itself. Sizes are drawn from random in call order, so
     * reordering the calls changes them.
     */
    private static void placeStarterFrontOreBias(ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos spawnCenter) {
        int frontZ = spawnCenter.m_123343_() + LAB_HALF_LENGTH + LAB_ENTRY_DEPTH + LAB_BREACH_DEPTH;
        long seed = serverLevel.m_7328_() ^ spawnCenter.m_121878_() ^ 0x535441525445524FL;
        RandomSource random = RandomSource.m_216335_(seed);

        // Clusters start on the face row z + 9 at x -2 and +2, y 64, and at z + 11 and z + 12 at x
        // -1 and +1, y 65. Their chances are 44%, 56%, 34% and 46%, and their sizes 2–4, 2–4, 2–3
        // and 3–5.
        placeStarterMiniCluster(serverLevel, chunkX, chunkZ, new BlockPos(spawnCenter.m_123341_() - 2, spawnCenter.m_123342_(), frontZ + 1),
            Blocks.f_49997_, 0.44F, 2 + random.m_188503_(3), seed ^ 0x434F414C31L);
        placeStarterMiniCluster(serverLevel, chunkX, chunkZ, new BlockPos(spawnCenter.m_123341_() + 2, spawnCenter.m_123342_(), frontZ + 1),
            Blocks.f_49996_, 0.56F, 2 + random.m_188503_(3), seed ^ 0x49524F4E31L);
        placeStarterMiniCluster(serverLevel, chunkX, chunkZ, new BlockPos(spawnCenter.m_123341_() - 1, spawnCenter.m_123342_() + 1, frontZ + 3),
            Blocks.f_49997_, 0.34F, 2 + random.m_188503_(2), seed ^ 0x434F414C32L);
        placeStarterMiniCluster(serverLevel, chunkX, chunkZ, new BlockPos(spawnCenter.m_123341_() + 1, spawnCenter.m_123342_() + 1, frontZ + 4),
            Blocks.f_49996_, 0.46F, 3 + random.m_188503_(3), seed ^ 0x49524F4E32L);
    }

    /**
     * Grows one cluster by random walk. Every step is recorded and grown from even outside this
     * chunk, and only the write is skipped there, so all chunks trace the same walk and the pieces
     * line up across borders. It overwrites whatever is at a position. The first block placed is a
     * neighbour of seed, not seed itself. After that, 35% of turns re-pick the base, which is
     * already placed, so the turn ends with nothing added.
     */
    private static void placeStarterMiniCluster(ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos seed, Block oreBlock, float density, int size, long seedOffset) {
        RandomSource random = RandomSource.m_216335_(seedOffset);
        // The density roll is the first draw of the cluster's own source, so a cluster is either
        // absent entirely or grows until size positions, counting those outside the chunk, are
        // recorded.
        if (random.m_188501_() >= density) {
            return;
        }

        ArrayList<BlockPos> frontier = new ArrayList<>();
        Set<BlockPos> placed = new HashSet<>();
        frontier.add(seed);

        while (!frontier.isEmpty() && placed.size() < size) {
            BlockPos base = frontier.get(random.m_188503_(frontier.size()));
            BlockPos next = switch (random.m_188503_(6)) {
                case 0 -> base.m_7494_();
                case 1 -> base.m_7495_();
                case 2 -> base.m_122012_();
                case 3 -> base.m_122019_();
                case 4 -> base.m_122029_();
                default -> base.m_122024_();
            };

            if (!placed.isEmpty() && random.m_188501_() < 0.35F) {
                next = base;
            }

            if (!placed.add(next)) {
                continue;
            }

            frontier.add(next);
            if (!contains(chunkX, chunkZ, next)) {
                continue;
            }

            serverLevel.m_46597_(next, oreBlock.m_49966_());
        }
    }

    /**
     * Fills the 3 × 2 door opening in the +z wall (x -1 to +1, y 64 to 65) with closed door panels
     * facing south, each written only by the chunk that owns it.
     */
    private static void placeFrontSlidingDoor(ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos spawnCenter) {
        BlockPos frontCenter = new BlockPos(spawnCenter.m_123341_(), spawnCenter.m_123342_(), spawnCenter.m_123343_() + LAB_HALF_LENGTH);
        placeLabFaceBlock(serverLevel, chunkX, chunkZ, frontCenter.m_121945_(Direction.WEST), configuredDoorState("left", "lower", false));
        placeLabFaceBlock(serverLevel, chunkX, chunkZ, frontCenter.m_121945_(Direction.WEST).m_7494_(), configuredDoorState("left", "upper", false));
        placeLabFaceBlock(serverLevel, chunkX, chunkZ, frontCenter, configuredDoorState("center", "lower", false));
        placeLabFaceBlock(serverLevel, chunkX, chunkZ, frontCenter.m_7494_(), configuredDoorState("center", "upper", false));
        placeLabFaceBlock(serverLevel, chunkX, chunkZ, frontCenter.m_121945_(Direction.EAST), configuredDoorState("right", "lower", false));
        placeLabFaceBlock(serverLevel, chunkX, chunkZ, frontCenter.m_121945_(Direction.EAST).m_7494_(), configuredDoorState("right", "upper", false));
    }

    /**
     * Builds the room on the lab's -x side; first match wins. The interior is hollowed. The floor
     * at y 63 is a checkerboard with an f_50493_ pedestal, and the ceiling at y 73 is f_152498_
     * with LAB_LAMP at four spots two in from the corners. A 3-wide, 2-high opening in the shared
     * wall at x - 6 leads into the lab. f_152498_ goes at y 65–67 on the far -x wall for |dz| ≤ 2
     * and along both z walls from x - 12 to x - 8, and LAB_PANEL goes everywhere else. It is
     * written after the lab box, so the whole shared wall, including the lab's windows on that
     * side, takes the room's blocks.
     */
    private static void buildExperimentRoom(ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos spawnCenter) {
        int roomMinX = spawnCenter.m_123341_() - LAB_HALF_WIDTH - EXPERIMENT_ROOM_DEPTH;
        int roomMaxX = spawnCenter.m_123341_() - LAB_HALF_WIDTH;
        int roomMinZ = spawnCenter.m_123343_() - EXPERIMENT_ROOM_HALF_LENGTH;
        int roomMaxZ = spawnCenter.m_123343_() + EXPERIMENT_ROOM_HALF_LENGTH;
        int floorY = spawnCenter.m_123342_() - 1;
        int ceilingY = spawnCenter.m_123342_() + EXPERIMENT_ROOM_INTERIOR_HEIGHT;

        for (int x = roomMinX; x <= roomMaxX; x++) {
            for (int z = roomMinZ; z <= roomMaxZ; z++) {
                for (int y = floorY; y <= ceilingY; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!contains(chunkX, chunkZ, pos)) {
                        continue;
                    }
                    boolean shell = x == roomMinX || x == roomMaxX || z == roomMinZ || z == roomMaxZ || y == floorY || y == ceilingY;
                    if (!shell) {
                        serverLevel.m_46597_(pos, Blocks.f_50016_.m_49966_());
                    } else if (y == floorY) {
                        serverLevel.m_46597_(pos, experimentFloor(spawnCenter, x, z));
                    } else if (y == ceilingY) {
                        serverLevel.m_46597_(pos, (((x == roomMinX + 2 || x == roomMaxX - 2) && (z == roomMinZ + 2 || z == roomMaxZ - 2))) ? LAB_LAMP.m_49966_() : Blocks.f_152498_.m_49966_());
                    } else if (x == roomMaxX && Math.abs(z - spawnCenter.m_123343_()) <= 1 && y <= spawnCenter.m_123342_() + 1) {
                        serverLevel.m_46597_(pos, Blocks.f_50016_.m_49966_());
                    } else if ((y >= spawnCenter.m_123342_() + 1 && y <= spawnCenter.m_123342_() + 3) && ((x == roomMinX && Math.abs(z - spawnCenter.m_123343_()) <= 2)
                        || ((z == roomMinZ || z == roomMaxZ) && x >= roomMinX + 2 && x <= roomMaxX - 2))) {
                        serverLevel.m_46597_(pos, Blocks.f_152498_.m_49966_());
                    } else {
                        serverLevel.m_46597_(pos, LAB_PANEL.m_49966_());
                    }
                }
            }
        }
    }

    /**
     * The pedestal is at x = spawn x - 10, the middle of the room along x since
     * EXPERIMENT_ROOM_DEPTH / 2 = 4, and at z = spawn z. The other floor blocks alternate by (x +
     * z) parity.
     */
    private static BlockState experimentFloor(BlockPos spawnCenter, int x, int z) {
        boolean centerPedestal = x == spawnCenter.m_123341_() - LAB_HALF_WIDTH - EXPERIMENT_ROOM_DEPTH / 2 && z == spawnCenter.m_123343_();
        if (centerPedestal) {
            return Blocks.f_50493_.m_49966_();
        }
        return (((x + z) & 1) == 0 ? Blocks.f_50470_.m_49966_() : LAB_PANEL.m_49966_());
    }

    /**
     * Deterministic per position without a RandomSource. The low 16 bits of a mix of the world
     * seed, pos.m_121878_() times a constant and the block's hashCode are compared with chance ×
     * 65535. For 0.055 the threshold is 3604 out of 65536 values, about 5.5%. Below it the ore is
     * used, otherwise f_50069_.
     */
    private static BlockState rareEntranceOre(ServerLevel serverLevel, BlockPos pos, float chance, Block oreBlock) {
        long seed = serverLevel.m_7328_() ^ (pos.m_121878_() * -7046029254386353131L) ^ oreBlock.hashCode();
        long threshold = (long) (chance * 65535.0F);
        return (seed & 0xFFFFL) < threshold ? oreBlock.m_49966_() : Blocks.f_50069_.m_49966_();
    }

    /**
     * Rewrites the door panels and the three face blocks directly through the level, then replays
     * the starter clusters for the spawn's chunk only; cluster parts in other chunks are not
     * rewritten. The face row is spawn z + 5 + 1 + 2 + 1 = z + 9, the same row carveLabEntry uses.
     */
    private static void refreshLabEntrance(ServerLevel serverLevel) {
        BlockPos spawnCenter = getSpawnCenter(serverLevel);
        BlockPos frontCenter = new BlockPos(spawnCenter.m_123341_(), spawnCenter.m_123342_(), spawnCenter.m_123343_() + LAB_HALF_LENGTH);

        serverLevel.m_46597_(frontCenter.m_121945_(Direction.WEST), configuredDoorState("left", "lower", false));
        serverLevel.m_46597_(frontCenter.m_121945_(Direction.WEST).m_7494_(), configuredDoorState("left", "upper", false));
        serverLevel.m_46597_(frontCenter, configuredDoorState("center", "lower", false));
        serverLevel.m_46597_(frontCenter.m_7494_(), configuredDoorState("center", "upper", false));
        serverLevel.m_46597_(frontCenter.m_121945_(Direction.EAST), configuredDoorState("right", "lower", false));
        serverLevel.m_46597_(frontCenter.m_121945_(Direction.EAST).m_7494_(), configuredDoorState("right", "upper", false));

        int transitionZ = spawnCenter.m_123343_() + LAB_HALF_LENGTH + LAB_ENTRY_DEPTH + LAB_BREACH_DEPTH + 1;
        serverLevel.m_46597_(new BlockPos(spawnCenter.m_123341_(), spawnCenter.m_123342_(), transitionZ), Blocks.f_50493_.m_49966_());
        serverLevel.m_46597_(new BlockPos(spawnCenter.m_123341_() - 1, spawnCenter.m_123342_() + 1, transitionZ),
            rareEntranceOre(serverLevel, new BlockPos(spawnCenter.m_123341_() - 1, spawnCenter.m_123342_() + 1, transitionZ), LAB_FACE_COAL_CHANCE, Blocks.f_49997_));
        serverLevel.m_46597_(new BlockPos(spawnCenter.m_123341_() + 1, spawnCenter.m_123342_() + 1, transitionZ),
            rareEntranceOre(serverLevel, new BlockPos(spawnCenter.m_123341_() + 1, spawnCenter.m_123342_() + 1, transitionZ), LAB_FACE_IRON_CHANCE, Blocks.f_49996_));
        placeStarterFrontOreBias(serverLevel, spawnCenter.m_123341_() >> 4, spawnCenter.m_123343_() >> 4, spawnCenter);
    }

    /**
     * Writes state only when pos is inside the given chunk, so callers can pass positions near
     * chunk edges from any chunk.
     */
    private static void placeLabFaceBlock(ServerLevel serverLevel, int chunkX, int chunkZ, BlockPos pos, BlockState state) {
        if (!contains(chunkX, chunkZ, pos)) {
            return;
        }
        serverLevel.m_46597_(pos, state);
    }

    /**
     * Builds a LAB_SLIDING_DOOR state by property name: facing south, the given panel and half,
     * and the given open value. A block without these properties keeps its default state.
     */
    private static BlockState configuredDoorState(String panel, String half, boolean open) {
        BlockState state = LAB_SLIDING_DOOR.m_49966_();
        state = setStringProperty(state, "facing", "south");
        state = setStringProperty(state, "panel", panel);
        state = setStringProperty(state, "half", half);
        state = setBooleanProperty(state, "open", open);
        return state;
    }

    /**
     * Sets a property from its name and text value. The state comes back unchanged when the block
     * has no such property or the text does not parse to one of its values.
     */
    private static BlockState setStringProperty(BlockState state, String propertyName, String value) {
        Property<?> property = state.m_60734_().m_49965_().m_61081_(propertyName);
        if (property == null) {
            return state;
        }

        Optional<?> parsed = property.m_6215_(value);
        if (parsed.isEmpty()) {
            return state;
        }

        return applyProperty(state, property, (Comparable<?>) parsed.get());
    }

    /**
     * Casts the wildcard property and value to one shared type so m_61124_ accepts them; the value
     * must come from the same property's parse, as in setStringProperty, for the cast to hold.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> BlockState applyProperty(BlockState state, Property<?> property, Comparable<?> value) {
        Property<T> cast = (Property<T>) property;
        return state.m_61124_(cast, (T) value);
    }

    /**
     * Boolean counterpart of setStringProperty: a missing property leaves the state unchanged, and
     * the unchecked cast assumes the named property holds booleans.
     */
    private static BlockState setBooleanProperty(BlockState state, String propertyName, boolean value) {
        Property<?> property = state.m_60734_().m_49965_().m_61081_(propertyName);
        if (property == null) {
            return state;
        }
        @SuppressWarnings("unchecked")
        Property<Boolean> cast = (Property<Boolean>) property;
        return state.m_61124_(cast, value);
    }

    /**
     * Horizontal Euclidean distance built from int squares. The squares fit in an int while each
     * difference stays below 46341, and the callers here pass points within about 1000 blocks of
     * spawn.
     */
    private static double horizontalDistance(int x1, int z1, int x2, int z2) {
        int dx = x2 - x1;
        int dz = z2 - z1;
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * Mixes the world seed with two coordinates, each multiplied by its own fixed constant, by
     * XOR. Callers pass chunk coordinates or, from generateChunkBaseTerrain, world block
     * coordinates. Most callers XOR in a salt so features on the same chunk draw from different
     * streams.
     */
    private static long seedFor(ServerLevel serverLevel, int chunkX, int chunkZ) {
        return serverLevel.m_7328_() ^ ((long) chunkX * 341873128712L) ^ ((long) chunkZ * 132897987541L);
    }
}
