// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.item;

import net.minecraftforge.registries.ForgeRegistries;

/**
 * The items that the mod names. Each is registered as minecraft:&lt;its field name&gt;. f_41852_ is
 * air, and f_42427_ is a tool that takes 250 damage.
 */
public final class Items {

    public static final Item f_41852_ = new Item();
    public static final Item f_41913_ = new Item();
    public static final Item f_42000_ = new Item();
    public static final Item f_42350_ = new Item();
    public static final Item f_42363_ = new Item();
    public static final Item f_42385_ = new Item();
    public static final Item f_42401_ = new Item();
    public static final Item f_42404_ = new Item();
    public static final Item f_42406_ = new Item();
    public static final Item f_42413_ = new Item();
    public static final Item f_42414_ = new Item();
    public static final Item f_42415_ = new Item();
    public static final Item f_42416_ = new Item();
    public static final Item f_42427_ = new Item(250);
    public static final Item f_42436_ = new Item();
    public static final Item f_42454_ = new Item();
    public static final Item f_42499_ = new Item();
    public static final Item f_42518_ = new Item();
    public static final Item f_42522_ = new Item();
    public static final Item f_42580_ = new Item();
    public static final Item f_42584_ = new Item();
    public static final Item f_42676_ = new Item();
    public static final Item f_42749_ = new Item();
    public static final Item f_151049_ = new Item();
    public static final Item f_151050_ = new Item();
    public static final Item f_151058_ = new Item();
    public static final Item f_151079_ = new Item();
    public static final Item f_220211_ = new Item();

    static {
        ForgeRegistries.registerConstants(ForgeRegistries.ITEMS, Items.class, Item.class);
    }

    private Items() {
    }
}
