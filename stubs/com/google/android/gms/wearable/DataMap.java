// Stand-in for the Wearable API of Google Play services (not served here): the key-value content
// of a data item. Only string values are kept here.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public class DataMap {

    private final Map<String, String> mValues = new HashMap<>();

    public DataMap() {
    }

    DataMap(DataMap other) {
        mValues.putAll(other.mValues);
    }

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    public String getString(String key) {
        return mValues.get(key);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
