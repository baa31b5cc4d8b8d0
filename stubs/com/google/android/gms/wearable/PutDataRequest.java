// Stand-in for the Wearable API of Google Play services (not served here): a data item to store,
// its path Uri ("wear:" + path) and its content.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataRequest {

    private final Uri mUri;
    private final DataMap mDataMap;

    PutDataRequest(Uri uri, DataMap dataMap) {
        mUri = uri;
        mDataMap = dataMap;
    }

    public Uri getUri() {
        return mUri;
    }

    DataMap getDataMap() {
        return mDataMap;
    }
}
