// Stand-in for Minecraft's GameRenderer: sets up the camera for a frame and takes its field of view.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();

    public GameRenderer(Minecraft minecraft) { this.minecraft = minecraft; }

    /** The FOV option for the world, or vanilla's fixed 70 where the option does not apply. */
    public float getFov(Camera camera, float partialTick, boolean useFovSetting) {
        return useFovSetting ? minecraft.options.fov().get() : 70.0f;
    }

    /** One frame; returns what it was drawn from: the camera's position, yaw, pitch and FOV. */
    public String renderLevel(float partialTick) {
        CameraType type = minecraft.options.getCameraType();
        mainCamera.setup(minecraft.player, !type.isFirstPerson(), type.isMirrored(), partialTick);
        return String.format(java.util.Locale.ROOT, "camera %.2f %.2f %.2f yaw %.1f pitch %.1f fov %.1f",
                mainCamera.getPosition().x, mainCamera.getPosition().y, mainCamera.getPosition().z,
                mainCamera.getYRot(), mainCamera.getXRot(), getFov(mainCamera, partialTick, true));
    }
}
