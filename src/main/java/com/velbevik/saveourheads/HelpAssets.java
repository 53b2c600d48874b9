/*
 * Loads the help screen's texture atlas through a given AssetManager and exposes its background
 * region and its page regions through one static instance. init must run before background or
 * pages are read, since both stay null until then. Loading is synchronous, so init blocks until
 * the atlas is ready.
 */
package com.velbevik.saveourheads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class HelpAssets implements Disposable, AssetErrorListener {
    private AssetManager assetManager;

    public static final HelpAssets instance = new HelpAssets();

    public AssetBackground background;
    public AssetPages pages;


    // singleton: prevent instantiation from other classes
    private HelpAssets() {
    }

    public class AssetBackground {
        public final TextureAtlas.AtlasRegion region;

        public AssetBackground(TextureAtlas atlas) {
            // findRegion returns null when the atlas has no region of this name.
            region = atlas.findRegion("help_bg");
        }
    }

    public class AssetPages {
        public final Array<TextureAtlas.AtlasRegion> regions;

        public AssetPages(TextureAtlas atlas) {
            // Collects every region named "help", ordered by its index, so each page is one entry.
            regions = atlas.findRegions("help");
        }
    }

    public void init(AssetManager assetManager) {
        this.assetManager = assetManager;
        // set asset manager error handler
        assetManager.setErrorListener(this);
        // load the help atlas file
        assetManager.load("soh_help.pack", TextureAtlas.class);
        // wait until assets are finished loading
        assetManager.finishLoading();

        // get atlas
        TextureAtlas atlas = assetManager.get("soh_help.pack");

        // enable texture filtering for pixel smoothing
        for (Texture t : atlas.getTextures())
            t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // create game resource objects
        background = new AssetBackground(atlas);
        pages = new AssetPages(atlas);

    }
    @Override
    public void error(AssetDescriptor asset, Throwable throwable) {
        Gdx.app.log("AssetsManager", "Couldn't load asset '"
                + asset.fileName + "'", throwable);
    }

    @Override
    public void dispose() {
        // Disposes the whole manager passed to init, so any other assets it holds are released
        // too.
        assetManager.dispose();
    }
}
