// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends Entity {

    private boolean noAi;
    private boolean persistenceRequired;

    public Mob(Level level) {
        super(level);
    }

    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    public void m_21530_() {
        this.persistenceRequired = true;
    }

    @Override
    public String toString() {
        return "mob" + (noAi ? " without AI" : "") + (persistenceRequired ? ", persistent" : "");
    }
}
