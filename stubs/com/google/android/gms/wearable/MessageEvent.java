// Stand-in for the Wearable API of Google Play services (not served here): a message that
// arrived from another node.
package com.google.android.gms.wearable;

public interface MessageEvent {
    String getPath();

    byte[] getData();

    String getSourceNodeId();

    int getRequestId();
}
