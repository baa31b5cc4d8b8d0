/*
 * Runs the phone app and the watch remote together and checks each watch job from end to end,
 * using the helpers inherited from WatchLink. phone() and watch() start the two sides, click
 * presses a watch button, quadrant touches a pad quadrant, and await waits for a condition that
 * one side reaches after the other acts. Most tests wait for BlockDefense.wearableConnected first.
 * They then check either that a watch action reaches the phone's screens and world, or that a
 * phone event reaches the watch as layout, pad colours, vibration or a notification. Tests share
 * static state: the BlockDefense flags, sRandom, AssetLoader's colour set and the app's shared
 * preferences.
 */
package dev.renlalin.blockdefense;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.List;
import java.util.Random;

import dev.renlalin.gameobjects.MyBlock;
import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.helpers.AssetLoader;
import dev.renlalin.screens.GameScreen;
import dev.renlalin.screens.MainMenuScreen;
import dev.renlalin.screens.SoloModeMenuScreen;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch remote's jobs, with the phone app and the watch app joined by the link. */
public class WatchRemoteTest extends WatchLink {

    /** The watch's menu buttons take the phone from the main menu into a game of the mode. */
    void startGame(String mode) {
        // The first press waits for the link flag, so it is not made before the phone reports the
        // watch as connected.
        await(() -> BlockDefense.wearableConnected);
        click(R.id.btnOK);
        await(() -> phone.screen() instanceof SoloModeMenuScreen);
        // The mode menu opens with standard highlighted, as the menu test shows, so a single Down
        // press is needed only for another mode such as colorSwitch.
        if (!button(mode).isOver()) {
            click(R.id.btnDown);
            await(() -> button(mode).isOver());
        }
        click(R.id.btnOK);
        // Entering a game must also swap the watch to the game pad layout, so the test waits on
        // both conditions together.
        await(() -> phone.screen() instanceof GameScreen && shown(R.id.gameRemoteLinearLayout));
    }

    @Test
    public void remoteStartHighlightsThePhonesMenuAndDisablesTheCommandButtons() {
        phone();
        phone.tap(button("singlePlayer"));
        phone.tap(button("standard"));
        // The game is paused before any watch exists, so the pause menu has nothing highlighted
        // and the command buttons are still enabled.
        phone.key(Input.Keys.P);
        assertFalse(button("resume").isOver());
        assertTrue(commandButtonsDisabled(false));
        // The watch starts only after the pause, which checks that the remote takes over a menu
        // already on screen and not only menus opened later.
        watch();
        await(() -> button("resume").isOver());
        assertTrue(BlockDefense.wearableConnected);
        assertTrue(commandButtonsDisabled(true));
    }

    @Test
    public void menuRemoteMovesPastDisabledButtonsEntersGoesBackAndPauses() {
        phone();
        watch();
        // With the watch linked, the main menu opens with singlePlayer highlighted, so OK enters
        // the mode menu.
        await(() -> button("singlePlayer").isOver());
        click(R.id.btnOK);
        await(() -> phone.screen() instanceof SoloModeMenuScreen && button("standard").isOver());
        click(R.id.btnDown);
        await(() -> button("menu").isOver());  // Color Switch is locked below 100 points
        assertFalse(button("standard").isOver());
        // Up from menu passes the locked button in the other direction and lands back on standard.
        click(R.id.btnUp);
        await(() -> button("standard").isOver());
        assertFalse(button("menu").isOver());
        // Back goes up one level to the main menu, where singlePlayer is still the button OK acts
        // on.
        click(R.id.btnBack);
        await(() -> phone.screen() instanceof MainMenuScreen);
        click(R.id.btnOK);
        await(() -> phone.screen() instanceof SoloModeMenuScreen);
        click(R.id.btnOK);
        await(() -> phone.screen() instanceof GameScreen && phone.world().isRunning());
        // The pause button on the game layout pauses the running world.
        click(R.id.btnPause);
        await(() -> phone.world().isPause());
    }

    @Test
    public void gameRemotePushesTheBlockOfTheQuadrantHeldAndGivesWayToTheMenu() {
        phone();
        watch();
        // Before any game, the watch shows the menu layout.
        assertTrue(shown(R.id.menuRemoteLinearLayout));
        startGame("standard");
        assertFalse(shown(R.id.menuRemoteLinearLayout));
        // The finger goes down on quadrant 0 and then moves to quadrant 1 without lifting. Block 0
        // must come up and block 1 must go down, so the pushed block follows the quadrant under
        // the finger, not the first quadrant touched.
        quadrant(ACTION_DOWN, 0);
        await(() -> pushed(0));
        quadrant(ACTION_MOVE, 1);
        await(() -> pushed(1) && !pushed(0));
        // Lifting the finger releases the block that is held.
        quadrant(ACTION_UP, 1);
        await(() -> !pushed(1));
        // A pause from the phone's keyboard must switch the watch back to the menu layout.
        phone.key(Input.Keys.P);
        await(() -> shown(R.id.menuRemoteLinearLayout) && !shown(R.id.gameRemoteLinearLayout));
    }

