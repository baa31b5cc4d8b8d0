/*
 * Declares the platform operations the shared game code calls: Play Games sign-in, leaderboards,
 * achievements and matches, color-set changes, interstitial ads, vibration and game visibility. An
 * implementation of this interface supplies the actual behavior.
 */
package dev.renlalin.helpers;

public interface ActionResolver {

    public void showOnlineGames();

    public void signOutGPGS();

    public void loginGPGS();

    public void getLeaderboardGPGS(String leaderboardId);

    public void getAchievementsGPGS();

    public void submitScoreGPGS(int score, String leaderboardId);

    public void unlockAchievementGPGS(String achievementId);

    public boolean getSignedInGPGS();

    public void startMatch();

    public void publishMatchState(boolean action, int score);

    public void cancelMatch();

    public void setNewColorSet(String result);

    public void showInterstitialAd(Runnable onAdLoaded);

    public void setVibrationsState(boolean state);

    public void vibrate(int duration);

    public void setGameShown(boolean gameShown);

}
