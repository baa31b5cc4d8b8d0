package dev.renlalin.blockdefense.listeners;

import android.net.Uri;

import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import dev.renlalin.online.SharedGame;

/**
 * Callbacks for the stages of a turn-based match: creation, update, retrieval, turn start, end and
 * error. SharedGame carries the game stored from an earlier turn.
 */
public interface OnMatchListener {

	// Initiate a new game on the server side
	public void onInitMatch(TurnBasedMatch match);

	// Player has updated the game on the server side
	public void onUpdateMatch(TurnBasedMatch match);

	// Information about current recovered game from the server
	public void onRetrieveMatch(TurnBasedMatch currentMatch, SharedGame previousGame);

	// Information of the next turn player
	public void onStartMatchTurn(TurnBasedMatch currentMatch);

	// Alert that the user returns to the main menu
	public void onMatchEnded();

	// Alert to move to the MatchAlreadyPlayed screen. It means that the MatchScoresScreen has already been seen, that is when the game is modified by the opponent
	public void onMatchAlreadyPlayed(TurnBasedMatch match, SharedGame previousGame);

	// Move to the MatchScores screen, when the game is modified by the opponent
	public void onMatchAlreadyCompleted(TurnBasedMatch match, SharedGame previousGame,
										String userName, int userScore, String opponentName, Uri opponentPictureUri,
										int opponentScore);

	// Server error
	public void onGoogleApiError();

}
