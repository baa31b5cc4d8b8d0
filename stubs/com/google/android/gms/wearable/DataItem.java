// Stand-in for the Wearable API of Google Play services (not served here): a stored data item,
// named by a Uri "wear://<sourceNodeId><path>".
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataItem {

    private final Uri mUri;
    private final DataMap mDataMap;

    DataItem(Uri uri, DataMap dataMap) {
        mUri = uri;
        mDataMap = dataMap;
    }

    public Uri getUri() {
        return mUri;
    }

    DataMap getDataMap() {
        return mDataMap;
    }

    @Override
    public String toString() {
        return "DataItem{" + mUri + ", " + mDataMap + "}";
    }
}
