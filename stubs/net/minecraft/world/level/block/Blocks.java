// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The blocks that the mod names. Each is registered as minecraft:&lt;its field name&gt;. f_50016_ is
 * air, f_50050_ carries LeavesBlock.f_54419_, and f_50618_ keeps a container of 27 slots.
 */
public final class Blocks {

    public static final Block f_49991_ = new Block();
    public static final Block f_49994_ = new Block();
    public static final Block f_49995_ = new Block();
    public static final Block f_49996_ = new Block();
    public static final Block f_49997_ = new Block();
    public static final Block f_49999_ = new Block();
    public static final Block f_50016_ = new Block(true);
    public static final Block f_50050_ = new LeavesBlock();
    public static final Block f_50059_ = new Block();
    public static final Block f_50066_ = new Block();
    public static final Block f_50069_ = new Block();
    public static final Block f_50075_ = new Block();
    public static final Block f_50079_ = new Block();
    public static final Block f_50080_ = new Block();
    public static final Block f_50089_ = new Block();
    public static final Block f_50091_ = new Block();
    public static final Block f_50094_ = new Block();
    public static final Block f_50132_ = new Block();
    public static final Block f_50137_ = new Block();
    public static final Block f_50173_ = new Block();
    public static final Block f_50183_ = new Block();
    public static final Block f_50203_ = new Block();
    public static final Block f_50223_ = new Block();
    public static final Block f_50261_ = new Block();
    public static final Block f_50264_ = new Block();
    public static final Block f_50386_ = new Block();
    public static final Block f_50387_ = new Block();
    public static final Block f_50399_ = new Block();
    public static final Block f_50440_ = new Block();
    public static final Block f_50450_ = new Block();
    public static final Block f_50470_ = new Block();
    public static final Block f_50479_ = new Block();
    public static final Block f_50493_ = new Block();
    public static final Block f_50616_ = new Block();
    public static final Block f_50618_ = new Block() {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new BaseContainerBlockEntity(pos, state, 27);
        }
    };
    public static final Block f_50620_ = new Block();
    public static final Block f_50621_ = new Block();
    public static final Block f_50652_ = new Block();
    public static final Block f_50681_ = new Block();
    public static final Block f_50682_ = new Block();
    public static final Block f_50683_ = new Block();
    public static final Block f_50701_ = new Block();
    public static final Block f_50723_ = new Block();
    public static final Block f_50730_ = new Block();
    public static final Block f_50734_ = new Block();
    public static final Block f_50735_ = new Block();
    public static final Block f_50737_ = new Block();
    public static final Block f_50741_ = new Block();
    public static final Block f_50745_ = new Block();
    public static final Block f_50752_ = new Block();
    public static final Block f_152467_ = new Block();
    public static final Block f_152468_ = new Block();
    public static final Block f_152473_ = new Block();
    public static final Block f_152474_ = new Block();
    public static final Block f_152475_ = new Block();
    public static final Block f_152479_ = new Block();
    public static final Block f_152490_ = new Block();
    public static final Block f_152492_ = new Block();
    public static final Block f_152495_ = new Block();
    public static final Block f_152496_ = new Block();
    public static final Block f_152497_ = new Block();
    public static final Block f_152498_ = new Block();
    public static final Block f_152505_ = new Block();
    public static final Block f_152541_ = new Block();
    public static final Block f_152543_ = new Block();
    public static final Block f_152544_ = new Block();
    public static final Block f_152550_ = new Block();
    public static final Block f_152551_ = new Block();
    public static final Block f_152555_ = new Block();
    public static final Block f_152559_ = new Block();
    public static final Block f_152598_ = new Block();

    static {
        // Each block is registered under its field name here, whereas the host registers each
        // block under a readable name given where that block is created.
        ForgeRegistries.registerConstants(ForgeRegistries.BLOCKS, Blocks.class, Block.class);
    }

    private Blocks() {
    }
}
