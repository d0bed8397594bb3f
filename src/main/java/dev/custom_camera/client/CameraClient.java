/*
 * Drives the third-person camera at runtime. It lazily creates the shared settings store, decides
 * when the custom camera is active, computes each frame's camera position and scales the field of
 * view. position smooths the eye anchor through a single CameraMotion, offsets it along the view's
 * local axes, and pulls the result toward the player when blocks are in the way. tick autosaves
 * dirty settings at most once a second while no calibration screen is open. All state is static
 * and shared across frames.
 */
package dev.custom_camera.client;

import dev.custom_camera.camera.CameraMotion;
import dev.custom_camera.camera.CameraSettings;
import dev.custom_camera.camera.SettingsStore;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class CameraClient {
	/**
	 * Created on the first store() call; tick skips autosave until then.
	 */
	private static SettingsStore store;
	private static final CameraMotion MOTION = new CameraMotion();
	private static Entity lastEntity;
	/**
	 * Compared by identity only, to detect a change of world.
	 */
	private static Object lastLevel;
	/**
	 * Zero means there was no previous frame; the next frame then uses 1.0 seconds, which
	 * CameraMotion treats as a pause and snaps to its target.
	 */
	private static long lastFrame;
	private static long lastSave;

	private CameraClient() { }

	public static SettingsStore store() {
		if (store == null) {
			store = new SettingsStore(Minecraft.getInstance().gameDirectory.toPath().resolve("config"));
		}
		return store;
	}

	public static boolean active() {
		Minecraft mc = Minecraft.getInstance();
		return mc.level != null && mc.player != null
				&& mc.options.getCameraType() == CameraType.THIRD_PERSON_BACK
				&& store().get().enabled() && !mc.player.isSleeping() && !mc.player.isPassenger();
	}

	public static void open(Screen parent) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player != null && mc.level != null) ClientPlatform.screen(new CalibrationScreen(parent));
	}

	public static void tick() {
		CameraKeys.tick();
		// Autosave is skipped while calibrating so that Cancel can still roll back unsaved edits.
		if (store == null || ClientPlatform.screen() instanceof CalibrationScreen) return;
		long now = System.nanoTime();
		// At most one save attempt per second; a failed save leaves dirty set, so it is retried a
		// second later.
		if (store.dirty() && now - lastSave > 1_000_000_000L) {
			lastSave = now;
			store.save();
		}
	}

	public static void position(CameraAccess camera, Entity entity, float partialTick,
			float eyeHeight, float yawDegrees, float pitchDegrees) {
		Minecraft mc = Minecraft.getInstance();
		// Any inactive frame clears the smoothing, so the next active frame starts from the
		// target, not from a stale position.
		if (!active() || entity != mc.player) {
			MOTION.reset();
			lastEntity = null;
			lastFrame = 0L;
			return;
		}
		if (entity != lastEntity || mc.level != lastLevel) MOTION.reset();
		lastEntity = entity;
		lastLevel = mc.level;
		long now = System.nanoTime();
		double seconds = lastFrame == 0L ? 1.0 : (now - lastFrame) / 1_000_000_000.0;
		lastFrame = now;
		// Zero elapsed time makes each exponential approach return its current value, freezing the
		// smoothing while the game is paused.
		if (mc.isPaused()) seconds = 0.0;

		CameraSettings settings = store().get();
		Vec3 anchor = entity.getPosition(partialTick).add(0.0, eyeHeight, 0.0);
		CameraMotion.Pose pose = MOTION.update(anchor.x, anchor.y, anchor.z,
				settings.zoom(), settings.verticalLag(), seconds);
		// Scale multiplies distance, height, shoulder and the collision radius, so small or large
		// entities keep proportional framing.
		double scale = entity instanceof LivingEntity living ? living.getScale() : 1.0;
		CameraMotion.Offset offset = CameraMotion.offset(yawDegrees, pitchDegrees,
				settings.distance() * scale, settings.height() * scale,
				settings.shoulder() * scale, pose.zoom());
		// Horizontal position comes straight from the anchor; only the vertical part uses the
		// smoothed height.
		Vec3 desired = new Vec3(anchor.x + offset.x(), pose.height() + offset.y(), anchor.z + offset.z());
		camera.customCameraPosition(collide(entity, anchor, desired, 0.15 * scale));
	}

	/**
	 * Casts nine rays, one from each corner of a cube of half-size radius around the anchor plus
	 * one from the center, and keeps the shortest hit fraction minus a 0.05 margin. For example,
	 * an offset of length 4 hit at 2.05 gives (2.05 - 0.05) / 4 = 0.5, placing the camera halfway.
	 */
	private static Vec3 collide(Entity entity, Vec3 from, Vec3 to, double radius) {
		Vec3 delta = to.subtract(from);
		double length = delta.length();
		// A near-zero offset returns the anchor directly instead of casting rays.
		if (length < 1.0e-6) return from;
		double best = 1.0;
		for (int i = 0; i < 9; i++) {
			Vec3 offset = i == 8 ? Vec3.ZERO : new Vec3(
					(i & 1) == 0 ? -radius : radius,
					(i & 2) == 0 ? -radius : radius,
					(i & 4) == 0 ? -radius : radius);
			Vec3 start = from.add(offset);
			BlockHitResult hit = entity.level().clip(new ClipContext(start,
					to.add(offset), ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, entity));
			if (hit.getType() != HitResult.Type.MISS) {
				best = Math.min(best, Math.max(0.0, (start.distanceTo(hit.getLocation()) - 0.05) / length));
			}
		}
		return from.add(delta.scale(best));
	}

	/**
	 * Scales the game's fov by the configured fov over the fov option. With the option at 70, a
	 * base of 70 and a setting of 80, the result is 80; other changes to the base are scaled by
	 * the same ratio.
	 */
	public static double fov(double base) {
		return active() ? base * store().get().fov() / Minecraft.getInstance().options.fov().get() : base;
	}
}
