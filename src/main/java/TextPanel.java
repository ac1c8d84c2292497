/*
 * Renders text panels in a bitmap font. initCharOffsets must run first: it loads the font strip
 * and two scroll-arrow images and turns charWidths into each glyph's x position in the strip. A
 * panel holds lines and soft-key labels. setLayout wraps the lines to the width and works out how
 * many rows fit, and paint draws the optional icon, the visible rows, the scroll arrows and the
 * labels. scrollDown and scrollUp move either the highlighted cursor or the row window.
 * measureWidth, wrapLines and drawText share one mapping: the upper-cased character minus 33, with
 * characters past 'Z' sent through charToGlyph.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextPanel {

    /**
     * Kept free at the right edge when wrapping: with width 128 a line is split once it passes 124
     * pixels.
     */
    private static byte margin = 4;

    /**
     * paint reads align as bits: 1 centres each row, 8 moves a row left by its own width, 2
     * centres the block vertically and 0x20 puts it near the bottom.
     */
    public int width, height, align = 0;
    /**
     * In cursor mode the selected entry, kept between 0 and pageSize - 1 by the scroll methods; as
     * a byte it holds at most 127.
     */
    public byte cursor = 0;
    public String[] lines;
    public String leftLabel;
    public String rightLabel;

    /**
     * Set from the unwrapped lines and not changed by wrapLines, so the cursor ranges over the
     * original entries even when wrapping adds rows.
     */
    public int pageSize = 0; // number of lines passed to the panel
    public int visibleCount = 0; // the number of lines that will fit onto the screen

    public int scrollOffset = 0;   // scroll down amount in lines
    public boolean cursorMode = false; // use cursor selection?

    /**
     * -1 means no icon; any other value is an image id drawn at the panel's midpoint beneath the
     * text.
     */
    public int iconId = -1;

    // ================================================================
    // FONT TABLE
    // store glyph widths: std. font
    public static byte[] charWidths =
            {
                    1, 3, 5, 4, 5, 5, 1, 2, 2, 6,
                    3, 2, 3, 1, 5, 4, 2, 4, 4, 4,
                    4, 4, 4, 4, 4, 4, 1, 1, 3, 3,
                    3, 4, 5, 4, 4, 3, 4, 3, 3, 4,
                    4, 3, 4, 4, 3, 5, 4, 4, 4, 4,
                    4, 4, 3, 4, 4, 5, 4, 4, 3, 2,
                    5, 2, 3, 3, 3, 5, 5, 5, 5, 1,
                    5, 4, 4, 5, 5, 5, 5, 5, 5, 5,
                    5, 5, 5, 5, 5, 1, 5, 5, 2, 5,
                    8, 6, 3, 3, 4, 3, 5, 5, 5, 5,
                    3, 5, 5, 5, 3, 3, 5, 8, 8, 8
            };
    // ================================================================

    public static short[] charOffsets = new short[charWidths.length];

    // x offsets in the font image at which the next row of glyphs starts
    public static final int[] widthThresholds = {127, 253, 377};

    /**
     * Each glyph's offset is the sum of the widths before it, because the strip packs glyphs with
     * no gap: widths 1, 3, 5 give offsets 0, 1 and 4. The one-pixel spacing is added only on
     * screen.
     */
    public static void initCharOffsets() {
        // font image and scroll icons
        GameCanvas.loadImage(0);
        // Images 29 and 30 are the up and down arrows that paint draws.
        GameCanvas.loadImage(29);
        GameCanvas.loadImage(30);

        // init
        int pos = 0;
        for (int i = 0; i < charWidths.length; i++) {
            // remember position of image part
            charOffsets[i] = (short) pos;
            pos += charWidths[i];
        }
    }


    /**
     * The constructor reads FT_MIDlet.instance.screen, so the MIDlet and its GameCanvas must exist
     * first.
     */
    public TextPanel(int iconId, final String[] text, final String leftLabel, final String rightLabel) {
        this.iconId = iconId;

        // validate
        if (FT_MIDlet.instance.screen == null) {
            // Without a canvas the panel keeps lines null and pageSize 0, and the layout, scroll
            // and paint code then skip the text.
            System.out.println("ERR 50");
            return;
        }

        // in state 15 the version line is appended
        if (FT_MIDlet.instance.screen.state == 15) {
            // In state 15 a copy of the text gets one extra line holding the MIDlet-Version
            // property.
            final String[] aboutText = new String[text.length + 1];
            aboutText[text.length] = "V. " + FT_MIDlet.instance.getAppProperty("MIDlet-Version");
            for (int i = 0; i < aboutText.length - 1; i++)
                aboutText[i] = text[i];
            // The copy with the version is used only if its first line is longer than 4
            // characters; otherwise the text is used as given.
            if (aboutText[0].length() > 4)
                this.lines = aboutText;
            else
                this.lines = text;
        } else
            this.lines = text;

        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;

        // Reference here the lines to be drawn
        if (this.lines != null)
            pageSize = this.lines.length;

        // Start w. all lines contained
        this.visibleCount = pageSize;
    }

    // ------------------------------------------------------------
    private void wrapLines() {

        // Rebuilds lines so that no row is wider than width - margin. Only a line whose measured
        // width exceeds that limit is scanned. The scan adds each glyph's width plus 1, or 3 for a
        // blank. On overflow, the text from the previous break up to the last blank becomes a row,
        // scanning resumes after that blank and the count restarts. Whatever follows the last
        // break is added as the final row.
        final Vector lineVector = new Vector();

        for (int i = 0; i < lines.length; i++) {
            final String originalLine = lines[i];
            // The upper-cased copy picks the glyphs, but substrings are cut from the original so
            // the rows keep their case.
            final String upperLine = originalLine.toUpperCase();

            int lineWidth = 0;
            int lineBreakPos = 0;
            int lastSpacePos = 0;
            // scan for line breaks (line size larger than available window width)
            if (measureWidth(upperLine) > width - margin) {
                for (int j = 0; j < upperLine.length(); j++) {
                    final char c = upperLine.charAt(j);
                    try {
                        int glyph;
                        // A space (code 32) gives -1 and '~' is excluded, so both fall to the else
                        // branch and become break candidates.
                        if ((glyph = c - 33) >= 0 && c != '~') {
                            // When upper-casing changed the character, the original is looked up
                            // instead, so 'ä' keeps its own glyph rather than that of 'Ä'.
                            if (c > 'Z')  // convert "problematic" characters
                                glyph = charToGlyph(c == originalLine.charAt(j) ? c : originalLine.charAt(j));
                            // A negative result from charToGlyph is counted as a blank and can
                            // serve as a break point.
                            if (glyph >= 0) {
                                lineWidth += (charWidths[glyph] + 1);
                            } else {
                                // remember possible line break position
                                lastSpacePos = j;
                                lineWidth += 3;
                            }
                        } else {
                            // remember possible line break position
                            lastSpacePos = j;
                            lineWidth += 3;
                        }
                        // A '~' forces a break at its own position and is left out of both rows,
                        // but only inside a line already wider than the limit, since shorter lines
                        // skip this scan.
                        if (lineWidth > width - margin || c == '~') {
                            // we will have a line break here
                            final String line = originalLine.substring(lineBreakPos, lastSpacePos);
                            // Setting j to the break point makes the loop continue at the
                            // character after it, so the text between that blank and the overflow
                            // is scanned again for the next row.
                            j = lastSpacePos;
                            lastSpacePos++;
                            // add the line continuation
                            lineBreakPos = lastSpacePos;

                            // add to line buffer
                            lineVector.addElement(line);
                            lineWidth = 0;
                        }
                    } catch (final Exception e) {
                    }
                }
            }
            // if there are remains, add them
            int textLen;
            // If no break happened, lineBreakPos is still 0 and the whole line is copied
            // unchanged.
            if ((textLen = upperLine.length()) > lineBreakPos)
                lineVector.addElement(originalLine.substring(lineBreakPos, textLen));
        }

        // reassign lines
        lines = new String[lineVector.size()];
        // The result replaces lines, so calling setLayout again wraps the already wrapped rows.
        for (int i = 0; i < lineVector.size(); i++)
            lines[i] = (String) lineVector.elementAt(i);
    }

    /**
     * In cursor mode the cursor steps down and wraps to 0 after pageSize - 1. Otherwise the window
     * moves down one row while a hidden row remains below, so 10 rows with 6 visible stop at
     * offset 4.
     */
    public final void scrollDown() {
        if (lines == null)
            return;
        if (cursorMode) {
            if (++cursor >= pageSize) {
                cursor = 0;
            }
        } else if (scrollOffset + visibleCount < lines.length)
            scrollOffset++;
    }

    /**
     * Going above row 0 wraps to the last wrapped row, which is then clamped to pageSize - 1. With
     * 3 entries wrapped into 5 rows, -1 becomes 4 and then 2.
     */
    public final void scrollUp() {
        if (cursorMode) {
            if (lines == null)
                return;
            if (--cursor < 0) {
                cursor = (byte) (lines.length - 1);
            }
            if (cursor >= pageSize) {
                cursor = (byte) (pageSize - 1);
            }
        } else if (scrollOffset > 0)
            scrollOffset--;
    }

    // ------------------------------------------------------------
    public final void setLayout(final int width, final int height, final int align, final boolean cursorMode) {
        this.width = width;
        this.height = height;
        this.align = align;
        this.cursorMode = cursorMode;

        // Wrapping reads width, so it must follow the assignments above. When lines is null
        // nothing is wrapped and visibleCount keeps its value of 0.
        if (lines != null) {
            // generate line breaks
            wrapLines();

            // how many lines can be displayed at once
            this.visibleCount = this.height / 9 - 2;
            // Each row is 9 pixels and two are held back, so height 160 gives 160 / 9 - 2 = 15
            // rows. With fewer lines the count shrinks, so a window starting at row 0 does not run
            // past the wrapped lines.
            if (visibleCount > lines.length)
                // set number of visible lines
                this.visibleCount = lines.length;
        }
    }

    // ------------------------------------------------------------
    public final void paint(final Graphics g) {
        // draw Icon, if set (beneath the message)
        try {
            if (iconId != -1) {
                // In state 0 the whole 128x160 screen is first filled white behind the icon.
                if (FT_MIDlet.instance.screen.state == 0) {
                    g.setClip(0, 0, 128, 160);
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, 128, 160);
                }

                // Drawn with anchor 3 at half the panel's width and height.
                GameCanvas.drawImage(g, iconId, this.width >> 1, height >> 1, 3);
            }
        } catch (final Exception ex) {
        }

        if (lines != null) {
            int top = 0;
            // Room is left for the visible rows plus one. With height 160 and 15 rows, centring
            // gives top (160 - 144) / 2 = 8, and the 0x20 case gives 160 - 144 + 3 = 19.
            if ((align & 2) != 0)
                top = (height - 9 * (visibleCount + 1)) >> 1;
            else if ((align & 0x20) != 0)
                top = height - 9 * (visibleCount + 1) + 3;

            // In cursor mode the drawn window follows the cursor: once it passes the visible rows,
            // the window ends at the cursor.
            if (cursorMode)
                scrollOffset = cursor >= visibleCount ? cursor + 1 - visibleCount : 0;

            for (int i = 0; i < visibleCount; i++) {
                int x = 0;
                // Bit 1 centres each row in the panel width by its measured width.
                if ((align & 1) != 0) {

                    // Once the cursor passes the visible rows, the centring width is taken from
                    // the window that ends at the cursor, the one drawn.
                    if (cursor >= visibleCount) {
                        // down-scroll
                        x = (this.width - measureWidth(lines[i + cursor + 1 - visibleCount])) >> 1;
                    } else {
                        //scrolling up
                        x = (this.width - measureWidth(lines[i + scrollOffset])) >> 1;
                    }
                }
                // Bit 8 moves the row left by its own width, after any centring.
                if ((align & 8) != 0)
                    x -= measureWidth(lines[i + scrollOffset]);

                // highlight the selected line
                if (cursorMode && cursor == i + scrollOffset) {
                    // The grey bar spans the panel width and the 9-pixel row; it is drawn before
                    // the text so the glyphs sit on top.
                    g.setColor(0x888888);
                    g.fillRect(0, top + i * 9 + 4, this.width, 9);
                }
                // Each row sits 9 pixels below the one before, starting 4 pixels under top.
                drawText(g, lines[i + scrollOffset], x, top + i * 9 + 4, 0);
            }
            // Scroll arrows sit either side of the horizontal centre, on the bottom row where the
            // soft key labels are also drawn.
            if (scrollOffset > 0)
                // "scroll up" icon
                GameCanvas.drawImage(g, 29, (this.width >> 1) - GameCanvas.imageWidth(29), height - 9 + 1, 0);
            // The down arrow shows while rows remain below the window, and the up arrow while rows
            // are hidden above.
            if ((scrollOffset + visibleCount) < lines.length)
                // "scroll down" icon
                GameCanvas.drawImage(g, 30, (this.width >> 1), height - 9 + 1, 0);
        }

        // soft key labels
        if (leftLabel != null)
            drawText(g, leftLabel, 2, height - 9, 0);
        // The right label is placed so it ends at the panel's right edge. drawText acts only on
        // anchor bit 1, so the 8 leaves x as computed.
        if (rightLabel != null)
            drawText(g, rightLabel, this.width - measureWidth(rightLabel), height - 9, 8);
    }

    /**
     * Adds up pixel widths using the same glyph mapping as drawText; a character whose width
     * lookup fails adds nothing.
     */
    private static int measureWidth(final String originalString) {
        final String upperCase = originalString.toUpperCase();
        int currentWidth = 0;
        char c;
        int glyph;
        for (int i = 0; i < upperCase.length(); i++) {
            c = upperCase.charAt(i);
            try {
                glyph = c - 33;// std. font
                if (glyph > 0) {
                    if (c > 'Z') {
                        if (c == originalString.charAt(i))
                            glyph = charToGlyph(c);
                        else
                            glyph = charToGlyph(originalString.charAt(i));
                    }
                } else {
                    // A space gives -1: 3 is added here, and the lookup below then throws into the
                    // catch. A space therefore counts 3 pixels, the same blank advance that
                    // drawText uses.
                    currentWidth += 3;// control chars
                }
                // Each glyph counts its width plus a one-pixel gap. "AB" maps to glyphs 32 and 33,
                // of widths 5 and 4, giving 6 + 5 = 11.
                currentWidth += (charWidths[glyph] + 1);
            } catch (final Exception e) { // character has no glyph
            }
        }
        return currentWidth;
    }

    /**
     * Draws one glyph at a time from font image 0, each clipped to its own cell, and advances x by
     * the glyph's width plus 1. Characters are looked up upper-cased, except that the original is
     * used where upper-casing changed it. Anchor bit 1 centres the text on x.
     */
    public static void drawText(final Graphics g, final String originalString, int x, final int y, final int anchor) {
        int glyph = 0, measuredCharWidth = 0;
        final String upperCase = originalString.toUpperCase();
        if ((anchor & 1) != 0)
            x -= (measureWidth(upperCase) >> 1);
        for (int i = 0; i < upperCase.length(); i++) {
            final char c = upperCase.charAt(i);
            // Try to draw glyph...
            try {
                glyph = c - 33; // std. font
                if (c > 'Z')  // convert "problematic" characters
                    glyph = charToGlyph(c == originalString.charAt(i) ? c : originalString.charAt(i));
                int yOffset = 0;
                // glyph 82 is drawn two pixels lower
                if (glyph == 82)
                    yOffset = 2;
                // -1 comes from a space or from charToGlyph and is drawn as a 3-pixel gap.
                if (glyph == -1) {
                    // blank
                    x += 3;
                    continue;
                }

                measuredCharWidth = charWidths[glyph];
                if (measuredCharWidth == 0) {
                    x += 3;
                    continue;// this char is not supported in this font
                }

                int xOffset = 0, rowOffset = 0;

                // the font image is split into 4 rows...
                for (int j = 0; j < 3; j++) {
                    // The strip continues on further rows, each 7 pixels high. Each threshold the
                    // glyph's offset reaches moves the source up one row and subtracts that
                    // threshold. 'I' (glyph 40) sits at offset 135, past 127 but below 253, so it
                    // is drawn from x - 8 and 7 pixels higher.
                    if (charOffsets[glyph] >= widthThresholds[j]) {
                        xOffset = widthThresholds[j];
                        rowOffset -= 7;
                    } else
                        break;
                }

                // clipping...
                g.setClip(x, y + yOffset, measuredCharWidth, 7);

                // draw char...
                GameCanvas.drawImage(g, 0,
                        x - charOffsets[glyph] + xOffset,
                        rowOffset + y + yOffset, 0x14/*TOP, LEFT*/);

                // advance position by one pixel after drawing char
                x += (measuredCharWidth + 1);
            } catch (final Exception ex) { // character has no glyph
            }
        }
        // Restores the full 128x160 clip, since the last glyph left it cut to a single cell.
        g.setClip(0, 0, 128, 160);
    }

    // maps characters beyond 'Z' to glyph indices; -1 is drawn as a blank
    static private int charToGlyph(final char c) {
        int glyph;

        // Special glyphs are numbered here from 94 and shifted down by 30 at the end, so 94 ('Ä')
        // becomes index 64 and 106 ('ä') becomes 76. Paired cases share one glyph for upper and
        // lower case.
        switch (c) {
            case '\u0099':
            case '\u084a':
                glyph = 138;
                break;
            case '\u00a1':
                glyph = 115;
                break;
            case '\u00a9':
                glyph = 120;
                break;
            case '\u00ae':
                glyph = 137;
                break;
            case '\u00b0':
                glyph = 122;
                break;
            case '\u00ba':
                glyph = 123;
                break;
            case '\u00bf':
                glyph = 124;
                break;
            case '\u00c0':
                glyph = 97;
                break;
            case '\u00c1':
                glyph = 103;
                break;
            case '\u00c4':
                glyph = 94;
                break;
            case '\u00c8':
            case '\u00e8':
                glyph = 101;
                break;
            case '\u00c9':
            case '\u00e9':
                glyph = 100;
                break;
            case '\u00cc':
                glyph = 98;
                break;
            case '\u00cd':
            case '\u00ed':
                glyph = 118;
                break;
            case '\u00ce':
            case '\u00ee':
                glyph = 135;
                break;
            case '\u00d1':
            case '\u00f1':
                glyph = 119;
                break;
            case '\u00d3':
            case '\u00f3':
                glyph = 102;
                break;
            case '\u00d6':
                glyph = 96;
                break;
            case '\u00d9':
            case '\u00f9':
                glyph = 99;
                break;
            case '\u00da':
                glyph = 104;
                break;
            case '\u00dc':
                glyph = 95;
                break;
            case '\u00dd':
            case '\u00fd':
                glyph = 131;
                break;
            case '\u00df':
                glyph = 121;
                break;
            case '\u00e0':
                glyph = 109;
                break;
            case '\u00e1':
                glyph = 117;
                break;
            case '\u00e4':
                glyph = 106;
                break;
            case '\u00e7':
                glyph = 112;
                break;
            case '\u00ea':
                glyph = 111;
                break;
            case '\u00ef':
                glyph = 134;
                break;
            case '\u00f2':
                glyph = 116;
                break;
            case '\u00f4':
                glyph = 113;
                break;
            case '\u00f6':
                glyph = 107;
                break;
            case '\u00fa':
                glyph = 114;
                break;
            case '\u00fb':
                glyph = 136;
                break;
            case '\u00fc':
                glyph = 105;
                break;
            case '\u010c':
            case '\u010d':
                glyph = 126;
                break;
            case '\u010e':
            case '\u010f':
                glyph = 132;
                break;
            case '\u011a':
            case '\u011b':
                glyph = 128;
                break;
            case '\u0153':
                glyph = 139;
                break;
            case '\u0158':
            case '\u0159':
                glyph = 127;
                break;
            case '\u0160':
            case '\u0161':
                glyph = 133;
                break;
            case '\u016e':
            case '\u016f':
                glyph = 129;
                break;
            case '\u017d':
            case '\u017e':
                glyph = 130;
                break;
            // These cases return a final index without the shift: 12 and 6 are the standard glyphs
            // for '-' and the apostrophe, and -1 makes drawText leave a blank.
            case '\u2013':
                return 12;
            case '\u2018':
            case '\u2019':
                return 6;
            case '\u201e':
                glyph = 125;
                break;
            case '\u2026':
                return -1;
            // Any other character past 'Z', such as '[' or '~', returns 120 without the shift.
            default:
                return 120;
        }
        // special glyphs are stored behind the standard characters
        return glyph - 94 + 64;
    }


}
