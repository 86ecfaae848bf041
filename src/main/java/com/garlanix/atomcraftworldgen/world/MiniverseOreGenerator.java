/*
 * Places ore into one chunk around a lab center, and picks ore blocks for single positions, all
 * from seeded randomness, so the same world seed always gives the same result.
 * decorateChunkOrePass runs a fixed sequence of passes over the chunk. First comes a ring of small
 * nodes near the lab, then veins laid out on coarse grid cells, and each vein is a chain of
 * clusters grown by placeConnectedOreNode, which writes only inside the given chunk.
 * chooseOreBlock, chooseDeepOreBlock and wallSeamOre are per-position queries that return a block
 * or null, driven by the horizontal distance to the lab (mapped to heat tiers) and by groupedOre
 * tubes. No state is kept between calls, and seeds mix the world seed, a per-use salt and
 * coordinates, so neighbouring chunks rebuild the same veins and each keeps its own part.
 */
package com.garlanix.atomcraftworldgen.world;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.registries.ForgeRegistries;

final class MiniverseOreGenerator {
    /**
     * Resolved once when the class initializes, so the registry must already hold the namespaced
     * block by then; if the lookup gives null, the vanilla fallback is used for the rest of the
     * run.
     */
    private static final Block PHASE_CRYSTAL_ORE = registeredBlock("phase_crystal_ore", Blocks.f_152490_);
    private static final Block RESONANT_ORE = registeredBlock("resonant_ore", Blocks.f_50264_);
    /**
     * Clusters whose center lies closer than this horizontally to the lab are dropped whole in
     * placeConnectedOreNode.
     */
    private static final int LAB_OUTER_ORE_START_RADIUS = 6;
    /**
     * chooseOreBlock returns null at or within this distance, so tier 1 ore only appears for 6 <
     * distance <= 25.
     */
    private static final int STARTER_ORE_RADIUS_BLOCKS = 6;
    private static final int EARLY_ORE_RADIUS_BLOCKS = 160;
    /**
     * Upper bounds are inclusive in oreHeatTier: a distance of exactly 25 is tier 1, and 25.01 is
     * tier 2; tiers 5 to 7 use the literal 320 and 560 instead of constants.
     */
    private static final int HEAT_TIER_1_END = 25;
    private static final int HEAT_TIER_2_END = 50;
    private static final int HEAT_TIER_3_END = 75;
    private static final int HEAT_TIER_4_END = 100;
    /**
     * Both cluster centers and every single placed block above this Y are skipped.
     */
    private static final int CAVE_CEILING_Y = 104;
    /**
     * Edge of the cubic cells in groupedOre; the cell index, the tube center range and the tube
     * length all scale with it.
     */
    private static final int ORE_GROUP_SPACING = 10;
    private static final int IRON_VEIN_SPACING = 44;
    private static final float IRON_VEIN_CHANCE = 0.30F;
    private static final int COAL_VEIN_SPACING = 52;
    private static final float COAL_VEIN_CHANCE = 0.24F;
    private static final float EARLY_IRON_GROUP_CHANCE = 0.060F;
    private static final float EARLY_COAL_GROUP_CHANCE = 0.045F;
    private static final float LAPIS_GROUP_CHANCE = 0.022F;
    private static final float REDSTONE_GROUP_CHANCE = 0.026F;
    private static final float GOLD_GROUP_CHANCE = 0.015F;
    private static final float DIAMOND_GROUP_CHANCE = 0.008F;
    private static final float EMERALD_GROUP_CHANCE = 0.004F;
    private static final int EMERALD_GROUP_MIN = 1;
    private static final int EMERALD_GROUP_MAX = 3;

    private MiniverseOreGenerator() {
    }

    /**
     * The passes share one chunk and run in this order; a later pass only writes where the current
     * block still passes the replaceable-block test, so it sees what earlier passes wrote.
     */
    static void decorateChunkOrePass(LevelChunk chunk, ServerLevel level, int chunkX, int chunkZ, BlockPos labCenter) {
        decorateStarterOreRing(chunk, level, chunkX, chunkZ, labCenter);
        decorateCoalVeins(chunk, level, chunkX, chunkZ, labCenter);
        decorateIronVeins(chunk, level, chunkX, chunkZ, labCenter);
        decorateRedstoneSeams(chunk, level, chunkX, chunkZ, labCenter);
        decorateGoldVeins(chunk, level, chunkX, chunkZ, labCenter);
        decoratePhaseLodes(chunk, level, chunkX, chunkZ, labCenter);
        decorateResonantVeins(chunk, level, chunkX, chunkZ, labCenter);
        decorateDiamondPockets(chunk, level, chunkX, chunkZ, labCenter);
    }

    /**
     * Exclusion radius is the tier 2 bound of 50, so no seam vein is centered within 50 blocks of
     * the lab.
     */
    private static void decorateRedstoneSeams(LevelChunk chunk, ServerLevel level, int chunkX, int chunkZ, BlockPos labCenter) {
        // A centerY below 32 picks the first block, otherwise the second.
        decorateCellVeinPass(chunk, level, chunkX, chunkZ, labCenter, 40, 5928219609190583877L, 0.34F, HEAT_TIER_2_END, source -> {
            int centerY = 14 + source.m_188503_(24);
            Block ore = centerY < 32 ? Blocks.f_152473_ : Blocks.f_50173_;
            // The last argument becomes yVariance in placeConnectedOreVein: pitch is (r - 0.5) *
            // 0.14, so the vein tilts at most about 0.07 radians.
            return new VeinSpec(centerY, ore, 2 + source.m_188503_(3), 8D + source.m_188500_() * 8D, 0.14D);
        });
    }

    private static void decorateGoldVeins(LevelChunk chunk, ServerLevel level, int chunkX, int chunkZ, BlockPos labCenter) {
        // Excludes veins centered within 100 blocks, the end of heat tier 4.
        decorateCellVeinPass(chunk, level, chunkX, chunkZ, labCenter, 48, 5138409556241893710L, 0.32F, HEAT_TIER_4_END, source -> {
            int centerY = 16 + source.m_188503_(22);
            Block ore = centerY < 32 ? Blocks.f_152467_ : Blocks.f_49995_;
            return new VeinSpec(centerY, ore, 2 + source.m_188503_(3), 9D + source.m_188500_() * 7D, 0.16D);
        });
    }

