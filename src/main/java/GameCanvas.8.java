import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends FullCanvas implements Runnable {
    boolean firstRun = true;
    boolean resetPending = false;
    static int baseTicks;
    static Graphics screenGraphics;
    int keyState;
    int keyAux;
    int cursorIndex;
    static final int LEVEL_COUNT = 7;
    int[] palette;
    static int screenWidth;
    static int screenHeight;
    static int bankCursor;
    static int[][] stageData = new int[4][30];
    static Image[] iconImages = new Image[5];
    static Image backgroundImage;
    static int[] bannerOffsets = new int[4];
    static final int MODE_NORMAL = 1;
    static final int MODE_SPECIAL = 2;
    static Image[] lives = new Image[5];

    static int baseOffset = 0;
    static int stage = 4;

    static int helpTimer = 0;
    static final int ANCHOR = 20;
    static int lives_num = 0;
    static int bombs = 0;

    static int score = 0;
    static int highScore = 0;

    static final int LEFT_MARGIN = 10;
    static final int MENU_Y_MID = 70;

    static final int PANEL_Y_A = 160;
    static final int PANEL_Y_B = 190;

    static int[] cumulativeFlags = new int[5];
    static int[] hitCounts = new int[5];
    static final int FLAG_OBTAINED = 100;

    static final int MODE_SUBPAGE = 2;

    static int healthPoints = 0;
    static int byteCounter = 0;

    static int[] bestTimes2 = new int[7];
    static int state = 0;

    static int soundOff = 0;
    static int currentSound = -1;
    private Font font;

    static boolean musicOn = false;

    private int lastInput;
    private boolean inputLocked;
    private int nextScene;
    private int endPhase;

    boolean helpShown;
    private boolean finishedLoad;

    int helpPage;
    int checkpoint;

    boolean clear;

    void drawStageIntro() {
        this.resetClip();
        if ((this.keyState & 0x2000000) != 0) {
            this.clearKeyState();
            this.goTitle();
        } else {
            if (baseOffset == 0) {
                // Runs only on the first frame of the intro, since baseOffset is incremented every
                // frame and only drawStageResult sets it back to 0. Stage must be 4 to 7, because
                // stage - 4 indexes the four-entry bannerOffsets.
                bankCursor = bannerOffsets[stage - 4];
                backgroundImage = this.loadImageResource(5, stage - 4);
                if (!firstRun) {
                    resetPending = true;
                }
            }

            // Five frames into the intro on the first run, the stage loader starts on its own
            // thread and input is locked. Clearing resetPending here means the finishing step
            // below cannot fire until something sets it true again.
            if (baseOffset == 5 && firstRun) {
                resetPending = false;
                new LoadingThread(this, stage).start();
                lastInput = 0;
                inputLocked = true;
            }

            int limit = 200;
            this.cursorIndex = 0;
            this.palette[9] = packArgb(100, 0, 0);
            int ticks = baseTicks;
            // The increment comes after the frame-0 and frame-5 checks, so each of them matches in
            // exactly one frame.
            ++baseOffset;
            this.updateGame();
            this.cursorIndex = 0;
            this.drawBackdrop(screenGraphics);
            screenGraphics.setColor(this.palette[4]);
            screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
            // Outline the title by drawing it at offsets around its position
            screenGraphics.setColor(this.palette[10]);
            // Anchor 20 is Graphics.TOP | Graphics.LEFT. The 17 used for centred lines is TOP |
            // HCENTER.
            screenGraphics.drawString("准 备 出 击", 35, 15, 20);
            screenGraphics.drawString("准 备 出 击", 38, 15, 20);
            screenGraphics.drawString("准 备 出 击", 35, 16, 20);
            screenGraphics.drawString("准 备 出 击", 38, 16, 20);
            screenGraphics.drawString("准 备 出 击", 36, 14, 20);
            screenGraphics.drawString("准 备 出 击", 37, 14, 20);
            screenGraphics.drawString("准 备 出 击", 36, 17, 20);
            screenGraphics.drawString("准 备 出 击", 37, 17, 20);
            screenGraphics.drawString("准 备 出 击", 35, 14, 20);
            screenGraphics.drawString("准 备 出 击", 38, 14, 20);
            screenGraphics.drawString("准 备 出 击", 35, 17, 20);
            screenGraphics.drawString("准 备 出 击", 38, 17, 20);
            // Pulses the centre of the title through six reds, 20 apart, one step per frame. For
            // example, baseOffset 7 gives 7 % 6 = 1, so red = 120. The values run 100 to 200 and
            // repeat.
            int red = 100 + baseOffset % 6 * 20;
            this.palette[9] = packArgb(red, 0, 0);
            screenGraphics.setColor(this.palette[9]);
            screenGraphics.drawString("准 备 出 击", 36, 15, 20);
            screenGraphics.drawString("准 备 出 击", 37, 15, 20);
            screenGraphics.drawString("准 备 出 击", 36, 16, 20);
            screenGraphics.drawString("准 备 出 击", 37, 16, 20);
            // Fills the banner's rectangle in the current red before the banner is drawn over it,
            // so any transparent pixels in the banner show red. The x value centres it on a
            // 176-pixel-wide screen.
            screenGraphics.fillRect((176 - backgroundImage.getWidth()) / 2, 40, backgroundImage.getWidth(), backgroundImage.getHeight());
            screenGraphics.setColor(this.palette[7]);
            screenGraphics.drawString("第" + stage + "关", 88, 110, 17);
            if (stage == 4) {
                screenGraphics.drawString("目标:巨型火箭", 88, 130, 17);
            } else {
                screenGraphics.drawString("目标:不详", 88, 140, 17);
            }

            screenGraphics.drawImage(backgroundImage, (176 - backgroundImage.getWidth()) / 2, 40, 20);
            updateIdle();
            drawOverlay(screenGraphics, true);
            screenGraphics.setColor(255, 255, 255);
            screenGraphics.drawString("档案载入中...", 88, 160, 17);
            drawLoadingBar(screenGraphics, 180, 16);
            int crossWidth = font.stringWidth("×");
            screenGraphics.setColor(this.palette[10]);
            // The four draws at one-pixel offsets form an outline around the cross drawn in red
            // last. The cross is placed one cross-width in from the bottom-right corner.
            screenGraphics.drawString("×", ((Canvas) this).getWidth() - 3 - crossWidth, ((Canvas) this).getHeight() - 4 - crossWidth, ANCHOR);
            screenGraphics.drawString("×", ((Canvas) this).getWidth() - 1 - crossWidth, ((Canvas) this).getHeight() - 4 - crossWidth, ANCHOR);
            screenGraphics.drawString("×", ((Canvas) this).getWidth() - 2 - crossWidth, ((Canvas) this).getHeight() - 5 - crossWidth, ANCHOR);
            screenGraphics.drawString("×", ((Canvas) this).getWidth() - 2 - crossWidth, ((Canvas) this).getHeight() - 3 - crossWidth, ANCHOR);
            screenGraphics.setColor(this.palette[9]);
            screenGraphics.drawString("×", ((Canvas) this).getWidth() - 2 - crossWidth, ((Canvas) this).getHeight() - 4 - crossWidth, ANCHOR);
            // Waits for more than 30 intro frames, so the banner is always shown for a while
            // before the stage starts, however fast loading is.
            if (baseOffset > 30 && resetPending) {
                this.initStage();
                nextScene = 2;
                finishedLoad = true;
            }
        }
    }

    void drawAchievements() {
        this.resetClip();
        int updated = 0;
        this.addMenuItem(1, "");
        this.addMenuItem(2, "NEXT");
        for (int index = 0; index < 5; ++index) {
            // An entry counts as obtained only when it equals exactly FLAG_OBTAINED. Once copied
            // into cumulativeFlags it is never cleared here, so the cumulative row only ever gains
            // entries.
            if (hitCounts[index] == FLAG_OBTAINED && cumulativeFlags[index] == 0) {
                cumulativeFlags[index] = FLAG_OBTAINED;
                updated = 1;
            }
        }

        // Runs only on frames where a new cumulative flag was set, not on every redraw.
        if (updated == 1) {
            byteCounter = 0;
            this.clearState(4);
        }

        this.drawBackdrop(screenGraphics);
        this.fillBackground(this.palette[0]);
        this.drawPanel(screenGraphics, 0, 0, 176, 208);
        screenGraphics.setColor(this.palette[1]);
        screenGraphics.setColor(this.palette[8]);
        screenGraphics.drawString("取得结果", LEFT_MARGIN - 6, 45, ANCHOR);
        screenGraphics.drawString("取得累计", LEFT_MARGIN - 6, 90, ANCHOR);
        screenGraphics.setColor(this.palette[1]);
        screenGraphics.drawString("[  ] [  ] [  ] [  ] [  ]", LEFT_MARGIN - 3, 60, ANCHOR);
        screenGraphics.drawString("[  ] [  ] [  ] [  ] [  ]", LEFT_MARGIN - 3, 105, ANCHOR);
        screenGraphics.drawString("白色:取得", LEFT_MARGIN - 6, 135, ANCHOR);
        screenGraphics.setColor(this.palette[11]);
        screenGraphics.drawString("灰色:未取得", LEFT_MARGIN - 6, 150, ANCHOR);

        int index;
        for (index = 0; index < 5; ++index) {
            if (hitCounts[index] == FLAG_OBTAINED) {
                screenGraphics.setColor(this.palette[1]);
            } else {
                screenGraphics.setColor(this.palette[11]);
            }

            // Columns are 26 pixels apart, so entry index 4 is drawn at x = 10 + 104 = 114.
            screenGraphics.drawString(Integer.toString(index + 1), LEFT_MARGIN + 26 * index, 60, ANCHOR);
        }

        for (index = 0; index < 5; ++index) {
            if (cumulativeFlags[index] == FLAG_OBTAINED) {
                screenGraphics.setColor(this.palette[1]);
            } else {
                screenGraphics.setColor(this.palette[11]);
            }

            screenGraphics.drawString(Integer.toString(index + 1), LEFT_MARGIN + 26 * index, 105, ANCHOR);
        }

        updateIdle();
        drawOverlay(screenGraphics, true);
        int keys = this.getKeyState();
        // Any one of three key bits leaves the screen. Levels and the first icon are reloaded
        // before the state is switched.
        if ((keys & 0x4000000) != 0 || (keys & 0x2000000) != 0 || (keys & 0x8000000) != 0) {
            this.clearKeyState();
            helpTimer = 30;
            this.loadAllLevels();
            iconImages[0] = this.loadImageResource(8, 0);
            this.clearState(MODE_SUBPAGE);
            this.initMemory();
        }

    }

    void drawHelpPages() {
        this.resetClip();
        screenGraphics.setColor(this.palette[0]);
        screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
        screenGraphics.setColor(this.palette[1]);
        screenGraphics.drawString("第 " + (this.helpPage + 1) + " 页", screenHeight / 2, screenHeight - LEFT_MARGIN, 33);
        // Anchor 36 is BOTTOM | LEFT and 40 is BOTTOM | RIGHT, so the two arrow images sit on the
        // bottom edge at opposite corners.
        screenGraphics.drawImage(this.lives[3], LEFT_MARGIN - 5, screenHeight - LEFT_MARGIN, 36);
        screenGraphics.drawImage(this.lives[4], screenWidth - LEFT_MARGIN + 5, screenHeight - LEFT_MARGIN, 40);
        screenGraphics.setColor(this.palette[8]);
        int lineY = LEFT_MARGIN;
        if (this.helpPage == 0) {
            screenGraphics.setColor(this.palette[1]);
            screenGraphics.drawString("操作说明", 88, lineY += 20, 17);
            screenGraphics.drawString("方向键 : 移动飞机", LEFT_MARGIN + 20, lineY += 20, ANCHOR);
            screenGraphics.drawString("[5][FIRE] : 发射炮弹", LEFT_MARGIN + 20, lineY += 20, ANCHOR);
            screenGraphics.drawString("[*] : 投放炸弹", LEFT_MARGIN + 20, lineY += 20, ANCHOR);
            screenGraphics.drawString("[#] : 启动能量炮", LEFT_MARGIN + 20, lineY += 20, ANCHOR);
        } else if (this.helpPage == 1) {
            screenGraphics.drawString("游戏说明", 88, lineY += 20, 17);
            screenGraphics.setColor(this.palette[1]);
            screenGraphics.drawString("　　游戏中战机可持续发射炮", LEFT_MARGIN, lineY += 20, ANCHOR);
            screenGraphics.drawString("弹以及导弹对敌人进行攻击。", LEFT_MARGIN, lineY += 20, ANCHOR);
            screenGraphics.drawString("　　当情况危急时可投放炸弹", LEFT_MARGIN, lineY += 20, ANCHOR);
            screenGraphics.drawString("进行紧急回避，此时屏幕中敌", LEFT_MARGIN, lineY += 20, ANCHOR);
            screenGraphics.drawString("方的飞弹将全部消除，同时敌", LEFT_MARGIN, lineY += 20, ANCHOR);
            screenGraphics.drawString("方部队也会受到重创。", LEFT_MARGIN, lineY += 20, ANCHOR);
            screenGraphics.drawString("　　屏幕下方右侧当蓝色能量", LEFT_MARGIN, lineY += 20, ANCHOR);
        } else if (this.helpPage == 2) {
            screenGraphics.drawString("游戏说明", 88, lineY += 20, 17);
            screenGraphics.setColor(this.palette[1]);
            screenGraphics.drawString("槽蓄满可启动能量炮对指定区", LEFT_MARGIN, lineY += 20, ANCHOR);
            screenGraphics.drawString("域进行集中轰炸，攻击可持续", LEFT_MARGIN, lineY += 20, ANCHOR);
            screenGraphics.drawString("一段时间。", LEFT_MARGIN, lineY += 20, ANCHOR);
            screenGraphics.drawString("　　屏幕上方左侧为我方剩余", LEFT_MARGIN, lineY += 20, ANCHOR);
            screenGraphics.drawString("生命数量，当我方所有生命耗", LEFT_MARGIN, lineY += 20, ANCHOR);
            screenGraphics.drawString("尽，游戏结束。", LEFT_MARGIN, lineY += 20, ANCHOR);
        } else if (this.helpPage == 3) {
            screenGraphics.drawString("客户服务", 88, lineY += 20, 17);
            screenGraphics.setColor(this.palette[1]);
            screenGraphics.drawString("服务提供商：", LEFT_MARGIN, lineY += 20, ANCHOR);
            screenGraphics.drawString("样例软件公司", LEFT_MARGIN, lineY += 20, ANCHOR);
            screenGraphics.drawString("客服电话：000－00000000", LEFT_MARGIN, lineY += 20, ANCHOR);
            screenGraphics.drawString("邮箱：help@support.example", LEFT_MARGIN, lineY += 20, ANCHOR);
        }

        int keys = this.getKeyState();
        if ((keys & 0x10000000) != 0) {
            // Paging wraps in both directions across pages 0 to 3. Adding a page means changing
            // both the bound of 3 here and the one in the backward branch.
            if (this.helpPage < 3) {
                ++this.helpPage;
            } else {
                this.helpPage = 0;
            }

            this.clearKeyState();
        }

        if ((keys & 0x20000000) != 0) {
            if (this.helpPage > 0) {
                --this.helpPage;
            } else {
                this.helpPage = 3;
            }

            this.clearKeyState();
        }

        if ((this.keyState & 0x4000000) != 0 || (this.keyState & 0x2000000) != 0 || (this.keyState & 0x8000000) != 0) {
            // Leaving help costs a shorter timer (10) when helpShown was set, and a longer timer
            // (30) plus an icon reload otherwise.
            if (this.helpShown) {
                helpTimer = 10;
                this.helpShown = false;
            } else {
                helpTimer = 30;
                iconImages[0] = this.loadImageResource(8, 0);
            }

            this.clearKeyState();
        }

    }

    void onEnterState() {
    }

    void drawHighScoreUpdate() {
        this.resetClip();
        int keys = 0;
        healthPoints = 0;
        this.clearState(1);
        this.addMenuItem(1, "");
        this.addMenuItem(2, "NEXT");

        this.drawBackdrop(screenGraphics);
        this.fillBackground(this.palette[0]);
        this.drawPanel(screenGraphics, 0, 0, 176, 208);
        screenGraphics.setColor(this.palette[8]);
        screenGraphics.drawString("最高分更新", LEFT_MARGIN - 6, LEFT_MARGIN + 5, ANCHOR);
        screenGraphics.setColor(this.palette[1]);
        screenGraphics.drawString("原先最高分", LEFT_MARGIN - 6, MENU_Y_MID - 25, ANCHOR);
        // checkpoint is displayed as the previous high score, next to the current highScore.
        screenGraphics.drawString(Integer.toString(checkpoint), LEFT_MARGIN + 42, MENU_Y_MID - 5, ANCHOR);
        screenGraphics.drawString("当前最高分", LEFT_MARGIN - 6, PANEL_Y_A - 50, ANCHOR);
        screenGraphics.drawString(Integer.toString(highScore), LEFT_MARGIN + 42, PANEL_Y_A - 30, ANCHOR);

        updateIdle();
        drawOverlay(screenGraphics, true);
        keys = this.getKeyState();
        if ((keys & 0x4000000) != 0 || (keys & 0x2000000) != 0 || (keys & 0x8000000) != 0) {
            this.clearKeyState();
            // endPhase 3 is set only by confirming on this screen. drawStageResult sets 1 instead.
            endPhase = 3;
        }

    }

    void onExit() {
    }

    void onPause() {
    }

    void drawStageResult() {
        this.resetClip();
        int keys = 0;
        String[] soundLabels = new String[]{"BGM", "MUTE"};
        byte page = 0;
        int totalTime = bestTimes2[0] + bestTimes2[1] + bestTimes2[2];
        boolean bonusEarned = false;
        // Resetting this lets the next stage intro load its banner again on its first frame.
        baseOffset = 0;
        if (currentSound >= 0) {
            this.stopSound();
            currentSound = -1;
        }

        this.playSound(0);
        this.addMenuItem(2, "NEXT");
        // Add the end-of-game bonuses to the score only once
        if (!this.clear) {
            // A value of 9999 in either of the first two times cancels the time bonus. The bonus
            // is (10000 - total) * 10, so a total of 1500 gives 85000, and it is positive only
            // while the total stays under 10000.
            if (bestTimes2[0] != 9999 && bestTimes2[1] != 9999) {
                bonusEarned = true;
                score += (10000 - totalTime) * 10;
            }

            // One more life than lives_num is paid for, at 10000 each. With lives_num 2 that is
            // 30000, and 3 bombs add 3000 more.
            score += (lives_num + 1) * 10000;
            score += bombs * 1000;
            this.clear = true;
            System.out.println("score_now " + score);
        }

        this.drawBackdrop(screenGraphics);
        this.fillBackground(this.palette[4]);
        this.drawPanel(screenGraphics, 0, 0, 176, 208);
        screenGraphics.setColor(this.palette[2]);
        screenGraphics.drawString("1945(B)所有关卡结束", LEFT_MARGIN + 9, 13, 20);
        screenGraphics.setColor(this.palette[1]);
        if (page == 0) {
            screenGraphics.setColor(this.palette[8]);
            screenGraphics.drawString("奖励", 0, 26, 20);
            screenGraphics.drawString(Integer.toString(bestTimes2[3]), LEFT_MARGIN + 52, 39, 20);
            screenGraphics.drawString(Integer.toString(bestTimes2[4]), LEFT_MARGIN + 52, 52, 20);
            screenGraphics.drawString(Integer.toString(bestTimes2[5]), LEFT_MARGIN + 52, 65, 20);
            screenGraphics.drawString(Integer.toString(bestTimes2[6]), LEFT_MARGIN + 52, 78, 20);
            screenGraphics.drawString(Integer.toString(totalTime), LEFT_MARGIN + 52, 91, 20);
            if (bonusEarned == true) {
                screenGraphics.drawString(Integer.toString(totalTime), LEFT_MARGIN + 50, 104, 20);
            }

            screenGraphics.setColor(this.palette[1]);
            screenGraphics.drawString("第四关", 0, 39, 20);
            screenGraphics.drawString("第五关", 0, 52, 20);
            screenGraphics.drawString("第六关", 0, 65, 20);
            screenGraphics.drawString("第七关", 0, 78, 20);
            screenGraphics.drawString("所有", 0, 91, 20);
            if (bonusEarned == true) {
                screenGraphics.drawString("( 10000 -      ) * 10", 0, 104, 20);
                screenGraphics.drawString("=", 0, 117, 20);
                screenGraphics.drawString(Integer.toString((10000 - totalTime) * 10), LEFT_MARGIN + 2, 117, 20);
            } else {
                screenGraphics.drawString("无奖励", 0, 104, 20);
            }
        } else if (page == 1) {
            screenGraphics.setColor(this.palette[8]);
            screenGraphics.drawString("本机奖励", 0, 26, 20);
            screenGraphics.drawString(Integer.toString(lives_num + 1), LEFT_MARGIN + 38, 39, 20);
            screenGraphics.drawString("炸弹奖励", 0, 52, 20);
            screenGraphics.drawString(Integer.toString(bombs), LEFT_MARGIN + 38, 65, 20);
            screenGraphics.setColor(this.palette[1]);
            screenGraphics.drawString("10000 *   =", 0, 39, 20);
            screenGraphics.drawString(Integer.toString((lives_num + 1) * 10000), LEFT_MARGIN + 62, 39, 20);
            screenGraphics.drawString(" 1000 *   =", 0, 65, 20);
            screenGraphics.drawString(Integer.toString(bombs * 1000), LEFT_MARGIN + 62, 65, 20);
            screenGraphics.drawString("得分", 0, 91, 20);
            screenGraphics.drawString(Integer.toString(score), LEFT_MARGIN + 26, 91, 20);
        } else if (page == MODE_SUBPAGE) {
            screenGraphics.setColor(this.palette[1]);
            screenGraphics.drawString("1945后编", LEFT_MARGIN - 6, 39, 20);
        }

        // soundOff indexes the two-entry label array, so it must be 0 or 1.
        this.addMenuItem(1, soundLabels[soundOff]);
        updateIdle();
        drawOverlay(screenGraphics, true);
        keys = this.getKeyState();
        if ((keys & 0x4000000) != 0 || (keys & 0x2000000) != 0 || (keys & 0x8000000) != 0) {
            this.clearKeyState();
            helpTimer = 20;
            endPhase = 1;
        }

    }

    /**
     * Handlers call this right after acting on a press, so the same press is not handled again in
     * a later frame.
     */
    public void clearKeyState() {
        keyState = 0;
        keyAux = 0;
    }

    /**
     * Draws only a width by height window of the image at (x, y). The image is shifted by
     * (offsetX, offsetY), so that point of the image lands at the window's corner. A null image
     * draws nothing.
     */
    private void drawImageClipped(Graphics graphics, Image image, int x, int y, int offsetX, int offsetY, int width, int height) {
        if (image != null) {
            // The clip stays set after drawing, which is why each screen starts with resetClip.
            graphics.setClip(x, y, width, height);
            graphics.drawImage(image, x - offsetX, y - offsetY, 20);
        }
    }

    private void drawBackdrop(Graphics graphics) {
    }

    private void drawOverlay(Graphics graphics, boolean visible) {
    }

    private void fillBackground(int color) {
    }

    private void drawPanel(Graphics graphics, int x, int y, int width, int height) {
    }

    // Opaque ARGB color from 8-bit red, green and blue
    private int packArgb(int red, int green, int blue) {
        // The high byte is 0xFF, making the color opaque. Each channel is masked to 8 bits, so
        // packArgb(100, 0, 0) gives 0xFF640000, and an input of 300 wraps to 44.
        return -16777216 | (red & 255) << 16 | (green & 255) << 8 | (blue & 255) << 0;
    }

    private void addMenuItem(int slot, String label) {
    }

    private void layoutMenu() {
    }

    public void tick() {
    }
}
