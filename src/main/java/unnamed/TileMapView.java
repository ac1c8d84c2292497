package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the part of a CollisionMap that falls inside a pixel viewport. Cell values pick frames from
 * two sprite sheets of equal frame size: negative values from sourceA, positive from sourceB, zero
 * left empty.
 */
public final class TileMapView {

    public int backgroundColor; // RGB color
    public int tileWidth, tileHeight; // pixels
    public int viewX, viewY; // viewport, pixels
    private Rect viewRect;
    private Rect clipRect;
    private Rect clipRectB;
    private SpriteSheet sourceA;
    private SpriteSheet sourceB;
    private CollisionMap grid;
    private int viewHeight;
    private int viewWidth; //pixels
    private int minColumn,  minRow,  maxColumn;
    private int maxRow;
    /**
     * Static, so shared by every instance; it holds only the last step's result.
     */
    private static boolean ok = false;

    /**
     * Returns false as soon as any step fails, which can leave the frame half drawn. When clear is
     * set, the viewport is first filled with backgroundColor.
     */
    public final boolean draw(boolean clear, Graphics g) {
        int startX;            // pixel offset of the first visible column
        int startY;            // pixel offset of the first visible row
        int drawX;             // destination X in pixels
        int drawY;             // destination Y in pixels
        int cellValue;         // source cell index

        if (g == null) {
            return false;
        }

        if (clear) {
            /* Clear the drawing area: */
            g.setClip(0, 0, viewWidth, viewHeight);
            g.setColor(backgroundColor);
            g.fillRect(0, 0, viewWidth, viewHeight);
        }

        // tileHeight holds the frame width (see setTileSources), so it is the horizontal step. The
        // offset is the part of the first column cut off: viewX 37 with 16-pixel tiles gives -5.
        startX = viewX % tileHeight * -1;
        startY = viewY % tileWidth * -1;
        // viewRect edges are inclusive pixels; dividing them gives the first and last visible tile.
        // With left 37, right 164 and 16-pixel tiles, columns 2 to 10 are drawn.
        ok = divideInto(rightTiles, viewRect.right, tileHeight);
        if (!ok) {
            return false;
        }
        ok = divideInto(bottomTiles, viewRect.bottom, tileWidth);
        if (!ok) {
            return false;
        }
        ok = divideInto(leftTiles, viewRect.left, tileHeight);
        if (!ok) {
            return false;
        }
        ok = divideInto(topTiles, viewRect.top, tileWidth);
        if (!ok) {
            return false;
        }
        drawX = 0;
        drawY = 0;
        cellValue = 0;

        // Loop through calculated cells and draw:
        for (int row = topTiles[0]; row <= bottomTiles[0]; row++) {
            for (int col = leftTiles[0]; col <= rightTiles[0]; col++) {
                // Argument order is row, then column.
                ok = grid.get(cell, row, col); //row col
                if (!ok) {
                    return false;
                }
                cellValue = cell[0];
                // Calculate destination drawing position:
                drawX = startX + (col - leftTiles[0]) * tileHeight;
                drawY = startY + (row - topTiles[0]) * tileWidth;

                // Draw sprite.
                // A sprite index of zero means an empty cell.
                // Negative indices are used for sourceA, positives for sourceB.
                if (cellValue < 0) {
                    // Frames are zero-based, so -1 maps to frame 0 of sourceA and -3 to frame 2;
                    // +1 maps to frame 0 of sourceB.
                    ok = sourceA.drawFrame(cellValue * -1 - 1, drawX, drawY, false, g);
                    if (!ok) {
                        return false;
                    }
                } else if (cellValue > 0) {
                    ok = sourceB.drawFrame(cellValue - 1, drawX, drawY, false, g);
                    if (!ok) {
                        return false;
                    }
                }
            }

        }

        return true;
    }

