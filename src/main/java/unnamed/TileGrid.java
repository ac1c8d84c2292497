package unnamed;

public final class TileGrid
{

    public int width;
    public int height;
    public int[] cells;

    private static boolean lastOk = false;
    private static int colIndex = 0;
    private static int arrayIndex = 0;
    private static int rowIndex = 0;


    private void clearCells()
    {
        for (rowIndex = height; rowIndex > 0; rowIndex--)
        {
            for (colIndex = width; colIndex > 0; colIndex--)
            {
                cells[((rowIndex - 1) * width) + (colIndex - 1)] = 0;
            }
        }
    }


    /**
     * retrieve cell at &lt;row, col&gt; into aOut (1 element)
     * 
     * @param aOut
     * @param rowIndex
     * @param colIndex
     * @return  true success, false otherwise
     */
    public final boolean getCell(final int[] aOut, final int rowIndex, final int colIndex)
    {
        if ( aOut == null )
        {
            return false;
        }

        // The bound lets rowIndex equal height and colIndex equal width, one past the last row or
        // column; the check below then yields 0 for them.
        if ((rowIndex < 0) || (rowIndex > height))
        {
            return false;
        }
        if ((colIndex < 0) || (colIndex > width))
        {
            return false;
        }

        int idx = rowIndex * width + colIndex;
        if ( rowIndex < height && colIndex < width )
        {
            aOut[0] = cells[idx];
        }
        else
        {
            aOut[0] = 0;
        }
        return true;
    }


    public static TileGrid create(final int aHeight, final int aWidth)
    {
        TileGrid tileGrid = new TileGrid();
        lastOk = tileGrid.initialize(aHeight, aWidth);
        if (!lastOk)
        {
            return null;
        }
        return tileGrid;
    }


    /**
     * if 0 then empty
     * if >0 then tile cell
     * if <0 then sprite cell
     * @param aValue
     * @param rowIndex
     * @param colIndex
     * @return
     */
    public final boolean setCell( final int aValue, final int rowIndex, final int colIndex )
    {
        if ((rowIndex < 0) || (rowIndex >= height))
        {
            return false;
        }
        if ((colIndex < 0) || (colIndex >= width))
        {
            return false;
        }
        cells[(rowIndex * width) + colIndex ] = aValue;
        return true;
    }


    /**
     * Requires exactly height * width values in row-major order; any other length leaves the grid
     * unchanged.
     */
    public final boolean setCells(final int[] aArray)
    {
        if ( aArray == null )
        {
            return false;
        }
        if (aArray.length != height * width)
        {
            return false;
        }

        for (arrayIndex = aArray.length; arrayIndex > 0; arrayIndex--)
        {
            cells[(arrayIndex - 1) ] = aArray[(arrayIndex - 1)];
        }
        return true;
    }


    private boolean initialize(final int aHeight, final int aWidth)
    {
        if ((aHeight <= 0) || (aWidth <= 0))
        {
            return false;
        }

        this.height = aHeight;
        this.width = aWidth;
        cells = new int[this.height * this.width];

        clearCells();

        return true;
    }


} // TileGrid
