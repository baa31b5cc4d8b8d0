/*
 * Loads the game's shared assets and holds them in static fields: the translation bundle, two
 * texture atlases, three fonts, two skins and the preferences store. load must run before every
 * other method, because the preference accessors use prefs and the color routines read uiAtlas.
 * Colors are handed to the four screen quadrants by fetching regions named after the color,
 * resetting any flip they carry and applying that quadrant's mirroring. useDefaultColors applies a
 * fixed order, while shuffleColors draws a random order that differs from the current one. Both
 * record the result as an underscore-joined string, which getColorSet returns, and dispose frees
 * the fonts, skins and atlases.
 */
package dev.renlalin.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import dev.renlalin.blockdefense.BlockDefense;

import java.util.ArrayList;

/**
 * Every member is static, so all callers share one set of assets and one current color assignment.
 */
public class AssetLoader {

    /**
     * The per-quadrant fields below are reassigned each time colors are applied. The AtlasRegion
     * fields point at regions stored in uiAtlas, while the Disabled fields are Sprites that
     * createSprite builds anew on each call.
     */
    public static TextureAtlas.AtlasRegion topLeftButton;
    public static TextureAtlas.AtlasRegion topLeftButtonDown;
    public static Sprite topLeftButtonDisabled;
    public static TextureAtlas.AtlasRegion topLeftSquare;
    public static TextureAtlas.AtlasRegion topRightButton;
    public static TextureAtlas.AtlasRegion topRightButtonDown;
    public static Sprite topRightButtonDisabled;
    public static TextureAtlas.AtlasRegion topRightSquare;
    public static TextureAtlas.AtlasRegion bottomLeftButton;
    public static TextureAtlas.AtlasRegion bottomLeftButtonDown;
    public static Sprite bottomLeftButtonDisabled;
    public static TextureAtlas.AtlasRegion bottomLeftSquare;
    public static TextureAtlas.AtlasRegion bottomRightButton;
    public static TextureAtlas.AtlasRegion bottomRightButtonDown;
    public static Sprite bottomRightButtonDisabled;
    public static TextureAtlas.AtlasRegion bottomRightSquare;

    public static TextureAtlas.AtlasRegion buttonBackgroundUp;
    public static TextureAtlas.AtlasRegion buttonBackgroundDown;
    public static TextureAtlas.AtlasRegion buttonBackgroundDisabled;
    public static TextureAtlas.AtlasRegion letItGoSquare;

    public static TextureAtlas.AtlasRegion topLeftBlockON;
    public static TextureAtlas.AtlasRegion topLeftBlockONTouched;
    public static TextureAtlas.AtlasRegion topLeftBlockOFF;
    public static TextureAtlas.AtlasRegion topLeftBlockOFFTouched;
    public static TextureAtlas.AtlasRegion topRightBlockON;
    public static TextureAtlas.AtlasRegion topRightBlockONTouched;
    public static TextureAtlas.AtlasRegion topRightBlockOFF;
    public static TextureAtlas.AtlasRegion topRightBlockOFFTouched;
    public static TextureAtlas.AtlasRegion bottomLeftBlockON;
    public static TextureAtlas.AtlasRegion bottomLeftBlockONTouched;
    public static TextureAtlas.AtlasRegion bottomLeftBlockOFF;
    public static TextureAtlas.AtlasRegion bottomLeftBlockOFFTouched;
    public static TextureAtlas.AtlasRegion bottomRightBlockON;
    public static TextureAtlas.AtlasRegion bottomRightBlockONTouched;
    public static TextureAtlas.AtlasRegion bottomRightBlockOFF;
    public static TextureAtlas.AtlasRegion bottomRightBlockOFFTouched;

    public static Drawable defaultUserPicture;

    public static TextureAtlas.AtlasRegion pauseButtonUp;
    public static TextureAtlas.AtlasRegion pauseButtonDown;

    public static BitmapFont whiteFont;
    public static BitmapFont whiteFontBig;
    public static BitmapFont blackFont;

    public static Skin menuSkin;

    public static Skin messageSkin;

    /**
     * squareAnimationFrames comes from uiAtlas and animationFrames from animationAtlas, and each
     * holds every region with its name.
     */
    public static Array<TextureAtlas.AtlasRegion> squareAnimationFrames;
    public static Array<TextureAtlas.AtlasRegion> animationFrames;

    public static I18NBundle myBundle;

    /**
     * Working list of the four color names, which initializeColors rebuilds. shuffleColors removes
     * entries from it while drawing, so it is left empty after a shuffle.
     */
    private static ArrayList<String> colors;

