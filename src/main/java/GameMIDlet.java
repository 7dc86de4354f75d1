/*
 * Shows a new GameScreen and publishes this instance in the static midlet field; the first
 * startApp runs canvas.runLoop on a new thread, ending the MIDlet when it returns true.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements Runnable {

	private GameScreen canvas;
	public static MIDlet midlet;
	public boolean started = false;

	public GameMIDlet() {

		midlet = this;

		canvas = new GameScreen();

		Display.getDisplay(this).setCurrent(canvas);
	}

	public void run() {
		
		if (canvas.runLoop()) {

			notifyDestroyed();

		}
	}

	public void startApp() {

		// started stops later startApp calls from launching a second game thread.
		if (!started) {
			new Thread(this).start();
			started = true;
		}
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {

	}

}
