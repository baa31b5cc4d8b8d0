/*
 * Runs the shared play loop and screen state for the four-block game. update advances run time
 * only in RUNNING; updateRunning then spawns at most one square per call on a timer, hands it to
 * the subclass hooks addSquare and updateSquares, and steps hit animations, or steps only the
 * game-over animation once one exists. Spawn interval and square speed are read from
 * piecewise-linear curves over run time. The currentState field decides which input processor
 * libGDX receives: the raw InputHandler while running, or a multiplexer of the matching menu's
 * stage and processor. setRenderer must run before incrementScore or restart, which use the
 * renderer without a null check.
 */
package dev.renlalin.gameworld;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.scenes.scene2d.Stage;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.gameobjects.MyAnimation;
import dev.renlalin.gameobjects.MyBlock;
import dev.renlalin.gameobjects.MySquare;
import dev.renlalin.helpers.AssetLoader;
import dev.renlalin.helpers.InputHandler;
import dev.renlalin.screens.GameOverMenu;
import dev.renlalin.screens.HighScoreMenu;
import dev.renlalin.screens.PauseMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses supply the behaviour through addSquare and updateSquares, whose bodies here are
 * empty, and through getMode, which returns null here.
 */
public abstract class AbstractWorld {

    /**
     * Only RUNNING makes update advance runTime; every other state freezes squares and curves.
     */
    public enum GameState {
        MENU, RUNNING, GAMEOVER, HIGHSCORE, PAUSE, WAITING_AD
    }

    /**
     * Read together with firstTurn in setGameOverState to decide whether the game-over menu takes
     * over input.
     */
    protected boolean multiplayer = false;
    protected boolean firstTurn = false;

    protected GameState currentState;

    /**
     * Holds the same four blocks as the named fields, in the order TL, TR, BL, BR, so searches and
     * color refreshes reach every block.
     */
    private List<MyBlock> blocks;

    protected MyBlock blockTopLeft;
    protected MyBlock blockTopRight;
    protected MyBlock blockBottomLeft;
    protected MyBlock blockBottomRight;

    protected List<MySquare> squaresForTopLeftBlock;
    protected List<MySquare> squaresForTopRightBlock;
    protected List<MySquare> squaresForBottomLeftBlock;
    protected List<MySquare> squaresForBottomRightBlock;

    /**
     * Per-block lists in the order TL, TR, BL, BR, which differs from the BlockPosition
     * declaration order, so an index here is not a BlockPosition ordinal.
     */
    protected List<List<MySquare>> squares;

    /**
     * forWhichBlockASquareShouldBeAdded picks values()[nextInt(4)], so this enum must keep exactly
     * four constants.
     */
    public enum BlockPosition {
        TOP_LEFT, BOTTOM_LEFT, TOP_RIGHT, BOTTOM_RIGHT
    };

    public enum Direction {
        TO_TOP, TO_BOTTOM, TO_LEFT, TO_RIGHT
    };

    protected int score = 0;
    /**
     * Accumulated play time, in the units of the delta passed to update; only RUNNING adds to it
     * and restart sets it back to 0. Both difficulty curves are indexed by it.
     */
    private float runTime = 0;

    private ArrayList<MyAnimation> animations = new ArrayList<>();
    protected MyAnimation gameOverAnimation;

    protected BlockDefense game;
    private InputHandler inputHandler;
    protected Renderer renderer;

    /**
     * Paired with speeds: the same index in both lists forms one point of the speed curve.
     */
    private ArrayList<Float> timesForSpeed;
    private ArrayList<Float> speeds;

    /**
     * Paired with intervals the same way; this curve has seven points and the speed curve five.
     */
    private ArrayList<Float> timesForIntervals;
    private ArrayList<Float> intervals;

    /**
     * Remember the previous spawn so that two squares in a row never share both block and
     * direction.
     */
    private BlockPosition lastSquareBlockPosition;
    private Direction lastSquareDirection;

    /**
     * Time since the last spawn; reset to 0 on each spawn, but restart leaves it as it is.
     */
    private float deltaTimeSinceLastSquare = 0;

    /**
     * Only changed by subclasses; ColorSwitchWorld uses it to count game overs between ads.
     */
    protected int gameOverCounter = 0;

    private boolean blockTouched = false;

    /**
     * Defaults to portrait; passed to new squares and to the menus.
     */
    protected boolean portraitMode = true;

