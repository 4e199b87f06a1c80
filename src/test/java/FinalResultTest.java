/*
 * Forces the final stage to its cleared end and checks that the result screen adds the
 * lives-and-bombs bonus once. It then checks that a key moves on to state 20.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** After stage 7 the result screen adds the clear bonus, once. */
public class FinalResultTest {

    @Test
    public void stageSevenClearedAddsLivesAndBombsBonusOnce() {
        GameCanvas game = Harness.startPaid();
        Harness.play();
        // stage 7 at the end of its boss sequence, with no score yet
        Harness.serially(() -> {
            GameCanvas.stage = 7;
            GameCanvas.score = 0;
            GameCanvas.bossState = 300;
        });
        Harness.await("the result screen", () -> (Boolean) Harness.get(GameCanvas.class, game, "clear"));
        // For example, with 4 lives and 5 bombs this is (4 + 1) * 10000 + 5 * 1000 = 55000.
        int bonus = (GameCanvas.lives + 1) * 10000 + GameCanvas.bombs * 1000;
        assertEquals(bonus, GameCanvas.score);
        // Three more frames must not add the bonus again.
        Harness.frames(3);
        assertEquals(bonus, GameCanvas.score);

        Harness.press(Harness.SELECT);
        // State 20 is the one GameOverTest waits for as game over.
        assertEquals(20, GameCanvas.screenState);
    }
}
