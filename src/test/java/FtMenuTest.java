/*
 * Drives FT_MIDlet's menus in a headless emulator: each test launches through FtHarness, presses
 * key codes and waits for the canvas to reach a numbered state before checking the fields that
 * screen filled. Each launch ends any earlier canvas and resets the shared statics first. Most
 * tests start from toMainMenu, which deletes the save. Expected texts are read back through
 * StringTable from the game's own resource files rather than written as fixed strings.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The menu jobs of FT_MIDlet, from its start, driven by keys. */
public class FtMenuTest {

	@Test
	public void startReachesLanguageListWithNamesFromLangsFile() throws Exception {
		GameCanvas c = FtHarness.launch(false);
		assertTrue(FtHarness.waitState(c, 1));
		StringTable.load("/LANGS.txt", 5);
		// The list shows the file's entries in the order 0, 3, 2, 1, 4, not in file order.
		assertArrayEquals(new String[] {StringTable.get(0), StringTable.get(3), StringTable.get(2),
				StringTable.get(1), StringTable.get(4)}, c.langNames);
		assertEquals(5, c.screen.pageSize);
	}

	@Test
	public void languageChoiceLoadsThatLanguageThenSoundQuestionTitleAndMainMenu() throws Exception {
		GameCanvas c = FtHarness.launch(false);
		FtHarness.waitState(c, 1);
		// Two DOWN presses, then FIRE, pick the third entry, index 2, which the checks below tie
		// to the French file.
		FtHarness.choose(c, 2);
		assertTrue(FtHarness.waitState(c, 3));
		assertEquals(2, c.langIndex);
		StringTable.load("/FRENCH.txt", 71);
		assertEquals(StringTable.get(7), c.mainMenuTexts[0]);
		// the sound question: the second entry switches sound on
		FtHarness.choose(c, 1);
		assertTrue(FtHarness.waitState(c, 2));
		assertEquals(1, GameCanvas.soundMode);
		// Unlike toMainMenu, which presses FIRE here, this leaves state 2 with CLIMB, key code 49.
		FtHarness.press(c, FtHarness.CLIMB);
		assertTrue(FtHarness.waitState(c, 10));
		assertEquals(6, c.screen.pageSize);
	}

	@Test
	public void settingsSwitchSoundAndLanguage() throws Exception {
		GameCanvas c = FtHarness.toMainMenu();
		FtHarness.choose(c, 1);
		assertTrue(FtHarness.waitState(c, 12));
		FtHarness.choose(c, 0);
		assertTrue(FtHarness.waitState(c, 22));
		FtHarness.choose(c, 1);
		assertTrue(FtHarness.waitState(c, 12));
		assertEquals(1, GameCanvas.soundMode);
		FtHarness.choose(c, 1);
		assertTrue(FtHarness.waitState(c, 23));
		// Three DOWN presses pick index 3, which the check below ties to the German file.
		FtHarness.choose(c, 3);
		assertTrue(FtHarness.waitState(c, 12));
		assertEquals(3, c.langIndex);
		StringTable.load("/GERMAN.txt", 71);
		assertEquals(StringTable.get(17), c.settingsTexts[0]);
		FtHarness.press(c, FtHarness.RIGHT_SOFT);
		assertTrue(FtHarness.waitState(c, 10));
	}

	@Test
	public void totalScoreAddsTheLevelBests() throws Exception {
		GameCanvas c = FtHarness.toMainMenu();
		c.levelScores[0] = 120;
		c.levelScores[3] = 30;
		FtHarness.choose(c, 2);
		assertTrue(FtHarness.waitState(c, 13));
		// 120 + 30 = 150, appended to scorePrefix.
		assertEquals(c.scorePrefix + 150, c.totalTexts[0]);
	}

	@Test
	public void infoShowsHelpTopicsAndCredits() throws Exception {
		GameCanvas c = FtHarness.toMainMenu();
		FtHarness.choose(c, 3);
		assertTrue(FtHarness.waitState(c, 14));
		FtHarness.choose(c, 0);
		assertTrue(FtHarness.waitState(c, 17));
		// Topics 0 to 2 open states 19 to 21, and each RIGHT_SOFT press returns to state 17 before
		// the next topic.
		for (int topic = 0; topic < 3; topic++) {
			FtHarness.choose(c, topic);
			assertTrue(FtHarness.waitState(c, 19 + topic));
			FtHarness.press(c, FtHarness.RIGHT_SOFT);
			assertTrue(FtHarness.waitState(c, 17));
		}
		FtHarness.press(c, FtHarness.RIGHT_SOFT);
		assertTrue(FtHarness.waitState(c, 14));
		FtHarness.choose(c, 1);
		assertTrue(FtHarness.waitState(c, 18));
		assertTrue(c.creditTexts[0].startsWith(c.screen.lines[0]));
	}

	@Test
	public void aLongListShowsTheRowsTheHeightHoldsAndFollowsItsCursor() throws Exception {
		FtHarness.launch(false);
		String[] lines = new String[20];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = "LINE " + i;
		}
		TextPanel list = new TextPanel(-1, lines, null, null);
		list.setLayout(128, 160, 3, true);
		// 9 px rows, less two for the bottom row and the margins
		assertEquals(160 / 9 - 2, list.visibleCount);
		for (int i = 0; i < 17; i++) {
			list.scrollDown();
		}
		Image image = Image.createImage(128, 160);
		list.paint(image.getGraphics());
		// line 17 is highlighted in the last row, which starts at (160 - 9 * 16) / 2 + 14 * 9 + 4
		int[] pixel = new int[1];
		// (160 - 144) / 2 = 8, so y = 8 + 126 + 4 + 4 = 142, four pixels into the last row, at x
		// 0.
		image.getRGB(pixel, 0, 1, 0, 8 + 14 * 9 + 4 + 4, 1, 1);
		// The mask drops the alpha byte, so only the RGB colour is compared.
		assertEquals(0x888888, pixel[0] & 0xffffff);
		assertEquals(3, list.scrollOffset);
	}

	@Test
	public void aboutShowsTheMidletVersion() throws Exception {
		GameCanvas c = FtHarness.toMainMenu();
		FtHarness.choose(c, 4);
		assertTrue(FtHarness.waitState(c, 15));
		assertEquals("V. 1.0.0", c.screen.lines[c.screen.lines.length - 1]);
	}

	@Test
	public void exitAsksThenEndsTheMidlet() throws Exception {
		GameCanvas c = FtHarness.toMainMenu();
		FtHarness.choose(c, 5);
		assertTrue(FtHarness.waitState(c, 16));
		FtHarness.press(c, FtHarness.FIRE);
		// After FIRE, the emulator's current MIDlet is no longer the launched instance.
		assertTrue(org.microemu.MIDletBridge.getCurrentMIDlet() != FT_MIDlet.instance);
	}
}
