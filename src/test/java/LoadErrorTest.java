/*
 * Points the stage download at a port with nothing listening and starts stage 5. It checks for the
 * error screen (state 70) and that the left soft key returns to the title.
 */
import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import org.junit.Test;

/** A failed download shows the error screen; a key goes back to the title. */
public class LoadErrorTest {

    @Test
    public void failedDownloadShowsTheErrorScreenAndLeftSoftReturnsToTheTitle() throws Exception {
        Harness.startPaid();
        int port;
        // The socket reserves a free port and is closed again, so nothing listens there when the
        // game connects.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        S1945.webUrl = "http://localhost:" + port + "/str1945";
        // Unlocks stage 5, whose data is downloaded and not bundled.
        GameCanvas.stageHigh = 5;
        GameCanvas.stage = 5;
        Harness.press(Harness.SELECT);
        Harness.await("the error screen", () -> GameCanvas.screenState == 70);

        Harness.press(Harness.LEFT_SOFT);
        assertEquals(30, GameCanvas.screenState);
    }
}
