package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MapView
{

    private SpriteSheet spriteLayer;
    private SpriteSheet tileLayer;
    private TileGrid map;

    private Rect tileBounds;
    private Rect screenBounds;
    private Rect viewBounds;

    public int backgroundColor;
    private int lastColumn;
    private int lastRow;
    private int firstColumn;
    private int firstRow;
    public int offsetX;
    public int offsetY;
    public int tileHeight;
    public int tileWidth;
    private int viewHeight;
    private int viewWidth;

    private static boolean lastResult = false;
    private static int colIndex = 0;
    private static int[] rightColumn = new int[1];
    private static int[] bottomRow = new int[1];
    private static int[] rightColumnInit = new int[1];
    private static int[] bottomRowInit = new int[1];
    private static int originX = 0;
    private static int originY = 0;
    private static int drawX = 0;
    private static int drawY = 0;
    private static int rowIndex = 0;
    private static int tileId = 0;
    private static int[] leftColumn = new int[1];
    private static int[] topRow = new int[1];
    private static int[] cellValue = new int[1];
    private static int[] spriteFrameHeight = new int[1];
    private static int[] spriteFrameWidth = new int[1];
    private static int[] tileFrameHeight = new int[1];
    private static int[] tileFrameWidth = new int[1];



    public final boolean render(final boolean clearScreen, final Graphics g)
    {
        if (g == null)
        {
            return false;
        }

        if ( clearScreen )
        {
            g.setClip( 0, 0, viewWidth, viewHeight);
            g.setColor( backgroundColor );
            g.fillRect(0, 0, viewWidth, viewHeight);
        }

        originX = ((offsetX % tileWidth) * -1);
        originY = ((offsetY % tileHeight) * -1);

        // Cell indices come from viewBounds, so setOffsetX and setOffsetY must have run to set
        // them before rendering.
        lastResult = cellIndexOf( rightColumn, viewBounds.right, tileWidth );
        if ( !lastResult )
        {
            return false;
        }
        lastResult = cellIndexOf( bottomRow, viewBounds.bottom, tileHeight );
        if ( !lastResult )
        {
            return false;
        }

        lastResult = cellIndexOf( leftColumn, viewBounds.left, tileWidth );
        if ( !lastResult )
        {
            return false;
        }
        
        // A negative top would make cellIndexOf fail, so it is clamped to 0 first.
        if ( viewBounds.top < 0 )
        {
            viewBounds.top = 0;
        }

        lastResult = cellIndexOf( topRow, viewBounds.top, tileHeight );
        if ( !lastResult )
        {
            return false;
        }
        
        drawX = 0;
        drawY = 0;
        tileId = 0;

        // Bounds are inclusive, so one extra partly visible row and column are drawn when the view
        // does not line up with tiles.
        for (rowIndex = topRow[0]; rowIndex <= bottomRow[0]; rowIndex++)
        {
            for (colIndex = leftColumn[0]; colIndex <= rightColumn[0]; colIndex++)
            {
                lastResult = map.getCell( cellValue, rowIndex, colIndex );
                if ( !lastResult )
                {
                    return false;
                }
                tileId = cellValue[0];

                drawX = originX + (colIndex - leftColumn[0]) * tileWidth;
                drawY = originY + (rowIndex - topRow[0]) * tileHeight;

                // Negative cells are sprite frames: -1 draws frame 0 of spriteLayer. Positive
                // cells draw frame value-1 of tileLayer; 0 draws nothing.
                if (tileId < 0)
                {
                    lastResult = spriteLayer.drawFrame( (tileId * -1) - 1, drawX, drawY, false, g );
                    if ( !lastResult )
                    {
                        return false;
                    }
                }
                else if (tileId > 0)
                {
                    lastResult = tileLayer.drawFrame( tileId - 1, drawX, drawY, false, g );
                    if ( !lastResult )
                    {
                        return false;
                    }
                }
            } // for colIndex
        } // for rowIndex

        return true;
    } // render
    
    

    /**
     * Stores x / tileDimension in aOut[0]; fails on null output or negative input. A zero tile
     * size throws ArithmeticException.
     */
    private static boolean cellIndexOf(final int[] aOut, final int x, final int tileDimension)
    {
        if ( aOut == null )
        {
            return false;
        }
        if ( x>=0 && tileDimension>=0 )
        {
            aOut[0] = x / tileDimension;
        }
        else
        {
            return false;
        }
        
        return true;
    }


    public final int getRowCount()
    {
        return lastRow + 1;
    }


    /**
     * Scrollable pixel range in x, e.g. 20 columns of 16 pixels with a 240 pixel view gives 80.
     */
    public final int getScrollWidth()
    {
        return ((lastColumn + 1) * tileWidth) - viewBounds.getWidth();
    }


    public final int getScrollHeight()
    {
        return ((lastRow + 1) * tileHeight) - viewBounds.getHeight();
    }


    public final boolean computeMaxOffsetX(final int[] aOut, final Rect viewport)
    {
        if ( aOut == null )
        {
            return false;
        }
        if ( viewport == null )
        {
            return false;
        }
        
        aOut[0] = (((lastColumn + 1) * tileWidth) - viewport.getWidth());
        return true;
    }


    public final int getFirstX()
    {
        return firstColumn * tileWidth;
    }


    public final int getFirstY()
    {
        return firstRow * tileHeight;
    }



    public static MapView create( final TileGrid aMap, final int aWidth, final int aHeight, final SpriteSheet aSpriteLayer, final SpriteSheet aTileLayer)
    {
        final MapView obj = new MapView();
        lastResult = obj.init(aMap, aWidth, aHeight, aSpriteLayer, aTileLayer);
        
        if ( !lastResult )
        {
            return null;
        }

        return obj;
    }



    public final boolean setLastColumn(final int aValue)
    {
        if (aValue < 0 || aValue < firstColumn)
        {
            return false;
        }
        if (aValue > map.width - 1)
        {
            return false;
        }

        lastColumn = aValue;
        return true;
    }


    public final boolean setLastRow(final int aValue)
    {
        if (aValue < 0 || aValue < firstRow)
        {
            return false;
        }
        if (aValue > map.height - 1)
        {
            return false;
        }

        lastRow = aValue;
        return true;
    }


    public final boolean setFirstColumn(final int aValue)
    {
        if (aValue < 0 || aValue > lastColumn)
        {
            return false;
        }

        firstColumn = aValue;
        return true;
    }


    public final boolean setFirstRow(final int aValue)
    {
        if (aValue < 0 || aValue > lastRow)
        {
            return false;
        }

        firstRow = aValue;
        return true;
    }


    private boolean bindLayers(final SpriteSheet aSpriteLayer, final SpriteSheet aTileLayer)
    {
        if ((aSpriteLayer == null) || (aTileLayer == null))
        {
            return false;
        }
        
        // both layers must use the same frame size
        lastResult = aSpriteLayer.getFrameHeight(spriteFrameHeight, 0);
        if ( !lastResult )
            return false;
        lastResult = aSpriteLayer.getFrameWidth(spriteFrameWidth, 0);
        if ( !lastResult )
            return false;

        lastResult = aTileLayer.getFrameHeight(tileFrameHeight, 0);
        if ( !lastResult )
            return false;
        lastResult = aTileLayer.getFrameWidth(tileFrameWidth, 0);
        if ( !lastResult )
            return false;

        if ((spriteFrameWidth[0] != tileFrameWidth[0])  || (spriteFrameHeight[0] != tileFrameHeight[0]))
        {
            return false;
        }

        spriteLayer = aSpriteLayer;
        tileLayer = aTileLayer;
        tileHeight = spriteFrameHeight[0];
        tileWidth = spriteFrameWidth[0];
        return true;
    } // bindLayers


    /**
     * A negative x snaps to the first column. Otherwise x is kept if the view fits inside
     * first..last column, otherwise it is clamped to the nearer edge; a view wider than both edges
     * fails.
     */
    public final boolean setOffsetX(final int x)
    {
        if (x < 0)
        {
            offsetX = firstColumn * tileWidth;
        }
        else
        {
            lastResult = cellIndexOf (rightColumn, x + viewWidth - 1, tileWidth );
            if ( !lastResult )
            {
                return false;
            }
            lastResult = cellIndexOf (leftColumn, x, tileWidth );
            if ( !lastResult )
            {
                return false;
            }

            if ((leftColumn[0] >= firstColumn) && (rightColumn[0] <= lastColumn))
            {
                offsetX = x;
            }
            else if ((leftColumn[0] < firstColumn) && (rightColumn[0] > lastColumn))
            {
                return false;
            }
            else if (leftColumn[0] < firstColumn)
            {
                offsetX = firstColumn * tileWidth;
            }
            else if (rightColumn[0] > lastColumn)
            {
                // Aligns the view's right edge with the last column's right edge, e.g. (19 + 1) *
                // 16 - 240 = 80.
                offsetX = ((lastColumn + 1) * tileWidth) - viewWidth;
            }
        } // else
        // viewBounds must be updated after every offset change because render reads it for the
        // visible cells.
        lastResult = viewBounds.setBounds(offsetX, offsetY, offsetX + viewWidth - 1, offsetY + viewHeight - 1);
        return lastResult;
    } // setOffsetX


    public final boolean setOffsetY(final int y)
    {
        if (y < 0)
        {
            offsetY = firstRow * tileHeight;
        }
        else
        {
            lastResult = cellIndexOf (bottomRow, y + viewHeight - 1, tileHeight );
            if ( !lastResult )
            {
                return false;
            }
            lastResult = cellIndexOf (topRow, y, tileHeight );
            if ( !lastResult )
            {
                return false;
            }
            
            // Cannot be true after cellIndexOf succeeds with y >= 0; kept as a guard.
            if ((topRow[0] < 0) || (bottomRow[0] < 0))
            {
                return false;
            }
            else if ((topRow[0] >= firstRow) && (bottomRow[0] <= lastRow))
            {
                offsetY = y;
            }
            else if ((topRow[0] < firstRow) && (bottomRow[0] > lastRow))
            {
                return false;
            }
            else if (topRow[0] < firstRow)
            {
                offsetY = firstRow * tileHeight;
            }
            else if (bottomRow[0] > lastRow)
            {
                offsetY = ((lastRow + 1) * tileHeight) - viewHeight;
            }
        } // else
        lastResult = viewBounds.setBounds(offsetX, offsetY, offsetX + viewWidth - 1, offsetY + viewHeight - 1);
        return lastResult;
    } // setOffsetY


    private boolean init(final TileGrid aMap, final int aWidth, final int aHeight, final SpriteSheet aSpriteLayer, final SpriteSheet aTileLayer)
    {
        if (aMap == null)
        {
            return false;
        }
        if ((aWidth <= 0) || (aHeight <= 0))
        {
            return false;
        }

        backgroundColor = 0xFF;
        lastColumn = aMap.width - 1;
        lastRow = aMap.height - 1;
        firstColumn = 0;
        firstRow = 0;
        tileHeight = 0;
        tileWidth = 0;
        offsetX = 0;
        offsetY = 0;
        viewHeight = aHeight;
        viewWidth = aWidth;
        map = aMap;
        tileBounds = Rect.createEmpty();
        if (tileBounds == null)
        {
            return false;
        }
        screenBounds = Rect.createEmpty();
        if (screenBounds == null)
        {
            return false;
        }
        viewBounds = Rect.createEmpty();
        if (viewBounds == null)
        {
            return false;
        }

        lastResult = bindLayers(aSpriteLayer, aTileLayer);
        if ( !lastResult )
        {
            return false;
        }

        lastResult = viewBounds.setBounds(offsetX, offsetY, offsetX + viewWidth - 1, offsetY + viewHeight - 1);
        if (!lastResult )
        {
            return false;
        }

        lastResult = cellIndexOf(rightColumnInit, viewBounds.right, tileWidth );
        if (!lastResult )
        {
            return false;
        }
        lastResult = cellIndexOf(bottomRowInit, viewBounds.bottom, tileHeight );
        if (!lastResult )
        {
            return false;
        }

        // Creation fails when the view is larger than the map in either direction.
        if ((bottomRowInit[0] > lastRow) || (rightColumnInit[0] > lastColumn))
        {
            return false;
        }

        return true;
    } // init

} // MapView
