/*
 * Tests the rules under the Play Games jobs directly, without the menus. It reaches
 * GoogleApiManager's private next-participant lookup through reflection and checks SharedGame's
 * results and placings as scores are appended. It also checks how retrieveMatch sends a match to
 * each listener callback depending on whose scores the data holds, how submitScore weighs a score
 * against the leaderboard and the stored high score, and which status codes checkStatusCode
 * accepts or logs. Matches are built with the base helpers, with as() switching the current player
 * between steps.
 */
package dev.renlalin.blockdefense.playgames;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;
import java.util.TreeMap;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.blockdefense.Phone;
import dev.renlalin.blockdefense.R;
import dev.renlalin.blockdefense.listeners.OnMatchListener;
import dev.renlalin.blockdefense.utils.Logger;
import dev.renlalin.helpers.AssetLoader;
import dev.renlalin.online.GoogleApiManager;
import dev.renlalin.online.SharedGame;

import static org.junit.Assert.*;

/** The rules under the Play Games jobs: turn order, match results, reopened matches, scores, statuses. */
public class PlayGamesRulesTest extends PlayGamesBase {

    private static String next(TurnBasedMatch match) throws ReflectiveOperationException {
        // The lookup is private and static, so it is called through reflection with a null
        // receiver.
        Method method = GoogleApiManager.class.getDeclaredMethod("getNextParticipantId", TurnBasedMatch.class);
        method.setAccessible(true);
        return (String) method.invoke(null, match);
    }

    @Test
    public void nextParticipant_isNextInList_lastWrapsToFirstWhenFull_nullWhileAutoMatchSlotsRemain() throws Exception {
        String a = id("A");
        String b = id("B");
        phone("A");
        // full has no auto-match slots, so its turn goes from A to B. open still has one slot to
        // fill, so no next participant can be named yet.
        TurnBasedMatch full = create(0, b);
        TurnBasedMatch open = create(1, b);
        assertEquals(full.getParticipantId(b), next(full));
        // With B signed in, the next participant is computed from B's place, which wraps around to
        // A.
        as("B");
        assertEquals(full.getParticipantId(a), next(full));
        assertNull(next(open));
    }

    /** Each participant's result and placing, by participant. */
    private static String results(ParticipantResult[] results) {
        TreeMap<String, String> byParticipant = new TreeMap<>();
        for (ParticipantResult result : results) {
            // getResult is used as an index into the name array, so 0, 1 and 2 read as win, loss
            // and tie.
            byParticipant.put(result.getParticipantId(),
                    new String[]{"win", "loss", "tie"}[result.getResult()] + " " + result.getPlacing());
        }
        // A TreeMap orders the entries by participant id, so the string comparison does not depend
        // on the order of the results.
        return byParticipant.toString();
    }

    @Test
    public void matchResults_winLossTie_noneBeforeTwoScores() {
        SharedGame game = new SharedGame();
        // With no scores the result array is empty. With one score it has a single null entry.
        assertEquals(0, game.computeMatchResults().length);
        game.appendUserScore("x", 30);
        assertArrayEquals(new ParticipantResult[1], game.computeMatchResults());
        game.appendUserScore("y", 20);
        assertEquals("{x=win 1, y=loss 2}", results(game.computeMatchResults()));
        // A second score for x replaces x's first score instead of adding to it. With 10 against
        // y's 20, x now loses; a sum of 40 would have won.
        game.appendUserScore("x", 10);
        assertEquals("{x=loss 2, y=win 1}", results(game.computeMatchResults()));
        // Equal scores of 20 and 20 give both players a win with an uninitialized placing.
        game.appendUserScore("x", 20);
        assertEquals("{x=win " + ParticipantResult.PLACING_UNINITIALIZED + ", y=win "
                + ParticipantResult.PLACING_UNINITIALIZED + "}", results(game.computeMatchResults()));
    }

    @Test
    public void retrieveMatch_noData_ownScoreOnly_opponentsScoreOnly_bothScores() {
        String a = id("A");
        String b = id("B");
        phone("A");
        StringBuilder heard = new StringBuilder();
        // Each callback appends its name, so the whole order of calls is compared as one string at
        // the end.
        OnMatchListener listener = new OnMatchListener() {
            public void onInitMatch(TurnBasedMatch match) {
                heard.append("init; ");
            }

            public void onUpdateMatch(TurnBasedMatch match) {
                heard.append("update; ");
            }

            public void onRetrieveMatch(TurnBasedMatch match, SharedGame game) {
                heard.append("retrieve ").append(game.getGameConfiguration().getSeed()).append(game.getUsersScores()).append("; ");
            }

            public void onStartMatchTurn(TurnBasedMatch match) {
                heard.append("start; ");
            }

            public void onMatchEnded() {
                heard.append("ended; ");
            }

            public void onMatchAlreadyPlayed(TurnBasedMatch match, SharedGame game) {
                heard.append("played; ");
            }

            public void onMatchAlreadyCompleted(TurnBasedMatch match, SharedGame game, String userName, int userScore,
                                                String opponentName, Uri opponentPicture, int opponentScore) {
                heard.append("completed ").append(userName).append(userScore).append(' ').append(opponentName)
                        .append(opponentScore).append(' ').append(opponentPicture).append("; ");
            }

            public void onGoogleApiError() {
                heard.append("error; ");
            }
        };
        TurnBasedMatch match = create(0, b);
        String pa = match.getParticipantId(a);
        String pb = match.getParticipantId(b);
        // With no data on the match yet, A is told to initialise it.
        GoogleApiManager.retrieveMatch(p.launcher, match, null, listener);
        match = turn(match, data(42, pa, 5), pb);
        // After A's turn the data holds only A's score, so A retrieving it again gets played.
        GoogleApiManager.retrieveMatch(p.launcher, match, null, listener);
        as("B");
        // B sees only the opponent's score, so B gets retrieve with seed 42 and A's score and can
        // replay the same game.
        GoogleApiManager.retrieveMatch(p.launcher, load(match.getMatchId()), null, listener);
        Games.TurnBasedMultiplayer.finishMatch(client(), match.getMatchId(), data(42, pa, 5, pb, 8));
        // With both scores in and the match finished, B gets completed with its own name and 8,
        // A's name and 5, and A's picture URI.
        GoogleApiManager.retrieveMatch(p.launcher, load(match.getMatchId()), null, listener);
        assertEquals("init; played; retrieve 42{" + pa + "=5}; completed B8 A5 content://pictures/" + a + "; ",
                heard.toString());
    }

