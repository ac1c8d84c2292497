package unnamed;

import javax.microedition.lcdui.Graphics;

public final class InputBuffer extends Route
{
    
    private boolean dirty;
    private int inputLength;
    private int[] buffer;
    private int allocated;
    private int cursor2;

    private static boolean lastOk = false;
    private static int[] resized3 = null;
    private static int counter = 0;
    private static int elementIndex = 0;


    /**
     * Keeps the current sequence when enough space is already allocated; otherwise clears and
     * loads. Out-of-range frame indexes are replaced by aMinLoad.
     */
    public final boolean load(final int aLength, final int[] aLoadSequence, final int aMinLoad)
    {
        if (aLength <= 0)
        {
            return false;
        }

        if (aLoadSequence == null)
        {
            return false;
        }

        if  ( (aMinLoad < 0) || (aMinLoad > super.sheet.frameCount - 1) )
        {
            return false;
        }

        if (allocated >=  aLength)
        {
            return true;
        }

        clear();

        allocated = aLength;
        // Grows the buffer to the sequence length; if the copy returns null the old buffer is kept
        // and the longer sequence is truncated by the loop below.
        resized3 = ArrayResizer.copyToLength(buffer, aLoadSequence.length);
        if ( resized3 != null )
        {
            buffer = resized3;
        }

        inputLength = aLoadSequence.length;
        cursor = aMinLoad;

        if ( super.route.length < buffer.length )
        {
            super.route = new int[ buffer.length ];
            for ( counter = super.route.length; counter > 0; counter--)
            {
                super.route[counter-1] = -1;
            } // for
        } // if
        
        
        for (counter = buffer.length; counter > 0; counter--)
        {
            elementIndex = (buffer.length - counter);
            if (elementIndex <= aLoadSequence.length - 1)
            {
                if ((aLoadSequence[elementIndex] >= 0) && (aLoadSequence[elementIndex] <= super.sheet.frameCount - 1))
                {
                    buffer[elementIndex] = aLoadSequence[elementIndex];
                }
                else
                {
                    buffer[elementIndex] = cursor;
                }
            }
            else
            {
                // Slots past the sequence are marked -1, which flush skips.
                buffer[elementIndex] = -1;
            }
        }

        return true;
    }


    /**
     * Advances one step per call. When a pass ends, it reloads the route and uses up one play from
     * cursor2, except right after scheduleAt, which sets dirty so the first reload does not count.
     */
    public final void shift()
    {
        if (inputLength > 0)
        {
            if (cursor2 > 0)
            {
                advance();

                if ( isFinished() || !hasCurrent() )
                {
                    flush();

                    if (dirty)
                    {
                        dirty = false;
                    }
                    else
                    {
                        cursor2--;
                        if (cursor2 < 0)
                        {
                            cursor2 = 0;
                        }
                    }
                } // if
            }
            else if ( hasCurrent() )
            {
                clear();
            }
        }
    }

    
    
    public final boolean draw(final int wordX, final int wordY, final Graphics g)
    {
        if ( g == null )
        {
            return false;
        }
        
        if ( (cursor2 > 0) && hasCurrent() )
        {
            lastOk = super.sheet.drawFrame( current, wordX, wordY, false, g );
            if ( !lastOk )
                return false;
        }

        return true;
    }



    public static InputBuffer create( final SpriteSheet aSheet )
    {
        final InputBuffer tmp = new InputBuffer();
        lastOk = tmp.attach( aSheet );
        if ( !lastOk )
        {
            return null;
        }
        return tmp;
    }
    
    

    /**
     * notify buffer to play loaded sequence
     * 
     * a later call with the same length resets the play count
     * 
     * @param aMinPlays 
     * @param aLength 
     * @return
     */
    public final boolean scheduleAt(final int aLength, final int aMinPlays)
    {
        if (aLength <= 0)
        {
            return false;
        }

        if (aMinPlays < 0)
        {
            return false;
        }

        // Only takes effect when aLength matches the value given to load; otherwise it does
        // nothing but still returns true.
        if (allocated == aLength)
        {
            dirty = true;
            cursor2 = aMinPlays;
        }

        return true;
    }


    public final void clear()
    {
        super.clear();
        dirty = false;
        inputLength = 0;

        for (counter = buffer.length; counter > 0; counter--)
        {
            buffer[counter - 1] = -1;
        }
        allocated = 0;
        cursor2 = 0;
    }
    
    
    
    public final boolean attach(final SpriteSheet aSheet)
    {
        lastOk = super.attach(aSheet);
        if ( !lastOk )
        {
            return false;
        }

        dirty = false;
        inputLength = 0;
        // Initial capacity of 10; load grows it for longer sequences.
        buffer = new int[10];

        allocated = 0;
        cursor2 = 0;
        return true;
    }


    private void flush()
    {
        if( isFinished() || !hasCurrent() )
        {
            if ( super.route.length < buffer.length )
            {
                super.route = new int[ buffer.length ];
                for ( counter = super.route.length; counter > 0; counter--)
                {
                    super.route[counter-1] = -1;
                } // for
            } // if

            // Copies only the slots that are not -1 into the route, so length counts valid frames;
            // they stay at their original indexes.
            super.length = 0;
            for (counter = buffer.length; counter > 0; counter--)
            {
                elementIndex = buffer.length - counter;
                if (buffer[elementIndex] != -1)
                {
                    super.route[elementIndex] = buffer[elementIndex];
                    super.length++;
                }
            }
            if ( !hasCurrent() )
            {
                advance();
            }
        } // if
    } // flush

} // InputBuffer
