/*
 * Shows the final scores of a two-player match in a three-column table. The user's row holds a
 * label, a picture and the score; the opponent's row repeats the picture and score with an empty
 * first cell; a menu button spans all three columns below. Both pictures start as the default user
 * picture. The player's picture is replaced at once if the game has one, and setPlayerPicture and
 * setOpponentPicture can swap either later.
 */
package dev.renlalin.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.components.HighlightTextButton;
import dev.renlalin.helpers.AbstractMenuScreen;
import dev.renlalin.helpers.AssetLoader;

public class MatchScoresScreen extends AbstractMenuScreen {
    private Label mMeLabel;
    private Image mUserPicture;
    private Label mUserScoreLabel;
    private Image mOpponentPicture;
    private Label mOpponentScoreLabel;

    public MatchScoresScreen(BlockDefense game, String userName, int userScore, String opponentName, int opponentScore) {
        super(game);
        title = new Label(AssetLoader.myBundle.get("scores"), skin);
        mMeLabel = new Label(AssetLoader.myBundle.get("me"), skin);
        mUserPicture = new Image(AssetLoader.defaultUserPicture);
        // The score is shown after a colon prefix; for example, 42 becomes ": 42".
        mUserScoreLabel = new Label(": " + userScore, skin);

        mOpponentPicture = new Image(AssetLoader.defaultUserPicture);
        mOpponentScoreLabel = new Label(": " + opponentScore, skin);

        HighlightTextButton buttonGameOverGoToMenu = new HighlightTextButton(AssetLoader.myBundle.get("menu"), skin);

        buttonGameOverGoToMenu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.setScreen(new MainMenuScreen(mGame));
            }
        });
        // colspan(3) centres the title across all three columns.
        table.add(title).padBottom(40).colspan(3).row();
        table.add(mMeLabel).height(60).right().spaceBottom(10);
        table.add(mUserPicture).size(60, 60).spaceBottom(10);
        table.add(mUserScoreLabel).height(60).left().spaceBottom(10).row();

        // The empty cell keeps the opponent's picture and score in the same columns as the user's.
        table.add().spaceBottom(10);
        table.add(mOpponentPicture).size(60, 60).spaceBottom(10);
        table.add(mOpponentScoreLabel).height(60).left().spaceBottom(10).row();

        table.add(buttonGameOverGoToMenu).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).colspan(3).row();
        table.setFillParent(true);

        nbComponentsInMenu = 1;
        components = new TextButton[nbComponentsInMenu];
        components[0] = buttonGameOverGoToMenu;

        // Without a stored picture, the default user picture stays in place.
        if (game.getPlayerPicture() != null) {
            setPlayerPicture(game.getPlayerPicture());
        }

        BlockDefense.setCurrentScreen(this);
    }

    public void setPlayerPicture(Drawable picture) {
        mUserPicture.setDrawable(picture);
    }

    /**
     * Replaces the opponent's default picture when a new one is supplied.
     */
    public void setOpponentPicture(Drawable picture) {
        mOpponentPicture.setDrawable(picture);
    }

    @Override
    protected void treatKeyEventBack() {
        mGame.setScreen(new MainMenuScreen(mGame));
    }
}
