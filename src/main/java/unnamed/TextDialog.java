package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text dialog with button descriptions.
 */
public final class TextDialog {

    /** Dialog active state. */
    private static boolean active;
    /** Key hold state. */
    private static boolean keyHeld;
    /** Dialog completion state. */
    private static boolean done;
    /** Dialog result. */
    private static int result;  // 0: OK, -1: canceled.

    /** Area for text wrapping. */
    private static int width;
    /** Wrapping dialog height. */
    private static int height;
    /** Text dialog position. */
    private static int mode;
    /**
     * textX is the horizontal center used with HCENTER; textY is the top of the text block.
     */
    private static int textX;
    private static int textY;
    /** Text content. */
    private static String[] lines;
    /** Text button descriptions. */
    private static String[] buttons;

    /** Current font. */
    private static Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * Button labels use their own font, whose height decides where the labels sit.
     */
    private static Font buttonFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

    /** Internal state. */
    private static boolean ok = false;
    /**
     * Scratch values are static and shared across calls.
     */
    private static int lineIndex = 0;
    private static int boxHeight = 0;
    private static int charIdx = 0;
    private static int repeatCount = 0;
    private static int lastVisibleLine = 0;
    private static int firstLine = 0;
    private static int visibleLines = 0;
    private static int charLoop = 0;
    private static int centerX = 0;
    private static int centerY = 0;
    private static int wrapWidth = 0;

    /**
     * Paint text dialog.
     * @param g       graphics context to paint on
     * @return false  input error
     * @return true   input OK
     */
    public static boolean paint(Graphics g) {

        // Check parameters.
        if (g == null) {
            // This is the only false result; an inactive dialog paints nothing and still returns
            // true.
            return false;  // No graphics object passed.
        }

        // Paint glass pane and text.
        if (active == true) {

            // Set temp. resources.
            g.setFont(font);

            // Paint text.
            g.setClip(0, 0, width, height);
            // The clip covers the whole pane. With null lines only the button strip is drawn.
            if (lines != null) {

                // Print text lines.
                int deltaY = 0;

                // Adjust first and last lines in case of a min. no. of lines.
                int lastLine = lastVisibleLine;
                // firstLine to lastVisibleLine is the inclusive range of visible line indices.
                // lastLine is clamped so it never passes the last line.
                if (lastLine > (lines.length - 1)) {
                    lastLine = lines.length - 1;
                }

                // Paint text lines.
                lineIndex = firstLine;
                while (lineIndex <= lastLine) {

                    g.setColor(0x00FFFF00);
                    // Each line sits 3 px below textY, plus one font height for every earlier
                    // line.
                    g.drawString(lines[lineIndex], textX, textY + 3 + deltaY, Graphics.HCENTER | Graphics.TOP);
                    deltaY += font.getHeight();
                    ++lineIndex;
                }
            }

            // Print buttons and navigation arrows.
            // Set temp. resources.
            g.setColor(0x000000);
            // The bottom 16 px strip is filled black before labels and arrows are drawn on it.
            g.setFont(buttonFont);

            // Clear dialog buttons.
            g.fillRect(0, height - 16, width, 16);

            // Arrows appear only when there are more lines than fit.
            if ((lines != null) && (visibleLines < lines.length)) {

                // Paint navigation arrows if necessary.
                // First page.
                if (firstLine == 0) {

                    // Paint down arrow.
                    centerX = width / 2;
                    // The down arrow tip sits on the bottom row with its base 4 px above. With
                    // width 128 the tip is at x 64 and the base spans 60 to 68.
                    centerY = height - 1;
                    g.setColor(0x00FFFF00);
                    g.drawLine(centerX - 4, centerY - 4, centerX, centerY);
                    g.drawLine(centerX, centerY, centerX + 4, centerY - 4);
                    g.drawLine(centerX - 4, centerY - 4, centerX + 4, centerY - 4);  // Baseline.
                }

                // Last page.
                else if (lastVisibleLine == (lines.length - 1)) {

                    // Paint up arrow.
                    centerX = width / 2;
                    // The up arrow tip sits on the top row of the 16 px strip, with its base 4 px
                    // below.
                    centerY = height - 16;
                    g.setColor(0x00FFFF00);
                    g.drawLine(centerX - 4, centerY + 4, centerX, centerY);  // Skip button size.
                    g.drawLine(centerX, centerY, centerX + 4, centerY + 4);
                    g.drawLine(centerX - 4, centerY + 4, centerX + 4, centerY + 4);  // Baseline.
                }

                // Mid pages.
                else {

                    // Paint down arrow.
                    centerX = width / 2;
                    centerY = height - 1;
                    g.setColor(0x00FFFF00);
                    g.drawLine(centerX - 4, centerY - 4, centerX, centerY);
                    g.drawLine(centerX, centerY, centerX + 4, centerY - 4);
                    g.drawLine(centerX - 4, centerY - 4, centerX + 4, centerY - 4);  // Baseline.

                    // Paint up arrow.
                    centerX = width / 2;
                    centerY = height - 16;  // Skip button size.
                    g.setColor(0x00FFFF00);
                    g.drawLine(centerX - 4, centerY + 4, centerX, centerY);
                    g.drawLine(centerX, centerY, centerX + 4, centerY + 4);
                    g.drawLine(centerX - 4, centerY + 4, centerX + 4, centerY + 4);  // Baseline.
                }
            }

            // Left button.
            centerX = 0;
            // Labels are bottom-aligned: y is the height minus the button font height.
            centerY = height - buttonFont.getHeight();
            g.setColor(0x00FFFF00);
            g.drawString(buttons[0], centerX, centerY, Graphics.TOP | Graphics.LEFT);

            // Right button.
            centerY = height - buttonFont.getHeight();
            g.setColor(0x00FFFF00);
            // The right label is right-aligned by subtracting its width from the pane width.
            centerX = width - buttonFont.stringWidth(buttons[1]);
            g.drawString(buttons[1], centerX, centerY, Graphics.TOP | Graphics.LEFT);
        }

        // Finish.
        return true;
    }

