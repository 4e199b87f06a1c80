import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Slot 0 of the enemy arrays holds the player; for slot 0, enemyVxs/enemyVys are its x/y and
 * enemyYs is its state. Elsewhere enemyYs >= 100 marks a slot in use, and anything below 100 marks
 * it free.
 */
class GameCanvas extends FullCanvas implements Runnable {
	boolean firstRun = true;
	static Graphics screenGraphics;
	static int fireMask = 0;
	static int bombMask = 0;
	static int chargeMask = 0;
	int keyState;
	int cursorIndex;
	int[] palette;
	static int screenWidth;
	static int screenHeight;
	static final int LANES = 4;
	static int[][] stageData = new int[4][30];
	static Image[] iconImages = new Image[5];
	static final int MODE_NORMAL = 1;
	static final int MODE_DOUBLE = 2;
	static int baseOffset = 0;
	static int stage = 4;
	/**
	 * Slot ranges, inclusive, pair by index with groupEnd: 1-10 and 11-20 get shots, 21-50 charge
	 * shots, 61-110 scheduled targets. All arrays sized 150 must cover groupEnd[6] = 140.
	 */
	static final int[] groupStart = {0, 1, 11, 21, 61, 91, 111};
	static final int[] groupEnd = {0, 10, 20, 50, 90, 110, 140};
	static int enemyBaseSlot = GameCanvas.groupStart[4];
	static int endStage = GameCanvas.groupStart[5];
	static int[] enemyXs = new int[150];
	static int[] enemyYs = new int[150];
	static int[] enemyVxs = new int[150];
	static int[] enemyVys = new int[150];
	static int[] enemyKinds = new int[150];
	static int[] enemyStates = new int[150];
	static int[] enemyTimers = new int[150];
	static int helpTimer = 0;
	static int lives = 0;
	static int bombs = 0;
	static int autoFire = 0;
	static int bombX = 0;
	static int bombY = 0;
	static int chargeState = 0;
	static int[] chargeXs = new int[4];
	static int chargeY = 0;
	static int camX;
	static int camY;
	static final int LEFT_MARGIN = 10;
	static int lastAction;
	static int[] chargeSlots = new int[8];
	static int[] chargeDone = new int[2];
	static int entityCount;
	static int[] entityXs = new int[70];
	static int[] entityYs = new int[70];
	static int[] entityKinds = new int[70];
	static int[] entityFlags = new int[70];
	static int breakCount = 0;
	static int extraLives2 = 0;
	static int resetFlag = 0;
	static int scrollOffset = 0;
	static int bestTime = 9999;
	static int soundOff = 0;
	static int currentSound = -1;
	static int loadProgress = 0;
	boolean helpShown;
	int lastPressed;
	int row;

