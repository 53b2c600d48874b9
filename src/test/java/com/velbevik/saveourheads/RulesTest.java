/*
 * Checks single game rules through direct calls instead of full play: score digit splitting and
 * layout, random bounds, the smile chosen from scared time, poof lifetime against landing speed,
 * crate score multipliers, swipe point ageing and the stepwise move of pending score. Tests that
 * draw or need a GameStage run through onRender on the render thread; the random and swipe tests
 * run on the test thread.
 */
package com.velbevik.saveourheads;

import com.velbevik.saveourheads.UI.ScoreLabel;
import com.velbevik.saveourheads.utils.SwipeArray;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class RulesTest extends GameHarness {

    @Test
    public void scoreLabelSplitsDigitsAndGroupsThemByThousands() throws Exception {
        // Digits come most significant first, and zero gives the single digit 0.
        assertArrayEquals(new Integer[]{0}, ScoreLabel.getDigits(0));
        assertArrayEquals(new Integer[]{1, 0, 0, 7}, ScoreLabel.getDigits(1007));
        onRender(() -> {
            final List<Float> xs = new ArrayList<>();
            // The batch records x instead of drawing and checks each region: for 1234567 the draw
            // at index i shows digit i + 1.
            SpriteBatch batch = new SpriteBatch() {
                @Override
                public void draw(TextureRegion region, float x, float y, float width, float height) {
                    assertSame(Assets.instance.assetDigits.region.get(xs.size() + 1), region);
                    xs.add(x);
                }
            };
            ScoreLabel label = new ScoreLabel(new Vector2(0, 0), 108f);
            label.draw(batch, 1234567);
            // Each digit advances 70, plus a gap of 0.3 × 108 = 32.4 where a thousands group ends,
            // after 1 and after 234.
            float digit = 70f, gap = 108f * 0.3f;
            float[] steps = {digit + gap, digit, digit, digit + gap, digit, digit};
            for (int i = 0; i < steps.length; i++)
                assertEquals(steps[i], xs.get(i + 1) - xs.get(i), 0.01f);

            xs.clear();
            label.setAlign(ScoreLabel.ALIGN_CENTER);
            label.draw(batch, 123);
            // Centred, three digits 210 wide start at -105, which is -1.5 digits.
            assertEquals(-1.5f * digit, xs.get(0), 0.01f);
            return null;
        });
    }

    @Test
    public void randIntStaysWithinItsBoundsAndReachesBoth() {
        Set<Integer> seen = new HashSet<>();
        // 1000 draws must hit exactly 3, 4 and 5, so both bounds are inclusive.
        for (int i = 0; i < 1000; i++)
            seen.add(Random.instance.randInt(3, 5));
        assertEquals(new HashSet<>(java.util.Arrays.asList(3, 4, 5)), seen);
    }

    @Test
    public void smileFollowsScaredTimeAndDeath() throws Exception {
        onRender(() -> {
            Man man = newGame().getStage().manManager.mans[0];
            // Times 0 and 5 give smile 0, while 5.5, 15.5, 25.5, 40.5, 60.5 and 90.5 give smiles 1
            // to 6.
            float[] times = {0f, 5f, 5.5f, 15.5f, 25.5f, 40.5f, 60.5f, 90.5f};
            int[] smiles = {0, 0, 1, 2, 3, 4, 5, 6};
            for (int i = 0; i < times.length; i++) {
                man.scaredTime = times[i];
                assertSame(Assets.instance.smiles.regions.get(smiles[i]), man.getSmile());
            }
            // A dead man shows smile 7 even with scared time 0.
            man.setDead(true);
            man.scaredTime = 0f;
            assertSame(Assets.instance.smiles.regions.get(7), man.getSmile());
            return null;
        });
    }

    @Test
    public void poofLivesLongerTheHarderTheCrateLands() throws Exception {
        onRender(() -> {
            GameStage stage = newGame().getStage();
            // Lifetime is counted in 1 ms updates until update reports done: 0.528 s at speed 10,
            // 0.3 at 15, 1.2 at 21.5, and 1.5 at both 28 and 40.
            float[] speeds = {10f, 15f, 21.5f, 28f, 40f};
            float[] lifetimes = {0.528f, 0.3f, 1.2f, 1.5f, 1.5f};
            SpriteBatch batch = new SpriteBatch();
            for (int i = 0; i < speeds.length; i++) {
                Poof poof = new Poof(7f, speeds[i], stage);
                float lived = 0f;
                batch.begin();
                while (!poof.update(0.001f)) {
                    lived += 0.001f;
                    poof.render(batch);
                }
                batch.end();
                assertEquals("speed " + speeds[i], lifetimes[i], lived, 0.01f);
            }
            return null;
        });
    }

    @Test
    public void crateScoreIsMultipliedOnceTwoMenAreScared() throws Exception {
        onRender(() -> {
            Crate crate = crates(newGame())[0];
            // One multiplier call leaves 10 points as 10; after three calls 10 points add 30, for
            // a total of 10 + 10 + 30 = 50.
            assertEquals(10, crate.addScore(10));
            crate.increaseMultiliper();
            assertEquals(10, crate.addScore(10));
            crate.increaseMultiliper();
            crate.increaseMultiliper();
            assertEquals(30, crate.addScore(10));
            assertEquals(50, crate.score);
            return null;
        });
    }

    @Test
    public void swipeArrayKeepsNewestFirstAndDropsOldestAsItAges() {
        SwipeArray points = new SwipeArray();
        // Eight inserts leave six points, newest first at x 7 and the oldest kept at x 2.
        for (int i = 0; i < 8; i++)
            points.insert(new Vector2(i, 0));
        assertEquals(6, points.size);
        assertEquals(7f, points.get(0).x, 0f);
        assertEquals(2f, points.get(5).x, 0f);

        // Ageing by 0.2 keeps six points but moves the last one's x above 2; a second 0.2 drops
        // one.
        points.update(0.2f);
        assertEquals(6, points.size);
        assertTrue(points.get(5).x > 2f);
        points.update(0.2f);
        assertEquals(5, points.size);

        // Ageing by 0.05 drops nothing, and a further 0.06 drops one.
        points.update(0.05f);
        assertEquals(5, points.size);
        points.update(0.06f);
        assertEquals(4, points.size);

        SwipeArray held = new SwipeArray();
        held.insert(new Vector2(0, 0));
        held.insert(new Vector2(1, 0));
        // With increment on, two points outlast a whole second; with it off each 0.1 update
        // shrinks the array, to 1 after one update and to 0 after two more.
        held.update(1f);
        assertEquals(2, held.size);
        held.setIncrement(false);
        held.update(0.1f);
        assertEquals(1, held.size);
        held.update(0.1f);
        held.update(0.1f);
        assertEquals(0, held.size);
    }

    @Test
    public void updateScoreMovesPendingPointsInStepsOfAtLeastTen() throws Exception {
        onRender(() -> {
            GameStage stage = newGame().getStage();
            // From 500 pending, 0.016 s moves the minimum step of 10; 0.1 s then moves 49, giving
            // 59; a pending 5 below the step moves whole, giving 64, and highscore follows the
            // score.
            stage.dScore = 500;
            stage.updateScore(0.016f);
            assertEquals(10, stage.score);
            stage.updateScore(0.1f);
            assertEquals(59, stage.score);
            stage.dScore = 5;
            stage.updateScore(0.016f);
            assertEquals(64, stage.score);
            assertEquals(0, stage.dScore);
            assertEquals(64, stage.highscore);
            return null;
        });
    }
}