    private PauseMenu mPauseMenu;
    private GameOverMenu mGameOverMenu;
    private HighScoreMenu mHighScoreMenu;

    /**
     * The handler is bound to this world before it becomes the active processor, and the curves
     * exist before the first update. The menus receive this world, so they are built last.
     */
    public AbstractWorld(BlockDefense game, InputHandler inputHandler, boolean multiplayer, boolean firstTurn) {
        this.game = game;
        this.inputHandler = inputHandler;
        this.inputHandler.setWorld(this);
        this.multiplayer = multiplayer;
        this.firstTurn = firstTurn;

        // The state is PAUSE, yet the raw handler gets input here; a pause menu multiplexer is
        // only installed by a later state change.
        Gdx.input.setInputProcessor(this.inputHandler);

        currentState = GameState.PAUSE;

        blocks = new ArrayList<MyBlock>();

        blockTopLeft = new MyBlock(BlockPosition.TOP_LEFT);
        blockTopRight = new MyBlock(BlockPosition.TOP_RIGHT);
        blockBottomLeft = new MyBlock(BlockPosition.BOTTOM_LEFT);
        blockBottomRight = new MyBlock(BlockPosition.BOTTOM_RIGHT);

        blocks.add(blockTopLeft);
        blocks.add(blockTopRight);
        blocks.add(blockBottomLeft);
        blocks.add(blockBottomRight);

        squaresForTopLeftBlock = new ArrayList<MySquare>();
        squaresForTopRightBlock = new ArrayList<MySquare>();
        squaresForBottomLeftBlock = new ArrayList<MySquare>();
        squaresForBottomRightBlock = new ArrayList<MySquare>();

        squares = new ArrayList<List<MySquare>>();
        squares.add(squaresForTopLeftBlock);
        squares.add(squaresForTopRightBlock);
        squares.add(squaresForBottomLeftBlock);
        squares.add(squaresForBottomRightBlock);

        createDifficultyCurves();

        mPauseMenu = new PauseMenu(game, this, multiplayer);
        mGameOverMenu = new GameOverMenu(game, this, multiplayer);
        mHighScoreMenu = new HighScoreMenu(game, this, multiplayer);

        setMenusOrientation(portraitMode);
    }

    private void setMenusOrientation(boolean portraitMode) {
        mPauseMenu.setMenuOrientation(portraitMode);
        mGameOverMenu.setMenuOrientation(portraitMode);
        mHighScoreMenu.setMenuOrientation(portraitMode);
    }

    public void updateGameOverMenu() {
        mGameOverMenu.updateTitle();
        mGameOverMenu.updateScore();
    }

    public void updateHighScoreMenu() {
        mHighScoreMenu.updateTitle();
    }

    public Stage getPauseMenuStage() {
        return mPauseMenu.getStage();
    }

    public Stage getGameoverMenuStage() {
        return mGameOverMenu.getStage();
    }

    public Stage getHighScoreMenuStage() {
        return mHighScoreMenu.getStage();
    }

    /**
     * Example, speed at runTime 17.5: segment 10..25, slope (170-145)/15 = 1.667, speed 145 +
     * 1.667*7.5 = 157.5, truncated to 157. After 260 the speed stays at 200, and after 900 the
     * interval stays at 0.15.
     */
    private void createDifficultyCurves() {
        timesForSpeed = new ArrayList<Float>();
        speeds = new ArrayList<Float>();

        timesForSpeed.add(Float.valueOf(0));
        timesForSpeed.add(Float.valueOf(10));
        timesForSpeed.add(Float.valueOf(25));
        timesForSpeed.add(Float.valueOf(70));
        timesForSpeed.add(Float.valueOf(260));

        speeds.add(Float.valueOf(90));
        speeds.add(Float.valueOf(145));
        speeds.add(Float.valueOf(170));
        speeds.add(Float.valueOf(185));
        speeds.add(Float.valueOf(200));

        timesForIntervals = new ArrayList<Float>();
        intervals = new ArrayList<Float>();

        timesForIntervals.add(Float.valueOf(0));
        timesForIntervals.add(Float.valueOf(10));
        timesForIntervals.add(Float.valueOf(25));
        timesForIntervals.add(Float.valueOf(70));
        timesForIntervals.add(Float.valueOf(260));
        timesForIntervals.add(Float.valueOf(540));
        timesForIntervals.add(Float.valueOf(900));

        intervals.add(Float.valueOf(1.7f));
        intervals.add(Float.valueOf(1.0f));
        intervals.add(Float.valueOf(0.6f));
        intervals.add(Float.valueOf(0.45f));
        intervals.add(Float.valueOf(0.30f));
        intervals.add(Float.valueOf(0.20f));
        intervals.add(Float.valueOf(0.15f));
    }