	/**
	 * The four entity tables are parallel. entityXs is the spawn tick, entityYs the slot,
	 * entityKinds the kind, and entityFlags a per-kind value. A 9999 tick ends each table so
	 * spawnScheduled stops there. Only stages 4-7 assign new tables.
	 */
	void setStageParam(int stageNo) {
		System.out.println("set_stage_param : stage = " + stageNo);
		if (stageNo == 4) {
			scrollOffset = -97;
			camY = groupStart[5] + 6;
			entityXs = new int[]{35, 45, 45, 55, 55, 65, 65, 70, 70, 100, 120, 130, 140, 150, 160, 170, 180, 190, 200, 210, 270, 278, 286, 294, 304, 312, 320, 328, 340, 360, 370, 380, 390, 400, 410, 420, 430, 440, 450, 520, 530, 530, 540, 540, 550, 550, 555, 555, 630, 640, 640, 650, 650, 670, 670, 675, 675, 704, 9999};
			// Kinds 55 write to slot endStage + n (91 + n). Kinds 100/200/300 use slot 145, which
			// lies outside every group but is still a valid index, because spawnScheduled writes
			// to it.
			entityYs = new int[]{enemyBaseSlot + 0, enemyBaseSlot + 1, enemyBaseSlot + 2, enemyBaseSlot + 3, enemyBaseSlot + 4, enemyBaseSlot + 5, enemyBaseSlot + 6, enemyBaseSlot + 7, enemyBaseSlot + 8, endStage + 10, enemyBaseSlot + 10, enemyBaseSlot + 11, enemyBaseSlot + 12, enemyBaseSlot + 13, enemyBaseSlot + 14, enemyBaseSlot + 15, enemyBaseSlot + 16, enemyBaseSlot + 17, enemyBaseSlot + 18, enemyBaseSlot + 19, enemyBaseSlot + 0, enemyBaseSlot + 1, enemyBaseSlot + 2, enemyBaseSlot + 3, enemyBaseSlot + 4, enemyBaseSlot + 5, enemyBaseSlot + 6, enemyBaseSlot + 7, endStage + 12, enemyBaseSlot + 10, enemyBaseSlot + 11, enemyBaseSlot + 12, enemyBaseSlot + 13, enemyBaseSlot + 14, enemyBaseSlot + 15, enemyBaseSlot + 16, enemyBaseSlot + 17, enemyBaseSlot + 18, enemyBaseSlot + 19, enemyBaseSlot + 0, enemyBaseSlot + 1, enemyBaseSlot + 2, enemyBaseSlot + 3, enemyBaseSlot + 4, enemyBaseSlot + 5, enemyBaseSlot + 6, enemyBaseSlot + 7, enemyBaseSlot + 8, enemyBaseSlot + 10, enemyBaseSlot + 11, enemyBaseSlot + 12, enemyBaseSlot + 13, enemyBaseSlot + 14, enemyBaseSlot + 15, enemyBaseSlot + 16, enemyBaseSlot + 17, enemyBaseSlot + 18, 145, 0};
			entityKinds = new int[]{11, 11, 11, 11, 11, 11, 11, 11, 11, 55, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 55, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 100, 0};
			entityFlags = new int[]{60, 35, 85, 10, 115, 20, 100, 40, 80, 14, 89, 89, 89, 89, 89, 89, 89, 89, 89, 89, 25, 89, 25, 89, 25, 89, 25, 89, 78, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 60, 35, 85, 10, 115, 20, 100, 40, 80, 60, 35, 85, 10, 115, 20, 100, 40, 80, 30, 0};
		} else if (stageNo == 5) {
			camY = groupStart[4] + 5;
			entityXs = new int[]{30, 70, 9999};
			entityYs = new int[]{145, 145, 0};
			entityKinds = new int[]{300, 100, 0};
			entityFlags = new int[]{30, 55, 0};
		} else if (stageNo == 6) {
			// Reset first, because the later spawn ticks in this table are computed from bestTime.
			bestTime = 9999;
			camY = groupStart[4] + 4;
			entityXs = new int[]{20, 40, 60, 100, 100, 140, 160, 180, 220, 220, 260, 280, 280, 330, bestTime + 30, bestTime + 30, bestTime + 60, bestTime + 60, bestTime + 60, bestTime + 100, bestTime + 100, bestTime + 100, bestTime + 140, bestTime + 160, bestTime + 160, bestTime + 180, bestTime + 180, bestTime + 180, bestTime + 200, bestTime + 200, bestTime + 288, 9999};
			entityYs = new int[]{enemyBaseSlot, enemyBaseSlot + 1, enemyBaseSlot + 2, enemyBaseSlot + 3, enemyBaseSlot + 4, enemyBaseSlot + 5, enemyBaseSlot + 6, enemyBaseSlot + 7, enemyBaseSlot + 8, enemyBaseSlot + 9, enemyBaseSlot + 10, enemyBaseSlot + 11, enemyBaseSlot + 12, 145, enemyBaseSlot, enemyBaseSlot + 1, enemyBaseSlot + 5, enemyBaseSlot + 6, enemyBaseSlot + 7, enemyBaseSlot + 8, enemyBaseSlot + 9, enemyBaseSlot + 10, enemyBaseSlot + 11, enemyBaseSlot + 12, enemyBaseSlot + 13, enemyBaseSlot + 14, enemyBaseSlot + 15, enemyBaseSlot + 2, enemyBaseSlot + 3, enemyBaseSlot + 4, 145, 0};
			entityKinds = new int[]{18, 18, 18, 16, 16, 18, 18, 18, 16, 16, 18, 16, 16, 100, 17, 17, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 17, 17, 17, 200, 0};
			entityFlags = new int[]{0, 0, 0, 19, 99, 0, 0, 0, 19, 99, 0, 19, 99, 30, 11, 91, 59, 19, 99, 59, 19, 99, 59, 19, 99, 14, 104, 51, 11, 91, 55, 0};
		} else if (stageNo == 7) {
			camY = groupStart[5] + 4;
			entityXs = new int[]{20, 35, 50, 70, 85, 100, 120, 135, 150, 170, 185, 200, 256, 260, 270, 280, 9999};
			entityYs = new int[]{enemyBaseSlot + 0, enemyBaseSlot + 1, enemyBaseSlot + 2, enemyBaseSlot + 3, enemyBaseSlot + 4, enemyBaseSlot + 5, enemyBaseSlot + 6, enemyBaseSlot + 7, enemyBaseSlot + 8, enemyBaseSlot + 9, enemyBaseSlot + 10, enemyBaseSlot + 11, 145, enemyBaseSlot + 12, enemyBaseSlot + 13, enemyBaseSlot + 14, 0};
			entityKinds = new int[]{19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 100, 19, 19, 19, 0};
			entityFlags = new int[]{1, 1, 1, 0, 0, 0, 1, 1, 1, 0, 0, 0, 30, 1, 1, 1, 0};
		}

		// scale the stored values from a 128-wide layout to 176
		for (int idx = 0; idx < entityFlags.length; idx++) {
			// Example: 60 * 176 / 128 = 82 after integer division. 0 and 1 map to themselves, so
			// the 0/1 flags of kind 19 survive the scaling.
			entityFlags[idx] = entityFlags[idx] * 176 / 128;
		}
	}

