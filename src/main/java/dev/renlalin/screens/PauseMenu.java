/*
 * Shows a pause overlay with a title, a resume button and a leave button, laid out in one column.
 * Resume and the back key both call the world's resume. The multiplayer flag picks the leave
 * button's label and whether leaving cancels the match before going to the main menu.
 */
package dev.renlalin.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.components.HighlightTextButton;
import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.helpers.AbstractMenu;
import dev.renlalin.helpers.AssetLoader;

public class PauseMenu extends AbstractMenu {

    private AbstractWorld mWorld;

    public PauseMenu(BlockDefense game, AbstractWorld world, final boolean multiplayer) {
        super(game);
        mWorld = world;

        title = new Label(AssetLoader.myBundle.get("pause"), skin);

        // With multiplayer true the button reads "giveUp", otherwise "menu". Only the label
        // changes here; the click behaviour is chosen in its listener.
        final HighlightTextButton buttonPauseGoToMenu = new HighlightTextButton(multiplayer ? AssetLoader.myBundle.get("giveUp") : AssetLoader.myBundle.get("menu"), skin);
        HighlightTextButton buttonResume = new HighlightTextButton(AssetLoader.myBundle.get("resume"), skin);

        buttonPauseGoToMenu.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // In multiplayer the match is cancelled before the screen switch. Solo play just
                // opens the main menu.
                if (multiplayer)
                    mGame.actionResolver.cancelMatch();
                mGame.setScreen(new MainMenuScreen(mGame));
            }
        });

        buttonResume.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                mWorld.resume();
            }
        });

        table.add(title).padBottom(40).row();
        table.add(buttonResume).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();
        table.add(buttonPauseGoToMenu).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();
        table.setFillParent(true);

        // The array lists the buttons in the same top-to-bottom order as the table rows, resume
        // first. The count must equal the array length.
        nbComponentsInMenu = 2;
        components = new TextButton[nbComponentsInMenu];
        components[0] = buttonResume;
        components[1] = buttonPauseGoToMenu;
    }

    @Override
    protected void treatKeyEventBack() {
        mWorld.resume();
    }

}
