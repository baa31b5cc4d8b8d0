/*
 * A block-position button drawn as a background over its full bounds, with a centred square icon
 * whose side is half the shorter dimension. refreshColor picks the icon textures for the button's
 * block position from AssetLoader. draw chooses the disabled, pressed or up set, in that priority.
 * The constructor and setDimension compute the inner square the same way, so the icon stays
 * centred after a resize.
 */
package dev.renlalin.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.helpers.AssetLoader;

public class CommandButton extends SimpleButton {
    private boolean mDisabled = false;
    private AbstractWorld.BlockPosition bp;
    /**
     * Side of the centred icon square, in pixels.
     */
    private int internalImageEdge;
    /**
     * Offsets of the icon from the button's x and y that centre it.
     */
    private int internalImageX;
    private int internalImageY;

    public CommandButton(float x, float y, float width, float height, AbstractWorld.BlockPosition bp) {
        super(x, y, width, height);
        this.bp = bp;
        refreshColor();
        // For example, width 200 and height 100 give an edge of 50, an x offset of (200-50)/2 = 75
        // and a y offset of (100-50)/2 = 25. Integer division rounds any odd remainder down.
        this.internalImageEdge = Math.min((int) width, (int) height) / 2;
        this.internalImageX = (int) (width - this.internalImageEdge) / 2;
        this.internalImageY = (int) (height - this.internalImageEdge) / 2;
    }

    /**
     * Re-reads the AssetLoader texture fields each time it is called, so a later call picks up
     * whatever textures they hold then. A position not matched by these four cases leaves the
     * previous textures in place.
     */
    public void refreshColor() {
        switch (bp) {
            case TOP_LEFT:
                setButtonUp(AssetLoader.topLeftButton);
                setButtonDown(AssetLoader.topLeftButtonDown);
                setButtonDisabled(AssetLoader.topLeftButtonDisabled);
                break;
            case BOTTOM_LEFT:
                setButtonUp(AssetLoader.bottomLeftButton);
                setButtonDown(AssetLoader.bottomLeftButtonDown);
                setButtonDisabled(AssetLoader.bottomLeftButtonDisabled);
                break;
            case TOP_RIGHT:
                setButtonUp(AssetLoader.topRightButton);
                setButtonDown(AssetLoader.topRightButtonDown);
                setButtonDisabled(AssetLoader.topRightButtonDisabled);
                break;
            case BOTTOM_RIGHT:
                setButtonUp(AssetLoader.bottomRightButton);
                setButtonDown(AssetLoader.bottomRightButtonDown);
                setButtonDisabled(AssetLoader.bottomRightButtonDisabled);
                break;
        }
    }

    public AbstractWorld.BlockPosition getAssociatedBlockPosition() {
        return bp;
    }

    /**
     * Uses the same formula as the constructor, so an icon keeps its size ratio and stays centred
     * after the button is resized.
     */
    @Override
    public void setDimension(int width, int height) {
        super.setDimension(width, height);
        this.internalImageEdge = Math.min(width, height) / 2;
        this.internalImageX = (width - this.internalImageEdge) / 2;
        this.internalImageY = (height - this.internalImageEdge) / 2;
    }

    /**
     * This flag is separate from pressed. While it is set, draw ignores the pressed state.
     */
    public void setDisabled(boolean disabled) {
        mDisabled = disabled;
    }

    public boolean isDisabled() {
        return mDisabled;
    }

    @Override
    public void draw(SpriteBatch batcher) {
        // Disabled is checked before pressed, so a pressed disabled button still shows the
        // disabled look.
        if (mDisabled) {
            batcher.draw(AssetLoader.buttonBackgroundDisabled, this.x, this.y, this.width, this.height);
            batcher.draw(this.buttonDisabled, this.x + this.internalImageX, this.y + this.internalImageY, this.internalImageEdge, this.internalImageEdge);
        } else if (pressed) {
            batcher.draw(AssetLoader.buttonBackgroundDown, this.x, this.y, this.width, this.height);
            batcher.draw(this.buttonDown, this.x + this.internalImageX, this.y + this.internalImageY, this.internalImageEdge, this.internalImageEdge);
        } else {
            batcher.draw(AssetLoader.buttonBackgroundUp, this.x, this.y, this.width, this.height);
            batcher.draw(this.buttonUp, this.x + this.internalImageX, this.y + this.internalImageY, this.internalImageEdge, this.internalImageEdge);
        }
    }
}
