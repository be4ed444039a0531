/*
 * A full-screen canvas runs the game's screen flow as a state machine keyed on the static
 * currentState byte. Each repaint calls paint, which draws one of these: the splash images, the
 * menus, help, about, the level title, the wipes, or the running GameScreen. Several of those draw
 * methods count frames in selectedIndex and switch state when the count reaches a limit.
 * keyPressed dispatches on the same state to move a cursor or change screens, and it forwards keys
 * to GameScreen during play. Images and strings queued in ImageCache during paint are sorted by
 * depth and drawn at the end of every paint, then the queue is emptied.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas {
  /**
   * Builds the GameScreen and a SoundManager whose constructor loads the music players into its
   * static fields; the SoundManager instance itself is not kept.
   */
  public GameCanvas() {
    setFullScreenMode(true);
    game = new GameScreen();
    new SoundManager();
  }

  /**
   * Queues the menu: eight side tiles in two columns at rows 20, 54, 88 and 122, four labels at x
   * 52, and a cursor image on each side of the selected row.
   */
  private void drawMainMenu(Graphics g) {
    // Only the main menu resets the level to 0 and sets levelShown, so the next title screen shows
    // that level instead of advancing past it.
    if (gameMode == STATE_MAIN_MENU) {
      GameScreen.levelIndex = 0;
      levelShown = true;
    }
    // Every queued position below adds the camera offset, which this translate by the negative
    // offset counters.
    g.translate(-MapScreen.cameraX, -MapScreen.cameraY);
    ImageCache.addImageFromInts(32, 0 + MapScreen.cameraX, 20 + MapScreen.cameraY, sideButtons[1], Graphics.TOP | Graphics.LEFT, (byte) 0, 5);
    ImageCache.addImageFromInts(32, 88 + MapScreen.cameraX, 20 + MapScreen.cameraY, sideButtons[1], Graphics.TOP | Graphics.LEFT, (byte) 1, 5);
    ImageCache.addImageFromInts(32, 0 + MapScreen.cameraX, 54 + MapScreen.cameraY, sideButtons[1], Graphics.TOP | Graphics.LEFT, (byte) 0, 5);
    ImageCache.addImageFromInts(32, 88 + MapScreen.cameraX, 54 + MapScreen.cameraY, sideButtons[1], Graphics.TOP | Graphics.LEFT, (byte) 1, 5);
    ImageCache.addImageFromInts(32, 0 + MapScreen.cameraX, 88 + MapScreen.cameraY, sideButtons[1], Graphics.TOP | Graphics.LEFT, (byte) 0, 5);
    ImageCache.addImageFromInts(32, 88 + MapScreen.cameraX, 88 + MapScreen.cameraY, sideButtons[1], Graphics.TOP | Graphics.LEFT, (byte) 1, 5);
    ImageCache.addImageFromInts(32, 0 + MapScreen.cameraX, 122 + MapScreen.cameraY, sideButtons[1], Graphics.TOP | Graphics.LEFT, (byte) 0, 5);
    ImageCache.addImageFromInts(32, 88 + MapScreen.cameraX, 122 + MapScreen.cameraY, sideButtons[1], Graphics.TOP | Graphics.LEFT, (byte) 1, 5);
    // The first and third labels depend on which menu is showing, while the fourth uses rect 5 in
    // both branches.
    ImageCache.addImageFromInts(31, 52 + MapScreen.cameraX, 28 + MapScreen.cameraY, currentState == STATE_MAIN_MENU ? menuItemRects[0] : menuItemRects[1], Graphics.TOP | Graphics.LEFT, (byte) 0, 5);
    ImageCache.addImageFromInts(31, 52 + MapScreen.cameraX, 63 + MapScreen.cameraY, menuItemRects[3], Graphics.TOP | Graphics.LEFT, (byte) 0, 5);
    ImageCache.addImageFromInts(31, 52 + MapScreen.cameraX, 97 + MapScreen.cameraY, currentState == STATE_MAIN_MENU ? menuItemRects[4] : menuItemRects[2], Graphics.TOP | Graphics.LEFT, (byte) 0, 5);
    ImageCache.addImageFromInts(31, 52 + MapScreen.cameraX, 131 + MapScreen.cameraY, currentState == STATE_MAIN_MENU ? menuItemRects[5] : menuItemRects[5], Graphics.TOP | Graphics.LEFT, (byte) 0, 5);
    // The cursor y is 30 + 34 * selectedIndex; index 2 gives y 98, level with the third label at
    // 97.
    ImageCache.addImage(40, 37 + MapScreen.cameraX, 30 + 34 * selectedIndex + MapScreen.cameraY, Graphics.TOP | Graphics.LEFT, (byte) 0, 6);
    ImageCache.addImage(40, 130 + MapScreen.cameraX, 30 + 34 * selectedIndex + MapScreen.cameraY, Graphics.TOP | Graphics.LEFT, (byte) 0, 6);
  }

  public void fillScreen(Graphics g, int color) {
    g.setColor(color);
    g.fillRect(0, 0, screenWidth, screenHeight);
  }

  /**
   * Runs one splash frame and counts it in selectedIndex. Calls 1 to 29 draw the image centred on
   * white. The 30th call draws nothing and fakes a KEY_NUM0 press instead, which keyPressed treats
   * like any key: it advances to the next splash state and releases this image.
   */
  private void drawSplash(Graphics g, int state) {
    Image image = null;
    switch (state) {
      case STATE_SPLASH_1:
        image = ImageCache.getImage(45);
        break;
      case STATE_SPLASH_2:
        image = ImageCache.getImage(14);
        break;
      case STATE_SPLASH_3:
        image = ImageCache.getImage(35);
        break;
    }
    // The pre-increment makes the first call see 1, so 29 frames are drawn before the switch.
    if (++selectedIndex < 30) {
      fillScreen(g, 0xffffff);
      g.drawImage(image, 88, 102, Graphics.VCENTER | Graphics.HCENTER);
    } else {
      keyPressed(KEY_NUM0);
    }
  }

  /**
   * gameMode records which menu was last painted, main or in-game, so that shared screens know
   * where to return and what the menu items do.
   */
  protected void paint(Graphics g) {
    g.setFont(font);
    switch (currentState) {
      case STATE_SPLASH_1:
        drawSplash(g, STATE_SPLASH_1);
        break;

      case STATE_SPLASH_2:
        drawSplash(g, STATE_SPLASH_2);
        break;

      case STATE_SPLASH_3:
        drawSplash(g, STATE_SPLASH_3);
        break;

      case STATE_LEVEL_TITLE:
        fillScreen(g, 0);
        drawLevelTitle(g);
        break;

      case STATE_MAIN_MENU:
        gameMode = STATE_MAIN_MENU;
        fillScreen(g, 0);
        drawMainMenu(g);
        break;

      case STATE_GAME_MENU:
        gameMode = STATE_GAME_MENU;
        fillScreen(g, 0);
        drawMainMenu(g);
        break;

      case STATE_SETTINGS:
        fillScreen(g, 0);
        drawSettings(g);
        break;

      case STATE_HELP:
        fillScreen(g, 0);
        drawHelp(g);
        break;

      case STATE_ABOUT:
        fillScreen(g, 0);
        drawAbout(g);
        break;

      case STATE_PLAYING:
        fillScreen(g, 0);
        // Once the stage is cleared, the game stops updating but its last frame is still painted.
        if (!GameScreen.stageClear) {
          game.update();
        }
        game.paintFrame(g);
        break;

      case STATE_CLOSING_WIPE:
        drawClosingWipe(g);
        break;

      // This state does not fill the screen first, unlike most others.
      case STATE_PAUSED:
        g.setColor(0xffffff);
        g.drawString("\u6682     \u505c", 88, 102, Graphics.TOP | Graphics.HCENTER);
        // The game frame is painted only on the first repaint after showNotify clears
        // pauseFrameDrawn. Later repaints draw only the label.
        if (!pauseFrameDrawn) {
          game.paintFrame(g);
          pauseFrameDrawn = true;
        }
        break;

      case STATE_TRANSITION:
        game.paintFrame(g);
        drawHud(g, MapScreen.cameraX, MapScreen.cameraY);
        break;

      // Order matters here: the camera layer first, then the opening wipe is queued, then the
      // entry animation is advanced and painted.
      case STATE_ENTER_LEVEL:
        fillScreen(g, 0);
        game.camera.paint(g);
        drawLevelEnter(g);
        game.updateEntry();
        game.paintEntry(g);
        break;

      case STATE_CONTINUE_PROMPT:
        fillScreen(g, 0);
        drawContinuePrompt(g);
        break;

      // The game keeps updating during the clear screen while updateLevelClear counts frames
      // toward the closing wipe.
      case STATE_LEVEL_CLEAR:
        fillScreen(g, 0);
        game.update();
        updateLevelClear();
        game.paintFrame(g);
        g.setColor(0xffffff);
        break;
    }
    // Runs after every state, so anything queued in ImageCache during this paint is drawn now.
    drawSprites(g);
  }

  /**
   * Counts frames in selectedIndex; on the 30th call it resets the counter to 0 and starts the
   * closing wipe.
   */
  public void updateLevelClear() {
    // Player states 0 and 9 are forced into state 1, walking right, while the clear screen
    // runs.
    if (GameScreen.player.state == 0 || GameScreen.player.state == 9) {
      GameScreen.player.facingLeft = false;
      GameScreen.player.setState(1);
    }
    if (++selectedIndex == 30) {
      selectedIndex = 0;
      currentState = STATE_CLOSING_WIPE;
    }
  }

  // Insertion sort of the queued draw entries by depth.
  private void sortDrawOrder() {
    for (int j = 1; j < ImageCache.orderCount; j++) {
      // An entry whose depth is not below its predecessor stays put. Because the comparison is
      // strict, entries with equal depth keep their queue order.
      if (ImageCache.depth[ImageCache.drawOrder[j]] >= ImageCache.depth[ImageCache.drawOrder[j - 1]]) {
        continue;
      }
      int slot = ImageCache.drawOrder[j];

      int k;
      // Entries deeper than the moving slot shift one place right; depths [5, 6, 0] become [0, 5,
      // 6].
      for (k = j - 1; k >= 0 && ImageCache.depth[slot] < ImageCache.depth[ImageCache.drawOrder[k]]; k--) {
        ImageCache.drawOrder[k + 1] = ImageCache.drawOrder[k];
      }

      ImageCache.drawOrder[k + 1] = slot;
    }
  }

  /**
   * Draws the queued entries from lowest to highest depth, so a higher depth is painted later and
   * appears on top. Setting orderCount to 0 empties the queue for the next paint.
   */
  private void drawSprites(Graphics g) {
    sortDrawOrder();
    for (int i = 0; i < ImageCache.orderCount; i++) {
      ImageCache.drawEntry(g, ImageCache.drawOrder[i]);
    }

    ImageCache.orderCount = 0;
  }

  private void drawHud(Graphics g, int x, int y) {

  }

  /**
   * Draws the heading at y 10, then each line centred in red every 20 px from y 35, so five lines
   * end at y 115.
   */
  private void drawAbout(Graphics g) {
    g.setFont(font);
    drawText(g, "\u5173 \u4e8e", 88, 10, Graphics.TOP | Graphics.HCENTER, 0xff0000);
    g.setFont(font);
    for (int i = 0; i < aboutLines.length; i++) {
      drawText(g, aboutLines[i], 88, 35 + i * 20, Graphics.TOP | Graphics.HCENTER, 0xff0000);
    }
  }

  private void drawText(Graphics g, String str, int x, int y, int anchor, int color) {
    ImageCache.drawText(g, str, x, y, anchor, color);
  }

  /**
   * Shows help five lines per page, using selectedIndex as the page number.
   */
  private void drawHelp(Graphics g) {
    helpPageCount = (helpLines.length - 1) / 5 + 1;
    // An out-of-range page wraps: -1 becomes (-1 + 5) % 5 = 4. Java's % keeps the sign, so this
    // wraps correctly only for values down to -helpPageCount.
    if (selectedIndex >= helpPageCount || selectedIndex < 0) {
      selectedIndex = (selectedIndex + helpPageCount) % helpPageCount;
    }
    int firstLine = selectedIndex * 5;
    g.setFont(font);
    g.setColor(0xf0f0ff);
    for (int line = 0; line < 5 && firstLine + line < helpLines.length; line++) {
      drawText(g, helpLines[firstLine + line], 88, 28 + line * 25, Graphics.TOP | Graphics.HCENTER, 0xff0000);
    }

    // An arrow appears only when a page exists in that direction, matching the clamped paging in
    // keyPressed.
    if (selectedIndex != 0) {
      g.drawString("<<", 87, 174, Graphics.TOP | Graphics.RIGHT);
    }
    if (selectedIndex != helpPageCount - 1) {
      g.drawString(">>", 89, 174, Graphics.TOP | Graphics.LEFT);
    }
  }

  /**
   * Queues the settings screen: a title, one setting row with a marker image at x 16, and its on
   * or off label taken from soundOff.
   */
  private void drawSettings(Graphics g) {
    g.setFont(font);
    ImageCache.addString((byte) 4, "\u6e38\u620f\u8bbe\u7f6e", 88, 7, Graphics.TOP | Graphics.HCENTER, 0xffffff, 100);
    g.setFont(font);
    String [] settingNames = {"\u58f0\u97f3"};
    String []onOffLabels = {"\u5f00", "\u5173"};
    for (int i = 0; i < settingNames.length; i++) {
      ImageCache.addImage(40, 16, 82, Graphics.TOP | Graphics.LEFT, (byte) 0, 0);
      ImageCache.addString((byte) 4, settingNames[i], 58, 80, Graphics.TOP | Graphics.HCENTER, 0xffffff, 100);
      // soundOff indexes the two labels, so it must stay 0 or 1.
      ImageCache.addString((byte) 4, onOffLabels[soundOff], 118, 80, Graphics.TOP | Graphics.HCENTER, 0xffffff, 100);
    }

  }

  /**
   * Any key on a splash screen advances it. It resets the frame counter to 0 and releases that
   * splash's image, so drawSplash starts the next one from frame 1.
   */
  public void keyPressed(int keyCode) {
    switch (currentState) {
      case STATE_SPLASH_1:
        selectedIndex = 0;
        ImageCache.releaseImage(45);
        currentState = STATE_SPLASH_2;
        break;

      case STATE_SPLASH_2:
        selectedIndex = 0;
        ImageCache.releaseImage(14);
        currentState = STATE_SPLASH_3;
        break;

      case STATE_SPLASH_3:
        selectedIndex = 0;
        ImageCache.releaseImage(35);
        currentState = STATE_MAIN_MENU;
        break;

      case STATE_MAIN_MENU:
      case STATE_GAME_MENU:
        switch (keyCode) {
          case KEY_SOFT_RIGHT:
          case KEY_SELECT:
            // The cursor picks the action. Item 0 starts the level title from the main menu or
            // resumes play from the in-game menu. Item 1 opens help. Item 2 opens about, or
            // returns to the main menu. Item 3 exits.
            switch (selectedIndex) {
              case 0:
                // Image 40 is the one drawn as the menu cursor.
                ImageCache.releaseImage(40);
                currentState = gameMode == STATE_MAIN_MENU ? STATE_LEVEL_TITLE : STATE_PLAYING;
                break;
              case 1:
                currentState = STATE_HELP;
                break;
              case 2:
                currentState = gameMode == STATE_MAIN_MENU ? STATE_ABOUT : STATE_MAIN_MENU;
                break;
              case 3:
                GameMIDlet.exitApp();
                break;
            }
            // Resetting to 0 lets the next screen start its page or frame count from the
            // beginning.
            selectedIndex = 0;
            break;
          case KEY_DOWN:
            // The cursor wraps over the four menuLabels: down from 3 gives 0, and up from 0 gives
            // 3.
            if (selectedIndex < menuLabels.length - 1) {
              selectedIndex++;
            } else {
              selectedIndex = 0;
            }
            break;
          case KEY_UP:
            if (selectedIndex > 0) {
              selectedIndex--;
            } else {
              selectedIndex = menuLabels.length - 1;
            }
            break;
        }
        break;
      case STATE_SETTINGS:
        switch (keyCode) {
          case KEY_SOFT_RIGHT:
            // Returns to whichever menu state gameMode last recorded.
            currentState = gameMode;
            break;
          // Left and right both toggle soundOff, and music restarts when sound is switched back
          // on.
          case KEY_RIGHT:
            soundOff = soundOff != 0 ? 0 : 1;
            if (soundOff == 0) {
              SoundManager.play(0);
            }
            break;
          case KEY_LEFT:
            soundOff = soundOff != 0 ? 0 : 1;
            if (soundOff == 0) {
              SoundManager.play(0);
            }
            break;
        }
        break;
      case STATE_HELP:
        switch (keyCode) {
          case KEY_SOFT_LEFT:
            if (gameMode == STATE_MAIN_MENU) {
              currentState = STATE_MAIN_MENU;
            } else {
              currentState = STATE_GAME_MENU;
            }
            selectedIndex = 0;
            break;
          case KEY_RIGHT:
            // Help paging clamps at the first and last page instead of wrapping; helpPageCount
            // comes from the last drawHelp call.
            if (selectedIndex < helpPageCount - 1) {
              selectedIndex++;
            }
            break;
          case KEY_LEFT:
            if (selectedIndex > 0) {
              selectedIndex--;
            }
            break;
        }
        break;
      case STATE_ABOUT:
        switch (keyCode) {
          case KEY_SOFT_LEFT:
            currentState = STATE_MAIN_MENU;
            break;
        }
        break;
      case STATE_PLAYING:
        // The game sees every key first; the soft keys then also leave play, for the in-game menu
        // or the pause screen.
        game.handleKey(keyCode);
        switch (keyCode) {
          case KEY_SOFT_RIGHT:
            currentState = STATE_GAME_MENU;
            break;
          case KEY_SOFT_LEFT:
            currentState = STATE_PAUSED;
            break;
        }
        break;
      case STATE_PAUSED:
        switch (keyCode) {
          case KEY_SOFT_LEFT:
            if (soundOff == 0) {
              SoundManager.play(0);
            }
            currentState = STATE_PLAYING;
            break;
        }
        break;
      case STATE_CONTINUE_PROMPT:
        switch (keyCode) {
          case KEY_SOFT_RIGHT:
          case KEY_SELECT:
            // Item 0 replays through the level title; item 1 returns to the main menu. The cursor
            // wraps between the two items below.
            switch (selectedIndex) {
              case 0:
                ImageCache.releaseImage(40);
                currentState = STATE_LEVEL_TITLE;
                break;
              case 1:
                currentState = STATE_MAIN_MENU;
                break;
            }
            selectedIndex = 0;
            break;
          case KEY_DOWN:
            if (selectedIndex < 1) {
              selectedIndex++;
            } else {
              selectedIndex = 0;
            }
            break;
          case KEY_UP:
            if (selectedIndex > 0) {
              selectedIndex--;
            } else {
              selectedIndex = 1;
            }
            break;
        }
        break;
    }
  }

  /**
   * Key releases matter only during play.
   */
  public void keyReleased(int keyCode) {
    if (currentState == STATE_PLAYING) {
      game.handleKeyRelease();
    }
  }

  /**
   * Grows two black bars inward from the left and right edges by 5 px per frame. At frame 18 each
   * bar is 90 px wide, so together they cover the 176 px width.
   */
  public void drawClosingWipe(Graphics g) {
    g.setColor(0);
    g.translate(-MapScreen.cameraX, -MapScreen.cameraY);
    selectedIndex++;
    if (selectedIndex < 19) {
      ImageCache.addFilledShape((byte) 1, MapScreen.cameraX, MapScreen.cameraY, selectedIndex * 5, screenHeight, true, Graphics.TOP | Graphics.LEFT, 0, 50);
      ImageCache.addFilledShape((byte) 1, -selectedIndex * 5 + screenWidth + MapScreen.cameraX, MapScreen.cameraY, selectedIndex * 5, screenHeight, true, Graphics.TOP | Graphics.LEFT, 0, 50);
    }
    // After the last wipe frame, a cleared stage leads to the continue prompt, level index 4
    // returns to the main menu, and any other case goes to the next level title.
    if (selectedIndex >= 18) {
      selectedIndex = 0;
      if (GameScreen.stageClear) {
        currentState = STATE_CONTINUE_PROMPT;
      } else if (GameScreen.levelIndex == 4) {
        currentState = STATE_MAIN_MENU;
      } else {
        currentState = STATE_LEVEL_TITLE;
      }
    }
  }

  /**
   * Opens the screen from the centre: the two bars start at x 0 and x 88 + 5n with width 88 - 5n,
   * so they shrink toward the edges. Play begins on the 19th frame.
   */
  public void drawLevelEnter(Graphics g) {
    g.translate(-MapScreen.cameraX, -MapScreen.cameraY);
    selectedIndex++;
    if (selectedIndex < 20) {
      g.setColor(0);
      ImageCache.addFilledShape((byte) 1, 0 + MapScreen.cameraX, 0 + MapScreen.cameraY, 88 - selectedIndex * 5, screenHeight, true, Graphics.TOP | Graphics.LEFT, 0, 50);
      ImageCache.addFilledShape((byte) 1, 88 + selectedIndex * 5 + MapScreen.cameraX, MapScreen.cameraY, 88 - selectedIndex * 5, screenHeight, true, Graphics.TOP | Graphics.LEFT, 0, 50);
    }
    if (selectedIndex >= 19) {
      selectedIndex = 0;
      currentState = STATE_PLAYING;
    }
  }

  /**
   * Takes two frames. The first may advance the level and draws the title text built from
   * levelIndex + 1. The second starts the level and moves to the entry wipe.
   */
  public void drawLevelTitle(Graphics g) {
    selectedIndex++;
    g.translate(-MapScreen.cameraX, -MapScreen.cameraY);
    if (selectedIndex == 1) {
      if (game.levelEnded) {
        // The level advances only after a finished level, only below index 4, and not when the
        // main menu just reset it. Clearing levelShown lets later titles advance.
        if (GameScreen.levelIndex < 4 && !levelShown) {
          GameScreen.levelIndex++;
        }
      }
      levelShown = false;
      String text = "\u7b2c  " + (GameScreen.levelIndex + 1) + "  \u5173";
      drawText(g, text, 88 + MapScreen.cameraX, 90 + MapScreen.cameraY, Graphics.TOP | Graphics.HCENTER, 0xffffff);
    }
    else
    if (selectedIndex == 2) {
      game.startLevel();
      currentState = STATE_ENTER_LEVEL;
      selectedIndex = 0;
    }
  }

  /**
   * Draws the question and two options at y 80 and 100; the cursor y 85 + 20 * selectedIndex puts
   * it at 85 or 105.
   */
  public void drawContinuePrompt(Graphics g) {
    g.translate(-MapScreen.cameraX, -MapScreen.cameraY);
    int x = 88 + MapScreen.cameraX;
    drawText(g, "\u662f\u5426\u7ee7\u7eed\u6e38\u620f", x, 50 + MapScreen.cameraY, Graphics.TOP | Graphics.HCENTER, 0xffffff);
    drawText(g, "\u662f", x, 80 + MapScreen.cameraY, Graphics.TOP | Graphics.HCENTER, 0xffffff);
    drawText(g, "\u5426", x, 100 + MapScreen.cameraY, Graphics.TOP | Graphics.HCENTER, 0xffffff);
    ImageCache.addImage(40, 40 + MapScreen.cameraX, 85 + 20 * selectedIndex + MapScreen.cameraY, Graphics.TOP | Graphics.LEFT, (byte) 0, 10);
  }

  /**
   * Music restarts whenever the canvas is shown, if sound is on.
   */
  public void showNotify() {
    if (soundOff == 0) {
      SoundManager.play(0);
    }
    // When the canvas becomes visible again while paused, clearing pauseFrameDrawn makes the next
    // paint redraw the game frame once along with the pause label.
    if (currentState == STATE_PAUSED) {
      currentState = STATE_PAUSED;
      pauseFrameDrawn = false;
      repaint();
    }
  }

  /**
   * Hiding the canvas during play switches to pause, so game.update stops running until the player
   * resumes with the left soft key.
   */
  public void hideNotify() {
    if (currentState == STATE_PLAYING) {
      currentState = STATE_PAUSED;
    }
  }

  /**
   * Static, so other classes read the state directly; it starts at the first splash.
   */
  public static byte currentState = GameCanvas.STATE_SPLASH_1;
  /**
   * Holds STATE_MAIN_MENU or STATE_GAME_MENU once a menu has been painted, and it decides where
   * settings and help return.
   */
  public static byte gameMode = GameCanvas.STATE_SPLASH_1;
  /**
   * Shared by the menu and prompt cursors, the help page number and the frame counters of the
   * splash, title, wipe and clear screens; transitions usually reset it to 0.
   */
  int selectedIndex = 0;

  public static int spareCounter = 0;
  GameScreen game;
  /**
   * The screen is 176 by 204, so the centre point 88, 102 appears throughout the drawing code.
   */
  public static final int screenWidth = 176;
  public static final int screenHeight = 204;
  /**
   * System face, plain style, small size.
   */
  protected static final Font font = Font.getFont(0, 0, 8);
  /**
   * Row 1 pairs with the 88 px column offset and 34 px row step that drawMainMenu uses for its
   * tiles.
   */
  int[][] sideButtons = {
    {0, 0, 88, 20},
    {0, 20, 88, 34},
    {0, 54, 88, 5},
    {0, 59, 88, 20}
  };
  /**
   * drawMainMenu picks from these by index for the four label positions.
   */
  int[][] menuItemRects = {
    {0, 0, 67, 17},
    {0, 17, 67, 17},
    {0, 34, 65, 17},
    {68, 0, 68, 16},
    {67, 16, 65, 16},
    {67, 32, 66, 15},
    {0, 0, 68, 17}
  };
  String[] mainMenuItems;
  /**
   * Negative values are device key codes for the direction, select and soft keys. The number keys use
   * their character codes, such as 48 for '0'.
   */
  public static final int KEY_UP = -1;
  public static final int KEY_DOWN = -6;
  public static final int KEY_LEFT = -2;
  public static final int KEY_RIGHT = -5;
  public static final int KEY_SOFT_RIGHT = -22;
  public static final int KEY_SOFT_LEFT = -21;
  public static final int KEY_SELECT = -20;
  public static final byte KEY_NUM0 = 48;
  public static final byte KEY_NUM1 = 49;
  public static final byte KEY_NUM2 = 50;
  public static final byte KEY_NUM3 = 51;
  public static final byte KEY_NUM4 = 52;
  public static final byte KEY_NUM5 = 53;
  public static final byte KEY_NUM6 = 54;
  public static final byte KEY_NUM7 = 55;
  public static final byte KEY_NUM8 = 56;
  public static final byte KEY_NUM9 = 57;
  public static final byte KEY_STAR = 42;
  public static final byte KEY_POUND = 35;

  protected static final byte STATE_SPLASH_1 = -2;
  protected static final byte STATE_SPLASH_2 = -1;
  protected static final byte STATE_SPLASH_3 = 0;
  protected static final byte STATE_LEVEL_TITLE = 1;
  protected static final byte STATE_MAIN_MENU = 2;
  protected static final byte STATE_GAME_MENU = 3;
  protected static final byte STATE_SETTINGS = 4;
  protected static final byte STATE_HELP = 5;
  protected static final byte STATE_ABOUT = 6;
  protected static final byte STATE_PLAYING = 7;
  protected static final byte STATE_CLOSING_WIPE = 8;
  protected static final byte STATE_PAUSED = 9;
  protected static final byte STATE_TRANSITION = 10;
  protected static final byte STATE_ENTER_LEVEL = 11;
  protected static final byte STATE_CONTINUE_PROMPT = 12;
  protected static final byte STATE_LEVEL_CLEAR = 13;


  private static final String[] aboutLines = new String[]{
    "\u793a\u4f8b\u516c\u53f8\u7248\u6743\u6240\u6709",
    "\u5ba2\u670d\u7535\u8bdd\uff1a",
    "000-00000000",
    "\u90ae\u7bb1\uff1a",
    "service@studio.example"
  };


  static final String[] helpLines = new String[]{
    "\u6e38\u620f\u6309\u952e",
    "",
    "\u65b9\u5411\u952e\u5de6\u6216",
    "\u6570\u5b57\u952e4:",
    "\u5f80\u5de6\u8fd0\u52a8",
    "\u65b9\u5411\u952e\u53f3\u6216",
    "\u6570\u5b57\u952e6:",
    "\u5f80\u53f3\u8fd0\u52a8",
    "\u65b9\u5411\u952e\u4e0a\u6216",
    "\u6570\u5b57\u952e2:",
    "\u8df3\u8dc3     ",
    "\u957f\u6309\u65b9\u5411\u952e\u4e0b",
    "\u6216\u6570\u5b57\u952e8:",
    "\u84c4\u6c14     ",
    "\u6570\u5b575\u952e:",
    "\u653b\u51fb",
    "\u6570\u5b571\u952e:",
    "\u9009\u62e9\u653b\u51fb\u65b9\u5f0f",
    "\u4f9d\u6b21\u6309\u6570\u5b57\u952e8\u548c2",
    "\u5347\u9f99\u62f3",
    "\u5de6\u8f6f\u952e:",
    "\u6682\u505c",
    "\u53f3\u8f6f\u952e:",
    "\u83dc\u5355"
  };

  /**
   * Recomputed by every drawHelp call and read by keyPressed to clamp paging; it is 0 until help
   * is first drawn.
   */
  private int helpPageCount = 0;

  // 0 = sound on, 1 = sound off
  int soundOff = 0;
  int unusedFlag = 0;
  int unusedState = 0;
  boolean inGame = false;
  /**
   * The length, 4, bounds the menu cursor. The third label is chosen once, when the canvas is
   * constructed, from inGame, which is false at that point.
   */
  String[] menuLabels = {
    "\u5f00\u59cb\u6e38\u620f",
    "\u5e2e        \u52a9",
    inGame ? "\u8fd4\u56de\u83dc\u5355" : "\u5173        \u4e8e",
    "\u9000\u51fa\u6e38\u620f"
  };
  /**
   * Starts true, so the first title screen shows level 1 without advancing.
   */
  boolean levelShown = true;

  /**
   * Starts true, so a pause entered by key paints only the label until showNotify clears this
   * flag.
   */
  boolean pauseFrameDrawn = true;
}
