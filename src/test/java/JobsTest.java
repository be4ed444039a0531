/*
 * Drives the game only through the canvas's key handlers and paint method, then checks the static
 * state machine in GameCanvas and the shot, effect and draw-queue lists in GameScreen and
 * ImageCache. The phone is started once for the class, so every test shares one canvas, one
 * GameScreen and one 176 by 204 offscreen image, and each test first puts the game where it needs
 * it, mostly through menu() and play(). Game ticks come from the tests' own paint calls, so frame
 * counts in the checks are tick counts. tap() presses and releases a key at once, while a lone
 * keyPressed leaves the key held across the frames that follow.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import org.junit.BeforeClass;
import org.junit.Test;

/** One test for each job in JOBS.md, driven by the phone's key codes and painted frames. */
public class JobsTest {
  /**
   * Raw negative key codes sent for the select and soft keys, next to the GameCanvas key constants
   * used for the other keys.
   */
  static final int SELECT = -20, LEFT_SOFT = -21, RIGHT_SOFT = -22;
  static GameCanvas canvas;
  static GameScreen game;
  /**
   * Every painted frame lands in this image, which pixel() then reads back.
   */
  static Image screen;

  @BeforeClass
  public static void phone() throws Exception {
    // Phone.start runs the MIDlet once per JVM, so RulesTest calling this method reuses the same
    // canvas and game.
    canvas = Phone.start();
    game = canvas.game;
    screen = Image.createImage(176, 204);
  }

  /**
   * Each paint call is one game tick here, so n is a count of ticks.
   */
  static void frames(int n) {
    for (int i = 0; i < n; i++) {
      canvas.paint(screen.getGraphics());
    }
  }

  /**
   * Press and release together, so a handler acting on press sees the key once and no held flag
   * carries into later frames.
   */
  static void tap(int key) {
    canvas.keyPressed(key);
    canvas.keyReleased(key);
  }

  /** Paints frames until the state is reached, at most max of them. */
  static void until(int expected, int max) {
    // The loop stops early once the state matches; the check after it fails the test if max frames
    // pass without reaching it.
    for (int i = 0; i < max && GameCanvas.currentState != expected; i++) {
      frames(1);
    }
    state(expected);
  }

  static void state(int expected) {
    assertEquals(expected, GameCanvas.currentState);
  }

  /** The main menu as the last splash screen leaves it. */
  static void menu() {
    // Sets the last splash screen directly and skips it with a key, so the next paint shows the
    // main menu whatever state an earlier test left.
    GameCanvas.currentState = GameCanvas.STATE_SPLASH_3;
    tap(GameCanvas.KEY_NUM0);
    frames(1);
  }

  /**
   * Starts a new game from the main menu; level is the one the title screen then shows. The
   * sidekicks are hidden first, as a death hides them.
   */
  static void play(int level) {
    // With both sidekicks hidden, shot and collision counts in the tests come from the player
    // alone.
    game.leftSidekick.visible = game.rightSidekick.visible = false;
    menu();
    canvas.keyPressed(SELECT);
    // Set after SELECT and before any paint, so the title and the level that follows use this
    // index and not level 0.
    GameScreen.levelIndex = (byte) level;
    // Two title frames and nineteen entering frames, the counts the new-game test checks step by
    // step.
    frames(2 + 19);
    state(GameCanvas.STATE_PLAYING);
  }

  static int pixel(int x, int y) {
    int[] rgb = new int[1];
    screen.getRGB(rgb, 0, 1, x, y, 1, 1);
    // getRGB returns ARGB; masking off alpha lets the tests compare plain 0xRRGGBB values such as
    // 0x40a0ff.
    return rgb[0] & 0xffffff;
  }

  static boolean hasShot(int type) {
    for (int i = 0; i < GameScreen.playerShots.size(); i++) {
      // Each shot is an int array whose slot 9 holds its type.
      if (((int[]) GameScreen.playerShots.elementAt(i))[9] == type) {
        return true;
      }
    }
    return false;
  }

