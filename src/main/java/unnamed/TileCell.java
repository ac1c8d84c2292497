/*
 * Holds one collision point of a sprite: its fixed pixel offset from the sprite, plus the tile id,
 * grid column and row, and collision state that TileMover.moveAlong writes on each step.
 */
package unnamed;

/* 该类用于记录精灵的一个碰撞单元：
 * 所碰到的地图块、碰撞类型、所在地图格以及相对精灵的偏移
 */
public final class TileCell {

	// 所在地图块编号
	public int tileType;
	// 碰撞类型
	public int state;
	// 所在地图格的列
	public int column;
	// 所在地图格的行
	public int row;
	// 相对精灵的偏移
	public int offsetX;
	public int offsetY;
	
	// 标记
	private static boolean initialized = false;
	
	// 创建碰撞单元
	public static TileCell create(int x,int y) {
		// 先创建实例
		TileCell rtnValue = new TileCell();
		
		// 再设定基本数据
		// 如果设定失败，则返回空
		initialized = rtnValue.init(x, y);
		if(initialized==false) {
			return null;
		}
		
		// 返回该新建的对象
		return rtnValue;
	}
	
	/**
	 * Always succeeds; the fields other than the offsets stay 0 until a move fills them.
	 */
	private boolean init(int x,int y) {
		this.tileType = 0;
		this.state = 0;
		this.column = 0;
		this.row = 0;
		this.offsetX = x;
		this.offsetY = y;
		
		return true;
	}
}
