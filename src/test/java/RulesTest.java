/*
 * Checks the numbers the game's jobs rest on by setting game fields directly and running single
 * collision passes, camera calls and tile queries. The class reuses JobsTest's phone, canvas and
 * helpers, so both test classes change the same static game, and each test starts by calling
 * JobsTest.play to load a known level. hit() empties its list before adding one 5 by 5 shot, so
 * the list's size after a pass shows whether that shot was spent.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: damage, pick-ups, tiles, camera, charge, level end, continue. */
public class RulesTest {
  static GameScreen game;

  @BeforeClass
  public static void phone() throws Exception {
    // Goes through Phone.start, so whichever test class runs first starts the phone and the other
    // reuses it.
    JobsTest.phone();
    game = JobsTest.game;
  }

  static Graphics g() {
    return JobsTest.screen.getGraphics();
  }

  /** Puts a lone 5x5 shot of the type at x, y in the list and runs one collision pass. */
  static void hit(int x, int y, int type, java.util.Vector list) {
    // Only the new shot is in the list during the pass, so size 1 afterwards means it survived the
    // hit.
    list.removeAllElements();
    GameScreen.addProjectile(x, y, 38, false, 0, 0, 5, 5, 0, type, list);
    game.handleCollisions(g());
  }

  @Test
  public void playerShotsHurtEnemiesByTypeWithASparkThenAnExplosion() {
    JobsTest.play(0);
    Enemy enemy = game.enemies[12];
    JobsTest.frames(1);
    // Damage per player shot type; types 1 and 2 stay in the list after hitting, every other type
    // here is used up, and type 2 does no damage.
    int[][] damage = {{0, 3}, {1, 7}, {2, 0}, {3, 10}, {4, 10}, {5, 10}, {6, 8}};
    for (int[] shot : damage) {
      enemy.hitPoints = 100;
      hit(enemy.x, enemy.y, shot[0], GameScreen.playerShots);
      assertEquals(100 - shot[1], enemy.hitPoints);
      assertEquals(shot[0] == 1 || shot[0] == 2, GameScreen.playerShots.size() == 1);
    }
    assertTrue(JobsTest.hasEffect(GameScreen.EFFECT_SPARK));
    // A shot of 3 damage on 3 hit points destroys the enemy: state 7 and an explosion effect.
    enemy.hitPoints = 3;
    hit(enemy.x, enemy.y, 0, GameScreen.playerShots);
    assertEquals(7, enemy.state);
    assertTrue(JobsTest.hasEffect(GameScreen.EFFECT_EXPLOSION));
  }

  @Test
  public void whileTheCameraIsLockedAHiddenBossIsSparedButTheLastBossIsHit() {
    JobsTest.play(0);
    GameScreen.player.x = 2200;
    MapScreen.cameraX = 2096;
    JobsTest.frames(2);
    Enemy boss = game.enemies[0];
    assertEquals(9, boss.state);
    // With the camera locked at the end of level 0, the boss in state 9 takes no damage and keeps
    // 600 hit points.
    hit(boss.x, boss.y, 0, GameScreen.playerShots);
    assertEquals(600, boss.hitPoints);
    JobsTest.play(4);
    GameScreen.player.x = 420;
    GameScreen.player.y = 144;
    MapScreen.setCamera(344, 0);
    JobsTest.frames(1);
    assertTrue(game.camera.cameraLocked);
    boss = game.enemies[0];
    // On level index 4 the boss is hit at its shift point and loses 3, leaving 297.
    hit(boss.shiftX, boss.shiftY, 0, GameScreen.playerShots);
    assertEquals(297, boss.hitPoints);
  }

