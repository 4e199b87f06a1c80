/*
 * Checks that the title tune plays on the Nokia Sound device behind SoundPlayer and restarts when
 * the device stops. It turns sound off and on through the title menu's sound entry, then checks
 * that starting stage 4 switches to a new player for the stage tune. The Sound object is read out
 * of SoundPlayer's private field.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.sound.Sound;

import org.junit.Test;

/** The title and stage tunes loop through SoundPlayer; the menu's sound entry stops them. */
public class SoundTest {

    @Test
    public void tunesLoopSwitchWithTheStageAndFollowTheSoundEntry() {
        GameCanvas game = Harness.startPaid();
        SoundPlayer title = game.soundPlayer;
        // currentSound 0 is the title tune, and 1 the stage tune.
        assertEquals(0, GameCanvas.currentSound);
        assertEquals(Sound.SOUND_PLAYING, device(title).getState());

        // the device reports the end of the tune: the looping player starts it again
        Harness.serially(() -> device(title).stop());
        assertEquals(Sound.SOUND_PLAYING, device(title).getState());

        // stageHigh + 1 is the sound entry.
        Harness.press(Harness.RIGHT);
        assertEquals(GameCanvas.stageHigh + 1, GameCanvas.stage);
        // Each SELECT on the sound entry toggles soundOn. Turning it off stops the device.
        Harness.press(Harness.SELECT);
        assertEquals(0, GameCanvas.soundOn);
        assertEquals(Sound.SOUND_STOPPED, device(title).getState());
        Harness.press(Harness.SELECT);
        assertEquals(1, GameCanvas.soundOn);
        assertEquals(0, GameCanvas.currentSound);
        // The player is read again, because turning sound back on may make a new one.
        assertEquals(Sound.SOUND_PLAYING, device(game.soundPlayer).getState());

        Harness.play();
        assertEquals(1, GameCanvas.currentSound);
        // A stage start replaces the title's player with a new one.
        assertNotSame(title, game.soundPlayer);
        assertTrue(game.soundActive);
        assertEquals(Sound.SOUND_PLAYING, device(game.soundPlayer).getState());
    }

    private static Sound device(SoundPlayer player) {
        return (Sound) Harness.get(SoundPlayer.class, player, "sound");
    }
}
