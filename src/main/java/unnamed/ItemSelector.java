package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemSelector extends SelectionList {
 public static ItemSelector create(SpriteSheet atlas) {
  ItemSelector temp = new ItemSelector();
  ok = temp.attach(atlas);
  if(!ok) return null;
  return temp;
 }
 
 private static boolean ok = false;
 private static int[] buffer = null;
 private static int loopIndex = 0;
 private static int index = 0;
 
 private boolean pending;
 private int[] sequence;
 private int sequenceLength;
 private int sequenceId;
 private int playsLeft;
 
 /**
  * An id not greater than the current sequenceId is ignored and still returns true. After clear
  * the sequenceId is 0, so any positive id is accepted.
  */
 public final boolean setItems(int id, int[] frames, int base) {
  if(id <= 0) return false;
  if(frames == null) return false;
  // base must be a valid frame. It becomes the cursor and the fallback for out-of-range entries.
  if(base < 0 || base > sheet.frameCount-1) return false;
  if(sequenceId >= id) return true;
  clear();
  sequenceId = id;
  buffer = ArrayUtil.copyResized(sequence,frames.length);
  // When no resized copy comes back, the previous array is kept.
  if(buffer != null) sequence = buffer;
  sequenceLength = frames.length;
  cursor = base;
  // items only grows, and its new slots start at -1.
  if(items.length < sequence.length) {
   items = new int[sequence.length];
   for(loopIndex = items.length; loopIndex > 0; loopIndex--)
    items[loopIndex-1] = -1;
  }
  // out-of-range frames fall back to the base frame, unused slots are -1
  for(loopIndex = sequence.length; loopIndex > 0; loopIndex--) {
   index = sequence.length-loopIndex;
   if(index <= frames.length-1) {
    if(frames[index] >= 0 && frames[index] <= sheet.frameCount-1) {
     sequence[index] = frames[index];
    } else {
     sequence[index] = cursor;
    }
   } else {
    sequence[index] = -1;
   }
  }
  return true;
 }
 
 /**
  * While playsLeft is set, the first call with an empty list or no selection only clears pending.
  * Later such calls count playsLeft down. With none left, a current selection clears the whole list.
  */
 public final void update() {
  if(sequenceLength <= 0) return;
  if(playsLeft > 0) {
   syncSelection();
   if(isLastItem() || !hasSelection()) {
    refresh();
    if(pending) {
     pending = false;
     return;
    }
    if(--playsLeft < 0) {
     playsLeft = 0;
     return;
    }
   }
  } else {
   if(!hasSelection()) return;
   clear();
  }
 }
 
 public final boolean paintItems(int px, int py, Graphics g) {
  if(g == null) return false;
  if(playsLeft > 0 && hasSelection()) {
   ok = sheet.drawFrame(selected,px,py,false,g);
   if(!ok) return false;
  }
  return true;
 }
 
 private void refresh() {
  if(!isLastItem() && hasSelection()) return;
  if(items.length < sequence.length) {
   items = new int[sequence.length];
   for(loopIndex = items.length; loopIndex > 0; loopIndex--)
    items[loopIndex-1] = -1;
  }
  count = 0;
  for(loopIndex = sequence.length; loopIndex > 0; loopIndex--) {
   index = sequence.length-loopIndex;
   if(sequence[index] == -1) continue;
   items[index] = sequence[index];
   count++;
  }
  if(hasSelection()) return;
  syncSelection();
 }
 
 /**
  * Rejects a non-positive id or a negative play count. Otherwise it returns true, but takes effect
  * only when id matches the current sequenceId.
  */
 public final boolean schedule(int id, int plays) {
  if(id <= 0) return false;
  if(plays < 0) return false;
  if(sequenceId == id) {
   pending = true;
   playsLeft = plays;
  }
  return true;
 }
 
 public final void clear() {
  super.clear();
  pending = false;
  sequenceLength = 0;
  for(loopIndex = sequence.length; loopIndex > 0; loopIndex--)
   sequence[loopIndex-1] = -1;
  sequenceId = 0;
  playsLeft = 0;
 }
 
 public final boolean attach(SpriteSheet atlas) {
  ok = super.attach(atlas);
  if(!ok) return false;
  pending = false;
  sequenceLength = 0;
  // Initial capacity of 10 entries.
  sequence = new int[10];
  sequenceId = 0;
  playsLeft = 0;
  return true;
 }
}
