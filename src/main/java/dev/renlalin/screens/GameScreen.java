/*
 * Runs a game session. The constructor builds a world for the requested mode, gives it an input
 * handler scaled to the screen, links it to a new Renderer and starts it. Every frame advances the
 * world and then draws it using the accumulated run time. Resize forwards orientation changes to
 * both the renderer and the world, and wearable connection changes go straight to the world.
 */
package dev.renlalin.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.gameworld.ColorSwitchWorld;
import dev.renlalin.gameworld.Renderer;
import dev.renlalin.gameworld.StandardWorld;
import dev.renlalin.helpers.InputHandler;
import dev.renlalin.helpers.WearableListener;

/**
 * Core game screen class
 */
public class GameScreen implements Screen, WearableListener {

    private Renderer renderer;
    private AbstractWorld world;
    private float runTime;
    private boolean mPortraitMode = true;

    public GameScreen(BlockDefense game, BlockDefense.GameMode mode, boolean multiplayer, boolean firstTurn) {

        switch (mode) {
            case STANDARD:
                // The scale ratios are the screen size over a 480x800 reference; for example, a
                // 1080x1920 screen gives 2.25 and 2.4.
                world = new StandardWorld(game, new InputHandler(Gdx.graphics.getWidth() / 480f, Gdx.graphics.getHeight() / 800f), multiplayer, firstTurn);
                break;
            case COLOR_SWITCH:
                world = new ColorSwitchWorld(game, new InputHandler(Gdx.graphics.getWidth() / 480f, Gdx.graphics.getHeight() / 800f), multiplayer, firstTurn);
                break;
        }
        BlockDefense.setCurrentScreen(this);

        renderer = new Renderer(world);

        // The world receives its renderer before start is called.
        world.setRenderer(renderer);
        world.start();
    }

    @Override
    public void render(float delta) {
        // runTime is the total number of seconds since this screen was built, and the renderer
        // gets it alongside the frame delta.
        runTime += delta;
        world.update(delta);
        renderer.render(delta, runTime);
    }

    @Override
    public void resize(int width, int height) {
        // Acts only when the orientation flips. A square size counts as landscape. Example:
        // starting in portrait (true), a 1280x720 resize gives false, so both the renderer and the
        // world switch to landscape.
        if (mPortraitMode != (width < height)) {
            mPortraitMode = width < height;
            renderer.setPortraitMode(mPortraitMode);
            world.setPortraitMode(mPortraitMode);
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {

        // Releases the world's resources.
        world.dispose();
    }

	@Override
	public void sendActionWearableConnected(boolean connected) {
		world.setWearableConnected(connected);
	}
}
