/*
 * Drives FT_MIDlet's GameCanvas by keys and by direct writes to its fields, then checks the states
 * it reaches and the game statics it changes. Every test gets into play through toPlay or
 * toPlayFromMenu. These step the canvas through states 5, 7, 8 and 9 to 100. Before a check, the
 * tests set the statics it depends on, such as score, energy, timeLeft and unlockedLevels. Timing
 * rests on Thread.sleep and waitState polling, so movement is judged by comparing positions over
 * an interval, never frame by frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** New game and play in FT_MIDlet, and the rules they rest on. */
public class FtPlayTest {

	/** From a new launch through rules, dialogue, level list and level screen into play. */
	static GameCanvas toPlay(int level) throws Exception {
		// Split in two so that a test can change statics on the main menu before the new game
		// starts, as the level-eight test does with unlockedLevels.
		return toPlayFromMenu(FtHarness.toMainMenu(), level);
	}

	@Test
	public void newGameRunsRulesDialogueLevelListAndLevelScreenIntoPlay() throws Exception {
		GameCanvas c = FtHarness.toMainMenu();
		FtHarness.choose(c, 0);
		assertTrue(FtHarness.waitState(c, 5));
		FtHarness.press(c, FtHarness.FIRE);
		assertTrue(FtHarness.waitState(c, 7));
		FtHarness.press(c, FtHarness.FIRE);
		assertTrue(FtHarness.waitState(c, 8));
		// A new game's level list shows two lines here.
		assertEquals(2, c.screen.lines.length);
		FtHarness.press(c, FtHarness.FIRE);
		assertTrue(FtHarness.waitState(c, 9));
		// levelIndex counts from 1, while the arrays read later (levelScores, stageNames) count
		// from 0.
		assertEquals(1, c.levelIndex);
		assertEquals(5, c.attempts);
		FtHarness.press(c, FtHarness.FIRE);
		assertTrue(FtHarness.waitState(c, 100));
		// A positive maxX and a non-empty object list show that the level's data was loaded before
		// play began.
		assertTrue(c.maxX > 0);
		assertTrue(GameCanvas.objects.size() > 0);
	}

	@Test
	public void holdingAKeyClimbsAndReleasingItFalls() throws Exception {
		GameCanvas c = toPlay(1);
		int y = c.player.posY;
		c.keyPressed(FtHarness.CLIMB);
		// 600 ms spans many frames, so a single step in the wrong direction cannot pass the check.
		Thread.sleep(600);
		assertTrue(c.player.posY < y);
		y = c.player.posY;
		c.keyReleased(FtHarness.CLIMB);
		Thread.sleep(600);
		assertTrue(c.player.posY > y);
	}

	@Test
	public void releasingOneKeyKeepsAnotherHeld() throws Exception {
		GameCanvas c = toPlay(1);
		c.keyPressed(FtHarness.CLIMB);
		// UP is pressed and released while CLIMB is still down; the climb must go on afterwards.
		c.keyPressed(FtHarness.UP);
		c.keyReleased(FtHarness.UP);
		Thread.sleep(300);
		int y = c.player.posY;
		// Measured after a 300 ms settle, so the check sees steady motion rather than the moment
		// of release.
		Thread.sleep(400);
		assertTrue(c.player.posY < y);
		// Let go so the canvas is not left with a key held.
		c.keyReleased(FtHarness.CLIMB);
	}

	@Test
	public void crashCostsAnAttemptAndTheLastEndsTheGame() throws Exception {
		GameCanvas c = toPlay(1);
		c.attempts = 2;
		// With two attempts, this first crash must leave one and return to the level screen (9)
		// instead of ending the game.
		c.player.posY = 200;
		assertTrue(FtHarness.waitState(c, 9));
		assertEquals(1, c.attempts);
		FtHarness.press(c, FtHarness.FIRE);
		FtHarness.waitState(c, 100);
		// The second crash puts the player 20 px left of the scroll position, behind the view;
		// with the last attempt gone, the path runs 26, 104, then back to the level list (8).
		c.player.posX = (short) (c.scrollX - 20);
		assertTrue(FtHarness.waitState(c, 26));
		FtHarness.press(c, FtHarness.FIRE);
		assertTrue(FtHarness.waitState(c, 104));
		FtHarness.press(c, FtHarness.FIRE);
		assertTrue(FtHarness.waitState(c, 8));
	}

