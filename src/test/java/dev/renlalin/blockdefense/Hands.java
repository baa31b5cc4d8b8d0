package dev.renlalin.blockdefense;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import dev.renlalin.gameobjects.MySquare;
import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.gameworld.AbstractWorld.BlockPosition;
import dev.renlalin.helpers.AbstractMenu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a test's hands do on the phone: touches, waits in game time, reading the screen. */
final class Hands {

    /** A phone, Play Games on or off, whose games draw the same squares on every run. */
    static Phone phone(boolean playGames) {
        prefs().edit().putBoolean("playGamesServiceState", playGames).commit();
        Phone phone = new Phone();
        BlockDefense.sRandom = new Random(1);
        return phone;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Block Defense", 0);
    }

    static ShadowVibrator vibrator() {
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
    }

    static Stage stage(Phone phone) {
        return ((AbstractMenu) phone.screen()).getStage();
    }

    /** Taps through menus by their bundle keys, one frame after each. */
    static void go(Phone phone, String... keys) {
        for (String key : keys) {
            phone.frame();
            phone.tap(stage(phone), key);
        }
    }

    /** Game time passes until the condition holds; fails past the given seconds. */
    static void until(Phone phone, BooleanSupplier done, float seconds) {
        for (float t = 0; !done.getAsBoolean(); t += 0.05f) {
            assertTrue("still waiting after " + seconds + " s", t < seconds);
            phone.play(0.05f);
        }
    }

    /** A finger touches (down) or leaves (up) the screen at x, y, in pixels. */
    static void touch(boolean down, int x, int y, int pointer) {
        InputProcessor input = Gdx.input.getInputProcessor();
        if (down) {
            input.touchDown(x, y, pointer, 0);
        } else {
            input.touchUp(x, y, pointer, 0);
        }
    }

    /** The middle of the block's command button on a 480x800 portrait screen. */
    static int[] button(BlockPosition bp) {
        boolean left = bp == BlockPosition.TOP_LEFT || bp == BlockPosition.BOTTOM_LEFT;
        boolean top = bp == BlockPosition.TOP_LEFT || bp == BlockPosition.TOP_RIGHT;
        return new int[]{left ? 118 : 361, top ? 560 : 721};
    }

    static List<MySquare> squares(AbstractWorld world) {
        List<MySquare> all = new ArrayList<>();
        world.getSquares().forEach(all::addAll);
        return all;
    }

    /** Waits for a square, holds its block's button until it scores, then lets go. */
    static void scorePoint(Phone phone) {
        AbstractWorld world = phone.world();
        int score = world.getScore();
        until(phone, () -> !squares(world).isEmpty(), 3);
        int[] at = button(squares(world).get(0).getAssociatedBlockPosition());
        touch(true, at[0], at[1], 0);
        until(phone, () -> world.getScore() > score, 4);
        touch(false, at[0], at[1], 0);
    }

    /** Every text the stage shows, labels of buttons included. */
    static List<String> texts(Stage stage) {
        return find(stage.getRoot(), Label.class).stream().map(l -> l.getText().toString()).collect(Collectors.toList());
    }

    static <T> List<T> find(Group group, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) {
                found.add(type.cast(actor));
            }
            if (actor instanceof Group) {
                found.addAll(find((Group) actor, type));
            }
        }
        return found;
    }
}