    /**
     * Return dialog result.
     * @return                the dialog result
     */
    public static int getResult() {

        // Query dialog result.
        return result;
    }

    /**
     * Return dialog completion state.
     * @return                the dialog completion flag
     */
    public static boolean isDone() {

        // Query dialog completion.
        return done;
    }

    /**
     * Handle keyboard events.
     * @param press   key code action (true: press, false: release)
     * @param code    key code (e.g. Canvas.KEY_*)
     * @param action  key action (e.g. of Canvas.getGameAction(int))
     */
    public static void handleKey(boolean press, int code, int action) {

        // Handle action keys.
        if ((press == true) && (active == true)) {

            // Counts every press event while active, including keys that do nothing. Scrolling and
            // confirming reset it.
            ++repeatCount;
            switch (action) {

                case Canvas.UP: {

                    if (lines != null) {

                        // The first press after a release acts at once. While the key is held, it
                        // acts again only when repeatCount reaches 5, so on every fifth repeated
                        // press event.
                        if (keyHeld == false) {

                            // Reset user interface delay.
                            repeatCount = 0;

                            // Keep state.
                            result = 0;

                            // Scroll up 1 line.
                            --firstLine;
                            // Clamp at the top: with 10 lines and 4 visible, firstLine goes from
                            // -1 back to 0 and lastVisibleLine to 3.
                            if (firstLine < 0) {

                                // When all lines fit, lastVisibleLine is the last line rather than
                                // the end of the window.
                                if (lines.length >= visibleLines) {
                                    firstLine = 0;
                                    lastVisibleLine = visibleLines - 1;
                                } else {
                                    firstLine = 0;
                                    lastVisibleLine = lines.length - 1;
                                }

                            } else {
                                lastVisibleLine = firstLine + (visibleLines - 1);
                            }
                        }
                        else if (repeatCount >= 5) {

                            // Reset user interface delay.
                            repeatCount = 0;

                            // Keep state.
                            result = 0;

                            // Scroll up 1 line.
                            --firstLine;
                            if (firstLine < 0) {

                                if (lines.length >= visibleLines) {
                                    firstLine = 0;
                                    lastVisibleLine = visibleLines - 1;
                                } else {
                                    firstLine = 0;
                                    lastVisibleLine = lines.length - 1;
                                }

                            } else {
                                lastVisibleLine = firstLine + (visibleLines - 1);
                            }
                        }
                    }
                }

                break;

                case Canvas.DOWN: {

                    if (lines != null) {

                        if (keyHeld == false) {

                            // Reset user interface delay.
                            repeatCount = 0;

                            // Keep state.
                            result = 0;

                            // Scroll down 1 line.
                            ++firstLine;
                            // Clamp at the bottom: with 10 lines and 4 visible, firstLine 7 would
                            // end at 10, so it becomes 6 and lastVisibleLine 9.
                            if ((firstLine + (visibleLines - 1)) > (lines.length - 1)) {

                                if (lines.length >= visibleLines) {
                                    firstLine = (lines.length - 1) - (visibleLines - 1);
                                    lastVisibleLine = lines.length - 1;
                                } else {
                                    firstLine = 0;
                                    lastVisibleLine = lines.length - 1;
                                }

                            } else {
                                lastVisibleLine = firstLine + (visibleLines - 1);
                            }
                        }
                        else if (repeatCount >= 5) {

                            // Reset user interface delay.
                            repeatCount = 0;

                            // Keep state.
                            result = 0;

                            // Scroll down 1 line.
                            ++firstLine;
                            if ((firstLine + (visibleLines - 1)) > (lines.length - 1)) {

                                if (lines.length >= visibleLines) {
                                    firstLine = (lines.length - 1) - (visibleLines - 1);
                                    lastVisibleLine = lines.length - 1;
                                } else {
                                    firstLine = 0;
                                    lastVisibleLine = lines.length - 1;
                                }

                            } else {
                                lastVisibleLine = firstLine + (visibleLines - 1);
                            }
                        }
                    }
                }

                break;

                default:
                break;
            }
            // Checked after the action switch for the same event, so one event may both scroll and
            // close the dialog.
            switch (code) {

                case -22:
                case -20:
                case -6:
                // These codes confirm with result 0 and obey the hold delay.
                case 22: {

                    if (keyHeld == false) {

                        // Finish dialog.
                        done = true;

                        // Keep state.
                        repeatCount = 0;
                        result = 0;
                    }
                    else if (repeatCount >= 5) {

                        // Finish dialog.
                        done = true;

                        // Keep state.
                        repeatCount = 0;
                        result = 0;
                    }
                }

                break;

                case -21:
                // These codes cancel with result -1 on every press, held or not.
                case -7: {

                    // Finish dialog.
                    done = true;

                    // Keep state.
                    repeatCount = 0;
                    result = -1;
                }

                break;

                default:
                break;
            }
        }

        // Store hold state.
        if (press == true) {

            // Hold state is tracked even while the dialog is inactive.
            keyHeld = true;
        } else {

            keyHeld = false;
        }
    }