	@Test
	public void finishingALevelKeepsTheBestTotalAndUnlocksTheNext() throws Exception {
		GameCanvas c = toPlay(1);
		GameCanvas.score = 40;
		// 14 px past maxX ends the level; the results (24) must then show the best total for level
		// 1 (levelScores[0]), and the next level becomes current.
		c.player.posX = (short) (c.maxX + 14);
		assertTrue(FtHarness.waitState(c, 24));
		assertEquals(c.screen.lines[4], c.totalPrefix + c.levelScores[0]);
		assertEquals(2, GameCanvas.unlockedLevels);
		assertEquals(2, c.levelIndex);
		FtHarness.press(c, FtHarness.FIRE);
		assertTrue(FtHarness.waitState(c, 9));
		// stageNames[1] is level 2's name, because levelIndex is 2 and the array counts from 0.
		assertEquals(c.stageNames[1], c.screen.lines[0]);
	}

	@Test
	public void finishingLevelEightShowsTheEnding() throws Exception {
		GameCanvas c = FtHarness.toMainMenu();
		// Set on the main menu so that the new game's list offers all eight levels; toPlayFromMenu
		// then picks list position 7.
		GameCanvas.unlockedLevels = 8;
		c = toPlayFromMenu(c, 8);
		c.player.posX = (short) (c.maxX + 14);
		assertTrue(FtHarness.waitState(c, 24));
		FtHarness.press(c, FtHarness.FIRE);
		// After the last level, FIRE on the results leads to 25 rather than back to the level
		// screen, and the next FIRE leads to 104.
		assertTrue(FtHarness.waitState(c, 25));
		FtHarness.press(c, FtHarness.FIRE);
		assertTrue(FtHarness.waitState(c, 104));
	}

	static GameCanvas toPlayFromMenu(GameCanvas c, int level) throws Exception {
		FtHarness.choose(c, 0);
		FtHarness.waitState(c, 5);
		FtHarness.press(c, FtHarness.FIRE);
		FtHarness.waitState(c, 7);
		FtHarness.press(c, FtHarness.FIRE);
		FtHarness.waitState(c, 8);
		// Level n is at list position n - 1. The waits here check nothing, so a stuck step shows
		// up in the caller's next assert.
		FtHarness.choose(c, level - 1);
		FtHarness.waitState(c, 9);
		FtHarness.press(c, FtHarness.FIRE);
		FtHarness.waitState(c, 100);
		return c;
	}

	@Test
	public void pauseInPlayOffersContinueSettingsInfoQuitLevelAndExit() throws Exception {
		GameCanvas c = toPlay(1);
		// Each pass opens the pause menu (102), chooses an item and comes back: items 1, 2 and 4
		// lead to 12, 14 and 16, and RIGHT_SOFT returns from each.
		FtHarness.press(c, FtHarness.RIGHT_SOFT);
		assertTrue(FtHarness.waitState(c, 102));
		FtHarness.choose(c, 1);
		assertTrue(FtHarness.waitState(c, 12));
		FtHarness.press(c, FtHarness.RIGHT_SOFT);
		assertTrue(FtHarness.waitState(c, 102));
		FtHarness.choose(c, 2);
		assertTrue(FtHarness.waitState(c, 14));
		FtHarness.press(c, FtHarness.RIGHT_SOFT);
		assertTrue(FtHarness.waitState(c, 102));
		FtHarness.choose(c, 4);
		assertTrue(FtHarness.waitState(c, 16));
		FtHarness.press(c, FtHarness.RIGHT_SOFT);
		assertTrue(FtHarness.waitState(c, 102));
		// Item 0 resumes play (100); item 3 asks first (103), and FIRE there leaves to 10.
		FtHarness.choose(c, 0);
		assertTrue(FtHarness.waitState(c, 100));
		FtHarness.press(c, FtHarness.RIGHT_SOFT);
		FtHarness.waitState(c, 102);
		FtHarness.choose(c, 3);
		assertTrue(FtHarness.waitState(c, 103));
		FtHarness.press(c, FtHarness.FIRE);
		assertTrue(FtHarness.waitState(c, 10));
	}

