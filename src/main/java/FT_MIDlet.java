/*
 * Starts the game: the first startApp sets up font offsets, creates the GameCanvas, runs it on a
 * new thread and shows it. The static instance lets other classes reach the MIDlet and its screen.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class FT_MIDlet extends MIDlet {

    public GameCanvas screen;

    public static FT_MIDlet instance;
    public static boolean cheats = false;

    public FT_MIDlet() {
        // reference MIDlet
        instance = this;
    }

    public void startApp() {
        // screen stays set, so later startApp calls only show the existing canvas again.
        if (screen == null) {
            TextPanel.initCharOffsets();

            screen = new GameCanvas();

            // init thread to run game engine
            new Thread(screen).start();
        }
        Display.getDisplay(this).setCurrent(screen);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        System.out.println("destroyApp");
        try {
            instance = null;

            // destroy MIDLET
            notifyDestroyed();
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * instance is null once destroyApp has run.
     */
    public static void quitGame() {
        // destroy MIDlet
        instance.notifyDestroyed();
    }
}
