/*
 * Runs a full-screen MIDP game on one canvas: a thread started in showNotify loops at most once
 * every 100 ms, calling paint on the back buffer to cache screenGraphics and draw the borders,
 * then one step of the numbered state machine in updateScene, then flushGraphics. Key callbacks
 * only latch fireHeld, lastKey and action; the play state reads them directly, and dispatchKeys
 * forwards them to the open TextDialog or ListMenu. Almost all state is static and shared across
 * instances, so initGame resets it and binds counters and saved scores as arrays held by
 * GameResources. State changes go through setState or setStateFrom, which lets each state's first
 * frame run its setup. Loading states ask the GameResources instance for a load and draw its bar
 * until loading ends; play moves the player through CollisionMap, scans touched tiles in
 * processTriggers, tests the sprite lists and redraws through scrollView, and any mode or phase
 * change pauses play in state 41 while its effect runs.
 */
package unnamed;

import LorreNor.MIDletGame;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * super(false) in the constructor keeps key events flowing to keyPressed, keyReleased and
 * keyRepeated; run is the frame loop that the game thread executes.
 */
final public class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {
	/**
	 * Play's per-frame flag that the last tile scan met a hurt tile; while set, the horizontal
	 * move uses the fixed 320-based step instead of advanceX and the catch-up. processTriggers
	 * declares a local of the same name, so play stores its return value here.
	 */
	private static boolean collided = false;
	/**
	 * Raised by freezeWithEffect and cleared on the first frame of state 41; play checks it after
	 * every sub-step and ends the frame as soon as it is set, so no further movement or hit test
	 * runs after an effect has begun.
	 */
	private static boolean effectStarted = false;
	/**
	 * Set in state 2 once the player's animation runs out; from then on the player drops 40 px a
	 * frame until it reaches the bottom of the view.
	 */
	private static boolean falling = false;
	/**
	 * True while a key is held in play and controls are not locked; it makes play skip the advance
	 * call that uses advanceY.
	 */
	private static boolean thrusting = false;
	/**
	 * While true, hitTimer counts down each play frame, sprite hit tests are skipped, the player
	 * blinks, hurt blocks are not cleared and the meter is not changed by drain or refill tiles.
	 */
	private static boolean invincible = false;
	/**
	 * Set by startAlarm; while true a held key neither thrusts nor pauses, and play clears it once
	 * hitTimer drops below 6.
	 */
	private static boolean controlsLocked = false;
	/**
	 * Shared result of the last call that reports success; each false result leads straight to
	 * MIDletGame.QuitGame.
	 */
	private static boolean ok = false;
	/**
	 * one-element out parameter filled by Rect.intersects and collisionChecker.advance
	 */
	private static boolean[] resultFlags = new boolean[1];
	/**
	 * Map-pixel position of the top-left corner of the last cleared 2x2 block, where
	 * drawTileEffects places the splash.
	 */
	private static int splashX = 0;
	private static int splashY = 0;
	/**
	 * Shared counter for every list loop in this class; a method that loops on it must not call
	 * another method that also loops on it, or the outer loop's position is lost.
	 */
	private static int loopIndex = 0;
	/**
	 * Goal x in hundredths of a pixel, recomputed each play frame from computeMaxOffsetX; state 7
	 * sets it to 0.
	 */
	private static int goalX = 0;
	/**
	 * Gap in hundredths between where the player should sit on screen (cameraX) and where it is;
	 * play moves it forward by this, at most 160 a frame.
	 */
	private static int shift = 0;
	/**
	 * Player's wanted distance from the view's left edge, in hundredths: state 7 sets 5200 minus
	 * half the frame width, so a 32 px frame gives 5200 - 1600 = 3600, i.e. 36 px.
	 */
	private static int cameraX = 0;
	/**
	 * Far-map offset in hundredths saved on entering the pause menu (34) and restored when play
	 * resumes, because the menu scrolls the far map for its own backdrop.
	 */
	private static int savedX = 0;
	private static int savedY = 0;
	/**
	 * Per-frame step in hundredths, stepX or stepY times speed / 100: stepX 480 at speed 148 gives
	 * 710, about 7 px; during the speed phase 480 more is added to advanceY.
	 */
	private static int advanceX = 0;
	private static int advanceY = 0;
	/**
	 * Horizontal view target in hundredths, the current view left edge plus advanceX; on a crash
	 * or an effect it is pulled back by advanceX before scrollView.
	 */
	private static int camTarget = 0;
	private static int camTargetY = 0;
	/**
	 * Scratch distances in hundredths, reused by drawing code and by play's catch-up test.
	 */
	private static int offsetX = 0;
	private static int offsetY = 0;
	/**
	 * out parameter of computeMaxOffsetX: the goal column in pixels
	 */
	private static int[] goalColumn = new int[1];
	/**
	 * Screen positions of the three ending fireworks, chosen anew each time blinkTick wraps to 0.
	 */
	private static int[] randX = new int[3];
	private static int[] randY = new int[3];
	/**
	 * Scratch screen position in pixels, shared by every drawing routine.
	 */
	private static int drawX = 0;
	private static int drawY = 0;
	private static KeyThread keyThread = null;
	/**
	 * Cells touched by the player's last move, taken from player.cells for processTriggers.
	 */
	private static ViewState[] touchedCells = null;
	private static Random random = new Random();
	/**
	 * Text built on the entry frame of the about (18) and total-score (27) states and shown by the
	 * following frames.
	 */
	private static String infoText = null;
	/**
	 * Lines built on the entry frame of the stage list (29) and the sound menu (32).
	 */
	private static String[] infoLines = null;
	/**
	 * 0 runs updateScene each frame, 1 is set by showNotify so the next frame calls
	 * resumeAfterShow once instead, 2 is set by hideNotify so no scene update runs.
	 */
	public static int visibility = 0;
	/**
	 * 2 is normal play; hideNotify sets 0 and showNotify turns 0 into 1, which makes paint show
	 * the press-any-key screen until keyPressed restores 2. The logo states 16 and 17 leave it
	 * untouched.
	 */
	public static int screenState = 2;
	/**
	 * Off-screen Graphics of this canvas; everything drawn into it appears on flushGraphics.
	 */
	public Graphics backBuffer;
	
	/**
	 * Changing to a different state saves the old one in previousState and raises stateChanged, so
	 * the new state's first frame runs its setup and usually returns. The move from 41 back to 38
	 * is the exception: stateChanged stays false, so play resumes without its entry block (input
	 * reset and music restart). Asking for the current state does nothing, so previousState is not
	 * overwritten.
	 */
	private void setState(int newState) {
		if(currentState != newState) {
			if((currentState == 41) && (newState == 38)) {
				stateChanged = false;
			}
			else {
				stateChanged = true;
			}
			
			previousState = currentState;
			currentState = newState;
		}
	}
	
	/**
	 * Like setState but with an explicit previousState, which the target state uses to return:
	 * setStateFrom(30, 31) opens options so that backing out lands on the main menu 30.
	 * stateChanged is always raised here, even for 41 to 38.
	 */
	private void setStateFrom(int previous, int newState) {
		if(currentState != newState) {
			stateChanged = true;
			previousState = previous;
			currentState = newState;
		}
	}
	
	/**
	 * Called by the platform when the canvas becomes visible; restarting the thread resumes the
	 * frame loop stopped by hideNotify.
	 */
	public final void showNotify() {
		if(currentState != 16) {
			if(currentState != 17) {
				if(screenState == 0) {
					screenState = 1;
				}
			}
		}
		
		// visibility 1 makes the next loop pass call resumeAfterShow once instead of updateScene
		visibility = 1;
		startThread();
	}

	/**
	 * Called when the canvas is hidden; pauseGame stops music and the loop, and screenState 0
	 * later makes showNotify ask for a key before play continues.
	 */
	public final void hideNotify() {
		if(currentState != 16) {
			if(currentState != 17) {
				screenState = 0;
			}
		}
		
		visibility = 2;
		pauseGame();
	}
	
