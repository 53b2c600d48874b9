package com.velbevik.saveourheads;

import com.velbevik.saveourheads.UI.ScoreLabel;
import com.velbevik.saveourheads.utils.Constans;
import com.velbevik.saveourheads.utils.HitListener;
import com.velbevik.saveourheads.utils.Swipe;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Main Game Stage class used to display a custom game world.
 *
 * @see Assets
 * @see GameScreen
 */
public class GameStage extends Stage {

    private int pauseTouched = -1;
    private World world;
    /**
     * Five swipe slots, one per simultaneous touch pointer; touches beyond five get no trail.
     */
    private Swipe[] swipe = new Swipe[5];
    /**
     * dScore holds points earned but not yet shown; updateScore moves them into score a little
     * each frame.
     */
    public int score = 0, dScore = 0;
    /**
     * Box2D step of 1/300 s, run with 6 velocity and 2 position iterations.
     */
    private final float TIME_STEP = 1 / 300f;
    private float accumulator = 0;
    // Save Our Heads app screen (top-most object)
    public GameScreen screen;
    private float screenH, screenW;

    public int highscore;

    // Hitted men attempts
    private TextureRegion attemptTexture;
    private float attemptSize;
    private Vector2 attemptPosition;

    // Main class for display and handle men
    public ManManager manManager;

    // Main class for display and handle heavy crates
    private CratesManager cratesManager;

    // Swipe effect
    private FrameBuffer fbo;
    private ShaderProgram shaderProgram;
    private TextureRegion backgroundTextureRegion;
    private TextureRegion wind;
    private Texture swipeBodyTexture;
    private float bgWidth, bgX;
    private SpriteBatch spriteBatch;
    private ScoreLabel scoreLabel;

    private Poof poofs[];

    /**
     * Constructor of the GameStage class.
     * @param screen    Top-most class of the app
     * @param viewport  Viewport for the stage.
     */
    public GameStage(GameScreen screen, Viewport viewport) {
        super(viewport);

        this.screen = screen;

        screenH = Gdx.graphics.getHeight();
        screenW = Gdx.graphics.getWidth();

        // getInteger returns 0 when no highscore has been stored yet.
        highscore = Assets.instance.prefs.getInteger("highscore");

        // Humen attemps
        attemptTexture = Assets.instance.attempt.region;
        attemptSize = 0.045f * screenW;
        attemptPosition = new Vector2(0.0159f * screenW, 0.91f * screenH);

        createWorld();
        manManager = new ManManager(world, screen.WORLD_HEIGHT, this);
        cratesManager = new CratesManager(world, screen.WORLD_HEIGHT, this);

        // Box2D
        world.setContactListener(new HitListener(cratesManager, manManager));

        // Swipe effect
        try {
            // If the framebuffer cannot be created, fbo stays null, the fallback shaders are
            // loaded and draw() binds the swipe body texture in place of the scene snapshot.
            fbo = new FrameBuffer(Pixmap.Format.RGB888, 1024, 1024, false);
            shaderProgram = new ShaderProgram(
                    Gdx.files.internal("shaders/swipe.vert").readString(),
                    Gdx.files.internal("shaders/swipe.frag").readString());
        } catch (Exception e) {
            shaderProgram = new ShaderProgram(
                    Gdx.files.internal("shaders/swipe_safe.vert").readString(),
                    Gdx.files.internal("shaders/swipe_safe.frag").readString());
            Gdx.app.log("FB Error: ", e.getMessage());
        }
        // Failing to compile either shader pair is fatal.
        if (!shaderProgram.isCompiled()) {
            Gdx.app.log("Shader", shaderProgram.getLog());
            throw new Error("Error compiling swipe shader:" + shaderProgram.getLog());
        }
        backgroundTextureRegion = Assets.instance.background.region;
        wind = Assets.instance.wind.region;
        swipeBodyTexture = new Texture("swipe_body.png");
        // Background is scaled to full screen height, keeping its aspect ratio, and bgX centres it
        // so both sides are cropped equally. Example: a 2048x1024 region on a 1280x720 screen
        // gives bgWidth 1440 and bgX -80.
        bgWidth = backgroundTextureRegion.getRegionWidth() * (screenH / backgroundTextureRegion.getRegionHeight());
        bgX = -(bgWidth - screenW) / 2;
        for (int i = 0;i < 5;i++) {   // Five swipes for five fingers :)
            swipe[i] = new Swipe(screen.WORLD_HEIGHT);
        }
        spriteBatch = new SpriteBatch();
        // World to screen; label's measure is from the bottom-up
        scoreLabel = new ScoreLabel(project(new Vector2(0.2f, screen.WORLD_HEIGHT - 1.1f)),
                                    0.9f / screen.WORLD_HEIGHT * Gdx.graphics.getHeight());
        scoreLabel.setAlign(0);

        poofs = new Poof[6];

    }

