/*
 * Shows a settings screen that edits the stored camera preset live while the player watches the
 * third-person view. The constructor takes a checkpoint of the store plus the perspective and view
 * angles. Each button changes the store or the player's rotation, then rebuilds every widget so
 * the labels show the new values. A successful save sets committed and leaves the screen; any
 * other exit reaches removed, which rolls back the checkpoint, perspective and angles.
 */
package dev.custom_camera.client;

import dev.custom_camera.camera.CameraSettings;
import dev.custom_camera.camera.SettingsStore;

import java.util.Locale;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;

/**
 * Paged calibration UI. Closing without saving restores the original
 * settings, camera perspective and view angles.
 */
public final class CalibrationScreen extends CameraScreenBase {
	private final Screen parent;
	/**
	 * Snapshot taken before any edit; removed restores it unless a save succeeded.
	 */
	private final SettingsStore.Checkpoint original;
	private final CameraType originalPerspective;
	private final float originalPitch;
	private final float originalYaw;
	/**
	 * Set only after a successful save, so a failed save still rolls back on exit.
	 */
	private boolean committed;
	/**
	 * Page index 0..3; it survives refresh because init reads it when building rows.
	 */
	private int page;

	public CalibrationScreen(Screen parent) {
		super(Component.literal(ModBranding.NAME));
		this.parent = parent;
		Minecraft mc = Minecraft.getInstance();
		original = CameraClient.store().checkpoint();
		originalPerspective = mc.options.getCameraType();
		// Dereferences the player, so the screen needs one; CameraClient.open builds it only when
		// a player and level exist.
		originalPitch = mc.player.getXRot();
		originalYaw = mc.player.getYRot();
		// Calibrate in the third-person view this mod drives.
		mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
	}

	@Override
	protected void init() {
		int x = panelX();
		int y = 38;
		int w = panelWidth();
		int half = w / 2 - 2;
		// Also moves the player's pitch to the preset's homePitch so the view matches the stored
		// angle.
		addButton(x, y, half, "Default Preset", () -> {
			CameraClient.store().set(CameraSettings.SMITE);
			setPitch(CameraSettings.SMITE.homePitch());
			refresh();
		});
		addButton(x + half + 4, y, half, "Restore angle", () -> {
			setPitch(CameraClient.store().get().homePitch());
			refresh();
		});
		y += 22;
		// Read once per build for labels; the button actions read the store again so they act on
		// the latest value.
		CameraSettings s = CameraClient.store().get();
		addButton(x, y, w, "Camera: " + (s.enabled() ? "ON" : "OFF"), () -> {
			CameraClient.store().set(CameraClient.store().get().toggle(CameraSettings.Toggle.CAMERA));
			refresh();
		});
		y += 22;
		String[] names = { "Position  >", "Angle  >", "Zoom / motion  >", "Melee assist  >" };
		// Cycles the pages 0, 1, 2, 3 and back to 0, then rebuilds with the new page's rows.
		addButton(x, y, w, names[page], () -> { page = (page + 1) % names.length; refresh(); });
		y += 23;

		if (page == 0) {
			row(y, CameraSettings.Parameter.DISTANCE, "Back", s.distance(), 0.1); y += 23;
			row(y, CameraSettings.Parameter.HEIGHT, "Up", s.height(), 0.05); y += 23;
			row(y, CameraSettings.Parameter.SHOULDER, "Right", s.shoulder(), 0.05); y += 23;
		} else if (page == 1) {
			// Shows the player's current pitch rather than homePitch, because adjust moves the
			// player and stores the same value.
			row(y, CameraSettings.Parameter.PITCH, "Pitch", minecraft.player.getXRot(), 1.0); y += 23;
			row(y, CameraSettings.Parameter.FOV, "FOV", s.fov(), 1.0); y += 23;
			// Turning changes only the player's yaw and never the stored settings.
			addButton(x, y, half, "Turn left", () -> turn(-5)); addButton(x + half + 4, y, half, "Turn right", () -> turn(5)); y += 23;
		} else if (page == 2) {
			row(y, CameraSettings.Parameter.ZOOM, "Zoom", s.zoom(), CameraSettings.ZOOM_STEP); y += 23;
			row(y, CameraSettings.Parameter.LAG, "Jump lag (s)", s.verticalLag(), 0.02); y += 23;
			// Saves first, then opens key bindings with this screen's parent as theirs, so leaving
			// key bindings skips calibration.
			addButton(x, y, w, "Save + zoom key bindings", this::bindings); y += 23;
		} else {
			addButton(x, y, w, "Melee assist: " + (s.meleeAssist() ? "ON" : "OFF"), () -> {
				CameraClient.store().set(CameraClient.store().get().toggle(CameraSettings.Toggle.MELEE_ASSIST));
				refresh();
			});
			y += 23;
			// Disabled buttons act as read-only information lines.
			Button cone = addButton(x, y, w, "Front 90 deg / normal reach", () -> {});
			cone.active = false;
			y += 23;
			Button precision = addButton(x, y, w, "Sneak: precise targeting", () -> {});
			precision.active = false;
			y += 23;
		}

		// Places the action buttons just below the content, but no higher than min(height - 50,
		// 266). With height 300 and content ending at y 130, they go at 250; on a short screen the
		// content bound wins so they never overlap the rows.
		int actionY = Math.max(y + 3, Math.min(height - 50, 266));
		// Passing null closes to the game so the saved camera can be tried right away.
		addButton(x, actionY, w, "Save + test movement", () -> commit(null));
		addButton(x, actionY + 24, half, "Save", () -> commit(parent));
		addButton(x + half + 4, actionY + 24, half, "Cancel", this::onClose);
	}