    private static void decoratePhaseLodes(LevelChunk chunk, ServerLevel level, int chunkX, int chunkZ, BlockPos labCenter) {
        // The 320 radius matches the tier 5 bound, so these lodes are only centered in tier 6 and
        // 7 distances.
        decorateCellVeinPass(chunk, level, chunkX, chunkZ, labCenter, 56, 5784945547375756357L, 0.28F, 320D, source -> new VeinSpec(
            10 + source.m_188503_(20),
            PHASE_CRYSTAL_ORE,
            2 + source.m_188503_(2),
            8D + source.m_188500_() * 6D,
            0.12D
        ));
    }

    private static void decorateResonantVeins(LevelChunk chunk, ServerLevel level, int chunkX, int chunkZ, BlockPos labCenter) {
        // Same 560 exclusion as diamond pockets, the tier 6 bound, so these veins start only in
        // tier 7 distances.
        decorateCellVeinPass(chunk, level, chunkX, chunkZ, labCenter, 60, 5928236084718029134L, 0.28F, 560D, source -> new VeinSpec(
            28 + source.m_188503_(32),
            RESONANT_ORE,
            2 + source.m_188503_(3),
            9D + source.m_188500_() * 7D,
            0.20D
        ));
    }

    private static void decorateDiamondPockets(LevelChunk chunk, ServerLevel level, int chunkX, int chunkZ, BlockPos labCenter) {
        // Segments are 1 or 2 and the length is 6 to 10, giving the shortest veins of the cell
        // passes.
        decorateCellVeinPass(chunk, level, chunkX, chunkZ, labCenter, 64, 4920535868194636619L, 0.26F, 560D, source -> new VeinSpec(
            8 + source.m_188503_(18),
            Blocks.f_152474_,
            1 + source.m_188503_(2),
            6D + source.m_188500_() * 4D,
            0.10D
        ));
    }

    /**
     * Bundles what a cell pass hands to placeConnectedOreVein; pitchScale is passed through as
     * yVariance.
     */
    private record VeinSpec(int centerY, Block ore, int segments, double length, double pitchScale) {
    }

    /**
     * The factory receives the cell's own source after the spawn and position draws, so its draws
     * continue that sequence and the vein then keeps drawing from it.
     */
    @FunctionalInterface
    private interface VeinSpecFactory {
        VeinSpec create(RandomSource source);
    }

    /**
     * Each cellSize-square cell of the world may hold one vein; the scan covers one extra cell on
     * each side because a vein can reach past its cell. Example: chunk 0 with cellSize 40 has minX
     * 0 and maxX 15, so cellX runs from -1 to 1.
     */
    private static void decorateCellVeinPass(
        LevelChunk chunk,
        ServerLevel level,
        int chunkX,
        int chunkZ,
        BlockPos labCenter,
        int cellSize,
        long seedSalt,
        float spawnChance,
        double exclusionRadius,
        VeinSpecFactory specFactory
    ) {
        int minX = chunkX << 4;
        int maxX = minX + 15;
        int minZ = chunkZ << 4;
        int maxZ = minZ + 15;
        int minCellX = Math.floorDiv(minX, cellSize) - 1;
        int maxCellX = Math.floorDiv(maxX, cellSize) + 1;
        int minCellZ = Math.floorDiv(minZ, cellSize) - 1;
        int maxCellZ = Math.floorDiv(maxZ, cellSize) + 1;
        for (int cellX = minCellX; cellX <= maxCellX; ++cellX) {
            for (int cellZ = minCellZ; cellZ <= maxCellZ; ++cellZ) {
                // The seed depends only on the world seed, the salt and the cell, so every chunk
                // that scans a cell rebuilds the identical vein and keeps just the blocks inside
                // itself; distinct salts keep passes from sharing layouts.
                RandomSource source = RandomSource.m_216335_(level.m_7328_() ^ seedSalt ^ ((long) cellX * 341873128712L) ^ ((long) cellZ * 132897987541L));
                // The draw order here (chance, X, Z, spec, vein) is fixed; inserting a draw
                // anywhere shifts every later value and changes all veins for an existing world
                // seed.
                if (source.m_188501_() >= spawnChance) {
                    continue;
                }
                // The point stays inside its cell: with cellX -1, cellSize 40 and a draw of 0.25,
                // veinX is -40 + 10 = -30.
                double veinX = cellX * cellSize + source.m_188500_() * cellSize;
                double veinZ = cellZ * cellSize + source.m_188500_() * cellSize;
                // The test uses the vein center truncated toward zero, so -30.7 counts as -30;
                // segments can still reach inside the radius, where the 6-block check in
                // placeConnectedOreNode is the last guard.
                if (horizontalDistance(labCenter.m_123341_(), labCenter.m_123343_(), (int) veinX, (int) veinZ) < exclusionRadius) {
                    continue;
                }
                VeinSpec spec = specFactory.create(source);
                placeConnectedOreVein(chunk, labCenter, veinX, spec.centerY(), veinZ, spec.ore(), spec.segments(), spec.length(), spec.pitchScale(), source);
            }
        }
    }

    /**
     * Checks run in order and the first hit wins. An earlier group therefore claims a position
     * even where a later one would also match. The diamond and emerald checks only apply beyond 560
     * and 760 blocks.
     */
    static Block chooseDeepOreBlock(BlockPos pos, double horizontalDistance, RandomSource source, long worldSeed) {
        // expandRadius 2 gives a tube radius of 3.25 up to 4.45 before taper, against 2.25 to 3.45
        // for the size-1 groups below.
        Block phaseBlock = groupedOre(worldSeed, pos, 8121980347561203841L, 0.0026F, 8, 14, 2, PHASE_CRYSTAL_ORE);
        if (phaseBlock != null) return phaseBlock;

        // These salts differ only in their last digit, and each still gives an independent group
        // layout; if two checks shared a salt, they would share tubes and the earlier one would
        // always win.
        Block smallPhaseBlock = groupedOre(worldSeed, pos, 7020394857610283041L, 0.048F, 3, 7, 1, PHASE_CRYSTAL_ORE);
        if (smallPhaseBlock != null) return smallPhaseBlock;

        Block deepIronBlock = groupedOre(worldSeed, pos, 7020394857610283042L, 0.055F, 3, 6, 1, Blocks.f_152468_);
        if (deepIronBlock != null) return deepIronBlock;

        if (horizontalDistance > 560D) {
            Block deepDiamondBlock = groupedOre(worldSeed, pos, 7020394857610283043L, 0.020F, 3, 6, 1, Blocks.f_152474_);
            if (deepDiamondBlock != null) return deepDiamondBlock;
        }

        if (horizontalDistance > 760D) {
            Block deepEmeraldBlock = groupedOre(worldSeed, pos, 7020394857610283044L, 0.011F, 2, 4, 1, Blocks.f_152479_);
            if (deepEmeraldBlock != null) return deepEmeraldBlock;
        }

        return null;
    }

