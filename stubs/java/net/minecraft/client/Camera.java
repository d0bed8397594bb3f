// Stand-in for Minecraft's Camera: at the entity's eyes, and in third person pulled 4 blocks back along the view
// (turned around when mirrored).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Entity entity;
    private boolean detached;
    private boolean mirrored;
    private float eyeHeight;
    private float eyeHeightOld;
    private float xRot;
    private float yRot;
    private Vec3 position = Vec3.ZERO;

    public void setup(Entity entity, boolean detached, boolean mirrored, float partial) {
        if (entity != this.entity) eyeHeight = eyeHeightOld = entity.getEyeHeight();
        this.entity = entity;
        this.detached = detached;
        this.mirrored = mirrored;
        alignWithEntity(partial);
    }

    public void alignWithEntity(float partial) {
        float pitch = entity.xRotO + (entity.getXRot() - entity.xRotO) * partial;
        float yaw = entity.yRotO + (entity.getYRot() - entity.yRotO) * partial;
        xRot = mirrored ? -pitch : pitch;
        yRot = mirrored ? yaw + 180.0f : yaw;
        setPosition(entity.getPosition(partial).add(0.0, eyeHeightOld + (eyeHeight - eyeHeightOld) * partial, 0.0));
        // The camera is always exactly 4 blocks back in this stub, unlike Minecraft, which
        // shortens the pull where blocks are in the way.
        if (detached) setPosition(position.subtract(Vec3.directionFromRotation(xRot, yRot).scale(4.0)));
    }

    protected void setPosition(Vec3 position) { this.position = position; }

    public Vec3 getPosition() { return position; }

    public float getXRot() { return xRot; }

    public float getYRot() { return yRot; }
}
