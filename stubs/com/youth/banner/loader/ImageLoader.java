/*
 * Stand-in for ImageLoader of the Banner library (com.youth.banner.loader), written for this
 * project with only the members that the app uses.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows one banner image: the Banner creates the view with {@link #createImageView} and hands it
 * with the image's path (whatever object was given to Banner.setImages) to {@link #displayImage}.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
}
