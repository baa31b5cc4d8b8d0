/*
 * Draws one of the four coloured command buttons on the game remote and records whether it is
 * pressed. The owning view sets its bounds with setDimension, which also rebuilds the
 * corner-shaped stroke path, then calls draw on each frame. Touch tests update the pressed flag,
 * and draw uses that flag to pick the pressed or released pair of background and shape paints. The
 * block position given at construction fixes the button's default shape colour, its outline shape
 * and the key code it reports; only the colour can be changed later, through setShapeColor.
 */
package dev.renlalin.blockdefense;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.KeyEvent;

public class CommandButtonView {

    /**
     * Colour names accepted by setShapeColor; matching is exact and case-sensitive, so "Red" or
     * any other text leaves the paints unchanged.
     */
    private final static String COLOR_RED = "red";
    private final static String COLOR_BLUE = "blue";
    private final static String COLOR_GREEN = "green";
    private final static String COLOR_YELLOW = "yellow";

    /**
     * Outline width in pixels, the same for both the pressed and released shape paints.
     */
    private final static float SHAPE_STROKE_WIDTH = 10f;

    /**
     * Fixed at construction; it selects the default colour, the key code and which corner the
     * drawn shape points to.
     */
    private GameRemoteView.BlockPosition mBlockPosition;
    /**
     * Chooses which paint pair draw uses; touch tests and setPressed write it.
     */
    private boolean mPressed = false;

    private float mX;
    private float mY;
    /**
     * Cached right and bottom edges so draw can pass them straight to drawRect.
     */
    private float mRight;
    private float mBottom;
    private float mWidth;
    private float mHeight;

    /**
     * The shape's vertices sit at one quarter and three quarters of the button's size, so these
     * are recomputed whenever the bounds change.
     */
    private float mQuarterWidth;
    private float mQuarterHeight;

    private int mKeyCode;

    private Context mContext;
    private Resources mResources;
    private Paint mPaintBackgroundUp;
    private Paint mPaintBackgroundDown;

    private Paint mPaintShapeUp;
    private Paint mPaintShapeDown;
    // See refreshShapePath
    private Path mShapePath = new Path();

    /**
     * Builds filled background paints and stroked shape paints with mitred joins so the shape's
     * corner stays sharp, then derives colour and key code from the position; bounds stay zero
     * until setDimension runs.
     */
    public CommandButtonView(Context context, GameRemoteView.BlockPosition blockPosition) {
        mBlockPosition = blockPosition;

        mContext = context;
        mResources = mContext.getResources();

        mPaintBackgroundUp = new Paint();
        mPaintBackgroundUp.setAntiAlias(true);
        mPaintBackgroundUp.setStyle(Paint.Style.FILL);
        mPaintBackgroundUp.setColor(mResources.getColor(R.color.backgroundUp));

        mPaintBackgroundDown = new Paint();
        mPaintBackgroundDown.setAntiAlias(true);
        mPaintBackgroundDown.setStyle(Paint.Style.FILL);
        mPaintBackgroundDown.setColor(mResources.getColor(R.color.backgroundDown));

        mPaintShapeUp = new Paint();
        mPaintShapeUp.setAntiAlias(true);
        mPaintShapeUp.setStyle(Paint.Style.STROKE);
        mPaintShapeUp.setStrokeJoin(Paint.Join.MITER);
        mPaintShapeUp.setStrokeWidth(SHAPE_STROKE_WIDTH);

        mPaintShapeDown = new Paint();
        mPaintShapeDown.setAntiAlias(true);
        mPaintShapeDown.setStyle(Paint.Style.STROKE);
        mPaintShapeDown.setStrokeJoin(Paint.Join.MITER);
        mPaintShapeDown.setStrokeWidth(SHAPE_STROKE_WIDTH);

        initializeShapeColor();
        initializeKeyCode();
    }

    /**
     * Marks the button pressed only when the point is inside it; a miss leaves the flag as it was,
     * so the caller must clear other buttons itself.
     */
    public boolean isTouchDown(float touchX, float touchY) {
        if (contains(touchX, touchY)) {
            mPressed = true;
            return true;
        }

        return false;
    }

    /**
     * Releases the button only for a point inside it and reports whether it was hit.
     */
    public boolean isTouchUp(float touchX, float touchY) {
        if (contains(touchX, touchY)) {
            mPressed = false;
            return true;
        }

        return false;
    }

    public void setPressed(boolean pressed) {
        mPressed = pressed;
    }

    /**
     * Bounds are in the parent view's pixel coordinates. For example x=202, y=0, w=198, h=148
     * gives right 400, bottom 148 and quarters 49.5 and 37. The path is rebuilt at the end because
     * it is stored in absolute coordinates.
     */
    public void setDimension(float x, float y, float w, float h) {
        mX = x;
        mY = y;
        mWidth = w;
        mHeight = h;
        mRight = mX + w;
        mBottom = mY + h;
        mQuarterWidth = w/4;
        mQuarterHeight = h/4;
        refreshShapePath();
    }