  @Test
  public void enemyShotsHurtThePlayerByTypeAtMostOnceInTenFrames() {
    JobsTest.play(2);
    Player2 player = GameScreen.player;
    // Damage per enemy shot type, with cooldown 10 so each hit counts; only type 6 stays in the
    // list.
    int[][] damage = {{0, 5}, {1, 10}, {2, 15}, {3, 15}, {4, 7}, {5, 8}, {6, 10}};
    for (int[] shot : damage) {
      game.health = 110;
      game.hitCooldown = 10;
      hit(player.offsetX, player.offsetY, shot[0], GameScreen.enemyShots);
      assertEquals(110 - shot[1], game.health);
      assertEquals(shot[0] == 6, GameScreen.enemyShots.size() == 1);
    }
    // The last type 6 hit left 100 and did not restore the cooldown, so this hit does nothing;
    // from cooldown 9 one paint is enough for the next to cost 10.
    hit(player.offsetX, player.offsetY, 1, GameScreen.enemyShots);
    assertEquals(100, game.health);
    game.hitCooldown = 9;
    game.paintFrame(g());
    ImageCache.orderCount = 0;
    hit(player.offsetX, player.offsetY, 1, GameScreen.enemyShots);
    assertEquals(90, game.health);
    // The shield absorbs the shot without damage and removes it; an attacking player in state 10
    // instead makes it fizzle.
    GameScreen.shieldActive = true;
    game.hitCooldown = 10;
    hit(player.offsetX, player.offsetY, 2, GameScreen.enemyShots);
    assertEquals(90, game.health);
    assertTrue(GameScreen.enemyShots.isEmpty());
    GameScreen.shieldActive = false;
    player.setState(10);
    hit(player.offsetX, player.offsetY, 2, GameScreen.enemyShots);
    assertEquals(90, game.health);
    assertTrue(JobsTest.hasEffect(GameScreen.EFFECT_FIZZLE));
    int x = player.offsetX + 60;
    // A 24 by 23 type 3 shot is queued with image 24, source x 16 and depth 31 at its world x.
    GameScreen.addProjectile(x, player.offsetY, 24, false, 0, 0, 24, 23, 0, 3, GameScreen.enemyShots);
    game.paintFrame(g());
    int slot = JobsTest.queued(24, 16, 31);
    assertTrue(slot >= 0);
    assertEquals(x, ImageCache.posX[slot]);
    ImageCache.orderCount = 0;
  }

  @Test
  public void contactHurtsThePlayerUnlessShieldedThenItHurtsTheEnemy() {
    JobsTest.play(1);
    Enemy enemy = game.enemies[1];
    // Contact with enemies[1] in state 10 costs 7 health, 110 to 103; with the shield each pass
    // takes 1 hit point from the enemy instead, and at zero it enters state 7.
    assertEquals(10, enemy.state);
    GameScreen.player.offsetX = enemy.x;
    GameScreen.player.offsetY = enemy.y;
    game.handleCollisions(g());
    assertEquals(103, game.health);
    GameScreen.shieldActive = true;
    enemy.hitPoints = 2;
    game.handleCollisions(g());
    assertEquals(1, enemy.hitPoints);
    game.handleCollisions(g());
    assertEquals(7, enemy.state);
    assertEquals(103, game.health);
  }

  /** Moves the player onto the level's next pick-up of the given type and collects it. */
  static void pickUp(int type) {
    // Finds the first pick-up whose slot 5 matches the type, puts the player on its slot 0 and 1
    // point with the camera 50 left and 100 above, and runs one pass; a level without that type
    // fails the test.
    for (int i = 0; i < GameScreen.powerUps.size(); i++) {
      int[] item = (int[]) GameScreen.powerUps.elementAt(i);
      if (item[5] == type) {
        GameScreen.player.offsetX = (short) item[0];
        GameScreen.player.offsetY = (short) item[1];
        MapScreen.setCamera(item[0] - 50, item[1] - 100);
        game.handleCollisions(g());
        return;
      }
    }
    throw new AssertionError("no pick-up of type " + type);
  }

  @Test
  public void pickUpsGiveSidekicksShieldAndHealth() {
    JobsTest.play(3);
    int count = GameScreen.powerUps.size();
    // Type 0 shows the left sidekick first and the right one on the second pick-up.
    pickUp(0);
    assertEquals(count - 1, GameScreen.powerUps.size());
    assertTrue(game.leftSidekick.visible);
    assertFalse(game.rightSidekick.visible);
    pickUp(0);
    assertTrue(game.rightSidekick.visible);
    // Type 2 adds 55 health with a cap of 110: 40 becomes 95, and 60 would be 115 so becomes 110.
    game.health = 40;
    pickUp(2);
    assertEquals(95, game.health);
    game.health = 60;
    pickUp(2);
    assertEquals(110, game.health);
    // Type 1 turns the shield on; it is still on after 149 paints and off after the 150th.
    pickUp(1);
    assertTrue(GameScreen.shieldActive);
    JobsTest.frames(149);
    assertTrue(GameScreen.shieldActive);
    JobsTest.frames(1);
    assertFalse(GameScreen.shieldActive);
  }

