// Stand-in for Google Play Games services (not served here): the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {

    public String getCurrentPlayerId(GoogleApiClient client) {
        return GamesServer.getSignedInPlayer(client).getPlayerId();
    }

    public Player getCurrentPlayer(GoogleApiClient client) {
        return GamesServer.getSignedInPlayer(client);
    }
}
