/*
 * Offers the multiplayer choices: start a turn-based match or list online games, both handed to
 * the game's actionResolver. A menu button and the back key return to a fresh MainMenuScreen. The
 * three buttons are stacked under a title and listed in components in the same order, and the
 * first one is highlighted only when a wearable is connected.
 */
package dev.renlalin.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.components.HighlightTextButton;
import dev.renlalin.helpers.AbstractMenuScreen;
import dev.renlalin.helpers.AssetLoader;

public class MultiplayerModeMenuScreen extends AbstractMenuScreen {

	public MultiplayerModeMenuScreen(BlockDefense game) {
		super(game);

		// Registers itself as the current screen before any widgets are built.
		BlockDefense.setCurrentScreen(this);

		HighlightTextButton buttonTurnByTurn = new HighlightTextButton(
                AssetLoader.myBundle.get("turnByTurn"), skin);

		HighlightTextButton buttonGames = new HighlightTextButton(
                AssetLoader.myBundle.get("games"), skin);

        HighlightTextButton buttonGoToMenu = new HighlightTextButton(AssetLoader.myBundle.get("menu"), skin);

		title = new Label(AssetLoader.myBundle.get("mode"), skin);

		buttonTurnByTurn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// No screen change happens here; the actionResolver handles starting the match.
				mGame.actionResolver.startMatch();

			}
		});

		buttonGames.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
                mGame.actionResolver.showOnlineGames();
			}
		});

        buttonGoToMenu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.setScreen(new MainMenuScreen(mGame));
            }
        });

        table.add(title).padBottom(40).row();
        table.add(buttonTurnByTurn).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(40).row();
        // The 80-pixel gap below the games button sets the menu button apart from the two
        // multiplayer actions, which are 40 pixels apart.
        table.add(buttonGames).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(80).row();
        table.add(buttonGoToMenu).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();

		table.setFillParent(true);

        // Component order matches the table: turn-by-turn, games, then menu.
        nbComponentsInMenu = 3;
        components = new HighlightTextButton[nbComponentsInMenu];
        components[0] = buttonTurnByTurn;
        components[1] = buttonGames;
        components[2] = buttonGoToMenu;

        if(BlockDefense.wearableConnected) {
            highlightFirstComponent();
        }
	}


	@Override
	protected void treatKeyEventBack() {
		mGame.setScreen(new MainMenuScreen(mGame));
	}
}
