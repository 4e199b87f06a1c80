import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that keeps game state in static arrays of 150 slots. A slot's index decides
 * its group (see groupStart/groupEnd), and the group decides how the slot is drawn and which
 * collision pairs test it.
 */
class GameCanvas extends FullCanvas implements Runnable {
   boolean firstRun = true;
   static Graphics screenGraphics;
   static int baseTicks;
   static int frameIndex;
   static final int LEVEL_COUNT = 7;
   int cursorIndex;
   static final int LANES = 4;
   static final int FPS = 20;
   static int stage = 4;
   /**
    * Inclusive slot ranges per group: group 0 is slot 0 alone, group 1 is 1–10, group 3 is 21–50
    * and group 6 is 111–140. Both arrays need one entry for each of the seven groups passed to
    * drawObjects.
    */
   static final int[] groupStart = new int[] { 0, 1, 11, 21, 61, 91, 111 };
   static final int[] groupEnd = new int[] { 0, 10, 20, 50, 90, 110, 140 };
   static int[] enemyXs = new int[150];
   static int[] enemyYs = new int[150];
   static int[] enemyVxs = new int[150];
   static int[] enemyVys = new int[150];
   static int[] enemyKinds = new int[150];
   static int[] enemyTimers = new int[150];
   static int[] laneValues = new int[LANES];
   static int frmCnt;
   static int helpTimer;
   static int lives;
   static int bombs;
   static int score;
   static int bombY;
   static int bombX;
   static int chargeState;
   static int[] chargeXs = new int[LANES];
   static int chargeY;
   static int camX;
   /**
    * Worked values: PHASE_ONE is 40, PHASE_TWO 100, PHASE_THREE 130 and PANEL_Y_A 160. Each builds
    * on the one before, so changing an earlier one shifts all later ones.
    */
   static final int PHASE_ONE = 0 + 2 * 20;
   static final int PHASE_TWO = PHASE_ONE + 3 * 20;
   static final int PHASE_THREE = PHASE_TWO + 1 * 30;
   static final int PANEL_Y_A = PHASE_THREE + 1 * 30;
   static int[] chargeDone = new int[2];
   static Image[] actorImages = new Image[7];
   int column;
   int row;
   int rowOffset;
   int drawY;
   static final int SPRITE_TYPE_COUNT = 12;
   static final int command_id_play_error = 0;
   static final int command_id_play_select = 1;
   static final int command_id_play_win = 2;
   int lastTicks;
   static Image[] tileImages = new Image[4 * 6 + 7];
   int[] palette;
   static final int MODE_DOUBLE = 1;
   static int[][] stageData = new int[LANES][30];
   static Image[] enemyImages = new Image[25];
   static Image[] bigImages = new Image[15];
   static Image[] iconImages = new Image[5];
   static int scrollOffset = 0;
   static Image[] buttons = new Image[1 + 2 + 2];
   /**
    * Indexed by enemyXs - 35 in group 6, so group 6 types must lie in 35–39.
    */
   static final int[] frameWidths = new int[] { 32, 16, 16, 32, 32 };
   static int moveIndex;
   static int scrollX;
   static int scrollSpeed = 1;
   static int bestTime = 9999;
   static int loadProgress;
   static boolean musicOn;
   boolean canContinue;
   private int nextScene;
   private int endPhase;
   private boolean finishedLoad;

