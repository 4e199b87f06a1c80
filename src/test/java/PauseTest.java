import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 5: the pause menu (left soft) and the quit dialog (right soft) in play. */
public class PauseTest {

    @Test
    public void pauseMenuAndQuitDialogFreezeResumeAndLeavePlay() {
        GameCanvas game = Harness.startPaid();
        Harness.play();

        Harness.press(Harness.LEFT_SOFT);
        assertEquals(1, GameCanvas.loadProgress);
        int frozen = GameCanvas.stageFrames;
        Harness.frames(5);
        assertEquals(frozen, GameCanvas.stageFrames);
        Harness.press(Harness.UP);
        assertEquals(3, game.lastPressed);
        Harness.press(Harness.DOWN);
        assertEquals(0, game.lastPressed);
        Harness.press(Harness.SELECT);
        assertEquals(0, GameCanvas.loadProgress);
        Harness.frames(3);
        assertTrue(GameCanvas.stageFrames > frozen);

        Harness.press(Harness.RIGHT_SOFT);
        assertEquals(1, GameCanvas.loadProgress);
        assertEquals(-1, game.lastPressed);
        Harness.press(Harness.RIGHT);
        assertEquals(-2, game.lastPressed);
        Harness.press(Harness.LEFT);
        assertEquals(-1, game.lastPressed);
        Harness.press(Harness.RIGHT);
        Harness.press(Harness.SELECT);
        assertEquals(0, GameCanvas.loadProgress);
        assertEquals(10, GameCanvas.helpTimer);

        Harness.press(Harness.RIGHT_SOFT);
        Harness.press(Harness.SELECT);
        assertEquals(30, GameCanvas.helpTimer);

        // back to the menu through the pause menu's last row
        Harness.play();
        Harness.press(Harness.LEFT_SOFT);
        Harness.press(Harness.UP);
        Harness.press(Harness.SELECT);
        assertEquals(30, GameCanvas.helpTimer);
        assertEquals(0, GameCanvas.loadProgress);
    }
}
