import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class ImageCache {


	public static final int GROUP_SIZE=100;

	private static Image[] images = new Image[100];
	private static Image[][] imageGroups = new Image[5][];


	/**
	 * Get an image by index.
	 */

	public static Image getImage(int id) {
		// id must be below imageNames.length (53). A failed load stores null, so the next call
		// tries to load again.
		Image img = images[id];

		if (img == null) {
			images[id] = loadImage(imageNames[id]);
			img = images[id];
		}

		return img;
	}

	public static Image mirrorImage(Image img) {
		return Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR);
	}

	public static Image mirrorRot180Image(Image img) {
		return Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR_ROT180);
	}

	public static Image rotate180Image(Image img) {
		return Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_ROT180);
	}

	public static Image getCachedImage(int id, int unused) {
		getImage(id);
		return images[id];
	}



	public static Image getGroupImage(int id, int unused) {
		int group = id / GROUP_SIZE;
		int index = id % GROUP_SIZE;
		// The group must have been loaded first; otherwise imageGroups[group] is null and this
		// throws.
		return imageGroups[group][index];
	}

	/**
	 * This replaces the whole group. A file that fails to load leaves a null entry, and the return
	 * value is always null.
	 */
	public static Image[] loadGroup(String imageNames[], int group) {
		imageGroups[group] = null;
		imageGroups[group] = new Image[imageNames.length];
		for (int i = 0; i < imageNames.length; i++) {
			try {
				imageGroups[group][i] = Image.createImage("/images/map/" + imageNames[i] + ".png");
			} catch (IOException ioe) {

			}
		}
		return null;
	}

	public static Image createBlankImage(int width,int height){
		return Image.createImage(width,height);
	}

	/**
	 * Load the image "/images/" + name + ".png" from the JAR.
	 * In the case that the image cannot be loaded, the stack trace is printed and null is returned.
	 * 
	 * @param name the name of the image to be loaded, without folder and extension.
	 * @return image, or null if the image couldn't be loaded for any reason.
	 */
	public static Image loadImage(String name){
		try {
			return Image.createImage("/images/" + name + ".png");
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * Each byte row holds x, y, width and height within the source image. A group that already
	 * exists is left as is. The source image is released afterwards, because only the cut-out
	 * pieces are kept.
	 */
	public static void loadSubImages(int imageId, byte[][] arrays, int group) {
		if (imageGroups[group] != null) {
			return;
		}

		imageGroups[group] = new Image[arrays.length];

		for (int i = 0; i < arrays.length; i++) {
			imageGroups[group][i] = Image.createImage(getImage(imageId), arrays[i][0], arrays[i][1], arrays[i][2], arrays[i][3], 0);
		}

		releaseImage(imageId);
	}

	public static void releaseImage(int id) {
		images[id] = null;
	}

	/**
	 * Only the single-image cache is cleared; the image groups stay loaded.
	 */
	public static void releaseAll() {
		for(int i=0;i<images.length;i++){
			images[i]=null;
		}
	}

	public static final int CAPACITY = 300;

	/**
	 * Parallel arrays forming a ring buffer of draw commands;
	 * each index holds the attributes required to draw a single object (e.g. an image, a rectangle,
	 * an arc, some text).
	 *
	 */

	static int writeIndex = 0;
	/**
	 * This holds slot indices in the order they were recorded, and orderCount holds the number of
	 * valid entries.
	 */
	public static int[] drawOrder = new int[CAPACITY];
	public static short orderCount = 0;

	static short[] srcX = new short[CAPACITY];
	static short[] srcY = new short[CAPACITY];
	static short[] srcWidth = new short[CAPACITY];
	static short[] srcHeight = new short[CAPACITY];
	static short[] posX = new short[CAPACITY];
	static short[] posY = new short[CAPACITY];
	static short[] width = new short[CAPACITY];
	static short[] height = new short[CAPACITY];
	static short[] arcWidth = new short[CAPACITY];
	static short[] arcHeight = new short[CAPACITY];
	static short[] depth = new short[CAPACITY];
	static short[] imageId = new short[CAPACITY];
	static int[] anchor = new int[CAPACITY];
	static byte[] transform = new byte[CAPACITY];
	static boolean[] filled = new boolean[CAPACITY];
	static int[] color = new int[CAPACITY];
	static String[] text = new String[CAPACITY];
	static byte[] kind = new byte[CAPACITY];


	/**
	 * Add text to the buffer.
	 *
	 * @param type The draw kind of the entry.
	 * @param text The text to draw.
	 * @param x The x position of the text in the game world.
	 * @param y The y position of the text in the game world.
	 * @param anchor The anchor of the text to use when drawing.
	 * @param colour The colour of the text to use when drawing.
	 * @param depth The depth of the text.
	 */
	public static void addString(byte type, String text, int x, int y, int anchor, int colour, int depth) {
		// Text is recorded without an on-screen check.
		ImageCache.text[writeIndex] = text;
		kind[writeIndex] = type;
		// Coordinates are narrowed to short, so values outside -32768..32767 wrap.
		posX[writeIndex] = (short) x;
		posY[writeIndex] = (short) y;
		ImageCache.anchor[writeIndex] = anchor;
		ImageCache.color[writeIndex] = colour;
		ImageCache.depth[writeIndex] = (short) depth;
		recordIndex();
	}

	public static void addShapeEx(byte type, int x, int y, int w, int h, int arcW, int arcH, boolean filled, int anchor, int colour, int depth) {
		if (!isOnScreen(x, y, w, h, anchor)) return;

		kind[writeIndex] = type;
		posX[writeIndex] = (short) x;
		posY[writeIndex] = (short) y;
		width[writeIndex] = (short) w;
		height[writeIndex] = (short) h;
		arcWidth[writeIndex] = (short) arcW;
		arcHeight[writeIndex] = (short) arcH;
		ImageCache.filled[writeIndex] = filled;
		ImageCache.anchor[writeIndex] = anchor;
		ImageCache.color[writeIndex] = colour;
		ImageCache.depth[writeIndex] = (short) depth;

		recordIndex();
	}

	/**
	 * TYPE_0..TYPE_2 entries added here are outlines with arc sizes 0.
	 */
	public static void addShape(byte type, int x, int y, int w, int h, int anchor, int colour, int depth) {
		if (!isOnScreen(x, y, w, h, anchor)) return;

		kind[writeIndex] = type;
		posX[writeIndex] = (short) x;
		posY[writeIndex] = (short) y;
		width[writeIndex] = (short) w;
		height[writeIndex] = (short) h;
		arcWidth[writeIndex] = arcHeight[writeIndex] = 0;
		ImageCache.filled[writeIndex] = false;
		ImageCache.anchor[writeIndex] = anchor;
		ImageCache.color[writeIndex] = colour;
		ImageCache.depth[writeIndex] = (short) depth;

		recordIndex();
	}


	public static void addFilledShape(byte type, int x, int y, int w, int h, boolean filled, int anchor, int colour, int depth) {
		if (!isOnScreen(x, y, w, h, anchor)) return;

		kind[writeIndex] = type;
		posX[writeIndex] = (short) x;
		posY[writeIndex] = (short) y;
		width[writeIndex] = (short) w;
		height[writeIndex] = (short) h;
		ImageCache.anchor[writeIndex] = anchor;
		ImageCache.color[writeIndex] = colour;
		ImageCache.filled[writeIndex] = filled;
		ImageCache.depth[writeIndex] = (short) depth;

		recordIndex();
	}


	/**
	 * Add an image to the buffer.
	 *
	 * @param id Index number of the image in the image cache.
	 * @param x The x position of the image in the game world.
	 * @param y The y position of the image in the game world.
	 * @param anchor The anchor of the image to use when drawing.
	 * @param transformType An allowed transform to apply to the image.
	 * @param depth The depth of the image.
	 */
	public static void addImage(int id, int x, int y, int anchor, byte transformType, int depth) {
		// getImage loads and caches on the first call, so the later calls reuse the same image. If
		// loading fails, this throws on the null image.
		if (!isOnScreen(x, y, getImage(id).getWidth(), getImage(id).getHeight(), anchor)) return;

		imageId[writeIndex] = (short) id;
		posX[writeIndex] = (short) x;
		posY[writeIndex] = (short) y;
		srcX[writeIndex] = 0;
		srcY[writeIndex] = 0;
		srcWidth[writeIndex] = (short) getImage(id).getWidth();
		srcHeight[writeIndex] = (short) getImage(id).getHeight();
		ImageCache.anchor[writeIndex] = anchor;
		transform[writeIndex] = transformType;
		ImageCache.depth[writeIndex] = (short) depth;
		kind[writeIndex] = ImageCache.TYPE_5;

		recordIndex();
	}


	/**
	 * The source region is drawn at its own size, and sw/sh also serve as the culling size.
	 */
	public static void addImageScaled(int id, int x, int y, int sx, int sy, int sw, int sh, int anchor, byte transformType, int depth) {
		if (!isOnScreen(x, y, sw, sh, anchor)) return;

		imageId[writeIndex] = (short) id;
		posX[writeIndex] = (short) x;
		posY[writeIndex] = (short) y;
		srcX[writeIndex] = (short) sx;
		srcY[writeIndex] = (short) sy;
		srcWidth[writeIndex] = (short) sw;
		srcHeight[writeIndex] = (short) sh;
		ImageCache.anchor[writeIndex] = anchor;
		transform[writeIndex] = transformType;
		ImageCache.depth[writeIndex] = (short) depth;
		kind[writeIndex] = ImageCache.TYPE_5;

		recordIndex();

	}

	/**
	 * The array is laid out as srcX, srcY, width, height. Bytes are signed, so values above 127
	 * become negative; larger regions need the short or int overload.
	 */
	public static void addImageFromBytes(int id, int x, int y, byte[] array, int anchor, byte transformType, int depth) {
		if (!isOnScreen(x, y, array[2], array[3], anchor)) return;

		imageId[writeIndex] = (short) id;
		posX[writeIndex] = (short) x;
		posY[writeIndex] = (short) y;
		srcX[writeIndex] = array[0];
		srcY[writeIndex] = array[1];
		srcWidth[writeIndex] = array[2];
		srcHeight[writeIndex] = array[3];
		ImageCache.anchor[writeIndex] = anchor;
		transform[writeIndex] = transformType;
		ImageCache.depth[writeIndex] = (short) depth;
		kind[writeIndex] = ImageCache.TYPE_5;

		recordIndex();
	}

	public static void addImageFromShorts(int id, int x, int y, short[] array, int anchor, byte transformType, int depth) {
		if (!isOnScreen(x, y, array[2], array[3], anchor)) return;

		imageId[writeIndex] = (short) id;
		posX[writeIndex] = (short) x;
		posY[writeIndex] = (short) y;
		srcX[writeIndex] = array[0];
		srcY[writeIndex] = array[1];
		srcWidth[writeIndex] = array[2];
		srcHeight[writeIndex] = array[3];
		ImageCache.anchor[writeIndex] = anchor;
		transform[writeIndex] = transformType;
		ImageCache.depth[writeIndex] = (short) depth;
		kind[writeIndex] = ImageCache.TYPE_5;

		recordIndex();
	}

	public static void addImageFromInts(int id, int x, int y, int[] array, int anchor, byte transformType, int depth) {
		if (!isOnScreen(x, y, array[2], array[3], anchor)) return;

		imageId[writeIndex] = (short) id;
		posX[writeIndex] = (short) x;
		posY[writeIndex] = (short) y;
		srcX[writeIndex] = (short) array[0];
		srcY[writeIndex] = (short) array[1];
		srcWidth[writeIndex] = (short) array[2];
		srcHeight[writeIndex] = (short) array[3];
		ImageCache.anchor[writeIndex] = anchor;
		transform[writeIndex] = transformType;
		ImageCache.depth[writeIndex] = (short) depth;
		kind[writeIndex] = ImageCache.TYPE_5;

		recordIndex();
	}




	/**
	 * Draw an image immediately (unbuffered).
	 *
	 * @param g The Graphics object to use for drawing.
	 * @param id Index number of the image in the image cache.
	 * @param x The x position of the image in the game world.
	 * @param y The y position of the image in the game world.
	 * @param srcX The leftmost pixel of the image to draw.
	 * @param srcY The top pixel of the image to draw.
	 * @param srcWidth The width in pixels of the image.
	 * @param srcHeight The height in pixels of the image.
	 * @param anchor The anchor of the image to use when drawing.
	 * @param transform An allowed transform to apply to the image.
	 */

	public static void drawPart(Graphics g, int id, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight, int anchor, int transform) {
		int trans = 0;
		Image imageToDraw = null;

		// The id range picks the source. Ids 0..99 come from the lazy cache. Ids 100..999 split
		// into group and index, so 234 is imageGroups[2][34]. Ids 1000 and up use
		// MapScreen.images[id % 1000]. Only groups 1..4 exist this way, so usable group ids are
		// 100..499.
		if (id >= GROUP_SIZE) {
			if (id < 1000) {
				imageToDraw = getGroupImage(id, 0);
			} else {
				imageToDraw = MapScreen.images[id % 1000];
			}
		} else {
			imageToDraw = getImage(id);
		}

		// Culling happens after the lookup, so an off-screen cache id still gets loaded.
		if (!isOnScreen(x, y, srcWidth, srcHeight, anchor)) return;

		// Transform codes 1, 2 and 3 map to Sprite transforms. Any other code leaves trans at 0,
		// which draws the image unchanged.
		switch (transform) {
			case 1:
				trans = Sprite.TRANS_MIRROR;
				break;
			case 2:
				trans = Sprite.TRANS_MIRROR_ROT180;
				break;
			case 3:
				trans = Sprite.TRANS_ROT180;
				break;
		}

		// This clamps the region to the image edge. For a 64-wide image with srcX 50 and srcWidth
		// 20, the width becomes 14. The checks below skip empty or negative regions, which
		// drawRegion would reject.
		if (srcX + srcWidth >= imageToDraw.getWidth()) {
			srcWidth = imageToDraw.getWidth() - srcX;
		}

		if (srcY + srcHeight >= imageToDraw.getHeight()) {
			srcHeight = imageToDraw.getHeight() - srcY;
		}

		if (srcWidth <= 0 || srcHeight <= 0) return;
		if (srcX < 0 || srcY < 0) return;

		g.drawRegion(imageToDraw, srcX, srcY, srcWidth, srcHeight, trans, x, y, anchor);
	}

	/**
	 * Check if the a drawn image will be at least partly on screen.
	 *
	 * @param x The x position of the image to draw in the game world.
	 * @param y The y position of the image to draw in the game world.
	 * @param width The width of the image to draw.
	 * @param height The height of the image to draw.
	 * @param anchor The anchor position of the image to draw.
	 */


	public static boolean isOnScreen(int x, int y, int w, int h, int anchor) {
		// The screen is 176x204. Only TOP|LEFT and BOTTOM|LEFT anchors are handled; any other
		// anchor returns false, so the entry is never recorded. For example, with cameraX 100, x
		// 90 and w 16, the screen x is -10, which is greater than -16, so the image counts as
		// visible.
		switch (anchor) {
			case (Graphics.TOP | Graphics.LEFT):
				{
					if (x - MapScreen.cameraX > -w && x - MapScreen.cameraX < GameCanvas.screenWidth && y - MapScreen.cameraY > -h && y - MapScreen.cameraY < GameCanvas.screenHeight) {
						return true;
					}
					break;
				}

			case (Graphics.BOTTOM | Graphics.LEFT):
				{
					// With a bottom anchor, y is the lower edge. The object is visible while that
					// edge is below the screen top and y - h is above 204.
					if (x - MapScreen.cameraX > -w && x - MapScreen.cameraX < GameCanvas.screenWidth && y - MapScreen.cameraY > 0 && y - MapScreen.cameraY < GameCanvas.screenHeight + h) {
						return true;
					}
					break;
				}

		}
		return false;
	}

	/**
	 * Axis aligned bounding box collision detection.
	 *
	 * @param x1 The x position of rectangle 1.
	 * @param y1 The y position of rectangle 1.
	 * @param width1 The width of rectangle 1.
	 * @param height1 The height of rectangle 1.
	 * @param x2 The x position of rectangle 2.
	 * @param y2 The y position of rectangle 2.
	 * @param width2 The width of rectangle 2.
	 * @param height2 The height of rectangle 2.
	 * @return True if the rectangles overlap, or false if they don't.
	 */
	public static boolean intersects(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
		// Here y is the bottom edge, so each top is y - height. Edges that only touch count as
		// overlapping because the comparisons use <=.
		int top1 = (y1 - height1);
		int top2 = (y2 - height2);

		if (x1 <= x2 + width2 && x2 <= x1 + width1 && top1 <= top2 + height2 && top2 <= top1 + height1) {
			return true;
		}

		return false;
	}

	/**
	 * Check if two entities overlap.
	 *
	 * @param entity1 Entity 1.
	 * @param entity2 Entity 2.
	 * @return True if the entities overlap, or false if they don't.
	 */
	public static boolean collides(Entity entity1, Entity entity2) {
		// Each entity's y is its bottom edge.
		if (intersects(entity1.x, entity1.y, entity1.frameWidth, entity1.frameHeight, entity2.x, entity2.y, entity2.frameWidth, entity2.frameHeight)) {
			return true;
		}

		return false;
	}

	//白色文字直接画出，其他颜色画成上下两种颜色的文字
	public static void drawText(Graphics g, String text, int x, int y, int anchor, int color) {
		if (color == 0xFFFFFF) {
			g.setColor(color);
			g.drawString(text, x, y, anchor);
		} else {
			// The first pass shows rows y..y+19 in the upper colour. The second pass redraws from
			// y+8 down in the lower colour. The color argument only selects this path, and the
			// clip ends up reset to the full screen, replacing any earlier clip.
			g.setClip(0, y, GameCanvas.screenWidth, 20);
			g.setColor(0xffb415);
			g.drawString(text, x, y, anchor);

			g.setClip(0, y + 8, GameCanvas.screenWidth, 20);
			g.setColor(0xd98000);
			g.drawString(text, x, y, anchor);
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
	}

	/**
	 * orderCount is never wrapped, only writeIndex. The caller must reset orderCount before it
	 * reaches CAPACITY, or drawOrder overflows. Once writeIndex wraps, the 301st entry reuses slot
	 * 0 and overwrites the first entry's attributes.
	 */
	private static void recordIndex() {
		drawOrder[orderCount++] = writeIndex;
		if (++writeIndex == CAPACITY) writeIndex = 0;
	}

	public static final void drawEntry(Graphics g, int index) {
		// Kinds other than TYPE_0..TYPE_5 draw nothing.
		switch (kind[index]) {
			case TYPE_0:
			{
				int y = ImageCache.posY[index];
				// Any anchor other than TOP|LEFT is treated as bottom-anchored, so the shape is
				// moved up by its height.
				if (anchor[index] != (Graphics.TOP | Graphics.LEFT)) {
					y = posY[index] - height[index];
				}
				g.setColor(color[index]);
				if (filled[index]) {
					g.fillRoundRect(posX[index], y, width[index], height[index], arcWidth[index], arcHeight[index]);
				} else {
					g.drawRoundRect(posX[index], y, width[index], height[index], arcWidth[index], arcHeight[index]);
				}
				break;
			}

			case TYPE_1:
			{
				int y = ImageCache.posY[index];
				if (anchor[index] != (Graphics.TOP | Graphics.LEFT)) {
					y = posY[index] - height[index];
				}
				g.setColor(color[index]);
				if (filled[index]) {
					g.fillRect(posX[index], y, width[index], height[index]);
				} else {
					g.drawRect(posX[index], y, width[index], height[index]);
				}
				break;
			}

			case TYPE_2:
			{
				int y = ImageCache.posY[index];
				if (anchor[index] != (Graphics.TOP | Graphics.LEFT)) {
					y = posY[index] - height[index];
				}
				g.setColor(color[index]);
				if (filled[index]) {
					g.fillArc(posX[index], y, width[index], height[index], arcWidth[index], arcHeight[index]);
				} else {
					g.drawArc(posX[index], y, width[index], height[index], arcWidth[index], arcHeight[index]);
				}
				break;
			}

			case TYPE_3:
			{
				g.setColor(color[index]);
				// For lines, width and height hold the end point's coordinates, not a size.
				g.drawLine(posX[index], posY[index], width[index], height[index]);
				break;
			}

			case TYPE_4:
			{
				drawText(g, text[index], posX[index], posY[index], anchor[index], color[index]);
				break;
			}

			case TYPE_5:
			{
				drawPart(g, imageId[index], posX[index], posY[index], srcX[index], srcY[index], srcWidth[index], srcHeight[index], anchor[index], transform[index]);
				break;
			}

		}
	}

	/**
	 * This reads bit n as 0 or 1. For bits 0b0101 and n 2, it returns true. Shifting sign-extends,
	 * so n 15 reports a negative value's sign bit.
	 */
	public static boolean testBit(short bits, byte n) {
		return ((bits >> n) & 1) == 1;
	}

	/** Indices into imageNames. */
	public static final byte TYPE_0 = 0;

	public static final byte TYPE_1 = 1;

	public static final byte TYPE_2 = 2;

	public static final byte TYPE_3 = 3;

	public static final byte TYPE_4 = 4;

	public static final byte TYPE_5 = 5;

	public static final byte TYPE_6 = 6;

	public static final byte TYPE_7 = 7;

	public static final byte TYPE_8 = 8;

	public static final byte TYPE_9 = 9;

	public static final byte TYPE_10 = 10;

	public static final byte TYPE_11 = 11;

	public static final byte TYPE_12 = 12;

	public static final byte TYPE_13 = 13;

	public static final byte TYPE_14 = 14;

	public static final byte TYPE_15 = 15;

	public static final byte TYPE_16 = 16;

	public static final byte TYPE_17 = 17;

	public static final byte TYPE_18 = 18;

	public static final byte TYPE_19 = 19;

	public static final byte TYPE_20 = 20;

	public static final byte TYPE_21 = 21;

	public static final byte TYPE_22 = 22;

	public static final byte TYPE_23 = 23;

	public static final byte TYPE_24 = 24;

	public static final byte TYPE_25 = 25;

	public static final byte TYPE_26 = 26;

	public static final byte TYPE_27 = 27;

	public static final byte TYPE_28 = 28;

	public static final byte TYPE_29 = 29;

	public static final byte TYPE_30 = 30;

	public static final byte TYPE_31 = 31;

	public static final byte TYPE_32 = 32;

	public static final byte TYPE_33 = 33;

	public static final byte TYPE_34 = 34;

	public static final byte TYPE_35 = 35;

	public static final byte TYPE_36 = 36;

	public static final byte TYPE_37 = 37;

	public static final byte TYPE_38 = 38;

	public static final byte TYPE_39 = 39;

	public static final byte TYPE_40 = 40;

	public static final byte TYPE_41 = 41;

	public static final byte TYPE_42 = 42;

	public static final byte TYPE_43 = 43;

	public static final byte TYPE_44 = 44;

	public static final byte TYPE_45 = 45;

	public static final byte TYPE_46 = 46;

	public static final byte TYPE_47 = 47;

	public static final byte TYPE_48 = 48;

	public static final byte TYPE_49 = 49;

	public static final byte TYPE_50 = 50;

	public static final byte TYPE_51 = 51;

	public static final byte TYPE_52 = 52;

	public static final byte DIR_0 = (byte) 0;
	public static final byte DIR_1 = (byte) 1;
	public static final byte DIR_2 = (byte) 2;
	public static final byte DIR_3 = (byte) 3;

	public static final byte STATE_0 = 0;

	public static final byte STATE_1 = 1;

	public static final byte STATE_2 = 2;

	public static final byte STATE_3 = 3;

	public static final byte STATE_4 = 4;

	public static final byte STATE_5 = 5;

	public static final byte LAYER_15 = 15;
	public static final byte LAYER_14 = 14;
	public static final byte LAYER_13 = 13;
	public static final byte LAYER_12 = 12;
	public static final byte LAYER_11 = 11;
	public static final byte LAYER_10 = 10;
	public static final byte LAYER_9 = 9;
	public static final byte LAYER_8 = 8;
	public static final byte LAYER_7 = 7;
	public static final byte LAYER_6 = 6;
	public static final byte LAYER_5 = 5;
	public static final byte LAYER_4 = 4;
	public static final byte LAYER_3 = 3;
	public static final byte LAYER_2 = 2;
	public static final byte LAYER_1 = 1;
	public static final byte LAYER_0 = 0;

	/**
	 * The order here fixes the getImage ids: 0 is "bg00" and 52 is "setup". There are 53 names,
	 * which fits within images[100].
	 */
	public static final String[] imageNames = new String[]{
		"bg00",
		"bg01",
		"bg3",
		"bijou",
		"blood",
		"boom",
		"boss1",
		"boss2",
		"boss2eff",
		"boss2fire",
		"boss3",
		"bossEffect",
		"box",
		"cloud",
		"cp",
		"daobiao",
		"dog",
		"eff",
		"eff2",
		"enemy1",
		"enemy1fire",
		"enemy2",
		"enemy3",
		"enemy4",
		"enemy_knife",
		"feibiao",
		"fire",
		"grass",
		"halo",
		"hitEffect",
		"interface",
		"menu",
		"menuBg",
		"moon",
		"moon2",
		"open",
		"rice",
		"role",
		"role_knife",
		"roledead",
		"selectIcon",
		"shadow",
		"shandian",
		"shenkan",
		"snow",
		"sp",
		"stone",
		"trap",
		"trapStone",
		"tree1",
		"tree2",
		"xuqi",
		"setup"
	};
}
