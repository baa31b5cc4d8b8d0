// Stand-in for Google Play Games services (not served here): the games server, kept in memory
// for the whole process. It signs in the player named by system properties, read at each call:
// games.player.id (default "player1"), games.player.name (default the id) and games.player.icon
// (an icon image Uri, default none), and it remembers every player it has seen. Scores,
// achievements and matches are kept by the services that own them (Leaderboards, Achievements,
// TurnBasedMultiplayer).
package com.google.android.gms.games;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class GamesServer {

    private static final String PROPERTY_PLAYER_ID = "games.player.id";
    private static final String PROPERTY_PLAYER_NAME = "games.player.name";
    private static final String PROPERTY_PLAYER_ICON = "games.player.icon";

    private static final Map<String, Player> sPlayers = new HashMap<>();

    private GamesServer() {
    }

    /** The player signed in through this client, which must be connected with Games.API. */
    public static Player getSignedInPlayer(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        if (!GoogleApiClient.getConnectedClients(Games.API).contains(client)) {
            throw new IllegalArgumentException("GoogleApiClient is not configured to use Games.API");
        }
        String id = System.getProperty(PROPERTY_PLAYER_ID, "player1");
        String name = System.getProperty(PROPERTY_PLAYER_NAME, id);
        String icon = System.getProperty(PROPERTY_PLAYER_ICON);
        Player player = new Player(id, name, icon == null ? null : Uri.parse(icon));
        synchronized (sPlayers) {
            sPlayers.put(id, player);
        }
        return player;
    }

    /** A player the server has seen, or null. */
    public static Player getPlayer(String playerId) {
        synchronized (sPlayers) {
            return sPlayers.get(playerId);
        }
    }
}