    /**
     * Clears the lists in place, so the references held in squares stay valid; animations are left
     * untouched.
     */
    public void resetSquares() {
        squaresForTopLeftBlock.clear();
        squaresForBottomLeftBlock.clear();
        squaresForTopRightBlock.clear();
        squaresForBottomRightBlock.clear();
    }

    /**
     * runTime is advanced before updateRunning so this frame's curve lookups already see the new
     * time.
     */
    public void update(float delta) {
        switch (currentState) {
            case RUNNING:
                runTime += delta;
                updateRunning(delta);
                break;
            default:
                break;
        }
    }

    /**
     * Linear search over blocks; returns null when no block reports the given position.
     */
    public MyBlock getBlockFromBlockPosition(BlockPosition bp) {
        for (MyBlock block : blocks) {
            if (block.getBlockPosition() == bp)
                return block;
        }
        return null;
    }

    /**
     * Returns the first segment whose inclusive bounds contain runTime, so a boundary like 10 maps
     * to segment 0. Past the last time it returns the last index, which callers treat as the flat
     * tail.
     */
    private int getIntervalIndex() {
        int index;
        for (index = 0; index < timesForIntervals.size() - 1; index++) {
            if (runTime >= timesForIntervals.get(index)
                    && runTime <= timesForIntervals.get(index + 1)) {
                return index;
            }
        }
        index = timesForIntervals.size() - 1;
        return index;
    }

    /**
     * Needs index + 1 to exist; getTimeBetweenTwoSquares only calls it below the last index.
     */
    private float getIntervalSlopeFromIndex(int index) {
        float dy = intervals.get(index + 1) - intervals.get(index);
        float dx = timesForIntervals.get(index + 1) - timesForIntervals.get(index);
        return dy / dx;
    }

    /**
     * Example at runTime 5: segment 0, slope (1.0-1.7)/10 = -0.07, interval 1.7 - 0.07*5 = 1.35.
     */
    private float getTimeBetweenTwoSquares() {
        int index = getIntervalIndex();
        float interval;
        if (index == timesForIntervals.size() - 1) {
            interval = intervals.get(timesForIntervals.size() - 1);
        } else { // Linear interpolation between two points of the curve
            float slope = getIntervalSlopeFromIndex(index);
            float initialInterval = intervals.get(index);
            float runTimeInTimeRange = runTime
                    - timesForIntervals.get(index);
            interval = slope * runTimeInTimeRange + initialInterval;
        }
        return interval;
    }

    /**
     * Leftover time is dropped on spawn: with interval 1.0 and 0.016 per frame, the 63rd frame
     * reaches 1.008, spawns, and the 0.008 is lost. A long frame still yields only one square.
     */
    private boolean shouldANewSquareBeAdded(float delta) {
        deltaTimeSinceLastSquare += delta;
        boolean shouldAdd;
        if (deltaTimeSinceLastSquare >= getTimeBetweenTwoSquares()) {
            deltaTimeSinceLastSquare = 0;
            shouldAdd = true;
        } else {
            shouldAdd = false;
        }
        return shouldAdd;
    }

    private BlockPosition forWhichBlockASquareShouldBeAdded() {
        return BlockPosition.values()[BlockDefense.sRandom.nextInt(4)];
    }

    /**
     * Rerolls only when the block equals the previous spawn's block. Each block has two
     * directions, so each retry ends the loop with probability one half. lastSquareBlockPosition
     * is set by updateRunning after this call.
     */
    private Direction toWhichDirectionShouldTheSquareGo(BlockPosition bp) {
        Direction dir = getDirectionFromBlockPosition(bp);
        if (lastSquareDirection != null && lastSquareBlockPosition != null) {
            while (dir == lastSquareDirection && lastSquareBlockPosition == bp) {
                dir = getDirectionFromBlockPosition(bp);
            }
        }
        lastSquareDirection = dir;
        return dir;
    }