   // draws the objects of one group; groupStart/groupEnd give its index range
   void drawObjects(int group) {
      // Drawing also changes state. In groups 1–3, a slot whose enemyYs is neither 0 nor 100 shows
      // actorImages[6] once and is then set to 0. These calls must therefore come after
      // checkCollisions in the same frame, or that image is never shown.
      resetClip();
      if (group == 0) {
         // enemyYs[0] works as a state counter for slot 0. A value outside every branch below
         // draws no sprite for slot 0.
         if (enemyYs[0] >= 77 || enemyYs[0] == 30) {
            screenGraphics.drawImage(actorImages[0], enemyVxs[0], enemyVys[0], 20);
         } else if (enemyYs[0] >= 70 && enemyYs[0] <= 73) {
            // Values 70–73 pick frames 0–3 from the top row of a 58×50 strip. Values 74–76 pick
            // frames 0–2 from the second row, at source y 50.
            drawImageClipped(screenGraphics, actorImages[4], enemyVxs[0] - 21,
                  enemyVys[0] - 18, 58 * (enemyYs[0] - 70), 0, 58, 50);
         } else if (enemyYs[0] >= 74 && enemyYs[0] <= 76) {
            drawImageClipped(screenGraphics, actorImages[4], enemyVxs[0] - 21,
                  enemyVys[0] - 18, 58 * (enemyYs[0] - 70 - 4), 50, 58, 50);
         } else if (enemyYs[0] >= 10 && enemyYs[0] <= 17) {
            // Draws four trailing copies, each one frame behind and 6 px further out on both
            // diagonals; a pic outside 0–4 is skipped. Example: enemyYs[0] = 12 draws frame 2 at
            // offset 0, frame 1 at 6 and frame 0 at 12.
            for (int i = 0; i > -4; --i) {
               int pic = enemyYs[0] - 10 + i;
               if (pic >= 0 && pic <= 4) {
                  drawImageClipped(screenGraphics, enemyImages[5],
                        enemyVxs[0] - i * 6, enemyVys[0] - i * 6, spriteWidths[6] * pic,
                        0, spriteWidths[6], spriteHeights[6]);
                  drawImageClipped(screenGraphics, enemyImages[5],
                        enemyVxs[0] + i * 6, enemyVys[0] + i * 6, spriteWidths[6] * pic,
                        0, spriteWidths[6], spriteHeights[6]);
                  drawImageClipped(screenGraphics, enemyImages[5],
                        enemyVxs[0] + i * 6, enemyVys[0] - i * 6, spriteWidths[6] * pic,
                        0, spriteWidths[6], spriteHeights[6]);
                  drawImageClipped(screenGraphics, enemyImages[5],
                        enemyVxs[0] - i * 6, enemyVys[0] + i * 6, spriteWidths[6] * pic,
                        0, spriteWidths[6], spriteHeights[6]);
               }
            }
         } else if (enemyYs[0] >= 40 && enemyYs[0] <= 55) {
            // Drawn only on even values, which gives a blink across 40–55.
            if (enemyYs[0] % 2 == 0) {
               resetClip();
               screenGraphics.drawImage(actorImages[0], enemyVxs[0],
                     enemyVys[0], 20);
            }
         }
         // At exactly 100, or above 250, the four actorImages[3] sit 15 px below slot 0's draw
         // position at fixed x offsets. Otherwise they are drawn at chargeXs and chargeY.
         if (chargeState == 100 || chargeState > 250) {
            resetClip();
            screenGraphics.drawImage(actorImages[3], enemyVxs[0] - 5,
                  enemyVys[0] + 15, 20);
            screenGraphics.drawImage(actorImages[3], enemyVxs[0] + 2,
                  enemyVys[0] + 15, 20);
            screenGraphics.drawImage(actorImages[3], enemyVxs[0] + 10,
                  enemyVys[0] + 15, 20);
            screenGraphics.drawImage(actorImages[3], enemyVxs[0] + 17,
                  enemyVys[0] + 15, 20);
         } else {
            resetClip();
            for (int i = 0; i < LANES; i++)
               screenGraphics.drawImage(actorImages[3], chargeXs[i], chargeY,
                     20);
         }
      }
      else if (group == 1) {
         resetClip();
         for (int i = groupStart[1] ; i <= groupEnd[1]; i++) {
            // In groups 1–3, 100 marks a live slot and 0 marks an empty one.
            if (enemyYs[i] == 100) {
               screenGraphics.drawImage(actorImages[1], enemyVxs[i],
                     enemyVys[i], 20);
            } else if (enemyYs[i] != 0) {
               screenGraphics.drawImage(actorImages[6], enemyVxs[i],
                     enemyVys[i], 20);
               enemyYs[i] = 0;
            }
         }
      }
      else if (group == 2) {
         for (int i = groupStart[2] ; i <= groupEnd[2]; i++) {
            if (enemyYs[i] == 100) {
               // The frame column is enemyKinds / 2 * 6, so each 6×6 frame holds for two kind
               // values. For example, kinds 4 and 5 both give source x 12.
               drawImageClipped(screenGraphics, actorImages[2], enemyVxs[i],
                     enemyVys[i], enemyKinds[i] / 2 * 6, 0, 6, 6);
            } else if (enemyYs[i] != 0) {
               resetClip();
               screenGraphics.drawImage(actorImages[6], enemyVxs[i],
                     enemyVys[i], 20);
               enemyYs[i] = 0;
            }
         }
      }
      else if (group == 3) {
         screenGraphics.setColor(palette[3]);
         for (int i = groupStart[3] ; i <= groupEnd[3]; i++) {
            resetClip();
            if (enemyYs[i] == 100) {
               // Two vertical lines, each 28 px long and 3 px apart.
               screenGraphics.drawLine(enemyVxs[i], enemyVys[i], enemyVxs[i],
                     enemyVys[i] + 28);
               screenGraphics.drawLine(enemyVxs[i] + 3, enemyVys[i],
                     enemyVxs[i] + 3, enemyVys[i] + 28);
            } else if (enemyYs[i] != 0) {
               screenGraphics.drawImage(actorImages[6], enemyVxs[i],
                     enemyVys[i], 20);
               enemyYs[i] = 0;
            }
         }
      }
      else if (group == 4) {
         for (int i = groupStart[4] ; i <= groupEnd[4]; i++) {
            if (enemyYs[i] != 0) {
               // enemyXs is the sprite type. These types are horizontal strips: enemyKinds picks
               // the frame, spriteWidths and spriteHeights give the frame size, and enemyTimers
               // picks the image.
               switch (enemyXs[i]) {
               case 5:
               case 6:
               case 10:
               case 12:
               case 16:
               case 34:
                  drawImageClipped(screenGraphics, enemyImages[enemyTimers[i]],
                        enemyVxs[i], enemyVys[i], spriteWidths[enemyXs[i]] * enemyKinds[i],
                        0, spriteWidths[enemyXs[i]], spriteHeights[enemyXs[i]]);
                  break;
               default:
                  resetClip();
                  screenGraphics.drawImage(enemyImages[enemyTimers[i]],
                        enemyVxs[i], enemyVys[i], 20);
                  break;
               }
            }
         }
      }
      else if (group == 5) {
         for (int i = groupStart[5] ; i <= groupEnd[5]; i++) {
            if (enemyYs[i] != 0) {
               switch (enemyXs[i]) {
               case 5:
               case 6:
                  drawImageClipped(screenGraphics, enemyImages[enemyTimers[i]],
                        enemyVxs[i], enemyVys[i], spriteWidths[enemyXs[i]] * enemyKinds[i],
                        0, spriteWidths[enemyXs[i]], spriteHeights[enemyXs[i]]);
                  break;
               default:
                  resetClip();
                  // Types other than 5 and 6 use enemyTimers as an index into bigImages, not
                  // enemyImages.
                  screenGraphics.drawImage(bigImages[enemyTimers[i]],
                        enemyVxs[i], enemyVys[i], 20);
                  break;
               }
            }
         }
      }
      else if (group == 6) {
         resetClip();
         for (int i = groupStart[6] ; i <= groupEnd[6]; i++) {
            if (enemyYs[i] != 0) {
               screenGraphics.setColor(palette[1]);
               screenGraphics.drawLine(enemyVxs[i], enemyVys[i], enemyVxs[i]
                     + lineDx[enemyXs[i] - 35][enemyKinds[i]], enemyVys[i]
                     + lineDy[enemyXs[i] - 35][enemyKinds[i]]);

               screenGraphics.setColor(palette[8]);
               // Thickens the line with a ±1 y copy when enemyKinds is in [w/8, 3w/8] or [5w/8,
               // 7w/8], and with a ±1 x copy otherwise. With integer division, w = 32 gives kinds
               // 4–12 and 20–28, and w = 16 gives 2–6 and 10–14.
               if (enemyKinds[i] >= frameWidths[enemyXs[i] - 35] / 8
                     && enemyKinds[i] <= frameWidths[enemyXs[i] - 35] / 8 * 3
                     || enemyKinds[i] >= frameWidths[enemyXs[i] - 35] / 8 * 5
                     && enemyKinds[i] <= frameWidths[enemyXs[i] - 35] / 8 * 7) {
                  screenGraphics.drawLine(enemyVxs[i], enemyVys[i] + 1,
                        enemyVxs[i] + lineDx[enemyXs[i] - 35][enemyKinds[i]],
                        enemyVys[i] + lineDy[enemyXs[i] - 35][enemyKinds[i]] + 1);
                  screenGraphics.drawLine(enemyVxs[i], enemyVys[i] - 1,
                        enemyVxs[i] + lineDx[enemyXs[i] - 35][enemyKinds[i]],
                        enemyVys[i] + lineDy[enemyXs[i] - 35][enemyKinds[i]] - 1);
               } else {
                  screenGraphics.drawLine(enemyVxs[i] + 1, enemyVys[i],
                        enemyVxs[i] + lineDx[enemyXs[i] - 35][enemyKinds[i]] + 1,
                        enemyVys[i] + lineDy[enemyXs[i] - 35][enemyKinds[i]]);
                  screenGraphics.drawLine(enemyVxs[i] - 1, enemyVys[i],
                        enemyVxs[i] + lineDx[enemyXs[i] - 35][enemyKinds[i]] - 1,
                        enemyVys[i] + lineDy[enemyXs[i] - 35][enemyKinds[i]]);
               }
            }
         }
      }
   }

