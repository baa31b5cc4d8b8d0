// Stand-in for Google Mobile Ads (not served here): a full-screen ad. Loading succeeds at once;
// showing it uses it up, and the user is taken to have closed it. The listener hears both on the
// main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private String mAdUnitId;
    private AdListener mListener;
    private boolean mLoaded;

    /** The stand-in shows nothing, so it needs nothing of the context. */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (mAdUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        mLoaded = true;
        final AdListener listener = mListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdLoaded();
                }
            });
        }
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /** Does nothing unless an ad is loaded. */
    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        final AdListener listener = mListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdClosed();
                }
            });
        }
    }
}
