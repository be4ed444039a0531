/*
 * Runs every enemy type as a per-frame state machine split across two methods. update moves the
 * entity with per-type step tables and may pick a new state from the player's position. render
 * draws the frame for the current state, spawns projectiles and effects on chosen frames, advances
 * animState and switches state when a sequence ends. setup must run first, because it sets the
 * type, the starting state, the hit points and the static frame rectangles that render indexes.
 * The helper behaviours are always called from update with this as the enemy, and they share state
 * only through the inherited fields and the static game reference.
 */
import javax.microedition.lcdui.Graphics;

// Enemy entity: each enemy type has its own movement (update) and animation/attack logic (render).
public class Enemy extends Entity {
   /**
    * Only the first Enemy constructed sets this; later constructors keep the existing reference
    * even when given another screen, so every enemy reads level, camera, player and projectile
    * lists from the same GameScreen.
    */
   static GameScreen game;
   /**
    * Row index into frameRects[type] for the frame being drawn; after drawing, render copies
    * columns 2 and 3 of that row into frameWidth and frameHeight.
    */
   byte frameIndex;
   byte cycle;
   boolean active;
   boolean loaded = true;
   static byte[][] spriteTable = new byte[12][];
   static byte[][] bufferTable = new byte[12][];
   /**
    * All per-type tables have 12 slots indexed by type, so enemy types must stay in 0..11.
    */
   static short[][][] frameRects = new short[12][][];
   static byte[][] maskTable = new byte[12][];
   /**
    * Counts update calls for types 10 and 11. From the start value 50, the first increment gives
    * 51 and the state is forced at 100, 49 calls later; resetting to 51 keeps the same 49-call
    * period from then on.
    */
   int idleTimer = 50;
   /**
    * Step tables are indexed by animState and rebuilt by update on each call in the state that
    * uses them; the left table applies while facingLeft and the right table otherwise.
    */
   byte[] offsetLeft = null;
   byte[] offsetRight = null;
   /**
    * Per-frame vertical steps for the type 1 rise and fall, indexed the same way as the x tables.
    */
   byte[] offsetY = null;
   /**
    * Draw-time x offset for types 1 and 11 while firing; for type 6 render stores the absolute
    * point 37 right of x here, and shiftY holds the matching y 45 above the feet.
    */
   short shiftX = 0;
   short shiftY = 0;

   public Enemy(GameScreen gameScreen) {
      if (game == null) {
         game = gameScreen;
      }
   }

