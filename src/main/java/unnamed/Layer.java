package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * dx and dy hold positions in hundredths; init stores cols*100 and rows*100.
 */
public final class Layer extends DirectedSelection {
 public static Layer create(SpriteSheet atlas, int cols, int rows) {
  Layer temp = null;
  temp = new Layer();
  ok2 = temp.init(atlas,cols,rows);
  if(!ok2) return null;
  return temp;
 }
 
 public boolean dirty;
 public boolean changed;
 public TileCell[] ranges;
 private Rect[] clipRects;
 private Rect emptyRect;
 private Rect[] bounds;
 private static boolean ok2 = false;
 private static boolean[] flags = new boolean[1];
 private static int index = 0;
 private static int xOffset = 0;
 private static int yOffset = 0;
 private static int[] sizes = new int[1];
 private static int itemIndex = 0;
 private static int[] extents = new int[1];
 private static int px = 0;
 private static int py = 0;
 
 /**
  * items3[0] holds the direction, and -1 means no move. Directions 1 and 4 move along y, 3 and 2
  * along x.
  */
 public final void update() {
  applyMove();
  changed = false;
  if(super.grid == null) return;
  direction = super.items3[0];
  if(this.direction != -1) {
   // The step is a percentage of scale. Example: dxPercent 50 with scale 16 gives 8.
   xOffset = (this.dxPercent*super.scale)/100;
   yOffset = (this.dyPercent*super.scale)/100;
   switch(this.direction) {
    case 1:
     ok2 = super.grid.moveAlong(flags,true,false,yOffset,this);
     // changed reports whether the grid moved; a move that hits a wall clears dirty.
     changed = flags[0];
     if(flags[0] && super.grid.hitWall)
      dirty = false;
    break;
    case 4:
     ok2 = super.grid.moveAlong(flags,true,true,yOffset,this);
     changed = flags[0];
     if(flags[0] && super.grid.hitWall)
      dirty = false;
    break;
    case 3:
     ok2 = super.grid.moveAlong(flags,false,false,xOffset,this);
     changed = flags[0];
     if(flags[0] && super.grid.hitWall)
      dirty = false;
    break;
    case 2:
     ok2 = super.grid.moveAlong(flags,false,true,xOffset,this);
     changed = flags[0];
     if(flags[0] && super.grid.hitWall)
      dirty = false;
    break;
   }
   refill();
  }
 }
 
 /**
  * A disabled layer draws nothing and still returns true.
  */
 public final boolean paintLayer(int px, int py, boolean mirror, Graphics g) {
  if(enabled) {
   if(hasSelection()) {
    ok2 = menu.drawFrame(selected,px,py,mirror,g);
    if(!ok2) return false;
   } else {
    ok2 = menu.drawFrame(this.cursor,px,py,mirror,g);
    if(!ok2) return false;
   }
  }
  return true;
 }
 
 public final int getSize() {
  return super.scale;
 }
 
 public final Rect getRect() {
  if(hasSelection())
   return bounds[selected];
  return bounds[this.cursor];
 }
 
 public final boolean fitTo(Rect target) {
  if(target == null) return false;
  // Converts hundredths to whole units, truncating toward zero; dx 250 gives 2.
  px = this.dx/100;
  py = this.dy/100;
  if(hasSelection()) {
   ok2 = target.set(px+bounds[selected].left,py+bounds[selected].top,px+bounds[selected].right,py+bounds[selected].bottom);
   if(!ok2) return false;
  } else {
   ok2 = target.set(px+bounds[this.cursor].left,py+bounds[this.cursor].top,px+bounds[this.cursor].right,py+bounds[this.cursor].bottom);
   if(!ok2) return false;
  }
  return true;
 }
 
 public final boolean setStyle(int[] draft, TileMover praxis) {
  ok2 = super.setItemsWithGrid(draft,praxis);
  return ok2;
 }
 
 public final boolean setFlags(boolean reset, int[] draft) {
  ok2 = super.setItemsMaybeReset(reset,draft);
  return ok2;
 }
 
 public final boolean setRanges(int[] lows, int[] highs) {
  if(lows == null || highs == null) return false;
  if(lows.length != highs.length) return false;
  itemIndex = lows.length;
  ranges = new TileCell[itemIndex];
  for(index = itemIndex; index > 0; index--) {
   ranges[index-1] = TileCell.create(lows[index-1],highs[index-1]);
   if(ranges[index-1] == null) return false;
  }
  return true;
 }
 
 public final boolean setRect(boolean clip, int frame, int px, int py, int w, int h) {
  if(frame < 0 || frame > super.menu.frameCount) return false;
  if(px < 0 || py < 0 || w <= 0 || h <= 0) return false;
  ok2 = super.menu.getFrameHeight(sizes,frame);
  if(!ok2) return false;
  ok2 = super.menu.getFrameWidth(extents,frame);
  if(!ok2) return false;
  // The rect must lie inside the frame, with inclusive right edge px+w-1. Example: frame width 16
  // with px 4 and w 12 gives right 15, which fits.
  if(px+w <= extents[0] && py+h <= sizes[0]) {
   if(clip) { clipRects[frame].set(px,py,px+w-1,py+h-1); } else { bounds[frame].set(px,py,px+w-1,py+h-1); }
  } else { return false; }
  return true;
 }
 
 private boolean init(SpriteSheet atlas, int cols, int rows) {
  ok2 = super.attach(atlas);
  if(!ok2) return false;
  dirty = false;
  changed = false;
  this.dx = cols*100;
  this.dy = rows*100;
  ranges = null;
  clipRects = new Rect[super.menu.frameCount];
  bounds = new Rect[super.menu.frameCount];
  emptyRect = Rect.createEmpty();
  if(emptyRect == null) return false;
  // every frame starts with rects covering the whole frame
  for(index = super.menu.frameCount; index > 0; index--) {
   ok2 = super.menu.getFrameWidth(extents,index-1);
   if(!ok2) return false;
   ok2 = super.menu.getFrameHeight(sizes,index-1);
   if(!ok2) return false;
   clipRects[index-1] = Rect.create(0,0,extents[0]-1,sizes[0]-1);
   if(clipRects[index-1] == null) return false;
   bounds[index-1] = Rect.create(0,0,extents[0]-1,sizes[0]-1);
   if(bounds[index-1] == null) return false;
  }
  return true;
 }
}
