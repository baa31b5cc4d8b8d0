// Stand-in for the Wearable API of Google Play services (not served here): stores data items in
// this process and tells every live WearableListenerService of each put, on the main thread.
// Safe to call from any thread.
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataApi {

    public interface DataItemResult extends Result {
        DataItem getDataItem();
    }

    private final Map<Uri, DataItem> mItems = new HashMap<>();

    DataApi() {
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client,
            PutDataRequest request) {
        Uri uri = new Uri.Builder()
                .scheme("wear")
                .authority(Wearable.NodeApi.nodeIdOf(client))
                .path(request.getUri().getPath())
                .build();
        final DataItem item = new DataItem(uri, new DataMap(request.getDataMap()));
        synchronized (mItems) {
            mItems.put(uri, item);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // Every put notifies the services, even when the item's content is unchanged, while the
        // real API calls onDataChanged only when the data actually changes. Only services in this
        // process are told.
        for (final WearableListenerService service : WearableListenerService.liveServices()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (WearableListenerService.liveServices().contains(service)) {
                        List<DataEvent> events = Collections.singletonList(
                                new DataEvent(DataEvent.TYPE_CHANGED, item));
                        service.onDataChanged(new DataEventBuffer(events));
                    }
                }
            });
        }
        DataItemResult result = new DataItemResult() {
            @Override
            public DataItem getDataItem() {
                return item;
            }

            @Override
            public Status getStatus() {
                return new Status(0);
            }
        };
        return new PendingResult<>(result);
    }
}
