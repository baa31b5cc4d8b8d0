// Stand-in for Google Play Games services (not served here): the achievements of the in-memory
// games server, which keeps the achievements each player has unlocked.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesServer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Achievements {

    /** Action of the Play Games screen that shows the player's achievements. */
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

    /** Player id to unlocked achievement ids. */
    private static final Map<String, Set<String>> sUnlocked = new HashMap<>();

    public Intent getAchievementsIntent(GoogleApiClient client) {
        GamesServer.getSignedInPlayer(client);
        return new Intent(ACTION_VIEW_ACHIEVEMENTS);
    }

    public void unlock(GoogleApiClient client, String achievementId) {
        String playerId = GamesServer.getSignedInPlayer(client).getPlayerId();
        synchronized (sUnlocked) {
            Set<String> unlocked = sUnlocked.get(playerId);
            if (unlocked == null) {
                unlocked = new HashSet<>();
                sUnlocked.put(playerId, unlocked);
            }
            unlocked.add(achievementId);
        }
    }
}
