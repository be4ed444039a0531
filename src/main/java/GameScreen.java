import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Level logic, collision and effect rendering for one level at a time. The effect, shot and
 * power-up lists, the player, energy and shield state are static, so static helpers like addEffect
 * and drawEffects share them across instances.
 */
public class GameScreen
{
	/**
	 * Constructs the level container and all game entities for a new
	 * GameScreen. Initializes the scrolling camera, the main player,
	 * and the two sidekick entities.
	 */
	public GameScreen()
	{
		// Create the scrolling camera viewport
		camera = new MapScreen(screenWidth, screenHeight);
		// Create the main player instance (no sidekick index)
		player = new Player2(this, false, -1);
		// Create the left sidekick
		leftSidekick = new Player2(this, true, 0);
		// Create the right sidekick
		rightSidekick = new Player2(this, true, 1);
	}
	
	/**
	 * Runs on every key release, stopping walks and the charge and
	 * clearing part of the effects list.
	 *
	 * <p>Resets: Player2 idle state, sidekick idle states,
	 * effects vector (removes all EFFECT_CHARGE entries),
	 * and charging flag to false.
	 */
	public void handleKeyRelease()
	{
		// Reset player to idle/standing state
		player.resetToIdle();
		// Reset left sidekick to idle state
		leftSidekick.resetToIdle();
		// Reset right sidekick to idle state
		rightSidekick.resetToIdle();
		// Iterate over effects in reverse and remove charge effect entries
		for(int i = effects.size() - 1; i >= 0; i--)
		{
			// Cast effect entry to int[] and check effect type at index 3
			if(((int[])effects.elementAt(i))[3] == EFFECT_CHARGE)
			{
				// Remove the charge effect entry from the vector
				effects.removeElementAt(i);
			}
		}
		// Clear the charging flag
		charging = false;
	}
	
	/**
	 * Routes keyboard input to all game entities (player and sidekicks).
	 * Additionally handles special game-level key bindings for weapon
	 * switching, camera debug info, and the charging flag.
	 *
	 * <p>Game-level key bindings:
	 * <ul>
	 *   <li>7 key - prints current camera position to console,
	 *       restores player health to 110</li>
	 *   <li>1 key - cycles through weapon indices (0, 1, 2),
	 *       wraps back to 0 after 2</li>
	 *   <li>Down / 8 key - sets the charging flag to true;
	 *       also creates a charge effect when the player
	 *       is in state 9 and no charge is pending</li>
	 * </ul>
	 *
	 * @param keyCode the ASCII or MIDP key code from the input event
	 */
	public void handleKey(int keyCode)
	{
		// Forward input to the main player for movement and action handling
		player.handleKey(keyCode);
		// Forward input to the left sidekick
		leftSidekick.handleKey(keyCode);
		// Forward input to the right sidekick
		rightSidekick.handleKey(keyCode);
		// Handle keys that have game-level effects beyond entity input
		switch(keyCode)
		{
			// Down or 8 - set charging
			case GameCanvas.KEY_DOWN:
			// Each press sets charging. If the player is in state 9 with no charge pending, it also
			// adds another charge effect: dir 0 facing left, -1 facing right.
			case '8':
			{
				// Set the charging flag
				charging = true;
				// If the player has no charge pending
				if(!player.chargePending)
				{
					// Check if the player is in state 9
					if(player.state == 9)
					{
						// Create a charge effect at the player's location
						addEffect(player.x, player.y, EFFECT_CHARGE, player.facingLeft ? 0 : -1);
					}
				}
				break;
			}
			// Number 1 - cycle to the next weapon in the list (0->1->2->0)
			case '1':
			{
				// Increment the weapon index
				weaponIndex++;
				// If the index exceeds the weapon count, wrap back to 0
				if(weaponIndex > 2)
				{
					// Reset the weapon index to the first weapon
					weaponIndex = 0;
				}
				break;
			}
			// Number 7 - debug: print camera position and restore health
			case '7':
			{
				// Print the camera's X and Y position to the console
				System.out.println("" + MapScreen.cameraX + "," + MapScreen.cameraY);
				// Restore player health to full (110)
				health = 110;
				break;
			}
		}
	}
	
	/**
	 * Main game loop update tick.
	 *
	 * <p>Updates (in order):
	 * <ol>
	 *   <li>Player and sidekicks - movement, jump, firing, animation</li>
	 *   <li>Sidekicks also inherit position from the player each tick</li>
	 *   <li>Camera scroll - follows the player's position</li>
	 *   <li>Energy charge - decrements while not charging and below full</li>
	 *   <li>Enemy logic - movement and firing patterns</li>
	 * </ol>
	 */
	public void update()
	{
		// Update the main player
		player.update();
		// Inherit the player's position for the left sidekick
		leftSidekick.inheritFrom(player);
		// Update the left sidekick
		leftSidekick.update();
		// Inherit the player's position for the right sidekick
		rightSidekick.inheritFrom(player);
		// Update the right sidekick
		rightSidekick.update();
		// Update the camera position to follow the player
		camera.followTarget(player.x, player.y, player.facingLeft, player.state);
		// If not charging and energy is between 0 and 22 (partially charged) - drain it
		if(!charging && energy > 0 && energy < 22)
		{
			// Reduce the energy counter
			energy--;
		}
		// Tick all enemy AI logic
		tickEnemies();
	}
	
	/**
	 * Advances the player for one frame of the opening wipe, so its drawn position comes from the
	 * level's spawn.
	 */
	public void updateEntry()
	{
		player.update();
	}
	
	/**
	 * Queues the player's sprite over the level during the opening wipe.
	 *
	 * @param g the Graphics context for drawing
	 */
	public void paintEntry(Graphics g)
	{
		player.render();
	}
	
	public void checkLevelEnd() {
	     // Levels 0, 2 and 4 end when enemies[0] reaches state 7. All other levels end when the
	     // camera locks while the game state is 7.
	     if(levelIndex == 0 || levelIndex == 2 || levelIndex == 4)
	     {
	     if(enemies[0].state == 7)
			{
				// The timer runs only while enemies[0] is state 7. Ticks 1 to 29 spawn explosions:
				// five on even ticks, four on odd ones. Ticks 30 to 32 are quiet, and tick 33
				// alone ends the level; later ticks do nothing.
				deathTimer++;
				if(deathTimer < 30)
				{
					if(deathTimer % 2 == 0)
					{
						for(int i = 0; i < 5; i++)
						{
							// (nextInt() >>> 1) % 80 is always 0 to 79, so explosions scatter up
							// to 79 px right of and above the enemy's position.
							addEffect(enemies[0].x + (random.nextInt() >>> 1) % 80, enemies[0].y - (random.nextInt() >>> 1) % 80, EFFECT_EXPLOSION, 1);
						}
					}
					else
					{
						for(int i = 0; i < 4; i++)
						{
							addEffect(enemies[0].x + (random.nextInt() >>> 1) % 80, enemies[0].y - (random.nextInt() >>> 1) % 80, EFFECT_EXPLOSION, 1);
						}
					}
				}
				else if(deathTimer == 33)
				{
					levelEnded = true;
					if(levelIndex < 5)
					{
						GameCanvas.currentState = GameCanvas.STATE_LEVEL_CLEAR;
					}
				}
			}
	     
	     } else 
	     {
	    	if(camera.cameraLocked && GameCanvas.currentState == GameCanvas.STATE_PLAYING)
	    	{
	    		levelEnded = true;
				GameCanvas.currentState = GameCanvas.STATE_LEVEL_CLEAR;
	    	}
	     }
	}
	
	/**
	 * Main game rendering method.
	 *
	 * <p>Renders all visual elements in this order:
	 * <ol>
	 *   <li>Camera background (tiled level scenery)</li>
	 *   <li>Sidekicks (if visible), behind the player</li>
	 *   <li>Player (visual)</li>
	 *   <li>HUD overlay</li>
	 *   <li>All active effects</li>
	 *   <li>Enemies</li>
	 *   <li>Background stars (level 0 and 2 only)</li>
	 *   <li>Power-ups</li>
	 *   <li>Enemy and player projectiles</li>
	 * </ol>
	 *
	 * <p>Advances the frame counter, handles hit cooldown timers,
	 * and energy/power-timer state updates.
	 *
	 * @param g the Graphics context for drawing
	 */
	public void paintFrame(Graphics g)
	{
		// Increment hit cooldown timer (max 10 frames)
		if(hitCooldown < 10)
		{
			// hitCooldown saturates at 10. Every damage check needs it above 9 and resets it to 0,
			// so the player takes at most one hit per 10 painted frames.
			hitCooldown++;
		}
		// Power-up timer: if less than 200 frames elapsed
		if(powerTimer < 200)
		{
			// Increment the power-up timer
			powerTimer++;
			// Force energy to maximum
			energy = 22;
		}
		// Advance trap animation frames
		updateTraps(g);
		// Check whether the level has ended
		checkLevelEnd();
		// Increment the global frame counter
		frameCounter++;
		// Apply camera offset to the graphics context for scrolling
		g.translate(-MapScreen.cameraX, -MapScreen.cameraY);
		// Draw the camera/background terrain tiles
		camera.paint(g);
		// If the right sidekick is visible, render it behind the player
		if(rightSidekick.visible)
		{
			rightSidekick.render();
		}
		// If the left sidekick is visible, render it behind the player
		if(leftSidekick.visible)
		{
			leftSidekick.render();
		}
		// Render the main player character
		player.render();
		// Draw the HUD (weapon icon, energy/health bars) at the current camera position
		drawHud(g, MapScreen.cameraX, MapScreen.cameraY);
		// Draw all active visual effects (hits, explosions, charge, etc.)
		drawEffects(g);
		// Render all enemies
		renderEnemies(g);
		// Add a spawn effect at intervals based on level and frame count
		addSpawnEffect(g);
		// Advance star field animation
		updateStars();
		// Draw star field particles (levels 0 and 2 only)
		drawStars(g);
		// Draw power-up sprites
		drawPowerUps(g);
		// Advance player projectile positions each tick
		moveProjectiles(playerShots);
		// Advance enemy projectile positions each tick
		moveProjectiles(enemyShots);
		// Draw all projectiles (both player and enemy) to the scene
		drawProjectiles();
		// Run collision detection between all entities and projectiles
		handleCollisions(g);
		// In levels 0, 2, and 4: draw the first enemy's HP bars if camera is locked
		if(camera.cameraLocked && (levelIndex == 0 || levelIndex == 2 || levelIndex == 4))
		{
			drawBars();
		}
	}
	
