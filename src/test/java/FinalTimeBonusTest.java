/*
 * Writes stage times for stages 4 to 7, forces the final clear and checks that the score holds
 * both the clear bonus and a time bonus.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** After stages 4 to 7 all played, the result screen adds the time bonus of their times. */
public class FinalTimeBonusTest {

    @Test
    public void allFourStageTimesGiveTheTimeBonus() {
        GameCanvas game = Harness.startPaid();
        Harness.play();
        // stage 7 at the end of its boss sequence, the times of stages 4 to 7 as their clears
        // wrote them
        Harness.serially(() -> {
            // The array is indexed by stage minus one, so index 3 holds stage 4.
            GameCanvas.stageTimes[3] = 1000;
            GameCanvas.stageTimes[4] = 1100;
            GameCanvas.stageTimes[5] = 1200;
            GameCanvas.stageTimes[6] = 1300;
            GameCanvas.stage = 7;
            GameCanvas.score = 0;
            GameCanvas.bossState = 300;
        });
        Harness.await("the result screen",
                () -> (Boolean) Harness.get(GameCanvas.class, game, "clear"));
        int bonus = (GameCanvas.lives + 1) * 10000 + GameCanvas.bombs * 1000;
        // The times add up to 1000 + 1100 + 1200 + 1300 = 4600, so the time bonus is (10000 -
        // 4600) * 10 = 54000.
        assertEquals(bonus + (10000 - 4600) * 10, GameCanvas.score);
    }
}
