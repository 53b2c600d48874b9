/*
 * Draws a short dust cloud at ground level where a crate lands, sized and timed by the crate's
 * fall speed. The constructor turns fallSpeed into a strength in [0, 1] and derives from it the
 * lifetime and the cloud's start and end sizes. Only when strength exceeds 0.5 does it also set up
 * five debris pieces with random regions and jittered angles. update counts the lifetime down and
 * reports expiry, while render turns the remaining lifetime into progress and projects world
 * coordinates through the shared GameStage on every frame.
 */
package com.velbevik.saveourheads;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class Poof {
    public GameStage stage;

    /**
     * poofMini holds three small debris regions and poofMaxi holds two large ones; both stay empty
     * unless strength exceeds 0.5.
     */
    private TextureRegion poofCloud, poofMini[] = new TextureRegion[3], poofMaxi[] = new TextureRegion[2];
    private Vector2 poofCloudPosition, poofSize0, poofSize1, poofMiniSizeP, poofMiniSize, poofMaxiSize, poofMaxiSizeP;
    private float initialLifetime = 1.5f, lifetime, strength;
    private float[] poofPeacesPosition = new float[3], angles;

    /**
     * Debris start distances from the cloud center in world units, reached after the first tenth
     * of the lifetime; poofDist01, 11 and 21 are the matching end distances.
     */
    private final float poofDist0 = 1.12f;
    private final float poofDist1 = 0.5f;
    private final float poofDist2 = 0.4f;
    private final float poofDist01 = 1.32f;
    private final float poofDist11 = 0.7f;
    private final float poofDist21 = 0.6f;



    public Poof(float crateX, float fallSpeed, GameStage stage) {
        angles = new float[5];
        // Maps fall speed linearly, so 15 gives 0, 28 gives 1 and 21.5 gives 0.5, the debris
        // threshold. Speeds above 28 clamp to 1, and speeds below 15 become 0.1, not 0.
        strength = (fallSpeed - 15f) / 13f;
        if (strength > 1f)
            strength = 1f;
        else if (strength < 0f)
            strength = 0.1f;

        // pow2Out favours the long end: strength 0.5 gives 0.3 + 0.75 * 1.2 = 1.2 seconds.
        initialLifetime = Interpolation.pow2Out.apply(0.3f, initialLifetime, strength);

        poofSize0 = new Vector2();
        poofSize1 = new Vector2();
        poofSize0.x = Interpolation.pow2Out.apply(0.5f, 1.285f, strength);
        poofSize0.y = Interpolation.pow2Out.apply(0.195f, 0.5f, strength);
        poofSize1.x = Interpolation.pow2Out.apply(2.5f, 4, strength);
        poofSize1.y = Interpolation.pow2Out.apply(0.938f, 1.5f, strength);

        this.stage = stage;

        // render repeats this test, so the fields left null here are never read.
        if(strength>0.5f) {
            poofMiniSize = new Vector2();
            poofMaxiSize = new Vector2();
            poofMiniSize.x = Interpolation.pow2Out.apply(0.5f, 0.63f, strength);
            poofMiniSize.y = Interpolation.pow2Out.apply(0.794f, 1f, strength);
            poofMaxiSize.x = Interpolation.pow2Out.apply(1.14f, 1.44f, strength);
            poofMaxiSize.y = Interpolation.pow2Out.apply(1.58f, 2f, strength);
            poofMini[0] = Assets.instance.assetPoofMini.region.get(Random.instance.randInt(0, 1));
            poofMini[1] = Assets.instance.assetPoofMini.region.get(Random.instance.randInt(0, 1));
            poofMini[2] = Assets.instance.assetPoofMini.region.get(Random.instance.randInt(0, 1));
            poofMaxi[0] = Assets.instance.assetPoofMaxi.region.get(Random.instance.randInt(0, 1));
            poofMaxi[1] = Assets.instance.assetPoofMaxi.region.get(Random.instance.randInt(0, 1));
            poofMiniSizeP = stage.project(poofMiniSize);
            poofMaxiSizeP = stage.project(poofMaxiSize);

            // Fan angles in degrees near 75, 40, 0, -40 and -75, each jittered by up to 5.
            angles[0] = 75 + Random.instance.randFloat(-5f, 5f);
            angles[1] = 40 + Random.instance.randFloat(-5f, 5f);
            angles[2] = 0 + Random.instance.randFloat(-5f, 5f);
            angles[3] = Random.instance.randFloat(-5f, 5f) - 40;
            angles[4] = Random.instance.randFloat(-5f, 5f) - 75;
        }

        poofCloud = Assets.instance.assetPoof.region;

        poofCloudPosition = new Vector2(crateX, 0);

        lifetime = initialLifetime;
    }


    public boolean update(float delta) {
        lifetime -= delta;
        // True once the lifetime reaches zero or below; render draws nothing from then on.
        return lifetime <= 0;
    }


    public void render(SpriteBatch batch) {
        if (lifetime > 0) {
            float cur = 1 - lifetime/initialLifetime; // current progress in [0, 1]
            Vector2 center = stage.project(poofCloudPosition.cpy());
            Vector2 size = stage.project(new Vector2(
                    Interpolation.exp10Out.apply(poofSize0.x, poofSize1.x, cur),
                    Interpolation.exp10Out.apply(poofSize0.y, poofSize1.y, cur)));
            // Uses the bottom-left corner so that the growing cloud stays centered on the landing
            // point.
            Vector2 position = stage.project(poofCloudPosition.cpy()).sub(size.x/2, size.y/2);

            if(strength>0.5f) {
                // Debris moves out linearly during the first 10% of life, then eases with
                // circleOut to its end distance, reaching it at progress 0.8 because (0.8 - 0.1) /
                // 0.7 = 1.
                if (cur <= 0.1f) {
                    float curL = cur / 0.1f;
                    poofPeacesPosition[0] = stage.project(new Vector2(0, Interpolation.linear.apply(0, poofDist0, curL))).y;
                    poofPeacesPosition[1] = stage.project(new Vector2(0, Interpolation.linear.apply(0, poofDist1, curL))).y;
                    poofPeacesPosition[2] = stage.project(new Vector2(0, Interpolation.linear.apply(0, poofDist2, curL))).y;
                } else {
                    float curL = (cur - 0.1f) / 0.7f;
                    poofPeacesPosition[0] = stage.project(new Vector2(0, Interpolation.circleOut.apply(poofDist0, poofDist01, curL))).y;
                    poofPeacesPosition[1] = stage.project(new Vector2(0, Interpolation.circleOut.apply(poofDist1, poofDist11, curL))).y;
                    poofPeacesPosition[2] = stage.project(new Vector2(0, Interpolation.circleOut.apply(poofDist2, poofDist21, curL))).y;

                }
            }

            // exp10In keeps the cloud mostly opaque until late in its life, then drops alpha from
            // 0.9 toward 0.
            batch.setColor(1f, 1f, 1f, Interpolation.exp10In.apply(0.9f, 0, cur));
            batch.draw(poofCloud, position.x, position.y, size.x, size.y);

            if (strength > 0.5f) {
                // Each piece sits dist above the center with its rotation origin dist below its
                // own base, which is the center point, so its angle swings it outward along a ray.
                batch.draw(poofMini[0], center.x - poofMiniSizeP.x / 2, center.y + poofPeacesPosition[0],
                        poofMiniSizeP.x / 2, -poofPeacesPosition[0], poofMiniSizeP.x, poofMiniSizeP.y,
                        1, 1, angles[0]);
                batch.draw(poofMini[1], center.x - poofMiniSizeP.x / 2, center.y + poofPeacesPosition[2],
                        poofMiniSizeP.x / 2, -poofPeacesPosition[2], poofMiniSizeP.x, poofMiniSizeP.y,
                        1, 1, angles[2]);
                batch.draw(poofMini[2], center.x - poofMiniSizeP.x / 2, center.y + poofPeacesPosition[0],
                        poofMiniSizeP.x / 2, -poofPeacesPosition[0], poofMiniSizeP.x, poofMiniSizeP.y,
                        1, 1, angles[4]);
                batch.draw(poofMaxi[0], center.x - poofMaxiSizeP.x / 2, center.y + poofPeacesPosition[1],
                        poofMaxiSizeP.x / 2, -poofPeacesPosition[1], poofMaxiSizeP.x, poofMaxiSizeP.y,
                        1, 1, angles[1]);
                batch.draw(poofMaxi[1], center.x - poofMaxiSizeP.x / 2, center.y + poofPeacesPosition[1],
                        poofMaxiSizeP.x / 2, -poofPeacesPosition[1], poofMaxiSizeP.x, poofMaxiSizeP.y,
                        1, 1, angles[3]);
            }
            // Resets to opaque white so later draws on the batch are not tinted.
            batch.setColor(1f, 1f, 1f, 1f);
        }
    }
}
