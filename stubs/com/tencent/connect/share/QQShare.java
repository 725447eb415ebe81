/*
 * Stand-in for QQShare of the QQ Connect SDK (com.tencent.connect.share), written for this project
 * with only the members that the app uses.
 */
package com.tencent.connect.share;

/** Keys of the Bundle given to Tencent.shareToQQ. */
public class QQShare {

    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";
    /** Share type of an image-only share (the image is a local file). */
    public static final int SHARE_TO_QQ_TYPE_IMAGE = 5;
}
