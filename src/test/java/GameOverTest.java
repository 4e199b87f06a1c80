/*
 * Plays two games to game over and checks the store's "stage_high" and "score_high" records and
 * the high-score screen. The first game reaches stage 5 with 5000 points and sets both records,
 * which the title then loads into GameCanvas. The second game scores 100, skips the high-score
 * screen and leaves the records as they were. The stage server must run because stage 5's data is
 * downloaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

/** Game over, the stage and score records in the store, the high-score screen. */
public class GameOverTest {

    @Test
    public void gameOverKeepsTheRecordsAndTheTitleFollowsThem() throws Exception {
        GameCanvas game = Harness.startPaid();
        HttpServer server = Harness.stageServer();
        PersistentStore store = new PersistentStore();
        // The same store name the game writes to, opened here to read its records.
        store.open("str1945b");
        Harness.play();
        // stage 4 cleared: on into stage 5
        Harness.serially(() -> GameCanvas.bossState = 300);
        Harness.await("stage 5 play", () -> GameCanvas.stage == 5 && Harness.game("playScene") == 2);

        // Stage 5 is lost with 5000 points, the first score this in-memory store has seen.
        die(5000);
        Harness.press(Harness.SELECT);
        Harness.await("the high-score screen", () -> Harness.game("endPhase") == 2);
        assertEquals(5, store.getInt("stage_high"));
        assertEquals(5000, store.getInt("score_high"));
        // oldHighScore is the record from before this game, and none was kept.
        assertEquals(0, game.oldHighScore);
        Harness.press(Harness.SELECT);
        assertEquals(30, GameCanvas.screenState);
        // Back on the title, the game's high score and stage high match the stored records.
        assertEquals(store.getInt("score_high"), GameCanvas.highScore);
        assertEquals(store.getInt("stage_high"), GameCanvas.stageHigh);

        // a lower score: no high-score screen, the records stay
        Harness.play();
        // A score below the record of 5000.
        die(100);
        Harness.press(Harness.SELECT);
        Harness.await("the title", () -> GameCanvas.screenState == 30);
        // endPhase 3 means the high-score screen (endPhase 2) was skipped.
        assertEquals(3, Harness.game("endPhase"));
        assertEquals(5000, store.getInt("score_high"));
        assertEquals(5000, GameCanvas.highScore);
        server.stop(0);
    }

    // hit with no life left: the game-over screen
    private static void die(int score) {
        // Forcing state 10 on the player, the hit state, while no life is left makes the hit end
        // the game.
        Harness.serially(() -> {
            GameCanvas.score = score;
            GameCanvas.lives = 0;
            GameCanvas.objStates[0] = 10;
        });
        Harness.await("game over", () -> GameCanvas.screenState == 20);
        // The game-over screen starts at endPhase 0.
        assertEquals(0, Harness.game("endPhase"));
        // The hit still takes a life, so lives drops below zero.
        assertTrue(GameCanvas.lives < 0);
    }
}
