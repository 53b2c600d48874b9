/*
 * Checks the state the game reaches after launch. The start screen shows its button, the highscore
 * is seeded and the player is signed in. Every public asset holder is filled and animation frames
 * come in index order. The listed strings have glyphs in the small font, and font line heights
 * grow from small to large. The swipe trail visibly changes a pixel both with the stage's frame
 * buffer and with the swipe_safe shader and no frame buffer. The helpers drawAndRead, difference
 * and set support these pixel checks.
 */
package com.velbevik.saveourheads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartupTest extends GameHarness {

    @Test
    public void startScreenComesUpSeedsHighscoreAndShowsStartButton() throws Exception {
        final Stage stage = onRender(() -> {
            assertTrue(game.getScreen() instanceof StartScreen);
            // The default of -1 tells a missing key apart from a stored 0.
            assertEquals(0, Assets.instance.prefs.getInteger("highscore", -1));
            assertTrue(game.googleServicesInterface.isSignedIn());
            return (Stage) Gdx.input.getInputProcessor();
        });
        final TextButton start = onRender(() -> find(stage, "Start game"));
        waitFor(() -> start.ascendantsVisible(), 20);
    }

    @Test
    public void everyRegionStringAndFontIsLoaded() throws Exception {
        onRender(() -> {
            Assets a = Assets.instance;
            // Reflection walks each public field of Assets and then each public field of that
            // holder. A null holder is skipped, but every inner value must be non-null and any
            // libGDX Array in it must be non-empty.
            for (Field holderField : Assets.class.getFields()) {
                Object holder = holderField.get(a);
                for (Field field : holder == null ? new Field[0] : holder.getClass().getFields()) {
                    Object region = field.get(holder);
                    assertNotNull(holderField.getName(), region);
                    if (region instanceof Array)
                        assertFalse(holderField.getName(), ((Array<?>) region).isEmpty());
                }
            }
            assertFrames(2, a.assetCharBuilderHead.region, a.assetCharBuilderChristmasHead.region, a.assetCharBanditHead.region,
                    a.assetCharKidHead.region, a.assetCharDocHead.region, a.assetCharFatsoHead.region, a.assetCharTheifHead.region,
                    a.assetCharBlondeHead.region, a.assetCharLadyHead.region, a.assetCharBlondeItem.region,
                    a.assetPoofMini.region, a.assetPoofMaxi.region);
            assertFrames(3, a.assetCrate.regions, a.assetPoofLogo.region, HelpAssets.instance.pages.regions);
            assertFrames(8, a.smiles.regions);
            assertFrames(10, a.assetDigits.region);
            assertNotNull(HelpAssets.instance.background.region);

            String[] keys = {"start_game_btn", "resume_btn", "restart_btn", "retry_btn", "highscore", "score", "top_label",
                    "please_wait", "login", "logout", "help_header", "help_0_0", "help_0_1", "help_0_2", "help_1_0",
                    "help_1_1", "help_1_2", "help_2_0"};
            // Spaces are exempt; every other character of each listed string needs a glyph in the
            // small font.
            for (String key : keys)
                for (char c : a.strings.get(key).toCharArray())
                    assertTrue(key + " has no glyph for " + c, c == ' ' || a.bitmapFontSmall.font.getData().hasGlyph(c));
            assertTrue(a.bitmapFontSmall.font.getLineHeight() < a.bitmapFontMedium.font.getLineHeight());
            assertTrue(a.bitmapFontMedium.font.getLineHeight() < a.bitmapFontLarge.font.getLineHeight());
            return null;
        });
    }

    /**
     * Each sequence must hold exactly count regions whose atlas indices run 0 to count-1 in order;
     * for example, count 3 requires the indices 0, 1, 2.
     */
    private static void assertFrames(int count, Array<?>... sequences) {
        for (Array<?> frames : sequences) {
            assertEquals(count, frames.size);
            for (int i = 0; i < count; i++)
                assertEquals(i, ((TextureAtlas.AtlasRegion) frames.get(i)).index);
        }
    }

    @Test
    public void swipeTrailDrawsWithAndWithoutFrameBuffer() throws Exception {
        onRender(() -> {
            // Both vertex and fragment pairs must compile; the shader log becomes the failure
            // message.
            for (String pair : new String[]{"swipe", "swipe_safe"}) {
                ShaderProgram program = new ShaderProgram(Gdx.files.internal("shaders/" + pair + ".vert"),
                        Gdx.files.internal("shaders/" + pair + ".frag"));
                assertTrue(program.getLog(), program.isCompiled());
                program.dispose();
            }

            GameScreen screen = newGame();
            assertNotNull(field(screen.getStage(), "fbo"));
            // The probe is the screen pixel of world point (10,15). The drag from (3,15) to
            // (12,15) passes over it, so the trail should change its color.
            Vector2 probe = screen.getStage().getViewport().project(new Vector2(10f, 15f));
            byte[] background = drawAndRead(screen, probe);

            drag(screen, new Vector2(3f, 15f), new Vector2(12f, 15f), 6);
            byte[] bent = drawAndRead(screen, probe);
            assertTrue(difference(background, bent) > 20);

            // Clearing the stage's fbo field and installing the swipe_safe program means the next
            // draw runs with no frame buffer, and the probe must still differ from the background.
            ShaderProgram safe = new ShaderProgram(Gdx.files.internal("shaders/swipe_safe.vert"),
                    Gdx.files.internal("shaders/swipe_safe.frag"));
            set(screen.getStage(), "fbo", null);
            set(screen.getStage(), "shaderProgram", safe);
            byte[] plain = drawAndRead(screen, probe);
            assertTrue(difference(background, plain) > 20);
            return null;
        });
    }

    /**
     * The loop drains earlier GL errors so the assertion after render only sees errors from this
     * frame. It then reads the RGBA bytes of the single pixel at the probe, with its coordinates
     * truncated to int.
     */
    private static byte[] drawAndRead(GameScreen screen, Vector2 probe) {
        while (Gdx.gl.glGetError() != GL20.GL_NO_ERROR) ;
        screen.render(1 / 60f);
        assertEquals(GL20.GL_NO_ERROR, Gdx.gl.glGetError());
        return ScreenUtils.getFrameBufferPixels((int) probe.x, (int) probe.y, 1, 1, false);
    }

    /**
     * Sums the absolute RGB differences and ignores alpha. The mask turns signed bytes into
     * 0..255, so -56 counts as 200. For example, (200,10,10) against (180,10,40) gives 20+0+30 =
     * 50.
     */
    private static int difference(byte[] a, byte[] b) {
        int sum = 0;
        for (int i = 0; i < 3; i++)
            sum += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
        return sum;
    }

    /**
     * getDeclaredField only finds fields declared on the owner's exact class, not inherited ones;
     * setAccessible allows writing private fields.
     */
    private static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