   /**
    * Layout: data[0]=x, [1]=y, [2]=enemy type, [3]=0 to start with facingLeft true,
    * [4]=patrol half-width (kept in patrolRange). facingLeft true means stepping toward smaller x,
    * since the walk subtracts walkSpeed. patrolCenter keeps the spawn x. Where health is
    * scaled it grows by 5 per level, e.g. type 0 on level 2: 15+2*5=25.
    */
   public void setup(short[] data) {
      // Only data[0] to data[4] are read, so the spawn record must have at least five entries.
      this.x = data[0];
      this.y = data[1];
      this.type = (byte) data[2];
      this.patrolRange = data[4];
      if (data[3] == 0) {
         this.facingLeft = true;
      } else {
         this.facingLeft = false;
      }

      // State 21 is the patrol walk. The switch below replaces it for types 2, 3, 4, 5 and 7,
      // while types 0, 1, 10, 11 and any type without a case keep it.
      this.state = 21;
      this.patrolCenter = this.x;
      this.loaded = false;
      switch (this.type) {
         case 0:
         case 10:
            // The rectangle tables are static and built once per type slot. Types 10 and 11 get
            // their own copies of the type 0 and type 1 rows because the slot is chosen by
            // this.type; columns 2 and 3 of each row later become frameWidth and frameHeight.
            if (frameRects[this.type] == null) {
               frameRects[this.type] = new short[][]{{0, 0, 12, 26}, {0, 26, 14, 26}, {14, 26, 16, 27}, {30, 26, 16, 27}, {13, 0, 15, 25}, {28, 0, 18, 26}};
            }

            this.hitPoints = (short) (15 + game.levelIndex * 5);
            this.maxHitPoints = this.hitPoints;
            this.walkSpeed = 6;
            this.hitWidth = 10;
            // The image id requested here is the one render draws for this type, and the returned
            // value is not kept.
            ImageCache.getImage(19);
            break;
         case 1:
         case 11:
            if (frameRects[this.type] == null) {
               frameRects[this.type] = new short[][]{{0, 0, 13, 21}, {13, 0, 15, 21}, {28, 0, 17, 21}};
            }

            this.hitPoints = (short) (10 + game.levelIndex * 5);
            this.maxHitPoints = this.hitPoints;
            this.walkSpeed = 0;
            this.hitWidth = 10;
            ImageCache.getImage(21);
            break;
         case 2:
            if (frameRects[this.type] == null) {
               frameRects[this.type] = new short[][]{{0, 0, 29, 51}, {29, 0, 35, 51}, {64, 0, 29, 49}, {0, 51, 7, 17}, {7, 52, 9, 19}, {16, 51, 9, 17}, {25, 51, 8, 17}, {0, 71, 32, 6}, {33, 51, 32, 25}, {65, 50, 39, 23}};
            }

            // The health of types 2, 4, 6 and 7 is a fixed value and does not grow with
            // levelIndex.
            this.hitPoints = 800;
            this.maxHitPoints = this.hitPoints;
            this.walkSpeed = 0;
            this.hitWidth = 10;
            // Starting in state 30 makes the first render play the entrance sequence, and update's
            // state 30 branch places the boss beside the player on its first frame.
            this.state = 30;
            ImageCache.getImage(6);
            break;
         case 3:
            if (frameRects[this.type] == null) {
               frameRects[this.type] = new short[][]{{0, 0, 16, 28}, {16, 0, 13, 27}, {31, 0, 12, 27}, {41, 27, 15, 28}, {0, 28, 17, 29}, {17, 28, 24, 24}};
            }

            this.hitPoints = (short) (20 + game.levelIndex * 5);
            this.maxHitPoints = this.hitPoints;
            this.walkSpeed = 3;
            this.hitWidth = 10;
            // Type 3 starts in its firing state 10, so its first render already spawns a shot.
            this.state = 10;
            ImageCache.getImage(22);
            break;
         case 4:
            if (frameRects[this.type] == null) {
               frameRects[this.type] = new short[][]{{0, 0, 34, 32}, {34, 1, 31, 30}, {65, 0, 32, 32}};
            }

            this.hitPoints = 15;
            this.maxHitPoints = this.hitPoints;
            this.walkSpeed = 0;
            this.hitWidth = 10;
            // update never changes a type 4 state; it only steps the walk and turns the enemy at
            // the patrol bounds.
            this.state = 10;
            ImageCache.getImage(23);
            break;
         case 5:
            if (frameRects[this.type] == null) {
               frameRects[this.type] = new short[][]{{0, 0, 36, 23}, {36, 3, 40, 20}, {76, 3, 37, 20}, {113, 1, 22, 22}};
            }

            this.hitPoints = (short) (10 + game.levelIndex * 5);
            this.maxHitPoints = this.hitPoints;
            this.walkSpeed = 0;
            this.hitWidth = 10;
            // Type 5 waits in state 9 until updateDirection finds the player within 100.
            this.state = 9;
            ImageCache.getImage(16);
            break;
         case 6:
            if (frameRects[this.type] == null) {
               frameRects[this.type] = new short[][]{{0, 0, 39, 97}};
            }

            this.hitPoints = 300;
            this.maxHitPoints = this.hitPoints;
            this.walkSpeed = 0;
            this.hitWidth = 10;
            ImageCache.getImage(7);
            break;
         case 7:
            if (frameRects[this.type] == null) {
               frameRects[this.type] = new short[][]{{0, 2, 24, 50}, {24, 7, 29, 45}, {53, 0, 35, 52}, {0, 52, 24, 49}, {25, 52, 22, 49}, {48, 52, 18, 55}, {89, 0, 9, 81}, {66, 52, 23, 11}, {66, 63, 23, 11}, {66, 81, 32, 8}, {66, 89, 32, 8}};
            }

            this.hitPoints = 600;
            this.maxHitPoints = this.hitPoints;
            this.walkSpeed = 0;
            this.hitWidth = 10;
            // Type 7 starts hidden in state 9 and first appears after 30 renders.
            this.state = 9;
            ImageCache.getImage(10);
      }

   }

   public void turnTowards(Entity enemy, Entity player) {
      // Reads enemy.state but writes this.facingLeft; every call passes this for both. The enemy
      // faces right (facingLeft false) while it is left of the player.
      switch (enemy.state) {
         case 9:
            if (enemy.x < player.x) {
               this.facingLeft = false;
            } else {
               this.facingLeft = true;
            }
         default:
      }
   }

   public void patrolWalls(Entity enemy, Entity player) {
      // Only acts while the camera is locked. The enemy is placed 50 to one side of the player,
      // chosen by the player's facingLeft flag, and set to face the player. If the right-hand spot
      // is past cameraX+145, it is pulled back to cameraX+100 and faced right.
      if (game.camera.cameraLocked) {
         if (!player.facingLeft) {
            this.facingLeft = false;
            enemy.x = (short)(player.x - 50);
         } else {
            this.facingLeft = true;
            enemy.x = (short)(player.x + 50);
            // With cameraX 0 and the player at 120 facing left, the spot 170 exceeds 145 and is
            // moved to 100, which lies left of the player, so the enemy faces right toward the
            // player.
            if (enemy.x > MapScreen.cameraX + 145) {
               enemy.x = (short)(MapScreen.cameraX + 100);
               this.facingLeft = false;
            }
         }

      }
   }

