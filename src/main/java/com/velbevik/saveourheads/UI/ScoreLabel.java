/*
 * Draws an int as a row of digit sprites from Assets, each scaled to height through ratio against
 * a 108-pixel source. draw splits the value with getDigits, looks up each digit's region, and
 * moves the start left when centring, then lays the digits out left to right. Values with more
 * than three digits get a gap of 0.3 height before each group of three counted from the right, and
 * VALIGN_MIDDLE centres the row on position.y.
 */
package com.velbevik.saveourheads.UI;

import com.velbevik.saveourheads.Assets;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class ScoreLabel {

    public final static int ALIGN_LEFT = 0;
    public final static int ALIGN_CENTER = 1;

    public final static int VALIGN_BOTTOM = 0;
    public final static int VALIGN_MIDDLE = 1;

    /**
     * Pixel height of the digit textures: height 54 gives ratio 0.5 and an interval of 16.2.
     */
    private final float textureHeight = 108.0f;

    public Vector2 position;

    public float ratio;
    public float height;
    private float interval;
    private float align;
    private float valign;

    /**
     * This constructor leaves position null, so setPosition(Vector2) must come before draw or
     * setPosition(float, float).
     */
    public ScoreLabel(float height) {
        this.height = height;
        this.ratio = this.height / textureHeight;
        interval = this.height * 0.3f;
    }

    public ScoreLabel(Vector2 startPosition, float height) {
        this.align = ALIGN_LEFT;
        this.position = startPosition;
        this.height = height;
        this.ratio = this.height / textureHeight;
        interval = this.height * 0.3f;
    }

    public void setAlign (int align) {
        this.align = align;
    }

    public void setVerticalAlign (int valign) {
        this.valign = valign;
    }

    public Vector2 getPosition() {
        return position;
    }

    public void setPosition(Vector2 position) {
        this.position = position;
    }

    /**
     * Writes into the stored Vector2 itself, so any other holder of that object sees the move.
     */
    public void setPosition (float x, float y) {
        this.position.x = x;
        this.position.y = y;
    }

    public void draw (SpriteBatch batch, int value) {
        Integer[] digits = getDigits(value);
        TextureRegion[] region = new TextureRegion[digits.length];
        float startX = position.x;

        if (digits.length > 3) {
            for (int i = 0; i < digits.length; i++) {
                region[i] = Assets.instance.assetDigits.region.get(digits[i]);
                if (align == ALIGN_CENTER) {
                    startX -= region[i].getRegionWidth() / 2.0f * ratio;
                    // For 12345 the gap test (5 - i) % 3 == 0 fires only at i = 2, giving 12 345,
                    // and each gap takes half an interval off the centred start.
                    if (i > 0 && (digits.length - i) % 3 == 0) {
                        startX -= interval / 2.0f;
                    }
                }
            }
            for (int i = 0; i < digits.length; i++) {
                if (i > 0 && (digits.length - i) % 3 == 0) {
                    startX += interval;
                }
                float width = region[i].getRegionWidth() * ratio;
                batch.draw(region[i], startX, (valign == VALIGN_BOTTOM) ? position.y : position.y - height / 2.0f, width, height);
                startX += width;
            }
        } else {
            for (int i = 0; i < digits.length; i++) {
                region[i] = Assets.instance.assetDigits.region.get(digits[i]);
                if (align == ALIGN_CENTER) {
                    startX -= region[i].getRegionWidth() / 2.0f * ratio;
                }
            }
            for (int i = 0; i < digits.length; i++) {
                float width = region[i].getRegionWidth() * ratio;
                batch.draw(region[i], startX, (valign == VALIGN_BOTTOM) ? position.y : position.y - height / 2.0f, width, height);
                startX += width;
            }
        }
    }

    public static Integer[] getDigits (int num) {
        ArrayList<Integer> digits = new ArrayList<Integer>();
        collectDigits(num, digits);
        return digits.toArray(new Integer[0]);
    }

    private static void collectDigits (int num, ArrayList<Integer> digits) {
        // Recursing before adding puts the most significant digit first: 407 gives [4, 0, 7], and
        // 0 gives [0].
        if ((num / 10) > 0) {
            collectDigits(num / 10, digits);
        }
        digits.add(num % 10);
    }
}
