/*
 * A press is marked by isTouchDown on a hit; isTouchUp reports a click only if that mark is set
 * and the release lands inside, and clears the mark either way, so calls must come as down then
 * up. draw picks the up or down image from the same flag.
 */
package dev.renlalin.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Rectangular button in game units, drawn with its down image while pressed. The hit area can be
 * widened on every side by a margin tolerance.
 */
public class SimpleButton {

    /**
     * x and y are the lowest corner: contains spans x to x + width and y to y + height.
     */
    protected float x, y, width, height;
    protected boolean pressed = false;

    protected TextureRegion buttonUp;
    protected TextureRegion buttonDown;
    protected TextureRegion buttonDisabled;

    /**
     * Added on every side of the hit area; 0 keeps the exact rectangle.
     */
    private int marginTolerance = 0;

    public SimpleButton(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public SimpleButton(float x, float y, float width, float height, TextureRegion buttonUp, TextureRegion buttonDown) {
        this(x, y, width, height);
        this.buttonUp = buttonUp;
        this.buttonDown = buttonDown;
    }

    public void setButtonUp(TextureRegion buttonUp) {
        this.buttonUp = buttonUp;
    }

    public void setButtonDown(TextureRegion buttonDown) {
        this.buttonDown = buttonDown;
    }

    public void setButtonDisabled(TextureRegion buttonDisabled) {
        this.buttonDisabled = buttonDisabled;
    }

    public void setDimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public void setMarginTolerance(int marginTolerance) {
        this.marginTolerance = marginTolerance;
    }

    public boolean contains(int touchX, int touchY) {
        // Bounds are inclusive: with x 10, width 50 and margin 5, touchX from 5 to 65 hits.
        return touchX >= x - marginTolerance && touchX <= x + width + marginTolerance
                && touchY >= y - marginTolerance && touchY <= y + height + marginTolerance;
    }

    public boolean isTouchDown(int touchX, int touchY) {
        // A miss leaves the pressed flag as it was.
        if (contains(touchX, touchY)) {
            pressed = true;
            return true;
        }
        return false;
    }

    /**
     * True only for a release inside the button after a press on it. Any release clears the press.
     */
    public boolean isTouchUp(int touchX, int touchY) {
        boolean released = pressed && contains(touchX, touchY);
        pressed = false;
        return released;
    }

    public void draw(SpriteBatch batcher) {
        batcher.draw(pressed ? buttonDown : buttonUp, x, y, width, height);
    }
}
