package unnamed;

/**
 * Tile collision map: tileData holds one rows*columns grid of collision values per tile id, and
 * advance() moves a Walker through a TileGrid map while checking those values.
 */
public final class CollisionMap
{

  /* Fields */
  private int[][] tileData;
  /**
   * Map whose cells hold tile ids, with width used as the row stride; id 0 means no tile and is
   * never looked up in tileData.
   */
  private TileGrid tileGrid;
  private int viewWidth;
  private int viewHeight;
  private int cellWidth;
  private int cellHeight;
  private int columns;
  private int rows;
  /**
   * Set by advance() only when a value-1 cell stops the walker; reset at the start of every pass
   * of the movement loop.
   */
  public boolean blocked;
  
  /* Methods */
  public final boolean advance(boolean[] results, boolean inverted, boolean absolute, int steps, Walker walker)
  {
    // results[0] is the output flag: true once a cell stops the move or a value 2, 7 or 8 cell is
    // reached on the last pass.
    if(results == null)
      return false;
    if(steps <= 0)
      return false;

    /* Cells Of The Walker */
    activeCells = walker.cells;

    /* Map */
    tiles = this.tileGrid.cells;
    // Working state lives in static fields, so advance() must not run on two grids at once or
    // re-enter itself.
    stride = this.tileGrid.width;

    /* Steps */
    remainingSteps = steps;

    // Positions are fixed point, so with cellHeight 8 a request of 2000 steps runs as passes of
    // 800, 800 and 400 until a cell sets results[0].
    results[0] = false;
    while(!results[0] && remainingSteps > 0)
    {
      /* Positions are in hundredths of a pixel; move at most one cell per pass */
      if(inverted)
      {
        // inverted picks the vertical axis; absolute picks direction, false moving toward larger
        // coordinates and true toward smaller.
        if(absolute == false)
        {
          oldX = walker.x;
          if(remainingSteps < cellHeight * 100)
          {
            oldY = walker.y + remainingSteps;
            remainingSteps = 0;
          }
          else
          {
            oldY = walker.y + cellHeight * 100;
            remainingSteps = remainingSteps - cellHeight * 100;
          }
        }
        else
        {
          oldX = walker.x;
          if(remainingSteps < cellHeight * 100)
          {
            oldY = walker.y - remainingSteps;
            remainingSteps = 0;
          }
          else
          {
            oldY = walker.y - cellHeight * 100;
            remainingSteps = remainingSteps - cellHeight * 100;
          }
        }
      }
      else
      {
        if(absolute == false)
        {
          if(remainingSteps < cellWidth * 100)
          {
            oldX = walker.x + remainingSteps;
            remainingSteps = 0;
          }
          else
          {
            oldX = walker.x + cellWidth * 100;
            remainingSteps = remainingSteps - cellWidth * 100;
          }
          oldY = walker.y;
        }
        else
        {
          if(remainingSteps < cellWidth * 100)
          {
            oldX = walker.x - remainingSteps;
            remainingSteps = 0;
          }
          else
          {
            oldX = walker.x - cellWidth * 100;
            remainingSteps = remainingSteps - cellWidth * 100;
          }
          oldY = walker.y;
        }
      }

      /* Blocked Flags */
      blocked = false;

      /* Move */
      walker.setX(oldX);
      // The walker is moved before its cells are tested, so a stopping cell must push it back by
      // the overlap computed below.
      walker.setY(oldY);

      /* Cells */
      cellCount = activeCells.length;
      // Cells are visited from index 0 upward because index is length minus the cells still left.
      while(cellCount > 0)
      {
        /* Current */
        index = activeCells.length - cellCount;

        /* Calculate */
        cellX = oldX/100 + activeCells[index].width;
        cellY = oldY/100 + activeCells[index].height;
        // Tile size comes from the view, with viewHeight as the horizontal size and viewWidth as
        // the vertical one, matching how init() fills them in.
        tileX = cellX/viewHeight;
        tileY = cellY/viewWidth;

        /* Outside The Map */
        if(cellX < 0 || cellY < 0 || tileX >= stride || tileY >= this.tileGrid.height)
          return false;

        cellId = tiles[(tileY * stride) + tileX];
       
        // Each cell keeps its last tile id and tile coordinates in left, right and bottom, and the
        // value it hit in top.
        activeCells[index].top = 0;
        activeCells[index].left = cellId;
        activeCells[index].right = tileX;
        activeCells[index].bottom = tileY;

        /* Is Tile */
        if(cellId > 0)
        {
          // Offset inside the tile in pixels, then the sub-cell; with a 16 pixel tile, 4 columns
          // and offset 9, oxd is 9/4 = 2.
          offsetX = cellX - tileX * viewHeight;
          offsetY = cellY - tileY * viewWidth;
          oxd = Math.min(offsetX/cellWidth, this.columns - 1);
          oyd = Math.min(offsetY/cellHeight, this.rows - 1);

          /* Cell Value */
          value = this.tileData[cellId - 1][oyd * this.columns + oxd];

          /* Switch On Tile Value; blocking values push the walker back out of the cell */
          switch(value)
          {
            case 0:
              activeCells[index].top = 0;
              break;

            case 1:
              activeCells[index].top = 1;
              results[0] = true;
              blocked = true;

              if(inverted)
              {
                if(absolute == false)
                {
                  // Moving toward larger y, the walker is pushed back by its depth into the cell
                  // plus one pixel; an offset of 9 in a 4 pixel cell of row 2 gives 9 - 8 + 1 = 2.
                  d = offsetY - oyd * cellHeight + 1;
                  walker.setY(oldY - d * 100);
                }
                else
                {
                  // Moving toward smaller y, the push forward is the distance to the cell's far
                  // edge: (2 + 1) * 4 - 9 = 3 pixels.
                  d = (oyd + 1) * cellHeight - offsetY;
                  walker.setY(oldY + d * 100);
                }
              }
              else
              {
                if(absolute == false)
                {
                  d = offsetX - oxd * cellWidth + 1;
                  walker.setX(oldX - d * 100);
                }
                else
                {
                  d = (oxd + 1) * cellWidth - offsetX;
                  walker.setX(oldX + d * 100);
                }
              }
              break;

            case 2:
              // Values 2, 7 and 8 only stop the move once every requested step has been used.
              if(remainingSteps == 0)
                results[0] = true;
              activeCells[index].top = 2;
              break;

            case 3:
              activeCells[index].top = 3;
              results[0] = true;

              d = (oyd + 1) * cellHeight - offsetY;
              walker.setY(oldY + d * 100);
              break;

            case 4:
              activeCells[index].top = 4;
              results[0] = true;

              d = offsetX - oxd * cellWidth + 1;
              walker.setX(oldX - d * 100);
              d = (oyd + 1) * cellHeight - offsetY;
              walker.setY(oldY + d * 100);
              break;

            case 5:
              activeCells[index].top = 5;
              results[0] = true;

              d = (oxd + 1) * cellWidth - offsetX;
              walker.setX(oldX + d * 100);
              d = (oyd + 1) * cellHeight - offsetY;
              walker.setY(oldY + d * 100);
              break;

            case 6:
              // Records 4 in top like case 4, but pushes back only along x.
              activeCells[index].top = 4;
              results[0] = true;
      
              d = offsetX - oxd * cellWidth + 1;
              walker.setX(oldX - d * 100);
              break;

            case 7:
              if(remainingSteps == 0)
                results[0] = true;
              activeCells[index].top = 7;
              break;

            case 8:
              if(remainingSteps == 0)
                results[0] = true;
              activeCells[index].top = 8;
              break;

            case 9:
              activeCells[index].top = 9;
              results[0] = true;

              d = (oxd + 1) * cellWidth - offsetX;
              walker.setX(oldX + d * 100);
              break;

            case 10:
              activeCells[index].top = 10;
              results[0] = true;

              // Unlike the other upward pushes this one adds two pixels instead of one.
              d = offsetY - oyd * cellHeight + 2;
              walker.setY(oldY - d * 100);
              break;

            case 11:
              activeCells[index].top = 11;
              results[0] = true;

              d = offsetX - oxd * cellWidth + 1;
              walker.setX(oldX - d * 100);

              d = offsetY - oyd * cellHeight + 1;
              walker.setY(oldY - d * 100);
              break;

            case 12:
              activeCells[index].top = 12;
              results[0] = true;

              d = (oxd + 1) * cellWidth - offsetX;
              walker.setX(oldX + d * 100);

              d = offsetY - oyd * cellHeight + 1;
              walker.setY(oldY - d * 100);
              break;

            default:
              break;
          }
        }

        /* Next Cell */
        cellCount = cellCount - 1;
      }
    }

    /* Result */
    return true;
  }

