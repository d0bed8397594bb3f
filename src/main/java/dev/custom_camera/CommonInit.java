/*
 * Holds the shared mod id and a static initializer that logs one info message under that id.
 */
package dev.custom_camera;

/** Loader-independent stateless lifecycle hook. */
public final class CommonInit {
	public static final String MOD_ID = "custom_camera";

	private CommonInit() { }

	public static void initialize() {
		var logger = System.getLogger(MOD_ID);
		logger.log(System.Logger.Level.INFO, "Mod initialized");
	}
}
