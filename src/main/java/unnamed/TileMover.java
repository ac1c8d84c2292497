/*
 * Moves a sprite along one axis in steps of at most one collision unit and tests each of the
 * sprite's TileCell points after every step. A point's pixel picks a map tile; a nonzero tile id n
 * selects layer n-1, and the point's offset inside the tile picks one unit code from it. The code
 * decides whether the move stops and how the sprite is pushed back to the unit edge, and the
 * result is written into the TileCell. init fixes the unit size from the map's tile size, setLayer
 * fills layers, and extractCollisionGrid builds layer data from a colour-index map.
 */
package unnamed;

// 精灵的地图碰撞组件
// 在精灵移动时，根据精灵各碰撞单元的坐标，查出所碰撞到的地图块并修正精灵位置
public final class TileMover {

	// 地图块集合
	private CollisionMap tileSet;
	
	// 各地图块的碰撞层数据
	private int[][] layers;
	
	// 纵向碰撞精度，即一块地图在高度上切割出的每格高度
	private int stepY = 0;
	
	// 横向碰撞精度，即一块地图在宽度上切割出的每格宽度
	private int stepX = 0;
	
	// 碰撞层的列数
	private int columns;
	
	// 碰撞层的行数
	private int rows;
	
	// 地图块的高度
	private int tileHeight = 0;
	
	// 地图块的宽度
	private int tileWidth = 0;

	// 最近一次移动碰到了墙壁
	public boolean hitWall;

	// 标签
	private static boolean created = false;
	
	// 创建地图碰撞组件
	public static TileMover create(int layerCount,int rows,int columns,CollisionMap collisionMap,TileMapView myMap) {
		// 先创建实例
		TileMover rtnValue = new TileMover();
		
		// 再给该属性分配实际数据空间
		// 如果分配失败，则返回空
		created = rtnValue.init(layerCount, rows, columns, collisionMap, myMap);
		if(created==false) {
			return null;
		}
		
		// 返回该新建的对象
		return rtnValue;
	}
	/* 操作 -> 设置一个碰撞层
	 * s.depth          碰撞层序号（0-n）
	 * s.layerData      碰撞层数据
	 */
	public final boolean setLayer(int depth,int layerData[]) {
		// 如果序号越界，则退出
		if(depth<0 || depth>layers.length-1) {
			// depth runs from 0 to layerCount-1, and layer depth serves tiles whose id is depth+1.
			return false;
		}
		// 如果数据为空，则退出
		if(layerData==null) {
			return false;
		}
		// 如果数据长度非法，则退出
		if(layerData.length!=rows*columns) {
			// The array is stored itself, so later changes by the caller take effect in collision
			// tests.
			return false;
		}
		// 设置指定碰撞层
		layers[depth] = layerData;
		
		// 设置成功
		return true;
	}
	// 精灵的碰撞单元集合
	private static TileCell[] cells = null;
	// 地图层
	private static int[] tiles = null;
	// 源色图数据
	private static int[] srcTiles = null;
	// 地图列数
	private static int mapColumns = 0;
	/**
	 * These scratch values are static and shared by every TileMover; cellIndex, tileX and tileY
	 * are also reused by extractCollisionGrid.
	 */
	private static int col = 0;
	private static int row = 0;
	private static int unitCode = 0;
	private static int offsetX = 0;
	private static int offsetY = 0;
	private static int cellsLeft = 0;
	private static int remaining = 0;
	private static int targetX = 0;
	private static int targetY = 0;
	private static int cellIndex = 0;
	private static int offset = 0;
	private static int srcColumns = 0;
	private static int[] mappedTiles = null;
	private static int tileId = 0;
	private static int cellX = 0;
	private static int cellY = 0;
	private static int tileX = 0;
	private static int tileY = 0;

