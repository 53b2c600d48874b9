/*
 * Builds one shared store of the game's atlas regions, fonts, sounds, localized strings and
 * preferences, reached through the static instance. init must run first. It blocks while the asset
 * manager loads the texture atlas and the string bundle, then hands the sound files to background
 * tasks. After that it builds the fonts and the region wrappers on the calling thread. Most inner
 * classes wrap one named atlas region, an indexed set of regions, a texture or a fixed set of
 * sounds, and init keeps the wrappers it builds in public fields. isReady reports when the
 * background sound tasks are all done, and dispose releases the manager's assets, the sounds, the
 * fonts and the font generator.
 */
package com.velbevik.saveourheads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncTask;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registers itself as the asset manager's error listener, so load failures for the atlas and the
 * bundle arrive in error().
 */
public class Assets implements Disposable, AssetErrorListener {
    /**
     * Created eagerly when the class loads, and the private constructor prevents a second
     * instance. Every public field stays null until init runs on this object.
     */
    public static final Assets instance = new Assets();
    /**
     * Fetched from the asset manager in init, so the manager owns it and assetManager.dispose
     * releases it.
     */
    public I18NBundle strings;
    /**
     * Counts finished sound tasks, not sounds. Five tasks build nine wrappers holding eleven
     * files, which is why isReady compares against 5. It is atomic because executor threads
     * increment it while any other thread may call isReady.
     */
    private final AtomicInteger soundsLoaded = new AtomicInteger();

    public AssetMenuBG menuBG;
    public AssetPopupBG popupBG;
    public AssetLogo assetLogo;
    public AssetGPGSLogo gpgsLogo;
    public AssetPoofLogo assetPoofLogo;

    /**
     * The three sizes are fractions of the screen height taken once in init, so a later resize
     * does not change them.
     */
    public AssetBitmapFont bitmapFontSmall;
    public AssetBitmapFont bitmapFontMedium;
    public AssetBitmapFont bitmapFontLarge;

    public AssetBackground background;
    public AssetSwipeMask swipeMask;
    public AssetWind wind;

    public AssetUIPauseBtn uiPauseBtn;
    public AssetUIResumeBtn uiResumeBtn;

    public AssetCharGurgen gurgen;
    public AssetCharGurgenScared gurgen_scared;
    public AssetCharVazgen vazgen;
    public AssetCharVazgenScared vazgen_scared;
    /**
     * Head wrappers hold arrays of indexed regions. The body and arm wrappers below hold one
     * region each.
     */
    public AssetCharBuilderHead assetCharBuilderHead;
    public AssetCharBanditHead assetCharBanditHead;
    public AssetCharKidHead assetCharKidHead;
    public AssetCharDocHead assetCharDocHead;
    public AssetCharFatsoHead assetCharFatsoHead;
    public AssetCharTheifHead assetCharTheifHead;
    public AssetCharBlondeHead assetCharBlondeHead;
    public AssetCharLadyHead assetCharLadyHead;
    public AssetCharBuilderChristmasHead assetCharBuilderChristmasHead;

    public AssetCharBuilderBody assetCharBuilderBody;
    public AssetCharBanditBody assetCharBanditBody;
    public AssetCharKidBody assetCharKidBody;
    public AssetCharDocBody assetCharDocBody;
    public AssetCharFatsoBody assetCharFatsoBody;
    public AssetCharTheifBody assetCharTheifBody;
    public AssetCharBlondeBody assetCharBlondeBody;
    public AssetCharLadyBody assetCharLadyBody;

    public AssetCharBuilderArm assetCharBuilderArm;
    public AssetCharBanditArm assetCharBanditArm;
    public AssetCharKidArm assetCharKidArm;
    public AssetCharDocArm assetCharDocArm;
    public AssetCharFatsoArm assetCharFatsoArm;
    public AssetCharTheifArm assetCharTheifArm;
    public AssetCharBlondeArm assetCharBlondeArm;
    public AssetCharLadyArm assetCharLadyArm;

    /**
     * The blonde item is an indexed set of regions, while the lady item is a single region.
     */
    public AssetCharBlondeItem assetCharBlondeItem;
    public AssetCharLadyItem assetCharLadyItem;

