/*
 * Holds a short-lived, fading gust sprite. Each update places it and restarts a half-second
 * lifetime, act counts that lifetime down by frame time, and draw shows it only while time
 * remains, with alpha falling linearly to zero. Positions are world units that draw scales to the
 * screen: x over 15 units of screen width and y over screenHeight units of screen height.
 */
package com.velbevik.saveourheads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Wind {

    private Vector2 center;
    private Vector2 direction;
    private float angle;

    private float screenHeight;


    /**
     * Alpha is lifetime/defaultLifetime. For example, 0.25 s left gives 0.5.
     */
    private final float defaultLifetime = 0.5f;
    private float lifetime;


    public Wind(float screenHeight){
        this.screenHeight = screenHeight;
        // With lifetime 0, draw does nothing until the first update, so the null center is never
        // read.
        this.lifetime = 0f;
    }


    public void update(Vector2 center, Vector2 direction){
        this.direction = direction;
        this.angle = direction.angleDeg();
        // The caller's vector is kept by reference, so later changes to it move the gust.
        this.center = center;
        lifetime = defaultLifetime;
    }
    /**
     * Leaves direction unchanged. draw only reads angle, in degrees as Vector2.angleDeg gives it.
     */
    public void update(Vector2 center, float angle){
        this.angle = angle;
        this.center = center;
        lifetime = defaultLifetime;
    }


    public void act(float dt){
        // lifetime may end slightly below zero. draw tests >0, so that just hides it.
        if (lifetime > 0)
            lifetime -= dt;
    }


    public void draw(SpriteBatch batch, TextureRegion texture){
        if (lifetime > 0){
            batch.setColor(1f, 1f, 1f, lifetime/defaultLifetime);
            // Draws a quad 4 units wide and 2 tall whose top-centre sits at center, rotating about
            // that point. With angle-90, an angle of 90 draws unrotated.
            batch.draw(texture,
                    (center.x-2)/15 * Gdx.graphics.getWidth(),
                    (center.y-2)/screenHeight * Gdx.graphics.getHeight(),
                    2f/15 * Gdx.graphics.getWidth(),
                    2f/screenHeight * Gdx.graphics.getHeight(),
                    4f/15 * Gdx.graphics.getWidth(),
                    2f/screenHeight * Gdx.graphics.getHeight(),
                    1f, 1f, angle - 90);
            // Restores opaque white so later draws in the batch are not faded.
            batch.setColor(1,1,1,1);
        }
    }
}
