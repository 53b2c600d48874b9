/*
 * Sets up one character type on top of Man. The constructor picks this type's shout, its Christmas
 * head regions and its body and arm regions from Assets, sets pivots and tuning, then sizes,
 * places and orients the sprites. The overrides give body and arm sizes as fixed fractions of a
 * width and offsets as fractions of those sizes. flipShifts and flipOrigins redo only the
 * direction-dependent x values.
 */
package com.velbevik.saveourheads.Mans;

import com.velbevik.saveourheads.Assets;
import com.velbevik.saveourheads.Man;
import com.velbevik.saveourheads.ManManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class Builder extends Man {

    public Builder(World world, float initTimeAccum, float worldHeight, ManManager manManager) {
        super(world, initTimeAccum, worldHeight, manManager);

        shout = Assets.instance.soundBuilder.sounds;

        textureBody = Assets.instance.assetCharBuilderBody.region;
        textureHeadNormal = Assets.instance.assetCharBuilderChristmasHead.region.get(0);
        textureHeadScared = Assets.instance.assetCharBuilderChristmasHead.region.get(1);
        textureArm = Assets.instance.assetCharBuilderArm.region;

        armOrigin = new Vector2(direction>0?0.413f:0.587f, 0.823f);
        headOrigin = new Vector2(direction>0?0.607f:0.293f, 0.2289f);

        // Step lengths and speeds are not set here, so this type keeps whatever Man gives them.
        charHeight = 1.5f;
        scareHeight = 0.3f;
        pointsPerSec = 100f;

        calcSizes();
        calcShifts();

        detectDirection();
    }

    @Override
    public Vector2 calcSizeOfBody(float width) {
        // For an argument of 2 the body is 1.62 wide, and its height follows the body region's
        // ratio.
        return new Vector2(width * 0.81f, getRegionRatio(textureBody)*width*0.81f);
    }

    @Override
    public Vector2 calcSizeOfArm(float width) {
        return new Vector2(width * 0.47f, getRegionRatio(textureArm)*width*0.47f);
    }

    @Override
    public Vector2 calcShiftForBody() {

        // For direction>0 the body starts 0.412 body widths left of position, otherwise 0.576. In
        // both cases it starts 1.186 body heights below.
        return new Vector2(
                -sizeBody.x * (direction>0?0.412f:0.576f),
                -sizeBody.y * 1.186f
        );
    }

    @Override
    public Vector2 calcShiftForArms() {

        return new Vector2(
                -sizeArms.x * (direction>0?0.603f:0.362f),
                -sizeArms.y * 1.409f
        );
    }

    @Override
    public void flipShifts(){
        // Recomputed with the same factors as calcShiftForArms and calcShiftForBody, so the two
        // stay consistent after a turn.
        shiftArms.x = -sizeArms.x * (direction>0?0.603f:0.362f);
        shiftBody.x = -sizeBody.x * (direction>0?0.412f:0.576f);
    }

    @Override
    public void flipOrigins(){
        armOrigin.x = direction>0?0.413f:0.587f;
        headOrigin.x = direction>0?0.607f:0.293f;
    }

}
