/*
 * Models one falling crate as a Box2D 2x2 dynamic body, together with the mesh, sprite, wind
 * effects and score label drawn for it. A crate waits inactive until its countdown runs out, then
 * falls while update copies its rotated corners into the mesh, applies any wind pushed into
 * windEffect and moves its label. When it leaves the world, freezeOutOfBounds deactivates it. It
 * then either plays a one-second score animation or respawns the crate at once through placeToTop,
 * and starts a new wait of 1 to 5 seconds. The constructor builds the mesh through create, so
 * dispose is only valid after construction.
 */
package com.velbevik.saveourheads;

import com.velbevik.saveourheads.UI.MultiliperLabel;
import com.velbevik.saveourheads.UI.ScoreLabel;
import com.velbevik.saveourheads.utils.ObjectUserData;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class Crate {
	/**
	 * Refilled by getVertices on every call with new vectors, in the corner order the mesh indices
	 * expect.
	 */
	public Vector2[] vertices = new Vector2[4];
	
	/**
	 * Square root of two, the distance from the center to a corner of the 2x2 box, so a crate
	 * counts as off the side only when even its corners can be past the edge.
	 */
	public final float half_diagonal = 1.41421356237f;

	private Mesh mesh;
	/**
	 * Seconds spent active since the last activate; the manager reads it for the wind
	 * achievements.
	 */
	public float in_air;

	// Index of the texture region used to draw this crate
	private int textureIndex;

    private Wind[] winds = new Wind[5];

    /**
     * Sprite width in pixels: the body is 2 units wide in a 15-unit world, and 2 / 15 is about
     * 0.1333 of the screen width.
     */
    private final float size = 0.1333f * Gdx.graphics.getWidth();
    private final float giftSize = size * 1.19f;
    private final float halfSize = size * 0.5f;
    private final float giftHalfSize = giftSize * 0.5f;

    private ArrayList<MultiliperLabel> multipliers = new ArrayList<>();

    private float scoreAnimationTime = 1.0f;
    private float scoreCurrentAnimationTime = 0.0f;
    private boolean scoreAnimation = false;
    private float screenHeight;

	private float timeAccum;
    private GameStage stage;

    public int score;
    public int hitted;
    public int scared;
    public boolean poofed;
    public boolean so_close_trigger;

    /**
     * Values of 0 and 1 both leave added score unscaled; only from 2 up does addScore multiply.
     */
    public int multiplier;

    private ScoreLabel scoreLabel;

    public Body body;

    public Vector2 windEffect;

	public Crate(World world, float initTimeAccum, float screenHeight, GameStage stage) {
		this.screenHeight = screenHeight;
		timeAccum = initTimeAccum;
		this.stage = stage;

		this.score = 0;
        this.hitted = 0;
        this.scared = 0;
        this.poofed = false;

        this.so_close_trigger = false;

		this.multiplier = 0;

        this.scoreLabel = new ScoreLabel((1.0f / this.screenHeight) * Gdx.graphics.getHeight());

        scoreLabel.setAlign(Align.center);
        scoreLabel.setVerticalAlign(Align.center);

		// Set physics for the crate
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        // Starts 5 to 10 units across and 1 to 4 units above the screen height, so the crate
        // begins out of view.
        bodyDef.position.set(new Vector2(Random.instance.randFloat(5.0f, 10.0f), getRandomY()));

        PolygonShape shape = new PolygonShape();

        // Half extents of 1 give the 2x2 box whose corners getVertices rebuilds.
        shape.setAsBox(1.0f, 1.0f);

        for (int i = 0; i < 5; i++) {
            winds[i] = new Wind(this.screenHeight);
        }

        body = world.createBody(bodyDef);

        body.createFixture(shape, 0.5f);
        body.resetMassData();
        // Kept inactive until the countdown in update reaches zero.
        body.setActive(false);
        create();

        body.applyAngularImpulse(Random.instance.randFloat(-1.0f, 1.0f), true);

        // The fixture already holds its own copy of the shape, so the native shape can be freed
        // here.
        shape.dispose();

        windEffect = new Vector2(0.0f, 0.0f);
	}

	public void reset() {
		placeToTop();
	}
	
	public void setUserData(ObjectUserData objectUserData) {
		body.getFixtureList().get(0).setUserData(objectUserData);
	}
	
	public boolean  checkCoordinates() {
		// True once the center is 1.3 units below the bottom or more than a half diagonal past
		// either side.
		if (body.getWorldCenter().y <= -1.3f ||
            body.getWorldCenter().x < -half_diagonal ||
            body.getWorldCenter().x > stage.screen.WORLD_WIDTH + half_diagonal) {

            return true;
		}
		return false;
	}

	public Body getBody() {
		return body;
	}
	
	public Vector2[] getVertices() {

        Vector2 center = getBody().getWorldCenter();
        float angle = body.getAngle();

        vertices[0] = new Vector2(1.0f, 1.0f).rotateRad(angle).add(center);
        vertices[1] = new Vector2(1.0f, -1.0f).rotateRad(angle).add(center);
        vertices[2] = new Vector2(-1.0f, -1.0f).rotateRad(angle).add(center);
        vertices[3] = new Vector2(-1.0f, 1.0f).rotateRad(angle).add(center);

		return vertices;
	}

    // create
    public void create() {
        // create mesh
        if (mesh == null) {

            // Static mesh of 4 vertices, each a 2D position plus one texture coordinate pair,
            // drawn as 6 indices.
            mesh = new Mesh(true, 4, 6,
                    new VertexAttribute(VertexAttributes.Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE),
                    new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, ShaderProgram.TEXCOORD_ATTRIBUTE + "0"));

            // Two triangles 0-1-2 and 2-3-0 cover the quad.
            mesh.setIndices(new short[] { 0, 1, 2, 2, 3, 0 });
        }
    }

    // dispose
    public void dispose() {
        mesh.dispose();
    }

    public void pause() {

    }

    public void resume() {

    }

    public void update(float delta) {

        getVertices();

        // Corner (1,1) maps to UV (0,0) and (-1,-1) to (1,1), so the texture follows the body's
        // rotation.
        mesh.setVertices(new float[] {
                vertices[0].x, vertices[0].y, 0.0f, 0.0f,
                vertices[1].x, vertices[1].y, 0.0f, 1.0f,
                vertices[2].x, vertices[2].y, 1.0f, 1.0f,
                vertices[3].x, vertices[3].y, 1.0f, 0.0f,
        });

        // Apply forces of winds to bodies
        if (windEffect.y != 0.0f || windEffect.x != 0.0f) {

            Vector2 vel = body.getLinearVelocity();
            // scl scales windEffect in place; it is cleared a few lines below, so that change
            // never lasts beyond this frame.
            Vector2 dV = windEffect.scl(delta);

            if (vel.y > 0) {

                // Rising crates feel less upward wind: at vy 10, temp is 0.5 and the factor 0.25;
                // at vy 1 the 0.1 floor gives 0.9 and a factor of 0.81.
                float temp = 1.0f - Math.max(vel.y / 20.0f, 0.1f);

                // Horizontal wind also weakens with speed: at vx 0 the factor is 0.9, at vx 7.5 it
                // is 0.5.
                body.setLinearVelocity(vel.x + (1.0f - Math.max(Math.abs(vel.x / 15.0f), 0.1f)) * dV.x, vel.y + temp * temp * dV.y);

            } else {

                body.setLinearVelocity(vel.x + (1.0f - Math.max(Math.abs(vel.x / 15.0f), 0.1f)) * dV.x, vel.y + dV.y);
            }

            // Cleared so that wind only acts in frames where something adds to windEffect again.
            windEffect.set(0.0f, 0.0f);
        }

        for (int i = 0; i < 5; i++) {
            winds[i].act(delta);
        }

		if (!body.isActive()) {
			timeAccum -= delta;
			if (timeAccum <= 0.0f) {
                // The timer keeps running outside RUNNING, but a crate only drops while the game
                // runs, and not before its score animation has put it back on top.
                if (stage.screen.gameState == GameScreen.GameState.RUNNING && !scoreAnimation) {
                    activate();
                }
			}
		} else {
            in_air += delta;
        }

        Vector2 position = body.getWorldCenter();

        // Clamps the label's anchor to 1.3 units inside each side; for the 15-unit width that is
        // 1.3 to 13.7.
        position.x = Math.min(Math.max(position.x, 1.3f), stage.screen.WORLD_WIDTH - 1.3f);

        // Keep the score label inside the screen
        position.y = Math.max(position.y, 1.0f);

        // Animate the collected score
        if (scoreAnimation) {

            scoreCurrentAnimationTime += delta;

            // The body is frozen, so the label rises by the elapsed seconds above its last
            // position.
            position.y += scoreCurrentAnimationTime * 1.0f;

            // Finish collecting score
            if (scoreCurrentAnimationTime >= scoreAnimationTime) {
                // After one second the crate is reset, which also ends the animation and unblocks
                // activation.
                placeToTop();
            }
        }

        scoreLabel.setPosition(this.stage.project(position));

        //update multiplear effects
        for (int i = 0; i < multipliers.size(); i++) {

            if (!multipliers.get(i).update(delta)) {
                // Stepping i back keeps the element that slid into the removed slot from being
                // skipped.
                multipliers.remove(i--);
            }
        }
    }

    /**
     * Scales the gain by the multiplier and returns the scaled amount; for example, 10 points at
     * multiplier 3 adds and returns 30.
     */
    public int addScore(int dScore) {

        if (multiplier > 1) {
            dScore *= multiplier;
        }

        this.score += dScore;

        return dScore;
    }

    public void increaseMultiliper() {

        this.multiplier++;

        //add effect
        if (multiplier > 1) {
            // A label appears only from the second increase, at the crate's current screen
            // position.
            multipliers.add(new MultiliperLabel(stage.project(body.getWorldCenter()), 1.0f / this.screenHeight * Gdx.graphics.getHeight(), this.multiplier));
        }
    }

    public void render(ShaderProgram cratesShader) {

        // Render crate mesh
        mesh.render(cratesShader, GL20.GL_TRIANGLES);
    }

    public void render(SpriteBatch spriteBatch) {

        Vector2 pos = stage.project(body.getWorldCenter());

        //draw crate sprites
        if (textureIndex == 0) {
            // The body's radians are converted to the degrees SpriteBatch expects. Gifts are drawn
            // 1.19 times larger.
            spriteBatch.draw(Assets.instance.assetCrate.regions.get(textureIndex), pos.x - halfSize, pos.y - halfSize, halfSize, halfSize, size, size, 1.0f, 1.0f, MathUtils.radiansToDegrees * body.getAngle());
        } else {
            // Non-zero indices are gifts, drawn at the larger size and rotated about their own
            // center.
            spriteBatch.draw(Assets.instance.assetCrate.regions.get(textureIndex), pos.x - giftHalfSize, pos.y - giftHalfSize, giftHalfSize, giftHalfSize, giftSize, giftSize, 1.0f, 1.0f, MathUtils.radiansToDegrees * body.getAngle());
        }
    }

    public void renderWinds(SpriteBatch batch, TextureRegion tex) {

        int i;
        for (i = 0; i < 5; i++) {
            winds[i].draw(batch, tex);
        }

        //draw score label
        if (score > 0) {

            if (scoreAnimation) {
                // Alpha falls from 1 to 0 over the one-second animation, then is restored for
                // later draws.
                batch.setColor(1.0f, 1.0f, 1.0f, 1.0f - scoreCurrentAnimationTime);
            }

            scoreLabel.draw(batch, score);

            if (scoreAnimation) {
                batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            }

            //draw multiliper effects
            for (i = 0; i < multipliers.size(); i++) {
                multipliers.get(i).draw(batch);
            }
        }
    }

    public boolean isInteractable() {

        // Crates faster than 25 units per second report as not interactable.
        if (body.getLinearVelocity().len() > 25.0f) {
            return false;
        }

        return true;
    }

    public void resize(int width, int height) {

    }

	private float getRandomY() {
		return Random.instance.randFloat(1.0f, 4.0f) + screenHeight;
	}

    public void freezeOutOfBounds() {
        Gdx.app.log("Box speed:", Float.toString(body.getLinearVelocity().len()));
        if (score > 0) {
            // Scored crates hand their points to the stage and wait for the animation before
            // placeToTop runs.
            scoreAnimation = true;
            stage.dScore += score;
        } else {
            placeToTop();
        }

        body.setActive(false);

        so_close_trigger = false;

        hitted = 0;
        scared = 0;

        // Starts a fresh 1 to 5 second wait before the next drop.
        setTimeToWait();
    }

    public void placeToTop() {

        scoreAnimation = false;
        scoreCurrentAnimationTime = 0.0f;

        score = 0;
        multiplier = 0;
        poofed = false;

        int rand = Random.instance.randInt(0, 5);

        if (rand > 3) {
            // A draw of 4 gives gift index 2 and 5 gives 1; any lower draw gives the plain crate
            // at 0.
            textureIndex = 6 - rand;
        } else {
            textureIndex = 0;
        }

        body.setLinearVelocity(new Vector2(0.0f, 0.0f));

        // Spin is cleared before the new random impulse, so old rotation does not carry over.
        body.setAngularVelocity(0.0f);
        body.applyAngularImpulse(Random.instance.randFloat(-1.0f, 1.0f), true);

        float linearImpulse = Random.instance.randFloat(-5.0f, 5.0f);

        if (linearImpulse < 0.0f) {

            // Crates pushed left spawn further right, in 5 to 13, and crates pushed right spawn in
            // 2 to 10, so the push tends toward the middle.
            body.setTransform(Random.instance.randFloat(5.0f, 13.0f), getRandomY(), 0);

        } else {

            body.setTransform(Random.instance.randFloat(2.0f, 10.0f), getRandomY(), 0);
        }

        body.applyLinearImpulse(new Vector2(linearImpulse, 0.0f), body.getWorldCenter(), true);
    }

    public void updateWind(int index, float power) {

        // Indices of 99 and above are ignored.
        if (index < 99) {
            winds[index].update(body.getWorldCenter(), power);
        }
    }

	private void setTimeToWait() {
		timeAccum = Random.instance.randFloat(1.0f, 5.0f);
	}

	public void setTimeAccum(float time) {
		timeAccum = time;
	}

	public float getTimeAccum() {
		return timeAccum;
	}

	public void activate() {
        // Restarts the airborne clock used by the wind achievements.
        body.setActive(true);
        in_air = 0.0f;
	}

	public boolean isActive() {
		return body.isActive();
	}
}
