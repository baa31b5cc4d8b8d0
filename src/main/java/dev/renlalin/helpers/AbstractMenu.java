/*
 * Base class for menus that are laid out in a Table on a Stage and can be driven by keys as well
 * as by touch. Key presses reach mInputProcessor, which hands Back to the subclass and moves a
 * single highlight through the components array with Down and Up, skipping disabled entries; Enter
 * becomes a simulated tap on the highlighted entry. Subclasses must fill components and
 * nbComponentsInMenu before any key or wearable event arrives. setMenuOrientation must run before
 * getStage or dispose, because stage starts out null. A wearable connecting switches the highlight
 * on at the first entry, and a disconnect clears it.
 */
package dev.renlalin.helpers;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.components.HighlightCheckBox;
import dev.renlalin.components.HighlightTextButton;

public abstract class AbstractMenu implements WearableListener {

    protected BlockDefense mGame;
    protected Stage stage;
    protected Table table = new Table();
    protected Skin skin;
    protected Label title;
    protected boolean portraitMode = true;

    /**
     * -1 means nothing is highlighted. From there Down highlights the first enabled entry and Up
     * the last.
     */
    protected int highlightedComponent = -1;
    /**
     * These are the navigable entries. Only HighlightTextButton and HighlightCheckBox instances
     * show a highlight; other TextButtons are still stepped through and tapped, but they look
     * unchanged.
     */
    protected TextButton[] components;
    /**
     * Number of entries that Up and Down cycle through. It must not exceed components.length, or
     * the wrap step indexes past the end of the array.
     */
    protected int nbComponentsInMenu;

    /**
     * Returns true for every key, so even keys it ignores are reported as handled.
     */
    protected InputProcessor mInputProcessor = new InputAdapter() {
        @Override
        public boolean keyDown(int keycode) {
            if (keycode == Keys.BACK) {
                treatKeyEventBack();
            } else if (keycode == Keys.DOWN) {
                treatKeyEventDown();
            } else if (keycode == Keys.UP) {
                treatKeyEventUp();
            } else if (keycode == Keys.ENTER) {
                treatKeyEventEnter();
            }
            return true;
        }
    };

    /**
     * Reads the shared menu skin, so AssetLoader.load must have run first. The font scale is set
     * on that shared skin, so it applies to every menu that uses it.
     */
    public AbstractMenu(BlockDefense game) {
        mGame = game;
        skin = AssetLoader.menuSkin;
        skin.getFont("font_white").getData().setScale(BlockDefense.FONT_SCALE_MENU);
    }

    protected abstract void treatKeyEventBack();

    /**
     * Highlights index 0 whether or not that entry is enabled, and other entries keep their
     * current highlight state. components must hold at least one element.
     */
    public void highlightFirstComponent() {
        highlightedComponent = 0;
        if (components[highlightedComponent] instanceof HighlightTextButton) {
            ((HighlightTextButton) components[highlightedComponent]).setHighlight(true);
        } else if (components[highlightedComponent] instanceof HighlightCheckBox) {
            ((HighlightCheckBox) components[highlightedComponent]).setHighlight(true);
        }
    }

