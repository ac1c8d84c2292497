/*
 * A modal text menu drawn over the screen. create checks the labels and layout mode and sizes the
 * box around the widest label. setActive opens the menu, and handleKey moves the highlight and
 * then confirms or cancels. The caller polls isConfirmed and then reads getChoice. paint draws
 * only while the menu is active.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * All fields are static, so every ListMenu instance shares one menu; a later create replaces the
 * items, footer and enabled flags of any earlier one.
 */
public final class ListMenu {
 private static boolean created = false;
 private static int count = 0;
 private static int maxTextWidth = 0;
 private static int contentHeight = 0;
 private static int offsetX = 0;
 private static int offsetY = 0;
 private static boolean keyRepeat;
 private static int repeatCount;
 /**
  * selected is the highlighted row that the keys move. chosen is the result read by getChoice: it
  * is set on confirm and set to -1 on back. Layouts 1 and 3 also draw it dimmed as a marked row.
  */
 private static int selected;
 private static int chosen;
 private static boolean active;
 private static boolean confirmed;
 private static int layout;
 private static int width;
 private static int height;
 private static boolean[] enabledItems;
 private static String[] items;
 private static String[] footer;
 private static Font font;
 private static Font footerFont;
 private static int row;
 private static int textX;
 private static int textY;
 
 /**
  * The shared fields are assigned before the layout mode and footer are checked, so a create that
  * fails on them has still replaced the items, footer and enabled flags.
  */
 private boolean init(String[] itemLabels, String[] footerLabels, int layoutMode, int w, int h) {
  if(itemLabels == null) return false;
  if(footerLabels == null) return false;
  if(w <= 0 || h <= 0) return false;
  enabledItems = new boolean[itemLabels.length];
  keyRepeat = false;
  confirmed = false;
  active = false;
  selected = 0;
  layout = 0;
  height = h;
  width = w;
  chosen = 0;
  offsetX = 0;
  offsetY = 0;
  items = itemLabels;
  footer = footerLabels;
  for(row = enabledItems.length; row > 0; row--) enabledItems[row-1] = true;
  // layouts 0 and 1 need two footer labels, layouts 2 and 3 need one
  switch(layoutMode) {
   case 0:
    layout = 0;
    if(footer.length < 2) return false;
    if(footer[0] == null || footer[1] == null) return false;
   break;
   case 1:
    layout = 1;
    if(footer.length < 2) return false;
    if(footer[0] == null || footer[1] == null) return false;
   break;
   case 2:
    layout = 2;
    if(footer.length < 1) return false;
    if(footer[0] == null) return false;
   break;
   case 3:
    layout = 3;
    if(footer.length < 1) return false;
    if(footer[0] == null) return false;
   break;
   default: return false;
  }
  layout();
  return true;
 }
 
 /**
  * Needs at least one item label, since it reads items[0], and uses the font set in the static
  * block. The box only grows to fit the text. Example: three labels at font height 12 give
  * contentHeight 40. With height 100 the text starts at offsetY (100-40-16)/2 = 22, centred above
  * the 16-pixel footer strip.
  */
 private static void layout() {
  count = items.length;
  contentHeight = (font.getHeight()*count)+4;
  maxTextWidth = font.stringWidth(items[0])+4;
  for(row = items.length; row > 0; row--) {
   textX = font.stringWidth(items[items.length-row])+4;
   if(textX > maxTextWidth) maxTextWidth = textX;
  }
  if(width < maxTextWidth) width = maxTextWidth;
  if(height < contentHeight) height = contentHeight;
  switch(layout) {
   case 0:
    offsetX = (width-maxTextWidth)/2;
    offsetY = (height-contentHeight-16)/2;
   break;
   case 1:
    offsetX = (width-maxTextWidth)/2;
    offsetY = (height-contentHeight-16)/2;
   break;
   case 2:
    offsetX = (width-maxTextWidth)/2;
    offsetY = (height-contentHeight-16)/2;
   break;
   case 3:
    offsetX = (width-maxTextWidth)/2;
    offsetY = (height-contentHeight-16)/2;
   break;
  }
 }
 