   public void chaseTarget(Entity enemy, Entity player) {
      // Distances use sprite centers. frameWidth is whatever the last render stored, so the center
      // moves with the frame drawn.
      int enemyCenter = enemy.x + enemy.frameWidth / 2;
      int playerCenter = player.x + player.frameWidth / 2;
      switch (enemy.state) {
         // In aiming state 9 the enemy drops back to the patrol walk once the player is more than
         // 80 away; otherwise the render sequence moves it on.
         case 9:
            if (Math.abs(enemyCenter - playerCenter) > 80) {
               this.changeState(21);
            }
            return;
         case 10:
            // Firing is abandoned only after its first frame (animState > 0), so the shot render
            // spawns on frame 0 always goes out. It stops when the player is beyond 80 or behind
            // the facing direction, e.g. enemy center 150 facing right with player center 120.
            if (this.animState > 0 && (Math.abs(enemyCenter - playerCenter) > 80 || enemyCenter > playerCenter && !this.facingLeft || enemyCenter < playerCenter && this.facingLeft)) {
               this.changeState(21);
               return;
            }
            return;
         case 21:
            // walk back and forth inside the patrol range
            if (enemy.facingLeft) {
               // Patrol bounds are measured on the sprite center. With patrolCenter 100 and
               // patrolRange 30 the enemy turns right below 70 and left above 130.
               if (enemyCenter < this.patrolCenter - this.patrolRange) {
                  enemy.facingLeft = false;
               } else {
                  // This walkSpeed step adds to the step table update already applied, and
                  // moveAndBounce then probes ahead of the already moved x.
                  enemy.x -= enemy.walkSpeed;
                  this.moveAndBounce(enemy.walkSpeed, 0);
               }
            } else if (enemyCenter > this.patrolCenter + this.patrolRange) {
               enemy.facingLeft = true;
            } else {
               enemy.x += enemy.walkSpeed;
               this.moveAndBounce(enemy.walkSpeed, 0);
            }

            // player entered the patrol range at roughly the same height
            if (playerCenter <= enemy.patrolCenter + enemy.patrolRange && playerCenter >= enemy.patrolCenter - enemy.patrolRange && player.y >= enemy.y - 4 && player.y <= enemy.y + 10) {
               // Facing is turned toward the player only within 80. Inside a patrol range wider
               // than that, the enemy enters state 9 keeping its current heading.
               if (Math.abs(enemyCenter - playerCenter) < 80) {
                  if (enemyCenter > playerCenter) {
                     enemy.facingLeft = true;
                  } else {
                     enemy.facingLeft = false;
                  }
               }

               // changeState resets animState, so render starts the aiming sequence on its first
               // frame.
               this.changeState(9);
               return;
            }
         default:
      }
   }

   public void turnAtEdge(Entity enemy, Entity player) {
      int enemyCenter = enemy.x + enemy.frameWidth / 2;
      int playerCenter = player.x + player.frameWidth / 2;
      // The enemy turns only when it is past the bound on the side it faces, so an enemy that is
      // outside the range but already heading back is left alone.
      if (enemy.facingLeft) {
         if (enemyCenter < this.patrolCenter - this.patrolRange) {
            enemy.facingLeft = false;
         }
      } else if (enemyCenter > this.patrolCenter + this.patrolRange) {
         enemy.facingLeft = true;
      }

   }

   public void updateDirection(Entity enemy, Entity player) {
      int enemyCenter = enemy.x + enemy.frameWidth / 2;
      int playerCenter = player.x + player.frameWidth / 2;
      // Within 100 of the player the enemy resumes walking (state 10). At the left camera edge or
      // past cameraX+166 it stops (state 9) and is turned back into view. The edge checks run after
      // the proximity check, so an edge hit wins in the same call.
      if (Math.abs(enemy.x - player.x) < 100) {
         // Assigned directly, so animState is not reset. Only type 5 calls this; its state 9
         // render does not advance animState, so it still holds the 0 to 2 left by the three-frame
         // walk.
         enemy.state = 10;
      }

      if (enemy.x < MapScreen.cameraX) {
         enemy.state = 9;
         this.facingLeft = false;
      } else if (enemy.x > MapScreen.cameraX + MapScreen.viewWidth - 10) {
         this.facingLeft = true;
         enemy.state = 9;
      }

   }

   /**
    * Only type 10 calls this. Every 49 calls it forces state 28, which render plays as the
    * two-frame windup before the state 10 shot.
    */
   public void tickIdle(Entity enemy, Entity player) {
      ++this.idleTimer;
      if (this.idleTimer % 50 == 0) {
         this.changeState(28);
         this.idleTimer = 51;
      }

   }

   /**
    * Only type 11 calls this. Every 49 calls it forces firing state 10 from whatever state the
    * enemy is in.
    */
   public void tickAttack(Entity enemy, Entity player) {
      ++this.idleTimer;
      if (this.idleTimer % 50 == 0) {
         this.changeState(10);
         this.idleTimer = 51;
      }

   }

   /**
    * Has the same two-entity signature as the behaviour helpers and has no effect.
    */
   public static void doNothing(Entity enemy, Entity target) {
   }

   /**
    * Use this rather than a bare assignment when a sequence must restart, because update and
    * render index their tables with animState, and a value left from a longer sequence could run
    * past a shorter table. newState is narrowed to a byte.
    */
   public void changeState(int newState) {
      this.state = (byte) newState;
      this.animState = 0;
   }

