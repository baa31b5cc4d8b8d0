// Stand-in for the Wearable API of Google Play services (not served here): the data events handed
// to WearableListenerService.onDataChanged. release() empties it.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataEventBuffer implements Iterable<DataEvent> {

    private final List<DataEvent> mEvents;

    DataEventBuffer(List<DataEvent> events) {
        mEvents = new ArrayList<>(events);
    }

    public int getCount() {
        return mEvents.size();
    }

    public DataEvent get(int index) {
        return mEvents.get(index);
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return mEvents.iterator();
    }

    public void release() {
        mEvents.clear();
    }
}
