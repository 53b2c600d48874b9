/*
 * A short-lived label that draws the multiplier icon just left of a number and glides it upward
 * while it fades over lifetime seconds; update returns false once the label has expired.
 */
package com.velbevik.saveourheads.UI;

import com.velbevik.saveourheads.Assets;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class MultiliperLabel extends ScoreLabel {

    private float startY, endY;
    public float lifetime = 1.0f;

    private int value;

    public MultiliperLabel(Vector2 position, float height, int value) {
        super(position, height);

        this.value = value;

        startY = position.y;
        endY = startY - height;

        super.setAlign(ALIGN_LEFT);
    }

    public boolean update (float dt) {
        if (lifetime >= 0) {
            lifetime -= dt;
            // As lifetime falls from 1 to 0, circleOut moves y from endY, one height below the
            // start, up to startY, and clamping at 0 lands it exactly there.
            setPosition(position.x, Interpolation.circleOut.apply(startY, endY, Math.max(lifetime, 0)));
            return lifetime >= 0;
        }
        return false;
    }

    public void draw(SpriteBatch batch) {
        batch.setColor(1.0f, 1.0f, 1.0f, lifetime);
        TextureRegion mul = Assets.instance.assetScoreMultiplier.region;
        float width = mul.getRegionWidth() * ratio;
        batch.draw(mul, position.x - width, position.y, width, height);
        super.draw(batch, value);
        batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
