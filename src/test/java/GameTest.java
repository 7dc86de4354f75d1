import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;

import sound.SoundPlayer;

/**
 * Starts the real GameMIDlet in MicroEmulator's Headless host, once per test class (each class
 * runs in a JVM of its own), stops the MIDlet's loop thread from painting, and drives its
 * GameScreen frame by frame with keys, as the phone would.
 */
public abstract class GameTest {

    protected static GameScreen screen;
    protected static Image canvas;
    protected static Graphics g;
    protected static int up, down, left, right, fire;

    @BeforeClass
    public static void startMidlet() throws Exception {
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
        Displayable current = null;
        for (int i = 0; i < 200 && !(current instanceof GameScreen); i++) {
            Thread.sleep(50);
            current = GameMIDlet.midlet == null ? null : Display.getDisplay(GameMIDlet.midlet).getCurrent();
        }
        screen = (GameScreen) current;
        // The screen's own pause: the loop thread stops painting; the frame it is on ends first.
        screen.repaintEnabled = false;
        Thread.sleep(300);
        canvas = Image.createImage(176, 220);
        g = canvas.getGraphics();
        up = screen.getKeyCode(Canvas.UP);
        down = screen.getKeyCode(Canvas.DOWN);
        left = screen.getKeyCode(Canvas.LEFT);
        right = screen.getKeyCode(Canvas.RIGHT);
        fire = screen.getKeyCode(Canvas.FIRE);
    }

    protected static void frames(int count) {
        for (int i = 0; i < count; i++) {
            screen.paint(g);
        }
    }

    protected static void press(int keyCode) {
        screen.keyPressed(keyCode);
        screen.keyReleased(keyCode);
    }

    /** Holds a key down for the given number of frames. */
    protected static void hold(int keyCode, int count) {
        screen.keyPressed(keyCode);
        frames(count);
        screen.keyReleased(keyCode);
    }

    /** Paints through loading, map and dialogs, pressing fire on each dialog page, until play. */
    protected static void playOn() {
        for (int i = 0; i < 300 && screen.state != GameCanvasBase.STATE_PLAYING; i++) {
            byte shown = screen.state;
            screen.paint(g);
            // A page is pressed on once a frame of its dialog has been painted.
            if (screen.state == shown && (shown == GameCanvasBase.STATE_OPENING || shown == GameCanvasBase.STATE_BRIEFING)) {
                press(fire);
            }
        }
    }

    /** Starts a new game from the menu, as its first item does, at the given level. */
    protected static void newGameAt(int level) {
        screen.handleCommand("新游戏");
        screen.level = level;
        playOn();
    }

    /** Puts the hero at x, y facing right, the camera where it follows it to. */
    protected static void moveHero(int x, int y) {
        screen.player.posX = x;
        screen.player.posY = y;
        screen.player.mode = 2;
        screen.board.cameraX = Math.max(0, Math.min(x - 32, 2640 - 176));
    }

    /** The colour the last frame left at x, y. */
    protected static int pixel(int x, int y) {
        int[] rgb = new int[1];
        canvas.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    protected static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    protected static void clearHighScores() {
        try {
            RecordStore.deleteRecordStore("Irap_Score");
        } catch (Exception e) {
            // none stored yet
        }
    }

    /** The menu item the cursor is on. */
    protected static int selected() throws Exception {
        return ((Integer) field(screen.menu, "selected")).intValue();
    }

    protected static boolean musicPlaying() throws Exception {
        return ((SoundPlayer) field(screen, "music")).isPlaying();
    }

    protected static int menuScreen() throws Exception {
        return ((Integer) field(screen.menu, "screen")).intValue();
    }
}
