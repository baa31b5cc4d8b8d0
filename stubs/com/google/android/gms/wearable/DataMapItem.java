// Stand-in for the Wearable API of Google Play services (not served here): reads the DataMap of
// a data item.
package com.google.android.gms.wearable;

public class DataMapItem {

    private final DataMap mDataMap;

    private DataMapItem(DataMap dataMap) {
        mDataMap = dataMap;
    }

    /** A fresh copy each time, as the real one is read anew from the item's bytes. */
    public static DataMapItem fromDataItem(DataItem dataItem) {
        return new DataMapItem(new DataMap(dataItem.getDataMap()));
    }

    public DataMap getDataMap() {
        return mDataMap;
    }
}
