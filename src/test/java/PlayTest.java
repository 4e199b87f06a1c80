/*
 * Drives stage 4 play frame by frame through step, which presses a key, paints and releases on the
 * event thread. Before each test, initStage resets the stage. Tests then place enemies, shots and
 * bullets straight into GameCanvas's object arrays, inside serially, and check states, hit points,
 * score and painted pixels. Object state 100 means active, and slot 0 is the player.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Stage 4 play, one frame at a time through the game's own paint. */
public class PlayTest {
    /**
     * PLAYER is a colour found in the player's sprite, and BOMB_EFFECT one found in the bomb
     * effect.
     */
    static final int PLAYER = 0x50C8FF, BOMB_EFFECT = 0xFF3CC8;
    // a group 4 slot and an enemy bullet slot that the stage 4 schedule leaves alone
    static final int ENEMY = 90, BULLET = 111;

    /**
     * Static, because one MIDlet runs per JVM. It is started once and shared by all the tests of
     * the class.
     */
    private static GameCanvas game;

    @Before
    public void freshStage() {
        if (game == null) {
            game = Harness.startPaid();
            Harness.play();
        }
        // the stage's own reset: player at its start in state 100, slots and schedule cleared
        Harness.serially(() -> game.initStage());
    }

    @Test
    public void scheduledEnemiesAppearInTheirSlotsAtTheirTicks() {
        assertEquals(2, Harness.game("playScene"));
        // spawnIndex passes 0 once the first schedule entry has been acted on.
        Harness.await("the first scheduled tick", () -> GameCanvas.spawnIndex > 0);
        int first = GameCanvas.spawnSlots[0], second = GameCanvas.spawnSlots[1];
        // All the reads happen in one event-thread task, so no frame runs between them.
        Harness.serially(() -> {
            // The second entry's tick has not come yet, so its slot is still empty (state 0).
            assertTrue(GameCanvas.stageFrames < GameCanvas.spawnTicks[1]);
            assertEquals(100, GameCanvas.objStates[first]);
            // A spawn copies the schedule entry's kind into the slot.
            assertEquals(GameCanvas.spawnKinds[0], GameCanvas.objKinds[first]);
            assertEquals(0, GameCanvas.objStates[second]);
        });
        Harness.await("the second tick", () -> GameCanvas.stageFrames > GameCanvas.spawnTicks[1]);
        assertEquals(GameCanvas.spawnKinds[1], GameCanvas.objKinds[second]);
    }

    @Test
    public void fiveFiresShotsAndHomingMissiles() {
        // One frame with 5 held fires a kind 1 shot in slot 1 and sets chargeDone[0] to 4. It also
        // activates four homing missiles, the first four slots of group 2. groupStart gives each
        // group's first slot.
        Harness.step(Harness.FIRE);
        Harness.serially(() -> {
            assertEquals(100, GameCanvas.objStates[1]);
            assertEquals(1, GameCanvas.objKinds[1]);
            assertEquals(4, GameCanvas.chargeDone[0]);
            for (int slot = GameCanvas.groupStart[2]; slot < GameCanvas.groupStart[2] + 4; slot++) {
                assertEquals(100, GameCanvas.objStates[slot]);
            }
        });
    }

    @Test
    public void arrowsMoveFiveAFrameAndStopAtTheEdges() {
        int x = GameCanvas.objXs[0];
        // Each frame with an arrow held moves the player 5 px.
        Harness.step(Harness.RIGHT);
        assertEquals(x + 5, GameCanvas.objXs[0]);
        Harness.step(Harness.LEFT);
        assertEquals(x, GameCanvas.objXs[0]);
        int y = GameCanvas.objYs[0];
        Harness.step(Harness.UP);
        assertEquals(y - 5, GameCanvas.objYs[0]);

        // 40 frames of 5 px each give up to 200 px of travel. The next step must then leave x
        // unchanged.
        for (int i = 0; i < 40; i++) {
            Harness.step(Harness.RIGHT);
        }
        int right = GameCanvas.objXs[0];
        Harness.step(Harness.RIGHT);
        assertEquals(right, GameCanvas.objXs[0]);
        // The right stop keeps the whole width of actorImages[0] on the screen.
        assertTrue(right + GameCanvas.actorImages[0].getWidth() <= GameCanvas.screenWidth);
        for (int i = 0; i < 40; i++) {
            Harness.step(Harness.LEFT);
        }
        // The left stop is x = 0.
        assertEquals(0, GameCanvas.objXs[0]);
    }