    /**
     * Check whether the given point (x, y) is within the rectangle.
     *
     * @return true if contains the point
     */
    private boolean contains(float x, float y) {
        // Edges are inclusive, so a point exactly on the border counts as inside; the gap the
        // parent leaves between buttons keeps neighbouring bounds from touching.
        if (mX <= x &&
                (mX + mWidth) >= x &&
                mY <= y &&
                (mY + mHeight) >= y) {
            return true;
        }

        return false;
    }

    /**
     * Set the button shape color depending on its position
     */
    private void initializeShapeColor() {
        // Gives each corner its default colour; setShapeColor can override it later.
        switch (mBlockPosition) {
            case TOP_LEFT:
                setShapeColor(COLOR_RED);
                break;
            case BOTTOM_LEFT:
                setShapeColor(COLOR_BLUE);
                break;
            case TOP_RIGHT:
                setShapeColor(COLOR_GREEN);
                break;
            case BOTTOM_RIGHT:
                setShapeColor(COLOR_YELLOW);
                break;
        }
    }

    /**
     * Sets both the released and the pressed colour of the shape from colour resources, so the two
     * states always belong to the same colour family.
     */
    public void setShapeColor(String color) {
        if (color.equals(COLOR_RED)) {
            mPaintShapeUp.setColor(mResources.getColor(R.color.redUp));
            mPaintShapeDown.setColor(mResources.getColor(R.color.redDown));
        }
        else if (color.equals(COLOR_BLUE)) {
            mPaintShapeUp.setColor(mResources.getColor(R.color.blueUp));
            mPaintShapeDown.setColor(mResources.getColor(R.color.blueDown));
        }
        else if (color.equals(COLOR_GREEN)) {
            mPaintShapeUp.setColor(mResources.getColor(R.color.greenUp));
            mPaintShapeDown.setColor(mResources.getColor(R.color.greenDown));
        }
        else if (color.equals(COLOR_YELLOW)) {
            mPaintShapeUp.setColor(mResources.getColor(R.color.yellowUp));
            mPaintShapeDown.setColor(mResources.getColor(R.color.yellowDown));
        }
    }

    /**
     * Build the button shape path depending on its position
     */
    public void refreshShapePath() {
        // Each case draws three points forming an L whose corner faces the button's position. For
        // TOP_LEFT at x=0, y=0 with quarters 49.5 and 37, the stroke runs from (148.5, 37) to
        // (49.5, 37) and then down to (49.5, 111). A new Path replaces the old one rather than
        // adding to it.
        switch (mBlockPosition) {
            case TOP_LEFT:
                mShapePath = new Path();
                mShapePath.moveTo(mX + mQuarterWidth*3, mY + mQuarterHeight);
                mShapePath.lineTo(mX + mQuarterWidth, mY + mQuarterHeight);
                mShapePath.lineTo(mX + mQuarterWidth, mY + mQuarterHeight*3);
                break;
            case BOTTOM_LEFT:
                mShapePath = new Path();
                mShapePath.moveTo(mX + mQuarterWidth, mY + mQuarterHeight);
                mShapePath.lineTo(mX + mQuarterWidth, mY + mQuarterHeight*3);
                mShapePath.lineTo(mX + mQuarterWidth*3, mY + mQuarterHeight*3);
                break;
            case TOP_RIGHT:
                mShapePath = new Path();
                mShapePath.moveTo(mX + mQuarterWidth, mY + mQuarterHeight);
                mShapePath.lineTo(mX + mQuarterWidth*3, mY + mQuarterHeight);
                mShapePath.lineTo(mX + mQuarterWidth*3, mY + mQuarterHeight*3);
                break;
            case BOTTOM_RIGHT:
                mShapePath = new Path();
                mShapePath.moveTo(mX + mQuarterWidth*3, mY + mQuarterHeight);
                mShapePath.lineTo(mX + mQuarterWidth*3, mY + mQuarterHeight*3);
                mShapePath.lineTo(mX + mQuarterWidth, mY + mQuarterHeight*3);
                break;
        }
    }

    private void initializeKeyCode() {
        // Numbers the buttons in reading order: top row 1 and 2, bottom row 3 and 4.
        switch (mBlockPosition) {
            case TOP_LEFT:
                mKeyCode = KeyEvent.KEYCODE_1;
                break;
            case BOTTOM_LEFT:
                mKeyCode = KeyEvent.KEYCODE_3;
                break;
            case TOP_RIGHT:
                mKeyCode = KeyEvent.KEYCODE_2;
                break;
            case BOTTOM_RIGHT:
                mKeyCode = KeyEvent.KEYCODE_4;
                break;
        }
    }

    public int getKeyCode() {
        return mKeyCode;
    }

    /**
     * Paints the background rectangle first so the shape stroke lands on top of it; before
     * setDimension the rectangle is empty and the path has no points.
     */
    public void draw(Canvas canvas) {
        if (mPressed) {
            canvas.drawRect(mX, mY, mRight, mBottom, mPaintBackgroundDown);
            canvas.drawPath(mShapePath, mPaintShapeDown);
        }
        else {
            canvas.drawRect(mX, mY, mRight, mBottom, mPaintBackgroundUp);
            canvas.drawPath(mShapePath, mPaintShapeUp);
        }
    }
}
