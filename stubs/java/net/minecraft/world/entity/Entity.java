// Stand-in for Minecraft's Entity. The stand-in world has no teams, vehicles, invisibility or spectators, so the
// checks for them answer as vanilla does for an entity without any.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;
    private final int id = nextId++;
    private final float width;
    private final float height;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 positionOld = Vec3.ZERO;
    private float xRot;
    private float yRot;
    public float xRotO;
    public float yRotO;
    private boolean shiftKeyDown;

    public Entity(Level level, float width, float height) {
        this.level = level;
        this.width = width;
        this.height = height;
    }

    /** Places the entity with no interpolation from where it was. */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        position = positionOld = new Vec3(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        tick();
    }

    /**
     * Only the previous position and rotation are updated, whereas vanilla's tick also runs the
     * entity's movement and per-tick updates.
     */
    public void tick() {
        positionOld = position;
        xRotO = xRot;
        yRotO = yRot;
    }

    public Vec3 getPosition(float partial) { return positionOld.add(position.subtract(positionOld).scale(partial)); }

    public double getX() { return position.x; }

    public double getY() { return position.y; }

    public double getZ() { return position.z; }

    public float getEyeHeight() { return height * 0.85f; }

    public Vec3 getEyePosition() { return position.add(0.0, getEyeHeight(), 0.0); }

    public Vec3 getViewVector() { return Vec3.directionFromRotation(xRot, yRot); }

    public AABB getBoundingBox() {
        return new AABB(getX() - width / 2, getY(), getZ() - width / 2, getX() + width / 2, getY() + height, getZ() + width / 2);
    }

    public float getXRot() { return xRot; }

    /** Pitch stays between straight up and straight down, as in vanilla. */
    public void setXRot(float xRot) { this.xRot = Math.max(-90.0f, Math.min(90.0f, xRot)); }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public Level level() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public int getId() { return id; }

    /**
     * Always true, whereas vanilla answers false once the entity is removed.
     */
    public boolean isAlive() { return true; }

    public boolean isPickable() { return false; }

    public boolean isSpectator() { return false; }

    public boolean isInvisibleTo(Entity viewer) { return false; }

    public boolean isAlliedTo(Entity other) { return false; }

    public boolean isPassenger() { return false; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    /**
     * Shorter than vanilla's, which also gives the name, level and coordinates.
     */
    @Override
    public String toString() { return getClass().getSimpleName() + " #" + id; }
}
