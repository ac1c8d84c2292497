package unnamed;

import javax.microedition.lcdui.Graphics;

public final class InputBuffer extends Route
{
    
    private boolean dirty;
    private int sequenceLength;
    private int[] buffer;
    private int priority;
    private int playsLeft;

    private static boolean lastOk = false;
    private static int[] resized = null;
    private static int counter = 0;
    private static int elementIndex = 0;


    /**
     * Keeps the current sequence when its priority is at least aPriority; otherwise clears and
     * loads. Out-of-range frame indexes are replaced by aDefaultFrame.
     */
    public final boolean load(final int aPriority, final int[] aLoadSequence, final int aDefaultFrame)
    {
        if (aPriority <= 0)
        {
            return false;
        }

        if (aLoadSequence == null)
        {
            return false;
        }

        if  ( (aDefaultFrame < 0) || (aDefaultFrame > super.sheet.frameCount - 1) )
        {
            return false;
        }

        if (priority >=  aPriority)
        {
            return true;
        }

        clear();

        priority = aPriority;
        // Grows the buffer to the sequence length; if the copy returns null the old buffer is kept
        // and the longer sequence is truncated by the loop below.
        resized = ArrayResizer.copyToLength(buffer, aLoadSequence.length);
        if ( resized != null )
        {
            buffer = resized;
        }

        sequenceLength = aLoadSequence.length;
        cursor = aDefaultFrame;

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
     * playsLeft, except right after scheduleAt, which sets dirty so the first reload does not count.
     */
    public final void shift()
    {
        if (sequenceLength > 0)
        {
            if (playsLeft > 0)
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
                        playsLeft--;
                        if (playsLeft < 0)
                        {
                            playsLeft = 0;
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

    
    
    public final boolean draw(final int x, final int y, final Graphics g)
    {
        if ( g == null )
        {
            return false;
        }
        
        if ( (playsLeft > 0) && hasCurrent() )
        {
            lastOk = super.sheet.drawFrame( current, x, y, false, g );
            if ( !lastOk )
                return false;
        }

        return true;
    }



    public static InputBuffer create( final SpriteSheet aSheet )
    {
        final InputBuffer instance = new InputBuffer();
        lastOk = instance.attach( aSheet );
        if ( !lastOk )
        {
            return null;
        }
        return instance;
    }
    
    

    /**
     * notify buffer to play loaded sequence
     * 
     * a later call with the same priority resets the play count
     * 
     * @param aPlays 
     * @param aPriority 
     * @return
     */
    public final boolean scheduleAt(final int aPriority, final int aPlays)
    {
        if (aPriority <= 0)
        {
            return false;
        }

        if (aPlays < 0)
        {
            return false;
        }

        // Only takes effect when aPriority matches the value given to load; otherwise it does
        // nothing but still returns true.
        if (priority == aPriority)
        {
            dirty = true;
            playsLeft = aPlays;
        }

        return true;
    }


    public final void clear()
    {
        super.clear();
        dirty = false;
        sequenceLength = 0;

        for (counter = buffer.length; counter > 0; counter--)
        {
            buffer[counter - 1] = -1;
        }
        priority = 0;
        playsLeft = 0;
    }
    
    
    
    public final boolean attach(final SpriteSheet aSheet)
    {
        lastOk = super.attach(aSheet);
        if ( !lastOk )
        {
            return false;
        }

        dirty = false;
        sequenceLength = 0;
        // Initial capacity of 10; load grows it for longer sequences.
        buffer = new int[10];

        priority = 0;
        playsLeft = 0;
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
