/*
 * Checks that a language, a sound choice, the unlocked level count and a level score survive into
 * the next launch. Also checks that ZERO pressed twice in state 1 unlocks all eight levels and
 * sets FT_MIDlet.cheats.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Progress saved to "FTREC" and read back on the next launch, and the cheats property. */
public class FtSaveTest {

	@Test
	public void progressIsRestoredOnTheNextLaunch() throws Exception {
		GameCanvas c = FtHarness.launch(false);
		FtHarness.waitState(c, 1);
		// Item 4 of the list in state 1 becomes langIndex 4, and item 1 in state 3 becomes
		// soundMode 1.
		FtHarness.choose(c, 4);
		FtHarness.waitState(c, 3);
		FtHarness.choose(c, 1);
		FtHarness.waitState(c, 2);
		// Written straight into the fields, so the next launch can only have these values if they
		// were stored.
		GameCanvas.unlockedLevels = 3;
		c.levelScores[1] = 777;
		FtHarness.press(c, FtHarness.FIRE);
		FtHarness.waitState(c, 10);
		FtHarness.choose(c, 1);
		FtHarness.waitState(c, 12);
		FtHarness.choose(c, 0);
		FtHarness.waitState(c, 22);
		FtHarness.choose(c, 1);
		FtHarness.waitState(c, 12);

		// A new canvas replaces the first; every value below must come back from storage.
		c = FtHarness.launch(true);
		assertTrue(FtHarness.waitState(c, 3));
		assertEquals(4, c.langIndex);
		assertEquals(3, GameCanvas.unlockedLevels);
		assertEquals(777, c.levelScores[1]);
		assertEquals(1, GameCanvas.soundMode);
	}

	@Test
	public void cheatsPropertyUnlocksAllLevelsWithZeroTwice() throws Exception {
		GameCanvas c = FtHarness.launch(false);
		FtHarness.waitState(c, 1);
		FtHarness.press(c, FtHarness.ZERO);
		FtHarness.press(c, FtHarness.ZERO);
		assertEquals(8, GameCanvas.unlockedLevels);
		assertTrue(FT_MIDlet.cheats);
	}
}
