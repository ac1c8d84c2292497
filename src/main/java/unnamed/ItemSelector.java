package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ItemSelector extends SelectionList {
 public static ItemSelector create(SpriteSheet atlas) {
  ItemSelector temp = null;
  temp = new ItemSelector();
  ok = temp.attach(atlas);
  if(!ok) return null;
  return temp;
 }
 
 private static boolean ok = false;
 private static int[] buffer = null;
 private static int loop0 = 0;
 private static int loop1 = 0;
 
 private boolean pending;
 private int[] items2;
 private int count2;
 private int anchor;
 private int delay;
 
 /**
  * A pool id not greater than the current anchor is ignored and still returns true. After clear
  * the anchor is 0, so any positive id is accepted.
  */
 public final boolean setItems(int pool, int[] draft, int base) {
  if(pool <= 0) return false;
  if(draft == null) return false;
  // base must be a valid frame. It becomes the cursor and the fallback for out-of-range entries.
  if(base < 0 || base > menu.frameCount-1) return false;
  if(anchor >= pool) return true;
  clear();
  anchor = pool;
  buffer = ArrayUtil.copyResized(items2,draft.length);
  // When no resized copy comes back, the previous array is kept.
  if(buffer != null) items2 = buffer;
  count2 = draft.length;
  cursor = base;
  // items only grows, and its new slots start at -1.
  if(items.length < items2.length) {
   items = new int[items2.length];
   for(loop0 = items.length; loop0 > 0; loop0--)
    items[loop0-1] = -1;
  }
  // out-of-range frames fall back to the base frame, unused slots are -1
  for(loop0 = items2.length; loop0 > 0; loop0--) {
   loop1 = items2.length-loop0;
   if(loop1 <= draft.length-1) {
    if(draft[loop1] >= 0 && draft[loop1] <= menu.frameCount-1) {
     items2[loop1] = draft[loop1];
    } else {
     items2[loop1] = cursor;
    }
   } else {
    items2[loop1] = -1;
   }
  }
  return true;
 }
 
 /**
  * While delay is set, the first call with an empty list or no selection only clears pending.
  * Later such calls count delay down. With no delay, a current selection clears the whole list.
  */
 public final void removeAt() {
  if(count2 <= 0) return;
  if(delay > 0) {
   syncSelection();
   if(isEmpty() || !hasSelection()) {
    refresh();
    if(pending) {
     pending = false;
     return;
    }
    if(--delay < 0) {
     delay = 0;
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
  if(delay > 0 && hasSelection()) {
   ok = menu.drawFrame(selected,px,py,false,g);
   if(!ok) return false;
  }
  return true;
 }
 
 private void refresh() {
  if(!isEmpty() && hasSelection()) return;
  if(items.length < items2.length) {
   items = new int[items2.length];
   for(loop0 = items.length; loop0 > 0; loop0--)
    items[loop0-1] = -1;
  }
  count = 0;
  for(loop0 = items2.length; loop0 > 0; loop0--) {
   loop1 = items2.length-loop0;
   if(items2[loop1] == -1) continue;
   items[loop1] = items2[loop1];
   count++;
  }
  if(hasSelection()) return;
  syncSelection();
 }
 
 /**
  * Rejects a non-positive id or a negative timeout. Otherwise it returns true, but takes effect
  * only when id matches the current anchor.
  */
 public final boolean markFocus(int id, int timeout) {
  if(id <= 0) return false;
  if(timeout < 0) return false;
  if(anchor == id) {
   pending = true;
   delay = timeout;
  }
  return true;
 }
 
 public final void clear() {
  super.clear();
  pending = false;
  count2 = 0;
  for(loop0 = items2.length; loop0 > 0; loop0--)
   items2[loop0-1] = -1;
  anchor = 0;
  delay = 0;
 }
 
 public final boolean attach(SpriteSheet atlas) {
  ok = super.attach(atlas);
  if(!ok) return false;
  pending = false;
  count2 = 0;
  // Initial capacity of 10 entries.
  items2 = new int[10];
  anchor = 0;
  delay = 0;
  return true;
 }
}
