/*
 * Shows the main menu: an animated logo above five buttons in a table, wrapped in a ScrollPane so
 * the column can scroll when it is taller than the screen. Single player and leaderboard both open
 * SoloModeMenuScreen, with true and false respectively. The multiplayer, leaderboard and
 * achievements buttons depend on Play Games: the constructor disables them when the service is off
 * or the player is not signed in, and setSignedIn toggles them later. The back key exits the
 * application.
 */
package dev.renlalin.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.components.AnimatedImage;
import dev.renlalin.components.HighlightTextButton;
import dev.renlalin.helpers.AbstractMenuScreen;
import dev.renlalin.helpers.AssetLoader;

/**
 * Main menu screen
 *
 */
public class MainMenuScreen extends AbstractMenuScreen {
    /**
     * These are fields rather than locals because their listeners and setSignedIn read or change
     * their disabled state after construction.
     */
    private final HighlightTextButton buttonMultiPlayer;
    private final HighlightTextButton buttonLeaderBoard;
    private final HighlightTextButton buttonAchievements;

    public MainMenuScreen(final BlockDefense game) {
        super(game);

        BlockDefense.setCurrentScreen(this);

        // the menu screen is composed of a scroller holding a table with the
        // animated logo followed by the buttons

        Animation anim = new Animation(BlockDefense.MAIN_ANIMATION_FRAME_TIME, AssetLoader.animationFrames);

        // Final so the click listener can restart its animation.
        final AnimatedImage imageLogo = new AnimatedImage(anim);

        // creating a bunch of buttons that are added to the scroller
        HighlightTextButton buttonSinglePlayer = new HighlightTextButton(AssetLoader.myBundle.get("singlePlayer"), skin);

        buttonMultiPlayer = new HighlightTextButton(AssetLoader.myBundle.get("multiplayer"), skin);

        buttonLeaderBoard = new HighlightTextButton(AssetLoader.myBundle.get("leaderBoard"), skin);

        buttonAchievements = new HighlightTextButton(AssetLoader.myBundle.get("achievements"), skin);

        HighlightTextButton buttonSettings = new HighlightTextButton(AssetLoader.myBundle.get("settings"), skin);

        // adding listeners to the buttons
        imageLogo.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                imageLogo.restartAnimation();
            }
        });

        buttonSinglePlayer.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.setScreen(new SoloModeMenuScreen(mGame, true));
            }
        });

        buttonMultiPlayer.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The listener checks the disabled flag itself, so clicking a disabled button does
                // not navigate.
                if (!buttonMultiPlayer.isDisabled()) {
                    mGame.setScreen(new MultiplayerModeMenuScreen(mGame));
                }
            }
        });

        buttonLeaderBoard.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!buttonLeaderBoard.isDisabled()) {
                    // Uses the same menu class as single player, with the flag set to false.
                    mGame.setScreen(new SoloModeMenuScreen(mGame, false));
                }
            }
        });

        buttonAchievements.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!buttonAchievements.isDisabled()) {
                    // Hands off to the actionResolver; this screen stays current.
                    mGame.actionResolver.getAchievementsGPGS();
                }
            }
        });

        buttonSettings.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.setScreen(new SettingsMenuScreen(mGame));
            }
        });

        // creating and filling the scroller

        Table scrollTable = new Table();
        // The logo takes a fixed 330x330 cell at the top of the scrolling column.
        scrollTable.add(imageLogo).size(330, 330).row();
        scrollTable.add(buttonSinglePlayer).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();
        scrollTable.add(buttonMultiPlayer).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();
        scrollTable.add(buttonLeaderBoard).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();
        scrollTable.add(buttonAchievements).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();
        scrollTable.add(buttonSettings).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();

        ScrollPane scroller = new ScrollPane(scrollTable);

        // add the scroller to the table
        table.setFillParent(true);
        // fill and expand let the scroller take the whole table, which itself fills its parent.
        table.add(scroller).fill().expand();

        // The button is disabled if either check fails; for example, an activated service with no
        // signed-in player still disables it.
        buttonMultiPlayer.setDisabled(!AssetLoader.isPlayGamesServiceActivated()
                || !mGame.actionResolver.getSignedInGPGS());

        buttonLeaderBoard.setDisabled(!AssetLoader.isPlayGamesServiceActivated()
                || !mGame.actionResolver.getSignedInGPGS());
        buttonAchievements.setDisabled(!AssetLoader.isPlayGamesServiceActivated()
                || !mGame.actionResolver.getSignedInGPGS());

        // The components follow the table order, top to bottom, from single player to settings.
        nbComponentsInMenu = 5;
        components = new HighlightTextButton[nbComponentsInMenu];
        components[0] = buttonSinglePlayer;
        components[1] = buttonMultiPlayer;
        components[2] = buttonLeaderBoard;
        components[3] = buttonAchievements;
        components[4] = buttonSettings;

        // The first button starts highlighted only when a wearable is connected; otherwise nothing
        // is highlighted at first.
        if (BlockDefense.wearableConnected) {
            highlightFirstComponent();

        }

    }

    @Override
    protected void treatKeyEventBack() {
        Gdx.app.exit();
    }

    /**
     * Looks only at signedIn and does not recheck whether the service is activated.
     */
    public void setSignedIn(boolean signedIn) {
        buttonMultiPlayer.setDisabled(!signedIn);
        buttonLeaderBoard.setDisabled(!signedIn);
        buttonAchievements.setDisabled(!signedIn);
    }
}