    private static final String COLOR_BLUE = "blue";
    private static final String COLOR_RED = "red";
    private static final String COLOR_GREEN = "green";
    private static final String COLOR_YELLOW = "yellow";

    /**
     * The current assignment in top-left, top-right, bottom-left, bottom-right order, for example
     * red_green_blue_yellow. It is null until load has applied the default colors.
     */
    private static String previousColorSet;
    /**
     * Null until load runs, so every preference accessor depends on load having run first.
     */
    private static Preferences prefs;

    public static final int BACKGROUND_RED = 35;
    public static final int BACKGROUND_GREEN = 16;
    public static final int BACKGROUND_BLUE = 45;

    private static TextureAtlas uiAtlas;
    private static TextureAtlas animationAtlas;

    public static void load() {
        // I18NBundle picks the properties file in the i18n/MyBundle family that best matches the
        // default locale.
        FileHandle baseFileHandle = Gdx.files.internal("i18n/MyBundle");
        myBundle = I18NBundle.createBundle(baseFileHandle);

        // uiAtlas must be created before useDefaultColors runs, because the quadrant initializers
        // look up their regions in it.
        uiAtlas = new TextureAtlas("images/ui.pack");
        animationAtlas = new TextureAtlas("images/animation.pack");

        buttonBackgroundUp = uiAtlas.findRegion("btn_background_up");
        buttonBackgroundDown = uiAtlas.findRegion("btn_background_down");
        buttonBackgroundDisabled = uiAtlas.findRegion("btn_background_disabled");

        letItGoSquare = uiAtlas.findRegion("lig_square");

        pauseButtonUp = uiAtlas.findRegion("pause_up");
        pauseButtonDown = uiAtlas.findRegion("pause_down");

        squareAnimationFrames = uiAtlas.findRegions("animation_square");
        animationFrames = animationAtlas.findRegions("frame");

        defaultUserPicture = new TextureRegionDrawable(uiAtlas.findRegion("default"));

        // useDefaultColors takes its regions from this same atlas.
        useDefaultColors();

        whiteFont = new BitmapFont(Gdx.files.internal("fonts/font_white.fnt"));
        // The negative y scale flips the glyphs vertically, so text draws upright under a y-down
        // projection.
        whiteFont.getData().setScale(BlockDefense.FONT_SCALE, -BlockDefense.FONT_SCALE);

        // The same font file is loaded again as a separate BitmapFont, so its larger scale does
        // not change whiteFont.
        whiteFontBig = new BitmapFont(Gdx.files.internal("fonts/font_white.fnt"));
        whiteFontBig.getData().setScale(BlockDefense.FONT_SCALE_BIG, -BlockDefense.FONT_SCALE_BIG);

        blackFont = new BitmapFont(Gdx.files.internal("fonts/font_black.fnt"));
        blackFont.getData().setScale(BlockDefense.FONT_SCALE, -BlockDefense.FONT_SCALE);

        // menuSkin takes its drawables from its own packed atlas. messageSkin is built from its
        // JSON file alone.
        menuSkin = new Skin(Gdx.files.internal("skins/menuSkin.json"), new TextureAtlas(Gdx.files.internal("skins/menuSkin.pack")));
        messageSkin = new Skin(Gdx.files.internal("skins/messageSkin.json"));

        // Defaults are written only for keys that are missing. A first launch therefore stores
        // zero high scores and switches both toggles on, while later launches keep whatever was
        // saved.
        prefs = Gdx.app.getPreferences("Block Defense");
        if (!prefs.contains(BlockDefense.KEY_HIGH_SCORE_STANDARD)) {
            setHighScore(0, BlockDefense.KEY_HIGH_SCORE_STANDARD);
        }
        if (!prefs.contains(BlockDefense.KEY_HIGH_SCORE_COLOR_SWITCH)) {
            setHighScore(0, BlockDefense.KEY_HIGH_SCORE_COLOR_SWITCH);
        }
        if (!prefs.contains(BlockDefense.KEY_PLAY_GAMES_SERVICE_STATE)) {
            setPlayGamesServiceActivated(true);
        }
        if (!prefs.contains(BlockDefense.KEY_VIBRATIONS_STATE)) {
            setVibrationsActivated(true);
        }

    }

    /**
     * Each setter flushes straight away, so the value is persisted as soon as it is set.
     */
    public static void setHighScore(int val, String hsName) {
        prefs.putInteger(hsName, val);
        prefs.flush();
    }

    /**
     * A key with no stored value reads as 0.
     */
    public static int getHighScore(String hsName) {
        return prefs.getInteger(hsName);
    }

