/*
 * Checks the camera's building blocks directly, without a game session: CameraSettings clamping
 * and steps, SettingsStore reading, saving and checkpoints, MeleeSelection ranking, and
 * CameraMotion easing and offsets. The expected numbers are clamp bounds and closed-form easing
 * values, so each assertion pins one exact rule.
 */
package dev.custom_camera.camera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the camera's jobs rest on: settings bounds, the settings file, target ranking and motion. */
class CameraRulesTest {
    private static final CameraSettings S = CameraSettings.SMITE;
    @TempDir
    Path dir;

    @Test
    void settingsAreClampedAndNonFiniteFallsBack() {
        CameraSettings wild = new CameraSettings(true, true, 99, Double.NaN, -9, 0.1, Double.POSITIVE_INFINITY, 500, 200f);
        // Out-of-range values clamp to the bounds 12, -3, 0.75, 110 and 85, while NaN and infinity
        // take the fallbacks 0.7 and 0.12 rather than a bound.
        assertEquals(new CameraSettings(true, true, 12.0, 0.7, -3.0, 0.75, 0.12, 110, 85f), wild);
        // FOV steps are truncated toward zero, so a step under 1 changes nothing.
        assertEquals(80, S.edit(CameraSettings.Parameter.FOV, 0.9).fov());
        assertEquals(79, S.edit(CameraSettings.Parameter.FOV, -1.5).fov());
        // A zoom step of +0.1 from the default still ends at 1.40, so the step is clamped at the
        // top.
        assertEquals(1.40, S.edit(CameraSettings.Parameter.ZOOM, 0.1).zoom());
        // The two toggles are independent: turning the camera off leaves melee assist on.
        assertFalse(S.toggle(CameraSettings.Toggle.CAMERA).enabled());
        assertTrue(S.toggle(CameraSettings.Toggle.CAMERA).meleeAssist());
        assertFalse(S.toggle(CameraSettings.Toggle.MELEE_ASSIST).meleeAssist());
    }

    private SettingsStore storeWith(String json) throws Exception {
        Files.writeString(dir.resolve("custom_camera.json"), json);
        // The store reads custom_camera.json directly inside the directory it is given, when it is
        // constructed.
        return new SettingsStore(dir);
    }

    /**
     * The fov text is spliced in raw, so passing a quoted "70" makes it a JSON string, which
     * strict reading rejects.
     */
    private static String camera(String fov) {
        return "\"camera\": {\"enabled\": false, \"meleeAssist\": false, \"distance\": 5, \"height\": 1, \"shoulder\": 0, "
                + "\"zoom\": 1, \"verticalLag\": 0.1, \"fov\": " + fov + ", \"homePitch\": 10}";
    }

    @Test
    void settingsFileIsReadStrictly() throws Exception {
        SettingsStore missing = new SettingsStore(dir);
        assertEquals(S, missing.get());
        assertEquals("", missing.error());
        // A missing file is not dirty, so nothing is written until a setting changes.
        assertFalse(missing.dirty());
        SettingsStore legacy = storeWith("{\"schema\": 1, " + camera("70") + "}");
        assertTrue(legacy.get().meleeAssist());
        assertEquals(5.0, legacy.get().distance());
        // The schema 1 file has meleeAssist false but reads as true, and it is dirty, so the next
        // save rewrites it in the current schema.
        assertTrue(legacy.dirty());
        SettingsStore current = storeWith("{\"schema\": 2, " + camera("70") + "}");
        assertFalse(current.get().meleeAssist());
        assertFalse(current.dirty());
        // A wrong type, an unknown schema and a missing camera object each drop the whole file for
        // defaults with the same error.
        for (String bad : List.of("{\"schema\": 2, " + camera("\"70\"") + "}", "{\"schema\": 3, " + camera("70") + "}",
                "{\"schema\": 2}")) {
            SettingsStore store = storeWith(bad);
            assertEquals(S, store.get(), bad);
            assertEquals("Config unreadable; defaults loaded", store.error(), bad);
        }
    }

    @Test
    void saveReplacesTheFileAndCheckpointsRestoreTheError() throws Exception {
        SettingsStore store = storeWith("{");
        SettingsStore.Checkpoint before = store.checkpoint();
        store.set(S);
        // Setting a value equal to the current one does not mark the store dirty.
        assertFalse(store.dirty());
        store.set(S.toggle(CameraSettings.Toggle.CAMERA));
        assertTrue(store.save());
        assertEquals("", store.error());
        assertFalse(store.dirty());
        assertFalse(new SettingsStore(dir).get().enabled());
        // A successful save leaves no .tmp file beside the JSON.
        assertFalse(Files.exists(dir.resolve("custom_camera.json.tmp")));
        // Restoring the checkpoint brings back the read error that the successful save had
        // cleared.
        store.restore(before);
        assertEquals("Config unreadable; defaults loaded", store.error());
        // Giving the JSON file itself as the directory makes the save fail.
        SettingsStore blocked = new SettingsStore(dir.resolve("custom_camera.json"));
        assertFalse(blocked.save());
        assertEquals("Save failed; check config directory", blocked.error());
    }