    private void submit(int score, String leaderboardId) {
        GoogleApiManager.submitScore(p.launcher, score, leaderboardId);
        // The launcher is idled after each submit, so that submit's pending work has run before
        // the next check.
        Phone.idle();
    }

    @Test
    public void submitScore_firstAndHigherAreSubmitted_lowerIsStoredUnderTheModesKey_equalDoesNothing() {
        String standard = BlockDefense.LEADER_BOARD_ID_STANDARD;
        String colorSwitch = BlockDefense.LEADER_BOARD_ID_COLOR_SWITCH;
        phone("A");
        // The board is empty, so 100 is submitted. Then 150 beats 100 and is submitted while the
        // stored standard score stays 0, and 120 falls below the board's 150, so 150 is stored
        // under the standard key.
        submit(100, standard);
        assertEquals(100, best(standard));
        Games.Leaderboards.submitScore(client(), colorSwitch, 80);
        submit(150, standard);
        assertEquals(150, best(standard));
        assertEquals(0, AssetLoader.getHighScore(BlockDefense.KEY_HIGH_SCORE_STANDARD));
        submit(120, standard);
        assertEquals(150, AssetLoader.getHighScore(BlockDefense.KEY_HIGH_SCORE_STANDARD));
        // The colorSwitch board already holds 80 from the direct submit. 60 is lower, so 80 is
        // stored under the colour switch key.
        submit(60, colorSwitch);
        assertEquals(80, AssetLoader.getHighScore(BlockDefense.KEY_HIGH_SCORE_COLOR_SWITCH));
        // After the stored value is cleared, 80 equals the board's best, so neither the board nor
        // either key changes.
        AssetLoader.setHighScore(0, BlockDefense.KEY_HIGH_SCORE_COLOR_SWITCH);
        submit(80, colorSwitch);
        assertEquals(0, AssetLoader.getHighScore(BlockDefense.KEY_HIGH_SCORE_COLOR_SWITCH));
        assertEquals(150, AssetLoader.getHighScore(BlockDefense.KEY_HIGH_SCORE_STANDARD));
        assertEquals(80, best(colorSwitch));
    }

    @Test
    public void checkStatusCode_okAndDeferredPass_errorsLogTheirMessage_unknownLogsUnexpected() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Logger.initLogger(context);
        assertTrue(GoogleApiManager.checkStatusCode(context, GamesStatusCodes.STATUS_OK));
        // A deferred network operation passes like OK, and neither writes a log line.
        assertTrue(GoogleApiManager.checkStatusCode(context, GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_DEFERRED));
        assertTrue(ShadowLog.getLogsForTag("GoogleApiManager").isEmpty());
        // Each row pairs a status code with the string resource expected as its logged message.
        // The last two rows expect the unexpected_status fallback.
        int[][] errors = {
                {GamesStatusCodes.STATUS_INTERNAL_ERROR, R.string.internal_error},
                {GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, R.string.client_reconnect_required},
                {GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH, R.string.match_error_inactive_match},
                {GamesStatusCodes.STATUS_MATCH_ERROR_ALREADY_REMATCHED, R.string.match_error_already_rematched},
                {GamesStatusCodes.STATUS_MULTIPLAYER_ERROR_NOT_TRUSTED_TESTER, R.string.status_multiplayer_error_not_trusted_tester},
                {GamesStatusCodes.STATUS_MATCH_ERROR_LOCALLY_MODIFIED, R.string.match_error_locally_modified},
                {GamesStatusCodes.STATUS_NETWORK_ERROR_OPERATION_FAILED, R.string.network_error_operation_failed},
                {GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE, R.string.unexpected_status},
                {12345, R.string.unexpected_status}};
        for (int i = 0; i < errors.length; i++) {
            assertFalse(GoogleApiManager.checkStatusCode(context, errors[i][0]));
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GoogleApiManager");
            // Log lines build up across iterations. After the entry at index i is checked there
            // are i + 1 lines, and the newest is at index i.
            assertEquals(i + 1, logs.size());
            assertEquals(Log.ERROR, logs.get(i).type);
            assertEquals(context.getString(errors[i][1]), logs.get(i).msg);
        }
    }
}
