// Stand-in for Google Play Games services (not served here): the extra keys of the multiplayer
// screens' results and of auto-match criteria.
package com.google.android.gms.games.multiplayer;

public interface Multiplayer {

    String EXTRA_TURN_BASED_MATCH = "turn_based_match";
    String EXTRA_MIN_AUTOMATCH_PLAYERS = "min_automatch_players";
    String EXTRA_MAX_AUTOMATCH_PLAYERS = "max_automatch_players";
}
