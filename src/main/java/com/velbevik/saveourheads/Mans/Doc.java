/*
 * Sets up one character type on top of Man. The constructor takes this type's sounds and regions
 * from Assets and sets pivots, speeds, width, scare height and points per second before calling
 * calcSizes, calcShifts and detectDirection. Each override scales a width or size by constants
 * that depend on direction. Turning around recomputes just the x components, leaving the y values
 * from the first calculation.
 */
package com.velbevik.saveourheads.Mans;

import com.velbevik.saveourheads.Assets;
import com.velbevik.saveourheads.Man;
import com.velbevik.saveourheads.ManManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class Doc extends Man {

    public Doc(World world, float initTimeAccum, float worldHeight, ManManager manManager) {
        super(world, initTimeAccum, worldHeight, manManager);

        shout = Assets.instance.soundDoc.sounds;

        textureBody = Assets.instance.assetCharDocBody.region;
        textureHeadNormal = Assets.instance.assetCharDocHead.region.get(0);
        textureHeadScared = Assets.instance.assetCharDocHead.region.get(1);
        textureArm = Assets.instance.assetCharDocArm.region;

        // Arm pivot fractions 0.5469 and 0.4531 sum to 1, mirroring the pivot horizontally. The
        // head pair does the same with 0.5969 and 0.4031.
        armOrigin = new Vector2(direction>0?0.5469f:0.4531f, 0.9243f);
        headOrigin = new Vector2(direction>0?0.5969f:0.4031f, 0.7183f);

        charHeight = 1.9f;
        stepLength = 1.2f;
        stepRunLength = 1.3f;
        speed_walking = 1.5f;
        speed_run = 5.5f;
        width = 1.6f;
        scareHeight = 0.6f;
        pointsPerSec = 60f;

        calcSizes();
        calcShifts();

        detectDirection();
    }


    @Override
    public Vector2 calcSizeOfBody(float width) {
        // For an argument of 1.6 the body is about 0.856 wide. Height is that width times the body
        // region's ratio.
        return new Vector2(width * 0.5349f, getRegionRatio(textureBody)*width*0.5349f);
    }

    @Override
    public Vector2 calcSizeOfArm(float width) {
        return new Vector2(width * 0.4961f, getRegionRatio(textureArm)*width*0.4961f);
    }

    @Override
    public Vector2 calcShiftForBody() {

        return new Vector2(
                -sizeBody.x * (direction>0?0.7887f:0.2256f),
                -sizeBody.y * 1.0615f
        );
    }

    @Override
    public Vector2 calcShiftForArms() {

        // Facing right the arms start 1.1716 arm widths to the left. Facing left the negative
        // factor moves them 0.1512 widths to the right of position.
        return new Vector2(
                -sizeArms.x * (direction>0?1.1716f:-0.1512f),
                -sizeArms.y * 1.3598f
        );
    }

    @Override
    public void flipShifts(){
        // Must stay in step with the factors in calcShiftForBody and calcShiftForArms. Otherwise
        // the sprites jump when the character turns.
        shiftBody.x = -sizeBody.x * (direction>0?0.7887f:0.2256f);
        shiftArms.x = -sizeArms.x * (direction>0?1.1716f:-0.1512f);
    }

    @Override
    public void flipOrigins(){
        armOrigin.x = direction>0?0.5469f:0.4531f;
        headOrigin.x = direction>0?0.5969f:0.4031f;
    }

}
