/*
 * Starts stage 5 with the stage server running and checks that its images and sound arrive and
 * that the data is stored under "s5". It then stops the server, returns to the title and starts
 * stage 5 again, which must now load from the store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

/** Stage 5's data comes from the server at WebURL, is kept in the record store and reused. */
public class StageDownloadTest {

    @Test
    public void stageFiveIsDownloadedOnceThenReadFromTheStore() throws Exception {
        GameCanvas game = Harness.startPaid();
        HttpServer server = Harness.stageServer();

        startStageFive();
        // Sheet 2, enemy image 24 and sound 2 belong to stage 5's data.
        assertNotNull(GameCanvas.sheetImages[2]);
        assertNotNull(GameCanvas.enemyImages[24]);
        assertNotNull(game.soundData[2]);
        PersistentStore store = new PersistentStore();
        store.open("str1945b");
        // The same record store name the game writes to, opened to read the downloaded data.
        assertNotNull(store.getBytes("s5"));

        // Back to the title through the pause menu, with the server gone: the store serves stage 5.
        server.stop(0);
        Harness.press(Harness.LEFT_SOFT);
        // Up from row 0 wraps to the pause menu's last row, which leaves for the title.
        Harness.press(Harness.UP);
        Harness.press(Harness.SELECT);
        Harness.await("the title", () -> GameCanvas.screenState == 30);
        startStageFive();
        // Play (10) and not the error screen (70), since the server is gone.
        assertEquals(10, GameCanvas.screenState);
        assertNotNull(GameCanvas.enemyImages[24]);
    }

    // stage 5 unlocked (stage_high 5) and shown on the title menu, then selected
    private static void startStageFive() {
        GameCanvas.stageHigh = 5;
        GameCanvas.stage = 5;
        Harness.press(Harness.SELECT);
        // The wait also ends on the error screen, so a failed load fails the assertion below at
        // once instead of timing out.
        Harness.await("stage 5 to start", () -> Harness.game("playScene") == 2
                || GameCanvas.screenState == 70);
        assertEquals(2, Harness.game("playScene"));
    }
}
