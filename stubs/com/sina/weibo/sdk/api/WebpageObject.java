/*
 * Stand-in for WebpageObject of the Weibo Android SDK (com.sina.weibo.sdk.api), written for this
 * project with only the members that the app uses.
 */
package com.sina.weibo.sdk.api;

/** A web page card of a Weibo message: its link is actionUrl. */
public class WebpageObject extends BaseMediaObject {
}
