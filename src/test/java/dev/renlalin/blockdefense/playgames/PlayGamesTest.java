/*
 * Plays the phone's Play Games features through its libGDX menus. Taps go to the current menu
 * stage, the activities the launcher starts for a result are read from its shadow, and answer()
 * feeds a result back. Phone.field reads private state: the launcher's current match, the world's
 * multiplayer and firstTurn flags, and the score labels. endGame sets the world's score by
 * reflection and plays on until the game stops, so submissions and turn-taking run through the
 * game's own game-over path. as() switches players between steps, and some match states are set up
 * directly with the base helpers.
 */
package dev.renlalin.blockdefense.playgames;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dev.renlalin.blockdefense.AndroidLauncher;
import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.blockdefense.Phone;
import dev.renlalin.blockdefense.R;
import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.helpers.AssetLoader;
import dev.renlalin.screens.GameScreen;
import dev.renlalin.screens.MainMenuScreen;
import dev.renlalin.screens.MatchAlreadyPlayedScreen;
import dev.renlalin.screens.MatchScoresScreen;
import dev.renlalin.screens.SettingsMenuScreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The phone app's Play Games jobs, played through its menus and the stand-in Play Games screens. */
public class PlayGamesTest extends PlayGamesBase {

    private Intent next() {
        // Takes the next activity the launcher started for a result. Each caller expects exactly
        // one after its taps.
        return shadowOf(p.launcher).getNextStartedActivityForResult().intent;
    }

    private void answer(Intent started, Intent result) {
        shadowOf(p.launcher).receiveResult(started, Activity.RESULT_OK, result);
        // The phone settles after the result is delivered, so the launcher has handled it before
        // any assertion.
        p.settle();
    }

    private void assertGamesButtons(boolean enabled) {
        assertTrue(p.screen() instanceof MainMenuScreen);
        for (String key : new String[]{"multiplayer", "leaderBoard", "achievements"}) {
            // The key is passed as the assertion message, so a failure names the button.
            assertEquals(key, enabled, !Phone.button(((MainMenuScreen) p.screen()).getStage(), key).isDisabled());
        }
    }