	private void row(int y, CameraSettings.Parameter parameter, String label, double value, double step) {
		int x = panelX();
		int w = panelWidth();
		addButton(x, y, 25, "-", () -> adjust(parameter, -step));
		Button center = addButton(x + 28, y, w - 56,
				String.format(Locale.ROOT, "%s: %.2f", label, value), () -> {});
		center.active = false;
		addButton(x + w - 25, y, 25, "+", () -> adjust(parameter, step));
	}

	private Button addButton(int x, int y, int width, String text, Runnable action) {
		return addRenderableWidget(Button.builder(Component.literal(text), button -> action.run())
				.bounds(x, y, width, 20).build());
	}

	/**
	 * Pitch steps apply to the player's current pitch, clamped to ±85, and the stored delta is
	 * recomputed so homePitch becomes exactly that pitch. With the player at 20, homePitch 14.0625
	 * and +1, the pitch is 21, the delta is 6.9375 and the stored homePitch is 21.
	 */
	private void adjust(CameraSettings.Parameter parameter, double delta) {
		CameraSettings s = CameraClient.store().get();
		if (parameter == CameraSettings.Parameter.PITCH) {
			float pitch = (float) CameraSettings.bound(minecraft.player.getXRot() + delta,
					-85, 85, 14.0625);
			setPitch(pitch);
			delta = pitch - s.homePitch();
		}
		CameraClient.store().set(s.edit(parameter, delta));
		refresh();
	}

	private void setPitch(float pitch) {
		minecraft.player.setXRot(pitch);
		// Sets the previous-tick rotation as well, so rendering does not interpolate from the old
		// angle.
		minecraft.player.xRotO = pitch;
	}

	private void turn(float delta) {
		minecraft.player.setYRot(minecraft.player.getYRot() + delta);
		minecraft.player.yRotO = minecraft.player.getYRot();
	}

	/**
	 * Widgets are not updated in place; the whole layout is rebuilt from the current store and
	 * page.
	 */
	private void refresh() {
		clearWidgets();
		init();
	}

	/**
	 * On failure the screen stays open and committed stays false, so a later exit still rolls
	 * back.
	 */
	private void commit(Screen destination) {
		if (CameraClient.store().save()) {
			committed = true;
			ClientPlatform.screen(destination);
		} else {
			refresh();
		}
	}

	private void bindings() {
		if (CameraClient.store().save()) {
			committed = true;
			ClientPlatform.screen(new KeyBindsScreen(parent, minecraft.options));
		} else {
			refresh();
		}
	}

	@Override
	public void onClose() {
		// Only navigates back; any rollback happens in removed, which runs as the screen is
		// replaced.
		ClientPlatform.screen(parent);
	}

	@Override
	public void removed() {
		// The player check covers removal after the player is gone; the store and perspective are
		// restored either way.
		if (!committed) {
			CameraClient.store().restore(original);
			Minecraft mc = Minecraft.getInstance();
			mc.options.setCameraType(originalPerspective);
			if (mc.player != null) {
				mc.player.setXRot(originalPitch);
				mc.player.xRotO = originalPitch;
				mc.player.setYRot(originalYaw);
				mc.player.yRotO = originalYaw;
			}
		}
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
