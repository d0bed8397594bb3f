// Stand-in for Minecraft's MultiPlayerGameMode: whether the local player is breaking a block.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    private boolean destroying;

    public void startDestroyBlock() { destroying = true; }

    public void stopDestroyBlock() { destroying = false; }

    public boolean isDestroying() { return destroying; }
}