    /**
     * Works on 8-block cubes: 20 percent of cubes become seams, and inside a seam cube 48 percent
     * of blocks return the ore, roughly 9.6 percent of all positions. rawDepthSeed picks both the
     * salt and the ore table.
     */
    static Block wallSeamOre(BlockPos pos, double horizontalDistance, long worldSeed, boolean rawDepthSeed) {
        long seamSeed = worldSeed
            ^ (rawDepthSeed ? 6926454351610716494L : 6926454351610716493L)
            ^ ((long) Math.floorDiv(pos.m_123341_(), 8) * 341873128712L)
            ^ ((long) Math.floorDiv(pos.m_123342_(), 8) * 132897987541L)
            ^ ((long) Math.floorDiv(pos.m_123343_(), 8) * 42317861L);
        RandomSource seamSource = RandomSource.m_216335_(seamSeed);
        if (seamSource.m_188501_() >= 0.20F) {
            return null;
        }

        // The second draw of the cube source picks the ore, so every block in one cube gets the
        // same seam ore.
        int tier = oreHeatTier(horizontalDistance);
        Block seam = seamOreForTier(tier, rawDepthSeed, seamSource.m_188501_());
        if (seam == null) {
            return null;
        }

        // Mixing exact coordinates into the cube seed lets each block roll on its own but
        // reproducibly.
        RandomSource cellSource = RandomSource.m_216335_(
            seamSeed
                ^ ((long) pos.m_123341_() * 73428767L)
                ^ ((long) pos.m_123342_() * 912931L)
                ^ ((long) pos.m_123343_() * 318047L)
        );
        return cellSource.m_188501_() < 0.48F ? seam : null;
    }

    /**
     * Thresholds are cumulative: with rawDepthSeed set, tier 6 and a roll of 0.6 pass 0.30 and
     * 0.55 and stop below 0.80, giving the third choice. Every branch returns a block.
     */
    private static Block seamOreForTier(int tier, boolean rawDepthSeed, float roll) {
        if (rawDepthSeed) {
            if (tier <= 5) {
                if (roll < 0.30F) return Blocks.f_152468_;
                if (roll < 0.60F) return Blocks.f_152473_;
                if (roll < 0.85F) return Blocks.f_152467_;
                return PHASE_CRYSTAL_ORE;
            }
            if (tier == 6) {
                if (roll < 0.30F) return PHASE_CRYSTAL_ORE;
                if (roll < 0.55F) return Blocks.f_152474_;
                if (roll < 0.80F) return Blocks.f_152467_;
                return RESONANT_ORE;
            }
            if (roll < 0.25F) return PHASE_CRYSTAL_ORE;
            if (roll < 0.55F) return Blocks.f_152474_;
            if (roll < 0.80F) return RESONANT_ORE;
            return Blocks.f_152479_;
        }

        // Tiers 1 and 2 share this two-way split for the non-raw table.
        if (tier <= 2) {
            return roll < 0.60F ? Blocks.f_49996_ : Blocks.f_49997_;
        }
        if (tier == 3) {
            if (roll < 0.40F) return Blocks.f_49996_;
            if (roll < 0.70F) return Blocks.f_50173_;
            return Blocks.f_50059_;
        }
        if (tier == 4) {
            if (roll < 0.35F) return Blocks.f_50173_;
            if (roll < 0.65F) return Blocks.f_49995_;
            if (roll < 0.85F) return Blocks.f_50059_;
            return PHASE_CRYSTAL_ORE;
        }
        if (tier == 5) {
            if (roll < 0.30F) return Blocks.f_49995_;
            if (roll < 0.55F) return Blocks.f_50173_;
            if (roll < 0.75F) return Blocks.f_50059_;
            return PHASE_CRYSTAL_ORE;
        }
        if (tier == 6) {
            if (roll < 0.35F) return PHASE_CRYSTAL_ORE;
            if (roll < 0.60F) return RESONANT_ORE;
            if (roll < 0.85F) return Blocks.f_49995_;
            return Blocks.f_50059_;
        }
        if (roll < 0.30F) return PHASE_CRYSTAL_ORE;
        if (roll < 0.60F) return RESONANT_ORE;
        if (roll < 0.85F) return Blocks.f_49995_;
        return Blocks.f_50264_;
    }

