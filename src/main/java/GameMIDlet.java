/*
 * A MIDlet shows the game canvas when started, and a background thread repaints that canvas
 * roughly every 90 ms forever. exitApp ends the application through the static instance.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet
  implements Runnable {
  public GameMIDlet() {
    instance = this;
    thread = new Thread(this);
    thread.start();
  }

  public void startApp() {
    Display.getDisplay(this).setCurrent(canvas);
  }

  public void pauseApp() {}

  public void destroyApp(boolean flag) {}

  public static void exitApp() {
    instance.destroyApp(true);
    instance.notifyDestroyed();
    instance = null;
  }

  public void run() {
    while (true)
      try {
        // Exceptions are swallowed so the repaint loop keeps running.
        Thread.sleep(frameDelayMs);
        canvas.repaint();
      } catch (Exception exception) {
      }
  }

  static GameMIDlet instance;
  /**
   * This initializer builds the canvas before the constructor body starts the repaint thread.
   */
  GameCanvas canvas = new GameCanvas();
  Thread thread;
  static int frameDelayMs = 90;
  long startTimeMs;
  long lastTimeMs;
  long elapsedMs;
}