	/**
	 * Resets the slots and counters for a new stage. The player restarts at (80, 160) in state
	 * 100, with the charge idle and the spawn schedule rewound to entry 0.
	 */
	void initStage() {
		System.out.println("Start init stage.  stage_now = " + stage);
		breakCount = 0;

		// Runs through groupEnd[6] = 140. Slots 141-149, including 145, are not cleared here.
		for (int idx = groupStart[0]; idx <= groupEnd[6]; idx++) {
			enemyYs[idx] = 0;
			enemyKinds[idx] = 0;
		}

		enemyVxs[0] = 80;
		enemyVys[0] = 160;
		enemyYs[0] = 100;
		chargeDone[0] = 0;
		chargeDone[1] = 0;
		chargeState = 100;
		camX = 0;
		lastAction = 0;
		entityCount = 0;
		baseOffset = 0;
	}

	/**
	 * Pause handling. loadProgress 0 means not paused, and 1 means a box is shown. lastPressed 0-3
	 * selects a menu row, and -1/-2 select the buttons of the confirmation box. Returns 1 only
	 * when row 3 is chosen.
	 */
	int updateMenu() {
		if (loadProgress == 0) {
			// Each handled key is cleared right away, so one press acts only once even though this
			// runs every frame.
			if ((this.keyState & 67108864) != 0) {
				loadProgress = 1;
				lastPressed = 0;
				clearKeyState();
			} else if ((this.keyState & 33554432) != 0) {
				loadProgress = 1;
				lastPressed = -1;
				clearKeyState();
			}
		} else if (loadProgress == 1) {
			// Moving the cursor wraps within 0-3, so the cursor can never reach the negative
			// dialog values from here.
			if (lastPressed >= 0) {
				if ((this.keyState & Integer.MIN_VALUE) != 0) {
					lastPressed--;
					if (lastPressed < 0) {
						lastPressed = 3;
					}

					this.clearKeyState();
				} else if ((this.keyState & 1073741824) != 0) {
					lastPressed++;
					if (lastPressed > 3) {
						lastPressed = 0;
					}

					this.clearKeyState();
				} else if ((this.keyState & 33554432) != 0) {
					loadProgress = 0;
					this.clearKeyState();
				} else if ((this.keyState & 67108864) != 0 || (this.keyState & 134217728) != 0) {
					this.clearKeyState();
					switch (lastPressed) {
						case 0:
							loadProgress = 0;
							break;
						case 1:
							System.out.println("Change sound setting. >>> " + (1 - soundOff) + " sound_now:" + currentSound);
							soundOff = 1 - soundOff;
							if (soundOff == 0) {
								stopSound();
							} else {
								playSound(currentSound);
							}
							break;
						case 2:
							helpShown = true;
							helpTimer = 40;
							break;
						case 3:
							return 1;
					}
				}

				int itemH = 22;
				int boxW = 90;
				// 14 + 22 * 4 = 102 px tall. On a 176-wide screen the 90-wide box starts at x =
				// 43.
				int boxH = 14 + itemH * 4;
				screenGraphics.setColor(0, 62, 78);
				screenGraphics.fillRect((screenWidth - boxW) / 2, (screenHeight - boxH) / 2, boxW, boxH);
				screenGraphics.setColor(1, 123, 154);
				screenGraphics.drawLine((screenWidth - boxW) / 2, (screenHeight - boxH) / 2, (screenWidth - boxW) / 2 + boxW, (screenHeight - boxH) / 2);
				screenGraphics.drawLine((screenWidth - boxW) / 2, (screenHeight - boxH) / 2, (screenWidth - boxW) / 2, (screenHeight - boxH) / 2 + boxH);
				screenGraphics.setColor(1, 37, 46);
				screenGraphics.drawLine((screenWidth - boxW) / 2 + boxW, (screenHeight - boxH) / 2, (screenWidth - boxW) / 2 + boxW, (screenHeight - boxH) / 2 + boxH);
				screenGraphics.drawLine((screenWidth - boxW) / 2, (screenHeight - boxH) / 2 + boxH, (screenWidth - boxW) / 2 + boxW, (screenHeight - boxH) / 2 + boxH);
				screenGraphics.setColor(0, 114, 144);
				// The row highlight sits at top + 7 + lastPressed * 22. The 22 must match itemH so
				// the highlight lines up with the text rows at top + 12 + n * itemH.
				screenGraphics.fillRect((screenWidth - boxW) / 2 + 9, (screenHeight - boxH) / 2 + 7 + lastPressed * 22, 72, itemH);
				screenGraphics.setColor(1, 123, 154);
				screenGraphics.drawRect((screenWidth - boxW) / 2 + 9, (screenHeight - boxH) / 2 + 7 + lastPressed * 22, 72, itemH);
				screenGraphics.setColor(0, 62, 78);
				screenGraphics.drawRect((screenWidth - boxW) / 2 + 10, (screenHeight - boxH) / 2 + 8 + lastPressed * 22, 70, itemH - 2);
				if (lastPressed != 0) {
					screenGraphics.setColor(palette[5]);
				} else {
					screenGraphics.setColor(palette[1]);
				}

				screenGraphics.drawString("\u7ee7\u7eed\u6e38\u620f", (screenWidth - boxW) / 2 + 20, (screenHeight - boxH) / 2 + 12, 20);
				if (lastPressed != 1) {
					screenGraphics.setColor(palette[5]);
				} else {
					screenGraphics.setColor(palette[1]);
				}

				screenGraphics.drawString("\u58f0\u97f3" + (soundOff == 0 ? "\u5f00\u542f" : "\u5173\u95ed"), (screenWidth - boxW) / 2 + 20, (screenHeight - boxH) / 2 + 12 + itemH, 20);
				if (lastPressed != 2) {
					screenGraphics.setColor(palette[5]);
				} else {
					screenGraphics.setColor(palette[1]);
				}

				screenGraphics.drawString("\u6e38\u620f\u5e2e\u52a9", (screenWidth - boxW) / 2 + 20, (screenHeight - boxH) / 2 + 12 + itemH * 2, 20);
				if (lastPressed != 3) {
					screenGraphics.setColor(palette[5]);
				} else {
					screenGraphics.setColor(palette[1]);
				}

				screenGraphics.drawString("\u8fd4\u56de\u83dc\u5355", (screenWidth - boxW) / 2 + 20, (screenHeight - boxH) / 2 + 12 + itemH * 3, 20);
			} else {
				// negative cursor values select the yes/no buttons of the quit dialog
				if ((this.keyState & 536870912) != 0 || (this.keyState & 268435456) != 0) {
					if (lastPressed == -1) {
						lastPressed = -2;
					} else {
						lastPressed = -1;
					}

					this.clearKeyState();
				} else if ((this.keyState & 33554432) != 0) {
					loadProgress = 0;
					this.clearKeyState();
				} else if ((this.keyState & 67108864) != 0 || (this.keyState & 134217728) != 0) {
					this.clearKeyState();
					switch (lastPressed) {
						case -2:
							loadProgress = 0;
							break;
						case -1:
							this.goTitle();
							iconImages[0] = this.loadImageResource(8, 0);
					}
				}

				int boxW = 156;
				int boxH = 53;
				screenGraphics.setColor(0, 62, 78);
				screenGraphics.fillRect((screenWidth - boxW) / 2, (screenHeight - boxH) / 2, boxW, boxH);
				screenGraphics.setColor(1, 123, 154);
				screenGraphics.drawLine((screenWidth - boxW) / 2, (screenHeight - boxH) / 2, (screenWidth - boxW) / 2 + boxW, (screenHeight - boxH) / 2);
				screenGraphics.drawLine((screenWidth - boxW) / 2, (screenHeight - boxH) / 2, (screenWidth - boxW) / 2, (screenHeight - boxH) / 2 + boxH);
				screenGraphics.setColor(1, 37, 46);
				screenGraphics.drawLine((screenWidth - boxW) / 2 + boxW, (screenHeight - boxH) / 2, (screenWidth - boxW) / 2 + boxW, (screenHeight - boxH) / 2 + boxH);
				screenGraphics.drawLine((screenWidth - boxW) / 2, (screenHeight - boxH) / 2 + boxH, (screenWidth - boxW) / 2 + boxW, (screenHeight - boxH) / 2 + boxH);
				screenGraphics.setColor(0, 114, 144);
				// (|lastPressed| - 1) * 72 gives 0 for -1 and 72 for -2. This places the highlight
				// over the labels at +34 and +110.
				screenGraphics.fillRect((screenWidth - boxW) / 2 + 20 + (Math.abs(lastPressed) - 1) * 72, (screenHeight - boxH) / 2 + 25, 45, 22);
				screenGraphics.setColor(1, 123, 154);
				screenGraphics.drawRect((screenWidth - boxW) / 2 + 20 + (Math.abs(lastPressed) - 1) * 72, (screenHeight - boxH) / 2 + 25, 45, 22);
				screenGraphics.setColor(0, 62, 78);
				screenGraphics.drawRect((screenWidth - boxW) / 2 + 21 + (Math.abs(lastPressed) - 1) * 72, (screenHeight - boxH) / 2 + 26, 43, 20);
				screenGraphics.setColor(palette[5]);
				screenGraphics.drawString("\u786e\u5b9a\u9000\u51fa\u6e38\u620f\u5417?", (screenWidth - boxW) / 2 + 15, (screenHeight - boxH) / 2 + 6, 20);
				if (lastPressed != -1) {
					screenGraphics.setColor(palette[5]);
				} else {
					screenGraphics.setColor(palette[1]);
				}

				screenGraphics.drawString("\u662f", (screenWidth - boxW) / 2 + 34, (screenHeight - boxH) / 2 + 31, 20);
				if (lastPressed != -2) {
					screenGraphics.setColor(palette[5]);
				} else {
					screenGraphics.setColor(palette[1]);
				}

				screenGraphics.drawString("\u5426", (screenWidth - boxW) / 2 + 110, (screenHeight - boxH) / 2 + 31, 20);
			}
		}

		return 0;
	}

