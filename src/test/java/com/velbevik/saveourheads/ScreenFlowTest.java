/*
 * Tests screen navigation with the game's real stage and preferences. The start button's
 * destination depends on the stored "HelpViewed_v1.4.0" flag. The help screen steps through three
 * pages with its OK button and then hands over to GameScreen. Every step that touches the game,
 * the stage or the preferences is wrapped in onRender, and waitFor polls between those steps for
 * delayed effects such as the button appearing or the screen switching.
 */
package com.velbevik.saveourheads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ScreenFlowTest extends GameHarness {

    @Test
    public void startButtonLeadsToHelpOnFirstRunAndToGameOnceHelpViewed() throws Exception {
        assertTrue(pressStart(false) instanceof HelpScreen);
        assertTrue(pressStart(true) instanceof GameScreen);
    }

    /**
     * Stores the flag and shows a fresh StartScreen, waits until the start button and its parents
     * are visible, then taps it. It returns whichever screen replaces the start screen. The
     * current screen is captured in the same onRender as the tap, so waitFor can detect the switch
     * by object identity.
     */
    private static Screen pressStart(final boolean helpViewed) throws Exception {
        final Stage stage = onRender(() -> {
            Assets.instance.prefs.putBoolean("HelpViewed_v1.4.0", helpViewed);
            game.setScreen(new StartScreen(game));
            return (Stage) Gdx.input.getInputProcessor();
        });
        final TextButton start = onRender(() -> find(stage, "Start game"));
        waitFor(() -> start.ascendantsVisible(), 20);
        final Screen startScreen = onRender(() -> {
            tap(start);
            return game.getScreen();
        });
        waitFor(() -> game.getScreen() != startScreen, 5);
        return onRender(() -> game.getScreen());
    }

    @Test
    public void helpTurnsThreePagesThenStoresViewedAndOpensGame() throws Exception {
        final HelpScreen help = onRender(() -> {
            Assets.instance.prefs.putBoolean("HelpViewed_v1.4.0", false);
            HelpScreen screen = new HelpScreen(game);
            game.setScreen(screen);
            return screen;
        });
        onRender(() -> {
            Stage stage = (Stage) Gdx.input.getInputProcessor();
            TextButton ok = find(stage, "OK");
            Label[] firstTexts = {find(stage, Assets.instance.strings.get("help_0_0")),
                    find(stage, Assets.instance.strings.get("help_1_0")), find(stage, Assets.instance.strings.get("help_2_0"))};
            // On page p, only the first text of page p may be visible; the third tap moves past
            // the last page.
            for (int page = 0; page < 3; page++) {
                for (int other = 0; other < 3; other++)
                    assertTrue(firstTexts[other].ascendantsVisible() == (other == page));
                tap(ok);
            }
            // Right after the last tap the flag is still false; it only reads true once GameScreen
            // is showing, as checked below.
            assertFalse(Assets.instance.prefs.getBoolean("HelpViewed_v1.4.0", false));
            return null;
        });
        waitFor(() -> game.getScreen() instanceof GameScreen, 5);
        assertTrue(onRender(() -> Assets.instance.prefs.getBoolean("HelpViewed_v1.4.0", false)));

        // The help stage's actors stand over its background.
        onRender(() -> {
            // A ScreenViewport maps one world unit to one pixel, so pixel (125,125) lies inside
            // the image's 100..150 bounds. It must change once the image is added.
            HelpStage stage = new HelpStage(help, new ScreenViewport());
            Image button = new Image(Assets.instance.btnGLU.region);
            button.setBounds(100, 100, 50, 50);
            stage.draw();
            byte[] background = ScreenUtils.getFrameBufferPixels(125, 125, 1, 1, false);
            stage.addActor(button);
            stage.draw();
            assertFalse(Arrays.equals(background, ScreenUtils.getFrameBufferPixels(125, 125, 1, 1, false)));
            stage.dispose();
            return null;
        });
    }
}