   void drawPlayerEffect() {
      resetClip();
      if (enemyYs[0] >= 70 && enemyYs[0] <= 90) {
         // Cycles frames 0, 1, 2 of an 80×80 strip while enemyYs[0] is in 70–90. bombY is passed
         // as the x coordinate and bombX as the y.
         int p = enemyYs[0] % 3;
         drawImageClipped(screenGraphics, actorImages[5], bombY, bombX, 80
               * p, 0, 80, 80);
      }
   }

   void drawHud() {
      // draw score
      drawNumber(score, 58, 1, 6);
      resetClip();
      // draw power
      screenGraphics.setColor(palette[1]);
      // A 51×4 outline around a fill area that starts one pixel inside, at 119,201.
      screenGraphics.drawRect(118, 200, 51, 4);
      resetClip();
      // This test must come before the <= 250 branch. The value 100 also satisfies that branch,
      // which would give a 150 px fill.
      if (chargeState == 100) {
         screenGraphics.setColor(palette[4]);
         screenGraphics.fillRect(119, 201, 50, 3);
      } else if (chargeState <= 250) {
         screenGraphics.setColor(palette[3]);
         // The fill width is the distance of chargeState from 250. For example, 240 gives 10 px
         // here, and 260 gives 10 px in the branch below.
         screenGraphics.fillRect(119, 201, 250 - chargeState, 3);
      } else {
         screenGraphics.setColor(palette[2]);
         screenGraphics.fillRect(119, 201, chargeState - 250, 3);
      }
      // One icon per life, 10 px apart; a negative lives count draws none.
      resetClip();
      // draw life
      for (int i = 0; i < lives; ++i)
         screenGraphics.drawImage(buttons[0], 1 + i * 10, 12, 20);
      resetClip();
      // draw bombs
      for (int i = 0; i < bombs; ++i)
         screenGraphics.drawImage(buttons[1], 4 + i * 10, 196, 20);
   }

