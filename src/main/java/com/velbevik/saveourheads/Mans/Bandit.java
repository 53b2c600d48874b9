/*
 * Sets up one character type on top of Man. The constructor takes this type's shout sounds and
 * texture regions from Assets, sets pivot fractions and movement tuning, then calls calcSizes,
 * calcShifts and detectDirection in that order. The overrides turn a width into body and arm sizes
 * and turn those sizes into draw offsets. When the direction changes, they recompute only the x
 * parts of the offsets and pivots from the same direction-keyed constants.
 */
package com.velbevik.saveourheads.Mans;

import com.velbevik.saveourheads.Assets;
import com.velbevik.saveourheads.Man;
import com.velbevik.saveourheads.ManManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class Bandit extends Man {

    public Bandit(World world, float initTimeAccum, float worldHeight, ManManager manManager) {
        super(world, initTimeAccum, worldHeight, manManager);

        shout = Assets.instance.soundBandit.sounds;

        textureBody = Assets.instance.assetCharBanditBody.region;
        textureHeadNormal = Assets.instance.assetCharBanditHead.region.get(0);
        textureHeadScared = Assets.instance.assetCharBanditHead.region.get(1);
        textureArm = Assets.instance.assetCharBanditArm.region;

        // Origins are fractions of sprite size. The arm pair 0.471/0.529 sums to 1, so the pivot
        // mirrors about the sprite's centre. direction is whatever the superclass constructor
        // left, since detectDirection only runs last.
        armOrigin = new Vector2(direction>0?0.471f:0.529f, 0.901f);
        headOrigin = new Vector2(direction>0?0.672f:0.228f, 0.187f);

        charHeight = 2f;
        stepLength = 1.2f;
        stepRunLength = 1.3f;
        speed_walking = 1.5f;
        speed_run = 5.5f;

        calcSizes();
        calcShifts();

        detectDirection();
    }


    @Override
    public Vector2 calcSizeOfBody(float width) {
        return new Vector2(width * 0.81f, getRegionRatio(textureBody)*width*0.81f);
    }

    @Override
    public Vector2 calcSizeOfArm(float width) {
        return new Vector2(width * 0.47f, getRegionRatio(textureArm)*width*0.47f);
    }

    @Override
    public Vector2 calcShiftForBody() {

        return new Vector2(
                -sizeBody.x * (direction>0?0.75f:0.25f),
                -sizeBody.y * 1.05f
        );
    }

    @Override
    public Vector2 calcShiftForArms() {

        // For direction>0 the arms sit 1.4 arm widths to the left of position. Otherwise the
        // factor -0.4 puts them 0.4 widths to the right.
        return new Vector2(
                -sizeArms.x * (direction>0?1.4f:-0.4f),
                -sizeArms.y * 1.437f
        );
    }

    @Override
    public void flipShifts(){
        shiftBody.x = -sizeBody.x * (direction>0?0.75f:0.25f);
        shiftArms.x = -sizeArms.x * (direction>0?1.4f:-0.4f);
    }

    @Override
    public void flipOrigins(){
        armOrigin.x = direction>0?0.471f:0.529f;
        headOrigin.x = direction>0?0.672f:0.228f;
    }

}
