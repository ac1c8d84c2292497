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
    public int tileWidth;
    public int tileHeight;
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
    private static int[] layerAColumn = new int[1];
    private static int[] layerARow = new int[1];
    private static int[] layerBColumn = new int[1];
    private static int[] layerBRow = new int[1];



    public final boolean render(final boolean clearScreen, final Graphics g)
    {
        if (g == null)
        {
            return false;
        }

        if ( clearScreen )
        {
            g.setClip( 0, 0, (int)viewWidth, (int)viewHeight);
            g.setColor( backgroundColor );
            g.fillRect(0, 0, (int)viewWidth, (int)viewHeight);
        }

        // Horizontal pixel shift uses tileHeight because bindLayers stores the frame width there;
        // the names are swapped throughout this class.
        originX = ((offsetX % tileHeight) * -1);
        originY = ((offsetY % tileWidth) * -1);

        // Cell indices come from viewBounds, so setOffsetX and setOffsetY must have run to set
        // them before rendering.
        lastResult = cellIndexOf( rightColumn, viewBounds.right, tileHeight );
        if ( !lastResult )
        {
            return false;
        }
        lastResult = cellIndexOf( bottomRow, viewBounds.bottom, tileWidth );
        if ( !lastResult )
        {
            return false;
        }

        lastResult = cellIndexOf( leftColumn, viewBounds.left, tileHeight );
        if ( !lastResult )
        {
            return false;
        }
        
        // A negative top would make cellIndexOf fail, so it is clamped to 0 first.
        if ( viewBounds.top < 0 )
        {
            viewBounds.top = 0;
        }

        lastResult = cellIndexOf( topRow, viewBounds.top, tileWidth );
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

                drawX = (int) (originX + (colIndex - leftColumn[0]) * tileHeight);
                drawY = (int) (originY + (rowIndex - topRow[0]) * tileWidth);

                // Negative cells are sprite frames: -1 draws frame 0 of spriteLayer. Positive
                // cells draw frame value-1 of tileLayer; 0 draws nothing.
                if (tileId < 0)
                {
                    lastResult = spriteLayer.drawFrame( (tileId * -1) - 1, (int) drawX, (int) drawY, false, g );
                    if ( !lastResult )
                    {
                        return false;
                    }
                }
                else if (tileId > 0)
                {
                    lastResult = tileLayer.drawFrame( tileId - 1, (int) drawX, (int) drawY, false, g );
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
        return ((lastColumn + 1) * tileHeight) - viewBounds.getWidth();
    }


    public final int getScrollHeight()
    {
        return ((lastRow + 1) * tileWidth) - viewBounds.getHeight();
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
        
        aOut[0] = (((lastColumn + 1) * tileHeight) - viewport.getWidth());
        return true;
    }


    public final int getFirstX()
    {
        return firstColumn * tileHeight;
    }


    public final int getFirstY()
    {
        return firstRow * tileWidth;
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
        lastResult = aSpriteLayer.getFrameHeight(layerAColumn, 0);
        if ( !lastResult )
            return false;
        lastResult = aSpriteLayer.getFrameWidth(layerARow, 0);
        if ( !lastResult )
            return false;

        lastResult = aTileLayer.getFrameHeight(layerBColumn, 0);
        if ( !lastResult )
            return false;
        lastResult = aTileLayer.getFrameWidth(layerBRow, 0);
        if ( !lastResult )
            return false;

        if ((layerARow[0] != layerBRow[0])  || (layerAColumn[0] != layerBColumn[0]))
        {
            return false;
        }

        spriteLayer = aSpriteLayer;
        tileLayer = aTileLayer;
        // Width is taken from getFrameHeight and height from getFrameWidth, which is why pixel x
        // math elsewhere multiplies by tileHeight.
        tileWidth = layerAColumn[0];
        tileHeight = layerARow[0];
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
            offsetX = firstColumn * tileHeight;
        }
        else
        {
            lastResult = cellIndexOf (rightColumn, x + viewWidth - 1, tileHeight );
            if ( !lastResult )
            {
                return false;
            }
            lastResult = cellIndexOf (leftColumn, x, tileHeight );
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
                offsetX = firstColumn * tileHeight;
            }
            else if (rightColumn[0] > lastColumn)
            {
                // Aligns the view's right edge with the last column's right edge, e.g. (19 + 1) *
                // 16 - 240 = 80.
                offsetX = ((lastColumn + 1) * tileHeight) - viewWidth;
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
            offsetY = firstRow * tileWidth;
        }
        else
        {
            lastResult = cellIndexOf (bottomRow, y + viewHeight - 1, tileWidth );
            if ( !lastResult )
            {
                return false;
            }
            lastResult = cellIndexOf (topRow, y, tileWidth );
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
                offsetY = firstRow * tileWidth;
            }
            else if (bottomRow[0] > lastRow)
            {
                offsetY = ((lastRow + 1) * tileWidth) - viewHeight;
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
        tileWidth = 0;
        tileHeight = 0;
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

        lastResult = cellIndexOf(rightColumnInit, viewBounds.right, tileHeight );
        if (!lastResult )
        {
            return false;
        }
        lastResult = cellIndexOf(bottomRowInit, viewBounds.bottom, tileWidth );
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
