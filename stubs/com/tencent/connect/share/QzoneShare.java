/*
 * Stand-in for QzoneShare of the QQ Connect SDK (com.tencent.connect.share), written for this
 * project with only the members that the app uses.
 */
package com.tencent.connect.share;

/** Keys of the Bundle given to Tencent.shareToQzone. */
public class QzoneShare {

    public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    /** An ArrayList of image addresses. */
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
}