    /**
     * Create dialog.
     * @param text    text to be painted into the resulting glass pane
     * @param buttons button descriptions (left and right)
     * @param mode    text dialog display mode (0: bottom, 1: middle, 2: top)
     * @param width   maximum glass pane width
     * @param height  maximum glass pane height
     * @return null   input error
     * @return !null  entity created
     */
    public static TextDialog create(String text, String[] buttons, int mode, int width, int height) {

        // Create instance.
        TextDialog instance = new TextDialog();
        // All fields are static, so the instance carries no state of its own, and each create
        // overwrites the previous dialog.
        ok = instance.init(text, buttons, mode, width, height);
        if (!ok) {

            return null;  // Error: init error.

        } else {  // Done.

            // Return instance.
            return instance;
        }
    }

    /**
     * Set active state.
     * @param setActive       the dialog active flag
     */
    public static void setActive(boolean setActive) {

        // Set dialog.
        active = setActive;

        // Reset finish state.
        done = false;
    }

    /**
     * Init object.
     * @param text            text to be painted into the resulting glass pane
     * @param buttons         button descriptions (left and right)
     * @param mode            text dialog display mode (0: bottom, 1: middle, 2: top)
     * @param width           maximum glass pane width
     * @param height          maximum glass pane height
     * @return false          input error
     * @return true           entity created
     */
    private boolean init(String text, String[] buttons, int mode, int width, int height) {

        // Check parameters.
        if (text == null) {
            // All checks run before any state changes, so a rejected call leaves the previous
            // dialog intact.
            return false;  // No text passed.
        }
        if (buttons == null) {
            return false;  // No buttons array created.
        }
        if (buttons.length < 2) {
            return false;  // Buttons array not created correctly.
        }
        if ((buttons[0] == null) || (buttons[1] == null)) {
            return false;  // Button description not passed.
        }
        if ((width <= 0) || (height <= 0)) {
            return false;  // Glass pane bounds of 0 px make painting impossible.
        }

        // Set states.
        keyHeld = false;
        // The dialog starts inactive; setActive(true) is needed before it paints or takes keys.
        done = false;
        active = false;
        result = 0;

        // Set maxima.
        this.height = height;
        this.width = width;

        // Set dialog.
        this.mode = 0;
        this.textX = 0;
        this.textY = 0;
        this.lines = null;  // Wordwrap is called before setting new dialog values.
        this.buttons = buttons;

        // Set dialog style.
        switch (mode) {

            case 0:  // Bottom.
            case 1:  // Middle.
            case 2:  // Top.

                // An unknown mode returns false after the states, size and buttons have already
                // been replaced.
                this.mode = mode;

            break;

            default: {

                return false;
            }
        }

        // Do wordwrap.
        ok = wrapText(text);
        // wrapText reads the width, height and mode set above, so it must run last.
        return ok;
    }