    /**
     * Clears every element of components, not only the first nbComponentsInMenu. It resets the
     * index to -1, so the next Down starts at the first entry and the next Up starts at the last.
     */
    public void unhighlightComponents() {
        highlightedComponent = -1;
        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof HighlightTextButton) {
                ((HighlightTextButton) components[i]).setHighlight(false);
            } else if (components[i] instanceof HighlightCheckBox) {
                ((HighlightCheckBox) components[i]).setHighlight(false);
            }
        }
    }

    /**
     * Virtual size is 480x800 in portrait and 800x480 in landscape. ExtendViewport keeps that
     * minimum and extends the world along one axis to fill the screen. The same table moves onto
     * the new stage, and the previous stage is released.
     */
    public void setMenuOrientation(boolean portraitMode) {
        if (stage != null) {
            stage.dispose();
        }
        if (portraitMode) {
            stage = new Stage(new ExtendViewport(BlockDefense.WIDTH, BlockDefense.HEIGHT));
        } else {
            stage = new Stage(new ExtendViewport(BlockDefense.HEIGHT, BlockDefense.WIDTH));
        }
        stage.addActor(table);
    }

    /**
     * Moves the highlight forward. It clears the current highlight, then steps through the
     * indices, wrapping to 0, until it reaches an enabled entry; from -1 the first step lands on
     * 0. For example, with four entries where entry 1 is disabled, starting from 0 it visits 1,
     * moves on to 2 and stops there. At least one of the first nbComponentsInMenu entries must be
     * enabled, or the loop does not end.
     */
    private void treatKeyEventDown() {
        // unhighlight the currently highlighted component
        if (highlightedComponent > -1 && components[highlightedComponent] instanceof HighlightTextButton) {
            ((HighlightTextButton) components[highlightedComponent]).setHighlight(false);
        } else if (highlightedComponent > -1 && components[highlightedComponent] instanceof HighlightCheckBox) {
            ((HighlightCheckBox) components[highlightedComponent]).setHighlight(false);
        }
        // search for the next highlightable (enabled) component
        int componentIndexToHighlight = highlightedComponent;
        do {
            componentIndexToHighlight++;
            // Wraps from the last entry back to the first. With four entries, 3 steps to 4 and
            // becomes 0.
            if (componentIndexToHighlight >= nbComponentsInMenu) {
                componentIndexToHighlight = 0;
            }
            if (components[componentIndexToHighlight] instanceof HighlightTextButton) {
                ((HighlightTextButton) components[componentIndexToHighlight]).setHighlight(true);
            } else if (components[componentIndexToHighlight] instanceof HighlightCheckBox) {
                ((HighlightCheckBox) components[componentIndexToHighlight]).setHighlight(true);
            }
            // Stored on every pass, so that when the loop exits the field names the enabled entry
            // it stopped on.
            highlightedComponent = componentIndexToHighlight;
        } while (components[componentIndexToHighlight].isDisabled());
    }

    /**
     * Mirror of the Down handler: it steps backwards and wraps to the last entry.
     */
    private void treatKeyEventUp() {
        // unhighlight the currently highlighted component
        if (highlightedComponent > -1 && components[highlightedComponent] instanceof HighlightTextButton) {
            ((HighlightTextButton) components[highlightedComponent]).setHighlight(false);
        } else if (highlightedComponent > -1 && components[highlightedComponent] instanceof HighlightCheckBox) {
            ((HighlightCheckBox) components[highlightedComponent]).setHighlight(false);
        }
        // search for the previous highlightable (enabled) component
        int componentIndexToHighlight = highlightedComponent;
        do {
            componentIndexToHighlight--;
            // From -1 (nothing highlighted) or from 0, the step reaches -2 or -1, and both wrap to
            // the last entry, which is index 3 with four entries.
            if (componentIndexToHighlight <= -1) {
                componentIndexToHighlight = nbComponentsInMenu - 1;
            }
            if (components[componentIndexToHighlight] instanceof HighlightTextButton) {
                ((HighlightTextButton) components[componentIndexToHighlight]).setHighlight(true);
            } else if (components[componentIndexToHighlight] instanceof HighlightCheckBox) {
                ((HighlightCheckBox) components[componentIndexToHighlight]).setHighlight(true);
            }
            highlightedComponent = componentIndexToHighlight;
        } while (components[componentIndexToHighlight].isDisabled());
    }

    /**
     * Does nothing while no entry is highlighted; otherwise it taps the highlighted entry.
     */
    public void treatKeyEventEnter() {
        if (highlightedComponent > -1) {
            clickButton(components[highlightedComponent]);
        }
    }

    /**
     * Fires a touchDown event and then a touchUp event on the button, the pair a real touch
     * produces, so listeners on the button react as to a press and release.
     */
    private void clickButton(TextButton button) {
        InputEvent event1 = new InputEvent();
        event1.setType(InputEvent.Type.touchDown);
        button.fire(event1);
        InputEvent event2 = new InputEvent();
        event2.setType(InputEvent.Type.touchUp);
        button.fire(event2);
    }

    /**
     * A connected wearable starts keyed navigation at the first entry. A disconnect clears every
     * highlight and sets the index back to -1.
     */
    @Override
    public void sendActionWearableConnected(boolean connected) {
        if (connected) {
            highlightFirstComponent();
        } else {
            unhighlightComponents();
        }
    }

    /**
     * Null until setMenuOrientation has run.
     */
    public Stage getStage() {
        return stage;
    }

    public InputProcessor getInputProcessor() {
        return mInputProcessor;
    }

    /**
     * Frees only the stage. The skin belongs to AssetLoader, whose dispose frees it.
     */
    public void dispose() {
        stage.dispose();
    }
}
