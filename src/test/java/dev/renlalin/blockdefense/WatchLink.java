package dev.renlalin.blockdefense;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import dev.renlalin.helpers.AbstractMenu;
import dev.renlalin.helpers.InputHandler;
import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.ui.CommandButton;

import static org.junit.Assert.assertTrue;

/** Phone and watch in one process, joined by the Wearable stand-in; the game moves only by play(). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public abstract class WatchLink {

    Phone phone;
    ActivityController<Remote> wc;
    Remote watch;
    GoogleApiClient probe;
    /** Key events the probe heard, as "Down 8", "Up 8" or " 8". */
    final List<String> keys = Collections.synchronizedList(new ArrayList<>());

    /** Nodes left by earlier tests would hear this test's messages. */
    @Before
    @After
    public void unlink() {
        for (GoogleApiClient client : GoogleApiClient.getConnectedClients(Wearable.API)) {
            client.disconnect();
        }
    }

    /** The phone app, laid out; its frames take no game time (the looper's clock stands still). */
    void phone() {
        phone = new Phone();
        phone.frame();
    }

    /** Starts Remote; its pad is 200 x 200, quadrants 98 wide with a 4-pixel gap. */
    Remote watch() {
        wc = Robolectric.buildActivity(Remote.class).setup();
        watch = wc.get();
        GameRemoteView pad = watch.findViewById(R.id.gameRemoteView);
        pad.layout(0, 0, 200, 200);
        pad.draw(new Canvas());
        tick();
        return watch;
    }

    /** A client of the test's own on the link, hearing the watch's key events. */
    void probe() {
        probe = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build();
        probe.connect();
        Wearable.MessageApi.addListener(probe, e -> {
            if (e.getPath().startsWith("/wearToHandheldKeyEvent")) {
                keys.add(e.getPath().substring(23) + " " + new String(e.getData()));
            }
        });
    }

    /** The probe plays the phone: an action on /handheldToWear to every other node. */
    void tell(String action) {
        for (Node node : Wearable.NodeApi.getConnectedNodes(probe).await().getNodes()) {
            Wearable.MessageApi.sendMessage(probe, node.getId(), "/handheldToWear", action.getBytes());
        }
        tick();
    }

    void tick() {
        if (phone != null) {
            phone.frame();
        } else {
            Phone.idle();
        }
    }

    static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Delivers and plays zero-time frames until done, for at most 5 s. */
    void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(5);
            tick();
        }
    }

    void settle() {
        for (int i = 0; i < 20; i++) {
            sleep(10);
            tick();
        }
    }

    /** Game time passes until done, for at most 30 s of it. */
    void playUntil(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("never happened", i < 600);
            phone.play(0.05f);
        }
    }

    void click(int id) {
        watch.findViewById(id).performClick();
    }

    boolean shown(int id) {
        return watch.findViewById(id).getVisibility() == android.view.View.VISIBLE;
    }

    void touch(int action, float x, float y) {
        watch.findViewById(R.id.gameRemoteView).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Quadrant i (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right) at its centre. */
    void quadrant(int action, int i) {
        touch(action, 50 + i % 2 * 100, 50 + i / 2 * 100);
    }

    /** The shape colours the pad draws, top-left, top-right, bottom-left, bottom-right. */
    List<Integer> padColours() {
        List<Integer> colours = new ArrayList<>();
        watch.findViewById(R.id.gameRemoteView).draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        return colours;
    }

    List<Integer> colours(String... names) {
        List<Integer> colours = new ArrayList<>();
        for (String name : names) {
            try {
                colours.add(watch.getColor(R.color.class.getField(name + "Up").getInt(null)));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return colours;
    }

    /** A button of the phone's current menu: a menu screen's, or the game's pause menu. */
    TextButton button(String key) {
        Screen screen = phone.screen();
        return Phone.button(screen instanceof AbstractMenu ? ((AbstractMenu) screen).getStage()
                : phone.world().getPauseMenuStage(), key);
    }

    boolean commandButtonsDisabled(boolean disabled) {
        InputHandler input = (InputHandler) Phone.field(phone.world(), AbstractWorld.class, "inputHandler");
        for (CommandButton button : input.getControlButtons()) {
            if (button.isDisabled() != disabled) {
                return false;
            }
        }
        return true;
    }

    boolean pushed(int i) {
        return phone.world().getBlocks().get(i).isPushed();
    }

    boolean active() {
        return watch.getSharedPreferences("BlockDefenseRemoteSharedPrefs", 0).getBoolean("Active", false);
    }
}
