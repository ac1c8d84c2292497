package unnamed;

import LorreNor.MIDletGame;

/**
 * All state is static, so the object returned by create carries nothing of its own. Calling create
 * again reallocates every array and drops all registered enemies.
 */
public final class EnemyController
{
	private static boolean ok;
	
	private static int [] kinds;
	/** @see #update */
	private static int [] phases;
	private static int [] cooldowns;
	private static int [] remaining;
	
	public static Walker[]   sprites;
	
	private static int slotsLeft = 0;
	private static int currentSlot = 0;
	
	
	/** 
	 * Examine all registered enemies against the player and perform all
	 * necessary actions.
	 * @param player the player
	 * @param map the tile map
	 */
	public static void update(Walker player, MapView map)
	{
		// create must have succeeded before this is called, because sprites is read without a null
		// check.
		if(player == null || map == null) return;
		slotsLeft = sprites.length;
		while(slotsLeft > 0)
		{		
		// Walks the slots in order from 0 upward. For example, with 4 slots, slotsLeft 4 gives
		// slot 0 and slotsLeft 1 gives slot 3.
		currentSlot = sprites.length - slotsLeft;
		
		// Empty slots and sprites for which GameCanvas.collides returns false are skipped. Kinds 0
		// and 6 match no case and do nothing.
		if(sprites[currentSlot] == null){slotsLeft --;continue;}
		if(!GameCanvas.collides(sprites[currentSlot], map)){slotsLeft --; continue;}

		switch (kinds[currentSlot])
		{
			case 1:
				// Every kind acts only while its sprite is blocked.
				if (!sprites[currentSlot].blocked)
					break;
				
				// x is kept in hundredths of a map unit, which is why map bounds are multiplied by
				// 100. The step is stepX * speed / 100 with integer division; for example, stepX 3
				// at speed 130 moves 3. The result is clamped to the left edge.
				sprites[currentSlot].setX(sprites[currentSlot].x - sprites[currentSlot].stepX * 
						sprites[currentSlot].getSpeed() / 100);
				if (sprites[currentSlot].x < (map.getFirstX() * 100))
					sprites[currentSlot].setX(map.getFirstX() * 100);	
				
				// While the countdown runs, the route follows the phase. When it reaches 0, the
				// phase moves from 0 to 1 and after that alternates between 1 and 2, and the
				// countdown restarts at the cooldown.
				if (remaining[currentSlot] > 0)
				{
					// A queued step that is not yet used up ends this tick without decrementing
					// remaining, so the wait is stretched.
					if(sprites[currentSlot].hasCurrentStep())
					{
						if(!sprites[currentSlot].isQueueFinished()) break;
					}
					
					switch (phases[currentSlot])
					{
						case 1:
							ok = sprites[currentSlot].setDirections(new int [] { 1 }, null);
							if (!ok)
							{
							}
							break;
						case 2:
							ok = sprites[currentSlot].setDirections(new int [] { 4 }, null);
							break;
					}
					remaining[currentSlot] --;
					// remaining never goes below 0.
					if (remaining[currentSlot] < 0)
						remaining[currentSlot] = 0;
				}
				else
				{
					if (phases[currentSlot] == 0)
					{
						phases[currentSlot] = 1;
						remaining[currentSlot] = cooldowns[currentSlot];
						break;
					}
					else if (phases[currentSlot] != 1)
						phases[currentSlot] = 1;
					else
						phases[currentSlot] = 2;

					remaining[currentSlot] = cooldowns[currentSlot];
				}			
				break;
				
			case 2:
				if (!sprites[currentSlot].blocked)
					break;
				
				if (remaining[currentSlot] > 0)
				{
					if(sprites[currentSlot].hasCurrentStep())
					{
						if(!sprites[currentSlot].isQueueFinished()) break;
					}
					
					// Frame 5 runs at speed 220. Frame 0 only counts down and takes no route. Any
					// other frame runs at speed 130.
					if (sprites[currentSlot].getCurrent() == 5)
						sprites[currentSlot].setSpeed(220);
					else if (sprites[currentSlot].getCurrent() == 0){
						remaining[currentSlot] --;
						if (remaining[currentSlot] < 0)
							remaining[currentSlot] = 0;
						break;
					}else sprites[currentSlot].setSpeed(130);
					
					// Phases 1 to 8 come from the player's position chosen below. Phases that
					// shift x clamp to the first X or to the scroll width, both scaled by 100.
					switch (phases[currentSlot])
					{
						case 1:
							sprites[currentSlot].setX(sprites[currentSlot].x - sprites[currentSlot].stepX * 
									sprites[currentSlot].getSpeed() / 100);
							if (sprites[currentSlot].x < (map.getFirstX() * 100))
								sprites[currentSlot].setX(map.getFirstX() * 100);							
							
							ok = sprites[currentSlot].setDirections(new int [] { 4 }, null);
							if (!ok)
							{
							}
							break;
						case 2:
							ok = sprites[currentSlot].setDirections(new int [] { 4 }, null);
							if (!ok)
							{
							}
							break;
						case 3:
							sprites[currentSlot].setX(sprites[currentSlot].x + sprites[currentSlot].stepX * 
									sprites[currentSlot].getSpeed() / 100);
							if (sprites[currentSlot].x > (map.getScrollWidth() * 100))
								sprites[currentSlot].setX(map.getScrollWidth() * 100);
							
							ok = sprites[currentSlot].setDirections(new int [] { 4 }, null);
							if (!ok)
							{
							}							
							break;
						case 4:
							ok = sprites[currentSlot].setDirections(new int [] { 3 }, null);
							if (!ok)
							{
							}
							break;
						case 5:
							sprites[currentSlot].setX(sprites[currentSlot].x + sprites[currentSlot].stepX * 
									sprites[currentSlot].getSpeed() / 100);
							if (sprites[currentSlot].x > (map.getScrollWidth() * 100))
								sprites[currentSlot].setX(map.getScrollWidth() * 100);							
														
							ok = sprites[currentSlot].setDirections(new int [] { 1 }, null);
							if (!ok)
							{
							}
							break;
						case 6:
							ok = sprites[currentSlot].setDirections(new int [] { 1 }, null);
							if (!ok)
							{
							}
							break;
						case 7:
							sprites[currentSlot].setX(sprites[currentSlot].x - sprites[currentSlot].stepX * 
									sprites[currentSlot].getSpeed() / 100);
							if (sprites[currentSlot].x < (map.getFirstX() * 100))
								sprites[currentSlot].setX(map.getFirstX() * 100);							
														
							ok = sprites[currentSlot].setDirections(new int [] { 1 }, null);
							if (!ok)
							{
							}
							break;
						case 8:
							ok = sprites[currentSlot].setDirections(new int [] { 2 }, null);
							break;
					}
					remaining[currentSlot] --;
					if (remaining[currentSlot] < 0)
						remaining[currentSlot] = 0;
				}
				else
				{
					// choose the next phase from where the player's centre lies relative to this enemy
					int cx = player.x + player.getFrameWidth() * 100 / 2;
					int cy = player.y + player.getFrameHeight() * 100 / 2;
					// Player left of the enemy: above gives 1, level gives 8, below gives 7.
					// Player over the enemy: above gives 2, level gives 0, below gives 6. Player
					// right of the enemy: above gives 3, level gives 4, below gives 5. Phase 0
					// matches no case above, so the enemy takes no route until the next choice.
					if (cx < sprites[currentSlot].x)
					{
						if (cy < sprites[currentSlot].y)
						{
							phases[currentSlot] = 1;
						}
						else if ((cy >= sprites[currentSlot].y) && (cy <= (sprites[currentSlot].y + sprites[currentSlot].getFrameHeight() * 100)))
						{
							phases[currentSlot] = 8;
						}
						else
						{
							phases[currentSlot] = 7;
						}
					}
					else if ((cx >= sprites[currentSlot].x) && (cx <= (sprites[currentSlot].x + sprites[currentSlot].getFrameWidth() * 100)))
					{
						if (cy < sprites[currentSlot].y)
						{
							phases[currentSlot] = 2;
						}
						else if ((cy >= sprites[currentSlot].y) && (cy <= (sprites[currentSlot].y + sprites[currentSlot].getFrameHeight() * 100)))
						{
							phases[currentSlot] = 0;
						}
						else
						{
							phases[currentSlot] = 6;
						}
					}
					else if (cy < sprites[currentSlot].y)
					{
						phases[currentSlot] = 3;
					}
					else if ((cy >= sprites[currentSlot].y) && (cy <= (sprites[currentSlot].y + sprites[currentSlot].getFrameHeight() * 100)))
					{
						phases[currentSlot] = 4;
					}
					else
					{
						phases[currentSlot] = 5;
					}
					remaining[currentSlot] = cooldowns[currentSlot];
				}			
				break;
				
			case 3:
				if (!sprites[currentSlot].blocked)
					break;
				
				// While counting, the sprite is pinned a third of its frame width left of
				// map.offsetX. For example, offsetX 50 with width 30 gives (50 - 10) * 100 = 4000.
				if (remaining[currentSlot] > 0)
				{
					if (!sprites[currentSlot].hasCurrent() || sprites[currentSlot].isFinished())
					{
						ok = sprites[currentSlot].setFrames(false, GameResources.holdFrame0);
						if (!ok)
							MIDletGame.QuitGame();	
					}
					
					sprites[currentSlot].setX((map.offsetX - (sprites[currentSlot].getFrameWidth() / 3)) * 100);
					
					if (sprites[currentSlot].hasCurrentStep())
					{
						if (!sprites[currentSlot].isQueueFinished())
							break;
					}
					
					remaining[currentSlot] --;
					// At 0 the sprite is released: it is no longer blocked, takes the player's
					// speed, triples stepX, doubles stepY, switches to fly frames and gets a route
					// of five 3s.
					if (remaining[currentSlot] == 0)
					{
						remaining[currentSlot] = 0;
						sprites[currentSlot].blocked = false;
						sprites[currentSlot].setSpeed(player.getSpeed());
						sprites[currentSlot].setStepX(player.stepX * 3);
						sprites[currentSlot].setStepY(player.stepY * 2);	
						ok = sprites[currentSlot].setFrames(true, GameResources.holdFrame1);
						ok = sprites[currentSlot].setDirections(new int [] { 3, 3, 3, 3, 3 }, null);
						if (!ok)
						{
						}
						break;
					}
					else if ((remaining[currentSlot] > 0) && (remaining[currentSlot] <= 20))
					{
						ok = sprites[currentSlot].setFrames(true, GameResources.holdFrame1);
					}
										
					// The sprite follows the player vertically: route 4 when the player is above,
					// 1 when below, and nothing while within the frame height.
					if (player.y < sprites[currentSlot].y)
					{
						ok = sprites[currentSlot].setDirections(new int [] { 4 }, null);
						if (!ok)
						{
						}
						break;
					}
					if (player.y >= sprites[currentSlot].y && player.y <= (sprites[currentSlot].y + sprites[currentSlot].getFrameHeight() * 100))					
					{
						break;
					}
					else
					{
						ok = sprites[currentSlot].setDirections(new int [] { 1 }, null);
						if (!ok)
						{
						}
						break;
					}
				}
				else
				{
					// The countdown restarts only once the sprite is left of its pinned spot. The
					// stored cooldown is raised permanently to at least 20, so the 20-tick fly
					// window always fits.
					if (((map.offsetX - (sprites[currentSlot].getFrameWidth() / 3)) * 100) > sprites[currentSlot].x)
					{
						if (cooldowns[currentSlot] < 20){
							cooldowns[currentSlot] = 20;
						}
						remaining[currentSlot] = cooldowns[currentSlot];
					}
				}
				break;
				
			case 4:					
				if (!sprites[currentSlot].blocked)
					break;
					
				// for this kind the cooldown selects the frame set
				switch (cooldowns[currentSlot])
				{
					case 1:
						if (sprites[currentSlot].hasCurrent() && 
								!sprites[currentSlot].isFinished())
							break;
						
						ok = sprites[currentSlot].setFrames(false, GameResources.controlSeq1);
						if (!ok)
							MIDletGame.QuitGame();
						break;
					case 2:
						if (sprites[currentSlot].hasCurrent() && 
								!sprites[currentSlot].isFinished())
							break;
						
						ok = sprites[currentSlot].setFrames(false, GameResources.controlSeq1To2);
						if (!ok)
							MIDletGame.QuitGame();
						break;	
					case 3:
						if (sprites[currentSlot].hasCurrent() && 
								!sprites[currentSlot].isFinished())
							break;
						ok = sprites[currentSlot].setFrames(false, GameResources.controlSeq1To3);
						if (!ok)
							MIDletGame.QuitGame();
						break;	
					case 4:
						if (sprites[currentSlot].hasCurrent() && 
								!sprites[currentSlot].isFinished())
							break;
						ok = sprites[currentSlot].setFrames(false, GameResources.controlSeq5);
						if (!ok)
							MIDletGame.QuitGame();
						break;	
					case 5:
						if (sprites[currentSlot].hasCurrent() && 
								!sprites[currentSlot].isFinished())
							break;
						ok = sprites[currentSlot].setFrames(false, GameResources.controlSeq5To6);
						if (!ok)
							MIDletGame.QuitGame();
						break;	
					case 6:
						if (sprites[currentSlot].hasCurrent() && 
								!sprites[currentSlot].isFinished())
							break;
						ok = sprites[currentSlot].setFrames(false, GameResources.controlSeq5To7);
						if (!ok)
							MIDletGame.QuitGame();
						break;	
				}
				break;
			case 5:
				if (!sprites[currentSlot].blocked)
					break;
				
				// This kind behaves like kind 2 but without the frame-dependent speed and the
				// frame-0 pause.
				if (remaining[currentSlot] > 0)
				{
					if(sprites[currentSlot].hasCurrentStep())
					{
						if(!sprites[currentSlot].isQueueFinished()) break;
					}
										
					switch (phases[currentSlot])
					{
						case 1:
							sprites[currentSlot].setX(sprites[currentSlot].x - sprites[currentSlot].stepX * 
									sprites[currentSlot].getSpeed() / 100);
							if (sprites[currentSlot].x < (map.getFirstX() * 100))
								sprites[currentSlot].setX(map.getFirstX() * 100);							
							
							ok = sprites[currentSlot].setDirections(new int [] { 4 }, null);
							if (!ok)
							{
							}
							break;
						case 2:
							ok = sprites[currentSlot].setDirections(new int [] { 4 }, null);
							if (!ok)
							{
							}
							break;
						case 3:
							sprites[currentSlot].setX(sprites[currentSlot].x + sprites[currentSlot].stepX * 
									sprites[currentSlot].getSpeed() / 100);
							if (sprites[currentSlot].x > (map.getScrollWidth() * 100))
								sprites[currentSlot].setX(map.getScrollWidth() * 100);
							
							ok = sprites[currentSlot].setDirections(new int [] { 4 }, null);
							if (!ok)
							{
							}							
							break;
						case 4:
							ok = sprites[currentSlot].setDirections(new int [] { 3 }, null);
							if (!ok)
							{
							}
							break;
						case 5:
							sprites[currentSlot].setX(sprites[currentSlot].x + sprites[currentSlot].stepX * 
									sprites[currentSlot].getSpeed() / 100);
							if (sprites[currentSlot].x > (map.getScrollWidth() * 100))
								sprites[currentSlot].setX(map.getScrollWidth() * 100);							
														
							ok = sprites[currentSlot].setDirections(new int [] { 1 }, null);
							if (!ok)
							{
							}
							break;
						case 6:
							ok = sprites[currentSlot].setDirections(new int [] { 1 }, null);
							if (!ok)
							{
							}
							break;
						case 7:
							sprites[currentSlot].setX(sprites[currentSlot].x - sprites[currentSlot].stepX * 
									sprites[currentSlot].getSpeed() / 100);
							if (sprites[currentSlot].x < (map.getFirstX() * 100))
								sprites[currentSlot].setX(map.getFirstX() * 100);							
														
							ok = sprites[currentSlot].setDirections(new int [] { 1 }, null);
							if (!ok)
							{
							}
							break;
						case 8:
							ok = sprites[currentSlot].setDirections(new int [] { 2 }, null);
							break;
					}
					remaining[currentSlot] --;
					if (remaining[currentSlot] < 0)
						remaining[currentSlot] = 0;
				}
				else
				{
					// choose the next phase from where the player's centre lies relative to this enemy
					int cx = player.x + player.getFrameWidth() * 100 / 2;
					int cy = player.y + player.getFrameHeight() * 100 / 2;
					if (cx < sprites[currentSlot].x)
					{
						if (cy < sprites[currentSlot].y)
						{
							phases[currentSlot] = 1;
						}
						else if ((cy >= sprites[currentSlot].y) && (cy <= (sprites[currentSlot].y + sprites[currentSlot].getFrameHeight() * 100)))
						{
							phases[currentSlot] = 8;
						}
						else
						{
							phases[currentSlot] = 7;
						}
					}
					else if ((cx >= sprites[currentSlot].x) && (cx <= (sprites[currentSlot].x + sprites[currentSlot].getFrameWidth() * 100)))
					{
						if (cy < sprites[currentSlot].y)
						{
							phases[currentSlot] = 2;
						}
						else if ((cy >= sprites[currentSlot].y) && (cy <= (sprites[currentSlot].y + sprites[currentSlot].getFrameHeight() * 100)))
						{
							phases[currentSlot] = 0;
						}
						else
						{
							phases[currentSlot] = 6;
						}
					}
					else if (cy < sprites[currentSlot].y)
					{
						phases[currentSlot] = 3;
					}
					else if ((cy >= sprites[currentSlot].y) && (cy <= (sprites[currentSlot].y + sprites[currentSlot].getFrameHeight() * 100)))
					{
						phases[currentSlot] = 4;
					}
					else
					{
						phases[currentSlot] = 5;
					}
					remaining[currentSlot] = cooldowns[currentSlot];
				}			
				break;
				
		}
		
		slotsLeft --;
		}
	}

