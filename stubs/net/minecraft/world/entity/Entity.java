// Stand-in for the host (Minecraft 1.20.1 with Forge 47), not the host: only what the mod and the example call.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** Something that stands at a position in a level. */
public class Entity {

    private Level level;
    private double x;
    private double y;
    private double z;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves to the position, facing by yaw and pitch (which the stand-in does not keep). */
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        setPos(x, y, z);
    }
}
