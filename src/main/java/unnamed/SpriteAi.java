/*
 * Steps the registered sprites once per call of updateSprites, choosing behaviour from each
 * sprite's kind. Kind 1 walks left and alternates two states, kinds 2 and 5 turn and step toward
 * the player, kind 3 waits at the view's left edge and is later released, and kind 4 only loads an
 * image picked by its delay. All data sit in static parallel arrays indexed by sprite id; create
 * allocates them and addSprite fills one slot, so both must run before updateSprites. Positions
 * and bounds are in hundredths of a pixel. Counters advance only on calls where no animation is
 * playing or the current one has ended.
 */
package unnamed;

import LorreNor.MIDletGame;

/* 布景图AI控制类
 * 本类按照为每个布景图设定的类型，自动控制布景图的移动和动画，
 * 而不需程序员在程序中逐个控制。
 */

public final class SpriteAi {
	
	// 定义该布景图AI的设定值
	private static int[] delays;  		// 设定最大计时器计数
	
	// 定义该布景图的状态
	private static int[] states;		// 布景图的状态
	/**
	 * At 0 the next update reloads counters[p] from delays[p]. With a delay of 0, kind 1 flips
	 * state on every call and kinds 2 and 5 never reach their moving branch.
	 */
	private static int[] counters; 		// 计时器，记录状态的倒数时间

	/* 定义一个含有多个布景图的集合
	 * 只需将角色和地图传递给本类函数，本类将会按照设定的类型自动操作布景图。
	 */
	public static Layer[] sprites;
	
	// 内部循环计数变量
	private static int l = 0;
	private static int p = 0;
	
	// 标记
	private static boolean succeeded = false;
	
