/*
 * A TextButton whose over state comes only from setHighlight, not from the pointer, so its hover
 * styling follows that flag alone.
 */
package dev.renlalin.components;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class HighlightTextButton extends TextButton
{
	private boolean mHighlight = false;
	
	public HighlightTextButton(String string, Skin skin)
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
