/*
 * Stand-in for HtmlText of the HtmlText library (me.wcy.htmltext), written for this project with
 * only the members that the app calls.
 */
package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Renders HTML into a TextView with android.text.Html. Images come through the
 * {@link HtmlImageLoader} (placeholder first, the loaded bitmap once ready, scaled down to the
 * loader's maximum width); clicks on images and links go to the {@link OnTagClickListener}.
 */
public class HtmlText {

    private final String source;
    private HtmlImageLoader imageLoader;
    private OnTagClickListener onTagClickListener;

    private HtmlText(String source) {
        this.source = source;
    }

    public static HtmlText from(String source) {
        return new HtmlText(source);
    }

    public HtmlText setImageLoader(HtmlImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public HtmlText setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
        return this;
    }

    public void into(final TextView textView) {
        Html.ImageGetter imageGetter = null;
        if (imageLoader != null) {
            imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String url) {
                    return loadImage(url, textView);
                }
            };
        }
        Spanned spanned = Html.fromHtml(source == null ? "" : source, imageGetter, null);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        if (onTagClickListener != null) {
            addImageClicks(builder);
            addLinkClicks(builder);
        }
        textView.setText(builder);
    }

    private Drawable loadImage(String url, final TextView textView) {
        final ImageDrawable drawable = new ImageDrawable();
        drawable.show(imageLoader.getDefaultDrawable(), -1, -1);
        imageLoader.loadImage(url, new HtmlImageLoader.Callback() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int maxWidth = imageLoader.getMaxWidth();
                if (maxWidth > 0 && width > 0 && (imageLoader.fitWidth() || width > maxWidth)) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                drawable.show(new BitmapDrawable(textView.getResources(), bitmap), width, height);
                // Setting the same text again lays it out with the new image size.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadFailed() {
                drawable.show(imageLoader.getErrorDrawable(), -1, -1);
                textView.setText(textView.getText());
            }
        });
        return drawable;
    }

    private void addImageClicks(SpannableStringBuilder builder) {
        ImageSpan[] spans = builder.getSpans(0, builder.length(), ImageSpan.class);
        sortByStart(builder, spans);
        final List<String> urls = new ArrayList<>();
        for (ImageSpan span : spans) {
            urls.add(span.getSource());
        }
        for (int i = 0; i < spans.length; i++) {
            final int position = i;
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onTagClickListener.onImageClick(widget.getContext(), urls, position);
                }
            }, builder.getSpanStart(spans[i]), builder.getSpanEnd(spans[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void addLinkClicks(SpannableStringBuilder builder) {
        URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (final URLSpan span : spans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onTagClickListener.onLinkClick(widget.getContext(), span.getURL());
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void sortByStart(final Spanned text, Object[] spans) {
        Arrays.sort(spans, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
    }

    /**
     * The drawable that Html places for an image; it shows the placeholder, then the loaded image.
     */
    private static class ImageDrawable extends Drawable {
        private Drawable drawable;

        /** Shows d at the given size, or at its own size when width is negative. */
        void show(Drawable d, int width, int height) {
            drawable = d;
            if (d == null) {
                setBounds(0, 0, 0, 0);
                return;
            }
            if (width < 0) {
                width = Math.max(d.getIntrinsicWidth(), 0);
                height = Math.max(d.getIntrinsicHeight(), 0);
            }
            d.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
