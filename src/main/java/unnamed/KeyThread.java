package unnamed;

public final class KeyThread extends Thread {
 private final GameCanvas game;
 
 private KeyThread(GameCanvas canvas) {
  game = canvas;
 }
 
 // passes the key state to the open dialog or menu at most once every 50 ms
 public final void run() {
  try {
   long t0 = 0L;
   long t1 = 0L;
   while(GameCanvas.getKeyThread() == Thread.currentThread()) {
    t0 = System.currentTimeMillis();
    GameCanvas.dispatchKeys(GameCanvas.canvasOf(this.game));
    if((t1 = System.currentTimeMillis()-t0) < 50L)
     Thread.sleep(50L-t1);
   }
  } catch(Exception e) {
   e.printStackTrace();
  }
 }
 
 /**
  * The second argument is ignored; this only delegates to the private constructor.
  */
 public KeyThread(GameCanvas canvas, KeyThreadAccess unused) {
  this(canvas);
 }
}