	/**
	 * @return An EnemyController instance, or null if count is not positive
	 */
	public static EnemyController create(int count)
	{
		EnemyController controller = new EnemyController();
		// ok is a shared static flag reused by update as well.
		ok = allocate(count);
		if (!ok)
		{
			return null;
		}

		return controller;
	}
	
	/**
	 * Register an enemy sprite.
	 * @param which The slot to configure.
	 * @param kind The enemy kind, 0 through 6.
	 * @param cooldown The time the enemy must wait before switching between
	 * phases.  Arbitrary units.  Higher numbers result in more wait time.
	 * @param sprite The sprite to use for the enemy.
	 * @return True if the registration was successful, false if any of the
	 * arguments were invalid.
	 */
	public static boolean register(int which, int kind, int cooldown,
		Walker sprite)
	{
		// allocate must have run first, because kinds is read without a null check. Kinds 0 and 6
		// are accepted even though update gives them no behaviour.
		if (which < 0 || which >= kinds.length)
		{
			return false;
		}
		if (kind < 0 || kind > 6)
		{
			return false;
		}
		// Allow cooldown to be 0
		if (cooldown < 0)
		{
			return false;
		}
		if (sprite == null)
		{
			return false;
		}
		// register enemy
		sprites[which] = sprite;
		kinds[which] = kind;
		// Phase and countdown start at 0, so kinds 1, 2 and 5 choose their phase on the first
		// update that reaches them.
		phases[which] = 0;
		cooldowns[which] = cooldown;
		remaining[which] = 0;
		return true;
	}

	/**
	 * Allocate memory for storing enemy information.
	 * Calling this again replaces all previously registered enemies.
	 * @param count The number of enemies to allocate memory for.
	 * @return True if the allocation was successful, false if count is not
	 * positive.
	 */
	private static boolean allocate(int count)
	{
		// A count of 0 or less leaves any earlier arrays and registrations in place.
		if (count <= 0)
		{
			return false;
		}
		
        sprites = new Walker[count];
        kinds = new int[count];
        phases = new int[count];
        cooldowns = new int[count];
        remaining = new int[count];
		return true;
	}
}
