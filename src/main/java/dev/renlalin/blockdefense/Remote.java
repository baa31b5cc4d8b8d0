/*
 * Wear activity that acts as a remote control for a game running on the paired handheld, switching
 * between a menu remote of five buttons and a four-button game view. It connects a Google API
 * client on start, announces itself and listens for text commands from the handheld: show menu or
 * game, set button colours, vibrate, or finish when the handheld disconnects. Button presses go to
 * every connected node as messages whose payload is a key code in decimal text. A shared
 * preference flag tracks whether it is in the foreground, both for ListenerService and for
 * deciding whether to reconnect after the stop-time teardown.
 */
package dev.renlalin.blockdefense;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.view.DismissOverlayView;
import android.support.wearable.view.WatchViewStub;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public class Remote extends WearableActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        MessageApi.MessageListener {

    /**
     * Message paths: one for incoming handheld commands, one for connection notices, and three for
     * key events sent as a single press, a key-down or a key-up.
     */
    private static final String PATH_HANDHELD_TO_WEAR = "/handheldToWear";
    private static final String PATH_WEAR_TO_HANDHELD = "/wearToHandheld";
    private static final String PATH_WEAR_TO_HANDHELD_KEY_EVENT = "/wearToHandheldKeyEvent";
    private static final String PATH_WEAR_TO_HANDHELD_KEY_EVENT_DOWN = "/wearToHandheldKeyEventDown";
    private static final String PATH_WEAR_TO_HANDHELD_KEY_EVENT_UP = "/wearToHandheldKeyEventUp";

    /**
     * Command texts compared against the decoded message payload; the colour command is matched by
     * containment because it carries extra data.
     */
    private static final String ACTION_SHOW_MENU = "SHOW_MENU";
    private static final String ACTION_SHOW_GAME = "SHOW_GAME";
    private static final String ACTION_HANDHELD_CONNECTED = "HANDHELD_CONNECTED";
    private static final String ACTION_HANDHELD_DISCONNECTED = "HANDHELD_DISCONNECTED";
    private static final String ACTION_WEARABLE_CONNECTED = "WEARABLE_CONNECTED";
    private static final String ACTION_WEARABLE_DISCONNECTED = "WEARABLE_DISCONNECTED";
    private static final String ACTION_SEND_COLOR_SET = "SEND_COLOR_SET";
    private static final String ACTION_VIBRATE_SHORT = "ACTION_VIBRATE_SHORT";
    private static final String ACTION_VIBRATE_LONG = "ACTION_VIBRATE_LONG";

    /**
     * Vibration lengths in milliseconds.
     */
    private static final int LONG_VIBRATION_DURATION = 500;
    private static final int SHORT_VIBRATION_DURATION = 100;

    private LinearLayout mMenuRemoteLinearLayout;
    private LinearLayout mGameRemoteLinearLayout;
    private GameRemoteView mGameRemoteView;

    private ImageButton mBtnUp;
    private ImageButton mBtnDown;
    private ImageButton mBtnOK;
    private ImageButton mBtnBack;
    private ImageButton mBtnPause;

    private DismissOverlayView mDismissOverlay;
    private GestureDetector mDetector;

    private Vibrator mVibrator;

    /**
     * Names match those in ListenerService, which reads this flag to decide whether to post
     * notifications.
     */
    private static final String SHARED_PREFS_NAME = "BlockDefenseRemoteSharedPrefs";
    private static final String ACTIVE_SHARED_PREF = "Active";

    protected GoogleApiClient mApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote);
        // Ambient support is turned on; the ambient callbacks at the end only delegate to the
        // superclass.
        setAmbientEnabled();

        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        mApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        
        // The stub inflates a layout asynchronously, so every view field below stays null until
        // this callback runs.
        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {
                mMenuRemoteLinearLayout = (LinearLayout)findViewById(R.id.menuRemoteLinearLayout);
                mGameRemoteLinearLayout = (LinearLayout)findViewById(R.id.gameRemoteLinearLayout);
                mGameRemoteView = (GameRemoteView)findViewById(R.id.gameRemoteView);
                // Gives the game view its way to send key events; it must happen before that view
                // receives touches.
                mGameRemoteView.setActivity(Remote.this);

                mBtnUp = (ImageButton) findViewById(R.id.btnUp);
                mBtnDown = (ImageButton) findViewById(R.id.btnDown);
                mBtnOK = (ImageButton) findViewById(R.id.btnOK);
                mBtnBack = (ImageButton) findViewById(R.id.btnBack);
                mBtnPause = (ImageButton) findViewById(R.id.btnPause);

                mBtnUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Menu buttons send one press message per click, unlike the game view,
                        // which sends separate down and up messages.
                        sendMessage(PATH_WEAR_TO_HANDHELD_KEY_EVENT, KeyEvent.KEYCODE_DPAD_UP);
                    }
                });
                mBtnDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMessage(PATH_WEAR_TO_HANDHELD_KEY_EVENT, KeyEvent.KEYCODE_DPAD_DOWN);
                    }
                });
                mBtnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMessage(PATH_WEAR_TO_HANDHELD_KEY_EVENT, KeyEvent.KEYCODE_ENTER);
                    }
                });
                mBtnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMessage(PATH_WEAR_TO_HANDHELD_KEY_EVENT, KeyEvent.KEYCODE_BACK);
                    }
                });
                mBtnPause.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendMessage(PATH_WEAR_TO_HANDHELD_KEY_EVENT, KeyEvent.KEYCODE_P);
                    }
                });
            }
        });

        // The overlay that offers to exit the app; its intro text appears only when the framework
        // decides it is needed.
        mDismissOverlay = (DismissOverlayView) findViewById(R.id.dismiss_overlay);
        mDismissOverlay.setIntroText(R.string.long_press_intro);
        mDismissOverlay.showIntroIfNecessary();

        // Obtain the Detector.
        mDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent ev) {
                mDismissOverlay.show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mApiClient.connect();

        // Marks the activity as in the foreground, which suppresses notifications in
        // ListenerService and tells the teardown in sendMessage to reconnect.
        saveActiveState(true);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The listener is added only once connected. It is removed once the sendMessage thread has
        // sent the disconnect notice.
        Wearable.MessageApi.addListener(mApiClient, this);

        sendMessage(PATH_WEAR_TO_HANDHELD, ACTION_WEARABLE_CONNECTED);
    }

    @Override
    protected void onStop() {
        // The disconnect notice goes out only on a live client. Once the sending thread is done, the
        // listener is removed and the client disconnected, so the client isn't torn down before
        // the message leaves.
        if (null != mApiClient && mApiClient.isConnected()) {
            sendMessage(PATH_WEAR_TO_HANDHELD, ACTION_WEARABLE_DISCONNECTED);
        }

        super.onStop();

        // Cleared after the disconnect notice is queued; the sending thread reads it later to
        // decide whether to reconnect.
        saveActiveState(false);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }


    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        // Payload bytes are decoded with the platform's default charset to get the command text.
        String action = new String(messageEvent.getData());

        if (path.equals(PATH_HANDHELD_TO_WEAR)) {
            if (action.equals(ACTION_HANDHELD_CONNECTED)) {
                // A handheld that has just connected gets this activity's connected notice back,
                // so each side learns about the other whichever one starts first.
                showMenuRemote();

                // Handheld is connected, so we send an information to the handheld
                // to inform it that wearable is connected
                sendMessage(PATH_WEAR_TO_HANDHELD, ACTION_WEARABLE_CONNECTED);
            }
            else if (action.equals(ACTION_HANDHELD_DISCONNECTED)) {
                finish();
            }
            else if (action.equals(ACTION_SHOW_GAME)) {
                showGameRemote();
            }
            else if (action.equals(ACTION_SHOW_MENU)) {
                showMenuRemote();
            }
            else if (action.contains( ACTION_SEND_COLOR_SET)) {
                // For example "SEND_COLOR_SET/red_blue_green_yellow" splits into two parts, and
                // the second becomes red, blue, green and yellow for the four buttons in order;
                // any other number of parts is ignored.
                String[] splittedAction = action.split("/");
                if (splittedAction.length == 2) {
                    String[] commandButtonsColors = splittedAction[1].split("_");
                    mGameRemoteView.setCommandButtonsColors(commandButtonsColors);
                }
            }
            else if (action.equals(ACTION_VIBRATE_LONG)) {
                vibrate(LONG_VIBRATION_DURATION);
            }
            else if (action.equals(ACTION_VIBRATE_SHORT)) {
                vibrate(SHORT_VIBRATION_DURATION);
            }
        }
    }

    private void vibrate(int vibrationDuration) {
        mVibrator.vibrate(vibrationDuration);
    }

    public void sendKeyEventDown(int keyEvent) {
        sendMessage(PATH_WEAR_TO_HANDHELD_KEY_EVENT_DOWN, keyEvent);
    }

    public void sendKeyEventUp(int keyEvent) {
        sendMessage(PATH_WEAR_TO_HANDHELD_KEY_EVENT_UP, keyEvent);
    }

    /**
     * The key code travels as decimal text, so code 19 becomes the two bytes of "19". Each call
     * uses its own thread, so blocking on await stays off the UI thread, and nothing here orders
     * one call's sends against another's.
     */
    protected void sendMessage(final String path, int keyEvent) {

        final String message = Integer.toString(keyEvent);

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The message goes to every node connected at that moment; with none connected,
                // nothing is sent.
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mApiClient).await();
                for (Node node : nodes.getNodes()) {
                    Wearable.MessageApi.sendMessage(mApiClient, node.getId(), path, message.getBytes()).await();
                }
            }
        }).start();
    }

    /**
     * Same delivery as the key-code overload, but the payload is the action text itself, which the
     * disconnect check below relies on.
     */
    protected void sendMessage(final String path, final String action) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mApiClient).await();
                for (Node node : nodes.getNodes()) {

                    Wearable.MessageApi.sendMessage(mApiClient, node.getId(), path, action.getBytes()).await();
                }

                // Teardown happens after every send has finished, so the disconnect notice is
                // delivered first. It runs on the UI thread, between onStop and onStart: if the
                // activity has started again meanwhile, the client connects once more.
                if (action.equals(ACTION_WEARABLE_DISCONNECTED)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Wearable.MessageApi.removeListener(mApiClient, Remote.this);
                            mApiClient.disconnect();
                            if (getSharedPreferences(SHARED_PREFS_NAME, 0).getBoolean(ACTIVE_SHARED_PREF, false)) {
                                mApiClient.connect();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The two layouts are shown one at a time: each method hides the other layout before showing
     * its own.
     */
    private void showMenuRemote() {
        mGameRemoteLinearLayout.setVisibility(View.GONE);
        mMenuRemoteLinearLayout.setVisibility(View.VISIBLE);
    }

    private void showGameRemote() {
        mMenuRemoteLinearLayout.setVisibility(View.GONE);
        mGameRemoteLinearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses commit, which writes synchronously, so the flag is stored before onStart or onStop
     * returns.
     */
    private void saveActiveState(boolean isActive) {
        SharedPreferences sp = getSharedPreferences(SHARED_PREFS_NAME, 0);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(ACTIVE_SHARED_PREF, isActive);
        ed.commit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only touches that no child view consumed reach here; the gesture detector sees them
        // first so a long press can open the exit overlay.
        if (mDetector.onTouchEvent(ev) || super.onTouchEvent(ev)) {
                return true;
        }
        return false;
    }

    @Override
    public void onEnterAmbient(Bundle ambientDetails) {
        super.onEnterAmbient(ambientDetails);
    }

    @Override
    public void onUpdateAmbient() {
        super.onUpdateAmbient();
    }

    @Override
    public void onExitAmbient() {
        super.onExitAmbient();
    }
}
