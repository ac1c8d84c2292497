import org.microemu.app.Headless;

import LorreNor.MIDletGame;
import unnamed.GameCanvas;

/**
 * Starts LorreNor.MIDletGame in MicroEmulator's headless device, with a file record store under
 * user.home, and drives its canvas by key codes.
 */
final class LnHarness {

	static final int UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, FIRE = 53, LEFT_SOFT = -6, RIGHT_SOFT = -7;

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
		Thread.sleep(200);
		return GameCanvas.currentState == state;
	}

	static void press(GameCanvas c, int keyCode) throws InterruptedException {
		c.keyPressed(keyCode);
		Thread.sleep(150);
		c.keyReleased(keyCode);
		Thread.sleep(150);
	}
}
