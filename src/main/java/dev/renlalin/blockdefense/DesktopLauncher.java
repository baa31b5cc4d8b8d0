package dev.renlalin.blockdefense;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: the game in dummy mode, where every platform call prints to stdout.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(BlockDefense.APP_NAME);
        config.setWindowedMode(BlockDefense.WIDTH, BlockDefense.HEIGHT);
        new Lwjgl3Application(new BlockDefense(null), config);
    }
}
