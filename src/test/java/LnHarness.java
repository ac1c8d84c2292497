import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.microemu.app.Headless;

import LorreNor.MIDletGame;
import unnamed.GameCanvas;

/**
 * Starts LorreNor.MIDletGame in MicroEmulator's headless device, with a file record store under
 * user.home, and drives its canvas by key codes.
 */
final class LnHarness {

	static final int UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, FIRE = 53, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	/** The navigation keys: the headless device gives game actions for these codes only. */
	static final int NAV_UP = -1, NAV_DOWN = -2, NAV_LEFT = -3, NAV_RIGHT = -4, NAV_FIRE = -5;

	static GameCanvas launch() throws Exception {
		Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "--propertiesjad",
				"LorreNor.jad", "LorreNor.MIDletGame"});
		for (int i = 0; i < 200 && MIDletGame.m_canvasGame == null; i++) {
			Thread.sleep(20);
		}
		return MIDletGame.m_canvasGame;
	}

	static boolean waitState(int state) throws InterruptedException {
		for (int i = 0; i < 1000 && GameCanvas.currentState != state; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(500);
		return GameCanvas.currentState == state;
	}

	static void press(GameCanvas c, int keyCode) throws InterruptedException {
		c.keyPressed(keyCode);
		Thread.sleep(150);
		c.keyReleased(keyCode);
		Thread.sleep(150);
	}

	/** Deletes the emulator's record stores under user.home, so the next launch is a first start. */
	static void clearStore() {
		delete(new File(System.getProperty("user.home"), ".microemulator"));
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		f.delete();
	}

	/**
	 * A next start in the same JVM, once the MIDlet has ended; first resets the statics a new JVM
	 * would have and initGame leaves (the ended canvas was hidden).
	 */
	static GameCanvas relaunch() throws Exception {
		GameCanvas.screenState = 2;
		GameCanvas.visibility = 0;
		MIDletGame.m_canvasGame = null;
		return launch();
	}

	/** Waits for the load the current state asked for (the title's, for one) to end. */
	static void waitLoaded() throws InterruptedException {
		for (int i = 0; i < 1000 && MIDletGame.m_resGame.loading; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(200);
	}

	/** Presses NAV_DOWN n times, then NAV_FIRE: item n of a menu. */
	static void choose(GameCanvas c, int n) throws InterruptedException {
		waitLoaded();
		for (int i = 0; i < n; i++) {
			press(c, NAV_DOWN);
		}
		press(c, NAV_FIRE);
	}

	/** From a first start: English, silence, the title, to the main menu (30). */
	static GameCanvas toMainMenu() throws Exception {
		clearStore();
		GameCanvas c = launch();
		waitState(28);
		leave(c, 28);
		waitState(32);
		leave(c, 32);
		waitState(40);
		leave(c, 40);
		waitState(30);
		return c;
	}

	/**
	 * Presses NAV_FIRE until the canvas leaves the state: a screen takes a key only once it is
	 * drawn and its load (the title's, for one) has ended.
	 */
	static void leave(GameCanvas c, int state) throws InterruptedException {
		for (int i = 0; i < 20 && GameCanvas.currentState == state; i++) {
			waitLoaded();
			press(c, NAV_FIRE);
		}
	}

	/** Every state the canvas goes through from now on, in order, each once per visit. */
	static List<Integer> trace() {
		final List<Integer> states = new ArrayList<Integer>();
		Thread t = new Thread() {
			public void run() {
				int last = -1;
				while (true) {
					if (GameCanvas.currentState != last) {
						last = GameCanvas.currentState;
						synchronized (states) {
							states.add(last);
						}
					}
					try {
						Thread.sleep(2);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return states;
	}

	/** The pixels (0xRRGGBB) the device's display gets when it repaints the canvas. */
	static int[] display(GameCanvas c) {
		javax.microedition.lcdui.Image screen = javax.microedition.lcdui.Image.createImage(c.getWidth(), c.getHeight());
		c.paint(screen.getGraphics());
		int[] rgb = new int[c.getWidth() * c.getHeight()];
		screen.getRGB(rgb, 0, c.getWidth(), 0, 0, c.getWidth(), c.getHeight());
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] &= 0xffffff;
		}
		return rgb;
	}

	/** A private static field of the program, e.g. the text a dialog shows. */
	static Object read(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}
}