   void drawNumber(int score, int x, int y, int digit) {
      resetClip();
      // DIGIT_MASK[d] is the largest value with d digits, so digit must be 0–6, and larger scores
      // are clamped. For example, 1234567 with digit 6 shows 999999.
      int[] DIGIT_MASK = new int[] { 0, 9, 99, 999, 9999, 99999, 999999 };
      int[] DIGITS = new int[digit];
      boolean drawed = false;
      if (score > DIGIT_MASK[digit])
         score = DIGIT_MASK[digit];

      // use array to get higher digits
      for (int i = 0; i < digit; i++) {
         // Fills from the right, so DIGITS[0] ends up as the most significant digit.
         DIGITS[digit - i - 1] = score % 10;
         score /= 10;
      }

      // skip leading zeros
      for (int i = 0; i < digit; i++)
         if (drawed || DIGITS[i] > 0) {
            // Digit positions stay fixed, so the number is right-aligned: 42 with digit 6 draws at
            // x+36 and x+45. Glyph d is the 8×10 cell at source x 8*d, drawn 9 px apart.
            drawImageClipped(screenGraphics, buttons[1 + 1], x + 9 * i, y, 8
                  * DIGITS[i], 0, 8, 10);
            drawed = true;
         }

      // at least draw one digit
      if (!drawed)
         drawImageClipped(screenGraphics, buttons[1 + 1], x + 9 * (digit - 1),
               y, 0, 0, 8, 10);
   }

