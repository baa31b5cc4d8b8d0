/*
 * Runs the libGDX game on Android and bridges it to Play Games, interstitial ads, vibration and a
 * paired watch. onCreate builds the Play Games helper, the ad, the Wearable client and the game;
 * onStart connects the watch client and onStop sends the watch a disconnect notice. Play Games
 * screens and calls go through runOnUiThread, while results for the game are queued with
 * postToGame. Watch input arrives through mWearMessageListener and becomes a game action or key
 * events. Outgoing watch messages are queued one at a time on mWearSender. The current match lives
 * in mMatch and mSharedGame: the OnMatchListener callbacks set them, and publishMatchState and
 * cancelMatch read them.
 */
package dev.renlalin.blockdefense;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.example.games.basegameutils.GameHelper;

import dev.renlalin.blockdefense.listeners.OnImageLoadListener;
import dev.renlalin.blockdefense.listeners.OnMatchListener;
import dev.renlalin.blockdefense.managers.WebImageWorkerThread;
import dev.renlalin.blockdefense.utils.Logger;
import dev.renlalin.helpers.ActionResolver;
import dev.renlalin.online.GoogleApiManager;
import dev.renlalin.online.OnlineState;
import dev.renlalin.online.SharedGame;
import dev.renlalin.screens.MainMenuScreen;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The phone's activity: runs the game and serves its platform calls (ads, vibrations, Play Games
 * and the watch remote). Every call into the game is handed to the game's thread.
 */
public class AndroidLauncher extends AndroidApplication implements ActionResolver, OnMatchListener, OnImageLoadListener {

    private static final String TAG = "AndroidLauncher";

    // Paths and actions shared with the watch's Remote and ListenerService
    private static final String PATH_HANDHELD_TO_WEAR = "/handheldToWear";
    /**
     * Plain action text from the watch, handed unchanged to mGame.sendAction.
     */
    private static final String PATH_WEAR_TO_HANDHELD = "/wearToHandheld";
    /**
     * The message is a key code written as decimal text; it produces a full press, down then up.
     */
    private static final String PATH_WEAR_TO_HANDHELD_KEY_EVENT = "/wearToHandheldKeyEvent";
    /**
     * The down and up paths are separate so the watch can hold a key between the two messages.
     */
    private static final String PATH_WEAR_TO_HANDHELD_KEY_EVENT_DOWN = "/wearToHandheldKeyEventDown";
    private static final String PATH_WEAR_TO_HANDHELD_KEY_EVENT_UP = "/wearToHandheldKeyEventUp";

    /**
     * Action strings sent to the watch through sendMessage as the message bytes.
     */
    private static final String ACTION_SHOW_MENU = "SHOW_MENU";
    private static final String ACTION_SHOW_GAME = "SHOW_GAME";
    private static final String ACTION_HANDHELD_CONNECTED = "HANDHELD_CONNECTED";
    private static final String ACTION_HANDHELD_DISCONNECTED = "HANDHELD_DISCONNECTED";
    private static final String ACTION_SEND_COLOR_SET = "SEND_COLOR_SET";
    /**
     * vibrate() picks between the long and short action from the vibration duration.
     */
    private static final String ACTION_VIBRATE_SHORT = "ACTION_VIBRATE_SHORT";
    private static final String ACTION_VIBRATE_LONG = "ACTION_VIBRATE_LONG";

    /**
     * Keys of the data map in the item that onConnected puts for the watch's notification.
     */
    private static final String KEY_NOTIFICATION_TITLE = "KEY_NOTIFICATION_TITLE";
    private static final String KEY_NOTIFICATION_BODY = "KEY_NOTIFICATION_BODY";

    /**
     * Static so the static player getters can reach it without an instance; those getters need
     * onCreate to have set it first.
     */
    public static GameHelper sGameHelper;

