// Stand-in for Google Mobile Ads (not served here): hears about an ad's life, on the main thread.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
