/*
 * A Man subtype whose constructor sets its own shout sounds, textures, origins and movement
 * defaults, then sizes and places its parts. Each part size is a fixed fraction of a width times
 * the texture's region ratio. Each x offset or origin is one of two constants picked by the sign
 * of direction, and flipShifts and flipOrigins reapply the same pairs. Unlike Theif it also
 * carries an item sprite, sized in calcSizeOfBody and shifted in calcShifts.
 */
package com.velbevik.saveourheads.Mans;

import com.velbevik.saveourheads.Assets;
import com.velbevik.saveourheads.Man;
import com.velbevik.saveourheads.ManManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class Lady extends Man {

    public TextureRegion textureItem;
    public Vector2 shiftItem, sizeItem;

    public Lady(World world, float initTimeAccum, float worldHeight, ManManager manManager) {
        super(world, initTimeAccum, worldHeight, manManager);

        shout = Assets.instance.soundLady.sounds;

        // инициализация текстур
        textureBody = Assets.instance.assetCharLadyBody.region;
        textureHeadNormal = Assets.instance.assetCharLadyHead.region.get(0);
        textureHeadScared = Assets.instance.assetCharLadyHead.region.get(1);
        textureArm = Assets.instance.assetCharLadyArm.region;
        textureItem = Assets.instance.assetCharLadyItem.region;

        // The two x choices add up to 1 (0.3684 + 0.6316), which mirrors the pivot across the
        // texture, and flipOrigins must keep the same pairs.
        armOrigin = new Vector2((direction > 0) ? 0.3684f : 0.6316f, 0.9441f);
        headOrigin = new Vector2((direction > 0) ? 0.4579f : 0.5421f, 0.2475f);

        charHeight = 2.0f;

        // немного изменяем дефолтные параметры
        {
            armRunAngle = 20.0f;
            armWalkAngle = 7.0f;
            stepLength = 0.7f;
            stepRunLength = 1.3f;

            speed_walking = 1.5f;
            speed_run = 4.0f;

            width = 1.5f;

            scareHeight = 0.75f;

            pointsPerSec = 35.0f;
        }

        calcSizes();
        calcShifts();

        detectDirection();
    }

    // отрисовка предмета, но только для дамы
    @Override
    public void drawItem(SpriteBatch batch, Vector2 position, float angle, float offset) {
        // The item slides sideways by 1.5 times offset toward the side she faces while y stays
        // put, so offset 0.2 facing left moves it by -0.3.
        batch.draw(textureItem, position.x + shiftItem.x + ((direction < 0.0f) ? -1.5f : 1.5f) * offset, position.y + shiftItem.y, sizeItem.x, sizeItem.y);
    }

    @Override
    public void drawFrontArm(SpriteBatch batch, Vector2 position, float angle, float offset) {
        // The arm rotates about the armOrigin fraction of its size, at 2 degrees plus 3 times
        // offset mirrored by facing: offset 1 gives 5 facing right and -1 facing left.
        batch.draw(textureArm, position.x + shiftArms.x, position.y + shiftArms.y, sizeArms.x * armOrigin.x, sizeArms.y * armOrigin.y, sizeArms.x, sizeArms.y, 1.0f, 1.0f, ((direction < 0.0f) ? -3.0f : 3.0f) * offset + 2.0f);
    }

    @Override
    public void calcShifts() {
        super.calcShifts();
        // Centres the item horizontally on position and drops it two item heights below, so an
        // item 1.7196 wide shifts by -0.8598.
        shiftItem = new Vector2(-0.5f * sizeItem.x, -2.0f * sizeItem.y);
    }

    @Override
    public void flip() {
        super.flip();
        textureItem.flip(true, false);
    }

    @Override
    public Vector2 calcSizeOfBody(float width) {
        // Sets sizeItem as a side effect, before calcShifts uses it. For example, width 2 gives an
        // item 1.7196 wide.
        sizeItem = new Vector2(width * 0.8598f, getRegionRatio(textureItem) * width * 0.8598f);
        // Body width is 0.5794 of the given width, for example 0.8691 for width 1.5.
        return new Vector2(width * 0.5794f, getRegionRatio(textureBody) * width * 0.5794f);
    }

    @Override
    public Vector2 calcSizeOfArm(float width) {
        return new Vector2(width * 0.5327f, getRegionRatio(textureArm) * width * 0.5327f);
    }

    @Override
    public Vector2 calcShiftForBody() {
        return new Vector2(-sizeBody.x * ((direction > 0) ? 0.3046f : 0.6701f), -1.0715f * sizeBody.y);
    }

    @Override
    public Vector2 calcShiftForArms() {
        return new Vector2(-sizeArms.x * ((direction > 0) ? 0.2981f : 0.6626f), -1.4023f * sizeArms.y);
    }

    @Override
    public void flipShifts() {
        shiftBody.x = -sizeBody.x * ((direction > 0) ? 0.3046f : 0.6701f);
        shiftArms.x = -sizeArms.x * ((direction > 0) ? 0.2981f : 0.6626f);
    }

    @Override
    public void flipOrigins() {
        armOrigin.x = (direction > 0) ? 0.3684f : 0.6316f;
        headOrigin.x = (direction > 0) ? 0.4579f : 0.5421f;
    }

}
