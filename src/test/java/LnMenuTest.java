/*
 * Brings up LorreNor once, from a cleared store, to the main menu (30) in @BeforeClass. Each test
 * then walks one menu branch by keys and returns to 30, so the tests run in any order. States are
 * read from GameCanvas.currentState. What a menu or dialog shows is read through reflection from
 * the private items of ListMenu and lines of TextDialog. Settings are changed only through the
 * menus, and each test sets them back to the values at start-up (index 0), against which later
 * tests compare their texts.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

import LorreNor.MIDletGame;
import unnamed.GameCanvas;
import unnamed.GameResources;
import unnamed.ListMenu;
import unnamed.TextDialog;

/**
 * The menu jobs of LorreNor from a first start, driven by keys. One launch: each test starts and
 * ends on the main menu (30).
 */
public class LnMenuTest {

	/**
	 * Filled by a polling thread that keeps adding states for as long as the JVM runs.
	 */
	private static List<Integer> started;
	private static GameCanvas c;

	@BeforeClass
	public static void firstStartToMainMenu() throws Exception {
		started = LnHarness.trace();
		c = LnHarness.toMainMenu();
		// A copy made on reaching the main menu, so that it holds only the start-up sequence and
		// not the states later tests pass through.
		started = new ArrayList<Integer>(started);
	}

	@Test
	public void startShowsLogosLoadingLanguageListSoundChoiceTitleThenMainMenu() {
		// Cut at the first 16 so that states before it are ignored. 13 comes twice: before the
		// language list and before the main menu.
		assertEquals(Arrays.asList(16, 17, 11, 15, 13, 28, 32, 14, 40, 13, 30),
				started.subList(started.indexOf(16), started.size()));
		assertEquals(0, GameResources.languageIndex[0]);
		// the display shows the menu's yellow bar, not only the strips beside the play area
		int yellow = 0;
		for (int rgb : LnHarness.display(c)) {
			// Alpha is masked off by display, so pure yellow compares as 0xffff00; over 1000 such
			// pixels means a filled area, not a few stray ones.
			yellow += rgb == 0xffff00 ? 1 : 0;
		}
		assertTrue(yellow > 1000);
	}

	@Test
	public void optionsSoundAsksSoundOnThenShowsTheChoice() throws Exception {
		LnHarness.choose(c, 1);
		assertTrue(LnHarness.waitState(31));
		LnHarness.choose(c, 0);
		assertTrue(LnHarness.waitState(32));
		// Item 2 of the sound choice (32) asks a question (33); LEFT_SOFT answers it and returns
		// with soundMode 2, sound enabled and the item labelled " ON".
		LnHarness.choose(c, 2);
		assertTrue(LnHarness.waitState(33));
		LnHarness.press(c, LnHarness.LEFT_SOFT);
		assertTrue(LnHarness.waitState(32));
		assertEquals(2, GameResources.soundMode[0]);
		assertEquals(1, GameResources.soundEnabled[0]);
		assertEquals(GameResources.soundMenuItems[0][2] + " ON", menuItems()[2]);
		// Item 0 sets soundMode back to 0 and stays on the same list.
		LnHarness.choose(c, 0);
		assertTrue(LnHarness.waitState(32));
		assertEquals(0, GameResources.soundMode[0]);
		LnHarness.press(c, LnHarness.RIGHT_SOFT);
		assertTrue(LnHarness.waitState(31));
		LnHarness.press(c, LnHarness.RIGHT_SOFT);
		assertTrue(LnHarness.waitState(30));
	}

	@Test
	public void optionsLanguageChangesTheTexts() throws Exception {
		LnHarness.choose(c, 1);
		assertTrue(LnHarness.waitState(31));
		// The language list (28) returns to options (31), whose items are rebuilt in the new
		// language.
		LnHarness.choose(c, 1);
		assertTrue(LnHarness.waitState(28));
		LnHarness.choose(c, 1);
		assertTrue(LnHarness.waitState(31));
		assertEquals(1, GameResources.languageIndex[0]);
		assertArrayEquals(GameResources.optionsMenuItems[1], menuItems());
		LnHarness.choose(c, 1);
		assertTrue(LnHarness.waitState(28));
		// Back to language 0, since the later tests compare with the texts at index 0.
		LnHarness.choose(c, 0);
		assertTrue(LnHarness.waitState(31));
		assertArrayEquals(GameResources.optionsMenuItems[0], menuItems());
		LnHarness.press(c, LnHarness.RIGHT_SOFT);
		assertTrue(LnHarness.waitState(30));
	}

