/*
 * Checks the state after a paid start: the splash ran to its last phase and the title menu is
 * showing. It also checks that the common image banks, the title image and the first sound are
 * loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Behind the billing check the splash runs its phases and hands over to the title menu. */
public class StartTest {

    @Test
    public void paidStartRunsTheSplashAndShowsTheTitleMenu() {
        GameCanvas game = Harness.startPaid();

        assertEquals(0, GameCanvas.initPhase);
        assertEquals(30, GameCanvas.screenState);
        assertSame(S1945.mainScreen, Harness.current());
        // The splash is read through the reference the harness kept, since S1945's own field is
        // cleared after the hand-over.
        assertEquals(4, Harness.splash.phase);
        // S1945 drops its reference to the splash once the title menu is shown.
        assertNull(S1945.splashCanvas);
        // the common banks and the title image are loaded
        assertNotNull(GameCanvas.sheetImages[0]);
        assertNotNull(GameCanvas.actorImages[6]);
        assertNotNull(GameCanvas.hudImages[4]);
        assertNotNull(game.soundData[0]);
    }
}