    /**
     * Writes the truncated quotient into result[0]; returns false for a null array or a negative
     * value.
     */
    private static boolean divideInto(int[] result, int dividend, int divisor) {
        if (result != null) {
            if (dividend >= 0 && divisor >= 0) {
                result[0] = dividend / divisor;
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public final int getRowCount() {
        return maxRow + 1;
    }

    public final int getScrollWidth() {
        // Map width in pixels less the width of viewRect.
        return (maxColumn + 1) * tileHeight - viewRect.getWidth();
    }

    public final int getScrollHeight() {
        return (maxRow + 1) * tileWidth - viewRect.getHeight();
    }

    /**
     * Same formula as getScrollWidth but against the given rectangle, returned in result[0].
     */
    public final boolean computeScrollWidth(int[] result, Rect rect) {
        if (result != null) {
            if (rect == null) {
                return false;
            }
        } else {
            return false;
        }
        result[0] = (maxColumn + 1) * tileHeight - rect.getWidth();
        return true;
    }

    public final int getLeftPixels() {
        return minColumn * tileHeight;
    }

    public final int getTopPixels() {
        return minRow * tileWidth;
    }

    /**
     * Returns null if init fails.
     */
    public static TileMapView create(CollisionMap map, int width, int height, SpriteSheet sheetA, SpriteSheet sheetB) {
        TileMapView view = new TileMapView();
        ok = view.init(map, width, height, sheetA, sheetB);
        if (ok == false) {
            return null;
        }
        return view;
    }

    /**
     * The value must stay between minColumn and the last grid column. The min setters need a value
     * no larger than the current max, so to move the range right set the max first, and to move it
     * left set the min first.
     */
    public final boolean setMaxColumn(int column) {
        if (column >= 0 && column >= minColumn) {
            if (column > grid.dx - 1) {
                return false;
            }
            maxColumn = column;
        } else {
            return false;
        }
        return true;
    }

    public final boolean setMaxRow(int row) {
        if (row >= 0 && row >= minRow) {
            if (row > grid.dy - 1) {
                return false;
            }
            maxRow = row;
        } else {
            return false;
        }
        return true;
    }

    public final boolean setMinColumn(int column) {
        if (column >= 0 && column <= maxColumn) {
            minColumn = column;
        } else {
            return false;
        }
        return true;
    }

    public final boolean setMinRow(int row) {
        if (row >= 0 && row <= maxRow) {
            minRow = row;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Both sheets must report the same size for frame 0. tileWidth takes the frame height and
     * tileHeight the frame width, matching how draw steps rows and columns.
     */
    private boolean setTileSources(SpriteSheet sheetA, SpriteSheet sheetB) {
        if (sheetA != null && sheetB != null) {
            ok = sheetA.getFrameHeight(frameHeightA, 0);
            if (!ok) {
                return false;
            }
            ok = sheetA.getFrameWidth(frameWidthA, 0);
            if (!ok) {
                return false;
            }
            ok = sheetB.getFrameHeight(frameHeightB, 0);
            if (!ok) {
                return false;
            }
            ok = sheetB.getFrameWidth(frameWidthB, 0);
            if (!ok) {
                return false;
            }

            if (frameWidthA[0] != frameWidthB[0] || frameHeightA[0] != frameHeightB[0]) {
                return false;
            }

            sourceA = sheetA;
            sourceB = sheetB;
            tileWidth = frameHeightA[0];
            tileHeight = frameWidthA[0];
        } else {
            return false;
        }
        return true;
    }

    /**
     * A negative value snaps to the left edge of the column range. Otherwise a viewport that would
     * cross one edge is clamped to it, and one wider than the whole range fails. With maxColumn
     * 19, 16-pixel tiles and a 128-pixel view, the clamp gives 320 - 128 = 192. viewRect follows
     * viewX on every successful path.
     */
    public final boolean scrollToX(int x) {
        if (x < 0) {
            viewX = minColumn * tileHeight;
        } else {
            ok = divideInto(rightTiles, x + viewWidth - 1, tileHeight);
            if (!ok) {
                return false;
            }
            ok = divideInto(leftTiles, x, tileHeight);
            if (!ok) {
                return false;
            }

            if (leftTiles[0] < minColumn || rightTiles[0] > maxColumn) {
                if (leftTiles[0] < minColumn && rightTiles[0] > maxColumn) {
                    return false;
                }
                if (leftTiles[0] < minColumn) {
                    viewX = minColumn * tileHeight;
                } else if (rightTiles[0] > maxColumn) {
                    viewX = (maxColumn + 1) * tileHeight - viewWidth;
                }
            } else {
                viewX = x;
            }
        }
        ok = viewRect.set(viewX, viewY, viewX + viewWidth - 1, viewY + viewHeight
                - 1);
        return ok;
    }

    /**
     * Same rules as scrollToX, for rows against minRow and maxRow.
     */
    public final boolean scrollToY(int y) {
        if (y < 0) {
            viewY = minRow * tileWidth;
        } else {
            ok = divideInto(bottomTiles, y + viewHeight - 1, tileWidth);
            if (!ok) {
                return false;
            }
            ok = divideInto(topTiles, y, tileWidth);
            if (!ok) {
                return false;
            }

            if (topTiles[0] < 0 || bottomTiles[0] < 0) {
                return false;
            }

            if (topTiles[0] < minRow || bottomTiles[0] > maxRow) {
                if (topTiles[0] < minRow && bottomTiles[0] > maxRow) {
                    return false;
                }

                if (topTiles[0] < minRow) {
                    viewY = minRow * tileWidth;
                } else if (bottomTiles[0] > maxRow) {
                    viewY = (maxRow + 1) * tileWidth - viewHeight;
                }
            } else {
                viewY = y;
            }
        }
        ok = viewRect.set(viewX, viewY, viewX + viewWidth - 1, viewY + viewHeight
                - 1);
        return ok;
    }

    /**
     * width and height are the viewport size in pixels and must be positive. The visible range
     * starts as the whole grid, and the viewport at 0,0 must fit inside it: a 128-pixel view with
     * 16-pixel tiles reaches column 127 / 16 = 7, so the grid needs at least 8 columns.
     */
    private boolean init(CollisionMap map, int width, int height, SpriteSheet sheetA, SpriteSheet sheetB) {
        if (map == null) {
            return false;
        }

        if (!(width <= 0 || height <= 0)) {
            // 0xff as an RGB value is pure blue.
            backgroundColor = 0xff;
            maxColumn = map.dx - 1;
            maxRow = map.dy - 1;
            minColumn = 0;
            minRow = 0;
            tileWidth = 0;
            tileHeight = 0;
            viewX = 0;
            viewY = 0;
            viewHeight = height;
            viewWidth = width;

            grid = map;
            viewRect = Rect.createEmpty();
            if (viewRect == null) {
                return false;
            }
            clipRect = Rect.createEmpty();
            if (clipRect == null) {
                return false;
            }
            clipRectB = Rect.createEmpty();
            if (clipRectB == null) {
                return false;
            }

            ok = setTileSources(sheetA, sheetB);
            if (!ok) {
                return false;
            }
            ok = viewRect.set(viewX, viewY, viewX + viewWidth - 1, viewY + viewHeight
                    - 1);
            if (!ok) {
                return false;
            }

            ok = divideInto(rightLimit, viewRect.right, tileHeight);
            if (!ok) {
                return false;
            }
            ok = divideInto(bottomLimit, viewRect.bottom, tileWidth);
            if (!ok) {
                return false;
            }
            if (bottomLimit[0] > maxRow || rightLimit[0] > maxColumn) {
                return false;
            }
            return true;
        }
        return false;
    }

    public TileMapView() {
    }
    /**
     * One-element out-parameters; static, so every instance writes the same arrays.
     */
    private static int[] rightTiles = new int[1];
    private static int[] bottomTiles = new int[1];
    private static int[] rightLimit = new int[1];
    private static int[] bottomLimit = new int[1];
    private static int[] leftTiles = new int[1];
    private static int[] topTiles = new int[1];
    private static int[] cell = new int[1];
    private static int[] frameHeightA = new int[1];
    private static int[] frameWidthA = new int[1];
    private static int[] frameHeightB = new int[1];
    private static int[] frameWidthB = new int[1];
}
