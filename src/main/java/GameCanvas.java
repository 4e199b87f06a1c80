/*
 * Runs a vertical shooting game on a MIDP full-screen canvas. run loops forever, calling repaint
 * and serviceRepaints about every 66 ms, and paint dispatches on screenState to the title menu,
 * help pages, game-over steps, error screen or play. During play, renderFrame advances one tick
 * (player input, the spawn table, group movement, the per-stage boss state machine, bombs and
 * collisions) and then draws the scrolling tile map, the object groups and the HUD. All objects
 * live in static parallel arrays of 150 slots whose index ranges form groups, so most methods
 * communicate only through those arrays, bossState, phaseTimer and a few shared counters. Images
 * and sounds come from length-prefixed entries in bundled .bin files or, for stages 5 to 7, from
 * packs that the StageLoader thread gets over HTTP or from the PersistentStore and puts into
 * resourceCache.
 */
import com.nokia.mid.ui.FullCanvas;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// Shared constants, static tables, game-state fields and the constructor of the game canvas.
class GameCanvas extends FullCanvas implements Runnable{

    /**
     * Read only by onCollision, which returns at once for the player's group while this is true.
     * The player then takes no bullet hits, loses no points for touching enemies and no automatic
     * bomb fires.
     */
    boolean paused = false;

    /**
     * When true, StageLoader neither reads a stage pack from dataCache nor stores a downloaded
     * one. Stages 5 to 7 are then downloaded on every load unless stagesInMemory already marks
     * them as held in resourceCache.
     */
    boolean cacheDisabled = false;
    static final int menuRowHeight = 66;
    /**
     * Starts true. While it is true, initGame hands loading to a StageLoader thread,
     * drawStageIntro starts a loader on frame 5 and waits for it, and buildTiles skips re-reading
     * the stage banks because the loader has already filled the image arrays through loadStage.
     */
    boolean firstRun = true;
    /**
     * Gate shared by loadStage and drawStageIntro. loadStage returns at once while it is true and
     * sets it after a load. drawStageIntro clears it before starting a loader and does not leave
     * the intro until it is true again, so the intro cannot hand over to play before the images
     * exist.
     */
    boolean stageLoaded = false;
    /**
     * Maps a bank id, written as a decimal string such as "21", to that bank's raw bytes.
     * StageLoader fills it by splitting a downloaded or stored pack, and getResource and
     * createImageFromCache walk the length-prefixed entries inside each value.
     */
    Hashtable resourceCache = new Hashtable();

    /**
     * Indexed directly by stage id, so its length must cover index 7. StageLoader sets an entry
     * when the pack stayed only in resourceCache, which lets the next load of that stage skip both
     * the store and the download and build straight from the cached banks.
     */
    boolean[] stagesInMemory = new boolean[8];

    /**
     * Kept so that the exit entry of runMenu can cast it to S1945 and call destroyApp(true).
     */
    private MIDlet midlet = null;
    /**
     * Replaced by the device default font in initGame. paint sets it on the Graphics every frame,
     * and drawStageIntro measures "×" with it to place its marker in the lower right corner.
     */
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * Created and opened in initGame. It holds the "stage_high" and "score_high" integers and the
     * stage packs "s5", "s6" and "s7", so it must be open before resetGameState or any StageLoader
     * reads from it.
     */
    private PersistentStore dataCache = null;


    /**
     * goTitle starts the title music only while this is true; it begins false.
     */
    static boolean musicOn = false;
    /**
     * Frames drawn by drawLoadingBar. paint tests it for 0 to switch the bar on once,
     * drawStageIntro resets it when a loader starts, and while bytesTotal is negative it sets the
     * length of the moving bar.
     */
    private int loadingTicks = 0;
    /**
     * drawLoadingBar returns at once while this is false. paint or drawStageIntro sets it, and
     * StageLoader.run clears it only after a successful load.
     */
    private boolean loadingBarOn = false;
    /**
     * Progress shared with the loader thread. StageLoader writes bytesRead as body bytes arrive
     * and bytesTotal from the pack's 2-byte length, or -1 when nothing is downloaded, while paint
     * reads both on the game thread through drawLoadingBar.
     */
    private int bytesRead = 0;
    private int bytesTotal = 0;
    private final int gameSpeed = 150;
    /**
     * Sub-state inside screenState 10: 1 runs drawStageIntro, 2 runs renderFrame, and 3 is the
     * stage-end step in paint that either shows the result screen or moves to the next stage's
     * intro.
     */
    private int playScene = 0;
    /**
     * Sub-state inside screenState 20: 0 shows the game-over text, 1 saves any new record, 2 shows
     * the new high score and 3 returns to the title. Each path into state 20 sets it first:
     * renderFrame sets 0 and drawStageResult sets 1.
     */
    private int endPhase = 0;


    final String stageHighKey = "stage_high";
    final String scoreHighKey = "score_high";
    final int keyRepeatDelay = 44;


    long frameCount = 0;

    static int baseTicks;

    static Runtime runtime = Runtime.getRuntime();

    boolean soundActive = false;

    static final int baseSeed = 1945;

    boolean musicDisabled = false;

    /**
     * Set from paint's argument on every frame. Every drawing helper draws through this static
     * field instead of a parameter, so the helpers are only usable while a paint call is running;
     * resetClip skips its work while this is still null.
     */
    static Graphics screenGraphics = null;

    /**
     * Pause cursor used by updatePauseMenu: 0 to 3 select the rows of the pause box and -1 or -2
     * select the two buttons of the quit dialog, so its sign also says which box is open.
     */
    int pauseCursor = 0;
    boolean canContinue = false;

    final int startLives = 3;

    /**
     * True makes renderFrame run its one-time stage set-up on its next frame and clear the flag.
     * drawStageIntro sets it again when it hands over to play, so each stage gets set up exactly
     * once per entry.
     */
    private boolean finishedLoad = true;

    int bonusCount = 0;
    int extraLives = 0;

    /**
     * Loop variables of renderFrame's tile drawing, kept as fields. rowOffset is the pixel scroll
     * inside the current 44-pixel band, 0 to 43, and drawY is the computed top edge of one tile.
     */
    int column, row;
    int rowOffset = 0;
    int drawY = 0;
    int lastTicks;

    int helpPage = 0;
    final int maxCheckpoints = 3;
    /**
     * Copy of the previous high score, taken in paint's game-over step 1 just before highScore is
     * overwritten, so drawHighScoreUpdate can show the old and new values together.
     */
    int oldHighScore;

    // Single-bit flag masks
    static final int flagBit1 = 1<<0;
    static final int flagBit2 = 1<<1;
    static final int flagBit4 = 1<<2;
    static final int flagBit8 = 1<<3;
    static final int flagBit16 = 1<<4;
    static final int flagBit32 = 1<<5;
    static final int flagBit64 = 1<<6;
    static final int flagBit128 = 1<<7;
    static final int flagBit256 = 1<<8;
    static final int flagBit512 = 1<<9;
    static final int flagBit1024 = 1<<10;
    static final int flagBit2048 = 1<<11;
    static final int flagBitSign = 1<<31;
    static final int flagBit30 = 1<<30;
    static final int flagBit29 = 1<<29;
    static final int flagBit28 = 1<<28;
    static final int flagBit27 = 1<<27;
    static final int flagBit26 = 1<<26;
    static final int flagBit25 = 1<<25;
    static final int flagBit18 = 1<<18;
    static final int flagBit24 = 1<<24;
    static final int flagBit20 = 1<<20;
    static final int flagBit22 = 1<<22;

    /**
     * Key bits set by initKeyMasks. keyPressed sets bit (keyCode & 31), so Canvas.KEY_NUM5 (53)
     * lands on bit 21, KEY_STAR (42) on bit 10 and KEY_POUND (35) on bit 3, which are the fire,
     * bomb and charge keys named on the first help page.
     */
    static int fireMask = 0;
    static int bombMask = 0;
    static int chargeMask = 0;

    /**
     * One bit per held key, set by keyPressed and cleared by keyReleased or clearKeyState. Java
     * masks a shift count to five bits, so negative key codes also map into this int; keyCode -1
     * sets bit 31, which is Integer.MIN_VALUE.
     */
    int keyState;
    int releasedKeys;

    /**
     * Bit of the most recent key press. renderFrame and drawStageIntro clear it right after
     * updateGame, so a quick tap still counts for one tick even if the key was released before the
     * next frame.
     */
    int pressedKey;



    private final int soundSlotA = 1;
    private final int soundSlotB = 2;




    static final int modeIdle = 0;
    static final int modeMenu = 1;
    static final int modePlay = 2;
    static final int modePause = 3;
    static final int modeOver = 4;
    static final int modeScores = 5;
    static final int modeHelp = 6;
    static final int LEVEL_COUNT = 7;

    static final int modeLoading = 8;
    static final int modeWin = 9;
    static final int modeLose = 10;
    static final int modeExit = 11;
    static final int modeCredits = 12;


    /**
     * Twelve opaque ARGB colours built by packArgb. initGame fills every index except 9, which
     * drawStageIntro sets each frame for its pulsing title, and the screens pick colours from here
     * by index.
     */
    int[] palette = new int[12];

    int lastScore;

    static final int panelWidth = 176;
    static final int panelHeight = 208;


    /**
     * Offsets that centre the 176 by 208 layout on the real screen. initGame computes them from
     * the screen size, and drawLoadingProgress uses marginX and marginY as the origin of its fill.
     */
    static int marginX, marginY;

    static int screenWidth;
    static int screenHeight;

    static int maxOffsetX;
    static int maxOffsetY;




    static final int LANES = 4;
    /**
     * Byte positions used while banks are read in sequence. Each block in initGame copies
     * bankCursor into bankPos, calls setBank, copies it back and records it, and loadNextChunk
     * moves bankCursor past one length-prefixed chunk.
     */
    static int bankPos;
    static int bankCursor;
    /**
     * Chunks skipped by loadNextChunk. drawLoadingProgress shows it as a percentage of 80, so 80
     * chunks reads as 100%.
     */
    static int chunkCount = 0;

    static final int tileSize = 80;

    /**
     * 1 makes paint draw only the loading screen. initGame, StageLoader after the start-up load,
     * and buildTiles set it to 0.
     */
    static int initPhase = 1;

    /**
     * Scrolling map: each row lists four tile indices into tileImages, one per 44-pixel column,
     * and mapRow picks the row drawn in the top band. renderFrame sets a table per stage, and the
     * boss phases of stages 5, 6 and 7 swap in new tables part way through.
     */
    static int[][] stageData = new int[4][30];

    /**
     * Source sheets that buildTiles cuts into tiles. Slot 0 also receives the title art from bank
     * 8 whenever a screen goes back to the menu, so a stage's sheet has to be loaded again after
     * any visit to the menu, which loadStage or buildTiles does.
     */
    static Image[] sheetImages = new Image[5];
    static final int TILE_COUNT = 31;
    /**
     * Thirty-one 44 by 44 tiles. They are created as mutable images in initGame or loadImages so
     * that buildTiles can draw into them through getGraphics, and renderFrame draws them by the
     * indices held in stageData.
     */
    static Image[] tileImages = new Image[TILE_COUNT];

    /**
     * bankCursor values saved by initGame for banks 1 to 4. buildTiles restores bankCursor from
     * them before re-reading a stage's sheets when firstRun is false, and dataOffsets and
     * menuOffsets play the same role for the other banks.
     */
    static int[] bankOffsets = new int[LANES];
    /**
     * Index of the stageData row drawn in the top band. renderFrame lowers it by one for every 44
     * pixels scrolled, so the map moves down the screen toward row 0, where each stage applies its
     * own rule.
     */
    static int mapRow = 0;
    // 맵 스크롤 속도
    static int scrollSpeed = 1;
    static final int itemFlagOn = 1;
    static final int itemFlagOff = 0;

    static Image[] logo = new Image[1];


    /**
     * A single banner for the stage intro; drawStageIntro loads entry stage - 4 of bank 5 into it
     * on the intro's first frame.
     */
    static Image bannerImage;

    static int[] bannerOffsets = new int[4];

    static final int maxDirections = 7;

    static final int dirNorth = 0;
    static final int dirEast = 1;
    static final int dirSouth = 2;
    static final int dirWest = 3;
    static final int dirNone = 4;
    static final int dirSpin = 5;
    static final int dirJump = 6;


    /**
     * Seven images from bank 10, used by drawObjects and drawPlayerEffect: 0 for the player, 1 for
     * normal shots, 2 as the 6-pixel homing frames, 3 as the charge markers, 4 for player states
     * 70 to 76, 5 as the 80-pixel bomb strip and 6 for a shot that has just hit.
     */
    static Image[] actorImages = new Image[maxDirections];

    static final int enemyCount = 25;
    static final int bulletCount = 6;
    static final int spawnKindA = 0;
    static final int spawnKindB = 19;


    static final int animStill = 0;
    static final int animWalk = 1;
    static final int animRun = 2;
    static final int animJump = 3;
    static final int animFall = 4;
    static final int animHurt = 5;
    static final int animDie = 6;
    static final int animClimb = 7;
    static final int animSwim = 8;
    static final int animAttack = 9;
    static final int animCast = 10;
    static final int animIdle2 = 11;
    static final int SPRITE_TYPE_COUNT = 12;
    static final int animGuard = 13;
    static final int SPRITE_COUNT_ALT = 14;
    static final int animSlide = 15;
    static final int animSpecial = 16;
    static final int animVictory = 17;
    static final int animDefeat = 18;



    static final int soundNone = 0;
    static final int soundHit = 2;

    static final int bankOne = 1;
    static final int layerBack = 0;
    static final int layerFront = 15;
    static final int actorPlayer = 0;
    static final int actorFoe = 1;
    static final int actorItem = 2;
    static final int actorCoin = 3;
    static final int actorSpring = 4;
    static final int actorSpike = 5;
    static final int actorDoor = 6;
    static final int actorKey = 7;
    static final int actorFlag = 8;
    static final int actorOrb = 9;
    static final int actorShot = 10;
    static final int actorBoss = 11;
    static final int actorPlatform = 12;
    static final int actorRock = 13;
    static final int actorTree = 14;
    static final int actorCloud = 15;


    static final int gridSmall = 4;
    static final int gridMedium = 6;
    static final int gridLarge = 8;

    static final int cellWidth = 4;
    static final int cellHeight = 6;
    static final int stepDelay = 23;
    static final int jumpDelay = 27;
    static final int fallDelay = 34;

    static final int ROW_TOP = 0;

    static final int MODE_NORMAL = 1;
    static final int MODE_DOUBLE = 2;
    static final int SHIP_TYPES = 3;

    static final int hudFrameE = 4;
    static final int hudX5 = 5;

    static Image[] bigImages = new Image[15];


    static final int hudMax = 15;
    static final int hudStep = 2;

    static final int hudStart = 0;
    static final int hudEnd = hudMax - 2;


    static final int fontSmall = 0;
    static final int fontMedium = 1;
    static final int fontLarge = 2;

    static final int alignLeft = 3;
    static final int alignCenter = 4;
    static final int alignRight = 5;

    static final int textOffsetX = 6;
    static final int textOffsetY = 7;
    static final int textWidth = 8;

    static final int maxKindA = 9;
    static final int lineGap = 10;

    static final int pageGap = 11;

    static final int pageIndexMax = 12;

    static final int pageIndex0 = 0;

    static final int pageSize = 6;


    static final int optionOn = 0;
    static final int optionOff = 1;
    static final int optionLeft = 2;
    static final int optionRight = 3;
    static final int optionUp = 4;
    static final int optionDown = 5;
    static final int optionFire = 7;

    static final int menuSlot = optionFire + 1;

    static final int optionMenu = menuSlot + 5;

    static final int optionBack = 10;


    static final int scoreDigit0 = 0;
    static final int scoreDigit1 = 1;
    static final int scoreDigit2 = 2;
    static final int scoreDigit3 = 3;
    static final int scoreDigit4 = 4;
    static final int scoreDigit5 = 5;
    static final int scoreDigit6 = 6;
    static final int scoreDigit7 = 7;
    static final int scoreDigit8 = 8;
    static final int scoreDigit9 = 9;


    static final int timeUnitMin = 0;
    static final int timeUnitSec = 1;

    /**
     * Images for group 4 sprites, picked by objImages. Slots 0 to 5 and 6 to 24 are filled from
     * different banks for each stage, and buildTiles also points slot 21 at bigImages[2] for stage
     * 7.
     */
    static Image[] enemyImages = new Image[25];

    static int[] dataOffsets = new int[8];

    static int[] menuOffsets = new int[5];

    static final int timeDigits = 5;

    static final int hudFrameA = 0;
    static final int hudFrameB = 1;
    static final int hudFrameC = 2;
    static final int hudFrameD = 3;
    static final int hudFrameE2 = 4;


    /**
     * Five images from bank 7: 0 is the life icon, 1 the bomb icon and 2 the digit strip read by
     * drawNumber, while 3 and 4 are drawn at both sides of the menu and help-page footers.
     */
    static Image[] hudImages = new Image[5];

    // 프레임 카운터
    static int stageFrames = 0;

    /**
     * Stage being played, 4 to 7, and also the cursor of the title menu. runMenu moves it past
     * stageHigh to reach the sound, help and exit entries, so a value above stageHigh never starts
     * a stage.
     */
    static int stage = 4;
    /**
     * Highest stage the menu offers. resetGameState loads it from the store and raises it to at
     * least 4, and paint saves a higher stage when a run ends.
     */
    static int stageHigh = 7;
    /**
     * When a stage ends, paint shows the result screen once stage has reached this value, instead
     * of advancing to the next stage's intro.
     */
    static int lastStage = 7;


    static int controlScheme = 0;

    static final int menuX = 4, menuY = menuX + 1;
    static final int menuWidth = 6,
            menuHeight = menuWidth + 1;

    static final int objectCap = 150;
    static final int menuItemNew = 0;
    static final int menuItemResume = 1;
    static final int menuItemOptions = 2;
    static final int menuItemScores = 3;
    static final int menuItemHelp = 4;
    static final int menuItemQuit = 5;
    static final int menuItemBack = 6;

    /**
     * Slot ranges, inclusive, pair by index with groupEnd: 1-10 and 11-20 get shots, 21-50 charge
     * shots, 61-110 scheduled targets. All arrays sized 150 must cover groupEnd[6] = 140.
     */
    // First slot of each slot group
    // 그룹별 오브젝트 인덱스 범위 (0:플레이어 1~3:플레이어 탄 4~5:적 6:적 탄)
    /**
     * This is paired with groupEnd by index, so group i spans groupStart[i] to groupEnd[i]. For
     * example, group 3 is 21 to 50 and group 4 is 61 to 90, so 51 to 60 belong to no group. Group
     * 0 starts and ends at 0. The largest end, 140, fits below objectCap (150), which is the
     * length of the object arrays.
     */
    static final int[] groupStart  = {0, 1, 11, 21, 61, 91, 111};
    // Last slot of each slot group
    static final int[] groupEnd = {0, 10, 20, 50, 90, 110, 140};
    /**
     * Slots 61 and 91, the first slots of groups 4 and 5. The spawn tables and the boss code add
     * offsets to them to place enemies and boss parts.
     */
    static int enemyBaseSlot = groupStart[4];
    static int bigEnemyBaseSlot = groupStart[5];


    // Per-slot object state
    // 오브젝트 종류
    /**
     * objectCap sizes all seven object arrays, so a slot index valid in one is valid in all.
     * Changing objectCap resizes every one of them.
     */
    static int[] objKinds = new int[objectCap];
    // 상태 (0:없음, 100 이상:활동 중)
    static int[] objStates = new int[objectCap];
    // x 좌표
    static int[] objXs = new int[objectCap];
    // y 좌표
    static int[] objYs = new int[objectCap];
    // 패턴 / 방향 / 카운터
    static int[] objPatterns = new int[objectCap];
    // 체력
    static int[] objHps = new int[objectCap];
    /**
     * Image index per slot: into enemyImages for group 4, and into bigImages for group 5 except
     * kinds 5 and 6. The other groups draw fixed actorImages entries and ignore it.
     */
    static int[] objImages = new int[objectCap];

    static final int maxEntities = 100;


    // Per-sprite layout tables, indexed by sprite id
    static final int[] aimOffsetX = {7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 7, 3, 6, 6, 13, 34, 5, 11, 11, 6, 22, 0, 15, 20, 17, 26, 26, 26, 17, 29, 11, 0, 10, 38, 30, 24, 24, 0, 28, 0, 0, 0, 7, 0, 23, 23, 23, 23, 0, 0, 11, 0, 27, 0, 0, 17, 4};

    /**
     * These layout tables and pointValues each hold 57 entries, for sprite ids 0 to 56. An id
     * added to one must be added to all of them to keep them aligned. This range is longer than
     * TILE_COUNT (31), the length of tileImages.
     */
    static final int[] aimOffsetY = {6, 10, 10, 0, 0, 0, 0, 0, 0, 0, 8, 10, 17, 7, 7, 18, 7, 9, 9, 5, 39, 0, 24, 26, 0, 15, 15, 15, 18, 9, 20, 0, 10, 26, 30, 20, 20, 0, 29, 0, 0, 0, 0, 0, 20, 48, 20, 20, 0, 0, 11, 0, 15, 0, 0, 30, 6};

    /**
     * Hit box edges per kind, relative to the slot's x and y: checkCollisions compares hitLeft and
     * hitRight on x and hitTop and hitBottom on y. Kind 0 is the player, whose box runs from x + 4
     * to x + 11 and from y + 2 to y + 11.
     */
    static final int[] hitLeft = {4, 0, -4, -2, 0, 0, 0, 0, 0, 0, 0, -2, -1, 0, 0, 2, 0, -1, -1, -2, 1, 0, 1, 2, 0, 6, -3, 6, -2, 1, 0, 0, -20, 3, 13, 2, 2, 0, 1, 0, 0, 0, -20, 0, -14, 3, -18, 9, 9, 0, 0, 0, 0, 0, 0, 0, -1};

    static final int[] hitRight = {11, 10, 10, 5, 0, 0, 0, 0, 0, 0, 14, 8, 13, 12, 26, 66, 9, 25, 25, 14, 45, 0, 30, 38, 35, 44, 54, 44, 36, 57, 21, 0, 40, 74, 46, 44, 44, 10, 55, 0, 0, 0, 35, 0, 61, 44, 65, 37, 47, 0, 22, 0, 54, 0, 0, 35, 9};

    static final int[] hitTop = {2, 0, -2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 3, 10, 0, 2, 2, 0, 0, 0, 0, 0, -20, 6, 0, 6, 10, 2, 7, 0, 0, 3, 13, 0, 0, 0, 9, 0, 0, 0, -15, 0, 5, 11, 11, 11, 12, 0, 0, 0, 0, 0, 0, 0, -2};

    static final int[] hitBottom = {11, 10, 10, 20, 0, 0, 0, 0, 0, 0, 16, 27, 25, 15, 11, 23, 14, 15, 15, 11, 62, 0, 60, 55, 14, 30, 21, 30, 28, 17, 34, 0, 20, 28, 46, 60, 60, 10, 39, 0, 0, 0, 15, 0, 60, 62, 49, 34, 40, 0, 22, 0, 32, 0, 0, 47, 13};

