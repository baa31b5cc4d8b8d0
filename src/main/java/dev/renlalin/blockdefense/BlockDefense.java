package dev.renlalin.blockdefense;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import dev.renlalin.helpers.ActionResolver;
import dev.renlalin.helpers.AssetLoader;
import dev.renlalin.helpers.DummyActionResolver;
import dev.renlalin.helpers.WearableListener;
import dev.renlalin.screens.GameScreen;
import dev.renlalin.screens.MainMenuScreen;
import dev.renlalin.screens.MatchAlreadyPlayedScreen;
import dev.renlalin.screens.MatchScoresScreen;
import dev.renlalin.screens.SettingsMenuScreen;

import java.util.Random;

/**
 * Root libGDX game: holds shared constants and static state, and forwards platform messages to
 * whichever screen is registered as current.
 */
public class BlockDefense extends Game {

	public static final String APP_NAME = "Block Defense";

	public static final int WIDTH = 480;
	public static final int HEIGHT = 800;

	/**
	 * The square gaming area fills the full 480 width and leaves 800 - 480 = 320 pixels of height
	 * for the rest of the layout.
	 */
	public static final int GAMING_AREA_WIDTH = 480;
	public static final int GAMING_AREA_HEIGHT = 480;

	public static final int BUTTON_WIDTH = 330;
	public static final int BUTTON_HEIGHT = 60;
	
	public static final int PADDING = 20;
	public static final int GAP_BETWEEN_COMMAND_BUTTONS = 6;

	/**
	 * A block edge is two square edges, so a 480 area fits 480 / 40 = 12 blocks per side.
	 */
	public static final int BLOCK_EDGE = 40;
	public static final int SQUARE_EDGE = 20;

	public static final int SCORE_TO_UNLOCK_COLOR_SWITCH_MODE = 100;

	public static final float PROBABILITY_TO_BE_LET_IT_GO_SQUARE = 0.15f;

	public static final int PAUSE_BUTTON_EDGE = 40;
	public static final int PAUSE_BUTTON_MARGIN_TOLERANCE = 20;

	public static final float BLOCK_ANIMATION_FRAME_TIME = 0.2f;
	public static final float SQUARE_ANIMATION_FRAME_TIME = 0.05f;
	public static final float MAIN_ANIMATION_FRAME_TIME = 0.07f;

	public static final float TIME_BLOCK_TOUCHED = 0.1f;

	public static final int NUMBER_OF_FINGERS_ALLOWED = 2;
	public static final int NUMBER_OF_GAMEOVER_BEFORE_AD = 3; // Modify value for change frequency of ads in the game

	public static final int SHORT_VIBRATION_DURATION = 100;
	public static final int LONG_VIBRATION_DURATION = 500;

	public static final String KEY_VIBRATIONS_STATE = "vibrationsState";
	public static final String KEY_PLAY_GAMES_SERVICE_STATE = "playGamesServiceState";
	public static final String KEY_HIGH_SCORE_STANDARD = "highScore";
	public static final String KEY_HIGH_SCORE_COLOR_SWITCH = "highScoreColorSwitch";

	public static final float SCORE_ANIMATION_HALF_TIME = 0.15f;
	public static final float SCORE_MINIMUM_SCALE = 0.01f;
	public static final float SCORE_PADDING = 5f;

	public static final float FONT_SCALE = 0.2f;
	public static final float FONT_SCALE_MENU = 0.30f;
	public static final float FONT_SCALE_MENU_SMALL = 0.15f;
	public static final float FONT_SCALE_BIG = 0.5f;

	// Google Play Games IDs
	// -- Leader board
	public static final String LEADER_BOARD_ID_STANDARD = "YOUR_LEADER_BOARD_ID_STANDARD";
	public static final String LEADER_BOARD_ID_COLOR_SWITCH = "YOUR_LEADER_BOARD_ID_COLOR_SWITCH";
	// -- Achievements
	public static final String ACHIEVEMENT_1_ID_STANDARD = "YOUR_ACHIEVEMENT_1_ID";
	public static final String ACHIEVEMENT_1_ID_COLOR_SWITCH = "YOUR_ACHIEVEMENT_1_ID";
	public static final String ACHIEVEMENT_2_ID_STANDARD = "YOUR_ACHIEVEMENT_2_ID";
	public static final String ACHIEVEMENT_3_ID_STANDARD = "YOUR_ACHIEVEMENT_3_ID";
	public static final String ACHIEVEMENT_4_ID_STANDARD = "YOUR_ACHIEVEMENT_4_ID";
	public static final String ACHIEVEMENT_5_ID_STANDARD = "YOUR_ACHIEVEMENT_5_ID";

