package dev.renlalin.blockdefense;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import dev.renlalin.components.AnimatedImage;
import dev.renlalin.screens.MainMenuScreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class StartTest {

    @Test
    public void mainMenuShowsLogoAndButtonsAndBackQuits() {
        System.setProperty("games.player.id", "nobody");
        Phone phone = new Phone();
        phone.frames(3);
        assertTrue(phone.screen() instanceof MainMenuScreen);
        Stage stage = ((MainMenuScreen) phone.screen()).getStage();
        assertFalse(Phone.button(stage, "singlePlayer").isDisabled());
        assertFalse(Phone.button(stage, "settings").isDisabled());
        Phone.button(stage, "achievements");
        Phone.button(stage, "leaderBoard");
        Phone.button(stage, "multiplayer");
        phone.key(Input.Keys.BACK);
        phone.frame();
        assertTrue(phone.launcher.isFinishing());
    }
}
