// Stand-in for the other mod of the atomcraft namespace, which owns the items that the drops name.
// It registers those items and nothing else: that mod's blocks, entities and loot items stay unregistered.
package atomcraft;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class AtomcraftItems {

    private AtomcraftItems() {
    }

    public static void register() {
        for (String name : new String[] {"atomic_dust", "mineral_fragments", "phase_residue", "organic_particles", "iron_fragments"}) {
            ForgeRegistries.ITEMS.register(new ResourceLocation("atomcraft", name), new Item());
        }
    }
}
