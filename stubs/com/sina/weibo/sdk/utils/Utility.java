/*
 * Stand-in for Utility of the Weibo Android SDK (com.sina.weibo.sdk.utils), written for this
 * project with only the members that the app calls.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    /** A new random id of 32 hex digits. */
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
