/*
 * Shows a three-page help sequence over a full-height background image, driven by a single OK
 * button. The constructor builds everything up front: a scene2d stage holds a framed backdrop,
 * three page images, a header and three groups of wrapped labels, and only index 0 of each array
 * starts visible. Each press hides the current page and its text group and reveals the next one. A
 * press past the last page fades the whole stage out, records in preferences that help was seen,
 * and switches to the game screen.
 */
package com.velbevik.saveourheads;

import com.velbevik.saveourheads.utils.Constans;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class HelpScreen implements Screen {

    private boolean paused;

    /**
     * Page images and their text groups share indices 0 to 2 and are shown and hidden as pairs;
     * the button handler's page < 3 check relies on both arrays holding exactly three entries.
     */
    private Page[] pages = new Page[3];
    private Group[] texts = new Group[3];

    private Stage stage = new Stage();
    private float screenH, screenW;
    /**
     * Index of the visible page, starting at 0; the click handler increments it before comparing,
     * so it reaches 3 when the sequence ends.
     */
    private int page;

    /**
     * Gap below the frame, 8% of screen height; every vertical position in the constructor is
     * measured up from it.
     */
    private final float menuPaddingBottom;

    private Bg menuBG;
    private Vector2 menuBGSize, menuBGPos;

    private TextureRegion backgroundTextureRegion;
    private float bgWidth, bgX;
    private SpriteBatch spriteBatch;

    private Skin skin;
    private TextButton button;

    public HelpScreen(final SOH game){
        // Routing input to the stage is what lets the OK button receive touches; it is set in the
        // constructor, not in show().
        Gdx.input.setInputProcessor(stage);

        screenH = Gdx.graphics.getHeight();
        screenW = Gdx.graphics.getWidth();

        page = 0;

        menuPaddingBottom = screenH * 0.08f;

        // background
        menuBG = new Bg();
        // The frame is 87% of screen height and keeps the texture's aspect ratio, e.g. screen
        // height 1000 and a 600x900 region give 870 high by 870*600/900 = 580 wide.
        menuBGSize = new Vector2(
                (screenH*0.87f) * ((float)menuBG.getTexture().getRegionWidth()/menuBG.getTexture().getRegionHeight()),
                (screenH*0.87f));
        menuBGPos = new Vector2(screenW/2-menuBGSize.x/2, menuPaddingBottom);
        menuBG.setSize(menuBGSize.x, menuBGSize.y);
        menuBG.setPosition(menuBGPos.x, menuBGPos.y);
        stage.addActor(menuBG);

        // world background
        backgroundTextureRegion = Assets.instance.background.region;
        // Scaled to fill the screen height, keeping aspect; bgX centers it so overflow is cropped
        // equally on both sides, e.g. a 1200x800 region at height 1000 is 1500 wide, and on a
        // 600-wide screen bgX = -(1500-600)/2 = -450.
        bgWidth = backgroundTextureRegion.getRegionWidth() * (screenH/backgroundTextureRegion.getRegionHeight());
        bgX = -(bgWidth-screenW)/2;
        spriteBatch = new SpriteBatch();

        // skin
        skin = new Skin();
        // Fonts are registered by name first because the styles below look them up with getFont.
        skin.add("fontS", Assets.instance.bitmapFontSmall.font);
        skin.add("fontM", Assets.instance.bitmapFontMedium.font);
        skin.add("fontL", Assets.instance.bitmapFontLarge.font);
        Image btnImageGLU = new Image(Assets.instance.btnGLU.region);
        Image btnImageGLD = new Image(Assets.instance.btnGLD.region);
        TextButton.TextButtonStyle largeGreenBtn = new TextButton.TextButtonStyle();
        largeGreenBtn.up = skin.newDrawable(btnImageGLU.getDrawable());
        largeGreenBtn.down = skin.newDrawable(btnImageGLD.getDrawable());
        // Hover reuses the up drawable, so only pressing changes the button's look.
        largeGreenBtn.over = largeGreenBtn.up;
        largeGreenBtn.font = skin.getFont("fontM");
        largeGreenBtn.fontColor = Color.WHITE;
        skin.add("largeGreenBtn", largeGreenBtn);
        Label.LabelStyle fontS_Red = new Label.LabelStyle(skin.getFont("fontS"), Constans.COLOR_RED1);
        skin.add("fontS_Red", fontS_Red);
        Label.LabelStyle fontL_White = new Label.LabelStyle(skin.getFont("fontL"), Color.WHITE);
        skin.add("fontL_White", fontL_White);

        // OK button
        button = new TextButton("OK", skin, "largeGreenBtn");
        // Sizes here and below are fractions of the frame size, so the layout scales with the
        // frame on any screen.
        button.setSize(menuBGSize.x*0.7876f, menuBGSize.y*0.0865f);
        // Align.bottom makes (x, y) the bottom-center of the button, which centers it horizontally
        // on the screen.
        button.setPosition(screenW/2, menuPaddingBottom+menuBGSize.y*0.03f, Align.bottom);
        stage.addActor(button);

        // pages background images
        Vector2 pos = new Vector2(screenW/2, menuPaddingBottom+menuBGSize.y*0.1333f);
        // Pages 0 and 1 are anchored by their bottom-center just above the button; page 2 is
        // smaller and is instead centered at 55% of the frame height.
        pages[0] = new Page(0);
        pages[0].setVisible(true);
        pages[0].setSize(menuBGSize.x*0.86434f, menuBGSize.y*0.71358f);
        pages[0].setPosition(pos.x, pos.y, Align.bottom);
        stage.addActor(pages[0]);
        pages[1] = new Page(1);
        pages[1].setVisible(false);
        pages[1].setSize(menuBGSize.x*0.6741f, menuBGSize.y*0.5481f);
        pages[1].setPosition(pos.x, pos.y, Align.bottom);
        stage.addActor(pages[1]);
        pages[2] = new Page(2);
        pages[2].setVisible(false);
        pages[2].setSize(menuBGSize.x*0.6227f, menuBGSize.y*0.3681f);
        pages[2].setPosition(pos.x, menuPaddingBottom+menuBGSize.y*0.55f, Align.center);
        stage.addActor(pages[2]);

        // header
        Label header = new Label(Assets.instance.strings.get("help_header"), skin, "fontL_White");
        header.setPosition(screenW*0.5f, menuPaddingBottom+menuBGSize.y*0.92f, Align.center);
        header.setAlignment(Align.center);
        stage.addActor(header);

        // pages texts
        texts[0] = new Group();
        texts[1] = new Group();
        texts[1].setVisible(false);
        texts[2] = new Group();
        texts[2].setVisible(false);
        stage.addActor(texts[0]);
        stage.addActor(texts[1]);
        stage.addActor(texts[2]);

        // 0_0
        Label text0_0 = new Label(Assets.instance.strings.get("help_0_0"), skin, "fontS_Red");
        text0_0.setWidth(menuBGSize.x*0.763f);
        text0_0.setWrap(true);
        // Labels are 0.763 frame widths wide, and this one starts 0.38 left of center, so
        // left-anchored labels and right-anchored ones ending 0.38 right of center fill nearly the
        // same column inside the frame.
        text0_0.setPosition(screenW*0.5f-menuBGSize.x*0.38f, menuPaddingBottom+menuBGSize.y*0.8f, Align.topLeft);
        text0_0.setAlignment(Align.left);
        texts[0].addActor(text0_0);

        // 0_1
        Label text0_1 = new Label(Assets.instance.strings.get("help_0_1"), skin, "fontS_Red");
        text0_1.setWidth(menuBGSize.x*0.763f);
        text0_1.setWrap(true);
        // Align.bottomRight anchors the label's bottom-right corner, so its right edge lines up
        // with that column's right side.
        text0_1.setPosition(screenW*0.5f+menuBGSize.x*0.38f, menuPaddingBottom+menuBGSize.y*0.537f, Align.bottomRight);
        text0_1.setAlignment(Align.right);
        texts[0].addActor(text0_1);

        // 0_2
        Label text0_2 = new Label(Assets.instance.strings.get("help_0_2"), skin, "fontS_Red");
        text0_2.setWidth(menuBGSize.x*0.763f);
        text0_2.setWrap(true);
        text0_2.setPosition(screenW*0.5f+menuBGSize.x*0.38f, menuPaddingBottom+menuBGSize.y*0.187f, Align.bottomRight);
        text0_2.setAlignment(Align.right);
        texts[0].addActor(text0_2);

        // 1_0
        Label text1_0 = new Label(Assets.instance.strings.get("help_1_0"), skin, "fontS_Red");
        text1_0.setWidth(menuBGSize.x*0.763f);
        text1_0.setWrap(true);
        text1_0.setPosition(screenW*0.5f-menuBGSize.x*0.38f, menuPaddingBottom+menuBGSize.y*0.83f, Align.topLeft);
        text1_0.setAlignment(Align.topLeft);
        texts[1].addActor(text1_0);

        // 1_1
        Label text1_1 = new Label(Assets.instance.strings.get("help_1_1"), skin, "fontS_Red");
        text1_1.setWidth(menuBGSize.x*0.763f);
        text1_1.setPosition(screenW*0.5f, menuPaddingBottom+menuBGSize.y*0.705f, Align.center);
        text1_1.setAlignment(Align.center);
        texts[1].addActor(text1_1);

        // 1_2
        Label text1_2 = new Label(Assets.instance.strings.get("help_1_2"), skin, "fontS_Red");
        text1_2.setWidth(menuBGSize.x*0.763f);
        text1_2.setPosition(screenW*0.5f, menuPaddingBottom+menuBGSize.y*0.395f, Align.center);
        text1_2.setAlignment(Align.center);
        texts[1].addActor(text1_2);

        // 2_0
        Label text2_0 = new Label(Assets.instance.strings.get("help_2_0"), skin, "fontS_Red");
        text2_0.setWidth(menuBGSize.x*0.763f);
        text2_0.setPosition(screenW*0.5f, menuPaddingBottom+menuBGSize.y*0.335f, Align.center);
        text2_0.setAlignment(Align.center);
        texts[2].addActor(text2_0);

        // Click listener & prefs
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                // Worked sequence: the first and second presses set page to 1 and 2, hiding the
                // previous pair and showing the new one; the third press makes page 3 and takes
                // the else branch.
                page++;
                if (page < 3) {
                    pages[page - 1].setVisible(false);
                    texts[page - 1].setVisible(false);
                    pages[page].setVisible(true);
                    texts[page].setVisible(true);
                } else {
                    // Alpha is reset to 1 so the half-second fade starts from fully opaque.
                    stage.getRoot().getColor().a = 1;
                    stage.getRoot().addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {

                            // Runs only after the fade completes; flush writes the flag out before
                            // the screen changes.
                            Assets.instance.prefs.putBoolean("HelpViewed_v1.4.0", true);
                            Assets.instance.prefs.flush();

                            game.setScreen(new GameScreen(game));

                        }
                    })));
                }
            }
        });
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {

        // While paused nothing is cleared, drawn or advanced, so actions such as the fade halt
        // until resume.
        if (!paused) {

            Gdx.gl.glClearColor(1, 1, 1, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            // The backdrop is drawn first with its own batch so the stage's actors appear on top
            // of it.
            spriteBatch.begin();
            spriteBatch.draw(backgroundTextureRegion, bgX, 0, bgWidth, screenH);
            spriteBatch.end();

            // Clamps the step to 1/30 s, so one long frame advances actions by at most about 33
            // ms.
            stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1/30f));
            stage.draw();
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recenters the camera on the updated viewport.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Releases the stage and the backdrop batch; the textures come from the Assets and
        // HelpAssets instances and are not disposed here.
        stage.dispose();
        spriteBatch.dispose();
    }

    /**
     * Draws the frame texture at the size and position the screen gives it; the texture is exposed
     * so the constructor can read its aspect ratio.
     */
    private class Bg extends Actor {
        private TextureRegion texture;

        public Bg() {
            super();
            texture = HelpAssets.instance.background.region;
        }

        public TextureRegion getTexture() {
            return texture;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            Color c = getColor();
            // Multiplies the actor's alpha by the parent alpha so the root fade-out reaches this
            // actor; the batch alpha is set back to 1 afterwards.
            batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
            batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            batch.setColor(c.r, c.g, c.b, 1f);
        }
    }

    /**
     * Draws like Bg, but the texture is picked by index from the help page regions, so the index
     * passed in must fall within that list.
     */
    private class Page extends Actor {
        private TextureRegion texture;

        public Page(int page) {
            super();
            texture = HelpAssets.instance.pages.regions.get(page);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            Color c = getColor();
            batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
            batch.draw(texture, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            batch.setColor(c.r, c.g, c.b, 1f);
        }
    }
}
