/*
 * Builds the settings screen: a Play Games checkbox, a vibrations checkbox and a button back to
 * the main menu. Each checkbox saves its new state through AssetLoader, then tells actionResolver.
 * Toggling Play Games also signs in or out and rebuilds the table. That adds or removes the
 * "connected as" row with the player picture. The constructor registers the screen, creates the
 * listeners and builds the table once. It highlights the first component only when a wearable is
 * connected, and shows the game's player picture when one exists and the service is on.
 */
package dev.renlalin.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.components.HighlightCheckBox;
import dev.renlalin.components.HighlightTextButton;
import dev.renlalin.helpers.AbstractMenuScreen;
import dev.renlalin.helpers.AssetLoader;

public class SettingsMenuScreen extends AbstractMenuScreen {

    /**
     * Only created in the service-on layout, so it stays null until createMenu has run with the
     * service active. Each rebuild replaces it with a new image showing the default picture.
     */
    private Image mPlayerPicture;
    private HighlightCheckBox mCbPlayGamesServicesState;
    private HighlightCheckBox mCbVibrationsState;
    private HighlightTextButton mButtonGoToMenu;

    public SettingsMenuScreen(BlockDefense game) {
        super(game);

        BlockDefense.setCurrentScreen(this);

        mCbPlayGamesServicesState = new HighlightCheckBox(AssetLoader.myBundle.get("playGamesService"), skin);
        mCbVibrationsState = new HighlightCheckBox(AssetLoader.myBundle.get("vibrations"), skin);
        mButtonGoToMenu = new HighlightTextButton(AssetLoader.myBundle.get("menu"), skin);

        title = new Label(AssetLoader.myBundle.get("settings"), skin);

        mCbPlayGamesServicesState.setChecked(AssetLoader.isPlayGamesServiceActivated());
        mCbPlayGamesServicesState.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // The setting is saved before signing in or out, so the rebuild below reads the
                // new state.
                AssetLoader.setPlayGamesServiceActivated(mCbPlayGamesServicesState.isChecked());

                if (!mCbPlayGamesServicesState.isChecked())
                    mGame.actionResolver.signOutGPGS();
                else{
                    mGame.actionResolver.loginGPGS();
                }
                // Clearing first is required; otherwise the rebuilt rows would be appended below
                // the old ones.
                table.clearChildren();
                createMenu();
            }
        });

        mCbVibrationsState.setChecked(AssetLoader.isVibrationsActivated());
        mCbVibrationsState.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                AssetLoader.setVibrationsActivated(mCbVibrationsState.isChecked());
                mGame.actionResolver.setVibrationsState(mCbVibrationsState.isChecked());
            }
        });

        mButtonGoToMenu.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                mGame.setScreen(new MainMenuScreen(mGame));
            }
        });

        createMenu();

        if (BlockDefense.wearableConnected)
            highlightFirstComponent();

        // Both conditions are needed because the picture image only exists in the service-on
        // layout built just above.
        if (game.getPlayerPicture() != null && AssetLoader.isPlayGamesServiceActivated())
            setPlayerPicture(game.getPlayerPicture());
    }

    private void createMenu() {
        // The service-on layout uses two columns, so the "connected as" label and the picture can
        // share a row. Every other row spans both columns with colspan(2).
        if (AssetLoader.isPlayGamesServiceActivated()) {
            Label lblConnectedAs = new Label(AssetLoader.myBundle.get("connectedAs"), skin);
            mPlayerPicture = new Image(AssetLoader.defaultUserPicture);

            table.add(title).padBottom(40).colspan(2).row();
            table.add(mCbPlayGamesServicesState).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).colspan(2).spaceBottom(10).row();
            table.add(lblConnectedAs).height(60).fillY().padRight(10).spaceBottom(10);
            table.add(mPlayerPicture).size(60, 60).spaceBottom(10).row();
            table.add(mCbVibrationsState).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(80).colspan(2).row();
            table.add(mButtonGoToMenu).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).colspan(2).row();
        } else {
            table.add(title).padBottom(40).row();
            table.add(mCbPlayGamesServicesState).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();
            table.add(mCbVibrationsState).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(80).row();
            table.add(mButtonGoToMenu).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();
        }
        table.setFillParent(true);

        // The components array always holds the same three controls in either layout. The label
        // and the picture are never included.
        nbComponentsInMenu = 3;
        components = new TextButton[nbComponentsInMenu];
        components[0] = mCbPlayGamesServicesState;
        components[1] = mCbVibrationsState;
        components[2] = mButtonGoToMenu;
    }


    /**
     * Requires mPlayerPicture to exist, meaning createMenu last ran with the service active.
     */
    public void setPlayerPicture(Drawable picture) {
        mPlayerPicture.setDrawable(picture);
    }

    @Override
    protected void treatKeyEventBack() {
        mGame.setScreen(new MainMenuScreen(mGame));
    }
}
