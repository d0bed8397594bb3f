// Stand-in for Minecraft's Options: perspective, FOV and the key mappings. Binds last for the session.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", 'W', KeyMapping.Category.MOVEMENT);
    public final KeyMapping keyTogglePerspective = new KeyMapping("key.togglePerspective",
            InputConstants.getKey("F5").getValue(), KeyMapping.Category.MISC);
    public final KeyMapping[] keyMappings = { keyUp, keyTogglePerspective };
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public Options() { load(); }

    /** Where vanilla collects the key mappings and reads their saved binds. */
    public void load() { }

    public CameraType getCameraType() { return cameraType; }

    public void setCameraType(CameraType cameraType) { this.cameraType = cameraType; }

    public OptionInstance<Integer> fov() { return fov; }
}