    private static Intent invite(String... playerIds) {
        return new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, list(playerIds));
    }

    /** Main menu, Multiplayer, Turn by turn; the select-opponents screen answers with the opponent. */
    private String startMatch(Intent opponents) {
        tap("multiplayer");
        tap("turnByTurn");
        Intent select = next();
        assertEquals(TurnBasedMultiplayer.ACTION_SELECT_OPPONENTS, select.getAction());
        answer(select, opponents);
        // The launcher's private mMatch holds the match created from the picker's answer.
        return ((TurnBasedMatch) Phone.field(p.launcher, AndroidLauncher.class, "mMatch")).getMatchId();
    }

    /** Main menu, Multiplayer, Games; the inbox answers with the match. */
    private void pick(String matchId) {
        tap("multiplayer");
        tap("games");
        Intent inbox = next();
        assertEquals(TurnBasedMultiplayer.ACTION_SHOW_INBOX, inbox.getAction());
        // The match is loaded fresh, so the inbox returns its current data and status.
        answer(inbox, new Intent().putExtra(Multiplayer.EXTRA_TURN_BASED_MATCH, load(matchId)));
    }

    private void assertOnlineGame(boolean firstTurn) {
        assertTrue(p.screen() instanceof GameScreen);
        // The world's private flags show an online game and whether this player takes the first
        // turn.
        assertEquals(true, Phone.field(p.world(), AbstractWorld.class, "multiplayer"));
        assertEquals(firstTurn, Phone.field(p.world(), AbstractWorld.class, "firstTurn"));
    }

    /** The running game ends (a square meets an unpushed block) with this score. */
    private void endGame(int score) throws ReflectiveOperationException {
        AbstractWorld world = p.world();
        // score is private, so it is set by reflection to fix the final score without having to
        // score squares.
        java.lang.reflect.Field field = AbstractWorld.class.getDeclaredField("score");
        field.setAccessible(true);
        field.setInt(world, score);
        // The game plays on after the score is set and ends by itself, with the forced score as
        // its final score.
        p.play(10);
        p.settle();
        assertFalse(world.isRunning());
    }

    private String text(String field) {
        return ((Label) Phone.field(p.screen(), MatchScoresScreen.class, field)).getText().toString();
    }

    @Test
    public void signInAtStartEnablesGamesButtonsAndLoadsPicture_settingsBoxSignsOutAndIn() {
        phone("A");
        assertTrue(AndroidLauncher.sGameHelper.isSignedIn());
        assertGamesButtons(true);
        // The drawable's region is 5x3, the size of the image as() registered, so the picture came
        // from the player's icon URI.
        TextureRegionDrawable picture = (TextureRegionDrawable) p.game.getPlayerPicture();
        assertEquals(5, picture.getRegion().getRegionWidth());
        assertEquals(3, picture.getRegion().getRegionHeight());
        tap("settings");
        // Settings must show the same drawable instance, not a second load.
        assertSame(picture, ((Image) Phone.field(p.screen(), SettingsMenuScreen.class, "mPlayerPicture")).getDrawable());

        // The playGamesService box toggles. The first tap signs out and the games buttons are
        // disabled back on the main menu; the second tap signs in again.
        tap("playGamesService");
        assertFalse(AndroidLauncher.sGameHelper.isSignedIn());
        tap("menu");
        assertGamesButtons(false);

        tap("settings");
        tap("playGamesService");
        // Signing in needs a settle before its state can be checked, while signing out is checked
        // at once.
        p.settle();
        assertTrue(AndroidLauncher.sGameHelper.isSignedIn());
        tap("menu");
        assertGamesButtons(true);
    }

    @Test
    public void leaderboardOpensEachModesBoard_achievementsOpensAchievements() {
        phone("A");
        AssetLoader.setHighScore(100, BlockDefense.KEY_HIGH_SCORE_STANDARD); // unlocks Colour Switch
        tap("leaderBoard");
        // Each mode button opens the board with that mode's id. Both taps are made from the same
        // leaderboard menu without going back.
        for (String[] mode : new String[][]{{"standard", BlockDefense.LEADER_BOARD_ID_STANDARD},
                {"colorSwitch", BlockDefense.LEADER_BOARD_ID_COLOR_SWITCH}}) {
            tap(mode[0]);
            Intent board = next();
            assertEquals(Leaderboards.ACTION_VIEW_LEADERBOARD_SCORES, board.getAction());
            assertEquals(mode[1], board.getStringExtra(Leaderboards.EXTRA_LEADERBOARD_ID));
        }
        tap("menu");
        tap("achievements");
        assertEquals(Achievements.ACTION_VIEW_ACHIEVEMENTS, next().getAction());
    }

    @Test
    public void gameOverSubmitsABetterScore_aBetterStoredScoreBecomesTheModesHighScore() throws Exception {
        phone("A");
        // The boards start at 100 for standard and 300 for colorSwitch. Ending standard at 250
        // beats 100 and is submitted, and the first two standard achievements unlock but not the
        // third.
        Games.Leaderboards.submitScore(client(), BlockDefense.LEADER_BOARD_ID_STANDARD, 100);
        Games.Leaderboards.submitScore(client(), BlockDefense.LEADER_BOARD_ID_COLOR_SWITCH, 300);
        tap("singlePlayer");
        tap("standard");
        endGame(250);
        assertEquals(250, best(BlockDefense.LEADER_BOARD_ID_STANDARD));
        // An unchecked cast reads the static map of unlocked achievements, keyed by player id.
        Set<?> unlocked = ((Map<?, Set<?>>) Phone.field(null, Achievements.class, "sUnlocked")).get(id("A"));
        assertTrue(unlocked.contains(BlockDefense.ACHIEVEMENT_1_ID_STANDARD));
        assertTrue(unlocked.contains(BlockDefense.ACHIEVEMENT_2_ID_STANDARD));
        assertFalse(unlocked.contains(BlockDefense.ACHIEVEMENT_3_ID_STANDARD));

        p.tap(p.world().getHighScoreMenuStage(), "menu");
        tap("singlePlayer");
        tap("colorSwitch");
        // Ending colorSwitch at 0 falls below the board's 300, so 300 becomes the stored colour
        // switch score, and standard's stored 250 stays.
        endGame(0);
        assertEquals(300, AssetLoader.getHighScore(BlockDefense.KEY_HIGH_SCORE_COLOR_SWITCH));
        assertEquals(250, AssetLoader.getHighScore(BlockDefense.KEY_HIGH_SCORE_STANDARD));
    }

    @Test
    public void matchBothTurns_aStartsAndPassesTheTurn_bReplaysTheSeedAndFinishes() throws Exception {
        String a = id("A");
        String b = id("B");
        phone("A");
        String matchId = startMatch(invite(b));
        assertOnlineGame(true);
        // A's seed is kept to compare with the match data and with B's game.
        long seed = BlockDefense.sSeed;
        endGame(7);
        TurnBasedMatch match = load(matchId);
        // After A's turn, B is pending and the data holds only A's score of 7.
        assertEquals(match.getParticipantId(b), match.getPendingParticipantId());
        assertEquals(Collections.singletonMap(match.getParticipantId(a), 7), game(match).getUsersScores());
        assertEquals(seed, game(match).getGameConfiguration().getSeed());

        p.tap(p.world().getGameoverMenuStage(), "menu");
        as("B");
        // Signing out and in again makes the helper sign in as B, the player the new properties
        // name.
        AndroidLauncher.sGameHelper.signOut();
        AndroidLauncher.sGameHelper.beginUserInitiatedSignIn();
        p.settle();
        // The random is reinitialised before B picks the match, so the equal seed that follows
        // must come from the match data.
        BlockDefense.initializeRandom();
        pick(matchId);
        assertOnlineGame(false);
        assertEquals(seed, BlockDefense.sSeed);
        endGame(9);
        // As the second score, B's 9 against A's 7 completes the match and opens the scores screen
        // with A's 5-wide picture.
        assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, load(matchId).getStatus());
        assertTrue(p.screen() instanceof MatchScoresScreen);
        assertEquals(": 9", text("mUserScoreLabel"));
        assertEquals(": 7", text("mOpponentScoreLabel"));
        Image opponent = (Image) Phone.field(p.screen(), MatchScoresScreen.class, "mOpponentPicture");
        assertEquals(5, ((TextureRegionDrawable) opponent.getDrawable()).getRegion().getRegionWidth());
    }

    @Test
    public void reopeningAMatch_alreadyPlayed_finished_handedBackWithData() {
        String a = id("A");
        String b = id("B");
        phone("A");
        TurnBasedMatch match = create(0, b);
        // A's turn is taken outside the menus and passes to B, so A picking the match gets the
        // already-played screen.
        turn(match, data(1, match.getParticipantId(a), 5), match.getParticipantId(b));
        pick(match.getMatchId());
        assertTrue(p.screen() instanceof MatchAlreadyPlayedScreen);

        as("B");
        // B finishes the match with both scores, A 5 and B 8.
        Games.TurnBasedMultiplayer.finishMatch(client(), match.getMatchId(),
                data(1, match.getParticipantId(a), 5, match.getParticipantId(b), 8));
        as("A");
        tap("menu");
        // Back as A, reopening the completed match shows A's 5 against B's 8.
        pick(match.getMatchId());
        assertTrue(p.screen() instanceof MatchScoresScreen);
        assertEquals(": 5", text("mUserScoreLabel"));
        assertEquals(": 8", text("mOpponentScoreLabel"));

        // Auto-match: A joins C's match, which waits for a player with C's turn played
        as("D"); // first fills the matches that other tests left waiting
        // players starts at 2 so the loop runs at least once. D keeps creating one-slot matches,
        // cancelling each, until one comes back with a single participant, which means no waiting
        // match was joined.
        for (int players = 2; players > 1; ) {
            TurnBasedMatch filled = create(1);
            players = filled.getParticipantIds().size();
            Games.TurnBasedMultiplayer.cancelMatch(client(), filled.getMatchId());
        }
        String c = as("C");
        // C's one-slot match takes its first turn with seed 42 and passes to no one while the slot
        // is open.
        TurnBasedMatch waiting = create(1);
        turn(waiting, data(42, waiting.getParticipantId(c), 3), null);
        as("A");
        tap("menu");
        // No invitees, with auto-match set to exactly one more player.
        startMatch(invite().putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 1).putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 1));
        // A must be placed in C's waiting match and play the second turn on seed 42.
        assertEquals(waiting.getMatchId(), ((TurnBasedMatch) Phone.field(p.launcher, AndroidLauncher.class, "mMatch")).getMatchId());
        assertOnlineGame(false);
        assertEquals(42, BlockDefense.sSeed);
    }

    @Test
    public void giveUpInTheOnlineGamesPauseMenuCancelsTheMatch() {
        phone("A");
        String matchId = startMatch(invite(id("B")));
        // The P key opens the online game's pause menu, and its giveUp button must cancel the
        // match and return to the main menu.
        p.key(Input.Keys.P);
        p.tap(p.world().getPauseMenuStage(), "giveUp");
        assertEquals(TurnBasedMatch.MATCH_STATUS_CANCELED, load(matchId).getStatus());
        assertTrue(p.screen() instanceof MainMenuScreen);
    }

    @Test
    public void failedRequestLogsItsMessageAndGoesBackToTheMainMenu() throws Exception {
        String a = id("A");
        String b = id("B");
        // The phone starts as B. Then A, through the client, creates the match and takes a turn
        // that passes to B.
        phone("B");
        as("A");
        TurnBasedMatch match = create(0, b);
        turn(match, data(1, match.getParticipantId(a), 5), match.getParticipantId(b));
        as("B");
        pick(match.getMatchId());
        as("A");
        // A cancels while B is still playing, so B's turn at game over meets an inactive match.
        Games.TurnBasedMultiplayer.cancelMatch(client(), match.getMatchId());
        as("B");
        endGame(2);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GoogleApiManager");
        // Exactly one error is logged, with that status's message, and B is sent back to the main
        // menu.
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals(p.launcher.getString(R.string.match_error_inactive_match), logs.get(0).msg);
        assertTrue(p.screen() instanceof MainMenuScreen);
    }
}