   void drawScrollBackgroundA() {
      resetClip();
      boolean done = false;
      // Stage 4 shows this layer while frameIndex is 6–12 and camX is below PHASE_ONE (40). Stage
      // 6 shows it for frmCnt 191–290, a span of 100 frames.
      if (stage == 4) {
         if (frameIndex <= 12 && frameIndex >= 6 && camX < PHASE_ONE)
            done = true;
      } else if (stage == 6) {
         if (frmCnt >= 191 && frmCnt <= 290)
            done = true;
      }
      if (done) {
         if (stage == 4) {
            // When loadProgress is 1, every offset here and in renderFrame stays frozen, but
            // drawing continues.
            if (loadProgress != 1) {
               scrollOffset += scrollSpeed;
            }
            screenGraphics.drawImage(bigImages[1 + 1], 51, scrollOffset + 5, 20);
            drawImageClipped(screenGraphics, iconImages[1], 0, scrollOffset, 0, 44, 44, 44);
            drawImageClipped(screenGraphics, iconImages[1], 132, scrollOffset, 44, 44, 44, 44);
            drawImageClipped(screenGraphics, iconImages[1], 0, scrollOffset + 44, 0, 88, 132, 44);
            drawImageClipped(screenGraphics, iconImages[1], 132, scrollOffset + 44, 0, 88, 44, 44);
            drawImageClipped(screenGraphics, iconImages[1], 0, scrollOffset + 88, 88, 44, 88, 44);
            drawImageClipped(screenGraphics, iconImages[1], 88, scrollOffset + 88, 88, 44, 88, 44);
         } else if (stage == 6) {
            if (loadProgress != 1) {
               scrollOffset += scrollSpeed;
               // Once scrollOffset reaches 16, scrollX grows by one each frame. This moves the two
               // left columns left and the two right columns right.
               if (scrollOffset >= 16) {
                  ++scrollX;
               }
            }
            screenGraphics.drawImage(tileImages[16],   0 - scrollX, -132 + scrollOffset, 20);
            screenGraphics.drawImage(tileImages[16],  44 - scrollX, -132 + scrollOffset, 20);
            screenGraphics.drawImage(tileImages[16],  88 + scrollX, -132 + scrollOffset, 20);
            screenGraphics.drawImage(tileImages[16], 132 + scrollX, -132 + scrollOffset, 20);
            screenGraphics.drawImage(tileImages[16],   0 - scrollX,  -88 + scrollOffset, 20);
            screenGraphics.drawImage(tileImages[16],  44 - scrollX,  -88 + scrollOffset, 20);
            screenGraphics.drawImage(tileImages[16],  88 + scrollX,  -88 + scrollOffset, 20);
            screenGraphics.drawImage(tileImages[16], 132 + scrollX,  -88 + scrollOffset, 20);
            screenGraphics.drawImage(tileImages[16],   0 - scrollX,  -44 + scrollOffset, 20);
            screenGraphics.drawImage(tileImages[16],  44 - scrollX,  -44 + scrollOffset, 20);
            screenGraphics.drawImage(tileImages[16],  88 + scrollX,  -44 + scrollOffset, 20);
            screenGraphics.drawImage(tileImages[16], 132 + scrollX,  -44 + scrollOffset, 20);
         }
      }
   }

