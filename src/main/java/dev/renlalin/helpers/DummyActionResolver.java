/*
 * Stands in for ActionResolver by printing the name and arguments of most calls to standard output
 * instead of doing platform work. Only two calls have further effect: loginGPGS sets the signed-in
 * flag that getSignedInGPGS reports, and showInterstitialAd runs its callback at once.
 */
package dev.renlalin.helpers;

public class DummyActionResolver implements ActionResolver {
	/**
	 * Starts false, and loginGPGS is the only method here that changes it.
	 */
	private boolean signedInStateGPGS = false;
	
	public DummyActionResolver() {
	}

	@Override
	public void showInterstitialAd(Runnable then) {
		System.out.println("showInterstitialAd()");
		// Runs the callback synchronously, right after the print, so code waiting on the ad
		// continues at once; a null callback throws NullPointerException.
		then.run();
	}

	@Override
	public boolean getSignedInGPGS() {
		return signedInStateGPGS;
	}

	@Override
	public void loginGPGS() {
		System.out.println("loginGPGS()");
		// No real login happens, so every later getSignedInGPGS call returns true.
		signedInStateGPGS = true;
	}

	@Override
	public void submitScoreGPGS(int score, String leaderBoardID) {
		System.out.println("submitScoreGPGS "+score + " for leaderboard "+leaderBoardID);
	}

	@Override
	public void unlockAchievementGPGS(String achievementId) {
		System.out.println("unlockAchievement " + achievementId);
	}

	@Override
	public void getLeaderboardGPGS(String leaderBoardID) {
		System.out.println("getLeaderboardGPGS " + leaderBoardID);		
	}

	@Override
	public void getAchievementsGPGS() {
		System.out.println("getAchievementsGPGS");
	}

	@Override
	public void signOutGPGS() {
		System.out.println("signOutGPGS");
	}

	@Override
	public void setGameShown(boolean gameShown) {
		System.out.println("setGameShown("+gameShown+")");		
	}
	
	@Override
	public void setNewColorSet(String colorSet) {
		System.out.println("setNewColorSet("+colorSet+")");
	}

	@Override
	public void vibrate(int duration) {
		System.out.println("vibrate("+duration+")");
		
	}

	@Override
	public void setVibrationsState(boolean activated) {
		System.out.println("setVibrationsState("+activated+")");
		
	}

	@Override
	public void showOnlineGames() {
		System.out.println("showOnlineGames()");
		
	}

	@Override
	public void startMatch() {
		System.out.println("startMatch()");
		
	}

	@Override
	public void publishMatchState(boolean aborted, int score) {
		System.out.println("publishMatchState(" + aborted + ", " + score + ")");
		
	}

	@Override
	public void cancelMatch() {
		System.out.println("cancelMatch()");
		
	}

}
