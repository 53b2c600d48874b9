/*
 * Sets up a character that carries an extra item sprite besides body, head and arm. Like the other
 * types, its constructor picks Assets regions and tuning, then calls calcSizes, calcShifts and
 * detectDirection. calcSizeOfBody also sizes the item, and calcShifts places it, so the item
 * follows the same sizing pass as the body. drawItem and drawFrontArm animate item and arm from
 * animArmAngle, choosing the sign from direction. flip mirrors the item regions along with
 * whatever Man flips.
 */
package com.velbevik.saveourheads.Mans;

import com.velbevik.saveourheads.Assets;
import com.velbevik.saveourheads.Man;
import com.velbevik.saveourheads.ManManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class Blonde extends Man {

    public Blonde(World world, float initTimeAccum, float worldHeight, ManManager manManager) {
        super(world, initTimeAccum, worldHeight, manManager);

        shout = Assets.instance.soundBlonde.sounds;

        textureBody = Assets.instance.assetCharBlondeBody.region;
        textureHeadNormal = Assets.instance.assetCharBlondeHead.region.get(0);
        textureHeadScared = Assets.instance.assetCharBlondeHead.region.get(1);
        textureArm = Assets.instance.assetCharBlondeArm.region;
        // Index 0 is the calm picture and index 1 the scared one, matching the head pair above.
        textureItemNormal = Assets.instance.assetCharBlondeItem.region.get(0);
        textureItemScared = Assets.instance.assetCharBlondeItem.region.get(1);

        armOrigin = new Vector2(direction>0?0.3906f:0.6094f, 0.9571f);
        headOrigin = new Vector2(direction>0?0.4806f:0.5194f, 0.0420f);

        charHeight = 1.9f;
        armRunAngle = 20f;
        armWalkAngle = 7f;
        stepLength = 0.7f;
        stepRunLength = 1.3f;
        speed_walking = 1.5f;
        speed_run = 4f;
        width = 1.7f;
        scareHeight = 0.75f;
        pointsPerSec = 30f;

        calcSizes();
        calcShifts();

        detectDirection();
    }


    /**
     * Item pictures for the calm and scared states, chosen per frame by isScared().
     */
    public TextureRegion textureItemNormal, textureItemScared;
    /**
     * sizeItem is set only inside calcSizeOfBody and shiftItem only inside calcShifts. Both stay
     * null until those have run.
     */
    public Vector2 sizeItem, shiftItem;


    @Override
    public void drawItem(SpriteBatch batch, Vector2 position, float rotation, float animArmAngle) {

        TextureRegion region = isScared()?textureItemScared:textureItemNormal;

        // The item slides sideways with the arm swing: 1.5 units per unit of animArmAngle, toward
        // the facing side. For example, animArmAngle 0.2 with direction>0 moves it +0.3.
        batch.draw(region,
                position.x + shiftItem.x + (direction<0?-1.5f:1.5f) * animArmAngle,
                position.y + shiftItem.y,
                sizeItem.x,
                sizeItem.y);
    }


    @Override
    public void drawFrontArm(SpriteBatch batch, Vector2 position, float rotation, float animArmAngle) {

        // The arm rotates about armOrigin scaled to arm size, with a fixed 2-degree tilt. For
        // example, animArmAngle 5 gives 17 degrees facing right (direction>0) and -13 facing left.
        batch.draw(textureArm,
                position.x + shiftArms.x,
                position.y + shiftArms.y,
                armOrigin.x * sizeArms.x,
                armOrigin.y * sizeArms.y,
                sizeArms.x,
                sizeArms.y,
                1, 1,
                2 + (direction<0?-3:3) * animArmAngle);
    }


    @Override
    public void calcShifts() {
        // The item shift uses sizeItem, so calcSizeOfBody must already have run. Otherwise
        // sizeItem is null here.
        super.calcShifts();
        // The item is centred horizontally on position (half its width to the left) and hangs two
        // item heights below it.
        shiftItem = new Vector2(-sizeItem.x * 0.5f, -sizeItem.y * 2f);
    }


    @Override
    public void flip() {
        super.flip();
        // TextureRegion.flip(true,false) toggles the horizontal mirror, so calling flip twice
        // restores the regions.
        textureItemNormal.flip(true, false);
        textureItemScared.flip(true, false);
    }


    @Override
    public Vector2 calcSizeOfBody(float width) {

        // The item is sized here as a side effect, at about 1.0233 times width, with height from
        // the region's ratio.
        sizeItem = new Vector2(width * 1.0233f, getRegionRatio(textureItemNormal)*width*1.0233f);
        return new Vector2(width * 0.4729f, getRegionRatio(textureBody)*width*0.4729f);
    }

    @Override
    public Vector2 calcSizeOfArm(float width) {
        return new Vector2(width * 0.4961f, getRegionRatio(textureArm)*width*0.4961f);
    }

    @Override
    public Vector2 calcShiftForBody() {

        return new Vector2(
                -sizeBody.x * (direction>0?0.3904f:0.7076f),
                -sizeBody.y * 1.3058f
        );
    }

    @Override
    public Vector2 calcShiftForArms() {

        return new Vector2(
                -sizeArms.x * (direction>0?0.4652f:0.5582f),
                -sizeArms.y * 1.4247f
        );
    }

    @Override
    public void flipShifts(){
        shiftBody.x = -sizeBody.x * (direction>0?0.3904f:0.7076f);
        shiftArms.x = -sizeArms.x * (direction>0?0.4652f:0.5582f);
    }

    @Override
    public void flipOrigins(){
        armOrigin.x = direction>0?0.3906f:0.6094f;
        headOrigin.x = direction>0?0.4806f:0.5194f;
    }

}
