/*
 * Plays whole game scenarios on the render thread: each test starts a fresh GameScreen through
 * newGame, places crates and men by hand through their Box2D bodies, and advances with render
 * calls at a fixed 1/60 s step before checking state, input routing, saved preferences,
 * achievements or drawn pixels. Helpers find a man walking mid-world, drop a crate onto him, and
 * end a game so the menu offers Retry. Preferences live in the harness's temporary folder for the
 * whole class, so values one test writes stay visible to later tests.
 */
package com.velbevik.saveourheads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.ScreenUtils;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GamePlayTest extends GameHarness {

    /**
     * Plays until a man walks inside the world, holding back the first crate; the men near him are
     * parked as a restart parks them, so that nobody else is under him.
     */
    private static Man walkingMan(GameScreen screen) throws Exception {
        Crate first = crates(screen)[0];
        Man[] mans = screen.getStage().manManager.mans;
        // Gives up after 1800 frames, 30 s of game time.
        for (int frame = 0; frame < 60 * 30; frame++) {
            for (Man man : mans)
                if (man.isActive() && !man.isScared() && man.body.getPosition().x > 4f && man.body.getPosition().x < 11f) {
                    // Any other man within 2.5 of him in x is reset, so a crate dropped over him
                    // has only one man to touch.
                    for (Man other : mans)
                        if (other != man && Math.abs(other.body.getPosition().x - man.body.getPosition().x) < 2.5f)
                            other.reset();
                    return man;
                }
            // Set before every frame, so whatever one render does to the crate's timer, the next
            // starts again from 1.
            first.setTimeAccum(1f);
            screen.render(1 / 60f);
        }
        throw new AssertionError("nobody walked in");
    }

    /** Drops the first crate onto a walking man and plays until it touches him. */
    private static Man dropCrateOnWalkingMan(GameScreen screen, Crate crate) throws Exception {
        Man man = walkingMan(screen);
        // The crate is activated 2.5 above the man's body origin and moving down at 10, so it
        // meets him within a few frames; the loop stops on the first frame the listener counts a
        // hit, or after 120 frames.
        crate.activate();
        crate.body.setTransform(man.body.getPosition().x, man.body.getPosition().y + 2.5f, 0f);
        crate.body.setLinearVelocity(0f, -10f);
        for (int frame = 0; frame < 120 && crate.hitted == 0; frame++)
            screen.render(1 / 60f);
        return man;
    }

    private static void playUntil(GameScreen screen, float seconds, java.util.function.BooleanSupplier condition) {
        // The condition is checked before each frame and again after the loop, so a condition
        // already true renders nothing and one never met fails with the time limit in the message.
        for (int frame = 0; frame < seconds * 60 && !condition.getAsBoolean(); frame++)
            screen.render(1 / 60f);
        assertTrue("not reached within " + seconds + " s", condition.getAsBoolean());
    }

    @Test
    public void cratesDropInTurnLandWithPoofAndComeBackFromTop() throws Exception {
        // The whole scenario runs inside one onRender call, so the game's own loop renders no
        // frame while the test steps the screen itself.
        onRender(() -> {
            GameScreen screen = newGame();
            Crate crate = crates(screen)[0];
            // A new crate waits above the world height.
            assertTrue(crate.body.getPosition().y > screen.WORLD_HEIGHT);
            // The two checks place the first crate's drop between 0.4 s and 0.6 s of play, and the
            // second crate is still inactive at 0.6 s, so crates drop one at a time.
            play(screen, 0.4f);
            assertFalse(crate.isActive());
            play(screen, 0.2f);
            assertTrue(crate.isActive());
            assertFalse(crates(screen)[1].isActive());
            play(screen, 0.5f);
            // Half a second after release, gravity has it falling faster than 3 per second.
            assertTrue(crate.body.getLinearVelocity().y < -3f);

            // The stage keeps its poofs in a private array, read here through reflection.
            Poof[] poofs = field(screen.getStage(), "poofs");
            // Landing deactivates the crate and fills poof slot 0.
            playUntil(screen, 5f, () -> !crate.isActive());
            assertNotNull(poofs[0]);
            // After landing the crate is back above the world within 1.1 s; one more frame, then
            // its timer must be at most 0.5 and it must drop again within 0.6 s.
            playUntil(screen, 1.1f, () -> crate.body.getPosition().y > screen.WORLD_HEIGHT);
            screen.render(1 / 60f);
            assertTrue(crate.getTimeAccum() <= 0.5f);
            playUntil(screen, 0.6f, crate::isActive);
            return null;
        });
    }

    @Test
    public void dragAcrossCrateBlowsItAlongTheDrag() throws Exception {
        onRender(() -> {
            GameScreen screen = newGame();
            Crate crate = crates(screen)[0];
            // The crate rests at x 7.5, and a drag along y 15 from x 3 to x 8 in 4 steps sweeps
            // across it.
            crate.activate();
            crate.body.setTransform(7.5f, 15f, 0f);
            crate.body.setLinearVelocity(0f, 0f);
            drag(screen, new Vector2(3f, 15f), new Vector2(8f, 15f), 4);
            play(screen, 0.1f);
            // After 0.1 s it moves right faster than 1, along the drag.
            assertTrue(crate.body.getLinearVelocity().x > 1f);

            // A long stroke ending 4 short of the crate pushes it at a corner, so it barely spins.
            GameScreen fresh = newGame();
            Crate ahead = crates(fresh)[0];
            ahead.activate();
            ahead.body.setTransform(6f, 20f, 0f);
            ahead.body.setLinearVelocity(0f, 0f);
            ahead.body.setAngularVelocity(0f);
            // With one step the drag is a touchDown at x -14 and a single touchDragged at x 2, one
            // segment 16 long.
            drag(fresh, new Vector2(-14f, 20f), new Vector2(2f, 20f), 1);
            assertTrue(ahead.body.getLinearVelocity().x > 0.5f);
            assertTrue(Math.abs(ahead.body.getAngularVelocity()) < 3f);

            // NaN stays only if draw is never called; the subclass records the angle and draws
            // nothing.
            final float[] rotation = {Float.NaN};
            SpriteBatch batch = new SpriteBatch() {
                @Override
                public void draw(TextureRegion region, float x, float y, float originX, float originY,
                                 float width, float height, float scaleX, float scaleY, float degrees) {
                    rotation[0] = degrees;
                }
            };
            // Updated with the straight-up direction (0, 1), the wind must be drawn at rotation 0.
            Wind wind = new Wind(screen.WORLD_HEIGHT);
            wind.update(new Vector2(7f, 10f), new Vector2(0f, 1f));
            wind.draw(batch, Assets.instance.wind.region);
            assertEquals(0f, rotation[0], 0.01f);
            return null;
        });
    }

    @Test
    public void crateLowAboveManScaresHimAndItsPointsJoinScoreWhenItLeaves() throws Exception {
        onRender(() -> {
            GameScreen screen = newGame();
            Crate crate = crates(screen)[0];
            Man man = walkingMan(screen);
            crate.activate();
            // For 30 frames, half a second, the crate is pinned at height 5, 2.3 to the right of
            // the man, with no velocity, so it hovers beside him without falling.
            for (int frame = 0; frame < 30; frame++) {
                crate.body.setTransform(man.body.getPosition().x + 2.3f, 5f, 0f);
                crate.body.setLinearVelocity(0f, 0f);
                screen.render(1 / 60f);
            }
            assertTrue(man.isScared());
            assertTrue(man.getScaredScore() > 0);
            // The crate's score covers at least the points from scaring this man.
            int earned = crate.score;
            assertTrue(earned >= man.getScaredScore());

            // Moved to x -5, off the world's left side, the crate leaves; within 2 s its points
            // pass into the stage score and the pending dScore drains to 0.
            crate.body.setTransform(-5f, 5f, 0f);
            play(screen, 2f);
            assertEquals(earned, screen.getStage().score);
            assertEquals(0, screen.getStage().dScore);

            // Turned round twice, each man's head turns on the point he was built with; the thief
            // (mans[5]) is built facing left, where no turn has set that point yet.
            Man[] mans;
            // New games are built until mans[5] has a direction that is not positive, the case the
            // comment above describes.
            do
                mans = newGame().getStage().manManager.mans;
            while (mans[5].direction > 0);
            for (Man each : mans) {
                // Two resets must bring headOrigin.x back exactly, with zero tolerance, to its
                // value from construction.
                float built = each.headOrigin.x;
                each.reset();
                each.reset();
                assertEquals(built, each.headOrigin.x, 0f);
            }
            return null;
        });
    }

    @Test
    public void fallingCrateCatchesManCarriesHimOffAndIsCounted() throws Exception {
        onRender(() -> {
            GameScreen screen = newGame();
            Crate crate = crates(screen)[0];
            // The helper returns once hitted is 1, so exactly one hit is expected.
            Man man = dropCrateOnWalkingMan(screen, crate);
            assertEquals(1, crate.hitted);
            // Distance from man to crate centre at contact; 0.2 s later it must be smaller and the
            // man lower, showing he moves with the crate.
            float caughtAt = man.body.getPosition().dst(crate.body.getWorldCenter());
            float walkingHeight = man.body.getPosition().y;
            play(screen, 0.2f);
            assertTrue(man.body.getPosition().dst(crate.body.getWorldCenter()) < caughtAt);
            assertTrue(man.body.getPosition().y < walkingHeight);

            // His death counts once in the manager's hittedCount.
            playUntil(screen, 3f, man::isDead);
            assertEquals(1, screen.getStage().manManager.hittedCount);
            return null;
        });
    }

    @Test
    public void touchingCratesHitNobody() throws Exception {
        onRender(() -> {
            GameScreen screen = newGame();
            Crate a = crates(screen)[0], b = crates(screen)[1];
            a.activate();
            b.activate();
            // Centres start 1.9 apart and must end more than 1.95 apart after 0.1 s, so the bodies
            // collide and separate; that contact must leave both crate counters and every man's
            // private hitted flag untouched.
            a.body.setTransform(5f, 15f, 0f);
            b.body.setTransform(6.9f, 15f, 0f);
            play(screen, 0.1f);
            assertTrue(b.body.getPosition().x - a.body.getPosition().x > 1.95f);
            assertEquals(0, a.hitted);
            assertEquals(0, b.hitted);
            for (Man man : screen.getStage().manManager.mans)
                assertFalse(GameHarness.<Boolean>field(man, "hitted"));
            return null;
        });
    }

    @Test
    public void thirdManCarriedOffEndsGameAndMenuOffersRetry() throws Exception {
        onRender(() -> {
            GameScreen screen = newGame();
            // With two men already counted, the carried-off man is the third.
            screen.getStage().manManager.hittedCount = 2;
            Man man = dropCrateOnWalkingMan(screen, crates(screen)[0]);
            playUntil(screen, 3f, man::isDead);
            // One more frame after his death lets the screen reach ENDING.
            screen.render(1 / 60f);
            assertEquals(GameScreen.GameState.ENDING, screen.gameState);

            playUntil(screen, 8f, () -> screen.gameState == GameScreen.GameState.GAMEOVER);
            playUntil(screen, 3f, screen.getUiLayer()::isActive);
            // isTimeToShowAds stays false once the menu is up after game over.
            assertFalse(game.isTimeToShowAds());
            play(screen, 1f);
            // A second later the end menu shows Retry and hides Resume.
            assertTrue(find(screen.getUiLayer(), "Retry").isVisible());
            assertFalse(find(screen.getUiLayer(), "Resume").isVisible());
            return null;
        });
    }

    @Test
    public void pauseCornerOpensMenuResumeGivesInputBackRestartResets() throws Exception {
        onRender(() -> {
            GameScreen screen = newGame();
            GameStage stage = screen.getStage();
            UiLayer ui = screen.getUiLayer();
            // Waits up to 12 s for the first man to appear before input is checked.
            playUntil(screen, 12f, () -> stage.manManager.mans[0].isActive());
            InputProcessor input = Gdx.input.getInputProcessor();
            assertSame(stage, input);
            // Screen point (475, 5) is the top-right corner of the 480-wide window, since screen y
            // counts down from the top; a click there opens the menu and moves input to the UI
            // layer.
            input.touchDown(475, 5, 0, 0);
            input.touchUp(475, 5, 0, 0);
            assertTrue(ui.isActive());
            assertSame(ui, Gdx.input.getInputProcessor());

            // Input returns to the stage as soon as Resume is tapped, but the menu is only checked
            // inactive after 0.3 s of frames.
            play(screen, 0.3f);
            tap(find(ui, "Resume"));
            assertSame(stage, Gdx.input.getInputProcessor());
            play(screen, 0.3f);
            assertFalse(ui.isActive());

            // pause opens the menu just as the corner click does.
            screen.pause();
            assertTrue(ui.isActive());
            screen.resume();
            // Restart must zero a non-zero score, deactivate every man and hand input back to the
            // stage.
            stage.score = 300;
            tap(find(ui, "Restart"));
            assertEquals(0, stage.score);
            for (Man man : stage.manManager.mans)
                assertFalse(man.isActive());
            assertSame(stage, Gdx.input.getInputProcessor());
            return null;
        });
    }

    @Test
    public void highscoreFollowsScoreAndIsSavedOnlyWhenHigher() throws Exception {
        onRender(() -> {
            // The saved highscore starts this test at 100.
            Assets.instance.prefs.putInteger("highscore", 100);
            GameScreen screen = newGame();
            GameStage stage = screen.getStage();
            UiLayer ui = screen.getUiLayer();
            // 250 pending points raise the stage highscore to 250 and show it within a second,
            // while the saved value stays 100 until the game ends.
            stage.dScore = 250;
            play(screen, 1f);
            assertEquals(250, stage.highscore);
            assertNotNull(find(ui, "250"));
            assertEquals(100, Assets.instance.prefs.getInteger("highscore"));

            endGame(screen);
            // Retry after the game ends saves 250.
            tap(find(ui, "Retry"));
            assertEquals(250, Assets.instance.prefs.getInteger("highscore"));

            play(screen, 0.3f);
            // A later game earning 50, restarted from the menu, leaves the stored 250, because it
            // is not higher.
            stage.dScore = 50;
            play(screen, 0.5f);
            screen.showUI();
            tap(find(ui, "Restart"));
            assertEquals(250, Assets.instance.prefs.getInteger("highscore"));
            return null;
        });
    }

    @Test
    public void crateWithGoldUnlocksOnceAndIsRemembered() throws Exception {
        final List<String> unlocked = new ArrayList<>();
        GoogleServicesInterface services = game.googleServicesInterface;
        game.googleServicesInterface = new GoogleServicesDesktop() {
            @Override
            public void unlockAchievementGPGS(String achievementId) {
                unlocked.add(achievementId);
            }
        };
        try {
            onRender(() -> {
                // Each game sends one crate with 1 hit and 3000 points off the left side; the flag
                // is stored both times, but the final list holds the gold id once, so only the
                // first is reported.
                for (int launch = 0; launch < 2; launch++) {
                    GameScreen screen = newGame();
                    Crate crate = crates(screen)[0];
                    crate.activate();
                    crate.hitted = 1;
                    crate.score = 3000;
                    crate.body.setTransform(-5f, 10f, 0f);
                    screen.render(1 / 60f);
                    assertTrue(Assets.instance.prefs.getBoolean("achievement_crate_with_gold", false));
                }

                // Hurricane asks for a longer flight than professional wind.
                Assets.instance.prefs.putBoolean("achievement_beginner_wind", true);
                // Both lower wind achievements are marked first.
                Assets.instance.prefs.putBoolean("achievement_professional_wind", true);
                Crate crate = crates(newGame())[0];
                // A flight of 8.5 must not unlock hurricane and 12.5 must, as the check against 12
                // states.
                for (float flight : new float[] {8.5f, 12.5f}) {
                    crate.activate();
                    crate.in_air = flight;
                    crate.body.setTransform(-5f, 10f, 0f);
                    game.getScreen().render(1 / 60f);
                    assertEquals(flight > 12f, Assets.instance.prefs.getBoolean("achievement_hurricane", false));
                }
                return null;
            });
        } finally {
            game.googleServicesInterface = services;
        }
        // Exactly two unlocks arrive, in this order.
        assertEquals(java.util.Arrays.asList("achievement_crate_with_gold", "achievement_hurricane"), unlocked);
    }

    @Test
    public void loginAndLogoutReachTheMenuButton() throws Exception {
        onRender(() -> {
            GameScreen screen = newGame();
            screen.showUI();
            // A fresh menu shows Logout; each tap toggles the label through the desktop services,
            // and the button stays touchable after logging back in.
            TextButton button = find(screen.getUiLayer(), "Logout");
            tap(button);
            assertEquals("Login", button.getText().toString().trim());
            tap(button);
            assertEquals("Logout", button.getText().toString().trim());
            assertEquals(Touchable.enabled, button.getTouchable());
            tap(button);
            assertEquals("Login", button.getText().toString().trim());
            return null;
        });
    }

    /** Ends the game and plays until its menu offers Retry; returns the final score. */
    private static int endGame(GameScreen screen) {
        // A hittedCount of 3 ends the game without carrying anyone off; the wait covers the ending
        // phase and the menu until Retry shows, plus half a second before the score is read.
        screen.getStage().manManager.hittedCount = 3;
        playUntil(screen, 10f, () -> screen.getUiLayer().isActive() && find(screen.getUiLayer(), "Retry").isVisible());
        play(screen, 0.5f);
        return screen.getStage().score;
    }

    @Test
    public void menuShowsTopScoresOfEndedGamesAndUiLayerShowsPopupAndGrid() throws Exception {
        GoogleServicesInterface services = game.googleServicesInterface;
        // A plain desktop services object for this test, restored in finally.
        game.googleServicesInterface = new GoogleServicesDesktop();
        try {
            onRender(() -> {
                GameScreen screen = newGame();
                UiLayer ui = screen.getUiLayer();
                // Pending points of 50 and then 250 make the two ended games score differently.
                screen.getStage().dScore = 50;
                int first = endGame(screen);
                tap(find(ui, "Retry"));
                play(screen, 0.3f);
                screen.getStage().dScore = 250;
                int second = endGame(screen);
                assertTrue(first != second);
                assertTrue(ui.topScoresTable.isVisible());
                // The higher score fills row 0, the lower row 1, and row 2 stays empty.
                assertEquals(Integer.toString(Math.max(first, second)), ui.topScoresTable.scores[0].getText().toString());
                assertEquals(Integer.toString(Math.min(first, second)), ui.topScoresTable.scores[1].getText().toString());
                assertEquals("", ui.topScoresTable.scores[2].getText().toString());
                Label row1 = ui.topScoresTable.scores[0];
                // Row 0's top edge is at or below the y of the Top scores label, so the rows sit
                // under the heading.
                assertTrue(row1.localToStageCoordinates(new Vector2(0, row1.getHeight())).y <= GameHarness.<Label>find(ui, "Top scores").getY());
                // No wait popup shows while the scores are listed.
                assertFalse(GameHarness.<Label>find(ui, "Please wait...").ascendantsVisible());

                // showPopup makes its text visible through every ancestor, and hidePopup hides it
                // again.
                ui.showPopup("Saving");
                play(screen, 0.5f);
                assertTrue(GameHarness.<Label>find(ui, "Saving").ascendantsVisible());
                ui.hidePopup();
                play(screen, 0.5f);
                assertFalse(GameHarness.<Label>find(ui, "Saving").ascendantsVisible());

                Man[] mans = screen.getStage().manManager.mans;
                // Scared scores are 300 for mans[0], 100 for mans[1] and 0 for the rest; one frame
                // then drawGrid paints over it.
                for (Man man : mans)
                    man.scaredScore = 0;
                mans[0].scaredScore = 300;
                mans[1].scaredScore = 100;
                screen.render(1 / 60f);
                ui.drawGrid();
                // x = round(0.1866 × 480 + 5) = round(94.568) = 95.
                int x = Math.round(0.1866f * 480 + 5);
                // Framebuffer reads count y from the bottom; each pixel must match within 3 per
                // channel.
                assertColor(255, 128, 77, ScreenUtils.getFrameBufferPixels(x, 245, 1, 1, false));
                assertColor(128, 255, 77, ScreenUtils.getFrameBufferPixels(x, 280, 1, 1, false));
                return null;
            });
        } finally {
            game.googleServicesInterface = services;
        }
    }

    private static void assertColor(int r, int g, int b, byte[] pixel) {
        // Bytes are masked with 0xff because Java bytes are signed; the seen values become the
        // failure message.
        String seen = (pixel[0] & 0xff) + "," + (pixel[1] & 0xff) + "," + (pixel[2] & 0xff);
        assertTrue(seen, Math.abs((pixel[0] & 0xff) - r) <= 3 && Math.abs((pixel[1] & 0xff) - g) <= 3
                && Math.abs((pixel[2] & 0xff) - b) <= 3);
    }
}
