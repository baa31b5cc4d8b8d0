/*
 * Handles the result of taking a turn, which GoogleApiManager.playTurn sets up. On failure it logs
 * a message through checkStatusCode and calls onGoogleApiError, returning without reading the
 * match. On success it hands the match the service returned to onUpdateMatch.
 */
package dev.renlalin.online;

import android.content.Context;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import dev.renlalin.blockdefense.listeners.OnMatchListener;

public class MatchUpdatedCallback implements ResultCallback<TurnBasedMultiplayer.UpdateMatchResult> {
    private Context lContext;
    private OnMatchListener lListener;

    public MatchUpdatedCallback(Context context, OnMatchListener listener) {
        lContext = context;
        lListener = listener;
    }

    @Override
    public void onResult(TurnBasedMultiplayer.UpdateMatchResult result) {
        Status status = result.getStatus();
        if (!status.isSuccess()) {
            GoogleApiManager.checkStatusCode(lContext, status.getStatusCode());
            lListener.onGoogleApiError();
            return;
        }

        TurnBasedMatch match = result.getMatch();
        // The listener gets the match as updated by the service after the turn, not the object
        // passed to playTurn.
        lListener.onUpdateMatch(match);

    }

}