    /**
     * Within each tier and Y band, groups are tried in a fixed order and the first hit wins, so
     * earlier entries take precedence where tubes overlap. The Y cutoffs differ per tier (56/32,
     * 60/36, 52/24, then 48/20). The source argument is not read.
     */
    static Block chooseOreBlock(BlockPos pos, double horizontalDistance, RandomSource source, long worldSeed) {
        int y = pos.m_123342_();
        if (horizontalDistance <= STARTER_ORE_RADIUS_BLOCKS) {
            return null;
        }

        // Example: a distance of 90 gives tier 4, and with y 30 the 20 to 47 band runs deep iron,
        // redstone, gold, diamond, then phase crystal.
        int tier = oreHeatTier(horizontalDistance);
        if (tier <= 1) {
            if (y >= 56) {
                Block iron = groupedOre(worldSeed, pos, 4990360349972189745L, 0.120F, 3, 7, 1, Blocks.f_49996_);
                if (iron != null) return iron;
                return groupedOre(worldSeed, pos, 4990360349971795761L, 0.090F, 3, 6, 1, Blocks.f_49997_);
            }
            if (y >= 32) {
                Block iron = groupedOre(worldSeed, pos, 4990360349972189746L, 0.160F, 3, 8, 1, Blocks.f_49996_);
                if (iron != null) return iron;
                return groupedOre(worldSeed, pos, 4990360349971795762L, 0.120F, 3, 6, 1, Blocks.f_49997_);
            }
            // A rare wide lode (threshold 0.002, expandRadius 2) is checked before the common
            // small groups below 32.
            Block deepIronLode = groupedOre(worldSeed, pos, 8121980347561203842L, 0.002F, 8, 13, 2, Blocks.f_152468_);
            if (deepIronLode != null) return deepIronLode;
            return groupedOre(worldSeed, pos, 4990360349972189764L, 0.140F, 3, 7, 1, Blocks.f_152468_);
        }

        if (tier == 2) {
            if (y >= 60) {
                Block iron = groupedOre(worldSeed, pos, 5207640374000570929L, 0.140F, 3, 6, 1, Blocks.f_49996_);
                if (iron != null) return iron;
                return groupedOre(worldSeed, pos, 5207640374000570931L, 0.100F, 3, 5, 1, Blocks.f_49997_);
            }
            if (y >= 36) {
                Block iron = groupedOre(worldSeed, pos, 5207640374000570930L, 0.170F, 3, 7, 1, Blocks.f_49996_);
                if (iron != null) return iron;
                Block coal = groupedOre(worldSeed, pos, 6100482771230114420L, 0.100F, 3, 5, 1, Blocks.f_49997_);
                if (coal != null) return coal;
                return groupedOre(worldSeed, pos, 5207640374001157444L, 0.040F, 3, 5, 1, Blocks.f_50173_);
            }
            Block deepIron = groupedOre(worldSeed, pos, 5207640374000570948L, 0.170F, 3, 7, 1, Blocks.f_152468_);
            if (deepIron != null) return deepIron;
            Block deepRedstone = groupedOre(worldSeed, pos, 5207640374000243283L, 0.050F, 3, 5, 1, Blocks.f_152473_);
            if (deepRedstone != null) return deepRedstone;
            return groupedOre(worldSeed, pos, 5207640374000243284L, 0.028F, 2, 4, 1, Blocks.f_152467_);
        }

        if (tier == 3) {
            if (y >= 52) {
                Block iron = groupedOre(worldSeed, pos, 5494761296229257807L, 0.140F, 3, 6, 1, Blocks.f_49996_);
                if (iron != null) return iron;
                Block coal = groupedOre(worldSeed, pos, 6100482771230114421L, 0.090F, 3, 5, 1, Blocks.f_49997_);
                if (coal != null) return coal;
                return groupedOre(worldSeed, pos, 5494761296229257806L, 0.050F, 3, 5, 1, Blocks.f_50059_);
            }
            if (y >= 24) {
                Block deepIron = groupedOre(worldSeed, pos, 5928219609190583878L, 0.140F, 3, 6, 1, Blocks.f_152468_);
                if (deepIron != null) return deepIron;
                Block deepRedstone = groupedOre(worldSeed, pos, 5928219609190583877L, 0.060F, 3, 6, 1, Blocks.f_152473_);
                if (deepRedstone != null) return deepRedstone;
                return groupedOre(worldSeed, pos, 5138409556091159628L, 0.040F, 3, 5, 1, Blocks.f_152467_);
            }
            Block deepGold = groupedOre(worldSeed, pos, 5138409556091159629L, 0.045F, 3, 5, 1, Blocks.f_152467_);
            if (deepGold != null) return deepGold;
            Block diamond = groupedOre(worldSeed, pos, 4920535868177794124L, 0.011F, 2, 3, 1, Blocks.f_152474_);
            if (diamond != null) return diamond;
            return groupedOre(worldSeed, pos, 6100482771230114403L, 0.040F, 3, 6, 1, PHASE_CRYSTAL_ORE);
        }

        if (tier == 4) {
            if (y >= 48) {
                Block iron = groupedOre(worldSeed, pos, 6100482771230114422L, 0.120F, 3, 6, 1, Blocks.f_49996_);
                if (iron != null) return iron;
                Block lapis = groupedOre(worldSeed, pos, 5494761296229258580L, 0.055F, 3, 5, 1, Blocks.f_50059_);
                if (lapis != null) return lapis;
                Block rare = groupedOre(worldSeed, pos, 8121980347561203843L, 0.0022F, 6, 10, 2, RESONANT_ORE);
                if (rare != null) return rare;
                return groupedOre(worldSeed, pos, 6100482771230114404L, 0.035F, 3, 5, 1, RESONANT_ORE);
            }
            if (y >= 20) {
                Block deepIron = groupedOre(worldSeed, pos, 6100482771230114423L, 0.100F, 3, 6, 1, Blocks.f_152468_);
                if (deepIron != null) return deepIron;
                Block deepRedstone = groupedOre(worldSeed, pos, 5928219592027817298L, 0.065F, 3, 6, 1, Blocks.f_152473_);
                if (deepRedstone != null) return deepRedstone;
                Block deepGold = groupedOre(worldSeed, pos, 5138409556125504581L, 0.040F, 3, 5, 1, Blocks.f_152467_);
                if (deepGold != null) return deepGold;
                Block diamond = groupedOre(worldSeed, pos, 5207640374033795393L, 0.014F, 2, 4, 1, Blocks.f_152474_);
                if (diamond != null) return diamond;
                return groupedOre(worldSeed, pos, 6100482771230114405L, 0.045F, 3, 6, 1, PHASE_CRYSTAL_ORE);
            }
            Block phase = groupedOre(worldSeed, pos, 6100482771230114407L, 0.048F, 3, 7, 1, PHASE_CRYSTAL_ORE);
            if (phase != null) return phase;
            return groupedOre(worldSeed, pos, 4920535868177794125L, 0.016F, 2, 4, 1, Blocks.f_152474_);
        }

        if (tier == 5) {
            if (y >= 48) {
                Block iron = groupedOre(worldSeed, pos, 6100482771230114424L, 0.110F, 3, 6, 1, Blocks.f_49996_);
                if (iron != null) return iron;
                Block lapis = groupedOre(worldSeed, pos, 5494761296229258581L, 0.060F, 3, 5, 1, Blocks.f_50059_);
                if (lapis != null) return lapis;
                return groupedOre(worldSeed, pos, 6100482771230114410L, 0.042F, 3, 6, 1, RESONANT_ORE);
            }
            if (y >= 20) {
                Block deepIron = groupedOre(worldSeed, pos, 6100482771230114425L, 0.090F, 3, 6, 1, Blocks.f_152468_);
                if (deepIron != null) return deepIron;
                Block deepRedstone = groupedOre(worldSeed, pos, 5928219592027817299L, 0.070F, 3, 6, 1, Blocks.f_152473_);
                if (deepRedstone != null) return deepRedstone;
                Block deepGold = groupedOre(worldSeed, pos, 5138409556125504582L, 0.045F, 3, 6, 1, Blocks.f_152467_);
                if (deepGold != null) return deepGold;
                Block diamond = groupedOre(worldSeed, pos, 5207640374033795394L, 0.016F, 2, 4, 1, Blocks.f_152474_);
                if (diamond != null) return diamond;
                return groupedOre(worldSeed, pos, 6100482771230114411L, 0.048F, 3, 6, 1, PHASE_CRYSTAL_ORE);
            }
            Block phase = groupedOre(worldSeed, pos, 6100482771230114412L, 0.050F, 4, 7, 1, PHASE_CRYSTAL_ORE);
            if (phase != null) return phase;
            Block blueCrystal = groupedOre(worldSeed, pos, 4920535833800623938L, 0.017F, 2, 5, 1, Blocks.f_152474_);
            if (blueCrystal != null) return blueCrystal;
            return groupedOre(worldSeed, pos, 5138409555957269576L, 0.042F, 3, 6, 1, Blocks.f_152467_);
        }

        if (tier == 6) {
            if (y >= 48) {
                Block resonant = groupedOre(worldSeed, pos, 6100482771230114413L, 0.048F, 3, 7, 1, RESONANT_ORE);
                if (resonant != null) return resonant;
                Block iron = groupedOre(worldSeed, pos, 6100482771230114426L, 0.090F, 3, 6, 1, Blocks.f_49996_);
                if (iron != null) return iron;
                Block lapis = groupedOre(worldSeed, pos, 5494761296229258582L, 0.055F, 3, 5, 1, Blocks.f_50059_);
                if (lapis != null) return lapis;
                return groupedOre(worldSeed, pos, 6100482771230114414L, 0.042F, 3, 6, 1, PHASE_CRYSTAL_ORE);
            }
            if (y >= 20) {
                Block phase = groupedOre(worldSeed, pos, 6100482771230114415L, 0.052F, 4, 7, 1, PHASE_CRYSTAL_ORE);
                if (phase != null) return phase;
                Block deepIron = groupedOre(worldSeed, pos, 6100482771230114427L, 0.080F, 3, 6, 1, Blocks.f_152468_);
                if (deepIron != null) return deepIron;
                Block deepRedstone = groupedOre(worldSeed, pos, 5928219592027817300L, 0.055F, 3, 5, 1, Blocks.f_152473_);
                if (deepRedstone != null) return deepRedstone;
                Block deepGold = groupedOre(worldSeed, pos, 5138409556125504583L, 0.042F, 3, 6, 1, Blocks.f_152467_);
                if (deepGold != null) return deepGold;
                return groupedOre(worldSeed, pos, 5207640374033795395L, 0.020F, 3, 5, 1, Blocks.f_152474_);
            }
            // Tier 6 below Y 20 yields nothing from this method, and so does tier 7 below Y 20.
            return null;
        }

        if (y >= 48) {
            Block resonant = groupedOre(worldSeed, pos, 6100482771230114416L, 0.050F, 4, 7, 1, RESONANT_ORE);
            if (resonant != null) return resonant;
            Block iron = groupedOre(worldSeed, pos, 6100482771230114428L, 0.075F, 3, 6, 1, Blocks.f_49996_);
            if (iron != null) return iron;
            Block emerald = groupedOre(worldSeed, pos, 4993723781408900149L, 0.013F, 2, 4, 1, Blocks.f_50264_);
            if (emerald != null) return emerald;
            return groupedOre(worldSeed, pos, 6100482771230114417L, 0.045F, 3, 6, 1, PHASE_CRYSTAL_ORE);
        }

        if (y >= 20) {
            Block phase = groupedOre(worldSeed, pos, 6100482771230114408L, 0.055F, 4, 8, 1, PHASE_CRYSTAL_ORE);
            if (phase != null) return phase;
            Block resonant = groupedOre(worldSeed, pos, 6100482771230114409L, 0.045F, 3, 6, 1, RESONANT_ORE);
            if (resonant != null) return resonant;
            Block blueCrystal = groupedOre(worldSeed, pos, 4920535833800623937L, 0.023F, 3, 6, 1, Blocks.f_152474_);
            if (blueCrystal != null) return blueCrystal;
            return groupedOre(worldSeed, pos, 4993723781408900150L, 0.010F, 2, 3, 1, Blocks.f_152479_);
        }

        return null;
    }

