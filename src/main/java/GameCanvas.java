import com.nokia.mid.ui.FullCanvas;
import java.util.Hashtable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// Shared constants, static tables, game-state fields and the constructor of the game canvas.
class GameCanvas extends FullCanvas implements Runnable{

    boolean paused = false;

    boolean cacheDisabled = false;
    static final int menuRowHeight = 66;
    boolean firstRun = true;
    boolean resetPending = false;
    /**
     * Hashtable rejects null keys and values with NullPointerException, so a missing resource
     * cannot be stored here as null.
     */
    Hashtable resourceCache = new Hashtable();

    boolean[] keyStates = new boolean[8];

    private MIDlet midlet = null;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private PersistentStore dataCache = null;


    static boolean musicOn = false;
    private int lastInput = 0;
    private boolean inputLocked = false;
    private int bytesRead = 0;
    private int bytesTotal = 0;
    private final int gameSpeed = 150;
    private int nextScene = 0;
    private int endPhase = 0;


    final String stageHighKey = "stage_high";
    final String scoreHighKey = "score_high";
    final int keyRepeatDelay = 44;


    long frameCount = 0;

    static int baseTicks;

    static Runtime runtime = Runtime.getRuntime();

    boolean muted = false;

    static final int baseSeed = 1945;

    boolean musicDisabled = false;

    static Graphics screenGraphics = null;

    int lastPressed = 0;
    boolean canContinue = false;

    final int startLives = 3;

    private boolean finishedLoad = true;

    int bonusCount = 0;
    int extraLives = 0;

    int column, row;
    int rowOffset = 0;
    int drawY = 0;
    int lastTicks;

    int helpPage = 0;
    final int maxCheckpoints = 3;
    int checkpoint;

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
    /**
     * 1<<31 is Integer.MIN_VALUE, a negative int, so test this bit with (x & flagBitSign) != 0,
     * never with > 0.
     */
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

    static int fireMask = 0;
    static int bombMask = 0;
    static int chargeMask = 0;

    int keyState;
    int keyAux;

    int cursorIndex;



    private final int soundSlotA = 1;
    private final int soundSlotB = 2;




    static final int modeIdle = 0;
    static final int modeMenu = 1;
    static final int modePlay = 2;
    static final int modePause = 3;
    static final int modeOver = 4;
    static final int modeScores = 5;
    static final int modeHelp = 6;
    /**
     * LEVEL_COUNT holds 7 in the middle of the mode values. Those jump from 6 (modeHelp) to 8
     * (modeLoading), so 7 is not a mode.
     */
    static final int LEVEL_COUNT = 7;

    static final int modeLoading = 8;
    static final int modeWin = 9;
    static final int modeLose = 10;
    static final int modeExit = 11;
    static final int modeCredits = 12;


    int[] palette = new int[12];

    int lastScore;

    static final int panelWidth = 176;
    static final int panelHeight = 208;


    static int mapColumns, mapRows;

    static int screenWidth;
    static int screenHeight;

    static int maxOffsetX;
    static int maxOffsetY;




    static final int LANES = 4;
    static int bankPos;
    static int bankCursor;
    static int combo = 0;

    static final int tileSize = 80;

    static int initPhase = 1;

    /**
     * There are four rows of 30, the same count as LANES, which sizes bankOffsets.
     */
    static int[][] stageData = new int[4][30];

    static Image[] iconImages = new Image[5];
    static final int SPRITE_COUNT = 31;
    static Image[] tileImages = new Image[SPRITE_COUNT];

    static int[] bankOffsets = new int[LANES];
    static int frameIndex = 0;
    static int scrollSpeed = 1;
    static final int itemFlagOn = 1;
    static final int itemFlagOff = 0;

    static Image[] logo = new Image[1];


    static Image backgroundImage;

    static int[] bannerOffsets = new int[4];

    /**
     * This is one past dirJump (6), and actorImages is sized by it, so a direction added after
     * dirJump needs this raised.
     */
    static final int maxDirections = 7;

