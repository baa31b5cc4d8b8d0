/*
 * A CheckBox whose over state comes only from setHighlight, not from the pointer, so the hover
 * style follows that flag alone.
 */
package dev.renlalin.components;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class HighlightCheckBox extends CheckBox
{
	private boolean mHighlight = false;
	
	public HighlightCheckBox(String string, Skin skin)
	{
		super(string, skin);
	}

	@Override
	public boolean isOver()
	{
		return mHighlight;
	}
	
	public void setHighlight(boolean highlight)
	{
		mHighlight = highlight;
	}
}
