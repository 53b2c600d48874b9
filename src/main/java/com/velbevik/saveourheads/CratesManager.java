/*
 * Runs three crates with staggered first drops after 1, 25 and 60 seconds, and tracks six one-time
 * achievements whose unlocked state is read from preferences at construction. Each update steps
 * every crate and lets each of the five swipes act on it. When an active crate leaves the world,
 * update spawns a poof with a hit sound, checks the achievement thresholds and hands the crate
 * back to its countdown. findScaryCrates separately scores crates hanging over the man. One crate
 * timer is shortened to half a second when no crate sets the active flag.
 */
package com.velbevik.saveourheads;

import com.velbevik.saveourheads.utils.ObjectUserData;
import com.velbevik.saveourheads.utils.Swipe;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class CratesManager {

	/**
	 * Index i here matches the index stored in that crate's fixture user data.
	 */
	public Crate[] crates = new Crate[3];

	private Sound[] sounds = new Sound[2];

    private GameStage stage;

    public boolean ach_so_close;
    public boolean ach_beginner_wind;
    public boolean ach_professional_wind;
    public boolean ach_hurricane;
    public boolean ach_crate_with_gold;
    public boolean ach_crate_of_fear;

	public CratesManager(World world, float screenHeight, GameStage stage) {

        this.stage = stage;

		sounds = Assets.instance.soundHit.sounds;

        // Each flag starts from the stored preference, defaulting to false, so achievements
        // already unlocked are not sent again.
        ach_so_close = Assets.instance.prefs.getBoolean("achievement_so_close", false);
        ach_beginner_wind = Assets.instance.prefs.getBoolean("achievement_beginner_wind", false);
        ach_professional_wind = Assets.instance.prefs.getBoolean("achievement_professional_wind", false);
        ach_hurricane = Assets.instance.prefs.getBoolean("achievement_hurricane", false);
        ach_crate_with_gold = Assets.instance.prefs.getBoolean("achievement_crate_with_gold", false);
        ach_crate_of_fear = Assets.instance.prefs.getBoolean("achievement_crate_of_fear", false);

		crates[0] = new Crate(world, 1.0f, screenHeight, stage);
		crates[1] = new Crate(world, 25.0f, screenHeight, stage);
		crates[2] = new Crate(world, 60.0f, screenHeight, stage);

		// Tags each fixture with the crate's index, so collision handlers can find the crate.
		crates[0].setUserData(new ObjectUserData(0, ObjectUserData.CRATE));
        crates[1].setUserData(new ObjectUserData(1, ObjectUserData.CRATE));
        crates[2].setUserData(new ObjectUserData(2, ObjectUserData.CRATE));
	}
	
	public void reset() {
		for (int c = 0; c < 3; c++) {
			crates[c].reset();
		}
		// Restores the staggered start delays after reset has respawned every crate.
		crates[0].setTimeAccum(1.0f);
		crates[1].setTimeAccum(25.0f);
		crates[2].setTimeAccum(60.0f);
	}

	public void drawWinds(SpriteBatch spriteBatch, TextureRegion windTexRegion) {
 		for (int i = 0; i < 3; i++) {
			if (crates[i] == null) {
				break;
			}
            crates[i].renderWinds(spriteBatch, windTexRegion);
		}
	}

	public void drawCrates(ShaderProgram cratesShader) {

 		for (int c = 0; c < 3; c++) {

            crates[c].render(cratesShader);
		}
	}

    public void drawCrates(SpriteBatch spriteBatch) {

        for (int c = 0; c < 3; c++) {

            crates[c].render(spriteBatch);
        }
    }

    public void findScaryCrates(Man man, float delta) {

        for (int c = 0; c < 3; c++) {
            // Only falling crates can scare; waiting crates are skipped.
            if (crates[c].getBody().isActive()) {

                Vector2 cratePosition = crates[c].body.getPosition();

                // Check if this crate is above the man's horizon
                if (cratePosition.y >= 0.5f) {
                    // Height as a fraction of the world height; it must be at or below the man's
                    // scareHeight and within 2.5 units horizontally.
                    float relativeY = cratePosition.y / stage.screen.WORLD_HEIGHT;
                    if (relativeY <= man.scareHeight) {
                        if (cratePosition.x - 2.5f <= man.body.getPosition().x &&
                                cratePosition.x + 2.5f >= man.body.getPosition().x) {

                            // Only the first frame of a scare raises the multiplier and counts
                            // toward the fear achievement; later frames only add score.
                            if (!man.isScared()) {

                                crates[c].increaseMultiliper();

                                man.scare();

                                crates[c].scared++;

                                // A scare within 2.1 units arms the so-close achievement, which is
                                // granted only if the crate later leaves without being hit.
                                if (!ach_so_close && cratePosition.dst(man.body.getPosition()) < 2.1f) {

                                    crates[c].so_close_trigger = true;
                                }
                            }

                            // Lower crates score more per second, and the crate multiplier applies
                            // on top. For example, with pointsPerSec 100, scareHeight 0.5,
                            // relativeY 0.25 and a delta of 0.016, the base is 3.2, which rounds
                            // to 3. Small deltas can round to 0.
                            man.addScaredScore(crates[c].addScore(Math.round(man.pointsPerSec * man.scareHeight / relativeY
                                    * delta)));
                        }
                    }
                }
            }
        }
    }

	public void update(float delta, Swipe[] swipes, Poof[] poofs) {

		Integer nearest_to_jump = null;
		boolean no_active_crates = true;

		for (int c = 0; c < 3; c++) {
			if (crates[c] == null) {
				break;
			}

			// Update crate position
			crates[c].update(delta);
			
			// Check for need to jump one of crates
			if (crates[c].isActive() && crates[c].getBody().getWorldCenter().y < 0.0f) {
				// Only a crate that is active with its center below zero clears the flag; every
				// other crate competes to have the smallest timer.
				no_active_crates = false;
			} else if (nearest_to_jump == null || crates[nearest_to_jump].getTimeAccum() > crates[c].getTimeAccum()){
				nearest_to_jump = c;
			}

            // Check impuls if collide with swipe
            for (int i = 0; i < 5; i++) {
                // Every swipe is tested against every crate, so swipes must hold five entries.
                swipes[i].impactOnBody(crates[c]);
            }

			// In other case, check if this crate need to recycle
			if (crates[c].getBody().isActive() && crates[c].checkCoordinates()) {

                // Add poof effect
                if (crates[c].getBody().getWorldCenter().y < -1.0f && !crates[c].poofed) {

                    for (int i = 0; i < poofs.length; i++) {

                        if (poofs[i] == null) {

                            crates[c].poofed = true;
                            playSound();
                            poofs[i] = new Poof(crates[c].getBody().getWorldCenter().x, crates[c].getBody().getLinearVelocity().len(), stage);
                            break;
                        }
                    }
                }

                // Check achievements
                if (crates[c].hitted == 0) {

                    // So Close achievement
                    if (!ach_so_close && crates[c].so_close_trigger) {
                        stage.screen.game.googleServicesInterface.unlockAchievementGPGS("achievement_so_close");
                        Assets.instance.prefs.putBoolean("achievement_so_close", true);
                        ach_so_close = true;
                    }

                    // Wind rider achievements
                    if (!ach_beginner_wind || !ach_professional_wind || !ach_hurricane) {

                        // Beginner wind achievement
                        if (!ach_beginner_wind && crates[c].in_air >= 5.0f) {
                            stage.screen.game.googleServicesInterface.unlockAchievementGPGS("achievement_beginner_wind");
                            Assets.instance.prefs.putBoolean("achievement_beginner_wind", true);
                            ach_beginner_wind = true;
                            // Zeroing in_air after an unlock stops the next threshold from being
                            // met in the same exit, so one crate grants at most one wind
                            // achievement at a time.
                            crates[c].in_air = 0.0f;
                        }

                        // Professional wind achievement
                        if (!ach_professional_wind &&  crates[c].in_air >= 8.0f) {
                            stage.screen.game.googleServicesInterface.unlockAchievementGPGS("achievement_professional_wind");
                            Assets.instance.prefs.putBoolean("achievement_professional_wind", true);
                            ach_professional_wind = true;
                            crates[c].in_air = 0.0f;
                        }

                        // Hurricane achievement
                        if (!ach_hurricane && crates[c].in_air >= 12.0f) {
                            stage.screen.game.googleServicesInterface.unlockAchievementGPGS("achievement_hurricane");
                            Assets.instance.prefs.putBoolean("achievement_hurricane", true);
                            ach_hurricane = true;
                            crates[c].in_air = 0.0f;
                        }
                    }
                }

                // Crate with gold achievement
                if (!ach_crate_with_gold && crates[c].score >= 3000) {
                    stage.screen.game.googleServicesInterface.unlockAchievementGPGS("achievement_crate_with_gold");
                    Assets.instance.prefs.putBoolean("achievement_crate_with_gold", true);
                    ach_crate_with_gold = true;
                }

                // Crate of fear achievement
                if (!ach_crate_of_fear && crates[c].scared >= 8) {
                    stage.screen.game.googleServicesInterface.unlockAchievementGPGS("achievement_crate_of_fear");
                    Assets.instance.prefs.putBoolean("achievement_crate_of_fear", true);
                    ach_crate_of_fear = true;
                }

                // Put into the queue
                crates[c].freezeOutOfBounds();
            }
		}
        // For example, with waiting timers of 20 and 45 seconds and the flag still set, the 20
        // becomes 0.5, so play resumes quickly.
        if (no_active_crates && nearest_to_jump != null && crates[nearest_to_jump].getTimeAccum() > 0.5f) {

            // Jump the crate
            crates[nearest_to_jump].setTimeAccum(0.5f);
        }
	}

	private void playSound() {

        // Picks a random hit sound, then varies that playing instance's pitch by up to 10 percent.
        int rand_sound = Random.instance.randInt(0, sounds.length - 1);

        long id = sounds[rand_sound].play();
        sounds[rand_sound].setPitch(id, Random.instance.randFloat(0.9f, 1.1f));
	}

	public boolean hasActiveCrate() {
		for (int c = 0; c < 3; c++) {
			if (crates[c].body.isActive()) {
                return true;
            }
		}
		return false;
	}
}
