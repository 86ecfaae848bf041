// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.inventory;

/** The player's inventory as its client sees it; the stand-in has no client and counts what it would send. */
public class InventoryMenu {

    private int broadcasts;

    public void m_38946_() {
        broadcasts++;
    }

    public int getBroadcasts() {
        return broadcasts;
    }
}
