/*
 * Holds up to six points, newest at index 0, and shrinks the trail from its oldest end over time.
 */
package com.velbevik.saveourheads.utils;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class SwipeArray extends Array<Vector2> {
    private static final int capacity = 6;

    private float lifeTime;
    private boolean increment = true;

    public SwipeArray() {
        super(false, capacity, Vector2.class);
    }

    public void insert(Vector2 t) {
        Vector2[] items = this.items;
        if (this.size < items.length) {
            size++;
        }

        // When full, the shift drops the oldest point.
        for (int i = size -1; i > 0; i--) {
            items[i] = items[i-1];
        }
        items[0] = t;
    }

    public void update(float delta) {
        // While increment is set, aging waits for three points.
        if(increment && size < 3 || size == 0)
            return;
        lifeTime += delta;
        // Integer division: 0.1 below six points, 0.3 at six.
        float timeToRemove = Interpolation.pow3Out.apply(0.1f, 0.3f, size / capacity);
        if (lifeTime >= timeToRemove) {
            lifeTime = 0;
            super.pop();
        } else if (size > 1){
            // Slides the oldest point toward its neighbour by lifeTime of the gap.
            items[size - 1].sub(new Vector2(items[size - 1]).sub(items[size - 2]).scl(lifeTime));
        }
    }

    public void setIncrement(boolean _increment) {
        increment = _increment;
    }
}
