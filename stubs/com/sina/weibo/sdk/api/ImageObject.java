/*
 * Stand-in for ImageObject of the Weibo Android SDK (com.sina.weibo.sdk.api), written for this
 * project with only the members that the app uses.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** The image of a Weibo message, kept as JPEG bytes. */
public class ImageObject extends BaseMediaObject {

    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        imageData = jpeg(bitmap);
    }
}
