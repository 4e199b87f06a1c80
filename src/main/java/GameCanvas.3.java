import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Full-screen canvas that loads resource banks and builds stage tiles. Most game state is static,
 * so every instance shares it.
 */
class GameCanvas extends FullCanvas implements Runnable {

	private static final String DATA_PREFIX = "/str1945b/200300";
	private static final String DATA_SUFFIX = ".bin";
	private static final String SCR_URL = "scratchpad:///0;pos=";

	boolean firstRun = true;
	Hashtable resourceCache = new Hashtable();
	static Graphics screenGraphics;
	int keyState;
	static final int LEVEL_COUNT = 7;
	int[] palette;
	static int mapColumns;
	static int mapRows;
	static int screenWidth;
	static int screenHeight;
	static int bankCursor;
	static int combo = 0;
	static int initPhase = 1;
	static int[][] stageData = new int[4][30];
	static Image[] iconImages = new Image[5];
	static Image[] tileImages = new Image[31];
	static int[] bankBaseAddr = new int[4];
	static int scrollSpeed = 1;
	static Image[] logo = new Image[1];
	static final int ENEMY_KINDS = 14;
	static final int SHOT_LEVELS = 3;
	static Image[] enemyImages = new Image[25];
	static Image[] bigImages = new Image[15];
	static int[] spriteBankAddr = new int[8];
	static int[] extraBankAddr = new int[5];
	static Image[] buttons = new Image[5];
	static int baseOffset = 0;
	static int stage = 4;
	static int difficulty = 7;
	static int helpTimer = 0;
	static final int ANCHOR_TOP_LEFT = 20;
	static int lives = 0;
	static int bombs = 0;
	static int autoFire = 0;
	static int score = 0;
	static int highScore = 0;
	static final int SCROLL_LIMIT = 160;
	static int[] position = new int[2];
	static int[] bonusCounts = new int[5];
	static int[] hitCounts = new int[5];
	static int stageTimer = 0;
	static final int SOUND_MODES = 2;
	static int[] bestTimes2 = new int[7];
	static int bestTime = 9999;
	static int soundOff = 0;
	static int currentSound = -1;
	static int loadProgress = 0;
	private MIDlet midlet;
	static boolean initComplete = false;
	private int bytesRead;
	private int nextScene;
	int helpPage;