  public static CollisionMap create(int tileCount, int rows, int columns, TileGrid tileGrid, MapView view)
  {
    CollisionMap grid;
    // ready is static and is overwritten by every create() call.
    ready = (grid = new CollisionMap()).init(tileCount, rows, columns, tileGrid, view);
    if(ready == false)
      return null;
    return grid;
  }

  /**
   * Maps palette indexes in a rectangle of a PaletteMap to collision values in row-major order;
   * returns null when the rectangle leaves the map.
   */
  public static int[] extractTiles(PaletteMap palettes, int startX, int startY, int width, int height)
  {
    if(palettes == null)
      return null;
    if((startX < 0) || (startY < 0))
      return null;
    if((startX + width > palettes.width) || (startY + height > palettes.height))
      return null;

    // Indexes without a case leave their entry at 0, the same as index 14.
    result = new int[width * height];

    pixels = palettes.pixels;
    index = 0;
    paletteStride = palettes.width;

    for(row = startY; row <= (startY + height - 1); row++)
    {
      for(column = startX; column <= (startX + width - 1); column++)
      {
        switch(pixels[(row * paletteStride) + column])
        {
          case 1:
            result[index] = 9;
            break;
          case 2:
            result[index] = 5;
            break;
          case 3:
            result[index] = 2;
            break;
          case 5:
            result[index] = 8;
            break;
          case 6:
            result[index] = 11;
            break;
          case 7:
            result[index] = 4;
            break;
          case 8:
            result[index] = 7;
            break;
          case 9:
            result[index] = 6;
            break;
          case 10:
            result[index] = 1;
            break;
          case 11:
            result[index] = 12;
            break;
          case 12:
            result[index] = 10;
            break;
          case 14:
            result[index] = 0;
            break;
          case 15:
            result[index] = 3;
            break;
          default:
            break;
        }
        index = index + 1;
      }
    }

    return result;
  }

