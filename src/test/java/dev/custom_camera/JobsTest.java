/*
 * Exercises the mod end to end: each test types console commands into Launcher.run against a
 * temporary game directory, captures everything printed, and checks ordered output lines with
 * has() or the saved JSON with config(). Each play() call is a separate session with freshly
 * loaded game and mod classes. All sessions in one test share the directory, so a later session
 * reads the config an earlier one wrote.
 */
package dev.custom_camera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.custom_camera.client.CameraKeys;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.fabricmc.loader.Launcher;
import net.minecraft.client.KeyMapping;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the mod, played as typed commands in a fresh session of the stand-in game with the mod loaded. */
class JobsTest {
    /**
     * Binds the calibrate action to C, presses C and runs one tick, so the tick hook consumes the
     * queued click and opens the calibration screen, whose preview puts the camera in third
     * person.
     */
    private static final String OPEN = "bind key.custom_camera.calibrate C\npress C\ntick";
    @TempDir
    Path dir;

    /**
     * Joins the commands with newlines into one input script and returns all output as UTF-8 text;
     * the print stream flushes automatically, so nothing is left buffered when run returns.
     */
    private String play(String... commands) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Launcher.run(dir.toFile(), new StringReader(String.join("\n", commands)), new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Asserts that the lines appear in the output in this order. */
    private static void has(String out, String... lines) {
        int from = 0;
        for (String line : lines) {
            // Searching for the line plus a newline means each expected line must end where an
            // output line ends, though it may be the tail of a longer line.
            int at = out.indexOf(line + "\n", from);
            assertTrue(at >= 0, "missing \"" + line + "\" in order in:\n" + out);
            // The next search starts just past this match, so a repeated expectation, such as two
            // "attacked Mob #2" lines, needs two separate occurrences.
            from = at + line.length();
        }
    }

    private String config() throws Exception {
        return Files.readString(dir.resolve("config/custom_camera.json"));
    }

    @Test
    void modStartLogsOnce() throws Exception {
        List<String> messages = new ArrayList<>();
        // java.util.logging loggers are shared across the JVM by name, so this handler also
        // receives what the session logs; the finally block removes it again.
        Logger logger = Logger.getLogger(CommonInit.MOD_ID);
        Handler handler = new Handler() {
            public void publish(LogRecord record) { messages.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        logger.addHandler(handler);
        try {
            play();
        } finally {
            logger.removeHandler(handler);
        }
        assertEquals(List.of("Mod initialized"), messages);
    }

    @Test
    void keyBindingsAreAddedOnceAndListedWithNames() throws Exception {
        KeyMapping[] keys = CameraKeys.register(new KeyMapping[0]);
        // Passing the result back returns the very same array, which lets OptionsMixin call
        // register on every options load without adding the keys twice.
        assertSame(keys, CameraKeys.register(keys));
        has(play(OPEN, "click 4", "click 4", "click Save + zoom key bindings", "screen"), "Key Binds",
                "Combat Camera", "  Open Camera Calibration: C", "  Camera Zoom In: Not bound", "  Camera Zoom Out: Not bound", "[1] Done");
    }

    @Test
    void thirdPersonCameraSitsBackAndLagsAfterAJump() throws Exception {
        String out = play("perspective back", "frame", "player 0 1 0 0 0", "frame", "tick 12", "frame",
                "player 20 1 0 0 0", "frame", "perspective first", "frame");
        // Defaults are 4.0 back and 0.7 up, both scaled by zoom 1.4, so z = -5.60 and y = 1.62 +
        // 0.98 = 2.60; one block higher gives 3.60, the x jump to 20 is followed at once, and
        // first person gives 1.62 + 1 = 2.62 with the game's FOV 70.
        has(out, "camera 0.00 2.60 -5.60 yaw 0.0 pitch 0.0 fov 80.0", "player at 0.00 1.00 0.00 yaw 0.0 pitch 0.0",
                "camera 0.00 3.60 -5.60 yaw 0.0 pitch 0.0 fov 80.0", "camera 20.00 3.60 -5.60 yaw 0.0 pitch 0.0 fov 80.0",
                "camera 20.00 2.62 0.00 yaw 0.0 pitch 0.0 fov 70.0");
        // Right after the jump the center is still below its target; after a stall it has snapped.
        assertFalse(out.contains("player at 0.00 1.00 0.00 yaw 0.0 pitch 0.0\ncamera 0.00 3.60"), out);
    }

    @Test
    void cameraStopsShortOfAWall() throws Exception {
        // The blocks sit in the pull-back line, so the camera stops on that same line at 1.8 of
        // the 5.6 blocks: y = 1.62 + 0.98 × 1.8 / 5.6 ≈ 1.94.
        has(play("perspective back", "block -1 1 -3", "block 0 1 -3", "block -1 2 -3", "block 0 2 -3", "frame"),
                "camera 0.00 1.94 -1.80 yaw 0.0 pitch 0.0 fov 80.0");
    }

    @Test
    void fovFollowsTheSettingOnlyWhileActive() throws Exception {
        String out = play("frame", "perspective back", "frame");
        has(out, "camera 0.00 1.62 0.00 yaw 0.0 pitch 0.0 fov 70.0", "camera 0.00 2.60 -5.60 yaw 0.0 pitch 0.0 fov 80.0");
    }

    /**
     * Zoom starts at 1.4; two steps by the tenth tick give 1.2, so z = -4.0 × 1.2 = -4.80 and y =
     * 1.62 + 0.7 × 1.2 = 2.46, and the step on tick 11 gives 1.1, -4.40 and 2.39, even with a
     * perspective switch in between.
     */
    @Test
    void zoomKeysStepZoomAndRepeatWhileHeld() throws Exception {
        // A held key steps at once, then on ticks 7 and 11; both keys in one tick cancel.
        has(play("perspective back", "bind key.custom_camera.zoom_in I", "bind key.custom_camera.zoom_out O", "hold I",
                "tick 10", "frame", "perspective first", "frame", "perspective back", "tick", "frame", "release I",
                "press I", "press O", "tick", "frame"),
                "camera 0.00 2.46 -4.80 yaw 0.0 pitch 0.0 fov 80.0", "camera 0.00 2.39 -4.40 yaw 0.0 pitch 0.0 fov 80.0",
                "ticked 1", "camera 0.00 2.39 -4.40 yaw 0.0 pitch 0.0 fov 80.0");
    }

    @Test
    void changedSettingsAreSavedButNotWhileCalibrating() throws Exception {
        play("perspective back", "bind key.custom_camera.zoom_in I", "press I", "tick");
        // One zoom-in step leaves 1.4 - 0.1, which as a double is 1.2999999999999998, and the
        // tick's autosave writes it with schema 2.
        assertTrue(config().contains("\"schema\": 2") && config().contains("\"zoom\": 1.2999"), config());
        // The toggle clicked while the calibration screen stays open for 25 ticks does not reach
        // the file.
        play(OPEN, "click Camera: ON", "tick 25");
        assertTrue(config().contains("\"enabled\": true"), config());
    }

    @Test
    void calibrateKeyOpensTheScreenInThirdPerson() throws Exception {
        has(play(OPEN, "screen", "esc", "frame"), "Better Combat View", "Key: C / live preview #FFB0D0E0", "[3] Camera: ON",
                "camera 0.00 1.62 0.00 yaw 0.0 pitch 0.0 fov 70.0");
        has(play(OPEN, "frame"), "camera 0.00 2.60 -5.60 yaw 0.0 pitch 0.0 fov 80.0");
    }

    @Test
    void calibrationSavesEditsAndCancelRollsBack() throws Exception {
        // Cancel restores the player's own view, yaw 30 and pitch 10, and the reopened screen
        // shows Back at 4.00 again; the same click on 7 followed by Save then keeps 4.10 and
        // closes the screen.
        has(play("player 0 0 0 30 10", OPEN, "click 7", "screen", "click Position  >", "click 5", "click Turn left", "screen",
                "click Cancel", "frame", OPEN, "screen", "click 7", "click Save", "screen"),
                "Back: 4.10 (inactive)", "Pitch: 9.00 (inactive)", "camera 0.00 1.62 0.00 yaw 30.0 pitch 10.0 fov 70.0",
                "Back: 4.00 (inactive)", "no screen");
        assertTrue(config().contains("\"distance\": 4.1"), config());
    }

    @Test
    void settingsFileMigratesOrFallsBackWithAnError() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/custom_camera.json"), "{\"schema\": 1, \"camera\": {\"enabled\": true, "
                + "\"distance\": 5.0, \"height\": 0.7, \"shoulder\": 0.0, \"zoom\": 1.4, \"verticalLag\": 0.12, \"fov\": 80, "
                + "\"homePitch\": 14.0}}");
        play("perspective back", "tick");
        // The schema 1 file gains meleeAssist true and keeps its distance 5.0 when the tick
        // rewrites it as schema 2.
        assertTrue(config().contains("\"schema\": 2") && config().contains("\"meleeAssist\": true")
                && config().contains("\"distance\": 5.0"), config());
        Files.writeString(dir.resolve("config/custom_camera.json"), "{");
        has(play(OPEN, "screen"), "[3] Camera: ON", "Config unreadable; defaults loaded #FFFF7777");
        Files.delete(dir.resolve("config/custom_camera.json"));
        Files.delete(dir.resolve("config"));
        Files.writeString(dir.resolve("config"), "not a directory");
        has(play(OPEN, "click Save", "screen"), "clicked Save", "Save failed; check config directory #FFFF7777");
    }

    /**
     * tick 32 is 1.6 s at 20 ticks a second, past the 1.5 s after which #2 is forgotten, so the
     * third attack switches to #4.
     */
    @Test
    void meleeAssistHitsTheMobBesideTheCrosshair() throws Exception {
        // The nearer own pet is skipped. Mob #4 is better than #2 by less than the margin, so #2 is kept until it is
        // forgotten 1.5 s after the last attack. Sneaking, first person and a block in the line of sight leave the plain attack.
        has(play("perspective back", "mob 1 0 1.5", "pet -0.5 0 1.5", "attack", "mob -1 0 1.8", "attack", "tick 32", "attack",
                "sneak on", "attack", "sneak off", "perspective first", "attack", "perspective back", "world", "mob 1 0 1.5",
                "block 0 1 1", "attack"),
                "attacked Mob #2", "attacked Mob #2", "attacked Mob #4", "swung at air", "swung at air", "started breaking block 0 1 1");
    }
}
