/*
 * Simulates one pedestrian as a Box2D sensor body in a world 15 units wide. update either counts
 * down a sleep delay or moves the body sideways, and draw converts the body's world position to
 * pixels and renders the arms, body and head with a swing driven by the stride timer. The man
 * alternates between sleeping off-screen and crossing the screen. hit pins him to a crate, scare
 * switches him to running with a random shout, and leaving the bounds either kills a hit man or
 * sends him back to sleep facing the other way. Assign the texture regions first, then call
 * calcSizes, then calcShifts, all before draw.
 */
package com.velbevik.saveourheads;

import com.velbevik.saveourheads.utils.ObjectUserData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;

public class Man {
    public Sound[] shout;
    public TextureRegion textureBody, textureHeadNormal, textureHeadScared, textureArm;
    public Body body;

    /**
     * Seconds per stride, fixed when the constructor runs: running 1.1 / 5 = 0.22 and walking 1.1
     * / 1.4 ≈ 0.786. Later changes to the lengths or speeds do not update them.
     */
    public final float stepRunDuration, stepWalkDuration;
    /**
     * Counts down the current stride and is reloaded in update once it reaches zero or below.
     */
    public float stepTimer;
    /**
     * timeAccum is the sleep countdown. stepPhase is +1 or -1 and flips each stride, so the leg
     * swing alternates direction.
     */
    private float timeAccum, height, stepPhase = 1f;
    /**
     * Vector from the man to the hit crate's center, shrunk every frame so the man slides onto
     * that center.
     */
    private Vector2 hitOffset;
    private Crate hittedCrate;
    private boolean scared = false, dead = false, sleep = true, hitted = false;

    public ManManager manManager;

    public float worldHeight; //from screen
    /**
     * y is the height used when parking and activating. charHeight is the height pinned while
     * walking.
     */
    public float y, charHeight = 1f, volume = 1f, direction; //always 1 || -1

    public float stepLength = 1.1f;
    public float stepRunLength = 1.1f;
    public float speed_walking = 1.4f;
    public float speed_run = 5f;
    public float armWalkAngle = 15f;
    public float armRunAngle = 30f;
    /**
     * Pixel size captured once at construction and used for every world-to-pixel conversion.
     */
    public final Vector2 screen = new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

    public float width = 1.8f;
    public float scareHeight = 0.5f;
    public float pointsPerSec = 50f;

    public Vector2 sizeHead;
    public Vector2 sizeBody;
    public Vector2 sizeArms;

    public Vector2 headOrigin;
    public Vector2 armOrigin;

    public Vector2 shiftHead;
    public Vector2 shiftBody;
    public Vector2 shiftArms;

    public float scaredTime = 0f;
    public int scaredScore = 0;

    public Man(World world, float initTimeAccum, float scrHeight, ManManager parentManager){
        worldHeight = scrHeight;

        timeAccum = initTimeAccum;
        // With width 1.8 this gives about 3.015.
        height = width / 0.597f;
        direction = Random.instance.randPolarity();//1f || -1f;

        y = height;

        stepRunDuration = stepRunLength / speed_run; //touched ground time
        stepWalkDuration = stepLength / speed_walking;

        manManager = parentManager;

        BodyDef bd = new BodyDef();
        bd.type = BodyDef.BodyType.StaticBody;

        CircleShape circle = new CircleShape();
        // Radius 1.8 / 2.6 ≈ 0.692 world units.
        circle.setRadius(width / 2.6f);

        FixtureDef fd = new FixtureDef();
        fd.shape = circle;
        // As a sensor the fixture reports contacts but does not push other bodies.
        fd.isSensor = true;

        body = world.createBody(bd);
        body.createFixture(fd);

        // The shape can be disposed here because Box2D copies it into the fixture.
        circle.dispose();
    }

    public void reset() {
        // direction changes before flip so that flipOrigins reads the new value.
        direction *= -1f;

        setTimeToWait();

        scared          = false;
        dead            = false;
        hitted          = false;
        scaredScore     = 0;
        scaredTime      = 0f;
        hittedCrate     = null;
        hitOffset       = null;

        flip();

        // x = -10 lies outside the bounds, but bounds are not checked while asleep. activate moves
        // him back into range.
        body.setTransform(-10f, y, 0f);
    }

    public void setUserData (ObjectUserData data){
        // Tags the first fixture, the only one the constructor creates.
        body.getFixtureList().get(0).setUserData(data);
    }