    public AssetDigit assetDigits;
    public AssetScoreMultiplier assetScoreMultiplier;

    /**
     * The plain poof is one region, while the mini, maxi and logo poofs are indexed sets.
     */
    public AssetPoof assetPoof;
    public AssetPoofMini assetPoofMini;
    public AssetPoofMaxi assetPoofMaxi;

    /**
     * Assigned on executor threads and null until their task has run. Once isReady returns true,
     * every one of them has been set.
     */
    public AssetSoundHit soundHit;
    public AssetSoundKid soundKid;
    public AssetSoundBlonde soundBlonde;
    public AssetSoundBuilder soundBuilder;
    public AssetSoundDoc soundDoc;
    public AssetSoundFatso soundFatso;
    public AssetSoundBandit soundBandit;
    public AssetSoundLady soundLady;
    public AssetSoundTheif soundTheif;

    /**
     * Supplied by the caller of init. dispose disposes it here, so the caller hands over its
     * lifetime.
     */
    private AssetManager assetManager;
    /**
     * Allows up to ten concurrent threads, which is more than the five sound tasks submitted in
     * init.
     */
    private AsyncExecutor asyncExecutor;
    /**
     * Stays open after init because each AssetBitmapFont reads it when it is built. It is closed
     * only in dispose.
     */
    private FreeTypeFontGenerator generator;
    public Preferences prefs;

    /**
     * Each pair holds the up and down regions of one button, named btn_up_* / btn_down_* or
     * *_btn_up / *_btn_down in the atlas.
     */
    public AssetBtnGSU btnGSU;
    public AssetBtnGSD btnGSD;
    public AssetBtnRSU btnRSU;
    public AssetBtnRSD btnRSD;
    public AssetBtnGLU btnGLU;
    public AssetBtnGLD btnGLD;
    public AssetBtnABU btnABU;
    public AssetBtnABD btnABD;
    public AssetBtnLBU btnLBU;
    public AssetBtnLBD btnLBD;
    public AssetBtnHBU btnHBU;
    public AssetBtnHBD btnHBD;

    public AssetSmiles smiles;
    public AssetCup cup;
    public AssetAttempt attempt;
    public AssetCrate assetCrate;

    private Assets() {
    }


    /**
     * Precondition: Gdx.app must be available. init must run on the thread that owns the graphics
     * context, because finishLoading creates the atlas textures here. It blocks until the atlas
     * and the bundle are loaded, but it returns before the sounds are ready.
     */
    public void init( AssetManager assetManager ) {
        this.assetManager = assetManager;

        asyncExecutor = new AsyncExecutor(10);

        // Seeding 0 lets later reads of highscore find a value even on first launch. Like any
        // Preferences change, it reaches storage only when flush() is called.
        prefs = Gdx.app.getPreferences("SaveOurHeads");
        if (!prefs.contains("highscore")) {
            prefs.putInteger("highscore", 0);
        }

        // Must come before the load calls, so failures while loading these two assets are routed
        // to error().
        this.assetManager.setErrorListener(this);

        this.assetManager.load("soh_atlas.pack", TextureAtlas.class);
        // The bundle loader resolves this base path to the file matching the default locale,
        // falling back to the base file.
        this.assetManager.load("i18n/Lang", I18NBundle.class);

        // Blocks until both queued assets are loaded. The get calls below depend on that, because
        // the manager refuses to return an asset that is not loaded yet.
        this.assetManager.finishLoading();

        TextureAtlas atlas = this.assetManager.get("soh_atlas.pack");

        // Sets linear filtering for both minification and magnification on every page texture of
        // the atlas, so scaled sprites are smoothed instead of pixelated.
        for( Texture t: atlas.getTextures() ) {
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        // Each task builds one or two sound wrappers and increments the counter only after both
        // fields are assigned. If a constructor throws, the increment is skipped, the count stays
        // below 5 and isReady keeps returning false.
        asyncExecutor.submit(new AsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                soundHit = new AssetSoundHit();
                soundKid = new AssetSoundKid();
                soundsLoaded.incrementAndGet();
                return true;
            }
        });

