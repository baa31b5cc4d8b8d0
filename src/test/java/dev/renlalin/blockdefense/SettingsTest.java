/*
 * Drives the settings screen by taps and checks what the choices change. untick() opens settings,
 * unticks each named box after checking it starts ticked, then returns to the main menu. One test
 * reads the stored preferences, the sign-in state and the multiplayer button, then confirms a
 * point makes no vibration. The other tears the activity down and starts a new Phone to check that
 * the high score and both unticked boxes are still there.
 */
package dev.renlalin.blockdefense;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.helpers.AssetLoader;
import dev.renlalin.screens.SettingsMenuScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class SettingsTest {

    /** Unticks the named boxes on the settings screen, then goes back to the main menu. */
    private static void untick(Phone phone, String... boxes) {
        Hands.go(phone, "settings");
        assertTrue(phone.screen() instanceof SettingsMenuScreen);
        for (String box : boxes) {
            CheckBox checkBox = (CheckBox) Phone.button(Hands.stage(phone), box);
            // Each box must start ticked, or the untick below would prove nothing.
            assertTrue(checkBox.isChecked());
            phone.tap(checkBox);
            assertFalse(checkBox.isChecked());
            phone.frame();
        }
        Hands.go(phone, "menu");
    }

    @Test
    public void boxesAreStoredAndVibrationsOffSilencesAPoint() {
        Phone phone = Hands.phone(true);
        phone.frame();
        // The phone was built with true, and starts signed in.
        assertTrue(phone.game.actionResolver.getSignedInGPGS());
        untick(phone, "vibrations", "playGamesService");
        // The default true passed here means false can only come from a stored value.
        assertFalse(Hands.prefs().getBoolean("vibrationsState", true));
        assertFalse(Hands.prefs().getBoolean("playGamesServiceState", true));
        assertFalse(phone.game.actionResolver.getSignedInGPGS());
        // With Play Games unticked, multiplayer is disabled.
        assertTrue(Phone.button(Hands.stage(phone), "multiplayer").isDisabled());

        Hands.go(phone, "singlePlayer", "standard");
        Hands.scorePoint(phone);
        assertEquals(1, phone.world().getScore());
        // Zero ms: with vibrations off, the point vibrates not at all.
        assertEquals(0, Hands.vibrator().getMilliseconds());
    }

    @Test
    public void highScoreAndSettingsSurviveARestart() {
        Phone phone = Hands.phone(true);
        untick(phone, "vibrations", "playGamesService");
        Hands.go(phone, "singlePlayer", "standard");
        AbstractWorld world = phone.world();
        Hands.scorePoint(phone);
        Hands.until(phone, () -> !world.isRunning(), 8);
        // The whole teardown runs before a second Phone launches a new activity, so the second
        // phone sees only what the first stored.
        phone.controller.pause().stop().destroy();

        Phone again = new Phone();
        assertEquals(1, AssetLoader.getHighScore("highScore"));
        Hands.go(again, "settings");
        assertFalse(((CheckBox) Phone.button(Hands.stage(again), "vibrations")).isChecked());
        assertFalse(((CheckBox) Phone.button(Hands.stage(again), "playGamesService")).isChecked());
    }
}