   void drawScrollBackgroundB() {
      resetClip();
      boolean done = false;
      if (stage == 4) {
         // scrollOffset is shared with drawScrollBackgroundA. In stage 4 the camX tests (below 40
         // there, at least 40 here) keep the two methods from advancing it in the same frame.
         if (frameIndex >= 2 && camX >= PHASE_ONE)
            done = true;
      } else if (stage == 6) {
         if (frameIndex <= 5 + 13 && bestTime != 9999
               && camX <= PHASE_ONE)
            done = true;
      } else if (stage == 7) {
         if (frameIndex <= 5 && camX == PHASE_TWO)
            done = true;
      }
      if (done) {
         if (stage == 4) {
            if (loadProgress != 1) {
               scrollOffset += scrollSpeed;
            }
            drawImageClipped(screenGraphics, iconImages[1], 0, scrollOffset, 0, 44, 44, 44);
            drawImageClipped(screenGraphics, iconImages[1], 132, scrollOffset, 44, 44, 44, 44);
            drawImageClipped(screenGraphics, iconImages[1], 0, scrollOffset + 44, 0, 88, 132, 44);
            drawImageClipped(screenGraphics, iconImages[1], 132, scrollOffset + 44, 0, 88, 44, 44);
            drawImageClipped(screenGraphics, iconImages[1], 0, scrollOffset + 88, 88, 44, 88, 44);
            drawImageClipped(screenGraphics, iconImages[1], 88, scrollOffset + 88, 88, 44, 88, 44);
         } else if (stage == 6) {
            if (loadProgress != 1) {
               // At camX exactly PHASE_ONE, the columns part sideways by 3 px per frame instead of
               // scrolling down.
               if (camX == PHASE_ONE) {
                  scrollX += 3;
               } else {
                  scrollOffset += scrollSpeed;
               }
            }
            for (int i = 1; i <= 5; ++i)
               for (int j = 0; j < 2; ++j) {
                  screenGraphics.drawImage(tileImages[j], j * 44 - scrollX,
                        scrollOffset - i * 44, 20);
                  screenGraphics.drawImage(tileImages[j + 2], j * 44 + scrollX + 88,
                        scrollOffset - i * 44, 20);
               }
         } else if (stage == 7) {
            if (loadProgress != 1) {
               // A scrollSpeed of 0 switches stage 7 to the sideways parting.
               if (scrollSpeed == 0) {
                  scrollX += 3;
               } else {
                  scrollOffset += scrollSpeed;
               }
            }
            for (int i = 1; i <= 5; ++i)
               for (int j = 0; j < 2; ++j) {
                  screenGraphics.drawImage(tileImages[4 + j], j * 44 - scrollX,
                        scrollOffset - i * 44, 20);
                  screenGraphics.drawImage(tileImages[6 - j * 2], j * 44 + scrollX + 88,
                        scrollOffset - i * 44, 20);
               }
         }
      }
   }