    @Test
    public void bombClearsEnemyBulletsHurtsEnemiesAndShowsItsEffectOverThePlayer() {
        int bombs = GameCanvas.bombs;
        Harness.serially(() -> {
            // An enemy with 10 hit points and an enemy bullet, both placed before the bomb.
            enemy(10, 10, 10);
            bullet(20, 30);
        });
        int[] rgb = Harness.step(Harness.BOMB);
        // The bomb puts the player in states 70 to 90.
        assertTrue(GameCanvas.objStates[0] >= 70 && GameCanvas.objStates[0] <= 90);
        assertEquals(bombs - 1, GameCanvas.bombs);
        // The bomb clears enemy bullets but only hurts enemies.
        assertEquals(0, GameCanvas.objStates[BULLET]);
        assertTrue(GameCanvas.objHps[ENEMY] < 10);
        // the 80x80 effect is drawn at (bombX, bombY), around the player
        assertEquals(BOMB_EFFECT, Harness.pixel(rgb, GameCanvas.bombX + 5, GameCanvas.bombY + 75));
        // A second press while the bomb is running uses no bomb.
        Harness.step(Harness.BOMB);
        assertEquals(bombs - 1, GameCanvas.bombs);
    }

    @Test
    public void hashStartsTheEnergyCannon() {
        // The cannon raises chargeState above 200 and activates a kind 3 object in the first slot
        // of group 3.
        Harness.step(Harness.CANNON);
        assertTrue(GameCanvas.chargeState > 200);
        assertEquals(3, GameCanvas.objKinds[GameCanvas.groupStart[3]]);
        assertEquals(100, GameCanvas.objStates[GameCanvas.groupStart[3]]);
    }

    @Test
    public void shotsTakeHitPointsAndADestroyedEnemyScoresItsPoints() {
        int score = GameCanvas.score;
        Harness.serially(() -> {
            // An enemy with 4 hit points and one shot below it.
            enemy(80, 50, 4);
            shot(1);
        });
        Harness.step(0);
        // One shot takes 2 hit points (4 to 2) and scores nothing until the enemy is destroyed.
        assertEquals(2, GameCanvas.objHps[ENEMY]);
        assertEquals(score, GameCanvas.score);
        Harness.serially(() -> shot(2));
        Harness.step(0);
        // The second shot destroys it, so the slot no longer holds a kind 11 enemy, and its kind's
        // points are added.
        assertNotEquals(11, GameCanvas.objKinds[ENEMY]);
        assertEquals(score + GameCanvas.pointValues[11], GameCanvas.score);
    }

    @Test
    public void anEnemyBulletCostsALifeAndThePlayerRespawnsBlinking() {
        int lives = GameCanvas.lives;
        // After its 6 px move up, the bullet is at (x + 6, y + 5), inside the player's sprite.
        Harness.serially(() -> bullet(GameCanvas.objXs[0] + 6, GameCanvas.objYs[0] + 11));
        Harness.step(0);
        assertEquals(0, GameCanvas.objStates[BULLET]);
        // The hit removes the bullet and puts the player in its hit states, 10 to 17.
        assertTrue(GameCanvas.objStates[0] >= 10 && GameCanvas.objStates[0] <= 17);
        // States 40 to 47 are the respawn, and the life has been taken by then.
        Harness.await("the respawn", () -> GameCanvas.objStates[0] >= 40 && GameCanvas.objStates[0] < 48);
        assertEquals(lives - 1, GameCanvas.lives);
        int[][] frames = Harness.twoFrames();
        // Blinking means two consecutive frames differ in whether the player's colour shows.
        assertNotEquals(shows(frames[0], PLAYER), shows(frames[1], PLAYER));
        // State 100 again means the player is back under control.
        Harness.await("the player back in control", () -> GameCanvas.objStates[0] == 100);
    }

    private static boolean shows(int[] rgb, int colour) {
        for (int c : rgb) {
            if (c == colour) {
                return true;
            }
        }
        return false;
    }

    // a kind 11 enemy with the given hit points
    private static void enemy(int x, int y, int hitPoints) {
        GameCanvas.objStates[ENEMY] = 100;
        GameCanvas.objKinds[ENEMY] = 11;
        GameCanvas.objXs[ENEMY] = x;
        GameCanvas.objYs[ENEMY] = y;
        GameCanvas.objHps[ENEMY] = hitPoints;
        // Without an image index set, the slot would be drawn with whatever image an earlier
        // object left there.
        GameCanvas.objImages[ENEMY] = 1;
    }

    // a player shot in slot, just below the enemy: it meets it on the next frame
    private static void shot(int slot) {
        GameCanvas.objStates[slot] = 100;
        GameCanvas.objKinds[slot] = 1;
        // 2 px right of and 30 px below the enemy.
        GameCanvas.objXs[slot] = GameCanvas.objXs[ENEMY] + 2;
        GameCanvas.objYs[slot] = GameCanvas.objYs[ENEMY] + 30;
    }

    // an enemy bullet of kind 37 heading up; it moves 6 px before the collision test
    private static void bullet(int x, int y) {
        GameCanvas.objStates[BULLET] = 100;
        GameCanvas.objKinds[BULLET] = 37;
        GameCanvas.objPatterns[BULLET] = 0;
        GameCanvas.objXs[BULLET] = x;
        GameCanvas.objYs[BULLET] = y;
    }
}