	@Test
	public void scoreShowsTheTotal() throws Exception {
		// Set before the dialog opens, so the text it builds must hold 1234.
		GameResources.highScore[0] = 1234;
		LnHarness.choose(c, 2);
		assertTrue(LnHarness.waitState(27));
		assertEquals((GameResources.scoreLabels[0] + "1234").replaceAll("\\s", ""), shown());
		LnHarness.press(c, LnHarness.LEFT_SOFT);
		assertTrue(LnHarness.waitState(30));
	}

	@Test
	public void helpShowsTheThreeRulesAndTheControls() throws Exception {
		LnHarness.choose(c, 3);
		assertTrue(LnHarness.waitState(21));
		LnHarness.choose(c, 0);
		assertTrue(LnHarness.waitState(23));
		String[] rules = {GameResources.objectiveHelpTexts[0], GameResources.interfaceHelpTexts[0],
				GameResources.bonusHelpTexts[0]};
		for (int i = 0; i < 3; i++) {
			LnHarness.choose(c, i);
			// Rule i opens state 26 - i: 26, 25 and 24 for objective, interface and bonus.
			assertTrue(LnHarness.waitState(26 - i));
			assertEquals(rules[i].replaceAll("\\s", ""), shown());
			LnHarness.press(c, LnHarness.LEFT_SOFT);
			assertTrue(LnHarness.waitState(23));
		}
		LnHarness.press(c, LnHarness.RIGHT_SOFT);
		assertTrue(LnHarness.waitState(21));
		LnHarness.choose(c, 1);
		assertTrue(LnHarness.waitState(22));
		assertEquals(GameResources.controlsHelpTexts[0].replaceAll("\\s", ""), shown());
		LnHarness.press(c, LnHarness.LEFT_SOFT);
		assertTrue(LnHarness.waitState(21));
		LnHarness.press(c, LnHarness.RIGHT_SOFT);
		assertTrue(LnHarness.waitState(30));
	}

	@Test
	public void aboutShowsVersionAndVendorFromTheJad() throws Exception {
		Properties jad = new Properties();
		FileInputStream in = new FileInputStream("LorreNor.jad");
		jad.load(in);
		in.close();
		LnHarness.choose(c, 4);
		assertTrue(LnHarness.waitState(18));
		assertEquals(("LorreNor : v." + jad.getProperty("MIDlet-Version") + jad.getProperty("MIDlet-Vendor")
				+ GameResources.copyrightTexts[0]).replaceAll("\\s", ""), shown());
		LnHarness.press(c, LnHarness.LEFT_SOFT);
		assertTrue(LnHarness.waitState(30));
	}

	@Test
	public void hiddenCanvasWaitsForAKeyThenCarriesOn() throws Exception {
		// Moves the selection to item 1 (Options) before the canvas is hidden.
		LnHarness.press(c, LnHarness.NAV_DOWN);
		// Showing another Displayable hides the canvas: screenState goes to 0, to 1 when it is
		// shown again, and to 2 after the next key.
		MIDletGame.m_displayGame.setCurrent(new Form("call"));
		Thread.sleep(300);
		assertEquals(0, GameCanvas.screenState);
		MIDletGame.m_displayGame.setCurrent(c);
		Thread.sleep(300);
		assertEquals(1, GameCanvas.screenState);
		LnHarness.press(c, LnHarness.NAV_DOWN);
		assertEquals(2, GameCanvas.screenState);
		// the key that woke it is not taken: Options is still the one selected
		LnHarness.press(c, LnHarness.NAV_FIRE);
		assertTrue(LnHarness.waitState(31));
		LnHarness.press(c, LnHarness.RIGHT_SOFT);
		assertTrue(LnHarness.waitState(30));
	}

	private static String[] menuItems() throws Exception {
		// The labels of the list now open; GameCanvas does not expose them.
		return (String[]) LnHarness.read(ListMenu.class, "items");
	}

	/** The text of the open dialog, without the white space its wrapping adds or drops. */
	private static String shown() throws Exception {
		StringBuffer b = new StringBuffer();
		for (String line : (String[]) LnHarness.read(TextDialog.class, "lines")) {
			b.append(line);
		}
		return b.toString().replaceAll("\\s", "");
	}
}
