import com.nokia.mid.ui.FullCanvas;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

class GameCanvas extends FullCanvas implements Runnable {

	boolean cacheDisabled = false;

	Hashtable resourceCache = new Hashtable();

	boolean[] keyStates = new boolean[8];

	static int initPhase = 1;

	static Image[] iconImages = new Image[5];
	static final int SPRITE_COUNT = 14;
	static final int MODE_DOUBLE = 2;
	static final int menuSlot = 8;

	static Image[] buttons = new Image[5];
	static int helpTimer = 0;

	static final int MODE_SUBPAGE = 2;

	private PersistentStore dataCache;

	static boolean musicOn = false;

	private boolean inputLocked;
	private int bytesRead;
	private int bytesTotal;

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
				boolean fetchedFromServer = false;
				// Only stages 5 to 7 carry downloaded data; a bytesTotal of -1 marks a load with
				// no download progress.
				if (stageId >= 5) {
					if (!canvas.keyStates[stageId]) {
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
							fetchedFromServer = true;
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
									long t1 = System.currentTimeMillis();

									int readed = 0;
									byte[] tmpBuf = new byte[2];
									dataStream.read(tmpBuf, 0, 2);
									int totallen = canvas.readShort(tmpBuf, 0);
									if (totallen < 0) {
										throw new IOException();
									}

									canvas.bytesRead = 0;
									canvas.bytesTotal = totallen;

									data = new byte[totallen];

									// read may return fewer bytes than asked, so it loops until
									// totallen bytes arrive; bytesRead tracks progress.
									while (readed < totallen) {
										int n = dataStream.read(data, readed,
												totallen - readed);
										if (n < 0) {
											throw new IOException();
										}
										readed += n;
										canvas.bytesRead = readed;
									}

									long et = System.currentTimeMillis() - t1;
								}
							} catch (Exception e) {
								System.out
										.println("Load data from http failed.");
								// Each failure sets helpTimer to 70 and returns before loadStage,
								// so inputLocked is not cleared.
								helpTimer = 70;
								return;
							}

							// Data is saved only if the store has more free space than its length;
							// otherwise the parts stay in memory.
							if (data != null && !canvas.cacheDisabled
									&& canvas.dataCache.getSizeAvailable() > data.length) {
								canvas.dataCache.putBytes(resName, data);
								fetchedFromServer = true;
								System.out.println("Stored stage data "
										+ data.length);
							}
						}
						if(data==null){
							helpTimer = 70;
							return;
						}

						// the stage data holds one part per id, each preceded by a 2-byte length
						int bOffset = 0;
						int perLen = 0;
						int restLen = 0;
						for (int i = 0; i < ids.length; i++) {
							if (bOffset + 2 > data.length) {
								helpTimer = 70;
								return;
							}
							int len = canvas.readShort(data, bOffset);
							bOffset += 2;
							// Stops a part from running past the data; with 10 bytes and bOffset
							// 2, a length of 9 exceeds the 8 left.
							if (len < 0 || len > data.length - bOffset) {
								helpTimer = 70;
								return;
							}
							byte[] part = new byte[len];
							System.arraycopy(data, bOffset, part, 0, len);
							bOffset += len;
							canvas.resourceCache.put(String
									.valueOf(ids[i]), part);
						}
						// Parts kept only in memory mark the stage as loaded, so later runs skip
						// the download and reuse the resourceCache entries. Data saved to the
						// persistent store leaves the flag clear and is split again next time.
						if (!fetchedFromServer)
							{							
								canvas.keyStates[stageId ] = true;
							}
					}
				} else {
					canvas.bytesTotal = -1;
				}

				canvas.loadStage(stageId);

				if (stageId == 0) {
					initPhase = 0;
					helpTimer = 30;

					iconImages[0] = canvas.loadImageResource(8, 0);
				}

				// Only parts whose bytes are also in the persistent store are dropped after
				// loadStage; the others must stay cached for later loads.
				if (fetchedFromServer) {
					for (int i = 0; i < ids.length; i++) {
						canvas.resourceCache.remove(String.valueOf(ids[i]));
					}
				}

				canvas.inputLocked = false;
			} catch (Exception e) {
				helpTimer = 70;
			}
		}
	}
}
