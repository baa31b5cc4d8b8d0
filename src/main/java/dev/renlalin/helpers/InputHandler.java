package dev.renlalin.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.gameworld.AbstractWorld.BlockPosition;
import dev.renlalin.ui.CommandButton;
import dev.renlalin.ui.SimpleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gestion des inputs tactile et clavier.
 * Tous les TOUCH sont gérés par les boutons. On peut en avoir 2 en même tps
 * simultanément. Le bouton Pause est un SimpleButton qui contient une
 * fonction isTouchUp et isTouchDown
 * 
 * 1 - On transmet les coordonnées ne fonction du ratio. Donc on a déjà les
 * coordonnées en hauteur du jeu
 * 
 * 2 - Pour chaque bouton,on a sa largeur et sa hauteur avec ses coordonnees. On
 * dit si la coordonnées du touch correspond à un bouton.
 * 
 * 3 - Cela permet de gérer plusieurs boutons
 * 
 * 4 - On oublie pas le bouton Pause
 * 
 * 5 - Les fonctions clavier sont aussi gérées
 */

public class InputHandler implements InputProcessor {

	private AbstractWorld myWorld;
	// Map associant un index de doigt unique (entre 0 et 1) à un objet de type
	// TouchInfo.  
	private Map<Integer, TouchInfo> touches = new HashMap<Integer, TouchInfo>(); 
	private boolean portraitMode = true;
	private float scaleFactorX;
	private float scaleFactorY;
	private SimpleButton pauseButton; 

	private List<CommandButton> controlButtons;
	private CommandButton cbTopLeft;
	private CommandButton cbTopRight;
	private CommandButton cbBottomLeft;
	private CommandButton cbBottomRight;


	/**
	 * Layout uses a 480x800 portrait space. The buttons are 237x157 with a 3-unit gap: the top row
	 * is at y=480, the bottom row at y=643, and the right column at x=243.
	 */
	public InputHandler(float scaleFactorX, float scaleFactorY) {
		this.scaleFactorX = scaleFactorX;
		this.scaleFactorY = scaleFactorY;

		// Bouton Pause
		float buttonX = 435;
		float buttonY = 5;
		float buttonWidth = BlockDefense.PAUSE_BUTTON_EDGE;
		float buttonHeight = BlockDefense.PAUSE_BUTTON_EDGE;
		pauseButton = new SimpleButton(buttonX, buttonY, buttonWidth,
				buttonHeight, AssetLoader.pauseButtonUp, AssetLoader.pauseButtonDown);
		pauseButton.setMarginTolerance(BlockDefense.PAUSE_BUTTON_MARGIN_TOLERANCE);

		// Bouton Block sur l'interface
		int bottomButtonY = 640 + 3;
		controlButtons = new ArrayList<CommandButton>();
		cbTopLeft = new CommandButton(0, 480, 240 - 3, 160 - 3,
				BlockPosition.TOP_LEFT);
		controlButtons.add(cbTopLeft);
		cbTopRight = new CommandButton(240 + 3, 480, 240 - 3, 160 - 3,
				BlockPosition.TOP_RIGHT);
		controlButtons.add(cbTopRight);
		cbBottomLeft = new CommandButton(0, bottomButtonY, 240 - 3, 160 - 3,
				BlockPosition.BOTTOM_LEFT);
		controlButtons.add(cbBottomLeft);
		cbBottomRight = new CommandButton(240 + 3, bottomButtonY, 240 - 3,
				160 - 3, BlockPosition.BOTTOM_RIGHT);
		controlButtons.add(cbBottomRight);
		for (int i=0; i<BlockDefense.NUMBER_OF_FINGERS_ALLOWED; i++) { // Créé les Touchinfo pour chaque doigt (entre 0 et 1).
			touches.put(i, new TouchInfo());
		}
	}

	private CommandButton getButtonFromCoordinates(int x, int y) {
		for (CommandButton btn : controlButtons) {
			if (btn.contains(x, y))
				return btn;
		}
		return null;
	}

