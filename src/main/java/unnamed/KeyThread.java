package unnamed;

public final class KeyThread extends Thread {
 private final GameCanvas game;
 
 private KeyThread(GameCanvas this0) {
  game = this0;
 }
 
 // refreshes the screen at most once every 50 ms
 public final void run() {
  try {
   long t0 = 0L;
   long t1 = 0L;
   while(GameCanvas.getFxThread() == Thread.currentThread()) {
    t0 = System.currentTimeMillis();
    GameCanvas.refreshScreen(GameCanvas.parentOf(this.game));
    if((t1 = System.currentTimeMillis()-t0) < 50L)
     Thread.currentThread().sleep(50L-t1);
   }
  } catch(Exception e) {
   e.printStackTrace();
  }
 }
 
 /**
  * The second argument is ignored; this only delegates to the private constructor.
  */
 public KeyThread(GameCanvas this0, KeyThreadAccess this1) {
  this(this0);
 }
}
