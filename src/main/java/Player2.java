/*
 * Runs one controllable character and, through isAi copies, its trailing sidekicks on a tile map.
 * Each tick, update advances a numeric state machine: it picks an animation frame, shifts the
 * world position through move, and spawns projectiles into the engine. move collides against the
 * camera's tiles and scrolls the camera. handleKey only switches states, mostly from idle (9), and
 * setState restarts the animation counter. AI copies skip move and take their position and state
 * from the player through inheritFrom, which reads the position history that update records.
 * render must follow update, since it draws the frame and draw position that update last set.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Player2 extends Entity {

	/**
	 * Delay index for type 0 copies, which read history slot 6; type 1 copies read slot LIMIT + 4
	 * = 10, the last of the 11 slots.
	 */
	public static final byte LIMIT = 6;
	/**
	 * Static, so every instance shares one engine, and each constructor call replaces it.
	 */
	public static GameScreen engine;
	/**
	 * Gates every addProjectile call in update and handleKey.
	 */
	boolean visible = false;
	public static boolean paused;
	Image sprite;
	// position history, read back by trailing copies in inheritFrom
	short[] prevX = new short[LIMIT + 5];
	short[] prevY = new short[LIMIT + 5];
	/**
	 * isAi copies skip move and take their motion from inheritFrom. When chargePending is set,
	 * weapon attacks add extra shots and the up key picks state 25 over 26; each use clears it and
	 * engine.energy.
	 */
	boolean isAi, chargePending;
	/**
	 * Index into spriteDefs and setSize, 0 to 18, assigned by update each tick.
	 */
	byte frame = 0;
	short spawnY, offsetX, offsetY, ceilingY = -10;
	/**
	 * Counts updates since the down key, capped at 35, and is shared by all instances. Starting at
	 * 31 keeps the up key on a plain jump until down is pressed, since the special moves need a
	 * value below 30.
	 */
	static byte ticksSinceCharge = 31;
	/**
	 * Sprite-sheet parts. drawParts reads entries 2 and 3 of a row as width and height, and
	 * spriteDefs refers to rows by index.
	 */
	static byte[][] rects = {{0, 0, 16, 9}, {16, 0, 19, 9}, {35, 0, 14, 10},
			{49, 0, 15, 12}, {64, 0, 13, 11}, {0, 9, 13, 9}, {13, 9, 8, 12},
			{21, 9, 11, 10}, {0, 21, 14, 14}, {14, 21, 11, 16}, {25, 20, 11, 12},
			{39, 13, 19, 10}, {32, 10, 9, 3}, {32, 13, 5, 7}, {36, 23, 17, 16},
			{62, 18, 17, 15}, {0, 41, 17, 14}, {17, 41, 9, 17}, {34, 41, 12, 16},
			{47, 40, 10, 15}, {57, 40, 9, 11}, {53, 33, 11, 6}, {58, 51, 10, 10},
			{68, 34, 9, 19}, {26, 41, 8, 12}, {0, 55, 11, 15}, {11, 59, 10, 11},
			{21, 58, 24, 12}, {45, 56, 13, 14}, {58, 61, 10, 5}, {68, 54, 10, 12},
			{27, 53, 6, 5}, {0, 36, 12, 3}, {14, 38, 4, 1}, {22, 37, 6, 4},
			{28, 36, 4, 3}, {53, 23, 7, 7}, {58, 13, 4, 10}, {64, 11, 13, 7}};
	/**
	 * One row per frame number, each a run of five-byte parts that drawParts draws in order.
	 */
	static byte[][] spriteDefs = {
			{31, 10, -23, 5, 0, 0, 5, -16, 0, 0, 14, 0, 0, 4, 0, 35, 13, -16, 4,
					0, 34, 7, -14, 8, 0},
			{15, 0, 0, 4, 0, 0, 5, -15, 0, 0, 31, 10, -22, 5, 0, 35, 13, -15, 4,
					0, 34, 7, -13, 8, 0},
			{31, 7, -23, 5, 0, 0, 2, -16, 0, 0, 17, 0, 0, 9, 0, 35, 10, -16, 4,
					0, 34, 4, -14, 8, 0},
			{31, 12, -22, 5, 0, 0, 7, -15, 0, 0, 19, 0, 0, 13, 0, 20, 10, -4, 4,
					0, 35, 15, -15, 4, 0, 34, 9, -13, 8, 0},
			{31, 10, -23, 5, 0, 0, 5, -16, 0, 0, 18, 0, 0, 9, 0, 35, 13, -16, 4,
					0, 34, 7, -14, 8, 0},
			{31, 12, -22, 5, 0, 1, 4, -15, 0, 0, 25, 0, 0, 12, 0, 26, 11, -4, 2,
					0, 35, 15, -15, 4, 0, 34, 9, -13, 8, 0},
			{31, 6, -26, 5, 0, 6, 4, -16, 5, 0, 14, 0, 0, 0, 0, 37, 5, -8, 8, 0},
			{31, 9, -22, 4, 0, 4, 6, -15, 0, 0, 15, 0, 0, 2, 0, 37, 14, -6, 1, 0},
			{27, 0, 0, 2, 0, 3, 11, -7, 0, 0, 31, 16, -17, 4, 0, 32, 0, -8, 14,
					0},
			{16, 1, 0, 3, 0, 3, 6, -10, 0, 0, 31, 11, -20, 4, 0, 36, 0, -4, 14, 0},
			{16, 0, 0, 3, 0, 5, 3, -14, 4, 0, 31, 10, -20, 4, 0, 33, 16, -21, 0,
					0},
			{16, 8, 0, 1, 0, 2, 12, -14, 0, 0, 31, 16, -21, 4, 0, 32, 0, -15, 14,
					0},
			{21, 13, -10, 2, 0, 22, 8, 0, 8, 0, 2, 12, -16, 0, 0, 31, 16, -23, 4,
					0, 32, 0, -17, 14, 0},
			{14, 0, 0, 6, 0, 7, 3, -16, 9, 0, 12, 14, -23, 0, 0, 31, 9, -24, 8,
					0, 37, 5, -8, 14, 0},
			{30, 10, 0, 8, 0, 29, 0, -4, 18, 0, 7, 8, -12, 9, 0, 12, 19, -19, 0,
					0, 31, 14, -20, 8, 0, 37, 10, -4, 14, 0},
			{8, 12, -12, 0, 0, 24, 15, 0, 3, 0, 32, 0, -20, 14, 0},
			{10, 0, -19, 9, 0, 13, 5, -31, 10, 0, 23, 1, 0, 10, 0, 32, 8, -35, 0,
					0},
			{9, 1, -14, 2, 0, 28, 0, 0, 1, 0, 36, 7, -29, 0, 0},
			{11, 0, 0, 13, 0, 38, 19, 0, 0, 0, 37, 12, -9, 16, 0}};

	/**
	 * type selects the trailing delay used by inheritFrom, 0 or 1.
	 */
	public Player2(GameScreen engine, boolean isAi, int type) {
		Player2.engine = engine;
		this.isAi = isAi;
		this.type = (byte) type;
	}

	public void loadLevel(int level) {
		switch (level) {
			case 0 :
				x = 0;
				// y and spawnY both take the spawn height, here 168 + 28 = 196; spawnY
				// is the reference for the fall-out checks in update. Levels 1 and 3 share 315,
				// and any other level keeps the previous position.
				y = 168 + 28;
				spawnY = y;
				break;
			case 1 :
				x = 0;
				y = 231 + 84;
				spawnY = y;
				break;
			case 2 :
				x = 0;
				y = 1120 + 224;
				spawnY = y;
				break;
			case 3 :
				x = 0;
				y = 231 + 84;
				spawnY = y;
				break;
			case 4 :
				x = 0;
				y = 1392;
				spawnY = y;
				break;
			default :
				break;
		}
		// Every level starts idle, facing right, with the charge timer and pending charge reset.
		// The player loads its sub-images into group 2 and copies into group 3, matching the 200
		// or 300 image-id base that drawParts uses.
		state = 9;

		facingLeft = false;
		ticksSinceCharge = 31;
		chargePending = false;
		if (isAi == false) {
			ImageCache.loadSubImages(37, rects, 2);
		} else {
			ImageCache.loadSubImages(41, rects, 3);
		}
	}

	/**
	 * Only the airborne states 15, 6 and 20 become idle when move finds ground; landing while
	 * walking or attacking keeps that state.
	 */
	private void land() {
		if (state == 15 || state == 6 || state == 20) {
			setState(9);
		}
	}

	/**
	 * AI copies never collide or move here; their position comes from inheritFrom. The left key
	 * sets facingLeft, which then picks leftward movement and mirrored drawing.
	 */
	public void move(int dx, int dy) {
		if (isAi) {
			return;
		}
		// During the level-clear sequence a walking player slides by dx with no collision or
		// camera checks.
		if (GameCanvas.currentState == GameCanvas.STATE_LEVEL_CLEAR && state == 1) {
			this.x += dx;
			return;
		}
		// Collision uses the box of the frame set by the previous update, because update assigns
		// frame after calling move.
		setSize(frame);
		// These paired checks push x out of a tile blocked at foot level (y - 5) or head level.
		// Facing right, x snaps to the start of the next tile column: with a tile width of 16, x
		// 37 becomes 37 / 16 * 16 + 16 = 48. Facing left, the right edge snaps back to a column
		// boundary.
		if (engine.camera.canWalk(this.x, y - 5) == false
				&& facingLeft == false) {
			this.x = (short) (((this.x
					/ engine.camera.tileWidth) * engine.camera.tileWidth)
					+ engine.camera.tileWidth);
		} else {
			if (engine.camera.canWalk(this.x, y - frameHeight
					+ 5) == false && facingLeft == false) {
				this.x = (short) (((this.x
						/ engine.camera.tileWidth) * engine.camera.tileWidth)
						+ engine.camera.tileWidth);
			}
		}
		if (engine.camera.canWalk(this.x + frameWidth, y
				- 5) == false
				&& facingLeft == true) {
			this.x = (short) (((this.x + frameWidth)
					/ engine.camera.tileWidth * engine.camera.tileWidth) - frameWidth);
		} else {
			if (engine.camera.canWalk(this.x + frameWidth, y
					- frameHeight + 5) == false
					&& facingLeft == true) {
				this.x = (short) (((this.x + frameWidth)
						/ engine.camera.tileWidth * engine.camera.tileWidth) - frameWidth);
			}
		}
		// The fall probe is taken at the middle of the box when facing right and 15 in when facing
		// left, shifted by dx.
		if (dy > 0) {// Falling
			if (engine.camera.canFall(this.x
					+ (facingLeft ? 15 : (frameWidth / 2))
					+ dx, y + dy + 1)) {
				y += dy;

				// Walking or idle with no ground beneath turns into falling.
				if ((state == 9) || (state == 0) || (state == 1)) {
					setState(15);
				}
			} else {
				// When blocked, y snaps down to the tile boundary, and land may then end the fall.
				// For example, tile height 16, y 190 and dy 10 give 201 / 16 * 16 = 192.
				y = (short) (((y + dy + 1) / engine.camera.tileHeight) * engine.camera.tileHeight);
				land();
			}
		} else if (dy < 0) {
			// Rising only happens when the point above the head, at the box centre, is passable;
			// otherwise y stays and the upward step is lost.
			if (engine.camera.isPassable(this.x + frameWidth / 2, y
					+ dy - frameHeight)) {
				y += dy;
			}
		}
		if (dx != 0) {
			int leadingEdge;
			// The leading edge is the left side when facing left and the right side when facing
			// right, one step ahead.
			leadingEdge = dx + (facingLeft ? 0 : frameWidth);
			if (engine.camera.canWalk(this.x + leadingEdge, y
					- 5) == false) {
				// A wall at foot or head height snaps x beside the tile instead of moving it: just
				// right of the tile when facing left, or frameWidth before it when facing right.
				if (facingLeft) {
					this.x = (short) (((this.x + leadingEdge + dx) / engine.camera.tileWidth)
							* engine.camera.tileWidth + engine.camera.tileWidth);
				} else {
					this.x = (short) (((this.x + leadingEdge + dx) / engine.camera.tileWidth)
							* engine.camera.tileWidth - frameWidth);
				}
			} else if (engine.camera.canWalk(this.x + leadingEdge, y
					- frameHeight) == false) { // Testing for top
				if (facingLeft) {
					this.x = (short) (((this.x + leadingEdge + dx) / engine.camera.tileWidth)
							* engine.camera.tileWidth + engine.camera.tileWidth);
				} else {
					this.x = (short) (((this.x + leadingEdge + dx) / engine.camera.tileWidth)
							* engine.camera.tileWidth - frameWidth);
				}
			} else {
				// With the camera locked, a leftward walk cannot go past the camera's left edge.
				if (engine.camera.cameraLocked == false) {
					this.x += dx;
				} else if (facingLeft) {
					if (this.x < engine.camera.cameraX) {
						this.x = (short) engine.camera.cameraX;
					} else {
						this.x += dx;
					}
				} else {
					this.x += dx;
				}
				// The camera scrolls by the same dx, except during weapon 0, weapon 2 and the
				// charged move, and never while it is locked.
				if (state != 10 && isAi == false && state != 27 && state != 25
						&& engine.camera.cameraLocked == false) {
					engine.camera.cameraX += dx;
				}
			}
		}
		// Only while playing is x kept at or above 0.
		if (GameCanvas.currentState == GameCanvas.STATE_PLAYING) {
			this.x = (short) Math.max(0, this.x);
		}
		// Clamps x to the right edge of the view. For example, cameraX 100, viewWidth 176 and
		// frameWidth 21 keep x at most 255.
		if (this.x >= engine.camera.cameraX + MapScreen.viewWidth - frameWidth) {
			this.x = (short) (engine.camera.cameraX + MapScreen.viewWidth - frameWidth);
		}
	}

	public void update() {
		int shotX, shotY;
		// Stops at 35 so the byte cannot overflow; any value of 30 or above means no special move.
		if (ticksSinceCharge < 35) {
			ticksSinceCharge++;
		}
		// Saves last tick's draw position as the newest history entry before it is overwritten;
		// the special moves 25 and 26 are left out of the history.
		if (isAi == false && state != 26 && state != 25) {
			prevX[0] = offsetX;
			prevY[0] = offsetY;
		}
		// From here on, offsetX and offsetY hold the per-frame animation nudge. Adding x and y
		// then makes them the draw position that render uses. x and y themselves hold the world
		// position.
		offsetX = 0;
		offsetY = 0;
		switch (state) {
			case 0 :
			case 1 : { // walk
				if (facingLeft) {
					// The nudge is read before animState advances, so each of the four walk ticks
					// uses its own entry.
					byte[] xOffsets = new byte[]{0, 1, -1, 1};
					offsetX = xOffsets[animState];
					move(-6, 10);
				} else {
					byte[] xOffsets = new byte[]{0, 1, -1, 4};
					move(6, 10);
					offsetX = xOffsets[animState];
				}
				offsetX += x;
				offsetY = y;
				byte[] frames = {3, 4, 5, 2};
				frame = frames[animState];

				if (++animState == frames.length) {
					animState = 0;
				}
				break;
			}
			case 5 : { // jump
				// The per-tick vertical offset doubles as the dy for move: up 1, 20, 18 and 16
				// over four ticks, then state 6 takes over the descent.
				offsetY = new byte[]{-1, -20, -18,
						-16}[animState];
				if (facingLeft) {
					byte[] xOffsets = {0, -2, 2, 4};
					move(-6, offsetY);
					offsetX = xOffsets[animState];
				} else {
					byte[] xOffsets = {5, -3, -2, -6};
					move(6, offsetY);
					offsetX = xOffsets[animState];
				}
				offsetX += x;
				offsetY = y;
				byte[] frames = {9, 12, 12, 14};
				frame = frames[animState];
				if (++animState == frames.length) {
					animState = 0;
					setState(6);
				}
				break;
			}
			// animState is not advanced here, so every tick in this state uses the first entries,
			// dy 10 and a nudge of -1 or 1, until move finds ground and land returns to idle.
			case 6 : {
				offsetY = new byte[]{10, 15, 15,
						15}[animState];
				if (facingLeft) {
					byte[] xOffsets = {-1, -1, -2, 0};
					move(-6, offsetY);
					offsetX = xOffsets[animState];
				} else {
					byte[] xOffsets = {1, 1, 4, 5};
					move(6, offsetY);
					offsetX = xOffsets[animState];
				}
				offsetX += x;
				offsetY = y;
				frame = 14;
				// The player (not a sidekick) dropping more than 50 below the spawn height ends the
				// stage through state 8; the fall state uses 30 instead.
				if (isAi == false && offsetY > spawnY + 50) {
					engine.stageClear = true;
					GameCanvas.currentState = GameCanvas.STATE_CLOSING_WIPE;
				}
				break;
			}
			case 7 : {
				offsetX = x;
				offsetY = y;
				frame = 18;
				// After five updates the player adds a glow effect, with direction 1 when facing
				// left and -1 otherwise, then moves to state 19.
				if (++animState == 5) {
					if (isAi == false) {
						engine.addEffect(offsetX, offsetY, GameScreen.EFFECT_GLOW, facingLeft ? 1 : -1);
					}
					setState(19);
				}
				break;
			}
			case 9 : { // idle
				offsetX = x;
				offsetY = y;
				byte[] frames = {0, 0, 0, 1, 1, 1, 0, 0, 0, 1, 1, 1, 0, 0, 0, 1,
						1, 1, 0, 0, 0, 1, 1, 1};
				frame = frames[animState];
				if (++animState == frames.length) {
					animState = 0;
				}

				break;
			}
			case 10 : { // fire weapon 0
				if (facingLeft) {
					byte[] xOffsets = {2, -1, 0, 0, 0};
					offsetX = xOffsets[animState];
				} else {
					byte[] xOffsets = {-8, 0, 0, 0, 0};
					offsetX = xOffsets[animState];
				}
				offsetX += x;
				offsetY = y;
				byte[] frames = {11, 9, 7, 10, 10};
				frame = frames[animState];
				// The shot switch below runs after the increment, so shots come on the second,
				// third and fourth ticks. On the fifth tick animState is already reset to 0, so
				// that tick fires nothing.
				if (++animState == frames.length) {
					setState(9);
					animState = 0;
				}
				switch (animState) {
					case 2 :
						shotX = facingLeft ? 0 : 1;
						// Projectiles are only spawned while visible is set, and it starts
						// false.
						if (visible) {
							engine.addProjectile(x + 1 + shotX, offsetY
									- 6, 38, facingLeft, 0, 0, 13, 5, 0,
									3, engine.playerShots);
						}
						break;
					case 3 :
						shotX = facingLeft ? -13 : 12;
						if (visible) {
							engine.addProjectile(x + shotX, offsetY
									- 6, 38, facingLeft, 0, 0, 21, 26, 0,
									4, engine.playerShots);
						}
						break;
					case 4 :
						shotX = facingLeft ? -17 : 29;
						shotY = facingLeft ? -9 : -10;
						if (visible) {
							engine.addProjectile(x + shotX, offsetY
									+ shotY, 38, facingLeft, 0, 0, 17, 23, 0,
									5, engine.playerShots);
							// A pending charge adds a second projectile 9 lower and spends both
							// the charge and the engine's energy.
							if (chargePending) {
								engine.addProjectile(x + shotX,
										offsetY + shotY + 9, 15, facingLeft,
										8, 0, 19, 20, 0, 9,
										engine.playerShots);
								chargePending = false;
								engine.energy = 0;
							}
						}
						break;
				}
				break;
			}
			case 15 : { // falling
				move(0, 20);
				offsetX = x;
				offsetY = y;
				frame = 8;

				// A fall more than 30 below the spawn height ends the stage only while the camera
				// is unlocked.
				if (isAi == false && offsetY > spawnY + 30
						&& engine.camera.cameraLocked == false) {
					engine.stageClear = true;
					GameCanvas.currentState = GameCanvas.STATE_CLOSING_WIPE;
				}
				break;
			}
			case 23 : {
				byte[] frames = {8, 9};
				frame = frames[animState];
				if (++animState == frames.length) {
					setState(9);
					animState = 0;
				}
				break;
			}

			case 24 : { // fire weapon 1
				if (facingLeft) {
					byte[] xOffsets = {5, -1, -1, -1};
					offsetX = xOffsets[animState];
				} else {
					byte[] xOffsets = {0, 0, 0, 0};
					offsetX = xOffsets[animState];
				}
				offsetX += x;
				offsetY = y;
				byte[] frames = {6, 13, 13, 13};
				frame = frames[animState];
				// setState also clears animState, so no separate reset is needed here.
				if (++animState == frames.length) {
					setState(9);
				}
				break;
			}
			case 25 : { // charged special move
				// Unlike the other states, these offsets are added into x and y, so the move
				// shifts the world position without collision checks. Facing right, the first four
				// ticks shift x by 0, 7, 1 and 14, 22 in all.
				offsetY = new byte[]{0, 0, 0, -19, -18, -11, 5, -18, -16,
						-7, 6, -6, -5, -14, 10, 22, 23, 20, 16, 12, 0}[animState];
				if (facingLeft) {
					byte[] xOffsets = {0, -2, 1, -15, 0, 11, 5, -17, 0, 12, 5, -17, 0,
							12, 5, 0, 0, 0, 0, 0};
					offsetX = xOffsets[animState];
				} else {
					byte[] xOffsets = {0, 7, 1, 14, -5, -17, 10, 13, 0, -6, -17, 23,
							0, -6, -17, 0, 0, 0, 0, 0};
					offsetX = xOffsets[animState];
				}
				x += offsetX;
				y += offsetY;
				offsetX = x;
				offsetY = y;
				byte[] frames = {11, 9, 7, 16, 16, 17, 15, 16, 16, 17, 15, 16, 16,
						17, 15, 15, 15, 15, 15, 8};
				// Here the shot switch reads animState before it advances, so the first shot comes
				// on the third tick. The empty cases fall through so each group shares one shot:
				// 3, 4, 7, 8, 11 and 12; then 5, 9 and 13; then 6, 10 and 14.
				switch (animState) {
					case 2 :// Fire
						shotX = facingLeft ? 0 : 2;
						if (visible) {
							engine.addProjectile(x + shotX, offsetY
									- 6, 38, facingLeft, 0, 0, 21, 26, 0,
									3, engine.playerShots);
						}
						break;
					case 3 : {
					}
					case 4 : {
					}
					case 7 : {
					}
					case 8 : {
					}
					case 11 : {
					}
					case 12 :
						shotX = facingLeft ? -5 : 11;
						shotY = -9;
						if (visible) {
							engine.addProjectile(x + shotX, offsetY + shotY,
									38, facingLeft, 0, 0, 12, 26, 0, 6,
									engine.playerShots);
						}
						break;
					case 5 : {
					}
					case 9 : {
					}
					case 13 :
						shotX = facingLeft ? -15 : -4;
						shotY = facingLeft ? -20 : -20;

						if (visible) {
							engine.addProjectile(x + shotX, offsetY + shotY,
									38, facingLeft, 0, 0, 30, 25, 0, 7,
									engine.playerShots);
						}
						break;

					case 6 : {
					}
					case 10 : {
					}
					case 14 :
						shotX = facingLeft ? 10 : -6;
						shotY = facingLeft ? -20 : -19;
						if (visible) {
							engine.addProjectile(x + shotX, offsetY + shotY,
									38, facingLeft, 0, 0, 16, 23, 0, 8,
									engine.playerShots);
						}
						break;
				}
				frame = frames[animState];
				if (++animState == frames.length) {
					setState(9);
					animState = 0;
				}
				break;
			}
			case 26 : { // special move

				// A shorter nine-tick form of state 25 with a single volley, chosen by up when no
				// charge is pending. Its offsets also move x and y directly.
				offsetY = new byte[]{0, 0, 0, -18, -16, -14, 8, 21,
						19}[animState];
				if (facingLeft) {
					offsetX = new byte[]{0, -2, 1, -15, 0, 11, 6, 0,
							-1}[animState];
				} else {
					offsetX = new byte[]{0, 7, 1, 14, 0, -5, -18, 0,
							1}[animState];
				}
				x += offsetX;
				y += offsetY;
				offsetX = x;
				offsetY = y;
				byte[] frames = {11, 9, 7, 16, 16, 17, 15, 15, 8};
				switch (animState) {
					case 2 :// Fire
						shotX = facingLeft ? 0 : 2;
						if (visible) {
							engine.addProjectile(x + shotX, offsetY
									- 6, 38, facingLeft, 0, 0, 21, 26, 0,
									3, engine.playerShots);
						}
						break;
					// Empty case 3 falls through, so the fourth and fifth ticks fire the same
					// shot.
					case 3 : {
					}
					case 4 :
						shotX = facingLeft ? -5 : 11;
						shotY = -9;
						if (visible) {
							engine.addProjectile(x + shotX, offsetY + shotY,
									38, facingLeft, 0, 0, 12, 26, 0, 6,
									engine.playerShots);
						}
						break;
					case 5 :
						shotX = facingLeft ? -15 : -4;
						shotY = facingLeft ? -20 : -20;

						if (visible) {
							engine.addProjectile(x + shotX, offsetY + shotY,
									38, facingLeft, 0, 0, 30, 25, 0, 7,
									engine.playerShots);
						}
						break;
					case 6 :
						shotX = facingLeft ? 10 : -6;
						shotY = facingLeft ? -20 : -19;
						if (visible) {
							engine.addProjectile(x + shotX, offsetY + shotY,
									38, facingLeft, 0, 0, 16, 23, 0, 8,
									engine.playerShots);
						}
						break;
				}
				frame = frames[animState];
				if (++animState == frames.length) {
					setState(9);
				}
				break;
			}
			// Held for seven ticks. The two weapon 2 shots come from handleKey when this state is
			// entered.
			case 27 : { // fire weapon 2

				if (facingLeft) {
					byte[] xOffsets = {5, -1, -1, -1, -1, -1, -1};
					offsetX = xOffsets[animState];
				} else {
					byte[] xOffsets = {0, 0, 0, 0, 0, 0, 0};
					offsetX = xOffsets[animState];
				}
				offsetX += x;
				offsetY = y;
				byte[] frames = {6, 13, 13, 13, 13, 13, 13};
				frame = frames[animState];
				if (++animState == frames.length) {
					setState(9);
				}
				break;
			}
		}
	}

	/**
	 * Makes this instance trail player2. Action states are copied directly. In the walk, fall and
	 * jump states (0, 1, 15, 5, 6), this copy instead takes a position from player2's history. That
	 * history shifts once per call, so the delay is counted in calls, not in time.
	 */
	public void inheritFrom(Player2 player2) {
		// Type 0 shifts slots 0 to 5 and reads slot LIMIT. Type 1 shifts all eleven slots and
		// reads slot 10, ten shifts after update wrote the value into slot 0.
		int linger = 5;
		if (player2.state != 0 && player2.state != 1 && player2.state != 15
				&& player2.state != 5 && player2.state != 6) {
			state = player2.state;
		} else {
			if (type == 0) {
				for (int n = linger; n > 0; n--) {
					player2.prevX[n] = player2.prevX[n - 1];
					player2.prevY[n] = player2.prevY[n - 1];
				}
				// The stored draw position becomes both the world and the draw position, so render
				// draws the copy where the player was drawn.
				x = offsetX = player2.prevX[Player2.LIMIT];
				y = offsetY = player2.prevY[Player2.LIMIT];
			} else if (type == 1) {
				for (int n = Player2.LIMIT + 4; n > 0; n--) {
					player2.prevX[n] = player2.prevX[n - 1];
					player2.prevY[n] = player2.prevY[n - 1];
				}
				x = offsetX = player2.prevX[Player2.LIMIT + 4];
				y = offsetY = player2.prevY[Player2.LIMIT + 4];
			}
		}
		// Facing is copied in every state.
		facingLeft = player2.facingLeft;
	}

	/**
	 * Each action has a numeric key code and a digit. Fire, move and jump act only from idle (state
	 * 9), except that weapon 1 can also fire in states 6 and 15.
	 */
	public void handleKey(int key) {
		switch (key) {
			case GameCanvas.KEY_DOWN :
			case '8' : {
				// Opens the charge window: pressing up before 30 updates have passed triggers a
				// special move instead of a jump.
				ticksSinceCharge = 0;
				break;
			}
			case GameCanvas.KEY_SELECT :
			case '5' : {
				if (state == 9) {
					switch (engine.weaponIndex) {
						case 0 :
							setState(10);
							break;
						case 1 :
							setState(24);
							// Weapon 1 spawns its shot on the key press itself, unlike weapon 0,
							// whose shots come from update. A pending charge adds two more that
							// differ only in the sixth argument.
							if (visible) {
								engine.addProjectile(x, y - 20, 25,
										facingLeft, 10, 0, 8, 7, 0, 0,
										engine.playerShots);
								if (chargePending) {
									engine.addProjectile(x, y - 20,
											25, facingLeft, 10, -2, 8, 7,
											0, 0, engine.playerShots);
									engine.addProjectile(x, y - 20,
											25, facingLeft, 10, -5, 8, 7,
											0, 0, engine.playerShots);
									chargePending = false;
									engine.energy = 0;

								}
							}
							break;
						case 2 :
							if (visible) {
								engine.addProjectile(x + 23, y - 23, 25,
										facingLeft, 0, 0, 8, 7, 0,
										2, engine.playerShots);
								// The second shot starts 30 left of the first when facing left (x
								// - 7) and 3 left when facing right (x + 20).
								engine.addProjectile(facingLeft ? x + 23 - 30
										: x + 23 - 3, y - 21, 25,
										facingLeft, 0, 0, 8, 7, 0,
										1, engine.playerShots);
							}
							setState(27);
							break;
					}
				} else if (state == 6 || state == 15) {
					switch (engine.weaponIndex) {
						case 1 :
							if (visible) {
								engine.addProjectile(x, y - 20, 25,
										facingLeft, 10, 0, 8, 7, 0, 0,
										engine.playerShots);
							}
							break;
					}
				}
				break;
			}
			case GameCanvas.KEY_RIGHT :
			case '6' : {// Right
				if (state == 9) {
					facingLeft = false;
					setState(1);
				}
				break;
			}
			case GameCanvas.KEY_LEFT :
			case '4' : {// Left
				if (state == 9) {
					facingLeft = true;
					setState(0);
				}
				break;
			}
			case GameCanvas.KEY_UP :
			case '2' : {
				if (state == 9) {
					// Within the charge window, up starts special move 26, or the charged move 25
					// if a charge is pending, which spends the charge and the energy; otherwise it
					// starts a plain jump.
					if (ticksSinceCharge < 30) {
						if (chargePending == false) {
							setState(26);
							break;
						} else {
							setState(25);
							chargePending = false;
							engine.energy = 0;
						}
					} else {
						setState(5);
					}
				}
				break;
			}
		}
	}

	/**
	 * Every state change restarts the animation at its first entry. update indexes its tables by
	 * animState, so this keeps the index in range for the new state's tables.
	 */
	public void setState(int newState) {
		state = (byte) newState;
		animState = 0;
	}

	/**
	 * Only the walking states drop to idle; attacks and airborne states run to their own end.
	 */
	public void resetToIdle() {
		if (state == 0 || state == 1) {
			setState(9);
		}
	}

	private void drawParts(int startX, int startY, int frameNumber, boolean left) {
		// frameNumber is 0..18, each with one row of spriteDefs. Every row must hold a
		// multiple of five bytes.
		byte[] spr = spriteDefs[frameNumber];
		int itemCount = spr.length;

		// each part: rect index, x, y, mirrored x, flip flag
		for (int n = 0; n < itemCount; n += 5) {
			// The image id is the rect index plus 200 for the player or 300 for copies. The x
			// offset comes from entry 3 when facing left and entry 1 otherwise, and facing left
			// inverts the flip flag. Anchored at bottom-left, negative y entries draw above
			// startY. For example, frame 0's first part is rect 31, 6 by 5, drawn at startX + 10
			// (startX + 5 facing left) and startY - 23.
			ImageCache.addImageScaled(100 * (isAi ? 3 : 2) + spr[n], startX
							+ spr[n + (left ? 3 : 1)], startY + spr[n + 2],
					0, 0, rects[spr[n]][2], rects[spr[n]][3],
					Graphics.BOTTOM | Graphics.LEFT, left ? spr[n + 4] == 0 ? (byte) 1 : (byte) 0
							: (spr[n + 4] == 0 ? (byte) 0 : (byte) 1),
					21);
		}
	}

	/**
	 * Sets the collision box that move uses from a frame number; numbers outside 0 to 18 keep the
	 * previous box.
	 */
	public void setSize(int frameNumber) {
		switch (frameNumber) {
			case 0 :
				frameWidth = 21;
				frameHeight = 28;
				break;
			case 1 :
				frameWidth = 21;
				frameHeight = 27;
				break;
			case 2 :
				frameWidth = 18;
				frameHeight = 28;
				break;
			case 3 :
				frameWidth = 23;
				frameHeight = 27;
				break;
			case 4 :
				frameWidth = 21;
				frameHeight = 28;
				break;
			case 5 :
				frameWidth = 23;
				frameHeight = 27;
				break;
			case 6 :
				frameWidth = 17;
				frameHeight = 31;
				break;
			case 7 :
				frameWidth = 19;
				frameHeight = 27;
				break;
			case 8 :
				frameWidth = 26;
				frameHeight = 22;
				break;
			case 9 :
				frameWidth = 21;
				frameHeight = 25;
				break;
			case 10 :
				frameWidth = 20;
				frameHeight = 25;
				break;
			case 11 :
				frameWidth = 26;
				frameHeight = 26;
				break;
			case 12 :
				frameWidth = 26;
				frameHeight = 28;
				break;
			case 13 :
				frameWidth = 23;
				frameHeight = 29;
				break;
			case 14 :
				frameWidth = 28;
				frameHeight = 25;
				break;
			case 15 :
				frameWidth = 26;
				frameHeight = 26;
				break;
			case 16 :
				frameWidth = 20;
				frameHeight = 38;
				break;
			case 17 :
				frameWidth = 14;
				frameHeight = 36;
				break;
			case 18 :
				frameWidth = 32;
				frameHeight = 19;
				break;
		}
	}

	public void render() {
		// Draws from the draw position and frame of the last update, not from x and y.
		drawParts(offsetX, offsetY, frame, facingLeft);
	}

}
