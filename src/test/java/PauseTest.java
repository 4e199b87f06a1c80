/*
 * Opens the pause menu during play and checks that it freezes the stage frame counter, wraps its
 * four rows and resumes. It opens the quit dialog, moves between its two buttons and cancels, then
 * confirms quit to the title. Finally it leaves play through the pause menu's last row.
 * pauseCursor holds 0 to 3 for menu rows and -1 or -2 for the dialog's buttons.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The pause menu (left soft) and the quit dialog (right soft) in play. */
public class PauseTest {

    @Test
    public void pauseMenuAndQuitDialogFreezeResumeAndLeavePlay() {
        GameCanvas game = Harness.startPaid();
        Harness.play();

        Harness.press(Harness.LEFT_SOFT);
        assertEquals(1, GameCanvas.pauseState);
        // While paused, frames are still painted but stageFrames stays the same.
        int frozen = GameCanvas.stageFrames;
        Harness.frames(5);
        assertEquals(frozen, GameCanvas.stageFrames);
        // Up from row 0 wraps to row 3, the last of four rows.
        Harness.press(Harness.UP);
        assertEquals(3, game.pauseCursor);
        Harness.press(Harness.DOWN);
        assertEquals(0, game.pauseCursor);
        // Row 0 resumes play.
        Harness.press(Harness.SELECT);
        assertEquals(0, GameCanvas.pauseState);
        Harness.frames(3);
        assertTrue(GameCanvas.stageFrames > frozen);

        Harness.press(Harness.RIGHT_SOFT);
        assertEquals(1, GameCanvas.pauseState);
        // The quit dialog opens on button -1.
        assertEquals(-1, game.pauseCursor);
        Harness.press(Harness.RIGHT);
        assertEquals(-2, game.pauseCursor);
        Harness.press(Harness.LEFT);
        assertEquals(-1, game.pauseCursor);
        Harness.press(Harness.RIGHT);
        // Selecting button -2 closes the dialog and stays in play.
        Harness.press(Harness.SELECT);
        assertEquals(0, GameCanvas.pauseState);
        assertEquals(10, GameCanvas.screenState);

        Harness.press(Harness.RIGHT_SOFT);
        // Selecting the default button -1 quits to the title.
        Harness.press(Harness.SELECT);
        assertEquals(30, GameCanvas.screenState);

        // back to the menu through the pause menu's last row
        Harness.play();
        Harness.press(Harness.LEFT_SOFT);
        // Up from row 0 wraps to row 3, which leaves for the title.
        Harness.press(Harness.UP);
        Harness.press(Harness.SELECT);
        assertEquals(30, GameCanvas.screenState);
        assertEquals(0, GameCanvas.pauseState);
    }
}
