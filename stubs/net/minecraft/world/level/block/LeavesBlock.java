// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LeavesBlock extends Block {

    public static final BooleanProperty f_54419_ = BooleanProperty.create("f_54419_");

    public LeavesBlock() {
        super(f_54419_);
    }
}
