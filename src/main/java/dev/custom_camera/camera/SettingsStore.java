/*
 * Loads camera settings from custom_camera.json in the given directory, keeps the current value
 * with a dirty flag and a user-facing error message, and writes them back as a schema-2 document.
 * If the file is missing or fails validation, the SMITE preset stays in place. Schema-1 files are
 * upgraded in memory and marked dirty so the next save rewrites them. Checkpoint and restore
 * snapshot the settings, the dirty flag and the error together, so a caller can undo a batch of
 * edits.
 */
package dev.custom_camera.camera;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import dev.custom_camera.CommonInit;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/** Strict JSON persistence; saves replace the file atomically where supported. */
public final class SettingsStore {
	private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
	private final Path file;
	private CameraSettings settings = CameraSettings.SMITE;
	private String error = "";
	private boolean dirty;

	public SettingsStore(Path directory) {
		file = directory.resolve("custom_camera.json");
		// With no file the store keeps the defaults, is not dirty and writes nothing until set or
		// save.
		if (!Files.exists(file)) return;
		try {
			JsonObject root = JSON.fromJson(Files.readString(file), JsonObject.class);
			// The schema must be a numeric primitive equal to 1 or 2; because && binds tighter
			// than ||, the two comparisons together reject any other number, such as 3.
			if (root == null || !root.has("schema") || !root.get("schema").isJsonPrimitive()
					|| !root.get("schema").getAsJsonPrimitive().isNumber()
					|| root.get("schema").getAsDouble() != 1.0
					&& root.get("schema").getAsDouble() != 2.0) {
				throw new IOException("Unsupported camera config schema");
			}
			JsonObject camera = root.getAsJsonObject("camera");
			if (camera == null) throw new IOException("Missing camera settings");
			boolean legacy = root.get("schema").getAsInt() == 1;
			// Schema-1 files have no meleeAssist field, so it is added as true before the field
			// checks, which would otherwise reject the file.
			if (legacy) camera.addProperty("meleeAssist", true);
			// Each field must exist and be a primitive of the right kind, boolean or finite
			// number, so one absent or mistyped field fails the whole load.
			for (String key : new String[] {
					"enabled", "meleeAssist", "distance", "height", "shoulder",
					"zoom", "verticalLag", "fov", "homePitch" }) {
				JsonElement value = camera.get(key);
				if (value == null || !value.isJsonPrimitive()) {
					throw new IOException("Invalid field: " + key);
				}
				JsonPrimitive primitive = value.getAsJsonPrimitive();
				boolean booleanField = key.equals("enabled") || key.equals("meleeAssist");
				if (booleanField ? !primitive.isBoolean()
						: !primitive.isNumber() || !Double.isFinite(primitive.getAsDouble())) {
					throw new IOException("Invalid field type: " + key);
				}
			}
			CameraSettings loaded = JSON.fromJson(camera, CameraSettings.class);
			if (loaded == null) throw new IOException("Missing camera settings");
			// Settings change only after every check passes; any exception leaves SMITE, a clean
			// dirty flag and the error message.
			settings = loaded;
			dirty = legacy;
		} catch (Exception exception) {
			error = "Config unreadable; defaults loaded";
			System.getLogger(CommonInit.MOD_ID).log(System.Logger.Level.WARNING, error, exception);
		}
	}

	public CameraSettings get() {
		return settings;
	}

	public String error() {
		return error;
	}

	public void set(CameraSettings value) {
		// Setting a value equal to the current one does not mark the store dirty.
		if (!settings.equals(value)) {
			settings = value;
			dirty = true;
		}
	}

	public boolean dirty() {
		return dirty;
	}

	public Checkpoint checkpoint() {
		return new Checkpoint(settings, dirty, error);
	}

	/**
	 * The error is restored too, so a save failure raised during an abandoned edit is discarded
	 * with it.
	 */
	public void restore(Checkpoint checkpoint) {
		settings = checkpoint.settings();
		dirty = checkpoint.dirty();
		error = checkpoint.error();
	}

	public record Checkpoint(CameraSettings settings, boolean dirty, String error) {
	}

	/**
	 * Writes to a sibling .tmp file and moves it over the target, trying an atomic move first and
	 * falling back to a plain replace. dirty and error are cleared only on success; on failure
	 * dirty stays set so a later call retries.
	 */
	public boolean save() {
		try {
			Files.createDirectories(file.getParent());
			Path temporary = file.resolveSibling(file.getFileName() + ".tmp");
			Files.writeString(temporary, JSON.toJson(new Document(2, settings)) + "\n");
			try {
				Files.move(temporary, file,
						StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			} catch (AtomicMoveNotSupportedException notSupported) {
				Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING);
			}
			dirty = false;
			error = "";
			return true;
		} catch (IOException exception) {
			error = "Save failed; check config directory";
			System.getLogger(CommonInit.MOD_ID).log(System.Logger.Level.WARNING, error, exception);
			return false;
		}
	}

	/**
	 * Serialized layout that the constructor reads back: a schema number and a camera object.
	 */
	private record Document(int schema, CameraSettings camera) { }
}
