/*
 * Sets up the game at launch and relays sign-in results and ad timing. create loads Assets and
 * loads HelpAssets only while the help-viewed preference is unset. It then seeds Random, signs in
 * when that is allowed and the device is online, and opens StartScreen.
 */
package com.velbevik.saveourheads;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;

public class SOH extends Game {
    public GoogleServicesInterface googleServicesInterface;

    private long adLastShown;

    public SOH(GoogleServicesInterface googleServicesInterface) {
        this.googleServicesInterface = googleServicesInterface;
    }


    @Override
    public void create() {
        Assets.instance.init(new AssetManager());

        if (!Assets.instance.prefs.getBoolean("HelpViewed_v1.4.0", false))
            HelpAssets.instance.init(new AssetManager());

        Random.instance.init();

        if(Assets.instance.prefs.getBoolean("getUserSignedIn", true) && googleServicesInterface.hasInternetConnection())
            googleServicesInterface.signIn();

        setScreen(new StartScreen(this));
    }


    /**
     * Called when sign in succeeded
     */
    public void signInSucceeded() {
        // Uses an exact class test, so only a GameScreen hears the result.
        if (getScreen() != null && getScreen().getClass() == GameScreen.class)
            ((GameHelperListener) getScreen()).onSignInSucceeded();
    }

    /**
     * Called when sign in failed
     */
    public void signInFailed() {
        if (Assets.instance.prefs != null) {
            // Stops create from signing in automatically on later launches.
            Assets.instance.prefs.putBoolean("getUserSignedIn", false);
            Assets.instance.prefs.flush();
        }
        if (getScreen() != null && getScreen().getClass() == GameScreen.class)
            ((GameHelperListener) getScreen()).onSignInFailed();
    }


    public boolean isTimeToShowAds() {
        Gdx.app.log("ADS", "Ещё " + (System.currentTimeMillis() - adLastShown)/1000 + " секунд до показа рекламы.");
        // Counts only whole seconds, so 300.9 s still gives false. adLastShown starts at 0, which
        // makes the first check true.
        return (System.currentTimeMillis() - adLastShown)/1000 > 300;
    }

    public void adsHasBeenShown() {
        adLastShown = System.currentTimeMillis();
    }
}
