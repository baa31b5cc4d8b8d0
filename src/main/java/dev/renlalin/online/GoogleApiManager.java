package dev.renlalin.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;

import dev.renlalin.blockdefense.AndroidLauncher;
import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.blockdefense.R;
import dev.renlalin.blockdefense.listeners.OnMatchListener;
import dev.renlalin.blockdefense.utils.JsonSerializer;
import dev.renlalin.blockdefense.utils.Logger;
import dev.renlalin.helpers.AssetLoader;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * All entry points do nothing unless Play Games is activated in AssetLoader and the shared game
 * helper is signed in. Results arrive later, through result callbacks or through the activity
 * result with the request codes below.
 */
public class GoogleApiManager {
    // Intent request codes
    public final static int LEADERBOARD = 100;
    public final static int ACHIEVEMENTS = 101;
    /**
     * Request codes for the turn-based screens. Like the two above, they must stay distinct so the
     * activity result handler can route each reply.
     */
    public final static int GOOGLE_API_TBT_SELECT_OPPONENTS_REQUEST_CODE = 5452;
    public final static int GOOGLE_API_RC_LOOK_AT_MATCHES = 8644;

    private static final String TAG = "GoogleApiManager";

    /**
     * Display leaderboard particular with leaderbord id
     * @param context (activity)
     * @param leaderBoardID (String from id in google api)
     */
    public static void displayLeaderboard(final Activity context, String leaderBoardID) {
        if (AssetLoader.isPlayGamesServiceActivated() &&  AndroidLauncher.sGameHelper.isSignedIn()) {
            context.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(AndroidLauncher.sGameHelper.getApiClient(),
                    leaderBoardID), LEADERBOARD);
        }
    }

    /**
     * submit a score in a particular leaderbord
     * @param score (int)
     * @param leaderBoardID (String from id in google api)
     */
    public static void submitScore(Activity context, final int score, final String leaderBoardID) {
        if (AssetLoader.isPlayGamesServiceActivated() &&  AndroidLauncher.sGameHelper.isSignedIn()) {
            // The player's all-time public score is loaded first, so the leaderboard only receives
            // an improvement.
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(AndroidLauncher.sGameHelper.getApiClient(),
                    leaderBoardID, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                    .setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                        @Override
                        public void onResult(final Leaderboards.LoadPlayerScoreResult scoreResult) {
                            // A null result or a non-OK status leaves both the leaderboard and the
                            // local high score unchanged. A missing score means no score yet, so the
                            // score is submitted.
                            if(!isScoreResultValid(scoreResult)) {
                                // fail silently / no-op
                            }
                            else {
                                long savedScore = scoreResult.getScore() == null ? -1 : scoreResult.getScore().getRawScore();
                                // For example, local 120 and server 90 submits 120, while local 80
                                // and server 90 stores 90 locally. Equal scores do nothing.
                                if(score > savedScore) {
                                    // submit the new score!
                                    Games.Leaderboards.submitScore(AndroidLauncher.sGameHelper.getApiClient(),
                                            leaderBoardID, score);
                                }
                                else if (savedScore > score) {
                                    // The raw score is a long and is narrowed to int for the local
                                    // high-score store.
                                    AssetLoader.setHighScore((int) savedScore, leaderBoardID.equals(BlockDefense.LEADER_BOARD_ID_STANDARD)
                                            ? BlockDefense.KEY_HIGH_SCORE_STANDARD : BlockDefense.KEY_HIGH_SCORE_COLOR_SWITCH);
                                }
                            }
                        }

                    });
        }
    }

    /** Validate the result of the score result */
    private static boolean isScoreResultValid(final Leaderboards.LoadPlayerScoreResult scoreResult) {
        // The null check must come first, because getStatus is called on the result itself.
        return scoreResult != null && GamesStatusCodes.STATUS_OK == scoreResult.getStatus().getStatusCode();
    }

    /**
     * Display Achievements
     */
    public static void displayAchievements(final Activity context) {
        if (AssetLoader.isPlayGamesServiceActivated() &&  AndroidLauncher.sGameHelper.isSignedIn()) {
            context.startActivityForResult(Games.Achievements.getAchievementsIntent(AndroidLauncher.sGameHelper.getApiClient()), ACHIEVEMENTS);
        }
    }

    /**
     * Unlock the achievement
     * @param achievementId
     */
    public static void unlockAchievement(final Activity context, final String achievementId) {
        if (AssetLoader.isPlayGamesServiceActivated() &&  AndroidLauncher.sGameHelper.isSignedIn()) {
            Games.Achievements.unlock(AndroidLauncher.sGameHelper.getApiClient(), achievementId);
        }
    }

    /** Display the dialog to invite one player */
    public static void selectOpponents(final Activity context) {
        Logger.d(TAG, "selectOpponents()");
        if (AssetLoader.isPlayGamesServiceActivated() &&  AndroidLauncher.sGameHelper.isSignedIn()) {
            // get the minimum and the max players
            final int minPlayers = context.getResources().getInteger(R.integer.config_tbt_min_user);
            final int maxPlayers =  context.getResources().getInteger(R.integer.config_tbt_max_user);
            final boolean allowAutoMatch = context.getResources().getBoolean(R.bool.config_tbt_allow_automatch);
            Intent intent = Games.TurnBasedMultiplayer.getSelectOpponentsIntent( AndroidLauncher.sGameHelper.getApiClient(),
                    minPlayers, maxPlayers, allowAutoMatch);
            context.startActivityForResult(intent, GOOGLE_API_TBT_SELECT_OPPONENTS_REQUEST_CODE);
        }
    }

    /** Create a new match selecting opponent who can play the game */
    public static void createAndStartMatch( Activity context, Intent data, OnMatchListener listener) {
        Logger.d(TAG, "createAndStartMatch() " + data);
        if (AssetLoader.isPlayGamesServiceActivated() &&  AndroidLauncher.sGameHelper.isSignedIn()) {
            // Get the invitees
            final ArrayList<String> invitees = data.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
            final int minAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
            final int maxAutoMatchPlayers = data.getIntExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
            // Add the mandatory field to create auto-match
            Bundle autoMatchCriteria = null;
            // Auto-match criteria are built only when at least one auto-matched player was
            // requested. A null bundle means invited players only. The last argument is an empty
            // exclusive bit mask.
            if (minAutoMatchPlayers > 0) {
                autoMatchCriteria = RoomConfig.createAutoMatchCriteria(minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            }

            TurnBasedMatchConfig tbmc = TurnBasedMatchConfig.builder()
                    .addInvitedPlayers(invitees).setAutoMatchCriteria(autoMatchCriteria).build();

            // MatchInitiatedCallback decides between starting a turn and initializing the match.
            Games.TurnBasedMultiplayer.createMatch(AndroidLauncher.sGameHelper.getApiClient(), tbmc).
                    setResultCallback(new MatchInitiatedCallback(context, listener));

        }
    }

    /** Display the list of online games to allow continuing playing */
    public static void showOnlineGames(Activity context) {
        Logger.d(TAG, "showOnlineGames()");
        if (AssetLoader.isPlayGamesServiceActivated() &&  AndroidLauncher.sGameHelper.isSignedIn()) {
            // look at online games
            final Intent intent = Games.TurnBasedMultiplayer.getInboxIntent( AndroidLauncher.sGameHelper.getApiClient());
            context.startActivityForResult(intent, GOOGLE_API_RC_LOOK_AT_MATCHES);
        }
    }

    /** Set the shared instance to inform other player in the multiplayer game that the turn has been played */
    public static void playTurn(Context context, TurnBasedMatch match, SharedGame sharedGame, OnMatchListener listener) {
        Logger.d(TAG, "playTurn() " + match + " " + sharedGame);
        if (AssetLoader.isPlayGamesServiceActivated() &&  AndroidLauncher.sGameHelper.isSignedIn()) {
            // A null next participant lets the service wait for an auto-matched player to fill the
            // slot.
            final String nextParticipantId = getNextParticipantId(match);
            final String gameData = JsonSerializer.serialize(sharedGame);
            // Match data is JSON encoded as UTF-16. retrieveMatch and finishMatch use the same
            // charset, so it must change everywhere at once.
            Games.TurnBasedMultiplayer.takeTurn(AndroidLauncher.sGameHelper.getApiClient(),
                    match.getMatchId(), gameData.getBytes(Charset.forName("UTF-16")), nextParticipantId).
                    setResultCallback(new MatchUpdatedCallback(context, listener));
        }
    }

    /** Get the id of the next participant for turn based multiplayer */
    private static String getNextParticipantId(TurnBasedMatch match) {
        // Turns are addressed by participant id, so the current player id is mapped through the
        // match.
        final String playerId = Games.Players.getCurrentPlayerId(AndroidLauncher.sGameHelper.getApiClient());
        final String myParticipantId = match.getParticipantId(playerId);
        // Get the list of members of game
        final ArrayList<String> participantIds = match.getParticipantIds();
        // Compute the next participant
        int desiredIndex = -1;
        // The index is one past this player's position. With ids [a, b], player a gives index 1,
        // so b is next. Player b gives index 2, which is out of range and falls through to the
        // auto-match rules.
        for (int i = 0; i < participantIds.size(); i++) {
            if (participantIds.get(i).equals(myParticipantId)) {
                desiredIndex = i + 1;
            }
        }

        if (desiredIndex < participantIds.size()) {
            return participantIds.get(desiredIndex);
        }

        // this is the case if we are playing in automatch
        if (match.getAvailableAutoMatchSlots() <= 0) {
            // we've reached the maximum number of participants; set the first player to wait for
            return participantIds.get(0);
        } else {
            // you don't have to specify a next participant; the service will wait for an
            // automatch to fill the slot:
            return null;
        }
    }

    /** Load the latest state of the game
     * @param context
     * @param givenMatch match to retrieve (if we have access to it)
     * @param data
     * @param listener
     */
    public static void retrieveMatch( Activity context, TurnBasedMatch givenMatch, Intent data, OnMatchListener listener) {
        Logger.d(TAG, "retrieveMatch(" + context + ", " + givenMatch + ", " + data + ", " + listener);
        if (AssetLoader.isPlayGamesServiceActivated() &&  AndroidLauncher.sGameHelper.isSignedIn()) {
            TurnBasedMatch match = givenMatch;
            // Without a given match, it is read from the Intent returned when the user picks a
            // match from the inbox.
            if (match == null) {
                // get the match sent by the Intent : it happens when the user select a match from the list
                match = data.getParcelableExtra(Multiplayer.EXTRA_TURN_BASED_MATCH);
            }
            // Null data means no turn has been played yet, so the match is handed over for
            // initialization.
            final byte[] matchData = match.getData();
            // get the game
            if (matchData != null) {
                // Must decode with the same UTF-16 charset used by playTurn and finishMatch.
                final String matchDataJson = new String(matchData, Charset.forName("UTF-16"));
                SharedGame sharedGame = (SharedGame) JsonSerializer.deserialize(matchDataJson, SharedGame.class);
                // Compare scores to display the appropriate message when the match is over
                final String playerId = AndroidLauncher.getCurrentPlayerId();
                final String participantID = match.getParticipantId(playerId);
                // The match counts as over once every one of the CONFIG_PLAYERS_NUMBER
                // participants has a score.
                if (sharedGame.getUsersScores().size() == SharedGame.CONFIG_PLAYERS_NUMBER) {
                    // match is over : display scores
                    String userName = null;
                    String opponentName = null;
                    Uri opponentImage = null;
                    int userScore = 0;
                    int opponentScore = 0;
                    // Any key other than this participant's id is taken as the opponent. The name
                    // and icon come from the match description participant, not from that key.
                    for (final String participant : sharedGame.getUsersScores().keySet()) {
                        if (participant.equals(participantID)) {
                            userName = AndroidLauncher.getCurrentPlayerDisplayName();
                            userScore = sharedGame.getUsersScores().get(participant);
                        } else {
                            opponentName = match.getDescriptionParticipant().getDisplayName();
                            opponentImage = match.getDescriptionParticipant().getIconImageUri();
                            opponentScore = sharedGame.getUsersScores().get(participant);
                        }
                    }

                    listener.onMatchAlreadyCompleted(match, sharedGame, userName, userScore, opponentName, opponentImage, opponentScore);
                } else {
                    // A score from this participant means its turn is already done. Otherwise the
                    // shared game is handed over for play.
                    if (sharedGame.getUsersScores().keySet().contains(participantID)) {
                        listener.onMatchAlreadyPlayed(match, sharedGame);
                    } else {
                        listener.onRetrieveMatch(match, sharedGame);
                    }
                }
            } else {
                listener.onInitMatch(match);
            }
        }
    }

    /** Finish the match and send the results to the server */
    public static void finishMatch(Activity context, TurnBasedMatch match, final SharedGame sharedGame,
                                   ParticipantResult[] results, OnMatchListener listener) {
        Logger.d(TAG, "finishMatch() " + match + " " + sharedGame + " " + results);
        // The scores screen is shown before the finish request is sent, so it appears whatever the
        // server answers. context must be an AndroidLauncher.
        if (AssetLoader.isPlayGamesServiceActivated() &&  AndroidLauncher.sGameHelper.isSignedIn()) {
            // Display the scores
            // Compare scores to display the appropriate message when the match is over
            String userName = null;
            String opponentName = null;
            Uri opponentImage = null;
            final String playerId = AndroidLauncher.getCurrentPlayerId();
            final String participantID = match.getParticipantId(playerId);
            int userScore = 0;
            int opponentScore = 0;
            // Same split as in retrieveMatch: this participant's key gives the user score, and any
            // other key gives the opponent score.
            for (final String participant : sharedGame.getUsersScores().keySet()) {
                if (participant.equals(participantID)) {
                    userName = AndroidLauncher.getCurrentPlayerDisplayName();
                    userScore = sharedGame.getUsersScores().get(participant);
                } else {
                    opponentName = match.getDescriptionParticipant().getDisplayName();
                    opponentImage = match.getDescriptionParticipant().getIconImageUri();
                    opponentScore = sharedGame.getUsersScores().get(participant);
                }
            }
            ((AndroidLauncher)context).displayMatchScoresScreen(userName, userScore, opponentName, opponentImage, opponentScore);

            // finalize this match with the given results
            final String gameData = JsonSerializer.serialize(sharedGame);
            // Final data is stored as UTF-16 JSON like every turn, so retrieveMatch can still read
            // a finished match.
            Games.TurnBasedMultiplayer.finishMatch(AndroidLauncher.sGameHelper.getApiClient(), match.getMatchId(),
                    gameData.getBytes(Charset.forName("UTF-16")), results).setResultCallback(new MatchEndedCallback(context, listener));
        }
    }

    /** Remove the match from hte server */
    public static void cancelMatch(TurnBasedMatch match) {
        if (AssetLoader.isPlayGamesServiceActivated() &&  AndroidLauncher.sGameHelper.isSignedIn()) {
            // No result callback is set, so the outcome of the cancel is not reported.
            Games.TurnBasedMultiplayer.cancelMatch(AndroidLauncher.sGameHelper.getApiClient(), match.getMatchId());
        }
    }

    /** If the status code is not Ok display the error message */
    public static boolean checkStatusCode(Context context, int statusCode) {
        // Returns true for OK and for deferred network operations. Every other code logs a message
        // and returns false.
        switch(statusCode) {
            case GamesStatusCodes.STATUS_OK:
                return true;

            case GamesStatusCodes.STATUS_INTERNAL_ERROR:
                showErrorMessage(context, R.string.internal_error);
                break;

            case GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED:
                showErrorMessage(context, R.string.client_reconnect_required);
                break;

            case GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH:
                showErrorMessage(context, R.string.match_error_inactive_match);
                break;

            case GamesStatusCodes.STATUS_MATCH_ERROR_ALREADY_REMATCHED:
                showErrorMessage(context, R.string.match_error_already_rematched);
                break;

            case GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_NOT_TRUSTED_TESTER:
                showErrorMessage(context, R.string.status_multiplayer_error_not_trusted_tester);
                break;

            case GamesStatusCodes.STATUS_MATCH_ERROR_LOCALLY_MODIFIED:
                showErrorMessage(context, R.string.match_error_locally_modified);
                break;

            case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED:
                // this is OK, the action will be deferred until connection is recovered
                return true;

            case GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_FAILED:
                showErrorMessage(context, R.string.network_error_operation_failed);
                break;

            // Unknown codes get a generic message plus a debug log with the raw code.
            default:
                showErrorMessage(context, R.string.unexpected_status);
                Logger.d(TAG, "no specific message for status code : " + statusCode);
        }

        return false;
    }

    /** Display an error message */
    private static void showErrorMessage(Context context, int errorId) {
        // Error messages are only logged; nothing is shown on screen.
        Logger.e(TAG, context.getResources().getString(errorId));
    }
}