	public static final int SCORE_TO_UNLOCK_ACHIEVEMENT_1_STANDARD = 100;
	public static final int SCORE_TO_UNLOCK_ACHIEVEMENT_1_COLOR_SWITCH = 100;
	public static final int SCORE_TO_UNLOCK_ACHIEVEMENT_2_STANDARD = 200;
	public static final int SCORE_TO_UNLOCK_ACHIEVEMENT_3_STANDARD = 300;
	public static final int SCORE_TO_UNLOCK_ACHIEVEMENT_4_STANDARD = 400;
	public static final int SCORE_TO_UNLOCK_ACHIEVEMENT_5_STANDARD = 500;

	// Admob IDs
	public static final String INTERSTITIAL_UNIT_ID =  "YOUR_INTERSTITIAL_UNIT_ID";

	// Available game modes
	public enum GameMode {
		STANDARD, COLOR_SWITCH
	}

	// Recover different kinds of pictures for match
	public enum Picture {
		USER, OPPONENT
	}

	/**
	 * Shared by the whole game. Rebuilding it from the same sSeed replays the same number
	 * sequence, which launchGame uses to give an online match a fixed seed.
	 */
	public static Random sRandom;
	public static long sSeed;

	// ActionResolver interface
	public ActionResolver actionResolver;

	/**
	 * Static, so it outlives a game instance; create() resets it.
	 */
	public static boolean wearableConnected;

	// Handled pictures
	private Drawable mPlayerPicture;

	private static final String ACTION_WEARABLE_CONNECTED = "WEARABLE_CONNECTED";
	private static final String ACTION_WEARABLE_DISCONNECTED = "WEARABLE_DISCONNECTED";

	/**
	 * Not updated by setScreen here. Screens must call setCurrentScreen, or the callbacks below
	 * reach a stale screen or none.
	 */
	private static Screen currentScreen;

	// Needed to create a new game instance from LibGDX base class Game
	public BlockDefense(ActionResolver actionResolver) {

		// Use the given resolver, or a dummy one when none is provided
		if (actionResolver != null) {
			// A null resolver is replaced by DummyActionResolver, so later calls never need a null
			// check.
			this.actionResolver = actionResolver;
		} else {
			// Dummy mode
			this.actionResolver = new DummyActionResolver();
		}

		// Initialize default seed, for random generator
		initializeRandom();

	}

	// Called one time when the game is being initialized
	@Override
	public void create() {

		// Clears any value left in the static field from an earlier instance in the same process.
		wearableConnected = false;

		// Load transversal features
		AssetLoader.load();
		// The Android back key then reaches the screens instead of closing the app.
		Gdx.input.setCatchBackKey(true);

		// Launch the main menu
		setScreen(new MainMenuScreen(this));

		// Apply the stored vibrations setting
		actionResolver.setVibrationsState(AssetLoader.isVibrationsActivated());

		// Sign in to Google Play Games Services if the user activated it
		if (AssetLoader.isPlayGamesServiceActivated()) {
			actionResolver.loginGPGS();
		}
	}

	@Override
	public void dispose() {
		// Game.dispose hides the current screen first, so shared assets are released only after
		// it.
		super.dispose();
		AssetLoader.dispose();
	}

	// Update the current screen
	public static void setCurrentScreen(Screen screen) {
		currentScreen = screen;
	}

