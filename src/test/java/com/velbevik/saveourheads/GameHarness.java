package com.velbevik.saveourheads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.fail;

/**
 * Starts the game as the desktop launcher does, in a real window, once per test class, with a
 * fresh preferences folder. Scenarios run on the render thread through onRender.
 */
public abstract class GameHarness {
    protected static SOH game;
    private static Thread loop;
    private static final AtomicReference<Throwable> crash = new AtomicReference<>();

    @BeforeClass
    public static void startGame() throws Exception {
        final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setWindowedMode(480, 800);
        config.setForegroundFPS(60);
        config.setPreferencesConfig(Files.createTempDirectory("soh-prefs").toString(), com.badlogic.gdx.Files.FileType.Absolute);
        game = new SOH(new GoogleServicesDesktop());
        loop = new Thread(() -> new Lwjgl3Application(game, config));
        loop.setUncaughtExceptionHandler((thread, e) -> crash.set(e));
        loop.start();
        long end = System.currentTimeMillis() + 60000;
        while (Gdx.app == null || game.getScreen() == null) {
            if (crash.get() != null || System.currentTimeMillis() > end)
                throw new AssertionError("the game did not start", crash.get());
            Thread.sleep(50);
        }
        waitFor(() -> Assets.instance.isReady(), 30);
    }

    @AfterClass
    public static void stopGame() throws InterruptedException {
        Gdx.app.exit();
        loop.join(10000);
    }

    /** Runs the call on the render thread between frames; its failure is rethrown here. */
    protected static <T> T onRender(final Callable<T> call) throws Exception {
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicReference<Throwable> failure = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(() -> {
            try {
                result.set(call.call());
            } catch (Throwable e) {
                failure.set(e);
            } finally {
                done.countDown();
            }
        });
        while (!done.await(100, java.util.concurrent.TimeUnit.MILLISECONDS))
            if (crash.get() != null)
                throw new AssertionError("the game stopped", crash.get());
        if (failure.get() instanceof Exception)
            throw (Exception) failure.get();
        if (failure.get() != null)
            throw (Error) failure.get();
        return result.get();
    }

    protected static void waitFor(Callable<Boolean> condition, float seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!onRender(condition)) {
            if (System.currentTimeMillis() > end)
                fail("condition not met within " + seconds + " s");
            Thread.sleep(50);
        }
    }

    /** A GameScreen set as the screens set it; the test drives it within its own onRender call. */
    protected static GameScreen newGame() {
        GameScreen screen = new GameScreen(game);
        game.setScreen(screen);
        return screen;
    }

    protected static Crate[] crates(GameScreen screen) throws Exception {
        return GameHarness.<CratesManager>field(screen.getStage(), "cratesManager").crates;
    }

    /** Renders the screen frame by frame at 60 fps for the given game time. */
    protected static void play(GameScreen screen, float seconds) {
        for (int i = 0; i < Math.round(seconds * 60); i++)
            screen.render(1 / 60f);
    }

    /** Drags pointer 0 across the game stage in world units, one frame a step, without release. */
    protected static void drag(GameScreen screen, Vector2 from, Vector2 to, int steps) {
        GameStage stage = screen.getStage();
        for (int i = 0; i <= steps; i++) {
            Vector2 point = stage.stageToScreenCoordinates(new Vector2(from).lerp(to, (float) i / steps));
            if (i == 0)
                stage.touchDown((int) point.x, (int) point.y, 0, 0);
            else
                stage.touchDragged((int) point.x, (int) point.y, 0);
            screen.render(1 / 60f);
        }
    }

    /** Clicks the actor's centre through whatever takes input now, as a mouse click would. */
    protected static void tap(Actor actor) {
        Vector2 point = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    /** The first label or text button on the stage whose trimmed text is the given one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Actor> T find(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().trim().equals(text)
                    || actor instanceof Label && ((Label) actor).getText().toString().trim().equals(text))
                return (T) actor;
            if (actor instanceof Group) {
                T found = find((Group) actor, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    protected static <T extends Actor> T find(Stage stage, String text) {
        return find(stage.getRoot(), text);
    }

    /** Reads a private field, for state the game keeps to itself. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass())
            for (Field field : type.getDeclaredFields())
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return (T) field.get(owner);
                }
    }
}
