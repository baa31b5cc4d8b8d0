// Stand-in for Google Play Games services (not served here): the turn-based matches of the
// in-memory games server. Participants are named "p_1" (the creator), "p_2", ... in the order
// they join. A creator who asks for auto-match players only joins a waiting auto-match of another
// player (an active match with a free slot and no participant to play) when there is one.
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesServer;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.ParticipantResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TurnBasedMultiplayer {

    /** Action of the Play Games screen where the player picks opponents for a turn-based match. */
    public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS_TURN_BASED";
    /** Action of the Play Games screen listing the player's matches (the inbox). */
    public static final String ACTION_SHOW_INBOX = "com.google.android.gms.games.SHOW_MULTIPLAYER_INBOX";
    /** Extras of the select-opponents screen. */
    public static final String EXTRA_MIN_SELECTIONS = "com.google.android.gms.games.MIN_SELECTIONS";
    public static final String EXTRA_MAX_SELECTIONS = "com.google.android.gms.games.MAX_SELECTIONS";
    public static final String EXTRA_ALLOW_AUTOMATCH = "com.google.android.gms.games.SHOW_AUTOMATCH";

    public interface InitiateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    public interface UpdateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    public interface LoadMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    /** A match as the server keeps it. */
    private static final class ServerMatch {
        final String matchId;
        final ArrayList<String> participantIds = new ArrayList<>();
        final ArrayList<String> playerIds = new ArrayList<>();
        int autoMatchSlots;
        /**
         * A match with free auto-match slots keeps this active status here, while the real service
         * reports TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING until those slots are filled;
         * TurnBasedMatch in this stub does not define that status.
         */
        int status = TurnBasedMatch.MATCH_STATUS_ACTIVE;
        String pendingParticipantId;
        byte[] data;

        ServerMatch(String matchId) {
            this.matchId = matchId;
        }

        String join(String playerId) {
            String participantId = "p_" + (participantIds.size() + 1);
            participantIds.add(participantId);
            playerIds.add(playerId);
            return participantId;
        }

        String participantIdOf(String playerId) {
            int index = playerIds.indexOf(playerId);
            return index < 0 ? null : participantIds.get(index);
        }
    }

    private static final class MatchResult implements InitiateMatchResult, UpdateMatchResult, LoadMatchResult {
        private final Status mStatus;
        private final TurnBasedMatch mMatch;

        MatchResult(int statusCode, TurnBasedMatch match) {
            mStatus = new Status(statusCode);
            mMatch = match;
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        @Override
        public TurnBasedMatch getMatch() {
            return mMatch;
        }
    }

    /** Match id to match, in creation order. */
    private static final Map<String, ServerMatch> sMatches = new LinkedHashMap<>();
    private static int sMatchCount;

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers,
            boolean allowAutomatch) {
        GamesServer.getSignedInPlayer(client);
        return new Intent(ACTION_SELECT_OPPONENTS).putExtra(EXTRA_MIN_SELECTIONS, minPlayers)
                .putExtra(EXTRA_MAX_SELECTIONS, maxPlayers).putExtra(EXTRA_ALLOW_AUTOMATCH, allowAutomatch);
    }

    public Intent getInboxIntent(GoogleApiClient client) {
        GamesServer.getSignedInPlayer(client);
        return new Intent(ACTION_SHOW_INBOX);
    }

    public PendingResult<InitiateMatchResult> createMatch(GoogleApiClient client, TurnBasedMatchConfig config) {
        String playerId = GamesServer.getSignedInPlayer(client).getPlayerId();
        Bundle criteria = config.getAutoMatchCriteria();
        synchronized (sMatches) {
            ServerMatch match = null;
            if (criteria != null && config.getInvitedPlayerIds().isEmpty()) {
                match = findWaitingAutoMatch(playerId);
            }
            if (match != null) {
                match.autoMatchSlots--;
                match.pendingParticipantId = match.join(playerId);
            } else {
                sMatchCount++;
                match = new ServerMatch("match_" + sMatchCount);
                match.pendingParticipantId = match.join(playerId);
                for (String invitedPlayerId : config.getInvitedPlayerIds()) {
                    match.join(invitedPlayerId);
                }
                // Only the maximum auto-match count becomes free slots. The minimum and the
                // exclusive bit mask from RoomConfig.createAutoMatchCriteria are ignored here and
                // in findWaitingAutoMatch, though the real service uses the mask when pairing
                // players.
                match.autoMatchSlots = criteria == null ? 0 : criteria.getInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS);
                sMatches.put(match.matchId, match);
            }
            return new PendingResult<InitiateMatchResult>(
                    new MatchResult(GamesStatusCodes.STATUS_OK, snapshot(match, playerId)));
        }
    }

    /** Sends the turn's data; pendingParticipantId plays next (null: an auto-matched player). */
    public PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient client, String matchId, byte[] data,
            String pendingParticipantId) {
        String playerId = GamesServer.getSignedInPlayer(client).getPlayerId();
        synchronized (sMatches) {
            ServerMatch match = sMatches.get(matchId);
            int code = check(match, playerId, true);
            if (code == GamesStatusCodes.STATUS_OK && !canPlayNext(match, pendingParticipantId)) {
                code = GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE;
            }
            if (code == GamesStatusCodes.STATUS_OK) {
                match.data = data == null ? null : data.clone();
                match.pendingParticipantId = pendingParticipantId;
            }
            return new PendingResult<UpdateMatchResult>(new MatchResult(code, snapshot(match, playerId)));
        }
    }

    /** Ends the match with the final data (null keeps the last turn's data). */
    public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId, byte[] data,
            ParticipantResult... results) {
        String playerId = GamesServer.getSignedInPlayer(client).getPlayerId();
        synchronized (sMatches) {
            ServerMatch match = sMatches.get(matchId);
            int code = check(match, playerId, true);
            if (code == GamesStatusCodes.STATUS_OK && results != null) {
                for (ParticipantResult result : results) {
                    if (result != null && !match.participantIds.contains(result.getParticipantId())) {
                        code = GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE;
                    }
                }
            }
            if (code == GamesStatusCodes.STATUS_OK) {
                if (data != null) {
                    match.data = data.clone();
                }
                match.status = TurnBasedMatch.MATCH_STATUS_COMPLETE;
                match.pendingParticipantId = null;
            }
            return new PendingResult<UpdateMatchResult>(new MatchResult(code, snapshot(match, playerId)));
        }
    }

    /** Any participant may cancel an active match. */
    public PendingResult<Status> cancelMatch(GoogleApiClient client, String matchId) {
        String playerId = GamesServer.getSignedInPlayer(client).getPlayerId();
        synchronized (sMatches) {
            ServerMatch match = sMatches.get(matchId);
            int code = check(match, playerId, false);
            if (code == GamesStatusCodes.STATUS_OK) {
                match.status = TurnBasedMatch.MATCH_STATUS_CANCELED;
                match.pendingParticipantId = null;
            }
            // A plain Status comes back here, while the real API returns a CancelMatchResult,
            // which also carries the id of the canceled match.
            return new PendingResult<Status>(new Status(code));
        }
    }

    /** Loads a match of the player, whatever its status. */
    public PendingResult<LoadMatchResult> loadMatch(GoogleApiClient client, String matchId) {
        String playerId = GamesServer.getSignedInPlayer(client).getPlayerId();
        synchronized (sMatches) {
            ServerMatch match = sMatches.get(matchId);
            int code = GamesStatusCodes.STATUS_OK;
            if (match == null) {
                code = GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH;
            } else if (match.participantIdOf(playerId) == null) {
                code = GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE;
            }
            return new PendingResult<LoadMatchResult>(new MatchResult(code, snapshot(match, playerId)));
        }
    }

    /** The status of a request on an active match by one of its participants (on their turn). */
    private static int check(ServerMatch match, String playerId, boolean turnNeeded) {
        if (match == null || match.status != TurnBasedMatch.MATCH_STATUS_ACTIVE) {
            return GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH;
        }
        String participantId = match.participantIdOf(playerId);
        if (participantId == null || (turnNeeded && !participantId.equals(match.pendingParticipantId))) {
            return GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE;
        }
        return GamesStatusCodes.STATUS_OK;
    }

    private static boolean canPlayNext(ServerMatch match, String participantId) {
        return participantId == null ? match.autoMatchSlots > 0 : match.participantIds.contains(participantId);
    }

    private static ServerMatch findWaitingAutoMatch(String playerId) {
        for (ServerMatch match : sMatches.values()) {
            if (match.status == TurnBasedMatch.MATCH_STATUS_ACTIVE && match.autoMatchSlots > 0
                    && match.pendingParticipantId == null && !match.playerIds.contains(playerId)) {
                return match;
            }
        }
        return null;
    }

    /** The match as the given player sees it now, or null for no match. */
    private static TurnBasedMatch snapshot(ServerMatch match, String viewerPlayerId) {
        if (match == null) {
            return null;
        }
        ArrayList<Participant> participants = new ArrayList<>();
        for (int i = 0; i < match.participantIds.size(); i++) {
            String playerId = match.playerIds.get(i);
            Player player = GamesServer.getPlayer(playerId);
            participants.add(new Participant(match.participantIds.get(i),
                    player == null ? playerId : player.getDisplayName(),
                    player == null ? null : player.getIconImageUri()));
        }
        return new TurnBasedMatch(match.matchId, match.data == null ? null : match.data.clone(), participants,
                new ArrayList<>(match.playerIds), match.autoMatchSlots, match.status, match.pendingParticipantId,
                viewerPlayerId);
    }
}