	/* 让所有布景图运动
	 * 本函数将会根据各个布景图设定的类型自动操作地图中的所有布景图
	 */
	public static void updateSprites(Layer player,TileMapView myMap) {
		// 如果角色或地图为空，则退出
		if(player==null||myMap==null) {
			// This check comes before sprites is read, so a null player or map leaves every sprite
			// and counter untouched.
			return;
		}
		// 逐个运动该地图中的布景图
		for(l=sprites.length;l>0;l--) {
			// p is the index into all the parallel arrays.
			p = sprites.length-l;
			// 如果该布景图为空，则不运动该布景图
			if(sprites[p]==null) {
				continue;
			}
			// 如果该布景图不在地图范围内，则不运动该布景图
			if(!GameCanvas.collides(sprites[p], myMap)) {
				// A sprite that GameCanvas.collides reports as not overlapping the map is skipped
				// whole, so its counter pauses too.
				continue;
			}
			
			// 运行该布景图的程序
			switch(kinds[p]) {
				// Kind 1 moves left on every active call by speed*getSize()/100 units, whatever
				// its counter. For example, speed 200 at size 100 moves 200 units, which is two
				// pixels. It stops at getLeftPixels()*100.
				case 1:
					// 如果该布景图不活动，则不处理
					if(!sprites[p].active) {
						break;
					}
					// 向左移动
					sprites[p].setX(sprites[p].x-(sprites[p].speed*sprites[p].getSize())/100);
					// 控制不能超出左界
					if(sprites[p].x<myMap.getLeftPixels()*100) {
						sprites[p].setX(myMap.getLeftPixels()*100);
					}
					// The state's animation is set and the counter spent only on calls where no
					// animation is running or it has ended, so a long animation stretches the
					// state.
					if(counters[p]>0) {
						// 动画播放中且未到结尾时不处理
						if(!sprites[p].isAnimating()||sprites[p].isAnimationEnd()) {
							switch(states[p]) {
								case 1:
									succeeded = sprites[p].setAnimation(new int[]{1},null);
									if(!succeeded) {
										
									}
									break;
								case 2:
									succeeded = sprites[p].setAnimation(new int[]{4},null);
									break;
							}
							// 将计时器减一
							counters[p]--;
							// 控制计时器不得小于0
							if(counters[p]<0) {
								counters[p] = 0;
							}
						}
					}
					else {
						// 在状态1和状态2之间切换
						if(states[p]==0) {
							// A fresh sprite, left at state 0 by addSprite, starts in state 1.
							// After that the state flips 1 to 2 and 2 to 1, each lasting delays[p]
							// counted calls.
							states[p] = 1;
						}
						else {
							if(states[p]!=1) {
								states[p] = 1;
							}
							else {
								states[p] = 2;
							}
						}
						counters[p] = delays[p];
					}
				break;
				// Kind 2 steps while its counter runs and picks a new direction state from the
				// player's position whenever the counter is at 0.
				case 2:
					// 如果该布景图不活动，则不处理
					if(!sprites[p].active) {
						break;
					}
					if(counters[p]>0) {
						// 动画播放中且未到结尾时不处理
						if(!sprites[p].isAnimating()||sprites[p].isAnimationEnd()) {
							// 根据状态值设定大小，状态为0时只计时
							if(sprites[p].getStatus()==5) {
								// Status 5 sets size 180, which also lengthens each step, since
								// the step is speed*size/100; any other nonzero status resets size
								// to 100.
								sprites[p].setSize(180);
							}
							else {
								// Status 0 only spends the counter. The break below leaves the
								// kind-2 case before any move or animation.
								if(sprites[p].getStatus()==0) {
									// 将计时器减一
									counters[p]--;
									// 控制计时器不得小于0
									if(counters[p]<0) {
										counters[p] = 0;
									}
									break;
								}
								sprites[p].setSize(100);
							}
							// 进行移动操作
							switch(states[p]) {
								// States 1 and 7 step left and 3 and 5 step right. States 2, 4, 6
								// and 8 only set an animation. State 0 matches no case, so a
								// sprite covering the player's centre neither moves nor animates
								// while its counter still runs down.
								case 1:
									// 向左移动
									sprites[p].setX(sprites[p].x-(sprites[p].speed*sprites[p].getSize())/100);
									// 控制不能超出左界
									if(sprites[p].x<myMap.getLeftPixels()*100) {
										sprites[p].setX(myMap.getLeftPixels()*100);
									}
									succeeded = sprites[p].setAnimation(new int[]{4},null);
									if(!succeeded) {
										
									}
									break;
								case 2:
									succeeded = sprites[p].setAnimation(new int[]{4},null);
									if(!succeeded) {
										
									}
									break;
								case 3:
									// 向右移动
									sprites[p].setX(sprites[p].x+(sprites[p].speed*sprites[p].getSize())/100);
									// 控制不能超出右界
									if(sprites[p].x>myMap.getScrollWidth()*100) {
										sprites[p].setX(myMap.getScrollWidth()*100);
									}
									succeeded = sprites[p].setAnimation(new int[]{4},null);
									if(!succeeded) {
										
									}
									break;
								case 4:
									succeeded = sprites[p].setAnimation(new int[]{3},null);
									if(!succeeded) {
										
									}
									break;
								case 5:
									// 向右移动
									sprites[p].setX(sprites[p].x+(sprites[p].speed*sprites[p].getSize())/100);
									// 控制不能超出右界
									if(sprites[p].x>myMap.getScrollWidth()*100) {
										sprites[p].setX(myMap.getScrollWidth()*100);
									}
									succeeded = sprites[p].setAnimation(new int[]{1},null);
									if(!succeeded) {
										
									}
									break;
								case 6:
									succeeded = sprites[p].setAnimation(new int[]{1},null);
									if(!succeeded) {
										
									}
									break;
								case 7:
									// 向左移动
									sprites[p].setX(sprites[p].x-(sprites[p].speed*sprites[p].getSize())/100);
									// 控制不能超出左界
									if(sprites[p].x<myMap.getLeftPixels()*100) {
										sprites[p].setX(myMap.getLeftPixels()*100);
									}
									succeeded = sprites[p].setAnimation(new int[]{1},null);
									if(!succeeded) {
										
									}
									break;
								case 8:
									succeeded = sprites[p].setAnimation(new int[]{2},null);
									break;
							}
							// 将计时器减一
							counters[p]--;
							// 控制计时器不得小于0
							if(counters[p]<0) {
								counters[p] = 0;
							}
						}
					}
					else {
						// 根据角色中心相对该布景图的位置决定状态
						int centerX = (player.x+player.getWidth()*100/2);
						int centerY = (player.y+player.getHeight()*100/2);
						// The player's centre is in hundredths: x 5000 with width 20 gives 6000.
						// It is tested against the sprite's box, x to x+getWidth()*100 and y to
						// y+getHeight()*100, with edges counting as inside. Left of the box maps
						// top to bottom to 1, 8, 7; within it to 2, 0, 6; right of it to 3, 4, 5.
						if(centerX<sprites[p].x) {
							// 如果位于左上
							if(centerY<sprites[p].y) {
								states[p] = 1;
							}
							// 如果位于左边
							else if(centerY>=sprites[p].y&&centerY<=sprites[p].y+sprites[p].getHeight()*100) {
								states[p] = 8;
							}
							// 如果位于左下
							else {
								states[p] = 7;
							}
						}
						else if(centerX>=sprites[p].x&&centerX<=sprites[p].x+sprites[p].getWidth()*100) {
							// 如果位于上边
							if(centerY<sprites[p].y) {
								states[p] = 2;
							}
							// 如果位于中间
							else if(centerY>=sprites[p].y&&centerY<=sprites[p].y+sprites[p].getHeight()*100) {
								states[p] = 0;
							}
							// 如果位于下边
							else {
								states[p] = 6;
							}
						}
						else {
							// 如果位于右上
							if(centerY<sprites[p].y) {
								states[p] = 3;
							}
							// 如果位于右边
							else if(centerY>=sprites[p].y&&centerY<=sprites[p].y+sprites[p].getHeight()*100) {
								states[p] = 4;
							}
							// 如果位于右下
							else {
								states[p] = 5;
							}
						}
						// The chosen state then holds for delays[p] counted calls before the next
						// decision.
						counters[p] = delays[p];
					}
				break;
				// Kind 3 waits until the view's left edge, less a third of its width, passes it.
				// It is then pinned there for delays[p] counted calls and finally released.
				case 3:
					// 如果该布景图不活动，则不处理
					if(!sprites[p].active) {
						break;
					}
					// While counting, x is set on every call to (viewX - getWidth()/3)*100; viewX
					// 400 and width 30 give 39000, so the sprite scrolls with the view.
					if(counters[p]>0) {
						if(!sprites[p].hasImage()||sprites[p].isImageStale()) {
							// holdFrame0 is loaded whenever there is no image or the image is
							// stale, and a failed load quits the game.
							succeeded = sprites[p].setImage(false,GameResources.holdFrame0);
							if(!succeeded) {
								MIDletGame.QuitGame();
							}
						}
						// 固定于视图左侧
						sprites[p].setX((myMap.viewX-sprites[p].getWidth()/3)*100);
						// 动画播放中且未到结尾时不处理
						if(!sprites[p].isAnimating()||sprites[p].isAnimationEnd()) {
							// 将计时器减一
							counters[p]--;
							// At zero the sprite is released. Clearing active makes every later
							// pass skip it. It takes the player's size, triple speed and double
							// vertical speed.
							if(counters[p]==0) {
								// 计时结束，放出该布景图，数值取自角色
								counters[p] = 0;
								sprites[p].active = false;
								sprites[p].setSize(player.getSize());
								sprites[p].setSpeed(player.speed*3);
								sprites[p].setVerticalSpeed(player.verticalSpeed*2);
								succeeded = sprites[p].setImage(true,GameResources.holdFrame1);
								succeeded = sprites[p].setAnimation(new int[]{3,3,3,3,3},null);
								if(!succeeded) {
									
								}
							}
							else {
								// 最后20次计时内换用放出时的图片
								if(counters[p]>0&&counters[p]<=20) {
									// With delay 50 the image switches to holdFrame1 once the
									// counter has dropped to 20, after 30 counted calls. Since the
									// count starts at 20 or more, at least one call before release
									// takes this branch.
									succeeded = sprites[p].setImage(true,GameResources.holdFrame1);
								}
								// 根据角色的高度选择动画
								if(player.y<sprites[p].y) {
									// This uses the player's top y, not its centre: above the
									// sprite's box picks animation 4, below it picks 1, and inside
									// it keeps the current one.
									succeeded = sprites[p].setAnimation(new int[]{4},null);
									if(!succeeded) {
										
									}
								}
								else if(player.y>=sprites[p].y&&player.y<=sprites[p].y+sprites[p].getHeight()*100) {
									// 角色在同一高度时不改变动画
								}
								else {
									succeeded = sprites[p].setAnimation(new int[]{1},null);
									if(!succeeded) {
										
									}
								}
							}
						}
					}
					else {
						// 视图左侧越过该布景图时开始计时
						if((myMap.viewX-sprites[p].getWidth()/3)*100>sprites[p].x) {
							// 计时至少为20次
							if(delays[p]<20) {
								// The floor of 20 is written back into delays[p], so the hold is
								// never shorter than the final 20-call stretch that shows
								// holdFrame1.
								delays[p] = 20;
							}
							// 重置计时器
							counters[p] = delays[p];
						}
					}
				break;
				// Kind 4 neither moves nor counts. delays[p] is read as a selector from 1 to 6 for
				// the image; other values load nothing. An existing, non-stale image is kept, and
				// a failed load quits the game.
				case 4:
					// 如果该布景图不活动，则不处理
					if(!sprites[p].active) {
						break;
					}
					// 根据设定值选择图片
					switch(delays[p]) {
						case 1:
							if(sprites[p].hasImage()&&!sprites[p].isImageStale()) {
								break;
							}
							succeeded = sprites[p].setImage(false,GameResources.controlSeq1);
							if(!succeeded) {
								MIDletGame.QuitGame();
							}
							break;
						case 2:
							if(sprites[p].hasImage()&&!sprites[p].isImageStale()) {
								break;
							}
							succeeded = sprites[p].setImage(false,GameResources.controlSeq1To2);
							if(!succeeded) {
								MIDletGame.QuitGame();
							}
							break;
						case 3:
							if(sprites[p].hasImage()&&!sprites[p].isImageStale()) {
								break;
							}
							succeeded = sprites[p].setImage(false,GameResources.controlSeq1To3);
							if(!succeeded) {
								MIDletGame.QuitGame();
							}
							break;
						case 4:
							if(sprites[p].hasImage()&&!sprites[p].isImageStale()) {
								break;
							}
							succeeded = sprites[p].setImage(false,GameResources.controlSeq5);
							if(!succeeded) {
								MIDletGame.QuitGame();
							}
							break;
						case 5:
							if(sprites[p].hasImage()&&!sprites[p].isImageStale()) {
								break;
							}
							succeeded = sprites[p].setImage(false,GameResources.controlSeq5To6);
							if(!succeeded) {
								MIDletGame.QuitGame();
							}
							break;
						case 6:
							if(sprites[p].hasImage()&&!sprites[p].isImageStale()) {
								break;
							}
							succeeded = sprites[p].setImage(false,GameResources.controlSeq5To7);
							if(!succeeded) {
								MIDletGame.QuitGame();
							}
							break;
					}
				break;
				// Kind 5 behaves as kind 2 without the status check, so it never resizes and also
				// moves when its status is 0.
				case 5:
					// 如果该布景图不活动，则不处理
					if(!sprites[p].active) {
						break;
					}
					if(counters[p]>0) {
						// 动画播放中且未到结尾时不处理
						if(!sprites[p].isAnimating()||sprites[p].isAnimationEnd()) {
							switch(states[p]) {
								case 1:
									// 向左移动
									sprites[p].setX(sprites[p].x-(sprites[p].speed*sprites[p].getSize())/100);
									// 控制不能超出左界
									if(sprites[p].x<myMap.getLeftPixels()*100) {
										sprites[p].setX(myMap.getLeftPixels()*100);
									}
									succeeded = sprites[p].setAnimation(new int[]{4},null);
									if(!succeeded) {
										
									}
									break;
								case 2:
									succeeded = sprites[p].setAnimation(new int[]{4},null);
									if(!succeeded) {
										
									}
									break;
								case 3:
									// 向右移动
									sprites[p].setX(sprites[p].x+(sprites[p].speed*sprites[p].getSize())/100);
									// 控制不能超出右界
									if(sprites[p].x>myMap.getScrollWidth()*100) {
										sprites[p].setX(myMap.getScrollWidth()*100);
									}
									succeeded = sprites[p].setAnimation(new int[]{4},null);
									if(!succeeded) {
										
									}
									break;
								case 4:
									succeeded = sprites[p].setAnimation(new int[]{3},null);
									if(!succeeded) {
										
									}
									break;
								case 5:
									// 向右移动
									sprites[p].setX(sprites[p].x+(sprites[p].speed*sprites[p].getSize())/100);
									// 控制不能超出右界
									if(sprites[p].x>myMap.getScrollWidth()*100) {
										sprites[p].setX(myMap.getScrollWidth()*100);
									}
									succeeded = sprites[p].setAnimation(new int[]{1},null);
									if(!succeeded) {
										
									}
									break;
								case 6:
									succeeded = sprites[p].setAnimation(new int[]{1},null);
									if(!succeeded) {
										
									}
									break;
								case 7:
									// 向左移动
									sprites[p].setX(sprites[p].x-(sprites[p].speed*sprites[p].getSize())/100);
									// 控制不能超出左界
									if(sprites[p].x<myMap.getLeftPixels()*100) {
										sprites[p].setX(myMap.getLeftPixels()*100);
									}
									succeeded = sprites[p].setAnimation(new int[]{1},null);
									if(!succeeded) {
										
									}
									break;
								case 8:
									succeeded = sprites[p].setAnimation(new int[]{2},null);
									break;
							}
							// 将计时器减一
							counters[p]--;
							// 控制计时器不得小于0
							if(counters[p]<0) {
								counters[p] = 0;
							}
						}
					}
					else {
						// 根据角色中心相对该布景图的位置决定状态
						int centerX = (player.x+player.getWidth()*100/2);
						int centerY = (player.y+player.getHeight()*100/2);
						// This is the same nine-region choice as in kind 2.
						if(centerX<sprites[p].x) {
							// 如果位于左上
							if(centerY<sprites[p].y) {
								states[p] = 1;
							}
							// 如果位于左边
							else if(centerY>=sprites[p].y&&centerY<=sprites[p].y+sprites[p].getHeight()*100) {
								states[p] = 8;
							}
							// 如果位于左下
							else {
								states[p] = 7;
							}
						}
						else if(centerX>=sprites[p].x&&centerX<=sprites[p].x+sprites[p].getWidth()*100) {
							// 如果位于上边
							if(centerY<sprites[p].y) {
								states[p] = 2;
							}
							// 如果位于中间
							else if(centerY>=sprites[p].y&&centerY<=sprites[p].y+sprites[p].getHeight()*100) {
								states[p] = 0;
							}
							// 如果位于下边
							else {
								states[p] = 6;
							}
						}
						else {
							// 如果位于右上
							if(centerY<sprites[p].y) {
								states[p] = 3;
							}
							// 如果位于右边
							else if(centerY>=sprites[p].y&&centerY<=sprites[p].y+sprites[p].getHeight()*100) {
								states[p] = 4;
							}
							// 如果位于右下
							else {
								states[p] = 5;
							}
						}
						counters[p] = delays[p];
					}
				break;
			}
		}
	}
	
