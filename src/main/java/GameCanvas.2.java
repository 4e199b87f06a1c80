import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends FullCanvas implements Runnable {


    boolean firstRun = true;	
	boolean resetPending = false;
	Hashtable resourceCache = new Hashtable();
	long frameCount ;
	
  static Graphics screenGraphics;
	static int fireMask = 0;
	static int bombMask = 0;
	static int chargeMask = 0;
	int keyState;
	int keyAux;
	int cursorIndex;
	

	
	static final int bankOne = 1;
	static final int MODE_SUBPAGE = 2;	
	static final int MODE_DOUBLE = 2;
	static final int MODE_SPECIAL = 2;
	static final int menuSlot = 8;
	static final int maxKindA = 9;
	
	static final int LEVEL_COUNT = 7;
	static final int SPRITE_COUNT = 14;
	static final int SHIP_TYPES = 3;

	int[] palette;
	static int mapColumns ;
	static int mapRows ;
	static int screenWidth;
	static int screenHeight;
	static int maxOffsetX;
	static int maxOffsetY;
	static  int bankPos;
	static int bankCursor;
	static  int initPhase = 1;

	static int[][] stageData = new int[4][30];
	static  Image[] iconImages = new Image[5];
	static  Image[] tileImages = new Image[31];
	static  int[] bankOffsets = new int[4];
	static  Image[] logo = new Image[1];
	static  Image backgroundImage;
	static  int[] bannerOffsets = new int[4];
	static  Image[] actorImages = new Image[7];
	static  final int fontSmall = 0;	
	static  Image[] enemyImages = new Image[25];
	static  Image[] bigImages = new Image[15];
	static  int[] dataOffsets = new int[8];
	static  int[] menuOffsets = new int[5];
	static  Image[] buttons = new Image[5];
	static  int baseOffset = 0;
	static  int stage = 4;
	static int difficulty = 7;
	static int maxDifficulty = 7;
	static  int controlScheme = 0;
	static  int[] enemyXs = new int[150];
	static  int helpTimer = 0;
	
	static final int ANCHOR = 20;
	static  int score = 0;
	static  int highScore = 0;
	static  int bonusCount2 = 0;
	static  final int LEFT_MARGIN = 10;
	static final int PHASE_TWO = 100;
	static  final int PANEL_Y_A = 160;	
	static  final int PANEL_Y_B = 190;
	static int[] cumulativeFlags = new int[5];
	static int[] hitCounts = new int[5];
	static final int FLAG_OBTAINED = 100;

	static int breakCount = 0;
	static int bulletsFired = 0;
	static int lives2 = 0;
	static final int TAB= 2;
	static int extraLives2 = 0;
	static int moveIndex = 0;
	static int wasHeld = 0;
	static int speedLevel = 0;
	static int shieldLevel = 0;
	static int bombCount = 0;
	static int missileLevel = 0;	

	static int healthPoints = 0;
	static int gameOverTicks = 0;
	static int byteCounter = 0;


	static int bossPhase = 0;
	static int bossAlive = 0;
	static int bossTimer = 0;
	static int bossHits = 0;
	static int[] bestTimes = new int[7];
	static int bestTime = 9999;
	static int soundOff = 0;	
	static int currentSound = -1;
	byte[][] levelData ;
	SoundPlayer levelLoader;
	
	private Font font;
	private PersistentStore store;
	static boolean musicOn = false;
	private int lastInput;
	private boolean inputLocked ;
	private int bytesRead;
	private int bytesTotal ;
	private int nextScene;
	private int endPhase ;	
	
	boolean  muted;
	int checkpoint ;
	
	void initGame() {
		System.out.println("=========start init game=====");
		//初始化文件系统
		store = new PersistentStore();
		store.open("str1945b"); 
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
		// Centers a 176x208 layout on the real screen. A 128-wide screen gives mapColumns 24 and
		// maxOffsetX -24. A screen larger than the layout makes both values change sign.
		mapColumns = (176 - screenWidth) / 2;
		mapRows = (208 - screenHeight) / 2;				
		maxOffsetX = screenWidth - 176 + mapColumns;
		maxOffsetY = screenHeight - 208 + mapRows;
		System.out.println("screen_getwidth "+screenWidth);
		System.out.println("screen_getheight "+screenHeight);		

		resetGameState();
		initMemory();
		// On the first run, loading moves to LoadingThread so that paint can show the progress
		// screen. Otherwise the banks load here in sequence. Each bank's start offset is recorded
		// from bankCursor before its images are read.
		if (!firstRun) {
			bankPos = 512;
			setBank(bankOne);
			// bankPos carries the cursor across setBank, and bankCursor is then restored from it.
			// Every bank below repeats this pair in the same order.
			bankCursor = bankPos;
			bankOffsets[0] = bankCursor;
			for (int i = 0; i < 2; i++) {
				iconImages[i] = loadImageResource(bankOne, i);
			}

			bankPos = bankCursor;
			setBank(MODE_SUBPAGE);
			bankCursor = bankPos;
			bankOffsets[1] = bankCursor;
			for (int i = 0; i < 3; i++) {
				iconImages[i] = loadImageResource(MODE_SUBPAGE, i);
			}
			bankPos = bankCursor;
			setBank(3);
			bankCursor = bankPos;
			bankOffsets[2] = bankCursor;
			for (int i = 0; i < 2; i++) {
				iconImages[i] = loadImageResource(3, i);
			}

			bankPos = bankCursor;
			setBank(4);
			bankCursor = bankPos;
			bankOffsets[3] = bankCursor;
			for (int i = 0; i < 5; i++) {
				iconImages[i] = loadImageResource(4, i);
			}	
			for (int i = 0; i < 31; i++) {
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
				bannerOffsets[i] = bankCursor;
				backgroundImage = loadImageResource(5, i);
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
			for (int i = 4; i < 6; i++) {
				enemyImages[i] = loadImageResource(29, i - 4);
			}

			bankPos = bankCursor;
			setBank(24);		
			bankCursor = bankPos;
			dataOffsets[1] = bankCursor;
			for (int i = 0; i < 19; i++) {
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
				buttons[i] = loadImageResource(7, i);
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
			iconImages[0] = loadImageResource(8, 0);
			initPhase = 0;
			helpTimer = 30;
			inputLocked = false;

		} else {
			new LoadingThread(this, 0).start();
		}
		System.out.println("=========end init game=====");
	}
	
	public void loadImages() {	
		for (int i = 0; i < 31; i++) {
			tileImages[i] = Image.createImage(44, 44);
		}
		
		for (int i = 0; i < 4; i++) {
			backgroundImage = loadImageResource(5,i);
		}
		for (int i = 0; i < 1; i++) {
			logo[i] = loadImageResource(6, i);
		}
		for (int i = 0; i < 5; i++) {
			buttons[i] = loadImageResource(7, i);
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
		levelData[0] = readResourceBytes(90, 0);	
	}

	/**
	 * Must null exactly the slots loadStage filled for the same stage, so the images can be
	 * collected before the gc request. Stages outside 4 to 7 free nothing.
	 */
	private void unloadStage(int stage) {
		int i = 0;

		try {
			switch (stage) {

			case 4:
				for (i = 0; i < 2; i++) {
					iconImages[i] = null;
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
					iconImages[i] = null;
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
					iconImages[i] = null;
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
					iconImages[i] = null;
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
	 * Loads one stage's images and its two levelData slots, 1 and 2. After one load, resetPending
	 * makes later calls return at once until something clears it. Stage 4 reads resources
	 * directly, while stages 5 to 7 build from resourceCache.
	 */
	public void loadStage(int stage) {
		if (resetPending)
			return;

		switch (stage) {
		case 0:			
			loadImages();		
			break;
		case 4:
			for (int i = 0; i < 2; i++) {
				iconImages[i] = loadImageResource(1, i);
			}
			for (int i = 0; i < 2; i++) {
				enemyImages[i] = loadImageResource(20, i);
			}
			for (int i = 0; i < 13; i++) {
				bigImages[i + 2] = loadImageResource(28, i);
			}
			for (int i = 0; i < 2; i++) {
				levelData[1 + i] = readResourceBytes(91, i);
			}
			break;
		case 5:
			for (int i = 0; i < 3; i++) {
				iconImages[i] = createImageFromCache(2, i);
			}
			for (int i = 0; i < 4; i++) {
				enemyImages[i] = createImageFromCache(21, i);
			}
			for (int i = 0; i < 19; i++) {
				enemyImages[i + 6] = createImageFromCache(24, i);
			}
			for (int i = 0; i < 2; i++) {
				levelData[1 + i] = getResource(92, i);
			}
			break;
		case 6:
			for (int i = 0; i < 2; i++) {
				iconImages[i] = createImageFromCache(3, i);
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
				levelData[1 + i] = getResource(93, i);
			}
			break;
		case 7:
			for (int i = 0; i < 5; i++) {
				iconImages[i] = createImageFromCache(4, i);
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
				levelData[1 + i] = getResource(94, i);
			}
			break;
		}
		resetPending = true;
	}

	public void goTitle() {
		System.out.println("-----goTitle");	
		helpTimer = 30;	
		if(musicOn) playSound(0);
		clearKeyState();
	}


	/**
	 * Reads an unsigned big-endian 16-bit value, from 0 to 65535. The & 0xFF keeps a negative byte
	 * from sign-extending, so 0x01 0x2C gives 300.
	 */
	private int readShort(byte[] data, int o) {
		int size = 0;
		size += data[o] & 0xFF;
		size <<= 8;
		size += data[o + 1] & 0xFF;
		return size;
	}

	/**
	 * Loads only when helpTimer is still 0. Each frame is paced to at least 66 ms, and a slower
	 * paint skips the sleep. An exception in a frame is printed, and the loop keeps running.
	 */
	public void run() {
		if(helpTimer == 0)
			initGame() ;
		while (true) {
			try {
				long startTime = System.currentTimeMillis();				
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
	
	
	private void resetClip(){
        // Before the first paint, screenGraphics is still null.
        if (screenGraphics != null) {
            screenGraphics.setClip((int)0, (int)0, (int)screenWidth, (int)screenHeight);
        }	
	}
	
	private void drawLoadingBar(Graphics g, int y, int h) {
		if (!inputLocked)
			return;
		resetClip();		
		g.setColor(255, 255, 255);
		g.drawRect(13, y, 150, h);
		g.setColor(255, 255, 255);
		// A positive total draws a proportional bar, so 512 of 1024 bytes gives 72 of 144 px. A
		// negative total draws a bar that moves with lastInput, wrapping every 48 frames. A zero
		// total draws only the frame.
		if (bytesTotal > 0) {
			g.fillRect(16, y + 3, 144 * bytesRead / bytesTotal, h - 5);
		} else if (bytesTotal < 0) {
			g.fillRect(16, y + 3, lastInput * 3 % 144, h - 5);
		}
		lastInput++;
	}	

    public void paint(Graphics g ) {
		frameCount++;

		screenGraphics = g;
		g.setFont(font);
		resetClip();

		g.setColor(palette[0]);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (initPhase == 1) {////初始装载
			// 档案装载中
			g.setColor(255, 255, 255);	
			g.drawString("档案装载中,请稍等...", 15, getHeight() / 2 - 10, 20);
			// On the first loading frame only, inputLocked is set so that drawLoadingBar starts
			// drawing.
			if (!inputLocked && lastInput == 0) {
				inputLocked = true;
			}
			drawLoadingBar(g, (int)getHeight() / 2 + 15, 22);		
		}
		else {
			// helpTimer works as the screen state: 70 error, 60 pause, 50 state entry, 40 help, 30
			// menu, 20 game over, 10 play.
			switch (helpTimer) {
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
					g.drawString("游戏结束", 88, 80, 0x10 | 1);
					stopSound();
					currentSound = -1;
					// Bits 26 and 27 are the ones keyPressed sets for codes -6 and -5.
					if ((keyState & 0x4000000) != 0
							||(keyState & 0x8000000) != 0) {
						clearKeyState();
						endPhase = 1;
					}
					break;
				// Stage and score records are written to the store as soon as they are beaten.
				// checkpoint keeps the previous high score for drawHighScoreUpdate.
				case 1:
					if(stage > difficulty){
						difficulty = stage;
						store.putInt( "stage_high", difficulty );  
						System.out.println("Update stage high : "+difficulty);						
					}
					if (score > highScore) {
						checkpoint = highScore;
						highScore = score;
						store.putInt( "score_high", highScore );  	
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
					iconImages[0] = loadImageResource(8, 0);					
					break;
				}
				break;
			case 10:
				switch (nextScene){
				case 1:
					drawStageIntro();
					break;
				case 2:
					renderFrame();
					break;
				// After the stage reaches maxDifficulty, the result screen is shown. Otherwise
				// play advances to the next stage intro with baseOffset reset.
				case 3:
					playSound(-1);
					if (stage >= maxDifficulty) {
						drawStageResult(); 
					} else {
						stage++;
						nextScene = 1; 
						baseOffset = 0;
					}
					break;				
				}
				break;
			}
		}
	}

	/**
	 * The value 100, matching FLAG_OBTAINED, marks the flag for the current stage, stored at
	 * hitCounts[stage - 3]. Only the current stage's rule is checked, and the stage 5 threshold
	 * grows with bulletsFired.
	 */
	private void updateOmakeFlag() {
		System.out.println("-----setOmakeFlg .  stage_now = " +stage+" , break_number="+breakCount);
	
			if (stage == 4 && breakCount >= 50+12) {
				hitCounts[1] = 100;
			} else if (stage == 5 && breakCount >= 0 + bulletsFired + 7) {
				hitCounts[2] = 100;
			} else if (stage == 6 && breakCount >= 32) {
				hitCounts[3] = 100;
			} else if (stage == 7 && breakCount >= 21) {
				hitCounts[4] = 100;
			}
			stopSound();
		currentSound = -1;
	}

	/**设置播放序号，播放音乐
	 */
	void playSound(int num) {
		int sound_Backup = currentSound ;
		currentSound = num;
		// -1 stops and drops the player, and clears muted so stopSound becomes a no-op.
		if (currentSound == -1){
			if (levelLoader != null){
				levelLoader.setLooping(false);
				levelLoader.stop();
			}
			muted = false;
			levelLoader = null;
			return ;
		}
		// The sound number indexes levelData directly, so a slot must have been filled by
		// loadImages or loadStage before it is played. currentSound has already been overwritten
		// when this returns.
		if (levelData[currentSound] == null){
			System.out.println("No sound res : "+currentSound);
			return ;
		}
				
		// Playback starts only when soundOff is 1, which resetGameState sets. Any previous player
		// is released first so that only one stays alive. muted is true while a player is active,
		// and stopSound relies on it.
		if(soundOff == 1){
			if (levelLoader != null) {
				levelLoader.setLooping(false);
				levelLoader.release();
			}
			levelLoader = new SoundPlayer(levelData[currentSound]);
			levelLoader.setLooping(true);
			levelLoader.play(); 
			muted = true;
		}
	}

	/**播放行为停止
	 */
	void stopSound(){
		// Acts only when a sound number is set and a player is active. The player is stopped, not
		// released, so playSound can replace it later.
		if( currentSound >= 0 && muted){
			if (levelLoader != null) {
				levelLoader.setLooping(false);
				levelLoader.stop();
			}
			muted = false;			
		}
	}
	
	void sleepTenths(int tenths) {
		try {
			// Takes tenths of a second, so 5 sleeps 500 ms. An interrupt ends the sleep early
			// without an error.
			Thread.sleep(tenths * 100);
		} catch (Exception e) {
		}
	}	
	
	int getKeyState() {
		return keyState;
	}

	/**
	 * The shift count uses only the low five bits of keyCode, so negative codes still land in bits
	 * 0 to 31. For example, -6 sets bit 26, the 0x4000000 tested on the game-over screen. Codes 32
	 * apart share a bit.
	 */
	public void keyPressed(int keyCode) {
		int key = 1 << keyCode;
		cursorIndex = key;
		keyState |= key;
		keyAux &= ~key;
	}

	/**
	 * keyAux keeps released keys, and keyPressed clears them again.
	 */
	public void keyReleased(int keyCode) {
		int key = 1 << keyCode;
		keyAux |= key;
		keyState &= ~key;
	}

	void resetGameState() {
		healthPoints = 0;
		difficulty = 4;
		controlScheme = 0;
		highScore = 0;
		gameOverTicks = 0;
		bonusCount2 = 0;
		lives2 = 1;
		extraLives2 = 1;
		moveIndex = 0;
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
		// Clamped to at least 4, the first stage number, so a lower stored value still starts at
		// stage 4.
		difficulty =  store.getInt( "stage_high" );	 //load 通关纪录   
		difficulty = Math.max(4, difficulty);
		System.out.println("stage_high "+difficulty);
		highScore =  store.getInt( "score_high" );	 //load 得分记录
		soundOff = 1;
	}

	void clearState(int hack) {
	
	}

	void initMemory() {
		fireMask = 0;
		bombMask = 0;
		chargeMask = 0;		
		int set = 0;
		fireMask = (1 << 21);
		bombMask = 1<<10; 
		chargeMask = 1<<3;
	}

	void setBank(int bank) {
	}


	
	/**
	 * Returns null for an empty stream as well as on a read error, so callers cannot tell the two
	 * apart.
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
	 * Each cached bank is a run of entries, each a 2-byte big-endian length followed by that many
	 * bytes. The walk skips entries until index res. Example: bytes 00 03 a b c 00 02 d e with res
	 * 1 skip the 3-byte entry and return the 2 bytes at offset 7. An uncached bank or a short
	 * buffer returns null.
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
}
