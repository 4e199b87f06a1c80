import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash sequence: the slogan is revealed, the other image shows for 2 ticks, then the game logo
 * until 2 ticks pass and the game is ready, and finally the display goes to S1945.mainScreen.
 */
public class SplashCanvas extends FullCanvas implements Runnable {
    Display display;
    private Image logoImage;
    private boolean running = true;

    SplashClock timerTask;
    Timer timer = new Timer();

    Image imgMonternet, imgSlogan;
    int idx, clipX, dx, startX, stepX, phase;
    S1945 mainMidlet = null;

    public SplashCanvas(Display display_New, S1945 mainMidlet) {
        display = display_New;
        this.mainMidlet = mainMidlet;

        timerTask = new SplashClock();
        // Starts after 50 ms, then every 1000 ms; the phases reset timerTask.seconds and compare
        // it against 2.
        timer.schedule(timerTask, 50L, 1000L);

        try {
            //Create Monternet Logo.
		    imgMonternet = Image.createImage("/monternet.png");
            imgSlogan = Image.createImage("/slogan.png");
            logoImage = Image.createImage("/logo.png");
		} 
        catch (Exception e) {
            e.printStackTrace();
		}

        //The slogan clip starts with zero width.
		clipX = 0;

        stepX = 1;

		//Set to starting phase.
        phase = 1;
        
        //reset our timer
		timerTask.seconds = 0;
	}

    // Control the frequency of the animates
    public void run() {
        // Aims at one frame per 80 ms by subtracting paint time; for example, a 30 ms paint waits
        // 50 ms, and slower paints go on at once.
        int delayTime = 80;
        while (running) {
            long startTime; 
            try {
                startTime = System.currentTimeMillis();
                //Repaint screen and wait until painting is done
                this.repaint();
                // Blocks until paint() returns, so the measured time includes drawing.
                this.serviceRepaints();
                
                //Delay for the specific time 
                long timeToWait = System.currentTimeMillis() - startTime;
                if (timeToWait < delayTime) {
                    synchronized(this) {
                        // wait() requires holding this object's monitor.
                        this.wait(delayTime - timeToWait);
                    }
                }
            }
            catch (InterruptedException ex) {
            }
        }
    }

    public void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    public void keyPressed(int keyCode) {
    }

    public void paint(Graphics g) {
        try {
			switch (phase) {
				////////// Draw Slogan.png //////////
				case 1:
					// Built on the first frame in its own thread, so game loading overlaps the
					// splash animation.
					if (S1945.mainScreen == null) {
                        S1945.mainScreen = new GameCanvas(mainMidlet);
                        new Thread(S1945.mainScreen).start();
					}

					//White Backdrop
					g.setColor(0xFFFFFF);
					g.fillRect(0,0, this.getWidth(), this.getHeight());

					//Reduces size of slogan.png, creates scrolling effect as it's increased again.
					g.setClip((this.getWidth() - imgSlogan.getWidth()) / 2,
                              (this.getHeight() - imgSlogan.getHeight() - imgMonternet.getHeight()) / 2 + imgMonternet.getHeight() + 4,
                              clipX,
                              imgSlogan.getHeight());
					g.drawImage(imgSlogan, (this.getWidth() - imgSlogan.getWidth()) / 2,
                               (this.getHeight() - imgSlogan.getHeight() - imgMonternet.getHeight()) / 2 + imgMonternet.getHeight() + 4,
                               Graphics.TOP | Graphics.LEFT);
                    
					//Reveals slogan.png step by step from the left
					if (clipX < imgSlogan.getWidth()) {
						clipX += 10;
					}
					else {
						phase++;
						timerTask.seconds = 0;
					}
					break;

				////////// Draw Monternet Logo //////////
				case 2:
					//Clear Clip
					g.setClip(0, 0, this.getWidth(), this.getHeight());

					// The screen is not cleared, so the slogan from phase 1 stays visible.
					g.drawImage(imgMonternet, (this.getWidth() - imgMonternet.getWidth()) / 2,
                                              (this.getHeight() - imgSlogan.getHeight() - imgMonternet.getHeight()) / 2,
                                              Graphics.TOP | Graphics.LEFT);

					//Show the logo for 2 seconds
					if (timerTask.seconds < 2)
						break;

                    //Move to next phase
					timerTask.seconds = 0;
					phase++;
					break;

				////////// Draw Game Logo //////////
                case 3:
                    //clear screen
                    g.setColor(0xFFFFFF);
					g.fillRect(0,0, this.getWidth(), this.getHeight());

					//draw a logo for 2 seconds
					g.drawImage(logoImage, (this.getWidth() - logoImage.getWidth()) / 2,
					                       (this.getHeight() - logoImage.getHeight()) / 2,
					                       Graphics.TOP | Graphics.LEFT);
					if (timerTask.seconds < 2) 
                        break;

					// Keeps the logo up after 2 ticks until GameCanvas.initPhase is 0, so goTitle
					// is never called earlier.
					if (GameCanvas.initPhase != 0)
						break;

                    //2 seconds have elapsed AND the game main screen is setup
                    timerTask.seconds = 0;

					//turn music settings on and go to the title screen
					GameCanvas.musicOn = true;
					S1945.mainScreen.goTitle();

					//move to the next phase
					phase++;
                    break;

				////////// Set Display to the Game's Main Canvas //////////
				case 4:
					//set the display to mainScreen
					display.setCurrent(S1945.mainScreen);	
					releaseResources();

                    // Release the splash
                    logoImage = null;
                    S1945.splashCanvas = null;
                
					//terminate the Canvas
					running = false;
                    // Ends the run() loop after this frame's wait.
                    break;
			}
		} 
		catch (Exception e) { 
		}
	}

	//free up the memory used during the splash screen
	void releaseResources() {
		logoImage = null;
        timerTask.cancel();
        timerTask = null;
        timer.cancel();
        timer = null;
        imgMonternet = null;
        imgSlogan = null;
		imgMonternet = null;

		//set the garbage and scheduler for freeing memory
		System.gc();
		Thread.yield();
	}
}