    public void hit(Crate crate){
        // Only the first hit counts, and only while x is between 1 and 14 of the 15-unit width.
        if (!hitted && body.getPosition().x > 1f  && body.getPosition().x < 14f ) {//still place on screen
            hitted = true;
            hittedCrate = crate;
            // The crate center is copied before sub, so the crate body's vector is left unchanged.
            hitOffset = new Vector2(crate.getBody().getWorldCenter()).sub(body.getPosition());
            scare();
        }
    }

    public void draw(SpriteBatch spriteBatch){

        float leg, leg2,
                stepTimeDiff, yOffset;

        if (!sleep) {

            // Fraction of the current stride, from 0 to 1. For example, x = 2.75 gives 0.55 / 1.1
            // = 0.5, so yOffset = sin(π/2) / 4 = 0.25, the top of the bob. abs covers negative x.
            stepTimeDiff = Math.abs(body.getPosition().x % stepLength / stepLength);

            yOffset = (float) Math.sin(stepTimeDiff * Math.PI) / 4f;
            // World units become pixels. For example, x = 7.5 maps to screen.x / 2.
            Vector2 position = new Vector2(body.getPosition().x / 15f * screen.x, (body.getPosition().y + yOffset) / worldHeight * screen.y );

            if (scared) {
                // leg runs from -1, when the timer is full, to 1, when it is empty. stepPhase
                // mirrors it on alternate strides.
                leg = (float) Math.cos(stepTimer / stepRunDuration * Math.PI) * stepPhase;
                // cos² shifted by 0.15 rad gives a 0 to 1 value that drives the head bob and tilt.
                leg2 = (float) Math.cos(stepTimer / stepRunDuration * Math.PI + 0.15);
                leg2 *= leg2;

                // The parts are drawn back to front: far arm, body, head, item, then near arm.
                drawOppositeArm(spriteBatch, position, leg, armRunAngle);
                drawBody(spriteBatch, position);
                drawScaredHead(spriteBatch, position, leg2);
                drawItem(spriteBatch, position, armRunAngle, leg);
                drawFrontArm(spriteBatch, position, armRunAngle, leg);
            } else {
                leg = (float) Math.cos(stepTimer / stepWalkDuration * Math.PI) * stepPhase;
                leg2 = (float) Math.cos(stepTimer / stepWalkDuration * Math.PI + 0.15);
                leg2 *= leg2;

                drawOppositeArm(spriteBatch, position, leg, armWalkAngle);
                drawBody(spriteBatch, position);
                drawNormalHead(spriteBatch, position, leg2);
                drawItem(spriteBatch, position, armWalkAngle, leg);
                drawFrontArm(spriteBatch, position, armWalkAngle, leg);
            }
        }
    }

    public void drawNormalHead(SpriteBatch spriteBatch, Vector2 position, float leg2) {
      // The head rotates about sizeHead scaled by headOrigin, tilting up to 3 degrees and lifting
      // up to half a pixel.
      spriteBatch.draw(textureHeadNormal,
                    position.x + shiftHead.x,
                    position.y + shiftHead.y + leg2 / 2f,
                    sizeHead.x * headOrigin.x,
                    sizeHead.y * headOrigin.y,
                    sizeHead.x, sizeHead.y,
                    1f,1f,
                    leg2 * 3f);
    }

    public void drawScaredHead(SpriteBatch spriteBatch, Vector2 position, float leg2) {
        // The scared head lifts up to 1.5 pixels and tilts up to 8 degrees.
        spriteBatch.draw(textureHeadScared,
                position.x + shiftHead.x,
                position.y + shiftHead.y + leg2 * 1.5f,
                sizeHead.x * headOrigin.x,
                sizeHead.y * headOrigin.y,
                sizeHead.x, sizeHead.y,
                1f,1f,
                leg2 * 8f);
    }

