// Stand-in for Google Play services' client: the Play services app that the real client binds
// to is on no machine here. Connecting succeeds at once and is reported on the main thread; the
// stand-in services (games, wearable) look up the connected clients of this process.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private static final List<GoogleApiClient> sConnectedClients = new ArrayList<>();

    private final Context mContext;
    private final List<Api> mApis;
    private final List<ConnectionCallbacks> mCallbacks;
    private boolean mConnected;

    private GoogleApiClient(Builder builder) {
        mContext = builder.mContext;
        mApis = new ArrayList<>(builder.mApis);
        mCallbacks = new ArrayList<>(builder.mCallbacks);
    }

    /** Every connected client of this process that uses the given service. */
    public static List<GoogleApiClient> getConnectedClients(Api api) {
        List<GoogleApiClient> clients = new ArrayList<>();
        synchronized (sConnectedClients) {
            for (GoogleApiClient client : sConnectedClients) {
                if (client.mApis.contains(api)) {
                    clients.add(client);
                }
            }
        }
        return clients;
    }

    public Context getContext() {
        return mContext;
    }

    public void connect() {
        synchronized (sConnectedClients) {
            if (mConnected) {
                return;
            }
            mConnected = true;
            sConnectedClients.add(this);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isConnected()) {
                    for (ConnectionCallbacks callback : mCallbacks) {
                        callback.onConnected(null);
                    }
                }
            }
        });
    }

    public void disconnect() {
        synchronized (sConnectedClients) {
            mConnected = false;
            sConnectedClients.remove(this);
        }
    }

    public boolean isConnected() {
        synchronized (sConnectedClients) {
            return mConnected;
        }
    }

    public static final class Builder {
        private final Context mContext;
        private final List<Api> mApis = new ArrayList<>();
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        /** Connecting never fails here, so the listener is kept by no one. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