    /**
     * Reset game.
     */
    public void reset() {
        manManager.reset();
        cratesManager.reset();
        score = 0;
    }


    /**
     * Draw everything.
     */
    @Override
    public void draw() {
        // First draw stage actors because they contain invisible UI buttons.
        super.draw();
        //Draw to FBO for swipe
        if (fbo != null)
            renderToFrameBuffer();

        // Draw order is back to front: background, men, score and attempt icons, poofs, crates,
        // then winds.
        spriteBatch.begin();
        spriteBatch.draw(backgroundTextureRegion, bgX, 0, bgWidth, screenH);

        manManager.draw(spriteBatch);

        // Score and attempt icons are hidden while the UI layer is active.
        if (!screen.getUiLayer().isActive()) {
            scoreLabel.draw(spriteBatch, score);
            for (int i = 0; i < screen.getStage().manManager.hittedCount; i++) {
                // Each icon is attemptSize wide, with a gap of attemptPosition.x before it. At
                // 1000 px wide the icons start at x = 15.9, 76.8 and 137.7.
                spriteBatch.draw(attemptTexture,
                        attemptPosition.x * (i + 1) + attemptSize * i,
                        attemptPosition.y,
                        attemptSize, attemptSize);
            }
        }

        for (Poof poof: poofs)
            if (poof != null)
                poof.render(spriteBatch);

        cratesManager.drawCrates(spriteBatch);
        cratesManager.drawWinds(spriteBatch, wind);

        spriteBatch.end();

        // Apply Swipe effect
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Swipe trails are alpha-blended over the frame just drawn.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        shaderProgram.begin();
        shaderProgram.setUniformMatrix("u_projectionViewMatrix", getCamera().combined);
        // The shader reads the swipe body texture from unit 1, and unit 0 holds the scene
        // snapshot, or the body texture again when there is no framebuffer.
        shaderProgram.setUniformi("u_texture1", 1);
        //Binding texture 1
        Gdx.graphics.getGL20().glActiveTexture (GL20.GL_TEXTURE0);
        swipeBodyTexture.bind (1);
        //Binding texture 0
        Gdx.graphics.getGL20().glActiveTexture (GL20.GL_TEXTURE1);
        if (fbo != null)
            fbo.getColorBufferTexture().bind (0);
        else
            swipeBodyTexture.bind (0);

        for (int i = 0;i < 5;i++)
            swipe[i].render(shaderProgram, 4);

        shaderProgram.end();

        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * Captures only background, men and crates, without score, poofs or winds, as the scene the
     * swipe shader samples.
     */
    private void renderToFrameBuffer() {

        fbo.begin();
        spriteBatch.begin();
        spriteBatch.draw(backgroundTextureRegion, bgX, 0, bgWidth, screenH);

        manManager.draw(spriteBatch);

        cratesManager.drawCrates(spriteBatch);
        spriteBatch.end();
        fbo.end();
    }

    /**
     *
     * @param delta time between last the last update.
     */
    @Override
    public void act(float delta) {
        // Handle Actor's actions
        super.act(delta);
        for (int i = 0;i < 5;i++)
            swipe[i].update(delta);


        // Update world with a fixed time step, independent of the frame rate
        accumulator += delta;
        while(accumulator >= TIME_STEP) {
            world.step(TIME_STEP, 6, 2);
            accumulator -= TIME_STEP;
        }

        // Crates get the live swipes and the poof slots.
        cratesManager.update(delta, swipe, poofs);

        // Men stop updating once the game is over.
        if (screen.gameState != GameScreen.GameState.GAMEOVER)
            manManager.update(delta, cratesManager);

        updateScore(delta);

        // If gamestate is ending (man is hit or crate falls on the ground) but
        // there is no more falling crate and score is correct (extra scored for headhit
        // are added to score), than set gamestate to gameover takes a nap to show final
        // score and model :)
        if (dScore <= 0 && screen.gameState == GameScreen.GameState.ENDING && !cratesManager.hasActiveCrate()) {
            // Switching to GAMEOVER makes this block run once per game, so the score is submitted
            // once. The game-over screen follows after 2 seconds through a root action, which only
            // advances while super.act runs.
            screen.gameState = GameScreen.GameState.GAMEOVER;
            screen.game.googleServicesInterface.submitScore(score);
            getRoot().addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
                @Override
                public void run() {
                    screen.showGameOver();
                }
            })));
        }

        // A poof whose update returns true is finished and its slot is freed.
        for (int i = 0; i < poofs.length; i++)
            if (poofs[i] != null && poofs[i].update(delta))
                poofs[i] = null;

        // Man is hit third times == endgame
        if (manManager.hittedCount >= 3 && screen.gameState == GameScreen.GameState.RUNNING)
            GameOver();
    }

    /**
     * Smoothly update score and highscore.
     * @param delta Time between last two updates
     */
    public void updateScore(float delta) {
        if (dScore > 0) {
            // Adds at least 10 whole points per call, never more than are pending. Example: dScore
            // 500 with delta 0.016 gives 8, raised to 10; dScore 5 gives 5.
            float dS = (int)Math.min(Math.max(dScore * delta, 10), dScore);
            score += dS;
            dScore -= dS;
        }
        // highscore follows score live, and the UI layer is told of each new value.
        if (score > highscore) {
            screen.getUiLayer().updateHighscore(score);
            highscore = score;
        }
    }

    /**
     * Handle touch down event (open swipe area).
     * @param screenX   X coordinate
     * @param screenY   Y coordinate
     * @param pointer   Pointer
     * @param button    Button
     * @return          True if event is handled
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector2 stagePoint = this.unproject(screenX, screenY);

        // Pause area is the top-right corner: x beyond 13.5 world units and y in the top tenth of
        // the world height.
        if (stagePoint.x > 13.5f && stagePoint.y > screen.WORLD_HEIGHT * 0.9f) {
            pauseTouched = pointer;
        }

        for (int i = 0;i < 5;i++) {
            // The touch takes the first free slot; with all five busy it draws no swipe.
            if (!swipe[i].isActive()) {
                swipe[i].begin(stagePoint, pointer);
                break;
            }
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    /**
     * Handle touch drag event (adding vertices to the swipe drawable).
     * @param screenX   X coordinate
     * @param screenY   Y coordinate
     * @param pointer   Pointer
     * @return          True if event is handled
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Vector2 stagePoint = this.unproject(screenX, screenY);

        for (int i = 0;i < 5;i++)
            if (swipe[i].getPointer() == pointer)
                swipe[i].insert(stagePoint);

        return super.touchDragged(screenX, screenY, pointer);
    }

    /**
     * Handle touch ip event.
     * @param screenX   X coordinate
     * @param screenY   Y coordinate
     * @param pointer   Pointer
     * @param button    Button
     * @return          True if event is handled
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        // The UI opens only if the pointer that went down in the pause area is also released
        // inside it.
        if (pauseTouched == pointer) {
            Vector2 stagePoint = this.unproject(screenX, screenY);
            if (stagePoint.x > 13.5f && stagePoint.y > screen.WORLD_HEIGHT * 0.9f) {
                screen.showUI();
            }
            pauseTouched = -1;
        }
        for (int i = 0;i < 5;i++)
            if (swipe[i].getPointer() == pointer)
                swipe[i].release();

        return super.touchUp(screenX, screenY, pointer, button);
    }

    /**
     * Create Box2D world.
     */
    private void createWorld() {
        world = new World(Constans.WORLD_GRAVITY, true);
    }

    /* Helper methods */

    @Override
    public Viewport getViewport() {
        return super.getViewport();
    }

    @Override
    public void setViewport(Viewport viewport) {
        super.setViewport(viewport);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (fbo != null)
            fbo.dispose();
        shaderProgram.dispose();
        swipeBodyTexture.dispose();
        spriteBatch.dispose();
        for (Crate crate : cratesManager.crates)
            crate.dispose();
        world.dispose();
    }

    /**
     * Helper method to unproject screen coordinates to  viewport.
     * @param x X coordinate
     * @param y Y coordinate
     * @return A 2D vector representing unprojected coordinates
     */
    public Vector2 unproject(int x, int y) {
        Vector3 touchCoords = getCamera().unproject(new Vector3(x, y, 0));
        return new Vector2(touchCoords.x, touchCoords.y);
    }

    /**
     * Helper method to project screen coordinates to  viewport.
     * @param worldCoordinates  Vector with world coordinates
     * @return A 2D vector representing projected coordinates
     */
    public Vector2 project(Vector2 worldCoordinates) {
        return new Vector2(getViewport().project(worldCoordinates));
    }

    /**
     * End game.
     */
    public void GameOver() {
        // The guard limits loadAds to one call per ending.
        if (screen.gameState != GameScreen.GameState.ENDING) {
            screen.gameState = GameScreen.GameState.ENDING;
            screen.game.googleServicesInterface.loadAds();
        }
    }
}
