/*
 * Counts timer runs, adding one to seconds on each run.
 */
import java.util.TimerTask;

// The splash screen's clock: SplashCanvas schedules it once a second and reads seconds.
class SplashClock extends TimerTask {
    int seconds;

    public void run() {
        seconds++;
    }
}
