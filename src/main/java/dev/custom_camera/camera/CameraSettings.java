/*
 * Holds one camera preset as an immutable record whose constructor clamps every numeric field into
 * a fixed range and replaces a non-finite double with that field's default. Edits and toggles
 * build new records through the same constructor, so every instance is kept in range; SMITE is the
 * built-in preset.
 */
package dev.custom_camera.camera;

/** Immutable, bounded camera preset. */
public record CameraSettings(boolean enabled,
		boolean meleeAssist,
		double distance,
		double height,
		double shoulder,
		double zoom,
		double verticalLag,
		int fov,
		float homePitch) {
	public static final double ZOOM_MIN = 0.75;
	public static final double ZOOM_MAX = 1.40;
	public static final double ZOOM_STEP = 0.10;
	public static final CameraSettings SMITE = new CameraSettings(
			true, true, 4.0, 0.70, 0.0, 1.40, 0.12, 80, 14.0625f);

	/**
	 * Clamps instead of rejecting, so for example a distance of 20 becomes 12.0 and a NaN distance
	 * becomes 4.0.
	 */
	public CameraSettings {
		distance = bound(distance, 0.5, 12.0, 4.0);
		height = bound(height, -2.0, 4.0, 0.7);
		shoulder = bound(shoulder, -3.0, 3.0, 0.0);
		zoom = bound(zoom, ZOOM_MIN, ZOOM_MAX, 1.4);
		verticalLag = bound(verticalLag, 0.0, 0.5, 0.12);
		// fov is an int, so it is only clamped to 30..110 and has no fallback.
		fov = Math.max(30, Math.min(110, fov));
		homePitch = (float) bound(homePitch, -85.0, 85.0, 14.0625);
	}

	public static double bound(double value, double min, double max, double fallback) {
		return Double.isFinite(value) ? Math.max(min, Math.min(max, value)) : fallback;
	}

	/**
	 * Adds delta to only the field named by parameter, and the constructor then clamps the result:
	 * zoom 1.35 plus ZOOM_STEP 0.10 gives 1.45, which is stored as 1.40. For FOV the delta is
	 * truncated to an int, so any step below 1 leaves it unchanged.
	 */
	public CameraSettings edit(Parameter parameter, double delta) {
		return new CameraSettings(enabled, meleeAssist,
				distance + (parameter == Parameter.DISTANCE ? delta : 0.0),
				height + (parameter == Parameter.HEIGHT ? delta : 0.0),
				shoulder + (parameter == Parameter.SHOULDER ? delta : 0.0),
				zoom + (parameter == Parameter.ZOOM ? delta : 0.0),
				verticalLag + (parameter == Parameter.LAG ? delta : 0.0),
				fov + (parameter == Parameter.FOV ? (int) delta : 0),
				homePitch + (parameter == Parameter.PITCH ? (float) delta : 0.0f));
	}

	public CameraSettings toggle(Toggle toggle) {
		return new CameraSettings(
				toggle == Toggle.CAMERA ? !enabled : enabled,
				toggle == Toggle.MELEE_ASSIST ? !meleeAssist : meleeAssist,
				distance, height, shoulder, zoom, verticalLag, fov, homePitch);
	}

	public enum Parameter { DISTANCE, HEIGHT, SHOULDER, ZOOM, LAG, FOV, PITCH }
	public enum Toggle { CAMERA, MELEE_ASSIST }
}
