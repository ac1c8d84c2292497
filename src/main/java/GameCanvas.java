/*
 * Runs the whole game on one full-screen canvas. A thread in run() loops about every 111 ms: it
 * handles focus loss, turns the key bitmask into state changes in handleInput, advances the
 * numbered state machine in updateState, then repaints synchronously. setState only records the
 * new state and raises transition, so the next updateState builds that state's TextPanel or starts
 * its level. In the play state the player flies right over a Vector of Actor objects sorted by x,
 * built by loadLevel from a level resource plus the levelData table. Progress, sound and language
 * live in one RMS record written by saveData and read back once by loadSave.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class GameCanvas extends FullCanvas implements Runnable {

	/* states */
	private static final int STATE_INIT = 0;
	private static final int STATE_LANG = 1;
	private static final int STATE_WAIT = 2; 							// waits for any key
	private static final int STATE_SOUND = 3;
	private static final int STATE_RULES = 5; 					// Level description in the beginning
	private static final int STATE_DIALOGUE = 6; 						// Game will change into that state during dialogues
	private static final int STATE_LEVEL_LIST_INTRO = 7; 		// text shown after the dialogue
	private static final int STATE_LEVEL_LIST = 8; 		// level selection list
	private static final int STATE_LEVEL_START = 9; 		// Attempts
	private static final int STATE_MAIN_MENU = 10;
	private static final int STATE_NEW_GAME = 11;
	private static final int STATE_ABOUT = 15;
	private static final int STATE_CREDITS = 18;
	private static final int STATE_HELP_PAGE1 = 19;
	private static final int STATE_HELP_PAGE2 = 20;
	private static final int STATE_HELP_PAGE3 = 21;
	private static final int STATE_PLAY = 100;
	private static final int STATE_PAUSE = 102;
	private static final int STATE_QUIT_LEVEL = 103;
	private static final int STATE_LEVEL_COMPLETED = 24;

	/**
	 * One-shot flag for work a state does on a later tick: saving in state 12, sound plus saving
	 * in state 24, the ending sound in state 25; hideNotify clears it.
	 */
	private boolean waiting = false;
	private boolean switched = false;
	public static boolean finished = false;
	
	/**
	 * Counts presses of key 48 on the language screens for the cheat toggle; savedUnlockedLevels
	 * keeps the real count while the cheat forces 8.
	 */
	private byte cheatCount = 0;
	private byte savedUnlockedLevels = 0;
	/**
	 * Reset to 10 when play starts, and the player animates while it is positive. Once timeLeft
	 * reaches 0 it drops by one per tick, and when it hits 0 each tick adds 15 to vertSpeed.
	 */
	public int startDelay = 5;
	
	/**
	 * Single deadline shared by states 0, 6 and 101; each setDelay call overwrites it.
	 */
	private static long delayTime = 0;
	
	/**
	 * One row per level, indexed by level number minus 1, holding triples (x, y1, y2) that
	 * loadLevel merges into the object list. Rows must rise in x because the merge inserts an
	 * entry just before the first file object with a larger x. Row 0 yields type 11 at x 70 and 74
	 * (5≠7, 12≠14) and type 12 at x 111 (10=10); empty rows add nothing.
	 */
	public static final int levelData[][] = { 
		{70,5,7,74,12,14,111,10,10},
		{36,11,13,41,7,7,97,11,13,102,4,4,107,8,10,141,12,12,144,9,9},
		{80,13,13,84,4,4,86,9,11,127,9,11,136,8,8,161,8,8,179,12,12},
		{58,3,5,68,14,14,73,11,11,73,4,6,151,5,7,157,12,12,191,4,4,191,12,12,195,8,8},
		new int[0],
		{107,9,11,124,4,4,125,13,13,131,9,9},
		new int[0],
		{30,8,8,34,6,6,37,10,10,65,12,12,70,14,14,72,6,6,73,10,10,118,9,9,124,9,9,125,4,4,126,12,12,129,8,8,201,7,7,201,11,11,203,9,9,207,6,6,207,11,11,211,7,7,211,10,10,215,6,6,215,11,11},
	};
	
	public static int score = 0;
	public static int energy = 0;
	/**
	 * Reset to 1005 by loadLevel and added into the level total on completion.
	 */
	public static int bonus = 1005;
	public TextPanel screen = null;
	public static SoundPlayer sound = new SoundPlayer();
	/**
	 * Thrust budget: in play each non-soft key press spends one unit and subtracts 3 from
	 * vertSpeed. At 0 forward scrolling stops and the player falls with collisions ignored. The
	 * HUD bar scales with it out of 100.
	 */
	public static int timeLeft = 100;
	public boolean pendingReset = false;
	public boolean shown = false;
	/**
	 * Key bits from addKey. Releases collect in releasedKeys and are cleared only at the end of a
	 * tick, so a press and release inside one tick is still seen once.
	 */
	public int pressedKeys = 0;
	public int releasedKeys = 0;
	/**
	 * Stays -1 until run calls setState; paint draws nothing while it is negative.
	 */
	public int state = -1;
	public boolean hasSave = false;
	/**
	 * Negative values rise and positive values fall; see the play case for how gravity and thrust
	 * change it each tick.
	 */
	public int vertSpeed = 0;
	public int attempts = 5;
	public int levelIndex = 0;
	public static Vector objects = new Vector();
	public Actor player;
	public int sum = 0;
	/**
	 * Index of the first object not yet scrolled off the left edge; drawWorld advances it, and
	 * canMove, collideObjects and scrollObjects start their scans there.
	 */
	public int firstVisible = 0;
	public int scrollX;
	public int scrollY;
	/**
	 * Largest x among file objects: the level ends once the player passes maxX + 13, and it
	 * divides the compass position.
	 */
	public int maxX = 0;
	/**
	 * Set once the pause menu has been shown, so Back from states 11–16 returns to pause instead
	 * of the main menu; the main menu clears it.
	 */
	public boolean paused = false;
	
	public static int unlockedLevels = 1;
	/**
	 * Best result per level, stored as short and written to RMS as 8 ints.
	 */
	public short levelScores[] = new short[8];
	
	/**
	 * Raised by setState; the next updateState builds the new state's screen and lowers it, and
	 * handleInput discards keys while it is raised.
	 */
	public boolean transition = false;
	public int dialogueStep = 0;
	
	/**
	 * Image slots of the current dialogue pair; 0 means no image to unload.
	 */
	public int imageA = 0;
	public int imageB = 0;
	
	/**
	 * Time of the last state change; outside play, handleInput ignores keys for 300 ms after it.
	 */
	public long stateStart = 0;
	
	/**
	 * Index into soundTexts {off, on}, so 0 is off and 1 is on; state 25 waits for its tune only
	 * when it is nonzero.
	 */
	public static int soundMode = 0;
	public int langIndex = 0;
	/**
	 * Image cache by slot number, filled lazily from /v128x160/<slot>.png.
	 */
	public static Image images[] = new Image[31];

	public String langNames[];
	/**
	 * langIndex selects the entry here, and the entry names the string file loaded as
	 * /<entry>.txt.
	 */
	public String langCodes[] = { "ENGLISH", "SPANISH", "FRENCH", "GERMAN", "ITALIAN" };
	public String mainMenuTexts[];
	public String exitTexts[];
	public String aboutTexts[];
	public String totalTexts[];
	public String settingsTexts[];
	public String infoTexts[];
	public String creditTexts[];
	public String helpTopicTexts[];
	public String helpPage1Texts[];
	public String helpPage2Texts[];
	public String helpPage3Texts[];
	public String soundTexts[];
	public String rulesTexts[];
	public String levelTexts[];
	public String stageNames[];
	public String pauseTexts[];
	public String quitLevelTexts[];
	public String pressKeyTexts[];
	public String tryAgainTexts[];
	public String playAgainTexts[];
	public boolean restartFlag = false;
	/**
	 * Set when pause is left with the confirm keys; run then skips clearing released bits for one
	 * tick.
	 */
	private boolean resumeFlag;
	public String soundOnText;
	public String soundOffText;
	public String selectLabel;
	public String backLabel;
	public String okLabel;
	public String cancelLabel;
	public String crashText;
	public String scorePrefix;
	public String levelPrefix;
	public String totalPrefix;
	public String resultTitle;
	public String bonusPrefix;
	public String attemptsPrefix;
	
	/**
	 * Chooses playAgainTexts over tryAgainTexts in state 104; set after the ending screen.
	 */
	private boolean afterEnding = false;
	
    public GameCanvas() {
        setFullScreenMode(true);
    }
	
	/**
	 * Order matters: LANGS.txt (5 entries) must be loaded before initLangs reads it, and loadSave
	 * must run before state 1 checks hasSave.
	 */
	public final void run() {
		long firstTime = System.currentTimeMillis();
		
		StringTable.load("/LANGS.txt", 5);
		
		initLangs();
		loadSave();
		setState((short) STATE_INIT);

		while (!finished) { 
			try {
				// After hideNotify the loop stops sound, spins until showNotify, and drops stale
				// keys. It then pauses a running level, moves the splash on to language selection,
				// or restarts the music in the menu or dialogue.
				if (pendingReset) {
					sound.play(-1);
					do {
						Thread.sleep(10L);
					} while(!shown);
					
					shown = false;
					pressedKeys = 0;
					releasedKeys = 0;
					pendingReset = false;
					if (state == STATE_PLAY) {
						setState((short) STATE_PAUSE);
					} else {
						if (state == STATE_INIT) {
							setState((short) STATE_LANG);
						} else if (state == STATE_MAIN_MENU
								|| state == STATE_DIALOGUE) {
							sound.play(8);
						}
					}
				}
				
				handleInput();
				
				if (!resumeFlag) {
					if (pressedKeys != 0) {
						// Clears bits whose key was released, e.g. pressed 0b0110 and released
						// 0b0010 give 0b0110 & 0b0100 = 0b0100.
						pressedKeys &= (pressedKeys ^ releasedKeys);
					}
					releasedKeys = 0;
				}
				if (resumeFlag) {
					resumeFlag = false;
				}
				
				updateState();
				
				repaint();
				serviceRepaints();
				Thread.sleep(10L);
				
				final long t = System.currentTimeMillis() - firstTime;
				// Tops up the frame to about 111 ms, sleeping at most 50 ms: work of 30 ms sleeps
				// 50, work of 80 ms sleeps 31. A negative elapsed time also sleeps 50.
				if (111L > t) {
					Thread.sleep(111L - t > 50L || t < 0L ?  50 : 111 - t);
				}
				 
				firstTime = System.currentTimeMillis();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
    }

	/**
	 * Menu states paint through screen. Play (100) and crash (101) have no screen and draw the
	 * scrolled world, with crashText centred in state 101. Any exception drops the frame.
	 */
	public final void paint(Graphics g) {
		if (state < 0) return;
		try  {
			if (screen != null) {
				screen.paint(g);
				int spotY = 0;
				if (state == STATE_LEVEL_START) {
					spotY = 94;
					int totalWidth = imageWidth(23);
					// Centres the row: 5 icons 16 px wide start at (128 − 80) >> 1 = 24.
					int total = attempts;
					/* paint the attempts icons */
					int startX = 128 - total * totalWidth >> 1;
					/* centers the icons */
					for (int i = 0; i < total; i++) {
						drawImage(g, 23, startX + i * totalWidth, spotY, 0);
					}
				} else if (state == STATE_DIALOGUE) {
					/* dialogue: draw both images */
					drawImage(g, imageA, 0, 0, 0);
					drawImage(g, imageB, 0, 0, 0);
				}
			} else if (state == STATE_PLAY
					|| state == 101) {
				// Java's % keeps the dividend's sign, so x lies in (−width, 0] when −scrollX − 128
				// ≤ 0 and in [0, width) when it is positive. Two copies side by side then tile the
				// background strip; at the start scrollX = −104 gives −24 % width.
				int x = (-scrollX -128) % imageWidth(3);
				drawImage(g, 3, x, 0, 0);
				drawImage(g, 3, x + imageWidth(3), 0, 0);
				drawWorld(g);
				if (state == 101) {
					TextPanel.drawText(g, crashText, 64, 80, 1);
				}
			}
		} catch (Exception ex) {}
	}

	/**
	 * Codes −8 and −10 are treated as 49. Bits released since the last prune are cleared before
	 * the new press is added.
	 */
	public final void keyPressed(int keyCode) {
		if (keyCode == -8 || keyCode == -10) {
			keyCode = 49;
		}
		if (pressedKeys != 0) {
			pressedKeys &= (pressedKeys ^ this.releasedKeys);
		}
		releasedKeys = 0;
		// Two presses of key 48 on a language screen toggle the cheat, but only when the
		// application property "cheats" equals "on". Turning it on stores the real unlocked count
		// and sets 8; turning it off restores the stored count. If the property is absent the
		// exception is swallowed.
		if ((state == STATE_LANG || state == 23) && keyCode == 48) {
			try {
				cheatCount += 1;
				if (cheatCount == 2) {
					if (FT_MIDlet.instance.getAppProperty("cheats").equals("on")) {
						if (!FT_MIDlet.cheats) {
							FT_MIDlet.cheats = true;
							savedUnlockedLevels = (byte) unlockedLevels;
							unlockedLevels = 8;
						} else {
							FT_MIDlet.cheats = false;
							unlockedLevels = savedUnlockedLevels;
						}
						cheatCount = 0;
					}
				}
			} catch (Exception ex) {}
		}
		pressedKeys = addKey(pressedKeys, keyCode);
	}

	public final void keyReleased(int keyCode) {
		if (keyCode == -8 || keyCode == -10) {
			keyCode = 49;
		}
		releasedKeys = addKey(releasedKeys, keyCode);
	}

	/**
	 * Makes run stop sound and wait for showNotify before the next tick.
	 */
	public final void hideNotify() {
		shown = false;
		pendingReset = true;
		waiting = false;
	}

	public final void showNotify() {
		shown = true;
	}

	/**
	 * Clears keys and restarts the 300 ms key guard. State 7 is built right here, releasing the
	 * dialogue images. Entering state 9 saves progress first.
	 */
	private void setState(short newState) {
		stateStart = System.currentTimeMillis();
		
		pressedKeys = 0;
		transition = true;
		switch (newState) {
		case STATE_LEVEL_LIST_INTRO:
			if (imageB != 0) {
				unloadImage(imageB);
			}
			if (imageA != 0) {
				unloadImage(imageA);
			}
			screen = new TextPanel( 3, levelTexts, selectLabel, backLabel);
			screen.setLayout(128, 160, 3, false);
			transition = false;
			stateStart = System.currentTimeMillis();
			break;
		case STATE_LEVEL_START:
			saveData();
		}
		this.state = newState;
	}

	/**
	 * Each case builds its screen once while transition is raised, then does per-tick work, if
	 * any, on later ticks.
	 */
	private void updateState() {

		String[] lines;

		try {
		switch (state) {
		// Loads the 71 strings of the current language, then shows image 1 for 1500 ms.
		case STATE_INIT:
			if (transition) {
				StringTable.load("/" + langCodes[langIndex] + ".txt", 71);
				initStrings();
				loadImage(1);
				screen = new TextPanel(1, null, null, null);
				screen.setLayout(128, 160, 0, false);
				transition = false;
				setDelay(1500L);
			} else if (delayElapsed()) {
				unloadImage(1);
				setState((short) STATE_LANG);
			}
			break;

		case STATE_LANG:
			if (transition) {
				loadImage(3);
				// With a save present, language selection is skipped and the saved langIndex is
				// used.
				if (hasSave) {
					setState((short) STATE_SOUND);
				} else {
					if (selectLabel == null) {
						selectLabel = "CONFIRM";
					}
					screen = new TextPanel(3, langNames, selectLabel, null);
					screen.setLayout(128, 160, 3, true);
					stateStart = System.currentTimeMillis();
					transition = false;
				}
			}
			break;

		// Saves the sound choice just made; any key then leads to the main menu through
		// handleInput.
		case STATE_WAIT:
			if (transition) {
				saveData();
				loadImage(2);
				screen = new TextPanel(2, pressKeyTexts, null, null);
				screen.setLayout(128, 160, 33, false);
				transition = false;
				break;
			}
			waiting = false;
			break;

		// States 3 and 22 share the on/off list with the current mode starred. Only 22, reached
		// from settings, offers Back.
		case STATE_SOUND:
		case 22:
			if (transition) {
				soundTexts = new String[] { soundOffText, soundOnText };
				soundTexts[soundMode] = "* " + soundTexts[soundMode] + " *";
				if (state == STATE_SOUND) {
					screen = new TextPanel(3, soundTexts, selectLabel, null);
				} else {
					screen = new TextPanel(3, soundTexts, selectLabel,  backLabel);
				}
				screen.setLayout(128, 160, 3, true);
				transition = false;
			}
			break;

		case STATE_RULES:
			if (transition) {
				screen = new TextPanel(3, rulesTexts, selectLabel,  backLabel);
				screen.setLayout(128, 160, 3, false);
				transition = false;
			}
			break;

		// Trace: step 0 loads pair (5,7), plays music, waits 1500 ms; steps 1 and 2 load (5,8) and
		// (6,9). At step 3 nothing new loads and step becomes 4, giving state 7. setState(6)
		// re-raises transition after each step.
		case STATE_DIALOGUE:
			if (dialogueStep > 0 && !delayElapsed())
				return;
			if (transition && dialogueStep < 3) {
				if (imageB != 0) {
					unloadImage(imageB);
				}
				if (imageA != 0) {
					unloadImage(imageA);
				}
				loadImage(4);
				if (dialogueStep == 0) {
					imageA = 5;
					imageB = 7;
				} else if (dialogueStep == 1) {
					imageA = 5;
					imageB = 8;
				} else if (dialogueStep == 2) {
					imageA = 6;
					imageB = 9;
				}
				loadImage(imageB);
				loadImage(imageA);
				screen = new TextPanel(4, null, null, null);
				screen.setLayout(128, 160, 3, false);
				transition = false;
				setDelay(1500L);
			}
			if (dialogueStep == 0) {
				sound.play(8);
			}
			dialogueStep += 1;
			if (dialogueStep == 4) {
				setState((short) STATE_LEVEL_LIST_INTRO);
				sound.play(-1);
				break;
			}
			setState((short) STATE_DIALOGUE);
			break;

		// With 2 levels unlocked and scores 300 and 150, the list shows the two levels with their
		// scores plus a total line of 450. pageSize leaves that total line outside the selectable
		// rows.
		case STATE_LEVEL_LIST:
			if (transition) {
				attempts = 5;
				String[] levelList = new String[unlockedLevels + 1];
				int total = 0;
				for (int i = 0; i < unlockedLevels; i++) {
					levelList[i] = levelPrefix + (i + 1) + " : " + levelScores[i];
					total += levelScores[i];
				}
				levelList[unlockedLevels] = totalPrefix + total;
				screen = new TextPanel(3, levelList, selectLabel,  backLabel);
				screen.setLayout(128, 160, 3, true);
				screen.pageSize = unlockedLevels;
				transition = false;
			}
			break;

		// levelIndex is 1-based, so row levelIndex − 1 gives the stage name and best score.
		case STATE_LEVEL_START:
			if (transition) {
				loadImage(23);
				lines = new String[3];
				lines[0] = stageNames[levelIndex - 1];
				lines[1] = "";
				lines[2] = scorePrefix + levelScores[levelIndex - 1];
				screen = new TextPanel(3, lines, okLabel, cancelLabel);
				screen.setLayout(128, 160, 3, false);
				transition = false;
			}
			break;

		// Drops gameplay images 10–28 and the level objects, resets attempts and leaves pause
		// mode.
		case STATE_MAIN_MENU:
			if (transition) {
				freeImages();
				attempts = 5;
				paused = false;
				screen = new TextPanel(3, mainMenuTexts, selectLabel, null);
				screen.setLayout(128, 160, 3, true);
				transition = false;
				sound.play(8);
			}
			break;

		case STATE_NEW_GAME:
			setState((short) STATE_RULES);
			break;

		// Exit confirmation: OK ends the MIDlet through FT_MIDlet.quitGame.
		case 16:
			if (transition) {
				screen = new TextPanel(3, exitTexts, okLabel, cancelLabel);
				screen.setLayout(128, 160, 3, false);
				transition = false;
			}
			break;

		case STATE_ABOUT:
			if (transition) {
				screen = new TextPanel(3, aboutTexts, null,  backLabel);
				screen.setLayout(128, 160, 3, false);
				transition = false;
			}
			break;

		case 12:
			if (transition) {
				if (waiting) {
					saveData();
					waiting = false;
				}
				screen = new TextPanel(3, settingsTexts, selectLabel, backLabel);
				screen.setLayout(128, 160, 3, true);
				transition = false;
			}
			break;

		// Adds all 8 stored scores, locked levels included.
		case 13:
			if (transition) {
				sum = 0;
				for (int i = 0; i < levelScores.length; i++) {
					sum += levelScores[i];
				}
				totalTexts = new String[] { scorePrefix + sum };
				screen = new TextPanel(3, totalTexts, null, backLabel);
				screen.setLayout(128, 160, 3, false);
				transition = false;
			}
			break;

		// Info menu: cursor + 17 picks help topics (17) or credits (18).
		case 14:
			if (transition) {
				screen = new TextPanel(3, infoTexts, selectLabel, backLabel);
				screen.setLayout(128, 160, 3, true);
				transition = false;
			}
			break;

		case STATE_CREDITS:
			if (transition) {
				screen = new TextPanel(3, creditTexts, null, backLabel);
				screen.setLayout(128, 160, 3, false);
				transition = false;
			}
			break;

		case 17:
			if (transition) {
				screen = new TextPanel(3, helpTopicTexts, selectLabel, backLabel);
				screen.setLayout(128, 160, 3, true);
				transition = false;
			}
			break;

		case STATE_HELP_PAGE1:
			if (transition) {
				screen = new TextPanel(3, helpPage1Texts, null, backLabel);
				screen.setLayout(128, 160, 3, false);
				transition = false;
			}
			break;

		case STATE_HELP_PAGE2:
			if (transition) {
				screen = new TextPanel(3, helpPage2Texts, null, backLabel);
				screen.setLayout(128, 160, 3, false);
				transition = false;
			}
			break;

		case STATE_HELP_PAGE3:
			if (transition) {
				screen = new TextPanel(3, helpPage3Texts, null, backLabel);
				screen.setLayout(128, 160, 3, false);
				transition = false;
			}
			break;

		// Language change from settings: confirming reloads strings and returns to state 12, which
		// saves.
		case 23:
			if (transition) {
				screen = new TextPanel(3, langNames, selectLabel, backLabel);
				screen.setLayout(128, 160, 3, true);
				transition = false;
			}
			break;

		case STATE_LEVEL_COMPLETED:
			if (transition) {
				waiting = true;
				// Example: score 200, bonus 1005 and 3 attempts left give 200 + 1005 + 300 = 1505,
				// kept only if better.
				int totalScore = score + bonus + attempts * 100;
				/* keeps the best total for this level */
				if (levelScores[levelIndex - 1] < totalScore) {
					levelScores[levelIndex - 1] = (short) totalScore;
				}
				lines = new String[5];
				lines[0] = resultTitle;
				lines[1] = scorePrefix + score;
				lines[2] = bonusPrefix + bonus;
				lines[3] = attemptsPrefix + attempts * 100;
				lines[4] = totalPrefix + totalScore;
				screen = new TextPanel(3, lines, selectLabel, null);
				screen.setLayout(128, 160, 3, false);
				transition = false;
				// Completing level 2 with 2 unlocked makes levelIndex 3 and unlocks 3. After level
				// 8, levelIndex 9 unlocks nothing, and handleInput sends 9 to the ending.
				levelIndex++;
				if (unlockedLevels < levelIndex && levelIndex < 9) {
					unlockedLevels++;
				}
				attempts = 5;
			} else if (waiting) {
				sound.play(5);
				saveData();
				waiting = false;
			}
			break;

		// Ending screen. Its second tick plays tune 7 and, with sound on, blocks the game thread
		// for 5.2 s, so no input is handled meanwhile.
		case 25:
			if (transition) {
				freeImages();
				loadImage(28);
				screen = new TextPanel(28, null, selectLabel, null);
				screen.setLayout(128, 160, 0, false);
				transition = false;
				waiting = true;
			} else if (waiting) {
				sound.play(7);
				if (soundMode != 0) {
					Thread.sleep(5200L);
				}
				waiting = false;
			}
			break;

		// Reached when attempts run out; confirm leads to the retry prompt, state 104.
		case 26:
			if (transition) {
				freeImages();
				loadImage(27);
				screen = new TextPanel(27, null, selectLabel, null);
				screen.setLayout(128, 160, 0, false);
				transition = false;
				sound.play(6);
			}
			break;

		case STATE_PLAY:
			// The first tick loads the level and resets score, energy, bonus, scroll and timeLeft.
			if (transition) {
				startDelay = 10;
				screen = null;
				loadLevel(levelIndex);
				transition = false;
				loadImage(10);
				sound.play(11);
				System.out.println(" INIT GAMEPLAY");
			}
			// Type 10 marks a finished run; the same tick after a crash or completion falls
			// through to gameOver.
			if (player.type != 10) {
				if (timeLeft > 0) {
					scrollX += 3;
					if (energy > 0) {
						energy -= 3;
					}
					int dy = 0;
					// Gravity adds 3 while vertSpeed ≥ 0. The forward probe looks 1 px lower when
					// rising and 1 px higher when falling.
					if (vertSpeed >= 0) {
						vertSpeed += 3;
					}
					if (vertSpeed <= -3) {
						dy = 1;
					}
					if (vertSpeed >= 3) {
						dy = -1;
					}
					if (canMove(player.posX + 3, player.posY + dy)) {
						player.posX += 3;
					}
					scrollObjects();
				} else {
					startDelay -= 1;
					if (startDelay <= 0) {
						vertSpeed += 15;
					}
				}
				boolean bouncingAgainstWall = false;
				if (vertSpeed >= 3) {
					if (player.posY < 198) {
						int dy = 0;
						// Counts free pixels below, up to vertSpeed + 1, e.g. vertSpeed 3 in open
						// air moves 4 px; with no time left obstacles are ignored. Reaching y 198
						// ends the attempt.
						while (dy <= vertSpeed
								&& (canMove(player.posX, player.posY + dy) || timeLeft <= 0)) {
							dy++;
						}
						player.posY += dy;
						// The camera follows downward until scrollY reaches 74, once the player is
						// below y 80.
						if (scrollY < 74
								&& player.posY > 80) {
							scrollY += dy;
						}
						// No room to fall means the player rests on or against something and is
						// pushed back 1 px, which skips the catch-up step below.
						if (dy == 0 && timeLeft > 0) {
							player.posX -= 1;
							bouncingAgainstWall = true;
						}
					} else {
						gameOver();
					}
					vertSpeed = 0;
				} else if (vertSpeed <= -3) {
					if (player.posY > 26) {
						if (canMove(player.posX, player.posY - 3)) {
							player.posY -= 3;
							if (player.posY < 154
									&& scrollY > 0) {
								scrollY -= 3;
							}
						} else if (timeLeft > 0) {
							player.posX -= 1;
							bouncingAgainstWall = true;
						}
					}
					vertSpeed += 3;
				}
				if (timeLeft > 0
						&& !bouncingAgainstWall) {
					// Lets a player left behind regain the offset of 39 from the view's left edge,
					// 3 px per tick.
					if (player.posX < scrollX + 39
							&& canMove(player.posX + 3, player.posY)) {
						player.posX += 3;
					}
				}
				if (startDelay > 0) {
					player.animate();
				}
				if (timeLeft > 0) {
					collideObjects();
				}
				// Falling more than 6 px behind the left edge crashes the player.
				if (player.posX - scrollX < -6) {
					gameOver();
					return;
				}
				if (player.posX > maxX + 13) {
					player.type = 10;
					setState( (short) STATE_LEVEL_COMPLETED);
				}
				break;
			}
			gameOver();
			break;

		case STATE_PAUSE:
			if (transition) {
				paused = true;
				screen = new TextPanel(3, pauseTexts, selectLabel, null);
				screen.setLayout(128, 160, 3, true);
				transition = false;
			}
			break;

		// Saves the raw score if it beats the best, then waits 1500 ms.
		case 101:
			if (transition) {
				sound.play(0);
				if (levelScores[levelIndex - 1] < score) {
					levelScores[levelIndex - 1] = (short) score;
				}
				transition = false;
				setDelay(1500L);
				break;
			}
			if (delayElapsed()) {
				// Each crash costs an attempt; at 0 the game goes to state 26, otherwise back to
				// the level start.
				attempts -= 1;
				if (attempts <= 0) {
					setState( (short) 26);
				} else {
					setState( (short) STATE_LEVEL_START);
				}
				break;
			}
			break;

		case STATE_QUIT_LEVEL:
			if (transition) {
				screen = new TextPanel(3, quitLevelTexts, okLabel, cancelLabel);
				screen.setLayout(128, 160, 3, false);
				transition = false;
			}
			break;

		// Retry prompt: OK opens the level list, Back the main menu, and both clear afterEnding.
		case 104:
			if (transition) {
				loadImage(3);
				if (afterEnding) {
					screen = new TextPanel(3, playAgainTexts, okLabel, cancelLabel);
				} else {
					screen = new TextPanel(3, tryAgainTexts, okLabel, cancelLabel);
				}
				screen.setLayout(128, 160, 3, false);
				transition = false;
			}
			break;
		}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads image 20, marks the player finished, and enters crash state 101.
	 */
	private void gameOver() {
		loadImage(20);
		player.type = 10;
		player.animFrame = 0;
		setState( (short) 101);
	}

	/**
	 * Resolves at most one action per tick: confirm, then back, then list scrolling, then thrust.
	 * Each handled branch returns.
	 */
	private void handleInput() {
		if (System.currentTimeMillis() - stateStart < 300 
			&& state != STATE_PLAY) {
			pressedKeys = 0;
		}
		if (restartFlag) {
			System.out.println("HELLO WORLD 2");
			restartFlag = false;
			pressedKeys = 0;
			if (state == STATE_MAIN_MENU
					|| state == STATE_DIALOGUE) {
				sound.play(8);
			}
			return;
		}
		if (transition) {
			pressedKeys = 0;
		}
		if (pressedKeys == 0) {
			return;
		}
		if (STATE_WAIT == state) {
			unloadImage(2);
			setState( (short) STATE_MAIN_MENU);
			return;
		}
		// Confirm is bit 0x80000 (codes −6, −202) anywhere, or 0x200020 (key 53 or code −5)
		// outside play, where those keys thrust instead.
		if ((pressedKeys & 0x80000) != 0
				|| ((pressedKeys & 0x200020) != 0
					&& state != STATE_PLAY)) {
			boolean confirmHandled = true;
			if (state == STATE_LANG) {
				this.langIndex = screen.cursor;
				StringTable.load("/" + langCodes[langIndex] + ".txt", 71);
				initStrings();
				setState( (short) STATE_SOUND);
				saveData();
			} else if (state == 23) {
				this.langIndex = screen.cursor;
				StringTable.load("/" + langCodes[langIndex] + ".txt", 71);
				initStrings();
				setState( (short) 12);
				waiting = true;
			} else if (state == STATE_SOUND) {
				soundMode = screen.cursor;
				waiting = true;
				setState( (short) STATE_WAIT);
			} else if (state == STATE_MAIN_MENU) {
				// Menu rows map by cursor + 11 to states 11 to 16: new game, settings, totals,
				// info, about, exit.
				setState( (short) (screen.cursor + 10 + 1));
			} else if (state == STATE_PAUSE) {
				// Resuming sets state directly, not through setState, so transition stays low and
				// the level is not reloaded.
				if (screen.cursor == 0) {
					stateStart = System.currentTimeMillis();
					state = STATE_PLAY;
					screen = null;
					if ((pressedKeys & 0x200020) != 0) {
						System.out.println("Game from resume");
						resumeFlag = true;
					} else {
						System.out.println("RESET KEY PRESSED");
						pressedKeys = 0;
					}
					sound.play(11);
					return;
				}
				// Pause rows 1 to 4 lead to settings (12), info (14), quit level (103) and exit
				// (16).
				if (screen.cursor == 3) {
					setState( (short) STATE_QUIT_LEVEL);
				} else if (screen.cursor == 2) {
					setState( (short) 14);
				} else if (screen.cursor == 4) {
					setState( (short) 16);
				} else {
					setState( (short) (screen.cursor + 10 + 1));
				}
			} else if (state == 16) {
				FT_MIDlet.quitGame();
			} else if (state == STATE_QUIT_LEVEL) {
				setState( (short) STATE_MAIN_MENU);
			} else if (state == 104) {
				setState( (short) STATE_LEVEL_LIST);
				afterEnding = false;
			} else if (state == 14) {
				setState( (short) (screen.cursor + 17));
			} else if (state == 17) {
				// Help topics map by cursor + 19 to pages 19–21; settings rows map by cursor + 22
				// to sound (22) and language (23).
				setState( (short) (screen.cursor + 19));
			} else if (state == 12) {
				setState( (short) (screen.cursor + 22));
			} else if (state == 22) {
				soundMode = screen.cursor;
				setState( (short) 12);
				waiting = true;
			} else if (state == STATE_RULES) {
				dialogueStep = 0;
				setState( (short) STATE_DIALOGUE);
			} else if (state == STATE_LEVEL_LIST_INTRO) {
				setState( (short) STATE_LEVEL_LIST);
			} else if (state == STATE_LEVEL_LIST) {
				levelIndex = screen.cursor + 1;
				setState( (short) STATE_LEVEL_START);
			} else if (state == STATE_LEVEL_START) {
				setState( (short) STATE_PLAY);
			} else if (state == STATE_LEVEL_COMPLETED) {
				// levelIndex 9 means level 8 was just finished; it wraps to 1 and shows the
				// ending.
				if (levelIndex == 9) {
					levelIndex = 1;
					setState( (short) 25);
				} else {
					setState( (short) STATE_LEVEL_START);
				}
			} else if (state == STATE_PLAY) {
				setState( (short) STATE_PAUSE);
			} else if (state == 26) {
				unloadImage(27);
				setState( (short) 104);
			} else if (state == 25) {
				unloadImage(28);
				this.afterEnding = true;
				setState( (short) 104);
			} else {
				confirmHandled = false;
			}
			if (confirmHandled) {
				sound.play(4);
				return;
			}
		}
		if ((pressedKeys & 0x100000) != 0) {
			boolean backHandled = true;
			// States 11 to 16 come from either menu, so paused decides where Back returns.
			if (state <= 16
					&& state > STATE_MAIN_MENU) {
				if (paused) {
					setState( (short) STATE_PAUSE);
				} else {
					setState( (short) STATE_MAIN_MENU);
				}
			} else if (state == 17
					|| state == STATE_CREDITS) {
				setState( (short) 14);
			} else if (state == 104) {
				setState( (short) STATE_MAIN_MENU);
				afterEnding = false;
			} else if (state == STATE_LEVEL_LIST
					|| state == STATE_RULES
					|| state == STATE_LEVEL_LIST_INTRO) {
				setState( (short) STATE_MAIN_MENU);
			} else if (state <= STATE_HELP_PAGE3
					&& state >= STATE_HELP_PAGE1) {
				setState( (short) 17);
			} else if (state == 23
					|| state == 22) {
				setState( (short) 12);
			} else if (state == STATE_LEVEL_START) {
				setState( (short) STATE_LEVEL_LIST);
			} else if (state == STATE_PLAY) {
				setState( (short) STATE_PAUSE);
			} else if (state == STATE_QUIT_LEVEL) {
				setState( (short) STATE_PAUSE);
			} else {
				backHandled = false;
			}
			if (backHandled) {
				sound.play(3);
				return;
			}
		}
		// Key 56 or code −2 scroll down; −262145 and −257 are ~0x40000 and ~0x100, clearing
		// exactly those bits.
		if ((this.pressedKeys & 0x40100) != 0
				&& state != STATE_PLAY && this.screen != null) {
			screen.scrollDown();
			pressedKeys &= -262145;
			pressedKeys &= -257;
		}
		// 0xE7FFFF covers every bit except the soft-key bits 0x80000 and 0x100000. Key 50 or code
		// −1 first scroll up (bits cleared via ~0x20000 and ~4); otherwise in play any such key
		// thrusts.
		if ((this.pressedKeys & 0xE7FFFF) != 0) {
			if (this.screen != null
					&& (this.pressedKeys & 0x20004) != 0) {
				this.screen.scrollUp();
				this.pressedKeys &= -131073;
				this.pressedKeys &= -5;
				return;
			}
			if (state == STATE_PLAY && timeLeft > 0) {
				vertSpeed -= 3;
				timeLeft--;
			}
		}
	}

	/**
	 * Codes 48 to 57 (MIDP KEY_NUM0 to KEY_NUM9) set bits 1 to 512; 35 and 42 set 2048 and 1024.
	 * The listed negative and 1000+ codes set higher bits, and unlisted codes add nothing.
	 */
	private static int addKey(int keys, int keyCode) {
		switch (keyCode) {
		case 48:
			keys |= 1;
			break;

		case 49:
			keys |= 2;
			break;

		case 50:
			keys |= 4;
			break;

		case 51:
			keys |= 8;
			break;

		case 52:
			keys |= 16;
			break;

		case 53:
			keys |= 32;
			break;

		case 54:
			keys |= 64;
			break;

		case 55:
			keys |= 128;
			break;

		case 56:
			keys |= 256;
			break;

		case 57:
			keys |= 512;
			break;

		case 35:
			keys |= 2048;
			break;

		case 42:
			keys |= 1024;
			break;

		case 1000:
			keys |= 4096;
			break;

		case 1001:
			keys |= 8192;
			break;

		case 1002:
			keys |= 16384;
			break;

		case -1:
			keys |= 131072;
			break;

		case -2:
			keys |= 262144;
			break;

		case -7:
		case -203:
			keys |= 1048576;
			break;

		case -6:
		case -202:
			keys |= 524288;
			break;

		case -5:
			keys |= 2097152;
			break;

		case -3:
			keys |= 32768;
			break;

		case -4:
			keys |= 65536;
		}

		return keys;
	}

	/**
	 * Releases the level objects and image slots 10 to 28, then requests garbage collection.
	 */
	private static void freeImages() {
		objects = null;
		for (int i = 10; i <= 28; i++) {
			unloadImage(i);
		}
		System.gc();
	}

	/**
	 * A failed load leaves the slot null; drawImage then swallows the error, but imageWidth and
	 * imageHeight throw NullPointerException.
	 */
	public static void loadImage(int imgIndex) {
		if (images[imgIndex] == null) {
			try {
				images[imgIndex] = Image.createImage("/v128x160/" + imgIndex + ".png");
				return;
			} catch (Exception ex) {
				return;
			}
		}
	}

	private static void unloadImage(int index) {
		images[index] = null;
	}

	public static void drawImage(Graphics g, int index, int x, int y, int anchor) {
		try {
			g.drawImage(images[index], x, y, anchor);
		} catch (Exception ex) {
			return;
		}
	}

	public static int imageWidth(int index) {
		return images[index].getWidth();
	}

	public static int imageHeight(int index) {
		return images[index].getHeight();
	}

	private static void setDelay(long delay) {
		delayTime = System.currentTimeMillis() + delay;
	}

	/**
	 * True only once the current time is strictly past the deadline.
	 */
	private static boolean delayElapsed() {
		if (delayTime < System.currentTimeMillis()) {
			return true;
		}
		return false;
	}

	/**
	 * The level resource holds a 2-byte big-endian count followed by 3-byte records: type, then
	 * unsigned x and y.
	 */
	private void loadLevel(int idx) {

	    Actor extra;

		try {
			loadImage(11);
			loadImage(16);
			loadImage(19);
			loadImage(24);
			loadImage(25);
			loadImage(26);
			InputStream is = getClass().getResourceAsStream("" + idx + ".lvl");
			byte size[] = new byte[2];
			byte item[] = new byte[3];

			maxX = 0;
			is.read(size);
			int enemies = levelData[idx - 1].length / 3;
			// Example: count bytes 0x00 0x28 give 40 objects, and level 1's 9 table values add 3
			// extras, giving 43 slots.
			int length = ((size[0] & 0xFF) << 8) + (size[1] & 0xFF) + enemies;
			objects = new Vector();
			objects.setSize(length);
			int k = 0;
			for (int i = 0; i < length; i++) {
				is.read(item);
				// Before each file object is stored, table entries with a smaller x are inserted
				// ahead of it, keeping the Vector sorted by x. Every scan that breaks at the first
				// object out of range relies on that order.
				Actor obj = new Actor(item[0], (short) (item[1] & 0xFF), (short) (item[2] & 0xFF));

				/* insert the extra objects of this level that lie before the one just read */
				for (int ek = k; ek < levelData[idx - 1].length && levelData[idx - 1][ek] < (item[1] & 0xFF); ek += 3) {
					// A triple whose two y values differ becomes type 11, equal values type 12;
					// both use the first y.
					if (levelData[idx - 1][(ek + 1)] != levelData[idx - 1][(ek + 2)]) {
						extra = new Actor( (byte) 11, (short) levelData[idx - 1][ek], (short) levelData[idx - 1][(ek + 1)]);
					} else {
						extra = new Actor( (byte) 12, (short) levelData[idx - 1][ek], (short) levelData[idx - 1][(ek + 1)]);
					}
					objects.setElementAt(extra, i++);
					k += 3;
				}
				objects.setElementAt(obj, i);
				if (maxX < obj.posX) {
					maxX = obj.posX;
				}
			}
			is.close();
			// The view starts 104 px left of the origin, and the player's x is shifted by the same
			// amount.
			scrollX = -104;
			scrollY = 0;
			player = new Actor( (byte) 0, (short) 3, (short) 5);
			player.posX += scrollX;
			score = 0;
			timeLeft = 100;
			energy = 0;
			bonus = 1005;
			firstVisible = 0;
			return;
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * Animates only objects from firstVisible up to the right view edge; it stops at the first one
	 * beyond it.
	 */
	private boolean scrollObjects() {
		int i = firstVisible;

		while (i < objects.size()) {
			Actor hit = (Actor) objects.elementAt(i);
			if (hit.posX <= scrollX + 128) {
				hit.animate();
				i++;
			} else {
				return true;
			}
		}
		return true;
	}

	/**
	 * Tests only objects with x in (newX − 13, newX + 39], each asked whether the player at the
	 * probed position is clear of it.
	 */
	private boolean canMove(int newPlayerX, int newPlayerY) {
		int rightReach = newPlayerX + 39;
		int leftReach = newPlayerX - 13;

		for (int i = firstVisible; i < objects.size(); i++) {
			Actor hit = (Actor) objects.elementAt(i);
			if (hit.posX > rightReach) {
				break;
			}
			if (hit.posX > leftReach && !hit.isClearOf(player, newPlayerX, newPlayerY)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Gives each object with x in (playerX − 26, playerX + 39] its collision callback; rewards and
	 * kills happen inside the Actor.
	 */
	private void collideObjects() {
		int rightReach = player.posX + 39;
		int leftReach = player.posX - 26;

		int k;

		for (k = firstVisible; k < objects.size(); k++) {
			Actor hit = (Actor) objects.elementAt(k);
			if (hit.posX > rightReach) {
				break;
			}
			if (hit.posX > leftReach) {
				hit.onCollide(player);
			}
		}
	}

	private void drawWorld(Graphics g) {

		int i;

		for (i = firstVisible; i < objects.size(); i++) {
			Actor a = (Actor) objects.elementAt(i);
			// firstVisible moves only past a run of off-screen objects at the front of the list,
			// so the sorted order keeps it valid.
			if (a.posX + a.getWidth() < scrollX) {
				if (firstVisible == i) {
					firstVisible++;
				}
			} else if (a.posX > scrollX + 128) {
				break;
			} else if (a.posY + a.getHeight() > scrollY && a.posY < scrollY + 160) {
				a.draw(g, scrollX, scrollY);
			}
		}
		// The bottom strip appears once scrollY ≥ 61; at scrollY 70 its 10 tiles are drawn 13 px
		// apart at y 151.
		if (scrollY + 160 >= 163 + 58) {
			int limitY = 221 - scrollY;
			g.setClip(0, 0, 128, 160);
			for (i = 0; i < 10; i++) {
				drawImage(g, 19, i * 13, limitY, 0);
			}
		}
		player.variant = (byte) (energy > 0 ? 1 : 0);
		player.draw(g, scrollX, scrollY);
		g.setClip(0, 0, 128, 160);
		// The marker slides along the bar in proportion to progress: bar 120 px and marker 8 px,
		// scrollX 600 and maxX 1200 give x 56.
		int compass = (imageWidth(25) - imageWidth(26)) * scrollX / maxX;
		drawImage(g, 24, 0, 0, 0);
		drawImage(g, 25, 0, 160 - imageHeight(25), 0);
		drawImage(g, 26, compass, 160 - imageHeight(25) - 2, 0);

		drawImage(g, 16, 64 + imageWidth(16), 0, 0);
		g.setColor(5592405);
		// The energy bar fills in proportion to energy out of 520: a 47 px track at energy 260
		// draws 23 px.
		i = 64 - (imageWidth(16) << 1) - 1;

		g.fillRect(64 + (imageWidth(16) << 1), 4, i, 4);
		g.setColor(5635925);
		i = (energy * i) / 520;
		g.fillRect(64 + (imageWidth(16) << 1), 4, i, 4);

		// The time bar scales the same way: (112 − 12) × 50 / 100 = 50 px for a 112 px frame at
		// half budget.
		i = ((imageWidth(24) - 13 + 1) * timeLeft) / 100;
		g.setColor(16711935);
		g.fillRect(10, 4, i, 4);

		TextPanel.drawText(g, scorePrefix + score, 10, 10, 0);
	}

	/**
	 * Writes 10 ints (40 bytes): unlockedLevels, 8 scores, soundMode, langIndex. Failures are
	 * silently ignored.
	 */
	private void saveData() {
	    System.out.println("SAVE DATA IN RMS");
		try {

			RecordStore recordStore = RecordStore.openRecordStore("FTREC", true);
			// Deleting and recreating the store keeps exactly one record, which loadSave reads as
			// record ID 1.
			if (recordStore.getNumRecords() != 0) {
				recordStore.closeRecordStore();
				Thread.sleep(10L);
				RecordStore.deleteRecordStore("FTREC");
				recordStore = RecordStore.openRecordStore("FTREC", true);
			}
			ByteArrayOutputStream recordOutputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(recordOutputStream);
			// The record layout is unlockedLevels, then one int per level score, then soundMode,
			// then langIndex; loadSave must read in this same order.
			dataOutputStream.writeInt(unlockedLevels); 	/* current unlocked level */

			for (int i = 0; i < levelScores.length; i++) {
				dataOutputStream.writeInt(levelScores[i]); /* score for this level */
			}

			dataOutputStream.writeInt(soundMode); /* sound on or off */
			dataOutputStream.writeInt(langIndex); /* selected language */
			byte[] recordData = recordOutputStream.toByteArray();
			recordStore.addRecord(recordData, 0, recordData.length);
			dataOutputStream.close();
			recordOutputStream.close();
			recordStore.closeRecordStore();
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * Missing or unreadable data leaves the defaults and hasSave false, so language selection is
	 * shown.
	 */
	private void loadSave() {

		DataInputStream dataInputStream;
		try {
			System.gc();
			RecordStore recordStore = RecordStore.openRecordStore("FTREC", true);
			RecordEnumeration recordEnumeration = recordStore.enumerateRecords(null, null, false);
			if (recordEnumeration.hasNextElement()) {
				recordEnumeration.destroy();
				ByteArrayInputStream recordInputStream = new ByteArrayInputStream(recordStore.getRecord(1));
				dataInputStream = new DataInputStream(recordInputStream);
				unlockedLevels = dataInputStream.readInt();
				for (int i = 0; i < levelScores.length; i++) {
					levelScores[i] = (short)dataInputStream.readInt();
				}
				soundMode= dataInputStream.readInt();
				langIndex = dataInputStream.readInt();
				hasSave = true;
				dataInputStream.close();
				recordInputStream.close();
				recordStore.closeRecordStore();
			} else {
				recordStore.closeRecordStore();
				recordEnumeration.destroy();
			}
		} catch (Exception ex) {
			return;
		}
	}

	private void initLangs() {
	    System.out.println("INIT LANGS");
		if (langNames == null) {
			// The shown order differs from the table order: cursor 1 shows entry 3 yet loads
			// SPANISH.txt, so LANGS.txt must list names to match.
			langNames = new String[]{StringTable.get(0), StringTable.get(3), StringTable.get(2), StringTable.get(1), StringTable.get(4)};
		}
	}

	/**
	 * Needs the 71-entry language table loaded; after copying the entries it drops
	 * StringTable.cache, so a language change must reload the file.
	 */
	private void initStrings() {
	    System.out.println("INIT STRINGS STARTED");
		System.gc();
		mainMenuTexts = new String[]{StringTable.get(7), StringTable.get(8), StringTable.get(9), StringTable.get(10), StringTable.get(11), StringTable.get(12)};
		exitTexts = new String[]{StringTable.get(13), StringTable.get(14)};
		aboutTexts = new String[]{StringTable.get(15) + '\u0099' + StringTable.get(16)};
		settingsTexts = new String[]{StringTable.get(17), StringTable.get(18)};
		System.gc();
		infoTexts = new String[]{StringTable.get(19), StringTable.get(20)};
		creditTexts = new String[]{StringTable.get(21)};
		helpTopicTexts = new String[]{StringTable.get(22), StringTable.get(23), StringTable.get(24)};
		helpPage1Texts = new String[]{StringTable.get(25)};
		helpPage2Texts = new String[]{StringTable.get(26) + StringTable.get(27) + StringTable.get(29)};
		helpPage3Texts = new String[]{StringTable.get(30) + StringTable.get(35) + StringTable.get(36)};
		rulesTexts = new String[]{StringTable.get(37)};
		levelTexts = new String[]{StringTable.get(38)};
		stageNames = new String[]{StringTable.get(39), StringTable.get(40), StringTable.get(41), StringTable.get(42), StringTable.get(43), StringTable.get(44), StringTable.get(45), StringTable.get(46)};
		pauseTexts = new String[]{StringTable.get(47), StringTable.get(8), StringTable.get(10), StringTable.get(48), StringTable.get(12)};
		quitLevelTexts = new String[]{StringTable.get(49), StringTable.get(50)};
		soundOnText = StringTable.get(52);
		soundOffText = StringTable.get(53);
		selectLabel = StringTable.get(55);
		backLabel = StringTable.get(56);
		okLabel = StringTable.get(57);
		cancelLabel = StringTable.get(58);
		crashText = StringTable.get(59);
		// The score label reuses main-menu entry 9's text.
		scorePrefix = StringTable.get(9) + ": ";
		levelPrefix = StringTable.get(61);
		totalPrefix = StringTable.get(62);
		resultTitle = StringTable.get(63);
		bonusPrefix = StringTable.get(64).trim() + ": ";
		attemptsPrefix = StringTable.get(65) + ": ";
		pressKeyTexts = new String[]{StringTable.get(68)};
		playAgainTexts = new String[]{StringTable.get(69)};
		tryAgainTexts = new String[]{StringTable.get(70)};
		StringTable.cache = null;
		System.gc();
        System.out.println("INIT STR DONE");
	}
}
