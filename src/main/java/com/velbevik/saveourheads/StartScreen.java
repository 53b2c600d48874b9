/*
 * Plays the opening animation and waits for assets before it offers the start button. The
 * constructor builds every actor and queues all of their scene2d actions at once: a crate falls
 * and lands, three dust clouds burst around it, and the logo rises from the landing spot. When the
 * logo begins its final rise, a callback either shows the button at once or shows a loading label.
 * In the second case render polls Assets each frame and swaps the label for the button. Pressing
 * the button fades the whole stage and opens GameScreen or HelpScreen.
 */
package com.velbevik.saveourheads;

import com.velbevik.saveourheads.utils.Constans;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class StartScreen implements Screen, GameHelperListener {
    private float renderTime = 0.0f;
    /**
     * buttonShown lets render swap the label for the button only once. needLoadingLabel is set
     * only when assets were unready at the logo callback, so render never acts if the button was
     * already shown directly.
     */
    private boolean buttonShown = false, firstFrame = true, needLoadingLabel = false;

    private Stage stage;
    private float width, height, ratio;
    private Container<TextButton> startButtonContainer;
    private Container<Label> loadingLabelContainer;


    public StartScreen(final SOH game) {
        stage = new Stage();
        width = Gdx.graphics.getWidth();
        height = Gdx.graphics.getHeight();
        // Height over width, used to scale the clouds' upward drift; for example, 1080 by 1920
        // gives 1.78.
        ratio = height / width;

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.font = Assets.instance.bitmapFontMedium.font;
        textButtonStyle.fontColor = new Color(Constans.COLOR_LIGHT_BLUE);
        textButtonStyle.overFontColor = new Color(Constans.COLOR_DARK_BLUE);
        textButtonStyle.downFontColor = textButtonStyle.overFontColor;

        final TextButton startButton = new TextButton(Assets.instance.strings.get("start_game_btn"), textButtonStyle);
        startButtonContainer = new Container<TextButton>(startButton);
        // Starts at 30% of the screen height, hidden and transparent; startButtonAnimation lifts
        // it by 10% to 40% while it fades in.
        startButtonContainer.setPosition(width * 0.5f, height * 0.3f);
        startButtonContainer.setColor(1, 1, 1, 0);
        startButtonContainer.setVisible(false);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Assets.instance.bitmapFontMedium.font;
        style.fontColor = new Color(Constans.COLOR_LIGHT_BLUE);

        final Label loadingLabel = new Label("Please wait", style);
        loadingLabelContainer = new Container<Label>(loadingLabel);
        loadingLabelContainer.setPosition(width * 0.5f, height * 0.3f);
        loadingLabelContainer.setColor(1, 1, 1, 0);
        loadingLabelContainer.setVisible(false);


        // Every intro actor is sized from half the screen width in pixels, and finalPos is where
        // the crate's bottom center lands, 15% up the screen.
        float crateSize = width * 0.5f;
        float logoRatio = 0.993f;
        Vector2 finalPos = new Vector2(width / 2, height * 0.15f);

        Logo logo = new Logo();
        logo.setSize(crateSize, logoRatio * crateSize);
        // The logo starts exactly where the crate lands, so it appears to emerge from it.
        logo.setPosition(finalPos.x - crateSize / 2, finalPos.y);
        logo.setVisible(false);
        stage.addActor(logo);


        Crate crate = new Crate();
        crate.setSize(crateSize, crateSize);
        crate.setOrigin(Align.center);
        crate.setRotation(-70);
        // Starts one crate size above the top edge, tilted -70 degrees about its center; the
        // crate's action turns it back to 0 during the fall.
        crate.setPosition((width - crateSize) / 2, height + crateSize);
        stage.addActor(crate);

        Poof1 poof1 = new Poof1();
        poof1.setSize(crateSize * 1.17f, crateSize * 1.28f);
        // Each cloud starts one crate size below the landing point, squashed to 0.6 by 0.05 about
        // its center and fully transparent, so it is a flat invisible line until it bursts.
        poof1.setPosition(finalPos.x - poof1.getWidth() * 0.5f, finalPos.y - crateSize);
        poof1.setScale(0.6f, 0.05f);
        poof1.setColor(1, 1, 1, 0);
        poof1.setOrigin(Align.center);

        Poof2 poof2 = new Poof2();
        poof2.setSize(crateSize * 1.48f, crateSize * 0.857f);
        poof2.setPosition(finalPos.x - poof2.getWidth() * 0.5f, finalPos.y - crateSize);
        poof2.setColor(1, 1, 1, 0);
        poof2.setScale(0.6f, 0.05f);
        poof2.setOrigin(Align.center);

        Poof3 poof3 = new Poof3();
        poof3.setSize(crateSize * 1.08f, crateSize * 1.35f);
        poof3.setPosition(finalPos.x - poof3.getWidth() * 0.5f, finalPos.y - crateSize);
        poof3.setScale(0.6f, 0.05f);
        poof3.setColor(1, 1, 1, 0);
        poof3.setOrigin(Align.center);

        // Actors added later draw on top, so the clouds cover the crate and logo, and the button
        // and label cover everything.
        stage.addActor(poof3);
        stage.addActor(poof2);
        stage.addActor(poof1);

        stage.addActor(startButtonContainer);
        stage.addActor(loadingLabelContainer);


        // The fall and the spin both take 1.5 s, and pow2In makes the drop accelerate. The crate
        // then fades out in 0.3 s and hides.
        crate.addAction(Actions.parallel(
                Actions.sequence(Actions.moveTo(finalPos.x - crateSize / 2, finalPos.y,
                        1.5f, Interpolation.pow2In), Actions.fadeOut(0.3f), Actions.hide()),
                Actions.rotateBy(70, 1.5f)));
        // Each cloud waits 1.4 s, just before the crate lands at 1.5 s. In 0.5 s it moves to its
        // own offset, grows to 0.9 scale and fades in. It then drifts up by 10% of height times
        // ratio over 1 s while fading out in 0.9 s. Poof1 also drifts left, Poof3 right and Poof2
        // straight up.
        poof1.addAction(Actions.sequence(Actions.delay(1.4f),
                Actions.parallel(
                        Actions.moveTo(finalPos.x - poof1.getWidth() * 0.68f, finalPos.y - poof1.getHeight() * 0.22f,
                                0.5f, Interpolation.exp10Out),
                        Actions.fadeIn(0.5f, Interpolation.exp5Out),
                        Actions.scaleTo(0.9f, 0.9f, 0.5f, Interpolation.exp10Out),
                        Actions.delay(0.5f)),
                Actions.parallel(Actions.moveBy(-width * 0.05f, height * 0.1f * ratio,
                        1.0f, Interpolation.exp5In),
                        Actions.sequence(Actions.fadeOut(0.9f), Actions.hide()))));
        poof2.addAction(Actions.sequence(Actions.delay(1.4f),
                Actions.parallel(
                        Actions.moveTo(finalPos.x - poof2.getWidth() * 0.5f, finalPos.y + poof2.getHeight() * 0.6f,
                                0.5f, Interpolation.exp10Out),
                        Actions.fadeIn(0.5f, Interpolation.exp5Out),
                        Actions.scaleTo(0.9f, 0.9f, 0.5f, Interpolation.exp10Out),
                        Actions.delay(0.5f)),
                Actions.parallel(Actions.moveBy(0, height * 0.1f * ratio, 1, Interpolation.exp5In),
                        Actions.sequence(Actions.fadeOut(0.9f), Actions.hide()))));
        poof3.addAction(Actions.sequence(Actions.delay(1.4f),
                Actions.parallel(
                        Actions.moveTo(finalPos.x - poof3.getWidth() * 0.16f, finalPos.y - poof3.getHeight() * 0.16f,
                                0.5f, Interpolation.exp10Out),
                        Actions.fadeIn(0.5f, Interpolation.exp5Out),
                        Actions.scaleTo(0.9f, 0.9f, 0.5f, Interpolation.exp10Out),
                        Actions.delay(0.5f)),
                Actions.parallel(Actions.moveBy(width * 0.05f, height * 0.1f * ratio, 1.0f, Interpolation.exp5In),
                        Actions.sequence(Actions.fadeOut(0.9f), Actions.hide()))));


        // Shows at 1.8 s and waits 0.5 s. swingIn pulls the logo back before it moves to 32.5% of
        // height. The callback and a 1 s circleOut rise to half height then start together.
        logo.addAction(Actions.sequence(
                Actions.delay(1.8f),
                Actions.show(),
                Actions.delay(0.5f),
                Actions.moveTo(logo.getX(), height * 0.325f, 0.5f, Interpolation.swingIn),
                Actions.parallel(Actions.run(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     if (Assets.instance.isReady())
                                                         startButtonAnimation();
                                                     else {
                                                         needLoadingLabel = true;
                                                         loadingLabelContainer.addAction(Actions.sequence(Actions.show(),
                                                                 Actions.parallel(
                                                                         Actions.moveBy(0, height * 0.1f, 0.5f, Interpolation.circleOut),
                                                                         Actions.fadeIn(0.5f, Interpolation.circleOut))));
                                                     }
                                                 }
                                             }),
                        Actions.moveTo(logo.getX(), height * 0.5f, 1.0f, Interpolation.circleOut))));


        startButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // fadeOut animates from the current alpha, so resetting it to 1 gives a full 0.5 s
                // fade.
                stage.getRoot().getColor().a = 1;
                stage.getRoot().addAction(Actions.sequence(
                        Actions.fadeOut(0.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // This is the same preference SOH.create checks before it loads
                                // HelpAssets.
                                if (Assets.instance.prefs.getBoolean("HelpViewed_v1.4.0", false))
                                    game.setScreen(new GameScreen(game));
                                else
                                    game.setScreen(new HelpScreen(game));
                            }
                        })));
            }
        });

        // Routes touch input to this stage so that the button receives clicks.
        Gdx.input.setInputProcessor(stage);
    }


    @Override
    public void show() {
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void render(float delta) {
        // The first frame clears to transparent black. After that the background fades from black
        // to white over one second with pow2Out and then stays white; for example, renderTime 0.5
        // gives grey 0.75.
        if (firstFrame) {
            Gdx.gl.glClearColor(0, 0, 0, 0);
            firstFrame = false;
        } else {
            if (renderTime <= 1) {
                float k = Interpolation.pow2Out.apply(0, 1, renderTime);
                Gdx.gl.glClearColor(k, k, k, 1);
            } else
                Gdx.gl.glClearColor(1, 1, 1, 1);
            renderTime += delta;
        }
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


        // Runs only after the callback found assets unready: once loading ends, it slides the
        // label up while fading it and starts the same button animation.
        if (needLoadingLabel && !buttonShown && Assets.instance.isReady()) {
            buttonShown = true;
            loadingLabelContainer.addAction(Actions.parallel(Actions.moveBy(0, height * 0.1f, 0.3f, Interpolation.circleIn),
                    Actions.sequence(Actions.fadeOut(0.5f, Interpolation.circleIn), Actions.hide())));
            startButtonAnimation();
        }


        // Caps each step at 1/30 s, so a 100 ms hitch advances the animations only about 33 ms.
        stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Sizes the viewport to the current backbuffer and recenters the camera.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    private void startButtonAnimation() {
        // Slides up 10% of the height while fading in over 0.5 s and pauses 2.5 s. It then loops
        // forever: up 4% in 0.3 s, a bounce down in 1 s, then a 3 s wait, for a 4.3 s cycle.
        startButtonContainer.addAction(Actions.sequence(Actions.show(),
                Actions.parallel(Actions.moveBy(0, height * 0.1f, 0.5f, Interpolation.circleOut),
                        Actions.fadeIn(0.5f, Interpolation.circleOut)),
                Actions.delay(2.5f),
                Actions.forever(Actions.sequence(Actions.moveBy(0, height * 0.04f, 0.3f, Interpolation.pow2Out),
                        Actions.moveBy(0, -height * 0.04f, 1.0f, Interpolation.bounceOut),
                        Actions.delay(3.0f)))));
    }


    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
    }


    /**
     * Draws its region with position, origin, size, scale and rotation. It multiplies its alpha by
     * the parent's, so the stage-wide fade on start also fades it. Poof2, Poof3 and Logo reuse
     * this draw with other regions.
     */
    private class Poof1 extends Actor {
        private TextureRegion textureRegion;

        public Poof1() {
            super();
            textureRegion = Assets.instance.assetPoofLogo.region.get(0);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            Color c = getColor();
            batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
            batch.draw(textureRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            // Restores full alpha so that actors drawn afterwards are not faded.
            batch.setColor(c.r, c.g, c.b, 1);
        }
    }

    private class Poof2 extends Poof1 {
        public Poof2() {
            super();
            // Poof2 takes region 2 and Poof3 takes region 1 of the same set.
            super.textureRegion = Assets.instance.assetPoofLogo.region.get(2);
        }
    }

    private class Poof3 extends Poof1 {
        public Poof3() {
            super();
            super.textureRegion = Assets.instance.assetPoofLogo.region.get(1);
        }
    }

    /**
     * Draws like Poof1, using the first crate region.
     */
    private class Crate extends Actor {
        private TextureRegion textureRegion;

        public Crate() {
            super();
            textureRegion = Assets.instance.assetCrate.regions.get(0);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            Color c = getColor();
            batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
            batch.draw(textureRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
            batch.setColor(c.r, c.g, c.b, 1);
        }
    }

    private class Logo extends Poof1 {
        public Logo() {
            super();
            super.textureRegion = Assets.instance.assetLogo.region;
        }
    }
}