    /**
     * A fair coin picks one of the two directions pointing away from the chosen corner toward the
     * other blocks.
     */
    private Direction getDirectionFromBlockPosition(BlockPosition bp) {
        Direction direction;
        int index = BlockDefense.sRandom.nextInt(2);
        switch (bp) {
            case TOP_LEFT:
                direction = (index == 0) ? Direction.TO_BOTTOM : Direction.TO_RIGHT;
                break;
            case TOP_RIGHT:
                direction = (index == 0) ? Direction.TO_BOTTOM : Direction.TO_LEFT;
                break;
            case BOTTOM_LEFT:
                direction = (index == 0) ? Direction.TO_TOP : Direction.TO_RIGHT;
                break;
            case BOTTOM_RIGHT:
                direction = (index == 0) ? Direction.TO_TOP : Direction.TO_LEFT;
                break;
            default:
                direction = Direction.TO_LEFT;
                break;
        }
        return direction;
    }

    /**
     * Same segment search as getIntervalIndex, over the five speed points.
     */
    private int getSpeedIndex() {
        int index;
        for (index = 0; index < timesForSpeed.size() - 1; index++) {
            if (runTime >= timesForSpeed.get(index)
                    && runTime <= timesForSpeed.get(index + 1)) {
                return index;
            }
        }
        index = timesForSpeed.size() - 1;
        return index;
    }

    private float getSpeedSlopeFromIndex(int index) {
        float dy = speeds.get(index + 1) - speeds.get(index);
        float dx = timesForSpeed.get(index + 1) - timesForSpeed.get(index);
        return dy / dx;
    }

    /**
     * The int cast truncates, so a speed of 157.5 becomes 157.
     */
    private int atWhichSpeedShouldTheSquareGo() {
        int index = getSpeedIndex();
        int speed;
        if (index == timesForSpeed.size() - 1) {
            speed = speeds.get(timesForSpeed.size() - 1).intValue();
        } else { // Linear interpolation between two points of the curve
            float slope = getSpeedSlopeFromIndex(index);
            float initialSpeed = speeds.get(index);
            float runTimeInTimeRange = runTime - timesForSpeed.get(index);
            speed = (int) (slope * runTimeInTimeRange + initialSpeed);
        }
        return speed;
    }

    /**
     * Picks the list by the square's block position and removes it there; a square not in that
     * list leaves the lists unchanged.
     */
    protected void removeSquare(MySquare square) {
        switch (square.getAssociatedBlockPosition()) {
            case TOP_LEFT:
                squaresForTopLeftBlock.remove(square);
                break;
            case TOP_RIGHT:
                squaresForTopRightBlock.remove(square);
                break;
            case BOTTOM_LEFT:
                squaresForBottomLeftBlock.remove(square);
                break;
            case BOTTOM_RIGHT:
                squaresForBottomRightBlock.remove(square);
                break;
            default:
                break;
        }
    }

    /**
     * Repaints squares, then blocks in their untouched color, then the renderer's buttons. The
     * null checks let this run before setRenderer.
     */
    protected void refreshColors() {
        if (squares != null) {
            for (List<MySquare> squaresOfSameBlock : squares) {
                for (MySquare square : squaresOfSameBlock) {
                    square.refreshColor();
                }
            }
        }
        refreshBlockColor(false);

        if (renderer != null) {
            renderer.refreshCommandButtonsColors();
        }
    }

    protected void refreshBlockColor(boolean touched) {
        if (blocks != null) {
            for (MyBlock block : blocks) {
                block.refreshColor(touched);
            }
        }
    }

    public void useDefaultBlockColor() {
        setBlockTouched(false);
    }

    /**
     * The padding is one fifth of the edge on each side. For a 40 edge: padding 8, an animation 56
     * wide at (x-8, y-8). Animations are added here but never removed.
     */
    protected void addAnimation(MySquare square) {
        Animation anim = new Animation(BlockDefense.SQUARE_ANIMATION_FRAME_TIME,
                AssetLoader.squareAnimationFrames);
        float padding = square.getSquareEdge() / 5;
        float animationEdge = square.getSquareEdge() + 2 * padding;
        float x = square.getX() - padding;
        float y = square.getY() - padding;
        MyAnimation animation = new MyAnimation(x, y, animationEdge, anim);
        animations.add(animation);
    }

