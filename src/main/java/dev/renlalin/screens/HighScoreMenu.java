/*
 * A variant of the end-of-game menu. In single player it shows a title with retry and menu
 * buttons; in multiplayer it shows a title, a score label and only the menu button. The title
 * starts empty. updateTitle fills it, and for a standard multiplayer game also the score, from the
 * world's mode, its score and the stored high score. Retry restarts the kept world, while the menu
 * button and the back key open a fresh MainMenuScreen.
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

public class HighScoreMenu extends AbstractMenu {
    private static final String TAG = "HighScoreMenu";

    /**
     * Created only in the multiplayer branch, so it is null in single player.
     */
    private Label mScoreLabel;
    private AbstractWorld mWorld;
    private boolean mMultiplayer;

    public HighScoreMenu(BlockDefense game, AbstractWorld world, boolean multiplayer) {
        super(game);
        Gdx.app.log(TAG, game + " " + world + " " + multiplayer);
        mWorld = world;
        mMultiplayer = multiplayer;

        title = new Label("", skin);

        HighlightTextButton buttonHighScoreGoToMenu = new HighlightTextButton(AssetLoader.myBundle.get("menu"), skin);

        buttonHighScoreGoToMenu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.setScreen(new MainMenuScreen(mGame));
            }
        });

        if (!multiplayer) {
            HighlightTextButton buttonHighScoreRetry = new HighlightTextButton(AssetLoader.myBundle.get("retry"), skin);
            buttonHighScoreRetry.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    mWorld.restart();
                }
            });

            // The single-player layout has no score label, so the title gets the larger bottom
            // padding of 40.
            table.add(title).padBottom(40).row();
            table.add(buttonHighScoreRetry).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();

            nbComponentsInMenu = 2;
            components = new TextButton[nbComponentsInMenu];
            components[0] = buttonHighScoreRetry;
            components[1] = buttonHighScoreGoToMenu;
        } else {
            // The score label exists only here. updateTitle writes to it only on the multiplayer
            // path.
            mScoreLabel = new Label("", skin);
            table.add(title).padBottom(BlockDefense.PADDING).row();
            table.add(mScoreLabel).padBottom(40).row();

            nbComponentsInMenu = 1;
            components = new TextButton[nbComponentsInMenu];
            components[0] = buttonHighScoreGoToMenu;
        }

        table.add(buttonHighScoreGoToMenu).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();
        table.setFillParent(true);
    }

    /**
     * STANDARD single player shows the standard high score. STANDARD multiplayer shows the
     * end-of-turn text and fills the score label, which the constructor created because
     * mMultiplayer is true. COLOR_SWITCH writes only the title.
     */
    public void updateTitle() {
        switch (mWorld.getMode()) {

            case STANDARD:
                if (!mMultiplayer) {
                    title.setText(AssetLoader.myBundle.format("highScore", AssetLoader.getHighScore(BlockDefense.KEY_HIGH_SCORE_STANDARD)));
                } else {
                    title.setText(AssetLoader.myBundle.get("endOfTurn"));
                    mScoreLabel.setText(AssetLoader.myBundle.format("score", mWorld.getScore()));
                }
                break;
            case COLOR_SWITCH:
                title.setText(AssetLoader.myBundle.format("highScore", AssetLoader.getHighScore(BlockDefense.KEY_HIGH_SCORE_COLOR_SWITCH)));
                break;
        }
    }

    @Override
    protected void treatKeyEventBack() {
        mGame.setScreen(new MainMenuScreen(mGame));
    }
}
