// Stand-in for Google Play Games services (not served here): a score on a leaderboard.
package com.google.android.gms.games.leaderboard;

public final class LeaderboardScore {

    private final long mRawScore;

    LeaderboardScore(long rawScore) {
        mRawScore = rawScore;
    }

    public long getRawScore() {
        return mRawScore;
    }
}