 public static boolean paint(Graphics g) {
  if(g==null) return false;
  if(active) {
   // The clip is fixed at 208 by 208, whatever width and height are.
   g.setClip(0,0,208,208);
   g.setFont(font);
   // textX is the centre of the text column, matching the HCENTER anchor used for each label.
   textX = offsetX+(maxTextWidth/2);
   textY = offsetY+2;
   for(row = items.length; row > 0; row--) {
    switch(layout) {
     case 0:
      // The highlighted row gets a yellow bar across the full width with black text on it.
      if(selected == items.length-row) {
       g.setColor(0xffff00);
       g.fillRect(0,textY,width,font.getHeight());
       g.setColor(0x000000);
       g.drawString(items[items.length-row],textX,textY,Graphics.TOP|Graphics.HCENTER);
      } else {
       g.setColor(0xffff00);
       g.drawString(items[items.length-row],textX,textY,Graphics.TOP|Graphics.HCENTER);
      }
     break;
     case 1:
      if(selected == items.length-row) {
       g.setColor(0xffff00);
       g.fillRect(0,textY,width,font.getHeight());
       g.setColor(0x000000);
       g.drawString(items[items.length-row],textX,textY,Graphics.TOP|Graphics.HCENTER);
      } else {
       // Layouts 1 and 3 draw the chosen row, when it is not highlighted, in a darker yellow.
       if(chosen == items.length-row) {
        g.setColor(0x808000);
        g.drawString(items[items.length-row],textX,textY,Graphics.TOP|Graphics.HCENTER);
       } else {
        g.setColor(0xffff00);
        g.drawString(items[items.length-row],textX,textY,Graphics.TOP|Graphics.HCENTER);
       }
      }
     break;
     case 2:
      if(selected == items.length-row) {
       g.setColor(0xffff00);
       g.fillRect(0,textY,width,font.getHeight());
       g.setColor(0x000000);
       g.drawString(items[items.length-row],textX,textY,Graphics.TOP|Graphics.HCENTER);
      } else {
       g.setColor(0xffff00);
       g.drawString(items[items.length-row],textX,textY,Graphics.TOP|Graphics.HCENTER);
      }
     break;
     case 3:
      if(selected == items.length-row) {
       g.setColor(0xffff00);
       g.fillRect(0,textY,width,font.getHeight());
       g.setColor(0x000000);
       g.drawString(items[items.length-row],textX,textY,Graphics.TOP|Graphics.HCENTER);
      } else {
       if(chosen == items.length-row) {
        g.setColor(0x808000);
        g.drawString(items[items.length-row],textX,textY,Graphics.TOP|Graphics.HCENTER);
       } else {
        g.setColor(0xffff00);
        g.drawString(items[items.length-row],textX,textY,Graphics.TOP|Graphics.HCENTER);
       }
      }
     break;
    }
    textY+=font.getHeight();
    g.setColor(0x000000);
    g.setFont(footerFont);
    // The black footer strip covering the bottom 16 pixels is refilled after each row; the footer
    // labels are drawn on it after the loop.
    g.fillRect(0,height-16,width,16);
   }
   switch(layout) {
    case 0:
     textX = 0;
     // Footer labels are placed using the item font's height. The second label is right-aligned by
     // subtracting its width from width.
     textY = height-font.getHeight();
     g.setColor(0xffff00);
     g.drawString(footer[0],textX,textY,Graphics.TOP|Graphics.LEFT);
     textY = height-font.getHeight();
     g.setColor(0xffff00);
     textX = width-font.stringWidth(footer[1]);
     g.drawString(footer[1],textX,textY,Graphics.TOP|Graphics.LEFT);
    break;
    case 1:
     textX = 0;
     textY = height-font.getHeight();
     g.setColor(0xffff00);
     g.drawString(footer[0],textX,textY,Graphics.TOP|Graphics.LEFT);
     textY = height-font.getHeight();
     g.setColor(0xffff00);
     textX = width-font.stringWidth(footer[1]);
     g.drawString(footer[1],textX,textY,Graphics.TOP|Graphics.LEFT);
    break;
    case 2:
     textX = 0;
     textY = height-font.getHeight();
     g.setColor(0xffff00);
     g.drawString(footer[0],textX,textY,Graphics.TOP|Graphics.LEFT);
    break;
    case 3:
     textX = 0;
     textY = height-font.getHeight();
     g.setColor(0xffff00);
     g.drawString(footer[0],textX,textY,Graphics.TOP|Graphics.LEFT);
    break;
   }
  }
  return true;
 }
 
