/*
 * Sets up a heavier character type on top of Man. It uses the same sequence as the other types:
 * Assets sounds and regions, pivots, tuning, then calcSizes, calcShifts and detectDirection. Its
 * body is scaled wider than the width it is given, and its arm offset factors straddle zero
 * between the two directions. It also sets volume, unlike the types that leave it as Man sets it.
 */
package com.velbevik.saveourheads.Mans;

import com.velbevik.saveourheads.Assets;
import com.velbevik.saveourheads.Man;
import com.velbevik.saveourheads.ManManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class Fatso extends Man {

    public Fatso(World world, float initTimeAccum, float worldHeight, ManManager manManager) {
        super(world, initTimeAccum, worldHeight, manManager);

        shout = Assets.instance.soundFatso.sounds;

        textureBody = Assets.instance.assetCharFatsoBody.region;
        textureHeadNormal = Assets.instance.assetCharFatsoHead.region.get(0);
        textureHeadScared = Assets.instance.assetCharFatsoHead.region.get(1);
        textureArm = Assets.instance.assetCharFatsoArm.region;

        armOrigin = new Vector2(direction>0?0.6892f:0.3108f, 0.8933f);
        headOrigin = new Vector2(direction>0?0.2339f:0.7661f, 0.4867f);

        charHeight = 2f;
        stepLength = 1.2f;
        stepRunLength = 1.3f;
        speed_walking = 1.5f;
        speed_run = 5.5f;
        // Halves volume relative to 1. How volume is applied to the shout is up to Man.
        volume = 0.5f;
        scareHeight = 0.4f;
        pointsPerSec = 45f;

        calcSizes();
        calcShifts();

        detectDirection();
    }


    @Override
    public Vector2 calcSizeOfBody(float width) {
        // The body is wider than the width passed in. For example, an argument of 2 gives about
        // 2.677.
        return new Vector2(width * 1.3387f, getRegionRatio(textureBody)*width*1.3387f);
    }

    @Override
    public Vector2 calcSizeOfArm(float width) {
        return new Vector2(width * 0.5968f, getRegionRatio(textureArm)*width*0.5968f);
    }

    @Override
    public Vector2 calcShiftForBody() {

        // The body's vertical shift is 0.9167 body heights, under one. For direction>0 it starts
        // 0.5353 widths left, otherwise 0.4606.
        return new Vector2(
                -sizeBody.x * (direction>0?0.5353f:0.4606f),
                -sizeBody.y * 0.9167f
        );
    }

    @Override
    public Vector2 calcShiftForArms() {

        // Factor 1.5360 puts the arms left of position when facing right, and -0.5585 puts them
        // right of it when facing left.
        return new Vector2(
                -sizeArms.x * (direction>0?1.5360f:-0.5585f),
                -sizeArms.y * 1.2771f
        );
    }

    @Override
    public void flipShifts(){
        shiftBody.x = -sizeBody.x * (direction>0?0.5353f:0.4606f);
        shiftArms.x = -sizeArms.x * (direction>0?1.5360f:-0.5585f);
    }

    @Override
    public void flipOrigins(){
        // Arm pivot fractions 0.6892 and 0.3108 sum to 1, so turning mirrors the pivot. The head
        // pair 0.2339/0.7661 does the same.
        armOrigin.x = direction>0?0.6892f:0.3108f;
        headOrigin.x = direction>0?0.2339f:0.7661f;
    }

}
