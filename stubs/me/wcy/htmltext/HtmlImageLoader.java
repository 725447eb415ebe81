/*
 * Stand-in for HtmlImageLoader of the HtmlText library (me.wcy.htmltext), written for this project
 * with only the members that the app uses.
 */
package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Loads the images of an HTML text for {@link HtmlText}.
 */
public interface HtmlImageLoader {

    /**
     * Loads the image at url and reports it through callback (on the main thread).
     */
    void loadImage(String url, Callback callback);

    /** Shown while the image loads; null shows nothing. */
    Drawable getDefaultDrawable();

    /** Shown when the image fails to load; null shows nothing. */
    Drawable getErrorDrawable();

    /** Widest an image may be drawn, in pixels; 0 or less means no limit. */
    int getMaxWidth();

    /** Whether every image is scaled to the maximum width. */
    boolean fitWidth();

    interface Callback {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed();
    }
}
