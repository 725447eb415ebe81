/*
 * Stand-in for WeiboMultiMessage of the Weibo Android SDK (com.sina.weibo.sdk.api), written for
 * this project with only the members that the app uses.
 */
package com.sina.weibo.sdk.api;

/** A Weibo post made of text, an image and a media card; any part may be left null. */
public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
