package unnamed;

public final class ViewState
{

    /**
     * All bounds start at 0; only width and height come from the caller.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int width;
    public int height;

    private static boolean lastOk = false;

    
    /**
     * Never returns null, since initialize always succeeds.
     */
    public static ViewState create( final int aWidth, final int aHeight)
    {
        ViewState obj = new ViewState();
        lastOk = obj.initialize( aWidth, aHeight );
        if ( !lastOk )
        {
            return null;
        }
        return obj;
    }


    private boolean initialize( final int aWidth, final int aHeight )
    {
        left = 0;
        top = 0;
        right = 0;
        bottom = 0;
        width = aWidth;
        height = aHeight;
        return true;
    }
    
    
} // ViewState
