/*
 * Carries the settings for one game: a game type code, a history code saying whether the game is
 * new or reloaded, a random seed and the user's score. BlockDefense.launchGame reads the type and
 * history codes and acts only on an online game that is new or reloaded. In both of those cases it
 * reseeds the shared random generator from getSeed before opening the game screen.
 */
package dev.renlalin.blockdefense;

import java.io.Serializable;

public class GameConfiguration implements Serializable {

	public static final String EXTRA_CONFIGURATION = "extra.configuration";

	public static final int CONFIG_GENERAL_GAME = 0;

	public static final int CONFIG_CLASSIC_GAME = 1;
	public static final int CONFIG_TIMER_GAME = 2;
	public static final int CONFIG_ONLINE_GAME = 3;

	/**
	 * History codes are negative, so they can never be confused with the type codes 0 to 3.
	 */
	public static final int CONFIG_RELOAD_GAME = -2;
	public static final int CONFIG_NEW_GAME = -1;

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 6559346731880819700L;

	private int mConfigurationGameType;
	private int mConfigurationGameHistory;
	private long mSeed;
	private int mUserScore;

	/**
	 * With these defaults, launchGame takes the new online game branch and seeds the generator
	 * with 1.
	 */
	public GameConfiguration() {
		mConfigurationGameType = CONFIG_ONLINE_GAME;
		mConfigurationGameHistory = CONFIG_NEW_GAME;
		mSeed = 1;
		mUserScore = 0;
	}

	// Player started a new game
	public GameConfiguration(int gameType, int gameHistory) {
		mConfigurationGameType = gameType;
		mConfigurationGameHistory = gameHistory;
		// Only the four-argument constructor sets a seed other than 1.
		mSeed = 1;
		mUserScore = 0;
	}

	// Player completed a game
	public GameConfiguration(int gameType, int gameHistory, int userScore) {
		mConfigurationGameType = gameType;
		mConfigurationGameHistory = gameHistory;
		mSeed = 1;
		mUserScore = userScore;
	}

	// Player completed a first round game
	public GameConfiguration(int gameType, int gameHistory, int userScore, long seed) {
		mConfigurationGameType = gameType;
		mConfigurationGameHistory = gameHistory;
		mSeed = seed;
		mUserScore = userScore;
	}

	public int getGameType() {
		return mConfigurationGameType;
	}

	public int getGameHistory() {
		return mConfigurationGameHistory;
	}

	public int getUserScore() { return mUserScore; }

	public long getSeed() {
		return mSeed;
	}

	@Override
	public String toString() {
		return "mConfigurationGameType = " + mConfigurationGameType +
				" mConfigurationGameHistory = " + mConfigurationGameHistory +
				" mSeed = " + mSeed +
				" mUserScore = " + mUserScore;
	}
}
