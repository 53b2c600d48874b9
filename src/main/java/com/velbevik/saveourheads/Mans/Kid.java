/*
 * Sets up one character type on top of Man. The constructor assigns this type's shout and regions
 * from Assets, then pivots and tuning including width, scare height and points per second, and
 * only then calls calcSizes, calcShifts and detectDirection. The overrides give sizes as fixed
 * fractions of a width, with height from each region's ratio, and give offsets as direction-keyed
 * fractions of those sizes. flipShifts and flipOrigins rewrite only the x parts on a turn.
 */
package com.velbevik.saveourheads.Mans;

import com.velbevik.saveourheads.Assets;
import com.velbevik.saveourheads.Man;
import com.velbevik.saveourheads.ManManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class Kid extends Man {

    public Kid(World world, float initTimeAccum, float worldHeight, ManManager manManager) {
        super(world, initTimeAccum, worldHeight, manManager);

        shout = Assets.instance.soundKid.sounds;

        textureBody = Assets.instance.assetCharKidBody.region;
        textureHeadNormal = Assets.instance.assetCharKidHead.region.get(0);
        textureHeadScared = Assets.instance.assetCharKidHead.region.get(1);
        textureArm = Assets.instance.assetCharKidArm.region;

        // The arm pivot pair 0.4054/0.5946 and the head pair 0.7290/0.2710 each sum to 1, so
        // turning mirrors both pivots.
        armOrigin = new Vector2(direction>0?0.4054f:0.5946f, 0.9412f);
        headOrigin = new Vector2(direction>0?0.7290f:0.2710f, 0.0656f);

        charHeight = 1.9f;
        stepLength = 1.2f;
        stepRunLength = 1.3f;
        speed_walking = 1.5f;
        speed_run = 5.5f;
        width = 1.3f;
        scareHeight = 0.5f;
        pointsPerSec = 40f;

        calcSizes();
        calcShifts();

        detectDirection();
    }


    @Override
    public Vector2 calcSizeOfBody(float width) {
        // For an argument of 1.3 the body is about 0.731 wide. The arm is 1.3 × 0.3854, about
        // 0.501 wide.
        return new Vector2(width * 0.5625f, getRegionRatio(textureBody)*width*0.5625f);
    }

    @Override
    public Vector2 calcSizeOfArm(float width) {
        return new Vector2(width * 0.3854f, getRegionRatio(textureArm)*width*0.3854f);
    }

    @Override
    public Vector2 calcShiftForBody() {

        // For direction>0 the body starts 0.7795 widths left of position, otherwise 0.2462. It
        // starts 1.3058 heights below.
        return new Vector2(
                -sizeBody.x * (direction>0?0.7795f:0.2462f),
                -sizeBody.y * 1.3058f
        );
    }

    @Override
    public Vector2 calcShiftForArms() {

        // A negative factor when facing left moves the arms 0.3192 arm widths right of position.
        return new Vector2(
                -sizeArms.x * (direction>0?1.3173f:-0.3192f),
                -sizeArms.y * 1.3500f
        );
    }

    @Override
    public void flipShifts(){
        shiftBody.x = -sizeBody.x * (direction>0?0.7795f:0.2462f);
        shiftArms.x = -sizeArms.x * (direction>0?1.3173f:-0.3192f);
    }

    @Override
    public void flipOrigins(){
        armOrigin.x = direction>0?0.4054f:0.5946f;
        headOrigin.x = direction>0?0.7290f:0.2710f;
    }

}
