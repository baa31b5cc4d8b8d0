/*
 * Lets the player pick a solo mode, standard or color switch. Each mode button starts a GameScreen
 * in that mode when toPlay is true, or opens that mode's leaderboard otherwise. Color switch is
 * locked while the saved standard high score is below the unlock threshold. While locked, its
 * button is disabled and a wrapped message under it shows the required score. The menu button and
 * the back key both return to the main menu.
 */
package dev.renlalin.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.components.HighlightTextButton;
import dev.renlalin.helpers.AbstractMenuScreen;
import dev.renlalin.helpers.AssetLoader;

public class SoloModeMenuScreen extends AbstractMenuScreen {

    /**
     * The initial true is always overwritten by the constructor argument. The listeners read this
     * field at click time.
     */
    private boolean mToPlay = true;

    public SoloModeMenuScreen(BlockDefense game, boolean toPlay) {
        super(game);
        mToPlay = toPlay;

        BlockDefense.setCurrentScreen(this);

        final HighlightTextButton buttonStandard = new HighlightTextButton(AssetLoader.myBundle.get("standard"), skin);
        final HighlightTextButton buttonColorSwitch = new HighlightTextButton(AssetLoader.myBundle.get("colorSwitch"), skin);
        final HighlightTextButton buttonGoToMenu = new HighlightTextButton(AssetLoader.myBundle.get("menu"), skin);

        title = new Label(AssetLoader.myBundle.get("mode"), skin);

        buttonStandard.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (mToPlay)
                    mGame.setScreen(new GameScreen(mGame, BlockDefense.GameMode.STANDARD, false, false));
                else
                    mGame.actionResolver.getLeaderboardGPGS(BlockDefense.LEADER_BOARD_ID_STANDARD);
            }
        });
        buttonColorSwitch.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Checking the disabled flag here keeps a locked mode from either starting a game
                // or opening its leaderboard.
                if (!buttonColorSwitch.isDisabled()) {
                    if (mToPlay)
                        mGame.setScreen(new GameScreen(mGame, BlockDefense.GameMode.COLOR_SWITCH, false, false));
                    else
                        mGame.actionResolver.getLeaderboardGPGS(BlockDefense.LEADER_BOARD_ID_COLOR_SWITCH);
                }
            }
        });

        buttonGoToMenu.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                mGame.setScreen(new MainMenuScreen(mGame));
            }
        });

        table.add(title).padBottom(40).row();
        table.add(buttonStandard).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();

        // The test is a strict less-than. A high score one point below the threshold keeps the
        // mode locked, and a score equal to the threshold unlocks it.
        if (AssetLoader.getHighScore(BlockDefense.KEY_HIGH_SCORE_STANDARD) < BlockDefense.SCORE_TO_UNLOCK_COLOR_SWITCH_MODE) {
            table.add(buttonColorSwitch).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).row();
            buttonColorSwitch.setDisabled(true);
            Skin messageSkin = AssetLoader.messageSkin;
            // setScale changes the font data held by the shared messageSkin. The smaller scale
            // therefore also applies to any other label using that font afterwards.
            messageSkin.getFont("font_white").getData().setScale(BlockDefense.FONT_SCALE_MENU_SMALL);
            Label unlockLabel = new Label(AssetLoader.myBundle.format("unlockColorSwitch", BlockDefense.SCORE_TO_UNLOCK_COLOR_SWITCH_MODE), messageSkin);
            unlockLabel.setWrap(true);
            // In the locked layout the 80-pixel gap moves from the button to the message, so the
            // message sits directly under the button.
            table.add(unlockLabel).width(BlockDefense.BUTTON_WIDTH).padBottom(80).row();
        } else {
            table.add(buttonColorSwitch).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(80).row();
        }

        table.add(buttonGoToMenu).size(BlockDefense.BUTTON_WIDTH, BlockDefense.BUTTON_HEIGHT).padBottom(BlockDefense.PADDING).row();

        table.setFillParent(true);

        // The color switch button stays in the array even when disabled, so all three buttons are
        // always listed.
        nbComponentsInMenu = 3;
        components = new HighlightTextButton[nbComponentsInMenu];
        components[0] = buttonStandard;
        components[1] = buttonColorSwitch;
        components[2] = buttonGoToMenu;

        if (BlockDefense.wearableConnected)
            highlightFirstComponent();
    }


    @Override
    protected void treatKeyEventBack() {
        mGame.setScreen(new MainMenuScreen(mGame));
    }

}
