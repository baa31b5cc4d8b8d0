// Stand-in for Google Play Games services (not served here): a player's seat in a match.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

public final class Participant {

    private final String mParticipantId;
    private final String mDisplayName;
    private final Uri mIconImageUri;

    public Participant(String participantId, String displayName, Uri iconImageUri) {
        mParticipantId = participantId;
        mDisplayName = displayName;
        mIconImageUri = iconImageUri;
    }

    public String getParticipantId() {
        return mParticipantId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Uri getIconImageUri() {
        return mIconImageUri;
    }
}