    /**
     * Each column in the 8 to 52 block band around the lab gets two independent rolls: 5 percent
     * for a shallow cluster and 2.2 percent for a deeper one.
     */
    private static void decorateStarterOreRing(LevelChunk chunk, ServerLevel level, int chunkX, int chunkZ, BlockPos labCenter) {
        int minX = chunkX << 4;
        int minZ = chunkZ << 4;
        for (int localX = 0; localX < 16; ++localX) {
            for (int localZ = 0; localZ < 16; ++localZ) {
                int x = minX + localX;
                int z = minZ + localZ;
                double horizontalDistance = horizontalDistance(labCenter.m_123341_(), labCenter.m_123343_(), x, z);
                if (horizontalDistance < 8D || horizontalDistance > 52D) {
                    continue;
                }
                // Seeded per column, so the rolls for a given X and Z never change; the cluster is
                // centered on that column and clipped to this chunk.
                RandomSource source = RandomSource.m_216335_(level.m_7328_() ^ 0x53544152544f5245L ^ ((long) x * 73428767L) ^ ((long) z * 318047L));
                if (source.m_188501_() < 0.050F) {
                    int nodeSize = sampleNodeSize(source);
                    // The base Y is 36 plus a draw bounded by 30, and 75 percent of the draws pick
                    // the first of the two blocks.
                    placeConnectedOreNode(chunk, labCenter, x, 36 + source.m_188503_(30), z, source.m_188501_() < 0.75F ? Blocks.f_49996_ : Blocks.f_49997_, nodeSize, source.m_188505_());
                }
                if (source.m_188501_() < 0.022F) {
                    // Raises the deeper cluster's size to at least 2, even when sampleNodeSize
                    // gives 1.
                    int nodeSize = Math.max(2, sampleNodeSize(source));
                    placeConnectedOreNode(chunk, labCenter, x, 20 + source.m_188503_(18), z, Blocks.f_152468_, nodeSize, source.m_188505_());
                }
            }
        }
    }

    /**
     * Follows the decorateCellVeinPass pattern with fixed values: 52-block cells, a 0.34 chance, a
     * 14-block exclusion and a base Y of 46.
     */
    private static void decorateCoalVeins(LevelChunk chunk, ServerLevel level, int chunkX, int chunkZ, BlockPos labCenter) {
        int minX = chunkX << 4;
        int maxX = minX + 15;
        int minZ = chunkZ << 4;
        int maxZ = minZ + 15;
        int minCellX = Math.floorDiv(minX, COAL_VEIN_SPACING) - 1;
        int maxCellX = Math.floorDiv(maxX, COAL_VEIN_SPACING) + 1;
        int minCellZ = Math.floorDiv(minZ, COAL_VEIN_SPACING) - 1;
        int maxCellZ = Math.floorDiv(maxZ, COAL_VEIN_SPACING) + 1;
        for (int cellX = minCellX; cellX <= maxCellX; ++cellX) {
            for (int cellZ = minCellZ; cellZ <= maxCellZ; ++cellZ) {
                RandomSource source = RandomSource.m_216335_(level.m_7328_() ^ 0x434f414c5645494eL ^ ((long) cellX * 341873128712L) ^ ((long) cellZ * 132897987541L));
                if (source.m_188501_() >= 0.34F) {
                    continue;
                }
                double veinX = cellX * COAL_VEIN_SPACING + source.m_188500_() * COAL_VEIN_SPACING;
                double veinZ = cellZ * COAL_VEIN_SPACING + source.m_188500_() * COAL_VEIN_SPACING;
                if (horizontalDistance(labCenter.m_123341_(), labCenter.m_123343_(), (int) veinX, (int) veinZ) < 14D) {
                    continue;
                }
                int centerY = 46 + source.m_188503_(22);
                int segmentCount = 2 + source.m_188503_(3);
                double veinLength = 8D + source.m_188500_() * 8D;
                placeConnectedOreVein(chunk, labCenter, veinX, centerY, veinZ, Blocks.f_49997_, segmentCount, veinLength, 0.12D, source);
            }
        }
    }

