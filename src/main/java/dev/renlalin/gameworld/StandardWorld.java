/*
 * Standard game mode: addSquare places a new square in the list of one of four blocks,
 * updateSquares moves every square and resolves those reaching their block, scoring if the block
 * is pushed and starting the game-over animation if not. gameOver then reports score and
 * achievements when signed in, stores a new high score, and picks the next state, sometimes
 * routing through an interstitial ad whose callback sets the game-over state.
 */
package dev.renlalin.gameworld;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.gameobjects.MySquare;
import dev.renlalin.helpers.AssetLoader;
import dev.renlalin.helpers.InputHandler;

import java.util.ArrayList;
import java.util.List;

public class StandardWorld extends AbstractWorld {
	
	private final boolean debug = false;
	
	public StandardWorld(BlockDefense game, InputHandler inputHandler, boolean multiplayer, boolean canPlay) {
		super(game, inputHandler, multiplayer, canPlay);
	}
	
	@Override
	protected void addSquare(BlockPosition blockPos, Direction dir, int speed) {
		MySquare newSquare;
		// A position outside these four cases adds no square.
		switch(blockPos) {
		case TOP_LEFT:
			newSquare = new MySquare(blockTopLeft, dir, speed, portraitMode);
			squaresForTopLeftBlock.add(newSquare);
			break;
		case TOP_RIGHT:
			newSquare = new MySquare(blockTopRight, dir, speed, portraitMode);
			squaresForTopRightBlock.add(newSquare);
			break;
		case BOTTOM_LEFT:
			newSquare = new MySquare(blockBottomLeft, dir, speed, portraitMode);
			squaresForBottomLeftBlock.add(newSquare);
			break;
		case BOTTOM_RIGHT:
			newSquare = new MySquare(blockBottomRight, dir, speed, portraitMode);
			squaresForBottomRightBlock.add(newSquare);
			break;
		}
	}
	
	@Override
	protected void updateSquares(float delta) {
		// Scored squares are removed only after both loops finish, so no list is modified while it
		// is being iterated; each gets a finishing animation at its position first.
		ArrayList<MySquare> squaresToDelete = new ArrayList<MySquare>();
		for (List<MySquare> squareList : squares) {
			for (MySquare square : squareList) {
				square.update(delta);
				if (square.isOverlapsItsBlock()) {
					if (square.getAssociatedBlock().isPushed()) {
						squaresToDelete.add(square);
						incrementScore();
						game.actionResolver.vibrate(BlockDefense.SHORT_VIBRATION_DURATION);
					}
					else {
						createGameOverAnimation();

						game.actionResolver.vibrate(BlockDefense.LONG_VIBRATION_DURATION);
					}
				}
			}
		}
		for (MySquare square : squaresToDelete) {
			addAnimation(square);
			removeSquare(square);
		}
	}
	
	@Override
	public void gameOver() {
		super.gameOver();
		// Clearing the animation lets the renderer leave its game-over-animation branch.
		gameOverAnimation = null;
		
		if(game.actionResolver.getSignedInGPGS()) {
			game.actionResolver.submitScoreGPGS(score, BlockDefense.LEADER_BOARD_ID_STANDARD);
			
			// Each threshold is checked separately, so one game can unlock several achievements.
			if(score>=BlockDefense.SCORE_TO_UNLOCK_ACHIEVEMENT_1_STANDARD) game.actionResolver.unlockAchievementGPGS(BlockDefense.ACHIEVEMENT_1_ID_STANDARD);
			if(score>=BlockDefense.SCORE_TO_UNLOCK_ACHIEVEMENT_2_STANDARD) game.actionResolver.unlockAchievementGPGS(BlockDefense.ACHIEVEMENT_2_ID_STANDARD);
			if(score>=BlockDefense.SCORE_TO_UNLOCK_ACHIEVEMENT_3_STANDARD) game.actionResolver.unlockAchievementGPGS(BlockDefense.ACHIEVEMENT_3_ID_STANDARD);
			if(score>=BlockDefense.SCORE_TO_UNLOCK_ACHIEVEMENT_4_STANDARD) game.actionResolver.unlockAchievementGPGS(BlockDefense.ACHIEVEMENT_4_ID_STANDARD);
			if(score>=BlockDefense.SCORE_TO_UNLOCK_ACHIEVEMENT_5_STANDARD) game.actionResolver.unlockAchievementGPGS(BlockDefense.ACHIEVEMENT_5_ID_STANDARD);
			
			if(multiplayer) {
				game.actionResolver.publishMatchState(false, score);
			}
		}
		
		// Strictly greater: tying the stored high score counts as a normal game over.
		if(score > AssetLoader.getHighScore(BlockDefense.KEY_HIGH_SCORE_STANDARD)) {
			gameOverCounter = 0;
			
			AssetLoader.setHighScore(score, BlockDefense.KEY_HIGH_SCORE_STANDARD);
			setHighScoreState();
			
			if(game.actionResolver.getSignedInGPGS()) {
				game.actionResolver.getLeaderboardGPGS(BlockDefense.LEADER_BOARD_ID_STANDARD);
			}
		}
		else {
			// Single player only: every NUMBER_OF_GAMEOVER_BEFORE_AD-th game over without a record
			// shows an ad, and the game-over state is set only when the ad callback runs.
			if(!multiplayer) {
				gameOverCounter++;
				if(gameOverCounter==BlockDefense.NUMBER_OF_GAMEOVER_BEFORE_AD) {
					gameOverCounter = 0;
					setWaitingAdState();
					game.actionResolver.showInterstitialAd(new Runnable() {
						
						@Override
						public void run() {
							setGameOverState();
						}
					});
				}
				else {
					setGameOverState();
				}
			}
		}
		// Runs after either branch, so in multiplayer even a new record ends in the waiting-for-ad
		// state, then game over when the callback runs.
		if(multiplayer) {
			setWaitingAdState();
			game.actionResolver.showInterstitialAd(new Runnable() {
				
				@Override
				public void run() {
					setGameOverState();
				}
			});
		}
	}
	
	@Override
	public BlockDefense.GameMode getMode() {
		return BlockDefense.GameMode.STANDARD;
	}
}