   /**
    * Movement half of the per-frame logic. animState is advanced only in render and set back to 0
    * on each state change, so every offset table indexed here must have at least as many entries
    * as the matching render sequence (4 for the type 0 walk, 8 for the type 1 rise). State 7, set
    * by render once hitPoints reaches 0, freezes all movement.
    */
   public void update() {
      if (this.state != 7) {
         switch (this.type) {
            case 0:
               switch (this.state) {
                  case 21:
                     // Both directions use the same table: +4 then -4 over the four walk frames
                     // nets zero, so real progress comes from walkSpeed in chaseTarget and this
                     // table only shifts x within the cycle.
                     this.offsetRight = new byte[]{4, 0, 0, -4};
                     this.offsetLeft = new byte[]{4, 0, 0, -4};
                     if (this.facingLeft) {
                        this.x += this.offsetLeft[this.animState];
                     } else {
                        this.x += this.offsetRight[this.animState];
                     }
                     break;
                  default:
                     break;
               }

               // chaseTarget runs in every type 0 state except the dead state 7, which covers
               // leaving states 9 and 10 and entering state 9 from the patrol.
               this.chaseTarget(this, game.player);
               return;
            case 1:
               switch (this.state) {
                  case 5:
                     // Type 1 moves only vertically. Eight frames of -15 (-120), then state 10 adds
                     // -2-2 (-4), then state 6 adds 15*6+17*2=124, so one full 5→10→6→9 cycle
                     // returns to the starting y.
                     this.offsetY = new byte[]{-15, -15, -15, -15, -15, -15, -15, -15};
                     this.y += this.offsetY[this.animState];
                     break;
                  case 6:
                     this.offsetY = new byte[]{15, 15, 15, 15, 15, 15, 17, 17};
                     this.y += this.offsetY[this.animState];
                     break;
                  case 9:
                     // State 9 only re-aims at the player; render counts its five frames and then
                     // starts the rise.
                     this.turnTowards(this, game.player);
                     return;
                  case 10:
                     this.offsetY = new byte[]{-2, -2, 0, 0, 0};
                     this.offsetLeft = new byte[]{-2, -4, -2, 0, 0};
                     if (this.facingLeft) {
                        // Facing left, the sprite is drawn shifted by -2, -4, -2, 0, 0 over the
                        // five firing frames; facing right this branch leaves shiftX as it was.
                        this.shiftX = this.offsetLeft[this.animState];
                     }

                     this.y += this.offsetY[this.animState];
                     break;
                  // State 21 gets no movement here, because the next render switches it to the
                  // rise, state 5.
                  default:
                     return;
               }

               return;
            case 2:
               // The boss neither moves nor draws while the camera is unlocked, so it appears only
               // after the lock.
               if (!game.camera.cameraLocked) {
                  return;
               }

               switch (this.state) {
                  case 9:
                  case 11:
                  case 21:
                  default:
                     return;
                  case 10:
                     // Only the first of the ten firing frames moves, 12 to the left when facing
                     // left; facing right the boss stays in place.
                     this.offsetLeft = new byte[]{-12, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                     if (this.facingLeft) {
                        this.x += this.offsetLeft[this.animState];
                     }
                     return;
                  case 30:
                     // Positioning happens once, at the start of the entrance sequence, since
                     // animState is 0 only on its first frame.
                     if (this.animState == 0) {
                        this.patrolWalls(this, game.player);
                     }
                     return;
               }
            case 3:
               switch (this.state) {
                  case 7:
                     return;
                  case 21:
                     // With one update per render, a four-frame cycle moves 16 either way from
                     // this table plus 3 per call from chaseTarget: facing left, -16 and -12 give
                     // -28.
                     this.offsetLeft = new byte[]{-2, -6, -1, -7};
                     this.offsetRight = new byte[]{5, 2, 4, 5};
                     if (this.facingLeft) {
                        this.x += this.offsetLeft[this.animState];
                     } else {
                        this.x += this.offsetRight[this.animState];
                     }
                     break;
                  default:
                     break;
               }

               this.chaseTarget(this, game.player);
               return;
            case 4:
               switch (this.state) {
                  case 10:
                     // There is no break, so after the step the code falls into default and
                     // turnAtEdge runs in every state. A full three-frame cycle moves -18 facing
                     // left and +18 facing right.
                     this.offsetLeft = new byte[]{-6, -8, -4};
                     this.offsetRight = new byte[]{6, 9, 3};
                     if (this.facingLeft) {
                        this.x += this.offsetLeft[this.animState];
                     } else {
                        this.x += this.offsetRight[this.animState];
                     }
                  default:
                     this.turnAtEdge(this, game.player);
                     return;
               }
            case 5:
               switch (this.state) {
                  case 10:
                     // This also falls into default, so updateDirection runs on every call in
                     // state 10 as well; one cycle moves -33 facing left or +33 facing right.
                     this.offsetLeft = new byte[]{-9, -14, -10};
                     this.offsetRight = new byte[]{10, 10, 13};
                     if (this.facingLeft) {
                        this.x += this.offsetLeft[this.animState];
                     } else {
                        this.x += this.offsetRight[this.animState];
                     }
                  default:
                     this.updateDirection(this, game.player);
                     return;
               }
            case 6:
            case 8:
            case 9:
            default:
               // Types 6, 8, 9 and any other unlisted type get no movement here; type 6 acts only
               // in render.
               return;
            case 7:
               switch (this.state) {
                  case 10:
                     if (this.animState == 0) {
                        if (this.facingLeft) {
                           // Runs only on animState 0, so there is one step and one shot per
                           // state 10; render holds state 10 for 20 frames.
                           this.x = (short)(this.x - 10);
                           game.addProjectile(this.x - 27, this.y - 20, 10, this.facingLeft, 8, 0, 23, 8, 0, 6, game.enemyShots);
                        } else {
                           this.x = (short)(this.x + 21);
                           // Facing right, the shot starts 20 right of the x after the lunge;
                           // facing left, it starts 27 left of it.
                           game.addProjectile(this.x + 20, this.y - 20, 10, this.facingLeft, 15, 0, 23, 8, 0, 6, game.enemyShots);
                        }
                     }

                     return;
                  case 28:
                     // Together with the state 10 lunge these cancel out. Facing left the lunge is
                     // -10 and this adds -3+13=+10; facing right it is +21 against -2-19=-21. Each
                     // attack cycle therefore ends at the starting x. The table has 17 entries for
                     // a 16-frame render sequence.
                     this.offsetLeft = new byte[]{0, -3, 13, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                     this.offsetRight = new byte[]{0, -2, -19, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                     if (this.facingLeft) {
                        this.x += this.offsetLeft[this.animState];
                     } else {
                        this.x += this.offsetRight[this.animState];
                     }
                  default:
                     return;
               }
            case 10:
               // Type 10 never calls chaseTarget, so it neither walks nor reacts to the player.
               // Its state changes only through tickIdle and the render sequence.
               this.tickIdle(this, game.player);
               return;
            case 11:
               // tickAttack may switch to state 10 before the switch below reads the state, so the
               // frame 0 shift is already applied in the same call.
               this.tickAttack(this, game.player);
               switch (this.state) {
                  case 10:
                     this.offsetLeft = new byte[]{-2, -4, -2, 0, 0};
                     if (this.facingLeft) {
                        this.shiftX = this.offsetLeft[this.animState];
                     }
                  default:
                     return;
               }
         }
      }
   }

   /**
    * Draws the current frame and advances the state machine; states chosen here drive the next
    * update. When hitPoints is at or below 0, it switches to state 7 and draws nothing, and
    * frameWidth/frameHeight keep their last values.
    */
   public void render() {
      if (this.hitPoints <= 0) {
         this.animState = 0;
         this.state = 7;
      } else {
         switch (this.type) {
            case 0:
            case 10:
               switch (this.state) {
                  case 9:
                     this.frameIndex = 0;
                     // Graphics.BOTTOM | Graphics.LEFT anchors each frame at its bottom-left
                     // corner, so x and y are the feet position for every type. The last argument
                     // is 20 here and 9 for types 1 and 11.
                     ImageCache.addImageFromShorts(19, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     ++this.animState;
                     // Holds aiming frame 0 for 10 renders. The loop runs 9, 28, 10 and back to 9
                     // unless chaseTarget sends the enemy to the patrol walk.
                     if (this.animState == 10) {
                        this.changeState(28);
                     }
                     break;
                  case 10:
                     // Only the length of shootFrames is read, which makes the firing pose last
                     // two renders.
                     int[] shootFrames = {5, 5};
                     this.frameIndex = 5;
                     ImageCache.addImageFromShorts(19, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     if (this.animState == 0) {
                        // Shots spawn only on animState 0, 8 left of x when facing left or 20
                        // right of it when facing right, 18 above the feet. Levels after index 0
                        // add two more at y-15 and y-20 with sixth arguments 2 and -2, giving
                        // three shots instead of one.
                        game.addProjectile(this.facingLeft ? this.x - 8 : this.x + 20, this.y - 18, 20, this.facingLeft, 10, 0, 5, 5, 0, 0, game.enemyShots);
                        if (game.levelIndex != 0) {
                           game.addProjectile(this.facingLeft ? this.x - 8 : this.x + 20, this.y - 15, 20, this.facingLeft, 10, 2, 5, 5, 0, 0, game.enemyShots);
                           game.addProjectile(this.facingLeft ? this.x - 8 : this.x + 20, this.y - 20, 20, this.facingLeft, 10, -2, 5, 5, 0, 0, game.enemyShots);
                        }
                     }

                     ++this.animState;
                     if (this.animState == shootFrames.length) {
                        this.changeState(9);
                     }
                     break;
                  case 21:
                     // Walk frames are played in the order 0, 2, 1, 3, and animState wraps to 0,
                     // so the walk loops until chaseTarget changes the state.
                     this.frameData = new byte[]{0, 2, 1, 3};
                     this.frameIndex = this.frameData[this.animState];
                     ImageCache.addImageFromShorts(19, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     ++this.animState;
                     if (this.animState == this.frameData.length) {
                        this.animState = 0;
                     }
                     break;
                  case 28:
                     this.frameData = new byte[]{4, 4};
                     this.frameIndex = 4;
                     ImageCache.addImageFromShorts(19, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     ++this.animState;
                     if (this.animState == this.frameData.length) {
                        this.changeState(10);
                     }
               }
               break;
            case 1:
            case 11:
               switch (this.state) {
                  case 5:
                     // Eight renders on frame 0 match the eight -15 steps in update. The state is
                     // then set by hand to 10 with animState cleared.
                     this.frameData = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
                     this.frameIndex = 0;
                     ImageCache.addImageFromShorts(21, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 9);
                     ++this.animState;
                     if (this.animState == this.frameData.length) {
                        this.state = 10;
                        this.animState = 0;
                     }
                     break;
                  case 6:
                     this.frameData = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
                     this.frameIndex = 0;
                     ImageCache.addImageFromShorts(21, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 9);
                     ++this.animState;
                     if (this.animState == this.frameData.length) {
                        this.state = 9;
                        this.animState = 0;
                     }
                     break;
                  case 9:
                     this.frameData = new byte[]{0, 0, 0, 0, 0};
                     this.frameIndex = 0;
                     // Between dives the enemy waits five renders, drawn with shiftX, while update
                     // turns it toward the player; it then starts the rise again.
                     ImageCache.addImageFromShorts(21, this.x + this.shiftX, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 9);
                     ++this.animState;
                     if (this.animState == this.frameData.length) {
                        this.state = 5;
                        this.animState = 0;
                     }
                     break;
                  case 10:
                     // Firing frames run 1, 2, 1, 0, 0. Every shot comes on the first of them:
                     // three on level index 0 and five on later levels.
                     this.frameData = new byte[]{1, 2, 1, 0, 0};
                     this.frameIndex = this.frameData[this.animState];
                     ImageCache.addImageFromShorts(21, this.x + this.shiftX, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 9);
                     if (this.animState == 0) {
                        game.addProjectile(this.facingLeft ? this.x + 8 : this.x + 20, this.y + 6, 20, !this.facingLeft, 4, 7, 5, 5, 0, 0, game.enemyShots);
                        game.addProjectile(this.facingLeft ? this.x + 8 : this.x + 20, this.y + 10, 20, this.facingLeft, 0, 7, 5, 5, 0, 0, game.enemyShots);
                        if (game.levelIndex != 0) {
                           game.addProjectile(this.facingLeft ? this.x + 3 : this.x + 20, this.y + 5, 20, this.facingLeft, 3, 7, 5, 5, 0, 0, game.enemyShots);
                           game.addProjectile(this.facingLeft ? this.x + 0 : this.x + 20, this.y + 0, 20, this.facingLeft, 5, 6, 5, 5, 0, 0, game.enemyShots);
                        }

                        game.addProjectile(this.facingLeft ? this.x - 3 : this.x + 20, this.y - 10, 20, this.facingLeft, 7, 5, 5, 5, 0, 0, game.enemyShots);
                     }

                     ++this.animState;
                     if (this.animState == this.frameData.length) {
                        this.state = 6;
                        this.animState = 0;
                     }
                     break;
                  case 21:
                     // The state 21 that setup assigns is never drawn for these types; the first
                     // render only moves the enemy on to the rise.
                     this.state = 5;
               }
               break;
            case 2:
               // Returning here also skips the frame size update at the end of render.
               if (!game.camera.cameraLocked) {
                  return;
               }

               switch (this.state) {
                  // The pause between attack cycles lasts 20 renders and draws nothing, then leads
                  // to the entrance state 30. The full loop is 30, 28, 10, 29, 9.
                  case 9:
                     this.frameIndex = 0;
                     ++this.animState;
                     if (this.animState == 20) {
                        this.changeState(30);
                     }
                     // fall through
                  case 11:
                  default:
                     break;
                  case 10:
                     this.frameIndex = 9;
                     // The firing pose combines rectangles 8 and 9, and frameIndex 9 is stored so
                     // that the size comes from rectangle 9, 39 by 23.
                     ImageCache.addImageFromShorts(6, this.facingLeft ? this.x : this.x + 8, this.y - 23, frameRects[this.type][8], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     ImageCache.addImageFromShorts(6, this.x, this.y, frameRects[this.type][9], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     // Fired on every frame of state 10, plus one larger projectile on the first
                     // frame.
                     game.addProjectile(this.facingLeft ? this.x - 30 : this.x + 39, this.y - 19, 6, this.facingLeft, 0, 0, 32, 5, 0, 2, game.enemyShots);
                     if (this.animState == 0) {
                        game.addProjectile(this.facingLeft ? this.x - 36 : this.x + 60, this.y - 22, 24, this.facingLeft, 0, 0, 24, 23, 0, 3, game.enemyShots);
                     }

                     ++this.animState;
                     if (this.animState == 10) {
                        // After 10 firing renders, state 29 plays the six-frame wind-down.
                        this.changeState(29);
                     }
                     break;
                  case 21:
                     this.state = 29;
                     break;
                  case 28:
                     this.frameIndex = 0;
                     // The charging pose draws body frame 0 plus part 3, 49 above the feet and
                     // offset to the side faced, for 20 renders before firing.
                     ImageCache.addImageFromShorts(6, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     ImageCache.addImageFromShorts(6, this.facingLeft ? this.x - 5 : this.x + 27, this.y - 49, frameRects[this.type][3], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     ++this.animState;
                     if (this.animState == 20) {
                        this.changeState(10);
                     }
                     break;
                  case 29:
                     // The first render draws body 1 with parts 4 and 5, the second body 2 with
                     // part 6, and the third only spawns a burst. The last three draw nothing
                     // while frameIndex 0 sets the size.
                     this.frameData = new byte[]{1, 2, 0, 0, 0, 0};
                     this.frameIndex = this.frameData[this.animState];
                     switch (this.animState) {
                        case 0:
                           ImageCache.addImageFromShorts(6, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                           ImageCache.addImageFromShorts(6, this.facingLeft ? this.x - 8 : this.x + 25, this.y - 51, frameRects[this.type][4], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                           ImageCache.addImageFromShorts(6, this.facingLeft ? this.x - 2 : this.x + 33, this.y - 51, frameRects[this.type][5], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                           break;
                        case 1:
                           ImageCache.addImageFromShorts(6, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                           ImageCache.addImageFromShorts(6, this.facingLeft ? this.x - 8 : this.x + 28, this.y - 50, frameRects[this.type][6], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                           break;
                        case 2:
                           // This falls into the empty cases below, so only the effect is produced
                           // on this frame.
                           game.addEffect(this.x + 7, this.y - 35, GameScreen.EFFECT_BURST, this.facingLeft ? -1 : 1);
                        case 3:
                        case 4:
                        default:
                           break;
                     }

                     ++this.animState;
                     if (this.animState == this.frameData.length) {
                        this.changeState(9);
                     }
                     break;
                  case 30:
                     // The entrance is the wind-down in reverse: a trail effect on the first
                     // render, three empty renders, body 2 with part 6, then body 1 with parts 4
                     // and 5, and then state 28.
                     this.frameData = new byte[]{0, 0, 0, 0, 2, 1};
                     this.frameIndex = this.frameData[this.animState];
                     switch (this.animState) {
                        case 0:
                           game.addEffect(this.x - 11, this.y - 34, GameScreen.EFFECT_TRAIL, this.facingLeft ? -1 : 1);
                        case 1:
                        case 2:
                        case 3:
                        default:
                           break;
                        case 4:
                           ImageCache.addImageFromShorts(6, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                           ImageCache.addImageFromShorts(6, this.facingLeft ? this.x - 8 : this.x + 28, this.y - 50, frameRects[this.type][6], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                           break;
                        case 5:
                           ImageCache.addImageFromShorts(6, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                           ImageCache.addImageFromShorts(6, this.facingLeft ? this.x - 8 : this.x + 25, this.y - 51, frameRects[this.type][4], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                           ImageCache.addImageFromShorts(6, this.facingLeft ? this.x - 2 : this.x + 33, this.y - 51, frameRects[this.type][5], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     }

                     ++this.animState;
                     if (this.animState == this.frameData.length) {
                        this.changeState(28);
                     }
               }
               break;
            case 3:
               switch (this.state) {
                  case 9:
                     this.frameIndex = 0;
                     ImageCache.addImageFromShorts(22, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     ++this.animState;
                     // Type 3 loops through states 10, 9 and 28, each lasting 10 renders; this
                     // case falls into the empty case 11 after counting.
                     if (this.animState == 10) {
                        this.changeState(28);
                     }
                  case 11:
                  default:
                     break;
                  case 10:
                     this.frameIndex = 5;
                     ImageCache.addImageFromShorts(22, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     if (this.animState == 0) {
                        // There is one shot per firing state, on its first render, 14 left of x or
                        // 21 right of it, at foot height.
                        game.addProjectile(this.facingLeft ? this.x - 14 : this.x + 21, this.y, 24, this.facingLeft, 5, 0, 16, 13, 0, 4, game.enemyShots);
                     }

                     ++this.animState;
                     if (this.animState == 10) {
                        this.changeState(9);
                     }
                     break;
                  case 21:
                     // Four walk frames loop by wrapping animState to 0, while update applies the
                     // matching step table.
                     this.frameData = new byte[]{0, 1, 2, 3};
                     this.frameIndex = this.frameData[this.animState];
                     ImageCache.addImageFromShorts(22, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     ++this.animState;
                     if (this.animState == this.frameData.length) {
                        this.animState = 0;
                     }
                     break;
                  case 28:
                     this.frameIndex = 4;
                     ImageCache.addImageFromShorts(22, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     ++this.animState;
                     if (this.animState == 10) {
                        this.changeState(10);
                     }
               }
               break;
            case 4:
               switch (this.state) {
                  case 7:
                     return;
                  case 10:
                     this.frameData = new byte[]{0, 1, 2};
                     this.frameIndex = this.frameData[this.animState];
                     ImageCache.addImageFromShorts(23, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     ++this.animState;
                     if (this.animState == this.frameData.length) {
                        this.animState = 0;
                     }
                     break;
                  case 31:
                     // State 31 redraws the current frameIndex for 5 renders and then resumes the
                     // walk.
                     ImageCache.addImageFromShorts(23, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     ++this.animState;
                     if (this.animState == 5) {
                        this.changeState(10);
                     }
               }
               break;
            case 5:
               switch (this.state) {
                  // Type 5 stands still on frame 3 while in state 9; update returns it to 10 once
                  // it is within 100 of the player.
                  case 9:
                     this.frameIndex = 3;
                     ImageCache.addImageFromShorts(16, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     break;
                  case 10:
                     this.frameData = new byte[]{0, 1, 2};
                     this.frameIndex = this.frameData[this.animState];
                     ImageCache.addImageFromShorts(16, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     ++this.animState;
                     if (this.animState == this.frameData.length) {
                        this.animState = 0;
                     }
                     break;
                  case 31:
                     // Same hold as type 4, but it lasts 10 renders before returning to state 10.
                     ImageCache.addImageFromShorts(16, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
                     ++this.animState;
                     if (this.animState == 10) {
                        this.changeState(10);
                     }
               }
               break;
            case 6:
               if (!game.camera.cameraLocked) {
                  return;
               }

               this.frameIndex = 0;
               // The sprite is drawn twice from one rectangle, with flag 1 at x and flag 0 at
               // x+39, its width, so the two copies sit side by side.
               ImageCache.addImageFromShorts(7, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, (byte) 1, 20);
               ImageCache.addImageFromShorts(7, this.x + 39, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 20);
               // Image 8 appears only on even frames, 32 right of x and 47 lower, and it reuses
               // rectangle 0.
               if (game.frameCounter % 2L == 0L) {
                  ImageCache.addImageFromShorts(8, this.x + 32, this.y + 47, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 20);
               }

               // A ring effect every 15 frames at x+37, y-45, the same point stored in shiftX and
               // shiftY below; frame counts that are multiples of 60 also fire the shots in the
               // same render.
               if (game.frameCounter % 15L == 0L) {
                  game.addEffect(this.x + 37, this.y - 45, GameScreen.EFFECT_RING, 21);
               }

               // fire two shots aimed at the player from both sides
               if (game.frameCounter % 20L == 0L) {
                  // The fifth argument is (gun x - player center)/8, truncated. A gun at 200 with
                  // offsetX 120 and width 16 gives (200-128)/8 = 9. The second gun sits 72 to the
                  // right, so its value is 9 higher.
                  game.addProjectile(this.x, this.y - 90, 9, true, (this.x - game.player.offsetX - game.player.frameWidth / 2) / 8, 8, 5, 5, 0, 5, game.enemyShots);
                  game.addProjectile(this.x + 72, this.y - 90, 9, true, (this.x + 72 - game.player.offsetX - game.player.frameWidth / 2) / 8, 8, 5, 5, 0, 5, game.enemyShots);
                  break;
               }
               break;
            case 7:
               switch (this.state) {
                  case 9:
                     // The enemy stays hidden for 30 renders. It then rises through state 30
                     // (frames 6 to 3) and stands in state 28 for 16 renders while update steps it
                     // back. It fires in state 10 for 20 renders, sinks through state 29 (frames 3
                     // to 6) and hides again.
                     ++this.animState;
                     if (this.animState == 30) {
                        this.changeState(30);
                     }
                     break;
                  case 10:
                     // Frame 0 is held while firing; update's lunge and shot happen on the first
                     // of these 20 renders.
                     this.frameIndex = 0;
                     ++this.animState;
                     if (this.animState == 20) {
                        this.changeState(29);
                     }
                     break;
                  case 28:
                     this.frameData = new byte[]{0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
                     this.frameIndex = this.frameData[this.animState];
                     ++this.animState;
                     if (this.animState == this.frameData.length) {
                        this.changeState(10);
                     }
                     break;
                  case 29:
                     this.frameData = new byte[]{3, 4, 5, 6};
                     this.frameIndex = this.frameData[this.animState];
                     ++this.animState;
                     if (this.animState == this.frameData.length) {
                        this.changeState(9);
                     }
                     break;
                  case 30:
                     this.frameData = new byte[]{6, 5, 4, 3};
                     this.frameIndex = this.frameData[this.animState];
                     ++this.animState;
                     if (this.animState == this.frameData.length) {
                        this.changeState(28);
                     }
               }

               // State 9 is the hidden phase, so nothing is drawn.
               if (this.state != 9) {
                  ImageCache.addImageFromShorts(10, this.x, this.y, frameRects[this.type][this.frameIndex], Graphics.BOTTOM | Graphics.LEFT, this.facingLeft ? (byte) 0 : (byte) 1, 20);
               }
         }

         // Type 6 gets a fixed 14 by 13 size around its shiftX and shiftY point instead of a frame
         // rectangle.
         if (this.type != 6) {
            // For every other type the size comes from the current frameIndex, even in states that
            // draw nothing: type 2 in state 9 takes rectangle 0, 29 by 51.
            this.frameWidth = frameRects[this.type][this.frameIndex][2];
            this.frameHeight = frameRects[this.type][this.frameIndex][3];
         } else {
            this.frameWidth = 14;
            this.frameHeight = 13;
            this.shiftX = (short)(this.x + 37);
            this.shiftY = (short)(this.y - 45);
         }

      }
   }

   // turn around when the map reports no floor ahead
   public void moveAndBounce(int dx, int dy) {
      // The ternary binds looser than the additions, so the probe x is x+dx-10 when moving left
      // and x+dx+10+frameWidth when moving right. With x=100, dx=6 and width 12 that is 96 or 128,
      // sampled at y+2.
      if (game.camera.canFall(this.x + dx + (this.facingLeft ? -10 : 10 + this.frameWidth), this.y + 2)) {
         // Only the facing flips; the move already made on this call is kept, and the next step
         // goes the other way.
         this.facingLeft = !this.facingLeft;
      }

   }
}
