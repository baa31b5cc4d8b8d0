package dev.renlalin.components;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class HighlightCheckBox extends CheckBox
{
	private boolean mHightlight = false;
	
	public HighlightCheckBox(String string, Skin skin)
	{
		super(string, skin);
	}

	/**
	 * The over state comes only from setHighlight, so pointer hovering never shows the over style.
	 */
	@Override
	public boolean isOver()
	{
		return mHightlight;
	}
	
	public void setHighlight(boolean hightlight)
	{
		mHightlight = hightlight;
	}
}
