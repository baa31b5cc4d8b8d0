/*
 * Plays single-player standard games from the main menu. standardGame() opens one and checks its
 * mode. One test follows a square toward its block, scores on a pushed block, loses to the next
 * square, sees a high-score menu, retries and reaches the game-over menu. Two tests count game
 * overs without a record: with the launcher's interstitial, the third one waits for the ad before
 * the game-over menu; with a DummyActionResolver, all three give a tappable game-over menu. The
 * last test opens the pause menu by tapping the top-right corner, by BACK and by P, and checks
 * that nothing moves while paused.
 */
package dev.renlalin.blockdefense;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dev.renlalin.gameobjects.MyBlock;
import dev.renlalin.gameobjects.MySquare;
import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.helpers.DummyActionResolver;
import dev.renlalin.helpers.InputHandler;
import dev.renlalin.screens.GameScreen;
import dev.renlalin.screens.MainMenuScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SoloPlayTest {

    private static Phone standardGame() {
        Phone phone = Hands.phone(false);
        Hands.go(phone, "singlePlayer", "standard");
        assertTrue(phone.screen() instanceof GameScreen);
        assertEquals(BlockDefense.GameMode.STANDARD, phone.world().getMode());
        return phone;
    }

    @Test
    public void standardGameScoresOnPushedBlockEndsOnUnpushedOne() {
        Phone phone = standardGame();
        AbstractWorld world = phone.world();
        Hands.until(phone, () -> !Hands.squares(world).isEmpty(), 3);
        MySquare square = Hands.squares(world).get(0);
        MyBlock block = square.getAssociatedBlock();
        // Manhattan distance from the square to its block; after 0.5 s of play it must have
        // shrunk.
        float away = Math.abs(square.getX() - block.getX()) + Math.abs(square.getY() - block.getY());
        phone.play(0.5f);
        assertTrue(Math.abs(square.getX() - block.getX()) + Math.abs(square.getY() - block.getY()) < away);

        // The point vibrates for 100 ms; the game is then left to a square that ends it, which
        // vibrates for 500 ms.
        Hands.scorePoint(phone);
        assertEquals(1, world.getScore());
        assertEquals(100, Hands.vibrator().getMilliseconds());
        Hands.until(phone, () -> world.getGameOverAnimation() != null, 5);
        assertEquals(500, Hands.vibrator().getMilliseconds());
        Hands.until(phone, () -> !world.isRunning(), 2);
        assertTrue(world.isHighScore());
        // A frame lays the high-score stage out before its labels are read.
        phone.frame();
        assertTrue(Hands.texts(world.getHighScoreMenuStage()).contains("High score: 1"));

        // The managed texture count must be the same after retry, so restarting loads no new
        // textures.
        int textures = Texture.getNumManagedTextures();
        phone.tap(world.getHighScoreMenuStage(), "retry");
        assertTrue(world.isRunning());
        assertEquals("textures held", textures, Texture.getNumManagedTextures());
        assertEquals(0, world.getScore());
        // The second game ends without a point, so the menu is the game-over one with both labels.
        Hands.until(phone, () -> !world.isRunning(), 8);
        assertTrue(world.isGameOver());
        phone.frame();
        assertTrue(Hands.texts(world.getGameoverMenuStage()).containsAll(
                java.util.Arrays.asList("High score: 1", "Score: 0")));
        phone.tap(world.getGameoverMenuStage(), "menu");
        assertTrue(phone.screen() instanceof MainMenuScreen);
    }

    @Test
    public void everyThirdGameOverWithoutRecordWaitsForTheInterstitial() {
        Phone phone = standardGame();
        AbstractWorld world = phone.world();
        // The launcher's private interstitial, read by reflection to watch its loaded state.
        InterstitialAd ad = (InterstitialAd) Phone.field(phone.launcher, AndroidLauncher.class, "mInterstitialAd");
        for (int game = 1; game < 3; game++) {
            Hands.until(phone, () -> !world.isRunning(), 8);
            assertTrue(world.isGameOver());
            assertTrue(ad.isLoaded());
            phone.frame();
            phone.tap(world.getGameoverMenuStage(), "retry");
        }
        // Third game over with no record: the world waits on the ad, which no longer reads as
        // loaded once shown, while input stays with InputHandler. The next frame moves on to game
        // over and the ad is loaded again.
        Hands.until(phone, () -> !world.isRunning(), 8);
        assertTrue(world.isWaitingAd());
        assertFalse("shown", ad.isLoaded());
        assertTrue(Gdx.input.getInputProcessor() instanceof InputHandler);
        phone.frame();
        assertTrue(world.isGameOver());
        assertTrue(ad.isLoaded());
    }

    @Test
    public void dummyModesThirdGameOverWithoutRecordShowsTheGameOverMenu() {
        Phone phone = standardGame();
        phone.game.actionResolver = new DummyActionResolver();
        AbstractWorld world = phone.world();
        for (int game = 1; game <= 3; game++) {
            Hands.until(phone, () -> !world.isRunning(), 8);
            assertTrue(world.isGameOver());
            phone.frame();
            phone.tap(world.getGameoverMenuStage(), "retry");
        }
    }

    @Test
    public void pauseButtonBackAndPOpenThePauseMenu() {
        Phone phone = standardGame();
        AbstractWorld world = phone.world();
        Hands.until(phone, () -> !Hands.squares(world).isEmpty(), 3);
        MySquare square = Hands.squares(world).get(0);

        // Down and up near the top-right corner of the default 480 x 800 screen, where the tap
        // pauses the game.
        Hands.touch(true, 455, 25, 0);
        Hands.touch(false, 455, 25, 0);
        assertTrue(world.isPause());
        float x = square.getX() + square.getY();
        phone.play(1);
        // Zero tolerance: a second of renders while paused must not move the square at all.
        assertEquals(x, square.getX() + square.getY(), 0);
        phone.tap(world.getPauseMenuStage(), "resume");
        assertTrue(world.isRunning());
        phone.play(0.5f);
        assertTrue(x != square.getX() + square.getY());

        // BACK and P each pause as well; after the second pause, menu leaves for the main menu.
        phone.key(Input.Keys.BACK);
        assertTrue(world.isPause());
        phone.tap(world.getPauseMenuStage(), "resume");
        phone.key(Input.Keys.P);
        assertTrue(world.isPause());
        phone.tap(world.getPauseMenuStage(), "menu");
        assertTrue(phone.screen() instanceof MainMenuScreen);
    }
}
