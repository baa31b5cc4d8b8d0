// Stand-in for Google Play services (not served on any registry this project can reach): the
// result of a failed connection, as GoogleApiClient's callers receive it.
package com.google.android.gms.common;

public class ConnectionResult {

    private final int mErrorCode;

    public ConnectionResult(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
