/*
 * Stand-in for OnTagClickListener of the HtmlText library (me.wcy.htmltext), written for this
 * project with only the members that the app uses.
 */
package me.wcy.htmltext;

import android.content.Context;

import java.util.List;

/**
 * Receives clicks on the images and links of an HTML text shown by {@link HtmlText}.
 */
public interface OnTagClickListener {

    /**
     * @param urlList  every image address of the text, in document order
     * @param position index of the clicked image in urlList
     */
    void onImageClick(Context context, List<String> urlList, int position);

    void onLinkClick(Context context, String url);
}
