package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * List menu whose state is static, so the last menu created drives every instance; modes 0 and 1
 * show two hints, 2 and 3 one, and 1 and 3 also mark the last confirmed selection.
 */
public final class OptionMenu
{

  /* Fields */
  private BitmapFont font = BitmapFont.instance;
  private static boolean[] enabledItems;
  private static boolean keyHeld;
  private static boolean confirmed;
  private static boolean visible;
  private static int selectedIndex;
  private static int mode;
  private static int height;
  private static int width;
  private static int selection;
  private static int labelX;
  private static int labelY;
  private static String[] items;
  private static String[] hints;

  private static boolean built = false;

  /**
   * Both fonts are set on the Graphics, but the text is drawn through BitmapFont.
   */
  private static Font itemFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
  private static Font hintFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

  /* Methods */
  public final boolean draw(Graphics g)
  {
    if(g == null)
      return false;

    if(visible)
    {
      /* Clip */
      g.setClip(0, 0, width, height);

      /* Text */
      g.setFont(itemFont);

      // textX is the centre of the widest item, because items are drawn with HCENTER.
      textX = labelX + (maxItemWidth/2);
      textY = labelY + 2;

      /* Items */
      count = items.length;
      while(count > 0)
      {
        switch(mode)
        {
          case 0:
          case 2:
            if(selectedIndex == items.length - count)
            {
              // The highlighted row is a yellow bar with black text; the other rows are yellow
              // text.
              g.setColor(16776960);
              g.fillRect(0, textY, width, BitmapFont.getCenterAnchor());

              font.setColor(0);
              font.drawText(g, items[items.length - count], textX, textY, Graphics.TOP | Graphics.HCENTER);
            }
            else
            {
              font.setColor(16776960);
              font.drawText(g, items[items.length - count], textX, textY, Graphics.TOP | Graphics.HCENTER);
            }
            break;
          case 1:
          case 3:
            if(selectedIndex == items.length - count)
            {
              g.setColor(16776960);
              g.fillRect(0, textY, width, BitmapFont.getCenterAnchor());

              font.setColor(0);
              font.drawText(g, items[items.length - count], textX, textY, Graphics.TOP | Graphics.HCENTER);
            }
            else
            {
              // Modes 1 and 3 show the confirmed selection in a darker yellow.
              if(selection == items.length - count)
              {
                font.setColor(8421376);
                font.drawText(g, items[items.length - count], textX, textY, Graphics.TOP | Graphics.HCENTER);
              }
              else
              {
                font.setColor(16776960);
                font.drawText(g, items[items.length - count], textX, textY, Graphics.TOP | Graphics.HCENTER);
              }
            }
            break;
          default:
            break;
        }
        /* Next Item */
        textY = textY + BitmapFont.getCenterAnchor();
        count = count - 1;
      }

      /* Hints */
      g.setColor(0);
      g.setFont(hintFont);
      // Hints sit in a 24 pixel black strip at the bottom.
      g.fillRect(0, height - 24, width, 24);

      switch(mode)
      {
        case 0:
        case 1:
            textX = 0;
            textY = height - BitmapFont.getCenterAnchor();
            font.setColor(16776960);
            font.drawText(g, hints[0], textX, textY, Graphics.TOP | Graphics.LEFT);
            textX = width - font.getTextWidth(hints[1]);
            textY = height - BitmapFont.getCenterAnchor();
            font.setColor(16776960);
            font.drawText(g, hints[1], textX, textY, Graphics.TOP | Graphics.LEFT);
            break;
        case 2:
        case 3:
            textX = 0;
            textY = height - BitmapFont.getCenterAnchor();
            font.setColor(16776960);
            font.drawText(g, hints[0], textX, textY, Graphics.TOP | Graphics.LEFT);
            break;
        default:
            break;
      }
    }

    return true;
  }

  public static boolean isConfirmed()
  {
    return confirmed;
  }

  public static int getSelection()
  {
    return selection;
  }