  @Test
  public void sidekicksFollowThePlayerAndFireWithIt() {
    JobsTest.play(3);
    game.leftSidekick.visible = true;
    JobsTest.canvas.keyPressed(GameCanvas.KEY_RIGHT);
    JobsTest.frames(12);
    JobsTest.canvas.keyReleased(GameCanvas.KEY_RIGHT);
    Player2 sidekick = game.leftSidekick;
    // After 12 frames of walking the sidekick trails between x 0 and the player; 5 puts it into
    // attack state 10 as well, so three frames later there are two shots.
    assertTrue(sidekick.x > 0 && sidekick.x < GameScreen.player.x);
    JobsTest.tap(GameCanvas.KEY_NUM5);
    assertEquals(10, sidekick.state);
    JobsTest.frames(3);
    assertEquals(2, GameScreen.playerShots.size());
  }

  @Test
  public void tilesStopFloorAndLetThePlayerJumpUpThroughLedges() {
    JobsTest.play(0);
    MapScreen map = game.camera;
    // On level 0 the floor at y 200 stops falling and the column 15 wall at x 365 stops walking.
    assertFalse(map.canFall(10, 200));
    assertTrue(map.canFall(10, 100));
    assertFalse(map.canWalk(365, 180));
    assertTrue(map.canWalk(340, 180));
    JobsTest.play(2);
    map = game.camera;
    // On level index 2 this tile is a ledge: passable and walkable but not fallen through, while
    // at x 50 the same height is open.
    assertTrue(map.isPassable(200, 1300));
    assertTrue(map.canWalk(200, 1300));
    assertFalse(map.canFall(200, 1300));
    assertTrue(map.canFall(50, 1300));
    JobsTest.canvas.keyPressed(GameCanvas.KEY_RIGHT);
    JobsTest.frames(18);
    JobsTest.canvas.keyReleased(GameCanvas.KEY_RIGHT);
    JobsTest.tap(GameCanvas.KEY_UP);
    // The jump lands on the ledge at 1296; walking left off it passes state 15 and ends two
    // 24-pixel rows lower, at 1344.
    JobsTest.frames(12);
    assertEquals(9, GameScreen.player.state);
    assertEquals(1296, GameScreen.player.y);
    JobsTest.canvas.keyPressed(GameCanvas.KEY_LEFT);
    boolean fell = false;
    for (int i = 0; i < 12; i++) {
      JobsTest.frames(1);
      fell |= GameScreen.player.state == 15;
    }
    assertTrue(fell);
    assertEquals(1344, GameScreen.player.y);
  }

  @Test
  public void aJumpEndingFarBelowTheSpawnEndsTheStageForThePlayerOnly() {
    JobsTest.play(0);
    // The sidekick is checked first and leaves stageClear false; the player's fall of 100 below
    // its spawn sets it.
    for (Player2 p : new Player2[] {game.leftSidekick, GameScreen.player}) {
      p.setState(6);
      p.y = (short) (p.spawnY + 100);
      p.update();
      assertEquals(p == GameScreen.player, GameScreen.stageClear);
    }
    assertEquals(8, GameCanvas.currentState);
  }

  @Test
  public void fallingIntoAPitAsksToContinueAndNoGoesToTheMenu() {
    JobsTest.play(2);
    JobsTest.canvas.keyPressed(GameCanvas.KEY_RIGHT);
    // Walking right on level index 2 ends in a pit, then the wipe; DOWN moves the prompt to row 1
    // and the right soft key takes the game to the main menu.
    JobsTest.until(GameCanvas.STATE_CLOSING_WIPE, 60);
    assertTrue(GameScreen.stageClear);
    JobsTest.until(GameCanvas.STATE_CONTINUE_PROMPT, 18);
    JobsTest.tap(GameCanvas.KEY_DOWN);
    JobsTest.tap(JobsTest.RIGHT_SOFT);
    JobsTest.state(GameCanvas.STATE_MAIN_MENU);
  }