    /**
     * Check dialog size and draw text at given position.
     * @param string  the text to wrap with newline characters to build a text dialog text array
     * @return false  input error
     * @return true   text wrapped
     */
    private static boolean wrapText(String string) {

        // Check parameter.
        if (string == null) {
            return false;  // Error: no string passed.
        }
        if (string.length() == 0) {

            // Empty text paints no lines. It returns before visibleLines, firstLine and the text
            // position are recomputed, so they keep their earlier values.
            lines = null;
            return true;  // No text wrapped.
        }

        // Get characters and string length.
        char[] characters = string.toCharArray();
        // charsLeft counts the characters left, so charIdx = length - charsLeft walks forward.
        int charsLeft = characters.length;
        int lineWidth = 0;
        int lastSpaceIndex = -1;

        // Create temporary text lines list.
        int currentLine = 0;
        // There is at most one line end per character, so the text length bounds the line count.
        int[] newLines = new int[characters.length];  // Parser index of last character per line.

        // Iterate through line list.
        lineWidth = 0;
        charIdx = 0;
        while (charsLeft > 0) {

            // Get next char.
            charIdx = characters.length - charsLeft;

            // Check line break character.
            if (characters[charIdx] == '\n') {

                // Set new line.
                newLines[currentLine] = charIdx;

                // Reset line width and the last space.
                lineWidth = 0;
                lastSpaceIndex = -1;

                // Iterate.
                ++currentLine;
                // A newline ends the line at its own index; the character itself is dropped when
                // the lines are built.
                --charsLeft;
                continue;
            }

            // Check word end.
            if (characters[charIdx] == ' ') {

                lastSpaceIndex = charIdx;
            }

            // Compute width.
            int charWidth = font.charWidth(characters[charIdx]);

            // Add bounding box.
            int effectiveWidth = width - 4;
            // Text may use the pane width less 4 px.
            if ((lineWidth + charWidth) > effectiveWidth) {

                // Set line back to last word or word length.
                if (lastSpaceIndex != -1) {

                    newLines[currentLine] = lastSpaceIndex;
                    // Wraps after the last space and rewinds so the following characters are
                    // measured again on the new line. A space at 10 and an overflow at 14 add 4 to
                    // charsLeft, so the next character read is 11. The space stays at the end of the
                    // earlier line.
                    charsLeft += charIdx - lastSpaceIndex;
                    lastSpaceIndex = -1;

                    // This character is measured again when the scan reaches it.
                    lineWidth = -charWidth;

                } else {

                    // Without a space, the line is cut before this character, which starts the
                    // new line.
                    newLines[currentLine] = charIdx - 1;
                    lineWidth = 0;
                }

                // Iterate.
                ++currentLine;
            }

            // Add current character width.
            lineWidth += charWidth;

            // Iterate.
            --charsLeft;
        }

        // Set last word or char as last line.
        if (currentLine == 0) {

            // No break was found, so the whole text is one line.
            newLines[currentLine] = characters.length - 1;
            ++currentLine;

            // Set last-word or last-character line.
        } else {

            // Adds the tail as a last line unless the text ended exactly on a break, so a trailing
            // newline adds no empty line.
            if (newLines[currentLine - 1] != (characters.length - 1)) {

                newLines[currentLine] = characters.length - 1;
                ++currentLine;
            }
        }

        // Create line array.
        lines = new String[currentLine];

        // Set content for text lines.
        int firstChar = 0;
        int lastChar = 0;
        charIdx = 0;
        lineIndex = lines.length;
        while (lineIndex > 0) {

            // Get next line end.
            charIdx = lines.length - lineIndex;
            // Each line spans firstChar to lastChar inclusive.
            lastChar = newLines[charIdx];

            // Create line string.
            lines[charIdx] = "";

            // Iterate word.
            for (charLoop = firstChar; charLoop <= lastChar; ++charLoop) {

                // Check line break character.
                if (characters[charLoop] == '\n') {
                    continue;
                }

                // Append char.
                lines[charIdx] = (new StringBuffer(lines[charIdx])).append(
                    characters[charLoop]).toString();
            }

            // Set starting index for next line.
            firstChar = lastChar + 1;

            // Iterate.
            --lineIndex;
        }

        // Compute scrolling dialog parameters.
        visibleLines = (height - 4 - 16) / font.getHeight();
        // visibleLines counts the lines that fit after 4 px of padding and the 16 px button strip:
        // height 100 with a 12 px font gives 80 / 12 = 6.
        if (lines.length <= visibleLines) {

            firstLine = 0;
            lastVisibleLine = lines.length - 1;

        } else {

            firstLine = 0;
            lastVisibleLine = firstLine + (visibleLines - 1);
        }

        // Compute dialog height.
        if (lines.length <= visibleLines) {
            // Box height is the line count times the font height, plus 4; 3 lines of 12 px give
            // 40.
            boxHeight = (font.getHeight() * lines.length) + 4;
        } else {
            boxHeight = (font.getHeight() * visibleLines) + 4;
        }

        // Store wrap width.
        wrapWidth = width;

        // Check line width (adapt glass pane).
        if (width < wrapWidth) {

            // Adapt glass pane.
            width = wrapWidth;
        }

        // Check box height (adapt glass pane).
        if (height < boxHeight) {

            // Adapt glass pane.
            height = boxHeight;
        }

        // Compute text position.
        switch (mode) {

            case 0: {  // Bottom.

                textX = width / 2;
                // Text sits just above the button strip: height 100 with boxHeight 40 gives 44.
                textY = (height - boxHeight) - 16;  // Skip button size.
            }

            break;

            case 1: {  // Middle.

                textX = width / 2;
                // Half the bottom offset, so 22 for the same numbers.
                textY = ((height - boxHeight) - 16) / 2;
            }

            break;

            case 2: {  // Top.

                textX = width / 2;
                // A fixed 2 px from the top.
                textY = 2;
            }

            break;

            default:
            break;
        }

        // Finish.
        return true;
    }
}
