package dev.custom_camera.client;

import net.minecraft.world.phys.Vec3;

/** Bridge for overriding the camera position. */
public interface CameraAccess {
	/**
	 * Receives the collision-adjusted world-space position computed by CameraClient.position.
	 */
	void customCameraPosition(Vec3 position);
}
