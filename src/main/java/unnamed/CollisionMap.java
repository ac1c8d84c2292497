/*
 * CollisionMap moves a Walker through a TileGrid and tests each of the walker's probe cells
 * against a grid of collision values stored per tile id. create runs init, which sizes the
 * sub-cells from the MapView's tile size and gives every tile id a zeroed grid; setCell then
 * replaces one tile's grid, and extractTiles turns a rectangle of palette indexes into such
 * values. advance moves the walker at most one sub-cell per pass, and after each pass it looks up
 * the value under every probe and may push the walker back out of a blocking sub-cell. All working
 * values live in static fields, which every instance shares with extractTiles.
 */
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
   * Tile ids are stored row by row in cells, width per row; an id of 0 or less means no tile, and
   * an id n reads tileData[n - 1].
   */
  private TileGrid tileGrid;
  private int tileWidth;
  private int tileHeight;
  /**
   * Integer division in init leaves a remainder. A 24 px tile with 5 columns gives cellWidth 4, so
   * pixels 20 to 23 fall in a sixth column, which advance clamps back to column 4.
   */
  private int cellWidth;
  private int cellHeight;
  private int columns;
  private int rows;
  /**
   * Reset to false on each pass of advance and set to true only by value 1, so it describes the
   * last pass only.
   */
  public boolean blocked;
  
  /* Methods */
  public final boolean advance(boolean[] results, boolean vertical, boolean negative, int steps, Walker walker)
  {
    // These early returns leave the walker unmoved and results untouched. The walker must not be
    // null.
    if(results == null)
      return false;
    if(steps <= 0)
      return false;

    /* Cells Of The Walker */
    activeCells = walker.cells;

    /* Map */
    tiles = this.tileGrid.cells;
    stride = this.tileGrid.width;

    /* Steps */
    remainingSteps = steps;

    // The loop stops after the first pass that sets results[0], but only once every probe of that
    // pass has been checked.
    results[0] = false;
    while(!results[0] && remainingSteps > 0)
    {
      /* Positions are in hundredths of a pixel; move at most one cell per pass */
      if(vertical)
      {
        // vertical picks the vertical axis; negative picks direction, false moving toward larger
        // coordinates and true toward smaller.
        if(negative == false)
        {
          newX = walker.x;
          // Steps are in hundredths of a pixel. With cellHeight 4 and 1000 steps, the passes move
          // 400, 400 and 200.
          if(remainingSteps < cellHeight * 100)
          {
            newY = walker.y + remainingSteps;
            remainingSteps = 0;
          }
          else
          {
            newY = walker.y + cellHeight * 100;
            remainingSteps = remainingSteps - cellHeight * 100;
          }
        }
        else
        {
          newX = walker.x;
          if(remainingSteps < cellHeight * 100)
          {
            newY = walker.y - remainingSteps;
            remainingSteps = 0;
          }
          else
          {
            newY = walker.y - cellHeight * 100;
            remainingSteps = remainingSteps - cellHeight * 100;
          }
        }
      }
      else
      {
        if(negative == false)
        {
          if(remainingSteps < cellWidth * 100)
          {
            newX = walker.x + remainingSteps;
            remainingSteps = 0;
          }
          else
          {
            newX = walker.x + cellWidth * 100;
            remainingSteps = remainingSteps - cellWidth * 100;
          }
          newY = walker.y;
        }
        else
        {
          if(remainingSteps < cellWidth * 100)
          {
            newX = walker.x - remainingSteps;
            remainingSteps = 0;
          }
          else
          {
            newX = walker.x - cellWidth * 100;
            remainingSteps = remainingSteps - cellWidth * 100;
          }
          newY = walker.y;
        }
      }

      /* Blocked Flags */
      blocked = false;

      /* Move */
      walker.setX(newX);
      // The walker is moved before its probes are checked. A push-back is computed from newX and
      // newY, so when several probes block, the last one's setX or setY wins.
      walker.setY(newY);

      /* Cells */
      cellCount = activeCells.length;
      // index runs from 0 up to length - 1 as cellCount counts down.
      while(cellCount > 0)
      {
        /* Current */
        index = activeCells.length - cellCount;

        /* Calculate */
        cellX = newX/100 + activeCells[index].dx;
        // Dividing by 100 truncates to whole pixels before the probe's own offset is added.
        cellY = newY/100 + activeCells[index].dy;
        // The horizontal tile size used here is tileHeight and the vertical one tileWidth, the same
        // way init() derives cellWidth and cellHeight.
        tileX = cellX/tileHeight;
        tileY = cellY/tileWidth;

        /* Outside The Map */
        if(cellX < 0 || cellY < 0 || tileX >= stride || tileY >= this.tileGrid.height)
          return false;

        // Any probe outside the map has already ended advance with false, leaving the walker at
        // its moved position. Comparing tileX with stride keeps a probe past the last column from
        // reading the first tile of the next row.
        cellId = tiles[(tileY * stride) + tileX];
       
        // Each cell keeps its last tile id and tile coordinates in tileId, tileX and tileY, and the
        // value it hit in hitValue.
        activeCells[index].hitValue = 0;
        activeCells[index].tileId = cellId;
        activeCells[index].tileX = tileX;
        activeCells[index].tileY = tileY;

        /* Is Tile */
        if(cellId > 0)
        {
          // Offset inside the tile in pixels, then the sub-cell; with a 16 pixel tile, 4 columns
          // and offset 9, subColumn is 9/4 = 2.
          offsetX = cellX - tileX * tileHeight;
          offsetY = cellY - tileY * tileWidth;
          // With cellWidth 4, columns 5 and offsetX 22, 22/4 = 5 is clamped to 4.
          subColumn = Math.min(offsetX/cellWidth, this.columns - 1);
          subRow = Math.min(offsetY/cellHeight, this.rows - 1);

          /* Cell Value */
          value = this.tileData[cellId - 1][subRow * this.columns + subColumn];

          /* Switch On Tile Value; blocking values push the walker back out of the cell */
          switch(value)
          {
            case 0:
              activeCells[index].hitValue = 0;
              break;

            // Value 1 pushes the walker back against the direction of travel. Moving forward with
            // cellHeight 4, subRow 2 and offsetY 9 gives pushBack 9 - 8 + 1 = 2, which puts the
            // probe on the last pixel before the sub-cell. Moving back gives 12 - 9 = 3, which
            // puts it on the first pixel after the sub-cell.
            case 1:
              activeCells[index].hitValue = 1;
              results[0] = true;
              blocked = true;

              if(vertical)
              {
                if(negative == false)
                {
                  pushBack = offsetY - subRow * cellHeight + 1;
                  walker.setY(newY - pushBack * 100);
                }
                else
                {
                  pushBack = (subRow + 1) * cellHeight - offsetY;
                  walker.setY(newY + pushBack * 100);
                }
              }
              else
              {
                if(negative == false)
                {
                  pushBack = offsetX - subColumn * cellWidth + 1;
                  walker.setX(newX - pushBack * 100);
                }
                else
                {
                  pushBack = (subColumn + 1) * cellWidth - offsetX;
                  walker.setX(newX + pushBack * 100);
                }
              }
              break;

            // Values 2, 7 and 8 only record the hit. They stop the walker only on the pass that
            // uses up the remaining steps, and they never move it.
            case 2:
              if(remainingSteps == 0)
                results[0] = true;
              activeCells[index].hitValue = 2;
              break;

            // Pushes the walker below the sub-cell whatever the direction or axis of travel.
            case 3:
              activeCells[index].hitValue = 3;
              results[0] = true;

              pushBack = (subRow + 1) * cellHeight - offsetY;
              walker.setY(newY + pushBack * 100);
              break;

            // Pushes the walker left out of the sub-cell, then down below it.
            case 4:
              activeCells[index].hitValue = 4;
              results[0] = true;

              pushBack = offsetX - subColumn * cellWidth + 1;
              walker.setX(newX - pushBack * 100);
              pushBack = (subRow + 1) * cellHeight - offsetY;
              walker.setY(newY + pushBack * 100);
              break;

            // Pushes the walker right out of the sub-cell, then down below it.
            case 5:
              activeCells[index].hitValue = 5;
              results[0] = true;

              pushBack = (subColumn + 1) * cellWidth - offsetX;
              walker.setX(newX + pushBack * 100);
              pushBack = (subRow + 1) * cellHeight - offsetY;
              walker.setY(newY + pushBack * 100);
              break;

            case 6:
              // Records 4 in hitValue like case 4, but pushes back only along x.
              activeCells[index].hitValue = 4;
              results[0] = true;
      
              pushBack = offsetX - subColumn * cellWidth + 1;
              walker.setX(newX - pushBack * 100);
              break;

            case 7:
              if(remainingSteps == 0)
                results[0] = true;
              activeCells[index].hitValue = 7;
              break;

            case 8:
              if(remainingSteps == 0)
                results[0] = true;
              activeCells[index].hitValue = 8;
              break;

            // Pushes the walker right out of the sub-cell only.
            case 9:
              activeCells[index].hitValue = 9;
              results[0] = true;

              pushBack = (subColumn + 1) * cellWidth - offsetX;
              walker.setX(newX + pushBack * 100);
              break;

            // The added 2 leaves the walker one pixel higher than the +1 used by the other upward
            // pushes.
            case 10:
              activeCells[index].hitValue = 10;
              results[0] = true;

              pushBack = offsetY - subRow * cellHeight + 2;
              walker.setY(newY - pushBack * 100);
              break;

            // Pushes the walker left, then up.
            case 11:
              activeCells[index].hitValue = 11;
              results[0] = true;

              pushBack = offsetX - subColumn * cellWidth + 1;
              walker.setX(newX - pushBack * 100);

              pushBack = offsetY - subRow * cellHeight + 1;
              walker.setY(newY - pushBack * 100);
              break;

            // Pushes the walker right, then up.
            case 12:
              activeCells[index].hitValue = 12;
              results[0] = true;

              pushBack = (subColumn + 1) * cellWidth - offsetX;
              walker.setX(newX + pushBack * 100);

              pushBack = offsetY - subRow * cellHeight + 1;
              walker.setY(newY - pushBack * 100);
              break;

            // Any other value keeps the hitValue of 0 set earlier and does not stop the walker.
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

  /**
   * Returns null when init rejects its arguments. The result of init goes through the static
   * ready.
   */
  public static CollisionMap create(int tileCount, int rows, int columns, TileGrid tileGrid, MapView view)
  {
    CollisionMap grid;
    ready = (grid = new CollisionMap()).init(tileCount, rows, columns, tileGrid, view);
    if(ready == false)
      return null;
    return grid;
  }

  /**
   * Returns null for a null map, a negative start, or a rectangle that runs past the map's width
   * or height. The values come out row by row, width * height in all.
   */
  public static int[] extractTiles(PaletteMap palettes, int startX, int startY, int width, int height)
  {
    if(palettes == null)
      return null;
    if((startX < 0) || (startY < 0))
      return null;
    if((startX + width > palettes.width) || (startY + height > palettes.height))
      return null;

    result = new int[width * height];

    pixels = palettes.pixels;
    index = 0;
    paletteStride = palettes.width;

    // The bounds are inclusive, so the rows run from startY to startY + height - 1.
    for(row = startY; row <= (startY + height - 1); row++)
    {
      for(column = startX; column <= (startX + width - 1); column++)
      {
        // Palette indexes with no case below (0, 4, 13 and anything above 15) keep the 0 the new
        // array starts with, the same as index 14.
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

  /**
   * index is a tile id minus 1, matching the lookup in advance. The array itself is stored, so
   * later writes to cells change the map.
   */
  public final boolean setCell(int index, int[] cells)
  {
    // Rows and columns must match init(), so every tile grid can be read as subRow * columns + subColumn.
    if(index < 0 || index > this.tileData.length - 1)
      return false;
    if(cells == null)
      return false;
    if(cells.length != this.rows * this.columns)
      return false;
    this.tileData[index] = cells;
    return true;
  }

  /* Helpers */ 

  private boolean init(int tileCount, int rows, int columns, TileGrid tileGrid, MapView view)
  {
    // Returns false without changing any field.
    if((tileCount <= 0) || (rows <= 0) || (columns <= 0))
      return false;
    if(tileGrid == null)
      return false;
    if(view == null)
      return false;

    this.tileGrid = tileGrid;
    this.tileData = (new int[tileCount][]);
    this.blocked = false;
    this.tileWidth = view.tileWidth;
    this.tileHeight = view.tileHeight;
    // Rows divide tileWidth and columns divide tileHeight. With 24 x 24 tiles, rows 3 and columns
    // 4, cellHeight is 8 and cellWidth is 6.
    this.cellHeight = this.tileWidth / rows;
    this.cellWidth = this.tileHeight / columns;
    this.columns = columns;
    this.rows = rows;
    cellCount = this.tileData.length;

    // Every tile id starts as an all-zero grid, so a tile never passed to setCell lets the walker
    // through.
    while(cellCount > 0)
    {
      this.tileData[cellCount - 1] = new int[(rows * columns)];
      cellCount = cellCount - 1;
    }

    return true;
  }


  /* Fields */
  private static boolean ready = false;
  /**
   * The probe cells of the walker in the current advance; their tileId, tileX, tileY and hitValue
   * are rewritten on each pass.
   */
  private static ViewState[] activeCells = null;
  private static int[] tiles = null;
  private static int[] pixels = null;
  private static int newX = 0;
  private static int newY = 0;
  private static int index = 0;
  private static int[] result = null;
  private static int row = 0;
  private static int column = 0;
  private static int paletteStride = 0;
  private static int pushBack = 0;
  private static int subRow = 0;
  private static int subColumn = 0;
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
