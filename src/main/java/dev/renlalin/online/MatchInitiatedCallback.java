/*
 * Handles the result of creating a turn-based match, which GoogleApiManager.createAndStartMatch
 * sets up. A failure is logged through checkStatusCode and reported with onGoogleApiError, and
 * handling stops there. Otherwise the match goes to onStartMatchTurn when it already carries game
 * data, and to onInitMatch when it has none.
 */
package dev.renlalin.online;

import android.content.Context;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import dev.renlalin.blockdefense.listeners.OnMatchListener;

public class MatchInitiatedCallback implements ResultCallback<TurnBasedMultiplayer.InitiateMatchResult> {
    private Context lContext;
    private OnMatchListener lListener;

    public MatchInitiatedCallback(Context context, OnMatchListener listener) {
        lContext = context;
        lListener = listener;
    }

    @Override
    public void onResult(TurnBasedMultiplayer.InitiateMatchResult result) {

        Status status = result.getStatus();
        if (!status.isSuccess()) {
            GoogleApiManager.checkStatusCode(lContext, status.getStatusCode());
            lListener.onGoogleApiError();
            return;
        }

        TurnBasedMatch match = result.getMatch();

        // Null data means no turn has stored a serialized SharedGame yet, as in retrieveMatch.
        if (match.getData() != null) {
            lListener.onStartMatchTurn(match);
        }else{
            lListener.onInitMatch(match);
        }

    }
}
