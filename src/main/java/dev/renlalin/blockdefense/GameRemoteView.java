/*
 * Custom view that splits its area into a two-by-two grid of command buttons and turns touches
 * into key-down and key-up messages. The button bounds are computed from the view size on the
 * first draw. Each touch is hit-tested against every button, and the hosting Remote activity,
 * which must be set through setActivity before any touch arrives, sends the key events on. Button
 * colours can be replaced as a group from a string array, which triggers a redraw.
 */
package dev.renlalin.blockdefense;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class GameRemoteView extends View {

    /**
     * The order of the constants does not matter; each button's behaviour is chosen by switching
     * on its value.
     */
    public enum BlockPosition {
        TOP_LEFT,
        BOTTOM_LEFT,
        TOP_RIGHT,
        BOTTOM_RIGHT
    }

    /**
     * Each button is shrunk by this amount on the side facing its neighbour, which leaves a
     * 4-pixel gap between them.
     */
    private static final int HALF_SPACE_BETWEEN_BUTTONS = 2;

    /**
     * The button that last sent a key-down and has not yet sent its key-up; null when nothing is
     * held.
     */
    private CommandButtonView mCommandButtonPushed;
    private CommandButtonView[] mCommandButtons = new CommandButtonView[4];

    private boolean mDimensionRefreshed = false;
    private Remote mActivity;

    public GameRemoteView(Context context) {
        this(context, null);
    }

    public GameRemoteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Array order is top-left, top-right, bottom-left, bottom-right, and
        // setCommandButtonsColors applies colours in this same order.
        mCommandButtons[0] = new CommandButtonView(context, BlockPosition.TOP_LEFT);
        mCommandButtons[1] = new CommandButtonView(context, BlockPosition.TOP_RIGHT);
        mCommandButtons[2] = new CommandButtonView(context, BlockPosition.BOTTOM_LEFT);
        mCommandButtons[3] = new CommandButtonView(context, BlockPosition.BOTTOM_RIGHT);
    }

    /**
     * Setting each button dimension, depending on the device dimension.
     * Between buttons, there is a space of 2 * HALF_SPACE_BETWEEN_BUTTONS pixels
     */
    private void setCommandButtonsDimension() {
        // For a 400×300 view: halfWidth 200, halfHeight 150, so every button is 198×148. The right
        // column starts at x=202 and the bottom row at y=152.
        int halfWidth = getWidth() / 2;
        int halfHeight = getHeight() / 2;

        int commandButtonWidth = halfWidth - HALF_SPACE_BETWEEN_BUTTONS;
        int commandButtonHeight = halfHeight - HALF_SPACE_BETWEEN_BUTTONS;

        mCommandButtons[0].setDimension(0, 0, commandButtonWidth, commandButtonHeight);
        mCommandButtons[1].setDimension(halfWidth + HALF_SPACE_BETWEEN_BUTTONS, 0, commandButtonWidth, commandButtonHeight);
        mCommandButtons[2].setDimension(0, halfHeight + HALF_SPACE_BETWEEN_BUTTONS, commandButtonWidth, commandButtonHeight);
        mCommandButtons[3].setDimension(halfWidth + HALF_SPACE_BETWEEN_BUTTONS, halfHeight + HALF_SPACE_BETWEEN_BUTTONS, commandButtonWidth, commandButtonHeight);
    }

    public void setActivity(Remote activity) {
        mActivity = activity;
    }

    /**
     * Colour i goes to button i in array order; an unknown name keeps that button's current
     * colours.
     */
    public void setCommandButtonsColors(String[] commandButtonsColors) {
        for (int i = 0; i < commandButtonsColors.length; i++) {
            mCommandButtons[i].setShapeColor(commandButtonsColors[i]);
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bounds are computed only on the first draw, when the view has a size; later size changes
        // do not recompute them.
        if (!mDimensionRefreshed) {
            setCommandButtonsDimension();
            mDimensionRefreshed = true;
        }

        for (int i = 0; i < mCommandButtons.length; i++) {
            mCommandButtons[i].draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float curX = event.getX();
        float curY = event.getY();

        // Down and move are handled the same way, so dragging the finger updates which button
        // shows as pressed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < mCommandButtons.length; i++) {
                    if (mCommandButtons[i].isTouchDown(curX, curY)) {
                        // A key-down is sent only when the finger reaches a different button, so
                        // repeated move events over the same button send nothing more.
                        if (mCommandButtonPushed != mCommandButtons[i]) {
                            mCommandButtonPushed = mCommandButtons[i];
                            mActivity.sendKeyEventDown(mCommandButtonPushed.getKeyCode());
                        }
                    }
                    else {
                        // Buttons not under the finger are shown released; in the gap between
                        // buttons all four are released but the held button stays recorded.
                        mCommandButtons[i].setPressed(false);
                    }
                }
                invalidate();
                return true;
            // A key-up is sent for the button that sent the key-down, wherever the finger lifts.
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < mCommandButtons.length; i++) {
                    mCommandButtons[i].setPressed(false);

                    // Only the held button sends a key-up, and clearing the reference first leaves
                    // the next touch free to send a fresh key-down.
                    if (mCommandButtonPushed == mCommandButtons[i]) {
                        mCommandButtonPushed = null;
                        mActivity.sendKeyEventUp(mCommandButtons[i].getKeyCode());
                    }
                }
                invalidate();
                return true;
        }
        return false;
    }
}