    /**
     * Uses 44-block cells with a 0.4 chance and an 88-block exclusion; a boolean draw picks the
     * deep block with a base Y of 22, or the other block with a base Y of 42.
     */
    private static void decorateIronVeins(LevelChunk chunk, ServerLevel level, int chunkX, int chunkZ, BlockPos labCenter) {
        int minX = chunkX << 4;
        int maxX = minX + 15;
        int minZ = chunkZ << 4;
        int maxZ = minZ + 15;
        int minCellX = Math.floorDiv(minX, IRON_VEIN_SPACING) - 1;
        int maxCellX = Math.floorDiv(maxX, IRON_VEIN_SPACING) + 1;
        int minCellZ = Math.floorDiv(minZ, IRON_VEIN_SPACING) - 1;
        int maxCellZ = Math.floorDiv(maxZ, IRON_VEIN_SPACING) + 1;
        for (int cellX = minCellX; cellX <= maxCellX; ++cellX) {
            for (int cellZ = minCellZ; cellZ <= maxCellZ; ++cellZ) {
                RandomSource source = RandomSource.m_216335_(level.m_7328_() ^ 0x49524f4e5645494eL ^ ((long) cellX * 341873128712L) ^ ((long) cellZ * 132897987541L));
                if (source.m_188501_() >= 0.4F) {
                    continue;
                }
                double veinX = cellX * IRON_VEIN_SPACING + source.m_188500_() * IRON_VEIN_SPACING;
                double veinZ = cellZ * IRON_VEIN_SPACING + source.m_188500_() * IRON_VEIN_SPACING;
                if (horizontalDistance(labCenter.m_123341_(), labCenter.m_123343_(), (int) veinX, (int) veinZ) < 88D) {
                    continue;
                }
                boolean deepIron = source.m_188499_();
                Block ore = deepIron ? Blocks.f_152468_ : Blocks.f_49996_;
                int centerY = deepIron ? 22 + source.m_188503_(18) : 42 + source.m_188503_(16);
                // Draws a segment count from 2 upward; the bound of 4 allows longer chains than
                // the coal pass's bound of 3.
                int segmentCount = 2 + source.m_188503_(4);
                double veinLength = 10D + source.m_188500_() * 10D;
                placeConnectedOreVein(chunk, labCenter, veinX, centerY, veinZ, ore, segmentCount, veinLength, 0.18D, source);
            }
        }
    }

    /**
     * Maps distance to tiers 1 to 7 with inclusive upper bounds: 90 gives 4, 400 gives 6 and 561
     * gives 7.
     */
    private static int oreHeatTier(double horizontalDistance) {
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
        if (horizontalDistance <= 320D) {
            return 5;
        }
        if (horizontalDistance <= 560D) {
            return 6;
        }
        return 7;
    }

    // Each 10-block group cell may hold one tapered ore tube; returns the ore if pos falls inside it.
    private static Block groupedOre(long worldSeed, BlockPos pos, long oreSeed, float threshold, int minSize, int maxSize, int expandRadius, Block ore) {
        // floorDiv keeps negative coordinates in the right cell: x = -3 gives group -1, which
        // covers -10 to -1.
        int groupX = Math.floorDiv(pos.m_123341_(), ORE_GROUP_SPACING);
        int groupY = Math.floorDiv(pos.m_123342_(), ORE_GROUP_SPACING);
        int groupZ = Math.floorDiv(pos.m_123343_(), ORE_GROUP_SPACING);
        long localSeed = worldSeed
            ^ oreSeed
            ^ ((long) groupX * 341873128712L)
            ^ ((long) groupY * 132897987541L)
            ^ ((long) groupZ * 42317861L);
        RandomSource veinSource = RandomSource.m_216335_(localSeed);
        // threshold is the share of 10-block cubes holding a tube; 0.12 means about one cube in
        // eight.
        if (veinSource.m_188501_() >= threshold) {
            return null;
        }

        // The tube center is a point inside this cube.
        double centerX = groupX * ORE_GROUP_SPACING + veinSource.m_188500_() * ORE_GROUP_SPACING;
        double centerY = groupY * ORE_GROUP_SPACING + veinSource.m_188500_() * ORE_GROUP_SPACING;
        double centerZ = groupZ * ORE_GROUP_SPACING + veinSource.m_188500_() * ORE_GROUP_SPACING;
        double heading = veinSource.m_188500_() * (Math.PI * 2D);
        double pitch = (veinSource.m_188500_() - 0.5D) * 0.45D;
        // Length is 10 * (1.6 + r * 1.8), from 16 up to 34 blocks; only positions whose own cube
        // is this group are tested, so the tube is cut off at the cube faces.
        double veinLength = ORE_GROUP_SPACING * (1.6D + veinSource.m_188500_() * 1.8D);
        double halfLength = veinLength * 0.5D;

        double dirX = Math.cos(heading) * Math.cos(pitch);
        // The 0.8 factor flattens the slope further on top of the pitch of at most 0.225 radians.
        double dirY = Math.sin(pitch) * 0.80D;
        double dirZ = Math.sin(heading) * Math.cos(pitch);

        double startX = centerX - dirX * halfLength;
        double startY = centerY - dirY * halfLength;
        double startZ = centerZ - dirZ * halfLength;
        double endX = centerX + dirX * halfLength;
        double endY = centerY + dirY * halfLength;
        double endZ = centerZ + dirZ * halfLength;

        // Measures from the block's center (+0.5) to the closest point on the segment, with t
        // clamped to 0 to 1.
        double nearestT = nearestPointT(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, startX, startY, startZ, endX, endY, endZ);
        double nearestX = lerp(startX, endX, nearestT);
        double nearestY = lerp(startY, endY, nearestT);
        double nearestZ = lerp(startZ, endZ, nearestT);

        double distanceSquared = (pos.m_123341_() + 0.5D - nearestX) * (pos.m_123341_() + 0.5D - nearestX)
            + (pos.m_123342_() + 0.5D - nearestY) * (pos.m_123342_() + 0.5D - nearestY)
            + (pos.m_123343_() + 0.5D - nearestZ) * (pos.m_123343_() + 0.5D - nearestZ);
        // With expandRadius 1 and r = 0.5, baseRadius is 2.85; taper is 0.7 at the ends and 1.3 at
        // the middle, so allowedRadius goes from 1.995 to 3.705.
        double baseRadius = expandRadius + 1.25D + veinSource.m_188500_() * 1.20D;
        double taper = 0.7D + Math.sin(nearestT * Math.PI) * 0.60D;
        double allowedRadius = baseRadius * taper;
        if (distanceSquared > allowedRadius * allowedRadius) {
            return null;
        }

        // Math.max keeps the bound positive even if maxSize is below minSize.
        int desiredOreCount = minSize + veinSource.m_188503_(Math.max(1, maxSize - minSize + 1));
        // Example: length 25 and radius 2.85 give 25 * 8.1225 * 2.4 = 487.35, rounded to 487; then
        // 5 wanted ores add only 5 * 2.4 / 487, about 0.025, so the radial term (up to 0.42 on the
        // axis) dominates.
        int estimatedTubeVolume = Math.max(1, (int) Math.round(veinLength * baseRadius * baseRadius * 2.4D));
        // The 0.001 floor avoids division by zero; falloff is 1 on the axis and 0 at the tube
        // wall.
        double radialFalloff = 1.0D - (Math.sqrt(distanceSquared) / Math.max(0.001D, allowedRadius));
        float baseDensity = desiredOreCount * 2.40F / estimatedTubeVolume + (float) (radialFalloff * 0.42D);
        float localDensity = Math.min(0.96F, baseDensity);

        // A per-block source makes each position's accept roll fixed yet independent of its
        // neighbours.
        RandomSource blockSource = RandomSource.m_216335_(
            localSeed
                ^ ((long) pos.m_123341_() * 73428767L)
                ^ ((long) pos.m_123342_() * 912931L)
                ^ ((long) pos.m_123343_() * 318047L)
        );
        // Noise of plus or minus 0.09 roughens the density boundary.
        double localNoise = (blockSource.m_188500_() - 0.5D) * 0.18D;
        return blockSource.m_188501_() < localDensity + localNoise ? ore : null;
    }

