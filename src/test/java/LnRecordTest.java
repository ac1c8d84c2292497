/*
 * Tests the persistence of game settings in the "LorreNor" record store through GameResources. The
 * class starts the game once, then each test reshapes the store directly or through writeRecordInt
 * and calls GameResources.create to check how the settings arrays are loaded. The tests share one
 * store, so most of them call create first to bring it back to thirteen records.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.GameResources;

/**
 * The rules of the "LorreNor" record store: initRecordStore seeds it (through GameResources.create),
 * readRecordInt reads it back into the settings, writeRecordInt replaces records 1 to 13.
 */
public class LnRecordTest {

	/**
	 * Expected text of records 1 to 13 after seeding, indexed by id minus one; record 2 holds -1
	 * (languageIndex) and record 12 holds 1 (soundEnabled).
	 */
	private static final String[] DEFAULTS = {"0", "-1", "0", "0", "0", "0", "0", "0", "0", "0", "0", "1", "0"};

	@BeforeClass
	public static void startTheMidlet() throws Exception {
		LnHarness.clearStore();
		LnHarness.launch();
	}

	@Test
	public void anEmptyStoreIgnoresWritesAndIsSeededWithThirteenDefaults() throws Exception {
		RecordStore.deleteRecordStore("LorreNor");
		// Recreates the store with zero records, so the write below returns true yet leaves the
		// count at 0.
		RecordStore.openRecordStore("LorreNor", true).closeRecordStore();
		assertTrue(GameResources.writeRecordInt(5, 1));
		assertEquals(0, count());
		assertNotNull(GameResources.create());
		for (int id = 1; id <= 13; id++) {
			assertEquals("record " + id, DEFAULTS[id - 1], record(id));
		}
		assertEquals(13, count());
		assertEquals(-1, GameResources.languageIndex[0]);
		assertEquals(1, GameResources.soundEnabled[0]);
	}

	@Test
	public void writtenValuesAreReadBackAndNotReseeded() throws Exception {
		GameResources.create();
		assertTrue(GameResources.writeRecordInt(3, 2));
		// Record 5 is read back into levelScores[2][0], and negative values round-trip.
		assertTrue(GameResources.writeRecordInt(-420, 5));
		assertTrue(GameResources.writeRecordInt(2, 11));
		assertTrue(GameResources.writeRecordInt(6, 13));
		assertNotNull(GameResources.create());
		assertEquals(13, count());
		assertEquals(3, GameResources.languageIndex[0]);
		assertEquals(-420, GameResources.levelScores[2][0]);
		assertEquals(2, GameResources.soundMode[0]);
		assertEquals(6, GameResources.unlockedLevel[0]);
	}

	@Test
	public void writesOutsideOneToThirteenAreRefused() throws Exception {
		GameResources.create();
		// Ids 0 and 14 return false and change nothing, so record 1 stays "0".
		assertTrue(GameResources.writeRecordInt(0, 1));
		assertFalse(GameResources.writeRecordInt(9, 0));
		assertFalse(GameResources.writeRecordInt(9, 14));
		assertEquals(13, count());
		assertEquals("0", record(1));
	}

	@Test
	public void anUnreadableRecordKeepsTheDefault() throws Exception {
		GameResources.create();
		RecordStore rs = RecordStore.openRecordStore("LorreNor", false);
		// Replaces record 1 with one non-numeric byte; create then resets highScore[0] from 99 to
		// its default 0.
		rs.setRecord(1, "x".getBytes(), 0, 1);
		rs.closeRecordStore();
		GameResources.highScore[0] = 99;
		assertNotNull(GameResources.create());
		assertEquals(0, GameResources.highScore[0]);
	}

	private static int count() throws Exception {
		// Opens without creating, so this throws if the store is missing.
		RecordStore rs = RecordStore.openRecordStore("LorreNor", false);
		int n = rs.getNumRecords();
		rs.closeRecordStore();
		return n;
	}

	private static String record(int id) throws Exception {
		RecordStore rs = RecordStore.openRecordStore("LorreNor", false);
		String s = new String(rs.getRecord(id));
		rs.closeRecordStore();
		return s;
	}
}
