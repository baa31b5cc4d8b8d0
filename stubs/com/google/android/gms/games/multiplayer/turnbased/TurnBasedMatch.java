// Stand-in for Google Play Games services (not served here): a turn-based match of the games
// server as the player who asked saw it at that moment. It is Parcelable, so it can travel in an
// Intent extra like the real one.
package com.google.android.gms.games.multiplayer.turnbased;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public final class TurnBasedMatch implements Parcelable {

    public static final int MATCH_STATUS_ACTIVE = 1;
    public static final int MATCH_STATUS_COMPLETE = 2;
    public static final int MATCH_STATUS_CANCELED = 4;

    private final String mMatchId;
    private final byte[] mData;
    private final ArrayList<Participant> mParticipants;
    private final ArrayList<String> mPlayerIds;
    private final int mAvailableAutoMatchSlots;
    private final int mStatus;
    private final String mPendingParticipantId;
    private final String mViewerPlayerId;

    /** participants and playerIds go side by side, in the order the participants joined. */
    TurnBasedMatch(String matchId, byte[] data, ArrayList<Participant> participants, ArrayList<String> playerIds,
            int availableAutoMatchSlots, int status, String pendingParticipantId, String viewerPlayerId) {
        mMatchId = matchId;
        mData = data;
        mParticipants = participants;
        mPlayerIds = playerIds;
        mAvailableAutoMatchSlots = availableAutoMatchSlots;
        mStatus = status;
        mPendingParticipantId = pendingParticipantId;
        mViewerPlayerId = viewerPlayerId;
    }

    public String getMatchId() {
        return mMatchId;
    }

    /** The data of the last turn, or null before the first turn. */
    public byte[] getData() {
        return mData == null ? null : mData.clone();
    }

    /** The participant id of the given player, or null if the player is not in the match. */
    public String getParticipantId(String playerId) {
        int index = mPlayerIds.indexOf(playerId);
        return index < 0 ? null : mParticipants.get(index).getParticipantId();
    }

    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Participant participant : mParticipants) {
            ids.add(participant.getParticipantId());
        }
        return ids;
    }

    public int getAvailableAutoMatchSlots() {
        return mAvailableAutoMatchSlots;
    }

    /** The first participant other than the player who asked, or null while there is none. */
    public Participant getDescriptionParticipant() {
        for (int i = 0; i < mParticipants.size(); i++) {
            if (!mPlayerIds.get(i).equals(mViewerPlayerId)) {
                return mParticipants.get(i);
            }
        }
        return null;
    }

    public int getStatus() {
        return mStatus;
    }

    /** The participant whose turn it is, or null while the turn waits for an auto-matched player. */
    public String getPendingParticipantId() {
        return mPendingParticipantId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mMatchId);
        out.writeByteArray(mData);
        out.writeInt(mParticipants.size());
        for (int i = 0; i < mParticipants.size(); i++) {
            Participant participant = mParticipants.get(i);
            out.writeString(participant.getParticipantId());
            out.writeString(participant.getDisplayName());
            Uri icon = participant.getIconImageUri();
            out.writeString(icon == null ? null : icon.toString());
            out.writeString(mPlayerIds.get(i));
        }
        out.writeInt(mAvailableAutoMatchSlots);
        out.writeInt(mStatus);
        out.writeString(mPendingParticipantId);
        out.writeString(mViewerPlayerId);
    }

    public static final Parcelable.Creator<TurnBasedMatch> CREATOR = new Parcelable.Creator<TurnBasedMatch>() {
        @Override
        public TurnBasedMatch createFromParcel(Parcel in) {
            String matchId = in.readString();
            byte[] data = in.createByteArray();
            int count = in.readInt();
            ArrayList<Participant> participants = new ArrayList<>();
            ArrayList<String> playerIds = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                String participantId = in.readString();
                String displayName = in.readString();
                String icon = in.readString();
                participants.add(new Participant(participantId, displayName, icon == null ? null : Uri.parse(icon)));
                playerIds.add(in.readString());
            }
            int slots = in.readInt();
            int status = in.readInt();
            String pendingParticipantId = in.readString();
            String viewerPlayerId = in.readString();
            return new TurnBasedMatch(matchId, data, participants, playerIds, slots, status, pendingParticipantId,
                    viewerPlayerId);
        }

        @Override
        public TurnBasedMatch[] newArray(int size) {
            return new TurnBasedMatch[size];
        }
    };
}
