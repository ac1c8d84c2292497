/*
 * A sprite whose position is kept in hundredths of a pixel moves through a tile grid along a
 * queued list of directions, draws its selected frame or cursor frame from a sprite sheet, and
 * keeps clip and bound rectangles for each frame. create runs init, which attaches the sheet and
 * sets both rectangles of every frame to the full frame; setRect can then narrow either one.
 * update reads the first queued direction and asks the grid to move by a step scaled by scale.
 * getRect and copyBoundsTo report the box of whichever frame paintLayer would draw. All instances
 * share the static scratch fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * dx and dy hold positions in hundredths; init stores x*100 and y*100.
 */
public final class Layer extends DirectedSelection {
 public static Layer create(SpriteSheet atlas, int x, int y) {
  Layer temp = new Layer();
  ok = temp.init(atlas,x,y);
  if(!ok) return null;
  return temp;
 }
 
 public boolean active;
 public boolean stopped;
 public TileCell[] cells;
 private Rect[] clipRects;
 private Rect emptyRect;
 private Rect[] bounds;
 private static boolean ok = false;
 /**
  * One-element out parameters: moveAlong writes into flags[0] whether a cell stopped the move, and
  * the sheet getters write a frame's size into frameWidth[0] and frameHeight[0].
  */
 private static boolean[] flags = new boolean[1];
 private static int index = 0;
 private static int xOffset = 0;
 private static int yOffset = 0;
 private static int[] frameHeight = new int[1];
 private static int cellCount = 0;
 private static int[] frameWidth = new int[1];
 private static int px = 0;
 private static int py = 0;
 
 /**
  * moves[0] holds the direction, and -1 means no move. Directions 1 and 4 move along y, 3 and 2
  * along x.
  */
 public final void update() {
  applyMove();
  stopped = false;
  // With no grid, no direction is read and stopped stays false.
  if(super.grid == null) return;
  direction = super.moves[0];
  if(this.direction != -1) {
   // The step is scaled by scale percent. Example: stepX 50 with scale 16 gives 8.
   xOffset = (this.stepX*super.scale)/100;
   yOffset = (this.stepY*super.scale)/100;
   // The first boolean passed to moveAlong picks the y axis and the second tells apart the two
   // directions on that axis. Any other direction value moves nothing but still reaches refill.
   switch(this.direction) {
    case 1:
     ok = super.grid.moveAlong(flags,true,false,yOffset,this);
     // stopped reports whether a cell stopped the move; a move that hits a wall clears active.
     stopped = flags[0];
     if(flags[0] && super.grid.hitWall)
      active = false;
    break;
    case 4:
     ok = super.grid.moveAlong(flags,true,true,yOffset,this);
     stopped = flags[0];
     if(flags[0] && super.grid.hitWall)
      active = false;
    break;
    case 3:
     ok = super.grid.moveAlong(flags,false,false,xOffset,this);
     stopped = flags[0];
     if(flags[0] && super.grid.hitWall)
      active = false;
    break;
    case 2:
     ok = super.grid.moveAlong(flags,false,true,xOffset,this);
     stopped = flags[0];
     if(flags[0] && super.grid.hitWall)
      active = false;
    break;
   }
   refill();
  }
 }
 
 public final boolean paintLayer(int px, int py, boolean mirror, Graphics g) {
  // A disabled layer draws nothing and still returns true; false comes only from a failed
  // drawFrame.
  if(enabled) {
   if(hasSelection()) {
    ok = sheet.drawFrame(selected,px,py,mirror,g);
    if(!ok) return false;
   } else {
    ok = sheet.drawFrame(this.cursor,px,py,mirror,g);
    if(!ok) return false;
   }
  }
  return true;
 }
 
 public final int getSize() {
  return super.scale;
 }
 
 public final Rect getRect() {
  // Box in frame-local coordinates for the selected item if there is one, else for the cursor
  // frame.
  if(hasSelection())
   return bounds[selected];
  return bounds[this.cursor];
 }
 
 public final boolean copyBoundsTo(Rect target) {
  if(target == null) return false;
  // Hundredths become whole pixels by truncating division. Example: dx 1250 with a bounds left of
  // 2 gives a target left of 14.
  px = this.dx/100;
  py = this.dy/100;
  if(hasSelection()) {
   ok = target.set(px+bounds[selected].left,py+bounds[selected].top,px+bounds[selected].right,py+bounds[selected].bottom);
   if(!ok) return false;
  } else {
   ok = target.set(px+bounds[this.cursor].left,py+bounds[this.cursor].top,px+bounds[this.cursor].right,py+bounds[this.cursor].bottom);
   if(!ok) return false;
  }
  return true;
 }
 
 public final boolean setRoute(int[] directions, TileMover mover) {
  ok = super.setMovesWithGrid(directions,mover);
  return ok;
 }
 
 public final boolean setFrames(boolean reset, int[] frames) {
  ok = super.setItemsMaybeReset(reset,frames);
  return ok;
 }
 
 public final boolean setCells(int[] offsetsX, int[] offsetsY) {
  // Offsets are paired by index, so both arrays must have the same length. cells is replaced
  // before the loop, which fills it from the last index down and stops at the first failed create.
  if(offsetsX == null || offsetsY == null) return false;
  if(offsetsX.length != offsetsY.length) return false;
  cellCount = offsetsX.length;
  cells = new TileCell[cellCount];
  for(index = cellCount; index > 0; index--) {
   cells[index-1] = TileCell.create(offsetsX[index-1],offsetsY[index-1]);
   if(cells[index-1] == null) return false;
  }
  return true;
 }
 
 public final boolean setRect(boolean clip, int frame, int px, int py, int w, int h) {
  if(frame < 0 || frame > super.sheet.frameCount) return false;
  if(px < 0 || py < 0 || w <= 0 || h <= 0) return false;
  ok = super.sheet.getFrameHeight(frameHeight,frame);
  if(!ok) return false;
  ok = super.sheet.getFrameWidth(frameWidth,frame);
  if(!ok) return false;
  // Rects are inclusive: px 2 with w 10 spans 2 to 11. The rect must end inside the frame, so px+w
  // may equal the frame width but not exceed it.
  if(px+w <= frameWidth[0] && py+h <= frameHeight[0]) {
   if(clip) { clipRects[frame].set(px,py,px+w-1,py+h-1); } else { bounds[frame].set(px,py,px+w-1,py+h-1); }
  } else { return false; }
  return true;
 }
 
 private boolean init(SpriteSheet atlas, int x, int y) {
  ok = super.attach(atlas);
  if(!ok) return false;
  active = false;
  stopped = false;
  this.dx = x*100;
  this.dy = y*100;
  cells = null;
  clipRects = new Rect[super.sheet.frameCount];
  bounds = new Rect[super.sheet.frameCount];
  emptyRect = Rect.createEmpty();
  if(emptyRect == null) return false;
  // every frame starts with rects covering the whole frame
  for(index = super.sheet.frameCount; index > 0; index--) {
   ok = super.sheet.getFrameWidth(frameWidth,index-1);
   if(!ok) return false;
   ok = super.sheet.getFrameHeight(frameHeight,index-1);
   if(!ok) return false;
   // Right and bottom are inclusive, so a frame 16 pixels wide gives left 0 and right 15.
   clipRects[index-1] = Rect.create(0,0,frameWidth[0]-1,frameHeight[0]-1);
   if(clipRects[index-1] == null) return false;
   bounds[index-1] = Rect.create(0,0,frameWidth[0]-1,frameHeight[0]-1);
   if(bounds[index-1] == null) return false;
  }
  return true;
 }
}
