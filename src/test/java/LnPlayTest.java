import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import LorreNor.MIDletGame;
import unnamed.EnemyController;
import unnamed.GameCanvas;
import unnamed.GameResources;
import unnamed.ListMenu;
import unnamed.MapView;
import unnamed.TextDialog;
import unnamed.CollisionMap;
import unnamed.Walker;

/**
 * Adventure and play of LorreNor from a first start, driven by keys. One launch, the tests in name
 * order: a to d play on in stage 1, e goes from there to the main menu (30), f to h start and end
 * there. The stages' maps (Scene1..8.res) have 24 px tiles, ground from row 15, every 12 columns
 * from column 16 an obstacle (a two-tile pillar on the ground with a toast on top, a stalactite, a
 * deadly tile 81 or a breakable block) and every 14 columns a pickup 73..78 in turn, in rows 8 to
 * 10. The hero touches the map with probe points 12..39 px right of its x and 18..40 px below its
 * y; a teleport puts it elsewhere during a pause.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LnPlayTest {

	private static GameCanvas c;

	@BeforeClass
	public static void firstStartToMainMenu() throws Exception {
		c = LnHarness.toMainMenu();
	}

	@Test
	public void a_adventureShowsTheIntroTheStageListAndTheCardThenPlays() throws Exception {
		List<Integer> trace = LnHarness.trace();
		LnHarness.choose(c, 0);
		assertTrue(LnHarness.waitState(6));
		Thread.sleep(200);
		assertEquals(GameResources.storyTexts[0][0].replaceAll("\\s", ""), shown());
		keyTo(LnHarness.LEFT_SOFT, 5);
		assertTrue(LnHarness.waitState(6));
		Thread.sleep(200);
		assertEquals(GameResources.storyTexts[0][2].replaceAll("\\s", ""), shown());
		keyTo(LnHarness.LEFT_SOFT, 29);
		Thread.sleep(200);
		String[] list = (String[]) LnHarness.read(ListMenu.class, "items");
		assertEquals(GameResources.unlockedLevel[0] + 2, list.length);
		assertEquals("Level 01 : " + GameResources.levelScores[0][0], list[0]);
		assertEquals("Overall score : " + GameResources.highScore[0], list[list.length - 1]);
		LnHarness.choose(c, 0);
		assertTrue(LnHarness.waitState(1));
		keyTo(LnHarness.LEFT_SOFT, 38);
		trace = new ArrayList<Integer>(trace);
		assertEquals(Arrays.asList(12, 6, 5, 6, 10, 13, 29, 7, 13, 7, 1, 38),
				trace.subList(trace.indexOf(12), trace.size()));
		assertEquals(0, GameResources.currentLevel[0]);
		assertEquals(5, GameResources.lives[0]);
	}

	@Test
	public void b_holdingAKeyThrustsAndDrainsTheMeterLettingGoSinks() throws Exception {
		Walker hero = GameResources.hero;
		Thread.sleep(1500);
		int ground = hero.y;
		c.keyPressed(LnHarness.FIRE);
		Thread.sleep(1000);
		int top = hero.y;
		int meter = (Integer) LnHarness.read(GameCanvas.class, "meter");
		c.keyReleased(LnHarness.FIRE);
		assertTrue(top < ground - 2000);
		// 120 a frame while the key is held
		assertTrue(meter <= 10000 - 5 * 120 && meter >= 10000 - 15 * 120);
		Thread.sleep(1000);
		assertTrue(hero.y > top + 2000);
		assertEquals(meter, LnHarness.read(GameCanvas.class, "meter"));
		assertEquals(38, GameCanvas.currentState);
	}

	@Test
	public void c_theMapStopsTheHeroOnGroundAndPillarsAndNamesTheTilesItTouches() throws Exception {
		pause();
		CollisionMap map = GameResources.collisionMap;
		Walker w = Walker.create(GameResources.heroGrid, 30 * 24, 9 * 24);
		assertTrue(w.setCells(GameResources.probeX, GameResources.probeY));
		boolean[] stopped = new boolean[1];
		// open air lets a fall through
		assertTrue(map.advance(stopped, true, false, 480, w));
		assertFalse(stopped[0]);
		assertEquals(9 * 2400 + 480, w.y);
		// the ground (row 15, from y 360) stops a fall into it and puts the lowest probe back above it
		w.setY((360 - 40 - 2) * 100);
		assertTrue(map.advance(stopped, true, false, 480, w));
		assertTrue(stopped[0]);
		assertEquals(31980, w.y);
		assertTouched(w, 3, 15);
		// the pillar of column 52 stops a move to the right the same way
		w.setX((52 * 24 - 40 - 2) * 100);
		assertTrue(map.advance(stopped, false, false, 480, w));
		assertTrue(stopped[0]);
		assertEquals((52 * 24 - 42) * 100 + 480 - 200, w.x);
		assertTouched(w, 1, 14);
		// the deadly tile of column 28, row 5 stops a fall and is named, for play's crash check
		w.setX((28 * 24 - 12) * 100);
		w.setY((5 * 24 - 42) * 100);
		assertTrue(map.advance(stopped, true, false, 480, w));
		assertTrue(stopped[0]);
		assertTouched(w, 81, 5);
		// a climb into it from below is stopped, and the walker reports the block
		w.setY((6 * 24 + 2 - 18) * 100);
		w.setStepY(480);
		assertTrue(w.setDirections(new int[] {4}, map));
		w.updateMovement();
		assertTrue(w.finished);
		assertTrue(w.blocked);
		// a probe past the map's last column (221) is outside the map, not in the next row
		w.setX((222 * 24 - 30) * 100);
		w.setY((14 * 24 - 40) * 100);
		assertFalse(map.advance(stopped, false, false, 480, w));
		int[] cell = new int[1];
		assertTrue(GameResources.levelCells.getCell(cell, 14, 222));
		assertEquals(0, cell[0]);
		assertFalse(GameResources.levelCells.setCell(0, 14, 222));
		keyTo(LnHarness.RIGHT_SOFT, 38);
	}

	@Test
	public void cc_enemiesTurnToWhereTheHeroIsAndOnePinnedHoldsWhileLevelWithIt() throws Exception {
		pause();
		Walker hero = GameResources.hero;
		MapView view = (MapView) LnHarness.read(GameCanvas.class, "levelMap");
		Walker first = EnemyController.sprites[0];
		Walker w = Walker.create(GameResources.ejfGrid, 0, 0);
		w.blocked = true;
		// in view, with the hero's centre over the enemy and level with it: no move (phase 0)
		w.setX(view.offsetX * 100 + 10000);
		w.setY(10000);
		hero.setX(w.x + (w.getFrameWidth() - hero.getFrameWidth()) * 50);
		hero.setY(w.y + (w.getFrameHeight() - hero.getFrameHeight()) * 50);
		for (int kind : new int[] {2, 5}) {
			assertTrue(EnemyController.register(0, kind, 24, w));
			EnemyController.update(hero, view);
			assertEquals(0, ((int[]) LnHarness.read(EnemyController.class, "phases"))[0]);
		}
		// kind 3, pinned at the view's left edge and counting down, holds while the hero's top is
		// within its height
		assertTrue(EnemyController.register(0, 3, 24, w));
		w.setX((view.offsetX - w.getFrameWidth() / 3) * 100 - 1);
		hero.setY(w.y + w.getFrameHeight() * 50);
		EnemyController.update(hero, view);
		EnemyController.update(hero, view);
		assertEquals(23, ((int[]) LnHarness.read(EnemyController.class, "remaining"))[0]);
		assertEquals(-1, w.queue[0]);
		assertTrue(EnemyController.register(0, 2, 24, first));
		teleport(30 * 24, 9 * 24);
	}

	@Test
	public void d_eachPickupGivesItsPointsAndWhatTheBonusHelpSays() throws Exception {
		Walker hero = GameResources.hero;
		// hotdog: 20 points and a level of armour (mode 3 and its skin)
		assertEquals(20, take(39, 10));
		assertEquals(3, LnHarness.read(GameCanvas.class, "mode"));
		assertSame(GameResources.imageTOS, GameResources.heroGrid.image);
		// pizza: 15 points and more speed
		assertEquals(15, take(67, 9));
		assertTrue(hero.getSpeed() > 100);
		// toast: 10 points and 1800 more energy
		set("meter", 5000);
		assertEquals(10, take(81, 10));
		assertEquals(6800, LnHarness.read(GameCanvas.class, "meter"));
		// hamburger: 5 points and a fatter hero, in the big skin
		assertEquals(5, take(95, 8));
		assertEquals(23, hero.getCurrentRegion().getWidth());
		assertSame(GameResources.imageBTOS, GameResources.heroGrid.image);
		// energy ball: 50 points and the super toaster
		assertEquals(50, take(109, 9));
		assertEquals(4, LnHarness.read(GameCanvas.class, "mode"));
		assertSame(GameResources.imageBTOSP, GameResources.heroGrid.image);
		// gift: the cell turns into another pickup, taken at once, and then is empty
		assertTrue(Arrays.asList(5, 50, 20, 15).contains(take(137, 8)));
		int[] cell = new int[1];
		assertTrue(GameResources.levelCells.getCell(cell, 8, 137));
		assertEquals(0, cell[0]);
	}

	@Test
	public void e_pauseBySoftKeyOrHidingOffersResumeOptionsHelpMenuAndExit() throws Exception {
		pause();
		Thread.sleep(200);
		assertArrayEquals(GameResources.pauseMenuItems[0], (String[]) LnHarness.read(ListMenu.class, "items"));
		int x = GameResources.hero.x;
		Thread.sleep(300);
		assertEquals(x, GameResources.hero.x);
		LnHarness.choose(c, 0);
		assertTrue(LnHarness.waitState(38));
		Thread.sleep(300);
		assertTrue(GameResources.hero.x > x);
		MIDletGame.m_displayGame.setCurrent(new Form("call"));
		Thread.sleep(300);
		assertEquals(34, GameCanvas.currentState);
		MIDletGame.m_displayGame.setCurrent(c);
		Thread.sleep(300);
		LnHarness.press(c, LnHarness.NAV_DOWN);
		assertEquals(2, GameCanvas.screenState);
		// options, help and the exit question lead back to the pause menu
		int[][] items = {{1, 31}, {2, 21}, {4, 20}};
		for (int[] item : items) {
			Thread.sleep(200);
			LnHarness.choose(c, item[0]);
			assertTrue(LnHarness.waitState(item[1]));
			keyTo(LnHarness.RIGHT_SOFT, 34);
		}
		Thread.sleep(200);
		LnHarness.choose(c, 3);
		assertTrue(LnHarness.waitState(19));
		Thread.sleep(200);
		assertEquals(GameResources.confirmTexts[0].replaceAll("\\s", ""), shown());
		keyTo(LnHarness.LEFT_SOFT, 30);
	}

	@Test
	public void f_stageOneIsFlownOverItsLastPillarToTheResultsThatSaveTheBestAndUnlockStageTwo()
			throws Exception {
		play(0);
		// on the ground before the pillar of column 196; a hop over it takes the toast on top
		teleport(192 * 24, 319);
		Walker hero = GameResources.hero;
		boolean held = false;
		for (int i = 0; i < 200 && hero.x < 197 * 2400; i++) {
			boolean hop = hero.y > 26800;
			if (hop != held) {
				if (hop) {
					c.keyPressed(LnHarness.FIRE);
				} else {
					c.keyReleased(LnHarness.FIRE);
				}
				held = hop;
			}
			Thread.sleep(20);
		}
		c.keyReleased(LnHarness.FIRE);
		// then plain ground to the goal column (220)
		teleport(5200, 319);
		assertTrue(LnHarness.waitState(9));
		assertEquals(10, GameResources.score[0]);
		int total = 10 + GameResources.timeBonus[0] + 5 * 100;
		assertEquals(total, GameResources.levelScores[0][0]);
		assertEquals(String.valueOf(total), record(3));
		keyTo(LnHarness.LEFT_SOFT, 1);
		assertEquals(1, GameResources.currentLevel[0]);
		assertEquals(1, GameResources.unlockedLevel[0]);
		assertEquals("1", record(13));
		keyTo(LnHarness.RIGHT_SOFT, 29);
		Thread.sleep(200);
		String[] list = (String[]) LnHarness.read(ListMenu.class, "items");
		assertEquals("Level 02 : " + GameResources.levelScores[1][0], list[1]);
		keyTo(LnHarness.RIGHT_SOFT, 30);
	}

	@Test
	public void g_aCrashAnEnemyFallingBehindOrAnEmptyMeterCostsALifeAndTheLastEndsTheGame() throws Exception {
		int unlocked = GameResources.unlockedLevel[0];
		GameResources.unlockedLevel[0] = Math.max(unlocked, 1);
		play(1);
		// stage 2: a fall onto the deadly tile of column 64, row 11
		teleport(64 * 24 - 12, 11 * 24 - 38);
		lifeLost(4);
		// stopped on the ground by the pillar of column 40 until the view leaves the hero behind
		teleport(40 * 24 - 40, 319);
		lifeLost(3);
		// the meter runs dry while the key is held, and the hero falls
		set("meter", 200);
		c.keyPressed(LnHarness.FIRE);
		assertTrue(LnHarness.waitState(2));
		c.keyReleased(LnHarness.FIRE);
		lifeLost(2);
		// the last life, to an enemy (type 3, spawned at 3168, 176): the loss ending, then "play
		// again?"
		GameResources.lives[0] = 1;
		teleport(3160, 170);
		assertTrue(LnHarness.waitState(35));
		assertEquals(0, GameResources.lives[0]);
		assertTrue(LnHarness.waitState(3));
		keyTo(LnHarness.FIRE, 36);
		Thread.sleep(200);
		assertEquals(GameResources.lostGameTexts[0].replaceAll("\\s", ""), shown());
		keyTo(LnHarness.RIGHT_SOFT, 30);
		GameResources.unlockedLevel[0] = unlocked;
	}

	@Test
	public void h_finishingTheLastStageShowsTheWinEndingThenPlayAgain() throws Exception {
		int unlocked = GameResources.unlockedLevel[0];
		GameResources.unlockedLevel[0] = 7;
		play(7);
		assertEquals(7, GameResources.currentLevel[0]);
		// on the ground past the last obstacle (column 196), the view past 4129 px: the progress
		// marker (yellow HPRI) is still on the gauge (HPR, 70 x 14 px at 0, 194)
		teleport(4900, 319);
		Thread.sleep(100);
		int[] screen = LnHarness.display(c);
		boolean marker = false;
		for (int x = 0; x < 70; x++) {
			marker |= screen[200 * c.getWidth() + x] == 0xffff00;
		}
		assertTrue(marker);
		teleport(5200, 319);
		assertTrue(LnHarness.waitState(9));
		List<Integer> trace = LnHarness.trace();
		keyTo(LnHarness.LEFT_SOFT, 3);
		keyTo(LnHarness.FIRE, 37);
		assertEquals(Arrays.asList(9, 3, 37), new ArrayList<Integer>(trace));
		Thread.sleep(200);
		assertEquals(GameResources.wonGameTexts[0].replaceAll("\\s", ""), shown());
		keyTo(LnHarness.RIGHT_SOFT, 30);
		GameResources.unlockedLevel[0] = unlocked;
	}

	/**
	 * From the main menu, past the intro (cancelled on its first page, also after a game that an
	 * enemy ended, which leaves play's invincibility count, shared with the page index, at 12) and
	 * the stage list, to play of stage n.
	 */
	private static void play(int n) throws Exception {
		LnHarness.choose(c, 0);
		assertTrue(LnHarness.waitState(6));
		Thread.sleep(200);
		assertEquals(GameResources.storyTexts[0][0].replaceAll("\\s", ""), shown());
		keyTo(LnHarness.RIGHT_SOFT, 29);
		Thread.sleep(200);
		LnHarness.choose(c, n);
		assertTrue(LnHarness.waitState(1));
		keyTo(LnHarness.LEFT_SOFT, 38);
	}

	/** Opens the pause menu from play, once a pickup's freeze (41) is over. */
	private static void pause() throws Exception {
		for (int i = 0; i < 5 && GameCanvas.currentState != 34; i++) {
			LnHarness.waitState(38);
			LnHarness.press(c, LnHarness.RIGHT_SOFT);
			Thread.sleep(200);
		}
		assertEquals(34, GameCanvas.currentState);
	}

	/** Presses key until the state changes (a dialog made after the press drops it), then waits for it. */
	private static void keyTo(int key, int state) throws Exception {
		key(key);
		assertTrue("state " + state, LnHarness.waitState(state));
	}

	private static void key(int key) throws Exception {
		int from = GameCanvas.currentState;
		for (int i = 0; i < 5 && GameCanvas.currentState == from; i++) {
			LnHarness.press(c, key);
			for (int j = 0; j < 10 && GameCanvas.currentState == from; j++) {
				Thread.sleep(50);
			}
		}
	}

	/** Puts the hero at x, y (pixels) during a pause, and plays on from there. */
	private static void teleport(int x, int y) throws Exception {
		pause();
		GameResources.hero.setX(x * 100);
		GameResources.hero.setY(y * 100);
		key(LnHarness.RIGHT_SOFT);
	}

	/** Drops the hero's lowest probe into the pickup at col, row; returns the points it gave. */
	private static int take(int col, int row) throws Exception {
		int score = GameResources.score[0];
		teleport(col * 24 - 12, row * 24 - 38);
		Thread.sleep(500);
		return GameResources.score[0] - score;
	}

	/** The life is lost, the stage card comes back and play starts again. */
	private static void lifeLost(int lives) throws Exception {
		assertTrue(LnHarness.waitState(35));
		assertEquals(lives, GameResources.lives[0]);
		assertTrue(LnHarness.waitState(1));
		keyTo(LnHarness.LEFT_SOFT, 38);
	}

	private static void assertTouched(Walker w, int tile, int row) {
		boolean found = false;
		for (int i = 0; i < w.cells.length; i++) {
			found |= w.cells[i].tileId == tile && w.cells[i].hitValue == 1 && w.cells[i].tileY == row;
		}
		assertTrue("tile " + tile, found);
	}

	private static void set(String name, int value) throws Exception {
		Field f = GameCanvas.class.getDeclaredField(name);
		f.setAccessible(true);
		f.setInt(null, value);
	}

	private static String record(int id) throws Exception {
		RecordStore rs = RecordStore.openRecordStore("LorreNor", false);
		String s = new String(rs.getRecord(id));
		rs.closeRecordStore();
		return s;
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
