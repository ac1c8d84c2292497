package unnamed;

public final class GameView$1 extends Thread {
 private final GameView game;
 
 private GameView$1(GameView this0) {
  game = this0;
 }
 
 // refreshes the screen at most once every 50 ms
 public final void run() {
  try {
   long t0 = 0L;
   long t1 = 0L;
   while(GameView.getFxThread() == Thread.currentThread()) {
    t0 = System.currentTimeMillis();
    GameView.refreshScreen(GameView.parentOf(this.game));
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
 public GameView$1(GameView this0, GameView$2 this1) {
  this(this0);
 }
}
