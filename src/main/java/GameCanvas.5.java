import com.nokia.mid.ui.FullCanvas;

// Per-stage boss behaviour, advanced once per frame.
class GameCanvas extends FullCanvas
        implements Runnable {

    // =====================================================================
    // STATIC FIELDS
    // =====================================================================
    static int[][] stageData = new int[4][30];
    static int frameIndex = 0;
    static int scrollSpeed = 1;
    static final int SPRITE_TYPE_COUNT = 12;
    static int baseOffset = 0;
    /**
     * Only stages 4 to 7 have branches below. Any other value leaves every phase with nothing to
     * do.
     */
    static int stage = 4;
    static final int[] groupStart = {
            0, 1, 11, 21, 61, 91, 111
    }; // First slot of each slot group
    static final int[] groupEnd = {
            0, 10, 20, 50, 90, 110, 140
    }; // Last slot of each slot group

    /**
     * Fixed once at class load from groupStart[4], giving 61. Stage 5 fills slots counted from
     * here plus 10 or 12.
     */
    static int enemyBaseSlot = groupStart[4];
    // Per-slot object state
    static int[] enemyXs = new int[150];
    static int[] enemyYs = new int[150];
    static int[] enemyVxs = new int[150];
    static int[] enemyVys = new int[150];
    static int[] enemyKinds = new int[150];
    static int[] enemyStates = new int[150];
    static int[] enemyTimers = new int[150];
    static int chargeState = 0;
    static int camX; // Current phase of the boss sequence
    static int camY; // Slot of the boss
    static int lastAction; // Frame counter of the current phase
    static int[] entityXs = new int[70];
    static int bulletsFired = 0;
    /**
     * Indices 3 to 6 receive baseOffset when stages 4 to 7 reach phase 300.
     */
    static int[] bestTimes2 = new int[7];
    static int scrollX = 0;
    static int scrollOffset = 0;
    /**
     * Replaced by baseOffset when stage 6's movement phase ends, before entityXs is rebuilt from
     * it.
     */
    static int bestTime = 9999;
    static boolean musicOn = false;

    // =====================================================================
    // BOSS STATE MACHINE
    // camX selects the phase, stage selects the boss.
    // =====================================================================
    void updateState() {
        // Runs one frame of the current boss phase. Each phase counts lastAction up from 0, and
        // most end by setting camX to the next multiple of 10 and lastAction back to 0. Stage 4
        // ends after phase 150, stage 5 after 210, stage 6 after 90 and stage 7 after 180, each
        // jumping to 300. camY must leave room for the offsets used: stage 4 reaches camY-4 to
        // camY+7, stage 5 camY-5 to camY+6, stage 6 camY-4 to camY+4, and stage 7 camY-6 to
        // camY+10.
        int shotBase = 0;
        int phase = 0, angle = 0, aim = 0;
        int turret, spread, savedX, savedY, dx, dy, j;

        if (camX == 0) {
            // No action — idle

        } else if (camX == 10) {
            // Initialization
            if (stage == 4) {
                // --- Boss and its parts ---
                playSound(2);
                enemyYs[camY] = 100;
                enemyXs[camY] = 42;
                enemyVxs[camY] = 82;
                enemyVys[camY] = -15;
                enemyKinds[camY] = 0;
                enemyStates[camY] = 200;
                enemyTimers[camY] = 5;

                enemyYs[camY + 1] = 10;
                enemyXs[camY + 1] = 43;
                enemyVxs[camY + 1] = 67;
                enemyVys[camY + 1] = -30;
                enemyTimers[camY + 1] = 5;
                enemyYs[camY + 2] = 10;
                enemyXs[camY + 2] = 43;
                enemyVxs[camY + 2] = 97;
                enemyVys[camY + 2] = -30;
                enemyTimers[camY + 2] = 5;

                // Turrets at fixed positions
                enemyYs[camY + 3] = 0;
                enemyXs[camY + 3] = 43;
                enemyVxs[camY + 3] = 26;
                enemyVys[camY + 3] = 22;
                enemyTimers[camY + 3] = 14;
                enemyYs[camY + 4] = 0;
                enemyXs[camY + 4] = 43;
                enemyVxs[camY + 4] = 138;
                enemyVys[camY + 4] = 18;
                enemyTimers[camY + 4] = 14;
                enemyYs[camY + 5] = 0;
                enemyXs[camY + 5] = 43;
                enemyVxs[camY + 5] = 82;
                enemyVys[camY + 5] = 54;
                enemyTimers[camY + 5] = 14;
                enemyYs[camY + 6] = 0;
                enemyXs[camY + 6] = 43;
                enemyVxs[camY + 6] = 51;
                enemyVys[camY + 6] = 76;
                enemyTimers[camY + 6] = 14;
                enemyYs[camY + 7] = 0;
                enemyXs[camY + 7] = 43;
                enemyVxs[camY + 7] = 115;
                enemyVys[camY + 7] = 76;
                enemyTimers[camY + 7] = 14;

                camX = 20;
                lastAction = 0;

            } else if (stage == 5) {
                // --- Boss with five attached parts ---
                enemyYs[camY] = 100;
                enemyXs[camY] = 20;
                enemyVxs[camY] = 64;
                enemyVys[camY] = -120;
                enemyKinds[camY] = 0;
                enemyStates[camY] = 400;
                enemyTimers[camY] = 8;

                enemyYs[camY - 1] = 10;
                enemyXs[camY - 1] = 21;
                enemyVxs[camY - 1] = enemyVxs[camY];
                enemyVys[camY - 1] = enemyVys[camY] + 81;
                enemyTimers[camY - 1] = 6;
                enemyYs[camY - 2] = 10;
                enemyXs[camY - 2] = 21;
                enemyVxs[camY - 2] = enemyVxs[camY] + 37;
                enemyVys[camY - 2] = enemyVys[camY] + 81;
                enemyTimers[camY - 2] = 6;
                enemyYs[camY - 3] = 10;
                enemyXs[camY - 3] = 21;
                enemyVxs[camY - 3] = enemyVxs[camY] + 9;
                enemyVys[camY - 3] = enemyVys[camY] + 84;
                enemyTimers[camY - 3] = 6;
                enemyYs[camY - 4] = 10;
                enemyXs[camY - 4] = 21;
                enemyVxs[camY - 4] = enemyVxs[camY] + 28;
                enemyVys[camY - 4] = enemyVys[camY] + 84;
                enemyTimers[camY - 4] = 6;
                enemyYs[camY - 5] = 10;
                enemyXs[camY - 5] = 21;
                enemyVxs[camY - 5] = enemyVxs[camY] + 19;
                enemyVys[camY - 5] = enemyVys[camY] + 87;
                enemyTimers[camY - 5] = 6;

                camX = 20;
                lastAction = 0;

            } else if (stage == 6) {
                // --- Boss appears after a delay and slides left ---
                scrollSpeed = 0;
                // The boss slot is not written before lastAction 10. The exit test below also
                // requires lastAction >= 12, so it never reads the slot before it is placed.
                if (lastAction == 10) {
                    enemyYs[camY] = 10;
                    enemyXs[camY] = 28;
                    enemyVxs[camY] = 70;
                    enemyVys[camY] = 5;
                    enemyKinds[camY] = 0;
                    enemyStates[camY] = 300;
                    enemyTimers[camY] = 7;
                    spawn(camY + 1, enemyVxs[camY] - 2, enemyVys[camY] - 2);
                }
                lastAction++;
                if (lastAction >= 12) {
                    // Starting from x 70, ten steps of 6 reach 10 (70, 64, ..., 16, 10), which
                    // meets the exit test.
                    enemyVxs[camY] -= 6;
                }
                if (enemyVxs[camY] <= 10 && lastAction >= 12) {
                    scrollSpeed = 4;
                    enemyYs[camY] = 100;
                    camX = 20;
                    lastAction = 0;
                }

            } else if (stage == 7) {
                enemyYs[camY] = 100;
                enemyXs[camY] = 50;
                enemyVxs[camY] = 77;
                enemyVys[camY] = -22;
                enemyKinds[camY] = 0;
                enemyStates[camY] = 100;
                enemyTimers[camY] = 3;
                camX = 20;
                lastAction = 0;
            }

        } else if (camX == 20) {
            // Movement phase
            if (stage == 4) {
                phase = lastAction % 40;
                // The boss falls from -15 to 17 in 32 frames, and its side parts fall with it from
                // -30 to 2. Once the boss reaches 17, scrollSpeed is held at 0.
                if (enemyVys[camY] < 17) {
                    enemyVys[camY]++;
                    enemyVys[camY + 1]++;
                    enemyVys[camY + 2]++;
                } else {
                    scrollSpeed = 0;
                }
                // Reset turret flags
                enemyYs[camY + 3] = 0;
                enemyYs[camY + 4] = 0;
                enemyYs[camY + 5] = 0;
                enemyYs[camY + 6] = 0;
                enemyYs[camY + 7] = 0;

                // One turret fires every 10 frames, in turn
                if (lastAction % 10 == 0) {
                    // Turrets 3 to 7 fire in rotation, one each 10 frames, so each turret repeats
                    // every 50 frames.
                    turret = lastAction / 10 % 5 + 3;
                    enemyYs[camY + turret] = 10;
                    angle = directionIndex(enemyVxs[camY + turret] + 5, enemyVys[camY + turret] + 3, 0);
                    spawnShot(36, angle, enemyVxs[camY + turret] + 3, enemyVys[camY + turret] + 3);
                    spawnShot(36, angle, enemyVxs[camY + turret] + 8, enemyVys[camY + turret] + 3);
                } else if (lastAction % 10 >= 7) {
                    // Lights the turret that fires next, 3 frames early. At lastAction 37, (37 +
                    // 3) / 10 % 5 + 3 = 7, and turret 7 fires at 40 (40 / 10 % 5 + 3 = 7).
                    turret = (lastAction + 3) / 10 % 5 + 3;
                    enemyYs[camY + turret] = 10;
                }

                // Boss shoots at specific frames
                if (phase == 15) {
                    angle = directionIndex(enemyVxs[camY] + 5, enemyVys[camY] + 9, 0);
                    spawnShot(37, angle - 1, enemyVxs[camY] + 5, enemyVys[camY] + 9);
                    spawnShot(37, angle, enemyVxs[camY] + 5, enemyVys[camY] + 9);
                    spawnShot(37, angle + 1, enemyVxs[camY] + 5, enemyVys[camY] + 9);
                } else if (phase == 35) {
                    angle = directionIndex(enemyVxs[camY] + 5, enemyVys[camY] + 9, 0);
                    spawnShot(37, angle - 1, enemyVxs[camY + 1] + 5, enemyVys[camY + 1] + 9);
                    spawnShot(37, angle, enemyVxs[camY + 1] + 5, enemyVys[camY + 1] + 9);
                    spawnShot(37, angle + 1, enemyVxs[camY + 1] + 5, enemyVys[camY + 1] + 9);
                    angle = directionIndex(enemyVxs[camY] + 5, enemyVys[camY] + 9, 0);
                    spawnShot(37, angle - 1, enemyVxs[camY + 2] + 5, enemyVys[camY + 2] + 9);
                    spawnShot(37, angle, enemyVxs[camY + 2] + 5, enemyVys[camY + 2] + 9);
                    spawnShot(37, angle + 1, enemyVxs[camY + 2] + 5, enemyVys[camY + 2] + 9);
                }

                lastAction++;
                // The movement phase ends on its own after 600 frames. The boss slot drops from
                // 100 to 10 before the break-up phase that follows.
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 30;
                    lastAction = 0;
                }

            } else if (stage == 5) {
                // Descend until y reaches -5
                if (enemyVys[camY] < -5) {
                    // From -120 in steps of 3, 39 frames pass before y stops at -3, the first
                    // value not below -5.
                    enemyVys[camY] += 3;

                    // Then sweep left/right (kinds=0: left, =1: right)
                } else if (enemyKinds[camY] == 0) {
                    enemyVxs[camY] -= 3;
                    if (enemyVxs[camY] < 20) {
                        enemyKinds[camY] = 1;
                    }
                } else {
                    enemyVxs[camY] += 3;
                    if (enemyVxs[camY] > 110) {
                        enemyKinds[camY] = 0;
                    }
                }

                // Every 10 frames: fill the next object slot
                if (lastAction % 10 == 5) {
                    // enemyBaseSlot is 61, so this fills slots 71 to 81 in turn. scrollX reaches
                    // 10 before the wrap below resets it.
                    enemyYs[enemyBaseSlot + scrollX + 10] = 100;
                    enemyXs[enemyBaseSlot + scrollX + 10] = 12;
                    // lastAction % 10 is 5 here, so lastAction % 50 is 5, 15, 25, 35 or 45. While
                    // the boss moves right (kinds 1), 50 is added, giving 55 to 95.
                    enemyVxs[enemyBaseSlot + scrollX + 10] = lastAction % 50 + enemyKinds[camY]
                            * 50;
                    enemyVys[enemyBaseSlot + scrollX + 10] = -24;
                    enemyStates[enemyBaseSlot + scrollX + 10] = 1;
                    enemyTimers[enemyBaseSlot + scrollX + 10] = 0;
                    bulletsFired++;
                    scrollX++;
                    if (scrollX > 10) {
                        scrollX = 0;
                    }
                }

                // Keep parts attached to the boss
                enemyVxs[camY - 1] = enemyVxs[camY];
                enemyVys[camY - 1] = enemyVys[camY] + 81;
                enemyVxs[camY - 2] = enemyVxs[camY] + 37;
                enemyVys[camY - 2] = enemyVys[camY] + 81;
                enemyVxs[camY - 3] = enemyVxs[camY] + 9;
                enemyVys[camY - 3] = enemyVys[camY] + 84;
                enemyVxs[camY - 4] = enemyVxs[camY] + 28;
                enemyVys[camY - 4] = enemyVys[camY] + 84;
                enemyVxs[camY - 5] = enemyVxs[camY] + 19;
                enemyVys[camY - 5] = enemyVys[camY] + 87;

                // Overrides the y just set for the three lower parts, moving them by one on
                // alternate frames.
                if (lastAction % 2 == 0) {
                    enemyVys[camY - 3] = enemyVys[camY] + 84;
                    enemyVys[camY - 4] = enemyVys[camY] + 84;
                    enemyVys[camY - 5] = enemyVys[camY] + 86;
                } else {
                    enemyVys[camY - 3] = enemyVys[camY] + 83;
                    enemyVys[camY - 4] = enemyVys[camY] + 83;
                    enemyVys[camY - 5] = enemyVys[camY] + 87;
                }

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 30;
                    lastAction = 0;
                }

            } else if (stage == 6) {
                // Sweep left/right (reverse at bounds)
                if (enemyKinds[camY] == 0) {
                    enemyVxs[camY] -= 6;
                    if (enemyVxs[camY] < 20) {
                        enemyKinds[camY] = 1;
                    }
                } else {
                    enemyVxs[camY] += 6;
                    if (enemyVxs[camY] > 120) {
                        enemyKinds[camY] = 0;
                    }
                }

                // Shoot every 3 frames when lastAction%40 is in [0, 12] or [20, 32]
                phase = lastAction % 40;
                // The 40-frame cycle is not a multiple of 3, so the firing frames shift between
                // cycles. The first cycle fires at 0, 3, 6, 9, 12, 21, 24, 27 and 30; the next at
                // phases 2, 5, 8, 11, 22, 25, 28 and 31.
                if (phase <= 12) {
                    if (lastAction % 3 == 0) {
                        // Five shots: 10, 13, 16, 19, 22.
                        for (j = 10; j <= 22; j += 3) {
                            spawnShot(39, j, enemyVxs[camY] + 17, enemyVys[camY] + 20);
                        }
                    }
                } else {
                    if (phase <= 32 && phase >= 20) {
                        if (lastAction % 3 == 0) {
                            for (j = 10; j <= 22; j += 3) {
                                spawnShot(39, j, enemyVxs[camY] + 17, enemyVys[camY] + 20);
                            }
                        }
                    }
                }

                lastAction++;
                if (lastAction >= 600) {
                    // Must come before phase 30, which builds entityXs from bestTime.
                    bestTime = baseOffset;
                    enemyYs[camY] = 10;
                    camX = 30;
                    lastAction = 0;
                }

            } else if (stage == 7) {
                // Descend until y > 22
                if (enemyVys[camY] <= 22) {
                    enemyVys[camY] += scrollSpeed;
                }

                // Every 10 frames: 9-shot spread
                if (lastAction % 10 == 9) {
                    // Nine shots: 8, 10, ..., 24.
                    for (j = 8; j <= 24; j += 2) {
                        spawnShot(38, j, enemyVxs[camY] + 10, enemyVys[camY] + 7);
                    }
                }

                enemyTimers[camY] = 3;
                lastAction++;
                if (lastAction >= 70) {
                    enemyYs[camY] = 10;
                    camX = 30;
                    lastAction = 0;
                }
            }

        } else if (camX == 30) {
            if (stage == 4) {
                // --- Three spawns around the boss ---
                spawn(groupStart[4], enemyVxs[camY] - 10, enemyVys[camY] - 10);
                spawn(groupStart[4] + 1, enemyVxs[camY] - 25, enemyVys[camY] - 25);
                spawn(groupStart[4] + 2, enemyVxs[camY] + 5, enemyVys[camY] - 25);

                // Clear the boss and its parts
                for (j = 0; j < 8; j++) {
                    enemyYs[camY + j] = 0;
                }
                camX = 40;
                lastAction = 0;

            } else if (stage == 5) {
                if (lastAction == 0) {
                    spawn(camY + 2, enemyVxs[camY] + 2, enemyVys[camY]);
                    spawn(camY + 3, enemyVxs[camY] + 3, enemyVys[camY] + 40);
                }
                enemyVys[camY] += 4;

                // Clear the attached parts
                enemyYs[camY - 1] = 0;
                enemyYs[camY - 2] = 0;
                enemyYs[camY - 3] = 0;
                enemyYs[camY - 4] = 0;
                enemyYs[camY - 5] = 0;

                enemyYs[camY + 1] = 10;
                enemyXs[camY + 1] = 21;
                enemyVxs[camY + 1] = enemyVxs[camY] + 2;
                // The boss falls 4 per frame while this part is held 18 + lastAction above it, so
                // the part moves down only 3 per frame.
                enemyVys[camY + 1] = enemyVys[camY] - 18 - lastAction;
                enemyTimers[camY + 1] = 9;

                lastAction++;
                if (lastAction > 10) {
                    enemyYs[camY] = 0;
                    spawn(camY + 1, enemyVxs[camY + 1], enemyVys[camY + 1] - 10);
                    spawn(camY + 2, enemyVxs[camY] + 2, enemyVys[camY]);
                    spawn(camY + 3, enemyVxs[camY] + 3, enemyVys[camY] + 40);
                    camX = 40;
                    lastAction = 0;
                }

            } else if (stage == 6) {
                // --- Boss leaves; load the next part of the stage ---
                spawn(camY, enemyVxs[camY] - 2, enemyVys[camY] - 2);
                lastAction = 0;
                camX = 0;
                scrollSpeed = 1;

                // Replaces the whole table, not just some rows. Each row holds 4 values.
                stageData = new int[][] {
                        { 19, 16, 16, 16 },
                        { 23, 16, 17, 21 },
                        { 16, 20, 16, 20 },
                        { 21, 16, 18, 19 },
                        { 20, 16, 22, 23 },
                        { 16, 20, 16, 17 },

                        { 19, 16, 16, 16 },
                        { 23, 16, 17, 21 },
                        { 16, 20, 16, 20 },
                        { 21, 16, 18, 19 },
                        { 20, 16, 22, 23 },
                        { 16, 20, 16, 17 },

                        { 4, 5, 6, 7 },
                        { 8, 9, 10, 11 },
                        { 12, 13, 14, 15 },
                        { 12, 13, 14, 15 },
                        { 12, 13, 14, 15 },
                        { 12, 13, 14, 15 },
                        { 12, 13, 14, 15 },

                        { 4, 5, 6, 7 },
                        { 8, 9, 10, 11 },
                        { 12, 13, 14, 15 },
                        { 12, 13, 14, 15 },
                        { 12, 13, 14, 15 },
                        { 12, 13, 14, 15 },
                        { 12, 13, 14, 15 },
                        { 12, 13, 14, 15 },
                        { 12, 13, 14, 15 },
                        { 12, 13, 14, 15 }
                };
                frameIndex += 23;
                scrollX = 0;
                scrollOffset = -1;
                // The first 14 entries are fixed. The next 16 count from bestTime, for example
                // bestTime 1000 gives 1030 to 1288.
                entityXs = new int[] {
                        20, 40, 60, 100, 100, 140, 160, 180, 220, 220, 260, 280, 280, 330,
                        bestTime + 30, bestTime + 30, bestTime + 60, bestTime + 60,
                        bestTime + 60, bestTime + 100, bestTime + 100, bestTime + 100,
                        bestTime + 140, bestTime + 160, bestTime + 160, bestTime + 180,
                        bestTime + 180, bestTime + 180, bestTime + 200, bestTime + 200,
                        bestTime + 288, 9999
                };

            } else if (stage == 7) {
                if (lastAction == 0) {
                    spawn(camY + 6, enemyVxs[camY] - 10, enemyVys[camY] - 10);
                    enemyTimers[camY] = 2;
                    enemyVxs[camY] += 6;
                    enemyVys[camY] += 6;
                }
                if (enemyVys[camY] <= 28) {
                    enemyVys[camY] += scrollSpeed;
                }
                lastAction++;
                // This phase has no frame limit. It holds until frameIndex is 10 or less, and
                // nothing in this method lowers frameIndex.
                if (frameIndex <= 10) {
                    camX = 40;
                    lastAction = 0;
                }
            }

        } else if (camX == 40) {
            if (stage == 4) {
                // --- Boss with eight attached parts ---
                enemyYs[camY] = 100;
                enemyXs[camY] = 44;
                enemyVxs[camY] = 64;
                enemyVys[camY] = 5;
                enemyKinds[camY] = 0;
                enemyStates[camY] = 400;
                enemyTimers[camY] = 3;

                enemyYs[camY - 1] = 10;
                enemyXs[camY - 1] = 43;
                enemyVxs[camY - 1] = enemyVxs[camY] - 26;
                enemyVys[camY - 1] = enemyVys[camY];
                enemyTimers[camY - 1] = 10;

                enemyYs[camY - 2] = 10;
                enemyXs[camY - 2] = 43;
                enemyVxs[camY - 2] = enemyVxs[camY] - 26;
                enemyVys[camY - 2] = enemyVys[camY] + 37;
                enemyTimers[camY - 2] = 10;

                enemyYs[camY - 3] = 10;
                enemyXs[camY - 3] = 43;
                enemyVxs[camY - 3] = enemyVxs[camY] + 44;
                enemyVys[camY - 3] = enemyVys[camY];
                enemyTimers[camY - 3] = 11;

                enemyYs[camY - 4] = 10;
                enemyXs[camY - 4] = 43;
                enemyVxs[camY - 4] = enemyVxs[camY] + 44;
                enemyVys[camY - 4] = enemyVys[camY] + 37;
                enemyTimers[camY - 4] = 11;

                enemyYs[camY + 1] = 10;
                enemyXs[camY + 1] = 43;
                enemyVxs[camY + 1] = enemyVxs[camY] + 8;
                enemyVys[camY + 1] = enemyVys[camY] + 5;
                enemyTimers[camY + 1] = 4;

                enemyYs[camY + 2] = 10;
                enemyXs[camY + 2] = 43;
                enemyVxs[camY + 2] = enemyVxs[camY] - 13;
                enemyVys[camY + 2] = enemyVys[camY];
                enemyTimers[camY + 2] = 2;

                enemyYs[camY + 3] = 10;
                enemyXs[camY + 3] = 43;
                enemyVxs[camY + 3] = enemyVxs[camY] + 11;
                enemyVys[camY + 3] = enemyVys[camY] + 42;
                enemyTimers[camY + 3] = 7;

                enemyYs[camY + 4] = 10;
                enemyXs[camY + 4] = 43;
                enemyVxs[camY + 4] = enemyVxs[camY] + 24;
                enemyVys[camY + 4] = enemyVys[camY] + 42;
                enemyTimers[camY + 4] = 8;

                camX = 50;
                lastAction = 0;
                scrollSpeed = 1;

            } else if (stage == 5) {
                if (lastAction == 0) {
                    enemyYs[camY] = 100;
                    enemyXs[camY] = 22;
                    enemyVxs[camY] = enemyVxs[camY] + 12;
                    enemyVys[camY] = -62;
                    enemyKinds[camY] = 0;
                    enemyStates[camY] = 200;
                    enemyTimers[camY] = 10;

                    enemyYs[camY - 4] = 10;
                    enemyXs[camY - 4] = 21;
                    enemyVxs[camY - 4] = enemyVxs[camY] - 3;
                    enemyVys[camY - 4] = enemyVys[camY] - 7;
                    enemyTimers[camY - 4] = 11;

                    enemyYs[camY - 5] = 10;
                    enemyXs[camY - 5] = 21;
                    enemyVxs[camY - 5] = enemyVxs[camY] - 5;
                    enemyVys[camY - 5] = enemyVys[camY] - 63;
                    enemyTimers[camY - 5] = 12;

                } else {
                    // x eases by 1 toward 72 while y rises 2 per frame from -62. The test below
                    // passes after 39 steps (-62 + 78 = 16).
                    if (enemyVxs[camY] < 72) {
                        enemyVxs[camY]++;
                    } else if (enemyVxs[camY] > 72) {
                        enemyVxs[camY]--;
                    }
                    enemyVys[camY] += 2;
                    enemyVxs[camY - 4] = enemyVxs[camY] - 3;
                    enemyVys[camY - 4] = enemyVys[camY] - 7;
                    enemyVxs[camY - 5] = enemyVxs[camY] - 5;
                    enemyVys[camY - 5] = enemyVys[camY] - 63;
                }

                lastAction++;
                // Until y passes 15 the three front parts keep their previous values, and from
                // then on they sit at the offsets set here.
                if (enemyVys[camY] > 15) {
                    enemyYs[camY - 1] = 10;
                    enemyXs[camY - 1] = 21;
                    enemyVxs[camY - 1] = enemyVxs[camY] + 4;
                    enemyVys[camY - 1] = enemyVys[camY] + 61;
                    enemyTimers[camY - 1] = 7;

                    enemyYs[camY - 2] = 10;
                    enemyXs[camY - 2] = 21;
                    enemyVxs[camY - 2] = enemyVxs[camY] + 21;
                    enemyVys[camY - 2] = enemyVys[camY] + 61;
                    enemyTimers[camY - 2] = 7;

                    enemyYs[camY - 3] = 10;
                    enemyXs[camY - 3] = 21;
                    enemyVxs[camY - 3] = enemyVxs[camY] + 11;
                    enemyVys[camY - 3] = enemyVys[camY] + 62;
                    enemyTimers[camY - 3] = 6;

                    camX = 50;
                    lastAction = 0;
                }

            } else if (stage == 6) {
                if (lastAction == 0) {
                    playSound(2);
                    // From here on, stage 6's boss is slot 95, with parts at 91 to 94 and 96,
                    // whatever camY was before.
                    camY = groupStart[5] + 4;
                    scrollSpeed = 0;

                    enemyYs[camY] = 10;
                    enemyXs[camY] = 48;
                    enemyVxs[camY] = 59;
                    enemyVys[camY] = 5;
                    enemyKinds[camY] = 0;
                    enemyStates[camY] = 400;
                    enemyTimers[camY] = 2;

                    enemyYs[camY - 1] = 10;
                    enemyXs[camY - 1] = 49;
                    enemyVxs[camY - 1] = enemyVxs[camY] - 4;
                    enemyVys[camY - 1] = enemyVys[camY] - 4;
                    enemyTimers[camY - 1] = 4;

                    enemyYs[camY - 2] = 10;
                    enemyXs[camY - 2] = 49;
                    enemyVxs[camY - 2] = enemyVxs[camY] + 29;
                    enemyVys[camY - 2] = enemyVys[camY] - 4;
                    enemyTimers[camY - 2] = 5;

                    enemyYs[camY - 3] = 10;
                    enemyXs[camY - 3] = 49;
                    enemyVxs[camY - 3] = enemyVxs[camY] - 4;
                    enemyVys[camY - 3] = enemyVys[camY] + 22;
                    enemyTimers[camY - 3] = 6;

                    enemyYs[camY - 4] = 10;
                    enemyXs[camY - 4] = 49;
                    enemyVxs[camY - 4] = enemyVxs[camY] + 26;
                    enemyVys[camY - 4] = enemyVys[camY] + 22;
                    enemyTimers[camY - 4] = 7;

                    enemyYs[camY + 1] = 10;
                    enemyXs[camY + 1] = 49;
                    enemyVxs[camY + 1] = enemyVxs[camY] + 21;
                    enemyVys[camY + 1] = enemyVys[camY] + 38;
                    enemyTimers[camY + 1] = 3;
                }
                lastAction++;
                if (lastAction >= 25) {
                    enemyYs[camY] = 100;
                    camX = 50;
                    lastAction = 0;
                    scrollSpeed = 1;
                }

            } else if (stage == 7) {
                if (lastAction == 0) {
                    // Copies the boss's position into part camY-3 before the boss is placed at its
                    // new position below. Swapping the order would copy the new values instead.
                    enemyYs[camY - 3] = 10;
                    enemyXs[camY - 3] = 51;
                    enemyVxs[camY - 3] = enemyVxs[camY];
                    enemyVys[camY - 3] = enemyVys[camY];
                    enemyTimers[camY - 3] = 2;

                    enemyYs[camY] = 10;
                    enemyXs[camY] = 52;
                    enemyVxs[camY] = 61;
                    enemyVys[camY] = -36;
                    enemyKinds[camY] = 0;
                    enemyStates[camY] = 700;
                    enemyTimers[camY] = 4;

                    enemyYs[camY + 1] = 10;
                    enemyXs[camY + 1] = 51;
                    enemyVxs[camY + 1] = enemyVxs[camY] + 21;
                    enemyVys[camY + 1] = enemyVys[camY];
                    enemyTimers[camY + 1] = 5;

                    enemyYs[camY - 1] = 0;
                    enemyXs[camY - 1] = 51;
                    enemyVxs[camY - 1] = enemyVxs[camY] - 12;
                    enemyVys[camY - 1] = enemyVys[camY] + 20;
                    enemyTimers[camY - 1] = 6;

                    enemyYs[camY - 2] = 0;
                    enemyXs[camY - 2] = 51;
                    enemyVxs[camY - 2] = enemyVxs[camY] + 35;
                    enemyVys[camY - 2] = enemyVys[camY] + 20;
                    enemyTimers[camY - 2] = 7;

                    enemyYs[camY + 2] = 0;
                    enemyXs[camY + 2] = 51;
                    enemyTimers[camY + 2] = 10;
                    enemyYs[camY + 3] = 0;
                    enemyXs[camY + 3] = 51;
                    enemyTimers[camY + 3] = 9;
                    enemyYs[camY + 4] = 0;
                    enemyXs[camY + 4] = 51;
                    enemyTimers[camY + 4] = 10;
                    enemyYs[camY + 5] = 0;
                    enemyXs[camY + 5] = 51;
                    enemyTimers[camY + 5] = 8;

                    // The side parts start 60 further out. They close in 3 per frame for 20
                    // frames, then scrollOffset pushes the outer parts out 3 per frame until it
                    // reaches 50 after 17 frames (51).
                    scrollX = 60;
                    scrollOffset = 0;

                } else if (enemyVys[camY] >= 6) {
                    // Side parts close in, then the outer parts spread out
                    scrollSpeed = 0;
                    if (scrollX > 0) {
                        scrollX -= 3;
                    } else {
                        scrollOffset += 3;
                    }
                    if (enemyVys[camY + 1] < enemyVys[camY] + 19) {
                        enemyVys[camY + 1]++;
                    }

                    enemyYs[camY - 1] = 10;
                    enemyVxs[camY - 1] = enemyVxs[camY] - 12 - scrollX;
                    enemyYs[camY - 2] = 10;
                    enemyVxs[camY - 2] = enemyVxs[camY] + 35 + scrollX;

                    enemyYs[camY + 2] = 10;
                    enemyVxs[camY + 2] = enemyVxs[camY - 1] - 30 - scrollOffset;
                    enemyVys[camY + 2] = enemyVys[camY - 1] + 15;
                    enemyYs[camY + 3] = 10;
                    enemyVxs[camY + 3] = enemyVxs[camY - 1] - 13 - scrollOffset;
                    enemyVys[camY + 3] = enemyVys[camY - 1] + 13;
                    enemyYs[camY + 4] = 10;
                    enemyVxs[camY + 4] = enemyVxs[camY - 2] + 44 + scrollOffset;
                    enemyVys[camY + 4] = enemyVys[camY - 2] + 15;
                    enemyYs[camY + 5] = 10;
                    enemyVxs[camY + 5] = enemyVxs[camY - 2] + 27 + scrollOffset;
                    enemyVys[camY + 5] = enemyVys[camY - 2] + 13;
                }

                if (enemyVys[camY - 3] <= 28) {
                    enemyVys[camY - 3] += scrollSpeed;
                }
                enemyVys[camY] += scrollSpeed;
                enemyVys[camY + 1] += scrollSpeed;
                enemyVys[camY - 1] += scrollSpeed;
                enemyVys[camY - 2] += scrollSpeed;
                lastAction++;

                // Depends only on scrollOffset, which grows only inside the branch above, so the
                // phase cannot end before the boss's y reaches 6.
                if (scrollOffset >= 50) {
                    enemyYs[camY] = 100;
                    enemyYs[camY - 3] = 0;
                    enemyYs[camY + 2] = 0;
                    enemyYs[camY + 3] = 0;
                    enemyYs[camY + 4] = 0;
                    enemyYs[camY + 5] = 0;
                    enemyXs[camY + 2] = 51;
                    enemyVxs[camY + 2] = enemyVxs[camY] + 20;
                    enemyVys[camY + 2] = enemyVys[camY] + 43;
                    enemyTimers[camY + 2] = 11;
                    camX = 50;
                    lastAction = 0;
                }
            }

        } else if (camX == 50) {
            if (stage == 4) {
                // 60-frame cycle: the left volley at 6, 10 and 14, aimed pairs at 24 and 26, the
                // right volley at 36, 40 and 44, aimed pairs again at 54 and 56.
                phase = lastAction % 60;
                if (enemyVys[camY] > 10) {
                } else {
                    enemyVys[camY]++;
                }

                // Keep parts attached to the boss
                enemyVxs[camY - 1] = enemyVxs[camY] - 26;
                enemyVys[camY - 1] = enemyVys[camY];
                enemyVxs[camY - 2] = enemyVxs[camY] - 26;
                enemyVys[camY - 2] = enemyVys[camY] + 37;
                enemyVxs[camY - 3] = enemyVxs[camY] + 44;
                enemyVys[camY - 3] = enemyVys[camY];
                enemyVxs[camY - 4] = enemyVxs[camY] + 44;
                enemyVys[camY - 4] = enemyVys[camY] + 37;
                enemyVxs[camY + 1] = enemyVxs[camY] + 8;
                enemyVys[camY + 1] = enemyVys[camY] + 5;
                enemyVxs[camY + 2] = enemyVxs[camY] - 13;
                enemyVys[camY + 2] = enemyVys[camY];
                enemyVxs[camY + 3] = enemyVxs[camY] + 11;
                enemyVys[camY + 3] = enemyVys[camY] + 42;
                enemyVxs[camY + 4] = enemyVxs[camY] + 24;
                enemyVys[camY + 4] = enemyVys[camY] + 42;

                // Shooting patterns
                if (phase == 6 || phase == 10 || phase == 14) {
                    spawnShot(37, 8, enemyVxs[camY] - 4, enemyVys[camY] + 35);
                    spawnShot(37, 8, enemyVxs[camY] - 1, enemyVys[camY] + 35);
                    spawnShot(37, 9, enemyVxs[camY] - 4, enemyVys[camY] + 35);
                    spawnShot(37, 7, enemyVxs[camY] - 1, enemyVys[camY] + 35);
                } else if (phase == 36 || phase == 40 || phase == 44) {
                    spawnShot(37, 8, enemyVxs[camY] + 48, enemyVys[camY] + 35);
                    spawnShot(37, 8, enemyVxs[camY] + 51, enemyVys[camY] + 35);
                    spawnShot(37, 9, enemyVxs[camY] + 48, enemyVys[camY] + 35);
                    spawnShot(37, 7, enemyVxs[camY] + 51, enemyVys[camY] + 35);
                } else if (phase == 24 || phase == 26 || phase == 54 || phase == 56) {
                    angle = directionIndex(enemyVxs[camY] + 24, enemyVys[camY] + 22, 0);
                    spawnShot(37, angle, enemyVxs[camY] + 10, enemyVys[camY] + 22);
                    spawnShot(37, angle, enemyVxs[camY] + 37, enemyVys[camY] + 22);
                }

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 60;
                    lastAction = 0;
                }

            } else if (stage == 5) {
                // Fill the next object slot every 3 frames
                if (lastAction % 3 == 0) {
                    // The wrap at 14 lets this cursor run over slots 71 to 85.
                    enemyYs[enemyBaseSlot + scrollX + 10] = 100;
                    enemyXs[enemyBaseSlot + scrollX + 10] = 13;
                    enemyVxs[enemyBaseSlot + scrollX + 10] = enemyVxs[camY] + 9;
                    enemyVys[enemyBaseSlot + scrollX + 10] = enemyVys[camY] + 20;
                    enemyKinds[enemyBaseSlot + scrollX + 10] = lastAction % 6 / 2;
                    enemyStates[enemyBaseSlot + scrollX + 10] = 5;
                    enemyTimers[enemyBaseSlot + scrollX + 10] = 1;
                    bulletsFired++;
                    scrollX++;
                    if (scrollX > 14) {
                        scrollX = 0;
                    }
                }

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 60;
                    lastAction = 0;
                }

            } else if (stage == 6) {
                if (enemyKinds[camY] == 0) {
                    enemyVxs[camY] -= 2;
                    if (enemyVxs[camY] <= 20) {
                        enemyKinds[camY] = 1;
                    }
                } else {
                    enemyVxs[camY] += 2;
                    if (enemyVxs[camY] >= 98) {
                        enemyKinds[camY] = 0;
                    }
                }

                phase = lastAction % 60;

                if (phase == 30) {
                    for (j = 0; j <= 10; j += 2) {
                        spawnShot(39, j + 15, enemyVxs[camY] + 2, enemyVys[camY] + 33);
                        spawnShot(39, j + 7, enemyVxs[camY] + 54, enemyVys[camY] + 33);
                    }
                } else if (phase == 40) {
                    for (j = 6; j <= 10; j += 1) {
                        spawnShot(37, j, enemyVxs[camY] + 28, enemyVys[camY] + 44);
                    }
                } else if (phase == 10 || phase == 15 || phase == 50 || phase == 55) {
                    angle = directionIndex(enemyVxs[camY] + 18, enemyVys[camY] + 30, 0);
                    for (j = 0; j <= 8; j += 4) {
                        spawnShot(37, angle, enemyVxs[camY] + 18, enemyVys[camY] + 20 + j);
                        spawnShot(37, angle - 1, enemyVxs[camY] + 18, enemyVys[camY] + 20 + j);
                    }
                    angle = directionIndex(enemyVxs[camY] + 38, enemyVys[camY] + 30, 0);
                    for (j = 0; j <= 8; j += 4) {
                        spawnShot(37, angle, enemyVxs[camY] + 38, enemyVys[camY] + 20 + j);
                        spawnShot(37, angle + 1, enemyVxs[camY] + 38, enemyVys[camY] + 20 + j);
                    }
                }

                // Parts move out and back in around the boss
                spread = phase / 3;
                if (spread > 10) {
                    spread = 20 - spread;
                }
                enemyVxs[camY - 1] = enemyVxs[camY] - 4 - spread;
                enemyVys[camY - 1] = enemyVys[camY] - 4 - spread;
                enemyVxs[camY - 2] = enemyVxs[camY] + 29 + spread;
                enemyVys[camY - 2] = enemyVys[camY] - 4 - spread;
                enemyVxs[camY - 3] = enemyVxs[camY] - 4 - spread;
                enemyVys[camY - 3] = enemyVys[camY] + 22 + spread;
                enemyVxs[camY - 4] = enemyVxs[camY] + 26 + spread;
                enemyVys[camY - 4] = enemyVys[camY] + 22 + spread;
                enemyVxs[camY + 1] = enemyVxs[camY] + 21;
                enemyVys[camY + 1] = enemyVys[camY] + 38;

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 60;
                    lastAction = 0;
                }

            } else if (stage == 7) {
                phase = lastAction % 60;
                // The attack lasts 40 frames (scrollX 0 to 39), so it ends at phase 49. That is
                // before the next phase 10 adds 4 again, which keeps kinds below 8.
                if (phase == 10) {
                    // kinds 0 and 2 are the sweep directions. Adding 4 stops the sweep and keeps
                    // the direction, which the -4 at the end restores.
                    enemyKinds[camY] += 4;
                    scrollX = 0;
                    enemyVxs[camY + 2] = enemyVxs[camY] + 19;
                    enemyVys[camY + 2] = enemyVys[camY] + 43;
                }

                if (enemyKinds[camY] == 0) {
                    enemyVxs[camY] -= 2;
                    if (enemyVxs[camY] <= 22) {
                        enemyKinds[camY] = 2;
                    }
                } else if (enemyKinds[camY] == 2) {
                    enemyVxs[camY] += 2;
                    if (enemyVxs[camY] >= 100) {
                        enemyKinds[camY] = 0;
                    }
                } else if (enemyKinds[camY] >= 4) {
                    // Stopped: attack sequence driven by scrollX
                    if (scrollX <= 18) {
                        // Blinks the part on odd scrollX values. The last write, at scrollX 18, is
                        // 0, so the part stays hidden for the rest of the attack.
                        enemyYs[camY + 2] = scrollX % 2;
                    }
                    if (scrollX == 8) {
                        for (j = 1; j < 32; j += 2) {
                            spawnShot(39, j, enemyVxs[camY] + 26, enemyVys[camY] + 50);
                        }
                    } else if (scrollX == 16) {
                        for (j = 0; j < 32; j += 2) {
                            spawnShot(39, j, enemyVxs[camY] + 26, enemyVys[camY] + 50);
                        }
                    } else if (scrollX == 24) {
                        angle = directionIndex(enemyVxs[camY] + 26, enemyVys[camY] + 34, 0);
                        for (j = -2; j < 3; j++) {
                            spawnShot(37, angle + j, enemyVxs[camY] + 26, enemyVys[camY] + 34);
                        }
                    } else if (scrollX == 32) {
                        for (j = 10; j <= 24; j += 2) {
                            spawnShot(38, j, enemyVxs[camY] + 19, enemyVys[camY] + 7);
                        }
                        for (j = 8; j <= 22; j += 2) {
                            spawnShot(38, j, enemyVxs[camY] + 35, enemyVys[camY] + 7);
                        }
                    }
                    scrollX++;
                    if (scrollX >= 40) {
                        enemyKinds[camY] -= 4;
                    }
                }

                // Keep parts attached to the boss
                enemyVxs[camY + 1] = enemyVxs[camY] + 21;
                enemyVys[camY + 1] = enemyVys[camY] + 19;
                enemyVxs[camY - 1] = enemyVxs[camY] - 12;
                enemyVys[camY - 1] = enemyVys[camY] + 20;
                enemyVxs[camY - 2] = enemyVxs[camY] + 35;
                enemyVys[camY - 2] = enemyVys[camY] + 20;

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 60;
                    lastAction = 0;
                }
            }

        } else if (camX == 60) {
            if (stage == 4) {
                if (lastAction == 0) {
                    spawn(groupStart[4], enemyVxs[camY] - 20, enemyVys[camY]);
                    spawn(groupStart[4] + 1, enemyVxs[camY] - 20, enemyVys[camY] + 20);
                    spawn(groupStart[4] + 2, enemyVxs[camY] - 20, enemyVys[camY] + 40);
                    spawn(groupStart[4] + 3, enemyVxs[camY] + 30, enemyVys[camY]);
                    spawn(groupStart[4] + 4, enemyVxs[camY] + 30, enemyVys[camY] + 20);
                    spawn(groupStart[4] + 5, enemyVxs[camY] + 30, enemyVys[camY] + 40);
                    spawn(groupStart[4] + 6, enemyVxs[camY] + 5, enemyVys[camY]);

                    enemyYs[camY + 2] = 10;
                    enemyXs[camY + 2] = 43;
                    enemyVxs[camY + 2] = enemyVxs[camY] + 18;
                    enemyVys[camY + 2] = enemyVys[camY] + 47;
                    enemyTimers[camY + 2] = 12;
                    enemyYs[camY + 5] = 10;
                    enemyXs[camY + 5] = 43;
                    enemyVxs[camY + 5] = enemyVxs[camY] - 18;
                    enemyVys[camY + 5] = enemyVys[camY] + 2;
                    enemyTimers[camY + 5] = 6;
                    enemyYs[camY + 6] = 10;
                    enemyXs[camY + 6] = 43;
                    enemyVxs[camY + 6] = enemyVxs[camY] + 40;
                    enemyVys[camY + 6] = enemyVys[camY] + 2;
                    enemyTimers[camY + 6] = 9;
                }
                lastAction++;
                if (lastAction >= 11) {
                    camX = 70;
                    lastAction = 0;
                }

            } else if (stage == 5) {
                if (lastAction == 0) {
                    spawn(camY + 2, enemyVxs[camY] - 5, enemyVys[camY] - 10);
                    spawn(camY + 3, enemyVxs[camY] - 4, enemyVys[camY] + 30);
                }
                enemyVys[camY] += 4;
                // Part camY-4 lags one more step behind the falling boss each frame. After 11
                // frames it sits 17 above the boss's offset.
                enemyVys[camY - 4] = enemyVys[camY] - 7 - lastAction;
                enemyYs[camY - 1] = 0;
                enemyYs[camY - 2] = 0;
                enemyYs[camY - 3] = 0;

                lastAction++;
                if (lastAction > 10) {
                    enemyYs[camY] = 0;
                    spawn(camY - 4, enemyVxs[camY - 4], enemyVys[camY - 4] - 15);
                    spawn(camY + 2, enemyVxs[camY] - 5, enemyVys[camY] - 10);
                    spawn(camY + 3, enemyVxs[camY] - 4, enemyVys[camY] + 30);
                    camX = 70;
                    lastAction = 0;
                }

            } else if (stage == 6) {
                if (lastAction == 0) {
                    spawn(camY + 2, enemyVxs[camY] + 8, enemyVys[camY] + 5);
                }

                // Corner parts drift outward, then break off
                if (lastAction <= 9) {
                    enemyVxs[camY - 1] -= 2;
                    enemyVys[camY - 1] -= 2;
                    enemyVxs[camY - 2] += 2;
                    enemyVys[camY - 2] -= 2;
                    enemyVxs[camY - 3] -= 2;
                    enemyVys[camY - 3] += 2;
                    enemyVxs[camY - 4] += 2;
                    enemyVys[camY - 4] += 2;
                } else if (lastAction == 10) {
                    spawn(camY - 1, enemyVxs[camY - 1] - 4, enemyVys[camY - 1] - 4);
                    spawn(camY - 2, enemyVxs[camY - 2] - 4, enemyVys[camY - 2] - 4);
                    spawn(camY - 3, enemyVxs[camY - 3] - 4, enemyVys[camY - 3] - 4);
                    spawn(camY - 4, enemyVxs[camY - 4] - 4, enemyVys[camY - 4] - 4);
                }

                lastAction++;
                if (lastAction >= 14) {
                    enemyYs[camY] = 0;
                    spawn(camY + 1, enemyVxs[camY] + 8, enemyVys[camY] - 5);
                    spawn(camY + 2, enemyVxs[camY] - 2, enemyVys[camY] + 5);
                    spawn(camY + 3, enemyVxs[camY] + 8, enemyVys[camY] + 15);
                    spawn(camY + 4, enemyVxs[camY] + 18, enemyVys[camY] + 5);
                    camX = 70;
                    lastAction = 0;
                }

            } else if (stage == 7) {
                spawn(camY, enemyVxs[camY] + 7, enemyVys[camY] - 2);
                spawn(camY + 1, enemyVxs[camY + 1] - 14, enemyVys[camY + 1] - 18);
                spawn(camY - 1, enemyVxs[camY - 1], enemyVys[camY - 1] + 10);
                spawn(camY - 2, enemyVxs[camY - 2], enemyVys[camY - 2] + 10);

                enemyYs[camY + 2] = 0;
                camX = 70;
                lastAction = 0;
            }

        } else if (camX == 70) {
            if (stage == 4) {
                enemyVxs[camY + 3]--;
                enemyVxs[camY + 4]++;
                lastAction++;

                // Eight frames of -1 and +1 take turrets camY+3 and camY+4 from offsets +11 and
                // +24 to +3 and +32, the offsets phase 80 then holds them at.
                if (lastAction >= 8) {
                    enemyYs[camY] = 100;
                    enemyXs[camY] = 45;
                    enemyStates[camY] = 400;
                    camX = 80;
                    lastAction = 0;
                }

            } else if (stage == 5) {
                if (lastAction == 0) {
                    // Only enemyYs of camY-5 is cleared, so its x and y are still there for the
                    // boss to take over on the next two lines.
                    enemyYs[camY - 5] = 0;
                    enemyYs[camY] = 10;
                    enemyXs[camY] = 23;
                    enemyVxs[camY] = enemyVxs[camY - 5];
                    enemyVys[camY] = enemyVys[camY - 5];
                    enemyKinds[camY] = 0;
                    enemyStates[camY] = 300;
                    enemyTimers[camY] = 12;

                    enemyYs[camY - 4] = 10;
                    enemyXs[camY - 4] = 21;
                    enemyVxs[camY - 4] = enemyVxs[camY];
                    enemyVys[camY - 4] = enemyVys[camY] - 5;
                    enemyTimers[camY - 4] = 13;

                    enemyYs[camY - 5] = 10;
                    enemyXs[camY - 5] = 21;
                    enemyVxs[camY - 5] = enemyVxs[camY] + 3;
                    enemyVys[camY - 5] = enemyVys[camY] - 7;
                    enemyTimers[camY - 5] = 15;
                } else {
                    enemyVys[camY] += 2;
                    enemyVys[camY - 4] = enemyVys[camY] - 5;
                    enemyVys[camY - 5] = enemyVys[camY] - 7;
                }
                lastAction++;

                // From the part's y, the boss rises 2 per frame. When it passes 5, the three front
                // parts and slot groupEnd[4] (90) are placed against it.
                if (enemyVys[camY] > 5) {
                    enemyYs[camY] = 100;
                    enemyYs[camY - 1] = 10;
                    enemyXs[camY - 1] = 21;
                    enemyVxs[camY - 1] = enemyVxs[camY] + 9;
                    enemyVys[camY - 1] = enemyVys[camY] + 63;
                    enemyTimers[camY - 1] = 7;

                    enemyYs[camY - 2] = 10;
                    enemyXs[camY - 2] = 21;
                    enemyVxs[camY - 2] = enemyVxs[camY] + 26;
                    enemyVys[camY - 2] = enemyVys[camY] + 63;
                    enemyTimers[camY - 2] = 7;

                    enemyYs[camY - 3] = 10;
                    enemyXs[camY - 3] = 21;
                    enemyVxs[camY - 3] = enemyVxs[camY] + 16;
                    enemyVys[camY - 3] = enemyVys[camY] + 64;
                    enemyTimers[camY - 3] = 6;

                    enemyYs[groupEnd[4]] = 10;
                    enemyXs[groupEnd[4]] = 21;
                    enemyVxs[groupEnd[4]] = enemyVxs[camY];
                    enemyVys[groupEnd[4]] = enemyVys[camY];
                    enemyTimers[groupEnd[4]] = 12;

                    camX = 80;
                    lastAction = 0;
                }

            } else if (stage == 6) {
                // --- Boss moves to a new slot at its old position ---
                savedX = enemyVxs[camY];
                savedY = enemyVys[camY];

                // Read the boss's x and y before this line: once camY moves to groupStart[4] (slot
                // 61), enemyVxs[camY] names the new slot and the old position would be lost.
                camY = groupStart[4];
                enemyYs[camY] = 100;
                enemyXs[camY] = 29;
                enemyVxs[camY] = savedX - 1;
                enemyVys[camY] = savedY + 20;
                enemyKinds[camY] = 0;
                enemyStates[camY] = 400;
                enemyTimers[camY] = 6;

                camX = 80;
                lastAction = 0;

            } else if (stage == 7) {
                if (lastAction == 0) {
                    // Stage 7's boss moves to slot 71. Its parts reach down to camY-6 (65) and the
                    // later spawns up to camY+10 (81).
                    camY = groupStart[4] + 10;
                    enemyYs[camY] = 10;
                    enemyXs[camY] = 30;
                    enemyVxs[camY] = 77;
                    enemyVys[camY] = -110;
                    enemyKinds[camY] = 0;
                    enemyStates[camY] = 400;
                    enemyTimers[camY] = 6;

                    enemyYs[camY - 1] = 10;
                    enemyXs[camY - 1] = 31;
                    enemyVxs[camY - 1] = 83;
                    enemyVys[camY - 1] = 18;
                    enemyTimers[camY - 1] = 21;
                    scrollSpeed = 1;
                }
                // From y -110 rising by 1 (scrollSpeed) each frame, the boss reaches 10 after 120
                // frames. scrollSpeed then goes to 4.
                enemyVys[camY] += scrollSpeed;
                lastAction++;

                if (enemyVys[camY] >= 10) {
                    enemyYs[camY] = 100;
                    enemyYs[camY - 1] = 0;
                    scrollSpeed = 4;
                    camX = 80;
                    lastAction = 0;
                }
            }

        } else if (camX == 80) {
            if (stage == 4) {
                // Bob up and down
                if (enemyKinds[camY] == 0) {
                    enemyVys[camY]--;
                    if (enemyVys[camY] <= 0) {
                        enemyKinds[camY] = 1;
                    }
                } else {
                    if (lastAction % 2 == 0) {
                        enemyVys[camY]++;
                    }
                    if (enemyVys[camY] >= 15) {
                        enemyKinds[camY] = 0;
                    }
                }

                enemyVxs[camY - 1] = enemyVxs[camY] - 26;
                enemyVys[camY - 1] = enemyVys[camY];
                enemyVxs[camY - 2] = enemyVxs[camY] - 26;
                enemyVys[camY - 2] = enemyVys[camY] + 37;
                enemyVxs[camY - 3] = enemyVxs[camY] + 44;
                enemyVys[camY - 3] = enemyVys[camY];
                enemyVxs[camY - 4] = enemyVxs[camY] + 44;
                enemyVys[camY - 4] = enemyVys[camY] + 37;
                enemyVxs[camY + 1] = enemyVxs[camY] + 8;
                enemyVys[camY + 1] = enemyVys[camY] + 5;
                enemyVxs[camY + 3] = enemyVxs[camY] + 3;
                enemyVys[camY + 3] = enemyVys[camY] + 42;
                enemyVxs[camY + 4] = enemyVxs[camY] + 32;
                enemyVys[camY + 4] = enemyVys[camY] + 42;
                enemyVxs[camY + 2] = enemyVxs[camY] + 18;
                enemyVys[camY + 2] = enemyVys[camY] + 47;
                enemyVxs[camY + 5] = enemyVxs[camY] - 18;
                enemyVys[camY + 5] = enemyVys[camY] + 2;
                enemyVxs[camY + 6] = enemyVxs[camY] + 40;
                enemyVys[camY + 6] = enemyVys[camY] + 2;

                // Rings of 4 shots, 8 apart: phase 2 fires 0, 8, 16, 24 and phase 7 fires 4, 12,
                // 20, 28, so the two rings interleave.
                phase = lastAction % 10;
                if (phase <= 4) {
                    // Part camY+2 switches between 12 and 13 for each half of the 10-frame cycle.
                    enemyTimers[camY + 2] = 12;
                    if (phase == 2) {
                        for (j = 0; j <= 31; j += 8) {
                            spawnShot(39, j, enemyVxs[camY] + 23, enemyVys[camY] + 52);
                        }
                    }
                } else {
                    enemyTimers[camY + 2] = 13;
                    if (phase == 7) {
                        for (j = 4; j <= 31; j += 8) {
                            spawnShot(39, j, enemyVxs[camY] + 23, enemyVys[camY] + 52);
                        }
                    }
                }

                if (phase == 5) {
                    angle = directionIndex(enemyVxs[camY] + 24, enemyVys[camY] + 27, 0);
                    spawnShot(37, angle, enemyVxs[camY] + 14, enemyVys[camY] + 24);
                    spawnShot(37, angle, enemyVxs[camY] + 33, enemyVys[camY] + 24);
                    spawnShot(37, angle, enemyVxs[camY] + 14, enemyVys[camY] + 29);
                    spawnShot(37, angle, enemyVxs[camY] + 33, enemyVys[camY] + 29);
                }

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 90;
                    lastAction = 0;
                }

            } else if (stage == 5) {
                // Alternate filling object slots from the right and the left side
                phase = lastAction % 40;
                // Within each 40-frame cycle, phases 10 to 19 fill from the left side and 30 to 39
                // from the right. Both fire only on even frames, 5 slots per side.
                if (phase >= 30) {
                    if (lastAction % 2 == 0) {
                        enemyYs[enemyBaseSlot + scrollX + 10] = 100;
                        enemyXs[enemyBaseSlot + scrollX + 10] = 13;
                        enemyVxs[enemyBaseSlot + scrollX + 10] = enemyVxs[camY] + 32;
                        enemyVys[enemyBaseSlot + scrollX + 10] = enemyVys[camY] + 7;
                        enemyKinds[enemyBaseSlot + scrollX + 10] = 1;
                        enemyStates[enemyBaseSlot + scrollX + 10] = 5;
                        enemyTimers[enemyBaseSlot + scrollX + 10] = 1;
                        bulletsFired++;
                        scrollX++;
                    }
                } else if (phase < 20) {
                    if (phase >= 10) {
                        if (lastAction % 2 == 0) {
                            enemyYs[enemyBaseSlot + scrollX + 10] = 100;
                            enemyXs[enemyBaseSlot + scrollX + 10] = 13;
                            enemyVxs[enemyBaseSlot + scrollX + 10] = enemyVxs[camY] + 2;
                            enemyVys[enemyBaseSlot + scrollX + 10] = enemyVys[camY] + 7;
                            enemyKinds[enemyBaseSlot + scrollX + 10] = 0;
                            enemyStates[enemyBaseSlot + scrollX + 10] = 5;
                            enemyTimers[enemyBaseSlot + scrollX + 10] = 1;
                            bulletsFired++;
                            scrollX++;
                        }
                    }
                }
                // Checked once per frame after either branch, so the cursor covers slots 71 to 85
                // for both sides.
                if (scrollX > 14) {
                    scrollX = 0;
                }

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 90;
                    lastAction = 0;
                }

            } else if (stage == 6) {
                if (enemyKinds[camY] == 0) {
                    enemyVxs[camY] -= 5;
                    if (enemyVxs[camY] <= 18) {
                        enemyKinds[camY] = 1;
                    }
                } else {
                    enemyVxs[camY] += 5;
                    if (enemyVxs[camY] >= 98) {
                        enemyKinds[camY] = 0;
                    }
                }

                phase = lastAction % 40;

                // The rise over phases 32 to 35 (4 × +8) and the fall over 36 to 39 (4 × -8)
                // cancel, so each 40-frame cycle ends at the height it started from.
                if (phase >= 36) {
                    enemyVys[camY] -= 8;
                    spawnShot(39, 16 + phase % 3, enemyVxs[camY] + 24, enemyVys[camY] + 22);
                    spawnShot(39, 16 - phase % 3, enemyVxs[camY] + 34, enemyVys[camY] + 22);
                } else if (phase >= 32) {
                    enemyVys[camY] += 8;
                    spawnShot(39, 16 + phase % 3, enemyVxs[camY] + 24, enemyVys[camY] + 22);
                    spawnShot(39, 16 - phase % 3, enemyVxs[camY] + 34, enemyVys[camY] + 22);
                } else if (phase == 7 || phase == 21) {
                    for (j = 0; j <= 31; j += 4) {
                        spawnShot(39, j, enemyVxs[camY] + 8, enemyVys[camY] + 9);
                    }
                } else if (phase == 14 || phase == 28) {
                    for (j = 0; j <= 31; j += 4) {
                        spawnShot(39, j, enemyVxs[camY] + 49, enemyVys[camY] + 9);
                    }
                }

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 90;
                    lastAction = 0;
                }

            } else if (stage == 7) {
                phase = lastAction % 20;
                if (enemyKinds[camY] == 0) {
                    enemyVxs[camY] -= 3;
                    if (enemyVxs[camY] <= 20) {
                        enemyKinds[camY] = 1;
                    }
                } else {
                    enemyVxs[camY] += 3;
                    if (enemyVxs[camY] >= 134) {
                        enemyKinds[camY] = 0;
                    }
                }

                if (lastAction % 6 < 3) {
                    enemyVys[camY]--;
                } else {
                    enemyVys[camY]++;
                }

                if (phase == 5) {
                    for (j = 6; j <= 10; j++) {
                        spawnShot(37, shotBase + j, enemyVxs[camY] + 10, enemyVys[camY] + 29);
                    }
                } else if (phase == 15) {
                    angle = directionIndex(enemyVxs[camY] + 10, enemyVys[camY] + 13, 0);
                    for (j = -3; j <= 3; j += 3) {
                        spawnShot(39, angle * 2 + j, enemyVxs[camY] + 1, enemyVys[camY] + 13);
                        spawnShot(39, angle * 2 + j, enemyVxs[camY] + 20, enemyVys[camY] + 13);
                    }
                }

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 90;
                    lastAction = 0;
                }
            }

        } else if (camX == 90) {
            if (stage == 4) {
                if (lastAction == 0) {
                    spawn(camY + 2, enemyVxs[camY + 2] - 14, enemyVys[camY + 2] - 14);
                    spawn(camY + 3, enemyVxs[camY + 3] - 14, enemyVys[camY + 3] - 10);
                    spawn(camY + 4, enemyVxs[camY + 4] - 14, enemyVys[camY + 4] - 10);
                }
                lastAction++;

                if (lastAction >= 5) {
                    camX = 100;
                    lastAction = 0;
                }

            } else if (stage == 5) {
                if (lastAction == 0) {
                    enemyYs[groupEnd[4]] = 0;
                    spawn(camY + 2, enemyVxs[camY] + 2, enemyVys[camY] - 5);
                    spawn(camY + 3, enemyVxs[camY] + 1, enemyVys[camY] + 35);
                }

                enemyVys[camY] += 4;
                // As in phase 60, the part falls one step per frame slower than the boss.
                enemyVys[camY - 4] = enemyVys[camY] - 5 - lastAction;
                enemyYs[camY - 1] = 0;
                enemyYs[camY - 2] = 0;
                enemyYs[camY - 3] = 0;

                lastAction++;
                if (lastAction > 10) {
                    enemyYs[camY] = 0;
                    spawn(camY - 4, enemyVxs[camY - 4], enemyVys[camY - 4] - 15);
                    spawn(camY + 2, enemyVxs[camY] + 2, enemyVys[camY] - 5);
                    spawn(camY + 3, enemyVxs[camY] + 1, enemyVys[camY] + 35);
                    camX = 100;
                    lastAction = 0;
                }

            } else if (stage == 6) {
                spawn(camY, enemyVxs[camY] + 10, enemyVys[camY]);
                spawn(camY + 1, enemyVxs[camY] - 10, enemyVys[camY] - 10);
                spawn(camY + 2, enemyVxs[camY] + 30, enemyVys[camY] - 10);
                // Stage 6 has no phases past 90 and goes straight to 300.
                camX = 300;
                bestTimes2[5] = baseOffset;

            } else if (stage == 7) {
                if (lastAction == 0) {
                    spawn(camY + 2, enemyVxs[camY] - 9, enemyVys[camY] - 5);
                    spawn(camY + 1, enemyVxs[camY] - 9, enemyVys[camY] + 30);
                    enemyYs[camY] = 10;
                    enemyXs[camY] = 31;
                    enemyVxs[camY] += 6;
                    enemyVys[camY] = 20;
                    enemyTimers[camY] = 21;
                }

                // From frame 5, y drops 3 per frame for 15 frames: 20 becomes -25 by the exit at
                // 20.
                if (lastAction >= 5) {
                    enemyVys[camY] -= 3;
                }
                lastAction++;

                if (lastAction >= 20) {
                    camX = 100;
                    lastAction = 0;
                    scrollX = 0;
                    scrollOffset = 0;
                    scrollSpeed = 2;
                    // Stage 7's table has 12 rows, and frameIndex moves by 7 below, compared with
                    // 23 for the longer tables of stages 5 and 6.
                    stageData = new int[][] {
                            { 30, 30, 30, 30 },
                            { 30, 30, 30, 30 },
                            { 30, 30, 30, 30 },
                            { 30, 30, 30, 30 },
                            { 30, 30, 30, 30 },
                            { 30, 30, 30, 30 },
                            { 7, 8, 9, 10 },
                            { 0, 1, 2, 3 },
                            { 0, 1, 2, 3 },
                            { 0, 1, 2, 3 },
                            { 0, 1, 2, 3 },
                            { 0, 1, 2, 3 }
                    };
                    frameIndex += 7;
                }
            }

        } else if (camX == 100) {
            if (stage == 4) {
                enemyYs[camY] = 100;
                enemyXs[camY] = 46;
                enemyKinds[camY] = 0;
                enemyStates[camY] = 400;
                camX = 110;
                lastAction = 0;

            } else if (stage == 5) {
                if (lastAction == 0) {
                    // As in phase 70, the part's x and y survive the clear and are copied to the
                    // boss.
                    enemyYs[camY - 5] = 0;
                    enemyYs[camY] = 10;
                    enemyXs[camY] = 24;
                    enemyVxs[camY] = enemyVxs[camY - 5];
                    enemyVys[camY] = enemyVys[camY - 5];
                    enemyKinds[camY] = 0;
                    enemyStates[camY] = 300;
                    enemyTimers[camY] = 15;

                    enemyYs[camY - 4] = 10;
                    enemyXs[camY - 4] = 21;
                    enemyVxs[camY - 4] = enemyVxs[camY];
                    enemyVys[camY - 4] = enemyVys[camY] - 41;
                    enemyTimers[camY - 4] = 14;
                } else {
                    enemyVys[camY] += 2;
                    enemyVys[camY - 4] = enemyVys[camY] - 41;
                }

                lastAction++;
                // y rises 2 per frame until it passes 50.
                if (enemyVys[camY] > 50) {
                    enemyYs[camY] = 100;
                    spawn(camY + 2, enemyVxs[camY] - 2, enemyVys[camY] - 40);
                    enemyTimers[camY - 4] = 16;
                    // Shifts part camY-4 to boss x - 9, the offset phase 110 keeps it at.
                    enemyVxs[camY - 4] = enemyVxs[camY - 4] - 9;
                    enemyYs[camY - 1] = 10;
                    enemyXs[camY - 1] = 21;
                    enemyVxs[camY - 1] = enemyVxs[camY] + 6;
                    enemyVys[camY - 1] = enemyVys[camY] + 15;
                    enemyTimers[camY - 1] = 7;

                    enemyYs[camY - 2] = 10;
                    enemyXs[camY - 2] = 21;
                    enemyVxs[camY - 2] = enemyVxs[camY] + 23;
                    enemyVys[camY - 2] = enemyVys[camY] + 15;
                    enemyTimers[camY - 2] = 7;

                    enemyYs[camY - 3] = 10;
                    enemyXs[camY - 3] = 21;
                    enemyVxs[camY - 3] = enemyVxs[camY] + 13;
                    enemyVys[camY - 3] = enemyVys[camY] + 12;
                    enemyTimers[camY - 3] = 6;

                    camX = 110;
                    lastAction = 0;
                }

            } else if (stage == 7) {
                if (lastAction == 0) {
                    enemyYs[groupStart[5]] = 0;
                    enemyXs[groupStart[5]] = 51;
                    enemyVxs[groupStart[5]] = 83;
                    enemyVys[groupStart[5]] = 20;
                    enemyTimers[groupStart[5]] = 2;

                    enemyYs[camY] = 0;
                    enemyXs[camY] = 32;
                    enemyVxs[camY] = 78;
                    enemyVys[camY] = 15;
                    enemyKinds[camY] = 0;
                    enemyStates[camY] = 500;
                    enemyTimers[camY] = 7;

                    enemyYs[camY - 1] = 0;
                    enemyXs[camY - 1] = 31;
                    enemyVxs[camY - 1] = enemyVxs[camY] - 10;
                    enemyVys[camY - 1] = enemyVys[camY] + 15;
                    enemyTimers[camY - 1] = 8;

                    enemyYs[camY - 2] = 0;
                    enemyXs[camY - 2] = 31;
                    enemyVxs[camY - 2] = enemyVxs[camY] + 16;
                    enemyVys[camY - 2] = enemyVys[camY] + 15;
                    enemyTimers[camY - 2] = 9;

                    enemyYs[camY - 3] = 0;
                    enemyXs[camY - 3] = 31;
                    enemyVxs[camY - 3] = enemyVxs[camY] - 22;
                    enemyVys[camY - 3] = enemyVys[camY] + 7;
                    // All seven slots start at enemyYs 0 and are shown in steps as scrollX passes
                    // 30 and 48.
                    enemyTimers[camY - 3] = 10;

                    enemyYs[camY - 4] = 0;
                    enemyXs[camY - 4] = 31;
                    enemyVxs[camY - 4] = enemyVxs[camY] + 19;
                    enemyVys[camY - 4] = enemyVys[camY] + 7;
                    enemyTimers[camY - 4] = 12;

                    enemyYs[camY - 5] = 0;
                    enemyXs[camY - 5] = 31;
                    enemyVxs[camY - 5] = enemyVxs[camY] - 21;
                    enemyVys[camY - 5] = enemyVys[camY] + 2;
                    enemyTimers[camY - 5] = 11;

                    enemyYs[camY - 6] = 0;
                    enemyXs[camY - 6] = 31;
                    enemyVxs[camY - 6] = enemyVxs[camY] + 18;
                    enemyVys[camY - 6] = enemyVys[camY] + 2;
                    enemyTimers[camY - 6] = 13;
                }

                // Slot groupStart[5] (91) stays at 0 for the first 92 frames, then shows until the
                // exit resets it to 0.
                if (lastAction >= 92) {
                    enemyYs[groupStart[5]] = 10;
                    scrollSpeed = 0;
                }
                lastAction++;

                // scrollX is not advanced in this phase. Steps at 30, 48 and 65 follow its value
                // as it changes, and while it stays at 30 or 48 the step repeats every frame.
                if (scrollX == 30) {
                    playSound(2);
                    spawn(camY + 1, enemyVxs[camY] - 10, enemyVys[camY] - 10);
                    enemyYs[camY] = 10;
                } else if (scrollX == 48) {
                    spawn(camY + 1, enemyVxs[camY] - 33, enemyVys[camY] - 10);
                    spawn(camY + 2, enemyVxs[camY] + 17, enemyVys[camY] - 10);
                    enemyYs[camY - 1] = 10;
                    enemyYs[camY - 2] = 10;
                    enemyYs[camY - 3] = 10;
                    enemyYs[camY - 4] = 10;
                    enemyYs[camY - 5] = 10;
                    enemyYs[camY - 6] = 10;
                }
                if (scrollX >= 65) {
                    scrollSpeed = 1;
                    enemyYs[groupStart[5]] = 0;
                    enemyYs[camY] = 100;
                    camX = 110;
                    lastAction = 0;
                }
            }

        } else if (camX == 110) {
            if (stage == 4) {
                // Bob up and down
                if (enemyKinds[camY] == 0) {
                    enemyVys[camY]--;
                    if (enemyVys[camY] <= 0) {
                        enemyKinds[camY] = 1;
                    }
                } else {
                    if (lastAction % 2 == 0) {
                        enemyVys[camY]++;
                    }
                    if (enemyVys[camY] >= 15) {
                        enemyKinds[camY] = 0;
                    }
                }

                enemyVxs[camY - 1] = enemyVxs[camY] - 26;
                enemyVys[camY - 1] = enemyVys[camY];
                enemyVxs[camY - 2] = enemyVxs[camY] - 26;
                enemyVys[camY - 2] = enemyVys[camY] + 37;
                enemyVxs[camY - 3] = enemyVxs[camY] + 44;
                enemyVys[camY - 3] = enemyVys[camY];
                enemyVxs[camY - 4] = enemyVxs[camY] + 44;
                enemyVys[camY - 4] = enemyVys[camY] + 37;
                enemyVxs[camY + 1] = enemyVxs[camY] + 8;
                enemyVys[camY + 1] = enemyVys[camY] + 5;
                enemyVxs[camY + 5] = enemyVxs[camY] - 18;
                enemyVxs[camY + 6] = enemyVxs[camY] + 40;

                // The side parts move by one on alternate frames against the boss.
                if (lastAction % 2 == 0) {
                    enemyVys[camY + 5] = enemyVys[camY] + 2;
                    enemyVys[camY + 6] = enemyVys[camY] + 2;
                } else {
                    enemyVys[camY + 5] = enemyVys[camY] + 1;
                    enemyVys[camY + 6] = enemyVys[camY] + 1;
                }

                phase = lastAction % 10;

                if (phase == 9) {
                    angle = directionIndex(enemyVxs[camY] + 24, enemyVys[camY] + 27, 0);
                    spawnShot(37, angle, enemyVxs[camY] + 14, enemyVys[camY] + 24);
                    spawnShot(37, angle, enemyVxs[camY] + 33, enemyVys[camY] + 24);
                    spawnShot(37, angle, enemyVxs[camY] + 14, enemyVys[camY] + 29);
                    spawnShot(37, angle, enemyVxs[camY] + 33, enemyVys[camY] + 29);
                }
                if (phase == 9 || phase == 4) {
                    spawnShot(37, 8, enemyVxs[camY] - 14, enemyVys[camY] + 54);
                    spawnShot(37, 8, enemyVxs[camY] + 61, enemyVys[camY] + 54);
                    spawnShot(37, 8, enemyVxs[camY] - 7, enemyVys[camY] + 55);
                    spawnShot(37, 8, enemyVxs[camY] + 54, enemyVys[camY] + 55);
                    spawnShot(37, 9, enemyVxs[camY] - 14, enemyVys[camY] + 54);
                    spawnShot(37, 7, enemyVxs[camY] + 61, enemyVys[camY] + 54);
                    spawnShot(37, 7, enemyVxs[camY] - 7, enemyVys[camY] + 55);
                    spawnShot(37, 9, enemyVxs[camY] + 54, enemyVys[camY] + 55);
                }

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 120;
                    lastAction = 0;
                }

            } else if (stage == 5) {
                phase = lastAction % 30;

                // Phases 0 to 10 hold the boss still, with shots at 5 and 7. The sweep runs only
                // on phases 11 to 29.
                if (phase == 5 || phase == 7) {
                    aim = directionIndex(enemyVxs[camY], enemyVys[camY] - 24, 0) * 2;
                    spawnShot(38, aim - 2, enemyVxs[camY], enemyVys[camY] - 24);
                    spawnShot(38, aim + 2, enemyVxs[camY], enemyVys[camY] - 24);
                    aim = directionIndex(enemyVxs[camY] + 35, enemyVys[camY] - 24, 0) * 2;
                    spawnShot(38, aim - 2, enemyVxs[camY] + 35, enemyVys[camY] - 24);
                    spawnShot(38, aim + 2, enemyVxs[camY] + 35, enemyVys[camY] - 24);
                } else if (phase <= 10) {
                } else {
                    if (enemyKinds[camY] == 0) {
                        enemyVxs[camY] -= 3;
                        if (enemyVxs[camY] < 36) {
                            enemyKinds[camY] = 1;
                        }
                    } else {
                        enemyVxs[camY] += 3;
                        if (enemyVxs[camY] > 104) {
                            enemyKinds[camY] = 0;
                        }
                    }
                }
                // Aimed shots at phases 17 to 23, seven frames of two shots, while the boss is
                // sweeping.
                if (phase >= 17 && phase <= 23) {
                    angle = directionIndex(enemyVxs[camY] + 17, enemyVys[camY] - 12, 0);
                    spawnShot(37, angle, enemyVxs[camY] + 17, enemyVys[camY] - 12);
                    spawnShot(37, angle, enemyVxs[camY] + 17, enemyVys[camY] - 12);
                }

                // Keep parts attached to the boss
                enemyVxs[camY - 4] = enemyVxs[camY] - 9;
                enemyVxs[camY - 1] = enemyVxs[camY] + 6;
                enemyVxs[camY - 2] = enemyVxs[camY] + 23;
                enemyVxs[camY - 3] = enemyVxs[camY] + 13;

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 120;
                    lastAction = 0;
                }

            } else if (stage == 7) {
                phase = lastAction % 25;
                if (enemyKinds[camY] == 0) {
                    enemyVxs[camY] -= 2;
                    if (enemyVxs[camY] <= 34) {
                        enemyKinds[camY] = 1;
                    }
                } else {
                    enemyVxs[camY] += 2;
                    if (enemyVxs[camY] >= 122) {
                        enemyKinds[camY] = 0;
                    }
                }

                // Keep parts attached to the boss
                enemyVxs[camY - 1] = enemyVxs[camY] - 10;
                enemyVxs[camY - 2] = enemyVxs[camY] + 16;
                enemyVxs[camY - 3] = enemyVxs[camY] - 22;
                enemyVys[camY - 3] = enemyVys[camY] + 7;
                enemyVxs[camY - 4] = enemyVxs[camY] + 19;
                enemyVys[camY - 4] = enemyVys[camY] + 7;
                enemyVxs[camY - 5] = enemyVxs[camY] - 21;
                enemyVys[camY - 5] = enemyVys[camY] + 2;
                enemyVxs[camY - 6] = enemyVxs[camY] + 18;
                enemyVys[camY - 6] = enemyVys[camY] + 2;

                // Alternate the parts every two frames
                if (lastAction % 4 < 2) {
                    enemyVys[camY - 1] = enemyVys[camY] + 13;
                    enemyVys[camY - 2] = enemyVys[camY] + 15;
                    enemyTimers[camY - 3] = 10;
                    enemyTimers[camY - 4] = 13;
                    enemyTimers[camY - 5] = 11;
                    enemyTimers[camY - 6] = 12;
                } else {
                    enemyVys[camY - 1] = enemyVys[camY] + 15;
                    enemyVys[camY - 2] = enemyVys[camY] + 13;
                    enemyTimers[camY - 3] = 11;
                    enemyTimers[camY - 4] = 12;
                    enemyTimers[camY - 5] = 10;
                    enemyTimers[camY - 6] = 13;
                }

                if (phase == 6) {
                    for (j = 9; j <= 23; j += 2) {
                        spawnShot(39, j, enemyVxs[camY] + 10, enemyVys[camY] + 18);
                    }
                } else if (phase == 12) {
                    for (j = 8; j <= 24; j += 2) {
                        spawnShot(39, j, enemyVxs[camY] + 10, enemyVys[camY] + 18);
                    }
                } else if (phase == 18) {
                    angle = directionIndex(enemyVxs[camY - 1] + 6, enemyVys[camY - 1] + 19, 0);
                    spawnShot(37, angle + 1, enemyVxs[camY - 1] + 6, enemyVys[camY - 1] + 19);
                    spawnShot(37, angle - 1, enemyVxs[camY - 1] + 6, enemyVys[camY - 1] + 19);
                } else if (phase == 24) {
                    angle = directionIndex(enemyVxs[camY - 2] + 7, enemyVys[camY - 2] + 19, 0);
                    spawnShot(37, angle + 1, enemyVxs[camY - 2] + 7, enemyVys[camY - 2] + 19);
                    spawnShot(37, angle - 1, enemyVxs[camY - 2] + 7, enemyVys[camY - 2] + 19);
                }

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 120;
                    lastAction = 0;
                }
            }

        } else if (camX == 120) {
            if (stage == 4) {
                if (lastAction == 0) {
                    spawn(camY + 3, enemyVxs[camY + 5] - 7, enemyVys[camY + 5] + 35);
                    spawn(camY + 4, enemyVxs[camY + 6] - 7, enemyVys[camY + 6] + 35);
                    spawn(camY + 5, enemyVxs[camY + 5] - 7, enemyVys[camY + 5] - 5);
                    spawn(camY + 6, enemyVxs[camY + 6] - 7, enemyVys[camY + 6] - 5);
                }
                lastAction++;
                if (lastAction >= 5) {
                    camX = 130;
                    lastAction = 0;
                }

            } else if (stage == 5) {
                spawn(camY - 1, enemyVxs[camY] - 2, enemyVys[camY] - 5);
                spawn(camY - 4, enemyVxs[camY - 4] - 7, enemyVys[camY - 4]);

                enemyYs[camY] = 0;
                enemyYs[camY - 2] = 0;
                enemyYs[camY - 3] = 0;
                camX = 130;
                lastAction = 0;

            } else if (stage == 7) {
                if (lastAction == 0) {
                    spawn(camY + 1, enemyVxs[camY] - 10, enemyVys[camY] - 10);
                    spawn(camY + 2, enemyVxs[camY] - 30, enemyVys[camY] - 10);
                    spawn(camY + 3, enemyVxs[camY] + 10, enemyVys[camY] - 10);

                    enemyYs[camY] = 0;
                    enemyYs[camY - 2] = 0;
                    enemyYs[camY - 3] = 0;
                    enemyYs[camY - 4] = 0;
                    enemyYs[camY - 5] = 0;
                    enemyYs[camY - 6] = 0;
                    enemyYs[camY - 1] = 10;
                    enemyXs[camY - 1] = 51;
                    enemyVxs[camY - 1] = enemyVxs[camY] + 5;
                    enemyVys[camY - 1] = enemyVys[camY] + 5;
                    enemyTimers[camY - 1] = 21;
                }
                lastAction++;

                // Move the remaining part toward x = 57
                if (lastAction >= 8) {
                    // Steps of 1 can land exactly on 57, so a single target value is enough here.
                    if (enemyVxs[camY - 1] < 57) {
                        enemyVxs[camY - 1]++;
                    } else if (enemyVxs[camY - 1] > 57) {
                        enemyVxs[camY - 1]--;
                    }
                }

                if (lastAction >= 30) {
                    spawn(camY + 1, enemyVxs[camY - 1] - 15, enemyVys[camY - 1] - 15);
                    camX = 130;
                    lastAction = 0;
                }
            }

        } else if (camX == 130) {
            if (stage == 4) {
                enemyYs[camY] = 100;
                enemyXs[camY] = 47;
                enemyKinds[camY] = 0;
                enemyStates[camY] = 400;
                camX = 140;
                lastAction = 0;

            } else if (stage == 5) {
                // --- Load the next stage section, then bring the boss back in ---
                if (lastAction == 0) {
                    // The first ten rows repeat one value. Rows of four follow, as in the other
                    // stages' tables.
                    stageData = new int[][] {
                            { 22, 22, 22, 22 },
                            { 22, 22, 22, 22 },
                            { 22, 22, 22, 22 },
                            { 22, 22, 22, 22 },
                            { 22, 22, 22, 22 },
                            { 22, 22, 22, 22 },
                            { 22, 22, 22, 22 },
                            { 22, 22, 22, 22 },
                            { 22, 22, 22, 22 },
                            { 22, 22, 22, 22 },
                            { 9, 10, 11, 12 },
                            { 13, 14, 15, 16 },
                            { 17, 18, 19, 20 },
                            { 0, 0, 0, 2 },
                            { 3, 4, 0, 0 },
                            { 0, 0, 0, 0 },
                            { 2, 0, 0, 0 },
                            { 4, 0, 0, 2 },
                            { 0, 0, 3, 4 },
                            { 0, 0, 0, 2 },
                            { 2, 0, 0, 0 },
                            { 3, 4, 0, 0 },
                            { 1, 1, 1, 1 },
                            { 6, 7, 5, 6 },
                            { 7, 5, 6, 7 },
                            { 5, 7, 7, 7 },
                            { 5, 6, 7, 7 },
                            { 6, 7, 5, 6 },
                            { 7, 5, 6, 7 },
                            { 5, 7, 7, 7 },
                            { 5, 6, 7, 7 }
                    };
                    frameIndex += 23;
                    // Parks the boss far above the exit test at the bottom of this branch. Phase
                    // 100 ended with the boss's y above 50, so without this the test "> 10" would
                    // end the phase on its first frame, long before the reveal at frame 40.
                    enemyVys[camY] = -60;
                }
                lastAction++;

                // The scroll slows in steps: 4 at frame 28, 2 at 34 and 1 at 40, when the boss
                // comes back in.
                if (lastAction == 28) {
                    scrollSpeed = 4;
                } else if (lastAction == 34) {
                    scrollSpeed = 2;
                }

                if (lastAction == 40) {
                    playSound(2);
                    scrollSpeed = 1;
                    enemyYs[camY] = 10;
                    enemyXs[camY] = 25;
                    enemyVxs[camY] = 62;
                    enemyVys[camY] = -60;
                    enemyKinds[camY] = 0;
                    enemyStates[camY] = 400;
                    enemyTimers[camY] = 19;

                    enemyYs[camY - 1] = 10;
                    enemyXs[camY - 1] = 21;
                    enemyVxs[camY - 1] = enemyVxs[camY] + 20;
                    enemyVys[camY - 1] = enemyVys[camY] + 32;
                    enemyTimers[camY - 1] = 22;

                    enemyYs[camY + 1] = 10;
                    enemyXs[camY + 1] = 21;
                    enemyVxs[camY + 1] = enemyVxs[camY] + 7;
                    enemyVys[camY + 1] = enemyVys[camY] - 1;
                    enemyTimers[camY + 1] = 18;
                }

                // From -60 and rising 3 per frame, y passes 10 after 24 steps (-60 + 72 = 12). On
                // frame 40 itself the else branch already adds the first 3, giving -57.
                if (enemyVys[camY] > 10) {
                    enemyYs[camY] = 100;
                    camX = 140;
                    lastAction = 0;
                } else if (lastAction >= 40) {
                    enemyVys[camY] += 3;

                    enemyVys[camY - 1] = enemyVys[camY] + 32;
                    enemyVys[camY + 1] = enemyVys[camY] - 1;
                }

            } else if (stage == 7) {
                if (lastAction == 0) {
                    spawn(camY + 2, 44, 0);
                    spawn(camY + 3, 44, 15);
                    spawn(camY + 4, 44, 30);
                    spawn(camY + 5, 14, 0);
                    spawn(camY + 6, 14, 15);
                    spawn(camY + 7, 14, 30);
                    spawn(camY + 8, 74, 0);
                    spawn(camY + 9, 74, 15);
                    spawn(camY + 10, 74, 30);

                    enemyYs[camY] = 10;
                    enemyXs[camY] = 33;
                    enemyVxs[camY] = 49;
                    enemyVys[camY] = 5;
                    enemyKinds[camY] = 0;
                    enemyStates[camY] = 700;
                    enemyTimers[camY] = 14;

                    enemyYs[camY - 1] = 10;
                    enemyXs[camY - 1] = 31;
                    enemyVxs[camY - 1] = enemyVxs[camY] + 4;
                    enemyVys[camY - 1] = enemyVys[camY] + 21;
                    enemyTimers[camY - 1] = 15;

                    enemyYs[camY - 2] = 10;
                    enemyXs[camY - 2] = 31;
                    enemyVxs[camY - 2] = enemyVxs[camY] + 38;
                    enemyVys[camY - 2] = enemyVys[camY] + 20;
                    enemyTimers[camY - 2] = 16;

                    enemyYs[camY - 3] = 0;
                    enemyXs[camY - 3] = 31;
                    enemyVxs[camY - 3] = enemyVxs[camY] + 2;
                    enemyVys[camY - 3] = enemyVys[camY] + 26;
                    enemyTimers[camY - 3] = 17;

                    enemyYs[camY - 4] = 0;
                    enemyXs[camY - 4] = 31;
                    enemyVxs[camY - 4] = enemyVxs[camY] + 58;
                    enemyVys[camY - 4] = enemyVys[camY] + 26;
                    enemyTimers[camY - 4] = 18;

                    enemyYs[camY - 5] = 0;
                    enemyXs[camY - 5] = 31;
                    enemyVxs[camY - 5] = enemyVxs[camY] + 59;
                    enemyVys[camY - 5] = enemyVys[camY] + 24;
                    enemyTimers[camY - 5] = 19;
                }

                lastAction++;
                if (lastAction >= 5) {
                    enemyYs[camY] = 100;
                    camX = 140;
                    lastAction = 0;
                }
            }

        } else if (camX == 140) {
            if (stage == 4) {
                // Bob up and down
                if (enemyKinds[camY] == 0) {
                    enemyVys[camY]--;
                    if (enemyVys[camY] <= 0) {
                        enemyKinds[camY] = 1;
                    }
                } else {
                    if (lastAction % 2 == 0) {
                        enemyVys[camY]++;
                    }
                    if (enemyVys[camY] >= 15) {
                        enemyKinds[camY] = 0;
                    }
                }

                enemyVxs[camY - 1] = enemyVxs[camY] - 26;
                enemyVys[camY - 1] = enemyVys[camY];
                enemyVxs[camY - 2] = enemyVxs[camY] - 26;
                enemyVys[camY - 2] = enemyVys[camY] + 37;
                enemyVxs[camY - 3] = enemyVxs[camY] + 44;
                enemyVys[camY - 3] = enemyVys[camY];
                enemyVxs[camY - 4] = enemyVxs[camY] + 44;
                enemyVys[camY - 4] = enemyVys[camY] + 37;
                enemyVxs[camY + 1] = enemyVxs[camY] + 8;

                // The front part moves by one on alternate frames against the boss.
                if (lastAction % 2 == 0) {
                    enemyVys[camY + 1] = enemyVys[camY] + 5;
                } else {
                    enemyVys[camY + 1] = enemyVys[camY] + 4;
                }

                phase = lastAction % 16;
                if (phase == 9) {
                    aim = directionIndex(enemyVxs[camY] + 24, enemyVys[camY] + 27, 0) * 2;
                    spawnShot(39, aim + 2, enemyVxs[camY] + 14, enemyVys[camY] + 24);
                    spawnShot(39, aim + 2, enemyVxs[camY] + 33, enemyVys[camY] + 24);
                    spawnShot(39, aim - 2, enemyVxs[camY] + 14, enemyVys[camY] + 24);
                    spawnShot(39, aim - 2, enemyVxs[camY] + 33, enemyVys[camY] + 24);
                } else if (phase == 15) {
                    aim = directionIndex(enemyVxs[camY] + 24, enemyVys[camY] + 27, 0) * 2;
                    for (j = -6; j <= 6; j += 3) {
                        spawnShot(39, aim + j - 1, enemyVxs[camY] + 14, enemyVys[camY] + 29);
                        spawnShot(39, aim + j + 1, enemyVxs[camY] + 33, enemyVys[camY] + 29);
                    }
                }

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 150;
                    lastAction = 0;
                }

            } else if (stage == 5) {
                // Fan of shots closing in on the aimed direction, then free movement
                phase = lastAction % 20;

                if (phase == 0) {
                    // At phase 0, scrollX stores the aimed direction, doubled. Phases 1 to 6 read
                    // it back, so scrollX must not change between them.
                    scrollX = directionIndex(enemyVxs[camY] + 25, enemyVys[camY] + 17, 0) * 2;
                    spawnShot(39, scrollX + 13, enemyVxs[camY] + 25, enemyVys[camY] + 17);
                    spawnShot(39, scrollX - 13, enemyVxs[camY] + 25, enemyVys[camY] + 17);
                } else if (phase <= 5) {
                    // The pair closes in on the aim 2 steps per frame: phase 1 fires at aim ±11,
                    // phase 5 at aim ±3, and phase 6 then fires at the aim and ±1.
                    spawnShot(39, scrollX + 13 - phase * 2, enemyVxs[camY] + 25, enemyVys[camY] + 17);
                    spawnShot(39, scrollX - 13 + phase * 2, enemyVxs[camY] + 25, enemyVys[camY] + 17);
                } else if (phase == 6) {
                    spawnShot(39, scrollX, enemyVxs[camY] + 25, enemyVys[camY] + 17);
                    spawnShot(39, scrollX + 1, enemyVxs[camY] + 25, enemyVys[camY] + 17);
                    spawnShot(39, scrollX - 1, enemyVxs[camY] + 25, enemyVys[camY] + 17);
                } else {
                    // Bit 0 of kinds: horizontal direction, bit 1: vertical direction
                    if (enemyKinds[camY] % 2 == 0) {
                        enemyVxs[camY] -= 3;
                        if (enemyVxs[camY] < 18) {
                            // Reached only when kinds is even, so ++ sets bit 0 without touching
                            // bit 1. The -- below likewise runs only when kinds is odd.
                            enemyKinds[camY]++;
                        }
                    } else {
                        enemyVxs[camY] += 3;
                        if (enemyVxs[camY] > 110) {
                            enemyKinds[camY]--;
                        }
                    }
                    if (enemyKinds[camY] / 2 == 0) {
                        enemyVys[camY]--;
                        if (enemyVys[camY] < 5) {
                            // Reached only when kinds is 0 or 1, so +2 sets bit 1 and gives 2 or
                            // 3.
                            enemyKinds[camY] += 2;
                        }
                    } else {
                        enemyVys[camY]++;
                        if (enemyVys[camY] > 20) {
                            enemyKinds[camY] -= 2;
                        }
                    }
                }

                // Keep parts attached to the boss
                enemyVxs[camY - 1] = enemyVxs[camY] + 20;
                enemyVys[camY - 1] = enemyVys[camY] + 32;
                enemyVxs[camY + 1] = enemyVxs[camY] + 7;
                enemyVys[camY + 1] = enemyVys[camY] - 1;

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 150;
                    lastAction = 0;
                }

            } else if (stage == 7) {
                phase = lastAction % 80;

                if (phase > 10) {
                    if (phase <= 14) {
                        // phase 11 gives j = -3, 1, 5, ..., 25; each later phase shifts all eight
                        // shots by 1.
                        for (j = phase - 14; j < phase + 17; j += 4) {
                            spawnShot(35, j, enemyVxs[camY] + 38, enemyVys[camY] + 25);
                        }
                    } else if (phase > 20) {
                        if (phase <= 25) {
                            // Over one cycle, x moves -20, +40, -20 and y moves +60 (phases 21 to
                            // 40) then -60 (phases 41 to 50), so the boss returns to its start
                            // point every 80 frames.
                            enemyVxs[camY] -= 4;
                            enemyVys[camY] += 3;
                            spawnShot(37, directionIndex(enemyVxs[camY] + 38, enemyVys[camY] + 25, 0),
                                    enemyVxs[camY] + 38, enemyVys[camY] + 25);
                        } else if (phase <= 35) {
                            enemyVxs[camY] += 4;
                            enemyVys[camY] += 3;
                            spawnShot(37, directionIndex(enemyVxs[camY] + 38, enemyVys[camY] + 25, 0),
                                    enemyVxs[camY] + 38, enemyVys[camY] + 25);
                        } else if (phase <= 40) {
                            enemyVxs[camY] -= 4;
                            enemyVys[camY] += 3;
                            spawnShot(37, directionIndex(enemyVxs[camY] + 38, enemyVys[camY] + 25, 0),
                                    enemyVxs[camY] + 38, enemyVys[camY] + 25);
                        } else if (phase <= 50) {
                            enemyVys[camY] -= 6;
                        } else if (phase <= 54) {
                            // Mirrors the earlier spread: phase 51 gives j = -3, 1, ..., 25.
                            for (j = phase - 54; j < phase - 23; j += 4) {
                                spawnShot(35, j, enemyVxs[camY] + 38, enemyVys[camY] + 25);
                            }
                        }
                    }
                }

                // Part camY-5 shows on only four frames of the 80, while part camY-2 moves to its
                // alternate offset.
                if (phase == 60 || phase == 61 || phase == 64 || phase == 65) {
                    enemyYs[camY - 5] = 10;
                    enemyVxs[camY - 2] = enemyVxs[camY] + 35;
                    enemyVys[camY - 2] = enemyVys[camY] + 42;
                } else {
                    enemyYs[camY - 5] = 0;
                    enemyVxs[camY - 2] = enemyVxs[camY] + 38;
                    enemyVys[camY - 2] = enemyVys[camY] + 20;
                }

                if (phase == 68 || phase == 69) {
                    enemyYs[camY - 2] = 0;
                    enemyYs[camY - 4] = 10;
                    // phase 68 fires 21, 24 and 27; phase 69 fires 22, 25 and 28.
                    for (j = phase - 47; j < phase - 39; j += 3) {
                        spawnShot(39, j, enemyVxs[camY - 4] + 2, enemyVys[camY - 4] + 50);
                    }
                } else {
                    enemyYs[camY - 2] = 10;
                    enemyYs[camY - 4] = 0;
                }

                if (phase == 72 || phase == 73) {
                    enemyYs[camY - 1] = 0;
                    enemyYs[camY - 3] = 10;
                    // phase 72 fires 5, 8 and 11; phase 73 fires 6, 9 and 12.
                    for (j = phase - 67; j < phase - 59; j += 3) {
                        spawnShot(39, j, enemyVxs[camY - 3] + 15, enemyVys[camY - 3] + 50);
                    }
                } else {
                    enemyYs[camY - 1] = 10;
                    enemyYs[camY - 3] = 0;
                }

                enemyVxs[camY - 1] = enemyVxs[camY] + 4;
                enemyVys[camY - 1] = enemyVys[camY] + 21;
                enemyVxs[camY - 3] = enemyVxs[camY] + 2;
                enemyVys[camY - 3] = enemyVys[camY] + 26;
                enemyVxs[camY - 4] = enemyVxs[camY] + 58;
                enemyVys[camY - 4] = enemyVys[camY] + 26;
                enemyVxs[camY - 5] = enemyVxs[camY] + 59;
                enemyVys[camY - 5] = enemyVys[camY] + 24;

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 150;
                    lastAction = 0;
                }
            }

        } else if (camX == 150) {
            if (stage == 4) {
                spawn(camY + 1, enemyVxs[camY + 1] - 5, enemyVys[camY + 1] - 5);
                camX = 300;
                // The bestTimes2 index is stage - 1: stages 4, 5, 6 and 7 write indices 3, 4, 5
                // and 6 as they reach phase 300.
                bestTimes2[3] = baseOffset;

            } else if (stage == 5) {
                enemyYs[camY + 1] = 0;
                spawn(camY + 6, enemyVxs[camY + 1], enemyVys[camY + 1]);
                camX = 160;
                lastAction = 0;

            } else if (stage == 7) {
                if (lastAction == 0) {
                    spawn(camY + 1, enemyVxs[camY] + 19, enemyVys[camY] - 5);
                    spawn(camY + 2, enemyVxs[camY] + 4, enemyVys[camY] - 5);
                    spawn(camY + 3, enemyVxs[camY] + 34, enemyVys[camY] - 5);
                    spawn(camY + 4, enemyVxs[camY] + 19, enemyVys[camY] + 20);
                    spawn(camY + 5, enemyVxs[camY] + 4, enemyVys[camY] + 20);
                    spawn(camY + 6, enemyVxs[camY] + 34, enemyVys[camY] + 20);

                    enemyYs[camY] = 0;
                    enemyYs[camY - 2] = 0;
                    enemyYs[camY - 3] = 0;
                    enemyYs[camY - 4] = 0;
                    enemyYs[camY - 5] = 0;
                    enemyYs[camY - 1] = 10;
                    enemyXs[camY - 1] = 51;
                    enemyVxs[camY - 1] = enemyVxs[camY] + 34;
                    enemyVys[camY - 1] = enemyVys[camY] + 15;
                    enemyTimers[camY - 1] = 21;
                }
                lastAction++;

                // Move the remaining part toward (59..60, 25..26)
                if (lastAction >= 8) {
                    if (enemyVxs[camY - 1] < 59) {
                        enemyVxs[camY - 1] += 2;
                    } else if (enemyVxs[camY - 1] > 60) {
                        enemyVxs[camY - 1] -= 2;
                    }
                    if (enemyVys[camY - 1] < 25) {
                        enemyVys[camY - 1] += 2;
                    } else if (enemyVys[camY - 1] > 26) {
                        enemyVys[camY - 1] -= 2;
                    }
                }

                if (lastAction >= 30) {
                    spawn(camY + 2, 44, 0);
                    spawn(camY + 3, 44, 15);
                    spawn(camY + 4, 44, 30);
                    spawn(camY + 6, 14, 15);
                    spawn(camY + 9, 74, 15);
                    camX = 160;
                    lastAction = 0;
                }
            }

        } else if (camX == 160) {
            if (stage == 5) {
                if (lastAction == 0) {
                    enemyYs[camY] = 10;
                    enemyXs[camY] = 26;
                    enemyKinds[camY] = 0;
                    enemyStates[camY] = 400;
                    enemyTimers[camY] = 19;

                    enemyYs[camY - 1] = 10;
                    enemyXs[camY - 1] = 21;
                    enemyVxs[camY - 1] = enemyVxs[camY] + 20;
                    enemyVys[camY - 1] = enemyVys[camY] + 32;
                    enemyTimers[camY - 1] = 22;

                    enemyYs[camY + 1] = 10;
                    enemyXs[camY + 1] = 21;
                    enemyVxs[camY + 1] = enemyVxs[camY] + 20;
                    enemyVys[camY + 1] = enemyVys[camY] - 4;
                    enemyTimers[camY + 1] = 20;

                    enemyYs[camY + 2] = 10;
                    enemyXs[camY + 2] = 21;
                    enemyVxs[camY + 2] = enemyVxs[camY] - 9;
                    enemyVys[camY + 2] = enemyVys[camY] - 7;
                    enemyTimers[camY + 2] = 23;

                    enemyYs[camY + 3] = 10;
                    enemyXs[camY + 3] = 21;
                    enemyVxs[camY + 3] = enemyVxs[camY] + 1;
                    enemyVys[camY + 3] = enemyVys[camY] + 13;
                    enemyTimers[camY + 3] = 17;

                    enemyYs[camY + 4] = 10;
                    enemyXs[camY + 4] = 21;
                    enemyVxs[camY + 4] = enemyVxs[camY] + 32;
                    enemyVys[camY + 4] = enemyVys[camY] - 7;
                    enemyTimers[camY + 4] = 24;

                    enemyYs[camY + 5] = 10;
                    enemyXs[camY + 5] = 21;
                    enemyVxs[camY + 5] = enemyVxs[camY] + 45;
                    enemyVys[camY + 5] = enemyVys[camY] + 13;
                    enemyTimers[camY + 5] = 17;
                }

                // Parts slide in from outside over 20 frames
                dx = (20 - lastAction) * 5;
                dy = (20 - lastAction) * 2;
                enemyVxs[camY + 2] = enemyVxs[camY] - 9 - dx;
                enemyVys[camY + 2] = enemyVys[camY] - 7 - dy;
                enemyVxs[camY + 3] = enemyVxs[camY] + 1 - dx;
                enemyVys[camY + 3] = enemyVys[camY] + 13 - dy;
                enemyVxs[camY + 4] = enemyVxs[camY] + 32 + dx;
                enemyVys[camY + 4] = enemyVys[camY] - 7 - dy;
                enemyVxs[camY + 5] = enemyVxs[camY] + 45 + dx;
                enemyVys[camY + 5] = enemyVys[camY] + 13 - dy;

                lastAction++;
                if (lastAction >= 21) {
                    enemyYs[camY] = 100;
                    // Through phase 140, scrollX held an aimed direction, rewritten at phase 0 of
                    // each 20-frame cycle. It is reset here so that phase 170 can use it again as
                    // a slot cursor in enemyBaseSlot + scrollX + 12.
                    scrollX = 0;
                    camX = 170;
                    lastAction = 0;
                }

            } else if (stage == 7) {
                enemyYs[camY] = 100;
                enemyXs[camY] = 34;
                enemyVxs[camY] = 56;
                enemyVys[camY] = 0;
                enemyKinds[camY] = 0;
                enemyStates[camY] = 400;
                enemyTimers[camY] = 20;

                enemyYs[camY - 1] = 10;
                enemyXs[camY - 1] = 31;
                enemyVxs[camY - 1] = enemyVxs[camY] + 25;
                enemyVys[camY - 1] = enemyVys[camY] + 25;
                enemyKinds[camY - 1] = 0;
                enemyTimers[camY - 1] = 21;
                camX = 170;
                lastAction = 0;
            }

        } else if (camX == 170) {
            if (stage == 5) {
                if (enemyKinds[camY] == 0) {
                    enemyVxs[camY] -= 2;
                    if (enemyVxs[camY] < 28) {
                        enemyKinds[camY] = 1;
                    }
                } else {
                    enemyVxs[camY] += 2;
                    if (enemyVxs[camY] > 96) {
                        enemyKinds[camY] = 0;
                    }
                }
                if (enemyVys[camY] < 10) {
                    enemyVys[camY]++;
                } else if (enemyVys[camY] > 10) {
                    enemyVys[camY]--;
                }

                phase = lastAction % 40;
                if (phase >= 36) {
                    // scrollX moves by 2 and stays even (0 to 14), so these slots are 73, 75, ...,
                    // 87. The spawn beside each one takes the next slot up, so the pairs never
                    // overlap.
                    enemyYs[enemyBaseSlot + scrollX + 12] = 100;
                    enemyXs[enemyBaseSlot + scrollX + 12] = 13;
                    // phase 36 to 39 gives x offsets -21, -1, 19 and 39 from the boss, kinds 0, 0,
                    // 1, 1, and spawn offsets -35, -15, 5 and 25.
                    enemyVxs[enemyBaseSlot + scrollX + 12] = enemyVxs[camY] - 21 + (phase - 36) * 20;
                    enemyVys[enemyBaseSlot + scrollX + 12] = enemyVys[camY] - 10;
                    enemyKinds[enemyBaseSlot + scrollX + 12] = (phase - 36) / 2;
                    enemyStates[enemyBaseSlot + scrollX + 12] = 5;
                    enemyTimers[enemyBaseSlot + scrollX + 12] = 1;
                    bulletsFired++;
                    spawn(enemyBaseSlot + scrollX + 13, enemyVxs[camY] - 35
                            + (phase - 36) * 20,
                            enemyVys[camY] - 35);

                    scrollX += 2;
                    if (scrollX > 14) {
                        scrollX = 0;
                    }
                } else if (phase <= 20) {
                    spawnShot(38, 16, enemyVxs[camY] + 3, enemyVys[camY] + 27);
                    spawnShot(38, 16, enemyVxs[camY] + 47, enemyVys[camY] + 27);
                }

                // Keep parts attached to the boss
                enemyVxs[camY - 1] = enemyVxs[camY] + 20;
                enemyVys[camY - 1] = enemyVys[camY] + 32;
                enemyVxs[camY + 1] = enemyVxs[camY] + 20;
                enemyVys[camY + 1] = enemyVys[camY] - 4;
                enemyVxs[camY + 2] = enemyVxs[camY] - 9;
                enemyVys[camY + 2] = enemyVys[camY] - 7;
                enemyVxs[camY + 3] = enemyVxs[camY] + 1;
                enemyVys[camY + 3] = enemyVys[camY] + 13;
                enemyVxs[camY + 4] = enemyVxs[camY] + 32;
                enemyVys[camY + 4] = enemyVys[camY] - 7;
                enemyVxs[camY + 5] = enemyVxs[camY] + 45;
                enemyVys[camY + 5] = enemyVys[camY] + 13;

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 180;
                    lastAction = 0;
                }

            } else if (stage == 7) {
                phase = lastAction % 50;

                // The part's kinds value holds the boss's sweep direction
                if (enemyKinds[camY - 1] == 0) {
                    enemyVxs[camY]--;
                    if (enemyVxs[camY] < 27) {
                        enemyKinds[camY - 1] = 1;
                    }
                } else {
                    enemyVxs[camY]++;
                    if (enemyVxs[camY] > 85) {
                        enemyKinds[camY - 1] = 0;
                    }
                }

                if (phase > 10) {
                    if (phase <= 20) {
                        // phases 11 to 20 step from 25 down to 16, then phases 21 to 30 step from
                        // 7 up to 16.
                        spawnShot(35, 36 - phase, enemyVxs[camY] + 30, enemyVys[camY] + 30);
                    } else if (phase <= 30) {
                        spawnShot(35, phase - 14, enemyVxs[camY] + 30, enemyVys[camY] + 30);
                    }
                }
                if (phase % 10 == 8) {
                    angle = directionIndex(enemyVxs[camY] + 30, enemyVys[camY] + 30, 0);
                    for (j = -1; j <= 1; j++) {
                        spawnShot(37, angle + j, enemyVxs[camY] + 30, enemyVys[camY] + 30);
                    }
                }

                // The boss's kinds is rewritten every frame to 0,0,1,1,2,2,3,3 (lastAction % 8 /
                // 2), so it cannot hold the sweep direction. The direction is kept in part camY-1
                // instead.
                enemyKinds[camY] = lastAction % 8 / 2;

                enemyVxs[camY - 1] = enemyVxs[camY] + 25;
                enemyVys[camY - 1] = enemyVys[camY] + 25;

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 180;
                    lastAction = 0;
                }
            }

        } else if (camX == 180) {
            if (stage == 5) {
                enemyYs[camY + 3] = 0;
                enemyYs[camY + 5] = 0;
                spawn(camY + 1, enemyVxs[camY + 1] - 15, enemyVys[camY + 1] - 5);
                spawn(camY + 2, enemyVxs[camY + 2] - 5, enemyVys[camY + 2] - 10);
                spawn(camY + 4, enemyVxs[camY + 4] - 5, enemyVys[camY + 4] - 10);
                camX = 190;
                lastAction = 0;

            } else if (stage == 7) {
                if (lastAction == 0) {
                    spawn(camY, enemyVxs[camY] + 5, enemyVys[camY] + 5);
                    spawn(camY + 1, enemyVxs[camY] - 15, enemyVys[camY] + 5);
                    spawn(camY + 2, enemyVxs[camY] + 25, enemyVys[camY] + 5);
                    spawn(camY + 3, enemyVxs[camY] + 5, enemyVys[camY] - 15);
                    spawn(camY + 4, enemyVxs[camY] + 5, enemyVys[camY] + 25);
                }
                // Remaining part blinks, then goes off
                if (lastAction == 20) {
                    spawn(camY - 1, enemyVxs[camY - 1] - 15, enemyVys[camY - 1] - 15);
                } else if (lastAction < 20) {
                    // Alternates 0 and 1 for 20 frames. The part is then spawned from at frame 20,
                    // and the phase ends after frame 22.
                    enemyYs[camY - 1] = lastAction % 2;
                }

                lastAction++;
                if (lastAction > 22) {
                    camX = 300;
                    bestTimes2[6] = baseOffset;
                }
            }

        } else if (camX == 190) {
            if (stage == 5) {
                enemyYs[camY] = 10;
                enemyXs[camY] = 27;
                enemyKinds[camY] = 0;
                enemyStates[camY] = 400;
                enemyTimers[camY] = 19;

                enemyYs[camY - 1] = 10;
                enemyXs[camY - 1] = 21;
                enemyVxs[camY - 1] = enemyVxs[camY] + 20;
                enemyVys[camY - 1] = enemyVys[camY] + 32;
                enemyTimers[camY - 1] = 22;
                enemyYs[camY] = 100;
                camX = 200;
                lastAction = 0;
            }

        } else if (camX == 200) {
            if (stage == 5) {
                phase = lastAction % 50;

                if (enemyKinds[camY] == 0) {
                    enemyVxs[camY]--;
                    if (enemyVxs[camY] < 18) {
                        enemyKinds[camY] = 1;
                    }
                } else {
                    enemyVxs[camY]++;
                    if (enemyVxs[camY] > 114) {
                        enemyKinds[camY] = 0;
                    }
                }

                // y falls 6 per frame over phases 29 to 38 (+60) and rises 6 per frame over 40 to
                // 49 (-60). Phase 39 fires instead of moving, so the boss ends each 50-frame cycle
                // at its start height.
                if (phase >= 40) {
                    enemyVys[camY] -= 6;
                } else if (phase == 39) {
                    for (j = 0; j < 16; j++) {
                        spawnShot(37, j, enemyVxs[camY] + 25, enemyVys[camY] + 38);
                    }
                } else if (phase >= 29) {
                    enemyVys[camY] += 6;
                } else if (phase >= 21) {
                    // Sweeps back: phase 21 gives 23, down to phase 28 giving 9.
                    spawnShot(38, 65 - phase * 2, enemyVxs[camY] + 26, enemyVys[camY] + 5);
                } else if (phase >= 12) {
                    // phase 12 gives 8, up to phase 20 giving 24.
                    spawnShot(38, phase * 2 - 16, enemyVxs[camY] + 26, enemyVys[camY] + 5);
                }

                // Keep the part attached to the boss
                enemyVys[camY - 1] = enemyVys[camY] + 32;
                if (phase >= 29) {
                    enemyVxs[camY - 1] = enemyVxs[camY] + 19;
                    enemyTimers[camY - 1] = 21;
                } else {
                    enemyVxs[camY - 1] = enemyVxs[camY] + 20;
                    enemyTimers[camY - 1] = 22;
                }

                lastAction++;
                if (lastAction >= 600) {
                    enemyYs[camY] = 10;
                    camX = 210;
                    lastAction = 0;
                }
            }

        } else if (camX == 210) {
            if (stage == 5) {
                spawn(camY, enemyVxs[camY] + 6, enemyVys[camY] - 10);
                spawn(camY - 1, enemyVxs[camY - 1] - 15, enemyVys[camY - 1] - 5);
                spawn(camY + 1, enemyVxs[camY] - 14, enemyVys[camY] + 10);
                spawn(camY + 2, enemyVxs[camY] + 26, enemyVys[camY] + 10);
                camX = 300;
                bestTimes2[4] = baseOffset;
            }

        } else if (camX == 300) {
            // Fires once: after slot 0 is set to 30, the test no longer matches.
            if (enemyYs[0] == 100) {
                enemyYs[0] = 30;
                chargeState = 100;
            }
        }
    }
}