    static final int dirNorth = 0;
    static final int dirEast = 1;
    static final int dirSouth = 2;
    static final int dirWest = 3;
    static final int dirNone = 4;
    static final int dirSpin = 5;
    static final int dirJump = 6;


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
    /**
     * Likewise, 12 and 14 in this run belong to SPRITE_TYPE_COUNT and SPRITE_COUNT_ALT, not to
     * animation values.
     */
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

    static Image[] bigImages = new Image[25];


    static final int hudMax = 15;
    static final int hudStep = 2;

    static final int hudStart = 0;
    /**
     * hudMax - 2 gives 13.
     */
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

    /**
     * optionFire + 1 gives 8, and optionMenu follows as 8 + 5 = 13.
     */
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

    static Image[] enemyImages = new Image[15];

    static int[] dataOffsets = new int[8];

    static int[] menuOffsets = new int[5];

    static final int timeDigits = 5;

    static final int hudFrameA = 0;
    static final int hudFrameB = 1;
    static final int hudFrameC = 2;
    static final int hudFrameD = 3;
    static final int hudFrameE2 = 4;


    static Image[] buttons = new Image[5];

    static int baseOffset = 0;

    static int stage = 4;
    static int difficulty = 7;
    static int maxDifficulty = 7;


    static int controlScheme = 0;

    /**
     * menuY is derived as menuX + 1 = 5, and menuHeight below as menuWidth + 1 = 7.
     */
    static final int menuX = 4, menuY = menuX + 1;
    static final int menuWidth = 6,
            menuHeight = menuWidth + 1;

    static final int menuRadius = 150;
    static final int menuItemNew = 0;
    static final int menuItemResume = 1;
    static final int menuItemOptions = 2;
    static final int menuItemScores = 3;
    static final int menuItemHelp = 4;
    static final int menuItemQuit = 5;
    static final int menuItemBack = 6;

    /**
     * This is paired with groupEnd by index, so group i spans groupStart[i] to groupEnd[i]. For
     * example, group 3 is 21 to 50 and group 4 is 61 to 90, so 51 to 60 belong to no group. Group
     * 0 starts and ends at 0. The largest end, 140, fits below menuRadius (150), which is the
     * length of the enemy arrays.
     */
    static final int[] groupStart  = {0, 1, 11, 21, 61, 91, 111};
    static final int[] groupEnd = {0, 10, 20, 50, 90, 110, 140};
    /**
     * Both values are copied from groupStart when the class initializes (61 and 91). They do not
     * follow later writes to the table, and they are not final, so code can reassign them.
     */
    static int enemyBaseSlot = groupStart[4];
    static int endStage = groupStart[5];


    /**
     * menuRadius sizes all seven enemy arrays, so a slot index valid in one is valid in all.
     * Changing menuRadius resizes every one of them.
     */
    static int[] enemyXs = new int[menuRadius];
    static int[] enemyYs = new int[menuRadius];
    static int[] enemyVxs = new int[menuRadius];
    static int[] enemyVys = new int[menuRadius];
    static int[] enemyKinds = new int[menuRadius];
    static int[] enemyStates = new int[menuRadius];
    static int[] enemyTimers = new int[menuRadius];

    static final int maxEntities = 100;


    // Per-sprite layout tables, indexed by sprite id
    static final int[] spriteWidths = {7, 0, 0, 0, 0, 0, 0, 0, 0, 0, 7, 3, 6, 6, 13, 34, 5, 11, 11, 6, 22, 0, 15, 20, 17, 26, 26, 26, 17, 29, 11, 0, 10, 38, 30, 24, 24, 0, 28, 0, 0, 0, 7, 0, 23, 23, 23, 23, 0, 0, 11, 0, 27, 0, 0, 17, 4};

    /**
     * These layout tables and pointValues each hold 57 entries, for sprite ids 0 to 56. An id
     * added to one must be added to all of them to keep them aligned. This range is longer than
     * SPRITE_COUNT (31), the length of tileImages.
     */
    static final int[] spriteHeights = {6, 10, 10, 0, 0, 0, 0, 0, 0, 0, 8, 10, 17, 7, 7, 18, 7, 9, 9, 5, 39, 0, 24, 26, 0, 15, 15, 15, 18, 9, 20, 0, 10, 26, 30, 20, 20, 0, 29, 0, 0, 0, 0, 0, 20, 48, 20, 20, 0, 0, 11, 0, 15, 0, 0, 30, 6};

