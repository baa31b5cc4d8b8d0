// Stand-in for GameHelper of Google's BaseGameUtils sample (not served here): signs the player in
// to the games service through a GoogleApiClient with Games.API.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameHelper {

    public static final int CLIENT_GAMES = 1;

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final Activity mActivity;
    private final int mClientsToUse;
    private GoogleApiClient mClient;
    private GameHelperListener mListener;

    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
        mClientsToUse = clientsToUse;
    }

    public void setup(GameHelperListener listener) {
        if (mClient != null) {
            throw new IllegalStateException("GameHelper: you cannot call setup() more than once!");
        }
        mListener = listener;
        // This stub adds no connection-failed callback, so onSignInFailed is never called;
        // BaseGameUtils' GameHelper instead tries to resolve a failed connection and then tells
        // the listener the sign-in failed.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mActivity)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        mListener.onSignInSucceeded();
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        mClient.connect();
                    }
                });
        if ((mClientsToUse & CLIENT_GAMES) != 0) {
            builder.addApi(Games.API);
        }
        mClient = builder.build();
    }

    /** Signs in; when already signed in, the listener hears it again at once. */
    public void beginUserInitiatedSignIn() {
        if (isSignedIn()) {
            mListener.onSignInSucceeded();
            return;
        }
        getApiClient().connect();
    }

    public void signOut() {
        if (mClient != null) {
            mClient.disconnect();
        }
    }

    public boolean isSignedIn() {
        return mClient != null && mClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        if (mClient == null) {
            throw new IllegalStateException("No GoogleApiClient. Did you call setup()?");
        }
        return mClient;
    }
}
