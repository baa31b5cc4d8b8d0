/*
 * Base for the Play Games tests: it runs under Robolectric with a graphics shadow, chooses the
 * signed-in player and starts the phone. as() registers a 5x3 PNG under a content URI and sets the
 * games.player system properties that name the player, and phone() calls it before creating the
 * Phone. The static helpers create, take turns on, load and score matches directly through the
 * client of the launcher's game helper, and they block on await. A phone must therefore have been
 * started first. data() and game() turn match bytes into a SharedGame and back as UTF-16 JSON.
 */
package dev.renlalin.blockdefense.playgames;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;

import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import dev.renlalin.blockdefense.AndroidLauncher;
import dev.renlalin.blockdefense.GameConfiguration;
import dev.renlalin.blockdefense.Phone;
import dev.renlalin.blockdefense.ShadowAndroidGraphics;
import dev.renlalin.blockdefense.utils.JsonSerializer;
import dev.renlalin.helpers.AbstractMenu;
import dev.renlalin.online.OnlineState;
import dev.renlalin.online.SharedGame;

import static org.robolectric.Shadows.shadowOf;

/** Players, matches and match data on the stand-in games server, and taps on the phone's menus. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public abstract class PlayGamesBase {

    @Rule
    public TestName test = new TestName();
    /**
     * A base-36 nanoTime stamp taken per test instance keeps player ids apart between runs in the
     * same JVM.
     */
    private final String run = Long.toString(System.nanoTime(), 36);
    Phone p;

    /** A player id of this test run only: the games server lives as long as the JVM. */
    String id(String who) {
        // For example, who A in a method named foo with run k3x gives the id A_foo_k3x.
        return who + "_" + test.getMethodName() + "_" + run;
    }

    /** From now on the games server signs in this player, named who, with a 5x3 picture. */
    String as(String who) {
        String id = id(who);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            // An empty 5x3 ARGB image. Tests check a width of 5 and a height of 3 to see that this
            // picture was the one loaded.
            ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_ARGB), "png", png);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Uri icon = Uri.parse("content://pictures/" + id);
        // The supplier hands out a new stream over the same bytes on each open, so the picture can
        // be read more than once.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(icon, () -> new ByteArrayInputStream(png.toByteArray()));
        // System properties are process-wide, so the last as() call decides the player for every
        // later request, including those made by the static helpers.
        System.setProperty("games.player.id", id);
        System.setProperty("games.player.name", who);
        System.setProperty("games.player.icon", icon.toString());
        return id;
    }

    /** The phone, started and signed in as who. */
    Phone phone(String who) {
        as(who);
        p = new Phone();
        // settle runs before the phone is returned, so its start-up work has run before the test
        // taps anything.
        p.settle();
        return p;
    }

    static GoogleApiClient client() {
        // Reads the launcher's static game helper, so it reflects the most recently started phone.
        return AndroidLauncher.sGameHelper.getApiClient();
    }

    void tap(String key) {
        // Valid only while the current screen is an AbstractMenu; on a GameScreen the cast fails.
        p.tap(((AbstractMenu) p.screen()).getStage(), key);
    }

    static ArrayList<String> list(String... ids) {
        // Returns a mutable ArrayList because both the match config builder and
        // putStringArrayListExtra take an ArrayList.
        return new ArrayList<>(Arrays.asList(ids));
    }

    /** A match of the signed-in player with the invitees, and auto-match slots if any. */
    static TurnBasedMatch create(int autoMatchSlots, String... invitees) {
        // Zero slots sets no auto-match criteria. Otherwise the match seeks between 1 and
        // autoMatchSlots more players, with an exclusive bit mask of 0.
        return Games.TurnBasedMultiplayer.createMatch(client(), TurnBasedMatchConfig.builder().addInvitedPlayers(list(invitees))
                .setAutoMatchCriteria(autoMatchSlots == 0 ? null : RoomConfig.createAutoMatchCriteria(1, autoMatchSlots, 0))
                .build()).await().getMatch();
    }

    static TurnBasedMatch turn(TurnBasedMatch match, byte[] data, String next) {
        return Games.TurnBasedMultiplayer.takeTurn(client(), match.getMatchId(), data, next).await().getMatch();
    }

    static TurnBasedMatch load(String matchId) {
        return Games.TurnBasedMultiplayer.loadMatch(client(), matchId).await().getMatch();
    }

    static long best(String leaderboardId) {
        LeaderboardScore score = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(client(), leaderboardId,
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).await().getScore();
        // -1 marks a player who has no score on that board.
        return score == null ? -1 : score.getRawScore();
    }

    /** Match data as the game writes it: a shared game on this seed with these participant, score pairs. */
    static byte[] data(long seed, Object... scores) {
        SharedGame game = new SharedGame(new GameConfiguration(GameConfiguration.CONFIG_ONLINE_GAME,
                GameConfiguration.CONFIG_NEW_GAME, 0, seed), OnlineState.FIRST_TURN_ENDED);
        // The arguments must come in pairs of participant id and Integer score, so an odd count
        // fails on the last pair.
        for (int i = 0; i < scores.length; i += 2) {
            game.appendUserScore((String) scores[i], (Integer) scores[i + 1]);
        }
        // UTF-16 here must match the charset that game() decodes with.
        return JsonSerializer.serialize(game).getBytes(StandardCharsets.UTF_16);
    }

    static SharedGame game(TurnBasedMatch match) {
        return (SharedGame) JsonSerializer.deserialize(new String(match.getData(), StandardCharsets.UTF_16), SharedGame.class);
    }
}
