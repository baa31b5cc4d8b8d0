// Stand-in for Google Play Games services (not served here): which scores of a leaderboard a
// request is about.
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {

    public static final int TIME_SPAN_ALL_TIME = 2;
    public static final int COLLECTION_PUBLIC = 0;

    private LeaderboardVariant() {
    }
}
