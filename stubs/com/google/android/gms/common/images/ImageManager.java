// Stand-in for Google Play services' image loader (not served here): reads the image of a Uri
// through the Context's ContentResolver and decodes it; the listener hears on the main thread.
// The default resource stands in when there is no Uri or the image cannot be read.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

public final class ImageManager {

    public interface OnImageLoadedListener {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }

    private final Context mContext;

    private ImageManager(Context context) {
        mContext = context;
    }

    public static ImageManager create(Context context) {
        return new ImageManager(context);
    }

    public void loadImage(final OnImageLoadedListener listener, final Uri uri, int defaultResId) {
        Bitmap bitmap = null;
        if (uri != null) {
            try {
                InputStream in = mContext.getContentResolver().openInputStream(uri);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                bitmap = null;
            }
        }
        final boolean requested = bitmap != null;
        final Drawable drawable;
        if (requested) {
            drawable = new BitmapDrawable(mContext.getResources(), bitmap);
        } else {
            drawable = defaultResId == 0 ? null : mContext.getDrawable(defaultResId);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onImageLoaded(uri, drawable, requested);
            }
        });
    }
}
