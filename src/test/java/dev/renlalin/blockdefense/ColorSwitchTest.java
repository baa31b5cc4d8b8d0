/*
 * Plays the Color Switch mode through the Phone and Hands test helpers. It checks that the mode
 * stays locked below a Standard high score of 100 and opens once the preference reaches it. With a
 * seeded random the first square scores without any touch, and the test checks that this switches
 * the colour set on blocks, command buttons and squares alike. It then lets the game run to its
 * end and checks that the score lands in a separate high score and on the high-score menu.
 */
package dev.renlalin.blockdefense;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import dev.renlalin.gameobjects.MyBlock;
import dev.renlalin.gameobjects.MySquare;
import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.gameworld.AbstractWorld.BlockPosition;
import dev.renlalin.helpers.AssetLoader;
import dev.renlalin.helpers.InputHandler;
import dev.renlalin.screens.SoloModeMenuScreen;
import dev.renlalin.ui.CommandButton;
import dev.renlalin.ui.SimpleButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The shadow and the instrumented libGDX Android backend let the game run without a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ColorSwitchTest {

    /** Colour set order: top-left, top-right, bottom-left, bottom-right. */
    static final List<BlockPosition> ORDER = Arrays.asList(BlockPosition.TOP_LEFT,
            BlockPosition.TOP_RIGHT, BlockPosition.BOTTOM_LEFT, BlockPosition.BOTTOM_RIGHT);

    @Test
    public void lockedUnderAHundredThenLetItGoSquaresScoreOnUnpushedBlocksAndSwitchColours() {
        Phone phone = Hands.phone(false);
        Hands.go(phone, "singlePlayer");
        assertTrue(Phone.button(Hands.stage(phone), "colorSwitch").isDisabled());
        assertTrue(Hands.texts(Hands.stage(phone))
                .contains("Reach 100 points in Standard to unlock this mode"));
        // Tapping the disabled entry keeps the solo mode menu on screen.
        phone.tap(Hands.stage(phone), "colorSwitch");
        assertTrue(phone.screen() instanceof SoloModeMenuScreen);

        // The high score is written straight to the preferences; going back and reopening the menu
        // rebuilds it with the new value.
        Hands.prefs().edit().putInt("highScore", 100).commit();
        phone.key(Input.Keys.BACK);
        Hands.go(phone, "singlePlayer");
        assertFalse(Phone.button(Hands.stage(phone), "colorSwitch").isDisabled());
        Hands.go(phone, "colorSwitch");
        AbstractWorld world = phone.world();
        assertEquals(BlockDefense.GameMode.COLOR_SWITCH, world.getMode());
        // The buttons are taken while the game screen's handler is current, so later checks read
        // the same objects.
        List<CommandButton> buttons = ((InputHandler) Gdx.input.getInputProcessor()).getControlButtons();

        BlockDefense.sRandom = new Random(3); // its first square lets go
        Hands.until(phone, () -> !Hands.squares(world).isEmpty(), 3);
        assertTrue(Hands.squares(world).get(0).isLetItGo());
        // No button is touched, so the first point comes from that square alone, within 4 s.
        Hands.until(phone, () -> world.getScore() == 1, 4);
        // The set is four colour names joined by "_" in ORDER; for red_green_blue_yellow,
        // TOP_RIGHT would get green.
        String[] colours = AssetLoader.getColorSet().split("_");
        assertNotEquals("red_green_blue_yellow", AssetLoader.getColorSet());
        for (MyBlock block : world.getBlocks()) {
            assertTrue(name(block.getTexture()).startsWith(colours[ORDER.indexOf(block.getBlockPosition())]));
        }
        for (CommandButton button : buttons) {
            // buttonUp is protected in SimpleButton, so it is read through a reflection helper.
            TextureRegion up = (TextureRegion) Phone.field(button, SimpleButton.class, "buttonUp");
            assertTrue(name(up).startsWith(colours[ORDER.indexOf(button.getAssociatedBlockPosition())]));
        }
        assertFalse(Hands.squares(world).isEmpty());
        for (MySquare square : Hands.squares(world)) {
            // Square textures are named after their block's colour plus "_square".
            assertEquals(colours[ORDER.indexOf(square.getAssociatedBlockPosition())] + "_square",
                    name(square.getTexture()));
        }

        // Left to itself the game ends within 10 s of game time.
        Hands.until(phone, () -> !world.isRunning(), 10);
        assertTrue(world.isHighScore());
        assertEquals(world.getScore(), Hands.prefs().getInt("highScoreColorSwitch", -1));
        // The Standard high score keeps its 100; only the Color Switch key changes.
        assertEquals(100, Hands.prefs().getInt("highScore", -1));
        // One more frame builds the high-score menu before its labels are read.
        phone.frame();
        assertTrue(Hands.texts(world.getHighScoreMenuStage()).contains("High score: " + world.getScore()));
    }

    static String name(TextureRegion region) {
        // Works only for regions from a texture atlas, whose name is the atlas entry.
        return ((AtlasRegion) region).name;
    }
}
