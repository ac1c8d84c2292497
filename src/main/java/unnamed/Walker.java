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
   * Collision sample points; each offset is kept in width and height, and CollisionMap writes hit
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

    if(listener != null)
    {
      /* -1 Is Stop */
      current2 = queue[0];
      // Queue entries 1 to 4 pick axis and direction; anything else is dropped from the queue
      // without moving.
      if(current2 != -1)
      {
        /* Move amounts */
        maxDelta = stepX * speedPercent/100;
        minDelta = stepY * speedPercent/100;

        /* Just Move */
        switch(current2)
        {
          case 1:
            r = this.listener.advance(moves, true, false, minDelta, this);
            finished = moves[0];
            // Only a value-1 cell setting listener.blocked is treated as a block, and this sets
            // blocked to true.
            if(moves[0] == true && this.listener.blocked == true)
            {
              blocked = true;
            }
            break;
          case 2:
            r = this.listener.advance(moves, false, true, maxDelta, this);
            finished = moves[0];
            if(moves[0] == true && this.listener.blocked == true)
            {
              blocked = true;
            }
            break;
          case 3:
            r = this.listener.advance(moves, false, false, maxDelta, this);
            finished = moves[0];
            if(moves[0] == true && this.listener.blocked == true)
            {
              blocked = true;
            }
            break;
          case 4:
            r = this.listener.advance(moves, true, true, minDelta, this);
            finished = moves[0];
            if(moves[0] == true && this.listener.blocked == true)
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
        r = sheet.drawFrame(current, x, y, treatAsLeft, g);
        if(r == false)
          return false;
      }
      else
      {
        r = sheet.drawFrame(cursor, x, y, treatAsLeft, g);
        if(r == false)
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

  public final boolean checkRegion(Rect object)
  {
    if(object == null)
      return false;

    /* Position In Pixels */
    oldX = x/100;
    oldY = y/100;

    if(hasCurrent())
    {
      r = object.setBounds(oldX + upperRegions[current].left, oldY + upperRegions[current].top, oldX + upperRegions[current].right, oldY + upperRegions[current].bottom);
      if(r == false)
        return false;
    }
    else
    {
      r = object.setBounds(oldX + upperRegions[cursor].left, oldY + upperRegions[cursor].top, oldX + upperRegions[cursor].right, oldY + upperRegions[cursor].bottom);
      if(r == false)
        return false;
    }

    return true;
  }

  public final boolean initFromTiles(int[] result, CollisionMap object)
  {
    r = attachRoute(result, object);
    return r;
  }

  public static Walker create(SpriteSheet sheet, int x, int y)
  {
    Walker walker;
    r = (walker = new Walker()).initialize(sheet, x, y);
    if(r == false)
      return null;
    return walker;
  }

  public final boolean initFromFlags(boolean type, int[] order)
  {
    r = reloadRoute(type, order);
    return r;
  }

  public final boolean setTiles(int[] terrain, int[] states)
  {
    if(terrain == null || states == null)
      return false;
    if(terrain.length != states.length)
      return false;

    size = terrain.length;
    cells = new ViewState[size];
    count = size;

    while(count > 0)
    {
      cells[count - 1] = ViewState.create(terrain[count - 1], states[count - 1]);
      // This checks the array, not the new element, so a null from ViewState.create is not caught.
      if(cells == null)
        return false;
      count = count - 1;
    }

    return true;
  }

  public final boolean fillRegion(boolean which, int current, int x, int y, int width, int height)
  {
    // The check allows current equal to frameCount, which is one more than the last region index.
    if (current >= 0 && current <= this.sheet.frameCount)
    {
      if(x >= 0 && y >= 0 && width > 0 && height > 0)
      {
        r = this.sheet.getFrameHeight(h, current);
        if(r == false)
          return false;
        r = this.sheet.getFrameWidth(w, current);
        if(r == false)
          return false;

        if((x + width <= w[0]) && (y + height <= h[0]))
        {
          // Bounds are inclusive, so a region 8 wide starting at x 2 runs from 2 to 9.
          if(which == true)
            this.lowerRegions[current].setBounds(x, y, x + width - 1, y + height - 1);
          else
            this.upperRegions[current].setBounds(x, y, x + width - 1, y + height - 1);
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
    r = super.attach(sheet);
    if(r == false)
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
        r = this.sheet.getFrameWidth(w, count - 1);
        if(r == false)
          return false;
        r = this.sheet.getFrameHeight(h, count - 1);
        if(r == false)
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
  private static boolean r = false;
  /**
   * Static single-slot arrays let called methods hand back results; they are shared by every
   * Walker.
   */
  private static boolean[] moves = new boolean[1];
  private static int maxDelta = 0;
  private static int minDelta = 0;
  private static int count = 0;
  private static int[] h = new int[1];
  private static int[] w = new int[1];
  private static int size = 0;
  private static int oldY = 0;
  private static int oldX = 0;

}