   void renderFrame() {
      resetClip();
      // One-shot set-up after loading. Each stage sets stageData, one row of four tile indices per
      // 44 px band, and frameIndex, the top visible row.
      if (finishedLoad) {
          finishedLoad = false;

         setStageParam(stage); buildSprites(stage);

         playSound(command_id_play_select);
         if (stage == 4) {
            int[][] data = {
                  { 8, 9, 10, 11 }, { 8, 9, 10, 11 }, { 8, 9, 10, 11 },
                  { 8, 9, 10, 11 }, { 8, 9, 10, 11 }, { 8, 9, 10, 11 },
                  { 8, 9, 10, 11 }, { 8, 9, 10, 11 }, { 5, 9, 10, 4 },
                  { 5, 0, 1, 4 }, { 5, 9, 10, 4 }, { 5, 9, 10, 4 },
                  { 12, 9, 10, 12 }, { 15, 15, 14, 14 }, { 13, 13, 23, 23 },
                  { 7, 9, 23, 23 }, { 7, 9, 23, 23 }, { 2, 0, 23, 23 },
                  { 3, 3, 23, 23 }, { 7, 2, 23, 23 }, { 7, 6, 13, 14 },
                  { 12, 12, 2, 15 }, { 23, 23, 3, 15 }, { 23, 23, 2, 13 },
                  { 23, 23, 5, 4 }, { 23, 23, 5, 2 }, { 15, 13, 6, 12 },
                  { 13, 3, 3, 13 }, { 5, 6, 2, 4 }, { 12, 3, 3, 12 },
                  { 23, 12, 12, 23 }, { 13, 13, 23, 14 }, { 7, 2, 15, 23 } };
            stageData = data;
            // Six rows are visible, so the start row is the row count minus six. Here 33 rows give
            // 27; stages 5, 6 and 7 give 23−6, 16−6 and 26−6.
            frameIndex = 27;
         } else if (stage == 5) {
            scrollSpeed = 8;
            int[][] data = { { 6, 7, 5, 6 }, { 7, 5, 6, 7 }, { 5, 7, 7, 7 },
                  { 5, 6, 7, 7 }, { 6, 7, 5, 6 }, { 7, 5, 6, 7 },
                  { 5, 7, 7, 7 }, { 5, 6, 7, 7 }, { 8, 8, 8, 8 },
                  { 0 + 0, 0 + 0, 0 + 0, 0 + 2 }, { 0 + 3, 0 + 4, 0 + 0, 0 + 0 },
                  { 0 + 0, 0 + 2, 0 + 0, 0 + 0 }, { 0 + 0, 0 + 0, 0 + 0, 0 + 0 },
                  { 0 + 2, 0 + 0, 0 + 0, 0 + 0 }, { 0 + 0, 0 + 0, 0 + 0, 0 + 2 },
                  { 0 + 0, 0 + 0, 0 + 0, 0 + 0 }, { 0 + 0, 0 + 23, 0 + 23, 0 + 0 },
                  { 0 + 0, 0 + 23, 0 + 23, 0 + 0 }, { 0 + 0, 0 + 23, 0 + 23, 0 + 0 },
                  { 0 + 0, 0 + 23, 0 + 23, 0 + 0 }, { 0 + 0, 0 + 23, 0 + 23, 0 + 0 },
                  { 0 + 0, 0 + 23, 0 + 23, 0 + 0 }, { 0 + 0, 0 + 23, 0 + 23, 0 + 0 } };
            stageData = data;
            frameIndex = 17;
         } else if (stage == 6) {
            scrollSpeed = 1;
            int[][] data = { { 0 + 12, 0 + 13, 0 + 14, 0 + 15 },
                  { 0 + 12, 0 + 13, 0 + 14, 0 + 15 },
                  { 0 + 12, 0 + 13, 0 + 14, 0 + 15 },
                  { 0 + 12, 0 + 13, 0 + 14, 0 + 15 },
                  { 0 + 12, 0 + 13, 0 + 14, 0 + 15 },
                  { 0 + 12, 0 + 13, 0 + 14, 0 + 15 }, { 0 + 20, 0 + 18, 0 + 19, 0 + 16 },
                  { 0 + 16, 0 + 22, 0 + 23, 0 + 16 }, { 0 + 17, 0 + 16, 0 + 21, 0 + 20 },
                  { 0 + 18, 0 + 19, 0 + 16, 0 + 16 }, { 0 + 22, 0 + 23, 0 + 20, 0 + 21 },
                  { 0 + 21, 0 + 16, 0 + 18, 0 + 19 }, { 0 + 16, 0 + 20, 0 + 22, 0 + 23 },
                  { 0 + 16, 0 + 18, 0 + 19, 0 + 17 }, { 0 + 16, 0 + 22, 0 + 23, 0 + 16 },
                  { 0 + 20, 0 + 16, 0 + 16, 0 + 16 } };
            stageData = data;
            frameIndex = 10;
         } else if (stage == 7) {
            scrollSpeed = 1;
            int[][] data = { { 0 + 0, 0 + 1, 0 + 2, 0 + 3 }, { 0 + 0, 0 + 1, 0 + 2, 0 + 3 },
                  { 0 + 0, 0 + 1, 0 + 2, 0 + 3 }, { 0 + 0, 0 + 1, 0 + 2, 0 + 3 },
                  { 0 + 0, 0 + 1, 0 + 2, 0 + 3 }, { 0 + 0, 0 + 1, 0 + 2, 0 + 3 },
                  { 0 + 4, 0 + 22, 0 + 23, 0 + 4 }, { 0 + 4, 0 + 24, 0 + 25, 0 + 4 },
                  { 0 + 4, 0 + 26, 0 + 27, 0 + 4 }, { 0 + 18, 0 + 28, 0 + 29, 0 + 19 },
                  { 0 + 20, 0 + 20, 0 + 20, 0 + 20 }, { 0 + 11, 0 + 21, 0 + 21, 0 + 11 },
                  { 0 + 4, 0 + 21, 0 + 21, 0 + 4 }, { 0 + 4, 0 + 14, 0 + 15, 0 + 4 },
                  { 0 + 4, 0 + 16, 0 + 17, 0 + 4 }, { 0 + 4, 0 + 5, 0 + 6, 0 + 4 },
                  { 0 + 4, 0 + 5, 0 + 6, 0 + 4 }, { 0 + 4, 0 + 5, 0 + 6, 0 + 4 },
                  { 0 + 7, 0 + 8, 0 + 9, 0 + 10 }, { 0 + 0, 0 + 1, 0 + 2, 0 + 3 },
                  { 0 + 0, 0 + 1, 0 + 2, 0 + 3 }, { 0 + 0, 0 + 1, 0 + 2, 0 + 3 },
                  { 0 + 0, 0 + 1, 0 + 2, 0 + 3 }, { 0 + 0, 0 + 1, 0 + 2, 0 + 3 },
                  { 0 + 0, 0 + 1, 0 + 2, 0 + 3 }, { 0 + 0, 0 + 1, 0 + 2, 0 + 3 } };

            stageData = data;
            frameIndex = 20;
         }
         cursorIndex = 0;

      }
      // While loadProgress is 1, the simulation, the frame count and the scrolling all stop, but
      // the frame is still drawn.
      if (this.loadProgress != 1) {
         lastTicks = GameCanvas.baseTicks;
         ++this.frmCnt;
         updateGame();

         cursorIndex = 0;
         spawnScheduled();
         updateGroup(1);
         updateGroup(3);
         updateGroup(6);
         updateGroup(4);
         updateGroup(5);
         updateGroup(2);
         updateState();
         tickFormation();

         // Groups 1, 3 and 2 are tested against groups 4 and 5, and slot 0 against groups 4 and 6.
         // The drawing below depends on the marks these calls leave.
         this.checkCollisions(1, 4);
         this.checkCollisions(1, 5);
         this.checkCollisions(3, 4);
         this.checkCollisions(3, 5);
         this.checkCollisions(2, 4);
         this.checkCollisions(2, 5);
         this.checkCollisions(0, 4);
         this.checkCollisions(0, 6);
      }

      drawBackdrop(screenGraphics); fillBackground(palette[4]); drawPanel(screenGraphics, 0, 0, 176, 208);

      if (frameIndex >= 0) {
         for (column = 0; column < LANES; ++column) {
            for (row = 0; row < 6; ++row) {
               // Row r of the window shows stageData[frameIndex + r] at y = -44 + rowOffset + 44r,
               // so the top band is partly off screen.
               drawY = -44 + rowOffset + row * 44;
               if (drawY > 220) {
                  drawY -= 264;
               }
               try {
                  screenGraphics.drawImage(
                        tileImages[stageData[row + frameIndex][column]], column
                              * 44, drawY, 20);
               } catch (Exception e) {
                  // rows beyond the map are not drawn
               }
            }
         }
      }
      if (this.loadProgress != 1) {
         rowOffset +=  scrollSpeed;
         if (rowOffset >= 44) {
            rowOffset -= 44;
            // Each full 44 px band that passes brings the previous map row in at the top. The map
            // is therefore read from its last rows back toward row 0.
            --frameIndex;
            if (frameIndex < 0) {
               // At row 0, stages 4 and 7 hold still and stage 5 jumps back to row 3. Stage 6
               // holds still until camX reaches PHASE_ONE, then jumps to row 5 each time it passes
               // row 0.
               if (stage == 4)
                  ++frameIndex;
               else if (stage == 5)
                  frameIndex += 4;
               else if (stage == 6) {
                  if (camX < PHASE_ONE)
                     ++frameIndex;
                  else
                     frameIndex += 5 + 1;
               } else if (stage == 7)
                  ++frameIndex;
            }
         }
      }
      // Layer order is background A, group 5, background B, the effect, then groups 4, 2, 0, 1, 3
      // and 6, with the HUD on top. Moving a call changes what covers what.
      drawScrollBackgroundA();
      drawObjects(5);

      drawScrollBackgroundB();
      drawPlayerEffect();

      drawObjects(4);
      drawObjects(2);
      drawObjects(0);
      drawObjects(1);
      drawObjects(3);
      drawObjects(6);
      drawHud();
      int current = updateMenu();
      if (current != 0) {
         playSound(command_id_play_error);
         helpTimer = 30;
         loadAllLevels();
         iconImages[0] = loadImageResource(8 + 0, 0);
      }

      if (moveIndex == 1) {
         screenGraphics.setColor(palette[1]);
         screenGraphics.drawString("TIME", 70, 25, 20);
         screenGraphics.drawString(Integer.toString(frmCnt), 100, 25,
               20);
      }
      updateIdle();
      drawOverlay(screenGraphics, true);
      // Continues only when slot 0 is above y = -20 or lives is negative. If both hold, the
      // negative lives count takes the first branch.
      if (!(enemyVys[0] < -20 || lives < 0)) return;
      if (lives < 0) { helpTimer = 20; endPhase = 0; } else { nextScene = 3; canContinue = false; }
      updateOmakeFlag();
   }

}
