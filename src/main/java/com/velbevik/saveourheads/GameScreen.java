/*
 * Screen that owns the game stage and a UI layer and moves input between them. show must run
 * before render, resize or dispose, since it creates both. Each frame clears to black. While
 * unpaused and with the UI inactive it advances the stage; with the UI active it advances the UI
 * and lets any pending stage score count up. It then draws both. World width is fixed at 15 units,
 * with the height scaled by the screen's aspect ratio.
 */
package com.velbevik.saveourheads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class GameScreen implements Screen, GameHelperListener {

    public enum GameState {RUNNING, ENDING, GAMEOVER}

    private boolean paused;
    private GameStage stage;
    private UiLayer uiLayer;

    public final float WORLD_HEIGHT;
    public final float WORLD_WIDTH = 15.0f;

    public SOH game;

    public GameState gameState = GameState.RUNNING;

    public GameScreen(SOH game) {

        // Keeps world units square on screen; for example, 1080x1920 pixels gives 1920 / 1080 *
        // 15, about 26.67 units.
        this.WORLD_HEIGHT = ((float) Gdx.graphics.getHeight() / Gdx.graphics.getWidth()) * this.WORLD_WIDTH;

        this.game = game;
    }

    public void resetStage() {

        stage.reset();
        gameState = GameState.RUNNING;

        uiLayer.beginHide();
        uiLayer.newRecord = false;
    }

    @Override
    public void show() {

        stage = new GameStage(this, new FitViewport(WORLD_WIDTH, this.WORLD_HEIGHT));

        Gdx.input.setInputProcessor(stage);

        uiLayer = new UiLayer(this, new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
    }

    @Override
    public void render(float delta) {

        // Clear screen
        Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (!paused) {

            if (uiLayer.isActive()) {

                uiLayer.act(delta);

                // The stage is frozen under the UI, but pending score keeps counting into the
                // total.
                if (stage.dScore > 0) {
                    stage.updateScore(delta);
                }


            } else {

                stage.act(delta);
            }
        }

        stage.draw();
        uiLayer.draw();
    }

    //getters
    public GameStage getStage() {
        return stage;
    }

    public UiLayer getUiLayer () { return uiLayer; }

    @Override
    public void resize(int width, int height) {

        // Only the UI viewport is updated here, with its camera recentred.
        uiLayer.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    public void showUI() {

        // Takes input and activates the layer only once, while it is inactive.
        if (!uiLayer.isActive()) {

            Gdx.input.setInputProcessor(uiLayer);

            uiLayer.Activate();
        }
    }

    public void showGameOver() {

        if (game.isTimeToShowAds()) {
            Gdx.app.log("ADS", "Show ADS");
            game.googleServicesInterface.showAds(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the callback because it runs after the ad, and the game may
                    // be running again by then.
                    if (gameState != GameState.RUNNING) {
                        showUI();
                    }
                }
            });
        } else {
            if (gameState != GameState.RUNNING) {
                showUI();
            }
        }
    }

    public void showUIForce() {

        Gdx.input.setInputProcessor(uiLayer);

        uiLayer.Show();
    }

    public void returnControlToStage() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void pause() {
        // Pausing forces the UI to show and take input, and stops both layers from acting until
        // resume.
        showUIForce();
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void hide() {
        // Nothing to do here
    }

    @Override
    public void dispose() {

        // Clean up after self
        stage.dispose();
        uiLayer.dispose();
    }

    @Override
    public void onSignInFailed() {
        uiLayer.updateGPGSInterface(false);
    }

    @Override
    public void onSignInSucceeded() {
        uiLayer.updateGPGSInterface(true);
    }
}