    public static void setPlayGamesServiceActivated(boolean activate) {
        prefs.putBoolean(BlockDefense.KEY_PLAY_GAMES_SERVICE_STATE, activate);
        prefs.flush();
    }

    public static boolean isPlayGamesServiceActivated() {
        return prefs.getBoolean(BlockDefense.KEY_PLAY_GAMES_SERVICE_STATE);
    }

    public static void setVibrationsActivated(boolean activate) {
        prefs.putBoolean(BlockDefense.KEY_VIBRATIONS_STATE, activate);
        prefs.flush();
    }

    public static boolean isVibrationsActivated() {
        return prefs.getBoolean(BlockDefense.KEY_VIBRATIONS_STATE);
    }

    /**
     * The fixed order is red, green, blue, yellow. The default assignment therefore puts red
     * top-left, green top-right, blue bottom-left and yellow bottom-right.
     */
    private static void initializeColors() {
        colors = new ArrayList<>();
        colors.add(COLOR_RED);
        colors.add(COLOR_GREEN);
        colors.add(COLOR_BLUE);
        colors.add(COLOR_YELLOW);
    }

    public static void useDefaultColors() {
        // The atlas that load() opened is reused, so regions handed out earlier stay valid and
        // dispose() frees it; the quadrant flips are reset below.
        if (uiAtlas == null) {
            uiAtlas = new TextureAtlas("images/ui.pack");
        }
        // A fresh list is needed because shuffleColors leaves the previous one emptied.
        initializeColors();
        initializeTopLeft(colors.get(0));
        initializeTopRight(colors.get(1));
        initializeBottomLeft(colors.get(2));
        initializeBottomRight(colors.get(3));
        // With the fixed order this records red_green_blue_yellow, which the next shuffle avoids.
        previousColorSet = colors.get(0) + "_"
                + colors.get(1) + "_"
                + colors.get(2) + "_"
                + colors.get(3);
    }

    /**
     * Draws one color per quadrant without replacement, which gives a random permutation. For
     * example, nextInt(4)=2 picks blue for top-left and leaves [red, green, yellow]; nextInt(3)=0
     * picks red; nextInt(2)=1 picks yellow; nextInt(1)=0 picks green. The result is
     * blue_red_yellow_green. The draw repeats while it equals the previous set, so each call
     * changes the assignment, and each try has a 1 in 24 chance of matching.
     */
    public static void shuffleColors() {
        StringBuilder result;
        do {
            result = new StringBuilder();
            initializeColors();
            // The size is taken before any removal, so the bounds 4, 3, 2 and 1 follow the
            // shrinking list.
            int nbColors = colors.size();
            int rand = BlockDefense.sRandom.nextInt(nbColors);
            initializeTopLeft(colors.get(rand));
            result.append(colors.get(rand)).append("_");
            colors.remove(rand);
            rand = BlockDefense.sRandom.nextInt(nbColors-1);
            initializeTopRight(colors.get(rand));
            result.append(colors.get(rand)).append("_");
            colors.remove(rand);
            rand = BlockDefense.sRandom.nextInt(nbColors-2);
            initializeBottomLeft(colors.get(rand));
            result.append(colors.get(rand)).append("_");
            colors.remove(rand);
            rand = BlockDefense.sRandom.nextInt(nbColors-3);
            initializeBottomRight(colors.get(rand));
            result.append(colors.get(rand));
            colors.remove(rand);
        } while (result.toString().equals(previousColorSet));
        previousColorSet = result.toString();
    }

