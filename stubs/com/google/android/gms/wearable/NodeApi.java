// Stand-in for the Wearable API of Google Play services (not served here): lists the devices of
// the link. Each connected GoogleApiClient of this process that added Wearable.API is a node; its
// id ("node-1", "node-2", ...) is given the first time the client is seen and kept for it.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class NodeApi {

    public interface GetConnectedNodesResult extends Result {
        List<Node> getNodes();
    }

    private final Map<GoogleApiClient, String> mNodeIds = new WeakHashMap<>();
    private int mLastNodeNumber;

    NodeApi() {
    }

    /** The nodes of the other connected Wearable clients; the caller's own node is left out. */
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        final List<Node> nodes = new ArrayList<>();
        for (GoogleApiClient other : GoogleApiClient.getConnectedClients(Wearable.API)) {
            if (other != client) {
                nodes.add(new NodeImpl(nodeIdOf(other), displayNameOf(other)));
            }
        }
        GetConnectedNodesResult result = new GetConnectedNodesResult() {
            @Override
            public List<Node> getNodes() {
                return nodes;
            }

            @Override
            public Status getStatus() {
                return new Status(0);
            }
        };
        return new PendingResult<>(result);
    }

    /** The client's node id, given on first sight. */
    String nodeIdOf(GoogleApiClient client) {
        synchronized (mNodeIds) {
            String id = mNodeIds.get(client);
            if (id == null) {
                mLastNodeNumber++;
                id = "node-" + mLastNodeNumber;
                mNodeIds.put(client, id);
            }
            return id;
        }
    }

    /** The connected Wearable client with this node id, or null if none is connected. */
    GoogleApiClient findConnectedClient(String nodeId) {
        for (GoogleApiClient client : GoogleApiClient.getConnectedClients(Wearable.API)) {
            if (nodeIdOf(client).equals(nodeId)) {
                return client;
            }
        }
        return null;
    }

    private static String displayNameOf(GoogleApiClient client) {
        if (client.getContext() == null) {
            return "unknown";
        }
        return client.getContext().getClass().getSimpleName();
    }

    private static final class NodeImpl implements Node {
        private final String mId;
        private final String mDisplayName;

        NodeImpl(String id, String displayName) {
            mId = id;
            mDisplayName = displayName;
        }

        @Override
        public String getId() {
            return mId;
        }

        @Override
        public String getDisplayName() {
            return mDisplayName;
        }

        @Override
        public String toString() {
            return "Node{" + mId + ", " + mDisplayName + "}";
        }
    }
}