  public final boolean setCell(int index, int[] cells)
  {
    // Rows and columns must match init(), so every tile grid can be read as oyd * columns + oxd.
    if(index < 0 || index > this.tileData.length - 1)
      return false;
    if(cells == null)
      return false;
    if(cells.length != this.rows * this.columns)
      return false;
    // The array is stored, not copied, so later changes by the caller show up in the grid.
    this.tileData[index] = cells;
    return true;
  }

  /* Helpers */ 

  private boolean init(int tileCount, int rows, int columns, TileGrid tileGrid, MapView view)
  {
    if((tileCount <= 0) || (rows <= 0) || (columns <= 0))
      return false;
    if(tileGrid == null)
      return false;
    if(view == null)
      return false;

    this.tileGrid = tileGrid;
    this.tileData = (new int[tileCount][]);
    this.blocked = false;
    this.viewWidth = view.tileHeight;
    this.viewHeight = view.tileWidth;
    // With a 16 pixel tile and 4 rows, each cell is 4 pixels; sizes that do not divide evenly drop
    // the remainder.
    this.cellHeight = this.viewWidth / rows;
    this.cellWidth = this.viewHeight / columns;
    this.columns = columns;
    this.rows = rows;
    cellCount = this.tileData.length;

    while(cellCount > 0)
    {
      this.tileData[cellCount - 1] = new int[(rows * columns)];
      cellCount = cellCount - 1;
    }

    return true;
  }


  /* Fields */
  private static boolean ready = false;
  private static ViewState[] activeCells = null;
  private static int[] tiles = null;
  private static int[] pixels = null;
  private static int oldX = 0;
  private static int oldY = 0;
  private static int index = 0;
  private static int[] result = null;
  private static int row = 0;
  private static int column = 0;
  private static int paletteStride = 0;
  private static int d = 0;
  private static int oyd = 0;
  private static int oxd = 0;
  private static int offsetY = 0;
  private static int offsetX = 0;
  private static int value = 0;
  private static int remainingSteps = 0;
  private static int stride = 0;
  private static int tileX = 0;
  private static int tileY = 0;
  private static int cellY = 0;
  private static int cellX = 0;
  private static int cellId = 0;
  private static int cellCount = 0;

}
