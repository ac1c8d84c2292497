package unnamed;

public final class ViewState
{

    /**
     * Everything starts at 0; only the offsets dx and dy come from the caller.
     */
    public int tileId;
    public int hitValue;
    public int tileX;
    public int tileY;
    public int dx;
    public int dy;

    private static boolean lastOk = false;

    
    /**
     * Never returns null, since initialize always succeeds.
     */
    public static ViewState create( final int aDx, final int aDy)
    {
        ViewState obj = new ViewState();
        lastOk = obj.initialize( aDx, aDy );
        if ( !lastOk )
        {
            return null;
        }
        return obj;
    }


    private boolean initialize( final int aDx, final int aDy )
    {
        tileId = 0;
        hitValue = 0;
        tileX = 0;
        tileY = 0;
        dx = aDx;
        dy = aDy;
        return true;
    }
    
    
} // ViewState
