/*
 * Checks game rules against the world itself rather than through menus. game() replaces the
 * phone's screen with a fresh GameScreen and reads its world back, so loop cases share one phone
 * but each gets a new world. nextSquare drives world.update in 0.01 s steps to measure how long a
 * spawn takes and how fast the square moves. Other tests cover scoring and game over by square
 * kind and block, which finger owns the command buttons, keyboard menu navigation, and colour
 * shuffling.
 */
package dev.renlalin.blockdefense;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import dev.renlalin.blockdefense.BlockDefense.GameMode;
import dev.renlalin.components.HighlightTextButton;
import dev.renlalin.gameobjects.MyBlock;
import dev.renlalin.gameobjects.MySquare;
import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.gameworld.AbstractWorld.BlockPosition;
import dev.renlalin.helpers.AssetLoader;
import dev.renlalin.screens.GameScreen;
import dev.renlalin.screens.SettingsMenuScreen;

import static dev.renlalin.gameworld.AbstractWorld.BlockPosition.BOTTOM_RIGHT;
import static dev.renlalin.gameworld.AbstractWorld.BlockPosition.TOP_LEFT;
import static dev.renlalin.gameworld.AbstractWorld.BlockPosition.TOP_RIGHT;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class RulesTest {

    private static AbstractWorld game(Phone phone, GameMode mode) {
        phone.game.setScreen(new GameScreen(phone.game, mode, false, false));
        return phone.world();
    }

    /** From the given run time, the wait for the next square and that square's speed. */
    private static float[] nextSquare(AbstractWorld world, float from) {
        // A single update of `from` seconds sets the run time, so the difficulty reflects that
        // moment.
        world.update(from);
        float wait = 0;
        // Squares are cleared before each 0.01 s step, so the first square found was just spawned;
        // the wait therefore has 0.01 s resolution, hence the 0.015 tolerance.
        do {
            world.resetSquares();
            world.update(0.01f);
            wait += 0.01f;
        } while (Hands.squares(world).isEmpty());
        MySquare square = Hands.squares(world).get(0);
        // A square moving along one axis changes x + y by exactly its displacement; a shift of 9.8
        // over 0.1 s reads as speed 98.
        float at = square.getX() + square.getY();
        world.update(0.1f);
        return new float[]{wait, Math.abs(square.getX() + square.getY() - at) / 0.1f};
    }

    @Test
    public void squaresComeOftenerAndFasterAlongTheDifficultyCurves() {
        Phone phone = new Phone();
        // {from, wait, speed}: the interval falls from 1.7 s by 0.07 s a second and the speed
        // climbs from 90 by 5.5 a second; 0.8 s and 157 at 17.5 s; 0.15 s and 200 past 900 s
        float[][] curve = {{0, 1.59f, 98}, {16.7f, 0.8f, 157}, {1000, 0.15f, 200}};
        for (float[] point : curve) {
            // Each point starts a fresh game, so run time from an earlier point does not carry
            // over.
            float[] seen = nextSquare(game(phone, GameMode.STANDARD), point[0]);
            assertEquals("wait from " + point[0], point[1], seen[0], 0.015f);
            assertEquals("speed from " + point[0], point[2], seen[1], 0.1f);
        }
    }

    @Test
    public void aSquareScoresOrEndsTheGameByItsKindAndItsBlock() {
        Phone phone = new Phone();
        // mode, let it go, block pushed, scores (or ends the game)
        Object[][] cases = {{GameMode.STANDARD, false, true, true}, {GameMode.STANDARD, false, false, false},
                {GameMode.COLOR_SWITCH, false, true, true}, {GameMode.COLOR_SWITCH, false, false, false},
                {GameMode.COLOR_SWITCH, true, false, true}, {GameMode.COLOR_SWITCH, true, true, false}};
        // In STANDARD a square scores only on a pushed block. In COLOR_SWITCH an ordinary square
        // also needs the push, while a let-go square scores only when the block is left alone.
        for (Object[] c : cases) {
            AbstractWorld world = game(phone, (GameMode) c[0]);
            // The square is added by hand to the world's first square list, so the case does not
            // depend on spawn timing.
            MySquare square = new MySquare(world.getBlockFromBlockPosition(TOP_LEFT),
                    AbstractWorld.Direction.TO_RIGHT, 400, true);
            if ((Boolean) c[1]) {
                square.setLetItGo();
            }
            world.getSquares().get(0).add(square);
            if ((Boolean) c[2]) {
                // NUM_1 gets no keyUp, so the block stays pushed while the square arrives; the
                // cases rely on it pressing the top-left block.
                Gdx.input.getInputProcessor().keyDown(Keys.NUM_1);
            }
            // Captured before play so a reshuffle on scoring can be detected.
            String colours = AssetLoader.getColorSet();
            phone.play(1);
            boolean point = (Boolean) c[3];
            String what = Arrays.toString(c);
            assertEquals(what, point ? 1 : 0, world.getScore());
            assertEquals(what, !point, world.getGameOverAnimation() != null);
            // A point vibrates for 100 ms and a game over for 500 ms.
            assertEquals(what, point ? 100 : 500, Hands.vibrator().getMilliseconds());
            // The colour set changes only when a let-go square scores.
            assertEquals(what, point && (Boolean) c[1], !colours.equals(AssetLoader.getColorSet()));
        }
    }

    private static String pushed(AbstractWorld world) {
        // Names of pushed blocks in getBlocks order, joined by spaces; empty when none is pushed.
        return world.getBlocks().stream().filter(MyBlock::isPushed).map(b -> b.getBlockPosition().name())
                .collect(Collectors.joining(" "));
    }

    private static void finger(BlockPosition bp, int pointer, boolean down) {
        int[] at = Hands.button(bp);
        Hands.touch(down, at[0], at[1], pointer);
    }

    @Test
    public void theNewestFingerOnTheCommandButtonsWins() {
        Phone phone = new Phone();
        AbstractWorld world = game(phone, GameMode.STANDARD);
        finger(TOP_LEFT, 0, true);
        assertEquals("TOP_LEFT", pushed(world));
        // A second finger takes the buttons over from the first; lifting it hands them back to the
        // finger still down.
        finger(BOTTOM_RIGHT, 1, true);
        assertEquals("BOTTOM_RIGHT", pushed(world));
        finger(BOTTOM_RIGHT, 1, false);
        assertEquals("TOP_LEFT", pushed(world));
        int[] at = Hands.button(TOP_RIGHT);
        // Pointer 0 dragging onto another button moves its push there.
        Gdx.input.getInputProcessor().touchDragged(at[0], at[1], 0);
        assertEquals("TOP_RIGHT", pushed(world));
        // The newest finger landing off every button leaves no block pushed.
        Hands.touch(true, 240, 300, 1);
        assertEquals("", pushed(world));
        Hands.touch(false, 240, 300, 1);
        finger(TOP_RIGHT, 0, false);
        finger(TOP_LEFT, 0, true);
        finger(BOTTOM_RIGHT, 1, true);
        at = Hands.button(TOP_LEFT);
        Gdx.input.getInputProcessor().touchDragged(at[0], at[1], 1);
        finger(TOP_LEFT, 0, false); // the idle finger lifts off the button the newest one holds
        assertEquals("TOP_LEFT", pushed(world));
        finger(TOP_LEFT, 1, false);

        phone.game.sendAction("WEARABLE_CONNECTED"); // the watch drives the game: buttons disabled
        finger(TOP_LEFT, 0, true);
        assertEquals("", pushed(world));
    }

    /**
     * Text of each enabled HighlightTextButton currently highlighted.
     */
    private static List<String> lit(Phone phone) {
        return Hands.find(Hands.stage(phone).getRoot(), HighlightTextButton.class).stream()
                .filter(b -> b.isOver() && !b.isDisabled()).map(b -> b.getText().toString()).collect(Collectors.toList());
    }

    @Test
    public void menuKeysSkipDisabledButtonsWrapAroundAndEnterActivates() {
        Phone phone = Hands.phone(false);
        phone.frame();
        phone.key(Keys.DOWN); // a keyboard's arrow with nothing lit lights the first button
        assertEquals(Collections.singletonList(AssetLoader.myBundle.get("singlePlayer")), lit(phone));
        phone.game.sendAction("WEARABLE_CONNECTED"); // lights the first button
        int[] keys = {Keys.DOWN, Keys.DOWN, Keys.UP, Keys.UP, Keys.DOWN};
        String[] lit = {"settings", "singlePlayer", "settings", "singlePlayer", "settings"};
        for (int i = 0; i < keys.length; i++) {
            // The expected run shows wrap-around: DOWN from settings returns to singlePlayer and
            // UP from singlePlayer goes to settings, so the disabled buttons are never lit.
            phone.key(keys[i]);
            assertEquals(Collections.singletonList(AssetLoader.myBundle.get(lit[i])), lit(phone));
        }
        phone.key(Keys.ENTER);
        assertTrue(phone.screen() instanceof SettingsMenuScreen);
    }

    @Test
    public void shuffledColoursNeverRepeatTheLastSetAndKeepEachQuadrantsMirror() {
        new Phone();
        // Building a Phone loads the assets; the seeded Random makes the 200 shuffles
        // reproducible.
        BlockDefense.sRandom = new Random(7);
        String last = AssetLoader.getColorSet();
        for (int i = 0; i < 200; i++) {
            AssetLoader.shuffleColors();
            String set = AssetLoader.getColorSet();
            assertNotEquals(last, set);
            // A set is four colour names joined by "_", always some order of blue, green, red and
            // yellow.
            String[] colours = set.split("_");
            Arrays.sort(colours);
            assertArrayEquals(new String[]{"blue", "green", "red", "yellow"}, colours);
            AtlasRegion[] buttons = {AssetLoader.topLeftButton, AssetLoader.topRightButton,
                    AssetLoader.bottomLeftButton, AssetLoader.bottomRightButton};
            // Order is top-left, top-right, bottom-left, bottom-right; odd q (right side) is
            // flipped in x and q < 2 (top row) in y, e.g. q = 1 flips both, whatever colour lands
            // there.
            for (int q = 0; q < 4; q++) {
                assertEquals(set, q % 2 == 1, buttons[q].isFlipX());
                assertEquals(set, q < 2, buttons[q].isFlipY());
            }
            last = set;
        }
    }
}
