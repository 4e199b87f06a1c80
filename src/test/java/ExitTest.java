/*
 * Drives the title menu to its exit entry and checks that the MIDlet is destroyed and that
 * MicroEmulator no longer reports it as the current MIDlet.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The menu's exit entry ends the MIDlet. */
public class ExitTest {

    @Test
    public void exitEntryDestroysTheMidlet() {
        Harness.startPaid();
        // From stage 4, one press left wraps the cursor to the exit entry.
        Harness.press(Harness.LEFT);
        // Only the key-down is sent here. Harness.press would then wait for frames to be painted.
        Harness.serially(() -> S1945.mainScreen.keyPressed(Harness.SELECT));
        Harness.await("the MIDlet to end", () -> Harness.destroyed(Harness.midlet));
        // and MicroEmulator moves on from it
        Harness.await("MicroEmulator to leave the MIDlet",
                () -> MIDletBridge.getCurrentMIDlet() != Harness.midlet);
    }
}