    /**
     * Top-left mirrors on y only. Each AtlasRegion is the one stored in the atlas, so flips
     * persist between calls. Calling flip with the region's own flip flags toggles those flips
     * back off, and only then is the quadrant's mirror applied. For example, a region that
     * top-right left flipped on x and y is first restored to unflipped, then flipped on y. Without
     * the reset, repeated calls would pile up toggles. Because each color goes to one quadrant
     * only, no region is shared between two quadrants.
     */
    private static void initializeTopLeft(String color) {
        boolean mirrorX = false;
        boolean mirrorY = true;

        topLeftBlockON = uiAtlas.findRegion(color + "_block_on");
        topLeftBlockON.flip(topLeftBlockON.isFlipX(), topLeftBlockON.isFlipY());
        topLeftBlockON.flip(mirrorX, mirrorY);

        topLeftBlockONTouched = uiAtlas.findRegion(color + "_block_on_touched");
        topLeftBlockONTouched.flip(topLeftBlockONTouched.isFlipX(), topLeftBlockONTouched.isFlipY());
        topLeftBlockONTouched.flip(mirrorX, mirrorY);

        topLeftBlockOFF = uiAtlas.findRegion(color + "_block_off");
        topLeftBlockOFF.flip(topLeftBlockOFF.isFlipX(), topLeftBlockOFF.isFlipY());
        topLeftBlockOFF.flip(mirrorX, mirrorY);

        topLeftBlockOFFTouched = uiAtlas.findRegion(color + "_block_off_touched");
        topLeftBlockOFFTouched.flip(topLeftBlockOFFTouched.isFlipX(), topLeftBlockOFFTouched.isFlipY());
        topLeftBlockOFFTouched.flip(mirrorX, mirrorY);

        topLeftButton = uiAtlas.findRegion(color + "_button");
        topLeftButton.flip(topLeftButton.isFlipX(), topLeftButton.isFlipY());
        topLeftButton.flip(mirrorX, mirrorY);

        topLeftButtonDown = uiAtlas.findRegion(color + "_button_down");
        topLeftButtonDown.flip(topLeftButtonDown.isFlipX(), topLeftButtonDown.isFlipY());
        topLeftButtonDown.flip(mirrorX, mirrorY);

        // createSprite returns a new unflipped Sprite, so the reset step changes nothing here.
        topLeftButtonDisabled = uiAtlas.createSprite("button_disabled");
        topLeftButtonDisabled.flip(topLeftButtonDisabled.isFlipX(), topLeftButtonDisabled.isFlipY());
        topLeftButtonDisabled.flip(mirrorX, mirrorY);

        // The square region is taken as stored, with neither reset nor mirroring.
        topLeftSquare = uiAtlas.findRegion(color + "_square");
    }

    /**
     * Top-right mirrors on both axes, with the same reset-then-mirror steps as top-left.
     */
    private static void initializeTopRight(String color) {
        boolean mirrorX = true;
        boolean mirrorY = true;

        topRightBlockON = uiAtlas.findRegion(color + "_block_on");
        topRightBlockON.flip(topRightBlockON.isFlipX(), topRightBlockON.isFlipY());
        topRightBlockON.flip(mirrorX, mirrorY);

        topRightBlockONTouched = uiAtlas.findRegion(color + "_block_on_touched");
        topRightBlockONTouched.flip(topRightBlockONTouched.isFlipX(), topRightBlockONTouched.isFlipY());
        topRightBlockONTouched.flip(mirrorX, mirrorY);

        topRightBlockOFF = uiAtlas.findRegion(color + "_block_off");
        topRightBlockOFF.flip(topRightBlockOFF.isFlipX(), topRightBlockOFF.isFlipY());
        topRightBlockOFF.flip(mirrorX, mirrorY);

        topRightBlockOFFTouched = uiAtlas.findRegion(color + "_block_off_touched");
        topRightBlockOFFTouched.flip(topRightBlockOFFTouched.isFlipX(), topRightBlockOFFTouched.isFlipY());
        topRightBlockOFFTouched.flip(mirrorX, mirrorY);

        topRightButton = uiAtlas.findRegion(color + "_button");
        topRightButton.flip(topRightButton.isFlipX(), topRightButton.isFlipY());
        topRightButton.flip(mirrorX, mirrorY);

        topRightButtonDown = uiAtlas.findRegion(color + "_button_down");
        topRightButtonDown.flip(topRightButtonDown.isFlipX(), topRightButtonDown.isFlipY());
        topRightButtonDown.flip(mirrorX, mirrorY);

        topRightButtonDisabled = uiAtlas.createSprite("button_disabled");
        topRightButtonDisabled.flip(topRightButtonDisabled.isFlipX(), topRightButtonDisabled.isFlipY());
        topRightButtonDisabled.flip(mirrorX, mirrorY);

        topRightSquare = uiAtlas.findRegion(color + "_square");
    }