	/**
	 * Only one finger is active at a time, and the newest press wins. Other fingers lose their
	 * pressed state but keep their button, so setPointerUp can restore it.
	 */
	private void setPointerDown(int pointer, CommandButton newPushedButton) {
	// * Réinitialise tous les autres doigts si un doigt appuie.
	// * Appuie sur le CommandButton du doigt en court
	// * met true au doigt en court.
		for (int i=0; i<BlockDefense.NUMBER_OF_FINGERS_ALLOWED; i++) { // Réinitialise tous les autres doigts
			if (i==pointer) continue;
			TouchInfo info = touches.get(i);
			info.active = false;
			if (info.button != null) {
				setButtonSelected(info.button, false);
			}
		}
		if (newPushedButton != null) { //Appuie sur le CommandButton
			touches.get(pointer).button = newPushedButton;
			setButtonSelected(newPushedButton, true);
		}
		touches.get(pointer).active = true; // mets true au doigt en court.
	}

	/**
	 * If the finger is not active, the new button is remembered but not pressed.
	 */
	private void setPointerDrag(int pointer, CommandButton newPushedButton) {
	// * Si le doigt est actif, on réinitialise les autres doigts
	// * On désappuie l'ancien bouton du doigt s'il en change
	// * On attribue le nouveau bouton au doigt
	// * On active le bouton si le doigt est actif
		CommandButton previouslyPushedButton = touches.get(pointer).button;
		if (touches.get(pointer).active) {
			for (int i=0; i<BlockDefense.NUMBER_OF_FINGERS_ALLOWED; i++) { // Réinitialise tous les autres doigts
				if (i==pointer) continue;
				TouchInfo info = touches.get(i);
				info.active = false;
				if (info.button != null) {
					setButtonSelected(info.button, false);
				}
			}
		}
		// Le doigt actif a glissé sur un autre bouton : on désappuie l'ancien. Le bouton d'un doigt
		// inactif est déjà relâché, ou tenu par le doigt actif.
		if (previouslyPushedButton != null) {
			if (previouslyPushedButton != newPushedButton && touches.get(pointer).active) {
				setButtonSelected(previouslyPushedButton, false);
			}
		}
		if (newPushedButton != null) {
			touches.get(pointer).button = newPushedButton;
			if (touches.get(pointer).active) {
				setButtonSelected(newPushedButton, true);
			}
		}
	}

	/**
	 * Lifting the active finger hands activity back to the other finger if it still holds a
	 * button. Example: finger 0 on TOP_LEFT, finger 1 presses BOTTOM_RIGHT, which releases
	 * TOP_LEFT; when finger 1 lifts, TOP_LEFT is pressed again.
	 */
	private void setPointerUp(int pointer) {
	// * Récupére le bouton actif pour un doigt, le Désappui et le supprime.
	// * Si le doigt était actif, on appuie les boutons des autres doigts et on les rend actifs.
	// * Désactive le doigt en court.
		CommandButton previouslyPushedButton = touches.get(pointer).button;
		if (previouslyPushedButton != null) {
			// An inactive finger's button is already released, or held by the active finger.
			if (touches.get(pointer).active) {
				setButtonSelected(previouslyPushedButton, false);
			}
			touches.get(pointer).button = null; // Remise à zéro, permet de pas passer dans le if précédent x fois le même appuie.
		}
		if (touches.get(pointer).active) {
			for (int i=0; i<BlockDefense.NUMBER_OF_FINGERS_ALLOWED; i++) { // Parcours des 2 doigts
				if (i==pointer) continue; // Passe à l 'index suivant
				TouchInfo info = touches.get(i); 
				if (info.button != null) {
					setButtonSelected(info.button, true);
					info.active = true; // secondaire(N+) become primaire
				}
			}
		}
		touches.get(pointer).active = false;
	}

	/**
	 * Keeps the button and its world block in the same pushed state. myWorld must be set and must
	 * have a block for every BlockPosition.
	 */
	private void setButtonSelected(CommandButton btn, boolean selected) {
		btn.setPressed(selected);
		myWorld.getBlockFromBlockPosition(btn.getAssociatedBlockPosition()).setPushed(selected);
	}
// Désappuie tous les CommandButton, réinitialise les 2 touchInfo
	public void releaseAllButtons() {
		for (CommandButton btn : controlButtons) {
			setButtonSelected(btn, false);
		}
		for (int i = 0; i < BlockDefense.NUMBER_OF_FINGERS_ALLOWED; i++) {
			touches.get(i).active = false;
			touches.get(i).button = null;
			touches.get(i).touched = false;
			touches.get(i).touchX = 0;
			touches.get(i).touchY = 0;
		}
	}