	/**
	 * Stops music for the intro states, and from play (38) switches to the pause menu (34) so the
	 * game is paused when it comes back; title (40) only stops its music. Clearing gameThread then
	 * lets run finish its current pass and exit.
	 */
	private void pauseGame() {
		if((currentState == 6) || (currentState == 5)) {
			GameResources.stopMusic();
		}
		
		switch(currentState) {
			case 38:
				setState(34);
				if((soundMode[0] == 1) && (soundEnabled[0] == 1)) {
					ok = GameResources.stopMusic();
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
			break;
			case 40:
				if((soundMode[0] == 1) && (soundEnabled[0] == 1)) {
					ok = GameResources.stopMusic();
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
			break;
		}
		
		stopThread();
	}
	
	// positions are kept in hundredths of a pixel; the view is taken as the whole screen,
	// screenWidth x screenHeight pixels
	public static boolean collides(Walker sprite, MapView view) {
		int left = 0;
		int top = 0;
		boolean startsBeforeRight, startsBeforeBottom, endsAfterLeft, endsAfterTop;
		
		if(sprite != null) {
			if(view != null) {
				left = view.offsetX * 100;
				top = view.offsetY * 100;
				// strict compares, so a sprite that only touches the view edge counts as outside:
				// with offsetX 100 and a 240 px screen the view spans 10000 up to 34000, and a
				// sprite at x 34000 is off screen
				startsBeforeRight = sprite.x < (left + GameResources.screenWidth * 100);
				startsBeforeBottom = sprite.y < (top + GameResources.screenHeight * 100);
				endsAfterLeft = left < (sprite.x + sprite.getFrameWidth() * 100);
				endsAfterTop = top < (sprite.y + sprite.getFrameHeight() * 100);
				return (startsBeforeRight & startsBeforeBottom & endsAfterLeft & endsAfterTop);
			}
			// a null sprite or view counts as out of view, so callers skip it
			return false;
		}
		return false;
	}
	
	/**
	 * Builds the canvas and runs initGame; returns null when the loader is null or a Rect cannot
	 * be made, so callers must check the result.
	 */
	public static GameCanvas create(GameResources loaderArg) {
		GameCanvas view;
		
		view = new GameCanvas();
		
		ok = view.initGame(loaderArg);
		
		if(!ok) {
			return null;
		}
		
		return view;
	}
	
	/**
	 * Only caches screenGraphics and draws the frame outside the 208 x 208 play area; the scene
	 * itself is drawn afterwards by updateScene into the same back buffer. renderFrame calls it
	 * with backBuffer each loop pass, which is how screenGraphics gets set.
	 */
	public final void paint(Graphics graphics) {
		// the emulator's flushGraphics repaints through paint: the display gets the back buffer
		if(graphics != backBuffer) {
			super.paint(graphics);
			return;
		}
		if(screenGraphics == null) {
			screenGraphics = graphics;
			// The clip starts at the 208 x 208 play area, the size every state draws into; the
			// branches below widen it to the whole canvas.
			screenGraphics.setClip(0, 0, 208, 208);
			screenGraphics.setFont(font);
		}
		else {
			if(screenGraphics != graphics) {
				screenGraphics = graphics;
				screenGraphics.setClip(0, 0, 208, 208);
				screenGraphics.setFont(font);
			}
		}
		
		// While waiting for a key after a hide, a black square with the prompt centred at y 104
		// replaces the scene.
		if(screenState != 2) {
			screenGraphics.setClip(0, 0, this.getWidth(), this.getHeight());
			screenGraphics.setColor(0x000000);
			screenGraphics.fillRect(0, 0, 208, 208);
			screenGraphics.setColor(0xffff00);
			
			// languageIndex -1 means no language chosen yet; pressAnyKeyTexts[0] is used then
			if(languageIndex[0] == -1) {
				screenGraphics.drawString(
						GameResources.pressAnyKeyTexts[0],
						(208 - font.stringWidth(GameResources.pressAnyKeyTexts[0])) / 2,
						104,
						0
				);
			}
			else{
				screenGraphics.drawString(
						GameResources.pressAnyKeyTexts[languageIndex[0]],
						(208 - font.stringWidth(GameResources.pressAnyKeyTexts[languageIndex[0]])) / 2,
						104,
						0
				);
			}
			return;
		}
		else {
			screenGraphics.setClip(0, 0, this.getWidth(), this.getHeight());
			
			// Any width beyond 208 is filled blue: a 240-wide canvas gets a 32 px strip at x 208;
			// the height check below does the same below the play area.
			if((this.getWidth() - 208) > 0) {
				screenGraphics.setColor(0x0000ff);
				screenGraphics.fillRect(
						208, 
						0, 
						this.getWidth() - 208, 
						208
				);
			}
						
			if((this.getHeight() - 208) > 0) {
				screenGraphics.setColor(0x0000ff);
				screenGraphics.fillRect(
						0, 
						208, 
						this.getWidth(), 
						this.getHeight() - 208
				);
			}
		}
	}
	
	/**
	 * Each pass paints, updates and flushes, then sleeps the rest of 100 ms: a pass that took 30
	 * ms sleeps 70 ms, one that took over 100 ms does not sleep. The loop ends once gameThread no
	 * longer refers to this thread.
	 */
	public final void run() {
		long t_sleep = 0L;
		long t_start = 0L;
		
		try
		{
			while (this.gameThread == Thread.currentThread())
			{
				t_start = System.currentTimeMillis();
				renderFrame();
				
				// The scene is advanced only in normal screen state, and not at all while hidden
				// (visibility 2).
				if(screenState == 2) {
					if(visibility == 1) {
						resumeAfterShow();
						visibility = 0;
					}
					else if(visibility != 2) {
						updateScene();
					}
				}
				
				flushFrame();
				t_sleep = System.currentTimeMillis() - t_start;
				if(t_sleep < 100L) {
					Thread.sleep(100L - t_sleep);
				}
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	/**
	 * Restarts music after the canvas is shown again: the play track chosen by sceneIndex (15 for
	 * scene 1, 14 for scene 2) or the title track 16. For the intro states 5 and 6 it raises
	 * stateChanged, so their entry block runs again, and state 6 replays its track there.
	 */
	private void resumeAfterShow() {
		if((currentState == 6) || (currentState == 5)) {
			stateChanged = true;
		}
		
		switch(currentState) {
		case 38:
			if((soundMode[0] == 1) && (soundEnabled[0] == 1)) {
				switch(sceneIndex[0]) {
					case 1:
						ok = GameResources.playMidi(15);
						if(!ok) {
							MIDletGame.QuitGame();
						}
					break;
					case 2:
						ok = GameResources.playMidi(14);
						if(!ok) {
							MIDletGame.QuitGame();
						}
					break;
				}
				break;
			}
			break;
			case 40:
				if((soundMode[0] == 1) && (soundEnabled[0] == 1)) {
					ok = GameResources.playMidi(16);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
			break;
		}
	}
	
	/**
	 * Clears any pending action and key so nothing latched before the hide is acted on; a thread
	 * is started only when none is recorded.
	 */
	public final void startThread() {
		action = 0;
		lastKey = 0;
		
		if(gameThread == null) {
			gameThread = new Thread(this);
			gameThread.start();
		}
	}
	
	private void stopThread() {
		if(gameThread != null) {
			gameThread = null;
		}
	}
	
	/**
	 * Switches to full screen before taking getGraphics, so backBuffer is fetched after the canvas
	 * has gone full screen.
	 */
	public GameCanvas() {
		super(false);
		this.setFullScreenMode(true);
		backBuffer = this.getGraphics();
	}
	
	private void flushFrame()
	{
		this.flushGraphics();
	}

	private void renderFrame()
	{
		this.paint(backBuffer);
	}
	
	/**
	 * static state survives earlier instances, so it is all reset here; the arrays from
	 * GameResources are held by reference, so lives, score and the rest change there too
	 */
	private boolean initGame(GameResources loaderArg) {
		if(loaderArg == null) {
			return false;
		}
		
		playerEffects = null;
		tileEffects = null;
		fireHeld = false;
		keyDown = false;
		stateChanged = false;
		falling = false;
		thrusting = false;
		levelTiles = null;
		player = null;
		sceneEnemySprites = null;
		collisionChecker = null;
		textScreen = null;
		// One small bold monospace font is used for all text; paint sets it on screenGraphics.
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		animTick = 0;
		hitTimer = 0;
		blinkTick = 0;
		flashTick = 0;
		speedTimer = 0;
		meter = 0;
		boostTimer = 0;
		flyTimer = 0;
		mapLimit = 0;
		action = 0;
		// These fields share the arrays held by GameResources, so a write such as lives[0]-- here
		// is seen through GameResources too.
		clock = GameResources.timeBonus;
		lives = GameResources.lives;
		totalScore = GameResources.highScore;
		languageIndex = GameResources.languageIndex;
		stage = GameResources.currentLevel;
		scores = GameResources.levelScores;
		sceneIndex = GameResources.sceneIndex;
		score = GameResources.score;
		soundMode = GameResources.soundMode;
		soundEnabled = GameResources.soundEnabled;
		unlocked = GameResources.unlockedLevel;
		lastKey = 0;
		movePhase = 0;
		prevPhase = 0;
		mode = 0;
		prevMode = 0;
		enemyController = null;
		listMenu = null;
		// The three rectangles are made once per instance and reused every frame for hit tests; a
		// failed creation makes initGame fail.
		playerBounds = Rect.createEmpty();
		if(playerBounds == null) {
			return false;
		}
		
		spriteBounds = Rect.createEmpty();
		if(spriteBounds == null) {
			return false;
		}
		
		spareBounds = Rect.createEmpty();
		if(spareBounds == null) {
			return false;
		}
		
		farMap = null;
		levelMap = null;
		canvas = this;
		// Nulled so the next paint caches the new back buffer and sets its clip and font.
		screenGraphics = null;
		
		loader = loaderArg;
		
		// the key thread is made once and kept across instances
		if(keyThread == null) {
			keyThread = new KeyThread(this, null);
			keyThread.start();
		}
		
		// setState only acts when the state differs, so stateChanged is raised here only if the
		// shared state was not already 16.
		setState(16);
		
		return true;
	}
	
	/**
	 * A key on the press-any-key screen only stops music and resumes; it is not passed to the
	 * game. Otherwise only the first press registers until release: keyDown and fireHeld latch it,
	 * codes 21 and -203 are stored as -7 and -202 as -6, and action is the game action of the
	 * stored code, or 0 when getGameAction throws.
	 */
	public final void keyPressed(int keyCode) {
		if(screenState == 1) {
			GameResources.stopMusic();
			screenState = 2;
			return;
		}
		else{
			if(screenState != 2) {
				return;
			}
		}
		
		if(keyDown == false) {
			keyDown = true;
			if(fireHeld == false) {
				fireHeld = true;
				
				switch(keyCode) {
					case 21:
					case -203:
						lastKey = -7;
					break;
					case -202:
						lastKey = -6;
					break;
					default:
						lastKey = keyCode;
					break;
				}
				
				try {
					action = this.getGameAction(lastKey);
				} catch(Exception e) {
					action = 0;
					e.printStackTrace();
					return;
				}
			}
		}
	}

	/**
	 * Any release clears the latched key, action and the held flag, whichever key was released.
	 */
	public final void keyReleased(int keyCode) {
		if(screenState != 2) {
			return;
		}
		
		keyDown = false;
		
		if(fireHeld == true) {
			fireHeld = false;
			keyDown = false;
			action = 0;
			lastKey = 0;
		}
	}

	/**
	 * Repeats act only when no key is latched, and use the raw code without the remapping done in
	 * keyPressed.
	 */
	public final void keyRepeated(int keyCode) {
		if(screenState != 2) {
			return;
		}

		if(keyDown == false) {
			keyDown = true;
			if(fireHeld == false) {
				fireHeld = true;
				
				try {
					action = this.getGameAction(keyCode);
				} catch(Exception e) {
					action = 0;
					e.printStackTrace();
				}
				lastKey = keyCode;
			}
		}
	}
	
	/**
	 * for lists 0..3: active sprites in view loop their idle animation; one made inactive by a hit
	 * plays its hit animation once and is hidden when that ends or when it leaves the view
	 */
	private static void updateSprites(int typeID, Walker[] list) {
		Walker sprite = null;
		
		if(list != null) {
			loopIndex = list.length;
			while(loopIndex > 0) {
				sprite = list[loopIndex - 1];
				// blocked true marks a live sprite; a hit in interactSprites clears it and starts
				// the hit animation.
				if(sprite.blocked == true) {
					if(collides(sprite, levelMap) == true) {
						sprite.updateMovement();
						// When a live sprite's animation has none or has finished, its idle
						// sequence for the list is set again, so the idle animation loops.
						if((sprite.hasCurrent() == false) || (sprite.isFinished() == true)) {
							switch(typeID) {
								case 0:
									ok = sprite.setFrames(false, GameResources.seq0To3Alt);
									if(!ok) {
										MIDletGame.QuitGame();
									}
								break;
								case 1:
									ok = sprite.setFrames(false, GameResources.seq0To3);
									if(!ok) {
										MIDletGame.QuitGame();
									}
								break;
								case 2:
									ok = sprite.setFrames(false, GameResources.longSeq1To3);
									if(!ok) {
										MIDletGame.QuitGame();
									}
								break;
								case 3:
									ok = sprite.setFrames(false, GameResources.longSeq1To3Alt);
									if(!ok) {
										MIDletGame.QuitGame();
									}
								break;
							}
						}
					}
				}
				else {
					if(collides(sprite, levelMap) == true) {
						sprite.updateMovement();
						// A hit sprite is hidden once its hit animation has no current frame.
						if(sprite.hasCurrent() == false) {
							sprite.active = false;
						}
					}
					else {
						sprite.active = false;
					}
				}
				loopIndex--;
			}
		}
	}
	
	/**
	 * Lists 4 to 8: each sprite in view advances its animation and, when that ends, list 4
	 * restarts holdFrame2 only while not blocked, lists 5 and 6 hold a single frame, and lists 7
	 * and 8 get nothing new.
	 */
	private static void updateSpritesB(int typeID, Walker[] list) {
		Walker sprite = null;
		
		if(list != null) {
			loopIndex = list.length;
			while(loopIndex > 0) {
				sprite = list[loopIndex - 1];
				
				if(collides(sprite, levelMap) == true) {
					sprite.updateMovement();
					if((sprite.hasCurrent() == false) || (sprite.isFinished() == true)) {
						switch(typeID) {
							case 4:
								if(!sprite.blocked) {
									ok = sprite.setFrames(false, GameResources.holdFrame2);
									if(!ok) {
										MIDletGame.QuitGame();
									}
								}
							break;
							case 5:
								ok = sprite.setFrames(false, GameResources.singleFrame0);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							break;
							case 6:
								ok = sprite.setFrames(false, GameResources.singleFrame3);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							break;
						}
					}
				}
				loopIndex--;
			}
		}
	}
	
	/**
	 * hit test of the player bounds, which the caller copies into playerBounds, against lists 0..3;
	 * lists 1 and 2 only count entries whose getCurrent() is 5
	 */
	private void interactSprites(int typeID, Walker[] list) {
		boolean hit = false;
		Walker sprite = null;
		
		if(list != null) {
			loopIndex = list.length;
			while(loopIndex > 0) {
				sprite = list[loopIndex - 1];
				
				// Only live sprites in view can be hit; a sprite already hit is skipped.
				if(sprite.blocked == true) {
					if(collides(sprite, levelMap) == true) {
						hit = false;
						
						switch(typeID) {
							case 0:
								hit = true;
							break;
							case 1:
								// Sprites of lists 1 and 2 are dangerous only while showing frame
								// 5.
								if(sprite.getCurrent() == 5)
								{
									hit = true;
								}
							break;
							case 2:
								if(sprite.getCurrent() == 5)
								{
									hit = true;
								}
							break;
							case 3:
								hit = true;
							break;
						}
						
						if(hit == true) {
							// getBounds fills spriteBounds and Rect.intersects writes the overlap
							// result into resultFlags[0].
							ok = sprite.getBounds(spriteBounds);
							if(!ok) {
								MIDletGame.QuitGame();
							}
							
							ok = Rect.intersects(resultFlags, spriteBounds, playerBounds);
							if(!ok) {
								MIDletGame.QuitGame();
							}
							
							// a hit scores 25 and disables the sprite, except a list-0 hit outside
							// mode 4, which plays seq0And4To5Twice and leaves it active
							if(resultFlags[0] == true) {
								switch(typeID) {
									case 0:
										switch(mode) {
											case 4:
												score[0] += 25;
												
												sprite.blocked = false;
												ok = sprite.setFrames(true, GameResources.seq6To8);
												if(!ok) {
													MIDletGame.QuitGame();
												}
											break;
											default:
												ok = sprite.setFrames(true, GameResources.seq0And4To5Twice);
												if(!ok) {
													MIDletGame.QuitGame();
												}
											break;
										}
										
									break;
									case 1:
										score[0] += 25;
										sprite.blocked = false;
										ok = sprite.setFrames(true, GameResources.seq6To8Alt);
										if(!ok) {
											MIDletGame.QuitGame();
										}
									break;
									case 2:
										score[0] += 25;
										sprite.blocked = false;
										ok = sprite.setFrames(true, GameResources.seq6To8Third);
										if(!ok) {
											MIDletGame.QuitGame();
										}
									break;
									case 3:
										score[0] += 25;
										sprite.blocked = false;
										ok = sprite.setFrames(true, GameResources.seq4To6);
										if(!ok) {
											MIDletGame.QuitGame();
										}
									break;
								}
								
								// Every list-0 hit starts the alarm, which gives 12 frames of
								// invincibility and locks controls. Any other hit outside mode 4
								// gives the same invincibility and freezes play through
								// freezeWithEffect, which moves to state 41.
								switch(typeID) {
									case 0:
										startAlarm();
										if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
											ok = GameResources.playMidi(2);
											if(!ok) {
												MIDletGame.QuitGame();
											}
										}
									break;
									default:
										switch(mode) {
											case 4:
											break;
											default:
												invincible = true;
												hitTimer = 12;
												freezeWithEffect(true);
											break;
										}
									if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
										ok = GameResources.playMidi(5);
										if(!ok) {
											MIDletGame.QuitGame();
										}
									}
									break;
								}
								
								// modes form a ladder: a hit drops 2 to 3, 3 to 0, and 0 to 1,
								// which the caller turns into crashPlayer and state 35; mode 4 is
								// left alone; the fast skins are used while the speed phase is
								// active or saved in prevPhase
								switch(mode) {
									// Mode 0 becomes 1; the caller sees mode 1 after this method
									// returns and crashes the player.
									case 0:
										prevMode = mode;
										mode = 1;
									break;
									case 2:
										prevMode = mode;
										mode = 3;
										if((prevPhase == 1) || (movePhase == 1))
										{
											ok = playerSkin.setImage(GameResources.imageBTOS);
											if(!ok) {
												MIDletGame.QuitGame();
											}
										}
										else
										{
											ok = playerSkin.setImage(GameResources.imageTOS);
											if(!ok) {
												MIDletGame.QuitGame();
											}
										}
									break;
									case 3:
										prevMode = mode;
										mode = 0;
										if((prevPhase == 1) || (movePhase == 1))
										{
											ok = playerSkin.setImage(GameResources.imageBTOB);
											if(!ok) {
												MIDletGame.QuitGame();
											}
										}
										else
										{
											ok = playerSkin.setImage(GameResources.imageTOB);
											if(!ok) {
												MIDletGame.QuitGame();
											}
										}
									break;
								}
							}
						}
					}
				}
				
				loopIndex--;
			}
		}
	}
	
	/**
	 * hit test of the player bounds in playerBounds against lists 4..8
	 */
	private void interactSpritesB(int typeID, Walker[] list) {
		boolean hit = false;
		Walker sprite = null;
		
		if(list != null) {
			loopIndex = list.length;
			while(loopIndex > 0) {
				sprite = list[loopIndex - 1];
				
				if(collides(sprite, levelMap) == true) {
					
					ok = sprite.getBounds(spriteBounds);
					if(!ok) {
						MIDletGame.QuitGame();
					}
					
					// For lists 5 and 6, while the sprite shows frame 0 or frame 3 the left edge
					// of its bounds moves two widths further left, so the box reaches further
					// toward the player: left 100 and width 10 give left 80.
					switch(typeID) {
						case 5:
							if(sprite.getCurrent() == 0)
							{
								spriteBounds.left = spriteBounds.left - (spriteBounds.getWidth() * 2);
							}
						break;
						case 6:
							if(sprite.getCurrent() == 3)
							{
								spriteBounds.left = spriteBounds.left - (spriteBounds.getWidth() * 2);
							}
						break;
					}
					
					ok = Rect.intersects(resultFlags, spriteBounds, playerBounds);
					if(!ok) {
						MIDletGame.QuitGame();
					}
					
					if(resultFlags[0] == true) {
						hit = false;
						
						// List 4 always hurts and its sprite is cleared and reset; lists 5 and 6
						// hurt unless the sprite shows frame 0 or frame 3, and switch it to a
						// blink sequence either way; lists 7 and 8 always hurt.
						switch(typeID) {
							case 4:
								hit = true;
								sprite.clear();
								sprite.reset();
							break;
							case 5:
								if(sprite.getCurrent() != 0) {
									hit = true;
								}
								
								ok = sprite.setFrames(true, GameResources.blink1And2);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							break;
							case 6:
								if(sprite.getCurrent() != 3) {
									hit = true;
								}
								
								ok = sprite.setFrames(true, GameResources.blink4And5);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							break;
							case 7:
								hit = true;
							break;
							case 8:
								hit = true;
							break;
						}
						
						// A hit walks the mode ladder: 0 to 1 (crash), 2 to 3, 3 to 0, the last
						// two with 12 frames of invincibility and the skin for the new mode. In
						// mode 4 the boost ends at once and the mode saved in prevMode comes back.
						if(hit == true) {
							switch(mode)
							{
								case 0:
									freezeWithEffect(true);
									prevMode = mode;
									mode = 1;
								break;
								case 2:
									invincible = true;
									hitTimer = 12;
									
									freezeWithEffect(true);
									
									prevMode = mode;
									mode = 3;
									
									if((prevPhase == 1) || (movePhase == 1))
									{
										ok = playerSkin.setImage(GameResources.imageBTOS);
										if(!ok) {
											MIDletGame.QuitGame();
										}
									}
									else
									{
										ok = playerSkin.setImage(GameResources.imageTOS);
										if(!ok) {
											MIDletGame.QuitGame();
										}
									}
								break;
								case 3:
									invincible = true;
									hitTimer = 12;
									
									freezeWithEffect(true);
									
									prevMode = mode;
									mode = 0;
									
									if((prevPhase == 1) || (movePhase == 1))
									{
										ok = playerSkin.setImage(GameResources.imageBTOB);
										if(!ok) {
											MIDletGame.QuitGame();
										}
									}
									else
									{
										ok = playerSkin.setImage(GameResources.imageTOB);
										if(!ok) {
											MIDletGame.QuitGame();
										}
									}
								break;
								case 4:
									invincible = true;
									hitTimer = 12;
									if(boostTimer > 0)
									{
										// Zeroing the timer means play's boost countdown does not
										// run its own end-of-boost restore as well.
										boostTimer = 0;
									}
									switch(prevMode)
									{
										case 0:
											freezeWithEffect(true);
											prevMode = 0;
											mode = 0;
									
											if((prevPhase == 1) || (movePhase == 1))
											{
												ok = playerSkin.setImage(GameResources.imageBTOB);
												if(!ok) {
													MIDletGame.QuitGame();
												}
											}
											else
											{
												ok = playerSkin.setImage(GameResources.imageTOB);
												if(!ok) {
													MIDletGame.QuitGame();
												}
											}
										break;
										// After a restore prevMode holds the mode one rung below
										// the new one (3 below 2, 0 below 3), the same pairs
										// activateUpgrade climbs through.
										case 2:
											freezeWithEffect(true);
											prevMode = 3;
											mode = 2;
									
											if((prevPhase == 1) || (movePhase == 1))
											{
												ok = playerSkin.setImage(GameResources.imageBTOG);
												if(!ok) {
													MIDletGame.QuitGame();
												}
											}
											else
											{
												ok = playerSkin.setImage(GameResources.imageTOG);
												if(!ok) {
													MIDletGame.QuitGame();
												}
											}
										break;
										case 3:
											freezeWithEffect(true);
											prevMode = 0;
											mode = 3;
									
											if((prevPhase == 1) || (movePhase == 1))
											{
												ok = playerSkin.setImage(GameResources.imageBTOS);
												if(!ok) {
													MIDletGame.QuitGame();
												}
											}
											else
											{
												ok = playerSkin.setImage(GameResources.imageTOS);
												if(!ok) {
													MIDletGame.QuitGame();
												}
											}
										break;
									}
								break;
							}
						}
					}
				}
				
				loopIndex--;
			}
		}
	}
	
	/**
	 * speed pickup: +5 and speedTimer 10000, which play reduces by 100 a frame, so about 100
	 * frames
	 */
	private void activateSpeedPhase() {
		score[0] += 5;
		
		// Set before the phase test, so a pickup during the phase always refills the timer to
		// 10000.
		speedTimer = 10000;
		
		// The first pickup enters phase 1: the saved phase goes to prevPhase, the larger probe set
		// and the 8, 11, 23, 24 region replace the normal ones for frames 0 to 6, and the fast
		// skin for the current mode is set. Play puts back the normal probes and the 9, 14, 22, 18
		// region when speedTimer runs out.
		if(movePhase != 1) {
			freezeWithEffect(false);
			
			prevPhase = movePhase;
			movePhase = 1;
			
			ok = player.setCells(GameResources.largeProbeX, GameResources.largeProbeY);
			if(!ok) {
				MIDletGame.QuitGame();
			}
			
			ok = player.fillRegion(false, 0, 8, 11, 23, 24);
			ok &= player.fillRegion(false, 1, 8, 11, 23, 24);
			ok &= player.fillRegion(false, 2, 8, 11, 23, 24);
			ok &= player.fillRegion(false, 3, 8, 11, 23, 24);
			ok &= player.fillRegion(false, 4, 8, 11, 23, 24);
			ok &= player.fillRegion(false, 5, 8, 11, 23, 24);
			ok &= player.fillRegion(false, 6, 8, 11, 23, 24);
			if(!ok) {
				MIDletGame.QuitGame();
			}

			switch(mode) {
				case 0:
					ok = playerSkin.setImage(GameResources.imageBTOB);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				break;
				case 2:
					ok = playerSkin.setImage(GameResources.imageBTOG);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				break;
				case 3:
					ok = playerSkin.setImage(GameResources.imageBTOS);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				break;
				case 4:
					ok = playerSkin.setImage(GameResources.imageBTOSP);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				break;
			}
		}
		else {
			if(prevPhase == 1) {
				speedTimer = 10000;
			}
		}
		
		// Pickup sounds are effects, so they play only in sound mode 2.
		if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
			ok = GameResources.playMidi(0);
			if(!ok) {
				MIDletGame.QuitGame();
			}
		}
	}
	
	/**
	 * boost pickup: +50 and mode 4 for boostTimer 10000, about 100 frames; the mode left is kept in
	 * prevMode and restored when the timer runs out, and a second pickup during mode 4 only
	 * refills the timer
	 */
	private void activateBoostPhase() {
		score[0] += 50;
		
		if(mode != 4) {
			boostTimer = 10000;
			
			freezeWithEffect(false);
			
			prevMode = mode;
			mode = 4;
			
			// The fast skin is chosen while the speed phase is active or saved in prevPhase.
			if((prevPhase != 1) && (movePhase != 1)) {
				ok = playerSkin.setImage(GameResources.imageTOSP);
				if(!ok) {
					MIDletGame.QuitGame();
				}
			}
			else {
				ok = playerSkin.setImage(GameResources.imageBTOSP);
				if(!ok) {
					MIDletGame.QuitGame();
				}
			}
		}
		else {
			if(mode == 4) {
				boostTimer = 10000;
			}
		}
		
		if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
			ok = GameResources.playMidi(4);
			if(!ok) {
				MIDletGame.QuitGame();
			}
		}
	}

	/**
	 * Upgrade pickup: +20, and the mode climbs 0 to 3 and 3 to 2 with an effect and the matching
	 * skin. Mode 2 keeps its mode. In mode 4 only prevMode climbs, so the upgrade takes effect
	 * when the boost ends.
	 */
	private void activateUpgrade() {
		score[0] += 20;
		
		switch(mode) {
			case 0:
				freezeWithEffect(false);
				
				prevMode = mode;
				mode = 3;
				
				if((prevPhase != 1) && (movePhase != 1)) {
					ok = playerSkin.setImage(GameResources.imageTOS);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
				else {
					ok = playerSkin.setImage(GameResources.imageBTOS);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
			break;
			case 3:
				freezeWithEffect(false);
				
				prevMode = mode;
				mode = 2;
				
				if((prevPhase != 1) && (movePhase != 1)) {
					ok = playerSkin.setImage(GameResources.imageTOG);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
				else {
					ok = playerSkin.setImage(GameResources.imageBTOG);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
			break;
			case 4:
				switch(prevMode) {
					case 0:
						prevMode = 3;
					break;
					case 3:
						prevMode = 2;
					break;
				}
			break;
		}
		
		if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
			ok = GameResources.playMidi(7);
			if(!ok) {
				MIDletGame.QuitGame();
			}
		}
	}
	
	/**
	 * Fly pickup: +15; the first one saves the current phase in prevPhase, enters phase 3 with
	 * flyTimer 10000 and heightStep 0, and play ramps the speed from there; a later one only
	 * refills flyTimer. Entering from the speed phase leaves 1 in prevPhase, and play then ends
	 * the speed phase on the next frame.
	 */
	private void activateFlyPhase() {
		score[0] += 15;
		
		if(movePhase != 3) {
			heightStep = 0;
			
			flyTimer = 10000;
			
			prevPhase = movePhase;
			movePhase = 3;
		}
		else {
			if(prevPhase != 3) {
				if(movePhase == 3) {
					flyTimer = 10000;
				}
			}
			else {
				flyTimer = 10000;
			}
		}
		
		if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
			ok = GameResources.playMidi(8);
			if(!ok) {
				MIDletGame.QuitGame();
			}
		}
	}
	
	/**
	 * Rush pickup: +10 and 1800 more meter, capped at 10000: 9000 becomes 10000, 5000 becomes
	 * 6800.
	 */
	private static void activateRush() {
		score[0] += 10;
		
		meter += 1800;
		if(meter > 10000) {
			meter = 10000;
		}
	}
	
	/**
	 * scans the tiles the player touched this move (player.cells), from last to first, and stops at
	 * the first entry that fires a trigger; returns true only when an entry of an unlisted state
	 * was hit; sceneIndex[0] must be at least 1 because it is used as sceneIndex[0] - 1
	 */
	private boolean processTriggers() {
		boolean collided = false;
		boolean triggered = false;
		int drainCount = 0;
		int refillCount = 0;
		
		// each cell holds the tile id in tileId, its state in hitValue, its column in tileX and its
		// row in tileY
		touchedCells = player.cells;
		loopIndex = touchedCells.length;
		
		// A trigger ends the scan early; cells of states 0, 2 and 8 and hurt cells do not end it,
		// so several hurt cells each cost time.
		while((triggered == false) && (loopIndex > 0))
		{
			switch(touchedCells[loopIndex - 1].hitValue)
			{
				// State 0 cells do nothing.
				case 0:
				break;
				case 1:
					// touching this scene's tile from crashTileIds sets mode 1, which the
					// caller turns into a crash, unless mode 4 protects the player
					if(touchedCells[loopIndex - 1].tileId == GameResources.crashTileIds[sceneIndex[0] - 1])
					{
						triggered = true;
						
						if(mode != 4) {
							mode = 1;
						}
						break;
					}
					
					// Tile ids 26 to 29 are hurt blocks; while invincible they are passed over and
					// stay on the map.
					if(touchedCells[loopIndex - 1].tileId >= 26 && touchedCells[loopIndex - 1].tileId <= 29 && invincible == false)
					{
						// the hit tile is one corner of a 2x2 block; the whole block is cleared
						switch(touchedCells[loopIndex - 1].tileId - 26)
						{
							// 26 is the block's top-left corner, 27 top-right, 28 bottom-left, 29
							// bottom-right; the block's top-left corner is stored in splashX/splashY,
							// where drawTileEffects draws the splash
							case 0:
								splashX = touchedCells[loopIndex - 1].tileX * levelMap.tileWidth;
								splashY = touchedCells[loopIndex - 1].tileY * levelMap.tileHeight;
								playTileEffect();
								
								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY, touchedCells[loopIndex - 1].tileX);
								if(!ok) {
									MIDletGame.QuitGame();
								}

								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY, touchedCells[loopIndex - 1].tileX + 1);
								if(!ok) {
									MIDletGame.QuitGame();
								}

								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY + 1, touchedCells[loopIndex - 1].tileX);
								if(!ok) {
									MIDletGame.QuitGame();
								}

								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY + 1, touchedCells[loopIndex - 1].tileX + 1);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							break;
							case 1:
								splashX = (touchedCells[loopIndex - 1].tileX - 1) * levelMap.tileWidth;
								splashY = touchedCells[loopIndex - 1].tileY * levelMap.tileHeight;
								playTileEffect();
								
								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY, touchedCells[loopIndex - 1].tileX - 1);
								if(!ok) {
									MIDletGame.QuitGame();
								}

								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY, touchedCells[loopIndex - 1].tileX);
								if(!ok) {
									MIDletGame.QuitGame();
								}

								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY + 1, touchedCells[loopIndex - 1].tileX - 1);
								if(!ok) {
									MIDletGame.QuitGame();
								}

								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY + 1, touchedCells[loopIndex - 1].tileX);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							break;
							case 2:
								splashX = touchedCells[loopIndex - 1].tileX * levelMap.tileWidth;
								splashY = (touchedCells[loopIndex - 1].tileY - 1) * levelMap.tileHeight;
								playTileEffect();
								
								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY - 1, touchedCells[loopIndex - 1].tileX);
								if(!ok) {
									MIDletGame.QuitGame();
								}

								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY - 1, touchedCells[loopIndex - 1].tileX + 1);
								if(!ok) {
									MIDletGame.QuitGame();
								}

								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY, touchedCells[loopIndex - 1].tileX);
								if(!ok) {
									MIDletGame.QuitGame();
								}

								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY, touchedCells[loopIndex - 1].tileX + 1);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							break;
							case 3:
								splashX = (touchedCells[loopIndex - 1].tileX - 1) * levelMap.tileWidth;
								splashY = (touchedCells[loopIndex - 1].tileY - 1) * levelMap.tileHeight;
								playTileEffect();
								
								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY - 1, touchedCells[loopIndex - 1].tileX - 1);
								if(!ok) {
									MIDletGame.QuitGame();
								}

								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY - 1, touchedCells[loopIndex - 1].tileX);
								if(!ok) {
									MIDletGame.QuitGame();
								}

								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY, touchedCells[loopIndex - 1].tileX - 1);
								if(!ok) {
									MIDletGame.QuitGame();
								}

								ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY, touchedCells[loopIndex - 1].tileX);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							break;
						}
						
						// After clearing the block, the mode ladder steps as for a sprite hit: 0
						// to 1 (crash), 2 to 3 and 3 to 0 with invincibility and an effect; mode 4
						// only stops the scan.
						switch(mode)
						{
							case 0:
								triggered = true;
								
								prevMode = mode;
								mode = 1;
							break;
							case 2:
								triggered = true;
								
								invincible = true;
								hitTimer = 12;
								
								freezeWithEffect(true);
								
								prevMode = mode;
								mode = 3;
								
								if((prevPhase == 1) || (movePhase == 1))
								{
									ok = playerSkin.setImage(GameResources.imageBTOS);
									if(!ok) {
										MIDletGame.QuitGame();
									}
								}
								else
								{
									ok = playerSkin.setImage(GameResources.imageTOS);
									if(!ok) {
										MIDletGame.QuitGame();
									}
								}
							break;
							case 3:
								triggered = true;
								
								invincible = true;
								hitTimer = 12;
								
								freezeWithEffect(true);
								
								prevMode = mode;
								mode = 0;
								
								if((prevPhase == 1) || (movePhase == 1))
								{
									ok = playerSkin.setImage(GameResources.imageBTOB);
									if(!ok) {
										MIDletGame.QuitGame();
									}
								}
								else
								{
									ok = playerSkin.setImage(GameResources.imageTOB);
									if(!ok) {
										MIDletGame.QuitGame();
									}
								}
							break;
							case 4:
								triggered = true;
							break;
						}
					}
				break;
				// Drain and refill cells are only counted here; the net change to the meter is
				// applied after the last cell.
				case 2:
					drainCount++;
				break;
				case 7:
					// the offset from this scene's pickupTileBases entry picks the pickup: 0 speed,
					// 1 boost, 2 upgrade, 3 random tile, 4 fly, 5 rush
					switch(touchedCells[loopIndex - 1].tileId - GameResources.pickupTileBases[sceneIndex[0] - 1])
					{
						case 0:
							triggered = true;
							
							activateSpeedPhase();
							ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY, touchedCells[loopIndex - 1].tileX);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						break;
						case 1:
							triggered = true;
							
							activateBoostPhase();
							ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY, touchedCells[loopIndex - 1].tileX);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						break;
						case 2:
							triggered = true;
							
							activateUpgrade();
							ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY, touchedCells[loopIndex - 1].tileX);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						break;
						case 3:
						{
							int frameIndex = 0;
	
							// Math.abs(Integer.MIN_VALUE) stays negative, but MIN_VALUE % 4 is 0,
							// so the pick is always 1..4; the cell gets base+0, 1, 2 or 4, never base+3,
							// which is this random tile itself
							switch((Math.abs(random.nextInt()) % 4) + 1)
							{
								case 1:
									frameIndex = GameResources.pickupTileBases[sceneIndex[0] - 1] + 0;
								break;
								case 2:
									frameIndex = GameResources.pickupTileBases[sceneIndex[0] - 1] + 1;
								break;
								case 3:
									frameIndex = GameResources.pickupTileBases[sceneIndex[0] - 1] + 2;
								break;
								case 4:
									frameIndex = GameResources.pickupTileBases[sceneIndex[0] - 1] + 4;
								break;
							}
							
							triggered = true;
	
							ok = levelTiles.setCell(frameIndex, touchedCells[loopIndex - 1].tileY, touchedCells[loopIndex - 1].tileX);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						break;
						}
						case 4:
							triggered = true;
							
							activateFlyPhase();
							ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY, touchedCells[loopIndex - 1].tileX);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						break;
						case 5:
							triggered = true;
							
							activateRush();
							ok = levelTiles.setCell(0, touchedCells[loopIndex - 1].tileY, touchedCells[loopIndex - 1].tileX);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						break;
					}
				break;
				case 8:
					refillCount++;
				break;
				// Any other cell state is a hurt tile: 5 off the clock, floored at 0 (clock 3
				// becomes 0), a hurt effect, and true returned to play; the scan goes on, so two
				// such cells cost 10.
				default:
					collided = true;
					clock[0] -= 5;
					if(clock[0] < 0)
					{
						clock[0] = 0;
					}
					
					playHurtEffect();
					
					if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
						ok = GameResources.playMidi(6);
						if(!ok) {
							MIDletGame.QuitGame();
						}
					}
				break;
			}
			
			loopIndex--;
			
			// The meter changes only when the scan reached the first cell without a trigger and
			// the player is not invincible: more drain cells than refill cells take 80, more
			// refill cells add 60, equal counts leave it. Three drain and one refill turn 5000
			// into 4920.
			if((loopIndex <= 0) && (invincible == false))
			{
				if(drainCount > refillCount)
				{
					meter -= 80;
					if(meter <= 0)
					{
						meter = 0;
					}
				}
				else
				{
					if(drainCount < refillCount)
					{
						meter += 60;
						if(meter >= 10000)
						{
							meter = 10000;
						}
					}
				}
			}
		}
		
		return collided;
	}
	
	/**
	 * Draws a dialog over a scrolling far-map backdrop. The first call creates the dialog, makes
	 * it active, resets the far map to 0, 0 and clears the latched key so the key that opened it
	 * is not read as an answer. Later calls reuse textScreen until the caller sets it to null.
	 */
	private void showMessage(String title, String[] lines, int index) {
		if((title != null) && (lines != null))
		{
			if(textScreen == null) {
				textScreen = TextDialog.create(
						title, 
						lines, 
						index, 
						208, 
						208
				);
				if(textScreen == null) {
					MIDletGame.QuitGame();
				}
				
				TextDialog.setActive(true);
				
				ok = farMap.setOffsetX(0);
				ok &= farMap.setOffsetY(0);
				if(!ok) {
					MIDletGame.QuitGame();
				}
				
				fireHeld = false;
				keyDown = false;
				action = 0;
				lastKey = 0;
			}
			
			// the far map is asked to move 160 hundredths a frame, but setOffsetX takes whole
			// pixels: offsetX 50 gives 5160 / 100 = 51, so it moves 1 px per frame and wraps to 0
			// past the map width
			int farX = (farMap.offsetX * 100) + 160;
			// The far map's vertical offset is set to its scroll height each frame.
			int farY = (farMap.getScrollHeight() * 100);
			
			if(farX > (farMap.getScrollWidth() * 100)) {
				farX = 0;
			}
			
			ok = farMap.setOffsetX(farX / 100);
			ok &= farMap.setOffsetY(farY / 100);
			if(!ok) {
				MIDletGame.QuitGame();
			}
			
			ok = farMap.render(false, screenGraphics);
			if(!ok) {
				MIDletGame.QuitGame();
			}
			
			screenGraphics.setClip(0, 0, this.getWidth(), this.getHeight());
			// menuRevealImage is drawn between the backdrop and the dialog.
			MIDletGame.DrawImage(GameResources.menuRevealImage, 0, 0, 20);
			
			ok = TextDialog.paint(screenGraphics);
			if(!ok) {
				MIDletGame.QuitGame();
			}
		}
	}
	
	/**
	 * Only the 208 x 208 play area is blacked out; paint handles the space beyond it.
	 */
	private void clearScreen() {
		screenGraphics.setClip(0, 0, this.getWidth(), this.getHeight());
		screenGraphics.setColor(0x000000);
		screenGraphics.fillRect(0, 0, 208, 208);
	}
	
	/**
	 * one frame of the state machine; most states take the same shape: the first frame after a
	 * change only clears stateChanged and does setup, loading states request a load with
	 * loader.requestState and paint progress until loader.loading is false, and dialog and menu
	 * states drop textScreen or listMenu once answered so the next state builds its own
	 */
	private void updateScene() {
		if(screenState != 2) {
			return;
		}
		
		if(screenGraphics == null) {
			return;
		}
		
		switch(currentState) {
			// Level intro: a yes/no dialog over the level title, image, best score and one heart
			// per life. No (-1) goes to the stage list 29, yes (0) starts play 38.
			case 1:
				System.gc();
				
				if(stateChanged) {
					stateChanged = false;
					return;
				}
				
				showMessage("", GameResources.yesNoLabels[languageIndex[0]], 0);
				
				if(TextDialog.isDone() == true) {
					clearScreen();
					
					switch(TextDialog.getResult()) {
						case -1:
							setState(29);
							
							if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
								ok = GameResources.playMidi(9);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							}
						break;
						case 0:
							setState(38);
							
							if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
								ok = GameResources.playMidi(10);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							}
						break;
					}

					if(textScreen != null) {
						textScreen = null;
						System.gc();
						return;
					}
					// Once answered the frame ends before drawing, so the cleared screen is not
					// painted over.
					break;
				}
				
				screenGraphics.setClip(0, 0, this.getWidth(), this.getHeight());
				screenGraphics.setColor(0xffff00);
				screenGraphics.setFont(font);
				
				drawX = 104;
				// Centres title, image and two text lines: an image 100 px tall with a 12 px font
				// gives (208 - 100 - 36) / 2 = 36.
				drawY = (208 - GameResources.levelImage.getHeight() - font.getHeight() * 3) / 2;

				screenGraphics.drawString(
						GameResources.levelTitles[languageIndex[0]][stage[0]], 
						drawX, 
						drawY, 
						Graphics.HCENTER | Graphics.TOP
				);
				
				drawX = (208 - GameResources.levelImage.getWidth()) / 2;
				drawY = drawY + font.getHeight();
				
				MIDletGame.DrawImage(GameResources.levelImage, drawX, drawY, 20);
				
				drawX = 104;
				drawY = drawY + GameResources.levelImage.getHeight();
				screenGraphics.drawString(
						GameResources.scoreLabels[languageIndex[0]] + " : " + 
						scores[stage[0]][0], 
						drawX, 
						drawY, 
						Graphics.HCENTER | Graphics.TOP
				);
				
				// Hearts are centred with a 2 px gap after each: 10 px hearts and 5 lives give
				// (208 - 60) / 2 = 74.
				drawX = (208 - (GameResources.imageHH.getWidth() + 2) * lives[0]) / 2;
				drawY = drawY + font.getHeight();
				loopIndex = lives[0];
				while(loopIndex > 0)
				{
					MIDletGame.DrawImage(GameResources.imageHH, drawX, drawY, 20);
					drawX = drawX + GameResources.imageHH.getWidth() + 2;
					loopIndex--;
				}
			break;
			// Out of meter: the player's animation plays out, then it falls 40 px a frame; once it
			// is at the bottom of the view, 11 more frames pass before the life-lost state 35.
			case 2:
				if(stateChanged)
				{
					stateChanged = false;
					
					if(invincible) {
						invincible = false;
						hitTimer = 0;
					}
					
					if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
						ok = GameResources.playMidi(3);
						if(!ok) {
							MIDletGame.QuitGame();
							return;
						}
					}
					break;
				}
				
				player.updateMovement();
				
				if(!player.hasCurrent())
				{
					if(falling == false)
					{
						falling = true;
					}

					ok = player.setFrames(false, GameResources.seq0To1);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
				
				if(falling == true) {
					// y is in hundredths, so 4000 is 40 px a frame, clamped at the view's bottom
					// edge.
					player.setY(player.y + 4000);
					
					if(player.y > ((levelMap.offsetY + 208) * 100)) {
						player.setY((levelMap.offsetY + 208) * 100);
					}
				}
				
				ok = farMap.render(false, screenGraphics);
				if(!ok) {
					MIDletGame.QuitGame();
				}

				ok = levelMap.render(false, screenGraphics);
				if(!ok) {
					MIDletGame.QuitGame();
				}

				drawSprites(tel0To2Sprites);
				drawSprites(tel3To5Sprites);
				drawSprites(tfl1To3Sprites);
				drawSprites(tfl5To7Sprites);
				drawPlayer();
				drawPlayerEffects();
				drawTileEffects();
				drawSprites(tbeSprites);
				drawHud();
				
				if(player.y >= ((levelMap.offsetY + 208) * 100)) {
					animTick++;
					if(animTick > 10)
					{
						animTick = 0;
						
						setState(35);
						return;
					}
				}
			break;
		// Ending: the entry frame requests load 6 when no lives remain, else load 1. After
		// loading, the ending image shows with a yellow label and fireworks if lives remain, or a
		// red label if not. A key or 101 frames lead to 37 with lives left or 36 with none.
		case 3:
			if(loader.loading == false) {
				if(stateChanged) {
					stateChanged = false;
					if(lives[0] <= 0) {
						loader.requestState(6);
						if((soundMode[0] == 1) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(12);
							if(!ok) {
								MIDletGame.QuitGame();
								return;
							}
						}
						break;
					}
					
					loader.requestState(1);
					
					if((soundMode[0] == 1) && (soundEnabled[0] == 1)) {
						ok = GameResources.playMidi(13);
						if(!ok) {
							MIDletGame.QuitGame();
							return;
						}
					}
					break;
				}
				clearScreen();
				
				MIDletGame.DrawImage(GameResources.endingImage, 16, 0, 20);
				if(lives[0] > 0) {
					screenGraphics.setFont(font);
					screenGraphics.setColor(0xffff00);
					
					screenGraphics.drawString(
							GameResources.endLabels[languageIndex[0]],
							208 - font.stringWidth(GameResources.endLabels[languageIndex[0]]), 
							208 - font.getHeight(), 
							20
					);
					
					// blinkTick cycles 1, 2, 0 and is the firework frame index; on reaching 0 each
					// firework gets a new position.
					blinkTick++;
					if(blinkTick > 2)
					{
						blinkTick = 0;
						
						int[] frameHeight = new int[1];
						int[] frameWidth = new int[1];
						
						ok = GameResources.fireworkGrids[0].getFrameWidth(frameWidth, blinkTick);
						ok &= GameResources.fireworkGrids[0].getFrameHeight(frameHeight, blinkTick);
						if(!ok) {
							MIDletGame.QuitGame();
						}
						
						// abs of a remainder of n gives 0 to n - 1, so with a 40 px frame x lies
						// in 1 to 168 and the frame stays inside 208 px.
						randX[0] = Math.abs(random.nextInt() % (208 - frameWidth[0])) + 1;
						randY[0] = Math.abs(random.nextInt() % (208 - frameHeight[0])) + 1;
						
						ok = GameResources.fireworkGrids[1].getFrameWidth(frameWidth, blinkTick);
						ok &= GameResources.fireworkGrids[1].getFrameHeight(frameHeight, blinkTick);
						if(!ok) {
							MIDletGame.QuitGame();
						}
						
						randX[1] = Math.abs(random.nextInt() % (208 - frameWidth[0])) + 1;
						randY[1] = Math.abs(random.nextInt() % (208 - frameHeight[0])) + 1;
						
						ok = GameResources.fireworkGrids[2].getFrameWidth(frameWidth, blinkTick);
						ok &= GameResources.fireworkGrids[2].getFrameHeight(frameHeight, blinkTick);
						if(!ok) {
							MIDletGame.QuitGame();
						}
						
						randX[2] = Math.abs(random.nextInt() % (208 - frameWidth[0])) + 1;
						randY[2] = Math.abs(random.nextInt() % (208 - frameHeight[0])) + 1;
					}
					
					ok = GameResources.fireworkGrids[0].drawFrame(
							blinkTick, 
							randX[0], 
							randY[0], 
							false, 
							screenGraphics
					);
					
					ok &= GameResources.fireworkGrids[1].drawFrame(
							blinkTick, 
							randX[1], 
							randY[1], 
							false, 
							screenGraphics
					);
					
					ok &= GameResources.fireworkGrids[2].drawFrame(
							blinkTick, 
							randX[2], 
							randY[2], 
							false, 
							screenGraphics
					);
					
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
				else{
					screenGraphics.setFont(font);
					screenGraphics.setColor(0xff0000);
					
					screenGraphics.drawString(
							GameResources.endLabels[languageIndex[0]],
							208 - font.stringWidth(GameResources.endLabels[languageIndex[0]]), 
							208 - font.getHeight(), 
							20
					);
				}
				
				if(fireHeld)
				{
					animTick = 0;
					
					if(lives[0] <= 0) {
						setState(36);
						return;
					}
					
					setState(37);
					return;
				}
				else
				{
					animTick++;
					if(animTick > 100)
					{
						animTick = 0;
					
						if(lives[0] <= 0) {
							setState(36);
							return;
						}
						
						setState(37);
						return;
					}
				}
				break;
			}
			
			// Still loading: the bar is drawn only while the loader reports one of the loads
			// requested here or its success state.
			switch(loader.state) {
				case 1:
				case 6:
				case GameResources.STATE_LOADING_SUCCESS:
					clearScreen();
					GameResources.drawLoadingBar(loader, screenGraphics);
				break;
			}
		break;
		// Exit: the entry frame only clears stateChanged; the next frame drops the thread
		// references and quits the MIDlet.
		case 4:
			if(stateChanged)
			{
				stateChanged = false;
				return;
			}
			
			if(keyThread != null) {
				keyThread = null;
			}

			if(gameThread != null)
			{
				gameThread = null;
			}
			
			MIDletGame.QuitGame();
		break;
		// shows introImages 0, 1 and 2 for 11 frames each, with hitTimer as the page index, then
		// opens the dialog (6)
		case 5:
			if(stateChanged)
			{
				stateChanged = false;
				return;
			}
			
			clearScreen();
		
			// hitTimer is the page index here, 0 to 2.
			drawX = (208 - GameResources.introImages[hitTimer].getWidth()) / 2;
			drawY = (208 - GameResources.introImages[hitTimer].getHeight()) / 2;
			
			MIDletGame.DrawImage(GameResources.introImages[hitTimer], drawX, drawY, 20);
			
			animTick++;
			if(animTick > 10)
			{
				animTick = 0;
				
				hitTimer++;
				if(hitTimer > 2) {
					hitTimer = 2;
		
					setState(6);
					return;
				}
			}
		break;
		// Story dialog for page hitTimer, with music 16 started on entry. No (-1) skips the rest.
		// Yes (0) on page 2 finishes, and on an earlier page goes to 5, which shows the images and
		// returns here with hitTimer 2. Both ends free the intro images, stop music and go to 10.
		case 6:
			if(stateChanged)
			{
				stateChanged = false;
				
				if((soundMode[0] == 1) && (soundEnabled[0] == 1)) {
					ok = GameResources.playMidi(16);
					if(!ok) {
						MIDletGame.QuitGame();
						return;
					}
				}
				
				break;
			}
			
			clearScreen();
			
			if(textScreen == null) {
				textScreen = TextDialog.create(
						GameResources.storyTexts[languageIndex[0]][hitTimer], 
						GameResources.softkeyLabels[languageIndex[0]], 
						1, 
						208, 
						208
				);
				if(textScreen == null) {
					MIDletGame.QuitGame();
				}
				
				TextDialog.setActive(true);
				fireHeld = false;
				keyDown = false;
				action = 0;
				lastKey = 0;
			}
			
			ok = TextDialog.paint(screenGraphics);
			if(!ok) {
				MIDletGame.QuitGame();
			}
			
			if(TextDialog.isDone() == true) {
				clearScreen();
				
				switch(TextDialog.getResult()) {
					case -1:
						hitTimer = 0;
					
						// GameResources.introImages is null after this, so state 5 must not run
						// again unless it is reassigned
						loopIndex = 3;
						while(loopIndex > 0)
						{
							GameResources.introImages[loopIndex - 1] = null;
							loopIndex--;
						}
					
						GameResources.introImages = null;
						System.gc();
						
						if((soundMode[0] == 1) && (soundEnabled[0] == 1)) {
							ok = GameResources.stopMusic();
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
						
						setState(10);
					break;
					case 0:
						if(hitTimer == 2) {
							hitTimer = 0;
			
							loopIndex = 3;
							
							while(loopIndex > 0)
							{
								GameResources.introImages[loopIndex - 1] = null;
								loopIndex--;
							}
					
							GameResources.introImages = null;
							System.gc();
							
							if((soundMode[0] == 1) && (soundEnabled[0] == 1)) {
								ok = GameResources.stopMusic();
								if(!ok) {
									MIDletGame.QuitGame();
								}
							}
							
							setState(10);
						}
						else {
							setState(5);
						}
					break;
				}

				if(textScreen != null) {
					textScreen = null;
					System.gc();
					return;
				}
			}
			break;
		// sets up a level; sceneIndex 0 means no scene is loaded for this stage, so it goes through
		// 13 first, otherwise it requests load 3
		case 7:
			// Until the scene load finishes, frames fall through to the loading bar below.
			if(loader.loading == false) {
				if(stateChanged) {
					stateChanged = false;

					if(sceneIndex[0] == 0) {
						setState(13);
						return;
					}
					loader.requestState(3);
					return;
				}
				
				// Every per-life play value is reset so a restart after a crash starts clean;
				// clock 1005 is the starting time bonus and the meter starts full.
				collided = false;
				effectStarted = false;
				invincible = false;
				falling = false;
				thrusting = false;
				controlsLocked = false;
				animTick = 0;
				hitTimer = 0;
				blinkTick = 0;
				prevPhase = 0;
				movePhase = 0;
				mode = 0;
				prevMode = 0;
				clock[0] = 1005;
				score[0] = 0;
				playerEffects.clear();
				tileEffects.clear();
				
				// The level view starts at 16, 16 and the far map at 0, 0.
				ok = levelMap.setOffsetX(16);
				ok &= levelMap.setOffsetY(16);
				if(!ok) {
					MIDletGame.QuitGame();
				}
				
				ok = farMap.setOffsetX(0);
				ok &= farMap.setOffsetY(0);
				if(!ok) {
					MIDletGame.QuitGame();
				}
				
				speedTimer = 0;
				meter = 10000;
				boostTimer = 0;
				// drawHud divides by mapLimit, so play must not draw before this is set: a scroll
				// width of 1200 and first column 16 give 118400.
				mapLimit = (levelMap.getScrollWidth() - levelMap.getFirstX()) * 100;
				flyTimer = 0;
				enemyController = GameResources.levelEnemies;
				cameraX = 5200 - player.getFrameWidth() * 100 / 2;
				goalX = 0;
				
				// Each sprite list is taken from GameResources and every entry made live (blocked)
				// and visible (active) again.
				ejfSprites = GameResources.ejfSprites;
				if(ejfSprites != null) {
					loopIndex = ejfSprites.length;
					while(loopIndex > 0) {
						ejfSprites[loopIndex - 1].blocked = true;
						ejfSprites[loopIndex - 1].active = true;
						loopIndex--;
					}
				}
				
				en0Sprites = GameResources.en0Sprites;
				if(en0Sprites != null) {
					loopIndex = en0Sprites.length;
					while(loopIndex > 0) {
						en0Sprites[loopIndex - 1].blocked = true;
						en0Sprites[loopIndex - 1].active = true;
						loopIndex--;
					}
				}
				
				en1Sprites = GameResources.en1Sprites;
				if(en1Sprites != null) {
					loopIndex = en1Sprites.length;
					while(loopIndex > 0) {
						en1Sprites[loopIndex - 1].blocked = true;
						en1Sprites[loopIndex - 1].active = true;
						loopIndex--;
					}
				}
				
				sceneEnemySprites = GameResources.sceneEnemySprites;
				if(sceneEnemySprites != null) {
					loopIndex = sceneEnemySprites.length;
					while(loopIndex > 0) {
						sceneEnemySprites[loopIndex - 1].blocked = true;
						sceneEnemySprites[loopIndex - 1].active = true;
						loopIndex--;
					}
				}
				
				tbeSprites = GameResources.tbeSprites;
				if(tbeSprites != null) {
					loopIndex = tbeSprites.length;
					while(loopIndex > 0) {
						tbeSprites[loopIndex - 1].blocked = true;
						tbeSprites[loopIndex - 1].active = true;
						loopIndex--;
					}
				}
				
				tel0To2Sprites = GameResources.tel0To2Sprites;
				if(tel0To2Sprites != null) {
					loopIndex = tel0To2Sprites.length;
					while(loopIndex > 0) {
						tel0To2Sprites[loopIndex - 1].blocked = true;
						tel0To2Sprites[loopIndex - 1].active = true;
						loopIndex--;
					}
				}
				
				tel3To5Sprites = GameResources.tel3To5Sprites;
				if(tel3To5Sprites != null) {
					loopIndex = tel3To5Sprites.length;
					while(loopIndex > 0) {
						tel3To5Sprites[loopIndex - 1].blocked = true;
						tel3To5Sprites[loopIndex - 1].active = true;
						loopIndex--;
					}
				}
				
				tfl1To3Sprites = GameResources.tfl1To3Sprites;
				if(tfl1To3Sprites != null) {
					loopIndex = tfl1To3Sprites.length;
					while(loopIndex > 0) {
						tfl1To3Sprites[loopIndex - 1].blocked = true;
						tfl1To3Sprites[loopIndex - 1].active = true;
						loopIndex--;
					}
				}
				
				tfl5To7Sprites = GameResources.tfl5To7Sprites;
				if(tfl5To7Sprites != null) {
					loopIndex = tfl5To7Sprites.length;
					while(loopIndex > 0) {
						tfl5To7Sprites[loopIndex - 1].blocked = true;
						tfl5To7Sprites[loopIndex - 1].active = true;
						loopIndex--;
					}
				}
				
				playerSkin = GameResources.heroGrid;
				playerSkin.setImage(GameResources.imageTOB);
				player = GameResources.hero;
				drawX = cameraX / 100;
				// vertical middle of the map: rows times tileHeight, minus the player's bounds
				// width, halved
				drawY = (levelMap.getRowCount() * levelMap.tileHeight - player.getCurrentRegion().getWidth()) / 2;
				player.blocked = true;
				player.setSpeed(100);
				// The player starts cameraX pixels right of the map's first column, moving 480
				// hundredths per step at speed 100.
				player.setX((levelMap.getFirstX() + drawX) * 100);
				player.setStepX(480);
				player.setY((levelMap.getFirstY() + drawY) * 100);
				player.setStepY(480);
				player.active = true;
				
				ok = player.setCells(GameResources.probeX, GameResources.probeY);
				if(!ok) {
					MIDletGame.QuitGame();
				}
				
				fireHeld = false;
				keyDown = false;
				action = 0;
				lastKey = 0;
				
				ok = GameResources.stopMusic();
				if(!ok) {
					MIDletGame.QuitGame();
				}
				
				// Goes to the level intro dialog 1.
				setState(1);
				return;
			}
			
			switch(loader.state) {
				case 3:
				case GameResources.STATE_LOADING_SUCCESS:
					clearScreen();
					GameResources.drawLoadingBar(loader, screenGraphics);
				break;
			}
		break;
		// Level cleared: the entry frame scores score + clock + lives * 100, e.g. 300 + 800 + 5 *
		// 100 = 1600. A new stage best is saved under record 3 + stage, and the total of all 8
		// stage bests under record 1. The next frame draws the scene once and goes to the summary
		// 9.
		case 8:
			if(stateChanged) {
				stateChanged = false;
				
				if(scores[stage[0]][0] < score[0] + clock[0] + lives[0] * 100) {
					scores[stage[0]][0] = score[0] + clock[0] + lives[0] * 100;
					GameResources.writeRecordInt(scores[stage[0]][0], 3 + stage[0]);
					totalScore[0] = 0;
					loopIndex = 8;
					while(loopIndex > 0) {
						totalScore[0] += scores[loopIndex - 1][0];
						loopIndex--;
					}
					GameResources.writeRecordInt(totalScore[0], 1);
				}
				
				if((soundMode[0] == 1) && (soundEnabled[0] == 1)) {
					ok = GameResources.playMidi(11);
					if(!ok) {
						MIDletGame.QuitGame();
						return;
					}
				}
				break;
			}
			
			player.updateMovement();
			if(!player.hasCurrent()) {
				player.active = false;
			}
			
			ok = farMap.render(false, screenGraphics);
			if(!ok) {
				MIDletGame.QuitGame();
			}

			ok = levelMap.render(false, screenGraphics);
			if(!ok) {
				MIDletGame.QuitGame();
			}
			
			drawSprites(tel0To2Sprites);
			drawSprites(tel3To5Sprites);
			drawSprites(tfl1To3Sprites);
			drawSprites(tfl5To7Sprites);
			drawPlayer();
			drawPlayerEffects();
			drawTileEffects();
			drawSprites(tbeSprites);
			drawHud();
			
			System.gc();
			setState(9);
			return;
		// Summary dialog; only answer 0 is handled, and it moves on to the next stage.
		case 9:
			if(stateChanged) {
				stateChanged = false;
				return;
			}
			
			showMessage("", GameResources.softkeyLabelsWithBlank[languageIndex[0]], 0);
			screenGraphics.setClip(0, 0, this.getWidth(), this.getHeight());
			screenGraphics.setColor(0xffff00);
			screenGraphics.setFont(font);
			
			drawX = 104;
			drawY = (208 - font.getHeight() * 4) / 2;
			screenGraphics.drawString(GameResources.congratulationTexts[languageIndex[0]], drawX, drawY, Graphics.HCENTER | Graphics.TOP);
			
			drawX = 104;
			drawY += font.getHeight();
			screenGraphics.drawString(GameResources.scoreLabels[languageIndex[0]] + " : " + score[0], drawX, drawY, Graphics.HCENTER | Graphics.TOP);
			
			drawX = 104;
			drawY += font.getHeight();
			screenGraphics.drawString(GameResources.bonusLabels[languageIndex[0]] + clock[0], drawX, drawY, Graphics.HCENTER | Graphics.TOP);
			
			drawX = 104;
			drawY += font.getHeight();
			screenGraphics.drawString(GameResources.overallScoreLabels[languageIndex[0]] + (score[0] + clock[0] + lives[0] * 100), drawX, drawY, Graphics.HCENTER | Graphics.TOP);
			
			if(TextDialog.isDone() == true) {
				clearScreen();
				
				switch(TextDialog.getResult()) {
					case 0:
						clock[0] = 1005;
						lives[0] = 5;
						score[0] = 0;
						// stage 4 clears sceneIndex so state 7 loads the next scene set; past stage
						// 7 the ending (3) runs; the furthest stage reached is saved under record
						// 13
						stage[0]++;
						if(stage[0] <= 7) {
							if(stage[0] == 4) {
								sceneIndex[0] = 0;
							}
							if(unlocked[0] < stage[0]) {
								unlocked[0] = stage[0];
								GameResources.writeRecordInt(unlocked[0], 13);
							}
							setState(7);
						}
						else {
							setState(3);
						}
						
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(textScreen != null) {
					textScreen = null;
					System.gc();
					return;
				}
			}
		break;
		// Loads set 7, then binds player, effect buffers and collision map; with no scene loaded
		// it goes to 13 with 29 as previous state, so the scene load returns to the stage list.
		case 10:
			if(loader.loading == false) {
				if(stateChanged) {
					stateChanged = false;
					loader.requestState(7);
					return;
				}
				
				playerEffects = GameResources.playerEffects;
				tileEffects = GameResources.tileEffects;
				player = GameResources.hero;
				collisionChecker = GameResources.collisionMap;
				
				if(sceneIndex[0] == 0) {
					setStateFrom(29, 13);
					return;
				}
				break;
			}
			
			switch(loader.state) {
				case 7:
				case GameResources.STATE_LOADING_SUCCESS:
					clearScreen();
					GameResources.drawLoadingBar(loader, screenGraphics);
				break;
			}
			return;
		// Loads the beginning set, then 15.
		case 11:
			if(loader.loading == false) {
				if(stateChanged) {
					stateChanged = false;
					loader.requestState(GameResources.STATE_LOADING_BEGINNING);
					return;
				}
				
				clearScreen();
				setState(15);
				return;
			}
			
			switch(loader.state) {
				case GameResources.STATE_LOADING_BEGINNING:
				case GameResources.STATE_LOADING_SUCCESS:
					clearScreen();
					GameResources.drawLoadingBar(loader, screenGraphics);
				break;
			}
			return;
		// Loads set 2, then opens the story dialog 6 at page 0.
		case 12:
			if(loader.loading == false) {
				if(stateChanged) {
					stateChanged = false;
					// the page index is play's invincibility count, which a crash leaves set
					hitTimer = 0;
					loader.requestState(2);
					return;
				}
				
				clearScreen();
				setState(6);
				return;
			}
			
			switch(loader.state) {
				case GameResources.STATE_LOADING_BEGINNING:
				case GameResources.STATE_LOADING_SUCCESS:
					clearScreen();
					GameResources.drawLoadingBar(loader, screenGraphics);
				break;
			}
			return;
		// Scene load: set 8 for stages 0 to 3, set 9 otherwise. Afterwards it binds the tile grid,
		// collision map and both map layers and returns to previousState, except that coming from
		// the title 40 it opens the language menu 28.
		case 13:
			MIDletGame.println("DoGame()->case STATE_GAME_LOADING_SCENE:");
			if(loader.loading == false) {
				if(stateChanged) {
					stateChanged = false;
					if(stage[0] >= 0 && stage[0] < 4) {
						loader.requestState(8);
						return;
					}
					loader.requestState(9);
					return;
				}
				
				MIDletGame.println("Settiing cellBackground...");
				collisionChecker = GameResources.collisionMap;
				levelTiles = GameResources.levelCells;
				farMap = GameResources.sceneBackLayer;
				levelMap = GameResources.sceneFrontLayer;
				
				switch(previousState) {
					case 40:
						setStateFrom(40, 28);
						return;
					default:
						setState(previousState);
						return;
				}
			}
			
			clearScreen();
			
			switch(loader.state) {
				case 8:
				case 9:
				case GameResources.STATE_LOADING_SUCCESS:
					clearScreen();
					GameResources.drawLoadingBar(loader, screenGraphics);
				break;
			}
			return;
		// Both load set 10; 14 then returns to the title 40 or reopens the sound menu 32, and 15
		// moves on to 13.
		case 14:
		case 15:
			if(loader.loading == false) {
				if(stateChanged) {
					stateChanged = false;
					loader.requestState(10);
					return;
				}
				
				switch(currentState) {
					case 14:
						switch(previousState) {
							case 40:
								setState(40);
							break;
							default:
								setStateFrom(previousState, 32);
							break;
						}
					break;
					case 15:
						// Startup runs 16, 17, 11, 15, then 13 and 28 with 40 as previous, then
						// 32, 14 and the title 40; a key there goes through 13 to the main menu
						// 30.
						setStateFrom(40, 13);
					break;
				}
				return;
			}
			
			clearScreen();
			
			switch(loader.state) {
				case 10:
				case GameResources.STATE_LOADING_SUCCESS:
					clearScreen();
					GameResources.drawLoadingBar(loader, screenGraphics);
				break;
			}
			return;
		// first logo, shown 21 frames, then nulled
		case 16:
			// Loads set 4 and shows the first logo; the image is dropped after 21 frames to free
			// memory.
			if(loader.loading == false) {
				if(stateChanged) {
					stateChanged = false;
					loader.requestState(4);
					return;
				}
				
				screenGraphics.setClip(0, 0, this.getWidth(), this.getHeight());
				screenGraphics.setColor(0xffffff);
				screenGraphics.fillRect(0, 0, 208, 208);
				MIDletGame.DrawImage(
						GameResources.logoImage, 
						(208 - GameResources.logoImage.getWidth()) / 2, 
						(208 - GameResources.logoImage.getHeight()) / 2, 
						20
				);
				
				animTick++;
				if(animTick > 20) {
					animTick = 0;
					GameResources.logoImage = null;
					System.gc();
					setState(17);
					return;
				}
				break;
			}
			
			switch(loader.state) {
				case 4:
				case GameResources.STATE_LOADING_SUCCESS:
					clearScreen();
				break;
			}
			return;
		// Second logo, loaded as set 5 and shown for 21 frames, then the beginning load 11.
		case 17:
			if(loader.loading == false) {
				if(stateChanged) {
					stateChanged = false;
					loader.requestState(5);
					return;
				}
				
				screenGraphics.setClip(0, 0, this.getWidth(), this.getHeight());
				screenGraphics.setColor(0xffffff);
				screenGraphics.fillRect(0, 0, 208, 208);
				MIDletGame.DrawImage(
						GameResources.logoDImage, 
						(208 - GameResources.logoDImage.getWidth()) / 2, 
						(208 - GameResources.logoDImage.getHeight()) / 2, 
						20
				);
				
				animTick++;
				if(animTick > 20) {
					animTick = 0;
					GameResources.logoDImage = null;
					System.gc();
					setState(11);
					return;
				}
				break;
			}
			
			switch(loader.state) {
				case 5:
				case GameResources.STATE_LOADING_SUCCESS:
					clearScreen();
				break;
			}
			return;
		case 18:
			if(stateChanged) {
				stateChanged = false;
				infoText = "LorreNor : v.";
				infoText = infoText + MIDletGame.m_midletGame.getAppProperty("MIDlet-Version") + "\n";
				infoText = infoText + MIDletGame.m_midletGame.getAppProperty("MIDlet-Vendor") + "\n";
				infoText = infoText + GameResources.copyrightTexts[languageIndex[0]];
				return;
			}
			
			showMessage(infoText, GameResources.softkeyLabelsWithBlank[languageIndex[0]], 2);
			if(TextDialog.isDone() == true) {
				clearScreen();
				
				switch(TextDialog.getResult()) {
					case 0:
						setState(previousState);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(textScreen != null) {
					textScreen = null;
					System.gc();
					return;
				}
			}
		break;
		// Confirm dialog opened from the pause menu: no returns there, yes goes to the main menu
		// 30 and leaves the level.
		case 19:
			if(stateChanged) {
				stateChanged = false;
				return;
			}
			
			showMessage(GameResources.confirmTexts[languageIndex[0]], GameResources.yesNoLabels[languageIndex[0]], 0);
			if(TextDialog.isDone() == true) {
				clearScreen();
				
				switch(TextDialog.getResult()) {
					case -1:
						setState(previousState);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(9);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 0:
						setState(30);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(textScreen != null) {
					textScreen = null;
					System.gc();
					return;
				}
			}
		break;
		// Quit dialog: yes goes to the exit state 4, no returns where it came from.
		case 20:
			if(stateChanged) {
				stateChanged = false;
				return;
			}
			
			showMessage(GameResources.quitTexts[languageIndex[0]], GameResources.yesNoLabels[languageIndex[0]], 0);
			if(TextDialog.isDone() == true) {
				clearScreen();
				
				switch(TextDialog.getResult()) {
					case -1:
						setState(previousState);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(9);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 0:
						setState(4);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(textScreen != null) {
					textScreen = null;
					System.gc();
					return;
				}
			}
		break;
		// Help tabs: back returns to the state that opened help; entries lead to sections 23 and
		// 22, which keep that state so the whole help chain returns there.
		case 21:
			if(stateChanged) {
				stateChanged = false;
				return;
			}
			
			showOptions(GameResources.helpTabTitles[languageIndex[0]], GameResources.softkeyLabels[languageIndex[0]], 0, 0);
			if(ListMenu.isConfirmed()) {
				clearScreen();
				
				switch(ListMenu.getChoice()) {
					case -1:
						setState(previousState);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(9);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 0:
						setStateFrom(previousState, 23);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 1:
						setStateFrom(previousState, 22);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(listMenu != null) {
					listMenu = null;
					System.gc();
					return;
				}
			}
		break;
		// Controls help page; answer 0 goes back to the tabs 21.
		case 22:
			if(stateChanged) {
				stateChanged = false;
				return;
			}
			
			showMessage(GameResources.controlsHelpTexts[languageIndex[0]], GameResources.softkeyLabelsWithBlank[languageIndex[0]], 2);
			if(TextDialog.isDone() == true) {
				clearScreen();
				
				switch(TextDialog.getResult()) {
					case 0:
						setStateFrom(previousState, 21);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(textScreen != null) {
					textScreen = null;
					System.gc();
					return;
				}
			}
		break;
		// Help sections: back to tabs 21, entries lead to pages 26, 25 and 24, each of which
		// returns here.
		case 23:
			if(stateChanged) {
				stateChanged = false;
				return;
			}
			
			showOptions(GameResources.helpSectionTitles[languageIndex[0]], GameResources.softkeyLabels[languageIndex[0]], 0, 0);
			if(ListMenu.isConfirmed()) {
				clearScreen();
				
				switch(ListMenu.getChoice()) {
					case -1:
						setStateFrom(previousState, 21);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(9);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 0:
						setStateFrom(previousState, 26);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 1:
						setStateFrom(previousState, 25);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 2:
						setStateFrom(previousState, 24);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(listMenu != null) {
					listMenu = null;
					System.gc();
					return;
				}
			}
		break;
		case 24:
			if(stateChanged) {
				stateChanged = false;
				return;
			}
			
			showMessage(GameResources.bonusHelpTexts[languageIndex[0]], GameResources.softkeyLabelsWithBlank[languageIndex[0]], 2);
			if(TextDialog.isDone() == true) {
				clearScreen();
				
				switch(TextDialog.getResult()) {
					case 0:
						setStateFrom(previousState, 23);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(textScreen != null) {
					textScreen = null;
					System.gc();
					return;
				}
			}
		break;
		case 25:
			if(stateChanged) {
				stateChanged = false;
				return;
			}
			
			showMessage(GameResources.interfaceHelpTexts[languageIndex[0]], GameResources.softkeyLabelsWithBlank[languageIndex[0]], 2);
			if(TextDialog.isDone() == true) {
				clearScreen();
				
				switch(TextDialog.getResult()) {
					case 0:
						setStateFrom(previousState, 23);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(textScreen != null) {
					textScreen = null;
					System.gc();
					return;
				}
			}
		break;
		case 26:
			if(stateChanged) {
				stateChanged = false;
				return;
			}
			
			showMessage(GameResources.objectiveHelpTexts[languageIndex[0]], GameResources.softkeyLabelsWithBlank[languageIndex[0]], 2);
			if(TextDialog.isDone() == true) {
				clearScreen();
				
				switch(TextDialog.getResult()) {
					case 0:
						setStateFrom(previousState, 23);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(textScreen != null) {
					textScreen = null;
					System.gc();
					return;
				}
			}
		break;
		// Total-score dialog; answer 0 always goes to the main menu 30.
		case 27:
			if(stateChanged) {
				stateChanged = false;
				infoText = GameResources.scoreLabels[languageIndex[0]] + "\n";
				infoText = infoText + totalScore[0];
				return;
			}
			
			showMessage(infoText, GameResources.softkeyLabelsWithBlank[languageIndex[0]], 1);
			if(TextDialog.isDone() == true) {
				clearScreen();
				
				switch(TextDialog.getResult()) {
					case 0:
						setState(30);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(textScreen != null) {
					textScreen = null;
					System.gc();
					return;
				}
			}
		break;
		// language menu; choices 0..4 become languageIndex and are saved under record 2
		case 28:
			if(stateChanged) {
				stateChanged = false;
				switch(previousState) {
					case 40:
						// languageIndex -1 means first run, so the menu stays; with a language
						// already set, the title flow goes straight to the sound menu
						if(languageIndex[0] != -1) {
							setStateFrom(40, 32);
							return;
						}
						return;
					default:
						return;
				}
			}
			
			switch(previousState) {
				case 40:
					// The first run uses singleSoftkeyLabels[0] because languageIndex may still be
					// -1.
					showOptions(GameResources.languageNames, GameResources.singleSoftkeyLabels[0], 3, 0);
				break;
				default:
					showOptions(GameResources.languageNames, GameResources.softkeyLabels[languageIndex[0]], 1, languageIndex[0]);
				break;
			}
			
			if(ListMenu.isConfirmed()) {
				clearScreen();
				
				switch(ListMenu.getChoice()) {
					case -1:
						setStateFrom(previousState, 31);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(9);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 0:
						languageIndex[0] = 0;
						GameResources.writeRecordInt(0, 2);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 1:
						languageIndex[0] = 1;
						GameResources.writeRecordInt(1, 2);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 2:
						languageIndex[0] = 2;
						GameResources.writeRecordInt(2, 2);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 3:
						languageIndex[0] = 3;
						GameResources.writeRecordInt(3, 2);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 4:
						languageIndex[0] = 4;
						GameResources.writeRecordInt(4, 2);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				// This overrides any state set by the choice: from the title the flow always goes
				// on to the sound menu 32, elsewhere back to options 31.
				switch(previousState) {
					case 40:
						setStateFrom(40, 32);
					break;
					default:
						setStateFrom(previousState, 31);
					break;
				}
				
				if(listMenu != null) {
					listMenu = null;
					System.gc();
					return;
				}
			}
		break;
		// Stage list: on entry one line is built per reached stage, 0 to unlocked, plus a total
		// line, which is disabled. unlocked 2 gives 4 lines: stages 0, 1 and 2, then the total.
		case 29:
			if(stateChanged) {
				stateChanged = false;
				if(unlocked[0] == 0) {
					infoLines = new String[2];
					infoLines[0] = GameResources.levelNames[languageIndex[0]][0] + " : " + scores[0][0];
					infoLines[1] = GameResources.overallScoreLabels[languageIndex[0]] + totalScore[0];
					return;
				}
				
				infoLines = new String[unlocked[0] + 1 + 1];
				loopIndex = infoLines.length - 1;
				while(loopIndex > 0) {
					infoLines[infoLines.length - 1 - loopIndex] = 
						GameResources.levelNames[languageIndex[0]][infoLines.length - 1 - loopIndex] + " : " + 
						scores[infoLines.length - 1 - loopIndex][0];
					loopIndex--;
				}
				infoLines[infoLines.length - 1] = GameResources.overallScoreLabels[languageIndex[0]] + totalScore[0];
				return;
			}
			
			showOptions(infoLines, GameResources.softkeyLabels[languageIndex[0]], 0, 0);
			ok = ListMenu.setItemEnabled(infoLines.length - 1, false);
			if(!ok) {
				MIDletGame.QuitGame();
			}
			
			if(ListMenu.isConfirmed()) {
				clearScreen();
				
				// Back returns to the main menu; any stage line restarts play from that stage with
				// fresh counters.
				switch(ListMenu.getChoice()) {
					case -1:
						setState(30);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(9);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					// picking a stage resets clock, lives (5), score and sceneIndex, so state 7
					// reloads the scene
					case 0:
						clock[0] = 1005;
						lives[0] = 5;
						stage[0] = 0;
						sceneIndex[0] = 0;
						score[0] = 0;
						setState(7);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 1:
						clock[0] = 1005;
						lives[0] = 5;
						stage[0] = 1;
						sceneIndex[0] = 0;
						score[0] = 0;
						setState(7);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 2:
						clock[0] = 1005;
						lives[0] = 5;
						stage[0] = 2;
						sceneIndex[0] = 0;
						score[0] = 0;
						setState(7);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 3:
						clock[0] = 1005;
						lives[0] = 5;
						stage[0] = 3;
						sceneIndex[0] = 0;
						score[0] = 0;
						setState(7);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 4:
						clock[0] = 1005;
						lives[0] = 5;
						stage[0] = 4;
						sceneIndex[0] = 0;
						score[0] = 0;
						setState(7);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 5:
						clock[0] = 1005;
						lives[0] = 5;
						stage[0] = 5;
						sceneIndex[0] = 0;
						score[0] = 0;
						setState(7);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 6:
						clock[0] = 1005;
						lives[0] = 5;
						stage[0] = 6;
						sceneIndex[0] = 0;
						score[0] = 0;
						setState(7);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 7:
						clock[0] = 1005;
						lives[0] = 5;
						stage[0] = 7;
						sceneIndex[0] = 0;
						score[0] = 0;
						setState(7);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(listMenu != null) {
					listMenu = null;
					System.gc();
					return;
				}
			}
		break;
		// main menu: 0 goes to the intro pages (12 then 6); the rest open
		// settings, total score, help, about and exit, with 30 as their previous state
		case 30:
			if(stateChanged) {
				stateChanged = false;
				return;
			}
			
			showOptions(GameResources.mainMenuItems[languageIndex[0]], GameResources.singleSoftkeyLabels[languageIndex[0]], 2, 0);
			if(ListMenu.isConfirmed()) {
				clearScreen();
				
				switch(ListMenu.getChoice()) {
					case 0:
						System.gc();
						setState(12);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 1:
						setStateFrom(30, 31);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 2:
						setState(27);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 3:
						setStateFrom(30, 21);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 4:
						setState(18);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 5:
						setStateFrom(30, 20);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(listMenu != null) {
					listMenu = null;
					System.gc();
					return;
				}
			}
		break;
		// Options menu: back to the state that opened it, 0 to the sound menu 32, 1 to the
		// language menu 28, both keeping that state.
		case 31:
			if(stateChanged) {
				stateChanged = false;
				return;
			}
			
			showOptions(GameResources.optionsMenuItems[languageIndex[0]], GameResources.softkeyLabels[languageIndex[0]], 0, 0);
			if(ListMenu.isConfirmed()) {
				clearScreen();
				
				switch(ListMenu.getChoice()) {
					case -1:
						setState(previousState);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(9);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 0:
						setStateFrom(previousState, 32);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 1:
						setStateFrom(previousState, 28);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(listMenu != null) {
					listMenu = null;
					System.gc();
					return;
				}
			}
		break;
		// Sound menu: the entry frame copies the labels and marks the active mode with ON or OFF;
		// the choice is saved under record 11, the on/off flag under record 12, and the load 14
		// follows.
		case 32:
			if(stateChanged) {
				stateChanged = false;
				infoLines = new String[GameResources.soundMenuItems[languageIndex[0]].length];
				loopIndex = infoLines.length;
				while(loopIndex > 0) {
					infoLines[infoLines.length - loopIndex] = GameResources.soundMenuItems[languageIndex[0]][infoLines.length - loopIndex];
					// the active sound mode shows whether sound is switched on
					if(soundMode[0] == infoLines.length - loopIndex && soundMode[0] != 0) {
						switch(soundEnabled[0]) {
							case 0:
								infoLines[infoLines.length - loopIndex] = infoLines[infoLines.length - loopIndex] + " OFF";
							break;
							case 1:
								infoLines[infoLines.length - loopIndex] = infoLines[infoLines.length - loopIndex] + " ON";
							break;
						}
					}
					loopIndex--;
				}
				break;
			}
			
			switch(previousState) {
				case 40:
					// The highlight starts on the current sound mode.
					showOptions(infoLines, GameResources.singleSoftkeyLabels[languageIndex[0]], 3, soundMode[0]);
				break;
				default:
					showOptions(infoLines, GameResources.softkeyLabels[languageIndex[0]], 1, soundMode[0]);
				break;
			}
			
			if(ListMenu.isConfirmed()) {
				clearScreen();
				
				switch(ListMenu.getChoice()) {
					case -1:
						switch(previousState) {
							case 40:
								setState(40);
							break;
							default:
								setStateFrom(previousState, 31);
							break;
						}
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(9);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 0:
						soundMode[0] = 0;
						ok = GameResources.writeRecordInt(soundMode[0], 11);
						if(!ok) {
							MIDletGame.QuitGame();
						}
						// from the title the sound-on question is skipped and soundEnabled set to 1;
						// elsewhere mode 0 turns it off and modes 1 and 2 ask (33)
						switch(previousState) {
							case 40:
								soundEnabled[0] = 1;
								ok = GameResources.writeRecordInt(soundEnabled[0], 12);
								if(!ok) {
									MIDletGame.QuitGame();
								}
								setStateFrom(previousState, 14);
							break;
							default:
								soundEnabled[0] = 0;
								ok = GameResources.writeRecordInt(soundEnabled[0], 12);
								if(!ok) {
									MIDletGame.QuitGame();
								}
								setStateFrom(previousState, 14);
							break;
						}
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 1:
						soundMode[0] = 1;
						ok = GameResources.writeRecordInt(soundMode[0], 11);
						if(!ok) {
							MIDletGame.QuitGame();
						}
						switch(previousState) {
							case 40:
								soundEnabled[0] = 1;
								ok = GameResources.writeRecordInt(soundEnabled[0], 12);
								if(!ok) {
									MIDletGame.QuitGame();
								}
								setStateFrom(previousState, 14);
							break;
							default:
								setStateFrom(previousState, 33);
							break;
						}
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 2:
						soundMode[0] = 2;
						ok = GameResources.writeRecordInt(soundMode[0], 11);
						if(!ok) {
							MIDletGame.QuitGame();
						}
						switch(previousState) {
							case 40:
								soundEnabled[0] = 1;
								ok = GameResources.writeRecordInt(soundEnabled[0], 12);
								if(!ok) {
									MIDletGame.QuitGame();
								}
								setStateFrom(previousState, 14);
							break;
							default:
								setStateFrom(previousState, 33);
							break;
						}
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(listMenu != null) {
					listMenu = null;
					System.gc();
					return;
				}
			}
		break;
		// Sound prompt: yes or no sets and saves soundEnabled, then goes to the load 14 with the
		// same previous state.
		case 33:
			if(stateChanged) {
				stateChanged = false;
				return;
			}
			
			showMessage(GameResources.soundPromptTexts[languageIndex[0]], GameResources.yesNoLabels[languageIndex[0]], 0);
			if(TextDialog.isDone() == true) {
				clearScreen();
				
				switch(TextDialog.getResult()) {
					case -1:
						soundEnabled[0] = 0;
						ok = GameResources.writeRecordInt(soundEnabled[0], 12);
						if(!ok) {
							MIDletGame.QuitGame();
						}
						setStateFrom(previousState, 14);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(9);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 0:
						soundEnabled[0] = 1;
						ok = GameResources.writeRecordInt(soundEnabled[0], 12);
						if(!ok) {
							MIDletGame.QuitGame();
						}
						setStateFrom(previousState, 14);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(textScreen != null) {
					textScreen = null;
					System.gc();
					return;
				}
			}
		break;
		// Pause menu: the entry frame saves the far-map offset. Back and resume restore it, return
		// to play and resume music; the other entries open options, help, the confirm dialog or
		// quit, each with 34 as previous state.
		case 34:
			if(stateChanged) {
				stateChanged = false;
				savedX = farMap.offsetX * 100;
				savedY = farMap.offsetY * 100;
				System.gc();
				return;
			}
			
			showOptions(GameResources.pauseMenuItems[languageIndex[0]], GameResources.softkeyLabels[languageIndex[0]], 0, 0);
			if(ListMenu.isConfirmed()) {
				clearScreen();
				
				switch(ListMenu.getChoice()) {
					case -1:
						ok = farMap.setOffsetX(savedX / 100);
						ok &= farMap.setOffsetY(savedY / 100);
						if(!ok) {
							MIDletGame.QuitGame();
						}
						setState(38);
						if((soundMode[0] == 1) && (soundEnabled[0] == 1)) {
							ok = loader.resumeMusic();
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 0:
						ok = farMap.setOffsetX(savedX / 100);
						ok &= farMap.setOffsetY(savedY / 100);
						if(!ok) {
							MIDletGame.QuitGame();
						}
						setState(38);
						if((soundMode[0] == 1) && (soundEnabled[0] == 1)) {
							ok = loader.resumeMusic();
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 1:
						setStateFrom(34, 31);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 2:
						setStateFrom(34, 21);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 3:
						setStateFrom(34, 19);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 4:
						setStateFrom(34, 20);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(listMenu != null) {
					listMenu = null;
					System.gc();
					return;
				}
			}
		break;
		// Life lost: the entry frame takes a life (never below 0) and saves the raw score as stage
		// best if higher, without the bonus counted in state 8. The scene then plays out for 11
		// frames; clock and score reset, and the flow goes to the ending 3 with no lives left,
		// else to a restart through 7.
		case 35:
			if(stateChanged) {
				stateChanged = false;
				lives[0]--;
				if(lives[0] <= 0) {
					lives[0] = 0;
				}
				
				if(scores[stage[0]][0] < score[0]) {
					scores[stage[0]][0] = score[0];
					GameResources.writeRecordInt(scores[stage[0]][0], 3 + stage[0]);
					totalScore[0] = 0;
					loopIndex = 8;
					while(loopIndex > 0) {
						totalScore[0] += scores[loopIndex - 1][0];
						loopIndex--;
					}
					GameResources.writeRecordInt(totalScore[0], 1);
				}
				
				if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
					ok = GameResources.playMidi(1);
					if(!ok) {
						MIDletGame.QuitGame();
						return;
					}
				}
				break;
			}
			
			player.updateMovement();
			if(!player.hasCurrent()) {
				player.active = false;
			}
			
			ok = farMap.render(false, screenGraphics);
			if(!ok) {
				MIDletGame.QuitGame();
			}

			ok = levelMap.render(false, screenGraphics);
			if(!ok) {
				MIDletGame.QuitGame();
			}
			
			drawSprites(tel0To2Sprites);
			drawSprites(tel3To5Sprites);
			drawSprites(tfl1To3Sprites);
			drawSprites(tfl5To7Sprites);
			drawPlayer();
			drawPlayerEffects();
			drawTileEffects();
			drawSprites(tbeSprites);
			drawHud();
			
			if(lives[0] <= 0) {
				screenGraphics.setClip(0, 0, this.getWidth(), this.getHeight());
				screenGraphics.setColor(0xff0000);
				screenGraphics.setFont(font);
				screenGraphics.drawString(GameResources.shameTexts[languageIndex[0]], 104, 104, Graphics.HCENTER | Graphics.TOP);
			}
			else {
				screenGraphics.setClip(0, 0, this.getWidth(), this.getHeight());
				screenGraphics.setColor(0xff0000);
				screenGraphics.setFont(font);
				screenGraphics.drawString(GameResources.loseHeartTexts[languageIndex[0]], 104, 104, Graphics.HCENTER | Graphics.TOP);
			}
			
			animTick++;
			if(animTick > 10) {
				System.gc();
				animTick = 0;
				clock[0] = 1005;
				score[0] = 0;
				if(lives[0] <= 0) {
					setState(3);
					return;
				}
				setState(7);
				return;
			}
		break;
		// Lost dialog: no returns to the main menu through the scene load 13, yes goes to 10.
		case 36:
			if(stateChanged) {
				stateChanged = false;
				System.gc();
				return;
			}
			
			showMessage(GameResources.lostGameTexts[languageIndex[0]], GameResources.yesNoLabels[languageIndex[0]], 0);
			if(TextDialog.isDone() == true) {
				clearScreen();
				
				switch(TextDialog.getResult()) {
					case -1:
						setStateFrom(30, 13);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(9);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 0:
						setState(10);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(textScreen != null) {
					textScreen = null;
					System.gc();
					return;
				}
			}
		break;
		// Won dialog; answers lead on as in the lost dialog.
		case 37:
			if(stateChanged) {
				stateChanged = false;
				System.gc();
				return;
			}
			
			showMessage(GameResources.wonGameTexts[languageIndex[0]], GameResources.yesNoLabels[languageIndex[0]], 0);
			if(TextDialog.isDone() == true) {
				clearScreen();
				
				switch(TextDialog.getResult()) {
					case -1:
						setStateFrom(30, 13);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(9);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
					case 0:
						setState(10);
						if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
							ok = GameResources.playMidi(10);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						}
					break;
				}
				
				if(textScreen != null) {
					textScreen = null;
					System.gc();
					return;
				}
			}
		break;
		// play
		case 38:
			// Entry frame: clears the latched key and, in sound mode 1, starts the scene's track.
			// A return from state 41 skips this block, because setState keeps stateChanged false
			// for that move.
			if(stateChanged) {
				stateChanged = false;
				fireHeld = false;
				keyDown = false;
				action = 0;
				lastKey = 0;
				if((soundMode[0] == 1) && (soundEnabled[0] == 1)) {
					switch(sceneIndex[0]) {
						case 1:
							ok = GameResources.playMidi(15);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						break;
						case 2:
							ok = GameResources.playMidi(14);
							if(!ok) {
								MIDletGame.QuitGame();
							}
						break;
					}
					return;
				}
				break;
			}
			
			// hitTimer 12 gives 13 frames of invincibility (12 down to -1); the alarm's control
			// lock (controlsLocked) lifts once hitTimer drops below 6
			if(invincible) {
				hitTimer--;
				if(controlsLocked && hitTimer < 6) {
					controlsLocked = false;
				}
				if(hitTimer < 0) {
					invincible = false;
					hitTimer = 0;
				}
			}
			
			// Phase bookkeeping: phase 0 restores a phase saved in prevPhase. The speed phase ends
			// a saved fly phase, and the fly phase ends a saved speed phase by restoring normal
			// steps, probes, bounds and skin. The active phase's timer then counts down by 100.
			switch(movePhase) {
				case 0:
					if(prevPhase != 0) {
						movePhase = prevPhase;
						prevPhase = 0;
					}
				break;
				case 1:
					switch(prevPhase) {
						case 3:
							flyTimer = 0;
							prevPhase = 0;
							player.setSpeed(100);
						break;
					}
					
					// True only on the first frame after a speed pickup, which sets the timer to
					// exactly 10000.
					if(speedTimer >= 10000) {
						player.setStepX(480);
						player.setStepY(240);
					}
					
					// From 10000 the timer reaches 0 after 100 frames and goes negative on the
					// 101st, which ends the phase.
					speedTimer -= 100;
					if(speedTimer < 0) {
						speedTimer = 0;
						movePhase = 0;
						player.setSpeed(100);
						player.setStepX(480);
						player.setStepY(480);
						
						ok = player.setCells(GameResources.probeX, GameResources.probeY);
						if(!ok) {
							MIDletGame.QuitGame();
						}
						
						ok = player.fillRegion(false, 0, 9, 14, 22, 18);
						ok &= player.fillRegion(false, 1, 9, 14, 22, 18);
						ok &= player.fillRegion(false, 2, 9, 14, 22, 18);
						ok &= player.fillRegion(false, 3, 9, 14, 22, 18);
						ok &= player.fillRegion(false, 4, 9, 14, 22, 18);
						ok &= player.fillRegion(false, 5, 9, 14, 22, 18);
						ok &= player.fillRegion(false, 6, 9, 14, 22, 18);
						if(!ok) {
							MIDletGame.QuitGame();
						}
						
						freezeWithEffect(false);
						
						switch(mode) {
							case 0:
								ok = playerSkin.setImage(GameResources.imageTOB);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							break;
							case 2:
								ok = playerSkin.setImage(GameResources.imageTOG);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							break;
							case 3:
								ok = playerSkin.setImage(GameResources.imageTOS);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							break;
							case 4:
								ok = playerSkin.setImage(GameResources.imageTOSP);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							break;
						}
					}
				break;
				case 3:
					switch(prevPhase) {
						case 1:
							speedTimer = 0;
							prevPhase = 0;
							player.setSpeed(100);
							player.setStepX(480);
							player.setStepY(480);
							
							ok = player.setCells(GameResources.probeX, GameResources.probeY);
							if(!ok) {
								MIDletGame.QuitGame();
							}
							
							ok = player.fillRegion(false, 0, 9, 14, 22, 18);
							ok &= player.fillRegion(false, 1, 9, 14, 22, 18);
							ok &= player.fillRegion(false, 2, 9, 14, 22, 18);
							ok &= player.fillRegion(false, 3, 9, 14, 22, 18);
							ok &= player.fillRegion(false, 4, 9, 14, 22, 18);
							ok &= player.fillRegion(false, 5, 9, 14, 22, 18);
							ok &= player.fillRegion(false, 6, 9, 14, 22, 18);
							if(!ok) {
								MIDletGame.QuitGame();
							}
							
							freezeWithEffect(false);
							
							switch(mode) {
								case 0:
									ok = playerSkin.setImage(GameResources.imageTOB);
									if(!ok) {
										MIDletGame.QuitGame();
									}
								break;
								case 2:
									ok = playerSkin.setImage(GameResources.imageTOG);
									if(!ok) {
										MIDletGame.QuitGame();
									}
								break;
								case 3:
									ok = playerSkin.setImage(GameResources.imageTOS);
									if(!ok) {
										MIDletGame.QuitGame();
									}
								break;
								case 4:
									System.gc();
									ok = playerSkin.setImage(GameResources.imageTOSP);
									if(!ok) {
										MIDletGame.QuitGame();
									}
								break;
							}
						break;
					}
					
					// grow the player at the start of the fly phase and shrink it at the end
					if(flyTimer >= 9700) {
						// speed is 100 + heightStep * 16 / 100 while flyTimer is at least 9700,
						// i.e. for 4 frames: heightStep 0, 100, 200, 300 gives speeds 100, 116,
						// 132, 148, leaving heightStep 400.
						player.setSpeed(100 + heightStep * 16 / 100);
						heightStep += 100;
						if(heightStep >= 600) {
							heightStep = 600;
							player.setSpeed(200);
						}
					}
					else if(flyTimer <= 300) {
						player.setSpeed(200 - (600 - heightStep) * 16 / 100);
						heightStep -= 100;
						if(heightStep <= 0) {
							heightStep = 0;
							player.setSpeed(100);
						}
					}
					
					// The phase ends when flyTimer goes below 0, 101 frames after a pickup.
					flyTimer -= 100;
					if(flyTimer < 0) {
						flyTimer = 0;
						movePhase = 0;
					}
				break;
			}
			
			// freezeWithEffect has switched to state 41 during this frame; no movement happens until
			// state 41 hands back to play
			if(effectStarted) {
				return;
			}
			
			// Boost countdown: steps are set for the current phase, and when boostTimer goes below
			// 0 the mode saved in prevMode comes back with an effect and the matching skin.
			if(mode == 4) {
				if(boostTimer <= 10000) {
					if((prevPhase != 1) && (movePhase != 1)) {
						player.setStepX(480);
						player.setStepY(480);
					}
					else {
						player.setStepX(480);
						player.setStepY(240);
					}
				}
				
				boostTimer -= 100;
				if(boostTimer < 0) {
					boostTimer = 0;
					if((prevPhase != 1) && (movePhase != 1)) {
						player.setStepX(480);
						player.setStepY(480);
					}
					else {
						player.setStepX(480);
						player.setStepY(240);
					}
					
					switch(prevMode) {
						case 0:
							freezeWithEffect(false);
							prevMode = 0;
							mode = 0;
							if((prevPhase != 1) && (movePhase != 1)) {
								ok = playerSkin.setImage(GameResources.imageTOB);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							}
							else {
								ok = playerSkin.setImage(GameResources.imageBTOB);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							}
						break;
						case 2:
							freezeWithEffect(false);
							prevMode = 3;
							mode = 2;
							if((prevPhase != 1) && (movePhase != 1)) {
								ok = playerSkin.setImage(GameResources.imageTOG);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							}
							else {
								ok = playerSkin.setImage(GameResources.imageBTOG);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							}
						break;
						case 3:
							freezeWithEffect(false);
							prevMode = 0;
							mode = 3;
							if((prevPhase != 1) && (movePhase != 1)) {
								ok = playerSkin.setImage(GameResources.imageTOS);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							}
							else {
								ok = playerSkin.setImage(GameResources.imageBTOS);
								if(!ok) {
									MIDletGame.QuitGame();
								}
							}
						break;
					}
					
					// The restore calls freezeWithEffect, so the frame ends here in state 41.
					if(effectStarted) {
						return;
					}
				}
			}
			
			// The move below runs in order: thrust or release, animation choice, triggers on a
			// finished move, the advance with advanceY, the horizontal advance with catch-up,
			// sprite updates, hit tests, scroll and goal test. Any crash or effect ends the frame
			// early.
			collided = false;
			advanceX = player.stepX * player.getSpeed() / 100;
			advanceY = player.stepY * player.getSpeed() / 100;
			if(movePhase == 1) {
				advanceY += 480;
			}
			// Camera target in hundredths: view left edge plus this frame's step; with offsetX 100
			// and advanceX 480 it is 10480.
			camTarget = levelMap.offsetX * 100 + advanceX;
			camTargetY = 0;
			player.updateMovement();
			
			if(fireHeld) {
				if(controlsLocked) {
					thrusting = false;
				}
				else {
					// Pause keys open the pause menu 34 and, when music is on, pause it; break
					// ends the play frame without moving.
					int pauseKey = 0;
					switch(lastKey) {
						case -22:
						case -6:
						case 22:
							pauseKey = 1;
							setState(34);
						break;
						case -21:
						case -7:
						case 21:
							pauseKey = 1;
							setState(34);
						break;
					}
					
					if(pauseKey != 0) {
						if((soundMode[0] != 2 && soundMode[0] != 1) || soundEnabled[0] != 1) {
							break;
						}
						ok = loader.pauseMusic();
						if(!ok) {
							MIDletGame.QuitGame();
							return;
						}
						break;
					}
					
					// A new thrust starts only when the previous step is done: direction 4 through
					// the collision map, costing 120 meter. From 10000 with no refills the 84th
					// thrust takes it to -80, which starts the out-of-meter state 2.
					if(player.isQueueFinished() || !player.hasCurrentStep()) {
						thrusting = true;
						ok = player.setDirections(new int[]{4}, collisionChecker);
						if(!ok) {
							MIDletGame.QuitGame();
						}
						
						meter -= 120;
						if(meter < 0) {
							falling = false;
							meter = 0;
							player.clear();
							player.reset();
							ok = player.setFrames(true, GameResources.blink1And3Long);
							if(!ok) {
								MIDletGame.QuitGame();
							}
							setState(2);
						}
					}
				}
			}
			else {
				// Releasing the key cancels any step still in progress.
				thrusting = false;
				if(player.hasCurrentStep()) {
					player.reset();
				}
			}
			
			// When the animation ends, blink1And3 plays while a step is active and seq0To1
			// otherwise.
			if(!player.hasCurrent() || player.isFinished()) {
				if(player.hasCurrentStep()) {
					ok = player.setFrames(false, GameResources.blink1And3);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
				else {
					ok = player.setFrames(false, GameResources.seq0To1);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
			}
			
			// after every move, triggers are checked: mode 1 means a crash (crashPlayer, then 35),
			// effectStarted means an effect started (41); either way the view is redrawn once and
			// the frame ends
			if(player.finished) {
				collided = processTriggers();
				if(mode == 1) {
					crashPlayer();
					// On a crash or an effect the camera target is pulled back by advanceX before
					// the last redraw.
					camTarget = levelMap.offsetX * 100 - advanceX;
					camTargetY = 0;
					scrollView(camTarget, camTargetY);
					setState(35);
					return;
				}
				if(effectStarted) {
					camTarget = levelMap.offsetX * 100 - advanceX;
					camTargetY = 0;
					scrollView(camTarget, camTargetY);
					return;
				}
			}
			
			// Without thrust the advance with true as second argument and advanceY as amount runs
			// each frame; hitting anything scans the touched tiles.
			if(!thrusting) {
				ok = collisionChecker.advance(resultFlags, true, false, advanceY, player);
				if(!ok) {
					MIDletGame.QuitGame();
				}
				
				if(resultFlags[0]) {
					collided = processTriggers();
					if(mode == 1) {
						camTarget = levelMap.offsetX * 100 - advanceX;
						camTargetY = 0;
						crashPlayer();
						scrollView(camTarget, camTargetY);
						setState(35);
						return;
					}
					if(effectStarted) {
						camTarget = levelMap.offsetX * 100 - advanceX;
						camTargetY = 0;
						scrollView(camTarget, camTargetY);
						return;
					}
				}
			}
			
			// On a clean frame the player moves advanceX and then catches up toward cameraX. After
			// a hurt tile it moves only 320 * speed / 100, i.e. 320 at speed 100.
			if(!collided) {
				ok = collisionChecker.advance(resultFlags, false, false, advanceX, player);
				if(!ok) {
					MIDletGame.QuitGame();
				}
				
				if(resultFlags[0]) {
					processTriggers();
					if(mode == 1) {
						crashPlayer();
						scrollView(camTarget, camTargetY);
						setState(35);
						return;
					}
					if(effectStarted) {
						scrollView(camTarget, camTargetY);
						return;
					}
				}
				
				offsetX = player.x - camTarget;
				offsetY = player.y - camTargetY;
				// catch the player up with its place on screen, at most 160 per frame
				if(offsetX < cameraX) {
					// Catch-up example: cameraX 3600 and offsetX 3300 give a shift of 300, capped
					// to 160 this frame.
					shift = cameraX - offsetX;
					if(shift > 160) {
						ok = collisionChecker.advance(resultFlags, false, false, 160, player);
						if(!ok) {
							MIDletGame.QuitGame();
						}
					}
					else {
						ok = collisionChecker.advance(resultFlags, false, false, shift, player);
						if(!ok) {
							MIDletGame.QuitGame();
						}
					}
					
					if(resultFlags[0]) {
						processTriggers();
						if(mode == 1) {
							crashPlayer();
							scrollView(camTarget, camTargetY);
							setState(35);
							return;
						}
						if(effectStarted) {
							scrollView(camTarget, camTargetY);
							return;
						}
					}
				}
			}
			else {
				int step = 320 * player.getSpeed() / 100;
				ok = collisionChecker.advance(resultFlags, false, false, step, player);
				if(!ok) {
					MIDletGame.QuitGame();
				}
				
				if(resultFlags[0]) {
					processTriggers();
					if(mode == 1) {
						crashPlayer();
						scrollView(camTarget, camTargetY);
						setState(35);
						return;
					}
					if(effectStarted) {
						scrollView(camTarget, camTargetY);
						return;
					}
				}
			}
			
			// Sprites animate before the hit tests so each test sees this frame's frames.
			updateSprites(0, ejfSprites);
			updateSprites(1, en0Sprites);
			updateSprites(2, en1Sprites);
			updateSprites(3, sceneEnemySprites);
			updateSpritesB(4, tbeSprites);
			updateSpritesB(5, tel0To2Sprites);
			updateSpritesB(6, tel3To5Sprites);
			updateSpritesB(7, tfl1To3Sprites);
			updateSpritesB(8, tfl5To7Sprites);
			EnemyController.update(player, levelMap);
			
			// Hit tests run list by list in a fixed order, lists 0 to 3 then 4 to 8, and the first
			// one that crashes or starts an effect ends the frame.
			if(!invincible) {
				ok = player.getBounds(playerBounds);
				if(!ok) {
					MIDletGame.QuitGame();
				}
				
				interactSprites(0, ejfSprites);
				if(mode == 1) {
					crashPlayer();
					scrollView(camTarget, camTargetY);
					setState(35);
					return;
				}
				if(effectStarted) {
					scrollView(camTarget, camTargetY);
					return;
				}
				
				interactSprites(1, en0Sprites);
				if(mode == 1) {
					crashPlayer();
					scrollView(camTarget, camTargetY);
					setState(35);
					return;
				}
				if(effectStarted) {
					scrollView(camTarget, camTargetY);
					return;
				}
				
				interactSprites(2, en1Sprites);
				if(mode == 1) {
					crashPlayer();
					scrollView(camTarget, camTargetY);
					setState(35);
					return;
				}
				if(effectStarted) {
					scrollView(camTarget, camTargetY);
					return;
				}
				
				interactSprites(3, sceneEnemySprites);
				if(mode == 1) {
					crashPlayer();
					scrollView(camTarget, camTargetY);
					setState(35);
					return;
				}
				if(effectStarted) {
					scrollView(camTarget, camTargetY);
					return;
				}
				
				interactSpritesB(4, tbeSprites);
				if(mode == 1) {
					crashPlayer();
					scrollView(camTarget, camTargetY);
					setState(35);
					return;
				}
				if(effectStarted) {
					scrollView(camTarget, camTargetY);
					return;
				}
				
				interactSpritesB(5, tel0To2Sprites);
				if(mode == 1) {
					crashPlayer();
					scrollView(camTarget, camTargetY);
					setState(35);
					return;
				}
				if(effectStarted) {
					scrollView(camTarget, camTargetY);
					return;
				}
				
				interactSpritesB(6, tel3To5Sprites);
				if(mode == 1) {
					crashPlayer();
					scrollView(camTarget, camTargetY);
					setState(35);
					return;
				}
				if(effectStarted) {
					scrollView(camTarget, camTargetY);
					return;
				}
				
				interactSpritesB(7, tfl1To3Sprites);
				if(mode == 1) {
					crashPlayer();
					scrollView(camTarget, camTargetY);
					setState(35);
					return;
				}
				if(effectStarted) {
					scrollView(camTarget, camTargetY);
					return;
				}
				
				interactSpritesB(8, tfl5To7Sprites);
				if(mode == 1) {
					crashPlayer();
					scrollView(camTarget, camTargetY);
					setState(35);
					return;
				}
			}
			
			if(effectStarted) {
				scrollView(camTarget, camTargetY);
				return;
			}
			
			// The view scrolls before the goal test, and goalColumn holds the goal column in
			// pixels afterwards; the player wins when the left edge of its region reaches goalX.
			scrollView(camTarget, camTargetY);
			ok = levelMap.computeMaxOffsetX(goalColumn, player.getCurrentRegion());
			if(!ok) {
				MIDletGame.QuitGame();
			}
			
			goalX = goalColumn[0] * 100;
			if(player.x + player.getCurrentRegion().left * 100 >= goalX) {
				setState(8);
				return;
			}
			
			// the player fell behind the left edge of the view
			if(player.x + (player.getCurrentRegion().left + player.getCurrentRegion().getWidth() / 2) * 100 <= levelMap.offsetX * 100) {
				crashPlayer();
				setState(35);
				return;
			}
		break;
		// Title: loads set 12 and starts music 16 on entry, then shows the title image and prompt.
		// A key drops the image, stops music and goes through the scene load 13 to the main menu
		// 30.
		case 40:
			if(loader.loading == false) {
				if(stateChanged) {
					fireHeld = false;
					stateChanged = false;
					loader.requestState(12);
					if((soundMode[0] == 1) && (soundEnabled[0] == 1)) {
						ok = GameResources.playMidi(16);
						if(!ok) {
							MIDletGame.QuitGame();
							return;
						}
					}
					break;
				}
				
				clearScreen();
				MIDletGame.DrawImage(GameResources.titleImage, 16, 0, 20);
				
				if(fireHeld) {
					GameResources.titleImage = null;
					System.gc();
					setStateFrom(30, 13);
					if((soundMode[0] == 1) && (soundEnabled[0] == 1)) {
						ok = GameResources.stopMusic();
						if(!ok) {
							MIDletGame.QuitGame();
							return;
						}
					}
					break;
				}
				
				screenGraphics.setColor(0xffffff);
				screenGraphics.drawString(GameResources.pressAnyKeyTexts[languageIndex[0]], 104, 208 - font.getHeight() * 2, Graphics.HCENTER | Graphics.TOP);
				return;
			}
			
			switch(loader.state) {
				case GameResources.STATE_LOADING_SUCCESS:
				case 12:
					clearScreen();
					GameResources.drawLoadingBar(loader, screenGraphics);
				break;
			}
			return;
		// redraws the frozen scene for 7 frames while a playerEffects or tileEffects effect
		// plays, then resumes play without its entry block
		case 41:
			// effectStarted is cleared on the first frame here, so play starts clean when it takes
			// over again.
			if(effectStarted) {
				effectStarted = false;
			}
			
			clearScreen();
			
			ok = farMap.render(false, screenGraphics);
			if(!ok) {
				MIDletGame.QuitGame();
			}

			ok = levelMap.render(false, screenGraphics);
			if(!ok) {
				MIDletGame.QuitGame();
			}
			
			drawEjfSprites();
			drawEn0Sprites();
			drawEn1Sprites();
			drawSceneEnemySprites();
			drawSprites(tel0To2Sprites);
			drawSprites(tel3To5Sprites);
			drawSprites(tfl1To3Sprites);
			drawSprites(tfl5To7Sprites);
			drawPlayer();
			drawPlayerEffects();
			drawTileEffects();
			drawSprites(tbeSprites);
			drawHud();
			
			// After 7 frames play resumes; setState keeps stateChanged false for this move.
			animTick++;
			if(animTick > 6) {
				animTick = 0;
				setState(38);
				if((soundMode[0] == 2) && (soundEnabled[0] == 1)) {
					ok = GameResources.playMidi(7);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
			}
		break;
		}
	}
	
	/**
	 * Forwards the latched key to the dialog in dialog states or to the list in menu states, only
	 * while one exists; other states ignore it. It reaches here through dispatchKeys.
	 */
	private static void dispatchMenuKeys() {
		if(screenState != 2) {
			return;
		}
		
		switch(currentState) {
			case 1:
			case 6:
			case 9:
			case 18:
			case 19:
			case 20:
			case 22:
			case 24:
			case 25:
			case 26:
			case 27:
			case 33:
			case 36:
			case 37:
				if(textScreen != null) {
					TextDialog.handleKey(fireHeld, lastKey, action);
					return;
				}
			break;
			case 21:
			case 23:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 34:
				if(listMenu != null) {
					ListMenu.handleKey(fireHeld, lastKey, action);
				}
			break;
		}
	}
	
	/**
	 * playerEffects follow the player
	 */
	private static void drawPlayerEffects() {
		// The buffer is shifted one frame before drawing; its screen position is the player's map
		// position minus the view offset, e.g. x 25000 with offsetX 100 gives 150 px.
		playerEffects.shift();
		
		offsetX = (player.x - (levelMap.offsetX * 100));
		offsetY = (player.y - (levelMap.offsetY * 100));
		
		drawX = offsetX / 100;
		drawY = offsetY / 100;
		
		ok = playerEffects.draw(drawX, drawY, screenGraphics);
		if(!ok) {
			MIDletGame.QuitGame();
		}
	}
	
	/**
	 * tileEffects stay where processTriggers put them, splashX/splashY in map pixels
	 */
	private static void drawTileEffects() {
		tileEffects.shift();

		// splashX and splashY are already in pixels, so the view offset is subtracted directly.
		drawX = splashX - levelMap.offsetX;
		drawY = splashY - levelMap.offsetY;
	
		ok = tileEffects.draw(drawX, drawY, screenGraphics);
		if(!ok) {
			MIDletGame.QuitGame();
		}
	}
	
	/**
	 * draws ejfSprites entries that are visible and in view
	 */
	private static void drawEjfSprites() {
		Walker sprite = null;

		if(ejfSprites != null) {
			loopIndex = ejfSprites.length;
			while(loopIndex > 0) {
				sprite = ejfSprites[loopIndex - 1];
				
				if(
						sprite.active == true && 
						collides(sprite, levelMap) == true
				) {
					// Map positions are in hundredths and the view offset in pixels: x 25000 with
					// offsetX 100 gives 15000, i.e. 150 px on screen.
					offsetX = (sprite.x - (levelMap.offsetX * 100));
					offsetY = (sprite.y - (levelMap.offsetY * 100));
				
					drawX = offsetX / 100;
					drawY = offsetY / 100;
					
					ok = sprite.draw(drawX, drawY, false, screenGraphics);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
				
				loopIndex--;
			}
		}
	}
	
	/**
	 * draws en0Sprites entries that are visible and in view
	 */
	private static void drawEn0Sprites() {
		Walker sprite = null;
		
		if(en0Sprites != null) {
			loopIndex = en0Sprites.length;
			while(loopIndex > 0) {
				sprite = en0Sprites[loopIndex - 1];
				
				if(
					sprite.active == true && 
					collides(sprite, levelMap) == true
				) {
					offsetX = (sprite.x - (levelMap.offsetX * 100));
					offsetY = (sprite.y - (levelMap.offsetY * 100));
				
					drawX = offsetX / 100;
					drawY = offsetY / 100;
					
					ok = sprite.draw(drawX, drawY, false, screenGraphics);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
				
				loopIndex--;
			}
		}
	}
	
	/**
	 * draws en1Sprites entries that are visible and in view
	 */
	private static void drawEn1Sprites() {
		Walker sprite = null;
		
		if(en1Sprites != null) {
			loopIndex = en1Sprites.length;
			while(loopIndex > 0) {
				sprite = en1Sprites[loopIndex - 1];
				
				if(
					sprite.active == true && 
					collides(sprite, levelMap) == true
				 ) {
					offsetX = (sprite.x - (levelMap.offsetX * 100));
					offsetY = (sprite.y - (levelMap.offsetY * 100));
				
					drawX = offsetX / 100;
					drawY = offsetY / 100;
					
					ok = sprite.draw(drawX, drawY, false, screenGraphics);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
				loopIndex--;
			}
		}
	}
	
	/**
	 * draws sceneEnemySprites entries that are visible and in view
	 */
	private static void drawSceneEnemySprites() {
		Walker sprite = null;
		
		if(sceneEnemySprites != null) {
			loopIndex = sceneEnemySprites.length;
			while(loopIndex > 0) {
				sprite = sceneEnemySprites[loopIndex - 1];
				
				if(
					sprite.active == true && 
					collides(sprite, levelMap) == true
				) {
					offsetX = (sprite.x - (levelMap.offsetX * 100));
					offsetY = (sprite.y - (levelMap.offsetY * 100));
				
					drawX = offsetX / 100;
					drawY = offsetY / 100;
					
					ok = sprite.draw(drawX, drawY, false, screenGraphics);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
				
				loopIndex--;
			}
		}
	}
	
	/**
	 * Draws any list given; used for lists 4 to 8, which also appear in every scene redraw.
	 */
	private static void drawSprites(Walker[] list) {
		Walker sprite = null;
		
		if(list != null) {
			loopIndex = list.length;
			while(loopIndex > 0) {
				sprite = list[loopIndex - 1];
				
				if(
					sprite.active == true && 
					collides(sprite, levelMap) == true
				) {
					offsetX = (sprite.x - (levelMap.offsetX * 100));
					offsetY = (sprite.y - (levelMap.offsetY * 100));
				
					drawX = offsetX / 100;
					drawY = offsetY / 100;
					
					ok = sprite.draw(drawX, drawY, false, screenGraphics);
					if(!ok) {
						MIDletGame.QuitGame();
					}
				}
				
				loopIndex--;
			}
		}
	}
	
	/**
	 * each bar is timer * 5800 / 10000 hundredths wide, at most 58 px; e.g. boostTimer 5000 gives
	 * 2900, i.e. 29 px
	 */
	private void drawHud() {
		int width = 0;
		
		screenGraphics.setClip(0, 0, this.getWidth(), this.getHeight());
		
		drawX = 208 - GameResources.imageHIN.getWidth();
		drawY = 0;
		
		// The boost bar sits 16 px into the top-right image.
		MIDletGame.DrawImage(GameResources.imageHIN, drawX, drawY, 20);
		if(boostTimer > 0) {
			width = (boostTimer * 5800) / 10000;
			
			screenGraphics.setColor(0x008000);
			screenGraphics.fillRect(drawX + 16, drawY + 7, width / 100, 6);
		}
		
		drawX = 0;
		drawY = 0;
		MIDletGame.DrawImage(GameResources.imageHTO, drawX, drawY, 20);
		// The meter bar sits in the top-left image; at 1000 or less it is drawn on every second
		// frame only, as flashTick goes 1, then 2 which draws and resets to 0.
		if(meter > 0) {
			width = (meter * 5800) / 10000;
			
			// the bar blinks when it runs low
			if(meter <= 1000) {
				flashTick++;
				if(flashTick > 1) {
					flashTick = 0;
					
					screenGraphics.setColor(0xff0000);
					screenGraphics.fillRect(14, 7, width / 100, 6);
				}
			}
			else {
				screenGraphics.setColor(0xff0000);
				screenGraphics.fillRect(14, 7, width / 100, 6);
			}
		}
		
		drawX = 0;
		drawY = 208 - GameResources.imageHGL.getHeight();
		MIDletGame.DrawImage(GameResources.imageHGL, drawX, drawY, 20);
		
		drawX = 0;
		drawY = 208 - GameResources.imageHPR.getHeight();
		MIDletGame.DrawImage(GameResources.imageHPR, drawX, drawY, 20);
		
		// progress marker: offsetX scaled onto 52 px across mapLimit, e.g. offsetX 500 with
		// mapLimit 100000 gives 26 px, then centred on the marker and shifted 12 px right
		drawX = (levelMap.offsetX * 5200) / mapLimit - (GameResources.imageHPRI.getWidth() / 2);
		drawY = 208 - GameResources.imageHPRI.getHeight();
		MIDletGame.DrawImage(GameResources.imageHPRI, drawX + 12, drawY, 20);
		
		drawX = 208 - GameResources.imageHPZ.getWidth();
		drawY = 208 - GameResources.imageHPZ.getHeight();
		MIDletGame.DrawImage(GameResources.imageHPZ, drawX, drawY, 20);
		// The fly bar sits 15 px into the bottom-right image.
		if(flyTimer > 0) {
			width = (flyTimer * 5800) / 10000;
			
			screenGraphics.setColor(0x0000ff);
			screenGraphics.fillRect(drawX + 15, drawY + 6, width / 100, 6);
		}
		
		drawX = 0;
		drawY = GameResources.imageHTO.getHeight();
		
		screenGraphics.setColor(0xffff00);
		screenGraphics.setFont(font);
		
		// The score is written just under the top-left image.
		screenGraphics.drawString(
				GameResources.scoreLabels[languageIndex[0]] + " : " + 
				score[0], 
				drawX, 
				drawY, 
				20
		);
	}
	
	private static void drawPlayer() {
		// while invincible the player is drawn only every third frame
		if(invincible)
		{
			// hitTimer counts down from 12, so the player is drawn at 12, 9, 6, 3 and 0.
			if(hitTimer % 3 == 0)
			{
				offsetX = player.x - (levelMap.offsetX * 100);
				offsetY = player.y - (levelMap.offsetY * 100);
				
				drawX = offsetX / 100;
				drawY = offsetY / 100;
				
				ok = player.draw(drawX, drawY, false, screenGraphics);
				if(!ok) {
					MIDletGame.QuitGame();
					return;
				}
			}
		}
		else
		{
			offsetX = player.x - (levelMap.offsetX * 100);
			offsetY = player.y - (levelMap.offsetY * 100);
			
			drawX = offsetX / 100;
			drawY = offsetY / 100;
			
			ok = player.draw(drawX, drawY, false, screenGraphics);
			if(!ok) {
				MIDletGame.QuitGame();
			}
		}
	}
	
	/**
	 * starts the splash on tileEffects slot 1 with seq0To2
	 */
	private static void playTileEffect() {
		ok = tileEffects.load(1, GameResources.seq0To2, 0);
		if(!ok) {
			MIDletGame.QuitGame();
		}

		ok = tileEffects.scheduleAt(1, 1);
		if(!ok) {
			MIDletGame.QuitGame();
		}
	}
	
	/**
	 * The list counterpart of showMessage: the first call creates the menu, selects the entry at
	 * index, resets the far map and clears the latched key; later calls scroll the backdrop and
	 * paint the list until the caller sets listMenu to null.
	 */
	private static void showOptions(
			String[] items, 
			String[] options, 
			int scrollArrows,
			int index
	) {
		if((items != null) && (options != null))
		{
			if(listMenu == null) {
				listMenu = ListMenu.create(
						items, 
						options, 
						scrollArrows, 
						208, 
						208
				);
				if(listMenu == null) {
					MIDletGame.QuitGame();
				}
				
				ListMenu.setActive(true);
				
				ok = ListMenu.selectItem(index);
				if(!ok) {
					MIDletGame.QuitGame();
				}
				
				ok = farMap.setOffsetX(0);
				ok &= farMap.setOffsetY(0);
				if(!ok) {
					MIDletGame.QuitGame();
				}
				
				fireHeld = false;
				keyDown = false;
				action = 0;
				lastKey = 0;
			}
			
			int farX = (farMap.offsetX * 100) + 160;
			int farY = (farMap.getScrollHeight() * 100);
			
			if(farX > (farMap.getScrollWidth() * 100)) {
				farX = 0;
			}
			
			ok = farMap.setOffsetX(farX / 100);
			ok &= farMap.setOffsetY(farY / 100);
			if(!ok) {
				MIDletGame.QuitGame();
			}
			
			ok = farMap.render(true, screenGraphics);
			if(!ok) {
				MIDletGame.QuitGame();
			}
			
			ok = ListMenu.paint(screenGraphics);
			if(!ok) {
				MIDletGame.QuitGame();
			}
		}
	}
	
	/**
	 * crash: the player is disabled and stopped on its crash animation, with seq6To8Twice on playerEffects
	 * slot 5; callers go on to state 35
	 */
	private static void crashPlayer() {
		// Clearing blocked disables the player before its crash animation is set and its step
		// reset.
		player.blocked = false;

		ok = player.setFrames(true, GameResources.seq0And5To6);
		if(!ok) {
			MIDletGame.QuitGame();
		}

		player.reset();

		ok = playerEffects.load(5, GameResources.seq6To8Twice, 0);
		if(!ok) {
			MIDletGame.QuitGame();
		}

		ok = playerEffects.scheduleAt(5, 1);
		if(!ok) {
			MIDletGame.QuitGame();
		}
	}
	
	/**
	 * hurt effect: seq9To11Twice on playerEffects slot 1
	 */
	private static void playHurtEffect() {
		ok = playerEffects.load(1, GameResources.seq9To11Twice, 0);
		if(!ok) {
			MIDletGame.QuitGame();
		}

		ok = playerEffects.scheduleAt(1, 1);
		if(!ok) {
			MIDletGame.QuitGame();
		}
	}
	
	/**
	 * alarm: 12 frames of invincibility, and controlsLocked locks controls until hitTimer drops below
	 * 6
	 */
	private static void startAlarm() {
		controlsLocked = true;
		invincible = true;
		hitTimer = 12;
		
		ok = playerEffects.load(4, GameResources.seq12To14Twice, 0);
		if(!ok) {
			MIDletGame.QuitGame();
		}

		ok = playerEffects.scheduleAt(4, 1);
		if(!ok) {
			MIDletGame.QuitGame();
		}
	}
	
	/**
	 * every caller has just changed mode or phase; this always raises effectStarted and enters
	 * state 41, so the caller must end the play frame; true shows seq3To5, false seq0To2Twice
	 */
	private void freezeWithEffect(boolean hurt) {
		effectStarted = true;
		
		if(hurt == false) {
			ok = playerEffects.load(2, GameResources.seq0To2Twice, 0);
			if(!ok) {
				MIDletGame.QuitGame();
			}

			ok = playerEffects.scheduleAt(2, 1);
			if(!ok) {
				MIDletGame.QuitGame();
			}
		}
		else {
			ok = playerEffects.load(3, GameResources.seq3To5, 0);
			if(!ok) {
				MIDletGame.QuitGame();
			}

			ok = playerEffects.scheduleAt(3, 1);
			if(!ok) {
				MIDletGame.QuitGame();
			}
		}
		
		setState(41);
	}
	
	/**
	 * horizontally the view keeps the player cameraX from its left edge while the player is ahead
	 * of targetX, else it follows targetX; vertically it centres the player: y 10000 and height 32
	 * give 10000 - 8800 = 1200, i.e. 12 px
	 */
	private void scrollView(int targetX, int targetY) {
		// Example: player.x 50000, targetX 45000 and cameraX 3600 give 5000, at least 3600, so the
		// view's left edge becomes (50000 - 3600) / 100 = 464.
		if((player.x - targetX) >= cameraX) {
			ok = levelMap.setOffsetX((player.x - cameraX) / 100);
			if(!ok) {
				MIDletGame.QuitGame();
			}
		}
		else {
			ok = levelMap.setOffsetX(targetX / 100);
			if(!ok) {
				MIDletGame.QuitGame();
			}
		}
		
		// Positions the player vertically in the middle of the 208 px play area.
		int cameraY = player.y - ((208 - player.getFrameHeight()) * 100) / 2;
		
		ok = levelMap.setOffsetY(cameraY / 100);
		if(!ok) {
			MIDletGame.QuitGame();
		}

		clearScreen();
		
		// The far map scrolls by 160 * speed / 100 hundredths a frame, rounded down to pixels:
		// offsetX 50 at speed 100 gives 51, at speed 200 it gives 53.
		int farStep = (160 * player.getSpeed()) / 100;
		
		ok = farMap.setOffsetX((farMap.offsetX * 100 + farStep) / 100);
		// The far map follows the level view vertically, measured from the map's first row.
		ok &= farMap.setOffsetY(levelMap.offsetY - levelMap.getFirstY());
		if(!ok) {
			MIDletGame.QuitGame();
		}
		
		// Full redraw, back to front: far map, level map, lists 0 to 3, lists 5 to 8, player,
		// effects, list 4 and the HUD.
		ok = farMap.render(false, screenGraphics);
		if(!ok) {
			MIDletGame.QuitGame();
		}

		ok = levelMap.render(false, screenGraphics);
		if(!ok) {
			MIDletGame.QuitGame();
		}

		drawEjfSprites();
		drawEn0Sprites();
		drawEn1Sprites();
		drawSceneEnemySprites();
		drawSprites(tel0To2Sprites);
		drawSprites(tel3To5Sprites);
		drawSprites(tfl1To3Sprites);
		drawSprites(tfl5To7Sprites);
		drawPlayer();
		drawPlayerEffects();
		drawTileEffects();
		drawSprites(tbeSprites);
		drawHud();
	}
	
	public static KeyThread getKeyThread() {
		return keyThread;
	}
	
	/**
	 * canvas is set to the object itself by initGame.
	 */
	public static GameCanvas canvasOf(GameCanvas view) {
		return view.canvas;
	}
	
	/**
	 * The argument is not used; input goes to whichever dialog or list is open.
	 */
	public static void dispatchKeys(GameCanvas view) {
		dispatchMenuKeys();
	}
	
	/**
	 * The player, taken from GameResources in states 7, 10 and 13.
	 */
	private static Walker player = null;
	/**
	 * Sprite lists 0 to 3, hit-tested by interactSprites; every hit scores 25.
	 */
	private static Walker[] ejfSprites = null;
	private static Walker[] en0Sprites = null;
	private static Walker[] en1Sprites = null;
	private static Walker[] sceneEnemySprites = null;
	/**
	 * Sprite lists 4 to 8, hit-tested by interactSpritesB; they never score.
	 */
	private static Walker[] tbeSprites = null;
	private static Walker[] tel0To2Sprites = null;
	private static Walker[] tel3To5Sprites = null;
	private static Walker[] tfl1To3Sprites = null;
	private static Walker[] tfl5To7Sprites = null;
	
	/**
	 * Tile grid whose cells processTriggers clears or replaces.
	 */
	private static TileGrid levelTiles = null;
	private static SpriteSheet playerSkin = null;
	/**
	 * Back and front layers of the scene; levelMap's offset is the view's left and top edge in
	 * pixels.
	 */
	private static MapView farMap = null;
	private static MapView levelMap = null;
	
	/**
	 * Assigned in state 7; play updates enemies through the static EnemyController.update.
	 */
	private static EnemyController enemyController = null;
	
	/**
	 * Non-null while a dialog or list is open; states set them to null after an answer so the next
	 * state creates its own.
	 */
	private static TextDialog textScreen = null;
	private static ListMenu listMenu = null;
	
	/**
	 * Effect buffers. playerEffects slots: 1 hurt, 2 phase or mode change, 3 hit, 4 alarm, 5
	 * crash. tileEffects slot 1 is the block splash.
	 */
	private static InputBuffer playerEffects = null;
	private static InputBuffer tileEffects = null;
	private static CollisionMap collisionChecker = null;

	private static Font font = null;
	
	/**
	 * Set by any key press and cleared on release; play reads it as thrust, and the logo-free
	 * states use it as "a key was pressed".
	 */
	private static boolean fireHeld = false;
	private GameCanvas canvas;
	private static boolean keyDown = false;
	/**
	 * Raised on every state change; each state's first frame clears it and does its setup.
	 */
	private static boolean stateChanged = false;
	/**
	 * Frame counter shared by every timed state; each resets it to 0 on leaving.
	 */
	private static int animTick = 0;
	/**
	 * lastKey is the latched key code after remapping, action its game action.
	 */
	private static int lastKey = 0;
	private static int action = 0;
	/**
	 * movePhase is 0, 1 while the speed pickup lasts, or 3 while the fly pickup lasts; prevPhase
	 * keeps the phase it replaced until play settles it.
	 */
	private static int movePhase = 0;
	private static int prevPhase = 0;
	/**
	 * mode ladder: 0, 3 and 2 from low to high, 1 means crash, 4 is the boost; prevMode holds the
	 * mode to restore after the boost or the rung below.
	 */
	private static int mode = 0;
	private static int prevMode = 0;
	/**
	 * Time bonus, starting at 1005 each life, minus 5 per hurt cell.
	 */
	private static int[] clock = null;
	private static int[] lives = null;
	/**
	 * Sum of the 8 stage bests, saved under record 1.
	 */
	private static int[] totalScore = null;
	private static int[] languageIndex = null;
	private static int[] stage = null;
	/**
	 * scores[stage][0] is the stage best, saved under record 3 + stage.
	 */
	private static int[][] scores = null;
	/**
	 * Scene number 1 or 2 for the current stage set, 0 when none is loaded; used minus one as an
	 * index into crashTileIds and pickupTileBases.
	 */
	private static int[] sceneIndex = null;
	private static int[] score = null;
	/**
	 * soundEnabled 1 enables all sound calls: soundMode 1 gates playMidi 11 and up, stopMusic and
	 * resume, soundMode 2 gates playMidi 0..10
	 */
	private static int[] soundMode = null;
	private static int[] soundEnabled = null;
	/**
	 * Furthest stage reached, saved under record 13; it limits the stage list.
	 */
	private static int[] unlocked = null;
	private static Rect playerBounds = null;
	private static Rect spriteBounds = null;
	private static Rect spareBounds = null;
	
	/**
	 * The cached back-buffer Graphics; every drawing routine in this class writes to it.
	 */
	public static Graphics screenGraphics = null;
	/**
	 * currentState is static and shared, while previousState belongs to this instance.
	 */
	public static int currentState = 0;
	private int previousState = 0;
	
	/**
	 * Invincibility countdown in play, and the intro page index in states 5, 6 and 12.
	 */
	private static int hitTimer = 0;
	private static int blinkTick = 0;
	private static int flashTick = 0;
	/**
	 * Fly-phase ramp position, 0 to 600 in steps of 100.
	 */
	private static int heightStep = 0;
	/**
	 * Phase timers run from 10000 down by 100 per play frame.
	 */
	private static int speedTimer = 0;
	/**
	 * Thrust fuel from 0 to 10000: each thrust costs 120, a drain-heavy scan 80, a refill-heavy
	 * scan adds 60 and a rush 1800.
	 */
	private static int meter = 0;
	private static int boostTimer = 0;
	private static int flyTimer = 0;
	/**
	 * Scrollable width of the level in hundredths, for the HUD progress marker.
	 */
	private static int mapLimit = 0;
	
	/**
	 * Per-instance loader that state machine loads go through; loading and state report progress.
	 */
	private GameResources loader = null;
	
	/**
	 * The running frame thread; run keeps looping only while this refers to it.
	 */
	private Thread gameThread = null;
}