	public void drawBars() {
		ImageCache.addFilledShape((byte)1, MapScreen.cameraX + 30, MapScreen.cameraY + 10, 120, 6, true, Graphics.TOP | Graphics.LEFT, 0x00FF0000, 50);
		// The fill width is 120 * hitPoints / maxHitPoints of enemies[0], multiplied before dividing
		// to keep integer precision. For example, 50 over 100 gives 60 px of the 120 px red bar.
		ImageCache.addFilledShape((byte)1, MapScreen.cameraX + 30, MapScreen.cameraY + 10, 120 * enemies[0].hitPoints / enemies[0].maxHitPoints, 6, true, Graphics.TOP | Graphics.LEFT, 0x00FFFF00, 50);
	}
	
	/**
	 * Periodically adds a spawn effect based on the current level and frame count.
	 * Level 0 triggers it every 100 frames once `frameCounter` exceeds 100.
	 *
	 * @param g the Graphics context
	 */
	public void addSpawnEffect(Graphics g)
	{
		switch(levelIndex)
		{
			case 0:
			{
				// Every 100 frames, add a spawn effect at a random offset from the camera
				if(frameCounter % 100 == 0 && frameCounter > 100)
				{
					// Spawn effect at a random position near the camera, offset by 50-150 in X and 100 in Y
					addEffect(MapScreen.cameraX + 50 + (random.nextInt() >>> 1) % 100, MapScreen.cameraY + 100, EFFECT_SPAWN, 1);
				}
				break;
			}
		}
	}
	
	////////////////////////////////////////////////////////////////////
	// Collision detection section
	////////////////////////////////////////////////////////////////////
	
