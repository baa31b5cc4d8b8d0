// Stand-in for the Wearable API of Google Play services (not served here): builds a data item
// from a path and a DataMap.
package com.google.android.gms.wearable;

import android.net.Uri;

public class PutDataMapRequest {

    private final String mPath;
    private final DataMap mDataMap = new DataMap();

    private PutDataMapRequest(String path) {
        mPath = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return mDataMap;
    }

    /** Takes a copy of the map, so later puts don't change the request. */
    public PutDataRequest asPutDataRequest() {
        Uri uri = new Uri.Builder().scheme("wear").path(mPath).build();
        return new PutDataRequest(uri, new DataMap(mDataMap));
    }
}
