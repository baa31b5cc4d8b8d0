/*
 * Tells the player the match was already played and offers one button back to the main menu; the
 * back key does the same. The screen registers itself as current only after its table and
 * component list are built.
 */
package dev.renlalin.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.components.HighlightTextButton;
import dev.renlalin.helpers.AbstractMenuScreen;
import dev.renlalin.helpers.AssetLoader;

public class MatchAlreadyPlayedScreen extends AbstractMenuScreen {
    public MatchAlreadyPlayedScreen(BlockDefense game) {
        super(game);
        title = new Label(AssetLoader.myBundle.get("matchAlreadyPlayed"), skin);

        HighlightTextButton buttonGoToMenu = new HighlightTextButton(AssetLoader.myBundle.get("menu"), skin);

        buttonGoToMenu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                mGame.setScreen(new MainMenuScreen(mGame));
            }
        });

        table.add(title).padBottom(40).row();
        table.add(buttonGoToMenu).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();
        table.setFillParent(true);

        // The menu button is the only focusable component.
        nbComponentsInMenu = 1;
        components = new TextButton[nbComponentsInMenu];
        components[0] = buttonGoToMenu;

        BlockDefense.setCurrentScreen(this);
    }

    @Override
    protected void treatKeyEventBack() {
        mGame.setScreen(new MainMenuScreen(mGame));
    }
}
