/*
 * Starts without setting paid and checks that startApp ends the MIDlet before the game paints
 * anything. It also checks that MicroEmulator has moved on from the MIDlet.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The billing stand-in answers unpaid, so startApp ends the MIDlet. */
public class UnpaidStartTest {

    @Test
    public void unpaidStartEndsTheMidletWithoutShowingTheGame() throws Exception {
        S1945 midlet = Harness.start();
        assertTrue(Harness.destroyed(midlet));
        // Gives the game time to paint, if it had been shown.
        Thread.sleep(1500);
        // The game canvas was either never made or never painted.
        assertTrue(S1945.mainScreen == null || S1945.mainScreen.frameCount == 0);
        assertNotSame(midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
    }
}