	// Receive different message through the Android System
	public void sendAction(String action) {

		// A null action throws here; unknown actions are ignored.
		if (action.equals(ACTION_WEARABLE_CONNECTED)) {

			// The flag is set before notifying, so a listener reading wearableConnected sees the
			// new value.
			wearableConnected = true;
		
			// Need to know in which screen the user is
			if (currentScreen != null && currentScreen instanceof WearableListener) {
				((WearableListener) currentScreen).sendActionWearableConnected(wearableConnected);
			}

		} else if (action.equals(ACTION_WEARABLE_DISCONNECTED)) {

			wearableConnected = false;

			// Need to know in which screen the user is
			if (currentScreen != null && currentScreen instanceof WearableListener) {
				((WearableListener) currentScreen).sendActionWearableConnected(wearableConnected);
			}

		}

	}

	// Generate seed
	public static void initializeRandom() {
		// The seed comes from an unseeded Random and is kept in sSeed so the same sequence can be
		// rebuilt. The constructor calls this, so sRandom is never null after construction.
		Random random = new Random();
		sSeed = random.nextLong();
		sRandom = new Random(sSeed);
	}

	// Generate seed using the specific one
	private void initializeRandom(long seed) {
		// Used only by launchGame, to replay a match's shared seed.
		sSeed = seed;
		sRandom = new Random(sSeed);
	}

	// Set the new game characteristics
	public void launchGame(GameConfiguration gameConfig) {

		Gdx.app.log("BlockDefense", "launchGame(" + gameConfig + ")");

		// When we opened up a new game, launch the game screen in the standard game mode
		if (gameConfig.getGameType() == GameConfiguration.CONFIG_ONLINE_GAME && gameConfig.getGameHistory() == GameConfiguration.CONFIG_NEW_GAME) {

			// Initialize new default seed
			initializeRandom(gameConfig.getSeed());

			// Set the screen
			setScreen(new GameScreen(this, GameMode.STANDARD, true, true));

		} else if (gameConfig.getGameType() == GameConfiguration.CONFIG_ONLINE_GAME && gameConfig.getGameHistory() == GameConfiguration.CONFIG_RELOAD_GAME) {

			// Initialize new default seed
			initializeRandom(gameConfig.getSeed());

			// Set the screen
			setScreen(new GameScreen(this, GameMode.STANDARD, true, false));

		}

	}

	// Called when the user has signed in from the PlayGamesService
	public void setSignedIn(boolean isSignedIn) {

		// The sign-in result is dropped unless the main menu is the current screen.
		if (currentScreen != null && currentScreen instanceof MainMenuScreen) {

			((MainMenuScreen) currentScreen).setSignedIn(isSignedIn);

		}
	}

	// Switch to MatchAlreadyPlayedScreen
	public void displayMatchAlreadyPlayedScreen() {

		setScreen(new MatchAlreadyPlayedScreen(this));

	}

	// Load the current picture in the menu -> updating all widgets
	public void setPicture(TextureRegion picture, Picture type) {

		// The user picture is cached so screens opened later can read it through getPlayerPicture.
		// The opponent picture is not cached and only reaches a MatchScoresScreen that is already
		// current.
		if (type == Picture.USER) {

			// Update the image cached
			mPlayerPicture = new TextureRegionDrawable(picture);

			// Update the menu
			if (currentScreen != null && currentScreen instanceof SettingsMenuScreen) {
				((SettingsMenuScreen) currentScreen).setPlayerPicture(mPlayerPicture);
			} else if (currentScreen != null && currentScreen instanceof MatchScoresScreen) {
				((MatchScoresScreen) currentScreen).setPlayerPicture(mPlayerPicture);
			}

		}
		else if (type == Picture.OPPONENT) {

			// Update the menu
			if (currentScreen != null && currentScreen instanceof MatchScoresScreen) {
				((MatchScoresScreen) currentScreen).setOpponentPicture(new TextureRegionDrawable(picture));
			}

		}

	}

	// Access to the user's picture drawable
	public Drawable getPlayerPicture() {
		// Null until the first USER picture arrives.
		return mPlayerPicture;
	}

	// Display the Screen of the end match between users
	public void displayMatchScoresScreen(String userName, int userScore, String opponentName, int opponentScore) {

		setScreen(new MatchScoresScreen(this, userName, userScore, opponentName, opponentScore));

	}

}
