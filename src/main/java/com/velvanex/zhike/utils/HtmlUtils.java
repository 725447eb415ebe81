/*
 * Renders an HTML string into a TextView through the HtmlText library. The full load sets a link
 * movement method, loads embedded images with Glide capped at a maximum width, and forwards image
 * and link taps to an optional Listener; the short load only renders the markup. Both do nothing
 * for an empty string or a null TextView.
 */
package com.velvanex.zhike.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.velvanex.zhike.base.BaseApplication;

import java.util.List;

import me.wcy.htmltext.HtmlImageLoader;
import me.wcy.htmltext.HtmlText;
import me.wcy.htmltext.OnTagClickListener;

/**
 * 解析html工具类
 */
public class HtmlUtils {

    /**
     * 回调
     */
    public interface Listener {
        /**
         * 解析的链接
         * @param context 上下文
         * @param url 链接
         */
        void onLinkClick(Context context, String url);
        /**
         * 解析的图片
         * @param context 上下文
         * @param urlList 图片地址集合
         * @param position 点击的图片位置
         */
        void onImageClick(Context context, List<String> urlList, int position);
    }

    /**
     * 解析html
     * @param html html
     * @param textView TextView
     * @param maxWidth 图片最大宽度
     */
    public static void load(String html, TextView textView, int maxWidth, final Listener listener){
        if (TextUtils.isEmpty(html) || textView == null) {
            return;
        }
        // Without a link movement method, link spans in the TextView do not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        HtmlText.from(html)
                .setImageLoader(new ZHtmlImageLoader(maxWidth))
                .setOnTagClickListener(getClick(listener))
                .into(textView);
    }

    /**
     * 解析html
     * @param html html
     * @param textView TextView
     */
    public static void load(String html, TextView textView) {
        if (TextUtils.isEmpty(html) || textView == null) {
            return;
        }
        // No image loader or tag listener is set here, so this class fetches no images for it and
        // forwards no taps.
        HtmlText.from(html).into(textView);
    }

    /**
     * 获取回调
     */
    private static OnTagClickListener getClick(final Listener listener) {
        // Each callback checks listener, so a null Listener passed to load simply drops the taps.
        return new OnTagClickListener() {
            @Override
            public void onImageClick(Context context, List<String> urlList, int position) {
                if (listener != null) {
                    listener.onImageClick(context, urlList, position);
                }
            }

            @Override
            public void onLinkClick(Context context, String url) {
                if (listener != null) {
                    listener.onLinkClick(context, url);
                }
            }
        };
    }

    /**
     * 处理图片
     */
    private static class ZHtmlImageLoader implements HtmlImageLoader {

        private int maxWidth;

        ZHtmlImageLoader(int maxWidth) {
            this.maxWidth = maxWidth;
        }

        @Override
        public void loadImage(String url, final Callback callback) {
            // Uses the application context, so the request follows the application's lifecycle
            // rather than a screen's.
            Glide.with(BaseApplication.getContext())
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Only a successful load reaches the callback, since onResourceReady
                            // is the only method overridden.
                            callback.onLoadComplete(resource);
                        }
                    });
        }

        @Override
        public Drawable getDefaultDrawable() {
            // No placeholder or error image is supplied; both getters return null.
            return null;
        }

        @Override
        public Drawable getErrorDrawable() {
            return null;
        }

        @Override
        public int getMaxWidth() {
            // The width given to load is passed through unchanged as the maximum image width.
            return maxWidth;
        }

        @Override
        public boolean fitWidth() {
            return false;
        }
    }
}
