/*
 * Walks the title menu cursor right over every entry and left across the wrap. It then starts
 * stage 4 and checks that the start resets score, lives and bombs left by an earlier game.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The title menu's cursor and the start of a stage. */
public class MenuTest {

    @Test
    public void cursorWrapsOverStagesAndEntriesAndSelectStartsTheShownStage() {
        Harness.startPaid();
        // The entries after the unlocked stages are sound (stageHigh + 1), help (stageHigh + 2)
        // and exit (stageHigh + 3).
        int exit = GameCanvas.stageHigh + 3;
        assertEquals(4, GameCanvas.stage);
        // right: the unlocked stages, then sound, help and exit, then back to 4
        for (int cursor = 5; cursor <= exit; cursor++) {
            Harness.press(Harness.RIGHT);
            assertEquals(cursor, GameCanvas.stage);
        }
        // Right from the exit entry wraps back to stage 4.
        Harness.press(Harness.RIGHT);
        assertEquals(4, GameCanvas.stage);
        Harness.press(Harness.LEFT);
        assertEquals(exit, GameCanvas.stage);
        // Back onto stage 4, ready for SELECT.
        Harness.press(Harness.RIGHT);

        // what an earlier game left is reset by the start
        Harness.serially(() -> {
            GameCanvas.score = 1234;
            GameCanvas.lives = -1;
            GameCanvas.bombs = 0;
        });
        Harness.press(Harness.SELECT);
        // Starting a stage enters play (10) in its intro scene (playScene 1).
        assertEquals(10, GameCanvas.screenState);
        assertEquals(1, Harness.game("playScene"));
        assertEquals(0, GameCanvas.score);
        // A new game always starts with score 0, 4 lives and 5 bombs.
        assertEquals(4, GameCanvas.lives);
        assertEquals(5, GameCanvas.bombs);
    }
}