    static final int[] spriteOffsetX = {4, 0, -4, -2, 0, 0, 0, 0, 0, 0, 0, -2, -1, 0, 0, 2, 0, -1, -1, -2, 1, 0, 1, 2, 0, 6, -3, 6, -2, 1, 0, 0, -20, 3, 13, 2, 2, 0, 1, 0, 0, 0, -20, 0, -14, 3, -18, 9, 9, 0, 0, 0, 0, 0, 0, 0, -1};

    static final int[] spriteOffsetY = {11, 10, 10, 5, 0, 0, 0, 0, 0, 0, 14, 8, 13, 12, 26, 66, 9, 25, 25, 14, 45, 0, 30, 38, 35, 44, 54, 44, 36, 57, 21, 0, 40, 74, 46, 44, 44, 10, 55, 0, 0, 0, 35, 0, 61, 44, 65, 37, 47, 0, 22, 0, 54, 0, 0, 35, 9};

    static final int[] hitboxX = {2, 0, -2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 3, 10, 0, 2, 2, 0, 0, 0, 0, 0, -20, 6, 0, 6, 10, 2, 7, 0, 0, 3, 13, 0, 0, 0, 9, 0, 0, 0, -15, 0, 5, 11, 11, 11, 12, 0, 0, 0, 0, 0, 0, 0, -2};

    static final int[] hitboxY = {11, 10, 10, 20, 0, 0, 0, 0, 0, 0, 16, 27, 25, 15, 11, 23, 14, 15, 15, 11, 62, 0, 60, 55, 14, 30, 21, 30, 28, 17, 34, 0, 20, 28, 46, 60, 60, 10, 39, 0, 0, 0, 15, 0, 60, 62, 49, 34, 40, 0, 22, 0, 32, 0, 0, 47, 13};

