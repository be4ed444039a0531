import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapScreen {

    static final int U = 0;
    static int FW, FH;
    byte tileWidth, tileHeight;
    int[] map_wh = new int[2];

    short[] imageIDs;
    String[] imageNames;

   static int cameraX, cameraY;
    
    short u1;

    byte[] map;
    byte bkID;
    boolean cameraLocked = false;

    short[][] blockRects;
    short[][] msData;
    short[][] shotCannons;
    short[][] coins;
    short[][] stoneBricks;
    short[][] deadTrees;
    short[][] mysteriousBricks;
    short[][] shellTiles;
    short[][] mushroomPlatforms;
    short[][] scrollPanels;
    short[][] treePots;
    short[][] safeClouds;
    short[][] mushroomBlocks;

    static Image[] images;

    short[] mapWidths = {2280, 3600, 552, 2280, 528};
    byte[][] shieldPoses;

    byte[][] grassCoords = {
        {0, 0, 24, 19},
        {0, 19, 24, 16},};

    int darkBgScrollXOff = 150;
    int darkBGScrollYOff = 20;
    int move = 0;

    int[][] bushPoses = {
        {104, 195}, {228, 194}, {342, 193}, {533, 194}, {703, 195}, {810, 195}, {922, 195},
        {1351, 194}, {1471, 194}, {1587, 195}, {2020, 195},};

    short[] cloudsPoses = {106, 3329, 862, 596, 2964, 3441, 943, 1525, 1953, 2913};

    static int grassOffx = 0;

    static int px = 0;
    static int py = 0;

    /**
     * Drops the per-level arrays before a new level loads. shieldPoses, imageNames and imageIDs
     * are not cleared here.
     */
    public void clearLevel() {
        map = null;
        blockRects = null;
        msData = null;
        shotCannons = null;
        coins = null;
        stoneBricks = null;
        scrollPanels = null;
        deadTrees = null;
        mysteriousBricks = null;
        shellTiles = null;
        mushroomPlatforms = null;
        map = null;
        mushroomBlocks = null;
        safeClouds = null;
    }

    public MapScreen(int viewPortW, int viewPortH) {
        FW = viewPortW;
        FH = viewPortH;
        cameraX = U;
        cameraY = U;
    }

    public static void setCamera(int x, int y) {
        cameraX = x;
        cameraY = y;
    }

    public void loadLevel(int levelID) {
        bkID = (byte) levelID;
        cameraLocked = false;
        // Runs after bkID is set. An id other than 0 to 4 leaves map null, so paint skips
        // drawTiles.
        clearLevel();
        switch (bkID) {
            case 0:
                cameraX = 0;
                cameraY = 31;
                loadNames("map0.bin");
                ImageCache.loadGroup(imageNames, 1);
                loadTileMap("map0.dat");
                // Image 0 is the one paintLayers repeats behind level 0.
                ImageCache.getImage(0);
                break;
            case 1:
                cameraX = U;
                cameraY = 150;
                loadNames("map1.bin");
                ImageCache.loadGroup(imageNames, 1);
                loadTileMap("map1.dat");
                shieldPoses = loadPositions("grass1.dat");
                grassOffx = cameraX;
                break;
            case 2:
                cameraX = U;
                cameraY = 1179;
                // Level 2 reuses the map1.bin names with its own tile map; levels 3 and 4 share
                // map2.bin.
                loadNames("map1.bin");
                ImageCache.loadGroup(imageNames, 1);
                loadTileMap("map4.dat");
                break;
            case 3:
                cameraX = U;
                cameraY = 150;
                loadNames("map2.bin");
                ImageCache.loadGroup(imageNames, 1);
                loadTileMap("map2.dat");
                break;
            case 4:
                cameraX = U;
                cameraY = 1227;
                loadNames("map2.bin");
                ImageCache.loadGroup(imageNames, 1);
                loadTileMap("map3.dat");
                break;
        }
    }

    public void paintLayers(Graphics g) {
        switch (bkID) {
            case 0:
                drawRepeating(0, cameraY, 100, 0);
                drawCheckpoints();
                break;
            case 1:
                drawRepeating(1, cameraY, 100, 0);
                break;
            case 2:
                drawRepeating(2, cameraY, 100, 0);
                break;

        }
    }

    public void drawTiles() {
        // Index of the top-left visible cell. The loops span FW / tileWidth + 2 columns and FH / tileHeight + 2
        // rows so that partly shown tiles at both edges are drawn.
        int i1 = cameraX / tileWidth * map_wh[1] + cameraY / tileHeight;
        int i2 = FW / tileWidth + 2;
        int i3 = FH / tileHeight + 2;
        for (int i = 0; i < i2; i++) {
            int s = i1 + i * map_wh[1];
            for (int si = s; si < s + i3; si++) {
                // -1 marks an empty cell; indices past either end of the map are skipped.
                if (si >= map.length || si < 0 || map[si] == -1) {
                    continue;
                }
                int x = tileIndex(map[si]);
                int a = si / map_wh[1] * tileWidth;
                int b = si % map_wh[1] * tileHeight;
                int c = 0;
                // tileType only yields 0 to 3, so c is the tile's two transform bits.
                switch (tileType(map[si])) {
                    default:
                        c = 0;
                        break;
                    case 1:
                        c = 1;
                        break;
                    case 2:
                        c = 2;
                        break;
                    case 3:
                        c = 3;
                        break;
                }
                // Tile images are numbered from 100 upward, one per tile index.
                ImageCache.addImageScaled(100 + x, a, b, U, U, tileWidth, tileHeight, 20, (byte) c, 10);
            }
        }
    }

    public void paint(Graphics graphics) {
        // Background layers go first, then tiles, then the per-level overlays below.
        paintLayers(graphics);
        if (map != null) {
            drawTiles();
        }
       
        if (GameScreen.levelIndex == 0 || GameScreen.levelIndex == 1 || GameScreen.levelIndex == 3) {
            // The end counts as reached once cameraX passes the level width minus 196; for level 0
            // that is 2280 - 196 = 2084. mapWidths is indexed by GameScreen.levelIndex, so ids
            // must stay within 0 to 4.
            if (cameraX > mapWidths[GameScreen.levelIndex] - 176 - 20) {
                cameraLocked = true;
            }
        } else {
            // Levels 2 and 4 also require cameraY <= 0.
            if (cameraX > mapWidths[GameScreen.levelIndex] - 176 - 20) {
                if(cameraY<=0){
                cameraLocked = true;
                }
            }
        }
        switch (bkID) {
            case 1:
               
                // The dark background drifts 2 px left on every 100th frame after frame 100; by
                // frame 300 the offset is 146.
                if (GameScreen.frameCounter % 100 == 0 && GameScreen.frameCounter > 100) {
                    darkBgScrollXOff -= 2;
                }
                ImageCache.addImage(33, cameraX + darkBgScrollXOff, cameraY + darkBGScrollYOff, 20, (byte) 0, 3);
                drawDecor();
                break;
            case 2:
                if (GameScreen.frameCounter % 100 == 0 && GameScreen.frameCounter > 100) {
                    darkBgScrollXOff -= 2;
                }
                ImageCache.addImage(33, cameraX + darkBgScrollXOff, cameraY + darkBGScrollYOff, 20, (byte) 0, 3);
                break;
            case 3:
            case 4:
                ImageCache.addImage(2, cameraX, cameraY, 20, (byte) 0, 0);
                break;
        }
    }

    public void drawCheckpoints() {
        for (int i = bushPoses.length - 1; i >= 0; i--) {
            if (bushPoses[i][0] > cameraX || bushPoses[i][0] < cameraX + 176) {
                ImageCache.addImageScaled(43, bushPoses[i][0], bushPoses[i][1],
                        U, U, 13, 23, 36, (byte) 0, 15);
            }
        }

    }

    public void drawDecor() {
        for (int i = cloudsPoses.length - 1; i >= 0; i--) {
            // The first two entries use image 50, the rest image 49, all at y 314.
            ImageCache.addImage(i > 1 ? 49 : 50, cloudsPoses[i], 314, 36, (byte) 0, 27);
        }

    }

    /**
     * Horizontally, absolete keeps the target FW - 60 px right of the left edge, otherwise 60 px
     * right of it. The camera moves 6 px per call and snaps once within 6 px. Example with
     * absolete false: cameraX 100, posx 300 gives 300 - 160 = 140 > 6, so cameraX becomes 106.
     */
    public void followTarget(int posx, int posy, boolean absolete, byte pose) {
        int dy_scr = 60, dy = 160;
        // Poses 25 and 26 leave cameraX untouched for this call.
        boolean pipe = (pose == 25 || pose == 26);
        if (!pipe) {
            if (absolete) {
                // Once cameraLocked is set the camera stops following horizontally; only loadLevel
                // clears it.
                if (!cameraLocked) {
                    if (Math.abs(posx - (cameraX + FW - dy_scr)) <= 6) {
                        cameraX = posx - (FW - dy_scr);
                    } else {
                        if (posx - cameraX < (FW - dy_scr)) {
                            cameraX -= 6;
                        }
                        if (posx - cameraX > (FW - dy_scr)) {
                            cameraX += 6;
                        }
                    }
                }
            } else {
                if (!cameraLocked) {
                    if (Math.abs(posx - (cameraX + dy_scr)) <= 6) {
                        cameraX = posx - dy_scr;
                    } else {
                        if (posx - cameraX > dy_scr) {
                            cameraX += 6;
                        }
                        if (posx - cameraX < dy_scr) {
                            cameraX -= 6;
                        }
                    }
                }
            }
            // Clamped to 0 .. map width in px - FW - 8. min runs last, so on a map narrower than
            // that the upper bound wins. The short casts wrap values beyond 32767.
            cameraX = (short) Math.max(cameraX, U);
            cameraX = (short) Math.min(cameraX, map_wh[0] * tileWidth - FW - 8);
        }

        // The vertical target is posy - dy: within 10 px of it cameraY snaps there, otherwise it
        // moves 10 px per check toward it.
        if (posy - cameraY > dy) {
            if (Math.abs(cameraY - posy + dy) >= 10) {
                cameraY += 10;
            } else {
                cameraY = (short) (posy - dy);
            }
        }
        if (posy - cameraY < dy) {
            if (Math.abs(cameraY - posy + dy) >= 10) {
                cameraY -= 10;
            } else {
                cameraY = (short) (posy - dy);
            }
        }

        // Clamped to -20 .. map height in px - FH, with the upper bound applied last.
        cameraY = (short) Math.max(cameraY, -20);
        cameraY = (short) Math.min(cameraY, map_wh[1] * tileHeight - FH);
    }

    public boolean isPassable(int x, int y) {

        // Tile behaviour comes from bits of the imageIDs entry for the tile's image index: bit 10
        // here, 11 in canStand, 12 in canHit. Empty and out-of-map cells count as true.
        return tileAt(x, y) != -1 ? ImageCache.testBit(imageIDs[tileIndex(tileAt(x, y))],
                (byte) 10) : true;

    }

    public boolean hitTest(int x, int y, int w, int h) {
        switch (bkID) {
            case 0:
                break;
        }
        return false;
    }

    public boolean canStand(int x, int y) {
        if (map == null) {
            // With no map loaded every point counts as standable.
            return true;
        }
        return tileAt(x, y) != -1 ? ImageCache.testBit(imageIDs[tileIndex(tileAt(x, y))],
                (byte) 11) : true;
    }

    public boolean canHit(int x, int y) {
        if (map == null) {
            return true;
        }
        return tileAt(x, y) != -1 ? ImageCache.testBit(imageIDs[tileIndex(tileAt(x, y))],
                (byte) 12) : true;
    }

    /**
     * The map is stored column by column: a cell's index is column * map_wh[1] + row. With tileWidth =
     * tileHeight = 8 and map_wh[1] = 30, pixel (20, 17) is index 2 * 30 + 2 = 62. Anything outside the
     * array reads as -1, the empty cell.
     */
    private byte tileAt(int x, int y) {
        int i = x / tileWidth * map_wh[1] + y / tileHeight;
        return (i < 0 || i >= map.length) ? -1 : map[i];
    }

    // A tile byte keeps its transform in bits 6-7 and its image index in bits 0-5.
    public static int tileType(int i) {
        // Example: byte 0x83 arrives as -125; -125 >> 6 is -2, and & 3 gives type 2, while
        // tileIndex gives -125 & 63 = 3.
        return (i >> 6) & ((1 << 2) - 1);
    }

    public static int tileFlag(int i) {
        // Returns bit 6 alone, the low transform bit: 0x40 gives 1, 0x80 gives 0.
        return (i << 1 >> 7) & ((1 << 1) - 1);
    }

    public static int tileIndex(int i) {
        // Image index 0 to 63. The empty marker -1 also masks to 63, so callers test for -1 before
        // using the index.
        return (i) & ((1 << 6) - 1);
    }

    static int toUnsigned(byte b) {
        int i = b;
        if (b < 0) {
            i += 256;
        }
        return i;
    }

    public static void drawRepeating(int imgID, int posy, int speed, int z) {

        Image img = ImageCache.getImage(imgID);
        int w = img.getWidth();
        int h = img.getHeight();
        // The image width must be nonzero; FW / w throws otherwise. Two extra copies cover partial
        // edges.
        int count = FW / w + 2;
        // speed is a percentage of camera movement: ow = cameraX * speed / 100. The loop then steps
        // ow by whole widths until the first copy starts less than one width left of cameraX.
        // Example: cameraX 400, speed 50, w 120 gives ow 200, then 320.
        int ow = (cameraX * speed * 10 / 1000);
        while (cameraX - ow >= w) {
            ow += w;
        }
        for (int i = 0; i < count; i++) {
            ImageCache.addImageScaled(imgID, ow + i * w, (posy),
                    U, U, w, h, 20, (byte) 0, z);
        }
    }

    public static void drawScrollingBg(int imgID, int posy, int speed, int z) {

        Image img = ImageCache.getImage(imgID);
        int w = img.getWidth();
        int h = img.getHeight();
        int count = 3;
        // Moves speed px per call regardless of the camera, keeping grassOffx in (-w, 0] while 0
        // <= speed <= w. Three copies from there cover the view only if 2 * w >= FW.
        grassOffx -= speed;
        if (grassOffx <= -w) {
            grassOffx += w;
        }
        for (int i = 0; i < count; i++) {
            ImageCache.addImageScaled(imgID, grassOffx + i * w + cameraX, (posy),
                    U, U, w, h, 20, (byte) 0, z);
        }
    }

    public static void drawRepeatingRect(int imgId, int posy, int speed,
            byte[] rect, int z) {
        Image img = ImageCache.getImage(imgId);
        int w = img.getWidth();
        img.getHeight();
        int count = FW / w + 2;
        // Same parallax as drawRepeating, but each copy draws the region rect[0..3] of the image,
        // so rect needs four entries.
        int ow = (cameraX * speed * 10 / 1000);
        while (cameraX - ow >= w) {
            ow += w;
        }
        for (int i = 0; i < count; i++) {
            ImageCache.addImageScaled(imgId, ow + i * w, (posy),
                    rect[0], rect[1], rect[2], rect[3], 36, (byte) 0, z);
        }
    }

    public static final void drawSprites(int IDs, short[][] poses, boolean rect,
            int z, int w) {
        final short imgW = (short) ImageCache.getImage(IDs).getWidth();
        final short imgH = (short) ImageCache.getImage(IDs).getHeight();
        for (int i = 0; i < poses.length; i++) {
            final int x = poses[i][U] * w;
            final int y = poses[i][1] * w;
            // poses must be sorted by x: the first entry past the right edge ends the loop.
            // Positions are in units of w; with w = 8, {30, 20} draws at (240, 160).
            if (x > cameraX + FW) {
                return;
            }
            if (x + imgW >= cameraX) {
                ImageCache.addImageScaled(IDs, x, y, U, U, imgW, imgH,
                        36, (byte) 0, z);
            }
        }
    }

    public static final void drawSpriteRows(int IDs, short[][] poses,
            boolean rect, int z) {
        final short s = 0;
        final short imgW = (short) ImageCache.getImage(IDs).getWidth();
        final short imgH = (short) ImageCache.getImage(IDs).getHeight();
        byte num;
        for (int i = 0; i < poses.length; i++) {
            // poses[0] decides the format for every row: with two values each row draws one image,
            // otherwise [2] gives how many copies sit side by side imgW apart.
            if (poses[U].length == 2) {
                num = 1;
            } else {
                // A count above 127 turns negative in the byte cast and draws nothing.
                num = (byte) poses[i][2];
            }
            // Rows must be sorted by x, as the first one past the right edge ends drawing.
            if (poses[i][U] > cameraX + FW) {
                return;
            }
            if (poses[i][U] + (imgW * num) >= cameraX) {
                for (int j = U; j < num; j++) {
                    ImageCache.addImageScaled(IDs, poses[i][U] + j * imgW,
                            poses[i][1], U, U, imgW, imgH, 36, (byte) 0, z);
                }
            }
        }
    }

    private void loadTileMap(String filename) {
        // File layout: column count and row count as unsigned bytes (up to 255), tileWidth and tileHeight as
        // signed bytes, then columns * rows tile bytes in column order. On IOException the fields
        // read so far stay set.
        DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(filename));
        try {
            map_wh[0] = toUnsigned(dis.readByte());
            map_wh[1] = toUnsigned(dis.readByte());
            tileWidth = dis.readByte();
            tileHeight = dis.readByte();
            map = new byte[map_wh[0] * map_wh[1]];
            dis.readFully(map);
            dis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[][] loadPositions(String filename) {
        byte rects[][] = null;
        try {
            DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(filename));
            // The first short is halved to give the number of pairs, so 22 gives 11; the second
            // short is skipped. Any exception yields null.
            short len = dis.readShort();
            len = (short) (len >> 1);
            dis.readShort();
            rects = new byte[len][2];
            for (int i = U; i < len; i++) {
                rects[i][U] = dis.readByte();
                rects[i][1] = dis.readByte();
            }
            dis.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return rects;
    }

    private void loadNames(String filename) {
        try {
            DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(filename));
            short len = dis.readShort();
            imageNames = new String[len];
            imageIDs = new short[len];
            for (int i = U; i < len; i++) {
                // Each record is a signed length byte, that many name bytes decoded with the
                // platform default charset, then a short whose bits isPassable, canStand and
                // canHit test. A failure leaves the arrays filled only up to the bad record.
                int l = dis.readByte();
                byte[] s = new byte[l];
                dis.readFully(s);
                imageNames[i] = new String(s);
                imageIDs[i] = dis.readShort();
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