    /**
     * Spreads segmentCount clusters along a straight line through the center, bending them
     * sideways along the horizontal perpendicular (-dirZ, dirX) by up to 1.1 blocks. With 3
     * segments, progress is 0, 0.5 and 1, so the offsets are -L/2, 0 and +L/2.
     */
    private static void placeConnectedOreVein(LevelChunk chunk, BlockPos labCenter, double centerX, double centerY, double centerZ, Block ore, int segmentCount, double veinLength, double yVariance, RandomSource source) {
        double heading = source.m_188500_() * (Math.PI * 2D);
        double pitch = (source.m_188500_() - 0.5D) * yVariance;
        double dirX = Math.cos(heading) * Math.cos(pitch);
        double dirY = Math.sin(pitch);
        double dirZ = Math.sin(heading) * Math.cos(pitch);
        double halfLength = veinLength * 0.5D;

        for (int segment = 0; segment < segmentCount; ++segment) {
            // The single-segment case avoids a division by zero and puts the one cluster at the
            // center.
            double progress = segmentCount == 1 ? 0.5D : segment / (double) (segmentCount - 1);
            double posOffset = -halfLength + veinLength * progress;
            // Each segment draws for the curve phase, the cluster size and the cluster seed in
            // that order, all from the shared source.
            double curve = Math.sin(progress * Math.PI * 2D + source.m_188500_()) * 1.1D;
            int x = Mth.m_14107_(centerX + dirX * posOffset + (-dirZ * curve));
            int y = Mth.m_14107_(centerY + dirY * posOffset);
            int z = Mth.m_14107_(centerZ + dirZ * posOffset + (dirX * curve));
            placeConnectedOreNode(chunk, labCenter, x, y, z, ore, sampleNodeSize(source), source.m_188505_());
        }
    }

    // Grows a random connected cluster of up to desiredSize ore blocks, kept inside this chunk.
    private static void placeConnectedOreNode(LevelChunk chunk, BlockPos labCenter, int centerX, int centerY, int centerZ, Block ore, int desiredSize, long seed) {
        // Rejects by the requested center before any search, so a cluster near the lab is dropped
        // whole.
        if (horizontalDistance(labCenter.m_123341_(), labCenter.m_123343_(), centerX, centerZ) < LAB_OUTER_ORE_START_RADIUS) {
            return;
        }
        // Centers below one above the chunk's lower bound, or above the ceiling, are skipped.
        if (centerY < chunk.m_62953_().m_141937_() + 1 || centerY > CAVE_CEILING_Y) {
            return;
        }
        int minX = chunk.m_7697_().m_45604_();
        int maxX = minX + 15;
        int minZ = chunk.m_7697_().m_45605_();
        int maxZ = minZ + 15;
        // Centers up to 2 blocks outside the chunk still go on, because resolveNodeAnchor can step
        // 2 blocks inward; for example, x = minX - 2 can anchor at minX.
        if (centerX < minX - 2 || centerX > maxX + 2 || centerZ < minZ - 2 || centerZ > maxZ + 2) {
            return;
        }

        RandomSource source = RandomSource.m_216335_(seed);
        Set<BlockPos> placed = new HashSet<>();
        List<BlockPos> frontier = new ArrayList<>();
        // If no replaceable block lies within 2 blocks, the requested center comes back unchanged,
        // and if it is not replaceable the loop spends its steps rejecting it and places nothing.
        BlockPos anchor = resolveNodeAnchor(chunk, new BlockPos(centerX, centerY, centerZ));
        frontier.add(anchor);

        int steps = 0;
        // The 96-step cap stops endless retries when neighbours keep failing, so a cluster can end
        // smaller than desiredSize.
        while (!frontier.isEmpty() && placed.size() < desiredSize && ++steps <= 96) {
            // Picking any frontier entry rather than the newest grows a compact blob instead of a
            // worm.
            BlockPos current = frontier.get(source.m_188503_(frontier.size()));
            BlockPos candidate = switch (source.m_188503_(6)) {
                case 0 -> current.m_7494_();
                case 1 -> current.m_7495_();
                case 2 -> current.m_122012_();
                case 3 -> current.m_122019_();
                case 4 -> current.m_122029_();
                default -> current.m_122024_();
            };

            // Until something is placed, the candidate is the anchor itself, so the cluster starts
            // at the anchor.
            if (placed.isEmpty()) {
                candidate = current;
            }

            if (candidate.m_123342_() < chunk.m_62953_().m_141937_() + 1 || candidate.m_123342_() > CAVE_CEILING_Y) {
                continue;
            }
            if (candidate.m_123341_() < minX || candidate.m_123341_() > maxX || candidate.m_123343_() < minZ || candidate.m_123343_() > maxZ) {
                continue;
            }
            if (placed.contains(candidate)) {
                continue;
            }

            BlockState stone = chunk.m_8055_(candidate);
            // This replaceable list must match the one in resolveNodeAnchor, or anchors found
            // there would be rejected here.
            if (!stone.m_60795_() && !stone.m_60713_(Blocks.f_50069_) && !stone.m_60713_(Blocks.f_152550_)
                && !stone.m_60713_(Blocks.f_50652_) && !stone.m_60713_(Blocks.f_49994_)
                && !stone.m_60713_(Blocks.f_50493_) && !stone.m_60713_(Blocks.f_152497_)
                && !stone.m_60713_(Blocks.f_50730_)) {
                continue;
            }

            placed.add(candidate);
            frontier.add(candidate);
            chunk.m_6978_(candidate, ore.m_49966_(), false);
        }
    }