  static boolean hasEffect(int type) {
    for (int i = 0; i < GameScreen.effects.size(); i++) {
      // Each effect is an int array whose slot 3 holds its type.
      if (((int[]) GameScreen.effects.elementAt(i))[3] == type) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void startShowsThreeSplashScreensThenTheMenu() {
    GameCanvas.currentState = GameCanvas.STATE_SPLASH_1;
    canvas.selectedIndex = 0;
    // The first splash holds for 29 paints and gives way on the 30th; the second is skipped by a
    // key, and the third lasts 30 paints.
    frames(29);
    state(GameCanvas.STATE_SPLASH_1);
    frames(1);
    state(GameCanvas.STATE_SPLASH_2);
    canvas.keyPressed(GameCanvas.KEY_NUM5);
    state(GameCanvas.STATE_SPLASH_3);
    frames(30);
    state(GameCanvas.STATE_MAIN_MENU);
  }

  @Test
  public void mainMenuCursorWrapsAndRightSoftOrSelectPicks() {
    menu();
    // The menu has four rows: UP from row 0 wraps to 3 and DOWN from 3 wraps back to 0. Row 1
    // opens help, row 2 about and row 3 exits.
    tap(GameCanvas.KEY_UP);
    assertEquals(3, canvas.selectedIndex);
    tap(GameCanvas.KEY_DOWN);
    assertEquals(0, canvas.selectedIndex);
    tap(GameCanvas.KEY_DOWN);
    canvas.keyPressed(RIGHT_SOFT);
    state(GameCanvas.STATE_HELP);
    menu();
    tap(GameCanvas.KEY_DOWN);
    tap(GameCanvas.KEY_DOWN);
    canvas.keyPressed(SELECT);
    state(GameCanvas.STATE_ABOUT);
  }

  @Test
  public void helpTurnsPagesOfFiveAndLeftSoftGoesBack() {
    menu();
    tap(GameCanvas.KEY_DOWN);
    tap(SELECT);
    frames(1);
    // LEFT on the first page stays at 0; six RIGHT taps stop at the last page, (helpLines.length -
    // 1) / 5, and the check after that puts the last page at 4.
    tap(GameCanvas.KEY_LEFT);
    assertEquals(0, canvas.selectedIndex);
    for (int i = 0; i < 6; i++) {
      tap(GameCanvas.KEY_RIGHT);
    }
    assertEquals((GameCanvas.helpLines.length - 1) / 5, canvas.selectedIndex);
    tap(GameCanvas.KEY_LEFT);
    assertEquals(3, canvas.selectedIndex);
    // An out-of-range page index is set back to 0 by the next paint.
    canvas.selectedIndex = 5;
    frames(1);
    assertEquals(0, canvas.selectedIndex);
    tap(LEFT_SOFT);
    state(GameCanvas.STATE_MAIN_MENU);
  }

  @Test
  public void aboutGoesBackOnLeftSoft() {
    menu();
    tap(GameCanvas.KEY_DOWN);
    tap(GameCanvas.KEY_DOWN);
    tap(SELECT);
    state(GameCanvas.STATE_ABOUT);
    frames(1);
    // The right soft key does nothing on the about screen.
    tap(RIGHT_SOFT);
    state(GameCanvas.STATE_ABOUT);
    tap(LEFT_SOFT);
    state(GameCanvas.STATE_MAIN_MENU);
  }

  @Test
  public void exitRowEndsTheMidlet() {
    menu();
    tap(GameCanvas.KEY_UP);
    try {
      canvas.keyPressed(SELECT);
      assertNull(GameMIDlet.instance);
    } finally {
      // Exiting clears the MIDlet instance; putting it back keeps later tests and Phone working on
      // the same MIDlet.
      GameMIDlet.instance = Phone.midlet;
    }
  }

  @Test
  public void newGameOpensOnLevelOneWithThePlayerAtItsStart() {
    menu();
    canvas.keyPressed(SELECT);
    state(GameCanvas.STATE_LEVEL_TITLE);
    frames(2);
    state(GameCanvas.STATE_ENTER_LEVEL);
    assertEquals(0, GameScreen.levelIndex);
    frames(18);
    // The player's sprite (role.png) stands at the spawn, x 0 and feet at 196, camera y 31.
    assertEquals(0x40a0ff, pixel(8, 196 - 31 - 8));
    frames(1);
    state(GameCanvas.STATE_PLAYING);
  }

  @Test
  public void walkMovesTheCameraAndSolidTilesStopThePlayer() {
    // Walking right for 30 frames carries the player past x 100 and scrolls the camera; by 70
    // frames a solid tile stops it, so its right edge stays at or before 360, the start of column
    // 15 of 24-pixel tiles.
    play(0);
    canvas.keyPressed(GameCanvas.KEY_RIGHT);
    frames(30);
    assertTrue(GameScreen.player.x > 100);
    assertTrue(MapScreen.cameraX > 0);
    frames(40);
    int x = GameScreen.player.x;
    for (int i = 0; i < 5; i++) {
      frames(1);
      assertTrue(GameScreen.player.x + GameScreen.player.frameWidth <= 15 * 24);
    }
    canvas.keyReleased(GameCanvas.KEY_RIGHT);
    // Releasing the walk key sets state 9 straight away, without a paint.
    assertEquals(9, GameScreen.player.state);
    canvas.keyPressed(GameCanvas.KEY_NUM4);
    frames(3);
    assertTrue(GameScreen.player.x < x);
  }

  @Test
  public void jumpRisesAndLandsOnTheFloor() {
    play(0);
    // A jump sets state 5, peaks 55 above 196 after four frames, and eight frames later lands in
    // state 9 at y 192, row 8 of 24-pixel tiles.
    tap(GameCanvas.KEY_UP);
    assertEquals(5, GameScreen.player.state);
    frames(4);
    assertEquals(196 - 55, GameScreen.player.y);
    frames(8);
    assertEquals(9, GameScreen.player.state);
    assertEquals(8 * 24, GameScreen.player.y);
  }

  @Test
  public void eightThenTwoStartsTheSpecialMove() {
    play(0);
    // 8 then 2 starts state 26, which puts out a type 3 shot within three frames and returns to
    // state 9 six frames later.
    tap(GameCanvas.KEY_NUM8);
    tap(GameCanvas.KEY_NUM2);
    assertEquals(26, GameScreen.player.state);
    frames(3);
    assertTrue(hasShot(3));
    frames(6);
    assertEquals(9, GameScreen.player.state);
    // With a full gauge of 22 and a pending charge, DOWN then 2 starts state 25 instead, spending
    // the whole gauge and clearing the flag.
    GameScreen.energy = 22;
    GameScreen.player.chargePending = true;
    tap(GameCanvas.KEY_DOWN);
    tap(GameCanvas.KEY_NUM2);
    assertEquals(25, GameScreen.player.state);
    assertEquals(0, GameScreen.energy);
    assertFalse(GameScreen.player.chargePending);
  }

  @Test
  public void holdingEightChargesAndLettingGoDrainsAPartialGauge() {
    play(0);
    canvas.keyPressed(GameCanvas.KEY_NUM8);
    // Holding 8 adds the charge effect and one unit of energy per frame, 5 after five frames;
    // release removes the effect and the gauge drains one per frame, to 3 after two.
    assertTrue(hasEffect(GameScreen.EFFECT_CHARGE));
    frames(5);
    assertEquals(5, GameScreen.energy);
    canvas.keyReleased(GameCanvas.KEY_NUM8);
    assertFalse(hasEffect(GameScreen.EFFECT_CHARGE));
    frames(2);
    assertEquals(3, GameScreen.energy);
    // Holding DOWN refills from 3 to the cap of 22 within 25 frames and sets chargePending; a full
    // gauge then stays at 22 after release.
    canvas.keyPressed(GameCanvas.KEY_DOWN);
    frames(25);
    assertEquals(22, GameScreen.energy);
    assertTrue(GameScreen.player.chargePending);
    canvas.keyReleased(GameCanvas.KEY_DOWN);
    frames(5);
    assertEquals(22, GameScreen.energy);
  }

  /** The first slot of the frame just queued with the image id, source x and depth, or -1. */
  static int queued(int id, int srcX, int depth) {
    // Walks only the orderCount entries of drawOrder; the image id, source x, depth and position
    // arrays are indexed by the slot found there.
    for (int i = 0; i < ImageCache.orderCount; i++) {
      int slot = ImageCache.drawOrder[i];
      if (ImageCache.imageId[slot] == id && ImageCache.srcX[slot] == srcX && ImageCache.depth[slot] == depth) {
        return slot;
      }
    }
    return -1;
  }

  /** x of the HUD's weapon highlight in the frame just queued, from the HUD's left edge. */
  static int highlightX() {
    int slot = queued(30, 55, 31);
    // Queued positions are in world coordinates, so subtracting cameraX gives the x on screen.
    return slot < 0 ? -1 : ImageCache.posX[slot] - MapScreen.cameraX;
  }

  @Test
  public void attackFiresTheCurrentWeaponAndOneCyclesIt() {
    play(0);
    // SELECT fires weapon 0 in state 10, and within five frames shots of types 3, 4 and 5 have all
    // appeared.
    tap(SELECT);
    assertEquals(10, GameScreen.player.state);
    boolean[] seen = new boolean[6];
    for (int i = 0; i < 5; i++) {
      frames(1);
      for (int t = 3; t <= 5; t++) {
        seen[t] |= hasShot(t);
      }
    }
    assertTrue(seen[3] && seen[4] && seen[5]);
    // Highlight x for weapon indexes 0 to 2 steps by 20 from 114; the fourth entry is 114 again
    // because the third tap wraps weaponIndex from 2 to 0.
    int[] expectedX = {114, 134, 154, 114};
    for (int weapon = 1; weapon <= 3; weapon++) {
      tap(GameCanvas.KEY_NUM1);
      assertEquals(weapon % 3, game.weaponIndex);
      game.paintFrame(screen.getGraphics());
      assertEquals(expectedX[weapon], highlightX());
      // Clearing the queue after reading it keeps queued() from finding slots left over from this
      // frame.
      ImageCache.orderCount = 0;
      frames(8);
      if (weapon == 1) {
        // After eight frames for the earlier action to finish, 5 fires weapon 1 as state 24 with a
        // type 0 shot, or weapon 2 as state 27 with shots of types 1 and 2.
        tap(GameCanvas.KEY_NUM5);
        assertEquals(24, GameScreen.player.state);
        assertTrue(hasShot(0));
      } else if (weapon == 2) {
        tap(GameCanvas.KEY_NUM5);
        assertEquals(27, GameScreen.player.state);
        assertTrue(hasShot(1) && hasShot(2));
      }
    }
  }

  @Test
  public void enemiesPatrolChaseAndShootThePlayer() {
    play(1);
    Enemy guard = game.enemies[0];
    int x = guard.x;
    canvas.keyPressed(GameCanvas.KEY_RIGHT);
    frames(24);
    canvas.keyReleased(GameCanvas.KEY_RIGHT);
    assertNotEquals(x, guard.x);
    boolean chased = false;
    // Runs until the player's health leaves its full value of 110 or 40 frames pass, noting
    // whether the guard entered state 9 along the way.
    for (int i = 0; i < 40 && game.health == 110; i++) {
      frames(1);
      chased |= guard.state == 9;
    }
    assertTrue(chased);
    assertTrue(game.health < 110);
    assertTrue(hasEffect(GameScreen.EFFECT_HIT));
  }

  @Test
  public void powerTimerPickUpKeepsTheEnergyFull() {
    play(0);
    // Level 0 starts with four pick-ups; walking right for 40 frames collects one, and 150 frames
    // later the gauge still reads the full 22.
    assertEquals(4, GameScreen.powerUps.size());
    canvas.keyPressed(GameCanvas.KEY_RIGHT);
    frames(40);
    assertEquals(3, GameScreen.powerUps.size());
    canvas.keyReleased(GameCanvas.KEY_RIGHT);
    frames(150);
    assertEquals(22, GameScreen.energy);
  }

  @Test
  public void trapsHurtThePlayerOnLevelFour() {
    play(3);
    Animation trap = game.traps[0];
    frames(2);
    // Two frames are enough for the trap's animation to leave frame 0, and one collision pass on
    // its spawn point costs 5 health.
    assertTrue(trap.frameIndex != 0);
    GameScreen.player.offsetX = trap.spawnX;
    GameScreen.player.offsetY = trap.spawnY;
    game.handleCollisions(screen.getGraphics());
    assertEquals(105, game.health);
    Animation other = new Animation();
    // A trap set up at the same point but with 2 and 0 as its last two values stays on frame 0
    // after advancing.
    other.setup(new short[] {trap.spawnX, trap.spawnY, 2, 0});
    other.advanceFrame();
    assertEquals(0, other.frameIndex);
  }

  @Test
  public void leftSoftPausesAndResumes() {
    play(0);
    tap(LEFT_SOFT);
    state(GameCanvas.STATE_PAUSED);
    frames(1);
    // While paused, paints leave frameCounter unchanged; showNotify with its repaint moves it on
    // by exactly one.
    long frame = GameScreen.frameCounter;
    frames(3);
    assertEquals(frame, GameScreen.frameCounter);
    canvas.showNotify();
    canvas.serviceRepaints();
    frames(3);
    assertEquals(frame + 1, GameScreen.frameCounter);
    tap(LEFT_SOFT);
    state(GameCanvas.STATE_PLAYING);
    // Hiding the canvas pauses a running game as the soft key does.
    canvas.hideNotify();
    state(GameCanvas.STATE_PAUSED);
  }

  @Test
  public void rightSoftOpensTheInGameMenu() {
    play(0);
    tap(RIGHT_SOFT);
    state(GameCanvas.STATE_GAME_MENU);
    frames(1);
    // In the game menu, row 1 opens help, whose left soft key returns to the game menu; row 0
    // resumes play, and row 2 with the right soft key leaves for the main menu.
    tap(GameCanvas.KEY_DOWN);
    tap(SELECT);
    state(GameCanvas.STATE_HELP);
    frames(1);
    tap(LEFT_SOFT);
    state(GameCanvas.STATE_GAME_MENU);
    frames(1);
    tap(SELECT);
    state(GameCanvas.STATE_PLAYING);
    tap(RIGHT_SOFT);
    frames(1);
    tap(GameCanvas.KEY_DOWN);
    tap(GameCanvas.KEY_DOWN);
    tap(RIGHT_SOFT);
    state(GameCanvas.STATE_MAIN_MENU);
  }

  @Test
  public void deathGlowsWipesAndAsksToContinue() {
    play(0);
    game.health = 3;
    Player2 player = GameScreen.player;
    // A 5 by 5 type 0 enemy shot inside the player's box; type 0 costs 5 health, more than the 3
    // left, so the player dies.
    GameScreen.addProjectile(player.offsetX + 5, player.offsetY - 5, 20, false, 0, 0, 5, 5, 0, 0, GameScreen.enemyShots);
    frames(1);
    // Death sets state 7, the glow effect is present five frames later, the wipe starts 12 frames
    // after that and the continue prompt 18 frames after that.
    assertEquals(7, player.state);
    frames(5);
    assertTrue(hasEffect(GameScreen.EFFECT_GLOW));
    frames(12);
    state(GameCanvas.STATE_CLOSING_WIPE);
    frames(18);
    state(GameCanvas.STATE_CONTINUE_PROMPT);
    // The prompt has two rows: UP wraps row 0 to 1 and DOWN brings it back; choosing row 0
    // restarts level 0 with health back at 110.
    tap(GameCanvas.KEY_UP);
    assertEquals(1, canvas.selectedIndex);
    tap(GameCanvas.KEY_DOWN);
    tap(SELECT);
    state(GameCanvas.STATE_LEVEL_TITLE);
    frames(2);
    assertEquals(0, GameScreen.levelIndex);
    assertEquals(110, game.health);
  }

  @Test
  public void destroyingTheBossClearsTheLevelAndTitlesTheNext() {
    play(0);
    // Places the player near the end of level 0 and leaves the boss, enemies[0], one hit point, so
    // one attack after the camera locks destroys it.
    GameScreen.player.x = 2200;
    MapScreen.cameraX = 2096;
    game.enemies[0].hitPoints = 1;
    frames(31);
    assertTrue(game.camera.cameraLocked);
    tap(GameCanvas.KEY_NUM5);
    frames(5);
    assertEquals(7, game.enemies[0].state);
    // The clear screen lasts 30 frames before the closing wipe, which leads to the title of level
    // index 1.
    until(GameCanvas.STATE_LEVEL_CLEAR, 33);
    frames(30);
    state(GameCanvas.STATE_CLOSING_WIPE);
    until(GameCanvas.STATE_LEVEL_TITLE, 18);
    frames(2);
    assertEquals(1, GameScreen.levelIndex);
  }

  static Player music() throws Exception {
    // Reads the private static midiPlayers array by reflection; its first player is the one these
    // checks treat as the music.
    Field players = SoundManager.class.getDeclaredField("midiPlayers");
    players.setAccessible(true);
    return ((Player[]) players.get(null))[0];
  }

  @Test
  public void musicPlaysWhenShownAndAgainOnResume() throws Exception {
    SoundManager.stopAll();
    assertNotEquals(Player.STARTED, music().getState());
    // Showing the canvas starts the music, and resuming from pause restarts it after stopAll.
    canvas.showNotify();
    canvas.serviceRepaints();
    assertEquals(Player.STARTED, music().getState());
    play(0);
    tap(LEFT_SOFT);
    SoundManager.stopAll();
    tap(LEFT_SOFT);
    assertEquals(Player.STARTED, music().getState());
  }

  @Test
  public void sevenPrintsTheCameraAndRefillsHealth() {
    play(0);
    game.health = 40;
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // System.out is swapped for a buffer and put back in finally, so a failing tap cannot leave
    // output captured for later tests.
    System.setOut(new PrintStream(printed));
    try {
      tap(GameCanvas.KEY_NUM7);
    } finally {
      System.setOut(out);
    }
    // Key 7 prints the camera as "x,y" and refills health from 40 to 110.
    assertEquals(MapScreen.cameraX + "," + MapScreen.cameraY, printed.toString().trim());
    assertEquals(110, game.health);
  }
}