  /**
   * Must be called on both press and release: keyHeld follows the last event, so repeats only
   * happen while the key stays down.
   */
  public static void handleKey(boolean pressed, int key, int action)
  {
    if(pressed && visible)
    {
      // counter counts presses since the last move; a held key moves once every 5 events.
      counter = counter + 1;
      switch(mode)
      {
        case 0:
        case 1:
        case 2:
        case 3:
          switch(action)
          {
            case Canvas.UP:
              if(keyHeld == false)
              {
                counter = 0;
                // Moving up skips one disabled item like moving down, and the index stays at 0 at
                // the top.
                selectedIndex = selectedIndex - 1;
                if(selectedIndex < 0)
                  selectedIndex = 0;
                if(enabledItems[selectedIndex] == false)
                {
                  if(selectedIndex == 0)
                    selectedIndex = selectedIndex + 1;
                  else
                    selectedIndex = selectedIndex - 1;
                }
              }
              else
              {
                /* Repeat while held */
                if(counter >= 5)
                {
                  counter = 0;
                  selectedIndex = selectedIndex - 1;
                  if(selectedIndex < 0)
                    selectedIndex = 0;
                  if(enabledItems[selectedIndex] == false)
                  {
                    if(selectedIndex == 0)
                      selectedIndex = selectedIndex + 1;
                    else
                      selectedIndex = selectedIndex - 1;
                  }
                }
              }
              break;
            case Canvas.DOWN:
              if(keyHeld == false)
              {
                counter = 0;
                selectedIndex = selectedIndex + 1;
                if(selectedIndex > itemCount - 1)
                  selectedIndex = itemCount - 1;
                // Only one disabled item is skipped, so two disabled items next to each other can
                // still be selected.
                if(enabledItems[selectedIndex] == false)
                {
                  if(selectedIndex == itemCount - 1)
                    selectedIndex = selectedIndex - 1;
                  else
                    selectedIndex = selectedIndex + 1;
                }
              }
              else
              {
                if(counter >= 5)
                {
                  counter = 0;
                  selectedIndex = selectedIndex + 1;
                  if(selectedIndex > itemCount - 1)
                    selectedIndex = itemCount - 1;
                  if(enabledItems[selectedIndex] == false)
                  {
                    if(selectedIndex == itemCount - 1)
                      selectedIndex = selectedIndex - 1;
                    else
                      selectedIndex = selectedIndex + 1;
                  }
                }
              }
              break;
            case Canvas.FIRE:
              counter = 0;
              confirmed = true;
              visible = false;
              selection = selectedIndex;
              break;
            default:
              break;
          }
          break;
        default:
          break;
      }

      switch(key)
      {
        /* Cancel */
        case -7:
          switch(mode)
          {
            case 0:
            case 1:
              counter = 0;
              confirmed = true;
              visible = false;
              selection = -1;
              break;
            default:
              break;
          }
          break;
        /* Confirm */
        case -6:
          switch(mode)
          {
            case 0:
            case 1:
            case 2:
            case 3:
              counter = 0;
              confirmed = true;
              visible = false;
              selection = selectedIndex;
              break;
            default:
              break;
          }
          break;
        default:
          break;
      }
    }

    if(pressed)
      keyHeld = true;
    else
      keyHeld = false;
  }

  public static OptionMenu create(String[] items, String[] hints, int mode, int width, int height)
  {
    OptionMenu menu = new OptionMenu();
    built = menu.init(items, hints, mode, width, height);
    if(built == false)
      return null;
    return menu;
  }

  public static boolean setItemEnabled(int index, boolean isEnabled)
  {
    if(index < 0 || index > items.length - 1)
      return false;
    enabledItems[index] = isEnabled;
    return true;
  }

  public static boolean setSelection(int initialSelection)
  {
    if(initialSelection < 0 || initialSelection > items.length - 1)
      return false;
    selection = initialSelection;
    return true;
  }

  /**
   * Showing or hiding the menu clears the confirmed flag and sets the selection back to 0.
   */
  public static void setVisible(boolean isVisible)
  {
    visible = isVisible;
    confirmed = false;
    selection = 0;
  }

  /* Helpers */
  private boolean init(String[] items, String[] hints, int mode, int width, int height)
  {
    if(items == null)
      return false;
    if(hints == null)
      return false;
    if ((width <= 0) || (height <= 0))
      return false;
    
    // Every item starts enabled; init needs at least one item since layout() reads items[0].
    enabledItems = new boolean[items.length];

    keyHeld = false;
    confirmed = false;
    visible = false;
    selectedIndex = 0;
    // mode is set to 0 first, so a failed mode check does not leave an older mode in place.
    OptionMenu.mode = 0;
    OptionMenu.height = height;
    OptionMenu.width = width;
    selection = 0;
    labelX = 0;
    labelY = 0;
    OptionMenu.items = items;
    OptionMenu.hints = hints;

    count = enabledItems.length;
    while(count > 0)
    {
      enabledItems[count - 1] = true;
      count = count - 1;
    }

    switch(mode)
    {
      case 0:
        OptionMenu.mode = 0;

        if(hints.length < 2)
          return false;
        if(hints[0] == null || hints[1] == null)
          return false;
        break;
      case 1:
        OptionMenu.mode = 1;
       
        if(hints.length < 2)
          return false;
        if(hints[0] == null || hints[1] == null)
          return false;
        break;
      case 2:
        OptionMenu.mode = 2;

        if(hints.length < 1)
          return false;
        if(hints[0] == null)
          return false;
        break;
      case 3:
        OptionMenu.mode = 3;

        if(hints.length < 1)
          return false;
        if(hints[0] == null)
          return false;
        break;
      default:
        return false;
    }

    layout();

    return true;
  }

  private void layout()
  {
    /* Positions */
    itemCount = items.length;
    // Rows are BitmapFont.getCenterAnchor() pixels high, with 4 extra pixels of padding.
    totalHeight = BitmapFont.getCenterAnchor() * itemCount + 4;
    maxItemWidth = font.getTextWidth(items[0]) + 4;

    count = items.length;
    while(count > 0)
    {
      textX = font.getTextWidth(items[items.length - count]) + 4;
      if(textX > maxItemWidth)
        maxItemWidth = textX;
      count = count - 1;
    }

    // The menu grows to fit its content and the 24 pixel hint strip but never shrinks below the
    // given size.
    if(width < maxItemWidth)
      width = maxItemWidth;
    if(height < totalHeight + 24)
      height = totalHeight + 24;

    switch(mode)
    {
      case 0:
      case 1:
      case 2:
      case 3:
        labelX = (width - maxItemWidth)/2;
        // Centres the list vertically in the space above the 24 pixel hint strip.
        labelY = (height  - totalHeight - 24)/2;
        break;
      default:
        break;
    }
  }

  /* Fields */
  private static int count = 0;
  private static int textX = 0;
  private static int textY = 0;
  private static int itemCount = 0;
  private static int totalHeight = 0;
  private static int maxItemWidth = 0;
  private static int counter = 0;
  
}
