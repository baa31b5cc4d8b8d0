/*
 * Starts a Standard game in portrait, turns the screen to 800 by 480 and checks the landscape
 * layout. It checks where the blocks and the two columns of command buttons sit, which touches
 * push which blocks, and where squares travel. After the game-over animation starts it turns back
 * to portrait and checks that the portrait block position and button touch work again.
 */
package dev.renlalin.blockdefense;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Random;

import dev.renlalin.gameobjects.MyBlock;
import dev.renlalin.gameobjects.MySquare;
import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.gameworld.AbstractWorld.BlockPosition;
import dev.renlalin.helpers.InputHandler;
import dev.renlalin.ui.CommandButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Same runner setup as the other game tests, so the Android backend runs without a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LandscapeTest {

    @Test
    public void landscapeCentresTheBlocksBetweenSideColumnsOfButtonsAndBack() {
        Phone phone = new Phone();
        Hands.go(phone, "singlePlayer", "standard");
        AbstractWorld world = phone.world();
        BlockDefense.sRandom = new Random(5); // a square down from the top, then one from the left
        // Resizing to a wider than tall size flips the game to landscape; two frames let the
        // rebuilt layout take effect.
        phone.resize(800, 480);
        phone.frames(2);

        assertEquals(360, world.getBlockFromBlockPosition(BlockPosition.TOP_LEFT).getX());
        assertEquals(400, world.getBlockFromBlockPosition(BlockPosition.BOTTOM_RIGHT).getX());
        // Buttons for left blocks sit at x 0, those for right blocks at x 640.
        for (CommandButton button : ((InputHandler) Gdx.input.getInputProcessor()).getControlButtons()) {
            boolean left = button.getAssociatedBlockPosition().name().endsWith("LEFT");
            assertEquals(left ? 0 : 640, button.getX(), 0);
        }
        // Each touch uses a pointer id, so two fingers can hold two blocks at once.
        Hands.touch(true, 80, 120, 0);
        assertTrue(world.getBlockFromBlockPosition(BlockPosition.TOP_LEFT).isPushed());
        Hands.touch(true, 720, 360, 1);
        assertTrue(world.getBlockFromBlockPosition(BlockPosition.BOTTOM_RIGHT).isPushed());
        // A new touch-down on pointer 1 away from the buttons leaves the bottom-right block no
        // longer pushed.
        Hands.touch(true, 400, 100, 1);
        assertFalse(world.getBlockFromBlockPosition(BlockPosition.BOTTOM_RIGHT).isPushed());

        // squares come from the landscape play area's edges in line with their blocks, and meet them
        Hands.until(phone, () -> Hands.squares(world).size() == 2, 4);
        for (MySquare square : Hands.squares(world)) {
            MyBlock block = square.getAssociatedBlock();
            // In landscape, squares stay between x 140 and 640.
            assertTrue(square.getX() >= 140 && square.getX() <= 640);
            // Each square shares its block's row or column, within 20 units.
            assertTrue(square.getY() >= block.getY() && square.getY() <= block.getY() + 20
                    || square.getX() >= block.getX() && square.getX() <= block.getX() + 20);
        }
        // With no block held, squares reach their blocks and the game-over animation starts within
        // 2 s.
        Hands.until(phone, () -> world.getGameOverAnimation() != null, 2);

        // Back in portrait, the block and button positions return and a portrait touch on the
        // bottom-left button pushes its block.
        phone.resize(480, 800);
        phone.frames(2);
        assertEquals(200, world.getBlockFromBlockPosition(BlockPosition.TOP_LEFT).getX());
        int[] at = Hands.button(BlockPosition.BOTTOM_LEFT);
        Hands.touch(true, at[0], at[1], 0);
        assertTrue(world.getBlockFromBlockPosition(BlockPosition.BOTTOM_LEFT).isPushed());
    }
}
