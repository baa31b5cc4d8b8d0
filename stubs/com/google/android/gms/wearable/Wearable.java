// Stand-in for the Wearable API of Google Play services (not served here): the entry point that
// names the service and holds the message, node and data APIs. The devices it links are the
// connected Wearable clients of this one process.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

    public static final Api API = new Api("Wearable.API");

    public static final MessageApi MessageApi = new MessageApi();

    public static final NodeApi NodeApi = new NodeApi();

    public static final DataApi DataApi = new DataApi();

    private Wearable() {
    }
}
