// Stand-in for the Wearable API of Google Play services (not served here): a device of the link.
// Here every connected Wearable client of this process is one node.
package com.google.android.gms.wearable;

public interface Node {
    String getId();

    String getDisplayName();
}