	@Test
	public void hidingTheCanvasPausesPlay() throws Exception {
		GameCanvas c = toPlay(1);
		c.hideNotify();
		Thread.sleep(300);
		c.showNotify();
		// No key is pressed: hiding and then showing the canvas lands in the pause menu on its
		// own.
		assertTrue(FtHarness.waitState(c, 102));
	}

	@Test
	public void pickupsShieldAndHarmfulActors() throws Exception {
		GameCanvas c = toPlay(1);
		c.keyPressed(FtHarness.RIGHT_SOFT);
		// Play is paused so that it cannot move actors or change the statics while the collisions
		// below are called directly.
		FtHarness.waitState(c, 102);
		Actor player = new Actor((byte) 0, (short) 3, (short) 5);
		GameCanvas.score = 0;
		GameCanvas.timeLeft = 95;
		// Type 3 adds 10 points, and timeLeft goes from 95 to 100.
		new Actor((byte) 3, (short) 3, (short) 5).onCollide(player);
		assertEquals(10, GameCanvas.score);
		assertEquals(100, GameCanvas.timeLeft);
		GameCanvas.energy = 0;
		// Type 6 adds 50 points (10 to 60) and sets energy from 0 to 520.
		new Actor((byte) 6, (short) 3, (short) 5).onCollide(player);
		assertEquals(60, GameCanvas.score);
		assertEquals(520, GameCanvas.energy);
		Actor enemy = new Actor((byte) 2, (short) 3, (short) 5);
		// With energy 520 from the step above, the enemy is sent to x 0 and the player's type
		// stays 0.
		enemy.onCollide(player);
		assertEquals(0, enemy.posX);
		assertEquals(0, player.type);
		GameCanvas.energy = 0;
		// Without energy, the harmful type 12 changes the player's type to 10.
		new Actor((byte) 12, (short) 3, (short) 5).onCollide(player);
		assertEquals(10, player.type);
		Actor far = new Actor((byte) 3, (short) 9, (short) 5);
		far.onCollide(new Actor((byte) 0, (short) 3, (short) 5));
		// 117 is 9 × 13, the same scale as row 12 to y 156, so a pickup at column 9 is left where
		// it is by a player at column 3.
		assertEquals(117, far.posX);
	}

	@Test
	public void aFloatingActorOnALowRowSwingsBetweenItsRowAndTwoRowsBelow() throws Exception {
		toPlay(1);
		// level 1 has one at x 74, row 12 (y 156)
		Actor a = new Actor((byte) 11, (short) 74, (short) 12);
		int lowest = 156;
		for (int i = 0; i < 60; i++) {
			a.animate();
			// 182 is 156 + 2 × 13, two rows below row 12; 60 steps are enough to reach that lowest
			// point.
			assertTrue(a.posY >= 156 && a.posY <= 182);
			lowest = Math.max(lowest, a.posY);
		}
		assertEquals(182, lowest);
	}

	@Test
	public void wallsBlockOnlyTheirTypes() throws Exception {
		toPlay(1);
		Actor player = new Actor((byte) 0, (short) 3, (short) 5);
		for (byte type = 2; type <= 12; type++) {
			boolean wall = type == 4 || type == 5 || type == 7 || type == 8;
			// 39 and 65 are columns 3 and 5 times 13, the cell the actors stand on. Only types 4,
			// 5, 7 and 8 block it.
			assertEquals(!wall, new Actor(type, (short) 3, (short) 5).isClearOf(player, 39, 65));
		}
		// 60 px lower, even a wall type no longer blocks.
		assertTrue(new Actor((byte) 4, (short) 3, (short) 5).isClearOf(player, 39, 65 + 60));
	}
}
