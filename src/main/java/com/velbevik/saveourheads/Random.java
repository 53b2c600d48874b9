package com.velbevik.saveourheads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.RandomXS128;

/**
 * Singleton class that acts as a random number generator
 */
public class Random {
    /**
     * init() must run before any rand method, because randomXS128 is null until then.
     */
    public static final Random instance = new Random();
    private RandomXS128 randomXS128;


    private Random() {
    }

    public void init() {
        // Non-zero accelerometer components multiply into the seed, and zeros are skipped so the
        // seed is not zeroed. The compound assignment computes the product in float and truncates
        // it back to long.
        long randomSeed = System.nanoTime();

        // Mix non-zero accelerometer readings into the seed when available
        if (Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer)) {
            float x = Gdx.input.getAccelerometerX();
            float y = Gdx.input.getAccelerometerY();
            float z = Gdx.input.getAccelerometerZ();
            if (x != 0)
                randomSeed *= x;
            if (y != 0)
                randomSeed *= y;
            if (z != 0)
                randomSeed *= z;
        }

        randomXS128 = new RandomXS128(randomSeed);
    }

    /**
     * Returns a random integer
     */
    public int randInt() {
        return randomXS128.nextInt();
    }

    /**
     * Returns a random integer between {@code min} and {@code max}, both inclusive
     */
    public int randInt(int min, int max) {
        // Needs max >= min, since nextInt requires a positive bound. randInt(0, 1) yields 0 or 1.
        return randomXS128.nextInt(max - min + 1) + min;
    }


    /**
     * Returns a random float in [0, 1)
     */
    public float randFloat() {
        return randomXS128.nextFloat();
    }

    /**
     * Returns a random float in [{@code min}, {@code max})
     */
    public float randFloat(float min, float max) {
        // For example, (-5, 5) yields a value in [-5, 5).
        return randomXS128.nextFloat() * (max - min) + min;
    }

    /**
     * Returns either 1 or -1
     */
    public float randPolarity() {
        return randomXS128.nextFloat() > 0.5 ? 1f : -1f;
    }

    /**
     * Returns either true or false
     */
    public Boolean randBool() {
        return randomXS128.nextFloat() > 0.5;
    }
}
