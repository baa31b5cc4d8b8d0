// Stand-in for Google Play Games services (not served here): the entry point of the games
// service. Its parts answer from the one in-memory games server of this process.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

public final class Games {

    public static final Api API = new Api("Games.API");

    /** Extra of the select-opponents screen's result: the chosen player ids. */
    public static final String EXTRA_PLAYER_IDS = "players";

    public static final Players Players = new Players();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();
    public static final TurnBasedMultiplayer TurnBasedMultiplayer = new TurnBasedMultiplayer();

    private Games() {
    }
}