    /**
     * Searches cubes of radius 0, 1 and 2 and returns the first replaceable in-chunk position;
     * inner positions are checked again in each larger cube, and ties go to the lowest x, then y,
     * then z offset.
     */
    private static BlockPos resolveNodeAnchor(LevelChunk chunk, BlockPos requestedCenter) {
        for (int radius = 0; radius <= 2; ++radius) {
            for (int ox = -radius; ox <= radius; ++ox) {
                for (int oy = -radius; oy <= radius; ++oy) {
                    for (int oz = -radius; oz <= radius; ++oz) {
                        BlockPos candidate = requestedCenter.m_7918_(ox, oy, oz);
                        int minX = chunk.m_7697_().m_45604_();
                        int maxX = minX + 15;
                        int minZ = chunk.m_7697_().m_45605_();
                        int maxZ = minZ + 15;
                        if (candidate.m_123341_() < minX || candidate.m_123341_() > maxX || candidate.m_123343_() < minZ || candidate.m_123343_() > maxZ) {
                            continue;
                        }
                        BlockState state = chunk.m_8055_(candidate);
                        if (state.m_60795_() || state.m_60713_(Blocks.f_50069_) || state.m_60713_(Blocks.f_152550_)
                            || state.m_60713_(Blocks.f_50652_) || state.m_60713_(Blocks.f_49994_)
                            || state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_152497_)
                            || state.m_60713_(Blocks.f_50730_)) {
                            return candidate;
                        }
                    }
                }
            }
        }
        return requestedCenter;
    }

    /**
     * Roll thresholds 24, 46, 64, 76, 85, 92 and 97 give bands of 24, 22, 18, 12, 9, 7 and 5 for
     * sizes 1 to 7, with the rest giving 8; a roll of 50 gives 3.
     */
    private static int sampleNodeSize(RandomSource source) {
        int roll = source.m_188503_(100);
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
     * Returns the parameter of the closest point on the segment, clamped to 0 to 1, so a point
     * past the end gives 1; a near-zero length returns 0, the start.
     */
    private static double nearestPointT(double x, double y, double z, double startX, double startY, double startZ, double endX, double endY, double endZ) {
        double directionX = endX - startX;
        double directionY = endY - startY;
        double directionZ = endZ - startZ;
        double lengthSquared = directionX * directionX + directionY * directionY + directionZ * directionZ;
        if (lengthSquared <= 1.0E-6D) {
            return 0D;
        }
        double projection = ((x - startX) * directionX + (y - startY) * directionY + (z - startZ) * directionZ) / lengthSquared;
        return Math.max(0D, Math.min(1D, projection));
    }

    /**
     * t = 0 gives start, t = 1 gives end, and 0.5 gives the midpoint.
     */
    private static double lerp(double start, double end, double t) {
        return start + (end - start) * t;
    }

    /**
     * Chances are used as consecutive slices: with 0.2 and 0.3, a roll of 0.35 leaves 0.15 after
     * the subtraction and picks the second ore; rolls past their sum give null.
     */
    private static Block rollOre(RandomSource source, float firstChance, Block firstOre, float secondChance, Block secondOre) {
        float roll = source.m_188501_();
        if (roll < firstChance) {
            return firstOre;
        }
        if ((roll -= firstChance) < secondChance) {
            return secondOre;
        }
        return null;
    }

    /**
     * Same slicing with three slices: the roll is reduced by each earlier chance before the next
     * comparison.
     */
    private static Block rollOre(RandomSource source, float firstChance, Block firstOre, float secondChance, Block secondOre, float thirdChance, Block thirdOre) {
        float roll = source.m_188501_();
        if (roll < firstChance) {
            return firstOre;
        }
        if ((roll -= firstChance) < secondChance) {
            return secondOre;
        }
        if ((roll -= secondChance) < thirdChance) {
            return thirdOre;
        }
        return null;
    }

    /**
     * Four-slice form; if the chances sum to at least 1, it never returns null.
     */
    private static Block rollOre(RandomSource source, float firstChance, Block firstOre, float secondChance, Block secondOre, float thirdChance, Block thirdOre, float fourthChance, Block fourthOre) {
        float roll = source.m_188501_();
        if (roll < firstChance) {
            return firstOre;
        }
        if ((roll -= firstChance) < secondChance) {
            return secondOre;
        }
        if ((roll -= secondChance) < thirdChance) {
            return thirdOre;
        }
        if ((roll -= thirdChance) < fourthChance) {
            return fourthOre;
        }
        return null;
    }

    /**
     * Casting before multiplying squares in double, so large coordinate differences cannot
     * overflow int.
     */
    private static double horizontalDistance(int ax, int az, int bx, int bz) {
        int dx = bx - ax;
        int dz = bz - az;
        return Math.sqrt((double) dx * dx + (double) dz * dz);
    }

    /**
     * Looks the block up in the atomcraft namespace and uses the fallback when the lookup gives
     * null; the lookup runs twice when it succeeds.
     */
    private static Block registeredBlock(String registryName, Block fallback) {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("atomcraft", registryName)) != null
            ? ForgeRegistries.BLOCKS.getValue(new ResourceLocation("atomcraft", registryName))
            : fallback;
    }
}
