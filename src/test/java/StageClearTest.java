/*
 * Jumps the stage 4 schedule to just before its boss entry and checks that the boss becomes
 * active. It then forces the boss sequence to its end state 300 and checks that the player flies
 * off and stage 5's intro begins.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The schedule starts the stage 4 boss; the end of its sequence clears the stage. */
public class StageClearTest {

    @Test
    public void bossEntryStartsTheBossAndPhase300LeadsToTheNextStage() {
        Harness.startPaid();
        Harness.play();
        // the frame counter just before the schedule's boss entry (kind 100)
        Harness.serially(() -> {
            int boss = 0;
            // Linear search for the first schedule entry of kind 100, the boss.
            while (GameCanvas.spawnKinds[boss] != 100) {
                boss++;
            }
            GameCanvas.spawnIndex = boss;
            // One frame before the boss's tick, so the game's next frame spawns it.
            GameCanvas.stageFrames = GameCanvas.spawnTicks[boss] - 1;
        });
        // bossState 20 or more means the boss has entered.
        Harness.await("the boss", () -> GameCanvas.bossState >= 20);
        assertEquals(100, GameCanvas.objStates[GameCanvas.bossSlot]);

        // the boss sequence at its end: the player leaves by the top, the next intro begins
        Harness.serially(() -> GameCanvas.bossState = 300);
        // Player state 30 is the fly-off at the top.
        Harness.await("the player to fly off", () -> GameCanvas.objStates[0] == 30);
        Harness.await("the next stage", () -> GameCanvas.stage == 5);
        // The next stage opens in its intro scene (playScene 1) while still in play (10).
        assertEquals(1, Harness.game("playScene"));
        assertEquals(10, GameCanvas.screenState);
    }
}
