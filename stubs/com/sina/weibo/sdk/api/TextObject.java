/*
 * Stand-in for TextObject of the Weibo Android SDK (com.sina.weibo.sdk.api), written for this
 * project with only the members that the app uses.
 */
package com.sina.weibo.sdk.api;

/** The text of a Weibo message. */
public class TextObject extends BaseMediaObject {

    public String text;
}
