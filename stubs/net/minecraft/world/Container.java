// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {

    void m_6836_(int slot, ItemStack stack);

    ItemStack getItem(int slot);

    int getContainerSize();
}
