// Stand-in for the other mod of the atomcraft namespace, which owns the items that the drops name and
// the vaults' two mobs. It registers those five items and the phase_warden and vault_sentinel entity
// types, each creating a plain Mob, and nothing else: that mod's blocks and loot items stay unregistered.
package atomcraft;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public final class AtomcraftItems {

    private AtomcraftItems() {
    }

    public static void register() {
        for (String name : new String[] {"atomic_dust", "mineral_fragments", "phase_residue", "organic_particles", "iron_fragments"}) {
            ForgeRegistries.ITEMS.register(new ResourceLocation("atomcraft", name), new Item());
        }
        for (String name : new String[] {"phase_warden", "vault_sentinel"}) {
            ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("atomcraft", name), new EntityType<>(Mob::new));
        }
    }
}