	/**
	 * Moves the sprite by amount units, in hundredths of a pixel, along one axis. vertical selects
	 * the y axis and inverse the negative direction. stopped[0] is set when a step is stopped.
	 * Returns false only when a cell falls outside the map, and by then the sprite has
	 * already been moved there.
	 */
	public final boolean moveAlong(boolean stopped[],boolean vertical,boolean inverse,int amount,Layer mySprite) {
		// 如果参数非法，则退出
		if(stopped==null) {
			return false;
		}
		// 如果参数非法，则退出
		if(amount<=0) {
			// amount is a distance only; the sign of the move comes from inverse.
			return false;
		}
		// 初始化基本数据
		cells = mySprite.cells;
		// 地图层
		tiles = tileSet.cells;
		// 地图列数
		mapColumns = tileSet.dx;
		/* 按碰撞精度分步移动
		 * 某一步发生碰撞或移动完毕时终止
		 */
		remaining = amount;
		// Each step advances at most one collision unit so no blocking unit is skipped: stepX 4
		// and amount 1000 give steps of 400, 400 and 200.
		stopped[0] = false;
		// Each pass moves one step and then checks every cell. The loop ends when a code sets
		// stopped[0] or the distance is used up.
		while(!stopped[0]&&remaining>0) {
			if(vertical) {
				if(inverse==false) {
					targetX = mySprite.x;
					// A remainder shorter than one unit finishes the move in a single partial
					// step.
					if(remaining < stepY*100) {
						targetY = mySprite.y+remaining;
						remaining = 0;
					}
					else {
						targetY = mySprite.y+stepY*100;
						remaining -= stepY*100;
					}
				}
				else {
					targetX = mySprite.x;
					if(remaining < stepY*100) {
						targetY = mySprite.y-remaining;
						remaining = 0;
					}
					else {
						targetY = mySprite.y-stepY*100;
						remaining -= stepY*100;
						
					}
				}
			}
			else {
				if(inverse==false) {
					if(remaining < stepX*100) {
						targetX = mySprite.x+remaining;
						remaining = 0;
					}
					else {
						targetX = mySprite.x+stepX*100;
						remaining -= stepX*100;
					}
					targetY = mySprite.y;
				}
				else {
					if(remaining < stepX*100) {
						targetX = mySprite.x-remaining;
						remaining = 0;
					}
					else {
						targetX = mySprite.x-stepX*100;
						remaining -= stepX*100;
					}
					targetY = mySprite.y;
				}
			}
			// 碰壁状态归0，表示没有碰壁
			hitWall = false;
			// 先移动到目标位置
			mySprite.setX(targetX);
			// The sprite is placed at the target before the test, so a blocked step is undone by
			// the push-back below.
			mySprite.setY(targetY);
			// 逐个检测精灵的碰撞单元
			for(cellsLeft=cells.length;cellsLeft>0;cellsLeft--) {
				cellIndex = cells.length-cellsLeft;
				// 碰撞单元的坐标
				cellX = (targetX/100+cells[cellIndex].offsetX);
				// Cell positions are whole pixels: the target divided by 100 plus the cell offset,
				// so x 12345 with offset 3 gives 126.
				cellY = (targetY/100+cells[cellIndex].offsetY);
				// 查询所在地图格
				tileX = cellX/tileWidth;
				tileY = cellY/tileHeight;
				// 判定是否越界
				if(cellX<0||cellY<0||tileX>=mapColumns||tileY>=tileSet.dy) {
					// Any cell off the grid ends the move at once with false, and later cells and
					// steps are not processed.
					return false;
				}
				// Map tiles are stored row by row, mapColumns wide.
				tileId = tiles[tileY*mapColumns+tileX];
				// 默认为0类型
				cells[cellIndex].state = 0;
				// 记录所在地图块编号
				cells[cellIndex].tileType = tileId;
				// 记录所在地图格
				cells[cellIndex].column = tileX;
				cells[cellIndex].row = tileY;
				// 查询该地图块碰撞层中对应的单元码
				if(tileId>0) {
					// Only nonzero ids reach here, so id 0 never blocks. These are the cell's
					// pixel offsets inside its tile.
					offsetX = cellX-tileX*tileWidth;
					offsetY = cellY-tileY*tileHeight;
					// 判定单元格的列
					col = Math.min(offsetX / stepX, columns - 1);
					// 判定单元格的行
					row = Math.min(offsetY / stepY, rows - 1);
					// The clamp covers leftover pixels when the tile size is not a multiple of the
					// count: tileWidth 10 with 3 columns gives stepX 3, so offset 9 yields 3,
					// clamped to 2.
					unitCode = layers[tileId-1][row*columns+col];
					// Code 0 passes freely. Codes 2, 7 and 8 only mark the cell and stop at the
					// end of the move. Every other code stops at once and pushes the sprite out
					// along x, y or both.
					switch(unitCode) {
						case 0:
							cells[cellIndex].state = 0;
						break;
						case 1:
							// Code 1 is the only code that sets hitWall, and its push follows the
							// move's own axis and direction.
							stopped[0] = true;
							cells[cellIndex].state = 1;
							hitWall = true;
							// 按移动方向修正位置
							if(vertical==false) {
								if(inverse==false) {
									// Moving forward, the cell is pulled back to one pixel before
									// its unit. stepX 4 and offsetX 9 give col 2 and offset 9-8+1
									// = 2, leaving the cell at 7, the last pixel of column 1.
									offset = offsetX-col*stepX+1;
									mySprite.setX(targetX-offset*100);
									break;
								}
								// Moving backward, the cell is pushed to the next unit: (2+1)*4-9
								// = 3 moves it to 12, the first pixel of column 3.
								offset = (col+1)*stepX-offsetX;
								mySprite.setX(targetX+offset*100);
								break;
							}
							if(inverse==false) {
								offset = offsetY-row*stepY+1;
								mySprite.setY(targetY-offset*100);
								break;
							}
							offset = (row+1)*stepY-offsetY;
							mySprite.setY(targetY+offset*100);
						break;
						case 2:
							// 移动完毕时才终止
							if(remaining==0) {
								stopped[0] = true;
							}
							cells[cellIndex].state = 2;
						break;
						case 3:
							stopped[0] = true;
							cells[cellIndex].state = 3;
							// 修正纵向位置
							offset = (row+1)*stepY-offsetY;
							mySprite.setY(targetY+offset*100);
						break;
						case 4:
							stopped[0] = true;
							cells[cellIndex].state = 4;
							// 修正横向和纵向位置
							offset = offsetX-col*stepX+1;
							mySprite.setX(targetX-offset*100);
							offset = (row+1)*stepY-offsetY;
							mySprite.setY(targetY+offset*100);
						break;
						case 5:
							stopped[0] = true;
							cells[cellIndex].state = 5;
							// 修正横向和纵向位置
							offset = (col+1)*stepX-offsetX;
							mySprite.setX(targetX+offset*100);
							offset = (row+1)*stepY-offsetY;
							mySprite.setY(targetY+offset*100);
						break;
						case 6:
							stopped[0] = true;
							// Code 6 records state 4, as code 4 does, but corrects x only.
							cells[cellIndex].state = 4;
							// 修正横向位置
							offset = offsetX-col*stepX+1;
							mySprite.setX(targetX-offset*100);
						break;
						case 7:
							// 移动完毕时才终止
							if(remaining==0) {
								stopped[0] = true;
							}
							cells[cellIndex].state = 7;
						break;
						case 8:
							// 移动完毕时才终止
							if(remaining==0) {
								stopped[0] = true;
							}
							cells[cellIndex].state = 8;
						break;
						case 9:
							stopped[0] = true;
							cells[cellIndex].state = 9;
							// 修正横向位置
							offset = (col+1)*stepX-offsetX;
							mySprite.setX(targetX+offset*100);
						break;
						case 10:
							stopped[0] = true;
							cells[cellIndex].state = 10;
							// 修正纵向位置
							offset = offsetY-row*stepY+1;
							mySprite.setY(targetY-offset*100);
						break;
						case 11:
							stopped[0] = true;
							cells[cellIndex].state = 11;
							// 修正横向和纵向位置
							offset = offsetX-col*stepX+1;
							mySprite.setX(targetX-offset*100);
							offset = offsetY-row*stepY+1;
							mySprite.setY(targetY-offset*100);
						break;
						case 12:
							stopped[0] = true;
							cells[cellIndex].state = 12;
							// 修正横向和纵向位置
							offset = (col+1)*stepX-offsetX;
							mySprite.setX(targetX+offset*100);
							offset = offsetY-row*stepY+1;
							mySprite.setY(targetY-offset*100);
						break;
					} //of switch
				}
			}
		}
		// stopped[0] tells whether a code stopped the move; codes 2, 7 and 8 set it even when the
		// full distance was covered.
		return true;
	}
	// 从色图中按指定范围取出碰撞图，并把色图的值映射为碰撞单元码
	public static int[] extractCollisionGrid(ColorIndexMap myTexture,int x,int y,int cellWidth,int cellHeight) {
		// 检查指定色图是否为空
		if(myTexture==null) {
			return null;
		}
		// 检查指定基准点数值是否非法
		if(x<0 || y<0) {
			return null;
		}
		// 检查指定范围值是否越界
		if(x+cellWidth>myTexture.height || y+cellHeight>myTexture.width) {
			return null;
		}
		// 使用指定基准点和幅面进行采样，在采样后填充到碰撞图中
		mappedTiles = new int[cellWidth*cellHeight];
		srcTiles = myTexture.indices;
		cellIndex = 0;
		// Source indices are read row by row with myTexture.height entries per row.
		srcColumns = myTexture.height;
		for(tileY=y;tileY<=y+cellHeight-1;tileY++) {
			for(tileX=x;tileX<=x+cellWidth-1;tileX++) {
				// 根据色图中的值进行映射
				switch(srcTiles[tileY*srcColumns+tileX]) {
					case 1:
						mappedTiles[cellIndex] = 9;
					break;
					case 2:
						mappedTiles[cellIndex] = 5;
					break;
					case 3:
						mappedTiles[cellIndex] = 2;
					break;
					case 5:
						mappedTiles[cellIndex] = 8;
					break;
					case 6:
						mappedTiles[cellIndex] = 11;
					break;
					case 7:
						mappedTiles[cellIndex] = 4;
					break;
					case 8:
						mappedTiles[cellIndex] = 7;
					break;
					case 9:
						mappedTiles[cellIndex] = 6;
					break;
					case 10:
						mappedTiles[cellIndex] = 1;
					break;
					case 11:
						mappedTiles[cellIndex] = 12;
					break;
					case 12:
						mappedTiles[cellIndex] = 10;
					break;
					case 14:
						mappedTiles[cellIndex] = 0;
					break;
					case 15:
						mappedTiles[cellIndex] = 3;
					break;
				}
				// 下一个单元
				cellIndex++;
			}
		}
		return mappedTiles;
	}
	// 指定幅面
	private boolean init(int layerCount,int rows,int columns,CollisionMap collisionMap,TileMapView myMap) {
		// 判定指定参数是否有效
		if(layerCount<=0 || rows<=0 || columns<=0) {
			return false;
		}
		if(collisionMap==null) {
			return false;
		}
		if(myMap==null) {
			return false;
		}
		// 指定基本数据
		tileSet = collisionMap;
		// Unit sizes use integer division: tile height 16 with 4 rows gives stepY 4, and height 10
		// with 3 rows gives 3, leaving one pixel that the clamp in moveAlong assigns to the last
		// row.
		layers = new int[layerCount][];
		// 纵向单元格高度
		stepY = myMap.tileHeight/rows;
		// 横向单元格宽度
		stepX = myMap.tileWidth/columns;
		this.columns = columns;
		this.rows = rows;
		tileHeight = myMap.tileHeight;
		tileWidth = myMap.tileWidth;
		// Layers start zero-filled, so a tile whose layer was never set reads code 0 everywhere
		// and never blocks.
		for(int i=layers.length;i>0;i--) {
			layers[i-1] = new int[rows*columns];
		}
		hitWall = false;
		return true;
	}
	
}
