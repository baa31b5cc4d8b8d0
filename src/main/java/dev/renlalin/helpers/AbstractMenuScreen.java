package dev.renlalin.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

import dev.renlalin.blockdefense.BlockDefense;

/**
 * A menu shown as a whole screen: its stage takes the input first, then the menu's keys. The stage
 * is released when the screen is hidden.
 */
public abstract class AbstractMenuScreen extends AbstractMenu implements Screen {

    public AbstractMenuScreen(BlockDefense game) {
        super(game);
        setMenuOrientation(portraitMode);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(new InputMultiplexer(stage, getInputProcessor()));
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(AssetLoader.BACKGROUND_RED / 255f, AssetLoader.BACKGROUND_GREEN / 255f,
                AssetLoader.BACKGROUND_BLUE / 255f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    /**
     * Like GameScreen, a flip of orientation rebuilds the stage for the other virtual size.
     */
    @Override
    public void resize(int width, int height) {
        if (portraitMode != (width < height)) {
            portraitMode = width < height;
            setMenuOrientation(portraitMode);
            show();
        }
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        dispose();
    }
}
