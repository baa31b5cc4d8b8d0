/*
 * In color-switch play each spawned square is randomly marked let-it-go. When a square reaches its
 * block, pushing a normal square or leaving a let-it-go square alone scores, and the opposite
 * starts the game-over animation; passing a let-it-go square also shuffles the palette. gameOver
 * submits the score, stores a new high score and shows the high-score menu, or counts the
 * non-record game over and shows an interstitial ad every NUMBER_OF_GAMEOVER_BEFORE_AD times
 * before the game-over menu.
 */
package dev.renlalin.gameworld;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.gameobjects.MySquare;
import dev.renlalin.helpers.AssetLoader;
import dev.renlalin.helpers.InputHandler;

import java.util.ArrayList;
import java.util.List;

public class ColorSwitchWorld extends AbstractWorld {
    /**
     * When true, every square is treated as let-it-go in both spawning and scoring.
     */
    private final boolean debug = false;

    public ColorSwitchWorld(BlockDefense game, InputHandler inputHandler, boolean multiplayer, boolean firstTurn) {
        super(game, inputHandler, multiplayer, firstTurn);
    }

    /**
     * nextFloat returns a value in [0, 1), so a probability of 0.2 marks about one square in five.
     */
    private boolean shouldSquareBeLetItGo() {
        return BlockDefense.sRandom.nextFloat() <= BlockDefense.PROBABILITY_TO_BE_LET_IT_GO_SQUARE;
    }

    /**
     * Shuffles first, so refreshColors repaints squares, blocks and buttons with the new palette,
     * then sends it to the platform.
     */
    private void switchColors() {
        AssetLoader.shuffleColors();
        refreshColors();
        game.actionResolver.setNewColorSet(AssetLoader.getColorSet());
    }

    /**
     * Each branch ties the new square to the block for bp and stores it in that block's list,
     * drawing one random value per square.
     */
    @Override
    protected void addSquare(AbstractWorld.BlockPosition bp, AbstractWorld.Direction dir, int speed) {
        switch (bp) {
            case TOP_LEFT:
                MySquare square = new MySquare(blockTopLeft, dir, speed, portraitMode);
                if (debug || shouldSquareBeLetItGo()) {
                    square.setLetItGo();
                }
                squaresForTopLeftBlock.add(square);
                break;
            case TOP_RIGHT:
                square = new MySquare(blockTopRight, dir, speed, portraitMode);
                if (debug || shouldSquareBeLetItGo()) {
                    square.setLetItGo();
                }
                squaresForTopRightBlock.add(square);
                break;
            case BOTTOM_LEFT:
                square = new MySquare(blockBottomLeft, dir, speed, portraitMode);
                if (debug || shouldSquareBeLetItGo()) {
                    square.setLetItGo();
                }
                squaresForBottomLeftBlock.add(square);
                break;
            case BOTTOM_RIGHT:
                square = new MySquare(blockBottomRight, dir, speed, portraitMode);
                if (debug || shouldSquareBeLetItGo()) {
                    square.setLetItGo();
                }
                squaresForBottomRightBlock.add(square);
                break;
            default:
                break;
        }
    }

    /**
     * Squares to remove are collected and removed after the loops, since removing from a list
     * while iterating it with for-each throws ConcurrentModificationException. A losing square is
     * not removed and the loop continues, so several losses in one frame each rebuild the
     * game-over animation.
     */
    @Override
    protected void updateSquares(float delta) {
        ArrayList<MySquare> squaresToDelete = new ArrayList<MySquare>();
        for (List<MySquare> squareList : squares) {
            for (MySquare square : squareList) {
                square.update(delta);

                if (square.isOverlapsItsBlock()) {
                    if (square.getAssociatedBlock().isPushed()) {
                        if (debug || square.isLetItGo()) {
                            createGameOverAnimation();
                            game.actionResolver.vibrate(BlockDefense.LONG_VIBRATION_DURATION);
                        } else {
                            squaresToDelete.add(square);
                            incrementScore();
                            game.actionResolver.vibrate(BlockDefense.SHORT_VIBRATION_DURATION);
                        }
                    } else {
                        if (debug || square.isLetItGo()) {
                            squaresToDelete.add(square);
                            incrementScore();
                            switchColors();
                            // Set after switchColors, because its refreshColors paints blocks
                            // untouched.
                            setBlockTouched(true);
                            game.actionResolver.vibrate(BlockDefense.SHORT_VIBRATION_DURATION);
                        } else {
                            createGameOverAnimation();
                            game.actionResolver.vibrate(BlockDefense.LONG_VIBRATION_DURATION);
                        }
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
        // Clear the game over animation
        gameOverAnimation = null;

        // Submit Score to google play services
        if (game.actionResolver.getSignedInGPGS()) {
            game.actionResolver.submitScoreGPGS(score, BlockDefense.LEADER_BOARD_ID_COLOR_SWITCH);
        }

        // Only a strictly higher score counts as a record; a tie takes the ad-counter path.
        if (score > AssetLoader.getHighScore(BlockDefense.KEY_HIGH_SCORE_COLOR_SWITCH)) {
            // Update new HighScore
            gameOverCounter = 0;
            AssetLoader.setHighScore(score, BlockDefense.KEY_HIGH_SCORE_COLOR_SWITCH);

            // Update highscore GUI
            setHighScoreState();

            if (game.actionResolver.getSignedInGPGS()) {
                game.actionResolver.getLeaderboardGPGS(BlockDefense.LEADER_BOARD_ID_COLOR_SWITCH);
            }
        } else {
            gameOverCounter++;
            // With the count at the limit, the state becomes WAITING_AD and the game-over menu
            // appears only when the ad's callback runs.
            if (gameOverCounter == BlockDefense.NUMBER_OF_GAMEOVER_BEFORE_AD) {
                gameOverCounter = 0;
                setWaitingAdState();
                game.actionResolver.showInterstitialAd(new Runnable() {
                    @Override
                    public void run() {
                        setGameOverState();
                    }
                });
            } else {
                setGameOverState();
            }
        }
    }

    @Override
    public BlockDefense.GameMode getMode() {
        return BlockDefense.GameMode.COLOR_SWITCH;
    }
}
