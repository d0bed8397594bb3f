/*
 * When the player attacks without aiming at an entity, picks a nearby mob in front of them to hit
 * instead. attackTarget gathers the mobs within reach, filters them by facing cone and distance,
 * checks line of sight, and passes the candidates to MeleeSelection.select. It also passes the
 * previously chosen id, which lets the selection prefer the same target. That id, the level it was
 * chosen in and the time of the last attack persist in static fields between attacks.
 */
package dev.custom_camera.client;

import dev.custom_camera.camera.MeleeSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class MeleeAssist {
    /**
     * previous is the entity id of the last chosen mob, or null; level is compared by identity to
     * detect a level change.
     */
    private static Integer previous;
    private static Object level;
    private static long lastAttack;

    private MeleeAssist() {
    }

    public static EntityHitResult attackTarget(HitResult exact) {
        Minecraft mc = Minecraft.getInstance();
        // Any of these conditions disables the assist and also clears the remembered target.
        if (!CameraClient.active() || !CameraClient.store().get().meleeAssist()
                || ClientPlatform.screen() != null || mc.gameMode == null
                || mc.player.isSpectator() || mc.gameMode.isDestroying()
                || mc.player.isShiftKeyDown() || mc.player.isHandsBusy()
                || exact == null) {
            previous = null;
            return null;
        }
        // A direct entity hit is left to the game unchanged, and the remembered target is kept.
        if (exact instanceof EntityHitResult)
            return null;
        long now = System.nanoTime();
        // Forget the last target after a level change or 1.5 s without attacking
        if (mc.level != level || now - lastAttack > 1_500_000_000L)
            previous = null;
        level = mc.level;
        double reach = mc.player.entityInteractionRange();
        if (!Double.isFinite(reach) || reach <= 0)
            return null;
        Vec3 eye = mc.player.getEyePosition();
        // Horizontal forward vector from yaw: yaw 0 gives (0, 1), facing +Z, and yaw 90 gives (-1,
        // 0), facing -X.
        double yaw = Math.toRadians(mc.player.getYRot());
        double forwardX = -Math.sin(yaw);
        double forwardZ = Math.cos(yaw);
        List<MeleeSelection.Candidate> candidates = new ArrayList<>();
        Map<Integer, EntityHitResult> hits = new HashMap<>();
        // The query box is the player's box grown by reach, and the exact eye-to-box distance
        // below trims it to a sphere.
        for (Mob mob : mc.level.getEntitiesOfClass(Mob.class, mc.player.getBoundingBox().inflate(reach))) {
            if (!mob.isAlive() || !mob.isPickable() || mob.isSpectator()
                    || mob.isInvisibleTo(mc.player)
                    || mc.player.isAlliedTo(mob)
                    || mob instanceof TamableAnimal pet && pet.isOwnedBy(mc.player))
                continue;
            AABB box = mob.getBoundingBox();
            // Closest point of the bounding box to the eye
            Vec3 point = new Vec3(
                    Math.max(box.minX, Math.min(box.maxX, eye.x)),
                    Math.max(box.minY, Math.min(box.maxY, eye.y)),
                    Math.max(box.minZ, Math.min(box.maxZ, eye.z)));
            // If the eye is inside the mob's box, the clamped point equals the eye and the
            // distance is 0.
            double distanceSquared = eye.distanceToSqr(point);
            if (distanceSquared > reach * reach)
                continue;
            double dx = mob.getX() - mc.player.getX();
            double dz = mob.getZ() - mc.player.getZ();
            double horizontal = Math.hypot(dx, dz);
            // dot is the cosine of the horizontal angle between facing and the mob's centre,
            // clamped to [-1, 1] against rounding; a mob almost straight above or below counts as
            // dead ahead.
            double dot = horizontal < 1e-6 ? 1
                    : Math.max(-1, Math.min(1, (dx * forwardX + dz * forwardZ) / horizontal));
            if (dot < Math.cos(Math.toRadians(MeleeSelection.HALF_CONE_DEGREES)))
                continue;
            BlockHitResult obstruction = mc.level.clip(new ClipContext(eye, point,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mc.player));
            // The mob counts as visible if the ray hits no block, or if the first block hit lies
            // at or beyond the target point within a 1e-6 tolerance.
            boolean visible = obstruction.getType() == HitResult.Type.MISS ||
                    eye.distanceToSqr(obstruction.getLocation()) + 1e-6 >= distanceSquared;
            candidates.add(new MeleeSelection.Candidate(mob.getId(), dot, distanceSquared, visible));
            // Hits are keyed by entity id, so the selected candidate maps back to a hit located at
            // the closest box point.
            hits.put(mob.getId(), new EntityHitResult(mob, point));
        }
        Optional<MeleeSelection.Candidate> selected = MeleeSelection.select(candidates, reach, previous);
        previous = selected.map(MeleeSelection.Candidate::id).orElse(null);
        // The attack time is recorded even when nothing is selected, which keeps the 1.5 s window
        // running from the latest attack.
        lastAttack = now;
        return previous == null ? null : hits.get(previous);
    }
}