    /**
     * Bottom-left applies no mirror, so each region is only reset to its unflipped state.
     */
    private static void initializeBottomLeft(String color) {
        boolean mirrorX = false;
        boolean mirrorY = false;

        bottomLeftBlockON = uiAtlas.findRegion(color + "_block_on");
        bottomLeftBlockON.flip(bottomLeftBlockON.isFlipX(), bottomLeftBlockON.isFlipY());
        bottomLeftBlockON.flip(mirrorX, mirrorY);

        bottomLeftBlockONTouched = uiAtlas.findRegion(color + "_block_on_touched");
        bottomLeftBlockONTouched.flip(bottomLeftBlockONTouched.isFlipX(), bottomLeftBlockONTouched.isFlipY());
        bottomLeftBlockONTouched.flip(mirrorX, mirrorY);

        bottomLeftBlockOFF = uiAtlas.findRegion(color + "_block_off");
        bottomLeftBlockOFF.flip(bottomLeftBlockOFF.isFlipX(), bottomLeftBlockOFF.isFlipY());
        bottomLeftBlockOFF.flip(mirrorX, mirrorY);

        bottomLeftBlockOFFTouched = uiAtlas.findRegion(color + "_block_off_touched");
        bottomLeftBlockOFFTouched.flip(bottomLeftBlockOFFTouched.isFlipX(), bottomLeftBlockOFFTouched.isFlipY());
        bottomLeftBlockOFFTouched.flip(mirrorX, mirrorY);

        bottomLeftButton = uiAtlas.findRegion(color + "_button");
        bottomLeftButton.flip(bottomLeftButton.isFlipX(), bottomLeftButton.isFlipY());
        bottomLeftButton.flip(mirrorX, mirrorY);

        bottomLeftButtonDown = uiAtlas.findRegion(color + "_button_down");
        bottomLeftButtonDown.flip(bottomLeftButtonDown.isFlipX(), bottomLeftButtonDown.isFlipY());
        bottomLeftButtonDown.flip(mirrorX, mirrorY);

        bottomLeftButtonDisabled = uiAtlas.createSprite("button_disabled");
        bottomLeftButtonDisabled.flip(bottomLeftButtonDisabled.isFlipX(), bottomLeftButtonDisabled.isFlipY());
        bottomLeftButtonDisabled.flip(mirrorX, mirrorY);

        bottomLeftSquare = uiAtlas.findRegion(color + "_square");
    }

    /**
     * Bottom-right mirrors on x only, with the same reset-then-mirror steps.
     */
    private static void initializeBottomRight(String color) {
        boolean mirrorX = true;
        boolean mirrorY = false;

        bottomRightBlockON = uiAtlas.findRegion(color + "_block_on");
        bottomRightBlockON.flip(bottomRightBlockON.isFlipX(), bottomRightBlockON.isFlipY());
        bottomRightBlockON.flip(mirrorX, mirrorY);

        bottomRightBlockONTouched = uiAtlas.findRegion(color + "_block_on_touched");
        bottomRightBlockONTouched.flip(bottomRightBlockONTouched.isFlipX(), bottomRightBlockONTouched.isFlipY());
        bottomRightBlockONTouched.flip(mirrorX, mirrorY);

        bottomRightBlockOFF = uiAtlas.findRegion(color + "_block_off");
        bottomRightBlockOFF.flip(bottomRightBlockOFF.isFlipX(), bottomRightBlockOFF.isFlipY());
        bottomRightBlockOFF.flip(mirrorX, mirrorY);

        bottomRightBlockOFFTouched = uiAtlas.findRegion(color + "_block_off_touched");
        bottomRightBlockOFFTouched.flip(bottomRightBlockOFFTouched.isFlipX(), bottomRightBlockOFFTouched.isFlipY());
        bottomRightBlockOFFTouched.flip(mirrorX, mirrorY);

        bottomRightButton = uiAtlas.findRegion(color + "_button");
        bottomRightButton.flip(bottomRightButton.isFlipX(), bottomRightButton.isFlipY());
        bottomRightButton.flip(mirrorX, mirrorY);

        bottomRightButtonDown = uiAtlas.findRegion(color + "_button_down");
        bottomRightButtonDown.flip(bottomRightButtonDown.isFlipX(), bottomRightButtonDown.isFlipY());
        bottomRightButtonDown.flip(mirrorX, mirrorY);

        bottomRightButtonDisabled = uiAtlas.createSprite("button_disabled");
        bottomRightButtonDisabled.flip(bottomRightButtonDisabled.isFlipX(), bottomRightButtonDisabled.isFlipY());
        bottomRightButtonDisabled.flip(mirrorX, mirrorY);

        bottomRightSquare = uiAtlas.findRegion(color + "_square");
    }

    /**
     * Returns the assignment last applied by useDefaultColors or shuffleColors.
     */
    public static String getColorSet() {
        return previousColorSet;
    }

    /**
     * Requires load to have run, since every field freed here is null before then. The regions
     * taken from the two atlases are released with them, as are the skins that menus use.
     */
    public static void dispose() {
        blackFont.dispose();
        whiteFont.dispose();
        whiteFontBig.dispose();
        menuSkin.dispose();
        messageSkin.dispose();
        uiAtlas.dispose();
        animationAtlas.dispose();
    }
}
