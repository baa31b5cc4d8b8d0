// Stand-in for the Wearable API of Google Play services (not served here): a service told of
// data changes. It is live from onCreate to onDestroy; DataApi.putDataItem reaches every live one.
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class WearableListenerService extends Service {

    private static final List<WearableListenerService> sLiveServices = new ArrayList<>();

    /** A copy of the live services, in the order they were created. */
    static List<WearableListenerService> liveServices() {
        synchronized (sLiveServices) {
            return new ArrayList<>(sLiveServices);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (sLiveServices) {
            sLiveServices.add(this);
        }
    }

    @Override
    public void onDestroy() {
        synchronized (sLiveServices) {
            sLiveServices.remove(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }
}
