package unnamed;

import LorreNor.MIDletGame;

public final class ResourceTracker extends Thread
{

    private final GameResources owner;

    ResourceTracker(final GameResources owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        try
        {
            // Loops until another thread replaces the tracker thread; swapping it is the only way
            // to stop this loop normally.
            while ( GameResources.getLoadThread() == Thread.currentThread() )
            {
                // A false poll ends the game; the loop keeps running afterwards until the tracker
                // thread changes.
                if (!GameResources.runLoadGameResource( GameResources.getOwner(owner) ) )
                {
                    MIDletGame.QuitGame();
                }
            } // while
        } // try
        catch ( Exception e )
        {
            MIDletGame.println( "Error in CResourceTracker:\n" + e.getMessage() );
        } // catch
    } // run
} // ResourceTracker
