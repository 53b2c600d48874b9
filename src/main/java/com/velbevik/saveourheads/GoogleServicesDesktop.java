package com.velbevik.saveourheads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntArray;

/**
 * In order to be able to run game on desktop we have to define this class.
 * It's sole purpose is for debugging purposes.
 */
public class GoogleServicesDesktop implements GoogleServicesInterface, GameHelperListener  {
    public static final String TAG = GoogleServicesDesktop.class.getName();
    /**
     * Only a local flag; no real sign-in takes place. Sign-in always succeeds, and the result is
     * reported to the running SOH as a platform's sign-in would.
     */
    private boolean loggedIn = false;
    /**
     * Every score submitted since the game started, in memory only; the top scores come from it.
     */
    private final IntArray submittedScores = new IntArray();

    @Override
    public void signIn() {
        Gdx.app.log(TAG, "signIn called");
        onSignInSucceeded();
    }

    @Override
    public void signOut() {
        loggedIn = false;
        Gdx.app.log(TAG, "signOut called");
    }

    @Override
    public boolean isSignedIn() {
        return loggedIn;
    }

    @Override
    public void showLeaderboard() {
        Gdx.app.log(TAG, "show liderboard: ");
    }

    @Override
    public void submitScore(int Score) {
        submittedScores.add(Score);
        Gdx.app.log(TAG, "submit score: " + Integer.toString(Score));
    }

    @Override
    public void unlockAchievementGPGS(String achievementId) {
        Gdx.app.log(TAG, "unlock achievement: " + achievementId);
    }

    @Override
    public void showAds(Runnable then) {
        Gdx.app.log(TAG, "Show ADS");
        ((SOH) Gdx.app.getApplicationListener()).adsHasBeenShown();
        // Runs the callback at once, so code waiting for an ad to finish carries on.
        then.run();
    }

    @Override
    public void showAchievements() {
        Gdx.app.log(TAG, "show Achievements ");
    }

    @Override
    public void onSignInFailed() {
        loggedIn = false;
        Gdx.app.log(TAG, "onSignInFailed");
        ((SOH) Gdx.app.getApplicationListener()).signInFailed();
    }

    @Override
    public void onSignInSucceeded() {
        loggedIn = true;
        Gdx.app.log(TAG, "onSignInSucceeded");
        ((SOH) Gdx.app.getApplicationListener()).signInSucceeded();
    }

    /**
     * No-op on desktop.
     */
    @Override
    public void loadAds() {
    }

    @Override
    public boolean hasInternetConnection() {
        // Always reports a connection.
        return true;
    }

    @Override
    public void getTopScores(boolean forceReload) {
        Gdx.app.log(TAG, "get top scores");
        // Answers at once, as a leaderboard would: the best ten, highest first, fill the menu's
        // table; rows without a score stay blank.
        IntArray best = new IntArray(submittedScores);
        best.sort();
        best.reverse();
        UiLayer uiLayer = ((GameScreen) ((SOH) Gdx.app.getApplicationListener()).getScreen()).getUiLayer();
        UiLayer.TopScoresTable table = uiLayer.topScoresTable;
        for (int i = 0; i < 10; i++) {
            table.names[i].setText(i < best.size ? System.getProperty("user.name") : "");
            table.scores[i].setText(i < best.size ? Integer.toString(best.get(i)) : "");
        }
        table.setVisible(true);
        uiLayer.hidePopup();
    }
}
