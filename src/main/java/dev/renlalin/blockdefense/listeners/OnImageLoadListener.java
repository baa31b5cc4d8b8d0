/*
 * Callback that receives a loaded image as a Pixmap with its size, tagged as the user's or the
 * opponent's picture.
 */
package dev.renlalin.blockdefense.listeners;

import com.badlogic.gdx.graphics.Pixmap;

import dev.renlalin.blockdefense.BlockDefense;

public interface OnImageLoadListener {

	// Get the image as a pixmap
	public void onImageLoaded(boolean success, boolean fromCache, Pixmap pixmap, int imageWidth, int imageHeight, BlockDefense.Picture type);

}
