/*
 * Draws each frame of the world passed to the constructor: render clears the screen, then acts and
 * draws the pause, game-over or high-score stage, or, in play, draws blocks, score, pause button,
 * squares, square animations and control buttons in one sprite batch before a fading full-screen
 * colour overlay. One TweenManager field drives both the score pulse and the fade.
 * launchScoreScaleAnimation and prepareTransition each replace that manager, so starting one drops
 * whatever the other still had running. setPortraitMode rebuilds the camera and both renderers for
 * the chosen orientation.
 */
package dev.renlalin.gameworld;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.scenes.scene2d.Stage;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.gameobjects.MyAnimation;
import dev.renlalin.gameobjects.MyBlock;
import dev.renlalin.gameobjects.MySquare;
import dev.renlalin.helpers.AssetLoader;
import dev.renlalin.helpers.InputHandler;
import dev.renlalin.tweenaccessors.Value;
import dev.renlalin.tweenaccessors.ValueAccessor;
import dev.renlalin.ui.CommandButton;
import dev.renlalin.ui.SimpleButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Renderer {
	
	private SpriteBatch batcher;
	
	private int score = 0;
	private BitmapFont whiteFont;
	private boolean blockTouched = false;
	private float timeBlockTouched = -1;
	private boolean portraitMode = true;
	private OrthographicCamera cam;
	
	// Game Objects
	private List<MyBlock> blocks;
	private List<List<MySquare>> squares;
	private ArrayList<MyAnimation> animations;
	private MyAnimation gameOverAnimation;
	private AbstractWorld myWorld;
	
	// Control
	private List<CommandButton> controlButtons;
	private SimpleButton pauseButton;
	
	// Transitions
	private TweenManager manager;
	private Value alpha = new Value();
	private Value scoreScaleValue = new Value();
	private Color transitionColor;
	private ShapeRenderer shapeRenderer;
	
	/**
	 * The input processor must already be an InputHandler or the cast throws; initGameObjects has
	 * to run before setPortraitMode, which walks the blocks and clears the animation list.
	 */
	public Renderer(AbstractWorld world) {
		this.myWorld = world;
		
		InputHandler handler = (InputHandler) Gdx.input.getInputProcessor();
		this.controlButtons = handler.getControlButtons();
		this.pauseButton = handler.getPauseButton();
		
		initGameObjects();
		initAssets();
		setPortraitMode(true);
		
		transitionColor = new Color();
		// Starts play with an opaque white overlay that fades to transparent over half a second.
		prepareTransition(255, 255, 255, .5f);
	}
	
	/**
	 * Camera is y-down (first setToOrtho argument true); landscape swaps width and height, so the
	 * same constants describe a rotated view.
	 */
	public void setPortraitMode(boolean pm) {
		portraitMode = pm;
		cam = new OrthographicCamera();
		if(pm) cam.setToOrtho(true, BlockDefense.WIDTH, BlockDefense.HEIGHT);
		else cam.setToOrtho(true, BlockDefense.HEIGHT, BlockDefense.WIDTH);
		// Null only on the first call from the constructor; the batch and shape renderer are
		// created together, so the old pair is disposed before being replaced.
		if (batcher != null) {
			batcher.dispose();
			shapeRenderer.dispose();
		}
		batcher = new SpriteBatch();
		batcher.setProjectionMatrix(cam.combined);
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setProjectionMatrix(cam.combined);
		
		// update the blocks positions according to the
		// orientation mode
		updateBlocksPositions(pm);
		
		// reset any previous object
		myWorld.resetSquares();
		// Squares and pending animations carry positions from the old orientation, so both are
		// discarded.
		animations.clear();
	}
	
	private void updateBlocksPositions(boolean pm) {
		for (MyBlock myBlock : blocks) {
			myBlock.updatePosition(pm);
		}
	}

	private void initGameObjects() {
		blocks = myWorld.getBlocks();
		squares = myWorld.getSquares();
		animations = myWorld.getAnimations();
	}
	
	private void initAssets() {
		whiteFont = AssetLoader.whiteFont;
	}
	
	private void drawPauseMenu() {
		Stage pauseMenuStage = myWorld.getPauseMenuStage();
		pauseMenuStage.act();
		pauseMenuStage.draw();
	}
	
	private void drawGameoverMenu() {
		myWorld.updateGameOverMenu();
		Stage gameoverMenuStage = myWorld.getGameoverMenuStage();
		gameoverMenuStage.act();
		gameoverMenuStage.draw();
	}
	
	private void drawHighScoreMenu() {
		myWorld.updateHighScoreMenu();
		Stage highScoreMenuStage = myWorld.getHighScoreMenuStage();
		highScoreMenuStage.act();
		highScoreMenuStage.draw();
	}
	
	private void drawPauseButton() {
		pauseButton.draw(batcher);
	}
	
	private void drawControlUI() {
		for (CommandButton cb : controlButtons) {
			cb.draw(batcher);
		}
	}
	
	private void drawBlocks() {
		for (MyBlock block : blocks) {
			batcher.draw(block.getTexture(), block.getX(), block.getY(), block.getEdge(), block.getEdge());
		}
	}
	
	private void drawSquares() {
		for(List<MySquare> squareList : squares) {
			for (MySquare square : squareList) {
				batcher.draw(square.getTexture(), square.getX(), square.getY(), square.getSquareEdge(), square.getSquareEdge());
			}
		}
	}
	
	private void drawSquaresAnimations() {
		// Finished animations are gathered and removed after the loop, because removing from the
		// list while iterating it would make the iterator throw; a finished animation is still
		// drawn once on its last frame.
		ArrayList<MyAnimation> animationsToRemove = new ArrayList<MyAnimation>();
		Iterator<MyAnimation> it = animations.iterator();
		while(it.hasNext()) {
			MyAnimation ma = it.next();
			batcher.draw(ma.getFrame(), ma.getX(), ma.getY(), ma.getEdge(), ma.getEdge());
			if(ma.isFinished()) {
				animationsToRemove.add(ma);
			}
		}
		it = animationsToRemove.iterator();
		while(it.hasNext()) {
			MyAnimation ma = it.next();
			animations.remove(ma);
		}
	}
	
	private void drawGameOverAnimation() {
		gameOverAnimation = myWorld.getGameOverAnimation();
		batcher.draw(gameOverAnimation.getFrame(), gameOverAnimation.getX(),
				gameOverAnimation.getY(), gameOverAnimation.getEdge(), gameOverAnimation.getEdge());
		// Once the animation ends, the world runs its game-over logic; StandardWorld.gameOver also
		// clears the world's animation, so render stops taking this branch.
		if(gameOverAnimation.isFinished()) {
			myWorld.gameOver();
			gameOverAnimation = null;
		}
	}
	
	private void drawScore(float delta) {
		manager.update(delta);
		// The y scale is negated because the y-down camera would otherwise draw text upside down;
		// the tweened value multiplies the base scale, e.g. 0.5 halves the glyphs.
		whiteFont.getData().setScale(BlockDefense.FONT_SCALE*scoreScaleValue.getValue(), -BlockDefense.FONT_SCALE*scoreScaleValue.getValue());
		if(portraitMode) whiteFont.draw(batcher, ""+score, BlockDefense.SCORE_PADDING, BlockDefense.SCORE_PADDING);
		else whiteFont.draw(batcher, ""+score, 180, BlockDefense.SCORE_PADDING);
	}

	public void resetScore() {
		score = 0;
	}
	
	private boolean hasBlockTouchedStateChanged() {
		return (myWorld.isBlockTouched() != blockTouched);
	}
	
	/**
	 * Menu states skip the batch and the overlay entirely; the overlay is drawn after batcher.end
	 * because the shape renderer cannot draw inside an open sprite batch.
	 */
	public void render(float delta, float runTime) {
		// clear with a dark purple
		Gdx.gl.glClearColor(AssetLoader.BACKGROUND_RED/255f, AssetLoader.BACKGROUND_GREEN/255f, AssetLoader.BACKGROUND_BLUE/255f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// render the game scene
		if(myWorld.isPause()) {
			drawPauseMenu();
		}
		else if(myWorld.isGameOver()) {
			drawGameoverMenu();
		}
		else if(myWorld.isHighScore()) {
			drawHighScoreMenu();
		}
		else {
			batcher.begin();
			if(myWorld.isRunning()) {
				if(myWorld.getGameOverAnimation()==null) {
					// Touch highlight timer: -1 means idle; a switch of the world's flag to
					// touched restarts it at 0, and on frames without a switch it adds delta until
					// it reaches TIME_BLOCK_TOUCHED, when the default block colour is restored. A
					// release before then only clears blockTouched; the timer keeps running.
					if(hasBlockTouchedStateChanged()) {
						if(myWorld.isBlockTouched()) {
							timeBlockTouched = 0;
							blockTouched = true;
						}
						else {
							blockTouched = false;
						}
					}
					else {
						if(timeBlockTouched>-1) {
							timeBlockTouched += delta;
						}
					}
					drawBlocks();
					if(timeBlockTouched>=BlockDefense.TIME_BLOCK_TOUCHED) {
						timeBlockTouched = -1;
						myWorld.useDefaultBlockColor();
						blockTouched = false;
					}
				}
				else {
					drawGameOverAnimation();
				}
				drawScore(delta);
				drawPauseButton();
				drawSquares();
				drawSquaresAnimations();
				drawControlUI();
			}
			batcher.end();
			
			drawTransition(delta);
		}
	}
	
	public void refreshCommandButtonsColors() {
		for (CommandButton cb : controlButtons) {
			cb.refreshColor();
		}
	}
	
	public void disableCommandButtons(boolean wantDisabled) {
		for (CommandButton cb : controlButtons) {
			cb.setDisabled(wantDisabled);
		}
	}
	
	public void launchScoreScaleAnimation() {
		// The shown score starts one below the world's so the increment lands at the pulse's
		// midpoint, e.g. world score 5 shows 4, shrinks, becomes 5 and grows back.
		score = myWorld.getScore()-1;
		
		TweenCallback cb = new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				score += 1;
				Tween.to(scoreScaleValue, -1, BlockDefense.SCORE_ANIMATION_HALF_TIME).target(1).ease(TweenEquations.easeNone).start(manager);
			}
		};
		
		scoreScaleValue.setValue(1);
		
		// A fresh manager discards any fade still in progress; the overlay then stays at whatever
		// alpha it had reached.
		Tween.registerAccessor(Value.class, new ValueAccessor());
		manager = new TweenManager();
		Tween.to(scoreScaleValue, -1, BlockDefense.SCORE_ANIMATION_HALF_TIME).target(BlockDefense.SCORE_MINIMUM_SCALE).ease(TweenEquations.easeNone).setCallback(cb).setCallbackTriggers(TweenCallback.COMPLETE).start(manager);
	}
	
	public void prepareTransition(int r, int g, int b, float duration) {
		// Colour components are given in 0–255 and scaled to 0–1; the overlay alpha eases from 1
		// to 0 over duration seconds.
		transitionColor.set(r / 255f, g / 255f, b / 255f, 1);
		alpha.setValue(1);
		
		Tween.registerAccessor(Value.class, new ValueAccessor());
		manager = new TweenManager();
		Tween.to(alpha, -1, duration).target(0).ease(TweenEquations.easeOutQuad).start(manager);
	}
	
	private void drawTransition(float delta) {
		// Nothing is drawn once alpha reaches 0, which also stops the manager being advanced here.
		if(alpha.getValue() > 0) {
			// While the world runs, drawScore has already advanced the shared manager this frame.
			if(!myWorld.isRunning()) manager.update(delta);
			
			// Blending must be on for the overlay's alpha to show the scene beneath it.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,
					GL20.GL_ONE_MINUS_SRC_ALPHA);
			shapeRenderer.begin(ShapeType.Filled);
			shapeRenderer.setColor(transitionColor.r, transitionColor.g, transitionColor.b, alpha.getValue());
			shapeRenderer.rect(0, 0, portraitMode ? BlockDefense.WIDTH : BlockDefense.HEIGHT, portraitMode ? BlockDefense.HEIGHT : BlockDefense.WIDTH);
			shapeRenderer.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
		}
	}
}