 public static boolean isConfirmed() {
  return confirmed;
 }
 
 public static int getChoice() {
  return chosen;
 }
 
 /**
  * Acts only on key-down while active. action carries UP, DOWN and FIRE and keyCode carries the
  * soft key codes. keyRepeat stays true from a down event until an up event. A held
  * key therefore moves once at once, then once every fifth repeated down event.
  */
 public static void handleKey(boolean down, int keyCode, int action) {
  if(down && active) {
   repeatCount++;
   switch(layout) {
    case 0:
    case 1:
    case 2:
    case 3:
     switch(action) {
      case Canvas.UP:
       if(!keyRepeat) {
        repeatCount = 0;
        selected--;
        if(selected < 0) selected = 0;
       } else {
        if(repeatCount >= 5) {
         repeatCount = 0;
         selected--;
         if(selected < 0) selected = 0;
        }
       }
      break;
      case Canvas.DOWN:
       if(!keyRepeat) {
        repeatCount = 0;
        selected++;
        if(selected > count-1) selected = count-1;
        // DOWN steps one more row past a disabled item, or back one row if the disabled item is
        // last, and does not check the row it lands on. Example: count 4, selected 1 and item 2
        // disabled gives selected 3. UP skips nothing.
        if(!enabledItems[selected]) {
         if(selected == count-1) {
          selected--;
         } else {
          selected++;
         }
        }
       } else {
        if(repeatCount >= 5) {
         repeatCount = 0;
         selected++;
         if(selected > count-1) selected = count-1;
         if(!enabledItems[selected]) {
          if(selected == count-1) {
           selected--;
          } else {
           selected++;
          }
         }
        }
       }
      break;
      case Canvas.FIRE:
       repeatCount = 0;
       // FIRE closes the menu and returns the highlighted row through chosen.
       confirmed = true;
       active = false;
       chosen = selected;
      break;
     }
    break;
   }
   // keyCode is checked after action, so one event can match both switches, with the same confirm
   // as the result.
   switch(keyCode) {
    // confirm keys
    case -22:
    case -20:
    case -6:
    case 22:
     // The confirm keys act the same in every layout.
     switch(layout) {
      case 0:
      case 1:
      case 2:
      case 3:
       repeatCount = 0;
       confirmed = true;
       active = false;
       chosen = selected;
      break;
     }
    break;
    // back keys
    case -21:
    case -7:
     // Back keys cancel only in layouts 0 and 1. confirmed is still set, and chosen -1 tells the
     // caller that nothing was picked.
     switch(layout) {
      case 0:
      case 1:
       repeatCount = 0;
       confirmed = true;
       active = false;
       chosen = -1;
      break;
     }
    break;
   }
  }
  // keyRepeat is updated even while the menu is inactive. A key still held when the menu opens
  // therefore counts as a repeat and does not move the highlight at once.
  if(down) { keyRepeat = true; } else { keyRepeat = false; }
 }
 
 public static ListMenu create(String[] itemLabels, String[] footerLabels, int layoutMode, int w, int h) {
  ListMenu menu = new ListMenu();
  created = menu.init(itemLabels, footerLabels, layoutMode, w, h);
  if(!created) return null;
  return menu;
 }
 
 public static boolean setItemEnabled(int index, boolean state) {
  // Needs a successful create first, since it reads items.
  if(index < 0 || index > items.length-1) return false;
  enabledItems[index] = state;
  return true;
 }
 
 public static boolean selectItem(int index) {
  if(index < 0 || index > items.length-1) return false;
  // Sets chosen, not the highlighted row. setActive resets chosen to 0, so a call made before
  // setActive is lost.
  chosen = index;
  return true;
 }
 
 public static void setActive(boolean state) {
  // selected keeps its old value, so a reopened menu highlights the row last moved to.
  active = state;
  confirmed = false;
  chosen = 0;
 }
 
 static {
  // Both fonts are small, bold and monospaced.
  font = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL);
  footerFont = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL);
  count = 0;
  row = 0;
  contentHeight = 0;
  repeatCount = 0;
  textX = 0;
  textY = 0;
  maxTextWidth = 0;
 }
}
