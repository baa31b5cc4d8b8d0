/*
 * A square that moves in a straight line toward one of the four blocks. It starts just outside the
 * gaming area, on that block's row or column. The block position and the direction pick the start
 * point, and the direction alone sets the velocity. update moves the position by velocity times
 * delta and rebuilds the collision rectangle, which isOverlapsItsBlock tests against the block.
 * setLetItGo swaps in a special texture that refreshColor then leaves in place.
 */
package dev.renlalin.gameobjects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.gameworld.AbstractWorld;
import dev.renlalin.helpers.AssetLoader;

public class MySquare
{
	private Rectangle square;
	private Vector2 position, velocity;
	private boolean letItGo;
	private TextureRegion texture;
	private AbstractWorld.BlockPosition bp;
	private MyBlock block;
	private int squareEdge, associatedBlockEdge;
	private AbstractWorld.Direction dir;
	
	public MySquare(MyBlock block, AbstractWorld.Direction dir, int speed, boolean portraitMode)
	{
		letItGo = false;
		squareEdge = BlockDefense.SQUARE_EDGE;
		// MyBlock's edge, so that the start offsets below center the square on its block.
		associatedBlockEdge = BlockDefense.BLOCK_EDGE;
		
		this.dir = dir;
		this.bp = block.getBlockPosition();
		this.block = block;
		initializeColor();
		setInitialPosition(portraitMode);
		setSpeed(speed);
		// Starts empty at (0, 0), so getSquare and isOverlapsItsBlock give the real position only
		// after the first update.
		square = new Rectangle();
	}
	
	private void initializeColor()
	{
		switch (bp)
		{
			case TOP_LEFT:
				texture = AssetLoader.topLeftSquare;
				break;
			case BOTTOM_LEFT:
				texture = AssetLoader.bottomLeftSquare;
				break;
			case TOP_RIGHT:
				texture = AssetLoader.topRightSquare;
				break;
			case BOTTOM_RIGHT:
				texture = AssetLoader.bottomRightSquare;
				break;
		}
	}
	
	public void refreshColor()
	{
		if (!letItGo)
		{
			initializeColor();
		}
	}
	
	public void update(float dt)
	{
		// cpy keeps the stored velocity intact, because scl changes its vector in place. With
		// speed 100 and dt 0.016, the square moves 1.6 units.
		position.add(velocity.cpy().scl(dt));
		square.set(position.x, position.y, squareEdge, squareEdge);
	}
	
	/**
	 * This function is to check if the square is over its block related
	 */
	public boolean isOverlapsItsBlock()
	{
		boolean res;
		
		// A pushed block is tested whole. Otherwise only a smaller inner target counts.
		if (block.isPushed()) {
			res = Intersector.overlaps(square, block.getRectangle());
		} else {
			Rectangle tmp = block.getRectangle();
			// we want to check the collision only over a smaller part of the block
			int borderPadding = (int)(tmp.width*.22f);
			Rectangle rect;
			// Each case trims the two strips on the block's outer sides and keeps the corner at
			// the centre of the play area. So, with edge 80, an incoming square must reach 17
			// units deeper before it counts. Since y grows downward, top blocks trim by moving y
			// and bottom blocks by cutting height.
			switch (bp)
			{
				case TOP_LEFT:
					rect = new Rectangle(tmp.x + borderPadding, tmp.y + borderPadding, tmp.width - borderPadding, tmp.height - borderPadding);
					break;
				case BOTTOM_LEFT:
					rect = new Rectangle(tmp.x + borderPadding, tmp.y,  tmp.width - borderPadding, tmp.height - borderPadding);
					break;
				case TOP_RIGHT:
					rect = new Rectangle(tmp.x, tmp.y + borderPadding, tmp.width - borderPadding, tmp.height - borderPadding);
					break;
				case BOTTOM_RIGHT:
					rect = new Rectangle(tmp.x, tmp.y, tmp.width - borderPadding, tmp.height - borderPadding);
					break;
				default:
					rect = new Rectangle(tmp.x + borderPadding, tmp.y + borderPadding, tmp.width - borderPadding, tmp.height - borderPadding);
			}
			res = Intersector.overlaps(square, rect);
		}
		
		return res;
	}
	
