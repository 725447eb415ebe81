/*
 * Renders a scrollable ViewGroup's whole content into a white-backed bitmap, and writes bitmaps as
 * PNG files into the folder given by PathUtils.getIFCameraPath. Either step returns null instead
 * of throwing when it cannot produce a result.
 */
package com.velvanex.zhike.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 截取滚动控件的全部内容
     *
     * @param view 滚动控件
     * @return 截图，控件没有大小时为null
     */
    public static Bitmap getBitmapByView(ViewGroup view) {
        // The height is the sum of the children's heights, not the view's own height, so content
        // scrolled out of sight is included. For example, children of 800 and 1200 give a
        // 2000-pixel-tall bitmap.
        int height = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            height += view.getChildAt(i).getHeight();
        }
        // A zero width or an empty view returns null, because createBitmap rejects a zero size.
        if (view.getWidth() <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill keeps transparent regions from coming out clear in the PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 保存图片到IFCamera文件夹
     *
     * @param bitmap 图片
     * @return 图片路径，保存失败为null
     */
    public static String savePic(Bitmap bitmap) {
        String path = PathUtils.getIFCameraPath();
        // A null bitmap or an empty folder path returns null before any file is created.
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path, "share_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The finally closes the stream even if compress fails. Every failure, including
            // opening the file, ends as a null return.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
