/*
 * Builds the end-of-game menu for a world: a title label, a score label, and buttons that return
 * to the main menu or, in single player only, restart the same world. Both labels start empty.
 * updateTitle and updateScore fill them from the world's mode, its score and the stored high
 * score, so the labels show whatever those methods last wrote. The back key and the menu button
 * both replace the current screen with a new MainMenuScreen.
 */
package dev.renlalin.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.components.HighlightTextButton;
import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.helpers.AbstractMenu;
import dev.renlalin.helpers.AssetLoader;

public class GameOverMenu extends AbstractMenu {
    private static final String TAG = "GameOverMenu";

    /**
     * Its text is set only by updateScore.
     */
    private Label mScoreLabel;
    private AbstractWorld mWorld;
    private boolean mMultiplayer;

    public GameOverMenu(BlockDefense game, AbstractWorld world, boolean multiplayer) {
        super(game);
        Gdx.app.log(TAG, game + " " + world + " " + multiplayer);
        mWorld = world;
        mMultiplayer = multiplayer;

        // Created empty; updateTitle picks its text once the world's mode is known.
        title = new Label("", skin);
        mScoreLabel = new Label("", skin);

        HighlightTextButton buttonGameOverGoToMenu = new HighlightTextButton(AssetLoader.myBundle.get("menu"), skin);

        buttonGameOverGoToMenu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.setScreen(new MainMenuScreen(mGame));
            }
        });
        table.add(title).padBottom(BlockDefense.PADDING).row();
        table.add(mScoreLabel).padBottom(40).row();

        // Retry exists only in single player. It calls restart on the world kept in mWorld instead
        // of building a new screen.
        if (!multiplayer) {
            HighlightTextButton buttonGameOverRetry = new HighlightTextButton(AssetLoader.myBundle.get("retry"), skin);
            buttonGameOverRetry.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    mWorld.restart();
                }
            });
            table.add(buttonGameOverRetry).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();

            // The components array lists the focusable buttons in the order they appear in the
            // table, top to bottom: retry, then menu.
            nbComponentsInMenu = 2;
            components = new TextButton[nbComponentsInMenu];
            components[0] = buttonGameOverRetry;
            components[1] = buttonGameOverGoToMenu;
        } else {
            nbComponentsInMenu = 1;
            components = new TextButton[nbComponentsInMenu];
            components[0] = buttonGameOverGoToMenu;
        }

        // Added after the optional retry row, so in single player it sits below retry.
        table.add(buttonGameOverGoToMenu).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();
        table.setFillParent(true);
    }

    @Override
    protected void treatKeyEventBack() {
        mGame.setScreen(new MainMenuScreen(mGame));
    }

    public void updateTitle() {
        // STANDARD shows the stored standard high score in single player and the end-of-turn text
        // in multiplayer. COLOR_SWITCH shows its own high score whatever mMultiplayer is. A mode
        // with no case leaves the title unchanged.
        switch (mWorld.getMode()) {

            case STANDARD:
                if (!mMultiplayer) {
                    title.setText(AssetLoader.myBundle.format("highScore", AssetLoader.getHighScore(BlockDefense.KEY_HIGH_SCORE_STANDARD)));
                } else {
                    title.setText(AssetLoader.myBundle.get("endOfTurn"));
                }
                break;
            case COLOR_SWITCH:
                title.setText(AssetLoader.myBundle.format("highScore", AssetLoader.getHighScore(BlockDefense.KEY_HIGH_SCORE_COLOR_SWITCH)));
                break;
        }
    }

    /**
     * The world's current score is formatted through the bundle's "score" pattern.
     */
    public void updateScore() {
        mScoreLabel.setText(AssetLoader.myBundle.format("score", mWorld.getScore()));
    }
}