	// Each resource file is a sequence of entries, each prefixed by a 2-byte big-endian length.
	byte[] readResourceBytes(int bankId, int fileIndex) {
		try {
			String fullPath = null;
			if (bankId < 10) {
				// Bank ids under 10 get one more zero, so names stay the same width: bank 4 gives
				// "/str1945b/2003004.bin" and bank 28 gives "/str1945b/2003028.bin".
				fullPath = DATA_PREFIX + (new Integer(bankId)) + DATA_SUFFIX;
			} else {
				fullPath = "/str1945b/20030" + new Integer(bankId)
						+ DATA_SUFFIX;
			}
			byte[] buf = new byte[2];
			int len = 0;
			DataInputStream stream = new DataInputStream(getClass()
					.getResourceAsStream(fullPath));
			// Entries before fileIndex are read and thrown away, so the cost grows with the index.
			// A negative fileIndex skips the loop and returns null.
			for (int i = 0; i <= fileIndex; i++) {
				stream.read(buf);
				len = bytesToInt(buf, 0);
				int nRead;
				if (i == fileIndex) {
					try {
						byte[] data = new byte[len];
						// A read can return fewer bytes than asked for, so keep reading until the
						// entry is full.
						for (int ix = 0; ix < len; ix += nRead) {
							nRead = stream.read(data, ix, len - ix);
						}
						stream.close();
						// A zero-length entry counts as a failed load and gives null.
						if (data.length > 0) {
							System.out
									.println(">>> Sucess load res : " + fullPath + " - " + fileIndex);
							return data;
						}
						System.out.println("Error load res : " + fullPath + " - " + fileIndex);
						return null;
					} catch (Exception e) {
						// A failure while reading the target entry returns null without setting
						// helpTimer. Only failures before it reach the outer handler.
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
			// Load failures in these readers all set helpTimer to 0x46.
			helpTimer = 0x46;
		}

		return null;
	}

	Image createImageFromCache(int bankId, int fileIndex) {
		Image img = null;
		try {
			// The cache is keyed by the decimal string of bankId. Each value holds a whole bank in
			// the same length-prefixed layout as the files.
			byte[] cachedBank = (byte[]) resourceCache.get(String.valueOf(bankId));
			if (cachedBank == null) {
				// A bank that is not cached gives null and is not read from the file.
				return null;
			}
			int cursor = 0;
			for (int i = 0; i <= fileIndex; i++) {
				int sz = bytesToInt(cachedBank, cursor);
				cursor += 2;
				if (i == fileIndex) {
					img = Image.createImage(cachedBank, cursor, sz);
					System.out
							.println(">>> Sucess load res : " + bankId + " - " + fileIndex);
					break;
				} else {
					// Step past this entry's data. If entry 0 is 100 bytes long, entry 1's length
					// sits at offset 102 and its data starts at 104.
					cursor += sz;
				}
			}

		} catch (Exception e) {
			System.out.println("Error in imgReadScr()");
			e.printStackTrace();
		}
		// Decoding errors are only logged. The caller gets null and helpTimer is left alone.
		return img;
	}

	/**
	 * Same file walk as readResourceBytes, but the target entry is decoded as an image. An empty
	 * entry leaves the result null.
	 */
	Image loadImageResource(int bankId, int fileIndex) {
		Image img = null;
		try {
			String fullPath = null;
			if (bankId < 10) {
				fullPath = "/str1945b/200300" + (new Integer(bankId)) + DATA_SUFFIX;
			} else {
				fullPath = "/str1945b/20030" + new Integer(bankId) + DATA_SUFFIX;
			}
			byte[] buf = new byte[2];
			int len = 0;
			DataInputStream stream = new DataInputStream(getClass()
					.getResourceAsStream(fullPath));
			for (int i = 0; i <= fileIndex; i++) {
				stream.read(buf);
				// Unsigned big-endian length, from 0 to 65535: bytes 0x01 0x2C give 300.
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
			helpTimer = 0x46;
		}

		return img;
	}

	// Skips one length-prefixed chunk in the scratchpad and advances the loading bar.
	void loadNextChunk(int i) {
		try {
			DataInputStream stream = Connector
					.openDataInputStream(SCR_URL + bankCursor);
			// readShort is signed, so the cursor only moves forward for chunk lengths up to 32767.
			short len = stream.readShort();
			stream.close();
			// Step past the 2-byte length and then the chunk, so bankCursor ends up at the next
			// chunk's length.
			bankCursor = bankCursor + 2;
			bankCursor = bankCursor + len;
			// combo counts chunks for the loading bar, where 80 chunks show as 100%.
			combo++;

			drawLoadingProgress();
		} catch (Exception e) {
			System.out.println("Error in sndReadScr()");
			e.printStackTrace();
			helpTimer = 0x46;
		}
		System.gc();
	}

	void drawErrorScreen() {
		resetClip();
		fillBackground(palette[0]);
		drawPanel(screenGraphics, 0, 0, screenWidth, screenHeight);
		screenGraphics.setColor(palette[1]);
		screenGraphics.drawString("发生错误:游戏异常退出.", 0x13, 0x3c, 0x14);
		// These two key bits also act as select in runMenu. Clearing the keys stops one press from
		// firing again on the next frame.
		if (((keyState & 0x4000000) != 0) || ((keyState & 0x8000000) != 0)) {
			helpTimer = 0x1e;
			clearKeyState();
		}
	}

	void loadAllLevels() {
		unloadStage(4);
		unloadStage(5);
		unloadStage(6);
		unloadStage(7);

		System.gc();
		Thread.yield();
	}

	void buildSprites(int level) {
		// Only levels 4 to 7 build tiles. Any other level only resets scrollSpeed and initPhase.
		scrollSpeed = 1;
		initPhase = 0;
		if (level == 4) {
			// On the first run the sheets already in the image arrays are reused and nothing is
			// reloaded.
			if (!firstRun) {
				bankCursor = bankBaseAddr[0];
				for (int i = 0; i < 2; i++) {
					iconImages[i] = loadImageResource(1, i);
				}
				bankCursor = spriteBankAddr[0];
				for (int i = 0; i < 13; i++) {
					bigImages[i + 2] = loadImageResource(0x1c, i);
				}
				bankCursor = extraBankAddr[0];
				for (int i = 0; i < 2; i++) {
					enemyImages[i] = loadImageResource(0x14, i);
				}
				bankCursor = extraBankAddr[4];
				for (int i = 0; i < 2; i++) {
					bigImages[i] = loadImageResource(0x1b, i);
				}
			}

			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i];
				// Tiles are 0x2c (44) pixel squares. Sheet rows start at y 0, 0x2c and 0x58, and
				// column i starts at i * 0x2c. Every tileImages slot must already hold a mutable
				// image, because getGraphics throws on immutable ones.
				drawImageClipped(imgTmp.getGraphics(), iconImages[0], 0, 0, i * 0x2c, 0, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 4];
				drawImageClipped(imgTmp.getGraphics(), iconImages[0], 0, 0,
						i * 0x2c, 0x2c, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 8];
				drawImageClipped(imgTmp.getGraphics(), iconImages[0], 0, 0,
						i * 0x2c, 0x58, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0xc];
				drawImageClipped(imgTmp.getGraphics(), iconImages[1], 0, 0, i * 0x2c, 0, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0x10];
				drawImageClipped(imgTmp.getGraphics(), iconImages[1], 0, 0, i * 0x2c, 0x2c, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0x14];
				drawImageClipped(imgTmp.getGraphics(), iconImages[1], 0, 0, i * 0x2c, 0x58, 0x2c, 0x2c);
			}
		} else if (level == 5) {
			if (!firstRun) {
				bankCursor = bankBaseAddr[1];
				for (int i = 0; i < 3; i++) {
					iconImages[i] = loadImageResource(2, i);
				}
				bankCursor = spriteBankAddr[1];
				for (int i = 0; i < 19; i++) {
					enemyImages[i + 6] = loadImageResource(0x18, i);
				}
				bankCursor = extraBankAddr[1];
				for (int i = 0; i < 4; i++) {
					enemyImages[i] = loadImageResource(0x15, i);
				}
			}
			for (int i = 0; i < 1; i++) {
				Image imgTmp = tileImages[i];
				drawImageClipped(imgTmp.getGraphics(), iconImages[0], 0, 0, i * 0x2c, 0, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 1];
				drawImageClipped(imgTmp.getGraphics(), iconImages[0], 0, 0,
						i * 0x2c, 0x2c, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 5];
				drawImageClipped(imgTmp.getGraphics(), iconImages[0], 0, 0,
						i * 0x2c, 0x58, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 9];
				drawImageClipped(imgTmp.getGraphics(), iconImages[0], 0, 0,
						i * 0x2c, 0x84, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0xd];
				drawImageClipped(imgTmp.getGraphics(), iconImages[0], 0, 0,
						i * 0x2c, 0xb0, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0x11];
				drawImageClipped(imgTmp.getGraphics(), iconImages[0], 0, 0,
						i * 0x2c, 0xdc, 0x2c, 0x2c);
			}
			for (int i = 0; i < 2; i++) {
				Image imgTmp = tileImages[i + 0x15];
				drawImageClipped(imgTmp.getGraphics(), iconImages[1], 0, 0, i * 0x2c, 0, 0x2c, 0x2c);
			}
			for (int i = 0; i < 1; i++) {
				Image imgTmp = tileImages[i + 0x17];
				drawImageClipped(imgTmp.getGraphics(), iconImages[2], 0, 0, i * 0x2c, 0, 0x2c, 0x2c);
			}
		} else if (level == 6) {
			if (!firstRun) {
				bankCursor = bankBaseAddr[2];
				for (int i = 0; i < 2; i++) {
					iconImages[i] = loadImageResource(3, i);
				}
				bankCursor = spriteBankAddr[2];
				for (int i = 0; i < 2; i++) {
					enemyImages[i + 6] = loadImageResource(0x19, i);
				}
				bankCursor = spriteBankAddr[3];
				for (int i = 0; i < 6; i++) {
					bigImages[i + 2] = loadImageResource(0x1f, i);
				}
				bankCursor = extraBankAddr[2];
				for (int i = 0; i < 2; i++) {
					enemyImages[i] = loadImageResource(0x16, i);
				}
			}

			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i];
				// The first band of the level 6 sheet is 0x16 pixels tall and is drawn twice into
				// each tile. Later rows start at 0x16, 0x42 and 0x6e, each 0x2c apart.
				drawImageClipped(imgTmp.getGraphics(), iconImages[0], 0, 0, i * 0x2c, 0, 0x2c, 0x16);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i];
				drawImageClipped(imgTmp.getGraphics(), iconImages[0], 0, 0x16, i * 0x2c, 0, 0x2c, 0x16);
			}

			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 4];
				drawImageClipped(imgTmp.getGraphics(), iconImages[0], 0, 0,
						i * 0x2c, 0x16, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 8];
				drawImageClipped(imgTmp.getGraphics(), iconImages[0], 0, 0,
						i * 0x2c, 0x42, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0xc];
				drawImageClipped(imgTmp.getGraphics(), iconImages[0], 0, 0,
						i * 0x2c, 0x6e, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0x10];
				drawImageClipped(imgTmp.getGraphics(), iconImages[1], 0, 0,
						i * 0x2c, 0, 0x2c, 0x2c);
			}
			for (int i = 0; i < 4; i++) {
				Image imgTmp = tileImages[i + 0x14];
				drawImageClipped(imgTmp.getGraphics(), iconImages[1], 0, 0,
						i * 0x2c, 0x2c, 0x2c, 0x2c);
			}
		} else {
			if (level == 7) {
				if (!firstRun) {
					bankCursor = bankBaseAddr[3];
					for (int i = 0; i < 5; i++) {
						iconImages[i] = loadImageResource(4, i);
					}
					bankCursor = spriteBankAddr[4];
					for (int i = 0; i < 15; i++) {
						enemyImages[i + 6] = loadImageResource(0x1a, i);
					}
					bankCursor = spriteBankAddr[5];
					for (int i = 0; i < 10; i++) {
						bigImages[i + 2] = loadImageResource(0x20, i);
					}
					bankCursor = extraBankAddr[3];
					for (int i = 0; i < 1; i++) {
						enemyImages[i] = loadImageResource(0x17, i);
					}
				}

				// Slot 21 shares the same Image object as bigImages[2].
				enemyImages[21] = bigImages[2];
				for (int i = 0; i < 4; i++) {
					Image imgTmp = tileImages[i];
					drawImageClipped(imgTmp.getGraphics(), iconImages[0], 0, 0, i * 0x2c, 0, 0x2c, 0x2c);
				}
				for (int i = 0; i < 4; i++) {
					// Even tiles 14 to 20 come from column 0 and odd tiles 15 to 21 from column
					// 0x2c, one sheet row per pair.
					Image imgTmp = tileImages[14 + i * 2];
					drawImageClipped(imgTmp.getGraphics(), iconImages[2], 0, 0, 0, i * 0x2c, 0x2c, 0x2c);
				}

				for (int i = 0; i < 4; i++) {
					Image imgTmp = tileImages[15 + i * 2];
					drawImageClipped(imgTmp.getGraphics(), iconImages[2], 0, 0, 0x2c, i * 0x2c, 0x2c, 0x2c);
				}

				for (int i = 0; i < 4; i++) {
					// Tiles 7 to 13 get copies of finished tiles first, and later draws land on
					// top of them. Tile 20 is filled above, so it must be built before it is
					// copied into tile 11.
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
					drawImageClipped(imgTmp.getGraphics(), iconImages[1], 0, 0, i * 0x2c, 0, 0x2c, 0x2c);
				}
				for (int i = 0; i < 3; i++) {
					imgTmp = tileImages[7 + i];
					drawImageClipped(imgTmp.getGraphics(), iconImages[1], 0, 0, i * 0x2c, 0x2c, 0x2c, 0x2c);
				}
				imgTmp = tileImages[10];
				drawImageClipped(imgTmp.getGraphics(), iconImages[1], 0, 0, 0, 0x2c, 0x2c, 0x2c);
				for (int i = 0; i < 3; i++) {
					imgTmp = tileImages[11 + i];
					drawImageClipped(imgTmp.getGraphics(), iconImages[1], 0, 0, 0x84, 0x2c, 0x2c, 0x2c);
				}

				for (int i = 0; i < 2; i++) {
					imgTmp = tileImages[22 + i];
					imgTmp.getGraphics().drawImage(tileImages[1 + i], 0, 0, 0x14);
				}

				for (int i = 0; i < 4; i++) {
					// This overwrites tiles 22 and 23, which were just given copies of tiles 1 and
					// 2.
					imgTmp = tileImages[22 + i * 2];
					drawImageClipped(imgTmp.getGraphics(), iconImages[3], 0, 0, 0, i * 0x2c, 0x2c, 0x2c);
				}
				for (int i = 0; i < 4; i++) {
					imgTmp = tileImages[23 + i * 2];
					drawImageClipped(imgTmp.getGraphics(), iconImages[3], 0, 0, 0x2c, i * 0x2c, 0x2c, 0x2c);
				}
				imgTmp = tileImages[30];
				// Slot 30 is the last one in tileImages.
				drawImageClipped(imgTmp.getGraphics(), iconImages[4], 0, 0, 0, 0, 0x2c, 0x2c);
			}
		}
	}

	void runMenu() {
		resetClip();
		int cnt = 0;
		String[] arrTmp = new String[] { "BGM", "MUTE" };
		loadProgress = 0;
		addMenuItem(2, "");
		drawBackdrop(screenGraphics);
		fillBackground(palette[4]);
		screenGraphics.setColor(4, 0x30, 0x4a);
		screenGraphics.fillRect(0, 0, 0xb0, 0xd0);
		drawImageClipped(screenGraphics, iconImages[0], 0, 0, 0, 0x84, 0xb0, 0x84);
		resetClip();
		screenGraphics.drawImage(logo[0], 88, 20, 17);
		screenGraphics.setColor(palette[1]);
		screenGraphics.drawImage(buttons[3], 12, 0x8e, 20);
		screenGraphics.drawImage(buttons[4], 147, 0x8e, 20);
		// stage is also the menu cursor. Values 4 to difficulty pick a level, then come sound,
		// help and exit. With the defaults that gives levels 4 to 7, sound 8, help 9 and exit 10.
		if (stage <= difficulty) {
			screenGraphics.drawString("第 " + stage + " 关", 88, 0x9c, 0x21);
		} else if (stage == difficulty + 1) {
			screenGraphics.drawString("声音" + (soundOff == 0 ? "开启" : "关闭"), 88, 0x9c, 0x21);
		} else if (stage == difficulty + 2) {
			screenGraphics.drawString("说明", 88, 0x9c, 0x21);
		} else if (stage == difficulty + 3) {
			screenGraphics.drawString("退出", 88, 0x9c, 0x21);
		}
		// soundOff must be 0 or 1, because it indexes this two-entry array.
		addMenuItem(1, arrTmp[soundOff]);
		addMenuItem(2, "HELP");
		screenGraphics.drawString("最高分 " + highScore, 88, 0xaf, 0x21);
		screenGraphics.drawString("(C)Example Studio", 88, 0xc3, 0x21);
		updateIdle();
		drawOverlay(screenGraphics, true);

		int keys = getKeyState();
		if ((keys & 0x10000000) != 0) {
			clearKeyState();
			// Moving right past exit (difficulty + 3) wraps back to the first level, 4.
			if (stage <= difficulty + 2) {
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
				// Moving left from level 4 wraps to exit.
				stage = difficulty + 3;
			}
		}

		if ((keys & 0x4000000) != 0 || (keys & 0x8000000) != 0) {
			clearKeyState();
			if (stage <= difficulty) {
				helpTimer = 10;
				nextScene = 1;
				// Starting a level resets the score, lives (4), bombs (5) and hit counts.
				baseOffset = 0;
				score = 0;
				lives = 4;
				bombs = 5;
				for (int i = 0; i < 5; i++) {
					hitCounts[i] = 0;
				}
				autoFire = 0;
				bestTimes2[0] = 9999;
				bestTimes2[1] = 9999;
				bestTimes2[2] = 9999;
				playSound(-1);
			} else if (stage == difficulty + 1) {
				soundOff = 1 - soundOff;
				if (soundOff == 0) {
					stopSound();
				} else {
					playSound(currentSound);
				}
			} else if (stage == difficulty + 2) {
				helpPage = 0;
				helpTimer = 40;
			} else if (stage == difficulty + 3) {
				((S1945) midlet).destroyApp(true);
			}
		}
	}

	void updateIdle() {
	}

	void drawLoadingProgress() {
		resetClip();
		drawBackdrop(screenGraphics);
		screenGraphics.setColor(palette[0]);
		screenGraphics.fillRect(mapColumns, mapRows, screenWidth, screenHeight);
		screenGraphics.setColor(palette[1]);
		screenGraphics.drawString("初始化中", 0x28, 0x32, 0x14);
		screenGraphics.drawString(
				Integer.toString((combo * 100) / 80) + "%", 0x37, 0x46, 0x14);
		screenGraphics.drawRect(13, 80, 101, 10);
		screenGraphics.setColor(palette[3]);
		screenGraphics.fillRect(14, 81, (combo * 100) / 80, 9);
		drawOverlay(screenGraphics, true);

	}

	void readScratchpadInto(int[] dest, int offset) {
		int destLen = dest.length;
		byte[] buf = new byte[destLen];

		try {
			DataInputStream stream = Connector
					.openDataInputStream(SCR_URL + offset);
			stream.read(buf);
			stream.close();
			for (int i = 0; i < destLen; i++) {
				// Each byte is sign-extended, so values range from -128 to 127.
				dest[i] = buf[i];
			}
		} catch (Exception e) {
		}

	}
}
