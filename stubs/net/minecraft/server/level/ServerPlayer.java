// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A player on the server side, in one server level at a time. */
public class ServerPlayer extends Player {

    public ServerPlayer(ServerLevel level, boolean creative, ItemStack mainHand) {
        super(level, creative, mainHand);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) level();
    }

    public void setServerLevel(ServerLevel level) {
        setLevel(level);
    }
}