    private void updateAnimations(float delta) {
        for (MyAnimation animation : animations) {
            animation.update(delta);
        }
    }

    /**
     * Uses a fixed edge of 80, so padding 16 and a 112-wide animation offset from the top-left
     * block's position.
     */
    protected void createGameOverAnimation() {
        Animation anim = new Animation(BlockDefense.BLOCK_ANIMATION_FRAME_TIME,
                AssetLoader.squareAnimationFrames);
        float totalBlockEdge = 80f;
        float padding = totalBlockEdge / 5;
        float animationEdge = totalBlockEdge + 2 * padding;
        float x = blockTopLeft.getX() - padding;
        float y = blockTopLeft.getY() - padding;
        gameOverAnimation = new MyAnimation(x, y, animationEdge, anim);
    }

    private void updateGameOverAnimation(float delta) {
        if (gameOverAnimation != null) {
            gameOverAnimation.update(delta);
        }
    }

    /**
     * Base behaviour only tells the platform the game is hidden; subclasses add score handling.
     */
    public void gameOver() {
        game.actionResolver.setGameShown(false);
    }

    /**
     * While gameOverAnimation is null, normal play runs; once set, squares freeze and only that
     * animation advances. The direction is chosen before lastSquareBlockPosition is updated, so
     * the comparison sees the previous spawn.
     */
    public void updateRunning(float delta) {
        if (gameOverAnimation == null) {
            if (shouldANewSquareBeAdded(delta)) {
                AbstractWorld.BlockPosition bp = forWhichBlockASquareShouldBeAdded();
                addSquare(bp,
                        toWhichDirectionShouldTheSquareGo(bp),
                        atWhichSpeedShouldTheSquareGo());
                lastSquareBlockPosition = bp;
            }
            updateSquares(delta);
            updateAnimations(delta);
        } else {
            updateGameOverAnimation(delta);
        }
    }

    protected void updateSquares(float delta) {

    }

    protected void addSquare(AbstractWorld.BlockPosition bp,
            AbstractWorld.Direction direction, int speed) {

    }

    public List<MyBlock> getBlocks() {
        return blocks;
    }

    public List<List<MySquare>> getSquares() {
        return squares;
    }

    public ArrayList<MyAnimation> getAnimations() {
        return animations;
    }

    public MyAnimation getGameOverAnimation() {
        return gameOverAnimation;
    }

    public int getScore() {
        return score;
    }

    /**
     * Pushes the orientation to the input handler and menus, then reinstalls the processor for the
     * current state.
     */
    public void setPortraitMode(boolean portraitMode) {
        this.portraitMode = portraitMode;
        inputHandler.setPortraitMode(portraitMode);
        setMenusOrientation(portraitMode);
        setInputProcessorAccordingToState();
    }

    /**
     * The renderer must already be set, or this throws.
     */
    public void incrementScore() {
        score++;
        renderer.launchScoreScaleAnimation();
    }

    /**
     * Builds a new multiplexer on each call, with the stage first so it sees events before the
     * menu's own processor. MENU and WAITING_AD leave the current processor in place.
     */
    private void setInputProcessorAccordingToState() {
        switch (currentState) {
            case RUNNING:
                Gdx.input.setInputProcessor(inputHandler);
                break;
            case PAUSE:
                InputMultiplexer multiplexer = new InputMultiplexer(
                        getPauseMenuStage(),
                        mPauseMenu.getInputProcessor());
                Gdx.input.setInputProcessor(multiplexer);
                break;
            case HIGHSCORE:
                multiplexer = new InputMultiplexer(
                        getHighScoreMenuStage(),
                        mHighScoreMenu.getInputProcessor());
                Gdx.input.setInputProcessor(multiplexer);
                break;
            case GAMEOVER:
                multiplexer = new InputMultiplexer(
                        getGameoverMenuStage(),
                        mGameOverMenu.getInputProcessor());
                Gdx.input.setInputProcessor(multiplexer);
                break;
            default:
                break;
        }
    }

    /**
     * Resets the palette and repaints everything before play resumes.
     */
    public void start() {
        AssetLoader.useDefaultColors();
        refreshColors();

        resume();
    }

    /**
     * Button state in the handler is cleared before it becomes the active processor again.
     */
    public void resume() {
        game.actionResolver.setGameShown(true);
        currentState = GameState.RUNNING;
        inputHandler.releaseAllButtons();
        setInputProcessorAccordingToState();
    }

