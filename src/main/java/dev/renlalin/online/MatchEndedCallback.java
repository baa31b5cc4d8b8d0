/*
 * Receives the result of finishing a turn-based match and passes it to the match listener. A
 * failed status goes to GoogleApiManager.checkStatusCode, which logs a message for it, and then to
 * onGoogleApiError. A success calls onMatchEnded.
 */
package dev.renlalin.online;

import android.content.Context;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import dev.renlalin.blockdefense.listeners.OnMatchListener;

public class MatchEndedCallback implements ResultCallback<TurnBasedMultiplayer.UpdateMatchResult> {
    private Context lContext;
    private OnMatchListener lListener;

    public MatchEndedCallback(Context context, OnMatchListener listener) {
        lContext = context;
        lListener = listener;
    }

    @Override
    public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
        Status status = result.getStatus();
        if (!status.isSuccess()) {
            // The boolean from checkStatusCode is ignored. Any status that is not a success,
            // including one it treats as deferred, still reaches onGoogleApiError.
            GoogleApiManager.checkStatusCode(lContext, status.getStatusCode());
            lListener.onGoogleApiError();
        }else{
            lListener.onMatchEnded();
        }
    }
}
