import java.io.File;

import org.microemu.app.Headless;

/**
 * Starts FT_MIDlet in MicroEmulator's headless device, with a file record store under user.home,
 * and drives its canvas by key codes. A later launch in the same JVM first ends the running canvas
 * and resets the statics a new JVM would have.
 */
final class FtHarness {

	static final int UP = 50, DOWN = 56, FIRE = 53, CLIMB = 49, ZERO = 48, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static GameCanvas launch(boolean keepSave) throws Exception {
		if (FT_MIDlet.instance != null) {
			GameCanvas.finished = true;
			Thread.sleep(400);
			GameCanvas.finished = false;
			GameCanvas.unlockedLevels = 1;
			GameCanvas.soundMode = 0;
			FT_MIDlet.cheats = false;
			FT_MIDlet.instance = null;
		}
		if (!keepSave) {
			delete(new File(System.getProperty("user.home"), ".microemulator"));
		}
		Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "--propertiesjad",
				"target/test-classes/ft-test.jad", "FT_MIDlet"});
		for (int i = 0; i < 200 && (FT_MIDlet.instance == null || FT_MIDlet.instance.screen == null); i++) {
			Thread.sleep(20);
		}
		return FT_MIDlet.instance.screen;
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		f.delete();
	}

	static boolean waitState(GameCanvas c, int state) throws InterruptedException {
		for (int i = 0; i < 500 && (c.state != state || c.transition); i++) {
			Thread.sleep(20);
		}
		Thread.sleep(350);
		return c.state == state;
	}

	static void press(GameCanvas c, int keyCode) throws InterruptedException {
		c.keyPressed(keyCode);
		Thread.sleep(250);
		c.keyReleased(keyCode);
		Thread.sleep(150);
	}

	/** Presses DOWN n times, then FIRE. */
	static void choose(GameCanvas c, int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			press(c, DOWN);
		}
		press(c, FIRE);
	}

	/** From a new launch with no save: English, sound off, title, to the main menu. */
	static GameCanvas toMainMenu() throws Exception {
		GameCanvas c = launch(false);
		waitState(c, 1);
		choose(c, 0);
		waitState(c, 3);
		choose(c, 0);
		waitState(c, 2);
		press(c, FIRE);
		waitState(c, 10);
		return c;
	}
}
