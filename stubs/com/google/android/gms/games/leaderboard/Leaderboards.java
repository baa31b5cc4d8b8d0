// Stand-in for Google Play Games services (not served here): the leaderboards of the in-memory
// games server, which keeps each player's best score of each leaderboard (all time, public).
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {

    /** Action of the Play Games screen that shows a leaderboard. */
    public static final String ACTION_VIEW_LEADERBOARD_SCORES =
            "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    /** Extra of that screen: the leaderboard id. */
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    public interface LoadPlayerScoreResult extends Result {
        /** The player's score, or null when the player has none. */
        LeaderboardScore getScore();
    }

    /** Leaderboard id to player id to best raw score. */
    private static final Map<String, Map<String, Long>> sBestScores = new HashMap<>();

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        GamesServer.getSignedInPlayer(client);
        return new Intent(ACTION_VIEW_LEADERBOARD_SCORES).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    /** Only all-time scores are kept, so every time span and collection gets the best one. */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int timeSpan, int collection) {
        String playerId = GamesServer.getSignedInPlayer(client).getPlayerId();
        Long best;
        synchronized (sBestScores) {
            Map<String, Long> scores = sBestScores.get(leaderboardId);
            best = scores == null ? null : scores.get(playerId);
        }
        final LeaderboardScore score = best == null ? null : new LeaderboardScore(best);
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
            @Override
            public Status getStatus() {
                return new Status(GamesStatusCodes.STATUS_OK);
            }

            @Override
            public LeaderboardScore getScore() {
                return score;
            }
        });
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        String playerId = GamesServer.getSignedInPlayer(client).getPlayerId();
        synchronized (sBestScores) {
            Map<String, Long> scores = sBestScores.get(leaderboardId);
            if (scores == null) {
                scores = new HashMap<>();
                sBestScores.put(leaderboardId, scores);
            }
            Long best = scores.get(playerId);
            if (best == null || score > best) {
                scores.put(playerId, score);
            }
        }
    }
}