    private static Optional<Integer> pick(double reach, Integer previous, MeleeSelection.Candidate... candidates) {
        return MeleeSelection.select(List.of(candidates), reach, previous).map(MeleeSelection.Candidate::id);
    }

    @Test
    void meleeSelectionRanksVisibleTargetsInTheCone() {
        var ahead = new MeleeSelection.Candidate(5, 1.0, 4.0, true);
        assertEquals(Optional.of(5), pick(3, null, ahead, new MeleeSelection.Candidate(1, 0.70, 1.0, true)));
        // Reach 1.9 drops the target at 4.0 while reach 3 keeps one at 9.0 below, consistent with
        // that value being compared to reach squared (3.61 < 4.0 ≤ 9).
        assertEquals(Optional.empty(), pick(1.9, null, ahead));
        assertEquals(Optional.empty(), pick(3, null, new MeleeSelection.Candidate(2, 1.0, 1.0, false)));
        assertEquals(Optional.of(3), pick(3, null, ahead, new MeleeSelection.Candidate(3, 1.0, 4.0, true)));
        assertEquals(Optional.empty(), pick(Double.NaN, null, ahead));
        // NaN and zero reach select nothing.
        assertEquals(Optional.empty(), pick(0, null, ahead));
        // The previous target 5 is kept while 7 beats it by 0.117, within the 0.16 margin, and lost at 0.233.
        var better = new MeleeSelection.Candidate(7, 1.0, 1.0, true);
        assertEquals(Optional.of(5), pick(3, 5, ahead, better));
        // With 5 moved to 9.0 the gap grows past the margin and 7 takes over.
        assertEquals(Optional.of(7), pick(3, 5, new MeleeSelection.Candidate(5, 1.0, 9.0, true), better));
        assertThrows(IllegalArgumentException.class, () -> new MeleeSelection.Candidate(1, 1.1, 1.0, true));
        assertThrows(IllegalArgumentException.class, () -> new MeleeSelection.Candidate(1, 1.0, -1.0, true));
    }

    @Test
    void motionEasesHeightAndSnapsOnTeleportOrStall() {
        CameraMotion motion = new CameraMotion();
        // The first update starts at its target with no easing.
        assertEquals(new CameraMotion.Pose(0, 1.4), motion.update(0, 0, 0, 1.4, 0.12, 0.01));
        // Height eases by 1 - exp(-dt / lag): with dt equal to the 0.12 lag it covers 1 - e^-1 of
        // the step from 0 to 1.
        assertEquals(1 - Math.exp(-1), motion.update(0, 1, 0, 1.4, 0.12, 0.12).height(), 1e-9);
        // Zoom going from 1.4 to 1.0 in 0.1 s covers 1 - e^-0.5 of the change, a rate that does
        // not follow the 0.12 lag.
        assertEquals(1.4 - 0.4 * (1 - Math.exp(-0.5)), motion.update(0, 1, 0, 1.0, 0.12, 0.1).zoom(), 1e-9);
        // A 0.6 s step counts as a stall and snaps height to its target of 2.
        assertEquals(2.0, motion.update(0, 2, 0, 1.0, 0.12, 0.6).height());
        // An x jump from 0 to 9 counts as a teleport and snaps.
        assertEquals(3.0, motion.update(9, 3, 0, 1.0, 0.12, 0.01).height());
        // Zero lag returns the target at once.
        assertEquals(4.0, CameraMotion.approach(0, 4, 0.1, 0));
        // Yaw 0 faces +Z: back is -Z, up is +Y, right is -X; back and up scale with zoom, the shoulder does not.
        CameraMotion.Offset offset = CameraMotion.offset(0, 0, 2, 1, 1, 2);
        assertEquals(-1, offset.x(), 1e-9);
        assertEquals(2, offset.y(), 1e-9);
        assertEquals(-4, offset.z(), 1e-9);
        // At pitch 90 the view points straight down, so backing off 3 raises y by 3.
        assertEquals(3, CameraMotion.offset(90, 90, 3, 0, 0, 1).y(), 1e-9);
    }
}