    @Test
    public void colourShuffleRecoloursThePadLikeTheBlocks() {
        // A stored high score of 100 makes colorSwitch selectable in the mode menu.
        RuntimeEnvironment.getApplication().getSharedPreferences("Block Defense", 0).edit()
                .putInt("highScore", 100).commit();
        phone();
        watch();
        startGame("colorSwitch");
        // The shared random is replaced only once the game is running, so every nextFloat call
        // made after this point returns 0.
        BlockDefense.sRandom = new Random() {
            @Override
            public float nextFloat() {
                return 0;  // every square is let go: the first to reach its block shuffles
            }
        };
        // The colour set is four colour names joined by underscores. Playing until it differs from
        // the saved value marks the first shuffle.
        String before = AssetLoader.getColorSet();
        playUntil(() -> !before.equals(AssetLoader.getColorSet()));
        String[] blocks = new String[4];
        List<MyBlock> world = phone.world().getBlocks();
        for (int i = 0; i < 4; i++) {
            blocks[i] = ((TextureAtlas.AtlasRegion) world.get(i).getTexture()).name.split("_")[0];
        }
        assertEquals(AssetLoader.getColorSet(), String.join("_", blocks));
        // The watch pad must show the same colours as the blocks, in the same quadrant order.
        await(() -> padColours().equals(colours(blocks)));
    }

    @Test
    public void pointVibratesTheWatchShortAndMissLong() {
        phone();
        watch();
        startGame("standard");
        AbstractWorld world = phone.world();
        // A one-element array lets the lambda record the index. Because the loop runs to the end,
        // it keeps the highest block index whose square list is not empty.
        int[] block = {-1};
        playUntil(() -> {
            for (int i = 0; i < 4; i++) {
                if (!world.getSquares().get(i).isEmpty()) {
                    block[0] = i;
                }
            }
            return block[0] >= 0;
        });
        // Holding that block's quadrant keeps the block pushed, so the incoming square scores a
        // point.
        quadrant(ACTION_DOWN, block[0]);
        await(() -> pushed(block[0]));
        ShadowVibrator vibrator = shadowOf((Vibrator) watch.getSystemService(Context.VIBRATOR_SERVICE));
        playUntil(() -> world.getScore() == 1);
        // The static reset clears what the phone's own vibration recorded. The readings waited for
        // next therefore come from the watch: 100 ms for a point and, once the game-over animation
        // starts, 500 ms for a miss.
        ShadowVibrator.reset();  // the phone's own
        await(() -> vibrator.getMilliseconds() == 100);
        // With the block released, a later square meets an unpushed block and ends the game.
        quadrant(ACTION_UP, block[0]);
        await(() -> !pushed(block[0]));
        playUntil(() -> world.getGameOverAnimation() != null);
        ShadowVibrator.reset();
        await(() -> vibrator.getMilliseconds() == 500);
    }

    @Test
    public void closingEitherSideEndsTheLink() {
        phone();
        watch();
        startGame("standard");
        click(R.id.btnPause);
        await(() -> button("resume").isOver());
        // Stopping the watch activity through its controller must end the link at once. On the
        // phone, it must also clear the highlight and enable the command buttons again.
        assertTrue(active());
        wc.pause().stop();
        assertFalse(active());
        await(() -> !button("resume").isOver() && commandButtonsDisabled(false));
        assertFalse(BlockDefense.wearableConnected);
        // A second watch activity links again. Stopping the phone must then make that watch
        // finish.
        Remote second = watch();
        assertTrue(active());
        await(() -> BlockDefense.wearableConnected);
        phone.controller.stop();
        await(second::isFinishing);
    }

    @Test
    public void screenOffAndOnBeforeTheDisconnectNoticeLeavesKeepsTheLink() throws Exception {
        phone();
        watch();
        await(() -> BlockDefense.wearableConnected);
        // The link's client list is held, so the notice's sending thread waits until the watch is
        // stopped and started again.
        Object clients = Phone.field(null, GoogleApiClient.class, "sConnectedClients");
        // The stop, restart and resume all run while this monitor is held, so the watch is running
        // again before the held-back disconnect notice can go out.
        synchronized (clients) {
            wc.pause().stop().restart().resume();
        }
        // Settling lets the late notice through, and the link must survive it.
        settle();
        // The watch's own client and the phone's flag must both still show the link.
        await(() -> watch.mApiClient.isConnected() && BlockDefense.wearableConnected);
    }

    @Test
    public void longPressShowsTheDismissOverlay() {
        phone();
        watch();
        // The dismiss overlay is hidden until a press is held.
        View overlay = watch.findViewById(R.id.dismiss_overlay);
        assertEquals(View.GONE, overlay.getVisibility());
        long now = SystemClock.uptimeMillis();
        watch.onTouchEvent(MotionEvent.obtain(now, now, ACTION_DOWN, 100, 100, 0));
        // idleFor advances the main looper's clock by one second with no up event, so the press
        // lasts a full second.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void phonesDataItemNotifiesWithItsTextAndOpensRemoteUnlessRemoteShows() {
        // The listener service is created before either side starts and is destroyed in finally,
        // so it does not outlive this test.
        ServiceController<ListenerService> service = Robolectric.buildService(ListenerService.class).create();
        try {
            ShadowNotificationManager notifications = shadowOf((NotificationManager)
                    RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
            watch();
            phone();
            await(() -> BlockDefense.wearableConnected);  // the watch answers HANDHELD_CONNECTED
            // While both sides are linked, no notification may be posted.
            assertEquals(0, notifications.size());
            // The watch and then the phone are stopped, and the test waits until no Wearable
            // client is connected. The remote is therefore not showing when the phone starts
            // again.
            wc.pause().stop();
            phone.controller.stop();
            await(() -> GoogleApiClient.getConnectedClients(Wearable.API).isEmpty());
            phone.controller.start();
            // The phone's restart must post exactly one notification, titled with the app name,
            // whose tap opens Remote.
            await(() -> notifications.size() == 1);
            Notification notification = notifications.getAllNotifications().get(0);
            assertEquals("Block Defense", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(watch.getString(R.string.open_remote),
                    notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(Remote.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        } finally {
            service.destroy();
        }
    }
}
