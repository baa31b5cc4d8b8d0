/*
 * Checks the main menu after launch: the logo animation runs through to its last frame and a tap
 * restarts it, only single player and settings are enabled, the three disabled buttons leave the
 * screen unchanged when tapped, and BACK finishes the activity.
 */
package dev.renlalin.blockdefense;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dev.renlalin.components.AnimatedImage;
import dev.renlalin.helpers.AssetLoader;
import dev.renlalin.screens.MainMenuScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StartTest {

    @Test
    public void mainMenuShowsLogoAndButtonsAndBackQuits() {
        Phone phone = Hands.phone(false);
        // Three frames let the menu lay out before the stage is read.
        phone.frames(3);
        MainMenuScreen menu = (MainMenuScreen) phone.screen();
        Stage stage = menu.getStage();

        AnimatedImage logo = Hands.find(stage.getRoot(), AnimatedImage.class).get(0);
        phone.play(2);
        // After 2 s the logo shows the last frame, since peek() is an Array's final element; a tap
        // returns it to the first.
        assertSame(AssetLoader.animationFrames.peek(), frame(logo));
        phone.tap(logo);
        assertSame(AssetLoader.animationFrames.first(), frame(logo));

        assertEquals(5, Hands.find(stage.getRoot(), TextButton.class).size());
        assertFalse(Phone.button(stage, "singlePlayer").isDisabled());
        assertFalse(Phone.button(stage, "settings").isDisabled());
        for (String key : new String[]{"multiplayer", "leaderBoard", "achievements"}) {
            assertTrue(key, Phone.button(stage, key).isDisabled());
            // Tapping a disabled button must not change the screen.
            phone.tap(stage, key);
            assertSame(menu, phone.screen());
        }

        phone.key(Input.Keys.BACK);
        assertTrue(phone.launcher.isFinishing());
    }

    private static TextureRegion frame(AnimatedImage image) {
        // The logo's current frame is the region inside its TextureRegionDrawable.
        return ((TextureRegionDrawable) image.getDrawable()).getRegion();
    }
}