    private BlockDefense mGame;
    private InterstitialAd mInterstitialAd;
    /**
     * Gates vibrate() for both the phone and the watch; vibrations are on until the game turns
     * them off.
     */
    private boolean mVibrationsState = true;

    // Current online match
    private TurnBasedMatch mMatch;
    /**
     * Holds the match's seed, scores, turn counter and state; it is null before any match and
     * after onMatchEnded.
     */
    private SharedGame mSharedGame;

    private GoogleApiClient mWearApiClient;
    // One sender, so the watch gets the messages in the order they were sent
    private final ExecutorService mWearSender = Executors.newSingleThreadExecutor();

    /**
     * Message callbacks read the path and the data at once, so the posted runnable keeps only the
     * two strings and touches game input on the game thread.
     */
    private final MessageApi.MessageListener mWearMessageListener = new MessageApi.MessageListener() {
        @Override
        public void onMessageReceived(MessageEvent messageEvent) {
            final String path = messageEvent.getPath();
            // Decoded with the platform charset, mirroring action.getBytes() in sendMessage.
            final String message = new String(messageEvent.getData());
            postToGame(new Runnable() {
                @Override
                public void run() {
                    // Fetched when the runnable runs, so keys go to whichever screen's processor
                    // is current at that moment.
                    InputProcessor processor = Gdx.input.getInputProcessor();
                    if (path.equals(PATH_WEAR_TO_HANDHELD)) {
                        mGame.sendAction(message);
                    } else if (path.equals(PATH_WEAR_TO_HANDHELD_KEY_EVENT)) {
                        // A message that is not a whole number makes parseInt throw
                        // NumberFormatException here on the game thread.
                        processor.keyDown(Integer.parseInt(message));
                        processor.keyUp(Integer.parseInt(message));
                    } else if (path.equals(PATH_WEAR_TO_HANDHELD_KEY_EVENT_DOWN)) {
                        processor.keyDown(Integer.parseInt(message));
                    } else if (path.equals(PATH_WEAR_TO_HANDHELD_KEY_EVENT_UP)) {
                        processor.keyUp(Integer.parseInt(message));
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.initLogger(this);

        // Built before the game so sign-in callbacks and the static getters have a helper to use.
        sGameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        sGameHelper.setup(new GameHelper.GameHelperListener() {
            @Override
            public void onSignInSucceeded() {
                // On sign-in the player's icon is fetched on its own thread; the result comes back
                // through onImageLoaded tagged as USER.
                Uri picture = Games.Players.getCurrentPlayer(sGameHelper.getApiClient()).getIconImageUri();
                new WebImageWorkerThread(AndroidLauncher.this, picture, AndroidLauncher.this, BlockDefense.Picture.USER).start();
                setSignedIn(true);
            }

            @Override
            public void onSignInFailed() {
                setSignedIn(false);
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(BlockDefense.INTERSTITIAL_UNIT_ID);
        // First load only; each later load is started in showInterstitialAd after the ad closes.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Only built here; it connects in onStart, and the watch callbacks start from onConnected.
        mWearApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        // The listener is added only after connecting; the sender thread removes
                        // it once the disconnect notice has gone out.
                        Wearable.MessageApi.addListener(mWearApiClient, mWearMessageListener);
                        // Queued on mWearSender behind any messages already waiting, so the watch
                        // learns of the connection in order.
                        sendMessage(ACTION_HANDHELD_CONNECTED);

                        // The watch turns this item into a notification that opens the remote
                        PutDataMapRequest request = PutDataMapRequest.create(PATH_HANDHELD_TO_WEAR);
                        request.getDataMap().putString(KEY_NOTIFICATION_TITLE, getString(R.string.app_name));
                        request.getDataMap().putString(KEY_NOTIFICATION_BODY, getString(R.string.open_remote));
                        // The data item result is not awaited, so a failed put goes unnoticed
                        // here.
                        Wearable.DataApi.putDataItem(mWearApiClient, request.asPutDataRequest());
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                })
                .build();

        mGame = new BlockDefense(this);
        // Starts the game loop; mGame must already exist because the posted runnables call it.
        initialize(mGame, new AndroidApplicationConfiguration());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start connects again, so onConnected re-adds the listener and resends the
        // connected notice and the notification item.
        mWearApiClient.connect();
    }

    @Override
    protected void onStop() {
        // The sending thread disconnects once the notice has left
        if (mWearApiClient.isConnected()) {
            // When the client is not connected no notice is queued and the client is left alone.
            sendMessage(ACTION_HANDHELD_DISCONNECTED);
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker results are dropped without telling the game.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == GoogleApiManager.GOOGLE_API_TBT_SELECT_OPPONENTS_REQUEST_CODE) {
            // Opponents were chosen in the picker: the match is created and reported back through
            // this class as OnMatchListener.
            GoogleApiManager.createAndStartMatch(this, data, this);
        } else if (requestCode == GoogleApiManager.GOOGLE_API_RC_LOOK_AT_MATCHES) {
            // A match was picked from the inbox; with a null match the manager reads it from the
            // intent data.
            GoogleApiManager.retrieveMatch(this, null, data, this);
        }
    }

    private void postToGame(Runnable runnable) {
        // The runnable runs on the render thread before the next frame is drawn, not at once.
        Gdx.app.postRunnable(runnable);
    }

    private void setSignedIn(final boolean signedIn) {
        postToGame(new Runnable() {
            @Override
            public void run() {
                mGame.setSignedIn(signedIn);
            }
        });
    }

    private void launchGame(final GameConfiguration gameConfig) {
        postToGame(new Runnable() {
            @Override
            public void run() {
                mGame.launchGame(gameConfig);
            }
        });
    }

    /**
     * Sends the action to every watch; the remote's paths carry it as text.
     */
    private void sendMessage(final String action) {
        // A single-thread executor runs one runnable at a time, so each awaited send finishes
        // before the next starts and the blocking awaits stay off the caller's thread.
        mWearSender.execute(new Runnable() {
            @Override
            public void run() {
                // Nodes are looked up for every message; with no watch connected nothing is sent,
                // yet a disconnect notice still disconnects the client.
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mWearApiClient).await();
                for (Node node : nodes.getNodes()) {
                    Wearable.MessageApi.sendMessage(mWearApiClient, node.getId(), PATH_HANDHELD_TO_WEAR, action.getBytes()).await();
                }
                // The disconnect notice is the last step: the listener is removed and the client
                // disconnected only after the message was sent to every node.
                if (action.equals(ACTION_HANDHELD_DISCONNECTED)) {
                    Wearable.MessageApi.removeListener(mWearApiClient, mWearMessageListener);
                    mWearApiClient.disconnect();
                }
            }
        });
    }

    public static String getCurrentPlayerId() {
        // Needs sGameHelper from onCreate and a signed-in client.
        return Games.Players.getCurrentPlayerId(sGameHelper.getApiClient());
    }

    public static String getCurrentPlayerDisplayName() {
        return Games.Players.getCurrentPlayer(sGameHelper.getApiClient()).getDisplayName();
    }

    /**
     * Shows the end of a match, then loads the opponent's picture into it.
     */
    public void displayMatchScoresScreen(final String userName, final int userScore, final String opponentName,
                                         Uri opponentPicture, final int opponentScore) {
        postToGame(new Runnable() {
            @Override
            public void run() {
                mGame.displayMatchScoresScreen(userName, userScore, opponentName, opponentScore);
            }
        });
        // The picture loads on its own thread as soon as the screen is queued; it reaches the
        // screen later through onImageLoaded as OPPONENT.
        new WebImageWorkerThread(this, opponentPicture, this, BlockDefense.Picture.OPPONENT).start();
    }

    // ActionResolver

    @Override
    public void showOnlineGames() {
        // The game calls these from its render thread, so every Play Games screen and call is
        // moved onto the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleApiManager.showOnlineGames(AndroidLauncher.this);
            }
        });
    }

    @Override
    public void signOutGPGS() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sGameHelper.signOut();
            }
        });
    }

    @Override
    public void loginGPGS() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sGameHelper.beginUserInitiatedSignIn();
            }
        });
    }

    @Override
    public void getLeaderboardGPGS(final String leaderboardId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleApiManager.displayLeaderboard(AndroidLauncher.this, leaderboardId);
            }
        });
    }

    @Override
    public void getAchievementsGPGS() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleApiManager.displayAchievements(AndroidLauncher.this);
            }
        });
    }

    @Override
    public void submitScoreGPGS(final int score, final String leaderboardId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleApiManager.submitScore(AndroidLauncher.this, score, leaderboardId);
            }
        });
    }

    @Override
    public void unlockAchievementGPGS(final String achievementId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleApiManager.unlockAchievement(AndroidLauncher.this, achievementId);
            }
        });
    }

    @Override
    public boolean getSignedInGPGS() {
        // Read directly, without a thread hop.
        return sGameHelper.isSignedIn();
    }

    @Override
    public void startMatch() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleApiManager.selectOpponents(AndroidLauncher.this);
            }
        });
    }

    /**
     * The first score takes the turn for the opponent; the second one finishes the match.
     */
    @Override
    public void publishMatchState(boolean aborted, final int score) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Needs mMatch and mSharedGame set by onInitMatch or onRetrieveMatch; the player's
                // participant id in the match keys the score.
                mSharedGame.appendUserScore(mMatch.getParticipantId(getCurrentPlayerId()), score);
                mSharedGame.incrementTurnCounter();
                // The match finishes once the score list holds CONFIG_PLAYERS_NUMBER entries; with
                // fewer the turn passes on through playTurn.
                if (mSharedGame.getUsersScores().size() == SharedGame.CONFIG_PLAYERS_NUMBER) {
                    // The state changes before finishMatch so the finished game data carries
                    // SECOND_TURN_ENDED.
                    mSharedGame.changeState(OnlineState.SECOND_TURN_ENDED);
                    GoogleApiManager.finishMatch(AndroidLauncher.this, mMatch, mSharedGame,
                            mSharedGame.computeMatchResults(), AndroidLauncher.this);
                } else {
                    GoogleApiManager.playTurn(AndroidLauncher.this, mMatch, mSharedGame, AndroidLauncher.this);
                }
            }
        });
    }

    @Override
    public void cancelMatch() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleApiManager.cancelMatch(mMatch);
            }
        });
    }

    @Override
    public void setNewColorSet(String colorSet) {
        // A colour set such as red_green_blue_yellow is sent as
        // "SEND_COLOR_SET/red_green_blue_yellow".
        sendMessage(ACTION_SEND_COLOR_SET + "/" + colorSet);
    }

    @Override
    public void showInterstitialAd(final Runnable then) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a loaded ad the follow-up runs on the game thread at once; with one it
                // runs only after the ad closes.
                if (mInterstitialAd.isLoaded()) {
                    // The listener is replaced at each show so its close handler carries this
                    // call's follow-up.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // The next ad starts loading on close so a later call may find one
                            // loaded.
                            mInterstitialAd.loadAd(new AdRequest.Builder().build());
                            postToGame(then);
                        }
                    });
                    mInterstitialAd.show();
                } else {
                    postToGame(then);
                }
            }
        });
    }

    @Override
    public void setVibrationsState(boolean state) {
        // Affects only later vibrate() calls.
        mVibrationsState = state;
    }

    @Override
    public void vibrate(int duration) {
        if (mVibrationsState) {
            Gdx.input.vibrate(duration);
            // Any duration other than LONG_VIBRATION_DURATION counts as short for the watch.
            sendMessage(duration == BlockDefense.LONG_VIBRATION_DURATION ? ACTION_VIBRATE_LONG : ACTION_VIBRATE_SHORT);
        }
    }

    @Override
    public void setGameShown(boolean gameShown) {
        // Lets the watch switch between its game and menu controls.
        sendMessage(gameShown ? ACTION_SHOW_GAME : ACTION_SHOW_MENU);
    }

    // OnMatchListener

    @Override
    public void onInitMatch(TurnBasedMatch match) {
        Logger.d(TAG, "onInitMatch() " + match);
        mMatch = match;
        // A new match gets a random seed and starts in FIRST_TURN_ENDED; the seed is stored in the
        // shared game so the opponent's onRetrieveMatch can play with it.
        mSharedGame = new SharedGame(new GameConfiguration(GameConfiguration.CONFIG_ONLINE_GAME,
                GameConfiguration.CONFIG_NEW_GAME, 0, new Random().nextLong()), OnlineState.FIRST_TURN_ENDED);
        launchGame(mSharedGame.getGameConfiguration());
    }

    @Override
    public void onUpdateMatch(TurnBasedMatch match) {
        // Only the match is refreshed; the shared game with its scores is kept.
        mMatch = match;
    }

    @Override
    public void onRetrieveMatch(TurnBasedMatch currentMatch, SharedGame previousGame) {
        mMatch = currentMatch;
        mSharedGame = previousGame;
        // Same seed as the first turn, so both players meet the same squares
        launchGame(new GameConfiguration(GameConfiguration.CONFIG_ONLINE_GAME, GameConfiguration.CONFIG_RELOAD_GAME,
                0, previousGame.getGameConfiguration().getSeed()));
    }

    @Override
    public void onStartMatchTurn(TurnBasedMatch currentMatch) {
        // Loading the match ends in onRetrieveMatch, or in one of the already-played or
        // already-completed callbacks.
        GoogleApiManager.retrieveMatch(this, currentMatch, null, this);
    }

    @Override
    public void onMatchEnded() {
        // Afterwards publishMatchState needs a new onInitMatch or onRetrieveMatch before it can
        // run.
        mMatch = null;
        mSharedGame = null;
    }

    @Override
    public void onMatchAlreadyPlayed(TurnBasedMatch match, SharedGame previousGame) {
        postToGame(new Runnable() {
            @Override
            public void run() {
                mGame.displayMatchAlreadyPlayedScreen();
            }
        });
    }

    @Override
    public void onMatchAlreadyCompleted(TurnBasedMatch match, SharedGame previousGame, String userName, int userScore,
                                        String opponentName, Uri opponentPictureUri, int opponentScore) {
        displayMatchScoresScreen(userName, userScore, opponentName, opponentPictureUri, opponentScore);
    }

    @Override
    public void onGoogleApiError() {
        postToGame(new Runnable() {
            @Override
            public void run() {
                // Any Google API error sends the player back to the main menu.
                mGame.setScreen(new MainMenuScreen(mGame));
            }
        });
    }

    // OnImageLoadListener

    @Override
    public void onImageLoaded(boolean success, boolean fromCache, final Pixmap pixmap, final int imageWidth,
                              final int imageHeight, final BlockDefense.Picture type) {
        // A null pixmap is ignored, so the game keeps its previous picture whatever the success
        // flag says.
        if (pixmap != null) {
            postToGame(new Runnable() {
                @Override
                public void run() {
                    // The texture is made on the game thread where the GL context lives, and the
                    // pixmap is disposed once it has been uploaded.
                    Texture texture = new Texture(pixmap);
                    pixmap.dispose();
                    // The region covers imageWidth by imageHeight from the texture's origin, so
                    // only that part of the image is shown.
                    mGame.setPicture(new TextureRegion(texture, 0, 0, imageWidth, imageHeight), type);
                }
            });
        }
    }
}