    /**
     * hitboxW and hitboxH are non-zero only for ids 5, 6, 10, 12, 16 and 34; every other id has 0
     * here.
     */
    static final int[] hitboxW = {0, 0, 0, 0, 0, 50, 32, 0, 0, 0, 15, 0, 13, 0, 0, 0, 10, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    static final int[] hitboxH = {0, 0, 0, 0, 0, 50, 32, 0, 0, 0, 16, 0, 23, 0, 0, 0, 15, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 60, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    static final int[] pointValues = {0, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 500, 10, 10, 10, 10, 100, 500, 500, 300, 3000, 3000, 3000, 3000, 5000, 5000, 5000, 10000, 3000, 10000, 5000, 10000, 10000, 20000, 30000, 3000, 3000, 10000, 10000, 10000, 100, 100, 3000, 3000, 3000, 3000, 5000, 10000, 5000, 100, 1000, 100, 5000, 100, 100, 1000, 500};

    static int helpTimer = 0;

    static final int scoreZero = 0;
    static final int scoreTen = 10;
    static final int ANCHOR = 20;
    static final int scoreThirty = 30;
    static final int scoreForty = 40;
    static final int scoreFifty = 50;
    static final int scoreSixty = 60;
    static final int scoreSeventy = 70;

    static int lives = 0;
    static int bombs = 0;


    static final int keyCount = 5;
    static int autoFire = 0;


    static final int settingOff = 0;
    static final int settingOn = 1;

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
    /**
     * This is evaluated at compile time from the constants above: 6 * 60 / 4 = 90.
     */
    final static int colMax = menuWidth * scoreSixty / menuX;

    static int bombY = 0;
    static int bombX = 0;

    static int chargeState = 0;
    static int[] chargeXs = new int[4];
    static int chargeY = 0;


    static final int speedSlow = 100;

    static final int speedMid = 200;

    static final int speedFast = 250;
    static final int speedTurbo = 300;

    static int camX;
    static int camY;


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

    static int lastAction;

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

    static int[] chargeSlots = new int[8];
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
     * Each row is the matching sinTable row shifted by a quarter cycle. For rows 0, 3 and 4,
     * cosTable[r][i] equals sinTable[r][(i + 24) % 32]; for example, row 0 gives -20 at i = 0 and
     * 20 at i = 16. Rows 1 and 2 finish their cycle in the first 16 steps, where cosTable[r][i]
     * equals sinTable[r][(i + 12) % 16]. They hold 0 for steps 16 to 31 in both tables. Indices
     * must stay in 0..31.
     */
    static final int[][] cosTable = {
            {-20, -19, -18, -16, -14, -11, -8, -4, 0, 4, 8, 11, 14, 16, 18, 19, 20, 19, 18, 16, 14, 11, 8, 4, 0, -4, -8, -11, -14, -16, -18, -19},
            {-4, -4, -3, -2, 0, 2, 3, 4, 4, 4, 3, 2, 0, -2, -3, -4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {-6, -6, -5, -3, 0, 3, 5, 6, 6, 6, 5, 3, 0, -3, -5, -6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {-15, -15, -14, -13, -11, -9, -6, -3, 0, 3, 6, 9, 11, 13, 14, 15, 15, 15, 14, 13, 11, 9, 6, 3, 0, -3, -6, -9, -11, -13, -14, -15},
            {-11, -11, -10, -9, -8, -6, -4, -2, 0, 2, 4, 6, 8, 9, 10, 11, 11, 11, 10, 9, 8, 6, 4, 2, 0, -2, -4, -6, -8, -9, -10, -11}
    };

    /**
     * The entries 32, 16, 16, 32, 32 match the cycle length of each sinTable and cosTable row, in
     * row order.
     */
    static final int[] frameWidths = {32, 16, 16, 32, 32};

    static final int entityCap = 70;
    static int entityCount;
    /**
     * These are parallel arrays of entityCap (70) slots, so an index has to be below 70 in all
     * four.
     */
    static int[] entityXs = new int[entityCap];
    static int[] entityYs = new int[entityCap];
    static int[] entityKinds = new int[entityCap];
    static int[] entityFlags = new int[entityCap];

    static final int projectileCap = 5;
    /**
     * Both arrays are sized by projectileCap (5).
     */
    static int[] cumulativeFlags = new int[projectileCap];
    static int[] hitCounts = new int[projectileCap];

    static final int projectileNone = 0;


    static final int FLAG_OBTAINED = 100;
    static int breakCount = 0;
    static int bulletsFired = 0;

    static int lives2 = 0;
    static final int TAB = 2;

    static final int pathStepB = 0;
    static final int pathStepC = 1;
    static int extraLives2 = 0;

    static final int pathLength = 3;

    static final int moveNone = 0;
    static final int moveLeft2 = 1;
    static final int moveRight2 = 2;

    static int moveCount = 0;
    static int moveTimer = 0;
    static int moveIndex = 0;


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
    static int[] bestTimes2 = new int[7];

    static int bossCount = 0;

    static final int trailNo = 0;
    static final int trailYes = 1;

    static int resetFlag = 0;

    static int scrollX = 0;
    static int scrollOffset = 0;

    static int trailCount = 0;

    static int bestTime = 9999;

    static final int timeLimit = 10;
    static int soundOff = 0;
    static final int blinkOff = 0;
    static final int blinkOn = 1;

    /**
     * This starts at -1, the same value as noSelection.
     */
    static int currentSound = -1;
    static final int noSelection = -1;

    static final int chooseNo = 0;
    static final int MODE_PLAY = 1;
    static final int chooseYes = 2;

    /**
     * Only the outer array of three exists. Each row is null until assigned, and indexing a row
     * before then throws NullPointerException.
     */
    byte[][] levelData = new byte[3][];
    SoundPlayer levelLoader = null;

    private final int maxLives = 20;
    static int loadProgress = 0;

    static final int loadStepA = 0;
    static final int loadStepB = 1;

    static String textTitle, textHelp, textScores, textOptions, textNames;

    /**
     * Only the MIDlet is stored. Every static field is shared by all instances and keeps whatever
     * values an earlier canvas left, since nothing here resets them.
     */
    public GameCanvas(MIDlet midlet){
        this.midlet = midlet;
    }

}
