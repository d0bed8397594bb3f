/*
 * Lets the Fabric loader start the mod by forwarding its initialize callback to the shared
 * initializer.
 */
package dev.custom_camera;

import net.fabricmc.api.ModInitializer;

/** Fabric ModInitializer bridge. */
public final class FabricEntrypoint implements ModInitializer {
	@Override
	public void onInitialize() { CommonInit.initialize(); }
}