	/**
	 * Per-tick player update. Every input is tested in both keyState and cursorIndex.
	 */
	void updateGame() {
		int filled = 0;
		int firstIdx = groupEnd[4];
		if (((this.cursorIndex & 134217728) != 0 || (this.cursorIndex & fireMask) != 0) && extraLives2 == 1) {
			if (autoFire == 1) {
				autoFire = 0;
			} else {
				autoFire = 1;
			}
		}

		// The player is steerable only in state 100, 77-99 or 40-55. During a bomb (70-76) and
		// while dying (10-17), all controls are skipped.
		if (enemyYs[0] < 77 && (enemyYs[0] < 40 || enemyYs[0] > 55)) {
			if (enemyYs[0] == 30) {
				enemyVys[0] -= 8;
			}
		} else {
			if ((this.keyState & 16777216) != 0 || (this.cursorIndex & 16777216) != 0 || (this.keyState & 1073741824) != 0 || (this.cursorIndex & 1073741824) != 0) {
				enemyVys[0] += 5;
				// Clamps the y range to 20..185 and the x range below to 0..158.
				if (enemyVys[0] > 185) {
					enemyVys[0] = 185;
				}
			}

			if ((this.keyState & 262144) != 0 || (this.cursorIndex & 262144) != 0 || (this.keyState & Integer.MIN_VALUE) != 0 || (this.cursorIndex & Integer.MIN_VALUE) != 0) {
				enemyVys[0] -= 5;
				if (enemyVys[0] < 20) {
					enemyVys[0] = 20;
				}
			}

			if ((this.keyState & 1048576) != 0 || (this.cursorIndex & 1048576) != 0 || (this.keyState & 536870912) != 0 || (this.cursorIndex & 536870912) != 0) {
				enemyVxs[0] -= 5;
				if (enemyVxs[0] < 0) {
					enemyVxs[0] = 0;
				}
			}

			if ((this.keyState & 4194304) != 0 || (this.cursorIndex & 4194304) != 0 || (this.keyState & 268435456) != 0 || (this.cursorIndex & 268435456) != 0) {
				enemyVxs[0] += 5;
				if (enemyVxs[0] > 158) {
					enemyVxs[0] = 158;
				}
			}

			// With extraLives2 == 0 the shot fires every tick with no key pressed.
			if ((this.cursorIndex & fireMask) != 0 || (this.keyState & fireMask) != 0 || autoFire == 1 || extraLives2 == 0) {
				// Uses the first free slot in 1-10. If all ten are busy, no shot is fired. enemyXs
				// = 1 tags it as a normal shot.
				for (int idx = groupStart[1]; idx <= groupEnd[1]; idx++) {
					if (enemyYs[idx] < 100) {
						enemyYs[idx] = 100;
						enemyXs[idx] = 1;
						enemyVxs[idx] = enemyVxs[0] + 1;
						enemyVys[idx] = enemyVys[0];
						break;
					}
				}

				// Homing shots fire only while the charge is idle (100) or in its last stretch
				// (251-299). At most one pair launches per call, because of the break after
				// chargeDone is set. A pair is reused only once its chargeDone is 0 again.
				if (chargeState == 100 || chargeState > 250) {
					for (int pair = 0; pair < 2; pair++) {
						if (chargeDone[pair] == 0) {
							int side;
							if (pair == 0) {
								side = 0;
								int j = 1;
							} else {
								side = 1;
								int j = 0;
							}

							// lock the first four active targets, if any
							for (int j = groupStart[4]; j <= groupEnd[5]; j++) {
								if (enemyYs[j] >= 100) {
									if (filled == 0) {
										firstIdx = j;
									}

									chargeSlots[side * 4 + filled] = j;
									enemyYs[groupStart[2] + side * 4 + filled] = 100;
									enemyVxs[groupStart[2] + side * 4 + filled] = enemyVxs[0] - 15 + 10 * filled;
									enemyVys[groupStart[2] + side * 4 + filled] = enemyVys[0];
									enemyKinds[groupStart[2] + side * 4 + filled] = 0;
									++filled;
									if (filled >= 4) {
										break;
									}
								}
							}

							// remaining slots fall back to the first target found
							for (int j = filled; j < 4; j++) {
								enemyYs[groupStart[2] + side * 4 + j] = 100;
								enemyVxs[groupStart[2] + side * 4 + j] = enemyVxs[0] - 5 + 7 * j;
								enemyVys[groupStart[2] + side * 4 + j] = enemyVys[0] + 15;
								enemyKinds[groupStart[2] + side * 4 + j] = 0;
								chargeSlots[side * 4 + j] = firstIdx;
							}

							chargeDone[pair] = 4;
							break;
						}
					}
				}
			}

			// Needs the idle charge state and a steerable player. The four columns are 16 px
			// apart, from x - 19 to x + 29.
			if (((this.cursorIndex & chargeMask) != 0 || (this.keyState & chargeMask) != 0) && chargeState == 100 && (enemyYs[0] >= 77 || enemyYs[0] >= 40 && enemyYs[0] <= 55)) {
				chargeState = 200;
				chargeXs[0] = enemyVxs[0] - 19;
				chargeXs[1] = enemyVxs[0] - 3;
				chargeXs[2] = enemyVxs[0] + 13;
				chargeXs[3] = enemyVxs[0] + 29;
				chargeY = enemyVys[0] - 7;
			}
		}

		// During ticks 200-250, up to four free slots in 21-50 are refilled each tick, with the
		// shots tagged enemyXs = 3.
		if (chargeState >= 200 && chargeState <= 250) {
			int count = 0;

			for (int idx = groupStart[3]; idx <= groupEnd[3]; idx++) {
				if (enemyYs[idx] < 100) {
					enemyYs[idx] = 100;
					enemyXs[idx] = 3;
					enemyVxs[idx] = chargeXs[count] + 1;
					enemyVys[idx] = chargeY;
					++count;
					if (count >= 4) {
						break;
					}
				}
			}
		}

		// Player states: 70-89 is the bomb (20 ticks, then 100). 10-17 is dying (after 8 ticks one
		// life is taken, with a respawn at 40 if lives stay >= 0, else 0). 40-55 is respawn (16
		// ticks, then 100).
		if (enemyYs[0] >= 70 && enemyYs[0] <= 90) {
			enemyYs[0]++;
			if (enemyYs[0] >= 90) {
				enemyYs[0] = 100;
			}
		} else if (enemyYs[0] >= 10 && enemyYs[0] <= 17) {
			enemyYs[0]++;
			if (enemyYs[0] > 17) {
				lives--;
				if (lives >= 0) {
					enemyVxs[0] = 80;
					enemyVys[0] = 160;
					enemyYs[0] = 40;
					bombs = 5;
				} else {
					enemyYs[0] = 0;
				}
			}
		} else if (enemyYs[0] >= 40 && enemyYs[0] <= 55) {
			enemyYs[0]++;
			if (enemyYs[0] > 55) {
				enemyYs[0] = 100;
			}
		}

		// A charge lasts 100 ticks: 200 counts up to 300, then drops back to idle 100.
		if (chargeState >= 200) {
			chargeState++;
			if (chargeState >= 300) {
				chargeState = 100;
			}
		}

		// Only state exactly 100 may bomb. State 70 then blocks both the controls and another bomb
		// until it returns to 100.
		if (((this.cursorIndex & bombMask) != 0 || (this.keyState & bombMask) != 0) && bombs > 0 && enemyYs[0] == 100) {
			enemyYs[0] = 70;
			bombX = enemyVxs[0] - 32;
			bombY = enemyVys[0] - 80;
			--bombs;
		}

	}

