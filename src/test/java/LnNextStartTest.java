import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import LorreNor.MIDletGame;
import unnamed.GameCanvas;
import unnamed.GameResources;
import unnamed.ListMenu;

/**
 * Exit from a first start, then the next start in the same JVM, which reads the choices of the
 * first back from the "LorreNor" record store. The second test follows the first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LnNextStartTest {

	@Test
	public void a_exitAsksThenEndsTheMidlet() throws Exception {
		LnHarness.clearStore();
		GameCanvas c = LnHarness.launch();
		assertTrue(LnHarness.waitState(28));
		LnHarness.choose(c, 1);
		assertTrue(LnHarness.waitState(32));
		LnHarness.choose(c, 1);
		assertTrue(LnHarness.waitState(40));
		LnHarness.leave(c, 40);
		assertTrue(LnHarness.waitState(30));
		MIDletGame midlet = MIDletGame.m_midletGame;
		LnHarness.choose(c, 5);
		assertTrue(LnHarness.waitState(20));
		LnHarness.press(c, LnHarness.RIGHT_SOFT);
		assertTrue(LnHarness.waitState(30));
		assertSame(midlet, MIDletBridge.getCurrentMIDlet());
		LnHarness.choose(c, 5);
		assertTrue(LnHarness.waitState(20));
		LnHarness.press(c, LnHarness.LEFT_SOFT);
		assertTrue(LnHarness.waitState(4));
		Thread.sleep(300);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void b_nextStartSkipsTheLanguageListAndMarksTheSoundChoice() throws Exception {
		List<Integer> started = LnHarness.trace();
		LnHarness.relaunch();
		// no key pressed: the language list (28) hands over to the sound choice by itself
		assertTrue(LnHarness.waitState(32));
		assertEquals(Arrays.asList(16, 17, 11, 15, 13, 28, 32), started.subList(started.indexOf(16), started.size()));
		assertEquals(1, GameResources.languageIndex[0]);
		assertEquals(1, GameResources.soundMode[0]);
		String[] items = (String[]) LnHarness.read(ListMenu.class, "items");
		assertEquals(GameResources.soundMenuItems[1][1] + " ON", items[1]);
	}
}