  @Test
  public void cameraFollowsClampsAndLocksAtTheLevelEnd() {
    JobsTest.play(0);
    MapScreen camera = game.camera;
    MapScreen.setCamera(0, 32);
    // Following x 300 moves the camera 6 right from 0 and 5 from 235; with the flag true it moves
    // 6 left, from 240 to 234.
    camera.followTarget(300, 192, false, (byte) 9);
    assertEquals(6, MapScreen.cameraX);
    MapScreen.setCamera(235, 32);
    camera.followTarget(300, 192, false, (byte) 9);
    assertEquals(240, MapScreen.cameraX);
    camera.followTarget(300, 192, true, (byte) 9);
    assertEquals(234, MapScreen.cameraX);
    MapScreen.setCamera(0, 32);
    // The left edge holds at 0; on the right it stops at 2096, 2280 less 176 less 8.
    camera.followTarget(0, 192, false, (byte) 9);
    assertEquals(0, MapScreen.cameraX);
    MapScreen.setCamera(2094, 32);
    camera.followTarget(2300, 192, false, (byte) 9);
    assertEquals(2280 - 176 - 8, MapScreen.cameraX);
    // The paint at the end locks the camera, after which following x 0 leaves it at 2096.
    camera.paint(g());
    ImageCache.orderCount = 0;
    assertTrue(camera.cameraLocked);
    camera.followTarget(0, 192, false, (byte) 9);
    assertEquals(2096, MapScreen.cameraX);
    JobsTest.play(2);
    camera = game.camera;
    MapScreen.setCamera(368, 100);
    // On level index 2 the lock depends on camera y: 100 does not lock at x 368, 0 does; with y
    // 900 and the target at 500 the camera moves 10 up.
    camera.paint(g());
    assertFalse(camera.cameraLocked);
    MapScreen.setCamera(368, 0);
    camera.paint(g());
    ImageCache.orderCount = 0;
    assertTrue(camera.cameraLocked);
    MapScreen.setCamera(368, 900);
    camera.followTarget(500, 500, false, (byte) 9);
    assertEquals(890, MapScreen.cameraY);
  }

  @Test
  public void aPendingChargeIsSpentByTheNextAttack() {
    JobsTest.play(0);
    GameScreen.energy = 22;
    GameScreen.player.chargePending = true;
    // With weapon 0, the attack spends a pending charge as an extra type 9 shot within five
    // frames, emptying the gauge and clearing the flag.
    JobsTest.tap(GameCanvas.KEY_NUM5);
    boolean extra = false;
    for (int i = 0; i < 5; i++) {
      JobsTest.frames(1);
      extra |= JobsTest.hasShot(9);
    }
    assertTrue(extra);
    assertEquals(0, GameScreen.energy);
    assertFalse(GameScreen.player.chargePending);
    JobsTest.tap(GameCanvas.KEY_NUM1);
    GameScreen.energy = 22;
    GameScreen.player.chargePending = true;
    GameScreen.playerShots.removeAllElements();
    // With weapon 1, the attack puts out three shots on the tap itself and empties the gauge.
    JobsTest.tap(GameCanvas.KEY_NUM5);
    assertEquals(3, GameScreen.playerShots.size());
    assertEquals(0, GameScreen.energy);
  }

  @Test
  public void levelsTwoAndFourEndWhenTheCameraReachesTheEndAndFiveLeadsToTheMenu() {
    JobsTest.play(1);
    GameScreen.player.x = 3500;
    MapScreen.cameraX = 3416;
    // On level index 1 two frames at this camera position reach the clear screen with levelEnded
    // set.
    JobsTest.frames(2);
    JobsTest.state(GameCanvas.STATE_LEVEL_CLEAR);
    assertTrue(game.levelEnded);
    JobsTest.play(4);
    // Forcing the last boss into state 7 clears level index 4, and after the clear screen and wipe
    // the game goes to the main menu rather than a title.
    game.enemies[0].state = 7;
    JobsTest.until(GameCanvas.STATE_LEVEL_CLEAR, 40);
    JobsTest.frames(30);
    JobsTest.until(GameCanvas.STATE_MAIN_MENU, 18);
  }
}
