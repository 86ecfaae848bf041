/*
 * Changes what breaking certain blocks in the MINIVERSE dimension yields on the server. The first
 * pair of blocks is removed by hand and the event is cancelled. Players for whom m_7500_ is false,
 * and a null player, also get one atomic_dust, plus tool wear when a player is present. Four
 * further groups let the break go ahead and add items by registry id. drop looks each id up in
 * ForgeRegistries and spawns a stack at the block, and applyCancelledStoneWear adds damage to the
 * held item directly.
 */
package com.garlanix.atomcraftworldgen.event;

import com.garlanix.atomcraftworldgen.AtomCraftWorldGenMod;
import com.garlanix.atomcraftworldgen.world.MiniverseDimensions;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = AtomCraftWorldGenMod.MOD_ID)
public class MiniverseResourceHandler {

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {

        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        if (!level.m_46472_().equals(MiniverseDimensions.MINIVERSE)) {
            return;
        }

        BlockState state = event.getState();
        BlockPos pos = event.getPos();
        Player player = event.getPlayer();

        if (state.m_60713_(Blocks.f_50069_) || state.m_60713_(Blocks.f_50652_)) {

            // A null player skips the wear, because applyCancelledStoneWear returns early, but
            // still gets the dust; a player with m_7500_ true gets neither.
            if (player == null || !player.m_7500_()) {
                applyCancelledStoneWear(player);
                drop(level, pos, "atomcraft:atomic_dust", 1);
            }

            // Cancelling the event below stops the usual break, so the block is replaced here for
            // every player, including those skipped above.
            level.m_46597_(pos, Blocks.f_50016_.m_49966_());
            event.setCanceled(true);

            return;
        }

        // Pedra mineral especial
        if (state.m_60713_(Blocks.f_152550_) || state.m_60713_(Blocks.f_152496_)) {

            drop(level, pos, "atomcraft:mineral_fragments", 2);

            if (level.f_46441_.m_188501_() < 0.35f) {
                drop(level, pos, "atomcraft:phase_residue", 1);
            }
        }

        // Biomassa
        else if (state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_50440_)) {
            drop(level, pos, "atomcraft:organic_particles", 1);
        }

        // Metal corroído
        else if (state.m_60713_(Blocks.f_49996_) || state.m_60713_(Blocks.f_152468_)) {
            drop(level, pos, "atomcraft:iron_fragments", 2);
        }

        // Cristal de fase
        else if (
                state.m_60713_(Blocks.f_50173_) ||
                        state.m_60713_(Blocks.f_152473_) ||
                        state.m_60713_(Blocks.f_50089_) ||
                        state.m_60713_(Blocks.f_152474_) ||
                        state.m_60713_(Blocks.f_50080_)
        ) {
            drop(level, pos, "atomcraft:phase_residue", 1 + level.f_46441_.m_188503_(2));
        }
    }

    private static void drop(ServerLevel level, BlockPos pos, String itemId, int amount) {

        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(itemId));

        // An id not in the registry may come back as null or as Items.f_41852_, and either case,
        // like a non-positive amount, spawns nothing.
        if (item == null || item == Items.f_41852_ || amount <= 0) {
            return;
        }

        ItemStack stack = new ItemStack(item, amount);

        // Adding 0.5 to each of the three position values centres the item in the block cell.
        ItemEntity drop = new ItemEntity(
                level,
                pos.m_123341_() + 0.5D,
                pos.m_123342_() + 0.5D,
                pos.m_123343_() + 0.5D,
                stack
        );

        drop.m_32060_();

        level.m_7967_(drop);
    }

    private static void applyCancelledStoneWear(Player player) {

        if (player == null) {
            return;
        }

        ItemStack tool = player.m_21205_();

        if (tool.m_41619_() || !tool.m_41763_()) {
            return;
        }

        // Items matching Items.f_42427_ lose a share of m_41776_ per block, rounded up with a
        // floor of 1: 250 gives ceil(250/32.0) = 8, and 20 gives ceil(0.625) = 1. All other items
        // lose 1.
        int wearPerMining = tool.m_150930_(Items.f_42427_)
                ? Math.max(1, (int) Math.ceil(tool.m_41776_() / 32.0D))
                : 1;

        int nextDamage = tool.m_41773_() + wearPerMining;

        // When the new damage reaches m_41776_, m_41774_(1) is called instead of writing it, so
        // the damage value is never set at or past that limit. For example, 245 + 8 = 253 is at
        // least 250.
        if (nextDamage >= tool.m_41776_()) {
            tool.m_41774_(1);
        } else {
            tool.m_41721_(nextDamage);
        }

        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.f_36095_.m_38946_();
        }
    }

}