    /**
     * stripWidths and stripHeights are non-zero only for ids 5, 6, 10, 12, 16 and 34; every other id has 0
     * here.
     */
    static final int[] stripWidths = {0, 0, 0, 0, 0, 50, 32, 0, 0, 0, 15, 0, 13, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    static final int[] stripHeights = {0, 0, 0, 0, 0, 50, 32, 0, 0, 0, 16, 0, 23, 0, 0, 0, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Score per kind, added by destroy before anything else, so boss forms score as well as
     * ordinary enemies. For example kind 20 gives 3000 and kind 34 gives 30000. Any kind used as
     * an index must stay within the 57 entries.
     */
    static final int[] pointValues = {0, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 500, 10, 10, 10, 10, 100, 500, 500, 300, 3000, 3000, 3000, 3000, 5000, 5000, 5000, 10000, 3000, 10000, 5000, 10000, 10000, 20000, 30000, 3000, 3000, 10000, 10000, 10000, 100, 100, 3000, 3000, 3000, 3000, 5000, 10000, 5000, 100, 1000, 100, 5000, 100, 100, 1000, 500};

    /**
     * Top-level screen. 0 means not yet initialised, so run calls initGame. Resource readers set
     * 0x46 (70) on failure, and drawErrorScreen leaves with 0x1e (30), the menu.
     */
    static int screenState = 0;

    static final int scoreZero = 0;
    static final int scoreTen = 10;
    static final int ANCHOR = 20;
    static final int scoreThirty = 30;
    static final int scoreForty = 40;
    static final int scoreFifty = 50;
    static final int scoreSixty = 60;
    static final int scoreSeventy = 70;

    /**
     * Spare lives and bombs in stock. runMenu starts a run with 4 and 5, losing a life restores
     * bombs to 5, and lives below 0 ends the game in renderFrame.
     */
    static int lives = 0;
    static int bombs = 0;


    static final int keyCount = 5;
    /**
     * 1 makes updateGame fire a shot every tick without a key. While manualFire is 1, each new
     * press of the fire key or key bit 27 flips it.
     */
    static int autoFire = 0;


    static final int settingOff = 0;
    static final int settingOn = 1;

    /**
     * Score of the current run. destroy adds pointValues, touching a group 4 enemy takes 10 away
     * while the score is at least 10, and drawStageResult adds the end bonuses once.
     */
    static int score = 0;

    static int highScore = 0;

    static int bonusCount2 = 0;


    static final int noneValue = 0;

    static final int screenHeightNormal = 158;

    static final int screenMarginTop = 20;
    static final int screenMarginBottom = 185;
    static final int screenMidY = 80;
    static final int screenMidX = 160;

    static final int rowStep = 10;
    static final int rowHeight = 17;
    static final int colWidth = 30;
    static final int colHeight = 40;
    static final int colOffset = 55,
            colLimit = scoreSeventy;
    final static int colMax = menuWidth * scoreSixty / menuX;

    /**
     * Top-left corner of the 80 by 80 bomb effect, set 32 pixels left of and 80 above the player
     * when a bomb starts and fixed for the rest of that bomb.
     */
    static int bombY = 0;
    // 폭탄 위치
    static int bombX = 0;

    /**
     * Beam state: 100 is ready, 200 to 250 is firing, when updateGame adds beam segments every
     * tick, and 251 to 299 is recharging before it returns to 100 at 300. Homing volleys are held
     * back during 200 to 250, and drawHud turns the value into the gauge.
     */
    static int chargeState = 0;
    /**
     * X positions of the four beam columns and their shared y, fixed when the beam starts, so the
     * columns stay where they were fired instead of following the player.
     */
    static int[] chargeXs = new int[4];
    static int chargeY = 0;


    static final int speedSlow = 100;

    static final int speedMid = 200;

    static final int speedFast = 250;
    static final int speedTurbo = 300;

    // Current phase of the boss sequence
    static int bossState;
    // Slot of the boss
    static int bossSlot;


    static final int LEFT_MARGIN = 10;

    static final int offset20 = 20;
    static final int offset30 = 30;
    static final int PHASE_ONE = 40;
    static final int offset50 = 50;
    static final int offset60 = 60;
    static final int MENU_Y_MID = 70;
    static final int offset80 = 80;
    static final int offset90 = 90;
    static final int PHASE_TWO = 100;
    static final int offset110 = 110;
    static final int offset120 = 120;
    static final int PHASE_THREE = 130;
    static final int offset140 = 140;
    static final int offset150 = 150;
    static final int PANEL_Y_A = 160;
    static final int offset170 = 170;
    static final int offset180 = 180;
    static final int PANEL_Y_B = 190;
    static final int offset200 = 200;
    static final int offset210 = 210;
    static final int offset300 = 300;

    // Frame counter of the current phase
    static int phaseTimer;

    static final int range100 = 100;
    static final int range200 = 200;
    static final int range300 = 300;

    static final int actionNone = 0;
    static final int actionLeft = 1;
    static final int actionRight = 2;
    static final int actionJump = 3;
    static final int actionFire = 10;
    static final int actionSpecial = 11;
    static final int actionPause = 12;
    static final int actionMenu = 13;
    static final int actionSelect = 14;
    static final int actionBack2 = 15;
    static final int actionUp = 16;
    static final int actionDown = 17;
    static final int actionStart = 18;
    static final int actionQuit = 19;

    static final int spawnDelayA = 5;
    static final int spawnDelayB = 6;
    static final int spawnDelayC = 20;
    static final int spawnDelayD = 21;
    static final int spawnDelayE = 22;
    static final int spawnDelayF = 23;
    static final int spawnDelayG = 24;
    static final int spawnDelayH = 25;
    static final int spawnDelayI = 26;
    static final int spawnDelayJ = 27;
    static final int spawnDelayK = 28;
    static final int spawnDelayL = 29;
    static final int spawnDelayM = 30;
    static final int spawnDelayN = 31;
    static final int spawnDelayO = 32;
    static final int spawnDelayP = 33;
    static final int spawnDelayQ = 34;

    static final int frameHeld = 42;
    static final int frameFire = 43;
    static final int frameJump = 44;
    static final int frameSwim = 45;
    static final int frameClimb = 46;
    static final int frameSlide = 47;
    static final int frameGlide = 48;
    static final int frameFloat = 49;
    static final int frameBounce = 50;
    static final int frameSpin = 51;
    static final int frameWave = 52;

    static final int frameBlink = 55;
    static final int frameFlash = 56;

    static final int stageStartX = 35;
    static final int stageStartY = 36;
    static final int stageEndX = 37;
    static final int stageEndY = 38;
    static final int stageCheck = 39;

    // 유도탄이 노리는 오브젝트
    static int[] chargeSlots = new int[8];
    /**
     * Live homing missiles per side, slots 11 to 14 and 15 to 18. updateGame sets 4 when a side
     * launches, and each hit or exit takes one away; a side can launch again only when its count
     * is back to 0.
     */
    static int[] chargeDone = new int[2];

    // 32-step periodic offset tables, one row per motion type
    static final int[][] sinTable = {
            {0, 4, 8, 11, 14, 16, 18, 19, 20, 19, 18, 16, 14, 11, 8, 4, 0, -4, -8, -11, -14, -16, -18, -19, -20, -19, -18, -16, -14, -11, -8, -4},
            {0, 2, 3, 4, 4, 4, 3, 2, 0, -2, -3, -4, -4, -4, -3, -2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 3, 5, 6, 6, 6, 5, 3, 0, -3, -5, -6, -6, -6, -5, -3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 3, 6, 9, 11, 13, 14, 15, 15, 15, 14, 13, 11, 9, 6, 3, 0, -3, -6, -9, -11, -13, -14, -15, -15, -15, -14, -13, -11, -9, -6, -3},
            {0, 2, 4, 6, 8, 9, 10, 11, 11, 11, 10, 9, 8, 6, 4, 2, 0, -2, -4, -6, -8, -9, -10, -11, -11, -11, -10, -9, -8, -6, -4, -2}
    };

    /**
     * Each row is one motion type, indexed by objKinds - 35, and each column a direction; sinTable
     * gives the x step and cosTable the y step per tick. In row 0, index 0 is straight up (cos
     * -20), 8 is right (sin 20), 16 is down and 24 is left. Rows 1 and 2 use only 16 columns,
     * matching the 16-direction kinds in directionCounts.
     */
    static final int[][] cosTable = {
            {-20, -19, -18, -16, -14, -11, -8, -4, 0, 4, 8, 11, 14, 16, 18, 19, 20, 19, 18, 16, 14, 11, 8, 4, 0, -4, -8, -11, -14, -16, -18, -19},
            {-4, -4, -3, -2, 0, 2, 3, 4, 4, 4, 3, 2, 0, -2, -3, -4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {-6, -6, -5, -3, 0, 3, 5, 6, 6, 6, 5, 3, 0, -3, -5, -6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {-15, -15, -14, -13, -11, -9, -6, -3, 0, 3, 6, 9, 11, 13, 14, 15, 15, 15, 14, 13, 11, 9, 6, 3, 0, -3, -6, -9, -11, -13, -14, -15},
            {-11, -11, -10, -9, -8, -6, -4, -2, 0, 2, 4, 6, 8, 9, 10, 11, 11, 11, 10, 9, 8, 6, 4, 2, 0, -2, -4, -6, -8, -9, -10, -11}
    };

    // 적 탄 종류별 방향 수
    /**
     * Indexed by objKinds - 35 in group 6, so group 6 types must lie in 35–39.
     */
    static final int[] directionCounts = {32, 16, 16, 32, 32};

    static final int spawnCap = 70;
    static int spawnIndex;
    /**
     * These are parallel arrays of spawnCap (70) slots, so an index has to be below 70 in all
     * four.
     */
    static int[] spawnTicks = new int[spawnCap];
    static int[] spawnSlots = new int[spawnCap];
    static int[] spawnKinds = new int[spawnCap];
    static int[] spawnParams = new int[spawnCap];

    static final int projectileCap = 5;
    /**
     * One flag per entry, 100 when obtained. omakeFlags holds this run's results and is cleared
     * when runMenu starts a run; drawAchievements copies new flags into cumulativeFlags, which
     * resetGameState clears.
     */
    static int[] cumulativeFlags = new int[projectileCap];
    static int[] omakeFlags = new int[projectileCap];

    static final int projectileNone = 0;


    static final int FLAG_OBTAINED = 100;
    /**
     * Enemies destroyed in the current stage, counted by destroy and reset by initStage.
     * updateOmakeFlag compares it with a threshold per stage.
     */
    static int breakCount = 0;
    /**
     * Minions launched by the stage 5 boss. updateOmakeFlag adds 7 to it to form stage 5's
     * threshold, so more launched minions demand more kills.
     */
    static int bulletsFired = 0;

    /**
     * 0 makes onCollision spend a bomb automatically when a bullet hits the player. resetGameState
     * sets 1, which leaves bombs to the bomb key only.
     */
    static int manualBomb = 0;
    static final int TAB = 2;

    static final int pathStepB = 0;
    static final int pathStepC = 1;
    /**
     * 1, the resetGameState default, lets a fire press toggle autoFire; 0 makes updateGame fire a
     * shot on every tick.
     */
    static int manualFire = 0;

    static final int pathLength = 3;

    static final int moveNone = 0;
    static final int moveLeft2 = 1;
    static final int moveRight2 = 2;

    static int moveCount = 0;
    static int moveTimer = 0;
    /**
     * 1 makes renderFrame print TIME and the current stageFrames near the top of the screen.
     */
    static int showTime = 0;


    static final int visibleNo = 0;
    static final int visibleYes = 1;

    static int wasHeld = 0;
    static int speedLevel = 0;
    static int shieldLevel = 0;
    static int bombCount = 0;
    static int missileLevel = 0;


    static final int dirSlotA = 0;
    static final int dirSlotB = 1;
    static final int MODE_SUBPAGE = 2;
    static final int dirSlotD = 3;

    static int healthPoints = 0;
    static int gameOverTicks = 0;

    static int byteCounter = 0;

    static final int flipNo = 0;
    static final int flipYes = 1;
    static int bossPhase = 0;


    static final int phaseA = 0;
    static final int phaseB = 1;

    static int bossAlive = 0;

    static int bossTimer = 0;

    static int bossHits = 0;

    static int[] bestTimes = new int[7];
    /**
     * Indices 3 to 6 receive stageFrames when stages 4 to 7 reach phase 300.
     */
    static int[] stageTimes = new int[7];

    static int bossCount = 0;

    static final int trailNo = 0;
    static final int trailYes = 1;

    static int resetFlag = 0;

    /**
     * Shared counters with several unrelated uses. The scrolling backgrounds use them as
     * horizontal and vertical offsets, the stage 5 boss uses scrollX as the next minion slot and
     * to hold an aim, and the stage 7 boss uses both as timers and spreads, so any new use has to
     * avoid phases that already rely on them.
     */
    static int scrollX = 0;
    static int scrollOffset = 0;

    static int trailCount = 0;

    /**
     * Replaced by stageFrames when stage 6's movement phase ends, before spawnTicks is rebuilt from
     * it.
     */
    static int bossEndFrame = 9999;

    static final int timeLimit = 10;
    /**
     * 1 means sound is enabled and 0 muted. It is toggled as 1 - soundOn and indexes two-entry
     * label arrays, so it must stay 0 or 1.
     */
    static int soundOn = 0;
    static final int blinkOff = 0;
    static final int blinkOn = 1;

    /**
     * Index into soundData of the current music, or -1 when none. playSound stores it even when
     * nothing starts, so turning sound back on can replay it.
     */
    static int currentSound = -1;
    static final int noSelection = -1;

    static final int chooseNo = 0;
    static final int MODE_PLAY = 1;
    static final int chooseYes = 2;

    /**
     * Music data: slot 0 from bank 90 for the title, and slots 1 and 2 from the stage's music bank
     * for the stage and boss tracks, matching soundTitle, soundStage and soundBoss.
     */
    byte[][] soundData = new byte[3][];
    /**
     * The single live player. playSound releases it before building another, and playSound(-1)
     * releases it and sets this to null.
     */
    SoundPlayer soundPlayer = null;

    private final int maxLives = 20;
    /**
     * 0 while the game runs and 1 while the pause or quit box is open. renderFrame and the
     * scrolling backgrounds freeze while it is 1, and runMenu resets it to 0 on every frame.
     */
    static int pauseState = 0;

    static final int loadStepA = 0;
    static final int loadStepB = 1;

    static String textTitle, textHelp, textScores, textOptions, textNames;

	static final int MODE_SPECIAL = 2;
	/**
	 * Bundled resource names: an id below 10 is appended to DATA_PREFIX and a larger id to a
	 * prefix one "0" shorter, so both forms carry a two-digit id; bank 5 gives
	 * "/str1945b/2003005.bin" and bank 28 gives "/str1945b/2003028.bin".
	 */
	private static final String DATA_PREFIX = "/str1945b/200300";
	private static final String DATA_SUFFIX = ".bin";
	/**
	 * Prefix of the scratchpad connection opened by loadNextChunk and readScratchpadInto, with the
	 * byte position appended after "pos=".
	 */
	private static final String SCR_URL = "scratchpad:///0;pos=";
	static final int ENEMY_KINDS = 14;
	static final int SHOT_LEVELS = 3;
	static final int ANCHOR_TOP_LEFT = 20;
	static final int SCROLL_LIMIT = 160;
	static int[] position = new int[2];
	static int[] bonusCounts = new int[5];
	static int stageTimer = 0;
	static final int SOUND_MODES = 2;
	static boolean initComplete = false;
	/**
	 * Set when help is opened from the pause box, so drawHelpPages returns to play (screen state
	 * 10) instead of the menu, and clears it again on the way out.
	 */
	boolean helpFromPause;
	static final int PLAYER_INDEX = 0;
	static boolean gameFlag = false;
   static final int FPS = 20;
   static int[] laneValues = new int[LANES];
   static final int soundTitle = 0;
   static final int soundStage = 1;
   static final int soundBoss = 2;
    static int state = 0;
    /**
     * Set once the end-of-game bonuses have been added. drawStageResult runs on every frame and
     * would otherwise add the bonuses again each time.
     */
    boolean clear;

    /**
     * Only stores the midlet. All loading waits until run calls initGame on the game thread.
     */
    public GameCanvas(MIDlet midlet){
        this.midlet = midlet;
    }

	/**
	 * Prepares the store, colours, screen metrics, saved records and key masks, then either reads
	 * every bank in sequence or, on the first run, starts a StageLoader for stage 0. The store
	 * must be opened before resetGameState, which reads the saved records from it, and the screen
	 * size must be known before the margins are computed.
	 */
	void initGame() {
		System.out.println("=========start init game=====");
		//初始化文件系统
		dataCache = new PersistentStore();
		dataCache.open("str1945b"); 
		// 初始化建立颜色表
		palette[0] = packArgb(0, 0, 0);
		palette[1] = packArgb(255, 255, 255);
		palette[2] = packArgb(255, 0, 0);		
		palette[3] = packArgb(100, 255, 100);
		palette[4] = packArgb(0, 0, 255);
		palette[5] = packArgb(255, 150, 0);
		palette[6] = packArgb(33, 102, 55);
		palette[7] = packArgb(100, 200, 255);
		palette[8] = packArgb(219, 219, 0);		
		palette[10] = packArgb(100, 0, 0);
		palette[11] = packArgb(100, 100, 100);

		fillBackground(palette[0]);
		font = Font.getDefaultFont();
		screenWidth = getWidth();
		screenHeight = getHeight();
		// Centers a 176x208 layout on the real screen. A 128-wide screen gives marginX 24 and
		// maxOffsetX -24. A screen larger than the layout makes both values change sign.
		marginX = (panelWidth - screenWidth) / 2;
		marginY = (panelHeight - screenHeight) / 2;				
		maxOffsetX = screenWidth - panelWidth + marginX;
		maxOffsetY = screenHeight - panelHeight + marginY;
		System.out.println("screen_getwidth "+screenWidth);
		System.out.println("screen_getheight "+screenHeight);		

		resetGameState();
		initKeyMasks();
		// On the first run, loading moves to StageLoader so that paint can show the progress
		// screen. Otherwise the banks load here in sequence. Each bank's start offset is recorded
		// from bankCursor before its images are read.
		if (!firstRun) {
			// Start offset of the first bank. Every block that follows repeats the same steps:
			// take the cursor as this bank's start, select the bank, record the offset where later
			// code needs it, then read the bank's entries.
			bankPos = 512;
			setBank(bankOne);
			bankCursor = bankPos;
			bankOffsets[0] = bankCursor;
			for (int i = 0; i < 2; i++) {
				sheetImages[i] = loadImageResource(bankOne, i);
			}

			bankPos = bankCursor;
			setBank(MODE_SUBPAGE);
			bankCursor = bankPos;
			bankOffsets[1] = bankCursor;
			// These blocks write the same low slots of sheetImages, enemyImages and bigImages
			// again and again, so each slot ends up holding the last bank read into it; buildTiles
			// reads the right stage's images back before cutting tiles.
			for (int i = 0; i < 3; i++) {
				sheetImages[i] = loadImageResource(MODE_SUBPAGE, i);
			}
			bankPos = bankCursor;
			setBank(3);
			bankCursor = bankPos;
			bankOffsets[2] = bankCursor;
			for (int i = 0; i < 2; i++) {
				sheetImages[i] = loadImageResource(3, i);
			}

			bankPos = bankCursor;
			setBank(4);
			bankCursor = bankPos;
			bankOffsets[3] = bankCursor;
			for (int i = 0; i < 5; i++) {
				sheetImages[i] = loadImageResource(4, i);
			}	
			// The mutable tiles must exist before buildTiles draws into them; an image from a file
			// could not be drawn into.
			for (int i = 0; i < TILE_COUNT; i++) {
				tileImages[i] = Image.createImage(44, 44);
			}
			
			bankPos = bankCursor;
			setBank(6);
			bankCursor = bankPos;
			for (int i = 0; i < 1; i++) {
				logo[i] = loadImageResource(6, i);
			}
			bankPos = bankCursor;
			setBank(5);		
			bankCursor = bankPos;
			for (int i = 0; i < 4; i++) {
				// The cursor is recorded before each banner is read, so drawStageIntro can restore
				// it for entry stage - 4. bannerImage itself ends up holding the last entry.
				bannerOffsets[i] = bankCursor;
				bannerImage = loadImageResource(5, i);
			}

			bankPos = bankCursor;
			setBank(10);
			bankCursor = bankPos;
			for (int i = 0; i < 7; i++) {
				actorImages[i] = loadImageResource(10, i);
			}
			bankPos = bankCursor;
			setBank(20);	
			bankCursor = bankPos;
			menuOffsets[0] = bankCursor;
			for (int i = 0; i < 2; i++) {
				enemyImages[i] = loadImageResource(20, i);
			}
			bankPos = bankCursor;
			setBank(21);		
			bankCursor = bankPos;
			menuOffsets[1] = bankCursor;
			for (int i = 0; i < 4; i++) {
				enemyImages[i] = loadImageResource(21, i);
			}
			bankPos = bankCursor;
			setBank(22);	
			bankCursor = bankPos;
			menuOffsets[2] = bankCursor;
			for (int i = 0; i < 2; i++) {
				enemyImages[i] = loadImageResource(22, i);
			}
			bankPos = bankCursor;
			setBank(23);	
			bankCursor = bankPos;
			menuOffsets[3] = bankCursor;
			for (int i = 0; i < 1; i++) {
				enemyImages[i] = loadImageResource(23, i);
			}
			bankPos = bankCursor;
			setBank(29);	
			bankCursor = bankPos;
			// Entries 0 and 1 of bank 29 go to enemyImages[4] and [5]; slot 5 holds the strip that
			// drawObjects shows for a player in states 10 to 17.
			for (int i = 4; i < 6; i++) {
				enemyImages[i] = loadImageResource(29, i - 4);
			}

			bankPos = bankCursor;
			setBank(24);		
			bankCursor = bankPos;
			dataOffsets[1] = bankCursor;
			for (int i = 0; i < 19; i++) {
				// enemyImages[6] to [24] take bank 24's 19 entries; the blocks for banks 25 and 26
				// then overwrite the front of that range.
				enemyImages[i + 6] = loadImageResource(24, i);
			}
			bankPos = bankCursor;
			setBank(25);	
			bankCursor = bankPos;
			dataOffsets[2] = bankCursor;
			for (int i = 0; i < 2; i++) {
				enemyImages[i + 6] = loadImageResource(25, i);
			}
			bankPos = bankCursor;
			setBank(26);		
			bankCursor = bankPos;
			dataOffsets[4] = bankCursor;
			for (int i = 0; i < 15; i++) {
				enemyImages[i + 6] = loadImageResource(26, i);
			}
			bankPos = bankCursor;
			setBank(27);		
			bankCursor = bankPos;
			menuOffsets[4] = bankCursor;
			for (int i = 0; i < 2; i++) {
				bigImages[i] = loadImageResource(27, i);
			}

			bankPos = bankCursor;
			setBank(28);		
			bankCursor = bankPos;
			dataOffsets[0] = bankCursor;
			for (int i = 0; i < 13; i++) {
				bigImages[i + 2] = loadImageResource(28, i);
			}	
			bankPos = bankCursor;
			setBank(31);	
			bankCursor = bankPos;
			dataOffsets[3] = bankCursor;
			for (int i = 0; i < 6; i++) {
				bigImages[i + 2] = loadImageResource(31, i);
			}
			bankPos = bankCursor;
			setBank(32);	
			bankCursor = bankPos;
			dataOffsets[5] = bankCursor;
			for (int i = 0; i < 10; i++) {
				bigImages[i + 2] = loadImageResource(32, i);
			}
			
			bankPos = bankCursor;
			setBank(7);
			bankCursor = bankPos;
			for (int i = 0; i < 5; i++) {
				hudImages[i] = loadImageResource(7, i);
			}

			bankPos = bankCursor;
			setBank(60);		
			bankCursor = bankPos;
			for (int i = 0; i < 3; i++) {
			}
			bankPos = bankCursor;
			setBank(61);		
			bankCursor = bankPos;
			for (int i = 3; i < 8; i++) {
			}
			bankPos = bankCursor;
			setBank(62);			
			bankCursor = bankPos;
			for (int i = 8; i < 10; i++) { 			
			}
			// With every bank read, the title art goes into sheetImages[0], which runMenu draws.
			sheetImages[0] = loadImageResource(8, 0);
			// Ends the loading screen and opens the title menu, screen state 30.
			initPhase = 0;
			screenState = 30;
			loadingBarOn = false;

		} else {
			// The loader thread does the job of the branch above: stage id 0 downloads nothing,
			// runs loadImages through loadStage(0) and then sets initPhase and screenState itself,
			// while paint keeps drawing the loading screen with its moving bar.
			new StageLoader(this, 0).start();
		}
		System.out.println("=========end init game=====");
	}

	/**
	 * Loads the images shared by every stage and the title music. It overwrites bannerImage once
	 * per entry and keeps the last, since drawStageIntro loads the right banner when a stage
	 * starts.
	 */
	public void loadImages() {	
		for (int i = 0; i < TILE_COUNT; i++) {
			tileImages[i] = Image.createImage(44, 44);
		}
		
		for (int i = 0; i < 4; i++) {
			bannerImage = loadImageResource(5,i);
		}
		for (int i = 0; i < 1; i++) {
			logo[i] = loadImageResource(6, i);
		}
		for (int i = 0; i < 5; i++) {
			hudImages[i] = loadImageResource(7, i);
		}
		for (int i = 0; i < 7; i++) {
			actorImages[i] = loadImageResource(10, i);
		}
		for (int i = 0; i < 2; i++) {
			bigImages[i] = loadImageResource(27, i);
		}
		for (int i = 4; i < 6; i++) {
			enemyImages[i] = loadImageResource(29, i - 4);
		}
		soundData[0] = readResourceBytes(90, 0);	
	}

	/**
	 * Drops the image references that loadStage set for the given stage, over the same slot
	 * ranges, so garbage collection can reclaim them; a stage other than 4 to 7 clears nothing.
	 * System.gc and yield then give the collector a chance to run before loading continues.
	 */
	private void unloadStage(int stage) {
		int i = 0;

		try {
			switch (stage) {

			case 4:
				for (i = 0; i < 2; i++) {
					sheetImages[i] = null;
				}
				for (i = 0; i < 2; i++) {
					enemyImages[i] = null;
				}
				for (i = 0; i < 13; i++) {
					bigImages[i + 2] = null;
				}
				break;
			case 5:
				for (i = 0; i < 3; i++) {
					sheetImages[i] = null;
				}
				for (i = 0; i < 4; i++) {
					enemyImages[i] = null;
				}
				for (i = 0; i < 19; i++) {
					enemyImages[i + 6] = null;
				}
				break;
			case 6:
				for (i = 0; i < 2; i++) {
					sheetImages[i] = null;
				}
				for (i = 0; i < 2; i++) {
					enemyImages[i] = null;
				}
				for (i = 0; i < 2; i++) {
					enemyImages[i + 6] = null;
				}
				for (i = 0; i < 6; i++) {
					bigImages[i + 2] = null;
				}
				break;
			case 7:
				for (i = 0; i < 5; i++) {
					sheetImages[i] = null;
				}
				for (i = 0; i < 1; i++) {
					enemyImages[i] = null;
				}
				for (i = 0; i < 15; i++) {
					enemyImages[i + 6] = null;
				}
				for (i = 0; i < 10; i++) {
					bigImages[i + 2] = null;
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		Thread.yield();
	}

	/**
	 * Loads one stage's images and its two soundData slots, 1 and 2. After one load, stageLoaded
	 * makes later calls return at once until something clears it. Stage 4 reads resources
	 * directly, while stages 5 to 7 build from resourceCache.
	 */
	public void loadStage(int stage) {
		if (stageLoaded)
			return;

		switch (stage) {
		// Stage 0 is the start-up load from StageLoader, which fills only the shared images and
		// the title music.
		case 0:			
			loadImages();		
			break;
		case 4:
			// Stage 4 reads banks 1, 20 and 28 and music bank 91 straight from the bundled files,
			// which is why StageLoader downloads nothing for it.
			for (int i = 0; i < 2; i++) {
				sheetImages[i] = loadImageResource(1, i);
			}
			for (int i = 0; i < 2; i++) {
				enemyImages[i] = loadImageResource(20, i);
			}
			for (int i = 0; i < 13; i++) {
				bigImages[i + 2] = loadImageResource(28, i);
			}
			for (int i = 0; i < 2; i++) {
				soundData[1 + i] = readResourceBytes(91, i);
			}
			break;
		case 5:
			// Stages 5 to 7 read banks that StageLoader has just put into resourceCache, for stage
			// 5 the ids 2, 21, 24 and 92, so this must run after the pack is split. An absent bank
			// gives null images and null music.
			for (int i = 0; i < 3; i++) {
				sheetImages[i] = createImageFromCache(2, i);
			}
			for (int i = 0; i < 4; i++) {
				enemyImages[i] = createImageFromCache(21, i);
			}
			for (int i = 0; i < 19; i++) {
				enemyImages[i + 6] = createImageFromCache(24, i);
			}
			for (int i = 0; i < 2; i++) {
				soundData[1 + i] = getResource(92, i);
			}
			break;
		case 6:
			for (int i = 0; i < 2; i++) {
				sheetImages[i] = createImageFromCache(3, i);
			}
			for (int i = 0; i < 2; i++) {
				enemyImages[i] = createImageFromCache(22, i);
			}
			for (int i = 0; i < 2; i++) {
				enemyImages[i + 6] = createImageFromCache(25, i);
			}
			for (int i = 0; i < 6; i++) {
				bigImages[i + 2] = createImageFromCache(31, i);
			}
			for (int i = 0; i < 2; i++) {
				soundData[1 + i] = getResource(93, i);
			}
			break;
		case 7:
			for (int i = 0; i < 5; i++) {
				sheetImages[i] = createImageFromCache(4, i);
			}
			for (int i = 0; i < 1; i++) {
				enemyImages[i] = createImageFromCache(23, i);
			}
			for (int i = 0; i < 15; i++) {
				enemyImages[i + 6] = createImageFromCache(26, i);
			}
			for (int i = 0; i < 10; i++) {
				bigImages[i + 2] = createImageFromCache(32, i);
			}
			for (int i = 0; i < 2; i++) {
				soundData[1 + i] = getResource(94, i);
			}
			break;
		}
		stageLoaded = true;
	}

	/**
	 * Returns to the title menu, starts the title music when musicOn is set, and clears the keys
	 * so the press that led here is not handled again by runMenu on its first frame.
	 */
	public void goTitle() {
		System.out.println("-----goTitle");	
		screenState = 30;	
		if(musicOn) playSound(soundTitle);
		clearKeyState();
	}

	/**
	 * Reads two bytes at o as a big-endian unsigned value from 0 to 65535: bytes 0x01 and 0x2C
	 * give 256 + 44 = 300. Both bytes must exist, or the array access throws.
	 */
	private int readShort(byte[] data, int o) {
		int size = 0;
		size += data[o] & 0xFF;
		size <<= 8;
		size += data[o + 1] & 0xFF;
		return size;
	}

	/**
	 * Loads only when screenState is still 0. Each frame is paced to at least 66 ms, and a slower
	 * paint skips the sleep. An exception in a frame is printed, and the loop keeps running.
	 */
	public void run() {
		if(screenState == 0)
			initGame() ;
		while (true) {
			try {
				long startTime = System.currentTimeMillis();				
				// serviceRepaints blocks until the pending paint has finished, so the measured
				// time includes drawing and the sleep tops the frame up to 66 ms; a 20 ms paint is
				// followed by a 46 ms sleep.
				repaint();
				serviceRepaints();
				long endTime = System.currentTimeMillis();
				if ((endTime - startTime) < 66)
					try {
						Thread.sleep(66 - (endTime - startTime));			
					} catch (Exception e) {			
					}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * drawImageClipped leaves the clip narrowed to its last rectangle, so plain draws first call
	 * this to restore the whole screen. Before the first paint there is no Graphics yet, and
	 * nothing is done.
	 */
	private void resetClip(){
        if (screenGraphics != null) {
            screenGraphics.setClip(0, 0, screenWidth, screenHeight);
        }	
	}

	/**
	 * Draws a 150-pixel frame at x 13 and a fill of up to 144 pixels inside it at x 16.
	 * loadingTicks advances only on frames where the bar is actually drawn.
	 */
	private void drawLoadingBar(Graphics g, int y, int h) {
		if (!loadingBarOn)
			return;
		resetClip();		
		g.setColor(255, 255, 255);
		g.drawRect(13, y, 150, h);
		g.setColor(255, 255, 255);
		// A positive total draws a proportional bar, so 512 of 1024 bytes gives 72 of 144 px. A
		// negative total draws a bar that moves with loadingTicks, wrapping every 48 frames. A zero
		// total draws only the frame.
		if (bytesTotal > 0) {
			g.fillRect(16, y + 3, 144 * bytesRead / bytesTotal, h - 5);
		} else if (bytesTotal < 0) {
			g.fillRect(16, y + 3, loadingTicks * 3 % 144, h - 5);
		}
		loadingTicks++;
	}	

    public void paint(Graphics g ) {
		frameCount++;

		screenGraphics = g;
		g.setFont(font);
		resetClip();

		// The whole screen is cleared to palette[0] on every frame, so each screen method must
		// redraw everything it shows.
		g.setColor(palette[0]);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (initPhase == 1) {////初始装载
			// 档案装载中
			g.setColor(255, 255, 255);	
			g.drawString("档案装载中,请稍等...", 15, getHeight() / 2 - 10, 20);
			// On the first loading frame only, loadingBarOn is set so that drawLoadingBar starts
			// drawing.
			if (!loadingBarOn && loadingTicks == 0) {
				loadingBarOn = true;
			}
			drawLoadingBar(g, getHeight() / 2 + 15, 22);		
		}
		else {
			// screenState works as the screen state: 70 error, 60 pause, 50 state entry, 40 help, 30
			// menu, 20 game over, 10 play.
			switch (screenState) {
			case 70:
				drawErrorScreen();
				break;
			case 60:
				onPause();
				break;
			case 50:
				onEnterState();
				break;
			case 40:
				drawHelpPages();
				break;
			case 30:
				runMenu();
				break;
			case 20:
				switch (endPhase) {
				case 0:
					g.setColor(palette[2]);
					// Anchor 0x10 | 1 is Graphics.TOP | HCENTER, which centres the text on x 88,
					// the middle of the 176-pixel layout.
					g.drawString("游戏结束", 88, 80, 0x10 | 1);
					stopSound();
					currentSound = -1;
					// Either key bit 26 or bit 27 moves on; clearing the keys first keeps the same
					// press from also being seen by the following steps.
					if ((keyState & 0x4000000) != 0
							||(keyState & 0x8000000) != 0) {
						clearKeyState();
						endPhase = 1;
					}
					break;
				// Stage and score records are written to the store as soon as they are beaten.
				// oldHighScore keeps the previous high score for drawHighScoreUpdate.
				case 1:
					if(stage > stageHigh){
						stageHigh = stage;
						dataCache.putInt( "stage_high", stageHigh );  
						System.out.println("Update stage high : "+stageHigh);						
					}
					if (score > highScore) {
						oldHighScore = highScore;
						highScore = score;
						dataCache.putInt( "score_high", highScore );  	
						System.out.println("Update score high : "+highScore);
						endPhase = 2;
					} else {
						endPhase = 3;
					}
					break;
				case 2:
					drawHighScoreUpdate();
					break;					
				case 3:
					clearKeyState();
					goTitle();
					// Stage loading may have replaced sheetImages[0], so the title art is reloaded
					// before the menu draws it; goTitle has already switched to state 30 and
					// started the title music.
					sheetImages[0] = loadImageResource(8, 0);					
					break;
				}
				break;
			case 10:
				switch (playScene){
				case 1:
					drawStageIntro();
					break;
				case 2:
					renderFrame();
					break;
				// After the stage reaches lastStage, the result screen is shown. Otherwise
				// play advances to the next stage intro with stageFrames reset.
				case 3:
					// Stops the music on every frame of this step, before deciding between the
					// result screen and the next stage.
					playSound(-1);
					if (stage >= lastStage) {
						drawStageResult(); 
					} else {
						stage++;
						playScene = 1; 
						stageFrames = 0;
					}
					break;				
				}
				break;
			}
		}
	}

	/**
	 * The value 100, matching FLAG_OBTAINED, marks the flag for the current stage, stored at
	 * omakeFlags[stage - 3]. Only the current stage's rule is checked, and the stage 5 threshold
	 * grows with bulletsFired.
	 */
	private void updateOmakeFlag() {
		// Called from the end of renderFrame both when a stage is cleared and when the game is
		// lost. Example: stage 5 with bulletsFired at 40 needs 47 destroyed enemies. The method
		// also stops the music and clears currentSound.
		System.out.println("-----setOmakeFlg .  stage_now = " +stage+" , break_number="+breakCount);
	
			if (stage == 4 && breakCount >= 62) {
				omakeFlags[1] = FLAG_OBTAINED;
			} else if (stage == 5 && breakCount >= bulletsFired + 7) {
				omakeFlags[2] = FLAG_OBTAINED;
			} else if (stage == 6 && breakCount >= 32) {
				omakeFlags[3] = FLAG_OBTAINED;
			} else if (stage == 7 && breakCount >= 21) {
				omakeFlags[4] = FLAG_OBTAINED;
			}
			stopSound();
		currentSound = -1;
	}

	/**设置播放序号，播放音乐
	 */
	void playSound(int num) {
		currentSound = num;
		// -1 stops, releases and drops the player, and clears soundActive so stopSound becomes a no-op.
		if (currentSound == -1){
			if (soundPlayer != null){
				soundPlayer.setLooping(false);
				soundPlayer.stop();
				soundPlayer.release();
			}
			soundActive = false;
			soundPlayer = null;
			return ;
		}
		// The sound number indexes soundData directly, so a slot must have been filled by
		// loadImages or loadStage before it is played. currentSound has already been overwritten
		// when this returns.
		if (soundData[currentSound] == null){
			System.out.println("No sound res : "+currentSound);
			return ;
		}
				
		// Playback starts only when soundOn is 1, which resetGameState sets. Any previous player
		// is released first so that only one stays alive. soundActive is true while a player is active,
		// and stopSound relies on it.
		if(soundOn == 1){
			if (soundPlayer != null) {
				soundPlayer.setLooping(false);
				soundPlayer.release();
			}
			// A new looping player is built from the stored bytes on every call, even for the
			// track that is already playing.
			soundPlayer = new SoundPlayer(soundData[currentSound]);
			soundPlayer.setLooping(true);
			soundPlayer.play(); 
			soundActive = true;
		}
	}

	/**播放行为停止
	 */
	void stopSound(){
		// Stops the active player but keeps it; playSound releases it when it builds the next one.
		// With currentSound at -1 or nothing active, this does nothing.
		if( currentSound >= 0 && soundActive){
			if (soundPlayer != null) {
				soundPlayer.setLooping(false);
				soundPlayer.stop();
			}
			soundActive = false;			
		}
	}

	/**
	 * Sleeps tenths × 100 ms and ignores interruption, so 5 gives half a second.
	 */
	void sleepTenths(int tenths) {
		try {
			Thread.sleep(tenths * 100);
		} catch (Exception e) {
		}
	}	

	int getKeyState() {
		return keyState;
	}

	/**
	 * Java uses only the low five bits of the shift count, so key code 53 sets bit 21 and -6 sets
	 * bit 26, and two codes 32 apart share one bit. A press also clears the key's bit in
	 * releasedKeys and records the bit in pressedKey.
	 */
	public void keyPressed(int keyCode) {
		int key = 1 << keyCode;
		pressedKey = key;
		keyState |= key;
		releasedKeys &= ~key;
	}

	/**
	 * releasedKeys keeps released keys, and keyPressed clears them again.
	 */
	public void keyReleased(int keyCode) {
		int key = 1 << keyCode;
		releasedKeys |= key;
		keyState &= ~key;
	}

	/**
	 * Sets the option and progress defaults, then reads the saved stage and score records from
	 * dataCache, so it must run after initGame opens the store. Only the first three bestTimes are
	 * reset here, and soundOn ends at 1 so music can play.
	 */
	void resetGameState() {
		healthPoints = 0;
		stageHigh = 4;
		controlScheme = 0;
		highScore = 0;
		gameOverTicks = 0;
		bonusCount2 = 0;
		manualBomb = 1;
		manualFire = 1;
		showTime = 0;
		wasHeld = 1;
		bombCount = 2;
		speedLevel = 1;
		shieldLevel = 1;
		missileLevel = 3;
		byteCounter = 0;
		cumulativeFlags[0] = 0;
		cumulativeFlags[1] = 0;
		cumulativeFlags[2] = 0;
		cumulativeFlags[3] = 0;
		cumulativeFlags[4] = 0;
		bossPhase = 0;
		bossAlive = 0;
		bossTimer = 0;
		bossHits = 0;
		bestTimes[0] = 9999;
		bestTimes[1] = 9999;
		bestTimes[2] = 9999;
		// Whatever the store returns, stageHigh is raised to at least 4, so stage 4 is always
		// offered.
		stageHigh =  dataCache.getInt( "stage_high" );	 //load 通关纪录   
		stageHigh = Math.max(4, stageHigh);
		System.out.println("stage_high "+stageHigh);
		highScore =  dataCache.getInt( "score_high" );	 //load 得分记录
		soundOn = 1;
	}

	void clearState(int hack) {
	
	}

	void initKeyMasks() {
		fireMask = 0;
		bombMask = 0;
		chargeMask = 0;		
		fireMask = (1 << 21);
		bombMask = 1<<10; 
		chargeMask = 1<<3;
	}

	void setBank(int bank) {
	}

	/**
	 * Copies the stream into a byte array 1024 bytes at a time until read returns -1. It returns
	 * null both for an empty stream and after an exception, and it leaves the stream open for the
	 * caller.
	 */
	public byte[] readStream(DataInputStream p) {
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] r = null;
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = p.read(buffer, 0, 1024)) != -1) {
				outStream.write(buffer, 0, len);
			}
			if (outStream.size() > 0) {
				r = outStream.toByteArray();
			}
			return r;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a copy of entry res of a cached bank. Example: with entries of 3 and 5 bytes, res 1
	 * skips 2 + 3 bytes, reads the size 5 at offset 5 and copies bytes 7 to 11. An absent bank
	 * gives null, and a res past the end ends in a caught exception and null as well.
	 */
	byte[] getResource(int bank, int res) {
		try {
			byte[] rawData = (byte[])resourceCache.get(String.valueOf(bank));
			if(rawData == null){
				return null;
			}
			
			int position = 0;
			// each entry: 2-byte size followed by its data
			for (int i = 0; i <= res; i++) {
				int currentSize = readShort(rawData, position);
				position += 2;
				if (i == res) {
					byte[] allData = new byte[currentSize];
					System.arraycopy(rawData, position, allData, 0, currentSize);
					System.out.println(">>> Sucess load res : "+bank+" - "+res);
					return allData;
				}
				position += currentSize;
			}
		} catch (Exception e) {
			System.out.println("Error in imgReadScr()");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Full-screen canvas that loads resource banks and builds stage tiles. Most game state is static,
	 * so every instance shares it.
	 */
	// Each resource file is a sequence of entries, each prefixed by a 2-byte big-endian length.
	byte[] readResourceBytes(int bankId, int fileIndex) {
		try {
			String fullPath = null;
			// Builds the bundled file name as described at DATA_PREFIX; bank 91 gives
			// "/str1945b/2003091.bin".
			if (bankId < 10) {
				fullPath = DATA_PREFIX + bankId + DATA_SUFFIX;
			} else {
				fullPath = "/str1945b/20030" + bankId
						+ DATA_SUFFIX;
			}
			byte[] buf = new byte[2];
			int len = 0;
			DataInputStream stream = new DataInputStream(getClass()
					.getResourceAsStream(fullPath));
			// Walks the entries from the start of the file: each step reads a 2-byte length and
			// then either returns that payload, at fileIndex, or reads it into a throwaway buffer
			// to skip over it.
			for (int i = 0; i <= fileIndex; i++) {
				stream.read(buf);
				len = readShort(buf, 0);
				int nRead;
				if (i == fileIndex) {
					try {
						byte[] data = new byte[len];
						for (int ix = 0; ix < len; ix += nRead) {
							nRead = stream.read(data, ix, len - ix);
						}
						stream.close();
						// A zero-length entry counts as a failure and gives null.
						if (data.length > 0) {
							System.out
									.println(">>> Sucess load res : " + fullPath + " - " + fileIndex);
							return data;
						}
						System.out.println("Error load res : " + fullPath + " - " + fileIndex);
						return null;
					} catch (Exception e) {
						// A failure while reading the target entry returns null without setting
						// screenState. Only failures before it reach the outer handler.
						System.out.println("Error at load res : " + fullPath
								+ " - " + fileIndex);
						e.printStackTrace();
						return null;
					}
				}
				byte[] buffer = new byte[len];
				for (int ix = 0; ix < len; ix += nRead) {
					nRead = stream.read(buffer, ix, len - ix);
				}
			}

		} catch (Exception e) {
			System.out.println("Error in sndReadScrLocal()");
			e.printStackTrace();
			// Load failures in these readers all set screenState to 0x46.
			screenState = 0x46;
		}

		return null;
	}

	/**
	 * Same walk as getResource, but createImage decodes the entry in place from the bank array, so
	 * no copy of the entry is made.
	 */
	Image createImageFromCache(int bankId, int fileIndex) {
		Image img = null;
		try {
			byte[] cachedBank = (byte[]) resourceCache.get(String.valueOf(bankId));
			if (cachedBank == null) {
				return null;
			}
			int cursor = 0;
			for (int i = 0; i <= fileIndex; i++) {
				int sz = readShort(cachedBank, cursor);
				cursor += 2;
				if (i == fileIndex) {
					img = Image.createImage(cachedBank, cursor, sz);
					System.out
							.println(">>> Sucess load res : " + bankId + " - " + fileIndex);
					break;
				} else {
					cursor += sz;
				}
			}

		} catch (Exception e) {
			System.out.println("Error in imgReadScr()");
			e.printStackTrace();
		}
		// Decoding errors are only logged. The caller gets null and screenState is left alone.
		return img;
	}

	/**
	 * Same file layout and walk as readResourceBytes, but decodes the entry as an image. When
	 * getResourceAsStream finds no file, the first read throws, and the outer handler switches to
	 * the error screen, 0x46 (70).
	 */
	Image loadImageResource(int bankId, int fileIndex) {
		Image img = null;
		try {
			String fullPath = null;
			if (bankId < 10) {
				fullPath = DATA_PREFIX + bankId + DATA_SUFFIX;
			} else {
				fullPath = "/str1945b/20030" + bankId + DATA_SUFFIX;
			}
			byte[] buf = new byte[2];
			int len = 0;
			DataInputStream stream = new DataInputStream(getClass()
					.getResourceAsStream(fullPath));
			for (int i = 0; i <= fileIndex; i++) {
				stream.read(buf);
				// Same big-endian length as readShort, written inline.
				len = (buf[0] & 0xff) << 8 | buf[1] & 0xff;
				int nRead;
				if (i == fileIndex) {
					try {
						byte[] data = new byte[len];
						for (int ix = 0; ix < len; ix += nRead) {
							nRead = stream.read(data, ix, len - ix);
						}
						stream.close();
						if (data.length > 0) {
							img = Image.createImage(data, 0, data.length);
							System.out
									.println(">>> Sucess load res : " + fullPath + " - "	+ fileIndex);
						} else {
							System.out.println("Error load res : " + fullPath
									+ " - " + fileIndex);
						}
					} catch (Exception e) {
						System.out.println("Error at load res : " + fullPath
								+ " - " + fileIndex);
						e.printStackTrace();
					}
					// Stops after the target entry whether decoding worked or not; a decode error
					// only leaves img null and the screen state unchanged.
					break;
				}
				byte[] buffer = new byte[len];
				for (int ix = 0; ix < len; ix += nRead) {
					nRead = stream.read(buffer, ix, len - ix);
				}
			}

		} catch (Exception e) {
			System.out.println("Error in imgReadScr()");
			e.printStackTrace();
			screenState = 0x46;
		}

		return img;
	}

	// Skips one length-prefixed chunk in the scratchpad and advances the loading bar.
	void loadNextChunk(int i) {
		// Reads the signed 16-bit length at bankCursor and moves the cursor past the length and
		// the chunk without reading the chunk itself. Any failure switches to the error screen.
		try {
			DataInputStream stream = Connector
					.openDataInputStream(SCR_URL + bankCursor);
			short len = stream.readShort();
			stream.close();
			bankCursor = bankCursor + 2;
			bankCursor = bankCursor + len;
			// chunkCount counts chunks for the loading bar, where 80 chunks show as 100%.
			chunkCount++;

			drawLoadingProgress();
		} catch (Exception e) {
			System.out.println("Error in sndReadScr()");
			e.printStackTrace();
			screenState = 0x46;
		}
		System.gc();
	}

	/**
	 * Error screen, state 70. Key bit 26 or 27 returns to the menu (0x1e, 30). Anchor 0x14 is TOP
	 * | LEFT, and the message sits at x 19, y 60.
	 */
	void drawErrorScreen() {
		resetClip();
		fillBackground(palette[0]);
		drawPanel(screenGraphics, 0, 0, screenWidth, screenHeight);
		screenGraphics.setColor(palette[1]);
		screenGraphics.drawString("发生错误:游戏异常退出.", 0x13, 0x3c, 0x14);
		if (((keyState & 0x4000000) != 0) || ((keyState & 0x8000000) != 0)) {
			screenState = 0x1e;
			clearKeyState();
		}
	}

	/**
	 * Unloads all four stages, as done when play is left for the title.
	 */
	void unloadAllStages() {
		unloadStage(4);
		unloadStage(5);
		unloadStage(6);
		unloadStage(7);

		System.gc();
		Thread.yield();
	}

	/**
	 * Cuts 44-pixel cells from the sheets into tileImages. Each drawImageClipped call clips the
	 * tile to one rectangle and draws the sheet shifted by the source offset, so for stage 4 tile
	 * i + 4 receives the cell at x 44i, y 44 (0x2c) of sheetImages[0]. The hex offsets are
	 * multiples of 44: 0x58 is 88, 0x84 is 132, 0xb0 is 176 and 0xdc is 220.
	 */
	void buildTiles(int level) {
		// Every stage starts at speed 1 here; renderFrame calls this first and sets stage 5's
		// speed to 8 afterwards.
		scrollSpeed = 1;
		initPhase = 0;
		if (level == 4) {
			// With firstRun false, the stage's banks are read again here, restoring bankCursor
			// from the offsets initGame recorded. On the first run StageLoader has already filled
			// these arrays.
			if (!firstRun) {
				bankCursor = bankOffsets[0];
				for (int i = 0; i < 2; i++) {
					sheetImages[i] = loadImageResource(1, i);
				}
				bankCursor = dataOffsets[0];
				for (int i = 0; i < 13; i++) {
					bigImages[i + 2] = loadImageResource(0x1c, i);
				}
				bankCursor = menuOffsets[0];
				for (int i = 0; i < 2; i++) {
					enemyImages[i] = loadImageResource(0x14, i);
				}
				bankCursor = menuOffsets[4];
				for (int i = 0; i < 2; i++) {
					bigImages[i] = loadImageResource(0x1b, i);
				}
			}

			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[0], 0, 0, i * 0x2c, 0, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 4];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[0], 0, 0,
						i * 0x2c, 0x2c, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 8];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[0], 0, 0,
						i * 0x2c, 0x58, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0xc];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[1], 0, 0, i * 0x2c, 0, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0x10];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[1], 0, 0, i * 0x2c, 0x2c, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0x14];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[1], 0, 0, i * 0x2c, 0x58, 0x2c, 0x2c);
			}
		} else if (level == 5) {
			if (!firstRun) {
				bankCursor = bankOffsets[1];
				for (int i = 0; i < 3; i++) {
					sheetImages[i] = loadImageResource(2, i);
				}
				bankCursor = dataOffsets[1];
				for (int i = 0; i < 19; i++) {
					enemyImages[i + 6] = loadImageResource(0x18, i);
				}
				bankCursor = menuOffsets[1];
				for (int i = 0; i < 4; i++) {
					enemyImages[i] = loadImageResource(0x15, i);
				}
			}
			for (int i = 0; i < 1; i++) {
				Image imgTmp = tileImages[i];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[0], 0, 0, i * 0x2c, 0, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 1];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[0], 0, 0,
						i * 0x2c, 0x2c, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 5];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[0], 0, 0,
						i * 0x2c, 0x58, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 9];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[0], 0, 0,
						i * 0x2c, 0x84, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0xd];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[0], 0, 0,
						i * 0x2c, 0xb0, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0x11];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[0], 0, 0,
						i * 0x2c, 0xdc, 0x2c, 0x2c);
			}
			for (int i = 0; i < 2; i++) {
				Image imgTmp = tileImages[i + 0x15];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[1], 0, 0, i * 0x2c, 0, 0x2c, 0x2c);
			}
			for (int i = 0; i < 1; i++) {
				Image imgTmp = tileImages[i + 0x17];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[2], 0, 0, i * 0x2c, 0, 0x2c, 0x2c);
			}
		} else if (level == 6) {
			if (!firstRun) {
				bankCursor = bankOffsets[2];
				for (int i = 0; i < 2; i++) {
					sheetImages[i] = loadImageResource(3, i);
				}
				bankCursor = dataOffsets[2];
				for (int i = 0; i < 2; i++) {
					enemyImages[i + 6] = loadImageResource(0x19, i);
				}
				bankCursor = dataOffsets[3];
				for (int i = 0; i < 6; i++) {
					bigImages[i + 2] = loadImageResource(0x1f, i);
				}
				bankCursor = menuOffsets[2];
				for (int i = 0; i < 2; i++) {
					enemyImages[i] = loadImageResource(0x16, i);
				}
			}

			// Stage 6's first four tiles take only the top 22 pixels (0x16) of a sheet cell. This
			// loop draws that band at y 0 and the next loop draws the same band again at y 22, so
			// each tile is the band repeated.
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[0], 0, 0, i * 0x2c, 0, 0x2c, 0x16);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[0], 0, 0x16, i * 0x2c, 0, 0x2c, 0x16);
			}

			for (int i = 0; i < 4; i++) {
				// The remaining stage 6 rows start 22 pixels down the sheet, at y 22, 66 (0x42)
				// and 110 (0x6e).
				Image imgTmp = tileImages[i + 4];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[0], 0, 0,
						i * 0x2c, 0x16, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 8];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[0], 0, 0,
						i * 0x2c, 0x42, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0xc];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[0], 0, 0,
						i * 0x2c, 0x6e, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0x10];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[1], 0, 0,
						i * 0x2c, 0, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0x14];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[1], 0, 0,
						i * 0x2c, 0x2c, 0x2c, 0x2c);
			}
		} else {
			if (level == 7) {
				if (!firstRun) {
					bankCursor = bankOffsets[3];
					for (int i = 0; i < 5; i++) {
						sheetImages[i] = loadImageResource(4, i);
					}
					bankCursor = dataOffsets[4];
					for (int i = 0; i < 15; i++) {
						enemyImages[i + 6] = loadImageResource(0x1a, i);
					}
					bankCursor = dataOffsets[5];
					for (int i = 0; i < 10; i++) {
						bigImages[i + 2] = loadImageResource(0x20, i);
					}
					bankCursor = menuOffsets[3];
					for (int i = 0; i < 1; i++) {
						enemyImages[i] = loadImageResource(0x17, i);
					}
				}

				// From here stage 7 can draw the bigImages[2] picture through enemyImages index 21
				// as well.
				enemyImages[21] = bigImages[2];
				for (int i = 0; i < 4; i++) {
					Image imgTmp = tileImages[i];
					drawImageClipped(imgTmp.getGraphics(), sheetImages[0], 0, 0, i * 0x2c, 0, 0x2c, 0x2c);
				}
				for (int i = 0; i < 4; i++) {
					// Even tiles 14 to 20 come from column 0 and odd tiles 15 to 21 from column 1
					// of sheetImages[2], one sheet row per value of i.
					Image imgTmp = tileImages[14 + i * 2];
					drawImageClipped(imgTmp.getGraphics(), sheetImages[2], 0, 0, 0, i * 0x2c, 0x2c, 0x2c);
				}

				for (int i = 0; i < 4; i++) {
					Image imgTmp = tileImages[15 + i * 2];
					drawImageClipped(imgTmp.getGraphics(), sheetImages[2], 0, 0, 0x2c, i * 0x2c, 0x2c, 0x2c);
				}

				// These blocks build tiles on top of other tiles. Drawing into a tile keeps the
				// pixels under transparent source pixels, so tiles 7 to 13 start as copies of
				// tiles 0 to 3, 20, 0 and 3 and the sheet cells below are laid over them;
				// reordering the blocks changes the result.
				for (int i = 0; i < 4; i++) {
					Image imgTmp = tileImages[7 + i];
					imgTmp.getGraphics().drawImage(tileImages[i], 0, 0, 0x14);

				}
				Image imgTmp = tileImages[11];
				imgTmp.getGraphics().drawImage(tileImages[20], 0, 0, 0x14);
				imgTmp = tileImages[12];
				imgTmp.getGraphics().drawImage(tileImages[0], 0, 0, 0x14);
				imgTmp = tileImages[13];
				imgTmp.getGraphics().drawImage(tileImages[3], 0, 0, 0x14);

				for (int i = 0; i < 3; i++) {
					imgTmp = tileImages[4 + i];
					drawImageClipped(imgTmp.getGraphics(), sheetImages[1], 0, 0, i * 0x2c, 0, 0x2c, 0x2c);
				}
				for (int i = 0; i < 3; i++) {
					imgTmp = tileImages[7 + i];
					drawImageClipped(imgTmp.getGraphics(), sheetImages[1], 0, 0, i * 0x2c, 0x2c, 0x2c, 0x2c);
				}
				imgTmp = tileImages[10];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[1], 0, 0, 0, 0x2c, 0x2c, 0x2c);
				for (int i = 0; i < 3; i++) {
					imgTmp = tileImages[11 + i];
					drawImageClipped(imgTmp.getGraphics(), sheetImages[1], 0, 0, 0x84, 0x2c, 0x2c, 0x2c);
				}

				// Tiles 22 and 23 first receive copies of tiles 1 and 2, and the sheetImages[3]
				// columns drawn next are laid over them.
				for (int i = 0; i < 2; i++) {
					imgTmp = tileImages[22 + i];
					imgTmp.getGraphics().drawImage(tileImages[1 + i], 0, 0, 0x14);
				}

				for (int i = 0; i < 4; i++) {
					imgTmp = tileImages[22 + i * 2];
					drawImageClipped(imgTmp.getGraphics(), sheetImages[3], 0, 0, 0, i * 0x2c, 0x2c, 0x2c);
				}
				for (int i = 0; i < 4; i++) {
					imgTmp = tileImages[23 + i * 2];
					drawImageClipped(imgTmp.getGraphics(), sheetImages[3], 0, 0, 0x2c, i * 0x2c, 0x2c, 0x2c);
				}
				imgTmp = tileImages[30];
				drawImageClipped(imgTmp.getGraphics(), sheetImages[4], 0, 0, 0, 0, 0x2c, 0x2c);
			}
		}
	}

	/**
	 * Draws and drives the title menu on every frame. The background is a solid fill plus the
	 * lower part of sheetImages[0]: the clip is 176 by 132 (0xb0, 0x84) at the top and the sheet
	 * is drawn 132 pixels up, so sheet rows 132 to 263 show.
	 */
	void runMenu() {
		resetClip();
		int cnt = 0;
		String[] soundLabels = new String[] { "BGM", "MUTE" };
		pauseState = 0;
		addMenuItem(2, "");
		drawBackdrop(screenGraphics);
		fillBackground(palette[4]);
		screenGraphics.setColor(4, 0x30, 0x4a);
		screenGraphics.fillRect(0, 0, 0xb0, 0xd0);
		drawImageClipped(screenGraphics, sheetImages[0], 0, 0, 0, 0x84, 0xb0, 0x84);
		resetClip();
		// Anchor 17 is TOP | HCENTER, centring the logo on x 88.
		screenGraphics.drawImage(logo[0], 88, 20, 17);
		screenGraphics.setColor(palette[1]);
		screenGraphics.drawImage(hudImages[3], 12, 0x8e, 20);
		screenGraphics.drawImage(hudImages[4], 147, 0x8e, 20);
		// stage is also the menu cursor. Values 4 to stageHigh pick a level, then come sound,
		// help and exit. With the defaults that gives levels 4 to 7, sound 8, help 9 and exit 10.
		if (stage <= stageHigh) {
			screenGraphics.drawString("第 " + stage + " 关", 88, 0x9c, 0x21);
		} else if (stage == stageHigh + 1) {
			screenGraphics.drawString("声音" + (soundOn == 0 ? "开启" : "关闭"), 88, 0x9c, 0x21);
		} else if (stage == stageHigh + 2) {
			screenGraphics.drawString("说明", 88, 0x9c, 0x21);
		} else if (stage == stageHigh + 3) {
			screenGraphics.drawString("退出", 88, 0x9c, 0x21);
		}
		// soundOn must be 0 or 1, because it indexes this two-entry array.
		addMenuItem(1, soundLabels[soundOn]);
		addMenuItem(2, "HELP");
		screenGraphics.drawString("最高分 " + highScore, 88, 0xaf, 0x21);
		screenGraphics.drawString("(C)Example Studio", 88, 0xc3, 0x21);
		updateIdle();
		drawOverlay(screenGraphics, true);

		int keys = getKeyState();
		// Key bit 28 moves right and bit 29 left, each wrapping between stage 4 and the exit
		// entry; clearing the keys makes each press move exactly one step.
		if ((keys & 0x10000000) != 0) {
			clearKeyState();
			// Moving right past exit (stageHigh + 3) wraps back to the first level, 4.
			if (stage <= stageHigh + 2) {
				stage++;
			} else {
				stage = 4;
			}
		}

		if ((keys & 0x20000000) != 0) {
			clearKeyState();
			if (stage > 4) {
				stage--;
			} else {
				stage = stageHigh + 3;
			}
		}

		// Starting a run resets score, gives 4 spare lives and 5 bombs, clears this run's flags
		// and autofire, and sets the times of stages 4 to 6 to 9999 so that a stage never cleared
		// cancels the time bonus; playScene 1 opens the stage intro.
		if ((keys & 0x4000000) != 0 || (keys & 0x8000000) != 0) {
			clearKeyState();
			if (stage <= stageHigh) {
				screenState = 10;
				playScene = 1;
				stageFrames = 0;
				score = 0;
				lives = 4;
				bombs = 5;
				for (int i = 0; i < 5; i++) {
					omakeFlags[i] = 0;
				}
				autoFire = 0;
				stageTimes[3] = 9999;
				stageTimes[4] = 9999;
				stageTimes[5] = 9999;
				playSound(-1);
			} else if (stage == stageHigh + 1) {
				// When sound is turned back on, the music last passed to playSound is started
				// again.
				soundOn = 1 - soundOn;
				if (soundOn == 0) {
					stopSound();
				} else {
					playSound(currentSound);
				}
			} else if (stage == stageHigh + 2) {
				helpPage = 0;
				screenState = 40;
			} else if (stage == stageHigh + 3) {
				((S1945) midlet).destroyApp(true);
			}
		}
	}

	void updateIdle() {
	}

	/**
	 * Shows chunkCount as a percentage of 80 chunks and as a bar of the same number of pixels: 20
	 * chunks show 25% and a 25-pixel bar inside the 101-pixel frame.
	 */
	void drawLoadingProgress() {
		resetClip();
		drawBackdrop(screenGraphics);
		screenGraphics.setColor(palette[0]);
		screenGraphics.fillRect(marginX, marginY, screenWidth, screenHeight);
		screenGraphics.setColor(palette[1]);
		screenGraphics.drawString("初始化中", 0x28, 0x32, 0x14);
		screenGraphics.drawString(
				Integer.toString((chunkCount * 100) / 80) + "%", 0x37, 0x46, 0x14);
		screenGraphics.drawRect(13, 80, 101, 10);
		screenGraphics.setColor(palette[3]);
		screenGraphics.fillRect(14, 81, (chunkCount * 100) / 80, 9);
		drawOverlay(screenGraphics, true);

	}

	/**
	 * Reads dest.length bytes from the scratchpad at offset in one read and widens each to an int
	 * with its sign, so byte 0xFF becomes -1. If opening or reading throws, the error is ignored
	 * and dest is left as it was; if the read stops short, the remaining entries become 0.
	 */
	void readScratchpadInto(int[] dest, int offset) {
		int destLen = dest.length;
		byte[] buf = new byte[destLen];

		try {
			DataInputStream stream = Connector
					.openDataInputStream(SCR_URL + offset);
			stream.read(buf);
			stream.close();
			for (int i = 0; i < destLen; i++) {
				dest[i] = buf[i];
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Slot 0 of the object arrays holds the player; for slot 0, objXs/objYs are its x/y and
	 * objStates is its state. Elsewhere objStates >= 100 marks a slot in use, and anything below 100 marks
	 * it free.
	 */
	/**
	 * The four spawn tables are parallel. spawnTicks is the spawn tick, spawnSlots the slot,
	 * spawnKinds the kind, and spawnParams a per-kind value. A 9999 tick ends each table so
	 * spawnScheduled stops there. Only stages 4-7 assign new tables.
	 */
	void setStageParam(int stageNo) {
		System.out.println("set_stage_param : stage = " + stageNo);
		if (stageNo == 4) {
			scrollOffset = -97;
			// Stage 4's boss goes to slot 97, six past the start of group 5, which leaves slots up
			// to 104 for its parts.
			bossSlot = groupStart[5] + 6;
			spawnTicks = new int[]{35, 45, 45, 55, 55, 65, 65, 70, 70, 100, 120, 130, 140, 150, 160, 170, 180, 190, 200, 210, 270, 278, 286, 294, 304, 312, 320, 328, 340, 360, 370, 380, 390, 400, 410, 420, 430, 440, 450, 520, 530, 530, 540, 540, 550, 550, 555, 555, 630, 640, 640, 650, 650, 670, 670, 675, 675, 704, 9999};
			// Kinds 55 write to slot bigEnemyBaseSlot + n (91 + n). Kinds 100/200/300 use slot 145, which
			// lies outside every group but is still a valid index, because spawnScheduled writes
			// to it.
			spawnSlots = new int[]{enemyBaseSlot + 0, enemyBaseSlot + 1, enemyBaseSlot + 2, enemyBaseSlot + 3, enemyBaseSlot + 4, enemyBaseSlot + 5, enemyBaseSlot + 6, enemyBaseSlot + 7, enemyBaseSlot + 8, bigEnemyBaseSlot + 10, enemyBaseSlot + 10, enemyBaseSlot + 11, enemyBaseSlot + 12, enemyBaseSlot + 13, enemyBaseSlot + 14, enemyBaseSlot + 15, enemyBaseSlot + 16, enemyBaseSlot + 17, enemyBaseSlot + 18, enemyBaseSlot + 19, enemyBaseSlot + 0, enemyBaseSlot + 1, enemyBaseSlot + 2, enemyBaseSlot + 3, enemyBaseSlot + 4, enemyBaseSlot + 5, enemyBaseSlot + 6, enemyBaseSlot + 7, bigEnemyBaseSlot + 12, enemyBaseSlot + 10, enemyBaseSlot + 11, enemyBaseSlot + 12, enemyBaseSlot + 13, enemyBaseSlot + 14, enemyBaseSlot + 15, enemyBaseSlot + 16, enemyBaseSlot + 17, enemyBaseSlot + 18, enemyBaseSlot + 19, enemyBaseSlot + 0, enemyBaseSlot + 1, enemyBaseSlot + 2, enemyBaseSlot + 3, enemyBaseSlot + 4, enemyBaseSlot + 5, enemyBaseSlot + 6, enemyBaseSlot + 7, enemyBaseSlot + 8, enemyBaseSlot + 10, enemyBaseSlot + 11, enemyBaseSlot + 12, enemyBaseSlot + 13, enemyBaseSlot + 14, enemyBaseSlot + 15, enemyBaseSlot + 16, enemyBaseSlot + 17, enemyBaseSlot + 18, 145, 0};
			// Kind 55 appears twice, at slots 101 and 103 (bigEnemyBaseSlot + 10 and + 12), both
			// at least two below 110 as destroy requires. The kind 100 entry at tick 704 starts
			// the boss.
			spawnKinds = new int[]{11, 11, 11, 11, 11, 11, 11, 11, 11, 55, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 55, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 100, 0};
			// Parameters are x positions in a 128-pixel layout, except for kind 19, where 0 or 1
			// picks a side; all are scaled at the end of this method.
			spawnParams = new int[]{60, 35, 85, 10, 115, 20, 100, 40, 80, 14, 89, 89, 89, 89, 89, 89, 89, 89, 89, 89, 25, 89, 25, 89, 25, 89, 25, 89, 78, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 60, 35, 85, 10, 115, 20, 100, 40, 80, 60, 35, 85, 10, 115, 20, 100, 40, 80, 30, 0};
		} else if (stageNo == 5) {
			bossSlot = groupStart[4] + 5;
			// Stage 5 has only two entries: kind 300 at tick 30 and kind 100 at tick 70, which
			// starts the boss. The rest of the stage is driven by the boss sequence.
			spawnTicks = new int[]{30, 70, 9999};
			spawnSlots = new int[]{145, 145, 0};
			spawnKinds = new int[]{300, 100, 0};
			spawnParams = new int[]{30, 55, 0};
		} else if (stageNo == 6) {
			// Reset first, because the later spawn ticks in this table are computed from bossEndFrame.
			bossEndFrame = 9999;
			bossSlot = groupStart[4] + 4;
			// Until bossEndFrame is set, entry 14 waits for tick 10029, so spawnIndex parks there
			// until updateBoss rebuilds this table from the real end frame.
			spawnTicks = new int[]{20, 40, 60, 100, 100, 140, 160, 180, 220, 220, 260, 280, 280, 330, bossEndFrame + 30, bossEndFrame + 30, bossEndFrame + 60, bossEndFrame + 60, bossEndFrame + 60, bossEndFrame + 100, bossEndFrame + 100, bossEndFrame + 100, bossEndFrame + 140, bossEndFrame + 160, bossEndFrame + 160, bossEndFrame + 180, bossEndFrame + 180, bossEndFrame + 180, bossEndFrame + 200, bossEndFrame + 200, bossEndFrame + 288, 9999};
			spawnSlots = new int[]{enemyBaseSlot, enemyBaseSlot + 1, enemyBaseSlot + 2, enemyBaseSlot + 3, enemyBaseSlot + 4, enemyBaseSlot + 5, enemyBaseSlot + 6, enemyBaseSlot + 7, enemyBaseSlot + 8, enemyBaseSlot + 9, enemyBaseSlot + 10, enemyBaseSlot + 11, enemyBaseSlot + 12, 145, enemyBaseSlot, enemyBaseSlot + 1, enemyBaseSlot + 5, enemyBaseSlot + 6, enemyBaseSlot + 7, enemyBaseSlot + 8, enemyBaseSlot + 9, enemyBaseSlot + 10, enemyBaseSlot + 11, enemyBaseSlot + 12, enemyBaseSlot + 13, enemyBaseSlot + 14, enemyBaseSlot + 15, enemyBaseSlot + 2, enemyBaseSlot + 3, enemyBaseSlot + 4, 145, 0};
			spawnKinds = new int[]{18, 18, 18, 16, 16, 18, 18, 18, 16, 16, 18, 16, 16, 100, 17, 17, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 17, 17, 17, 200, 0};
			spawnParams = new int[]{0, 0, 0, 19, 99, 0, 0, 0, 19, 99, 0, 19, 99, 30, 11, 91, 59, 19, 99, 59, 19, 99, 59, 19, 99, 14, 104, 51, 11, 91, 55, 0};
		} else if (stageNo == 7) {
			bossSlot = groupStart[5] + 4;
			// Stage 7's kind 100 entry at tick 256 starts the boss.
			spawnTicks = new int[]{20, 35, 50, 70, 85, 100, 120, 135, 150, 170, 185, 200, 256, 260, 270, 280, 9999};
			spawnSlots = new int[]{enemyBaseSlot + 0, enemyBaseSlot + 1, enemyBaseSlot + 2, enemyBaseSlot + 3, enemyBaseSlot + 4, enemyBaseSlot + 5, enemyBaseSlot + 6, enemyBaseSlot + 7, enemyBaseSlot + 8, enemyBaseSlot + 9, enemyBaseSlot + 10, enemyBaseSlot + 11, 145, enemyBaseSlot + 12, enemyBaseSlot + 13, enemyBaseSlot + 14, 0};
			spawnKinds = new int[]{19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 100, 19, 19, 19, 0};
			spawnParams = new int[]{1, 1, 1, 0, 0, 0, 1, 1, 1, 0, 0, 0, 30, 1, 1, 1, 0};
		}

		// scale the stored values from a 128-wide layout to 176
		for (int idx = 0; idx < spawnParams.length; idx++) {
			// Scales x values from 128 to 176 pixels with integer division: 60 becomes 82 (10560 /
			// 128). Kind 19's side flag 1 stays 1 and 0 stays 0, so its test against 0 still
			// works.
			spawnParams[idx] = spawnParams[idx] * panelWidth / 128;
		}
	}

	/**
	 * Clears slots 0 to 140 (groupStart[0] to groupEnd[6]) but not 141 to 149, so slot 145 keeps
	 * what spawn entries last wrote. The player restarts at (80, 160) in state 100 with the beam
	 * ready, bossState 0 waits for a spawn entry, and spawnIndex and stageFrames restart the table
	 * from its first tick.
	 */
	void initStage() {
		System.out.println("Start init stage.  stage_now = " + stage);
		breakCount = 0;

		for (int idx = groupStart[0]; idx <= groupEnd[6]; idx++) {
			objStates[idx] = 0;
			objPatterns[idx] = 0;
		}

		objXs[0] = 80;
		objYs[0] = 160;
		objStates[0] = 100;
		chargeDone[0] = 0;
		chargeDone[1] = 0;
		chargeState = 100;
		bossState = 0;
		phaseTimer = 0;
		spawnIndex = 0;
		stageFrames = 0;
	}

	/**
	 * Pause handling. pauseState 0 means not paused, and 1 means a box is shown. pauseCursor 0-3
	 * selects a menu row, and -1/-2 select the buttons of the confirmation box. Returns 1 only
	 * when row 3 is chosen.
	 */
	int updatePauseMenu() {
		// Key bit 26 (67108864) opens the pause box at row 0 and bit 25 (33554432) the quit
		// dialog. While a box is open, bits 31 and 30 move the cursor with wrap, bit 25 closes and
		// bit 26 or 27 chooses. The box is drawn here, after the scene, so it lies on top.
		if (pauseState == 0) {
			if ((this.keyState & 67108864) != 0) {
				pauseState = 1;
				pauseCursor = 0;
				clearKeyState();
			} else if ((this.keyState & 33554432) != 0) {
				pauseState = 1;
				pauseCursor = -1;
				clearKeyState();
			}
		} else if (pauseState == 1) {
			if (pauseCursor >= 0) {
				if ((this.keyState & Integer.MIN_VALUE) != 0) {
					pauseCursor--;
					if (pauseCursor < 0) {
						pauseCursor = 3;
					}

					this.clearKeyState();
				} else if ((this.keyState & 1073741824) != 0) {
					pauseCursor++;
					if (pauseCursor > 3) {
						pauseCursor = 0;
					}

					this.clearKeyState();
				} else if ((this.keyState & 33554432) != 0) {
					pauseState = 0;
					this.clearKeyState();
				} else if ((this.keyState & 67108864) != 0 || (this.keyState & 134217728) != 0) {
					this.clearKeyState();
					switch (pauseCursor) {
						case 0:
							pauseState = 0;
							break;
						case 1:
							System.out.println("Change sound setting. >>> " + (1 - soundOn) + " sound_now:" + currentSound);
							soundOn = 1 - soundOn;
							if (soundOn == 0) {
								stopSound();
							} else {
								playSound(currentSound);
							}
							break;
						case 2:
							// Help opens with pauseState still 1, so coming back to play shows the
							// pause box again.
							helpFromPause = true;
							screenState = 40;
							break;
						case 3:
							return 1;
					}
				}

				int itemH = 22;
				int boxW = 90;
				// The box is 90 by 102 pixels (14 + 4 × 22) and centred, so on a 176 by 208 screen
				// its top-left corner is (43, 53). Lighter lines on the top and left and darker
				// ones on the right and bottom give it a raised edge.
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
				// The row highlight sits at top + 7 + pauseCursor * 22. The 22 must match itemH so
				// the highlight lines up with the text rows at top + 12 + n * itemH.
				screenGraphics.fillRect((screenWidth - boxW) / 2 + 9, (screenHeight - boxH) / 2 + 7 + pauseCursor * 22, 72, itemH);
				screenGraphics.setColor(1, 123, 154);
				screenGraphics.drawRect((screenWidth - boxW) / 2 + 9, (screenHeight - boxH) / 2 + 7 + pauseCursor * 22, 72, itemH);
				screenGraphics.setColor(0, 62, 78);
				screenGraphics.drawRect((screenWidth - boxW) / 2 + 10, (screenHeight - boxH) / 2 + 8 + pauseCursor * 22, 70, itemH - 2);
				if (pauseCursor != 0) {
					screenGraphics.setColor(palette[5]);
				} else {
					screenGraphics.setColor(palette[1]);
				}

				screenGraphics.drawString("\u7ee7\u7eed\u6e38\u620f", (screenWidth - boxW) / 2 + 20, (screenHeight - boxH) / 2 + 12, 20);
				if (pauseCursor != 1) {
					screenGraphics.setColor(palette[5]);
				} else {
					screenGraphics.setColor(palette[1]);
				}

				screenGraphics.drawString("\u58f0\u97f3" + (soundOn == 0 ? "\u5f00\u542f" : "\u5173\u95ed"), (screenWidth - boxW) / 2 + 20, (screenHeight - boxH) / 2 + 12 + itemH, 20);
				if (pauseCursor != 2) {
					screenGraphics.setColor(palette[5]);
				} else {
					screenGraphics.setColor(palette[1]);
				}

				screenGraphics.drawString("\u6e38\u620f\u5e2e\u52a9", (screenWidth - boxW) / 2 + 20, (screenHeight - boxH) / 2 + 12 + itemH * 2, 20);
				if (pauseCursor != 3) {
					screenGraphics.setColor(palette[5]);
				} else {
					screenGraphics.setColor(palette[1]);
				}

				screenGraphics.drawString("\u8fd4\u56de\u83dc\u5355", (screenWidth - boxW) / 2 + 20, (screenHeight - boxH) / 2 + 12 + itemH * 3, 20);
			} else {
				// negative cursor values select the yes/no buttons of the quit dialog
				if ((this.keyState & 536870912) != 0 || (this.keyState & 268435456) != 0) {
					// Key bits 29 and 28 both swap between the two buttons.
					if (pauseCursor == -1) {
						pauseCursor = -2;
					} else {
						pauseCursor = -1;
					}

					this.clearKeyState();
				} else if ((this.keyState & 33554432) != 0) {
					pauseState = 0;
					this.clearKeyState();
				} else if ((this.keyState & 67108864) != 0 || (this.keyState & 134217728) != 0) {
					this.clearKeyState();
					switch (pauseCursor) {
						case -2:
							pauseState = 0;
							break;
						case -1:
							// Choosing -1 goes straight to the title and reloads the title art
							// while pauseState stays 1; runMenu sets it to 0 on its first frame.
							this.goTitle();
							sheetImages[0] = this.loadImageResource(8, 0);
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
				// (|pauseCursor| - 1) * 72 gives 0 for -1 and 72 for -2. This places the highlight
				// over the labels at +34 and +110.
				screenGraphics.fillRect((screenWidth - boxW) / 2 + 20 + (Math.abs(pauseCursor) - 1) * 72, (screenHeight - boxH) / 2 + 25, 45, 22);
				screenGraphics.setColor(1, 123, 154);
				screenGraphics.drawRect((screenWidth - boxW) / 2 + 20 + (Math.abs(pauseCursor) - 1) * 72, (screenHeight - boxH) / 2 + 25, 45, 22);
				screenGraphics.setColor(0, 62, 78);
				screenGraphics.drawRect((screenWidth - boxW) / 2 + 21 + (Math.abs(pauseCursor) - 1) * 72, (screenHeight - boxH) / 2 + 26, 43, 20);
				screenGraphics.setColor(palette[5]);
				screenGraphics.drawString("\u786e\u5b9a\u9000\u51fa\u6e38\u620f\u5417?", (screenWidth - boxW) / 2 + 15, (screenHeight - boxH) / 2 + 6, 20);
				if (pauseCursor != -1) {
					screenGraphics.setColor(palette[5]);
				} else {
					screenGraphics.setColor(palette[1]);
				}

				screenGraphics.drawString("\u662f", (screenWidth - boxW) / 2 + 34, (screenHeight - boxH) / 2 + 31, 20);
				if (pauseCursor != -2) {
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
	 * Per-tick player update. Every input is tested in both keyState and pressedKey.
	 */
	void updateGame() {
		// firstIdx starts at slot 90 (groupEnd[4]), so missiles always have a slot to follow even
		// when no live target is found.
		int filled = 0;
		int firstIdx = groupEnd[4];
		// With manualFire 1, a new press of key bit 27 or the fire key flips autoFire; pressedKey
		// is cleared after each update, so one press flips it only once.
		if (((this.pressedKey & 134217728) != 0 || (this.pressedKey & fireMask) != 0) && manualFire == 1) {
			if (autoFire == 1) {
				autoFire = 0;
			} else {
				autoFire = 1;
			}
		}

		// Input is ignored unless objStates[0] is 77 or more or in 40 to 55. In state 30, set when
		// a stage ends, the plane instead climbs 8 pixels a tick, so from y 160 it passes -20
		// after 23 ticks and renderFrame ends the stage.
		if (objStates[0] < 77 && (objStates[0] < 40 || objStates[0] > 55)) {
			if (objStates[0] == 30) {
				objYs[0] -= 8;
			}
		} else {
			// Movement reads bits 24 or 30 for down, 18 or 31 for up, 20 or 29 for left and 22 or
			// 28 for right, in keyState and in pressedKey. KEY_NUM8, 2, 4 and 6 (56, 50, 52, 54)
			// map to bits 24, 18, 20 and 22. Steps are 5 pixels, clamped to x 0 to 158 and y 20 to
			// 185.
			if ((this.keyState & 16777216) != 0 || (this.pressedKey & 16777216) != 0 || (this.keyState & 1073741824) != 0 || (this.pressedKey & 1073741824) != 0) {
				objYs[0] += 5;
				if (objYs[0] > 185) {
					objYs[0] = 185;
				}
			}

			if ((this.keyState & 262144) != 0 || (this.pressedKey & 262144) != 0 || (this.keyState & Integer.MIN_VALUE) != 0 || (this.pressedKey & Integer.MIN_VALUE) != 0) {
				objYs[0] -= 5;
				if (objYs[0] < 20) {
					objYs[0] = 20;
				}
			}

			if ((this.keyState & 1048576) != 0 || (this.pressedKey & 1048576) != 0 || (this.keyState & 536870912) != 0 || (this.pressedKey & 536870912) != 0) {
				objXs[0] -= 5;
				if (objXs[0] < 0) {
					objXs[0] = 0;
				}
			}

			if ((this.keyState & 4194304) != 0 || (this.pressedKey & 4194304) != 0 || (this.keyState & 268435456) != 0 || (this.pressedKey & 268435456) != 0) {
				objXs[0] += 5;
				if (objXs[0] > 158) {
					objXs[0] = 158;
				}
			}

			// With manualFire == 0 the shot fires every tick with no key pressed.
			if ((this.pressedKey & fireMask) != 0 || (this.keyState & fireMask) != 0 || autoFire == 1 || manualFire == 0) {
				// Uses the first free slot in 1-10. If all ten are busy, no shot is fired. objKinds
				// = 1 tags it as a normal shot.
				for (int idx = groupStart[1]; idx <= groupEnd[1]; idx++) {
					if (objStates[idx] < 100) {
						objStates[idx] = 100;
						objKinds[idx] = 1;
						objXs[idx] = objXs[0] + 1;
						objYs[idx] = objYs[0];
						break;
					}
				}

				// A volley of homing missiles can start while the beam is ready or recharging, for
				// the first side whose chargeDone is 0, so at most two volleys of four are out at
				// once.
				if (chargeState == 100 || chargeState > 250) {
					for (int pair = 0; pair < 2; pair++) {
						if (chargeDone[pair] == 0) {
							int side;
							if (pair == 0) {
								side = 0;
							} else {
								side = 1;
							}

							// lock the first four active targets, if any
							for (int j = groupStart[4]; j <= groupEnd[5]; j++) {
								// Scans groups 4 and 5, slots 61 to 110, for live targets. Side 0
								// uses missile slots 11 to 14 and side 1 slots 15 to 18, and
								// missile n starts 10n pixels right of a point 15 left of the
								// player.
								if (objStates[j] >= 100) {
									if (filled == 0) {
										firstIdx = j;
									}

									chargeSlots[side * 4 + filled] = j;
									objStates[groupStart[2] + side * 4 + filled] = 100;
									objXs[groupStart[2] + side * 4 + filled] = objXs[0] - 15 + 10 * filled;
									objYs[groupStart[2] + side * 4 + filled] = objYs[0];
									objPatterns[groupStart[2] + side * 4 + filled] = 0;
									++filled;
									if (filled >= 4) {
										break;
									}
								}
							}

							// remaining slots fall back to the first target found
							for (int j = filled; j < 4; j++) {
								// When fewer than four targets were found, the rest share the
								// first target, or slot 90. updateGroup steers them only while
								// that slot is live, and their pattern starts at 0, so otherwise
								// they fly straight up.
								objStates[groupStart[2] + side * 4 + j] = 100;
								objXs[groupStart[2] + side * 4 + j] = objXs[0] - 5 + 7 * j;
								objYs[groupStart[2] + side * 4 + j] = objYs[0] + 15;
								objPatterns[groupStart[2] + side * 4 + j] = 0;
								chargeSlots[side * 4 + j] = firstIdx;
							}

							chargeDone[pair] = 4;
							break;
						}
					}
				}
			}

			// The beam starts only from the ready state 100 and while the player is controllable.
			// Its four columns sit 16 pixels apart, from 19 left of the player to 29 right.
			if (((this.pressedKey & chargeMask) != 0 || (this.keyState & chargeMask) != 0) && chargeState == 100 && (objStates[0] >= 77 || objStates[0] >= 40 && objStates[0] <= 55)) {
				chargeState = 200;
				chargeXs[0] = objXs[0] - 19;
				chargeXs[1] = objXs[0] - 3;
				chargeXs[2] = objXs[0] + 13;
				chargeXs[3] = objXs[0] + 29;
				chargeY = objYs[0] - 7;
			}
		}

		// During ticks 200-250, up to four free slots in 21-50 are refilled each tick, with the
		// shots tagged objKinds = 3.
		if (chargeState >= 200 && chargeState <= 250) {
			int count = 0;

			for (int idx = groupStart[3]; idx <= groupEnd[3]; idx++) {
				if (objStates[idx] < 100) {
					objStates[idx] = 100;
					objKinds[idx] = 3;
					objXs[idx] = chargeXs[count] + 1;
					objYs[idx] = chargeY;
					++count;
					if (count >= 4) {
						break;
					}
				}
			}
		}

		// Player state timers: 70 to 89 count a bomb up to 90 and then 100; 10 to 17 count the
		// death animation, and at 18 a life is spent; 40 to 55 count the blinking respawn. A
		// respawn restores 5 bombs, and with lives below 0 the state becomes 0 and the game ends.
		if (objStates[0] >= 70 && objStates[0] <= 90) {
			objStates[0]++;
			if (objStates[0] >= 90) {
				objStates[0] = 100;
			}
		} else if (objStates[0] >= 10 && objStates[0] <= 17) {
			objStates[0]++;
			if (objStates[0] > 17) {
				lives--;
				if (lives >= 0) {
					objXs[0] = 80;
					objYs[0] = 160;
					objStates[0] = 40;
					bombs = 5;
				} else {
					objStates[0] = 0;
				}
			}
		} else if (objStates[0] >= 40 && objStates[0] <= 55) {
			objStates[0]++;
			if (objStates[0] > 55) {
				objStates[0] = 100;
			}
		}

		// Counting from 200 each tick and back to 100 at 300 makes firing last 51 ticks (200 to
		// 250) and recharging 49 (251 to 299).
		if (chargeState >= 200) {
			chargeState++;
			if (chargeState >= 300) {
				chargeState = 100;
			}
		}

		// A bomb needs the bomb key, stock, and state exactly 100, so it cannot start during
		// another bomb, a death or a respawn.
		if (((this.pressedKey & bombMask) != 0 || (this.keyState & bombMask) != 0) && bombs > 0 && objStates[0] == 100) {
			objStates[0] = 70;
			bombX = objXs[0] - 32;
			bombY = objYs[0] - 80;
			--bombs;
		}

	}

	/**
	 * Spawns every table entry whose tick equals stageFrames, so entries sharing a tick all spawn
	 * together. Relies on the table's ticks matching stageFrames in order and on the 9999 end
	 * entry.
	 */
	void spawnScheduled() {
		// spawn every scheduled entry whose time matches the current tick
		while (spawnTicks[spawnIndex] == stageFrames) {
			// objKinds holds the kind of the spawned slot. This happens even for kinds 100/200/300,
			// which is why their slot must be a valid index.
			objKinds[spawnSlots[spawnIndex]] = spawnKinds[spawnIndex];
			objPatterns[spawnSlots[spawnIndex]] = 0;
			// Kinds 10 to 19 place an enemy just above the screen with its own start height and
			// hit points, while kinds 100 and 200 move bossState to 10 or 40 and kind 300 clears
			// resetFlag.
			switch (spawnKinds[spawnIndex]) {
				case 10:
					objStates[spawnSlots[spawnIndex]] = 100;
					objXs[spawnSlots[spawnIndex]] = spawnParams[spawnIndex];
					objYs[spawnSlots[spawnIndex]] = -16;
					objHps[spawnSlots[spawnIndex]] = 1;
					objImages[spawnSlots[spawnIndex]] = 0;
					break;
				case 11:
					objStates[spawnSlots[spawnIndex]] = 100;
					objXs[spawnSlots[spawnIndex]] = spawnParams[spawnIndex];
					objYs[spawnSlots[spawnIndex]] = -27;
					objHps[spawnSlots[spawnIndex]] = 20;
					objImages[spawnSlots[spawnIndex]] = 1;
					break;
				case 16:
					objStates[spawnSlots[spawnIndex]] = 100;
					objXs[spawnSlots[spawnIndex]] = spawnParams[spawnIndex];
					objYs[spawnSlots[spawnIndex]] = -16;
					objHps[spawnSlots[spawnIndex]] = 1;
					objImages[spawnSlots[spawnIndex]] = 0;
					break;
				case 17:
					objStates[spawnSlots[spawnIndex]] = 100;
					objXs[spawnSlots[spawnIndex]] = spawnParams[spawnIndex];
					objYs[spawnSlots[spawnIndex]] = -20;
					objHps[spawnSlots[spawnIndex]] = 50;
					objImages[spawnSlots[spawnIndex]] = 1;
					break;
				case 18:
					objStates[spawnSlots[spawnIndex]] = 100;
					// Kind 18 ignores its parameter and always starts at (102, 5).
					objXs[spawnSlots[spawnIndex]] = 102;
					objYs[spawnSlots[spawnIndex]] = 5;
					objHps[spawnSlots[spawnIndex]] = 50;
					objImages[spawnSlots[spawnIndex]] = 1;
					break;
				case 19:
					objStates[spawnSlots[spawnIndex]] = 100;
					objXs[spawnSlots[spawnIndex]] = 108;
					// For kind 19 the flag picks the start side (0 gives x 5, anything else gives
					// x 108), and it is also copied into objPatterns.
					if (spawnParams[spawnIndex] == 0) {
						objXs[spawnSlots[spawnIndex]] = 5;
					}

					objYs[spawnSlots[spawnIndex]] = -12;
					objPatterns[spawnSlots[spawnIndex]] = spawnParams[spawnIndex];
					objHps[spawnSlots[spawnIndex]] = 20;
					objImages[spawnSlots[spawnIndex]] = 0;
					break;
				case 55:
					objStates[spawnSlots[spawnIndex]] = 100;
					objKinds[spawnSlots[spawnIndex]] = 55;
					objXs[spawnSlots[spawnIndex]] = spawnParams[spawnIndex];
					objYs[spawnSlots[spawnIndex]] = -60;
					objPatterns[spawnSlots[spawnIndex]] = 0;
					objHps[spawnSlots[spawnIndex]] = 300;
					objImages[spawnSlots[spawnIndex]] = 0;
					break;
				case 100:
					bossState = 10;
					break;
				case 200:
					bossState = 40;
					break;
				case 300:
					resetFlag = 0;
			}

			++spawnIndex;
		}

	}

    // Per-stage boss behaviour, advanced once per frame.
    // =====================================================================
    // BOSS STATE MACHINE
    // bossState selects the phase, stage selects the boss.
    // =====================================================================
    void updateBoss() {
        // Runs one frame of the current boss phase. Each phase counts phaseTimer up from 0, and
        // most end by setting bossState to the next multiple of 10 and phaseTimer back to 0. Stage 4
        // ends after phase 150, stage 5 after 210, stage 6 after 90 and stage 7 after 180, each
        // jumping to 300. bossSlot must leave room for the offsets used: stage 4 reaches bossSlot-4 to
        // bossSlot+7, stage 5 bossSlot-5 to bossSlot+6, stage 6 bossSlot-4 to bossSlot+4, and stage 7 bossSlot-6 to
        // bossSlot+10.
        int phase = 0, angle = 0, aim = 0;
        int turret, spread, savedX, savedY, dx, dy, j;

        if (bossState == 0) {
            // No action — idle

        } else if (bossState == 10) {
            // Initialization
            if (stage == 4) {
                // --- Boss and its parts ---
                playSound(soundBoss);
                // Stage 4's first boss is kind 42 at slot 97, whose destroy case moves to phase
                // 30. Parts at state 10 are drawn but skipped by collisions, which need 100 or
                // more, and the turrets at state 0 stay hidden until phase 20 lights them.
                objStates[bossSlot] = 100;
                objKinds[bossSlot] = 42;
                objXs[bossSlot] = 82;
                objYs[bossSlot] = -15;
                objPatterns[bossSlot] = 0;
                objHps[bossSlot] = 200;
                objImages[bossSlot] = 5;

                objStates[bossSlot + 1] = 10;
                objKinds[bossSlot + 1] = 43;
                objXs[bossSlot + 1] = 67;
                objYs[bossSlot + 1] = -30;
                objImages[bossSlot + 1] = 5;
                objStates[bossSlot + 2] = 10;
                objKinds[bossSlot + 2] = 43;
                objXs[bossSlot + 2] = 97;
                objYs[bossSlot + 2] = -30;
                objImages[bossSlot + 2] = 5;

                // Turrets at fixed positions
                objStates[bossSlot + 3] = 0;
                objKinds[bossSlot + 3] = 43;
                objXs[bossSlot + 3] = 26;
                objYs[bossSlot + 3] = 22;
                objImages[bossSlot + 3] = 14;
                objStates[bossSlot + 4] = 0;
                objKinds[bossSlot + 4] = 43;
                objXs[bossSlot + 4] = 138;
                objYs[bossSlot + 4] = 18;
                objImages[bossSlot + 4] = 14;
                objStates[bossSlot + 5] = 0;
                objKinds[bossSlot + 5] = 43;
                objXs[bossSlot + 5] = 82;
                objYs[bossSlot + 5] = 54;
                objImages[bossSlot + 5] = 14;
                objStates[bossSlot + 6] = 0;
                objKinds[bossSlot + 6] = 43;
                objXs[bossSlot + 6] = 51;
                objYs[bossSlot + 6] = 76;
                objImages[bossSlot + 6] = 14;
                objStates[bossSlot + 7] = 0;
                objKinds[bossSlot + 7] = 43;
                objXs[bossSlot + 7] = 115;
                objYs[bossSlot + 7] = 76;
                objImages[bossSlot + 7] = 14;

                bossState = 20;
                phaseTimer = 0;

            } else if (stage == 5) {
                // --- Boss with five attached parts ---
                objStates[bossSlot] = 100;
                // Stage 5's boss is kind 20 at slot 66, inside group 4, with 400 hit points; its
                // parts fill slots 61 to 65, and destroy sends kind 20 on to phase 30.
                objKinds[bossSlot] = 20;
                objXs[bossSlot] = 64;
                objYs[bossSlot] = -120;
                objPatterns[bossSlot] = 0;
                objHps[bossSlot] = 400;
                objImages[bossSlot] = 8;

                objStates[bossSlot - 1] = 10;
                objKinds[bossSlot - 1] = 21;
                objXs[bossSlot - 1] = objXs[bossSlot];
                objYs[bossSlot - 1] = objYs[bossSlot] + 81;
                objImages[bossSlot - 1] = 6;
                objStates[bossSlot - 2] = 10;
                objKinds[bossSlot - 2] = 21;
                objXs[bossSlot - 2] = objXs[bossSlot] + 37;
                objYs[bossSlot - 2] = objYs[bossSlot] + 81;
                objImages[bossSlot - 2] = 6;
                objStates[bossSlot - 3] = 10;
                objKinds[bossSlot - 3] = 21;
                objXs[bossSlot - 3] = objXs[bossSlot] + 9;
                objYs[bossSlot - 3] = objYs[bossSlot] + 84;
                objImages[bossSlot - 3] = 6;
                objStates[bossSlot - 4] = 10;
                objKinds[bossSlot - 4] = 21;
                objXs[bossSlot - 4] = objXs[bossSlot] + 28;
                objYs[bossSlot - 4] = objYs[bossSlot] + 84;
                objImages[bossSlot - 4] = 6;
                objStates[bossSlot - 5] = 10;
                objKinds[bossSlot - 5] = 21;
                objXs[bossSlot - 5] = objXs[bossSlot] + 19;
                objYs[bossSlot - 5] = objYs[bossSlot] + 87;
                objImages[bossSlot - 5] = 6;

                bossState = 20;
                phaseTimer = 0;

            } else if (stage == 6) {
                // --- Boss appears after a delay and slides left ---
                scrollSpeed = 0;
                // The boss slot is not written before phaseTimer 10. The exit test below also
                // requires phaseTimer >= 12, so it never reads the slot before it is placed.
                if (phaseTimer == 10) {
                    // The boss enters at state 10, so it cannot be hit while it slides. From x 70
                    // at 6 pixels a tick it reaches 10 after ten moves, at phaseTimer 21, and only
                    // then becomes hittable while the map resumes at speed 4.
                    objStates[bossSlot] = 10;
                    objKinds[bossSlot] = 28;
                    objXs[bossSlot] = 70;
                    objYs[bossSlot] = 5;
                    objPatterns[bossSlot] = 0;
                    objHps[bossSlot] = 300;
                    objImages[bossSlot] = 7;
                    spawnExplosion(bossSlot + 1, objXs[bossSlot] - 2, objYs[bossSlot] - 2);
                }
                phaseTimer++;
                if (phaseTimer >= 12) {
                    objXs[bossSlot] -= 6;
                }
                if (objXs[bossSlot] <= 10 && phaseTimer >= 12) {
                    scrollSpeed = 4;
                    objStates[bossSlot] = 100;
                    bossState = 20;
                    phaseTimer = 0;
                }

            } else if (stage == 7) {
                // Stage 7's first boss is kind 50 at slot 95; destroy sends kind 50 to phase 30.
                objStates[bossSlot] = 100;
                objKinds[bossSlot] = 50;
                objXs[bossSlot] = 77;
                objYs[bossSlot] = -22;
                objPatterns[bossSlot] = 0;
                objHps[bossSlot] = 100;
                objImages[bossSlot] = 3;
                bossState = 20;
                phaseTimer = 0;
            }

        } else if (bossState == 20) {
            // Movement phase
            if (stage == 4) {
                // The boss and its two side parts descend 1 pixel a tick until y 17, and then the
                // map stops.
                phase = phaseTimer % 40;
                if (objYs[bossSlot] < 17) {
                    objYs[bossSlot]++;
                    objYs[bossSlot + 1]++;
                    objYs[bossSlot + 2]++;
                } else {
                    scrollSpeed = 0;
                }
                // Reset turret flags
                objStates[bossSlot + 3] = 0;
                objStates[bossSlot + 4] = 0;
                objStates[bossSlot + 5] = 0;
                objStates[bossSlot + 6] = 0;
                objStates[bossSlot + 7] = 0;

                // One turret fires every 10 frames, in turn
                if (phaseTimer % 10 == 0) {
                    // Turret phaseTimer / 10 % 5 + 3 fires at each multiple of 10, so ticks 0, 10,
                    // 20, 30 and 40 use offsets 3, 4, 5, 6 and 7 and the cycle repeats. Lighting a
                    // turret means state 10, which shows it but still keeps it out of collisions.
                    turret = phaseTimer / 10 % 5 + 3;
                    objStates[bossSlot + turret] = 10;
                    angle = directionIndex(objXs[bossSlot + turret] + 5, objYs[bossSlot + turret] + 3, 0);
                    // Kind 36 has 16 directions, so directionIndex's 0 to 15 result is used as it
                    // is; callers firing the 32-direction kinds 38 and 39 often double it.
                    spawnShot(36, angle, objXs[bossSlot + turret] + 3, objYs[bossSlot + turret] + 3);
                    spawnShot(36, angle, objXs[bossSlot + turret] + 8, objYs[bossSlot + turret] + 3);
                } else if (phaseTimer % 10 >= 7) {
                    // Lights the turret that fires next, 3 frames early. At phaseTimer 37, (37 +
                    // 3) / 10 % 5 + 3 = 7, and turret 7 fires at 40 (40 / 10 % 5 + 3 = 7).
                    turret = (phaseTimer + 3) / 10 % 5 + 3;
                    objStates[bossSlot + turret] = 10;
                }

                // Boss shoots at specific frames
                if (phase == 15) {
                    angle = directionIndex(objXs[bossSlot] + 5, objYs[bossSlot] + 9, 0);
                    spawnShot(37, angle - 1, objXs[bossSlot] + 5, objYs[bossSlot] + 9);
                    spawnShot(37, angle, objXs[bossSlot] + 5, objYs[bossSlot] + 9);
                    spawnShot(37, angle + 1, objXs[bossSlot] + 5, objYs[bossSlot] + 9);
                } else if (phase == 35) {
                    angle = directionIndex(objXs[bossSlot] + 5, objYs[bossSlot] + 9, 0);
                    spawnShot(37, angle - 1, objXs[bossSlot + 1] + 5, objYs[bossSlot + 1] + 9);
                    spawnShot(37, angle, objXs[bossSlot + 1] + 5, objYs[bossSlot + 1] + 9);
                    spawnShot(37, angle + 1, objXs[bossSlot + 1] + 5, objYs[bossSlot + 1] + 9);
                    angle = directionIndex(objXs[bossSlot] + 5, objYs[bossSlot] + 9, 0);
                    spawnShot(37, angle - 1, objXs[bossSlot + 2] + 5, objYs[bossSlot + 2] + 9);
                    spawnShot(37, angle, objXs[bossSlot + 2] + 5, objYs[bossSlot + 2] + 9);
                    spawnShot(37, angle + 1, objXs[bossSlot + 2] + 5, objYs[bossSlot + 2] + 9);
                }

                phaseTimer++;
                // Every phase with a 600-tick limit ends the way destroy does, with the boss at
                // state 10 and the next phase set, so a form leaves either when its hit points run
                // out or after 600 ticks.
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 30;
                    phaseTimer = 0;
                }

            } else if (stage == 5) {
                // Descend until y reaches -5
                if (objYs[bossSlot] < -5) {
                    objYs[bossSlot] += 3;

                    // Then sweep left/right (kinds=0: left, =1: right)
                } else if (objPatterns[bossSlot] == 0) {
                    objXs[bossSlot] -= 3;
                    if (objXs[bossSlot] < 20) {
                        objPatterns[bossSlot] = 1;
                    }
                } else {
                    objXs[bossSlot] += 3;
                    if (objXs[bossSlot] > 110) {
                        objPatterns[bossSlot] = 0;
                    }
                }

                // Every 10 frames: fill the next object slot
                if (phaseTimer % 10 == 5) {
                    // Minions of kind 12 go into slots 71 to 81 as scrollX counts 0 to 10, so the
                    // twelfth reuses the first slot.
                    objStates[enemyBaseSlot + scrollX + 10] = 100;
                    objKinds[enemyBaseSlot + scrollX + 10] = 12;
                    // phaseTimer % 10 is 5 here, so phaseTimer % 50 is 5, 15, 25, 35 or 45. While
                    // the boss moves right (kinds 1), 50 is added, giving 55 to 95.
                    objXs[enemyBaseSlot + scrollX + 10] = phaseTimer % 50 + objPatterns[bossSlot]
                            * 50;
                    objYs[enemyBaseSlot + scrollX + 10] = -24;
                    objHps[enemyBaseSlot + scrollX + 10] = 1;
                    objImages[enemyBaseSlot + scrollX + 10] = 0;
                    bulletsFired++;
                    scrollX++;
                    if (scrollX > 10) {
                        scrollX = 0;
                    }
                }

                // Keep parts attached to the boss
                objXs[bossSlot - 1] = objXs[bossSlot];
                objYs[bossSlot - 1] = objYs[bossSlot] + 81;
                objXs[bossSlot - 2] = objXs[bossSlot] + 37;
                objYs[bossSlot - 2] = objYs[bossSlot] + 81;
                objXs[bossSlot - 3] = objXs[bossSlot] + 9;
                objYs[bossSlot - 3] = objYs[bossSlot] + 84;
                objXs[bossSlot - 4] = objXs[bossSlot] + 28;
                objYs[bossSlot - 4] = objYs[bossSlot] + 84;
                objXs[bossSlot - 5] = objXs[bossSlot] + 19;
                objYs[bossSlot - 5] = objYs[bossSlot] + 87;

                if (phaseTimer % 2 == 0) {
                    objYs[bossSlot - 3] = objYs[bossSlot] + 84;
                    objYs[bossSlot - 4] = objYs[bossSlot] + 84;
                    objYs[bossSlot - 5] = objYs[bossSlot] + 86;
                } else {
                    objYs[bossSlot - 3] = objYs[bossSlot] + 83;
                    objYs[bossSlot - 4] = objYs[bossSlot] + 83;
                    objYs[bossSlot - 5] = objYs[bossSlot] + 87;
                }

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 30;
                    phaseTimer = 0;
                }

            } else if (stage == 6) {
                // Sweep left/right (reverse at bounds)
                if (objPatterns[bossSlot] == 0) {
                    objXs[bossSlot] -= 6;
                    if (objXs[bossSlot] < 20) {
                        objPatterns[bossSlot] = 1;
                    }
                } else {
                    objXs[bossSlot] += 6;
                    if (objXs[bossSlot] > 120) {
                        objPatterns[bossSlot] = 0;
                    }
                }

                // Shoot every 3 frames when phaseTimer%40 is in [0, 12] or [20, 32]
                phase = phaseTimer % 40;
                if (phase <= 12) {
                    if (phaseTimer % 3 == 0) {
                        // Five kind 39 shots at directions 10, 13, 16, 19 and 22 of 32 form a fan
                        // around straight down, 16.
                        for (j = 10; j <= 22; j += 3) {
                            spawnShot(39, j, objXs[bossSlot] + 17, objYs[bossSlot] + 20);
                        }
                    }
                } else {
                    if (phase <= 32 && phase >= 20) {
                        if (phaseTimer % 3 == 0) {
                            for (j = 10; j <= 22; j += 3) {
                                spawnShot(39, j, objXs[bossSlot] + 17, objYs[bossSlot] + 20);
                            }
                        }
                    }
                }

                phaseTimer++;
                if (phaseTimer >= 600) {
                    // Must come before phase 30, which builds spawnTicks from bossEndFrame.
                    bossEndFrame = stageFrames;
                    objStates[bossSlot] = 10;
                    bossState = 30;
                    phaseTimer = 0;
                }

            } else if (stage == 7) {
                // Descend until y > 22
                if (objYs[bossSlot] <= 22) {
                    // The boss descends by the map speed, 1 on stage 7, until its y passes 22.
                    objYs[bossSlot] += scrollSpeed;
                }

                // Every 10 frames: 9-shot spread
                if (phaseTimer % 10 == 9) {
                    // Nine kind 38 shots at directions 8 to 24 in steps of 2 sweep from right
                    // through straight down to left.
                    for (j = 8; j <= 24; j += 2) {
                        spawnShot(38, j, objXs[bossSlot] + 10, objYs[bossSlot] + 7);
                    }
                }

                objImages[bossSlot] = 3;
                phaseTimer++;
                if (phaseTimer >= 70) {
                    objStates[bossSlot] = 10;
                    bossState = 30;
                    phaseTimer = 0;
                }
            }

        } else if (bossState == 30) {
            if (stage == 4) {
                // --- Three spawns around the boss ---
                spawnExplosion(groupStart[4], objXs[bossSlot] - 10, objYs[bossSlot] - 10);
                // The three explosions use slots 61 to 63 of group 4, which updateGroup ages away;
                // the boss and its parts, slots 97 to 104, are then cleared.
                spawnExplosion(groupStart[4] + 1, objXs[bossSlot] - 25, objYs[bossSlot] - 25);
                spawnExplosion(groupStart[4] + 2, objXs[bossSlot] + 5, objYs[bossSlot] - 25);

                // Clear the boss and its parts
                for (j = 0; j < 8; j++) {
                    objStates[bossSlot + j] = 0;
                }
                bossState = 40;
                phaseTimer = 0;

            } else if (stage == 5) {
                if (phaseTimer == 0) {
                    // The explosions go into slots 68 and 69, just past the boss.
                    spawnExplosion(bossSlot + 2, objXs[bossSlot] + 2, objYs[bossSlot]);
                    spawnExplosion(bossSlot + 3, objXs[bossSlot] + 3, objYs[bossSlot] + 40);
                }
                objYs[bossSlot] += 4;

                // Clear the attached parts
                objStates[bossSlot - 1] = 0;
                objStates[bossSlot - 2] = 0;
                objStates[bossSlot - 3] = 0;
                objStates[bossSlot - 4] = 0;
                objStates[bossSlot - 5] = 0;

                objStates[bossSlot + 1] = 10;
                objKinds[bossSlot + 1] = 21;
                objXs[bossSlot + 1] = objXs[bossSlot] + 2;
                // The boss falls 4 per frame while this part is held 18 + phaseTimer above it, so
                // the part moves down only 3 per frame.
                objYs[bossSlot + 1] = objYs[bossSlot] - 18 - phaseTimer;
                objImages[bossSlot + 1] = 9;

                phaseTimer++;
                if (phaseTimer > 10) {
                    objStates[bossSlot] = 0;
                    spawnExplosion(bossSlot + 1, objXs[bossSlot + 1], objYs[bossSlot + 1] - 10);
                    spawnExplosion(bossSlot + 2, objXs[bossSlot] + 2, objYs[bossSlot]);
                    spawnExplosion(bossSlot + 3, objXs[bossSlot] + 3, objYs[bossSlot] + 40);
                    bossState = 40;
                    phaseTimer = 0;
                }

            } else if (stage == 6) {
                // --- Boss leaves; load the next part of the stage ---
                spawnExplosion(bossSlot, objXs[bossSlot] - 2, objYs[bossSlot] - 2);
                // bossState 0 holds the boss sequence until the rebuilt table's kind 200 entry, at
                // bossEndFrame + 288, moves it to 40. spawnIndex is not reset, so play resumes
                // from entry 14 with the new ticks.
                phaseTimer = 0;
                bossState = 0;
                scrollSpeed = 1;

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
                // Moves the view 23 rows further into the new 31-row table.
                mapRow += 23;
                scrollX = 0;
                scrollOffset = -1;
                // The first 14 entries are fixed. The next 16 count from bossEndFrame, for example
                // bossEndFrame 1000 gives 1030 to 1288.
                spawnTicks = new int[] {
                        20, 40, 60, 100, 100, 140, 160, 180, 220, 220, 260, 280, 280, 330,
                        bossEndFrame + 30, bossEndFrame + 30, bossEndFrame + 60, bossEndFrame + 60,
                        bossEndFrame + 60, bossEndFrame + 100, bossEndFrame + 100, bossEndFrame + 100,
                        bossEndFrame + 140, bossEndFrame + 160, bossEndFrame + 160, bossEndFrame + 180,
                        bossEndFrame + 180, bossEndFrame + 180, bossEndFrame + 200, bossEndFrame + 200,
                        bossEndFrame + 288, 9999
                };

            } else if (stage == 7) {
                if (phaseTimer == 0) {
                    spawnExplosion(bossSlot + 6, objXs[bossSlot] - 10, objYs[bossSlot] - 10);
                    objImages[bossSlot] = 2;
                    objXs[bossSlot] += 6;
                    objYs[bossSlot] += 6;
                }
                if (objYs[bossSlot] <= 28) {
                    objYs[bossSlot] += scrollSpeed;
                }
                phaseTimer++;
                // This phase has no frame limit. It holds until mapRow is 10 or less, and
                // nothing in this method lowers mapRow.
                if (mapRow <= 10) {
                    bossState = 40;
                    phaseTimer = 0;
                }
            }

        } else if (bossState == 40) {
            if (stage == 4) {
                // --- Boss with eight attached parts ---
                objStates[bossSlot] = 100;
                // Second form: kind 44 at slot 97 with 400 hit points and eight parts from 93 to
                // 101; destroy sends kind 44 to phase 60.
                objKinds[bossSlot] = 44;
                objXs[bossSlot] = 64;
                objYs[bossSlot] = 5;
                objPatterns[bossSlot] = 0;
                objHps[bossSlot] = 400;
                objImages[bossSlot] = 3;

                objStates[bossSlot - 1] = 10;
                objKinds[bossSlot - 1] = 43;
                objXs[bossSlot - 1] = objXs[bossSlot] - 26;
                objYs[bossSlot - 1] = objYs[bossSlot];
                objImages[bossSlot - 1] = 10;

                objStates[bossSlot - 2] = 10;
                objKinds[bossSlot - 2] = 43;
                objXs[bossSlot - 2] = objXs[bossSlot] - 26;
                objYs[bossSlot - 2] = objYs[bossSlot] + 37;
                objImages[bossSlot - 2] = 10;

                objStates[bossSlot - 3] = 10;
                objKinds[bossSlot - 3] = 43;
                objXs[bossSlot - 3] = objXs[bossSlot] + 44;
                objYs[bossSlot - 3] = objYs[bossSlot];
                objImages[bossSlot - 3] = 11;

                objStates[bossSlot - 4] = 10;
                objKinds[bossSlot - 4] = 43;
                objXs[bossSlot - 4] = objXs[bossSlot] + 44;
                objYs[bossSlot - 4] = objYs[bossSlot] + 37;
                objImages[bossSlot - 4] = 11;

                objStates[bossSlot + 1] = 10;
                objKinds[bossSlot + 1] = 43;
                objXs[bossSlot + 1] = objXs[bossSlot] + 8;
                objYs[bossSlot + 1] = objYs[bossSlot] + 5;
                objImages[bossSlot + 1] = 4;

                objStates[bossSlot + 2] = 10;
                objKinds[bossSlot + 2] = 43;
                objXs[bossSlot + 2] = objXs[bossSlot] - 13;
                objYs[bossSlot + 2] = objYs[bossSlot];
                objImages[bossSlot + 2] = 2;

                objStates[bossSlot + 3] = 10;
                objKinds[bossSlot + 3] = 43;
                objXs[bossSlot + 3] = objXs[bossSlot] + 11;
                objYs[bossSlot + 3] = objYs[bossSlot] + 42;
                objImages[bossSlot + 3] = 7;

                objStates[bossSlot + 4] = 10;
                objKinds[bossSlot + 4] = 43;
                objXs[bossSlot + 4] = objXs[bossSlot] + 24;
                objYs[bossSlot + 4] = objYs[bossSlot] + 42;
                objImages[bossSlot + 4] = 8;

                bossState = 50;
                phaseTimer = 0;
                scrollSpeed = 1;

            } else if (stage == 5) {
                if (phaseTimer == 0) {
                    objStates[bossSlot] = 100;
                    // Kind 22 in group 4, which destroy sends to phase 60. It enters from y -62 at
                    // 2 pixels a tick, and its lower parts appear once y passes 15, about 40 ticks
                    // later.
                    objKinds[bossSlot] = 22;
                    objXs[bossSlot] = objXs[bossSlot] + 12;
                    objYs[bossSlot] = -62;
                    objPatterns[bossSlot] = 0;
                    objHps[bossSlot] = 200;
                    objImages[bossSlot] = 10;

                    objStates[bossSlot - 4] = 10;
                    objKinds[bossSlot - 4] = 21;
                    objXs[bossSlot - 4] = objXs[bossSlot] - 3;
                    objYs[bossSlot - 4] = objYs[bossSlot] - 7;
                    objImages[bossSlot - 4] = 11;

                    objStates[bossSlot - 5] = 10;
                    objKinds[bossSlot - 5] = 21;
                    objXs[bossSlot - 5] = objXs[bossSlot] - 5;
                    objYs[bossSlot - 5] = objYs[bossSlot] - 63;
                    objImages[bossSlot - 5] = 12;

                } else {
                    if (objXs[bossSlot] < 72) {
                        objXs[bossSlot]++;
                    } else if (objXs[bossSlot] > 72) {
                        objXs[bossSlot]--;
                    }
                    objYs[bossSlot] += 2;
                    objXs[bossSlot - 4] = objXs[bossSlot] - 3;
                    objYs[bossSlot - 4] = objYs[bossSlot] - 7;
                    objXs[bossSlot - 5] = objXs[bossSlot] - 5;
                    objYs[bossSlot - 5] = objYs[bossSlot] - 63;
                }

                phaseTimer++;
                if (objYs[bossSlot] > 15) {
                    objStates[bossSlot - 1] = 10;
                    objKinds[bossSlot - 1] = 21;
                    objXs[bossSlot - 1] = objXs[bossSlot] + 4;
                    objYs[bossSlot - 1] = objYs[bossSlot] + 61;
                    objImages[bossSlot - 1] = 7;

                    objStates[bossSlot - 2] = 10;
                    objKinds[bossSlot - 2] = 21;
                    objXs[bossSlot - 2] = objXs[bossSlot] + 21;
                    objYs[bossSlot - 2] = objYs[bossSlot] + 61;
                    objImages[bossSlot - 2] = 7;

                    objStates[bossSlot - 3] = 10;
                    objKinds[bossSlot - 3] = 21;
                    objXs[bossSlot - 3] = objXs[bossSlot] + 11;
                    objYs[bossSlot - 3] = objYs[bossSlot] + 62;
                    objImages[bossSlot - 3] = 6;

                    bossState = 50;
                    phaseTimer = 0;
                }

            } else if (stage == 6) {
                if (phaseTimer == 0) {
                    playSound(soundBoss);
                    // From here on, stage 6's boss is slot 95, with parts at 91 to 94 and 96,
                    // whatever bossSlot was before.
                    bossSlot = groupStart[5] + 4;
                    scrollSpeed = 0;

                    // Kind 48 in group 5, at state 10 for 25 ticks so it shows but cannot be hit,
                    // then 100; destroy sends it to phase 60.
                    objStates[bossSlot] = 10;
                    objKinds[bossSlot] = 48;
                    objXs[bossSlot] = 59;
                    objYs[bossSlot] = 5;
                    objPatterns[bossSlot] = 0;
                    objHps[bossSlot] = 400;
                    objImages[bossSlot] = 2;

                    objStates[bossSlot - 1] = 10;
                    objKinds[bossSlot - 1] = 49;
                    objXs[bossSlot - 1] = objXs[bossSlot] - 4;
                    objYs[bossSlot - 1] = objYs[bossSlot] - 4;
                    objImages[bossSlot - 1] = 4;

                    objStates[bossSlot - 2] = 10;
                    objKinds[bossSlot - 2] = 49;
                    objXs[bossSlot - 2] = objXs[bossSlot] + 29;
                    objYs[bossSlot - 2] = objYs[bossSlot] - 4;
                    objImages[bossSlot - 2] = 5;

                    objStates[bossSlot - 3] = 10;
                    objKinds[bossSlot - 3] = 49;
                    objXs[bossSlot - 3] = objXs[bossSlot] - 4;
                    objYs[bossSlot - 3] = objYs[bossSlot] + 22;
                    objImages[bossSlot - 3] = 6;

                    objStates[bossSlot - 4] = 10;
                    objKinds[bossSlot - 4] = 49;
                    objXs[bossSlot - 4] = objXs[bossSlot] + 26;
                    objYs[bossSlot - 4] = objYs[bossSlot] + 22;
                    objImages[bossSlot - 4] = 7;

                    objStates[bossSlot + 1] = 10;
                    objKinds[bossSlot + 1] = 49;
                    objXs[bossSlot + 1] = objXs[bossSlot] + 21;
                    objYs[bossSlot + 1] = objYs[bossSlot] + 38;
                    objImages[bossSlot + 1] = 3;
                }
                phaseTimer++;
                if (phaseTimer >= 25) {
                    objStates[bossSlot] = 100;
                    bossState = 50;
                    phaseTimer = 0;
                    scrollSpeed = 1;
                }

            } else if (stage == 7) {
                if (phaseTimer == 0) {
                    // Copies the boss's position into part bossSlot-3 before the boss is placed at its
                    // new position below. Swapping the order would copy the new values instead.
                    objStates[bossSlot - 3] = 10;
                    objKinds[bossSlot - 3] = 51;
                    objXs[bossSlot - 3] = objXs[bossSlot];
                    objYs[bossSlot - 3] = objYs[bossSlot];
                    objImages[bossSlot - 3] = 2;

                    objStates[bossSlot] = 10;
                    objKinds[bossSlot] = 52;
                    // Kind 52 with 700 hit points, which destroy sends to phase 60. It enters at y
                    // -36 and moves with the map until y reaches 6, then the side parts slide.
                    objXs[bossSlot] = 61;
                    objYs[bossSlot] = -36;
                    objPatterns[bossSlot] = 0;
                    objHps[bossSlot] = 700;
                    objImages[bossSlot] = 4;

                    objStates[bossSlot + 1] = 10;
                    objKinds[bossSlot + 1] = 51;
                    objXs[bossSlot + 1] = objXs[bossSlot] + 21;
                    objYs[bossSlot + 1] = objYs[bossSlot];
                    objImages[bossSlot + 1] = 5;

                    objStates[bossSlot - 1] = 0;
                    objKinds[bossSlot - 1] = 51;
                    objXs[bossSlot - 1] = objXs[bossSlot] - 12;
                    objYs[bossSlot - 1] = objYs[bossSlot] + 20;
                    objImages[bossSlot - 1] = 6;

                    objStates[bossSlot - 2] = 0;
                    objKinds[bossSlot - 2] = 51;
                    objXs[bossSlot - 2] = objXs[bossSlot] + 35;
                    objYs[bossSlot - 2] = objYs[bossSlot] + 20;
                    objImages[bossSlot - 2] = 7;

                    objStates[bossSlot + 2] = 0;
                    objKinds[bossSlot + 2] = 51;
                    objImages[bossSlot + 2] = 10;
                    objStates[bossSlot + 3] = 0;
                    objKinds[bossSlot + 3] = 51;
                    objImages[bossSlot + 3] = 9;
                    objStates[bossSlot + 4] = 0;
                    objKinds[bossSlot + 4] = 51;
                    objImages[bossSlot + 4] = 10;
                    objStates[bossSlot + 5] = 0;
                    objKinds[bossSlot + 5] = 51;
                    objImages[bossSlot + 5] = 8;

                    // scrollX closes the side parts in by 3 a tick, 60 to 0 in 20 ticks, and then
                    // scrollOffset spreads the outer parts by 3 a tick until it reaches 50, 17
                    // ticks later.
                    scrollX = 60;
                    scrollOffset = 0;

                } else if (objYs[bossSlot] >= 6) {
                    // Side parts close in, then the outer parts spread out
                    scrollSpeed = 0;
                    if (scrollX > 0) {
                        scrollX -= 3;
                    } else {
                        scrollOffset += 3;
                    }
                    if (objYs[bossSlot + 1] < objYs[bossSlot] + 19) {
                        objYs[bossSlot + 1]++;
                    }

                    objStates[bossSlot - 1] = 10;
                    objXs[bossSlot - 1] = objXs[bossSlot] - 12 - scrollX;
                    objStates[bossSlot - 2] = 10;
                    objXs[bossSlot - 2] = objXs[bossSlot] + 35 + scrollX;

                    objStates[bossSlot + 2] = 10;
                    objXs[bossSlot + 2] = objXs[bossSlot - 1] - 30 - scrollOffset;
                    objYs[bossSlot + 2] = objYs[bossSlot - 1] + 15;
                    objStates[bossSlot + 3] = 10;
                    objXs[bossSlot + 3] = objXs[bossSlot - 1] - 13 - scrollOffset;
                    objYs[bossSlot + 3] = objYs[bossSlot - 1] + 13;
                    objStates[bossSlot + 4] = 10;
                    objXs[bossSlot + 4] = objXs[bossSlot - 2] + 44 + scrollOffset;
                    objYs[bossSlot + 4] = objYs[bossSlot - 2] + 15;
                    objStates[bossSlot + 5] = 10;
                    objXs[bossSlot + 5] = objXs[bossSlot - 2] + 27 + scrollOffset;
                    objYs[bossSlot + 5] = objYs[bossSlot - 2] + 13;
                }

                if (objYs[bossSlot - 3] <= 28) {
                    objYs[bossSlot - 3] += scrollSpeed;
                }
                objYs[bossSlot] += scrollSpeed;
                objYs[bossSlot + 1] += scrollSpeed;
                objYs[bossSlot - 1] += scrollSpeed;
                objYs[bossSlot - 2] += scrollSpeed;
                phaseTimer++;

                if (scrollOffset >= 50) {
                    objStates[bossSlot] = 100;
                    objStates[bossSlot - 3] = 0;
                    objStates[bossSlot + 2] = 0;
                    objStates[bossSlot + 3] = 0;
                    objStates[bossSlot + 4] = 0;
                    objStates[bossSlot + 5] = 0;
                    objKinds[bossSlot + 2] = 51;
                    objXs[bossSlot + 2] = objXs[bossSlot] + 20;
                    objYs[bossSlot + 2] = objYs[bossSlot] + 43;
                    objImages[bossSlot + 2] = 11;
                    bossState = 50;
                    phaseTimer = 0;
                }
            }

        } else if (bossState == 50) {
            if (stage == 4) {
                // In each 60-tick cycle the left cannon fires at phases 6, 10 and 14, the right
                // one at 36, 40 and 44, and aimed pairs go out at 24, 26, 54 and 56.
                phase = phaseTimer % 60;
                if (objYs[bossSlot] > 10) {
                } else {
                    objYs[bossSlot]++;
                }

                // Keep parts attached to the boss
                objXs[bossSlot - 1] = objXs[bossSlot] - 26;
                objYs[bossSlot - 1] = objYs[bossSlot];
                objXs[bossSlot - 2] = objXs[bossSlot] - 26;
                objYs[bossSlot - 2] = objYs[bossSlot] + 37;
                objXs[bossSlot - 3] = objXs[bossSlot] + 44;
                objYs[bossSlot - 3] = objYs[bossSlot];
                objXs[bossSlot - 4] = objXs[bossSlot] + 44;
                objYs[bossSlot - 4] = objYs[bossSlot] + 37;
                objXs[bossSlot + 1] = objXs[bossSlot] + 8;
                objYs[bossSlot + 1] = objYs[bossSlot] + 5;
                objXs[bossSlot + 2] = objXs[bossSlot] - 13;
                objYs[bossSlot + 2] = objYs[bossSlot];
                objXs[bossSlot + 3] = objXs[bossSlot] + 11;
                objYs[bossSlot + 3] = objYs[bossSlot] + 42;
                objXs[bossSlot + 4] = objXs[bossSlot] + 24;
                objYs[bossSlot + 4] = objYs[bossSlot] + 42;

                // Shooting patterns
                if (phase == 6 || phase == 10 || phase == 14) {
                    spawnShot(37, 8, objXs[bossSlot] - 4, objYs[bossSlot] + 35);
                    spawnShot(37, 8, objXs[bossSlot] - 1, objYs[bossSlot] + 35);
                    spawnShot(37, 9, objXs[bossSlot] - 4, objYs[bossSlot] + 35);
                    spawnShot(37, 7, objXs[bossSlot] - 1, objYs[bossSlot] + 35);
                } else if (phase == 36 || phase == 40 || phase == 44) {
                    spawnShot(37, 8, objXs[bossSlot] + 48, objYs[bossSlot] + 35);
                    spawnShot(37, 8, objXs[bossSlot] + 51, objYs[bossSlot] + 35);
                    spawnShot(37, 9, objXs[bossSlot] + 48, objYs[bossSlot] + 35);
                    spawnShot(37, 7, objXs[bossSlot] + 51, objYs[bossSlot] + 35);
                } else if (phase == 24 || phase == 26 || phase == 54 || phase == 56) {
                    angle = directionIndex(objXs[bossSlot] + 24, objYs[bossSlot] + 22, 0);
                    spawnShot(37, angle, objXs[bossSlot] + 10, objYs[bossSlot] + 22);
                    spawnShot(37, angle, objXs[bossSlot] + 37, objYs[bossSlot] + 22);
                }

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 60;
                    phaseTimer = 0;
                }

            } else if (stage == 5) {
                // Fill the next object slot every 3 frames
                if (phaseTimer % 3 == 0) {
                    // A kind 13 minion every third tick goes into slots 71 to 85 as scrollX runs 0
                    // to 14. phaseTimer is a multiple of 3 here, so objPatterns alternates 0, 1, 0
                    // and the minions split left and right.
                    objStates[enemyBaseSlot + scrollX + 10] = 100;
                    objKinds[enemyBaseSlot + scrollX + 10] = 13;
                    objXs[enemyBaseSlot + scrollX + 10] = objXs[bossSlot] + 9;
                    objYs[enemyBaseSlot + scrollX + 10] = objYs[bossSlot] + 20;
                    objPatterns[enemyBaseSlot + scrollX + 10] = phaseTimer % 6 / 2;
                    objHps[enemyBaseSlot + scrollX + 10] = 5;
                    objImages[enemyBaseSlot + scrollX + 10] = 1;
                    bulletsFired++;
                    scrollX++;
                    if (scrollX > 14) {
                        scrollX = 0;
                    }
                }

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 60;
                    phaseTimer = 0;
                }

            } else if (stage == 6) {
                // The boss sweeps 2 pixels a tick between x 20 and 98.
                if (objPatterns[bossSlot] == 0) {
                    objXs[bossSlot] -= 2;
                    if (objXs[bossSlot] <= 20) {
                        objPatterns[bossSlot] = 1;
                    }
                } else {
                    objXs[bossSlot] += 2;
                    if (objXs[bossSlot] >= 98) {
                        objPatterns[bossSlot] = 0;
                    }
                }

                phase = phaseTimer % 60;

                if (phase == 30) {
                    for (j = 0; j <= 10; j += 2) {
                        spawnShot(39, j + 15, objXs[bossSlot] + 2, objYs[bossSlot] + 33);
                        spawnShot(39, j + 7, objXs[bossSlot] + 54, objYs[bossSlot] + 33);
                    }
                } else if (phase == 40) {
                    for (j = 6; j <= 10; j += 1) {
                        spawnShot(37, j, objXs[bossSlot] + 28, objYs[bossSlot] + 44);
                    }
                } else if (phase == 10 || phase == 15 || phase == 50 || phase == 55) {
                    angle = directionIndex(objXs[bossSlot] + 18, objYs[bossSlot] + 30, 0);
                    for (j = 0; j <= 8; j += 4) {
                        spawnShot(37, angle, objXs[bossSlot] + 18, objYs[bossSlot] + 20 + j);
                        spawnShot(37, angle - 1, objXs[bossSlot] + 18, objYs[bossSlot] + 20 + j);
                    }
                    angle = directionIndex(objXs[bossSlot] + 38, objYs[bossSlot] + 30, 0);
                    for (j = 0; j <= 8; j += 4) {
                        spawnShot(37, angle, objXs[bossSlot] + 38, objYs[bossSlot] + 20 + j);
                        spawnShot(37, angle + 1, objXs[bossSlot] + 38, objYs[bossSlot] + 20 + j);
                    }
                }

                // Parts move out and back in around the boss
                spread = phase / 3;
                if (spread > 10) {
                    spread = 20 - spread;
                }
                objXs[bossSlot - 1] = objXs[bossSlot] - 4 - spread;
                objYs[bossSlot - 1] = objYs[bossSlot] - 4 - spread;
                objXs[bossSlot - 2] = objXs[bossSlot] + 29 + spread;
                objYs[bossSlot - 2] = objYs[bossSlot] - 4 - spread;
                objXs[bossSlot - 3] = objXs[bossSlot] - 4 - spread;
                objYs[bossSlot - 3] = objYs[bossSlot] + 22 + spread;
                objXs[bossSlot - 4] = objXs[bossSlot] + 26 + spread;
                objYs[bossSlot - 4] = objYs[bossSlot] + 22 + spread;
                objXs[bossSlot + 1] = objXs[bossSlot] + 21;
                objYs[bossSlot + 1] = objYs[bossSlot] + 38;

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 60;
                    phaseTimer = 0;
                }

            } else if (stage == 7) {
                // At phase 10 of each 60 ticks, adding 4 to objPatterns stops the sweep and starts
                // a 40-tick attack counted by scrollX; at scrollX 40 the 4 is taken off and the
                // sweep resumes in its saved direction.
                phase = phaseTimer % 60;
                if (phase == 10) {
                    objPatterns[bossSlot] += 4;
                    scrollX = 0;
                    objXs[bossSlot + 2] = objXs[bossSlot] + 19;
                    objYs[bossSlot + 2] = objYs[bossSlot] + 43;
                }

                if (objPatterns[bossSlot] == 0) {
                    objXs[bossSlot] -= 2;
                    if (objXs[bossSlot] <= 22) {
                        objPatterns[bossSlot] = 2;
                    }
                } else if (objPatterns[bossSlot] == 2) {
                    objXs[bossSlot] += 2;
                    if (objXs[bossSlot] >= 100) {
                        objPatterns[bossSlot] = 0;
                    }
                } else if (objPatterns[bossSlot] >= 4) {
                    // Stopped: attack sequence driven by scrollX
                    if (scrollX <= 18) {
                        // Part bossSlot + 2 blinks between state 0 and 1 on alternate ticks while
                        // scrollX is 18 or less.
                        objStates[bossSlot + 2] = scrollX % 2;
                    }
                    if (scrollX == 8) {
                        for (j = 1; j < 32; j += 2) {
                            spawnShot(39, j, objXs[bossSlot] + 26, objYs[bossSlot] + 50);
                        }
                    } else if (scrollX == 16) {
                        for (j = 0; j < 32; j += 2) {
                            spawnShot(39, j, objXs[bossSlot] + 26, objYs[bossSlot] + 50);
                        }
                    } else if (scrollX == 24) {
                        angle = directionIndex(objXs[bossSlot] + 26, objYs[bossSlot] + 34, 0);
                        for (j = -2; j < 3; j++) {
                            spawnShot(37, angle + j, objXs[bossSlot] + 26, objYs[bossSlot] + 34);
                        }
                    } else if (scrollX == 32) {
                        for (j = 10; j <= 24; j += 2) {
                            spawnShot(38, j, objXs[bossSlot] + 19, objYs[bossSlot] + 7);
                        }
                        for (j = 8; j <= 22; j += 2) {
                            spawnShot(38, j, objXs[bossSlot] + 35, objYs[bossSlot] + 7);
                        }
                    }
                    scrollX++;
                    if (scrollX >= 40) {
                        objPatterns[bossSlot] -= 4;
                    }
                }

                // Keep parts attached to the boss
                objXs[bossSlot + 1] = objXs[bossSlot] + 21;
                objYs[bossSlot + 1] = objYs[bossSlot] + 19;
                objXs[bossSlot - 1] = objXs[bossSlot] - 12;
                objYs[bossSlot - 1] = objYs[bossSlot] + 20;
                objXs[bossSlot - 2] = objXs[bossSlot] + 35;
                objYs[bossSlot - 2] = objYs[bossSlot] + 20;

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 60;
                    phaseTimer = 0;
                }
            }

        } else if (bossState == 60) {
            if (stage == 4) {
                if (phaseTimer == 0) {
                    // Seven explosions fill slots 61 to 67 around the boss.
                    spawnExplosion(groupStart[4], objXs[bossSlot] - 20, objYs[bossSlot]);
                    spawnExplosion(groupStart[4] + 1, objXs[bossSlot] - 20, objYs[bossSlot] + 20);
                    spawnExplosion(groupStart[4] + 2, objXs[bossSlot] - 20, objYs[bossSlot] + 40);
                    spawnExplosion(groupStart[4] + 3, objXs[bossSlot] + 30, objYs[bossSlot]);
                    spawnExplosion(groupStart[4] + 4, objXs[bossSlot] + 30, objYs[bossSlot] + 20);
                    spawnExplosion(groupStart[4] + 5, objXs[bossSlot] + 30, objYs[bossSlot] + 40);
                    spawnExplosion(groupStart[4] + 6, objXs[bossSlot] + 5, objYs[bossSlot]);

                    objStates[bossSlot + 2] = 10;
                    objKinds[bossSlot + 2] = 43;
                    objXs[bossSlot + 2] = objXs[bossSlot] + 18;
                    objYs[bossSlot + 2] = objYs[bossSlot] + 47;
                    objImages[bossSlot + 2] = 12;
                    objStates[bossSlot + 5] = 10;
                    objKinds[bossSlot + 5] = 43;
                    objXs[bossSlot + 5] = objXs[bossSlot] - 18;
                    objYs[bossSlot + 5] = objYs[bossSlot] + 2;
                    objImages[bossSlot + 5] = 6;
                    objStates[bossSlot + 6] = 10;
                    objKinds[bossSlot + 6] = 43;
                    objXs[bossSlot + 6] = objXs[bossSlot] + 40;
                    objYs[bossSlot + 6] = objYs[bossSlot] + 2;
                    objImages[bossSlot + 6] = 9;
                }
                phaseTimer++;
                // Eleven ticks after the explosions the boss moves on to phase 70.
                if (phaseTimer >= 11) {
                    bossState = 70;
                    phaseTimer = 0;
                }

            } else if (stage == 5) {
                if (phaseTimer == 0) {
                    spawnExplosion(bossSlot + 2, objXs[bossSlot] - 5, objYs[bossSlot] - 10);
                    spawnExplosion(bossSlot + 3, objXs[bossSlot] - 4, objYs[bossSlot] + 30);
                }
                objYs[bossSlot] += 4;
                // Part bossSlot-4 lags one more step behind the falling boss each frame. After 11
                // frames it sits 17 above the boss's offset.
                objYs[bossSlot - 4] = objYs[bossSlot] - 7 - phaseTimer;
                objStates[bossSlot - 1] = 0;
                objStates[bossSlot - 2] = 0;
                objStates[bossSlot - 3] = 0;

                phaseTimer++;
                if (phaseTimer > 10) {
                    objStates[bossSlot] = 0;
                    spawnExplosion(bossSlot - 4, objXs[bossSlot - 4], objYs[bossSlot - 4] - 15);
                    spawnExplosion(bossSlot + 2, objXs[bossSlot] - 5, objYs[bossSlot] - 10);
                    spawnExplosion(bossSlot + 3, objXs[bossSlot] - 4, objYs[bossSlot] + 30);
                    bossState = 70;
                    phaseTimer = 0;
                }

            } else if (stage == 6) {
                if (phaseTimer == 0) {
                    spawnExplosion(bossSlot + 2, objXs[bossSlot] + 8, objYs[bossSlot] + 5);
                }

                // Corner parts drift outward, then break off
                if (phaseTimer <= 9) {
                    // For ten ticks the four corner parts move 2 pixels outward on both axes, 20
                    // in all, and at tick 10 they turn into explosions.
                    objXs[bossSlot - 1] -= 2;
                    objYs[bossSlot - 1] -= 2;
                    objXs[bossSlot - 2] += 2;
                    objYs[bossSlot - 2] -= 2;
                    objXs[bossSlot - 3] -= 2;
                    objYs[bossSlot - 3] += 2;
                    objXs[bossSlot - 4] += 2;
                    objYs[bossSlot - 4] += 2;
                } else if (phaseTimer == 10) {
                    spawnExplosion(bossSlot - 1, objXs[bossSlot - 1] - 4, objYs[bossSlot - 1] - 4);
                    spawnExplosion(bossSlot - 2, objXs[bossSlot - 2] - 4, objYs[bossSlot - 2] - 4);
                    spawnExplosion(bossSlot - 3, objXs[bossSlot - 3] - 4, objYs[bossSlot - 3] - 4);
                    spawnExplosion(bossSlot - 4, objXs[bossSlot - 4] - 4, objYs[bossSlot - 4] - 4);
                }

                phaseTimer++;
                if (phaseTimer >= 14) {
                    objStates[bossSlot] = 0;
                    spawnExplosion(bossSlot + 1, objXs[bossSlot] + 8, objYs[bossSlot] - 5);
                    spawnExplosion(bossSlot + 2, objXs[bossSlot] - 2, objYs[bossSlot] + 5);
                    spawnExplosion(bossSlot + 3, objXs[bossSlot] + 8, objYs[bossSlot] + 15);
                    spawnExplosion(bossSlot + 4, objXs[bossSlot] + 18, objYs[bossSlot] + 5);
                    bossState = 70;
                    phaseTimer = 0;
                }

            } else if (stage == 7) {
                // Stage 7 has no delay here: four explosions and phase 70 happen in the same tick.
                spawnExplosion(bossSlot, objXs[bossSlot] + 7, objYs[bossSlot] - 2);
                spawnExplosion(bossSlot + 1, objXs[bossSlot + 1] - 14, objYs[bossSlot + 1] - 18);
                spawnExplosion(bossSlot - 1, objXs[bossSlot - 1], objYs[bossSlot - 1] + 10);
                spawnExplosion(bossSlot - 2, objXs[bossSlot - 2], objYs[bossSlot - 2] + 10);

                objStates[bossSlot + 2] = 0;
                bossState = 70;
                phaseTimer = 0;
            }

        } else if (bossState == 70) {
            if (stage == 4) {
                objXs[bossSlot + 3]--;
                objXs[bossSlot + 4]++;
                phaseTimer++;

                // Eight frames of -1 and +1 take turrets bossSlot+3 and bossSlot+4 from offsets +11 and
                // +24 to +3 and +32, the offsets phase 80 then holds them at.
                if (phaseTimer >= 8) {
                    objStates[bossSlot] = 100;
                    // Third form, kind 45; destroy sends it to phase 90.
                    objKinds[bossSlot] = 45;
                    objHps[bossSlot] = 400;
                    bossState = 80;
                    phaseTimer = 0;
                }

            } else if (stage == 5) {
                if (phaseTimer == 0) {
                    // Only objStates of bossSlot-5 is cleared, so its x and y are still there for the
                    // boss to take over on the next two lines.
                    objStates[bossSlot - 5] = 0;
                    // Kind 23 in group 4, which destroy sends to phase 90. It descends 2 a tick
                    // and becomes hittable once y passes 5, and slot 90, the end of group 4,
                    // becomes one more part.
                    objStates[bossSlot] = 10;
                    objKinds[bossSlot] = 23;
                    objXs[bossSlot] = objXs[bossSlot - 5];
                    objYs[bossSlot] = objYs[bossSlot - 5];
                    objPatterns[bossSlot] = 0;
                    objHps[bossSlot] = 300;
                    objImages[bossSlot] = 12;

                    objStates[bossSlot - 4] = 10;
                    objKinds[bossSlot - 4] = 21;
                    objXs[bossSlot - 4] = objXs[bossSlot];
                    objYs[bossSlot - 4] = objYs[bossSlot] - 5;
                    objImages[bossSlot - 4] = 13;

                    objStates[bossSlot - 5] = 10;
                    objKinds[bossSlot - 5] = 21;
                    objXs[bossSlot - 5] = objXs[bossSlot] + 3;
                    objYs[bossSlot - 5] = objYs[bossSlot] - 7;
                    objImages[bossSlot - 5] = 15;
                } else {
                    objYs[bossSlot] += 2;
                    objYs[bossSlot - 4] = objYs[bossSlot] - 5;
                    objYs[bossSlot - 5] = objYs[bossSlot] - 7;
                }
                phaseTimer++;

                if (objYs[bossSlot] > 5) {
                    objStates[bossSlot] = 100;
                    objStates[bossSlot - 1] = 10;
                    objKinds[bossSlot - 1] = 21;
                    objXs[bossSlot - 1] = objXs[bossSlot] + 9;
                    objYs[bossSlot - 1] = objYs[bossSlot] + 63;
                    objImages[bossSlot - 1] = 7;

                    objStates[bossSlot - 2] = 10;
                    objKinds[bossSlot - 2] = 21;
                    objXs[bossSlot - 2] = objXs[bossSlot] + 26;
                    objYs[bossSlot - 2] = objYs[bossSlot] + 63;
                    objImages[bossSlot - 2] = 7;

                    objStates[bossSlot - 3] = 10;
                    objKinds[bossSlot - 3] = 21;
                    objXs[bossSlot - 3] = objXs[bossSlot] + 16;
                    objYs[bossSlot - 3] = objYs[bossSlot] + 64;
                    objImages[bossSlot - 3] = 6;

                    objStates[groupEnd[4]] = 10;
                    objKinds[groupEnd[4]] = 21;
                    objXs[groupEnd[4]] = objXs[bossSlot];
                    objYs[groupEnd[4]] = objYs[bossSlot];
                    objImages[groupEnd[4]] = 12;

                    bossState = 80;
                    phaseTimer = 0;
                }

            } else if (stage == 6) {
                // --- Boss moves to a new slot at its old position ---
                savedX = objXs[bossSlot];
                savedY = objYs[bossSlot];

                // Read the boss's x and y before this line: once bossSlot moves to groupStart[4] (slot
                // 61), objXs[bossSlot] names the new slot and the old position would be lost.
                bossSlot = groupStart[4];
                objStates[bossSlot] = 100;
                objKinds[bossSlot] = 29;
                objXs[bossSlot] = savedX - 1;
                objYs[bossSlot] = savedY + 20;
                objPatterns[bossSlot] = 0;
                objHps[bossSlot] = 400;
                objImages[bossSlot] = 6;

                bossState = 80;
                phaseTimer = 0;

            } else if (stage == 7) {
                if (phaseTimer == 0) {
                    // Stage 7's boss moves to slot 71. Its parts reach down to bossSlot-6 (65) and the
                    // later spawns up to bossSlot+10 (81).
                    bossSlot = groupStart[4] + 10;
                    // Kind 30 with 400 hit points; destroy sends it to phase 90.
                    objStates[bossSlot] = 10;
                    objKinds[bossSlot] = 30;
                    objXs[bossSlot] = 77;
                    objYs[bossSlot] = -110;
                    objPatterns[bossSlot] = 0;
                    objHps[bossSlot] = 400;
                    objImages[bossSlot] = 6;

                    objStates[bossSlot - 1] = 10;
                    objKinds[bossSlot - 1] = 31;
                    objXs[bossSlot - 1] = 83;
                    objYs[bossSlot - 1] = 18;
                    objImages[bossSlot - 1] = 21;
                    scrollSpeed = 1;
                }
                // Moving by the map speed of 1, the boss needs 120 ticks to get from y -110 to 10;
                // then the map speeds up to 4.
                objYs[bossSlot] += scrollSpeed;
                phaseTimer++;

                if (objYs[bossSlot] >= 10) {
                    objStates[bossSlot] = 100;
                    objStates[bossSlot - 1] = 0;
                    scrollSpeed = 4;
                    bossState = 80;
                    phaseTimer = 0;
                }
            }

        } else if (bossState == 80) {
            if (stage == 4) {
                // Bob up and down
                if (objPatterns[bossSlot] == 0) {
                    // The boss bobs up 1 pixel a tick to y 0, then down 1 every other tick to y
                    // 15.
                    objYs[bossSlot]--;
                    if (objYs[bossSlot] <= 0) {
                        objPatterns[bossSlot] = 1;
                    }
                } else {
                    if (phaseTimer % 2 == 0) {
                        objYs[bossSlot]++;
                    }
                    if (objYs[bossSlot] >= 15) {
                        objPatterns[bossSlot] = 0;
                    }
                }

                objXs[bossSlot - 1] = objXs[bossSlot] - 26;
                objYs[bossSlot - 1] = objYs[bossSlot];
                objXs[bossSlot - 2] = objXs[bossSlot] - 26;
                objYs[bossSlot - 2] = objYs[bossSlot] + 37;
                objXs[bossSlot - 3] = objXs[bossSlot] + 44;
                objYs[bossSlot - 3] = objYs[bossSlot];
                objXs[bossSlot - 4] = objXs[bossSlot] + 44;
                objYs[bossSlot - 4] = objYs[bossSlot] + 37;
                objXs[bossSlot + 1] = objXs[bossSlot] + 8;
                objYs[bossSlot + 1] = objYs[bossSlot] + 5;
                objXs[bossSlot + 3] = objXs[bossSlot] + 3;
                objYs[bossSlot + 3] = objYs[bossSlot] + 42;
                objXs[bossSlot + 4] = objXs[bossSlot] + 32;
                objYs[bossSlot + 4] = objYs[bossSlot] + 42;
                objXs[bossSlot + 2] = objXs[bossSlot] + 18;
                objYs[bossSlot + 2] = objYs[bossSlot] + 47;
                objXs[bossSlot + 5] = objXs[bossSlot] - 18;
                objYs[bossSlot + 5] = objYs[bossSlot] + 2;
                objXs[bossSlot + 6] = objXs[bossSlot] + 40;
                objYs[bossSlot + 6] = objYs[bossSlot] + 2;

                phase = phaseTimer % 10;
                if (phase <= 4) {
                    // Part bossSlot+2 switches between 12 and 13 for each half of the 10-frame cycle.
                    objImages[bossSlot + 2] = 12;
                    if (phase == 2) {
                        // Four kind 39 shots a quarter turn apart (0, 8, 16, 24) go out at phase
                        // 2, and four more turned by 4 at phase 7, giving a turning cross.
                        for (j = 0; j <= 31; j += 8) {
                            spawnShot(39, j, objXs[bossSlot] + 23, objYs[bossSlot] + 52);
                        }
                    }
                } else {
                    objImages[bossSlot + 2] = 13;
                    if (phase == 7) {
                        for (j = 4; j <= 31; j += 8) {
                            spawnShot(39, j, objXs[bossSlot] + 23, objYs[bossSlot] + 52);
                        }
                    }
                }

                if (phase == 5) {
                    angle = directionIndex(objXs[bossSlot] + 24, objYs[bossSlot] + 27, 0);
                    spawnShot(37, angle, objXs[bossSlot] + 14, objYs[bossSlot] + 24);
                    spawnShot(37, angle, objXs[bossSlot] + 33, objYs[bossSlot] + 24);
                    spawnShot(37, angle, objXs[bossSlot] + 14, objYs[bossSlot] + 29);
                    spawnShot(37, angle, objXs[bossSlot] + 33, objYs[bossSlot] + 29);
                }

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 90;
                    phaseTimer = 0;
                }

            } else if (stage == 5) {
                // Alternate filling object slots from the right and the left side
                phase = phaseTimer % 40;
                // On even ticks of phases 30 to 39 minions leave from the boss's right side
                // heading right (pattern 1), and on phases 10 to 19 from its left heading left;
                // scrollX wraps after 14, so slots 71 to 85 are used.
                if (phase >= 30) {
                    if (phaseTimer % 2 == 0) {
                        objStates[enemyBaseSlot + scrollX + 10] = 100;
                        objKinds[enemyBaseSlot + scrollX + 10] = 13;
                        objXs[enemyBaseSlot + scrollX + 10] = objXs[bossSlot] + 32;
                        objYs[enemyBaseSlot + scrollX + 10] = objYs[bossSlot] + 7;
                        objPatterns[enemyBaseSlot + scrollX + 10] = 1;
                        objHps[enemyBaseSlot + scrollX + 10] = 5;
                        objImages[enemyBaseSlot + scrollX + 10] = 1;
                        bulletsFired++;
                        scrollX++;
                    }
                } else if (phase < 20) {
                    if (phase >= 10) {
                        if (phaseTimer % 2 == 0) {
                            objStates[enemyBaseSlot + scrollX + 10] = 100;
                            objKinds[enemyBaseSlot + scrollX + 10] = 13;
                            objXs[enemyBaseSlot + scrollX + 10] = objXs[bossSlot] + 2;
                            objYs[enemyBaseSlot + scrollX + 10] = objYs[bossSlot] + 7;
                            objPatterns[enemyBaseSlot + scrollX + 10] = 0;
                            objHps[enemyBaseSlot + scrollX + 10] = 5;
                            objImages[enemyBaseSlot + scrollX + 10] = 1;
                            bulletsFired++;
                            scrollX++;
                        }
                    }
                }
                if (scrollX > 14) {
                    scrollX = 0;
                }

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 90;
                    phaseTimer = 0;
                }

            } else if (stage == 6) {
                if (objPatterns[bossSlot] == 0) {
                    objXs[bossSlot] -= 5;
                    if (objXs[bossSlot] <= 18) {
                        objPatterns[bossSlot] = 1;
                    }
                } else {
                    objXs[bossSlot] += 5;
                    if (objXs[bossSlot] >= 98) {
                        objPatterns[bossSlot] = 0;
                    }
                }

                phase = phaseTimer % 40;

                // Phases 32 to 35 drop 8 pixels a tick and 36 to 39 rise 8, a 32-pixel dive and
                // back, with two shots each tick.
                if (phase >= 36) {
                    objYs[bossSlot] -= 8;
                    spawnShot(39, 16 + phase % 3, objXs[bossSlot] + 24, objYs[bossSlot] + 22);
                    spawnShot(39, 16 - phase % 3, objXs[bossSlot] + 34, objYs[bossSlot] + 22);
                } else if (phase >= 32) {
                    objYs[bossSlot] += 8;
                    spawnShot(39, 16 + phase % 3, objXs[bossSlot] + 24, objYs[bossSlot] + 22);
                    spawnShot(39, 16 - phase % 3, objXs[bossSlot] + 34, objYs[bossSlot] + 22);
                } else if (phase == 7 || phase == 21) {
                    for (j = 0; j <= 31; j += 4) {
                        spawnShot(39, j, objXs[bossSlot] + 8, objYs[bossSlot] + 9);
                    }
                } else if (phase == 14 || phase == 28) {
                    for (j = 0; j <= 31; j += 4) {
                        spawnShot(39, j, objXs[bossSlot] + 49, objYs[bossSlot] + 9);
                    }
                }

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 90;
                    phaseTimer = 0;
                }

            } else if (stage == 7) {
                phase = phaseTimer % 20;
                if (objPatterns[bossSlot] == 0) {
                    objXs[bossSlot] -= 3;
                    if (objXs[bossSlot] <= 20) {
                        objPatterns[bossSlot] = 1;
                    }
                } else {
                    objXs[bossSlot] += 3;
                    if (objXs[bossSlot] >= 134) {
                        objPatterns[bossSlot] = 0;
                    }
                }

                // The boss bobs 3 pixels up and 3 down over every 6 ticks.
                if (phaseTimer % 6 < 3) {
                    objYs[bossSlot]--;
                } else {
                    objYs[bossSlot]++;
                }

                if (phase == 5) {
                    for (j = 6; j <= 10; j++) {
                        spawnShot(37, j, objXs[bossSlot] + 10, objYs[bossSlot] + 29);
                    }
                } else if (phase == 15) {
                    angle = directionIndex(objXs[bossSlot] + 10, objYs[bossSlot] + 13, 0);
                    for (j = -3; j <= 3; j += 3) {
                        // directionIndex gives 16 steps and kind 39 has 32, hence angle * 2; j of
                        // -3, 0 and 3 spreads each cannon's three shots.
                        spawnShot(39, angle * 2 + j, objXs[bossSlot] + 1, objYs[bossSlot] + 13);
                        spawnShot(39, angle * 2 + j, objXs[bossSlot] + 20, objYs[bossSlot] + 13);
                    }
                }

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 90;
                    phaseTimer = 0;
                }
            }

        } else if (bossState == 90) {
            if (stage == 4) {
                if (phaseTimer == 0) {
                    spawnExplosion(bossSlot + 2, objXs[bossSlot + 2] - 14, objYs[bossSlot + 2] - 14);
                    spawnExplosion(bossSlot + 3, objXs[bossSlot + 3] - 14, objYs[bossSlot + 3] - 10);
                    spawnExplosion(bossSlot + 4, objXs[bossSlot + 4] - 14, objYs[bossSlot + 4] - 10);
                }
                phaseTimer++;

                if (phaseTimer >= 5) {
                    bossState = 100;
                    phaseTimer = 0;
                }

            } else if (stage == 5) {
                if (phaseTimer == 0) {
                    objStates[groupEnd[4]] = 0;
                    spawnExplosion(bossSlot + 2, objXs[bossSlot] + 2, objYs[bossSlot] - 5);
                    spawnExplosion(bossSlot + 3, objXs[bossSlot] + 1, objYs[bossSlot] + 35);
                }

                objYs[bossSlot] += 4;
                objYs[bossSlot - 4] = objYs[bossSlot] - 5 - phaseTimer;
                objStates[bossSlot - 1] = 0;
                objStates[bossSlot - 2] = 0;
                objStates[bossSlot - 3] = 0;

                phaseTimer++;
                if (phaseTimer > 10) {
                    objStates[bossSlot] = 0;
                    spawnExplosion(bossSlot - 4, objXs[bossSlot - 4], objYs[bossSlot - 4] - 15);
                    spawnExplosion(bossSlot + 2, objXs[bossSlot] + 2, objYs[bossSlot] - 5);
                    spawnExplosion(bossSlot + 3, objXs[bossSlot] + 1, objYs[bossSlot] + 35);
                    bossState = 100;
                    phaseTimer = 0;
                }

            } else if (stage == 6) {
                // Stage 6 ends here: the final explosions and phase 300 happen in one tick, and
                // stageTimes[5] records the frame count.
                spawnExplosion(bossSlot, objXs[bossSlot] + 10, objYs[bossSlot]);
                spawnExplosion(bossSlot + 1, objXs[bossSlot] - 10, objYs[bossSlot] - 10);
                spawnExplosion(bossSlot + 2, objXs[bossSlot] + 30, objYs[bossSlot] - 10);
                bossState = 300;
                stageTimes[5] = stageFrames;

            } else if (stage == 7) {
                if (phaseTimer == 0) {
                    spawnExplosion(bossSlot + 2, objXs[bossSlot] - 9, objYs[bossSlot] - 5);
                    spawnExplosion(bossSlot + 1, objXs[bossSlot] - 9, objYs[bossSlot] + 30);
                    // The boss slot now shows a part image (kind 31, image 21) at state 10, which
                    // rises 3 pixels a tick after tick 5 while the new map is set up.
                    objStates[bossSlot] = 10;
                    objKinds[bossSlot] = 31;
                    objXs[bossSlot] += 6;
                    objYs[bossSlot] = 20;
                    objImages[bossSlot] = 21;
                }

                if (phaseTimer >= 5) {
                    objYs[bossSlot] -= 3;
                }
                phaseTimer++;

                if (phaseTimer >= 20) {
                    bossState = 100;
                    phaseTimer = 0;
                    scrollX = 0;
                    scrollOffset = 0;
                    scrollSpeed = 2;
                    // Stage 7's table has 12 rows, and mapRow moves by 7 below, compared with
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
                    mapRow += 7;
                }
            }

        } else if (bossState == 100) {
            if (stage == 4) {
                objStates[bossSlot] = 100;
                // Fourth form, kind 46; destroy sends it to phase 120.
                objKinds[bossSlot] = 46;
                objPatterns[bossSlot] = 0;
                objHps[bossSlot] = 400;
                bossState = 110;
                phaseTimer = 0;

            } else if (stage == 5) {
                if (phaseTimer == 0) {
                    objStates[bossSlot - 5] = 0;
                    objStates[bossSlot] = 10;
                    // Kind 24, which destroy sends to phase 120; like phase 70, it takes the
                    // position of part bossSlot - 5.
                    objKinds[bossSlot] = 24;
                    objXs[bossSlot] = objXs[bossSlot - 5];
                    objYs[bossSlot] = objYs[bossSlot - 5];
                    objPatterns[bossSlot] = 0;
                    objHps[bossSlot] = 300;
                    objImages[bossSlot] = 15;

                    objStates[bossSlot - 4] = 10;
                    objKinds[bossSlot - 4] = 21;
                    objXs[bossSlot - 4] = objXs[bossSlot];
                    objYs[bossSlot - 4] = objYs[bossSlot] - 41;
                    objImages[bossSlot - 4] = 14;
                } else {
                    objYs[bossSlot] += 2;
                    objYs[bossSlot - 4] = objYs[bossSlot] - 41;
                }

                phaseTimer++;
                if (objYs[bossSlot] > 50) {
                    objStates[bossSlot] = 100;
                    spawnExplosion(bossSlot + 2, objXs[bossSlot] - 2, objYs[bossSlot] - 40);
                    objImages[bossSlot - 4] = 16;
                    // Shifts part bossSlot-4 to boss x - 9, the offset phase 110 keeps it at.
                    objXs[bossSlot - 4] = objXs[bossSlot - 4] - 9;
                    objStates[bossSlot - 1] = 10;
                    objKinds[bossSlot - 1] = 21;
                    objXs[bossSlot - 1] = objXs[bossSlot] + 6;
                    objYs[bossSlot - 1] = objYs[bossSlot] + 15;
                    objImages[bossSlot - 1] = 7;

                    objStates[bossSlot - 2] = 10;
                    objKinds[bossSlot - 2] = 21;
                    objXs[bossSlot - 2] = objXs[bossSlot] + 23;
                    objYs[bossSlot - 2] = objYs[bossSlot] + 15;
                    objImages[bossSlot - 2] = 7;

                    objStates[bossSlot - 3] = 10;
                    objKinds[bossSlot - 3] = 21;
                    objXs[bossSlot - 3] = objXs[bossSlot] + 13;
                    objYs[bossSlot - 3] = objYs[bossSlot] + 12;
                    objImages[bossSlot - 3] = 6;

                    bossState = 110;
                    phaseTimer = 0;
                }

            } else if (stage == 7) {
                if (phaseTimer == 0) {
                    // Slot 91, the start of group 5, holds a part shown from tick 92, when the map
                    // stops. drawScrollBackgroundB then adds 3 to scrollX each frame while
                    // scrollSpeed is 0 and mapRow is 5 or less, which shows the boss at 30, its
                    // parts at 48 and starts the fight at 66.
                    objStates[groupStart[5]] = 0;
                    objKinds[groupStart[5]] = 51;
                    objXs[groupStart[5]] = 83;
                    objYs[groupStart[5]] = 20;
                    objImages[groupStart[5]] = 2;

                    objStates[bossSlot] = 0;
                    // Kind 32 with 500 hit points; destroy sends it to phase 120.
                    objKinds[bossSlot] = 32;
                    objXs[bossSlot] = 78;
                    objYs[bossSlot] = 15;
                    objPatterns[bossSlot] = 0;
                    objHps[bossSlot] = 500;
                    objImages[bossSlot] = 7;

                    objStates[bossSlot - 1] = 0;
                    objKinds[bossSlot - 1] = 31;
                    objXs[bossSlot - 1] = objXs[bossSlot] - 10;
                    objYs[bossSlot - 1] = objYs[bossSlot] + 15;
                    objImages[bossSlot - 1] = 8;

                    objStates[bossSlot - 2] = 0;
                    objKinds[bossSlot - 2] = 31;
                    objXs[bossSlot - 2] = objXs[bossSlot] + 16;
                    objYs[bossSlot - 2] = objYs[bossSlot] + 15;
                    objImages[bossSlot - 2] = 9;

                    objStates[bossSlot - 3] = 0;
                    objKinds[bossSlot - 3] = 31;
                    objXs[bossSlot - 3] = objXs[bossSlot] - 22;
                    objYs[bossSlot - 3] = objYs[bossSlot] + 7;
                    // All seven slots start at objStates 0 and are shown in steps as scrollX passes
                    // 30 and 48.
                    objImages[bossSlot - 3] = 10;

                    objStates[bossSlot - 4] = 0;
                    objKinds[bossSlot - 4] = 31;
                    objXs[bossSlot - 4] = objXs[bossSlot] + 19;
                    objYs[bossSlot - 4] = objYs[bossSlot] + 7;
                    objImages[bossSlot - 4] = 12;

                    objStates[bossSlot - 5] = 0;
                    objKinds[bossSlot - 5] = 31;
                    objXs[bossSlot - 5] = objXs[bossSlot] - 21;
                    objYs[bossSlot - 5] = objYs[bossSlot] + 2;
                    objImages[bossSlot - 5] = 11;

                    objStates[bossSlot - 6] = 0;
                    objKinds[bossSlot - 6] = 31;
                    objXs[bossSlot - 6] = objXs[bossSlot] + 18;
                    objYs[bossSlot - 6] = objYs[bossSlot] + 2;
                    objImages[bossSlot - 6] = 13;
                }

                if (phaseTimer >= 92) {
                    objStates[groupStart[5]] = 10;
                    scrollSpeed = 0;
                }
                phaseTimer++;

                if (scrollX == 30) {
                    playSound(soundBoss);
                    spawnExplosion(bossSlot + 1, objXs[bossSlot] - 10, objYs[bossSlot] - 10);
                    objStates[bossSlot] = 10;
                } else if (scrollX == 48) {
                    spawnExplosion(bossSlot + 1, objXs[bossSlot] - 33, objYs[bossSlot] - 10);
                    spawnExplosion(bossSlot + 2, objXs[bossSlot] + 17, objYs[bossSlot] - 10);
                    objStates[bossSlot - 1] = 10;
                    objStates[bossSlot - 2] = 10;
                    objStates[bossSlot - 3] = 10;
                    objStates[bossSlot - 4] = 10;
                    objStates[bossSlot - 5] = 10;
                    objStates[bossSlot - 6] = 10;
                }
                if (scrollX >= 65) {
                    scrollSpeed = 1;
                    objStates[groupStart[5]] = 0;
                    objStates[bossSlot] = 100;
                    bossState = 110;
                    phaseTimer = 0;
                }
            }

        } else if (bossState == 110) {
            if (stage == 4) {
                // Bob up and down
                if (objPatterns[bossSlot] == 0) {
                    objYs[bossSlot]--;
                    if (objYs[bossSlot] <= 0) {
                        objPatterns[bossSlot] = 1;
                    }
                } else {
                    if (phaseTimer % 2 == 0) {
                        objYs[bossSlot]++;
                    }
                    if (objYs[bossSlot] >= 15) {
                        objPatterns[bossSlot] = 0;
                    }
                }

                objXs[bossSlot - 1] = objXs[bossSlot] - 26;
                objYs[bossSlot - 1] = objYs[bossSlot];
                objXs[bossSlot - 2] = objXs[bossSlot] - 26;
                objYs[bossSlot - 2] = objYs[bossSlot] + 37;
                objXs[bossSlot - 3] = objXs[bossSlot] + 44;
                objYs[bossSlot - 3] = objYs[bossSlot];
                objXs[bossSlot - 4] = objXs[bossSlot] + 44;
                objYs[bossSlot - 4] = objYs[bossSlot] + 37;
                objXs[bossSlot + 1] = objXs[bossSlot] + 8;
                objYs[bossSlot + 1] = objYs[bossSlot] + 5;
                objXs[bossSlot + 5] = objXs[bossSlot] - 18;
                objXs[bossSlot + 6] = objXs[bossSlot] + 40;

                if (phaseTimer % 2 == 0) {
                    objYs[bossSlot + 5] = objYs[bossSlot] + 2;
                    objYs[bossSlot + 6] = objYs[bossSlot] + 2;
                } else {
                    objYs[bossSlot + 5] = objYs[bossSlot] + 1;
                    objYs[bossSlot + 6] = objYs[bossSlot] + 1;
                }

                phase = phaseTimer % 10;

                if (phase == 9) {
                    angle = directionIndex(objXs[bossSlot] + 24, objYs[bossSlot] + 27, 0);
                    spawnShot(37, angle, objXs[bossSlot] + 14, objYs[bossSlot] + 24);
                    spawnShot(37, angle, objXs[bossSlot] + 33, objYs[bossSlot] + 24);
                    spawnShot(37, angle, objXs[bossSlot] + 14, objYs[bossSlot] + 29);
                    spawnShot(37, angle, objXs[bossSlot] + 33, objYs[bossSlot] + 29);
                }
                if (phase == 9 || phase == 4) {
                    spawnShot(37, 8, objXs[bossSlot] - 14, objYs[bossSlot] + 54);
                    spawnShot(37, 8, objXs[bossSlot] + 61, objYs[bossSlot] + 54);
                    spawnShot(37, 8, objXs[bossSlot] - 7, objYs[bossSlot] + 55);
                    spawnShot(37, 8, objXs[bossSlot] + 54, objYs[bossSlot] + 55);
                    spawnShot(37, 9, objXs[bossSlot] - 14, objYs[bossSlot] + 54);
                    spawnShot(37, 7, objXs[bossSlot] + 61, objYs[bossSlot] + 54);
                    spawnShot(37, 7, objXs[bossSlot] - 7, objYs[bossSlot] + 55);
                    spawnShot(37, 9, objXs[bossSlot] + 54, objYs[bossSlot] + 55);
                }

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 120;
                    phaseTimer = 0;
                }

            } else if (stage == 5) {
                phase = phaseTimer % 30;

                if (phase == 5 || phase == 7) {
                    // Kind 38 has 32 directions, so the 16-step aim is doubled and ±2 gives a pair
                    // straddling it.
                    aim = directionIndex(objXs[bossSlot], objYs[bossSlot] - 24, 0) * 2;
                    spawnShot(38, aim - 2, objXs[bossSlot], objYs[bossSlot] - 24);
                    spawnShot(38, aim + 2, objXs[bossSlot], objYs[bossSlot] - 24);
                    aim = directionIndex(objXs[bossSlot] + 35, objYs[bossSlot] - 24, 0) * 2;
                    spawnShot(38, aim - 2, objXs[bossSlot] + 35, objYs[bossSlot] - 24);
                    spawnShot(38, aim + 2, objXs[bossSlot] + 35, objYs[bossSlot] - 24);
                } else if (phase <= 10) {
                } else {
                    // Outside the firing phases 0 to 10 the boss sweeps 3 pixels a tick between x
                    // 36 and 104.
                    if (objPatterns[bossSlot] == 0) {
                        objXs[bossSlot] -= 3;
                        if (objXs[bossSlot] < 36) {
                            objPatterns[bossSlot] = 1;
                        }
                    } else {
                        objXs[bossSlot] += 3;
                        if (objXs[bossSlot] > 104) {
                            objPatterns[bossSlot] = 0;
                        }
                    }
                }
                if (phase >= 17 && phase <= 23) {
                    angle = directionIndex(objXs[bossSlot] + 17, objYs[bossSlot] - 12, 0);
                    spawnShot(37, angle, objXs[bossSlot] + 17, objYs[bossSlot] - 12);
                    spawnShot(37, angle, objXs[bossSlot] + 17, objYs[bossSlot] - 12);
                }

                // Keep parts attached to the boss
                objXs[bossSlot - 4] = objXs[bossSlot] - 9;
                objXs[bossSlot - 1] = objXs[bossSlot] + 6;
                objXs[bossSlot - 2] = objXs[bossSlot] + 23;
                objXs[bossSlot - 3] = objXs[bossSlot] + 13;

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 120;
                    phaseTimer = 0;
                }

            } else if (stage == 7) {
                phase = phaseTimer % 25;
                if (objPatterns[bossSlot] == 0) {
                    objXs[bossSlot] -= 2;
                    if (objXs[bossSlot] <= 34) {
                        objPatterns[bossSlot] = 1;
                    }
                } else {
                    objXs[bossSlot] += 2;
                    if (objXs[bossSlot] >= 122) {
                        objPatterns[bossSlot] = 0;
                    }
                }

                // Keep parts attached to the boss
                objXs[bossSlot - 1] = objXs[bossSlot] - 10;
                objXs[bossSlot - 2] = objXs[bossSlot] + 16;
                objXs[bossSlot - 3] = objXs[bossSlot] - 22;
                objYs[bossSlot - 3] = objYs[bossSlot] + 7;
                objXs[bossSlot - 4] = objXs[bossSlot] + 19;
                objYs[bossSlot - 4] = objYs[bossSlot] + 7;
                objXs[bossSlot - 5] = objXs[bossSlot] - 21;
                objYs[bossSlot - 5] = objYs[bossSlot] + 2;
                objXs[bossSlot - 6] = objXs[bossSlot] + 18;
                objYs[bossSlot - 6] = objYs[bossSlot] + 2;

                // Alternate the parts every two frames
                if (phaseTimer % 4 < 2) {
                    objYs[bossSlot - 1] = objYs[bossSlot] + 13;
                    objYs[bossSlot - 2] = objYs[bossSlot] + 15;
                    objImages[bossSlot - 3] = 10;
                    objImages[bossSlot - 4] = 13;
                    objImages[bossSlot - 5] = 11;
                    objImages[bossSlot - 6] = 12;
                } else {
                    objYs[bossSlot - 1] = objYs[bossSlot] + 15;
                    objYs[bossSlot - 2] = objYs[bossSlot] + 13;
                    objImages[bossSlot - 3] = 11;
                    objImages[bossSlot - 4] = 12;
                    objImages[bossSlot - 5] = 10;
                    objImages[bossSlot - 6] = 13;
                }

                if (phase == 6) {
                    for (j = 9; j <= 23; j += 2) {
                        spawnShot(39, j, objXs[bossSlot] + 10, objYs[bossSlot] + 18);
                    }
                } else if (phase == 12) {
                    for (j = 8; j <= 24; j += 2) {
                        spawnShot(39, j, objXs[bossSlot] + 10, objYs[bossSlot] + 18);
                    }
                } else if (phase == 18) {
                    angle = directionIndex(objXs[bossSlot - 1] + 6, objYs[bossSlot - 1] + 19, 0);
                    spawnShot(37, angle + 1, objXs[bossSlot - 1] + 6, objYs[bossSlot - 1] + 19);
                    spawnShot(37, angle - 1, objXs[bossSlot - 1] + 6, objYs[bossSlot - 1] + 19);
                } else if (phase == 24) {
                    angle = directionIndex(objXs[bossSlot - 2] + 7, objYs[bossSlot - 2] + 19, 0);
                    spawnShot(37, angle + 1, objXs[bossSlot - 2] + 7, objYs[bossSlot - 2] + 19);
                    spawnShot(37, angle - 1, objXs[bossSlot - 2] + 7, objYs[bossSlot - 2] + 19);
                }

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 120;
                    phaseTimer = 0;
                }
            }

        } else if (bossState == 120) {
            // Four explosions around the outer parts, then the last form five ticks later.
            if (stage == 4) {
                if (phaseTimer == 0) {
                    spawnExplosion(bossSlot + 3, objXs[bossSlot + 5] - 7, objYs[bossSlot + 5] + 35);
                    spawnExplosion(bossSlot + 4, objXs[bossSlot + 6] - 7, objYs[bossSlot + 6] + 35);
                    spawnExplosion(bossSlot + 5, objXs[bossSlot + 5] - 7, objYs[bossSlot + 5] - 5);
                    spawnExplosion(bossSlot + 6, objXs[bossSlot + 6] - 7, objYs[bossSlot + 6] - 5);
                }
                phaseTimer++;
                if (phaseTimer >= 5) {
                    bossState = 130;
                    phaseTimer = 0;
                }

            } else if (stage == 5) {
                spawnExplosion(bossSlot - 1, objXs[bossSlot] - 2, objYs[bossSlot] - 5);
                spawnExplosion(bossSlot - 4, objXs[bossSlot - 4] - 7, objYs[bossSlot - 4]);

                objStates[bossSlot] = 0;
                objStates[bossSlot - 2] = 0;
                objStates[bossSlot - 3] = 0;
                bossState = 130;
                phaseTimer = 0;

            } else if (stage == 7) {
                if (phaseTimer == 0) {
                    spawnExplosion(bossSlot + 1, objXs[bossSlot] - 10, objYs[bossSlot] - 10);
                    spawnExplosion(bossSlot + 2, objXs[bossSlot] - 30, objYs[bossSlot] - 10);
                    spawnExplosion(bossSlot + 3, objXs[bossSlot] + 10, objYs[bossSlot] - 10);

                    objStates[bossSlot] = 0;
                    objStates[bossSlot - 2] = 0;
                    objStates[bossSlot - 3] = 0;
                    objStates[bossSlot - 4] = 0;
                    objStates[bossSlot - 5] = 0;
                    objStates[bossSlot - 6] = 0;
                    objStates[bossSlot - 1] = 10;
                    objKinds[bossSlot - 1] = 51;
                    objXs[bossSlot - 1] = objXs[bossSlot] + 5;
                    objYs[bossSlot - 1] = objYs[bossSlot] + 5;
                    objImages[bossSlot - 1] = 21;
                }
                phaseTimer++;

                // Move the remaining part toward x = 57
                if (phaseTimer >= 8) {
                    // From tick 8 the remaining part drifts 1 pixel a tick toward x 57, and at
                    // tick 30 it explodes and phase 130 starts.
                    if (objXs[bossSlot - 1] < 57) {
                        objXs[bossSlot - 1]++;
                    } else if (objXs[bossSlot - 1] > 57) {
                        objXs[bossSlot - 1]--;
                    }
                }

                if (phaseTimer >= 30) {
                    spawnExplosion(bossSlot + 1, objXs[bossSlot - 1] - 15, objYs[bossSlot - 1] - 15);
                    bossState = 130;
                    phaseTimer = 0;
                }
            }

        } else if (bossState == 130) {
            if (stage == 4) {
                objStates[bossSlot] = 100;
                // Last form, kind 47; destroy sends it to phase 150, which ends the stage.
                objKinds[bossSlot] = 47;
                objPatterns[bossSlot] = 0;
                objHps[bossSlot] = 400;
                bossState = 140;
                phaseTimer = 0;

            } else if (stage == 5) {
                // --- Load the next stage section, then bring the boss back in ---
                if (phaseTimer == 0) {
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
                    mapRow += 23;
                    objYs[bossSlot] = -60;
                }
                phaseTimer++;

                // The map speeds up to 4 at tick 28 and slows to 2 at 34 and 1 at 40, when the
                // next form appears at y -60; it then descends 3 a tick and becomes hittable once
                // y passes 10, about 24 ticks later.
                if (phaseTimer == 28) {
                    scrollSpeed = 4;
                } else if (phaseTimer == 34) {
                    scrollSpeed = 2;
                }

                if (phaseTimer == 40) {
                    playSound(soundBoss);
                    scrollSpeed = 1;
                    objStates[bossSlot] = 10;
                    // Kind 25 with 400 hit points; destroy sends it to phase 150.
                    objKinds[bossSlot] = 25;
                    objXs[bossSlot] = 62;
                    objYs[bossSlot] = -60;
                    objPatterns[bossSlot] = 0;
                    objHps[bossSlot] = 400;
                    objImages[bossSlot] = 19;

                    objStates[bossSlot - 1] = 10;
                    objKinds[bossSlot - 1] = 21;
                    objXs[bossSlot - 1] = objXs[bossSlot] + 20;
                    objYs[bossSlot - 1] = objYs[bossSlot] + 32;
                    objImages[bossSlot - 1] = 22;

                    objStates[bossSlot + 1] = 10;
                    objKinds[bossSlot + 1] = 21;
                    objXs[bossSlot + 1] = objXs[bossSlot] + 7;
                    objYs[bossSlot + 1] = objYs[bossSlot] - 1;
                    objImages[bossSlot + 1] = 18;
                }

                if (objYs[bossSlot] > 10) {
                    objStates[bossSlot] = 100;
                    bossState = 140;
                    phaseTimer = 0;
                } else if (phaseTimer >= 40) {
                    objYs[bossSlot] += 3;

                    objYs[bossSlot - 1] = objYs[bossSlot] + 32;
                    objYs[bossSlot + 1] = objYs[bossSlot] - 1;
                }

            } else if (stage == 7) {
                if (phaseTimer == 0) {
                    spawnExplosion(bossSlot + 2, 44, 0);
                    spawnExplosion(bossSlot + 3, 44, 15);
                    spawnExplosion(bossSlot + 4, 44, 30);
                    spawnExplosion(bossSlot + 5, 14, 0);
                    spawnExplosion(bossSlot + 6, 14, 15);
                    spawnExplosion(bossSlot + 7, 14, 30);
                    spawnExplosion(bossSlot + 8, 74, 0);
                    spawnExplosion(bossSlot + 9, 74, 15);
                    spawnExplosion(bossSlot + 10, 74, 30);

                    objStates[bossSlot] = 10;
                    // Kind 33 with 700 hit points, hittable after five ticks; destroy sends it to
                    // phase 150.
                    objKinds[bossSlot] = 33;
                    objXs[bossSlot] = 49;
                    objYs[bossSlot] = 5;
                    objPatterns[bossSlot] = 0;
                    objHps[bossSlot] = 700;
                    objImages[bossSlot] = 14;

                    objStates[bossSlot - 1] = 10;
                    objKinds[bossSlot - 1] = 31;
                    objXs[bossSlot - 1] = objXs[bossSlot] + 4;
                    objYs[bossSlot - 1] = objYs[bossSlot] + 21;
                    objImages[bossSlot - 1] = 15;

                    objStates[bossSlot - 2] = 10;
                    objKinds[bossSlot - 2] = 31;
                    objXs[bossSlot - 2] = objXs[bossSlot] + 38;
                    objYs[bossSlot - 2] = objYs[bossSlot] + 20;
                    objImages[bossSlot - 2] = 16;

                    objStates[bossSlot - 3] = 0;
                    objKinds[bossSlot - 3] = 31;
                    objXs[bossSlot - 3] = objXs[bossSlot] + 2;
                    objYs[bossSlot - 3] = objYs[bossSlot] + 26;
                    objImages[bossSlot - 3] = 17;

                    objStates[bossSlot - 4] = 0;
                    objKinds[bossSlot - 4] = 31;
                    objXs[bossSlot - 4] = objXs[bossSlot] + 58;
                    objYs[bossSlot - 4] = objYs[bossSlot] + 26;
                    objImages[bossSlot - 4] = 18;

                    objStates[bossSlot - 5] = 0;
                    objKinds[bossSlot - 5] = 31;
                    objXs[bossSlot - 5] = objXs[bossSlot] + 59;
                    objYs[bossSlot - 5] = objYs[bossSlot] + 24;
                    objImages[bossSlot - 5] = 19;
                }

                phaseTimer++;
                if (phaseTimer >= 5) {
                    objStates[bossSlot] = 100;
                    bossState = 140;
                    phaseTimer = 0;
                }
            }

        } else if (bossState == 140) {
            if (stage == 4) {
                // Bob up and down
                if (objPatterns[bossSlot] == 0) {
                    objYs[bossSlot]--;
                    if (objYs[bossSlot] <= 0) {
                        objPatterns[bossSlot] = 1;
                    }
                } else {
                    if (phaseTimer % 2 == 0) {
                        objYs[bossSlot]++;
                    }
                    if (objYs[bossSlot] >= 15) {
                        objPatterns[bossSlot] = 0;
                    }
                }

                objXs[bossSlot - 1] = objXs[bossSlot] - 26;
                objYs[bossSlot - 1] = objYs[bossSlot];
                objXs[bossSlot - 2] = objXs[bossSlot] - 26;
                objYs[bossSlot - 2] = objYs[bossSlot] + 37;
                objXs[bossSlot - 3] = objXs[bossSlot] + 44;
                objYs[bossSlot - 3] = objYs[bossSlot];
                objXs[bossSlot - 4] = objXs[bossSlot] + 44;
                objYs[bossSlot - 4] = objYs[bossSlot] + 37;
                objXs[bossSlot + 1] = objXs[bossSlot] + 8;

                if (phaseTimer % 2 == 0) {
                    objYs[bossSlot + 1] = objYs[bossSlot] + 5;
                } else {
                    objYs[bossSlot + 1] = objYs[bossSlot] + 4;
                }

                // Every 16 ticks: at phase 9 four shots in two pairs ±2 around the doubled aim,
                // and at phase 15 ten shots from two cannons across a wide fan (j of -6 to 6 in
                // steps of 3).
                phase = phaseTimer % 16;
                if (phase == 9) {
                    aim = directionIndex(objXs[bossSlot] + 24, objYs[bossSlot] + 27, 0) * 2;
                    spawnShot(39, aim + 2, objXs[bossSlot] + 14, objYs[bossSlot] + 24);
                    spawnShot(39, aim + 2, objXs[bossSlot] + 33, objYs[bossSlot] + 24);
                    spawnShot(39, aim - 2, objXs[bossSlot] + 14, objYs[bossSlot] + 24);
                    spawnShot(39, aim - 2, objXs[bossSlot] + 33, objYs[bossSlot] + 24);
                } else if (phase == 15) {
                    aim = directionIndex(objXs[bossSlot] + 24, objYs[bossSlot] + 27, 0) * 2;
                    for (j = -6; j <= 6; j += 3) {
                        spawnShot(39, aim + j - 1, objXs[bossSlot] + 14, objYs[bossSlot] + 29);
                        spawnShot(39, aim + j + 1, objXs[bossSlot] + 33, objYs[bossSlot] + 29);
                    }
                }

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 150;
                    phaseTimer = 0;
                }

            } else if (stage == 5) {
                // Fan of shots closing in on the aimed direction, then free movement
                phase = phaseTimer % 20;

                if (phase == 0) {
                    // scrollX holds the doubled aim taken at phase 0. Phases 1 to 5 close the pair
                    // from ±11 to ±3 around it, and phase 6 fires three shots at the centre.
                    scrollX = directionIndex(objXs[bossSlot] + 25, objYs[bossSlot] + 17, 0) * 2;
                    spawnShot(39, scrollX + 13, objXs[bossSlot] + 25, objYs[bossSlot] + 17);
                    spawnShot(39, scrollX - 13, objXs[bossSlot] + 25, objYs[bossSlot] + 17);
                } else if (phase <= 5) {
                    spawnShot(39, scrollX + 13 - phase * 2, objXs[bossSlot] + 25, objYs[bossSlot] + 17);
                    spawnShot(39, scrollX - 13 + phase * 2, objXs[bossSlot] + 25, objYs[bossSlot] + 17);
                } else if (phase == 6) {
                    spawnShot(39, scrollX, objXs[bossSlot] + 25, objYs[bossSlot] + 17);
                    spawnShot(39, scrollX + 1, objXs[bossSlot] + 25, objYs[bossSlot] + 17);
                    spawnShot(39, scrollX - 1, objXs[bossSlot] + 25, objYs[bossSlot] + 17);
                } else {
                    // Bit 0 of kinds: horizontal direction, bit 1: vertical direction
                    if (objPatterns[bossSlot] % 2 == 0) {
                        objXs[bossSlot] -= 3;
                        if (objXs[bossSlot] < 18) {
                            objPatterns[bossSlot]++;
                        }
                    } else {
                        objXs[bossSlot] += 3;
                        if (objXs[bossSlot] > 110) {
                            objPatterns[bossSlot]--;
                        }
                    }
                    if (objPatterns[bossSlot] / 2 == 0) {
                        objYs[bossSlot]--;
                        if (objYs[bossSlot] < 5) {
                            objPatterns[bossSlot] += 2;
                        }
                    } else {
                        objYs[bossSlot]++;
                        if (objYs[bossSlot] > 20) {
                            objPatterns[bossSlot] -= 2;
                        }
                    }
                }

                // Keep parts attached to the boss
                objXs[bossSlot - 1] = objXs[bossSlot] + 20;
                objYs[bossSlot - 1] = objYs[bossSlot] + 32;
                objXs[bossSlot + 1] = objXs[bossSlot] + 7;
                objYs[bossSlot + 1] = objYs[bossSlot] - 1;

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 150;
                    phaseTimer = 0;
                }

            } else if (stage == 7) {
                // In each 80-tick cycle: phases 11 to 14 spray fans of kind 35 shots, 21 to 40
                // zigzag down 3 a tick firing aimed shots, 41 to 50 climb 6 a tick, and 51 to 54
                // spray again. The zigzag's x moves cancel and its 60-pixel drop equals the climb,
                // so the boss ends each cycle where it began.
                phase = phaseTimer % 80;

                if (phase > 10) {
                    if (phase <= 14) {
                        for (j = phase - 14; j < phase + 17; j += 4) {
                            spawnShot(35, j, objXs[bossSlot] + 38, objYs[bossSlot] + 25);
                        }
                    } else if (phase > 20) {
                        if (phase <= 25) {
                            objXs[bossSlot] -= 4;
                            objYs[bossSlot] += 3;
                            spawnShot(37, directionIndex(objXs[bossSlot] + 38, objYs[bossSlot] + 25, 0),
                                    objXs[bossSlot] + 38, objYs[bossSlot] + 25);
                        } else if (phase <= 35) {
                            objXs[bossSlot] += 4;
                            objYs[bossSlot] += 3;
                            spawnShot(37, directionIndex(objXs[bossSlot] + 38, objYs[bossSlot] + 25, 0),
                                    objXs[bossSlot] + 38, objYs[bossSlot] + 25);
                        } else if (phase <= 40) {
                            objXs[bossSlot] -= 4;
                            objYs[bossSlot] += 3;
                            spawnShot(37, directionIndex(objXs[bossSlot] + 38, objYs[bossSlot] + 25, 0),
                                    objXs[bossSlot] + 38, objYs[bossSlot] + 25);
                        } else if (phase <= 50) {
                            objYs[bossSlot] -= 6;
                        } else if (phase <= 54) {
                            for (j = phase - 54; j < phase - 23; j += 4) {
                                spawnShot(35, j, objXs[bossSlot] + 38, objYs[bossSlot] + 25);
                            }
                        }
                    }
                }

                // Part bossSlot-5 shows on only four frames of the 80, while part bossSlot-2 moves to its
                // alternate offset.
                if (phase == 60 || phase == 61 || phase == 64 || phase == 65) {
                    objStates[bossSlot - 5] = 10;
                    objXs[bossSlot - 2] = objXs[bossSlot] + 35;
                    objYs[bossSlot - 2] = objYs[bossSlot] + 42;
                } else {
                    objStates[bossSlot - 5] = 0;
                    objXs[bossSlot - 2] = objXs[bossSlot] + 38;
                    objYs[bossSlot - 2] = objYs[bossSlot] + 20;
                }

                if (phase == 68 || phase == 69) {
                    objStates[bossSlot - 2] = 0;
                    objStates[bossSlot - 4] = 10;
                    for (j = phase - 47; j < phase - 39; j += 3) {
                        spawnShot(39, j, objXs[bossSlot - 4] + 2, objYs[bossSlot - 4] + 50);
                    }
                } else {
                    objStates[bossSlot - 2] = 10;
                    objStates[bossSlot - 4] = 0;
                }

                if (phase == 72 || phase == 73) {
                    objStates[bossSlot - 1] = 0;
                    objStates[bossSlot - 3] = 10;
                    for (j = phase - 67; j < phase - 59; j += 3) {
                        spawnShot(39, j, objXs[bossSlot - 3] + 15, objYs[bossSlot - 3] + 50);
                    }
                } else {
                    objStates[bossSlot - 1] = 10;
                    objStates[bossSlot - 3] = 0;
                }

                objXs[bossSlot - 1] = objXs[bossSlot] + 4;
                objYs[bossSlot - 1] = objYs[bossSlot] + 21;
                objXs[bossSlot - 3] = objXs[bossSlot] + 2;
                objYs[bossSlot - 3] = objYs[bossSlot] + 26;
                objXs[bossSlot - 4] = objXs[bossSlot] + 58;
                objYs[bossSlot - 4] = objYs[bossSlot] + 26;
                objXs[bossSlot - 5] = objXs[bossSlot] + 59;
                objYs[bossSlot - 5] = objYs[bossSlot] + 24;

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 150;
                    phaseTimer = 0;
                }
            }

        } else if (bossState == 150) {
            if (stage == 4) {
                spawnExplosion(bossSlot + 1, objXs[bossSlot + 1] - 5, objYs[bossSlot + 1] - 5);
                bossState = 300;
                // The stageTimes index is stage - 1: stages 4, 5, 6 and 7 write indices 3, 4, 5
                // and 6 as they reach phase 300.
                stageTimes[3] = stageFrames;

            } else if (stage == 5) {
                // Stage 5's phase 150 removes the top part and moves to 160, where the boss
                // rebuilds.
                objStates[bossSlot + 1] = 0;
                spawnExplosion(bossSlot + 6, objXs[bossSlot + 1], objYs[bossSlot + 1]);
                bossState = 160;
                phaseTimer = 0;

            } else if (stage == 7) {
                if (phaseTimer == 0) {
                    spawnExplosion(bossSlot + 1, objXs[bossSlot] + 19, objYs[bossSlot] - 5);
                    spawnExplosion(bossSlot + 2, objXs[bossSlot] + 4, objYs[bossSlot] - 5);
                    spawnExplosion(bossSlot + 3, objXs[bossSlot] + 34, objYs[bossSlot] - 5);
                    spawnExplosion(bossSlot + 4, objXs[bossSlot] + 19, objYs[bossSlot] + 20);
                    spawnExplosion(bossSlot + 5, objXs[bossSlot] + 4, objYs[bossSlot] + 20);
                    spawnExplosion(bossSlot + 6, objXs[bossSlot] + 34, objYs[bossSlot] + 20);

                    objStates[bossSlot] = 0;
                    objStates[bossSlot - 2] = 0;
                    objStates[bossSlot - 3] = 0;
                    objStates[bossSlot - 4] = 0;
                    objStates[bossSlot - 5] = 0;
                    objStates[bossSlot - 1] = 10;
                    objKinds[bossSlot - 1] = 51;
                    objXs[bossSlot - 1] = objXs[bossSlot] + 34;
                    objYs[bossSlot - 1] = objYs[bossSlot] + 15;
                    objImages[bossSlot - 1] = 21;
                }
                phaseTimer++;

                // Move the remaining part toward (59..60, 25..26)
                if (phaseTimer >= 8) {
                    // From tick 8 the remaining part moves 2 pixels a tick toward x 59 to 60 and y
                    // 25 to 26; the two-value window lets a 2-pixel step come to rest instead of
                    // stepping back and forth.
                    if (objXs[bossSlot - 1] < 59) {
                        objXs[bossSlot - 1] += 2;
                    } else if (objXs[bossSlot - 1] > 60) {
                        objXs[bossSlot - 1] -= 2;
                    }
                    if (objYs[bossSlot - 1] < 25) {
                        objYs[bossSlot - 1] += 2;
                    } else if (objYs[bossSlot - 1] > 26) {
                        objYs[bossSlot - 1] -= 2;
                    }
                }

                if (phaseTimer >= 30) {
                    spawnExplosion(bossSlot + 2, 44, 0);
                    spawnExplosion(bossSlot + 3, 44, 15);
                    spawnExplosion(bossSlot + 4, 44, 30);
                    spawnExplosion(bossSlot + 6, 14, 15);
                    spawnExplosion(bossSlot + 9, 74, 15);
                    bossState = 160;
                    phaseTimer = 0;
                }
            }

        } else if (bossState == 160) {
            if (stage == 5) {
                if (phaseTimer == 0) {
                    // Kind 26 with 400 hit points; destroy sends it to phase 180.
                    objStates[bossSlot] = 10;
                    objKinds[bossSlot] = 26;
                    objPatterns[bossSlot] = 0;
                    objHps[bossSlot] = 400;
                    objImages[bossSlot] = 19;

                    objStates[bossSlot - 1] = 10;
                    objKinds[bossSlot - 1] = 21;
                    objXs[bossSlot - 1] = objXs[bossSlot] + 20;
                    objYs[bossSlot - 1] = objYs[bossSlot] + 32;
                    objImages[bossSlot - 1] = 22;

                    objStates[bossSlot + 1] = 10;
                    objKinds[bossSlot + 1] = 21;
                    objXs[bossSlot + 1] = objXs[bossSlot] + 20;
                    objYs[bossSlot + 1] = objYs[bossSlot] - 4;
                    objImages[bossSlot + 1] = 20;

                    objStates[bossSlot + 2] = 10;
                    objKinds[bossSlot + 2] = 21;
                    objXs[bossSlot + 2] = objXs[bossSlot] - 9;
                    objYs[bossSlot + 2] = objYs[bossSlot] - 7;
                    objImages[bossSlot + 2] = 23;

                    objStates[bossSlot + 3] = 10;
                    objKinds[bossSlot + 3] = 21;
                    objXs[bossSlot + 3] = objXs[bossSlot] + 1;
                    objYs[bossSlot + 3] = objYs[bossSlot] + 13;
                    objImages[bossSlot + 3] = 17;

                    objStates[bossSlot + 4] = 10;
                    objKinds[bossSlot + 4] = 21;
                    objXs[bossSlot + 4] = objXs[bossSlot] + 32;
                    objYs[bossSlot + 4] = objYs[bossSlot] - 7;
                    objImages[bossSlot + 4] = 24;

                    objStates[bossSlot + 5] = 10;
                    objKinds[bossSlot + 5] = 21;
                    objXs[bossSlot + 5] = objXs[bossSlot] + 45;
                    objYs[bossSlot + 5] = objYs[bossSlot] + 13;
                    objImages[bossSlot + 5] = 17;
                }

                // Parts slide in from outside over 20 frames
                dx = (20 - phaseTimer) * 5;
                // At tick 0 the four parts sit 100 pixels out sideways and 40 up, and they reach
                // their fixed offsets at tick 20.
                dy = (20 - phaseTimer) * 2;
                objXs[bossSlot + 2] = objXs[bossSlot] - 9 - dx;
                objYs[bossSlot + 2] = objYs[bossSlot] - 7 - dy;
                objXs[bossSlot + 3] = objXs[bossSlot] + 1 - dx;
                objYs[bossSlot + 3] = objYs[bossSlot] + 13 - dy;
                objXs[bossSlot + 4] = objXs[bossSlot] + 32 + dx;
                objYs[bossSlot + 4] = objYs[bossSlot] - 7 - dy;
                objXs[bossSlot + 5] = objXs[bossSlot] + 45 + dx;
                objYs[bossSlot + 5] = objYs[bossSlot] + 13 - dy;

                phaseTimer++;
                if (phaseTimer >= 21) {
                    objStates[bossSlot] = 100;
                    scrollX = 0;
                    bossState = 170;
                    phaseTimer = 0;
                }

            } else if (stage == 7) {
                objStates[bossSlot] = 100;
                // Kind 34 with 400 hit points; destroy sends it to phase 180.
                objKinds[bossSlot] = 34;
                objXs[bossSlot] = 56;
                objYs[bossSlot] = 0;
                objPatterns[bossSlot] = 0;
                objHps[bossSlot] = 400;
                objImages[bossSlot] = 20;

                objStates[bossSlot - 1] = 10;
                objKinds[bossSlot - 1] = 31;
                objXs[bossSlot - 1] = objXs[bossSlot] + 25;
                objYs[bossSlot - 1] = objYs[bossSlot] + 25;
                objPatterns[bossSlot - 1] = 0;
                objImages[bossSlot - 1] = 21;
                bossState = 170;
                phaseTimer = 0;
            }

        } else if (bossState == 170) {
            if (stage == 5) {
                if (objPatterns[bossSlot] == 0) {
                    objXs[bossSlot] -= 2;
                    if (objXs[bossSlot] < 28) {
                        objPatterns[bossSlot] = 1;
                    }
                } else {
                    objXs[bossSlot] += 2;
                    if (objXs[bossSlot] > 96) {
                        objPatterns[bossSlot] = 0;
                    }
                }
                if (objYs[bossSlot] < 10) {
                    objYs[bossSlot]++;
                } else if (objYs[bossSlot] > 10) {
                    objYs[bossSlot]--;
                }

                phase = phaseTimer % 40;
                if (phase >= 36) {
                    // Phases 36 to 39 each launch one kind 13 minion 20 pixels further right, into
                    // slot 73 + scrollX, with an explosion in the next slot. scrollX steps by 2,
                    // so a minion never lands on the previous explosion, and the first two head
                    // left and the last two right.
                    objStates[enemyBaseSlot + scrollX + 12] = 100;
                    objKinds[enemyBaseSlot + scrollX + 12] = 13;
                    objXs[enemyBaseSlot + scrollX + 12] = objXs[bossSlot] - 21 + (phase - 36) * 20;
                    objYs[enemyBaseSlot + scrollX + 12] = objYs[bossSlot] - 10;
                    objPatterns[enemyBaseSlot + scrollX + 12] = (phase - 36) / 2;
                    objHps[enemyBaseSlot + scrollX + 12] = 5;
                    objImages[enemyBaseSlot + scrollX + 12] = 1;
                    bulletsFired++;
                    spawnExplosion(enemyBaseSlot + scrollX + 13, objXs[bossSlot] - 35
                            + (phase - 36) * 20,
                            objYs[bossSlot] - 35);

                    scrollX += 2;
                    if (scrollX > 14) {
                        scrollX = 0;
                    }
                } else if (phase <= 20) {
                    spawnShot(38, 16, objXs[bossSlot] + 3, objYs[bossSlot] + 27);
                    spawnShot(38, 16, objXs[bossSlot] + 47, objYs[bossSlot] + 27);
                }

                // Keep parts attached to the boss
                objXs[bossSlot - 1] = objXs[bossSlot] + 20;
                objYs[bossSlot - 1] = objYs[bossSlot] + 32;
                objXs[bossSlot + 1] = objXs[bossSlot] + 20;
                objYs[bossSlot + 1] = objYs[bossSlot] - 4;
                objXs[bossSlot + 2] = objXs[bossSlot] - 9;
                objYs[bossSlot + 2] = objYs[bossSlot] - 7;
                objXs[bossSlot + 3] = objXs[bossSlot] + 1;
                objYs[bossSlot + 3] = objYs[bossSlot] + 13;
                objXs[bossSlot + 4] = objXs[bossSlot] + 32;
                objYs[bossSlot + 4] = objYs[bossSlot] - 7;
                objXs[bossSlot + 5] = objXs[bossSlot] + 45;
                objYs[bossSlot + 5] = objYs[bossSlot] + 13;

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 180;
                    phaseTimer = 0;
                }

            } else if (stage == 7) {
                phase = phaseTimer % 50;

                // The part's kinds value holds the boss's sweep direction
                if (objPatterns[bossSlot - 1] == 0) {
                    objXs[bossSlot]--;
                    if (objXs[bossSlot] < 27) {
                        objPatterns[bossSlot - 1] = 1;
                    }
                } else {
                    objXs[bossSlot]++;
                    if (objXs[bossSlot] > 85) {
                        objPatterns[bossSlot - 1] = 0;
                    }
                }

                if (phase > 10) {
                    if (phase <= 20) {
                        spawnShot(35, 36 - phase, objXs[bossSlot] + 30, objYs[bossSlot] + 30);
                    } else if (phase <= 30) {
                        spawnShot(35, phase - 14, objXs[bossSlot] + 30, objYs[bossSlot] + 30);
                    }
                }
                // On phases 8, 18, 28, 38 and 48 three aimed kind 37 shots go out.
                if (phase % 10 == 8) {
                    angle = directionIndex(objXs[bossSlot] + 30, objYs[bossSlot] + 30, 0);
                    for (j = -1; j <= 1; j++) {
                        spawnShot(37, angle + j, objXs[bossSlot] + 30, objYs[bossSlot] + 30);
                    }
                }

                // The boss's kinds is rewritten every frame to 0,0,1,1,2,2,3,3 (phaseTimer % 8 /
                // 2), so it cannot hold the sweep direction. The direction is kept in part bossSlot-1
                // instead.
                objPatterns[bossSlot] = phaseTimer % 8 / 2;

                objXs[bossSlot - 1] = objXs[bossSlot] + 25;
                objYs[bossSlot - 1] = objYs[bossSlot] + 25;

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 180;
                    phaseTimer = 0;
                }
            }

        } else if (bossState == 180) {
            if (stage == 5) {
                objStates[bossSlot + 3] = 0;
                objStates[bossSlot + 5] = 0;
                spawnExplosion(bossSlot + 1, objXs[bossSlot + 1] - 15, objYs[bossSlot + 1] - 5);
                spawnExplosion(bossSlot + 2, objXs[bossSlot + 2] - 5, objYs[bossSlot + 2] - 10);
                spawnExplosion(bossSlot + 4, objXs[bossSlot + 4] - 5, objYs[bossSlot + 4] - 10);
                bossState = 190;
                phaseTimer = 0;

            } else if (stage == 7) {
                if (phaseTimer == 0) {
                    spawnExplosion(bossSlot, objXs[bossSlot] + 5, objYs[bossSlot] + 5);
                    spawnExplosion(bossSlot + 1, objXs[bossSlot] - 15, objYs[bossSlot] + 5);
                    spawnExplosion(bossSlot + 2, objXs[bossSlot] + 25, objYs[bossSlot] + 5);
                    spawnExplosion(bossSlot + 3, objXs[bossSlot] + 5, objYs[bossSlot] - 15);
                    spawnExplosion(bossSlot + 4, objXs[bossSlot] + 5, objYs[bossSlot] + 25);
                }
                // Remaining part blinks, then goes off
                if (phaseTimer == 20) {
                    spawnExplosion(bossSlot - 1, objXs[bossSlot - 1] - 15, objYs[bossSlot - 1] - 15);
                } else if (phaseTimer < 20) {
                    // The state alternates 0 and 1, so the part shows only on odd ticks, since
                    // drawObjects skips state 0.
                    objStates[bossSlot - 1] = phaseTimer % 2;
                }

                phaseTimer++;
                if (phaseTimer > 22) {
                    bossState = 300;
                    stageTimes[6] = stageFrames;
                }
            }

        } else if (bossState == 190) {
            if (stage == 5) {
                objStates[bossSlot] = 10;
                // Final form, kind 27; destroy sends it to phase 210, which ends the stage.
                objKinds[bossSlot] = 27;
                objPatterns[bossSlot] = 0;
                objHps[bossSlot] = 400;
                objImages[bossSlot] = 19;

                objStates[bossSlot - 1] = 10;
                objKinds[bossSlot - 1] = 21;
                objXs[bossSlot - 1] = objXs[bossSlot] + 20;
                objYs[bossSlot - 1] = objYs[bossSlot] + 32;
                objImages[bossSlot - 1] = 22;
                objStates[bossSlot] = 100;
                bossState = 200;
                phaseTimer = 0;
            }

        } else if (bossState == 200) {
            if (stage == 5) {
                phase = phaseTimer % 50;

                if (objPatterns[bossSlot] == 0) {
                    objXs[bossSlot]--;
                    if (objXs[bossSlot] < 18) {
                        objPatterns[bossSlot] = 1;
                    }
                } else {
                    objXs[bossSlot]++;
                    if (objXs[bossSlot] > 114) {
                        objPatterns[bossSlot] = 0;
                    }
                }

                // In each 50-tick cycle: phases 12 to 28 sweep kind 38 shots across and back, 29
                // to 38 descend 6 a tick, 39 fires a 16-shot ring, and 40 to 49 climb 6 a tick
                // back to the start height.
                if (phase >= 40) {
                    objYs[bossSlot] -= 6;
                } else if (phase == 39) {
                    for (j = 0; j < 16; j++) {
                        spawnShot(37, j, objXs[bossSlot] + 25, objYs[bossSlot] + 38);
                    }
                } else if (phase >= 29) {
                    objYs[bossSlot] += 6;
                } else if (phase >= 21) {
                    spawnShot(38, 65 - phase * 2, objXs[bossSlot] + 26, objYs[bossSlot] + 5);
                } else if (phase >= 12) {
                    spawnShot(38, phase * 2 - 16, objXs[bossSlot] + 26, objYs[bossSlot] + 5);
                }

                // Keep the part attached to the boss
                objYs[bossSlot - 1] = objYs[bossSlot] + 32;
                if (phase >= 29) {
                    objXs[bossSlot - 1] = objXs[bossSlot] + 19;
                    objImages[bossSlot - 1] = 21;
                } else {
                    objXs[bossSlot - 1] = objXs[bossSlot] + 20;
                    objImages[bossSlot - 1] = 22;
                }

                phaseTimer++;
                if (phaseTimer >= 600) {
                    objStates[bossSlot] = 10;
                    bossState = 210;
                    phaseTimer = 0;
                }
            }

        } else if (bossState == 210) {
            if (stage == 5) {
                spawnExplosion(bossSlot, objXs[bossSlot] + 6, objYs[bossSlot] - 10);
                spawnExplosion(bossSlot - 1, objXs[bossSlot - 1] - 15, objYs[bossSlot - 1] - 5);
                spawnExplosion(bossSlot + 1, objXs[bossSlot] - 14, objYs[bossSlot] + 10);
                spawnExplosion(bossSlot + 2, objXs[bossSlot] + 26, objYs[bossSlot] + 10);
                bossState = 300;
                stageTimes[4] = stageFrames;
            }

        } else if (bossState == 300) {
            // Phase 300 only starts the player's climb (state 30) once the player is in the normal
            // state 100, and resets the beam; renderFrame ends the stage when the plane passes the
            // top.
            if (objStates[0] == 100) {
                objStates[0] = 30;
                chargeState = 100;
            }
        }
    }

	// 폭발 이펙트 생성
	void spawnExplosion(int slot, int x, int y) {
		// State 1 makes the slot visible to drawObjects but not to collisions. updateGroup, in
		// groups 4 and 5, advances its frame and clears it after five ticks.
		objStates[slot] = 1;
		objKinds[slot] = 5;
		objXs[slot] = x;
		objYs[slot] = y;
		objPatterns[slot] = 0;
		objImages[slot] = 4;
	}

	// 그룹별 이동 처리
	void updateGroup(int group) {
		// Normal shots rise 16 pixels a tick and are freed at y -16 or above, so from y 160 a shot
		// lives 11 ticks.
		if (group == 1) {
			for (int i1 = groupStart[group]; i1 <= groupEnd[group]; i1++) {
				if (objStates[i1] >= 100) {
					objYs[i1] -= 16;
					if (objYs[i1] <= -16) {
						objStates[i1] = 0;
					}
				}
			}
		} else if (group == 2) {
			// 유도탄
			for (int i1 = groupStart[group]; i1 <= groupEnd[group]; i1++) {
				if (objStates[i1] >= 100) {
					// A missile turns toward its locked slot only while that slot is live;
					// otherwise it keeps its last heading.
					if (objStates[chargeSlots[i1 - groupStart[group]]] >= 100) {
						objPatterns[i1] = directionIndex(objXs[i1], objYs[i1], chargeSlots[i1 - groupStart[group]]);
					}
					// directionIndex returns 16 steps but row 0 has 32 (directionCounts[0]), hence the
					// ×2. Speed is 2/3 of the table step, truncated toward zero.
					objXs[i1] += sinTable[0][objPatterns[i1] * 2] * 200 / 300;
					objYs[i1] += cosTable[0][objPatterns[i1] * 2] * 200 / 300;
					if (objYs[i1] > panelHeight || objYs[i1] < 0 || objXs[i1] > panelWidth || objXs[i1] < 0) {
						objStates[i1] = 0;
						objPatterns[i1] = 0;
						// Leaving the panel gives the missile back to its side's count: slots 11
						// to 14 to side 0 and 15 to 18 to side 1.
						chargeDone[(i1 - groupStart[group]) / 4]--;
					}
				}
			}
		} else if (group == 3) {
			for (int i1 = groupStart[group]; i1 <= groupEnd[group]; i1++) {
				if (objStates[i1] >= 100) {
					// Beam segments rise 30 pixels a tick and are freed at y -30 or above.
					objYs[i1] -= 30;
					if (objYs[i1] <= -30) {
						objStates[i1] = 0;
					}
				}
			}
		} else if (group == 4) {
			for (int i1 = groupStart[group]; i1 <= groupEnd[group]; i1++) {
				if (objStates[i1] != 0) {
					// Each enemy kind moves itself every tick and fires at set heights. The
					// heights are reached exactly because each kind's start and step line up with
					// them: kind 12 starts at y -24 and steps 6, so it reaches 24 after eight
					// ticks and then every 36 pixels.
					switch (objKinds[i1]) {
						case 5:
							objPatterns[i1]++;
							if (objPatterns[i1] >= 5) {
								objStates[i1] = 0;
							}
							break;
						case 6:
							objPatterns[i1]++;
							if (objPatterns[i1] >= 5) {
								objStates[i1] = 0;
							}
							break;
						case 10:
							objYs[i1] += 2;
							if (objYs[i1] >= 0) {
								// Once on screen, kind 10 weaves 3 pixels left for each 10 pixels
								// of descent and 3 right for the next 10.
								if (objYs[i1] % 20 < 10) {
									objXs[i1] -= 3;
								} else {
									objXs[i1] += 3;
								}
							}
							objPatterns[i1] = stageFrames % 2;
							if (objYs[i1] % 30 == 20) {
								spawnShot(37, directionIndex(objXs[i1] + 7, objYs[i1] + 8, 0), objXs[i1] + 7, objYs[i1] + 8);
							}
							break;
						case 11:
							objYs[i1] += 4;
							break;
						case 12:
							objPatterns[i1] = stageFrames % 8;
							objYs[i1] += 6;
							if (objYs[i1] % 36 == 24) {
								spawnShot(37, directionIndex(objXs[i1] + 6, objYs[i1] + 17, 0), objXs[i1] + 6, objYs[i1] + 17);
							}
							break;
						case 13:
							objYs[i1] += 6;
							if (objPatterns[i1] == 0) {
								objXs[i1] -= 2;
							} else {
								objXs[i1] += 2;
							}
							// Kind 13 fires an aimed shot on every tick while its y is between 80
							// and 110.
							if (objYs[i1] >= 80 && objYs[i1] <= 110) {
								spawnShot(37, directionIndex(objXs[i1] + 6, objYs[i1] + 7, 0), objXs[i1] + 6, objYs[i1] + 7);
							}
							break;
						case 16:
							objYs[i1] += 8;
							if (objYs[i1] % 40 == 24) {
								int sd = directionIndex(objXs[i1] + 5, objYs[i1] + 5, 0);
								spawnShot(37, sd, objXs[i1] + 5, objYs[i1] + 5);
								spawnShot(37, sd + 1, objXs[i1] + 5, objYs[i1] + 5);
								spawnShot(37, sd - 1, objXs[i1] + 5, objYs[i1] + 5);
							}
							objPatterns[i1] = stageFrames % 2;
							break;
						case 17:
							objYs[i1] += 2;
							// Kind 17 fires a pair at y % 40 of 18, 22 and 26, three pairs per 40
							// pixels of descent. Java's % is negative while y is negative, so
							// nothing fires above the screen.
							if (objYs[i1] % 40 != 18 && objYs[i1] % 40 != 22 && objYs[i1] % 40 != 26) {
								break;
							}
							spawnShot(38, 16, objXs[i1] + 6, objYs[i1] + 9);
							spawnShot(38, 16, objXs[i1] + 17, objYs[i1] + 9);
							break;
						case 18:
							// objPatterns counts ticks: 0 to 30 move left 4, 31 to 33 down 2, 34
							// to 58 right 4, and after that down 2 for good, firing a pair
							// whenever the count modulo 20 is 14, 16 or 18.
							if (objPatterns[i1] <= 30) {
								objXs[i1] -= 4;
							} else if (objPatterns[i1] <= 33) {
								objYs[i1] += 2;
							} else if (objPatterns[i1] <= 58) {
								objXs[i1] += 4;
							} else {
								objYs[i1] += 2;
							}
							if (objPatterns[i1] % 20 == 14 || objPatterns[i1] % 20 == 16 || objPatterns[i1] % 20 == 18) {
								spawnShot(38, 16, objXs[i1] + 6, objYs[i1] + 9);
								spawnShot(38, 16, objXs[i1] + 17, objYs[i1] + 9);
							}
							objPatterns[i1]++;
							break;
						case 19:
							objYs[i1] += 2;
							// Below y 50 kind 19 slides sideways, right when it came from the left
							// side (pattern 0) and left otherwise; it fires three shots at y 6, 70
							// and 134.
							if (objYs[i1] > 50) {
								if (objPatterns[i1] == 0) {
									objXs[i1] += 3;
								} else {
									objXs[i1] -= 3;
								}
							}
							if (objYs[i1] % 64 == 6) {
								int t = directionIndex(objXs[i1] + 7, objYs[i1] + 9, 0);
								spawnShot(37, t, objXs[i1] + 7, objYs[i1] + 9);
								spawnShot(37, t + 1, objXs[i1] + 7, objYs[i1] + 9);
								spawnShot(37, t - 1, objXs[i1] + 7, objYs[i1] + 9);
							}
							break;
						default:
							break;
					}
					// Group 4 slots are freed only below the panel, so an enemy that drifts
					// sideways stays live until it passes y 208.
					if (objYs[i1] > panelHeight) {
						objStates[i1] = 0;
					}
				}
			}
		} else if (group == 5) {
			for (int i1 = groupStart[group]; i1 <= groupEnd[group]; i1++) {
				if (objStates[i1] != 0) {
					switch (objKinds[i1]) {
						case 5:
							objPatterns[i1]++;
							if (objPatterns[i1] >= 5) {
								objStates[i1] = 0;
							}
							break;
						case 6:
							objPatterns[i1]++;
							if (objPatterns[i1] >= 5) {
								objStates[i1] = 0;
							}
							break;
						case 55:
							// For its first 170 ticks kind 55 descends with the map to y 5 and
							// then creeps one scroll step every 8 ticks, firing four shots on
							// three of every six ticks; after that it falls at twice the map speed
							// until it leaves the panel.
							if (objPatterns[i1] >= 170) {
								objYs[i1] += scrollSpeed * 2;
							} else {
								if (objYs[i1] < 5) {
									objYs[i1] += scrollSpeed;
								} else if (stageFrames % 8 == 0) {
									objYs[i1] += scrollSpeed;
								}
								int sk = objPatterns[i1] % 6;
								if (sk <= 2) {
									int fi = directionIndex(objXs[i1] + 16, objYs[i1] + 22, 0) * 2;
									spawnShot(39, fi + 3, objXs[i1] + 14, objYs[i1] + 22 + sk * 5);
									spawnShot(39, fi + 3, objXs[i1] + 19, objYs[i1] + 22 + sk * 5);
									spawnShot(39, fi - 3, objXs[i1] + 14, objYs[i1] + 22 + sk * 5);
									spawnShot(39, fi - 3, objXs[i1] + 19, objYs[i1] + 22 + sk * 5);
								}
							}
							objPatterns[i1]++;
							if (objYs[i1] >= panelHeight) {
								objStates[i1] = 0;
							}
							break;
						case 56:
							objYs[i1] += scrollSpeed;
							if (objYs[i1] >= panelHeight) {
								objStates[i1] = 0;
							}
							break;
						default:
							break;
					}
				}
			}
		} else if (group == 6) {
			for (int i1 = groupStart[group]; i1 <= groupEnd[group]; i1++) {
				if (objStates[i1] >= 100) {
					// Each bullet moves by its kind's table entry for its direction every tick and
					// is freed when it leaves the 176 by 208 panel.
					objXs[i1] += sinTable[objKinds[i1] - 35][objPatterns[i1]];
					objYs[i1] += cosTable[objKinds[i1] - 35][objPatterns[i1]];
					if (objYs[i1] > panelHeight || objYs[i1] < 0 || objXs[i1] > panelWidth || objXs[i1] < 0) {
						objStates[i1] = 0;
					}
				}
			}
		}
	}

	// 적 탄 그룹의 빈 슬롯에 탄 생성
	void spawnShot(int kind, int direction, int x, int y) {
		// Takes the first free slot in 111 to 140; with all 30 in use, the shot is dropped.
		for (int i = groupStart[6]; i <= groupEnd[6]; i++) {
			if (objStates[i] >= 100) {
				continue;
			}
			// Wraps only one lap, so direction must be within one directionCounts of the range. Sort 37 has 16
			// directions, so -1 becomes 15 and 16 becomes 0.
			if (direction < 0) {
				direction += directionCounts[kind - 35];
			} else if (direction >= directionCounts[kind - 35]) {
				direction -= directionCounts[kind - 35];
			}
			objStates[i] = 100;
			objKinds[i] = kind;
			objXs[i] = x;
			objYs[i] = y;
			objPatterns[i] = direction;
			break;
		}
	}

	// (tx, ty)에서 오브젝트 target 쪽을 향하는 방향 번호
	int directionIndex(int tx, int ty, int target) {
		// Vector from (tx, ty) to the target's aim point, which is its position plus aimOffsetX
		// and aimOffsetY for its kind.
		int xx = objXs[target] + aimOffsetX[objKinds[target]] - tx;
		int yy = objYs[target] + aimOffsetY[objKinds[target]] - ty;
		// The quadrant tests and the ratios 0.2 and 0.67, close to tan 11.25° and tan 33.75°,
		// split the circle into 16 sectors: 0 up, 4 right, 8 down and 12 left. Example: xx 10 and
		// yy 30 fail both 0.2 tests, but 1000 <= 2010, so the result is 7, one step right of
		// straight down. A zero vector gives 8.
		if (xx >= 0 && yy >= 0) {
			if (xx * 100 <= yy * 20) {
				return 8;
			}
			if (yy * 100 <= xx * 20) {
				return 4;
			}
			if (xx * 100 <= yy * 67) {
				return 7;
			}
			if (yy * 100 <= xx * 67) {
				return 5;
			}
			return 6;
		}
		if (xx >= 0 && yy <= 0) {
			int ay = yy * -1;
			if (xx * 100 <= ay * 20) {
				return 0;
			}
			if (ay * 100 <= xx * 20) {
				return 4;
			}
			if (xx * 100 <= ay * 67) {
				return 1;
			}
			if (ay * 100 <= xx * 67) {
				return 3;
			}
			return 2;
		}
		if (xx <= 0 && yy <= 0) {
			int ax = xx * -1;
			int ay = yy * -1;
			if (ax * 100 <= ay * 20) {
				return 0;
			}
			if (ay * 100 <= ax * 20) {
				return 12;
			}
			if (ax * 100 <= ay * 67) {
				return 15;
			}
			if (ay * 100 <= ax * 67) {
				return 13;
			}
			return 14;
		}
		int ax = xx * -1;
		if (ax * 100 <= yy * 20) {
			return 8;
		}
		if (yy * 100 <= ax * 20) {
			return 12;
		}
		if (ax * 100 <= yy * 67) {
			return 9;
		}
		if (yy * 100 <= ax * 67) {
			return 11;
		}
		return 10;
	}

	// 그룹 간 충돌 판정 (적 탄 그룹은 선분 교차로 판정)
	void checkCollisions(int group, int targetGroup) {
		int player = 0;
		// For groups other than 6, each live object stops at its first overlapping target, so one
		// shot harms only one enemy per tick. Against bullets only the player is tested, by
		// crossing each box edge with the bullet's step or finding its start inside the box, and
		// every bullet touching the player is handled.
		if (targetGroup != 6) {
			for (int i = groupStart[group]; i <= groupEnd[group]; i++) {
				if (objStates[i] >= 100) {
					for (int ii = groupStart[targetGroup]; ii <= groupEnd[targetGroup]; ii++) {
						// Box overlap: hitTop and hitBottom give each kind's vertical span,
						// hitLeft and hitRight its horizontal span.
						if (objStates[ii] >= 100 && objYs[i] + hitTop[objKinds[i]] <= objYs[ii] + hitBottom[objKinds[ii]]
								&& objYs[i] + hitBottom[objKinds[i]] >= objYs[ii] + hitTop[objKinds[ii]]
								&& objXs[i] + hitLeft[objKinds[i]] <= objXs[ii] + hitRight[objKinds[ii]]
								&& objXs[i] + hitRight[objKinds[i]] >= objXs[ii] + hitLeft[objKinds[ii]]) {
							onCollision(group, targetGroup, i, ii);
							break;
						}
					}
				}
			}
		} else if (objStates[player] >= 100) {
			// The player needs state 100 or more here and in the branch above, so it cannot be hit
			// while blinking after respawn, during a bomb or while dying.
			for (int ii = groupStart[targetGroup]; ii <= groupEnd[targetGroup]; ii++) {
				if (objStates[ii] >= 100 && (crossesHorizontalEdge(objXs[0] + hitLeft[0], objXs[0] + hitRight[0], objYs[0] + hitTop[0], ii)
						|| crossesHorizontalEdge(objXs[0] + hitLeft[0], objXs[0] + hitRight[0], objYs[0] + hitBottom[0], ii)
						|| crossesVerticalEdge(objXs[0] + hitLeft[0], objYs[0] + hitTop[0], objYs[0] + hitBottom[0], ii)
						|| crossesVerticalEdge(objXs[0] + hitRight[0], objYs[0] + hitTop[0], objYs[0] + hitBottom[0], ii)
						|| objXs[0] + hitLeft[0] <= objXs[ii] && objXs[0] + hitRight[0] >= objXs[ii]
						&& objYs[0] + hitTop[0] <= objYs[ii] && objYs[0] + hitBottom[0] >= objYs[ii])) {
					onCollision(group, targetGroup, player, ii);
				}
			}
		}
	}

	// 가로 선분 (x1~x2, y)이 탄 shot의 궤적과 교차하는지
	boolean crossesHorizontalEdge(int x1, int x2, int y, int shot) {
		// Checks whether this frame's step of the bullet, from (x, y) to (x + cos, y + sin), spans
		// row y. A zero sin step is skipped, so the division below never divides by zero.
		if (cosTable[objKinds[shot] - 35][objPatterns[shot]] != 0 && (y >= objYs[shot] && y <= objYs[shot] + cosTable[objKinds[shot] - 35][objPatterns[shot]]
				|| y <= objYs[shot] && y >= objYs[shot] + cosTable[objKinds[shot] - 35][objPatterns[shot]])) {
			// x0 is the bullet step's x at row y, times 100: slope sin / cos times y, plus the
			// start x, minus slope times the start y. The slope is an integer quotient, so with
			// sin 4 and cos -19 it is 0 and x0 is the start x times 100; the edge from x1 to x2 is
			// then tested for spanning x0.
			int sx1 = x1 * 100;
			int sx2 = x2 * 100;
			int x0 = sinTable[objKinds[shot] - 35][objPatterns[shot]] * 100 / (cosTable[objKinds[shot] - 35][objPatterns[shot]] * 100) * (y * 100) + objXs[shot] * 100
					- sinTable[objKinds[shot] - 35][objPatterns[shot]] * 100 / (cosTable[objKinds[shot] - 35][objPatterns[shot]] * 100) * (objYs[shot] * 100);
			if (sx1 >= x0 && sx2 <= x0 || sx1 <= x0 && sx2 >= x0) {
				return true;
			}
		}
		return false;
	}

	// 세로 선분 (x, y1~y2)이 탄 shot의 궤적과 교차하는지
	boolean crossesVerticalEdge(int x, int y1, int y2, int shot) {
		// Same as crossesHorizontalEdge with the axes swapped. A zero cos step is skipped, so the division
		// below never divides by zero.
		if (sinTable[objKinds[shot] - 35][objPatterns[shot]] != 0 && (x >= objXs[shot] && x <= objXs[shot] + sinTable[objKinds[shot] - 35][objPatterns[shot]]
				|| x <= objXs[shot] && x >= objXs[shot] + sinTable[objKinds[shot] - 35][objPatterns[shot]])) {
			// The same with the axes swapped: y0 is the step's y at column x, times 100, and the
			// edge from y1 to y2 is tested for spanning it.
			int sx = x * 100;
			int sy1 = y1 * 100;
			int sy2 = y2 * 100;
			int y0 = cosTable[objKinds[shot] - 35][objPatterns[shot]] * 100 / (sinTable[objKinds[shot] - 35][objPatterns[shot]] * 100) * sx + objYs[shot] * 100
					- cosTable[objKinds[shot] - 35][objPatterns[shot]] * 100 / (sinTable[objKinds[shot] - 35][objPatterns[shot]] * 100) * (objXs[shot] * 100);
			if (sy1 >= y0 && sy2 <= y0 || sy1 <= y0 && sy2 >= y0) {
				return true;
			}
		}
		return false;
	}

	// 폭탄 사용 중: 적에게 피해를 주고 적 탄을 지움
	void updateBomb() {
		// A bomb started from updateGame is seen here in states 70 to 89, 20 ticks, so each live
		// enemy in groups 4 and 5 loses 2 hit points a tick, up to 40, and every enemy bullet is
		// cleared each tick.
		if (objStates[0] >= 70 && objStates[0] <= 90) {
			for (int k = groupStart[4]; k <= groupEnd[4]; k++) {
				if (objStates[k] >= 100) {
					objHps[k] -= 2;
					if (objHps[k] <= 0) {
						destroy(4, k);
					}
				}
			}
			for (int k = groupStart[5]; k <= groupEnd[5]; k++) {
				if (objStates[k] >= 100) {
					objHps[k] -= 2;
					if (objHps[k] <= 0) {
						destroy(5, k);
					}
				}
			}
			for (int k = groupStart[6]; k <= groupEnd[6]; k++) {
				if (objStates[k] >= 100) {
					objStates[k] = 0;
				}
			}
		}
	}

	/**
	 * Shots and beam (groups 1 and 3) do 2 damage and switch to state 10, which drawObjects shows
	 * once as a hit and then frees; homing missiles do 1 and give back their side's count. A
	 * bullet on the player starts an automatic bomb when manualBomb is 0 and bombs remain, or
	 * starts the death count at 10; touching an enemy only costs 10 points a tick.
	 */
	void onCollision(int group, int targetGroup, int slot, int target) {
		if (group != 1 && group != 3) {
			if (group == 0) {
				if (paused) {
					return;
				}
				if (targetGroup == 6) {
					// 피격 시 폭탄이 남아 있으면 자동으로 사용
					if (manualBomb == 0 && bombs > 0) {
						bombs--;
						bombX = objXs[0] - 32;
						bombY = objYs[0] - 80;
						objStates[0] = 70;
						objStates[target] = 0;
					} else {
						objStates[0] = 10;
						objStates[target] = 0;
					}
				} else if (targetGroup == 4 && score >= 10) {
					score -= 10;
				}
			} else if (group == 2) {
				objStates[slot] = 10;
				objPatterns[slot] = 0;
				chargeDone[(slot - groupStart[2]) / 4]--;
				objHps[target]--;
				if (objHps[target] <= 0) {
					destroy(targetGroup, target);
				}
			}
		} else {
			objStates[slot] = 10;
			objHps[target] -= 2;
			if (objHps[target] <= 0) {
				destroy(targetGroup, target);
			}
		}
	}

	// 적 격파 처리
	void destroy(int group, int slot) {
		// Counts the kill and adds its points first. In group 4 the listed boss kinds move
		// bossState to their next phase instead of exploding, and any other kind turns into a kind
		// 6 explosion strip (image 5, state 1) that updateGroup clears after five ticks.
		breakCount++;
		score += pointValues[objKinds[slot]];
		if (group == 4) {
			switch (objKinds[slot]) {
				case 20:
					break;
				case 22:
					objStates[slot] = 10;
					bossState = 60;
					phaseTimer = 0;
					return;
				case 23:
				case 29:
				case 30:
					objStates[slot] = 10;
					bossState = 90;
					phaseTimer = 0;
					return;
				case 24:
				case 32:
					objStates[slot] = 10;
					bossState = 120;
					phaseTimer = 0;
					return;
				case 25:
				case 33:
					objStates[slot] = 10;
					bossState = 150;
					phaseTimer = 0;
					return;
				case 26:
				case 34:
					objStates[slot] = 10;
					bossState = 180;
					phaseTimer = 0;
					return;
				case 27:
					objStates[slot] = 10;
					bossState = 210;
					phaseTimer = 0;
					return;
				case 28:
					// Falls through to bossState = 30 after storing the frame counter.
					bossEndFrame = stageFrames;
					break;
				default:
					objStates[slot] = 1;
					objKinds[slot] = 6;
					objPatterns[slot] = 0;
					objImages[slot] = 5;
					return;
			}
			objStates[slot] = 10;
			bossState = 30;
			phaseTimer = 0;
		} else if (group == 5) {
			// In group 5 the listed kinds are boss forms, each moving bossState to its next phase
			// with the slot left at state 10.
			switch (objKinds[slot]) {
				case 42:
				case 50:
					objStates[slot] = 10;
					bossState = 30;
					phaseTimer = 0;
					break;
				case 44:
				case 48:
				case 52:
					objStates[slot] = 10;
					bossState = 60;
					phaseTimer = 0;
					break;
				case 45:
					objStates[slot] = 10;
					bossState = 90;
					phaseTimer = 0;
					break;
				case 46:
					objStates[slot] = 10;
					bossState = 120;
					phaseTimer = 0;
					break;
				case 47:
					objStates[slot] = 10;
					bossState = 150;
					phaseTimer = 0;
					break;
				// Slots slot+1 and slot+2 are always overwritten, so kind 55 must sit at least two
				// slots below groupEnd[5]. Otherwise the explosions land in enemy bullet slots.
				case 55:
					// 본체는 잔해로 바뀌고 폭발 이펙트 두 개 생성
					objStates[slot] = 10;
					objKinds[slot] = 56;
					objPatterns[slot] = 0;
					objImages[slot] = 1;
					objStates[slot + 1] = 1;
					objKinds[slot + 1] = 5;
					objXs[slot + 1] = objXs[slot];
					objYs[slot + 1] = objYs[slot];
					objPatterns[slot + 1] = 0;
					objImages[slot + 1] = 4;
					objStates[slot + 2] = 1;
					objKinds[slot + 2] = 5;
					objXs[slot + 2] = objXs[slot];
					objYs[slot + 2] = objYs[slot] + 10;
					objPatterns[slot + 2] = 0;
					objImages[slot + 2] = 4;
					break;
				default:
					break;
			}
		}
	}

   /**
    * Full-screen canvas that keeps game state in static arrays of 150 slots. A slot's index decides
    * its group (see groupStart/groupEnd), and the group decides how the slot is drawn and which
    * collision pairs test it.
    */
   // draws the objects of one group; groupStart/groupEnd give its index range
   void drawObjects(int group) {
      // Drawing also changes state. In groups 1–3, a slot whose objStates is neither 0 nor 100 shows
      // actorImages[6] once and is then set to 0. These calls must therefore come after
      // checkCollisions in the same frame, or that image is never shown.
      resetClip();
      if (group == 0) {
         // objStates[0] works as a state counter for slot 0. A value outside every branch below
         // draws no sprite for slot 0.
         if (objStates[0] >= 77 || objStates[0] == 30) {
            screenGraphics.drawImage(actorImages[0], objXs[0], objYs[0], 20);
         } else if (objStates[0] >= 70 && objStates[0] <= 73) {
            // States 70 to 73 show frames 0 to 3 of the first 58 by 50 row of actorImages[4], and
            // 74 to 76 show frames 0 to 2 of the second row, placed 21 pixels left of and 18 above
            // the plane.
            drawImageClipped(screenGraphics, actorImages[4], objXs[0] - 21,
                  objYs[0] - 18, 58 * (objStates[0] - 70), 0, 58, 50);
         } else if (objStates[0] >= 74 && objStates[0] <= 76) {
            drawImageClipped(screenGraphics, actorImages[4], objXs[0] - 21,
                  objYs[0] - 18, 58 * (objStates[0] - 70 - 4), 50, 58, 50);
         } else if (objStates[0] >= 10 && objStates[0] <= 17) {
            // Draws four trailing copies, each one frame behind and 6 px further out on both
            // diagonals; a pic outside 0–4 is skipped. Example: objStates[0] = 12 draws frame 2 at
            // offset 0, frame 1 at 6 and frame 0 at 12.
            for (int i = 0; i > -4; --i) {
               int pic = objStates[0] - 10 + i;
               if (pic >= 0 && pic <= 4) {
                  drawImageClipped(screenGraphics, enemyImages[5],
                        objXs[0] - i * 6, objYs[0] - i * 6, stripWidths[6] * pic,
                        0, stripWidths[6], stripHeights[6]);
                  drawImageClipped(screenGraphics, enemyImages[5],
                        objXs[0] + i * 6, objYs[0] + i * 6, stripWidths[6] * pic,
                        0, stripWidths[6], stripHeights[6]);
                  drawImageClipped(screenGraphics, enemyImages[5],
                        objXs[0] + i * 6, objYs[0] - i * 6, stripWidths[6] * pic,
                        0, stripWidths[6], stripHeights[6]);
                  drawImageClipped(screenGraphics, enemyImages[5],
                        objXs[0] - i * 6, objYs[0] + i * 6, stripWidths[6] * pic,
                        0, stripWidths[6], stripHeights[6]);
               }
            }
         } else if (objStates[0] >= 40 && objStates[0] <= 55) {
            if (objStates[0] % 2 == 0) {
               resetClip();
               screenGraphics.drawImage(actorImages[0], objXs[0],
                     objYs[0], 20);
            }
         }
         // While the beam is ready or recharging, four markers sit under the plane; while it fires
         // they are drawn at the fixed beam columns.
         if (chargeState == 100 || chargeState > 250) {
            resetClip();
            screenGraphics.drawImage(actorImages[3], objXs[0] - 5,
                  objYs[0] + 15, 20);
            screenGraphics.drawImage(actorImages[3], objXs[0] + 2,
                  objYs[0] + 15, 20);
            screenGraphics.drawImage(actorImages[3], objXs[0] + 10,
                  objYs[0] + 15, 20);
            screenGraphics.drawImage(actorImages[3], objXs[0] + 17,
                  objYs[0] + 15, 20);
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
            if (objStates[i] == 100) {
               screenGraphics.drawImage(actorImages[1], objXs[i],
                     objYs[i], 20);
            } else if (objStates[i] != 0) {
               screenGraphics.drawImage(actorImages[6], objXs[i],
                     objYs[i], 20);
               objStates[i] = 0;
            }
         }
      }
      else if (group == 2) {
         for (int i = groupStart[2] ; i <= groupEnd[2]; i++) {
            if (objStates[i] == 100) {
               // The frame column is objPatterns / 2 * 6, so each 6×6 frame holds for two kind
               // values. For example, kinds 4 and 5 both give source x 12.
               drawImageClipped(screenGraphics, actorImages[2], objXs[i],
                     objYs[i], objPatterns[i] / 2 * 6, 0, 6, 6);
            } else if (objStates[i] != 0) {
               resetClip();
               screenGraphics.drawImage(actorImages[6], objXs[i],
                     objYs[i], 20);
               objStates[i] = 0;
            }
         }
      }
      else if (group == 3) {
         screenGraphics.setColor(palette[3]);
         for (int i = groupStart[3] ; i <= groupEnd[3]; i++) {
            resetClip();
            if (objStates[i] == 100) {
               screenGraphics.drawLine(objXs[i], objYs[i], objXs[i],
                     objYs[i] + 28);
               screenGraphics.drawLine(objXs[i] + 3, objYs[i],
                     objXs[i] + 3, objYs[i] + 28);
            } else if (objStates[i] != 0) {
               screenGraphics.drawImage(actorImages[6], objXs[i],
                     objYs[i], 20);
               objStates[i] = 0;
            }
         }
      }
      else if (group == 4) {
         for (int i = groupStart[4] ; i <= groupEnd[4]; i++) {
            if (objStates[i] != 0) {
               // objKinds is the sprite type. These types are horizontal strips: objPatterns picks
               // the frame, stripWidths and stripHeights give the frame size, and objImages
               // picks the image.
               switch (objKinds[i]) {
               case 5:
               case 6:
               case 10:
               case 12:
               case 16:
               case 34:
                  // Example: kind 10 has 15 by 16 frames and objPatterns of 0 or 1, so it shows
                  // source x 0 or 15.
                  drawImageClipped(screenGraphics, enemyImages[objImages[i]],
                        objXs[i], objYs[i], stripWidths[objKinds[i]] * objPatterns[i],
                        0, stripWidths[objKinds[i]], stripHeights[objKinds[i]]);
                  break;
               default:
                  resetClip();
                  screenGraphics.drawImage(enemyImages[objImages[i]],
                        objXs[i], objYs[i], 20);
                  break;
               }
            }
         }
      }
      else if (group == 5) {
         for (int i = groupStart[5] ; i <= groupEnd[5]; i++) {
            if (objStates[i] != 0) {
               switch (objKinds[i]) {
               case 5:
               case 6:
                  drawImageClipped(screenGraphics, enemyImages[objImages[i]],
                        objXs[i], objYs[i], stripWidths[objKinds[i]] * objPatterns[i],
                        0, stripWidths[objKinds[i]], stripHeights[objKinds[i]]);
                  break;
               default:
                  resetClip();
                  // Types other than 5 and 6 use objImages as an index into bigImages, not
                  // enemyImages.
                  screenGraphics.drawImage(bigImages[objImages[i]],
                        objXs[i], objYs[i], 20);
                  break;
               }
            }
         }
      }
      else if (group == 6) {
         resetClip();
         for (int i = groupStart[6] ; i <= groupEnd[6]; i++) {
            if (objStates[i] != 0) {
               screenGraphics.setColor(palette[1]);
               screenGraphics.drawLine(objXs[i], objYs[i], objXs[i]
                     + sinTable[objKinds[i] - 35][objPatterns[i]], objYs[i]
                     + cosTable[objKinds[i] - 35][objPatterns[i]]);

               screenGraphics.setColor(palette[8]);
               // Thickens the line with a ±1 y copy when objPatterns is in [w/8, 3w/8] or [5w/8,
               // 7w/8], and with a ±1 x copy otherwise. With integer division, w = 32 gives kinds
               // 4–12 and 20–28, and w = 16 gives 2–6 and 10–14.
               if (objPatterns[i] >= directionCounts[objKinds[i] - 35] / 8
                     && objPatterns[i] <= directionCounts[objKinds[i] - 35] / 8 * 3
                     || objPatterns[i] >= directionCounts[objKinds[i] - 35] / 8 * 5
                     && objPatterns[i] <= directionCounts[objKinds[i] - 35] / 8 * 7) {
                  screenGraphics.drawLine(objXs[i], objYs[i] + 1,
                        objXs[i] + sinTable[objKinds[i] - 35][objPatterns[i]],
                        objYs[i] + cosTable[objKinds[i] - 35][objPatterns[i]] + 1);
                  screenGraphics.drawLine(objXs[i], objYs[i] - 1,
                        objXs[i] + sinTable[objKinds[i] - 35][objPatterns[i]],
                        objYs[i] + cosTable[objKinds[i] - 35][objPatterns[i]] - 1);
               } else {
                  screenGraphics.drawLine(objXs[i] + 1, objYs[i],
                        objXs[i] + sinTable[objKinds[i] - 35][objPatterns[i]] + 1,
                        objYs[i] + cosTable[objKinds[i] - 35][objPatterns[i]]);
                  screenGraphics.drawLine(objXs[i] - 1, objYs[i],
                        objXs[i] + sinTable[objKinds[i] - 35][objPatterns[i]] - 1,
                        objYs[i] + cosTable[objKinds[i] - 35][objPatterns[i]]);
               }
            }
         }
      }
   }

   void drawPlayerEffect() {
      resetClip();
      if (objStates[0] >= 70 && objStates[0] <= 90) {
         // Cycles frames 0, 1, 2 of an 80×80 strip while objStates[0] is in 70–90.
         int p = objStates[0] % 3;
         drawImageClipped(screenGraphics, actorImages[5], bombX, bombY, 80
               * p, 0, 80, 80);
      }
   }

   /**
    * Draws the six-digit score at (58, 1), the beam gauge at the bottom right, a life icon every
    * 10 pixels from x 1 at y 12, and a bomb icon every 10 pixels from x 4 at y 196.
    */
   void drawHud() {
      // draw score
      drawNumber(score, 58, 1, 6);
      resetClip();
      // draw power
      screenGraphics.setColor(palette[1]);
      screenGraphics.drawRect(118, 200, 51, 4);
      resetClip();
      // The gauge is 50 pixels wide: full blue when ready, green shrinking from 50 to 0 as
      // chargeState runs 200 to 250, and red growing from 1 to 49 during recharge.
      if (chargeState == 100) {
         screenGraphics.setColor(palette[4]);
         screenGraphics.fillRect(119, 201, 50, 3);
      } else if (chargeState <= 250) {
         screenGraphics.setColor(palette[3]);
         screenGraphics.fillRect(119, 201, 250 - chargeState, 3);
      } else {
         screenGraphics.setColor(palette[2]);
         screenGraphics.fillRect(119, 201, chargeState - 250, 3);
      }
      resetClip();
      // draw life
      for (int i = 0; i < lives; ++i)
         screenGraphics.drawImage(hudImages[0], 1 + i * 10, 12, 20);
      resetClip();
      // draw bombs
      for (int i = 0; i < bombs; ++i)
         screenGraphics.drawImage(hudImages[1], 4 + i * 10, 196, 20);
   }

   /**
    * Draws value right-aligned in cells 9 pixels apart, skipping leading zeros and capping at the
    * largest number with that many digits. Example: 1234 with 6 digits fills DIGITS with 0, 0, 1,
    * 2, 3, 4 and draws 1 to 4 at x + 18 to x + 45. digit must be 1 to 6 to index DIGIT_MASK.
    */
   void drawNumber(int score, int x, int y, int digit) {
      resetClip();
      int[] DIGIT_MASK = new int[] { 0, 9, 99, 999, 9999, 99999, 999999 };
      int[] DIGITS = new int[digit];
      boolean drawn = false;
      if (score > DIGIT_MASK[digit])
         score = DIGIT_MASK[digit];

      // use array to get higher digits
      for (int i = 0; i < digit; i++) {
         DIGITS[digit - i - 1] = score % 10;
         score /= 10;
      }

      // skip leading zeros
      for (int i = 0; i < digit; i++)
         if (drawn || DIGITS[i] > 0) {
            // Digit d is cut from x 8d of the 8 by 10 digit strip.
            drawImageClipped(screenGraphics, hudImages[2], x + 9 * i, y, 8
                  * DIGITS[i], 0, 8, 10);
            drawn = true;
         }

      // at least draw one digit
      if (!drawn)
         drawImageClipped(screenGraphics, hudImages[2], x + 9 * (digit - 1),
               y, 0, 0, 8, 10);
   }

   void drawScrollBackgroundA() {
      resetClip();
      boolean done = false;
      // Stage 4 shows this layer while mapRow is 6–12 and bossState is below PHASE_ONE (40). Stage
      // 6 shows it for stageFrames 191–290, a span of 100 frames.
      if (stage == 4) {
         if (mapRow <= 12 && mapRow >= 6 && bossState < PHASE_ONE)
            done = true;
      } else if (stage == 6) {
         if (stageFrames >= 191 && stageFrames <= 290)
            done = true;
      }
      if (done) {
         if (stage == 4) {
            // When pauseState is 1, every offset here and in renderFrame stays frozen, but
            // drawing continues.
            if (pauseState != 1) {
               scrollOffset += scrollSpeed;
            }
            // Stage 4's layer moves down with scrollOffset, which setStageParam starts at -97, and
            // consists of bigImages[2] and cells of sheetImages[1].
            screenGraphics.drawImage(bigImages[2], 51, scrollOffset + 5, 20);
            drawImageClipped(screenGraphics, sheetImages[1], 0, scrollOffset, 0, 44, 44, 44);
            drawImageClipped(screenGraphics, sheetImages[1], 132, scrollOffset, 44, 44, 44, 44);
            drawImageClipped(screenGraphics, sheetImages[1], 0, scrollOffset + 44, 0, 88, 132, 44);
            drawImageClipped(screenGraphics, sheetImages[1], 132, scrollOffset + 44, 0, 88, 44, 44);
            drawImageClipped(screenGraphics, sheetImages[1], 0, scrollOffset + 88, 88, 44, 88, 44);
            drawImageClipped(screenGraphics, sheetImages[1], 88, scrollOffset + 88, 88, 44, 88, 44);
         } else if (stage == 6) {
            if (pauseState != 1) {
               scrollOffset += scrollSpeed;
               if (scrollOffset >= 16) {
                  // Once scrollOffset reaches 16, the left and right column pairs move 1 pixel
                  // apart each frame.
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
         // scrollOffset is shared with drawScrollBackgroundA. In stage 4 the bossState tests (below 40
         // there, at least 40 here) keep the two methods from advancing it in the same frame.
         if (mapRow >= 2 && bossState >= PHASE_ONE)
            done = true;
      } else if (stage == 6) {
         if (mapRow <= 18 && bossEndFrame != 9999
               && bossState <= PHASE_ONE)
            done = true;
      } else if (stage == 7) {
         if (mapRow <= 5 && bossState == PHASE_TWO)
            done = true;
      }
      if (done) {
         if (stage == 4) {
            if (pauseState != 1) {
               scrollOffset += scrollSpeed;
            }
            drawImageClipped(screenGraphics, sheetImages[1], 0, scrollOffset, 0, 44, 44, 44);
            drawImageClipped(screenGraphics, sheetImages[1], 132, scrollOffset, 44, 44, 44, 44);
            drawImageClipped(screenGraphics, sheetImages[1], 0, scrollOffset + 44, 0, 88, 132, 44);
            drawImageClipped(screenGraphics, sheetImages[1], 132, scrollOffset + 44, 0, 88, 44, 44);
            drawImageClipped(screenGraphics, sheetImages[1], 0, scrollOffset + 88, 88, 44, 88, 44);
            drawImageClipped(screenGraphics, sheetImages[1], 88, scrollOffset + 88, 88, 44, 88, 44);
         } else if (stage == 6) {
            if (pauseState != 1) {
               // At bossState exactly PHASE_ONE, the columns part sideways by 3 px per frame instead of
               // scrolling down.
               if (bossState == PHASE_ONE) {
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
            if (pauseState != 1) {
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
      // 44 px band, and mapRow, the top visible row.
      if (finishedLoad) {
          finishedLoad = false;

         setStageParam(stage); buildTiles(stage);

         playSound(soundStage);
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
            mapRow = 27;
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
            mapRow = 17;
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
            mapRow = 10;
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
            mapRow = 20;
         }
         pressedKey = 0;

      }
      // While pauseState is 1, the simulation, the frame count and the scrolling all stop, but
      // the frame is still drawn.
      if (this.pauseState != 1) {
         lastTicks = GameCanvas.baseTicks;
         ++this.stageFrames;
         updateGame();

         pressedKey = 0;
         spawnScheduled();
         updateGroup(1);
         updateGroup(3);
         updateGroup(6);
         updateGroup(4);
         updateGroup(5);
         updateGroup(2);
         updateBoss();
         updateBomb();

         this.checkCollisions(1, 4);
         this.checkCollisions(1, 5);
         this.checkCollisions(3, 4);
         this.checkCollisions(3, 5);
         this.checkCollisions(2, 4);
         this.checkCollisions(2, 5);
         this.checkCollisions(0, 4);
         this.checkCollisions(0, 6);
      }

      drawBackdrop(screenGraphics); fillBackground(palette[4]); drawPanel(screenGraphics, 0, 0, panelWidth, panelHeight);

      if (mapRow >= 0) {
         for (column = 0; column < LANES; ++column) {
            for (row = 0; row < 6; ++row) {
               // Row r of the window shows stageData[mapRow + r] at y = -44 + rowOffset + 44r,
               // so the top band is partly off screen.
               drawY = -44 + rowOffset + row * 44;
               if (drawY > 220) {
                  drawY -= 264;
               }
               try {
                  screenGraphics.drawImage(
                        tileImages[stageData[row + mapRow][column]], column
                              * 44, drawY, 20);
               } catch (Exception e) {
                  // rows beyond the map are not drawn
               }
            }
         }
      }
      if (this.pauseState != 1) {
         rowOffset +=  scrollSpeed;
         if (rowOffset >= 44) {
            rowOffset -= 44;
            --mapRow;
            if (mapRow < 0) {
               // At row 0, stages 4 and 7 hold still and stage 5 jumps back to row 3. Stage 6
               // holds still until bossState reaches PHASE_ONE, then jumps to row 5 each time it passes
               // row 0.
               if (stage == 4)
                  ++mapRow;
               else if (stage == 5)
                  mapRow += 4;
               else if (stage == 6) {
                  if (bossState < PHASE_ONE)
                     ++mapRow;
                  else
                     mapRow += 6;
               } else if (stage == 7)
                  ++mapRow;
            }
         }
      }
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
      int current = updatePauseMenu();
      if (current != 0) {
         playSound(soundTitle);
         screenState = 30;
         unloadAllStages();
         sheetImages[0] = loadImageResource(8, 0);
      }

      if (showTime == 1) {
         screenGraphics.setColor(palette[1]);
         screenGraphics.drawString("TIME", 70, 25, 20);
         screenGraphics.drawString(Integer.toString(stageFrames), 100, 25,
               20);
      }
      updateIdle();
      drawOverlay(screenGraphics, true);
      if (!(objYs[0] < -20 || lives < 0)) return;
      if (lives < 0) { screenState = 20; endPhase = 0; } else { playScene = 3; canContinue = false; }
      updateOmakeFlag();
   }

    void drawStageIntro() {
        this.resetClip();
        if ((this.keyState & 0x2000000) != 0) {
            this.clearKeyState();
            this.goTitle();
        } else {
            if (stageFrames == 0) {
                // Runs only on the first frame of the intro, since stageFrames is incremented every
                // frame and only drawStageResult sets it back to 0. Stage must be 4 to 7, because
                // stage - 4 indexes the four-entry bannerOffsets.
                bankCursor = bannerOffsets[stage - 4];
                bannerImage = this.loadImageResource(5, stage - 4);
                if (!firstRun) {
                    stageLoaded = true;
                }
            }

            // Five frames into the intro on the first run, the stage loader starts on its own
            // thread and the loading bar is on. Clearing stageLoaded here means the finishing step
            // below cannot fire until something sets it true again.
            if (stageFrames == 5 && firstRun) {
                stageLoaded = false;
                new StageLoader(this, stage).start();
                loadingTicks = 0;
                loadingBarOn = true;
            }
            this.pressedKey = 0;
            this.palette[9] = packArgb(100, 0, 0);
            ++stageFrames;
            this.updateGame();
            this.pressedKey = 0;
            this.drawBackdrop(screenGraphics);
            screenGraphics.setColor(this.palette[4]);
            screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
            // Outline the title by drawing it at offsets around its position
            screenGraphics.setColor(this.palette[10]);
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
            // example, stageFrames 7 gives 7 % 6 = 1, so red = 120. The values run 100 to 200 and
            // repeat.
            int red = 100 + stageFrames % 6 * 20;
            this.palette[9] = packArgb(red, 0, 0);
            screenGraphics.setColor(this.palette[9]);
            screenGraphics.drawString("准 备 出 击", 36, 15, 20);
            screenGraphics.drawString("准 备 出 击", 37, 15, 20);
            screenGraphics.drawString("准 备 出 击", 36, 16, 20);
            screenGraphics.drawString("准 备 出 击", 37, 16, 20);
            screenGraphics.fillRect((panelWidth - bannerImage.getWidth()) / 2, 40, bannerImage.getWidth(), bannerImage.getHeight());
            screenGraphics.setColor(this.palette[7]);
            screenGraphics.drawString("第" + stage + "关", 88, 110, 17);
            if (stage == 4) {
                screenGraphics.drawString("目标:巨型火箭", 88, 130, 17);
            } else {
                screenGraphics.drawString("目标:不详", 88, 140, 17);
            }

            screenGraphics.drawImage(bannerImage, (panelWidth - bannerImage.getWidth()) / 2, 40, 20);
            updateIdle();
            drawOverlay(screenGraphics, true);
            screenGraphics.setColor(255, 255, 255);
            screenGraphics.drawString("档案载入中...", 88, 160, 17);
            drawLoadingBar(screenGraphics, 180, 16);
            int crossWidth = font.stringWidth("×");
            screenGraphics.setColor(this.palette[10]);
            screenGraphics.drawString("×", getWidth() - 3 - crossWidth, getHeight() - 4 - crossWidth, ANCHOR);
            screenGraphics.drawString("×", getWidth() - 1 - crossWidth, getHeight() - 4 - crossWidth, ANCHOR);
            screenGraphics.drawString("×", getWidth() - 2 - crossWidth, getHeight() - 5 - crossWidth, ANCHOR);
            screenGraphics.drawString("×", getWidth() - 2 - crossWidth, getHeight() - 3 - crossWidth, ANCHOR);
            screenGraphics.setColor(this.palette[9]);
            screenGraphics.drawString("×", getWidth() - 2 - crossWidth, getHeight() - 4 - crossWidth, ANCHOR);
            if (stageFrames > 30 && stageLoaded) {
                this.initStage();
                playScene = 2;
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
            if (omakeFlags[index] == FLAG_OBTAINED && cumulativeFlags[index] == 0) {
                cumulativeFlags[index] = FLAG_OBTAINED;
                updated = 1;
            }
        }

        if (updated == 1) {
            byteCounter = 0;
            this.clearState(4);
        }

        this.drawBackdrop(screenGraphics);
        this.fillBackground(this.palette[0]);
        this.drawPanel(screenGraphics, 0, 0, panelWidth, panelHeight);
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
            if (omakeFlags[index] == FLAG_OBTAINED) {
                screenGraphics.setColor(this.palette[1]);
            } else {
                screenGraphics.setColor(this.palette[11]);
            }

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
        // Any one of three key bits leaves the screen. The stages are unloaded and the title image
        // reloaded before the state is switched.
        if ((keys & 0x4000000) != 0 || (keys & 0x2000000) != 0 || (keys & 0x8000000) != 0) {
            this.clearKeyState();
            screenState = 30;
            this.unloadAllStages();
            sheetImages[0] = this.loadImageResource(8, 0);
            this.clearState(MODE_SUBPAGE);
            this.initKeyMasks();
        }

    }

    void drawHelpPages() {
        this.resetClip();
        screenGraphics.setColor(this.palette[0]);
        screenGraphics.fillRect(0, 0, screenWidth, screenHeight);
        screenGraphics.setColor(this.palette[1]);
        screenGraphics.drawString("第 " + (this.helpPage + 1) + " 页", screenWidth / 2, screenHeight - LEFT_MARGIN, 33);
        screenGraphics.drawImage(this.hudImages[3], LEFT_MARGIN - 5, screenHeight - LEFT_MARGIN, 36);
        screenGraphics.drawImage(this.hudImages[4], screenWidth - LEFT_MARGIN + 5, screenHeight - LEFT_MARGIN, 40);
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
            // Leaving help goes back to play (screen state 10) when helpFromPause was set, and to
            // the menu (30) plus a reload of the title image otherwise.
            if (this.helpFromPause) {
                screenState = 10;
                this.helpFromPause = false;
            } else {
                screenState = 30;
                sheetImages[0] = this.loadImageResource(8, 0);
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
        this.drawPanel(screenGraphics, 0, 0, panelWidth, panelHeight);
        screenGraphics.setColor(this.palette[8]);
        screenGraphics.drawString("最高分更新", LEFT_MARGIN - 6, LEFT_MARGIN + 5, ANCHOR);
        screenGraphics.setColor(this.palette[1]);
        screenGraphics.drawString("原先最高分", LEFT_MARGIN - 6, MENU_Y_MID - 25, ANCHOR);
        // oldHighScore is displayed as the previous high score, next to the current highScore.
        screenGraphics.drawString(Integer.toString(oldHighScore), LEFT_MARGIN + 42, MENU_Y_MID - 5, ANCHOR);
        screenGraphics.drawString("当前最高分", LEFT_MARGIN - 6, PANEL_Y_A - 50, ANCHOR);
        screenGraphics.drawString(Integer.toString(highScore), LEFT_MARGIN + 42, PANEL_Y_A - 30, ANCHOR);

        updateIdle();
        drawOverlay(screenGraphics, true);
        keys = this.getKeyState();
        if ((keys & 0x4000000) != 0 || (keys & 0x2000000) != 0 || (keys & 0x8000000) != 0) {
            this.clearKeyState();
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
        int totalTime = stageTimes[3] + stageTimes[4] + stageTimes[5] + stageTimes[6];
        boolean bonusEarned = false;
        stageFrames = 0;
        if (currentSound >= 0) {
            this.stopSound();
            currentSound = -1;
        }

        this.playSound(soundTitle);
        this.addMenuItem(2, "NEXT");
        // Add the end-of-game bonuses to the score only once
        if (!this.clear) {
            // A value of 9999 in any of the first three times cancels the time bonus. The bonus
            // is (10000 - total) * 10, so a total of 1500 gives 85000, and it is positive only
            // while the total stays under 10000.
            if (stageTimes[3] != 9999 && stageTimes[4] != 9999 && stageTimes[5] != 9999) {
                bonusEarned = true;
                score += (10000 - totalTime) * 10;
            }

            // One more life than lives is paid for, at 10000 each. With lives 2 that is
            // 30000, and 3 bombs add 3000 more.
            score += (lives + 1) * 10000;
            score += bombs * 1000;
            this.clear = true;
            System.out.println("score_now " + score);
        }

        this.drawBackdrop(screenGraphics);
        this.fillBackground(this.palette[4]);
        this.drawPanel(screenGraphics, 0, 0, panelWidth, panelHeight);
        screenGraphics.setColor(this.palette[2]);
        screenGraphics.drawString("1945(B)所有关卡结束", LEFT_MARGIN + 9, 13, 20);
        screenGraphics.setColor(this.palette[1]);
        if (page == 0) {
            screenGraphics.setColor(this.palette[8]);
            screenGraphics.drawString("奖励", 0, 26, 20);
            screenGraphics.drawString(Integer.toString(stageTimes[3]), LEFT_MARGIN + 52, 39, 20);
            screenGraphics.drawString(Integer.toString(stageTimes[4]), LEFT_MARGIN + 52, 52, 20);
            screenGraphics.drawString(Integer.toString(stageTimes[5]), LEFT_MARGIN + 52, 65, 20);
            screenGraphics.drawString(Integer.toString(stageTimes[6]), LEFT_MARGIN + 52, 78, 20);
            screenGraphics.drawString(Integer.toString(totalTime), LEFT_MARGIN + 52, 91, 20);
            if (bonusEarned) {
                screenGraphics.drawString(Integer.toString(totalTime), LEFT_MARGIN + 50, 104, 20);
            }

            screenGraphics.setColor(this.palette[1]);
            screenGraphics.drawString("第四关", 0, 39, 20);
            screenGraphics.drawString("第五关", 0, 52, 20);
            screenGraphics.drawString("第六关", 0, 65, 20);
            screenGraphics.drawString("第七关", 0, 78, 20);
            screenGraphics.drawString("所有", 0, 91, 20);
            if (bonusEarned) {
                screenGraphics.drawString("( 10000 -      ) * 10", 0, 104, 20);
                screenGraphics.drawString("=", 0, 117, 20);
                screenGraphics.drawString(Integer.toString((10000 - totalTime) * 10), LEFT_MARGIN + 2, 117, 20);
            } else {
                screenGraphics.drawString("无奖励", 0, 104, 20);
            }
        } else if (page == 1) {
            screenGraphics.setColor(this.palette[8]);
            screenGraphics.drawString("本机奖励", 0, 26, 20);
            screenGraphics.drawString(Integer.toString(lives + 1), LEFT_MARGIN + 38, 39, 20);
            screenGraphics.drawString("炸弹奖励", 0, 52, 20);
            screenGraphics.drawString(Integer.toString(bombs), LEFT_MARGIN + 38, 65, 20);
            screenGraphics.setColor(this.palette[1]);
            screenGraphics.drawString("10000 *   =", 0, 39, 20);
            screenGraphics.drawString(Integer.toString((lives + 1) * 10000), LEFT_MARGIN + 62, 39, 20);
            screenGraphics.drawString(" 1000 *   =", 0, 65, 20);
            screenGraphics.drawString(Integer.toString(bombs * 1000), LEFT_MARGIN + 62, 65, 20);
            screenGraphics.drawString("得分", 0, 91, 20);
            screenGraphics.drawString(Integer.toString(score), LEFT_MARGIN + 26, 91, 20);
        } else if (page == MODE_SUBPAGE) {
            screenGraphics.setColor(this.palette[1]);
            screenGraphics.drawString("1945后编", LEFT_MARGIN - 6, 39, 20);
        }

        // soundOn indexes the two-entry label array, so it must be 0 or 1.
        this.addMenuItem(1, soundLabels[soundOn]);
        updateIdle();
        drawOverlay(screenGraphics, true);
        keys = this.getKeyState();
        if ((keys & 0x4000000) != 0 || (keys & 0x2000000) != 0 || (keys & 0x8000000) != 0) {
            this.clearKeyState();
            screenState = 20;
            endPhase = 1;
        }

    }

    public void clearKeyState() {
        keyState = 0;
        releasedKeys = 0;
    }

    private void drawImageClipped(Graphics graphics, Image image, int x, int y, int offsetX, int offsetY, int width, int height) {
        if (image != null) {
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
        return -16777216 | (red & 255) << 16 | (green & 255) << 8 | (blue & 255) << 0;
    }

    private void addMenuItem(int slot, String label) {
    }

    private void layoutMenu() {
    }

    public void tick() {
    }

	static class StageLoader extends Thread {
		final int bufferSize;
		int stageId;

		InputStream dataStream;
		HttpConnection httpConn;

		OutputStream outStream;

		private final GameCanvas canvas;

		public StageLoader(GameCanvas canvas, int stageId) {
			this.canvas = canvas;
			bufferSize = 1024;
			this.stageId = stageId;

			canvas.bytesRead = 0;
			canvas.bytesTotal = 0;

			canvas.unloadStage(4);
			canvas.unloadStage(5);
			canvas.unloadStage(6);
			canvas.unloadStage(7);
		}

		public void run() {
			try {
				int[] ids = null;
				switch (stageId) {
				case 5:
					ids = new int[] { 2, 21, 24, 92 };
					break;
				case 6:
					ids = new int[] { 3, 22, 25, 31, 93 };
					break;
				case 7:
					ids = new int[] { 4, 23, 26, 32, 94 };
					break;
				}

				// set when the stage data is kept in the persistent store
				boolean keptInStore = false;
				if (stageId >= 5) {
					if (!canvas.stagesInMemory[stageId]) {
						String resName = null;

						switch (stageId) {
						case 5:
							resName = "s5";
							break;
						case 6:
							resName = "s6";
							break;
						case 7:
							resName = "s7";
							break;
						}

						byte[] data = null;
						if (!canvas.cacheDisabled) {
							data = canvas.dataCache.getBytes(resName);
						}

						if (data != null) {
							keptInStore = true;
						} else {
							try {
								if (S1945.webUrl == null) {
									httpConn = (HttpConnection) Connector
											.open(
													"http://127.0.0.1:8080/str1945?mobile=nokia&res="
															+ resName,
													Connector.READ_WRITE, true);
								} else {
									httpConn = (HttpConnection) Connector
											.open(S1945.webUrl + "?res="
													+ resName, Connector.READ_WRITE,
													true);
								}

								dataStream = httpConn.openInputStream();
								if (httpConn != null && dataStream != null) {
									int received = 0;
									byte[] tmpBuf = new byte[2];
									new DataInputStream(dataStream).readFully(tmpBuf, 0, 2);
									int totallen = canvas.readShort(tmpBuf, 0);
									if (totallen < 0) {
										throw new IOException();
									}

									canvas.bytesRead = 0;
									canvas.bytesTotal = totallen;

									data = new byte[totallen];

									while (received < totallen) {
										int n = dataStream.read(data, received,
												totallen - received);
										if (n < 0) {
											throw new IOException();
										}
										received += n;
										canvas.bytesRead = received;
									}
								}
							} catch (Exception e) {
								System.out
										.println("Load data from http failed.");
								// Each failure sets screenState to 70 and returns before loadStage,
								// so loadingBarOn is not cleared.
								screenState = 70;
								return;
							} finally {
								try {
									if (dataStream != null) {
										dataStream.close();
									}
									if (httpConn != null) {
										httpConn.close();
									}
								} catch (IOException e) {
								}
							}

							if (data != null && !canvas.cacheDisabled
									&& canvas.dataCache.getSizeAvailable() > data.length) {
								canvas.dataCache.putBytes(resName, data);
								keptInStore = true;
								System.out.println("Stored stage data "
										+ data.length);
							}
						}
						if(data==null){
							screenState = 70;
							return;
						}

						// the stage data holds one part per id, each preceded by a 2-byte length
						int bOffset = 0;
						for (int i = 0; i < ids.length; i++) {
							if (bOffset + 2 > data.length) {
								screenState = 70;
								return;
							}
							int len = canvas.readShort(data, bOffset);
							bOffset += 2;
							if (len < 0 || len > data.length - bOffset) {
								screenState = 70;
								return;
							}
							byte[] part = new byte[len];
							System.arraycopy(data, bOffset, part, 0, len);
							bOffset += len;
							canvas.resourceCache.put(String
									.valueOf(ids[i]), part);
						}
						if (!keptInStore)
							{							
								canvas.stagesInMemory[stageId ] = true;
							}
					}
				} else {
					canvas.bytesTotal = -1;
				}

				canvas.loadStage(stageId);

				if (stageId == 0) {
					initPhase = 0;
					screenState = 30;

					sheetImages[0] = canvas.loadImageResource(8, 0);
				}

				if (keptInStore) {
					for (int i = 0; i < ids.length; i++) {
						canvas.resourceCache.remove(String.valueOf(ids[i]));
					}
				}

				canvas.loadingBarOn = false;
			} catch (Exception e) {
				screenState = 70;
			}
		}
	}

}
