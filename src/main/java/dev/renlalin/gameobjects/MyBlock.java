/*
 * One of four blocks that meet at the centre of the gaming area. It holds a collision rectangle
 * and an up/down texture pair from AssetLoader. The block position picks both the texture pair and
 * which corner of the centre the block fills. The edge is read from BlockDefense.BLOCK_EDGE when
 * the block is built and again in updateEdge. getTexture returns the down texture while the block
 * is pushed.
 */
package dev.renlalin.gameobjects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.helpers.AssetLoader;

public class MyBlock
{
	private Rectangle rect;
	private TextureRegion textureUp, textureDown;
	private AbstractWorld.BlockPosition bp;
	private boolean pushed;
	private int edge;
	
	public MyBlock(AbstractWorld.BlockPosition bp)
	{
		pushed = false;
		edge = BlockDefense.BLOCK_EDGE;
		
		this.bp = bp;
		refreshColor(false);
		setPosition();
	}
	
	/**
	 * When touched is true, the Touched variants are chosen. textureUp always takes an OFF asset
	 * and textureDown an ON asset.
	 */
	public void refreshColor(boolean touched)
	{
		switch (bp)
		{
			case TOP_LEFT:
				if (touched) {
					textureUp = AssetLoader.topLeftBlockOFFTouched;
					textureDown = AssetLoader.topLeftBlockONTouched;
				} else {
					textureUp = AssetLoader.topLeftBlockOFF;
					textureDown = AssetLoader.topLeftBlockON;
				}
				break;
			case BOTTOM_LEFT:
				if (touched) {
					textureUp = AssetLoader.bottomLeftBlockOFFTouched;
					textureDown = AssetLoader.bottomLeftBlockONTouched;
				} else {
					textureUp = AssetLoader.bottomLeftBlockOFF;
					textureDown = AssetLoader.bottomLeftBlockON;
				}
				break;
			case TOP_RIGHT:
				if (touched) {
					textureUp = AssetLoader.topRightBlockOFFTouched;
					textureDown = AssetLoader.topRightBlockONTouched;
				} else {
					textureUp = AssetLoader.topRightBlockOFF;
					textureDown = AssetLoader.topRightBlockON;
				}
				break;
			case BOTTOM_RIGHT:
				if (touched) {
					textureUp = AssetLoader.bottomRightBlockOFFTouched;
					textureDown = AssetLoader.bottomRightBlockONTouched;
				} else {
					textureUp = AssetLoader.bottomRightBlockOFF;
					textureDown = AssetLoader.bottomRightBlockON;
				}
				break;
		}
	}
	
	public void setTouched(boolean touched)
	{
		refreshColor(touched);
	}
	
	/**
	 * Rebuilds the rectangle around the portrait centre (240, 240), so call updatePosition
	 * afterwards to restore a landscape layout.
	 */
	public void updateEdge()
	{
		edge = BlockDefense.BLOCK_EDGE;
		setPosition();
	}
	
	/**
	 * Set the init position
	 */
	private void setPosition()
	{
		int x = 0, y = 0;
		final int gamingAreaCenterX = 240;
		final int gamingAreaCenterY = 240;
		
		// The four blocks tile a square around the centre. With edge 80, TOP_LEFT spans x and y
		// from 160 to 240, and BOTTOM_RIGHT starts at (240, 240).
		switch (bp)
		{
			case TOP_LEFT:
				x = gamingAreaCenterX - edge;
				y = gamingAreaCenterY - edge;
				break;
				
			case BOTTOM_LEFT:
				x = gamingAreaCenterX - edge;
				y = gamingAreaCenterY;
				break;
				
			case TOP_RIGHT:
				x = gamingAreaCenterX;
				y = gamingAreaCenterY - edge;
				break;
					
			case BOTTOM_RIGHT:
				x = gamingAreaCenterX;
				y = gamingAreaCenterY;
				break;
		}
		// A new Rectangle is made each time, so a rectangle fetched earlier from getRectangle
		// keeps the old position.
		rect = new Rectangle(x, y, edge, edge);
	}
	
	/**
	 * Landscape moves only the centre x, to 400. edge is not re-read here, so updateEdge must run
	 * first if the size changed.
	 */
	public void updatePosition(boolean portraitMode)
	{
		int x = 0, y = 0;
		int gamingAreaCenterX, gamingAreaCenterY;
		if (portraitMode) {
			gamingAreaCenterX = 240;
			gamingAreaCenterY = 240;
		} else {
			gamingAreaCenterX = 400;
			gamingAreaCenterY = 240;
		}
		
		switch (bp)
		{
			case TOP_LEFT:
				x = gamingAreaCenterX - edge;
				// Top blocks use the literal 240. gamingAreaCenterY is also 240 in both modes, so
				// the results match.
				y = 240 - edge;
				break;
				
			case BOTTOM_LEFT:
				x = gamingAreaCenterX - edge;
				y = gamingAreaCenterY;
				break;
				
			case TOP_RIGHT:
				x = gamingAreaCenterX;
				y = 240 - edge;
				break;
					
			case BOTTOM_RIGHT:
				x = gamingAreaCenterX;
				y = gamingAreaCenterY;
				break;
		}
		rect = new Rectangle(x, y, edge, edge);
	}
	
	public Rectangle getRectangle()
	{
		return rect;
	}
	
	public boolean isPushed()
	{
		return pushed;
	}
	
	public void setPushed(boolean pushed)
	{
		this.pushed = pushed;
	}
	
	public TextureRegion getTexture()
	{
		return pushed ? textureDown : textureUp;
	}
	
	public int getX()
	{
		return (int)rect.x;
	}
	
	public int getY()
	{
		return (int)rect.y;
	}
	
	public int getEdge()
	{
		return edge;
	}
	
	public AbstractWorld.BlockPosition getBlockPosition()
	{
		return bp;
	}
}
