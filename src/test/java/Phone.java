import org.microemu.app.Headless;

/**
 * Starts the game once per test JVM in MicroEmulator's host, as org.microemu.app.Headless does
 * (headless: the pom's Surefire argLine sets java.awt.headless): the lcdui classes need its
 * device, and GameMIDlet is started the way the phone starts it.
 * The MIDlet's repaint thread is held back (frameDelayMs) so that the tests alone paint frames,
 * once the host's own first paint of the splash screen is done.
 */
final class Phone {
  static GameMIDlet midlet;

  static synchronized GameCanvas start() throws InterruptedException {
    if (midlet == null) {
      GameMIDlet.frameDelayMs = Integer.MAX_VALUE;
      Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});
      midlet = GameMIDlet.instance;
      for (int i = 0; i < 100 && midlet.canvas.selectedIndex == 0; i++) {
        Thread.sleep(50);
      }
      midlet.canvas.serviceRepaints();
    }
    return midlet.canvas;
  }
}
