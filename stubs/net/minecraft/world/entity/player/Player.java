// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player in survival or creative mode, holding one stack in the main hand. */
public class Player extends Entity {

    public final InventoryMenu f_36095_ = new InventoryMenu();
    private final boolean creative;
    private final ItemStack mainHand;

    public Player(Level level, boolean creative, ItemStack mainHand) {
        super(level);
        this.creative = creative;
        this.mainHand = mainHand;
    }

    public boolean m_7500_() {
        return creative;
    }

    public ItemStack m_21205_() {
        return mainHand;
    }
}