	/**
	 * Spawns every table entry whose tick equals baseOffset, so entries sharing a tick all spawn
	 * together. Relies on the table's ticks matching baseOffset in order and on the 9999 end
	 * entry.
	 */
	void spawnScheduled() {
		// spawn every scheduled entry whose time matches the current tick
		while (entityXs[entityCount] == baseOffset) {
			// enemyXs holds the kind of the spawned slot. This happens even for kinds 100/200/300,
			// which is why their slot must be a valid index.
			enemyXs[entityYs[entityCount]] = entityKinds[entityCount];
			enemyKinds[entityYs[entityCount]] = 0;
			switch (entityKinds[entityCount]) {
				case 10:
					enemyYs[entityYs[entityCount]] = 100;
					enemyVxs[entityYs[entityCount]] = entityFlags[entityCount];
					enemyVys[entityYs[entityCount]] = -16;
					enemyStates[entityYs[entityCount]] = 1;
					enemyTimers[entityYs[entityCount]] = 0;
					break;
				case 11:
					enemyYs[entityYs[entityCount]] = 100;
					enemyVxs[entityYs[entityCount]] = entityFlags[entityCount];
					enemyVys[entityYs[entityCount]] = -27;
					enemyStates[entityYs[entityCount]] = 20;
					enemyTimers[entityYs[entityCount]] = 1;
					break;
				case 16:
					enemyYs[entityYs[entityCount]] = 100;
					enemyVxs[entityYs[entityCount]] = entityFlags[entityCount];
					enemyVys[entityYs[entityCount]] = -16;
					enemyStates[entityYs[entityCount]] = 1;
					enemyTimers[entityYs[entityCount]] = 0;
					break;
				case 17:
					enemyYs[entityYs[entityCount]] = 100;
					enemyVxs[entityYs[entityCount]] = entityFlags[entityCount];
					enemyVys[entityYs[entityCount]] = -20;
					enemyStates[entityYs[entityCount]] = 50;
					enemyTimers[entityYs[entityCount]] = 1;
					break;
				case 18:
					enemyYs[entityYs[entityCount]] = 100;
					enemyVxs[entityYs[entityCount]] = 102;
					enemyVys[entityYs[entityCount]] = 5;
					enemyStates[entityYs[entityCount]] = 50;
					enemyTimers[entityYs[entityCount]] = 1;
					break;
				case 19:
					enemyYs[entityYs[entityCount]] = 100;
					enemyVxs[entityYs[entityCount]] = 108;
					// For kind 19 the flag picks the start side (0 gives x 5, anything else gives
					// x 108), and it is also copied into enemyKinds.
					if (entityFlags[entityCount] == 0) {
						enemyVxs[entityYs[entityCount]] = 5;
					}

					enemyVys[entityYs[entityCount]] = -12;
					enemyKinds[entityYs[entityCount]] = entityFlags[entityCount];
					enemyStates[entityYs[entityCount]] = 20;
					enemyTimers[entityYs[entityCount]] = 0;
					break;
				case 55:
					enemyYs[entityYs[entityCount]] = 100;
					enemyXs[entityYs[entityCount]] = 55;
					enemyVxs[entityYs[entityCount]] = entityFlags[entityCount];
					enemyVys[entityYs[entityCount]] = -60;
					enemyKinds[entityYs[entityCount]] = 0;
					enemyStates[entityYs[entityCount]] = 300;
					enemyTimers[entityYs[entityCount]] = 0;
					break;
				case 100:
					camX = 10;
					break;
				case 200:
					camX = 40;
					break;
				case 300:
					resetFlag = 0;
			}

			++entityCount;
		}

	}
}
