/*
 * Stage subclass that paints a full-height, horizontally centered background with its own
 * SpriteBatch before its actors, and keeps a reference to a HelpScreen; act, touchDown and the
 * viewport accessors only delegate to Stage.
 */
package com.velbevik.saveourheads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public class HelpStage extends Stage {

    public HelpScreen screen;

    private float screenH, screenW;

    private TextureRegion backgroundTextureRegion;
    private SpriteBatch spriteBatch;

    public HelpStage(HelpScreen screen, Viewport viewport){
        super(viewport);

        this.screen = screen;

        screenH = Gdx.graphics.getHeight();
        screenW = Gdx.graphics.getWidth();

        // background registration
        backgroundTextureRegion = Assets.instance.background.region;
        spriteBatch = new SpriteBatch();
    }

    @Override
    public void draw() {
        // The background is drawn first with a separate batch, then the stage actors over it.
        // background calc
        spriteBatch.begin();
        // The size is recomputed every frame from the current graphics size, e.g. an 800x600
        // region on a 1000x500 screen becomes about 667 wide, drawn at x = -(667-1000)/2 ≈ 166,
        // leaving side margins.
        Vector2 bgSize = new Vector2(backgroundTextureRegion.getRegionWidth(), backgroundTextureRegion.getRegionHeight());
        Vector2 screenSize = new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        float ratioWidth = bgSize.x * (screenSize.y/bgSize.y);
        spriteBatch.draw(backgroundTextureRegion, -(ratioWidth-screenSize.x)/2, 0, ratioWidth, screenSize.y);
        spriteBatch.end();

        super.draw();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return super.touchDown(screenX, screenY, pointer, button);
    }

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
        // This stage created the batch, so it releases it along with the stage.
        spriteBatch.dispose();
    }
}
