/*
 * Animation draws a strip of three copies of image 47, 8 px apart, at a spawn point, choosing each
 * copy's frame rectangle from a tick counter. setup must run first: it stores the position, type
 * and starting tick, and builds the shared frame table for that type. Each advanceFrame call then
 * advances the tick, maps it to a frame index, queues the three draws through ImageCache at depth
 * 30 and updates the hit size.
 */
import javax.microedition.lcdui.Graphics;

public class Animation {

    short spawnX, spawnY;
    byte animType;
    /**
     * There are 12 slots, one per animType. Each slot holds rows of four shorts, one row per
     * frame, which advanceFrame passes to addImageFromShorts.
     */
    static short[][][] frameTables = new short[12][][];
    byte[] scratchA;
    byte[] scratchB;
    /**
     * This is a byte, so a starting tick above 40 is reset only after it wraps from 127 to -128
     * and climbs back to 40.
     */
    byte frameTick = 0;
    /**
     * This indexes a row of frameTables. The tick mapping only ever sets it to 0 through 4.
     */
    byte frameIndex = 0;
    int hitWidth;
    int hitHeight;

    /**
     * args holds x, y, animation type and starting tick, so it needs at least four entries. Tables
     * live in the static frameTables, built once per type and shared by all instances; only IDLE
     * and WALK build one, so other types draw nothing and stay at frame 0, and animType must be
     * below 12.
     */
    public void setup(short[] args) {
        spawnX = args[0];
        spawnY = args[1];
        animType = (byte) args[2];
        frameTick = (byte) args[3];
        switch (animType) {
            case Entity.ACTION_IDLE:
                if (frameTables[animType] == null) {
                    frameTables[animType] = new short[][]{
                        {3, 0, 3, 2}, {3, 0, 3, 8}, {3, 0, 3, 14}, {3, 0, 3, 20},
                        {3, 0, 3, 26}, {3, 0, 3, 32},};
                }
                ImageCache.getImage(47);
                break;
            case Entity.ACTION_WALK:
                if (frameTables[animType] == null) {
                    frameTables[animType] = new short[][]{
                        {0, 30, 3, 2}, {0, 24, 3, 8}, {0, 18, 3, 14},
                        {0, 12, 3, 20}, {0, 6, 3, 26}, {0, 0, 3, 32},};
                }
                ImageCache.getImage(47);
                break;
            default:
                break;
        }
    }

    public void advanceFrame() {
        frameTick++;
        switch (animType) {
            case Entity.ACTION_IDLE:
                // Ticks 1 to 4 step through frames 1 to 4, and ticks 5 to 13 hold frame 4. Ticks
                // 14, 15 and 16 step back through frames 3, 2 and 1, and tick 18 returns to frame
                // 0. Tick 40 restarts the cycle without changing the frame. For example, tick 10
                // shows frame 4.
                switch (frameTick) {
                    case 1:
                    case 16:
                        frameIndex = 1;
                        break;
                    case 2:
                    case 15:
                        frameIndex = 2;
                        break;
                    case 3:
                    case 14:
                        frameIndex = 3;
                        break;
                    case 4:
                        frameIndex = 4;
                        break;
                    case 18:
                        frameIndex = 0;
                        break;
                    case 40:
                        frameTick = 0;
                        break;
                    default:
                        break;
                }
                // The three copies sit at spawnX, spawnX + 8 and spawnX + 16, anchored
                // bottom-left.
                ImageCache.addImageFromShorts(47, spawnX, spawnY, frameTables[animType][frameIndex],
                        Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 30);
                ImageCache.addImageFromShorts(47, spawnX + 8, spawnY, frameTables[animType][frameIndex],
                        Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 30);
                ImageCache.addImageFromShorts(47, spawnX + 16, spawnY, frameTables[animType][frameIndex],
                        Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 30);
                break;
            case Entity.ACTION_WALK:
                switch (frameTick) {
                    case 1:
                    case 16:
                        frameIndex = 1;
                        break;
                    case 2:
                    case 15:
                        frameIndex = 2;
                        break;
                    case 3:
                    case 14:
                        frameIndex = 3;
                        break;
                    case 4:
                        frameIndex = 4;
                        break;
                    case 18:
                        frameIndex = 0;
                        break;
                    case 40:
                        frameTick = 0;
                        break;
                    default:
                        break;
                }
                // WALK lowers the strip by the second short of the mirrored row 5 - frameIndex.
                // Frame 0 reads row 5 and gets 0; frame 4 reads row 1 and gets 24.
                ImageCache.addImageFromShorts(47, spawnX, spawnY + (frameTables[animType][5 - frameIndex][1]),
                        frameTables[animType][frameIndex], Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 30);
                ImageCache.addImageFromShorts(47, spawnX + 8, spawnY + (frameTables[animType][5 - frameIndex][1]),
                        frameTables[animType][frameIndex], Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 30);
                ImageCache.addImageFromShorts(47, spawnX + 16, spawnY + (frameTables[animType][5 - frameIndex][1]),
                        frameTables[animType][frameIndex], Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 30);
                break;
            default:
                // Other types return here, so hitWidth and hitHeight keep their earlier values, or
                // 0 if they were never set.
                return;
        }
        hitWidth = 22;
        // hitHeight is the fourth short of the current entry, e.g. 14 for frame 2.
        hitHeight = frameTables[animType][frameIndex][3];
    }

}
