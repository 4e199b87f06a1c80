/*
 * Starts the game: construction shows a splash canvas driven by its own thread, and startApp runs
 * a launch billing check once per process, exiting if the check fails. showCurrentScreen then
 * shows the game canvas once it exists and its initPhase is not 1, and the splash otherwise.
 */
import com.sincetimes.billing.midp.TrialOnLaunches;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

// 启动游戏的主类
public class S1945 extends MIDlet {

    /**
     * Static, so the billing check is skipped when startApp runs again after a pause.
     */
    private static boolean isMasTrialStarted = false;
    public static String webUrl;
    public static SplashCanvas splashCanvas = null;
    public static GameCanvas mainScreen;
    public Display display = Display.getDisplay(this);

    static {
        webUrl = null;
    }

    // 生成游戏界面
    public S1945() {
        // 获取描述文件WebURL属性
        webUrl = this.getAppProperty("WebURL");
        
        splashCanvas = new SplashCanvas(display, this);

        new Thread(splashCanvas).start();
        display.setCurrent(splashCanvas);
    }

    // 计费检查后执行showCurrentScreen（）方法
    protected void startApp() throws MIDletStateChangeException {
        if (!isMasTrialStarted) {
            if (!TrialOnLaunches.checkOnLaunchesBilling(this)) {
                notifyDestroyed();
                return;
            }
            isMasTrialStarted = true;
        }
        showCurrentScreen();
    }

    // 暂停执行startapp（）方法
    public void pauseApp() {
        notifyPaused();
    }

    public void destroyApp(boolean unconditional) {
        // mainScreen stays null if the splash never created it, hence the check.
        if (mainScreen != null) {
            mainScreen.tick();
        }
        display.setCurrent(null);
        notifyDestroyed(); 
    }

    // 显示游戏界面，若游戏界面未就绪则显示启动画面
    public void showCurrentScreen() {
        if (mainScreen != null) {
            if (GameCanvas.initPhase != 1) {
                display.setCurrent(mainScreen);
                return;
            }
        }
        display.setCurrent(splashCanvas);
    }

}