        asyncExecutor.submit(new AsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                soundBlonde = new AssetSoundBlonde();
                soundBuilder = new AssetSoundBuilder();
                soundsLoaded.incrementAndGet();
                return true;
            }
        });

        asyncExecutor.submit(new AsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                soundDoc = new AssetSoundDoc();
                soundFatso = new AssetSoundFatso();
                soundsLoaded.incrementAndGet();
                return true;
            }
        });

        asyncExecutor.submit(new AsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                soundBandit = new AssetSoundBandit();
                soundLady = new AssetSoundLady();
                soundsLoaded.incrementAndGet();
                return true;
            }
        });

        // This task holds a single wrapper but still counts as one of the five tasks isReady waits
        // for.
        asyncExecutor.submit(new AsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                soundTheif = new AssetSoundTheif();
                soundsLoaded.incrementAndGet();
                return true;
            }
        });

        // Must be assigned before the three AssetBitmapFont constructions below, which read this
        // field. Moving it after them would pass null to CreateFont.
        generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Play-Bold.ttf"));
        // The bundle was loaded by finishLoading above, so this returns at once.
        strings = assetManager.get("i18n/Lang", I18NBundle.class);

        // Each size is Math.round(screen height × ratio). For example, at a height of 1920 the
        // sizes come out as 48, 96 and 76.8 rounded to 77 pixels, all without shadow.
        bitmapFontSmall = new AssetBitmapFont(0.025f, false);
        bitmapFontLarge = new AssetBitmapFont(0.05f, false);
        bitmapFontMedium = new AssetBitmapFont(0.04f, false);

        // Every wrapper looks up its region in the loaded atlas once, here, so drawing code reuses
        // the found regions without further name lookups.
        background = new AssetBackground(atlas);

        swipeMask = new AssetSwipeMask(atlas);

        wind = new AssetWind(atlas);

        uiPauseBtn = new AssetUIPauseBtn(atlas);
        uiResumeBtn = new AssetUIResumeBtn(atlas);

        gurgen = new AssetCharGurgen(atlas);
        gurgen_scared = new AssetCharGurgenScared(atlas);
        vazgen = new AssetCharVazgen(atlas);
        vazgen_scared = new AssetCharVazgenScared(atlas);

        // The builder is the only character with two head sets, a plain one and a Christmas one.
        assetCharBuilderHead = new AssetCharBuilderHead(atlas);
        assetCharBuilderChristmasHead = new AssetCharBuilderChristmasHead(atlas);
        assetCharBuilderBody = new AssetCharBuilderBody(atlas);
        assetCharBuilderArm = new AssetCharBuilderArm(atlas);

        assetCharBanditHead = new AssetCharBanditHead(atlas);
        assetCharBanditBody = new AssetCharBanditBody(atlas);
        assetCharBanditArm = new AssetCharBanditArm(atlas);

        assetCharKidHead = new AssetCharKidHead(atlas);
        assetCharKidBody = new AssetCharKidBody(atlas);
        assetCharKidArm = new AssetCharKidArm(atlas);

        assetCharDocHead = new AssetCharDocHead(atlas);
        assetCharDocBody = new AssetCharDocBody(atlas);
        assetCharDocArm = new AssetCharDocArm(atlas);

        assetCharFatsoHead = new AssetCharFatsoHead(atlas);
        assetCharFatsoBody = new AssetCharFatsoBody(atlas);
        assetCharFatsoArm = new AssetCharFatsoArm(atlas);

        assetCharTheifHead = new AssetCharTheifHead(atlas);
        assetCharTheifBody = new AssetCharTheifBody(atlas);
        assetCharTheifArm = new AssetCharTheifArm(atlas);

        assetCharBlondeHead = new AssetCharBlondeHead(atlas);
        assetCharBlondeBody = new AssetCharBlondeBody(atlas);
        assetCharBlondeArm = new AssetCharBlondeArm(atlas);
        assetCharBlondeItem = new AssetCharBlondeItem(atlas);

        assetCharLadyHead = new AssetCharLadyHead(atlas);
        assetCharLadyBody = new AssetCharLadyBody(atlas);
        assetCharLadyArm = new AssetCharLadyArm(atlas);
        assetCharLadyItem = new AssetCharLadyItem(atlas);

        // The digit set and the multiplier come from the same atlas as the characters, so they
        // share its textures and filtering.
        assetDigits = new AssetDigit(atlas);
        assetScoreMultiplier = new AssetScoreMultiplier(atlas);

        assetPoof = new AssetPoof(atlas);
        assetPoofMini = new AssetPoofMini(atlas);
        assetPoofMaxi = new AssetPoofMaxi(atlas);
        assetPoofLogo = new AssetPoofLogo(atlas);

        assetLogo = new AssetLogo(atlas);

        gpgsLogo = new AssetGPGSLogo(atlas);

        menuBG = new AssetMenuBG(atlas);
        popupBG = new AssetPopupBG(atlas);

        // Buttons are built in up/down pairs that match the field declarations.
        btnGSU = new AssetBtnGSU(atlas);
        btnGSD = new AssetBtnGSD(atlas);
        btnRSU = new AssetBtnRSU(atlas);
        btnRSD = new AssetBtnRSD(atlas);

        btnGLU = new AssetBtnGLU(atlas);
        btnGLD = new AssetBtnGLD(atlas);

        btnABU = new AssetBtnABU(atlas);
        btnABD = new AssetBtnABD(atlas);

        btnLBU = new AssetBtnLBU(atlas);
        btnLBD = new AssetBtnLBD(atlas);

        btnHBU = new AssetBtnHBU(atlas);
        btnHBD = new AssetBtnHBD(atlas);

        smiles = new AssetSmiles(atlas);
        cup = new AssetCup(atlas);
        attempt = new AssetAttempt(atlas);

        assetCrate = new AssetCrate(atlas);
    }

    /**
     * Called by the asset manager when a queued asset fails to load. It only logs the file name
     * and the cause under the AssetsManager tag and does not rethrow.
     */
    @Override
    public void error(AssetDescriptor assetDescriptor, Throwable throwable) {
        Gdx.app.log("AssetsManager", "Couldn't load asset '" + assetDescriptor.fileName + "'", throwable);
    }

    /**
     * Assumes init has run, because every field used below is dereferenced without a null check.
     * The manager goes first, releasing the atlas textures and the string bundle. Then the
     * executor is shut down, and only after that are the sounds freed.
     */
    @Override
    public void dispose() {
        assetManager.dispose();
        // Waits for the sound tasks, so every sound below exists.
        asyncExecutor.dispose();
        // Gathers the nine wrappers' arrays so one nested loop frees every Sound. A new sound
        // wrapper must be added to this list, or its files are never released.
        for (Sound[] sounds : new Sound[][] {soundHit.sounds, soundKid.sounds, soundBlonde.sounds, soundBuilder.sounds,
                soundDoc.sounds, soundFatso.sounds, soundBandit.sounds, soundLady.sounds, soundTheif.sounds})
            for (Sound sound : sounds)
                sound.dispose();
        bitmapFontSmall.font.dispose();
        bitmapFontMedium.font.dispose();
        bitmapFontLarge.font.dispose();
        generator.dispose();
    }

    // True once all five sound loading tasks have finished
    public boolean isReady() {
        // Reading the atomic counter also makes the fields written before each increment visible
        // to the caller. So a true result means all nine sound fields can be read from this
        // thread.
        return soundsLoaded.get() == 5;
    }

    /**
     * Static, so it uses only the generator passed in. It returns a newly generated font that the
     * caller owns and must dispose, and size is in pixels.
     */
    public static BitmapFont CreateFont(FreeTypeFontGenerator generator, int size, boolean hasShadow) {
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.size = size;
        // Glyphs are generated only for these characters: Cyrillic and Latin letters in both
        // cases, digits and a set of punctuation. Text using any other character has no glyph in
        // the resulting font.
        param.characters = "абвгдежзийклмнопрстуфхцчшщъыьэюяabcdefghijklmnopqrstuvwxyzАБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\\\/?-+=()*&.;:,{}\\\"´`'<>";

        // The shadow is offset by one pixel on each axis and drawn in black at half opacity.
        // Without the flag the font has no shadow.
        if (hasShadow) {
            param.shadowOffsetX = 1;
            param.shadowOffsetY = 1;
            param.shadowColor = new Color(0, 0, 0, 0.5f);
        }

        return generator.generateFont(param);
    }

    /**
     * Single-region wrapper: findRegion returns the first region with that name, or null when the
     * atlas has none, and the final field keeps whatever it returned.
     */
    public class AssetBackground {
        public final TextureAtlas.AtlasRegion region;
        public AssetBackground(TextureAtlas atlas) {
            region = atlas.findRegion("background");
        }
    }

    public class AssetSwipeMask {
        public final TextureAtlas.AtlasRegion region;
        public AssetSwipeMask(TextureAtlas atlas) {
            region = atlas.findRegion("swipe_body");
        }
    }

    public class AssetWind {
        public final TextureAtlas.AtlasRegion region;
        public AssetWind(TextureAtlas atlas) {
            region = atlas.findRegion("wind");
        }
    }

    public class AssetUIPauseBtn {
        public final TextureAtlas.AtlasRegion region;
        public AssetUIPauseBtn(TextureAtlas atlas) {
            region = atlas.findRegion("pause_btn");
        }
    }

    public class AssetUIResumeBtn {
        public final TextureAtlas.AtlasRegion region;
        public AssetUIResumeBtn(TextureAtlas atlas) {
            region = atlas.findRegion("resume_btn");
        }
    }

    public class AssetCharGurgen {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharGurgen(TextureAtlas atlas) {
            region = atlas.findRegion("gurgen");
        }
    }

    public class AssetCharGurgenScared {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharGurgenScared(TextureAtlas atlas) {
            region = atlas.findRegion("gurgen_scared");
        }
    }

    public class AssetCharVazgen {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharVazgen(TextureAtlas atlas) {
            region = atlas.findRegion("vazgen");
        }
    }

    public class AssetCharVazgenScared {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharVazgenScared(TextureAtlas atlas) {
            region = atlas.findRegion("vazgen_scared");
        }
    }

    public class AssetCharBuilderBody {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharBuilderBody(TextureAtlas atlas) {
            region = atlas.findRegion("builder_body");
        }
    }

    public class AssetCharBuilderArm {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharBuilderArm(TextureAtlas atlas) {
            region = atlas.findRegion("builder_arm");
        }
    }

    /**
     * Multi-region wrapper: findRegions returns every region sharing the name, ordered by the
     * index each carries in the atlas, and an empty Array when there are none.
     */
    public class AssetCharBanditHead {
        public final Array<TextureAtlas.AtlasRegion> region;
        public AssetCharBanditHead(TextureAtlas atlas) {
            region = atlas.findRegions("bandit_head");
        }
    }

    public class AssetCharBanditBody {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharBanditBody(TextureAtlas atlas) {
            region = atlas.findRegion("bandit_body");
        }
    }

    public class AssetCharBanditArm {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharBanditArm(TextureAtlas atlas) {
            region = atlas.findRegion("bandit_arm");
        }
    }

    public class AssetCharKidHead {
        public final Array<TextureAtlas.AtlasRegion> region;
        public AssetCharKidHead(TextureAtlas atlas) {
            region = atlas.findRegions("kid_head");
        }
    }

    public class AssetCharKidBody {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharKidBody(TextureAtlas atlas) {
            region = atlas.findRegion("kid_body");
        }
    }

    public class AssetCharKidArm {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharKidArm(TextureAtlas atlas) {
            region = atlas.findRegion("kid_arm");
        }
    }

    public class AssetCharDocHead {
        public final Array<TextureAtlas.AtlasRegion> region;
        public AssetCharDocHead(TextureAtlas atlas) {
            region = atlas.findRegions("doc_head");
        }
    }

    public class AssetCharDocBody {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharDocBody(TextureAtlas atlas) {
            region = atlas.findRegion("doc_body");
        }
    }

    public class AssetCharDocArm {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharDocArm(TextureAtlas atlas) {
            region = atlas.findRegion("doc_arm");
        }
    }

    public class AssetCharFatsoHead {
        public final Array<TextureAtlas.AtlasRegion> region;
        public AssetCharFatsoHead(TextureAtlas atlas) {
            region = atlas.findRegions("fatso_head");
        }
    }

    public class AssetCharFatsoBody {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharFatsoBody(TextureAtlas atlas) {
            region = atlas.findRegion("fatso_body");
        }
    }

    public class AssetCharFatsoArm {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharFatsoArm(TextureAtlas atlas) {
            region = atlas.findRegion("fatso_arm");
        }
    }

    public class AssetCharTheifHead {
        public final Array<TextureAtlas.AtlasRegion> region;
        public AssetCharTheifHead(TextureAtlas atlas) {
            region = atlas.findRegions("theif_head");
        }
    }

    public class AssetCharTheifBody {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharTheifBody(TextureAtlas atlas) {
            region = atlas.findRegion("theif_body");
        }
    }

    public class AssetCharTheifArm {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharTheifArm(TextureAtlas atlas) {
            region = atlas.findRegion("theif_arm");
        }
    }

    public class AssetCharBlondeHead {
        public final Array<TextureAtlas.AtlasRegion> region;
        public AssetCharBlondeHead(TextureAtlas atlas) {
            region = atlas.findRegions("blonde_head");
        }
    }

    public class AssetCharBlondeBody {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharBlondeBody(TextureAtlas atlas) {
            region = atlas.findRegion("blonde_body");
        }
    }

    public class AssetCharBlondeArm {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharBlondeArm(TextureAtlas atlas) {
            region = atlas.findRegion("blonde_arm");
        }
    }

    public class AssetCharLadyHead {
        public final Array<TextureAtlas.AtlasRegion> region;
        public AssetCharLadyHead(TextureAtlas atlas) {
            region = atlas.findRegions("lady_head");
        }
    }

    public class AssetCharLadyBody {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharLadyBody(TextureAtlas atlas) {
            region = atlas.findRegion("lady_body");
        }
    }

    public class AssetCharLadyArm {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharLadyArm(TextureAtlas atlas) {
            region = atlas.findRegion("lady_arm");
        }
    }

    public class AssetCharBuilderHead {
        public final Array<TextureAtlas.AtlasRegion> region;
        public AssetCharBuilderHead(TextureAtlas atlas) {
            region = atlas.findRegions("builder_head");
        }
    }

    /**
     * Looks up its own region name, so it is kept apart from the plain builder head set.
     */
    public class AssetCharBuilderChristmasHead {
        public final Array<TextureAtlas.AtlasRegion> region;
        public AssetCharBuilderChristmasHead(TextureAtlas atlas) {
            region = atlas.findRegions("builder_head_christmas");
        }
    }

    public class AssetCharBlondeItem {
        public final Array<TextureAtlas.AtlasRegion> region;
        public AssetCharBlondeItem(TextureAtlas atlas) {
            region = atlas.findRegions("blonde_item");
        }
    }

    /**
     * Unlike the blonde item, this is a single region.
     */
    public class AssetCharLadyItem {
        public final TextureAtlas.AtlasRegion region;
        public AssetCharLadyItem(TextureAtlas atlas) {
            region = atlas.findRegion("lady_item");
        }
    }

    /**
     * The digit regions come back sorted by their atlas index, so their order in the Array follows
     * the indices given when the atlas was packed.
     */
    public class AssetDigit {
        public final Array<TextureAtlas.AtlasRegion> region;
        public AssetDigit(TextureAtlas atlas) {
            region = atlas.findRegions("digit");
        }
    }

    public class AssetScoreMultiplier {
        public final TextureAtlas.AtlasRegion region;
        public AssetScoreMultiplier(TextureAtlas atlas) {
            region = atlas.findRegion("multiplier");
        }
    }

    public class AssetPoof {
        public final TextureAtlas.AtlasRegion region;
        public AssetPoof(TextureAtlas atlas) {
            region = atlas.findRegion("poof_cloud");
        }
    }

    public class AssetPoofMini {
        public final Array<TextureAtlas.AtlasRegion> region;
        public AssetPoofMini(TextureAtlas atlas) {
            region = atlas.findRegions("poof_mini");
        }
    }

    public class AssetPoofMaxi {
        public final Array<TextureAtlas.AtlasRegion> region;
        public AssetPoofMaxi(TextureAtlas atlas) {
            region = atlas.findRegions("poof_maxi");
        }
    }

    /**
     * The poof animation for the logo is an indexed set, separate from the logo region itself.
     */
    public class AssetPoofLogo {
        public final Array<TextureAtlas.AtlasRegion> region;
        public AssetPoofLogo(TextureAtlas atlas) {
            region = atlas.findRegions("logo_poof");
        }
    }

    public class AssetLogo {
        public final TextureAtlas.AtlasRegion region;
        public AssetLogo(TextureAtlas atlas) {
            region = atlas.findRegion("logo");
        }
    }

    public class AssetGPGSLogo {
        public final TextureAtlas.AtlasRegion region;
        public AssetGPGSLogo(TextureAtlas atlas) {
            region = atlas.findRegion("gpgs_logo");
        }
    }

    public class AssetMenuBG {
        public final TextureAtlas.AtlasRegion region;
        public AssetMenuBG(TextureAtlas atlas) {
            region = atlas.findRegion("menu_bg");
        }
    }

    public class AssetPopupBG {
        public final TextureAtlas.AtlasRegion region;
        public AssetPopupBG(TextureAtlas atlas) {
            region = atlas.findRegion("popup_bg");
        }
    }

    public class AssetBtnGSU {
        public final TextureAtlas.AtlasRegion region;
        public AssetBtnGSU(TextureAtlas atlas) {
            region = atlas.findRegion("btn_up_green");
        }
    }

    public class AssetBtnGSD {
        public final TextureAtlas.AtlasRegion region;
        public AssetBtnGSD(TextureAtlas atlas) {
            region = atlas.findRegion("btn_down_green");
        }
    }

    public class AssetBtnRSU {
        public final TextureAtlas.AtlasRegion region;
        public AssetBtnRSU(TextureAtlas atlas) {
            region = atlas.findRegion("btn_up_red");
        }
    }

    public class AssetBtnRSD {
        public final TextureAtlas.AtlasRegion region;
        public AssetBtnRSD(TextureAtlas atlas) {
            region = atlas.findRegion("btn_down_red");
        }
    }

    public class AssetBtnGLU {
        public final TextureAtlas.AtlasRegion region;
        public AssetBtnGLU(TextureAtlas atlas) {
            region = atlas.findRegion("btn_up_green_large");
        }
    }

    public class AssetBtnGLD {
        public final TextureAtlas.AtlasRegion region;
        public AssetBtnGLD(TextureAtlas atlas) {
            region = atlas.findRegion("btn_down_green_large");
        }
    }

    /**
     * Same single-region pattern as the buttons above, with a blank line inside that changes
     * nothing.
     */
    public class AssetBtnABU {
        public final TextureAtlas.AtlasRegion region;

        public AssetBtnABU(TextureAtlas atlas) {
            region = atlas.findRegion("achievment_btn_up");
        }
    }

    public class AssetBtnABD {
        public final TextureAtlas.AtlasRegion region;

        public AssetBtnABD(TextureAtlas atlas) {
            region = atlas.findRegion("achievment_btn_down");
        }
    }

    public class AssetBtnLBU {
        public final TextureAtlas.AtlasRegion region;

        public AssetBtnLBU(TextureAtlas atlas) {
            region = atlas.findRegion("leaderboard_btn_up");
        }
    }

    public class AssetBtnLBD {
        public final TextureAtlas.AtlasRegion region;

        public AssetBtnLBD(TextureAtlas atlas) {
            region = atlas.findRegion("leaderboard_btn_down");
        }
    }

    public class AssetBtnHBU {
        public final TextureAtlas.AtlasRegion region;

        public AssetBtnHBU(TextureAtlas atlas) {
            region = atlas.findRegion("help_btn_up");
        }
    }

    public class AssetBtnHBD {
        public final TextureAtlas.AtlasRegion region;

        public AssetBtnHBD(TextureAtlas atlas) {
            region = atlas.findRegion("help_btn_down");
        }
    }

    /**
     * The field is named regions rather than region, so callers use the plural name here and in
     * AssetCrate.
     */
    public class AssetSmiles {
        public final Array<TextureAtlas.AtlasRegion> regions;
        public AssetSmiles(TextureAtlas atlas) {
            regions = atlas.findRegions("emoji");
        }
    }

    public class AssetCup {
        public final TextureAtlas.AtlasRegion region;
        public AssetCup(TextureAtlas atlas) {
            region = atlas.findRegion("cup");
        }
    }

    public class AssetAttempt {
        public final TextureAtlas.AtlasRegion region;
        public AssetAttempt(TextureAtlas atlas) {
            region = atlas.findRegion("attempt");
        }
    }

    /**
     * All regions named crate, in atlas index order.
     */
    public class AssetCrate {
        public final Array<TextureAtlas.AtlasRegion> regions;
        public AssetCrate(TextureAtlas atlas) {
            regions = atlas.findRegions("crate");
        }
    }

    /**
     * Loads its own Texture straight from a file, outside the atlas and the asset manager, so
     * dispose above does not free it. Whoever builds one must dispose the texture and must do so
     * on the graphics thread.
     */
    public class AssetChristmasCrate0 {
        public final Texture texture;
        public AssetChristmasCrate0() {
            texture = new Texture(Gdx.files.internal("christmas_box_0.png"));
        }
    }

    public class AssetChristmasCrate1 {
        public final Texture texture;
        public AssetChristmasCrate1() {
            texture = new Texture(Gdx.files.internal("christmas_box_1.png"));
        }
    }

    /**
     * Reads the outer generator field when it is constructed, so the generator must already exist.
     * Example: a 720-pixel-high screen with ratio 0.04 gives 28.8, which rounds to a 29-pixel
     * font.
     */
    public class AssetBitmapFont {
        public final BitmapFont font;
        public AssetBitmapFont(float ratio, boolean hasShadow) {
            font = CreateFont(generator, Math.round(Gdx.graphics.getHeight() * ratio), hasShadow);
        }
    }

    /**
     * The array length matches the number of files loaded, two variants here. The loop in dispose
     * walks whatever length the array has.
     */
    public class AssetSoundHit {
        public final Sound[] sounds = new Sound[2];
        public AssetSoundHit() {
            sounds[0] = Gdx.audio.newSound(Gdx.files.internal("sounds/drop_0.ogg"));
            sounds[1] = Gdx.audio.newSound(Gdx.files.internal("sounds/drop_1.ogg"));
        }
    }

    /**
     * Single-file wrapper. Gdx.audio.newSound reads the whole file into a Sound here, on an
     * executor thread.
     */
    public class AssetSoundKid {
        public final Sound[] sounds = new Sound[1];
        public AssetSoundKid() {
            sounds[0] = Gdx.audio.newSound(Gdx.files.internal("sounds/kid.ogg"));
        }
    }

    public class AssetSoundBlonde {
        public final Sound[] sounds = new Sound[2];
        public AssetSoundBlonde() {
            sounds[0] = Gdx.audio.newSound(Gdx.files.internal("sounds/blonde_0.ogg"));
            sounds[1] = Gdx.audio.newSound(Gdx.files.internal("sounds/blonde_1.ogg"));
        }
    }

    public class AssetSoundBuilder {
        public final Sound[] sounds = new Sound[1];
        public AssetSoundBuilder() {
            sounds[0] = Gdx.audio.newSound(Gdx.files.internal("sounds/builder.ogg"));
        }
    }

    public class AssetSoundDoc {
        public final Sound[] sounds = new Sound[1];
        public AssetSoundDoc() {
            sounds[0] = Gdx.audio.newSound(Gdx.files.internal("sounds/doc.ogg"));
        }
    }

    public class AssetSoundFatso {
        public final Sound[] sounds = new Sound[1];
        public AssetSoundFatso() {
            sounds[0] = Gdx.audio.newSound(Gdx.files.internal("sounds/fatso.ogg"));
        }
    }

    public class AssetSoundBandit {
        public final Sound[] sounds = new Sound[1];
        public AssetSoundBandit() {
            sounds[0] = Gdx.audio.newSound(Gdx.files.internal("sounds/bandit.ogg"));
        }
    }

    public class AssetSoundLady {
        public final Sound[] sounds = new Sound[1];
        public AssetSoundLady() {
            sounds[0] = Gdx.audio.newSound(Gdx.files.internal("sounds/lady.ogg"));
        }
    }

    /**
     * Built alone in the fifth task. Its array is the last one freed in dispose.
     */
    public class AssetSoundTheif {
        public final Sound[] sounds = new Sound[1];
        public AssetSoundTheif() {
            sounds[0] = Gdx.audio.newSound(Gdx.files.internal("sounds/theif.ogg"));
        }
    }
}
