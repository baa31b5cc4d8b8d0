/*
 * Holds an animation placed at x, y with size edge, and keeps its own clock. getFrame and
 * isFinished both read that clock, so neither advances unless update is called with each frame's
 * delta.
 */
package dev.renlalin.gameobjects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MyAnimation
{
	private Animation<TextureRegion> animation;
	private float animationTime;
	private float x, y;
	private float edge;
	
	public MyAnimation(float x, float y, float edge, Animation<TextureRegion> animation)
	{
		this.x = x;
		this.y = y;
		this.edge = edge;
		this.animation = animation;
		animationTime = 0f;
	}
	
	public void update(float delta)
	{
		animationTime += delta;
	}
	
	public TextureRegion getFrame()
	{
		// No looping flag is passed, so the Animation's own play mode decides what plays after the
		// end.
		return animation.getKeyFrame(animationTime);
	}
	
	public boolean isFinished()
	{
		return animation.isAnimationFinished(animationTime);
	}
	
	public float getX()
	{
		return x;
	}
	
	public float getY()
	{
		return y;
	}
	
	public float getEdge()
	{
		return edge;
	}
}
