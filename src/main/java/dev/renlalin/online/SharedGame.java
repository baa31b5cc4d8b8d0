/*
 * Holds the game state stored as a turn-based match's data: the game configuration, an
 * OnlineState, each participant's score keyed by participant ID, and a turn counter.
 * GoogleApiManager serializes it to JSON and UTF-16 bytes on each turn and at match end, and reads
 * it back when a match is retrieved. A score map holding CONFIG_PLAYERS_NUMBER entries is read
 * there as a finished match. computeMatchResults turns the two scores into results for finishing
 * the match.
 */
package dev.renlalin.online;

import com.google.android.gms.games.multiplayer.ParticipantResult;

import dev.renlalin.blockdefense.GameConfiguration;

import java.io.Serializable;
import java.util.HashMap;

public class SharedGame implements Serializable {

    /**
     * retrieveMatch treats a match as over once the score map reaches this size.
     * computeMatchResults only fills in results at this size.
     */
    public static final int CONFIG_PLAYERS_NUMBER = 2;

    private GameConfiguration mGameConfiguration;
    private OnlineState mState;
    /**
     * Keyed by participant ID. A second score for the same ID replaces the first, so the size
     * counts distinct players who have scored.
     */
    private HashMap<String, Integer> mUsersScores;
    private int mTurnCounter;

    /** Dummy game */
    public SharedGame() {
        mGameConfiguration = new GameConfiguration();
        mState = OnlineState.FIRST_TURN_ENDED;
        mUsersScores = new HashMap<>(CONFIG_PLAYERS_NUMBER);
        mTurnCounter = 0;
    }

    /** Create a new Shared Game with the given configuration */
    public SharedGame(GameConfiguration gameConfig, OnlineState state) {
        mGameConfiguration = gameConfig;
        mState = state;
        mUsersScores = new HashMap<>(CONFIG_PLAYERS_NUMBER);
        mTurnCounter = 0;
    }

    public void setGameConfiguration(GameConfiguration gameConfig) {
        mGameConfiguration = gameConfig;
    }

    public void setState(OnlineState state) {
        mState = state;
    }
    // Getters
    public GameConfiguration getGameConfiguration() {
        return mGameConfiguration;
    }

    /**
     * Returns the live map, so changes made by callers alter this game's state.
     */
    public HashMap<String, Integer> getUsersScores() {
        return mUsersScores;
    }

    public OnlineState getState() {
        return mState;
    }

    public int getTurnCounter() {
        return mTurnCounter;
    }

    public void changeState(OnlineState newState) {
        mState = newState;
    }

    public void appendUserScore(String participantID, int score) {
        mUsersScores.put(participantID, score);
    }

    public void incrementTurnCounter() {
        mTurnCounter++;
    }

    /** COmpute the game scores to set the result in the MacthEnded */
    public ParticipantResult[] computeMatchResults() {
        // Length follows the map size, so with fewer than two scores the slots stay null. For
        // example, one score gives a one-element array holding null.
        ParticipantResult[] matchResults = new ParticipantResult[mUsersScores.size()];

        // compare scores
        if (mUsersScores.size() == CONFIG_PLAYERS_NUMBER) {
            int scorePlayer1 = 0;
            int scorePlayer2 = 0;
            String playerID1 = null;
            String playerID2 = null;
            // HashMap iteration order decides which participant is player 1. This does not change
            // the outcome, because each result carries its participant ID.
            int index = 1;
            for (final String player : mUsersScores.keySet()) {
                if (index == 1) {
                    playerID1 = player;
                    scorePlayer1 = mUsersScores.get(player);
                } else if (index == 2) {
                    playerID2 = player;
                    scorePlayer2 = mUsersScores.get(player);
                }
                index++;
            }

            // A tie gives both players a win with no placing.
            if (scorePlayer1 == scorePlayer2) {
                matchResults[0] = new ParticipantResult(playerID1, ParticipantResult.MATCH_RESULT_WIN, ParticipantResult.PLACING_UNINITIALIZED);
                matchResults[1] = new ParticipantResult(playerID2, ParticipantResult.MATCH_RESULT_WIN, ParticipantResult.PLACING_UNINITIALIZED);
            } else {
                matchResults[0] = new ParticipantResult(playerID1,  // the player with more points wins and is placed first
                        scorePlayer1 > scorePlayer2 ? ParticipantResult.MATCH_RESULT_WIN : ParticipantResult.MATCH_RESULT_LOSS,
                        scorePlayer1 > scorePlayer2 ? 1 : 2);
                matchResults[1] = new ParticipantResult(playerID2, // the player with fewer points loses and is placed second
                        scorePlayer2 > scorePlayer1 ? ParticipantResult.MATCH_RESULT_WIN : ParticipantResult.MATCH_RESULT_LOSS,
                        scorePlayer2 > scorePlayer1 ? 1 : 2);
            }
        }
        return matchResults;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("config=").append(mGameConfiguration.toString())
                .append(", scores=").append(mUsersScores.size())
                .append(", turn=").append(mTurnCounter)
                .append(", state=").append(mState.name()).toString();
    }
}
