// Stand-in for the Wearable API of Google Play services (not served here): sends messages between
// the nodes of this process (see NodeApi). A message reaches every listener added on the target
// node's client, each call posted to the main thread. Safe to call from any thread.
package com.google.android.gms.wearable;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MessageApi {

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    public interface SendMessageResult extends Result {
        int getRequestId();
    }

    /** The real status code when the target node is not connected. */
    private static final int TARGET_NODE_NOT_CONNECTED = 4000;
    /** The real request id of a message that was not sent. */
    private static final int UNKNOWN_REQUEST_ID = -1;

    private final Map<GoogleApiClient, List<MessageListener>> mListeners = new WeakHashMap<>();
    private int mLastRequestId;

    MessageApi() {
    }

    public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
        synchronized (mListeners) {
            List<MessageListener> listeners = mListeners.get(client);
            if (listeners == null) {
                listeners = new ArrayList<>();
                mListeners.put(client, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        return new PendingResult<>(new Status(0));
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
        synchronized (mListeners) {
            List<MessageListener> listeners = mListeners.get(client);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
        return new PendingResult<>(new Status(0));
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
            String path, byte[] data) {
        final GoogleApiClient target = Wearable.NodeApi.findConnectedClient(nodeId);
        if (target == null) {
            return new PendingResult<SendMessageResult>(
                    new SendResult(new Status(TARGET_NODE_NOT_CONNECTED), UNKNOWN_REQUEST_ID));
        }
        int requestId;
        List<MessageListener> listeners;
        synchronized (mListeners) {
            mLastRequestId++;
            requestId = mLastRequestId;
            List<MessageListener> added = mListeners.get(target);
            listeners = added == null ? new ArrayList<MessageListener>() : new ArrayList<>(added);
        }
        final MessageEvent event = new Event(path, data == null ? new byte[0] : data.clone(),
                Wearable.NodeApi.nodeIdOf(client), requestId);
        Handler handler = new Handler(Looper.getMainLooper());
        // Only MessageListeners added on the target's client are called, while the real API also
        // hands messages to WearableListenerService instances.
        for (final MessageListener listener : listeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isListening(target, listener)) {
                        listener.onMessageReceived(event);
                    }
                }
            });
        }
        return new PendingResult<SendMessageResult>(new SendResult(new Status(0), requestId));
    }

    /** A listener removed before its message was handed over receives nothing. */
    private boolean isListening(GoogleApiClient client, MessageListener listener) {
        synchronized (mListeners) {
            List<MessageListener> listeners = mListeners.get(client);
            return listeners != null && listeners.contains(listener);
        }
    }

    private static final class SendResult implements SendMessageResult {
        private final Status mStatus;
        private final int mRequestId;

        SendResult(Status status, int requestId) {
            mStatus = status;
            mRequestId = requestId;
        }

        @Override
        public int getRequestId() {
            return mRequestId;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }
    }

    private static final class Event implements MessageEvent {
        private final String mPath;
        private final byte[] mData;
        private final String mSourceNodeId;
        private final int mRequestId;

        Event(String path, byte[] data, String sourceNodeId, int requestId) {
            mPath = path;
            mData = data;
            mSourceNodeId = sourceNodeId;
            mRequestId = requestId;
        }

        @Override
        public String getPath() {
            return mPath;
        }

        @Override
        public byte[] getData() {
            return mData;
        }

        @Override
        public String getSourceNodeId() {
            return mSourceNodeId;
        }

        @Override
        public int getRequestId() {
            return mRequestId;
        }
    }
}
