/*
 * Each test begins with start or startPaid, which launch the MIDlet and keep its MIDlet and splash
 * canvas in static fields. Input goes through serially, which runs code on the display's event
 * thread and blocks until it has run. await then polls a condition every 20 ms for up to 30 s, and
 * frames waits on the canvas's frameCount. step and twoFrames paint frames themselves into
 * off-screen images and return the pixels. get and game read private fields by reflection.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

import com.sincetimes.billing.midp.TrialOnLaunches;

import stageserver.StageServer;

/**
 * Runs the real S1945 MIDlet in headless MicroEmulator, one per JVM (every test class forks its
 * own), and drives it as a player would: Nokia key codes into the GameCanvas, then waits for the
 * game's own thread to paint the frames that react to them.
 */
final class Harness {
    /**
     * Arrow, select and soft keys use negative codes. FIRE, BOMB and CANNON are the character
     * codes of '5', '*' and '#'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6,
            RIGHT_SOFT = -7, FIRE = 53, BOMB = 42, CANNON = 35;

    static S1945 midlet;
    static SplashCanvas splash;

    /** Starts S1945 as MicroEmulator's Headless does, with the command line of the README. */
    static S1945 start() {
        // The record store lives in memory, so every JVM starts with no stored records. The
        // MIDlet's classes load in the system class loader, the same classes whose static fields
        // the tests read and write.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--propertiesjad", "S1945.jad", "S1945"});
        // Read straight away, because S1945 clears splashCanvas once the splash hands over
        // (StartTest checks this).
        splash = S1945.splashCanvas;
        midlet = splash.mainMidlet;
        return midlet;
    }

    /** The billing stand-in is set paid by this call, then the start waits for the title menu. */
    static GameCanvas startPaid() {
        // Set before start, because an unpaid start ends the MIDlet (UnpaidStartTest).
        TrialOnLaunches.setPaid(true);
        start();
        await("the title menu", () -> S1945.mainScreen != null
                && current() == S1945.mainScreen && GameCanvas.screenState == 30);
        return S1945.mainScreen;
    }

    /** Starts the stage-data server stand-in on a free port and points S1945's WebURL at it. */
    static HttpServer stageServer() throws IOException {
        HttpServer server = StageServer.start(0);
        // Port 0 asks the server for any free port, so the actual port is read back from its
        // address.
        S1945.webUrl = "http://localhost:" + server.getAddress().getPort() + "/str1945";
        return server;
    }

    /** From the title menu, select stage 4 and wait through its intro until play runs. */
    static void play() {
        // Setting stage puts the title cursor on the stage 4 entry, which SELECT then starts. The
        // wait covers the intro (playScene 1) and a few frames of play.
        GameCanvas.stage = 4;
        press(SELECT);
        await("stage play", () -> game("playScene") == 2 && GameCanvas.stageFrames > 2);
    }

    static Display display() {
        return Display.getDisplay(midlet);
    }

    static Object current() {
        return display().getCurrent();
    }

    static boolean destroyed(MIDlet m) {
        // The flag is a private field declared on MIDlet, so it is read through MIDlet.class.
        return (Boolean) get(MIDlet.class, m, "destroyed");
    }

    interface Condition {
        /**
         * Lets conditions call code that throws checked exceptions.
         */
        boolean holds() throws Exception;
    }

    /**
     * Polls every 20 ms and fails after 30 s with the given description. An AssertionError from
     * the condition passes through unchanged, and any other exception is wrapped in one.
     */
    static void await(String what, Condition c) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (!c.holds()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the game thread has painted n more frames. */
    static void frames(int n) {
        // The target is fixed before waiting, so the wait counts from frames already painted.
        final long target = S1945.mainScreen.frameCount + n;
        await(n + " frames", () -> S1945.mainScreen.frameCount >= target);
    }

    /**
     * Runs r on the display's event thread, in turn with the game's paints, as MicroEmulator
     * delivers key events; returns when it has run.
     */
    static void serially(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array, because the lambda cannot assign to a local variable.
        Throwable[] failure = new Throwable[1];
        display().callSerially(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                failure[0] = t;
            }
            done.countDown();
        });
        // A polled wait instead of a blocking wait, so a stuck event thread fails after 30 s
        // instead of hanging the test.
        await("the event thread", () -> done.getCount() == 0);
        // Errors, such as a failed assertion inside r, are rethrown as they are. Anything else is
        // wrapped in an AssertionError.
        if (failure[0] instanceof Error) {
            throw (Error) failure[0];
        } else if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /** One press: down for two frames, so the screen that reads it sees it once, then up. */
    static void press(int key) {
        serially(() -> S1945.mainScreen.keyPressed(key));
        // The wait of one frame after the release lets the screen act on the key before the next
        // call asserts.
        frames(2);
        serially(() -> S1945.mainScreen.keyReleased(key));
        frames(1);
    }

    /** Paints one frame of the game into an image and gives back its pixels, 0xRRGGBB. */
    static int[] frame() {
        return step(0);
    }

    /**
     * One frame with key held (0: none), painted on the event thread so no frame of the game's
     * own comes between; gives back the frame's pixels, 0xRRGGBB.
     */
    static int[] step(int key) {
        // Sized to the game's screen, so pixel can index it with screenWidth as the row stride.
        final Image image = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Press, paint and release happen in one event-thread task, so the game sees the key for
        // exactly this frame.
        serially(() -> {
            if (key != 0) {
                S1945.mainScreen.keyPressed(key);
            }
            S1945.mainScreen.paint(image.getGraphics());
            if (key != 0) {
                S1945.mainScreen.keyReleased(key);
            }
        });
        return pixels(image);
    }

    /** Two frames painted one right after the other. */
    static int[][] twoFrames() {
        // Both paints run in one event-thread task, so nothing moves the game on between them.
        final Image first = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        final Image second = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        serially(() -> {
            S1945.mainScreen.paint(first.getGraphics());
            S1945.mainScreen.paint(second.getGraphics());
        });
        return new int[][] {pixels(first), pixels(second)};
    }

    private static int[] pixels(Image image) {
        int w = image.getWidth();
        int[] rgb = new int[w * image.getHeight()];
        image.getRGB(rgb, 0, w, 0, 0, w, image.getHeight());
        for (int i = 0; i < rgb.length; i++) {
            // Drops the alpha byte, so pixels compare equal to plain 0xRRGGBB constants.
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    static int pixel(int[] rgb, int x, int y) {
        // Row-major layout. It holds only for images as wide as the game's screen.
        return rgb[y * GameCanvas.screenWidth + x];
    }

    static Object get(Class<?> c, Object o, String name) {
        try {
            // getDeclaredField finds only fields declared on c itself, not on its superclasses.
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A private field of the game canvas, such as playScene or endPhase. */
    static int game(String name) {
        // The unboxing cast means only int fields can be read this way.
        return (Integer) get(GameCanvas.class, S1945.mainScreen, name);
    }
}
