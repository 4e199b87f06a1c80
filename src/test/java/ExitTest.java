import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 10: the menu's exit entry ends the MIDlet. */
public class ExitTest {

    @Test
    public void exitEntryDestroysTheMidlet() {
        Harness.startPaid();
        Harness.press(Harness.LEFT);
        Harness.serially(() -> S1945.mainScreen.keyPressed(Harness.SELECT));
        Harness.await("the MIDlet to end", () -> Harness.destroyed(Harness.midlet));
        // MicroEmulator has moved on from the MIDlet
        assertNotSame(Harness.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
