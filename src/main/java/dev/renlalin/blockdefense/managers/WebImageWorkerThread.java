package dev.renlalin.blockdefense.managers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.MathUtils;
import com.google.android.gms.common.images.ImageManager;

import dev.renlalin.blockdefense.BlockDefense;
import dev.renlalin.blockdefense.R;
import dev.renlalin.blockdefense.listeners.OnImageLoadListener;
import dev.renlalin.blockdefense.utils.Logger;

import java.io.ByteArrayOutputStream;

/**
 * Thread whose run only posts the load to the UI thread; the listener is then called from the
 * ImageManager callback, not from this thread.
 */
public class WebImageWorkerThread extends Thread
{
	private static final String TAG = "WebImageWorker";
	
	private Activity mContext;
	private Uri mImageUri;
	private OnImageLoadListener mListener;
	private BlockDefense.Picture mPicture;
	
	public WebImageWorkerThread(Activity context, Uri imageUri, OnImageLoadListener listener, BlockDefense.Picture picture)
	{
		mContext = context;
		mImageUri = imageUri;
		mListener = listener;
		mPicture = picture;
	}
	
	@Override
	public void run()
	{
		super.run();
		
		//must be run on the ui thread
		mContext.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ImageManager googleImageManager = ImageManager.create(mContext);
				// The launcher drawable is the placeholder. When isRequestedDrawable is false, the
				// placeholder was delivered and is reported as a failure.
				googleImageManager.loadImage(new ImageManager.OnImageLoadedListener()
				{
					@Override
					public void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable)
					{
						Logger.d(TAG, "retrieveImageFromUri.isRequestedDrawable = "+isRequestedDrawable);
						if (isRequestedDrawable && drawable != null)
						{
							//Check if it's a bitmap 
							try
							{
								// A drawable that is not a BitmapDrawable throws here, and the
								// catch below reports it as (false, false).
								Bitmap bm = ((BitmapDrawable)drawable).getBitmap();
								if (bm != null)
								{
									//we need to convert the bitmap in a pixmap in order to pass it to the Libgdx thread
									ByteArrayOutputStream stream = new ByteArrayOutputStream();
									// PNG is lossless, so the quality value of 100 has no effect
									// on the output.
									bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
									byte[] byteArray = stream.toByteArray();
									Logger.d(TAG, "retrieveImageFromUri.onImageLoaded");
									
									//we need to make sure the pixmap for libgdx is a power of 2 in order to use it as a texture
									Pixmap pixmap = new Pixmap(byteArray, 0, byteArray.length);
									int originalWidth = pixmap.getWidth();
									int originalHeight = pixmap.getHeight();
									
									// Example: a 100x60 image goes into a 128x64 pixmap at the
									// top-left. The original size is passed on so the caller can
									// tell the image apart from the padding.
									int width = MathUtils.nextPowerOfTwo(pixmap.getWidth());
									int height = MathUtils.nextPowerOfTwo(pixmap.getHeight());
									Pixmap potPixmap = new Pixmap(width, height, pixmap.getFormat());
									potPixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(), pixmap.getHeight());
									// Only the decoded pixmap is freed here; potPixmap is handed
									// to the listener.
									pixmap.dispose();
									
									//validate the retrieve
									mListener.onImageLoaded(true, true, potPixmap, originalWidth, originalHeight, mPicture);
								}
								else
								{
									// A null bitmap, an exception or a wrong drawable reports
									// (false, false). Every failure passes a null pixmap and -1
									// sizes.
									Logger.d(TAG, "retrieveImageFromUri.null bitmap");
									//incorrect image
									mListener.onImageLoaded(false, false, null, -1, -1, mPicture);
								}
							}
							catch (Exception e)
							{
								//exception
								Logger.e(TAG, "retrieveImageFromUri.exception : ", e);
								mListener.onImageLoaded(false, false, null, -1, -1, mPicture);
							}
						}
						else
						{
							Logger.d(TAG, "retrieveImageFromUri.incorrect drawable");
							//incorrect drawable
							mListener.onImageLoaded(false, false, null, -1, -1, mPicture);
						}
					}
				}, mImageUri, R.drawable.ic_launcher);
				
			}
		});
	}
}
