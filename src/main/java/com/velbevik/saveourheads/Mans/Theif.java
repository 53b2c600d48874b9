/*
 * Another Man subtype, built like Lady but with no item: it sets its own sounds, textures, origins
 * and movement defaults, then calls calcSizes and calcShifts before detectDirection. Sizes are
 * fixed fractions of a width scaled by each texture's region ratio, and every x offset or origin
 * is one of a pair picked by the sign of direction.
 */
package com.velbevik.saveourheads.Mans;

import com.velbevik.saveourheads.Assets;
import com.velbevik.saveourheads.Man;
import com.velbevik.saveourheads.ManManager;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class Theif extends Man {

    public Theif(World world, float initTimeAccum, float worldHeight, ManManager manManager) {
        super(world, initTimeAccum, worldHeight, manManager);

        shout = Assets.instance.soundTheif.sounds;

        // инициализация текстур
        textureBody = Assets.instance.assetCharTheifBody.region;
        textureHeadNormal = Assets.instance.assetCharTheifHead.region.get(0);
        textureHeadScared = Assets.instance.assetCharTheifHead.region.get(1);
        textureArm = Assets.instance.assetCharTheifArm.region;

        // Each pair of x values sums to 1 (0.8 + 0.2), which mirrors the pivot, and flipOrigins
        // repeats the same pairs.
        armOrigin = new Vector2((direction > 0) ? 0.8f : 0.2f, 0.9211f);
        headOrigin = new Vector2((direction > 0) ? 0.7444f : 0.2556f, 0.3267f);

        charHeight = 1.0f;

        // немного изменяем дефолтные параметры
        {
            stepLength = 1.2f;
            stepRunLength = 1.3f;

            speed_walking = 1.5f;
            speed_run = 5.5f;

            width = 1.0f;

            scareHeight = 0.35f;

            pointsPerSec = 60.0f;
        }

        calcSizes();
        calcShifts();

        detectDirection();
    }

    @Override
    public Vector2 calcSizeOfBody(float width) {
        return new Vector2(width * 1.1778f, getRegionRatio(textureBody) * width * 1.1778f);
    }

    @Override
    public Vector2 calcSizeOfArm(float width) {
        return new Vector2(width * 0.7222f, getRegionRatio(textureArm) * width * 0.7222f);
    }

    @Override
    public Vector2 calcShiftForBody() {
        return new Vector2(-sizeBody.x * ((direction > 0.0f) ? 0.8229f : 0.1665f), -1.0276f * sizeBody.y);
    }

    @Override
    public Vector2 calcShiftForArms() {
        // The negative factor when facing left makes the shift positive: with arm width 0.7222 the
        // shift is about -1.1307 facing right and +0.4154 facing left.
        return new Vector2(-sizeArms.x * ((direction > 0.0f) ? 1.5657f : -0.5752f), -1.0932f * sizeArms.y);
    }

    @Override
    public void flipShifts() {
        shiftBody.x = -sizeBody.x * ((direction > 0) ? 0.8229f : 0.1665f);
        // Only x is refreshed here, so these pairs must match calcShiftForBody and
        // calcShiftForArms or a flip will move the parts.
        shiftArms.x = -sizeArms.x * ((direction > 0) ? 1.5657f : -0.5752f);
    }

    @Override
    public void flipOrigins() {
        armOrigin.x = (direction > 0) ? 0.8f : 0.2f;
        headOrigin.x = (direction > 0) ? 0.7444f : 0.2556f;
    }

}