    /**
     * Clears score, time, squares and spawn memory, but not animations, blockTouched, the spawn
     * timer or gameOverCounter.
     */
    public void restart() {
        score = 0;
        runTime = 0;
        resetSquares();
        renderer.resetScore();
        lastSquareBlockPosition = null;
        lastSquareDirection = null;

        start();
    }

    /**
     * Clears menu highlights first, then highlights the first item when a wearable is connected.
     */
    public void pause() {
        game.actionResolver.setGameShown(false);
        currentState = GameState.PAUSE;
        mPauseMenu.unhighlightComponents();
        setInputProcessorAccordingToState();
        if (BlockDefense.wearableConnected) {
            mPauseMenu.highlightFirstComponent();
        }
    }

    public void setHighScoreState() {
        currentState = GameState.HIGHSCORE;
        mHighScoreMenu.unhighlightComponents();
        setInputProcessorAccordingToState();
        if (BlockDefense.wearableConnected) {
            mHighScoreMenu.highlightFirstComponent();
        }
    }

    /**
     * Equivalent to !multiplayer || firstTurn: on a later multiplayer turn the current input
     * processor is kept.
     */
    public void setGameOverState() {
        currentState = GameState.GAMEOVER;
        mGameOverMenu.unhighlightComponents();
        if (!multiplayer || multiplayer && firstTurn) {
            setInputProcessorAccordingToState();
        }
        if (BlockDefense.wearableConnected) {
            mGameOverMenu.highlightFirstComponent();
        }
    }

    /**
     * No input processor change; update also does nothing in this state.
     */
    public void setWaitingAdState() {
        currentState = GameState.WAITING_AD;
    }

    public boolean isGameOver() {
        return currentState == GameState.GAMEOVER;
    }

    public boolean isHighScore() {
        return currentState == GameState.HIGHSCORE;
    }

    public boolean isMenu() {
        return currentState == GameState.MENU;
    }

    public boolean isRunning() {
        return currentState == GameState.RUNNING;
    }

    public boolean isPause() {
        return currentState == GameState.PAUSE;
    }

    public boolean isWaitingAd() {
        return currentState == GameState.WAITING_AD;
    }

    public BlockDefense.GameMode getMode() {
        return null;
    }

    /**
     * Command buttons can only be disabled once a renderer exists, so a connection made earlier is
     * applied here.
     */
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;

        if (BlockDefense.wearableConnected) {
            disableCommandButtons(true);
        }
    }

    /**
     * Stores the flag and repaints every block with it.
     */
    public void setBlockTouched(boolean blockTouched) {
        this.blockTouched = blockTouched;
        refreshBlockColor(this.blockTouched);
    }

    public boolean isBlockTouched() {
        return blockTouched;
    }

    /**
     * Syncs buttons, the platform's shown flag and menu highlights with the wearable's connection.
     */
    public void setWearableConnected(boolean connected) {
        disableCommandButtons(connected);
        if (isRunning()) {
            game.actionResolver.setGameShown(true);
        }
        if (connected) {
            highlightFirstButtonInMenu();
        } else {
            unhighlightButtonsInMenu();
        }
    }

    private void highlightFirstButtonInMenu() {
        switch (currentState) {
            case PAUSE:
                mPauseMenu.highlightFirstComponent();
                break;
            case HIGHSCORE:
                mHighScoreMenu.highlightFirstComponent();
                break;
            case GAMEOVER:
                mGameOverMenu.highlightFirstComponent();
                break;
            default:
                break;
        }
    }

    private void unhighlightButtonsInMenu() {
        switch (currentState) {
            case PAUSE:
                mPauseMenu.unhighlightComponents();
                break;
            case HIGHSCORE:
                mHighScoreMenu.unhighlightComponents();
                break;
            case GAMEOVER:
                mGameOverMenu.unhighlightComponents();
                break;
            default:
                break;
        }
    }

    private void disableCommandButtons(boolean disabled) {
        if (renderer != null) {
            renderer.disableCommandButtons(disabled);
        }
    }

    /**
     * Disposes the three menus only.
     */
    public void dispose() {
        mPauseMenu.dispose();
        mGameOverMenu.dispose();
        mHighScoreMenu.dispose();
    }
}
