/*
 * A scene2d Image that plays a non-looping Animation: act accumulates delta into a state time and
 * swaps the drawable's region to the matching frame.
 */
package dev.renlalin.components;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class AnimatedImage extends Image
{
	protected Animation<TextureRegion> animation = null;
	private float mStateTime = 0;
	
	public AnimatedImage(Animation<TextureRegion> anim)
	{
		// Image wraps the first frame in a TextureRegionDrawable, which is why act can cast the
		// drawable and change its region in place.
		super(anim.getKeyFrame(0));
		animation = anim;
	}
	
	@Override
	public void act(float delta)
	{
		TextureRegion currentFrame;
		mStateTime += delta;
		// With looping false, the last frame holds once the state time passes the animation's
		// length, until restartAnimation sets it back to zero.
		currentFrame = animation.getKeyFrame(mStateTime, false);
		((TextureRegionDrawable)getDrawable()).setRegion(currentFrame);
		super.act(delta);
	}
	
	public void restartAnimation()
	{
		mStateTime = 0;
	}
}
