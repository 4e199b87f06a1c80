/*
 * Opens help from the title menu, pages through its four pages in both directions with
 * wrap-around, checks that the page label is centred and returns to the title. It then opens help
 * from the pause menu and checks that leaving help returns to play. helpPage counts 0 to 3, and
 * screenState 40 is help.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Four help pages, paged both ways, and back to where help was opened. */
public class HelpTest {

    @Test
    public void helpPagesWrapAndReturnWhereTheyWereOpened() {
        GameCanvas game = Harness.startPaid();
        // With the fresh store's stageHigh of 4, the cursor goes from stage 4 to sound (stageHigh
        // + 1) and then to help (stageHigh + 2).
        Harness.press(Harness.RIGHT);
        Harness.press(Harness.RIGHT);
        assertEquals(GameCanvas.stageHigh + 2, GameCanvas.stage);
        Harness.press(Harness.SELECT);
        assertEquals(40, GameCanvas.screenState);
        assertEquals(0, game.helpPage);
        for (int page = 1; page <= 3; page++) {
            Harness.press(Harness.RIGHT);
            assertEquals(page, game.helpPage);
        }
        // Right from the last page wraps to page 0, and left from page 0 wraps back to page 3.
        Harness.press(Harness.RIGHT);
        assertEquals(0, game.helpPage);
        Harness.press(Harness.LEFT);
        assertEquals(3, game.helpPage);
        assertPageLabelCentred();
        Harness.press(Harness.SELECT);
        // Leaving help opened from the title returns to the title (30).
        assertEquals(30, GameCanvas.screenState);

        // from the pause menu's help row, back to play
        Harness.play();
        Harness.press(Harness.LEFT_SOFT);
        // Two steps down from the pause menu's first row reach its help row, the third of its four
        // rows.
        Harness.press(Harness.DOWN);
        Harness.press(Harness.DOWN);
        Harness.press(Harness.SELECT);
        assertEquals(40, GameCanvas.screenState);
        Harness.press(Harness.SELECT);
        // Leaving help opened in play returns to play (10) and not to the title.
        assertEquals(10, GameCanvas.screenState);
    }

    // The page label is the only pure white on the bottom line; it is centred on the screen.
    private static void assertPageLabelCentred() {
        int[] rgb = Harness.frame();
        int w = GameCanvas.screenWidth, bottom = GameCanvas.screenHeight - 10;
        // Starting values are out of range, so no white pixel leaves right below left and the
        // check fails.
        int left = w, right = -1;
        // Scans the 20 rows ending 10 pixels above the bottom of the screen.
        for (int y = bottom - 20; y < bottom; y++) {
            for (int x = 0; x < w; x++) {
                if (rgb[y * w + x] == 0xFFFFFF) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        assertTrue("no page label", right > left);
        // The label's midpoint must lie within 3 px of the screen centre. A label spanning x 70 to
        // 106, for example, has its midpoint at 88.
        assertEquals(w / 2, (left + right) / 2, 3);
    }
}