	// 创建该游戏布景图AI数据类型
	public static SpriteAi create(int amountOfSprites) {
		// 先创建实例
		SpriteAi myLayerAi = new SpriteAi();
		
		// 再给该属性分配实际数据空间
		// 如果分配失败，则返回空
		succeeded = allocate(amountOfSprites);
		// allocate replaces every array, so a second create drops all sprites added before it. The
		// returned object holds no state of its own, because every field is static.
		if(!succeeded) {
			return null;
		}
		
		// 返回该新建的对象
		return myLayerAi;
	}
	
	// 将相关信息加入到集合中
	public static boolean addSprite(int id,int kind,int delay,Layer mySprite) {
		// 如果序列不合法，则操作失败
		if(id < 0 || id >= kinds.length) {
			// kinds is null until create has run, so create must come first; id must be below the
			// size given to create.
			return false;
		}
		// 如果种类不合法，则操作失败
		if(kind < 0 || kind > 6) {
			return false;
		}
		// 如果最大延迟不合法，则操作失败
		if(delay < 0) {
			return false;
		}
		// 如果布景图为空，则退出
		if(mySprite==null) {
			return false;
		}
		
		/* 分别进行添加布景图操作
		 * 这些元素必须一一对应
		 */
		sprites[id] = mySprite;
		kinds[id] = kind;
		// State and counter start at 0. The first update of kinds 1, 2 and 5 therefore goes
		// straight to choosing a state and loading the counter, and kind 3 starts out waiting.
		// Re-adding an id overwrites that slot.
		states[id] = 0;
		delays[id] = delay;
		counters[id] = 0;
		
		// 返回成功消息
		return true;
	}
	
	// 布景图类型
	private static int[] kinds;
	// 用于分配内部变量空间的成员方法
	// 如果返回false，则表示参数不合法
	private static boolean allocate(int size) {
		// 进行传递参数检查，若未通过，则退出分配过程
		if(size<=0) {
			// On failure nothing is reassigned, so arrays from an earlier allocation stay in
			// place.
			return false;
		}
		// 为每个属性分配该数组的空间
		sprites = new Layer[size];
		// All five arrays share one length, so one id indexes each of them.
		kinds = new int[size];
		states = new int[size];
		delays = new int[size];
		counters = new int[size];
		
		// 返回分配成功标记
		return true;
	}
	
}
