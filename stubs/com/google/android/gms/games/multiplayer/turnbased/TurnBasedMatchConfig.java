// Stand-in for Google Play Games services (not served here): how a new turn-based match is made:
// the invited players and the auto-match criteria.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

public final class TurnBasedMatchConfig {

    private final ArrayList<String> mInvitedPlayerIds;
    private final Bundle mAutoMatchCriteria;

    private TurnBasedMatchConfig(Builder builder) {
        mInvitedPlayerIds = new ArrayList<>(builder.mInvitedPlayerIds);
        mAutoMatchCriteria = builder.mAutoMatchCriteria;
    }

    public static Builder builder() {
        return new Builder();
    }

    ArrayList<String> getInvitedPlayerIds() {
        return mInvitedPlayerIds;
    }

    Bundle getAutoMatchCriteria() {
        return mAutoMatchCriteria;
    }

    public static final class Builder {
        private final ArrayList<String> mInvitedPlayerIds = new ArrayList<>();
        private Bundle mAutoMatchCriteria;

        private Builder() {
        }

        public Builder addInvitedPlayers(ArrayList<String> playerIds) {
            mInvitedPlayerIds.addAll(playerIds);
            return this;
        }

        /** Null means invited players only. */
        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            mAutoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public TurnBasedMatchConfig build() {
            return new TurnBasedMatchConfig(this);
        }
    }
}
