package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite that moves in hundredths of a pixel and asks a CollisionMap to check collisions for its step
 * queue.
 */
public final class Walker extends Walker2
{

  /* Fields */
  public boolean blocked;
  public boolean finished;
  /**
   * Collision sample points; each offset is kept in dx and dy, and CollisionMap writes hit
   * results into it.
   */
  public ViewState[] cells;

  private Rect[] lowerRegions;
  private Rect[] upperRegions;
  private Rect tempRegion;

  /* Methods */
  public final void updateMovement()
  {
    // Finished is cleared after step() and set again only when a queued move is handled.
    step();

    /* Done Flags */
    finished = false;

    if(collisionGrid != null)
    {
      /* -1 Is Stop */
      direction = queue[0];
      // Queue entries 1 to 4 pick axis and direction; anything else is dropped from the queue
      // without moving.
      if(direction != -1)
      {
        /* Move amounts */
        deltaX = stepX * speedPercent/100;
        deltaY = stepY * speedPercent/100;

        /* Just Move */
        switch(direction)
        {
          case 1:
            ok = this.collisionGrid.advance(stopped, true, false, deltaY, this);
            finished = stopped[0];
            // Only a value-1 cell setting collisionGrid.blocked is treated as a block, and this sets
            // blocked to true.
            if(stopped[0] == true && this.collisionGrid.blocked == true)
            {
              blocked = true;
            }
            break;
          case 2:
            ok = this.collisionGrid.advance(stopped, false, true, deltaX, this);
            finished = stopped[0];
            if(stopped[0] == true && this.collisionGrid.blocked == true)
            {
              blocked = true;
            }
            break;
          case 3:
            ok = this.collisionGrid.advance(stopped, false, false, deltaX, this);
            finished = stopped[0];
            if(stopped[0] == true && this.collisionGrid.blocked == true)
            {
              blocked = true;
            }
            break;
          case 4:
            ok = this.collisionGrid.advance(stopped, true, true, deltaY, this);
            finished = stopped[0];
            if(stopped[0] == true && this.collisionGrid.blocked == true)
            {
              blocked = true;
            }
            break;
          default:
            break;
        }
        /* Drop Handled Step */
        removeFirstStep();
      }
    }
  }

  public final boolean draw(int x, int y, boolean treatAsLeft, Graphics g)
  {
    if(active)
    {
      if(hasCurrent())
      {
        ok = sheet.drawFrame(current, x, y, treatAsLeft, g);
        if(ok == false)
          return false;
      }
      else
      {
        ok = sheet.drawFrame(cursor, x, y, treatAsLeft, g);
        if(ok == false)
          return false;
      }
    }

    return true;
  }

  public final int getSpeed()
  {
    return speedPercent;
  }

  public final Rect getCurrentRegion()
  {
    if(hasCurrent())
    {
      return upperRegions[current];
    }

    return upperRegions[cursor];
  }

  public final boolean getBounds(Rect bounds)
  {
    if(bounds == null)
      return false;

    /* Position In Pixels */
    pixelX = x/100;
    pixelY = y/100;

    if(hasCurrent())
    {
      ok = bounds.setBounds(pixelX + upperRegions[current].left, pixelY + upperRegions[current].top, pixelX + upperRegions[current].right, pixelY + upperRegions[current].bottom);
      if(ok == false)
        return false;
    }
    else
    {
      ok = bounds.setBounds(pixelX + upperRegions[cursor].left, pixelY + upperRegions[cursor].top, pixelX + upperRegions[cursor].right, pixelY + upperRegions[cursor].bottom);
      if(ok == false)
        return false;
    }

    return true;
  }

  public final boolean setDirections(int[] directions, CollisionMap grid)
  {
    ok = attachRoute(directions, grid);
    return ok;
  }

  public static Walker create(SpriteSheet sheet, int x, int y)
  {
    Walker walker;
    ok = (walker = new Walker()).initialize(sheet, x, y);
    if(ok == false)
      return null;
    return walker;
  }

  public final boolean setFrames(boolean restart, int[] frames)
  {
    ok = reloadRoute(restart, frames);
    return ok;
  }

  public final boolean setCells(int[] offsetsX, int[] offsetsY)
  {
    if(offsetsX == null || offsetsY == null)
      return false;
    if(offsetsX.length != offsetsY.length)
      return false;

    size = offsetsX.length;
    cells = new ViewState[size];
    count = size;

    while(count > 0)
    {
      cells[count - 1] = ViewState.create(offsetsX[count - 1], offsetsY[count - 1]);
      // This checks the array, not the new element, so a null from ViewState.create is not caught.
      if(cells == null)
        return false;
      count = count - 1;
    }

    return true;
  }

  public final boolean fillRegion(boolean lower, int frame, int x, int y, int width, int height)
  {
    // The check allows frame equal to frameCount, which is one more than the last region index.
    if (frame >= 0 && frame <= this.sheet.frameCount)
    {
      if(x >= 0 && y >= 0 && width > 0 && height > 0)
      {
        ok = this.sheet.getFrameHeight(h, frame);
        if(ok == false)
          return false;
        ok = this.sheet.getFrameWidth(w, frame);
        if(ok == false)
          return false;

        if((x + width <= w[0]) && (y + height <= h[0]))
        {
          // Bounds are inclusive, so a region 8 wide starting at x 2 runs from 2 to 9.
          if(lower == true)
            this.lowerRegions[frame].setBounds(x, y, x + width - 1, y + height - 1);
          else
            this.upperRegions[frame].setBounds(x, y, x + width - 1, y + height - 1);
        }
        else
          return false;
      }
      else
        return false;
    }
    else
      return false;
    
    return true;
  }

  /* Helpers */
  private boolean initialize(SpriteSheet sheet, int x, int y)
  {
    ok = super.attach(sheet);
    if(ok == false)
      return false;

    blocked = false;
    finished = false;
    // Pixel coordinates are stored times 100 to match the fixed point used by CollisionMap.advance().
    this.x = x * 100;
    this.y = y * 100;
    this.cells = null;

    lowerRegions = new Rect[this.sheet.frameCount];
    upperRegions = new Rect[this.sheet.frameCount];
    tempRegion =  Rect.createEmpty();
    if(tempRegion == null)
      return false;

      count = this.sheet.frameCount;
      while(count > 0)
      {
        ok = this.sheet.getFrameWidth(w, count - 1);
        if(ok == false)
          return false;
        ok = this.sheet.getFrameHeight(h, count - 1);
        if(ok == false)
          return false;

        // Each frame's regions start as the full frame, with inclusive right and bottom edges.
        this.lowerRegions[count - 1] = Rect.create(0, 0, w[0] - 1, h[0] - 1);
        if(this.lowerRegions[count - 1] == null)
          return false;
        this.upperRegions[count - 1] = Rect.create(0, 0, w[0] - 1, h[0] - 1);
        if(this.upperRegions[count - 1] == null)
          return false;

        count = count - 1;
      }

    return true;
  }

  /* Fields */
  private static boolean ok = false;
  /**
   * Static single-slot arrays let called methods hand back results; they are shared by every
   * Walker.
   */
  private static boolean[] stopped = new boolean[1];
  private static int deltaX = 0;
  private static int deltaY = 0;
  private static int count = 0;
  private static int[] h = new int[1];
  private static int[] w = new int[1];
  private static int size = 0;
  private static int pixelY = 0;
  private static int pixelX = 0;

}