	/**
	 * A direction that is not handled for the block's position leaves the start point at (0, 0).
	 */
	private void setInitialPosition(boolean portraitMode)
	{
		int x = 0, y = 0;
		int gamingAreaCenterX, gamingAreaLeftX, gamingAreaRightX;
		// Landscape places a 480-wide area in an 800-wide layout, running from x 160 to 640.
		if (portraitMode) {
			gamingAreaCenterX = 240;
			gamingAreaLeftX = 0;
			gamingAreaRightX = BlockDefense.GAMING_AREA_WIDTH;
		} else {
			gamingAreaCenterX = 400;
			gamingAreaLeftX = 160;
			gamingAreaRightX = 800 - gamingAreaLeftX;
		}
		
		switch (bp)
		{
			case TOP_LEFT:
				if (dir == AbstractWorld.Direction.TO_RIGHT)
				{
					x = gamingAreaLeftX - squareEdge;
					// Offsets the square so its centre lines up with the block's centre. With
					// block 80 and square 40, y = 240 - 60 = 180, so the square spans 180 to 220,
					// centred on 200 like the block spanning 160 to 240.
					y = 240 - ((associatedBlockEdge + squareEdge)/2);
				}
				else if (dir == AbstractWorld.Direction.TO_BOTTOM)
				{
					x = gamingAreaCenterX - ((associatedBlockEdge + squareEdge)/2);
					// -squareEdge starts the square fully hidden just above the top. TO_TOP
					// squares start at GAMING_AREA_HEIGHT, just below the bottom.
					y = -squareEdge;
				}
				break;
			case BOTTOM_LEFT:
				if (dir == AbstractWorld.Direction.TO_RIGHT)
				{
					x = gamingAreaLeftX - squareEdge;
					// For the lower row, with block 80 and square 40, y = 20 + 240 = 260, so the
					// square spans 260 to 300 and is centred on the block's 280.
					y = ((associatedBlockEdge - squareEdge)/2) + 240;
				}
				else if (dir == AbstractWorld.Direction.TO_TOP)
				{
					x = gamingAreaCenterX - ((associatedBlockEdge + squareEdge)/2);
					y = BlockDefense.GAMING_AREA_HEIGHT;
				}
				break;
			case TOP_RIGHT:
				if (dir == AbstractWorld.Direction.TO_LEFT)
				{
					x = gamingAreaRightX;
					y = 240 - ((associatedBlockEdge + squareEdge)/2);
				}
				else if (dir == AbstractWorld.Direction.TO_BOTTOM)
				{
					x = gamingAreaCenterX + ((associatedBlockEdge - squareEdge)/2);
					y = -squareEdge;
				}
				break;
			case BOTTOM_RIGHT:
				if (dir == AbstractWorld.Direction.TO_LEFT)
				{
					x = gamingAreaRightX;
					y = ((associatedBlockEdge - squareEdge)/2) + 240;
				}
				else if (dir == AbstractWorld.Direction.TO_TOP)
				{
					x = gamingAreaCenterX + ((associatedBlockEdge - squareEdge)/2);
					y = BlockDefense.GAMING_AREA_HEIGHT;
				}
				break;
		}
		position = new Vector2(x, y);
	}
	
	private void setSpeed(int speed)
	{
		// y grows downward, so TO_TOP takes a negative y speed. speed is in units per unit of dt,
		// because update scales by dt.
		switch (dir)
		{
			case TO_TOP:
				velocity = new Vector2(0, -speed);
				break;
			case TO_BOTTOM:
				velocity = new Vector2(0, speed);
				break;
			case TO_LEFT:
				velocity = new Vector2(-speed, 0);
				break;
			case TO_RIGHT:
				velocity = new Vector2(speed, 0);
				break;
		}
	}
	
	public float getX()
	{
		return position.x;
	}
	
	public float getY()
	{
		return position.y;
	}
	
	public float getSquareEdge()
	{
		return squareEdge;
	}
	
	public TextureRegion getTexture()
	{
		return texture;
	}
	
	public AbstractWorld.BlockPosition getAssociatedBlockPosition()
	{
		return bp;
	}
	
	public MyBlock getAssociatedBlock()
	{
		return block;
	}
	
	/*
	 * checking collision
	 */
	public Rectangle getSquare()
	{
		return square;
	}

	/*
	 * Special square
	 */
	public void setLetItGo()
	{
		// After this call refreshColor no longer restores the quadrant texture, and nothing here
		// clears the flag.
		letItGo = true;
		texture = AssetLoader.letItGoSquare;
	}
	
	public boolean isLetItGo()
	{
		return letItGo;
	}
}
