package unnamed;

import LorreNor.MIDletGame;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{

    /**
     * Glyph widths in pixels, indexed by the value charToGlyph returns; the table holds 112
     * entries, one per glyph 0..111.
     */
    private static final byte[] charWidths = {
        3, 5, 9, 9, 3, 6, 5, 7, 8, 3, 
        5, 3, 6, 7, 7, 7, 7, 7, 7, 7, 
        7, 7, 7, 4, 4, 9, 9, 9, 6, 8, 
        7, 8, 8, 7, 7, 8, 8, 4, 5, 7, 
        6, 10, 8, 9, 7, 9, 8, 8, 8, 8, 
        8, 12, 8, 8, 7, 5, 6, 5, 8, 7, 
        7, 6, 7, 7, 6, 7, 7, 3, 4, 6, 
        3, 11, 7, 7, 7, 7, 5, 6, 5, 7, 
        6, 10, 6, 6, 6, 3, 12, 12, 6, 8, 
        4, 8, 7, 7, 7, 7, 6, 7, 7, 4, 
        4, 7, 7, 7, 7, 7, 7, 7, 12, 3, 
        11, 11
    };
    /**
     * Pixel x of each glyph inside the font strip, built in loadFonts as a running sum of
     * charWidths, e.g. 0, 3, 8, 17 for the first four glyphs.
     */
    private static short[] charOffsets = null;
    private Image yellowFont;
    private Image redFont;
    private Image blackFont;
    private Image currentFont;
    private static String basePath = "/";
    private static final int red = 0xff0000;
    private static final int yellow = 0xffff00;
    private static final int black = 0x000000;
    /**
     * Static, so it is shared across instances while the image fields are per instance; setColor
     * compares against it before switching images.
     */
    private static int currentColor = yellow;
    private static short clipWidth = 0;
    private static short clipHeight = 0;
    public static BitmapFont instance = null;


    private BitmapFont()
    {
    }

    /**
     * Sets the shared instance and the resource path before loading, because loadImage reads
     * basePath.
     */
    public BitmapFont(GameResources rg)
    {
        instance = this;
        basePath = "/v240x320/";
        // Clip size is restored after every glyph, so it must match the screen size or later
        // drawing gets cut off.
        clipWidth = (short)GameResources.screenWidth;
        clipHeight = (short)GameResources.screenHeight;

        loadFonts();
    }

    
    

    private void loadFonts()
    {
        // Every glyph index 0..111 from charToGlyph must have an offset here; adding a glyph means
        // growing this array, the loop bound and charWidths together.
        charOffsets = new short[112];
        short ofs = 0;

        for (short i=0; i<112; i++)
        {
            charOffsets[i] = ofs;
            ofs += charWidths[i];
        }

        // Each strip must lay glyphs out in the same order and widths as charWidths, since the
        // offsets are shared by all three colours.
        yellowFont = loadImage( "FontYellow.png" );
        redFont = loadImage( "FontRed.png" );
        blackFont = loadImage( "FontBlack.png" );
        currentFont = yellowFont;
    }


    /**
     * On a load failure this returns null after logging, so the font field stays null and drawing
     * with that colour will fail later.
     */
    private static Image loadImage(String filename)
    {
        Image image = null;
        try
        {
            image = Image.createImage( basePath + filename);
        }
        catch(IOException ioe)
        {
            MIDletGame.println( "Can not load " + filename );
        }
        
        return image;
    } // loadImage


    /**
     * maps a character to its glyph index; -1 for space, -2 for unsupported characters
     */
    private static short charToGlyph(final char ch)
    {
        final short c = (short)ch;
        switch (c)
        {
            case ' ':
                return -1;
            case '!':
                return 0;
            case '"':
                return 1;
            case '#':
                return 2;
            case '&':
                return 3;
            case '\'':
                return 4;
            case '(':
                return 5;
            case ')':
                return 6;
            case '*':
                return 7;
            case '+':
                return 8;
            case ',':
                return 9;
            case '-':
                return 10;
            case '.':
                return 11;
            case '/':
                return 12;
            case '0':
                return 13;
            case '1':
                return 14;
            case '2':
                return 15;
            case '3':
                return 16;
            case '4':
                return 17;
            case '5':
                return 18;
            case '6':
                return 19;
            case '7':
                return 20;
            case '8':
                return 21;
            case '9':
                return 22;
            case ':':
                return 23;
            case ';':
                return 24;
            case '<':
                return 25;
            case '=':
                return 26;
            case '>':
                return 27;
            case '?':
                return 28;
            case 'A':
                return 29;
            case 'B':
                return 30;
            case 'C':
                return 31;
            case 'D':
                return 32;
            case 'E':
                return 33;
            case 'F':
                return 34;
            case 'G':
                return 35;
            case 'H':
                return 36;
            case 'I':
                return 37;
            case 'J':
                return 38;
            case 'K':
                return 39;
            case 'L':
                return 40;
            case 'M':
                return 41;
            case 'N':
                return 42;
            case 'O':
                return 43;
            case 'P':
                return 44;
            case 'Q':
                return 45;
            case 'R':
                return 46;
            case 'S':
                return 47;
            case 'T':
                return 48;
            case 'U':
                return 49;
            case 'V':
                return 50;
            case 'W':
                return 51;
            case 'X':
                return 52;
            case 'Y':
                return 53;
            case 'Z':
                return 54;
            case '[':
                return 55;
            case '\\':
                return 56;
            case ']':
                return 57;
            case '_':
                return 58;
            case 'a':
                return 59;
            case 'b':
                return 60;
            case 'c':
                return 61;
            case 'd':
                return 62;
            case 'e':
                return 63;
            case 'f':
                return 64;
            case 'g':
                return 65;
            case 'h':
                return 66;
            case 'i':
                return 67;
            case 'j':
                return 68;
            case 'k':
                return 69;
            case 'l':
                return 70;
            case 'm':
                return 71;
            case 'n':
                return 72;
            case 'o':
                return 73;
            case 'p':
                return 74;
            case 'q':
                return 75;
            case 'r':
                return 76;
            case 's':
                return 77;
            case 't':
                return 78;
            case 'u':
                return 79;
            case 'v':
                return 80;
            case 'w':
                return 81;
            case 'x':
                return 82;
            case 'y':
                return 83;
            case 'z':
                return 84;
            case '¡':
                return 85;
            case '©':
                return 86;
            case '®':
                return 87;
            case '¿':
                return 88;
            case 'Ä':
                return 89;
            case 'Í':
                return 90;
            case 'Ú':
                return 91;
            case 'ß':
                return 92;
            case 'à':
                return 93;
            case 'á':
                return 94;
            case 'ä':
                return 95;
            case 'ç':
                return 96;
            case 'è':
                return 97;
            case 'é':
                return 98;
            case 'í':
                return 99;
            case 'î':
                return 100;
            case 'ñ':
                return 101;
            case 'ó':
                return 102;
            case 'ô':
                return 103;
            case 'ö':
                return 104;
            case 'ú':
                return 105;
            case 'û':
                return 106;
            case 'ü':
                return 107;
            case 'œ':
                return 108;
            case '’':
                return 109;
            case '…':
                return 110;
            case '™':
                return 111;
            default:
                return -2;
        } // switch c       
    } // charToGlyph


    /**
     * Width in pixels of one character: 5 for space, 0 for an unsupported character, otherwise its
     * table width.
     */
    private short glyphWidth(final char ch)
    {
        short width = 0;

        final short c = charToGlyph( ch );

        switch ( c )
        {
            case -2: break;
            case -1:
                width = 5; break;
                default:
                    width += charWidths[c];
        } // switch c

        return width;
    }

    /**
     * Sum of glyph widths plus 2 pixels of padding; for "Hi" that is 8 + 3 + 2 = 13. Unsupported
     * characters add nothing.
     */
    private short measureWidth( final String text )
    {
        short width = 0;
        for ( int i=0; i<text.length(); i++)
        {
            final char ch = text.charAt(i);
            final short c = charToGlyph( ch );

            switch ( c )
            {
                case -2: break;
                case -1: // space
                    width += 5; break;
                default:
                    width += charWidths[c];
            }
        } // for i

        width += 2;
        return width;
    } // measureWidth


    /**
     * Draws each glyph by clipping to its cell and drawing the whole strip shifted left so only
     * that glyph shows through.
     */
    private void drawGlyphs(final Graphics g, final short x, final short y, final String text)
    {
        int col = x;

        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            final short c = charToGlyph(ch);

            switch ( c )
            {
                case -2: break;
                case -1: // space
                    col += 5; break;
                    default:
                        // Clip height is 17 pixels, so the font images are taken to be at most
                        // that tall.
                        g.setClip( col, y, charWidths[c], 17 );
                        // The strip is shifted one pixel further left than the offset, so glyph
                        // columns start one pixel past the running sum.
                        g.drawImage(currentFont, col - charOffsets[c]-1,  y, Graphics.TOP | Graphics.LEFT);
                        // Resets the clip to the full screen, discarding any clip the caller had
                        // set.
                        g.setClip( 0, 0, clipWidth, clipHeight );
                        col += charWidths[c];
            }
        } // for i
    }


    public final int getCharWidth(final char ch)
    {
        return this.glyphWidth( ch );
    }
    

    /**
     * Only TOP|HCENTER changes the position; every other anchor is drawn as TOP|LEFT.
     */
    public final void drawText( final Graphics g, final String text, final int anchorX, final int anchorY, final int anchor )
    {
        switch (anchor)
        {
            case Graphics.TOP | Graphics.HCENTER:
                // Centering uses measureWidth, which includes the 2 pixel padding, so text sits
                // one pixel left of true center.
                drawGlyphs( g, (short)(anchorX - measureWidth(text) / 2), (short)anchorY, text );
                return;
            case Graphics.TOP | Graphics.LEFT:
                drawGlyphs( g, (short)(anchorX), (short)anchorY, text );
                return;
            default:
                drawGlyphs( g, (short)(anchorX), (short)anchorY, text );
        }
    }


    public static int getCenterAnchor()
    {
        return Graphics.TOP | Graphics.HCENTER;
    }
    
    
    /**
     * Accepts only the red, yellow and black constants; any other value falls back to yellow.
     */
    public final void setColor(final int color)
    {
        if ( color == currentColor )
            return;

        switch (color)
        {
            case black:
                currentFont = blackFont;
                currentColor = color;
                break;
            case red:
                currentFont = redFont;
                currentColor = color;
                break;
            case yellow:
                currentFont = yellowFont;
                currentColor = color;
                break;
            default:
                currentFont = yellowFont;
                currentColor = yellow;
        } // switch color
    }


    public final int getTextWidth(String s)
    {
        return measureWidth(s);
    }
}
