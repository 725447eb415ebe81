/*
 * Stand-in for Constants of the QQ Connect SDK (com.tencent.connect.common), written for this
 * project with only the members that the app uses.
 */
package com.tencent.connect.common;

public class Constants {

    /** Request code of the QQ share's activity result. */
    public static final int REQUEST_QQ_SHARE = 10103;
    /** Request code of the Qzone share's activity result. */
    public static final int REQUEST_QZONE_SHARE = 10104;
}
