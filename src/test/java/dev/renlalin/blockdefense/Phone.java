/*
 * Runs the Android launcher under Robolectric, with the test acting as the GL thread. A dynamic
 * proxy implementing both GL20 and GL10 replaces Gdx.gl and answers every GL call. The constructor
 * sets up the activity, gives the surface a size and drains the main looper. frame() drains
 * pending main-looper messages before each onDrawFrame, so posted runnables and input reach the
 * game before it renders. play() instead calls the current screen's render directly in fixed 0.05
 * s steps. Static helpers read private fields by reflection and find buttons by their localised
 * text; tap and key go through Gdx.input's current processor and then play a frame.
 */
package dev.renlalin.blockdefense;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.helpers.AssetLoader;
import dev.renlalin.screens.GameScreen;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone app as the phone runs it, with the test playing the GL thread: a stand-in GPU answers
 * every GL call, and each frame runs posted runnables, input and one render.
 */
public class Phone {

    /** GL20 and GL10 at once: shaders compile and link, handles are non-zero, the rest answers zero. */
    public static final Object GL = Proxy.newProxyInstance(Phone.class.getClassLoader(),
            new Class<?>[]{GL20.class, GL10.class}, (proxy, method, args) -> {
                // glGetShaderiv and glGetProgramiv write 1 into slot 0 only for compile or link
                // status, so every shader and program looks built; any other queried value reads
                // as 0.
                String name = method.getName();
                if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                    int pname = (Integer) args[1];
                    ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    return null;
                }
                // Methods returning a primitive need a box of the matching type, because returning
                // null there makes the proxy throw NullPointerException on unboxing.
                Class<?> type = method.getReturnType();
                if (type == int.class) {
                    // Only glCreate* calls get handle 1, so created shaders and programs look
                    // valid; every other int call, glGetError included, answers 0.
                    return name.startsWith("glCreate") ? 1 : 0;
                }
                if (type == String.class) {
                    return "";
                }
                if (type == boolean.class) {
                    return false;
                }
                if (type == float.class) {
                    return 0f;
                }
                // Void methods and any object-returning call, such as a buffer getter, get null.
                return null;
            });

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;
    public final BlockDefense game;

    public Phone() {
        this(480, 800);
    }

    public Phone(int width, int height) {
        // setup() takes the activity through create, start and resume, which builds the
        // application listener read two lines below.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        game = (BlockDefense) launcher.getApplicationListener();
        // Assigned once the activity exists, so every later GL call from the game reaches the
        // proxy.
        Gdx.gl = (GL20) GL;
        Gdx.gl20 = (GL20) GL;
        // The surface gets its size before the looper drains, so anything the launch posted runs
        // against a sized graphics.
        resize(width, height);
        idle();
    }

    public void resize(int width, int height) {
        ((AndroidGraphics) launcher.getGraphics()).onSurfaceChanged((GL10) GL, width, height);
    }

    /** Delivers what the main thread has pending, then plays one frame. */
    public void frame() {
        // Draining the looper first delivers posted runnables and messages, so their effects are
        // in place for this frame's render.
        idle();
        ((AndroidGraphics) launcher.getGraphics()).onDrawFrame((GL10) GL);
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background senders finish, delivering their messages, then plays a frame. */
    public void settle() {
        // Twenty rounds of a 10 ms sleep and a frame give other threads about 200 ms of wall time,
        // and deliver their messages as they arrive.
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            frame();
        }
    }

    public Screen screen() {
        return game.getScreen();
    }

    /** Game time passes: the current screen renders with this delta, as a frame would. */
    public void play(float seconds) {
        // Each step is a direct 0.05 s render, with no looper drain or input, so play(1) is about
        // 20 renders.
        for (float t = 0; t < seconds; t += 0.05f) {
            game.getScreen().render(0.05f);
        }
    }

    public AbstractWorld world() {
        // The current screen must be a GameScreen; reading the field from any other object throws.
        return (AbstractWorld) field(game.getScreen(), GameScreen.class, "world");
    }

    /**
     * Looks the field up on the given type rather than on the target's class, so a private field
     * declared in a superclass is reachable by passing that superclass. Any reflection failure
     * becomes a test failure.
     */
    public static Object field(Object target, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static TextButton button(Stage stage, String bundleKey) {
        // The key is resolved through the localised bundle, so the label has to equal the bundle
        // text exactly.
        TextButton button = find(stage.getRoot(), AssetLoader.myBundle.get(bundleKey));
        if (button == null) {
            throw new AssertionError("no button " + bundleKey);
        }
        return button;
    }

    /**
     * Depth-first over the children in order: the first matching button wins, and null means none
     * in this subtree.
     */
    private static TextButton find(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) {
                return (TextButton) actor;
            }
            if (actor instanceof Group) {
                TextButton found = find((Group) actor, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap at the actor's centre, through the input processor the game has set. */
    public void tap(Actor actor) {
        // The centre is in actor-local coordinates; it goes to stage and then to screen
        // coordinates, the space the input processor expects, and is truncated to whole pixels for
        // pointer 0.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(point);
        Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
        frame();
    }

    public void tap(Stage stage, String bundleKey) {
        tap(button(stage, bundleKey));
    }

    public void key(int keycode) {
        Gdx.input.getInputProcessor().keyDown(keycode);
        Gdx.input.getInputProcessor().keyUp(keycode);
        frame();
    }
}
