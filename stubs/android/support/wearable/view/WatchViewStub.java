// Stand-in for the Wear support library's WatchViewStub (not served here): a frame that inflates
// the layout named by its XML attribute "rectLayout" into itself and then tells its listener.
// Only the rectangular layout is used here.
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class WatchViewStub extends FrameLayout {

    public interface OnLayoutInflatedListener {
        void onLayoutInflated(WatchViewStub stub);
    }

    private int mRectLayout;
    private boolean mInflated;

    public WatchViewStub(Context context) {
        this(context, null);
    }

    public WatchViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("rectLayout".equals(attrs.getAttributeName(i))) {
                    mRectLayout = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
    }

    public void setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        if (!mInflated) {
            if (mRectLayout == 0) {
                throw new IllegalStateException("You must supply a layout id (rectLayout)");
            }
            LayoutInflater.from(getContext()).inflate(mRectLayout, this, true);
            mInflated = true;
        }
        if (listener != null) {
            listener.onLayoutInflated(this);
        }
    }
}
