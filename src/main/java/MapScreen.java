import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapScreen {

    static int viewWidth, viewHeight;
    byte tileWidth, tileHeight;
    int[] mapSize = new int[2];

    short[] tileFlags;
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
    byte[][] grassPoses;

    byte[][] grassCoords = {
        {0, 0, 24, 19},
        {0, 19, 24, 16},};

    int darkBgScrollXOff = 150;
    int darkBgScrollYOff = 20;
    int move = 0;

    int[][] bushPoses = {
        {104, 195}, {228, 194}, {342, 193}, {533, 194}, {703, 195}, {810, 195}, {922, 195},
        {1351, 194}, {1471, 194}, {1587, 195}, {2020, 195},};

    short[] cloudsPoses = {106, 3329, 862, 596, 2964, 3441, 943, 1525, 1953, 2913};

    static int grassOffx = 0;

    static int px = 0;
    static int py = 0;

    /**
     * Drops the per-level arrays before a new level loads. grassPoses, imageNames and tileFlags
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
        viewWidth = viewPortW;
        viewHeight = viewPortH;
        cameraX = 0;
        cameraY = 0;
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
                cameraX = 0;
                cameraY = 150;
                loadNames("map1.bin");
                ImageCache.loadGroup(imageNames, 1);
                loadTileMap("map1.dat");
                grassPoses = loadPositions("grass1.dat");
                grassOffx = cameraX;
                break;
            case 2:
                cameraX = 0;
                cameraY = 1179;
                // Level 2 reuses the map1.bin names with its own tile map; levels 3 and 4 share
                // map2.bin.
                loadNames("map1.bin");
                ImageCache.loadGroup(imageNames, 1);
                loadTileMap("map4.dat");
                break;
            case 3:
                cameraX = 0;
                cameraY = 150;
                loadNames("map2.bin");
                ImageCache.loadGroup(imageNames, 1);
                loadTileMap("map2.dat");
                break;
            case 4:
                cameraX = 0;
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
        // Index of the top-left visible cell. The loops span viewWidth / tileWidth + 2 columns and
        // viewHeight / tileHeight + 2 rows so that partly shown tiles at both edges are drawn.
        int firstCell = cameraX / tileWidth * mapSize[1] + cameraY / tileHeight;
        int columns = viewWidth / tileWidth + 2;
        int rows = viewHeight / tileHeight + 2;
        for (int i = 0; i < columns; i++) {
            int columnStart = firstCell + i * mapSize[1];
            for (int cell = columnStart; cell < columnStart + rows; cell++) {
                // -1 marks an empty cell; indices past either end of the map are skipped.
                if (cell >= map.length || cell < 0 || map[cell] == -1) {
                    continue;
                }
                int tile = tileIndex(map[cell]);
                int tileX = cell / mapSize[1] * tileWidth;
                int tileY = cell % mapSize[1] * tileHeight;
                int transform = 0;
                // tileType only yields 0 to 3, so transform is the tile's two transform bits.
                switch (tileType(map[cell])) {
                    default:
                        transform = 0;
                        break;
                    case 1:
                        transform = 1;
                        break;
                    case 2:
                        transform = 2;
                        break;
                    case 3:
                        transform = 3;
                        break;
                }
                // Tile images are numbered from 100 upward, one per tile index.
                ImageCache.addImageScaled(100 + tile, tileX, tileY, 0, 0, tileWidth, tileHeight, Graphics.TOP | Graphics.LEFT, (byte) transform, 10);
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
            if (cameraX > mapWidths[GameScreen.levelIndex] - viewWidth - 20) {
                cameraLocked = true;
            }
        } else {
            // Levels 2 and 4 also require cameraY <= 0.
            if (cameraX > mapWidths[GameScreen.levelIndex] - viewWidth - 20) {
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
                ImageCache.addImage(33, cameraX + darkBgScrollXOff, cameraY + darkBgScrollYOff, Graphics.TOP | Graphics.LEFT, (byte) 0, 3);
                drawDecor();
                break;
            case 2:
                if (GameScreen.frameCounter % 100 == 0 && GameScreen.frameCounter > 100) {
                    darkBgScrollXOff -= 2;
                }
                ImageCache.addImage(33, cameraX + darkBgScrollXOff, cameraY + darkBgScrollYOff, Graphics.TOP | Graphics.LEFT, (byte) 0, 3);
                break;
            case 3:
            case 4:
                ImageCache.addImage(2, cameraX, cameraY, Graphics.TOP | Graphics.LEFT, (byte) 0, 0);
                break;
        }
    }

    public void drawCheckpoints() {
        for (int i = bushPoses.length - 1; i >= 0; i--) {
            if (bushPoses[i][0] > cameraX || bushPoses[i][0] < cameraX + viewWidth) {
                ImageCache.addImageScaled(43, bushPoses[i][0], bushPoses[i][1],
                        0, 0, 13, 23, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 15);
            }
        }

    }

    public void drawDecor() {
        for (int i = cloudsPoses.length - 1; i >= 0; i--) {
            // The first two entries use image 50, the rest image 49, all at y 314.
            ImageCache.addImage(i > 1 ? 49 : 50, cloudsPoses[i], 314, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 27);
        }

    }

    /**
     * Horizontally, facingLeft keeps the target viewWidth - 60 px right of the left edge, otherwise
     * 60 px right of it. The camera moves 6 px per call and snaps once within 6 px. Example with
     * facingLeft false: cameraX 100, posx 300 gives 300 - 160 = 140 > 6, so cameraX becomes 106.
     */
    public void followTarget(int posx, int posy, boolean facingLeft, byte state) {
        int marginX = 60, offsetY = 160;
        // States 25 and 26 leave cameraX untouched for this call.
        boolean specialMove = (state == 25 || state == 26);
        if (!specialMove) {
            if (facingLeft) {
                // Once cameraLocked is set the camera stops following horizontally; only loadLevel
                // clears it.
                if (!cameraLocked) {
                    if (Math.abs(posx - (cameraX + viewWidth - marginX)) <= 6) {
                        cameraX = posx - (viewWidth - marginX);
                    } else {
                        if (posx - cameraX < (viewWidth - marginX)) {
                            cameraX -= 6;
                        }
                        if (posx - cameraX > (viewWidth - marginX)) {
                            cameraX += 6;
                        }
                    }
                }
            } else {
                if (!cameraLocked) {
                    if (Math.abs(posx - (cameraX + marginX)) <= 6) {
                        cameraX = posx - marginX;
                    } else {
                        if (posx - cameraX > marginX) {
                            cameraX += 6;
                        }
                        if (posx - cameraX < marginX) {
                            cameraX -= 6;
                        }
                    }
                }
            }
            // Clamped to 0 .. map width in px - viewWidth - 8. min runs last, so on a map narrower
            // than that the upper bound wins. The short casts wrap values beyond 32767.
            cameraX = (short) Math.max(cameraX, 0);
            cameraX = (short) Math.min(cameraX, mapSize[0] * tileWidth - viewWidth - 8);
        }

        // The vertical target is posy - offsetY: within 10 px of it cameraY snaps there, otherwise
        // it moves 10 px per check toward it.
        if (posy - cameraY > offsetY) {
            if (Math.abs(cameraY - posy + offsetY) >= 10) {
                cameraY += 10;
            } else {
                cameraY = (short) (posy - offsetY);
            }
        }
        if (posy - cameraY < offsetY) {
            if (Math.abs(cameraY - posy + offsetY) >= 10) {
                cameraY -= 10;
            } else {
                cameraY = (short) (posy - offsetY);
            }
        }

        // Clamped to -20 .. map height in px - viewHeight, with the upper bound applied last.
        cameraY = (short) Math.max(cameraY, -20);
        cameraY = (short) Math.min(cameraY, mapSize[1] * tileHeight - viewHeight);
    }

    public boolean isPassable(int x, int y) {

        // Tile behaviour comes from bits of the tileFlags entry for the tile's image index: bit 10
        // here, 11 in canFall, 12 in canWalk. Empty and out-of-map cells count as true.
        return tileAt(x, y) != -1 ? ImageCache.testBit(tileFlags[tileIndex(tileAt(x, y))],
                (byte) 10) : true;

    }

    public boolean hitTest(int x, int y, int w, int h) {
        switch (bkID) {
            case 0:
                break;
        }
        return false;
    }

    public boolean canFall(int x, int y) {
        if (map == null) {
            // With no map loaded every point counts as open.
            return true;
        }
        return tileAt(x, y) != -1 ? ImageCache.testBit(tileFlags[tileIndex(tileAt(x, y))],
                (byte) 11) : true;
    }

    public boolean canWalk(int x, int y) {
        if (map == null) {
            return true;
        }
        return tileAt(x, y) != -1 ? ImageCache.testBit(tileFlags[tileIndex(tileAt(x, y))],
                (byte) 12) : true;
    }

    /**
     * The map is stored column by column: a cell's index is column * mapSize[1] + row. With
     * tileWidth = tileHeight = 8 and mapSize[1] = 30, pixel (20, 17) is index 2 * 30 + 2 = 62.
     * Anything outside the array reads as -1, the empty cell.
     */
    private byte tileAt(int x, int y) {
        int i = x / tileWidth * mapSize[1] + y / tileHeight;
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

    public static void drawRepeating(int imgID, int posy, int speed, int depth) {

        Image img = ImageCache.getImage(imgID);
        int w = img.getWidth();
        int h = img.getHeight();
        // The image width must be nonzero; viewWidth / w throws otherwise. Two extra copies cover
        // partial edges.
        int count = viewWidth / w + 2;
        // speed is a percentage of camera movement: startX = cameraX * speed / 100. The loop then
        // steps startX by whole widths until the first copy starts less than one width left of
        // cameraX.
        // Example: cameraX 400, speed 50, w 120 gives startX 200, then 320.
        int startX = (cameraX * speed * 10 / 1000);
        while (cameraX - startX >= w) {
            startX += w;
        }
        for (int i = 0; i < count; i++) {
            ImageCache.addImageScaled(imgID, startX + i * w, posy,
                    0, 0, w, h, Graphics.TOP | Graphics.LEFT, (byte) 0, depth);
        }
    }

    public static void drawScrollingBg(int imgID, int posy, int speed, int depth) {

        Image img = ImageCache.getImage(imgID);
        int w = img.getWidth();
        int h = img.getHeight();
        int count = 3;
        // Moves speed px per call regardless of the camera, keeping grassOffx in (-w, 0] while 0
        // <= speed <= w. Three copies from there cover the view only if 2 * w >= viewWidth.
        grassOffx -= speed;
        if (grassOffx <= -w) {
            grassOffx += w;
        }
        for (int i = 0; i < count; i++) {
            ImageCache.addImageScaled(imgID, grassOffx + i * w + cameraX, posy,
                    0, 0, w, h, Graphics.TOP | Graphics.LEFT, (byte) 0, depth);
        }
    }

    public static void drawRepeatingRect(int imgId, int posy, int speed,
            byte[] rect, int depth) {
        Image img = ImageCache.getImage(imgId);
        int w = img.getWidth();
        int count = viewWidth / w + 2;
        // Same parallax as drawRepeating, but each copy draws the region rect[0..3] of the image,
        // so rect needs four entries.
        int startX = (cameraX * speed * 10 / 1000);
        while (cameraX - startX >= w) {
            startX += w;
        }
        for (int i = 0; i < count; i++) {
            ImageCache.addImageScaled(imgId, startX + i * w, posy,
                    rect[0], rect[1], rect[2], rect[3], Graphics.BOTTOM | Graphics.LEFT, (byte) 0, depth);
        }
    }

    public static final void drawSprites(int imageId, short[][] poses, boolean rect,
            int depth, int w) {
        final short imgW = (short) ImageCache.getImage(imageId).getWidth();
        final short imgH = (short) ImageCache.getImage(imageId).getHeight();
        for (int i = 0; i < poses.length; i++) {
            final int x = poses[i][0] * w;
            final int y = poses[i][1] * w;
            // poses must be sorted by x: the first entry past the right edge ends the loop.
            // Positions are in units of w; with w = 8, {30, 20} draws at (240, 160).
            if (x > cameraX + viewWidth) {
                return;
            }
            if (x + imgW >= cameraX) {
                ImageCache.addImageScaled(imageId, x, y, 0, 0, imgW, imgH,
                        Graphics.BOTTOM | Graphics.LEFT, (byte) 0, depth);
            }
        }
    }

    public static final void drawSpriteRows(int imageId, short[][] poses,
            boolean rect, int depth) {
        final short imgW = (short) ImageCache.getImage(imageId).getWidth();
        final short imgH = (short) ImageCache.getImage(imageId).getHeight();
        byte num;
        for (int i = 0; i < poses.length; i++) {
            // poses[0] decides the format for every row: with two values each row draws one image,
            // otherwise [2] gives how many copies sit side by side imgW apart.
            if (poses[0].length == 2) {
                num = 1;
            } else {
                // A count above 127 turns negative in the byte cast and draws nothing.
                num = (byte) poses[i][2];
            }
            // Rows must be sorted by x, as the first one past the right edge ends drawing.
            if (poses[i][0] > cameraX + viewWidth) {
                return;
            }
            if (poses[i][0] + (imgW * num) >= cameraX) {
                for (int j = 0; j < num; j++) {
                    ImageCache.addImageScaled(imageId, poses[i][0] + j * imgW,
                            poses[i][1], 0, 0, imgW, imgH, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, depth);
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
            mapSize[0] = toUnsigned(dis.readByte());
            mapSize[1] = toUnsigned(dis.readByte());
            tileWidth = dis.readByte();
            tileHeight = dis.readByte();
            map = new byte[mapSize[0] * mapSize[1]];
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
            for (int i = 0; i < len; i++) {
                rects[i][0] = dis.readByte();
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
            tileFlags = new short[len];
            for (int i = 0; i < len; i++) {
                // Each record is a signed length byte, that many name bytes decoded with the
                // platform default charset, then a short whose bits isPassable, canFall and
                // canWalk test. A failure leaves the arrays filled only up to the bad record.
                int l = dis.readByte();
                byte[] s = new byte[l];
                dis.readFully(s);
                imageNames[i] = new String(s);
                tileFlags[i] = dis.readShort();
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