	// Indique si les coordonnees du Touch sont dans la zone de jeu (hors CommandButton)
	private boolean areCoordinatesInGamingArea(int x, int y) { 
		int gamingAreaLeftX;
		int gamingAreaRightX;
		if (portraitMode) {
			gamingAreaLeftX = 0;
			gamingAreaRightX = BlockDefense.GAMING_AREA_WIDTH;
		} else {
			gamingAreaLeftX = 160;
			gamingAreaRightX = 800 - gamingAreaLeftX;
		}
		return (portraitMode && y <= BlockDefense.GAMING_AREA_HEIGHT ||!portraitMode && x >= gamingAreaLeftX && x <= gamingAreaRightX);
	}


	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Pointers beyond the two tracked fingers are consumed and ignored.
		if (pointer >= BlockDefense.NUMBER_OF_FINGERS_ALLOWED) return true;
		int scaleX = scaleX(screenX); int scaleY = scaleY(screenY);
		// Touches are ignored unless the world is running. setWorld must have been called first.
		if (myWorld.isRunning()) {
			touches.get(pointer).touchX = scaleX;
			touches.get(pointer).touchY = scaleY;
			touches.get(pointer).touched = true;
			if (areCoordinatesInGamingArea(scaleX, scaleY)) {				
				// A touch in the play area releases every button, including those held by the
				// other finger.
				releaseAllButtons(); // Désappuie tous les CommandButton
			} else {
				CommandButton btn = getButtonFromCoordinates(scaleX, scaleY);
				// Touches on disabled buttons or on gaps between buttons leave the current state
				// as it is.
				if (btn != null && !btn.isDisabled()) {
					setPointerDown(pointer, btn);
				}
			}
		
			// The pause button sees every touch, whether or not a command button was hit.
			pauseButton.isTouchDown(scaleX, scaleY);
		}
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pointer >= BlockDefense.NUMBER_OF_FINGERS_ALLOWED) return true;
		int scaleX = scaleX(screenX); int scaleY = scaleY(screenY);
		if (myWorld.isRunning()) {
			touches.get(pointer).touchX = 0;
			touches.get(pointer).touchY = 0;
			touches.get(pointer).touched = false;
			// Buttons are released before the pause check, so pausing never leaves a block pushed.
			setPointerUp(pointer);
			// Pauses only if the finger is lifted over the pause button.
			if (pauseButton.isTouchUp(scaleX, scaleY)) {
				myWorld.pause();
			}
		}
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (pointer >= BlockDefense.NUMBER_OF_FINGERS_ALLOWED) return true;
		int scaleX = scaleX(screenX);		int scaleY = scaleY(screenY);
		if (myWorld.isRunning()) {
			touches.get(pointer).touchX = scaleX;
			touches.get(pointer).touchY = scaleY;
			touches.get(pointer).touched = true;

			// Dragging into the play area releases all buttons, just as a touch there does.
			if (areCoordinatesInGamingArea(scaleX, scaleY)) {
				releaseAllButtons();
			} else {
				CommandButton btn = getButtonFromCoordinates(scaleX, scaleY);
				if (btn != null && !btn.isDisabled()) {
					setPointerDrag(pointer, btn);
				}
			}
		}
		return true;
	}

	@Override
	public boolean keyDown(int keycode) {
		if ((keycode == Keys.BACK || keycode == Keys.P) && myWorld.isRunning()) {
			// Pause the game when back or P is pressed.
			myWorld.pause();
			return true;
		}
		// Keys 1 to 4 act as finger 0 touching the button's corner, so they share state with a
		// real touch on pointer 0.
		if ((keycode == Keys.NUM_1 || keycode == Keys.NUM_2 || keycode == Keys.NUM_3 || keycode == Keys.NUM_4) && myWorld.isRunning()) {
			CommandButton button;
			switch (keycode) {
			case Keys.NUM_1:
				button = cbTopLeft;
				break;
			case Keys.NUM_2:
				button = cbTopRight;
				break;
			case Keys.NUM_3:
				button = cbBottomLeft;
				break;
			case Keys.NUM_4:
				button = cbBottomRight;
				break;
			default:
				button = cbTopLeft;
			}
			CommandButton previouslyPushedButton = touches.get(0).button;
			// Releases finger 0's earlier button before setPointerDown, which only clears the
			// other finger.
			if (previouslyPushedButton != null && previouslyPushedButton != button) {
				setButtonSelected(previouslyPushedButton, false);
			}
			touches.get(0).touched = true;
			touches.get(0).touchX = button.getX();
			touches.get(0).touchY = button.getY();
			setPointerDown(0, button);
			return true;
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		if ((keycode == Keys.NUM_1 || keycode == Keys.NUM_2 || keycode == Keys.NUM_3 || keycode == Keys.NUM_4) && myWorld.isRunning()) {
			touches.get(0).touchX = 0;
			touches.get(0).touchY = 0;
			touches.get(0).touched = false;
			// Releases whatever finger 0 holds, whichever number key went up.
			setPointerUp(0);
			return true;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	public void setScaleFactorX(float scaleFactorX) {
		this.scaleFactorX = scaleFactorX;
	}

	public void setScaleFactorY(float scaleFactorY) {
		this.scaleFactorY = scaleFactorY;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	/**
	 * Truncates screen pixels to layout units. Example: a 1080-wide screen in portrait gives a
	 * factor of 2.25, so x=540 becomes 240.
	 */
	private int scaleX(int screenX) {return (int) (screenX / scaleFactorX);}

	private int scaleY(int screenY) {return (int) (screenY / scaleFactorY);}

	public List<CommandButton> getControlButtons() {return controlButtons;}

	public SimpleButton getPauseButton() {return pauseButton;}

	private void updatePauseButtonPosition(boolean portraitMode) {
		if (portraitMode) {
			pauseButton.setPosition(435, 5);
		} else {
			pauseButton.setPosition(580, 5);
		}
	}

	private void updateCommandButtons(boolean portraitMode) {
		int controlButtonHeight;
		int controlButtonWidth;
		int finalButtonWidth;
		int topButtonY;
		int bottomButtonY; // on a utilisé une variable pour recalculer
		int rightButtonX; // on a utilisé une variable pour changer que ça => Et Aussi utilisable en Landscape
		int halfGapBetweenButtons = 3;
		
		if (portraitMode) {
			controlButtonWidth = 240; controlButtonHeight = 160;
			finalButtonWidth = controlButtonWidth - halfGapBetweenButtons;
			rightButtonX = 0 + controlButtonWidth + halfGapBetweenButtons;
			topButtonY = 480;
			bottomButtonY = 640 + halfGapBetweenButtons;
		} else {
			// Landscape buttons are 160x237, in columns x=0 and x=640, with rows at y=0 and y=243.
			controlButtonHeight = 240;controlButtonWidth = 160; // Hauteur et largeur sont inversés normalement  
			finalButtonWidth = controlButtonWidth; // Pas d'écart horizontal en paysage
			rightButtonX = 800 - controlButtonWidth;        // 800 = la longueur totale de l'écran
			topButtonY = 0;
			bottomButtonY = halfGapBetweenButtons + 240;	// Demi "GamingArea" + 3
		}
		cbTopLeft.setPosition(0, topButtonY);
		cbTopLeft.setDimension(finalButtonWidth, controlButtonHeight - halfGapBetweenButtons);
		cbTopRight.setPosition(rightButtonX, topButtonY);
		cbTopRight.setDimension(finalButtonWidth, controlButtonHeight - halfGapBetweenButtons);
		cbBottomLeft.setPosition(0, bottomButtonY);
		cbBottomLeft.setDimension(finalButtonWidth, controlButtonHeight - halfGapBetweenButtons);
		cbBottomRight.setPosition(rightButtonX, bottomButtonY);
		cbBottomRight.setDimension(finalButtonWidth, controlButtonHeight - halfGapBetweenButtons);
	}

	/**
	 * Factors come from the current screen size against 480x800 or 800x480. The pause button and
	 * command buttons are moved to match.
	 */
	public void setPortraitMode(boolean portraitMode) {
		this.portraitMode = portraitMode;
		if (portraitMode) {
			scaleFactorX = Gdx.graphics.getWidth() / 480f;
			scaleFactorY = Gdx.graphics.getHeight() / 800f;
		} else {
			scaleFactorX = Gdx.graphics.getWidth() / 800f;
			scaleFactorY = Gdx.graphics.getHeight() / 480f;
		}
		setScaleFactorX(scaleFactorX);
		setScaleFactorY(scaleFactorY);
		updatePauseButtonPosition(portraitMode);
		updateCommandButtons(portraitMode);
	}

	class TouchInfo {
		/**
		 * Reset to 0 and false on release.
		 */
		public float touchX = 0;
		public float touchY = 0;
		public boolean touched = false;
		public CommandButton button = null;
		public boolean active = false;
	}

	public void setWorld(AbstractWorld world) {
		myWorld = world;
	}
}
