// Stand-in for Minecraft's MouseHandler: the mouse is grabbed for looking around while no screen is open.
package net.minecraft.client;

public class MouseHandler {
    private boolean mouseGrabbed;

    public boolean isMouseGrabbed() { return mouseGrabbed; }

    public void setMouseGrabbed(boolean mouseGrabbed) { this.mouseGrabbed = mouseGrabbed; }
}