    public void drawOppositeArm(SpriteBatch spriteBatch, Vector2 position, float leg, float armAngle) {
        // The grey tint darkens the far arm.
        spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1f);
        // The far arm's angle is negated so it swings opposite the near arm.
        spriteBatch.draw(textureArm,
                position.x + shiftArms.x,
                position.y + shiftArms.y,
                sizeArms.x * armOrigin.x,
                sizeArms.y * armOrigin.y,
                sizeArms.x, sizeArms.y,
                1f,1f,
                -leg * armAngle);
        // Restores white so the parts drawn after this are not tinted.
        spriteBatch.setColor(1f, 1f, 1f, 1f);
    }

    public void drawFrontArm(SpriteBatch spriteBatch, Vector2 position, float armAngle, float leg) {
        spriteBatch.draw(textureArm,
                position.x + shiftArms.x,
                position.y + shiftArms.y,
                sizeArms.x * armOrigin.x,
                sizeArms.y * armOrigin.y,
                sizeArms.x, sizeArms.y,
                1f,1f,
                leg * armAngle);
    }

    public void drawBody(SpriteBatch spritebatch, Vector2 position) {
        spritebatch.draw(textureBody, position.x + shiftBody.x, position.y + shiftBody.y, sizeBody.x, sizeBody.y);
    }

    public void drawItem(SpriteBatch spriteBatch, Vector2 position, float angle, float time) {

    }

    public void update(float e){
        if (sleep) {
            timeAccum -= e;
            // The man wakes once the countdown reaches zero or below.
            if (timeAccum <= 0) activate();
        } else {

            isOutOfBounds();

            if (scared)
                addScaredTime(e);

            // The frame that reloads the timer does not subtract e, and the duration chosen
            // follows the scared state at that moment.
            if (stepTimer <= 0) {
                stepTimer = scared?stepRunDuration:stepWalkDuration;
                stepPhase *= -1f;
            } else
                stepTimer -= e;

            if (hitted){
                // The man stays at the crate center minus the shrinking offset. For example, with
                // e = 0.1 the offset (0.5, 1) becomes (0.45, 0.9).
                Vector2 position = new Vector2(hittedCrate.getBody().getWorldCenter()).sub(hitOffset);
                body.setTransform(position.x, position.y, 0f);
                hitOffset.scl(1f - e);
            } else
                body.setTransform(body.getPosition().x + (scared?speed_run : speed_walking) * e * direction, charHeight, 0);
        }
    }

    private void isOutOfBounds() {
        // The bounds are wider than activate's start points of -2.2 and 17.2, so a freshly woken
        // man is not caught here.
        if (body.getPosition().x < -2.5f || body.getPosition().x > 17.5f || body.getPosition().y < -0.1f || body.getPosition().y > 5f ) {// out of screen
            if (hitted){
                // A hit man leaving the bounds is counted on the manager and marked dead.
                manManager.hittedCount++;
                setDead(true);
            } else {
                // Unlike reset, this path keeps scaredTime, scaredScore and dead.
                direction *= -1f;

                setTimeToWait();

                scared          = false;
                hitted          = false;
                hittedCrate     = null;
                hitOffset       = null;

                flip();

                body.setTransform(-10f, y, 0f);
            }
        }
    }

    public void scare() {
        if (!scared) {
            scared = true;
            // With more than one sound, a random shout is picked.
            if (shout.length > 1) {
                int rand_shout = Random.instance.randInt(0, shout.length - 1);
                long id = shout[rand_shout].play();
                shout[rand_shout].setPitch(id, Random.instance.randFloat(0.8f, 1.2f));
                // The per-man volume caps the random loudness.
                shout[rand_shout].setVolume(id, Math.min(volume, Random.instance.randFloat(0.1f, 1f)));
                // When randBool is true he turns around, and flip is applied to match.
                if (Random.instance.randBool()) {
                    direction *= -1f;
                    flip();
                }
            } else {
                // This path assumes shout has at least one element.
                long id = shout[0].play();
                shout[0].setPitch(id, Random.instance.randFloat(0.8f, 1.2f));
                shout[0].setVolume(id, Math.min(volume, Random.instance.randFloat(0.1f, 1f)));
                if (Random.instance.randBool()) {
                    direction *= -1f;
                    flip();
                }
            }
        }
    }

    public boolean isScared() {
        return scared;
    }

    public boolean isDead() {
        return dead;
    }

    public void setDead(boolean dead) {
        this.dead = dead;
    }

    public boolean isActive() {
        return !sleep;
    }

    public boolean isScarable(){
        // The scarable range, 0.5 to 14.5, is slightly wider than the range where hit takes
        // effect.
        return !sleep && body.getPosition().x > 0.5f && body.getPosition().x < 14.5f;
    }

    public void activate() {
        // The man starts two strides beyond the edge he enters from: -2.2 when heading right, 17.2
        // when heading left.
        if (direction > 0)
            body.setTransform(-stepLength * 2, y , 0f);
        else
            body.setTransform(15f + stepLength * 2, y , 0f);
        sleep = false;
    }

    private void setTimeToWait() {
        // The sleep delay is in the same units as update's e.
        timeAccum = Random.instance.randFloat(0.1f, 6.4f);
        sleep = true;
    }

    public void detectDirection(){
       // Only a positive direction triggers a flip. A negative direction leaves the regions as
       // they were loaded.
       if (direction > 0)
           flip();
    }

    public void flip() {
        // Each call mirrors the regions in place, toggling them, so flips must pair one-for-one
        // with direction changes.
        textureHeadScared.flip(true, false);
        textureHeadNormal.flip(true, false);
        textureBody.flip(true, false);
        textureArm.flip(true, false);
        flipShifts();
        flipOrigins();
    }

    public void flipShifts(){

    }

    public void flipOrigins(){
        // The sign of headOrigin.x follows direction.
        headOrigin.x = Math.abs(headOrigin.x) * direction;
    }

    public void addScaredTime(float time){
        scaredTime += time;
    }

    public float getScaredTime() {
        return scaredTime;
    }

    public void addScaredScore(int score){
        scaredScore += score;
    }

    public int getScaredScore() {
        return scaredScore;
    }

    public void calcSizes() {
        // For example, with a 1920-pixel-wide screen: 1.8 / 15 * 1920 = 230.4 pixels.
        float charWidth = width / 15f * screen.x;
        sizeBody = calcSizeOfBody(charWidth);
        sizeHead = calcSizeOfHead(charWidth);
        sizeArms = calcSizeOfArm(charWidth);
    }

    public Vector2 calcSizeOfBody(float width) {
        // Height is the world width times the region's aspect, converted to pixels through
        // worldHeight.
        return new Vector2(width, this.width * getRegionRatio(textureBody) / worldHeight * screen.y);
    }

    public Vector2 calcSizeOfHead(float width) {
        return new Vector2(width, this.width * getRegionRatio(textureHeadNormal) / worldHeight * screen.y);
    }

    public Vector2 calcSizeOfArm(float width) {
        float w = width * 0.578f;
        // The arm is 0.578 of the character width, and its height keeps the region aspect in
        // pixels.
        return new Vector2(w, w * getRegionRatio(textureArm));
    }

    public float getRegionRatio(TextureRegion region) {
        // Float division, so a zero-width region yields Infinity or NaN instead of throwing.
        return (float)region.getRegionHeight() / region.getRegionWidth();
    }

    public void calcShifts() {
        // Reads the sizes, so calcSizes must run first.
        shiftBody = calcShiftForBody();
        shiftHead = calcShiftForHead();
        shiftArms = calcShiftForArms();
    }

    public Vector2 calcShiftForBody() {
        return new Vector2(-sizeBody.x / 2f, -sizeBody.y / 2f);
    }

    public Vector2 calcShiftForHead() {
        return new Vector2(-sizeHead.x / 2f, -sizeHead.y / 2f);
    }

    public Vector2 calcShiftForArms() {
        // Uses direction at the time of the call: with a positive direction the arms shift 1.1
        // widths left, otherwise 0.1. Both shift down 1.4 heights.
        return new Vector2(-sizeArms.x * ( direction  > 0 ? 1.1f : 0.1f),-sizeArms.y * 1.4f);
    }

    public TextureRegion getSmile() {
        // Dead uses region 7. Otherwise higher scaredTime picks a higher region. For example, 30
        // exceeds 25 but not 40, so it picks region 3. At least eight regions are needed.
        return (dead)? Assets.instance.smiles.regions.get(7) :
                (scaredTime > 90f)? Assets.instance.smiles.regions.get(6) :
                        (scaredTime > 60f)? Assets.instance.smiles.regions.get(5) :
                                (scaredTime > 40f)? Assets.instance.smiles.regions.get(4) :
                                        (scaredTime > 25f)? Assets.instance.smiles.regions.get(3) :
                                                (scaredTime > 15f)? Assets.instance.smiles.regions.get(2) :
                                                        (scaredTime > 5f)? Assets.instance.smiles.regions.get(1) : Assets.instance.smiles.regions.get(0);
    }
}
