package dev.custom_camera.camera;

/**
 * Stateful vertical camera and zoom smoothing.
 *
 * Positive pitch looks downward; pitch 90 is straight down. Positive yaw turns
 * toward +Z in Minecraft's coordinate system.
 */
public final class CameraMotion {
	private boolean initialized;
	private double lastX;
	private double lastY;
	private double lastZ;
	private double height;
	private double zoom;

	/** Makes the next update snap to its target. */
	public void reset() {
		initialized = false;
	}

	/**
	 * Advance the rendered center and zoom by one frame. Horizontal movement
	 * always passes through immediately; only the target's vertical center lags.
	 */
	public Pose update(double targetX, double targetY, double targetZ,
			double targetZoom, double verticalLag, double seconds) {
		double movedX = targetX - lastX;
		double movedY = targetY - lastY;
		double movedZ = targetZ - lastZ;
		// Moving more than 8 blocks in one frame (squared distance over 64) counts as a teleport
		// and snaps instead of easing.
		boolean teleported = initialized && movedX * movedX + movedY * movedY + movedZ * movedZ > 64.0;
		// A frame gap over half a second also snaps, so the camera never slides in after a stall.
		boolean pause = seconds > 0.5;
		if (!initialized || teleported || pause) {
			height = targetY;
			zoom = targetZoom;
			initialized = true;
		} else {
			height = approach(height, targetY, seconds, verticalLag);
			// Zoom always eases with a fixed 0.2 s time constant, whatever the vertical lag.
			zoom = approach(zoom, targetZoom, seconds, 0.20);
		}
		lastX = targetX;
		lastY = targetY;
		lastZ = targetZ;
		return new Pose(height, zoom);
	}

	/** Exponential approach with a time constant of {@code response} seconds. */
	public static double approach(double current, double target,
			double seconds, double response) {
		if (response <= 0.0) return target;
		// After one time constant about 37% of the gap remains. With lag 0.12 and a 0.12 s frame,
		// a gap of 1.0 shrinks to 0.37. Negative seconds count as zero.
		return target + (current - target) * Math.exp(-Math.max(0.0, seconds) / response);
	}

	/** Compute a camera-local offset and convert it to world space. */
	public static Offset offset(double yawDegrees, double pitchDegrees,
			double back, double up, double right, double zoomFactor) {
		double yaw = Math.toRadians(yawDegrees);
		double pitch = Math.toRadians(pitchDegrees);
		double sinYaw = Math.sin(yaw);
		double cosYaw = Math.cos(yaw);
		double sinPitch = Math.sin(pitch);
		double cosPitch = Math.cos(pitch);
		// Only back and up scale with zoom; the sideways shoulder offset stays fixed.
		back *= zoomFactor;
		up *= zoomFactor;
		return new Offset(
				sinYaw * cosPitch * back - sinYaw * sinPitch * up - cosYaw * right,
				sinPitch * back + cosPitch * up,
				-cosYaw * cosPitch * back + cosYaw * sinPitch * up - sinYaw * right);
	}

	public record Pose(double height, double zoom) { }

	public record Offset(double x, double y, double z) { }
}
