/*
 * Static final references shared by the physics and interface code; Vector2 and Color are mutable
 * libGDX types, so a caller that changes one of these objects changes it for every user.
 */
package com.velbevik.saveourheads.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

/**
 * Game-wide constants: world gravity in metres per second squared and the UI text colours.
 */
public class Constans {
    /**
     * Only the y component is non-zero, so bodies accelerate straight down with no sideways drift.
     */
    public static final Vector2 WORLD_GRAVITY = new Vector2(0f, -9.8f);

    /**
     * Components are red, green, blue and alpha in the 0 to 1 range, and every colour here has
     * alpha 1.
     */
    public static final Color COLOR_LIGHT_BLUE = new Color(0.16f, 0.53f, 0.85f, 1f);
    public static final Color COLOR_DARK_BLUE = new Color(0.05f, 0.22f, 0.45f, 1f);
    public static final Color COLOR_BROWN = new Color(0.45f, 0.27f, 0.12f, 1f);
    public static final Color COLOR_RED1 = new Color(0.78f, 0.13f, 0.1f, 1f);
    public static final Color COLOR_RED2 = new Color(0.65f, 0.08f, 0.1f, 1f);
    public static final Color COLOR_RED3 = new Color(0.9f, 0.3f, 0.2f, 1f);
}
