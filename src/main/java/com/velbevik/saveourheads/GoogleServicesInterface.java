/*
 * Declares the platform services the game calls: sign-in state, leaderboard and top scores, score
 * submission, achievements, ads and a connectivity check; showAds runs its callback afterwards.
 */
package com.velbevik.saveourheads;

public interface GoogleServicesInterface {
    public void signIn();
    public void signOut();
    public boolean isSignedIn();
    public void showLeaderboard();
    public void submitScore(int Score);
    public void unlockAchievementGPGS(String achievementId);
    public void showAds(Runnable then);
    public void showAchievements();
    public void loadAds();
    public boolean hasInternetConnection();
    public void getTopScores(boolean forceReload);
}
