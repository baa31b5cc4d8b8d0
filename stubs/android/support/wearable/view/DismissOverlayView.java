// Stand-in for the Wear support library's DismissOverlayView (not served here): an overlay,
// hidden at first, that show() makes visible with its intro text.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DismissOverlayView extends FrameLayout {

    private final TextView mIntroText;

    public DismissOverlayView(Context context) {
        this(context, null);
    }

    public DismissOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIntroText = new TextView(context);
        mIntroText.setGravity(Gravity.CENTER);
        addView(mIntroText, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void setIntroText(int resId) {
        mIntroText.setText(resId);
    }

    public void showIntroIfNecessary() {
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