	/**
	 * Tests whether two rectangles overlap (AABB intersection test).
	 *
	 * @param x1  X position of the first rectangle's left edge
	 * @param y1  Y position of the first rectangle's top edge
	 * @param w1  width of the first rectangle
	 * @param h1  height of the first rectangle
	 * @param x2  X position of the second rectangle's left edge
	 * @param y2  Y position of the second rectangle's top edge
	 * @param w2  width of the second rectangle
	 * @param h2  height of the second rectangle
	 * @return true if the rectangles overlap on both axes
	 */
	public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		// Edges are inclusive, so rectangles that only touch count as overlapping. For example, x1
		// 0, w1 10 and x2 10 overlap on X.
		return (x1 <= x2 + w2) && (x2 <= x1 + w1) && (y1 <= y2 + h2) && (y2 <= y1 + h1);
	}
	
	/**
	 * Runs collision detection and resolution between all entities and projectiles.
	 *
	 * <p>Checks performed:
	 * <ul>
	 *   <li>Player vs. active trap entities - deals damage</li>
	 *   <li>Player vs. power-up pickups - grants sidekick/shield/health/power-timer effects</li>
	 *   <li>Player vs. enemies - shield reduces enemy health, state 10 enemies deal damage</li>
	 *   <li>Shots in playerShots vs. enemies - deals shot-specific damage to enemies</li>
	 *   <li>Shots in enemyShots vs. playerShots and the player - shield blocks damage</li>
	 * </ul>
	 *
	 * @param g the Graphics context
	 */
	public void handleCollisions(Graphics g)
	{
		// Check player vs. trap/obstacle collisions
		if(traps != null)
		{
			// Iterate through all trap entities in reverse order
			for(int tIdx = traps.length - 1; tIdx >= 0; tIdx--)
			{
				// Only check active trap entries
				if(traps[tIdx].frameIndex != 0)
				{
					// Test player hitbox against trap hitbox
					if(rectsOverlap
					(
						player.offsetX, player.offsetY - player.frameHeight, player.frameWidth, player.frameHeight,
						traps[tIdx].spawnX, traps[tIdx].spawnY - traps[tIdx].hitHeight, traps[tIdx].hitWidth, traps[tIdx].hitHeight
					))
					{
						// Only apply damage once per hit cooldown window
						if(hitCooldown > 9)
						{
							// Deduct 5 HP per hit
							health -= 5;
							// Reset hit cooldown
							hitCooldown = 0;
							// Play hit effect at player's center
							addEffect(player.offsetX + player.frameWidth / 2, player.offsetY - player.frameHeight / 2, EFFECT_HIT, 1);
							// If player health depleted - start death sequence
							if(health <= 0)
							{
								player.setState(7);
								// Hide sidekicks on death
								rightSidekick.visible = false;
								leftSidekick.visible = false;
							}
						}
					}
				}
			}
		}
		// Check player vs. power-up pickup area
		for(int puIdx = powerUps.size() - 1; puIdx >= 0; puIdx--)
		{
			int[] pu = (int[])powerUps.elementAt(puIdx);
			// Only check power-ups within the current camera viewport
			if(pu[0] >= MapScreen.cameraX && pu[0] <= MapScreen.cameraX + screenWidth && pu[1] >= MapScreen.cameraY && pu[1] <= MapScreen.cameraY + screenHeight)
			{
				// Test player hitbox against power-up hitbox
				if(rectsOverlap
				(
					player.offsetX, player.offsetY - player.frameHeight, player.frameWidth, player.frameHeight,
					pu[0], pu[1] - pu[3], pu[2], pu[3]
				))
				{
					switch(pu[5])
					{
						// Sidekick pickup - reveal a sidekick
						case 0:
							// If left sidekick is hidden, reveal it; otherwise reveal right sidekick
							if(!leftSidekick.visible)
							{
								// The first sidekick pickup reveals the left sidekick. Every later
								// one sets the right sidekick visible.
								leftSidekick.visible = true;
							}
							else
							{
								rightSidekick.visible = true;
							}
							break;
						// Shield activation - start shield effect
						case 1:
							addEffect(player.offsetX, player.offsetY, EFFECT_SHIELD, player.facingLeft ? 0 : 1);
							shieldActive = true;
							break;
						// Health pickup - restore HP
						case 2:
							// If below half health, add half
							if(health < 55)
							{
								// Below 55 health, the pickup adds 55, so the result is at most
								// 109. Otherwise it fills to 110. For example, 40 becomes 95 and
								// 60 becomes 110.
								health += 55;
							}
							else
							{
								// Otherwise set to maximum health
								health = 110;
							}
							break;
						// Power timer reset
						case 3:
							powerTimer = 0;
							break;
					}
					// Play pickup collection effect at the player's center
					addEffect(player.offsetX + player.frameWidth / 2, player.offsetY - player.frameHeight / 2, EFFECT_PICKUP, 1);
					// Remove the power-up from the list
					powerUps.removeElementAt(puIdx);
					// Only one power-up is collected per frame
					break;
				}
			}
		}
		// Check player vs. enemy collisions
		for(int eIdx = enemies.length - 1; eIdx >= 0; eIdx--)
		{
			// Skip dead enemies
			if(enemies[eIdx].state != 7)
			{
				// Test enemy hitbox against player hitbox
				if(rectsOverlap
				(
					enemies[eIdx].x, enemies[eIdx].y - enemies[eIdx].frameHeight, enemies[eIdx].frameWidth, enemies[eIdx].frameHeight,
					player.offsetX, player.offsetY - player.frameHeight, player.frameWidth, player.frameHeight
				))
				{
					// Shield absorbs hit - reduce enemy health by 1 per contact
					if(shieldActive)
					{
						enemies[eIdx].hitPoints--;
						// If enemy health depleted - destroy the enemy
						if(enemies[eIdx].hitPoints <= 0)
						{
							// Play explosion effect at the enemy's center
							addEffect(enemies[eIdx].x + enemies[eIdx].frameWidth / 2, enemies[eIdx].y - enemies[eIdx].frameHeight / 2, EFFECT_EXPLOSION, 1);
							// Mark the enemy as dead
							enemies[eIdx].state = 7;
						}
					}
					// Without shield, state 10 enemies damage the player on contact
					else if(enemies[eIdx].state == 10)
					{
						// Deal 7 damage per hit
						if(hitCooldown > 9)
						{
							health -= 7;
							hitCooldown = 0;
							addEffect(player.offsetX + player.frameWidth / 2, player.offsetY - player.frameHeight / 2, EFFECT_HIT, 1);
							if(health <= 0)
							{
								player.setState(7);
								rightSidekick.visible = false;
								leftSidekick.visible = false;
							}
						}
					}
				}
				// Check shots in playerShots against this enemy
				for(int sIdx = playerShots.size() - 1; sIdx >= 0; sIdx--)
				{
					int[] shot = (int[])playerShots.elementAt(sIdx);
					// Shot type 2 never hits enemies
					if(shot[9] != 2)
					{
						// State 9 enemies are not hit while the camera is locked
						if(!(!camera.cameraLocked || enemies[eIdx].state != 9))
						{
							continue;
						}
						// Check if shot hitbox overlaps with the enemy's hitbox (alternate coordinates when type == 6)
						if(rectsOverlap
						(
							enemies[eIdx].type != 6 ? enemies[eIdx].x : enemies[eIdx].shiftX,
							(enemies[eIdx].type != 6 ? enemies[eIdx].y : enemies[eIdx].shiftY) - enemies[eIdx].frameHeight, enemies[eIdx].frameWidth, enemies[eIdx].frameHeight,
							shot[0], shot[1] - shot[7], shot[6], shot[7]
						))
						{
							// Update enemy animation to state 31
							if(enemies[eIdx].type == 4 || enemies[eIdx].type == 5)
							{
								enemies[eIdx].changeState(31);
							}
							// Shot-specific damage to the enemy
							switch(shot[9])
							{
								// Damage per shot type is 3, 7 and 10 for types 3 to 5, and 8 for
								// every other type. Type 2 never reaches this switch.
								case 0: enemies[eIdx].hitPoints -= 3;  break;
								case 1: enemies[eIdx].hitPoints -= 7;  break;
								case 3:
								case 4:
								case 5: enemies[eIdx].hitPoints -= 10; break;
								default: enemies[eIdx].hitPoints -= 8;
							}
							// Enemy survived - spawn spark effect at enemy's center
							if(enemies[eIdx].hitPoints > 0)
							{
								// Use alternate position when type == 6
								if(enemies[eIdx].type != 6)
								{
									addEffect(enemies[eIdx].x + enemies[eIdx].frameWidth / 2, enemies[eIdx].y - enemies[eIdx].frameHeight / 2, EFFECT_SPARK, 1);
								}
								else
								{
									addEffect(enemies[eIdx].shiftX + enemies[eIdx].frameWidth / 2, enemies[eIdx].shiftY - enemies[eIdx].frameHeight / 2, EFFECT_SPARK, 1);
								}
							}
							else
							{
								// Enemy destroyed - spawn explosion at enemy's center
								addEffect(enemies[eIdx].x + enemies[eIdx].frameWidth / 2, enemies[eIdx].y - enemies[eIdx].frameHeight / 2, EFFECT_EXPLOSION, 1);
								enemies[eIdx].state = 7;
							}
							// Remove the shot unless it is a persistent type (1 or 2)
							if(shot[9] != 1 && shot[9] != 2)
							{
								playerShots.removeElementAt(sIdx);
							}
							break;
						}
					}
				}
			}
		}
		// Check shots in enemyShots against playerShots and the player
		for(int enemyShotIdx = enemyShots.size() - 1; enemyShotIdx >= 0; enemyShotIdx--)
		{
			int[] shot = (int[])enemyShots.elementAt(enemyShotIdx);
			// Only process shots within the current camera viewport
			if(shot[0] < MapScreen.cameraX)
				continue;
			if(shot[0] > MapScreen.cameraX + screenWidth)
				continue;
			if(shot[1] < MapScreen.cameraY)
				continue;
			if(shot[1] > MapScreen.cameraY + screenHeight)
				continue;
			// Check against all shots in playerShots
			for(int sIdx = playerShots.size() - 1; sIdx >= 0; sIdx--)
			{
				int[] playerShot = (int[])playerShots.elementAt(sIdx);
				// Other shot must be within the current camera viewport
				if(playerShot[0] >= MapScreen.cameraX && playerShot[0] <= MapScreen.cameraX + screenWidth && playerShot[1] >= MapScreen.cameraY && playerShot[1] <= MapScreen.cameraY + screenHeight)
				{
					// Type 0 shots do not collide with other shots
					if(playerShot[9] != 0)
					{
						if(rectsOverlap(shot[0], shot[1] - shot[7], shot[6], shot[7], playerShot[0], playerShot[1] - playerShot[7], playerShot[6], playerShot[7]))
						{
							// Types 6 and 7 survive the collision
							if(shot[9] != 6 && shot[9] != 7)
							{
								addEffect(shot[0], shot[1], EFFECT_FIZZLE, 0);
								enemyShots.removeElementAt(enemyShotIdx);
							}
							// Remove the other shot unless it is a persistent type
							if(playerShot[9] != 1 && playerShot[9] != 2)
							{
								playerShots.removeElementAt(sIdx);
							}
							// A shot-versus-shot hit ends the whole collision pass for this frame.
							// The remaining enemy shots are next checked one frame later, and no
							// further work uses the indices just removed.
							return;
						}
					}
				}
			}
			// Check the shot against the player hitbox
			if(rectsOverlap(player.offsetX, player.offsetY - player.frameHeight, player.frameWidth, player.frameHeight, shot[0], shot[1] - shot[7], shot[6], shot[7]))
			{
				// Type 6 shots damage the unshielded player and are not removed
				if(shot[9] == 6)
				{
					// Type 6 shots deal 10 damage and stay alive, so they can hit again once the
					// cooldown passes 10.
					if(!shieldActive && hitCooldown > 9)
					{
						health -= 10;
						addEffect(player.offsetX + player.frameWidth / 2, player.offsetY - player.frameHeight / 2, EFFECT_HIT, 1);
						hitCooldown = 0;
						if(health <= 0)
						{
							player.setState(7);
							rightSidekick.visible = false;
							leftSidekick.visible = false;
						}
					}
				}
				// While the player is in state 10, 25 or 26 the shot fizzles without damage
				else if(player.state == 10 || player.state == 26 || player.state == 25)
				{
					addEffect(shot[0], shot[1], EFFECT_FIZZLE, 1);
					enemyShots.removeElementAt(enemyShotIdx);
				}
				// All other shots deal type-specific damage to the player
				else
				{
					// Shield blocks damage completely
					if(!shieldActive && hitCooldown > 9)
					{
						// Type-specific damage formula
						switch(shot[9])
						{
							// Types 0 and 4 scale with the level. For example, on level 2 a type 0
							// shot takes 5 and a type 4 shot takes 7.
							case 0: health -= 3 + levelIndex; break;
							case 1: health -= 10;             break;
							case 2: health -= 15;             break;
							case 3: health -= 15;             break;
							case 4: health -= 5 + levelIndex; break;
							case 5: health -= 8;              break;
							case 6: health -= 12;             break;
						}
						hitCooldown = 0;
						// If player health depleted - start death state
						if(health <= 0)
						{
							player.setState(7);
							rightSidekick.visible = false;
							leftSidekick.visible = false;
						}
					}
					// Play hit effect at player's center
					addEffect(player.offsetX + player.frameWidth / 2, player.offsetY - player.frameHeight / 2, EFFECT_HIT, 1);
					// Destroy the shot regardless of shield state
					enemyShots.removeElementAt(enemyShotIdx);
				}
			}
		}
	}
	
	private void drawHud(Graphics g, int baseX, int baseY) {
		ImageCache.addImageFromInts(30, baseX, baseY + screenHeight, hudSprites[0], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 30);
		ImageCache.addImageFromInts(30, baseX + 116 - 1, baseY + screenHeight - 3, hudSprites[2], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 32);
		ImageCache.addImageFromInts(30, baseX + 140 - 2, baseY + screenHeight - 2, hudSprites[3], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 32);
		ImageCache.addImageFromInts(30, baseX + 158 - 2, baseY + screenHeight - 3, hudSprites[4], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 32);
		// The weapon highlight moves 20 px per index, at 114, 134 and 154 from the HUD origin.
		ImageCache.addImageFromInts(30, baseX + 116 + weaponIndex * 20 - 2, baseY + screenHeight - 2, hudSprites[1], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 31);
		// The bar is (energy - 2) * 4 px wide, so an energy of 22 draws 80 px and an energy of 2
		// draws nothing.
		ImageCache.addImageScaled(30, baseX + 26, baseY + screenHeight - 12, 0, 40, (energy - 2) * 4, 4, Graphics.BOTTOM | Graphics.LEFT, (byte)0, 30);
		// Half of health gives the bar width in px, 55 at full health. Widths of 1 or 2 are raised
		// to 3 so a nearly empty bar stays visible, while 0 or less is left as is.
		int barWidth = health / 2;
		// Keep a small but visible health bar
		if(barWidth > 0 && barWidth < 3)
		{
			barWidth = 3;
		}
		ImageCache.addImageScaled(30, baseX + 30, baseY + screenHeight - 4, 0, 4, barWidth, 5, Graphics.BOTTOM | Graphics.LEFT, (byte)0, 30);
		if(energy == 22 && frameCounter % 2 == 0)
		{
			ImageCache.addImageFromInts(30, baseX + 25, baseY + screenHeight - 9, hudSprites[7], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 32);
			// Full energy marks the player's charge as pending on even frames. The right sidekick
			// is flagged only when the left one is also visible.
			player.chargePending = true;
			if(leftSidekick.visible)
			{
				leftSidekick.chargePending = true;
				if(rightSidekick.visible)
				{
					rightSidekick.chargePending = true;
				}
			}
		}
	}
	
	/**
	 * Initializes a new level by loading all entities, power-ups, enemies,
	 * and starting the scrolling camera. Resets all state for the new level.
	 */
	public void startLevel()
	{
		// Clear all previous entity/effect lists and cached images
		clearLists();
		// Load the scrolling background for the selected level
		camera.loadLevel(levelIndex);
		// Load the player and sidekicks for the level
		player.loadLevel(levelIndex);
		// clearLists must run first: it empties the shared vectors, releases cached images and
		// nulls enemies before the loads below refill them.
		leftSidekick.loadLevel(levelIndex);
		rightSidekick.loadLevel(levelIndex);
		// Load level-specific enemy spawn data
		loadEnemies();
		// Initialize star field particles
		initStars();
		// Load level-specific power-up placements
		loadPowerUps();
		// Load trap entities
		loadTraps();
		// Reset all state flags for the new level
		player.visible = true;
		shieldActive = false;
		stageClear = false;
		energy = 0;
		health = 110;
		stageClear = false;
		deathTimer = 0;
		levelEnded = false;
		// Starting at 10 lets the first hit of a level do damage immediately.
		hitCooldown = 10;
		// Energy drains in update only while charging is false. A level therefore starts with no
		// drain until handleKeyRelease clears the flag.
		charging = true;
		// Reset the weapon to the initial selection (index 0)
		weaponIndex = 0;
		powerTimer = 210;
	}
	
	/**
	 * Loads trap entries into the traps array from level-specific data.
	 * Each spawn entry is passed to {@link Animation#setup}.
	 */
	public void loadTraps()
	{
		// Clear existing traps
		traps = null;
		// Reset the spawn data array
		trapSpawns = null;
		// Load level-specific trap placements
		switch(levelIndex)
		{
			case 3:
				trapSpawns = new short[][]{
					{55,217,0,0},{199,311,0,0},{463,121,0,16},{600,314,0,0},
					{650,314,0,16},{700,314,0,0},{941,217,0,0},{970,217,0,16},
					{1039,313,0,0},{1304,217,0,0},{1329,313,0,16},{1442,312,0,16},
					{1480,169,0,16},{1490,312,0,0},{1540,313,0,0},{1587,314,0,16},
					{1687,217,0,0},{1811,313,0,0},{1832,217,0,0},{1896,217,0,20},
					{124,144,1,0},{195,48,1,20},{297,48,1,0},{486,48,1,20},
					{484,242,1,20},{946,120,1,0},{990,242,1,20},{1060,242,1,0},
					{1140,49,1,20},{1255,49,1,0},{1308,242,1,20},{1349,242,1,0},
					{1695,242,1,20},{1712,144,1,0},{1712,49,1,0},{1884,144,1,0},
					{1932,144,1,20}
				};
				break;
			case 4:
				trapSpawns = new short[][]{
					{439,1390,0,0},{102,1295,0,0},{180,1295,0,20},{196,1200,0,0},
					{268,1200,0,20},{415,1130,0,20},{413,1030,0,0},{413,945,0,0},
					{411,840,0,0},{389,720,0,20},{82,1100,0,0},{52,910,0,20},
					{270,820,0,20},{255,720,0,0},{102,820,0,0},{247,530,0,0},
					{30,340,0,20},{484,150,0,0},{339,150,0,20},{99,240,0,0},
					{196,240,0,20},{268,240,0,20},{461,1325,1,0},{127,935,1,0},
					{195,935,1,20},{267,655,1,20},{78,655,1,0},{244,460,1,20},
					{75,365,1,0},{171,365,1,20},{27,268,1,20},{433,268,1,0},
					{147,174,1,0},{246,174,1,20},{367,174,1,0},{52,174,1,20}
				};
				break;
		}
		// Create trap entities from spawn data
		if(trapSpawns != null)
		{
			// Only levels 3 and 4 have trap data. On other levels traps stays null, which
			// handleCollisions and updateTraps check for.
			traps = new Animation[trapSpawns.length];
			for(int i = 0; i < trapSpawns.length; i++)
			{
				traps[i] = new Animation();
				traps[i].setup(trapSpawns[i]);
			}
		}
		// The spawn table is needed only while building the entities, so it is dropped afterwards.
		trapSpawns = null;
	}
	
	/**
	 * Loads power-up item placements for the current level.
	 * Power-ups are placed in the world and collected by the player.
	 *
	 * <p>Data format per power-up: {worldX, worldY, width, height, animFrame, powerType}
	 * See {@link #addPowerUp} for details.
	 */
	public void loadPowerUps()
	{
		switch(levelIndex)
		{
			case 0:
				addPowerUp(868,49,12,14,0,1);
				addPowerUp(1493,25,7,7,0,0);
				addPowerUp(1904,48,12,12,0,2);
				addPowerUp(190,194,12,12,0,3);
				break;
			case 1:
				addPowerUp(1259,289,12,14,0,1);
				addPowerUp(1744,289,7,7,0,0);
				addPowerUp(3128,194,12,12,0,2);
				break;
			case 2:
				addPowerUp(553,1177,12,14,0,1);
				addPowerUp(509,266,7,7,0,0);
				addPowerUp(473,528,12,12,0,2);
				addPowerUp(5,768,12,12,0,3);
				break;
			case 3:
				addPowerUp(491,216,12,14,0,1);
				addPowerUp(947,97,7,7,0,0);
				addPowerUp(1353,24,12,12,0,2);
				addPowerUp(1491,169,12,14,0,0);
				addPowerUp(1952,120,12,12,0,2);
				break;
			case 4:
				addPowerUp(7,315,7,7,0,0);
				addPowerUp(268,490,12,12,0,2);
				addPowerUp(292,750,12,14,0,3);
				addPowerUp(368,1020,12,12,0,1);
				addPowerUp(488,1393,7,7,0,0);
				break;
		}
	}
	
	/**
	 * Clears all level-specific entity and effect data and releases
	 * associated images from the global ImageCache.
	 */
	public void clearLists()
	{
		// Release all sprites from the image cache
		ImageCache.releaseAll();
		// Clear all projectile, effect and power-up vectors
		playerShots.removeAllElements();
		enemyShots.removeAllElements();
		effects.removeAllElements();
		powerUps.removeAllElements();
		// Allow GC to reclaim enemy data
		enemies = null;
	}
	
	/**
	 * Loads enemy spawn configurations for the current level.
	 * Each entry is passed to {@link Enemy#setup}.
	 */
	public void loadEnemies()
	{
		// Clear previous enemies
		enemies = null;
		// Reset the enemy spawn data
		enemySpawns = null;
		// Load level-specific enemy spawn positions and types
		switch(levelIndex)
		{
			case 0:
				// Level 0 enemies
				enemySpawns = new short[][]
				{
					{2230,196,7,0,100},{220,145,6,0,0},{780,73,11,0,0},
					{830,120,10,0,0},{1150,144,10,0,0},{1210,120,11,0,0},
					{1444,72,11,0,0},{1480,121,10,0,0},{1750,145,10,0,0},
					{1800,121,10,0,0},{1832,96,11,0,0},{1953,215,1,0,0},
					{370,196,5,0,100},{528,196,4,0,100},{723,196,5,0,100},
					{829,196,4,0,100},{1360,196,5,0,100},{1790,196,4,0,100},
					{2000,196,5,0,150}
				};
				break;
			case 1:
				// Level 1 enemies
				enemySpawns = new short[][]
				{
					{250,315,0,0,100},{293,315,3,0,100},{504,315,0,0,100},
					{776,315,3,1,100},{872,195,0,0,100},{1134,171,3,1,100},
					{1306,123,0,1,100},{1371,195,3,1,100},{1514,123,0,1,100},
					{1750,147,3,1,100},{1830,339,1,1,100},{1882,147,0,1,100},
					{2034,315,3,0,100},{2212,315,1,1,100},{2297,195,3,0,100},
					{2212,315,1,1,100},{2409,315,0,1,100},{2465,195,0,1,100},
					{2630,195,3,1,100}
				};
				break;
			case 2:
				// Level 2 enemies
				enemySpawns = new short[][]
				{
					{500,147,2,0,0},{300,1346,5,0,52},{179,1346,5,0,52},
					{267,1345,4,0,50},{365,1345,1,0,0},{263,1105,1,0,50},
					{406,1105,3,0,50},{177,1033,3,0,50},{389,839,0,0,50},
					{368,456,11,0,0},{15,456,11,0,0},{51,384,11,0,0},
					{286,288,11,0,0},{485,265,11,0,0},{97,601,11,0,0},
					{372,576,11,0,0},{100,1345,1,0,0}
				};
				break;
			case 3:
				// Level 3 enemies
				enemySpawns = new short[][]
				{
					{946,96,10,0,100},{60,215,3,0,100},{228,313,0,0,100},
					{201,121,0,0,100},{322,121,3,0,100},{490,217,10,0,100},
					{654,313,5,0,100},{662,336,1,0,100},{825,336,1,0,100},
					{1039,313,0,0,100},{1090,313,5,0,100},{1210,121,3,0,100},
					{1451,336,1,0,100},{1926,121,10,0,100},{1905,313,10,0,100},
					{1952,350,1,0,100}
				};
				break;
			case 4:
				// Level 4 enemies
				enemySpawns = new short[][]
				{
					{390,115,6,0,100},{139,1393,0,0,30},{200,1393,5,0,30},
					{481,1393,10,0,0},{127,1297,3,0,80},{176,1201,0,0,50},
					{267,1201,3,0,50},{175,1105,3,0,50},{126,1009,0,0,50},
					{107,913,3,0,50},{175,817,0,0,50},{276,719,3,0,50},
					{197,624,0,0,50},{133,529,0,0,50},{172,434,3,0,50},
					{295,434,3,0,50},{254,336,0,0,50},{120,242,5,0,50},
					{328,242,5,0,50},{214,242,0,0,50}
				};
				break;
		}
		// Create enemy entities from spawn data
		if(enemySpawns != null)
		{
			// Only levels 0 to 4 have enemy data. Other levels leave enemies null, which
			// renderEnemies and tickEnemies check for.
			enemies = new Enemy[enemySpawns.length];
			for(int i = 0; i < enemySpawns.length; i++)
			{
				enemies[i] = new Enemy(this);
				enemies[i].setup(enemySpawns[i]);
			}
		}
		// Clear the spawn data array
		enemySpawns = null;
	}
	
	/**
	 * Advances all trap animation frames.
	 *
	 * @param g the Graphics context
	 */
	public void updateTraps(Graphics g)
	{
		if(traps == null)
		{
			return;
		}
		// Advance the animation frame for each trap entry
		for(int i = 0; i < traps.length; i++)
		{
			traps[i].advanceFrame();
		}
	}
	
	/**
	 * Renders all enemies in the level.
	 *
	 * @param g the Graphics context
	 */
	public void renderEnemies(Graphics g)
	{
		if(enemies == null)
		{
			return;
		}
		// Render each enemy entity
		for(int i = 0; i < enemies.length; i++)
		{
			enemies[i].render();
		}
	}
	
	/**
	 * Runs the AI update for all enemies (movement, firing patterns).
	 */
	public void tickEnemies()
	{
		if(enemies == null)
		{
			return;
		}
		// Update each enemy entity
		for(int i = 0; i < enemies.length; i++)
		{
			enemies[i].update();
		}
	}
	
	/**
	 * Moves projectiles in a list by their horizontal and vertical velocity.
	 * Removes projectiles that have left the camera's visible area.
	 *
	 * @param list the vector of projectile entries to move
	 */
	public void moveProjectiles(Vector list)
	{
		// Reverse iteration lets removeElementAt(idx) run without skipping the next entry. The
		// effect, shot and power-up loops iterate backwards for the same reason.
		for(int idx = list.size() - 1; idx >= 0; idx--)
		{
			int[] proj = (int[])list.elementAt(idx);
			// Type 1 projectiles are moved horizontally while drawing
			if(proj[9] != 1)
			{
				// Horizontal step is speed times the facing sign in p[3]. For example, speedX 5
				// with p[3] -1 moves 5 px left. Type 1 entries are skipped here because
				// drawProjectiles moves them with its walk table.
				proj[0] += proj[4] * proj[3];
			}
			// Update vertical position
			proj[1] += proj[5];
			// Remove projectile if it leaves the viewport (with 10px margin)
			if(proj[0] > MapScreen.cameraX + screenWidth + 10 || proj[0] < MapScreen.cameraX - 10 || proj[1] > MapScreen.cameraY + screenHeight + 10 || proj[1] < MapScreen.cameraY - 10)
			{
				list.removeElementAt(idx);
			}
		}
	}
	
	public void drawProjectiles() {
		byte[][] sprs;
	     byte[] walk;
		int xMoves;
		int i;
     byte playerShotCount;
     byte enemyShotCount;
		byte[] sprFrames;
      	// Get count of enemy projectiles
      	enemyShotCount = (byte)enemyShots.size();
      	// Get count of player projectiles
      	playerShotCount = (byte)playerShots.size();
      	// Iterate through all enemy projectiles
      	for(i = enemyShotCount - 1; i >= 0; i--)
      	{
	         // Get the projectile data entry
	         int[] shot = (int[])enemyShots.elementAt(i);
	         switch(shot[9])  // shot type determines sprite
	         {
			
	         case 0:
				sprs = new byte[][]{{0,0,6,6},{6,0,5,6}};
				sprFrames = new byte[]{0,1,0,1,0,1,0,1,0,1,0,1,0,1,0,1,0,1};
				ImageCache.addImageFromBytes(shot[2], shot[0], shot[1], sprs[sprFrames[shot[8]]], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 30);
				shot[8]++;
				if(shot[8] == sprFrames.length)
				{
					enemyShots.removeElementAt(i);
				}
				break;
			
	         case 2:
				sprs = new byte[][]{{0,72,32,5}};
				// Types 2 and 3 are drawn only on their first pass and removed on the second, so
				// each is visible for one frame.
				if(shot[8] < 1)
				ImageCache.addImageFromBytes(shot[2], shot[0], shot[1], sprs[0], Graphics.BOTTOM | Graphics.LEFT, shot[3] == -1 ? (byte)0 : (byte)1, 30);
				shot[8]++;
				if(shot[8] > 1)
				{
					enemyShots.removeElementAt(i);
				}
				break;
			case 3:
				sprs = new byte[][]{{16,0,24,23}};
				if(shot[8] < 1)
				{
					ImageCache.addImageFromBytes(shot[2], shot[0], shot[1], shotSprites[1], Graphics.BOTTOM | Graphics.LEFT, shot[3] == -1 ? (byte)0 : (byte)1, 31);
				}
				shot[8]++;
				if(shot[8] > 1)
				{
					enemyShots.removeElementAt(i);
				}
					break;
			case 4:
				sprs = new byte[][]{{0,0,16,23}};
				ImageCache.addImageFromBytes(shot[2], shot[0], shot[1], shotSprites[0], Graphics.BOTTOM | Graphics.LEFT, shot[3] == -1 ? (byte)0 : (byte)1, 31);
				shot[8]++;
				// Type 4 enemy shots are drawn for 20 frames and then removed.
				if(shot[8] == 20)
				{
					enemyShots.removeElementAt(i);
				}
				break;
			
	         case 5:
				sprs = new byte[][]{{0,6,5,5}};
				// Type 5 shots never expire here; moveProjectiles removes them when they leave the
				// viewport.
				ImageCache.addImageFromBytes(shot[2], shot[0], shot[1], sprs[0], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 31);
				break;
			
	         case 6:
				sprs = new byte[][]{{66,89,32,8},{66,63,23,11},{66,81,32,8},{66,52,23,11}};
				sprFrames = new byte[]{0,1,2,3};
				// Type 6 loops its four frames indefinitely.
				ImageCache.addImageFromBytes(shot[2], shot[0], shot[1], sprs[sprFrames[shot[8]]], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 31);
				shot[8]++;
				if(shot[8] == sprFrames.length)
				{
					shot[8] = 0;
				}
				break;
		}
	}
	for(i = playerShotCount - 1; i >= 0; i--)
	      	{
	         	// Get the player projectile entry
	         	int[] shot = (int[])playerShots.elementAt(i);
	         	switch(shot[9])  // shot type determines sprite and movement
	         	{
				case 0:
					sprFrames = new byte[]{0,1};
					ImageCache.addImageFromInts(shot[2], shot[0], shot[1], playerShotSprites[shot[8]], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 30);
					shot[8]++;
					// Alternates playerShotSprites[0] and [1] because shot[8] wraps at 2.
					if(shot[8] == sprFrames.length)
					{
						shot[8] = 0;
					}
					break;
				case 1:
					// Walk table, one entry per frame: 0 holds, 1 steps forward, -1 steps back.
					// Three forward and three back steps of 15 px take the shot 45 px out and
					// return it to its start, and it is removed after the eighth frame.
					walk = new byte[]{0,1,1,1,-1,-1,-1,0};
					if(walk[shot[8]] != 0)
					{
						if(shot[3] == 1)
						{
							ImageCache.addImageFromInts(shot[2], shot[0], shot[1], playerShotSprites[2], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 30);
							shot[4] = 15;
							if(walk[shot[8]] == 1)
							{
								shot[0] += shot[4] * shot[3];
							}
							else
							{
								shot[0] -= shot[4] * shot[3];
							}
						}
						else
						{
							ImageCache.addImageFromInts(shot[2], shot[0], shot[1], playerShotSprites[2], Graphics.BOTTOM | Graphics.LEFT, (byte)1, 30);
							// With shot[3] at -1, shot[4] of -15 makes shot[4] * shot[3] equal 15
							// again, so a forward step here subtracts 15 and mirrors the
							// shot[3] == 1 branch.
							shot[4] = -15;
							if(walk[shot[8]] == 1)
							{
								shot[0] -= shot[4] * shot[3];
							}
							else
							{
								shot[0] += shot[4] * shot[3];
							}
						}
					}
					shot[8]++;
					if(shot[8] == walk.length)
					{
						playerShots.removeElementAt(i);
					}
					break;
				case 2:
					sprFrames = new byte[]{0,0,1,2,3,2,1,0};
					// The segment count follows the table 0, 0, 1, 2, 3, 2, 1, 0. Segments are
					// spaced 15 px apart, on the right when shot[3] is 1 and 40 px further left
					// otherwise.
					for(int seg = 0; seg < sprFrames[shot[8]]; seg++)
					{
						xMoves = 0;
						if(sprFrames[shot[8]] == 0)
						{
							continue;
						}
						if(shot[3] == 1)
						{
							xMoves = seg * 15 - 2;
						}
						else
						{
							xMoves = -seg * 15 - 40;
						}
						ImageCache.addImageFromInts(shot[2], shot[0] + xMoves, shot[1], playerShotSprites[3], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 31);
					}
					if(player.chargePending)
					{
						if(shot[8] == 1 || shot[8] == 2 || shot[8] == 3)
						{
							xMoves = 0;
							if(shot[3] == 1)
							{
								xMoves = sprFrames[shot[8]] * 15 - 2;
							}
							else
							{
								xMoves = -sprFrames[shot[8]] * 15 - 40;
							}
							// While the charge is pending, frames 1 to 3 of this beam each add a
							// type 4 entry along the current segment length. The extra -10 applies
							// when the player faces left.
							addProjectile(shot[0] + (player.facingLeft ? -10 + xMoves : xMoves), shot[1] + 15, 38, player.facingLeft, 0, 0, 17, 23, 0, 4, playerShots);
						}
						else if(shot[8] == 4)
						{
							// Frame 4 consumes the charge: energy drops to 0 and all three pending
							// flags clear, so drawHud can set them again only after energy refills
							// to 22.
							energy = 0;
							player.chargePending = false;
							leftSidekick.chargePending = false;
							rightSidekick.chargePending = false;
						}
					}
					shot[8]++;
					if(shot[8] == sprFrames.length)
					{
						playerShots.removeElementAt(i);
					}
					break;
				case 3:
					// Types 3 to 8 are drawn on the first pass and removed on the second. Their
					// frame is still incremented on the detached array afterwards.
					if(shot[8] < 1)
					{
						ImageCache.addImageFromInts(shot[2], shot[0], shot[1], effectSprites[2], Graphics.BOTTOM | Graphics.LEFT, shot[3] == 1 ? (byte)0 : (byte)1, 31);
					}
					else
					{
						playerShots.removeElementAt(i);
					}
					shot[8]++;
					break;
				case 4:
					if(shot[8] < 1)
					{
						ImageCache.addImageFromInts(shot[2], shot[0], shot[1], effectSprites[0], Graphics.BOTTOM | Graphics.LEFT, shot[3] == 1 ? (byte)0 : (byte)1, 31);
					}
					else
					{
						playerShots.removeElementAt(i);
					}
					shot[8]++;
					break;
				case 5:
					if(shot[8] < 1)
					{
						ImageCache.addImageFromInts(shot[2], shot[0], shot[1], effectSprites[1], Graphics.BOTTOM | Graphics.LEFT, shot[3] == 1 ? (byte)0 : (byte)1, 31);
					}
					else
					{
						playerShots.removeElementAt(i);
					}
					shot[8]++;
					break;
				case 6:
					if(shot[8] < 1)
					{
						ImageCache.addImageFromInts(shot[2], shot[0], shot[1], effectSprites[3], Graphics.BOTTOM | Graphics.LEFT, shot[3] == 1 ? (byte)0 : (byte)1, 31);
					}
					else
					{
						playerShots.removeElementAt(i);
					}
					shot[8]++;
					break;
				case 7:
					if(shot[8] < 1)
					{
						ImageCache.addImageFromInts(shot[2], shot[0], shot[1], effectSprites[4], Graphics.BOTTOM | Graphics.LEFT, shot[3] == 1 ? (byte)0 : (byte)1, 31);
					}
					else
					{
						playerShots.removeElementAt(i);
					}
					shot[8]++;
					break;
				case 8:
					if(shot[8] < 1)
					{
						ImageCache.addImageFromInts(shot[2], shot[0], shot[1], effectSprites[5], Graphics.BOTTOM | Graphics.LEFT, shot[3] == 1 ? (byte)0 : (byte)1, 31);
					}
					else
					{
						playerShots.removeElementAt(i);
					}
					shot[8]++;
					break;
				case 9:
					sprs = new byte[][]{{0,0,21,24},{21,0,19,20}};
					sprFrames = new byte[]{0,1,0,1,0,1};
					// Type 9 alternates two frames for six frames, then is removed.
					if(shot[8] < sprFrames.length)
					{
						ImageCache.addImageFromBytes(shot[2], shot[0], shot[1], sprs[sprFrames[shot[8]]], Graphics.BOTTOM | Graphics.LEFT, shot[3] == 1 ? (byte)0 : (byte)1, 31);
					}
					shot[8]++;
					if(shot[8] == sprFrames.length)
					{
						playerShots.removeElementAt(i);
					}
					break;
			}
		}
	}
	
	/**
	 * Projectile layout: 0 x, 1 y, 2 image, 3 facing (-1 when flipped, else 1), 4 speedX, 5
	 * speedY, 6 width, 7 height, 8 frame, 9 type.
	 */
	public static void addProjectile(int x, int y, int image, boolean flipped, int speedX, int speedY, int width, int height, int frame, int type, Vector list)
	{
		int[] p = new int[10];
		p[0] = x;
		p[1] = y;
		p[2] = image;
		p[3] = flipped ? -1 : 1;
		p[4] = speedX;
		p[5] = speedY;
		p[6] = width;
		p[7] = height;
		p[8] = frame;
		p[9] = type;
		list.addElement(p);
	}

	public static void drawPowerUps(Graphics g) {
		byte[][] sprs;
	     byte[] frames;
     
     for(int i = powerUps.size() - 1; i >= 0; i--)
		{
			int[] pu = (int[])powerUps.elementAt(i);
			switch(pu[5])
			{
				case 0:
					sprs = new byte[][]{{0,0,7,7},{7,0,7,7},{14,0,7,7},{21,0,7,7}};
					frames = new byte[]{0,1,2,3};
					// pu[4] is the power-up's animation frame. It advances every draw and wraps at
					// the frame table length.
					ImageCache.addImageFromBytes(3, pu[0], pu[1], sprs[frames[pu[4]]], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 21);
					pu[4]++;
					if(pu[4] == frames.length)
					{
						pu[4] = 0;
					}
					break;
				case 1:
					sprs = new byte[][]{{0,0,11,10},{11,0,7,6},{18,0,7,5},{18,5,7,6}};
					frames = new byte[]{1,2,3};
					// Types 1 and 3 draw a base sprite on layer 21 and a cycling icon 9 px above
					// it on layer 22.
					ImageCache.addImageFromBytes(26, pu[0], pu[1], sprs[0], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 21);
					ImageCache.addImageFromBytes(26, pu[0] + 2, pu[1] - 9, sprs[frames[pu[4]]], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 22);
					pu[4]++;
					if(pu[4] == frames.length)
					{
						pu[4] = 0;
					}
					break;
				case 2:
					ImageCache.addImage(36, pu[0], pu[1], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 30);
					break;
				case 3:
					sprs = new byte[][]{{0,0,11,10},{25,0,7,6},{32,0,7,5},{32,5,7,6}};
					frames = new byte[]{1,2,3};
					ImageCache.addImageFromBytes(26, pu[0], pu[1], sprs[0], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 21);
					ImageCache.addImageFromBytes(26, pu[0] + 2, pu[1] - 9, sprs[frames[pu[4]]], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 22);
					pu[4]++;
					if(pu[4] == frames.length)
					{
						pu[4] = 0;
					}
					break;
			}
		}
	}
	
	/**
	 * Adds a power-up to the global list for tracking and collection.
	 *
	 * @param x world X position of the power-up
	 * @param y world Y position of the power-up
	 * @param w width of the power-up hitbox
	 * @param h height of the power-up hitbox
	 * @param frame initial animation frame
	 * @param type power-up type (0-3)
	 */
	public static void addPowerUp(int x, int y, int w, int h, int frame, int type)
	{
		// Power-up layout: 0 x, 1 y, 2 width, 3 height, 4 animation frame, 5 type (0 sidekick, 1
		// shield, 2 health, 3 power timer). Indices 6 and 7 stay 0.
		int[] obj = new int[8];
		obj[0] = x;
		obj[1] = y;
		obj[2] = w;
		obj[3] = h;
		obj[4] = frame;
		obj[5] = type;
		powerUps.addElement(obj);
	}
	
	/**
	 * Draws all active visual effects and advances their animations.
	 * Most effects play through all animation frames, then are removed
	 * from the list; some loop or run for a fixed number of frames.
	 *
	 * @param g the Graphics context for drawing effect sprites
	 */
	public static void drawEffects(Graphics g)
	{
		for(int i = effects.size() - 1; i >= 0; i--)
		{
			// Get the effect data entry
			int[] e = (int[])effects.elementAt(i);
			short[][] rects = null;
			byte[] frames = null;
			short[] yOffsets = null;
			// Effect layout is {x, y, frame, type, dir}, matching addEffect. Each frame draws the
			// current step and then advances e[2].
			switch(e[3])
			{
				case EFFECT_SPARK:
				{
					rects = new short[][]{{0,0,6,6},{6,0,10,9},{16,0,10,10},{26,0,10,8},{36,0,9,9}};
					frames = new byte[]{0,1,2,3,4};
					byte[] xOffsets = new byte[]{0,-2,-2,-1,-1};
					yOffsets = new short[]{0,1,2,1,1};
					ImageCache.addImageFromShorts(29, e[0] + xOffsets[e[2]], e[1], rects[frames[e[2]]], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 21);
					e[2]++;
					if(e[2] == frames.length)
					{
						effects.removeElementAt(i);
					}
					break;
				}
				// Quick hit flash
				case EFFECT_HIT:
				{
					rects = new short[][]{{0,0,19,19},{19,0,12,19}};
					frames = new byte[]{0,1};
					ImageCache.addImageFromShorts(4, e[0], e[1], rects[frames[e[2]]], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 21);
					e[2]++;
					if(e[2] == frames.length)
					{
						effects.removeElementAt(i);
					}
					break;
				}
				case EFFECT_EXPLOSION:
				{
					rects = new short[][]{{0,0,18,22},{18,0,22,24},{40,0,24,24}};
					frames = new byte[]{0,1,2};
					ImageCache.addImageFromShorts(5, e[0], e[1], rects[frames[e[2]]], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 21);
					e[2]++;
					if(e[2] == frames.length)
					{
						effects.removeElementAt(i);
					}
					break;
				}
				// Looping effect that charges the energy gauge
				case EFFECT_CHARGE:
				{
					rects = new short[][]{{0,0,29,28},{30,0,22,35},{30,30,29,35},{52,0,35,30},{0,29,30,30}};
					frames = new byte[]{0,1,2,3,4,1};
					yOffsets = new short[]{-6,6,7,1,1,6};
					byte[] xOffsets = new byte[]{0,6,12,6,6,14};
					// Horizontal offset is the frame's table value, -12 when e[4] is 0 (player
					// facing left) and -8 otherwise. Each tick of every live charge effect adds 1
					// energy up to 22, so two of them fill the gauge twice as fast.
					int dx = xOffsets[e[2]] + (e[4] == 0 ? -12 : -8);
					int dy = yOffsets[e[2]] - 5;
					// Nothing is drawn until energy exceeds 2, but the frame and energy still
					// advance. This effect loops and is removed only by handleKeyRelease.
					if(energy > 2)
					{
						ImageCache.addImageFromShorts(51, e[0] + dx, e[1] + dy, rects[frames[e[2]]], Graphics.BOTTOM | Graphics.LEFT, e[2] != 5 ? (byte)0 : (byte)1, 50);
					}
					e[2]++;
					if(energy < 22)
					{
						energy++;
					}
					if(e[2] == frames.length)
					{
						e[2] = 0;
					}
					break;
				}
				// Drawn around the player while the shield is active
				case EFFECT_SHIELD:
				{
					rects = new short[][]{{0,0,31,19},{31,13,31,13},{0,19,32,17},{31,0,31,13}};
					frames = new byte[]{0,1,2,3};
					yOffsets = new short[]{-20,-11,9,-7};
					byte[] xOffsets = new byte[]{-2,-3,-4,-4};
					// X offset table depends on player.facingLeft
					byte[] leftXOffsets = new byte[]{-7,-10,-8,-10};
					// The frame cycles through 0 to 3 using e[2] % 4. Position follows the player
					// every tick, not the effect's stored x and y. Frame 3 goes on layer 9, the
					// others on layer 30.
					ImageCache.addImageFromShorts(28, player.offsetX + (!player.facingLeft ? xOffsets[frames[e[2] % 4]] : (leftXOffsets[frames[e[2] % 4]] + 2)), player.y + yOffsets[frames[e[2] % 4]], rects[frames[e[2] % 4]], Graphics.BOTTOM | Graphics.LEFT, (byte)0, frames[e[2] % 4] == 3 ? 9 : 30);
					e[2]++;
					if(e[2] == 1)
					{
						shieldActive = true;
					}
					// The effect lives 150 frames, and shieldActive is cleared when it ends.
					// Shield pickup also sets shieldActive directly, so the shield is on from the
					// pickup frame.
					if(e[2] == 150)  // shield lasts 150 frames
					{
						effects.removeElementAt(i);
						shieldActive = false;
					}
					break;
				}
				case EFFECT_SPAWN:
				{
					rects = new short[][]{{0,0,26,57},{26,0,14,43}};
					frames = new byte[]{0,0,1,1};
					if(e[2] < frames.length)
					{
						// Nothing is drawn for this effect
					}
					e[2]++;
					if(e[2] == frames.length)
					{
						effects.removeElementAt(i);
					}
					break;
				}
				case EFFECT_BURST:
				{
					rects = new short[][]{{0,0,19,3},{0,3,38,8},{0,11,67,11}};
					frames = new byte[]{0,1,2};
					byte[] xOffsets = new byte[]{0,-8,-23};
					yOffsets = new short[]{0,1,2};
					ImageCache.addImageFromShorts(11, e[0] + xOffsets[e[2]], e[1] + yOffsets[e[2]], rects[e[2]], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 10);
					e[2]++;
					if(e[2] == frames.length)
					{
						effects.removeElementAt(i);
					}
					break;
				}
				// Same frames as EFFECT_BURST in reverse
				case EFFECT_TRAIL:
				{
					rects = new short[][]{{0,0,19,3},{0,3,38,8},{0,11,67,11}};
					frames = new byte[]{2,1,0};
					byte[] xOffsets = new byte[]{0,15,23};
					yOffsets = new short[]{0,-1,-2};
					ImageCache.addImageFromShorts(11, e[0] + xOffsets[e[2]], e[1] + yOffsets[e[2]], rects[frames[e[2]]], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 10);
					e[2]++;
					if(e[2] == frames.length)
					{
						effects.removeElementAt(i);
					}
					break;
				}
				// Releases eight projectiles when finished
				case EFFECT_RING:
				{
					rects = new short[][]{{0,0,5,5},{0,6,5,5},{9,0,11,11},{0,11,19,19},{20,1,29,29}};
					frames = new byte[]{0,0,1,1,2,2,3,4};
					byte[] xOffsets = new byte[]{0,0,0,0,-3,-3,-7,-12};
					yOffsets = new short[]{0,0,0,0,3,3,7,12};
					ImageCache.addImageFromShorts(9, e[0] + xOffsets[e[2]], e[1] + yOffsets[e[2]], rects[frames[e[2]]], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 21);
					e[2]++;
					if(e[2] == frames.length)
					{
						// Eight outward projectiles in 8 directions
						addProjectile(e[0], e[1] + 12, 9, true, 0, 5, 5, 5, 0, 5, enemyShots);
						addProjectile(e[0], e[1] - 17, 9, true, 0, -5, 5, 5, 0, 5, enemyShots);
						addProjectile(e[0] - 17, e[1], 9, true, 5, 0, 5, 5, 0, 5, enemyShots);
						// Because flipped is true, p[3] is -1 and the sign of speedX is inverted,
						// so the +5 shot starting at -17 moves 5 px left per frame and the -5 shot
						// starting at +17 moves right. Vertical speeds are applied as given, so
						// all eight move outward.
						addProjectile(e[0] + 17, e[1], 9, true, -5, 0, 5, 5, 0, 5, enemyShots);
						addProjectile(e[0] - 10, e[1] + 10, 9, true, 5, 5, 5, 5, 0, 5, enemyShots);
						addProjectile(e[0] - 10, e[1] - 10, 9, true, 5, -5, 5, 5, 0, 5, enemyShots);
						addProjectile(e[0] + 10, e[1] + 10 - 2, 9, true, -5, 5, 5, 5, 0, 5, enemyShots);
						addProjectile(e[0] + 10, e[1] - 10 + 2, 9, true, -5, -5, 5, 5, 0, 5, enemyShots);
						effects.removeElementAt(i);
					}
					break;
				}
				// Projectile destroyed (dissipates)
				case EFFECT_FIZZLE:
				{
					rects = new short[][]{{0,0,6,10},{6,0,13,14}};
					frames = new byte[]{0,1};
					ImageCache.addImageFromShorts(17, e[0], e[1], rects[frames[e[2]]], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 21);
					e[2]++;
					if(e[2] == frames.length)
					{
						effects.removeElementAt(i);
					}
					break;
				}
				// Ends the stage when finished
				case EFFECT_GLOW:
				{
					rects = new short[][]{{0,0,32,19},{32,0,10,10},{34,10,6,6},{42,0,5,13},{47,0,1,17}};
					frames = new byte[]{0,1,2,3,4,4,4,4,4,4,4,4};
					byte[] xOffsets = new byte[]{0,10,12,12,14,14,14,14,14,14,14,14};
					byte[] flippedXOffsets = new byte[]{-1,11,13,14,16,16,16,16,16,16,16,16};
					yOffsets = new short[]{0,0,-3,-2,-10,-29,-50,-70,-90,-110,-130,-150};
					// Inside this case e[3] is 12, so flippedXOffsets and the flipped draw are used.
					int dx = e[3] == 1 ? xOffsets[e[2]] : flippedXOffsets[e[2]];
					ImageCache.addImageFromShorts(39, e[0] + dx, e[1] + yOffsets[e[2]], rects[frames[e[2]]], Graphics.BOTTOM | Graphics.LEFT, e[3] == 1 ? (byte)0 : (byte)1, 21);
					e[2]++;
					if(e[2] == frames.length)
					{
						effects.removeElementAt(i);
						// After the 12th frame the stage-clear state is entered. The last eight
						// frames hold the final sprite while rising to 150 px above the origin.
						GameCanvas.currentState = GameCanvas.STATE_CLOSING_WIPE;
						stageClear = true;
					}
					break;
				}
				// Pickup flash
				case EFFECT_PICKUP:
				{
					rects = new short[][]{{0,0,7,7},{7,0,12,12},{19,0,18,18}};
					frames = new byte[]{0,1,2};
					byte[] xOffsets = new byte[]{0,-3,-3};
					yOffsets = new short[]{0,2,3};
					ImageCache.addImageFromShorts(18, e[0] + xOffsets[e[2]], e[1] + yOffsets[e[2]], rects[frames[e[2]]], Graphics.BOTTOM | Graphics.LEFT, (byte)0, 21);
					if(++e[2] == frames.length)
					{
						effects.removeElementAt(i);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * Adds a new visual effect to the active effects list.
	 *
	 * @param x    world X position for the effect origin
	 * @param y    world Y position for the effect origin
	 * @param type effect type constant (EFFECT_SPARK, EFFECT_EXPLOSION, etc.)
	 * @param dir  direction flag
	 */
	public static void addEffect(int x, int y, byte type, int dir)
	{
		// Create a new effect entry and add to the list
		effects.addElement(new int[]{x, y, 0, type, dir});
	}
	
	/**
	 * Initializes the background star field particle system.
	 * Generates a configurable number of stars with random positions,
	 * speeds, and types based on the current level.
	 */
	public void initStars()
	{
		// Determine base star speed based on level (faster for level 0)
		if(levelIndex == 0)
		{
			starSpeedBase = 4;
		}
		else
		{
			starSpeedBase = 2;
		}
		// Allocate star position and velocity arrays
		stars = new int[starCount][2];
		starSpeeds = new int[starCount][2];
		starTypes = new byte[starCount];
		// Generate random star data
		for(int i = 0; i < starCount; i++)
		{
			// Random X position within the screen width
			stars[i][0] = Math.abs(random.nextInt()) % screenWidth;
			// Random Y position within the screen height
			stars[i][1] = Math.abs(random.nextInt()) % screenHeight;
			// Random horizontal speed (base + random offset)
			starSpeeds[i][0] = Math.abs(random.nextInt()) % 3 + starSpeedBase + starSpeedBase;
			// Random vertical speed (base + random offset, larger range)
			starSpeeds[i][1] = Math.abs(random.nextInt()) % 5 + starSpeedBase + starSpeedBase;
			// Random star type (0-2)
			starTypes[i] = (byte)(Math.abs(random.nextInt()) % 3);
		}
	}
	
	/**
	 * Updates star field positions each frame. Stars that exit the
	 * viewport (left or bottom) are repositioned at a random
	 * X just above the top edge. Only runs on levels 0 and 2.
	 */
	public void updateStars()
	{
		// Stars are only used on levels 0 and 2
		if(levelIndex != 0 && levelIndex != 2)
		{
			return;
		}
		for(int i = 0; i < starCount; i++)
		{
			// Move star downward based on vertical speed
			stars[i][1] += starSpeeds[i][1] + starSpeedBase * 2;
			// Star is still right of the left edge and above the bottom edge
			if(stars[i][0] + starSpeeds[i][0] >= MapScreen.cameraX && stars[i][1] + starSpeeds[i][1] <= MapScreen.cameraY + screenHeight)
			{
				// Keep the star as it is
			}
			else
			{
				// Re-spawn the star at a random X
				if(levelIndex == 0)
				{
					// Level 0: spawn with small margin
					stars[i][0] = 10 + Math.abs(random.nextInt()) % (screenWidth + 30) + MapScreen.cameraX;
				}
				else if(levelIndex == 2)
				{
					// Level 2: wider spawn range
					stars[i][0] = Math.abs(random.nextInt()) % screenWidth * 2 + MapScreen.cameraX;
				}
				// Spawn just above the camera viewport
				stars[i][1] = MapScreen.cameraY - Math.abs(random.nextInt()) % 10;
				// Randomize star speed values
				starSpeeds[i][0] = Math.abs(random.nextInt()) % (levelIndex == 0 ? 5 : 3) + starSpeedBase;
				starSpeeds[i][1] = Math.abs(random.nextInt()) % (levelIndex == 0 ? 8 : 5) + starSpeedBase;
				// Randomize star type
				starTypes[i] = (byte)(Math.abs(random.nextInt()) % (levelIndex == 0 ? 4 : 3));
			}
		}
	}
	
	/**
	 * Star field drawing pass for levels 0 and 2. Currently draws nothing.
	 *
	 * @param g the Graphics context for drawing star particles
	 */
	public void drawStars(Graphics g)
	{
		// Stars are only used on levels 0 and 2
		if(levelIndex != 0 && levelIndex != 2)
		{
			return;
		}
		for(int i = 0; i < starCount; i++)
		{
			if(levelIndex == 0 || levelIndex == 2)
			{
			}
		}
	}
	
	/**
	 * The camera/background tile sprite manager.
	 * Handles scrolling the level background as the player moves.
	 */
	MapScreen camera;
	/**
	 * The main player character entity.
	 */
	static Player2 player;
	/**
	 * The left sidekick.
	 */
	Player2 leftSidekick;
	/**
	 * The right sidekick.
	 */
	Player2 rightSidekick;
	/**
	 * Array of all enemy entities currently in the level.
	 */
	Enemy[] enemies;
	/**
	 * Array of trap entities.
	 * Animated in {@link #updateTraps(Graphics)}.
	 */
	Animation[] traps;

	/**
	 * Trap spawn data used during level initialization.
	 */
	short[][] trapSpawns;

	/**
	 * Enemy spawn data used during level initialization.
	 */
	short[][] enemySpawns;
	/**
	 * Flag indicating whether the player is currently shielded.
	 * While true, contact with enemies reduces enemy health rather than player health.
	 */
	static boolean shieldActive;
	/**
	 * Power-up timer. Set to 0 when a type 3 power-up is collected.
	 * While below 200 it is incremented each frame and keeps energy full.
	 */
	short powerTimer;
	/**
	 * Cooldown counter that prevents rapid-fire health damage from consecutive hits.
	 * Incremented each frame up to 10; damage only applies when it reaches 10.
	 */
	byte hitCooldown;
	/**
	 * Flag set true when the {@link #EFFECT_GLOW} effect finishes.
	 */
	static boolean stageClear;
	/**
	 * Global game timer counter. Incremented each frame.
	 */
	static long frameCounter;
	/**
	 * Flag set by {@link #checkLevelEnd()} when the level has been completed.
	 */
	boolean levelEnded;
	/**
	 * Index of the current level (0-based). Determines background,
	 * enemy sets, trap placements and star field parameters.
	 */
	static byte levelIndex = 0;
	/**
	 * Global random number generator used for random effects,
	 * spawning and star movement.
	 */
	static Random random = new Random();
	/**
	 * Charging flag. Set by {@link #handleKey(int)} for the Down and 8 keys
	 * and cleared by {@link #handleKeyRelease()}; while false, energy drains in {@link #update()}.
	 */
	boolean charging = true;
	// Energy gauge shown in the HUD (full at 22)
	static byte energy = 0;
	// Player health shown in the HUD
	int health = 110;
	// Frame counter run after the first enemy is destroyed
	int deathTimer = 0;
	// Weapon index
	byte weaponIndex = 0;
	// HUD Display sprites
	int[][] hudSprites = {{0,9,176,24},{55,0,14,9},{69,0,14,9},{83,0,9,9},{92,0,11,9},{0,4,55,5},{0,40,77,4},{80,33,84,11}};
	// Player shot sprites
	int[][] playerShotSprites = {{0,0,8,7},{8,0,7,7},{0,7,8,5},{0,12,15,2}};
	// Player shots
	static Vector playerShots = new Vector(20);
	// Enemy shots
	static Vector enemyShots = new Vector(20);
	// Effect sprites
	int[][] effectSprites = {{0,0,21,26},{0,26,17,23},{21,0,13,5},{36,0,12,26},{18,28,30,25},{21,5,16,23}};
	// Shot sprites
	byte[][] shotSprites = {{0,0,16,23},{16,0,24,23}};
	// Debris sprites
	int[][] debrisSprites = {{0,0,5,5},{0,6,5,5},{9,0,11,11},{0,11,19,19},{20,1,29,29}};
	// Position data for power-ups
	public static Vector powerUps = new Vector(5);
	// Effect type ids stored at index 3 of each effect entry
	public static final byte EFFECT_SPARK = 0;
	/**
	 * Effect type ids must match the case labels in drawEffects. Types with no case there are kept
	 * in the list but never drawn or removed.
	 */
	public static final byte EFFECT_SMOKE = 1;
	public static final byte EFFECT_HIT = 2;
	public static final byte EFFECT_EXPLOSION = 3;
	public static final byte EFFECT_FLASH = 4;
	public static final byte EFFECT_CHARGE = 5;
	public static final byte EFFECT_SHIELD = 6;
	public static final byte EFFECT_SPAWN = 7;
	public static final byte EFFECT_BURST = 8;
	public static final byte EFFECT_TRAIL = 9;
	public static final byte EFFECT_RING = 10;
	public static final byte EFFECT_FIZZLE = 11;
	public static final byte EFFECT_GLOW = 12;
	public static final byte EFFECT_PICKUP = 13;
	// Active visual effects list (hit, explosion, trail, etc.)
	public static Vector effects = new Vector(20);
	// Background star positions [starIndex][x, y]
	public static int[][] stars;
	// Background star speeds [starIndex][horizontalSpeed, verticalSpeed]
	public static int[][] starSpeeds;
	// Total number of background stars
	public static byte starCount = 60;
	// Base speed added to each star's random speed offsets
	public static byte starSpeedBase = 4;
	/**
	 * The 176 by 204 viewport.
	 */
	int screenHeight = 204;
	int screenWidth = 176;
	byte[] starTypes;
	int[][] hudIconSprites = {{0,4,2,1},{0,0,3,3},{3,0,5,5}};
}
