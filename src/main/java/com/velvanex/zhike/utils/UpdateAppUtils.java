/*
 * Downloads an install package on a background thread, shows its progress in one notification and,
 * when done, opens the system installer or reports failure with a toast. downloadApk creates the
 * channel and builder on the caller's thread and posts the first notification, then runs the
 * request on ThreadHelper's executor. The same builder and NotificationManager go on to finish,
 * which sets the final notification and moves to the main looper for the toast or install. install
 * builds the view intent, using a FileProvider content URI from Android 7.0 and a file URI below
 * it.
 */
package com.velvanex.zhike.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvanex.zhike.R;
import com.velvanex.zhike.request.RetrofitHelper;
import com.velvanex.zhike.thread.ThreadHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 下载新版本并安装
 * 进度显示在通知栏，下载完成后打开安装界面
 */
public class UpdateAppUtils {

    /**
     * One id is reused by every notify call here, so each progress update and the final state
     * replace the same notification instead of stacking new ones.
     */
    private static final int NOTIFY_ID = 1001;
    /**
     * From Android 8.0 the builder's channel id must name a created channel, and downloadApk
     * creates it under this id before it posts anything.
     */
    private static final String CHANNEL_ID = "update";

    /**
     * 下载安装包
     *
     * @param context  上下文
     * @param url      下载地址(安装包由接口apk()下载)
     * @param infoName 应用名，用作文件名和通知标题
     * @param storeApk 文件后缀
     */
    public static void downloadApk(Context context, String url, final String infoName, final String storeApk) {
        // The application context is kept because it is used later on the worker thread and in the
        // main-looper post, after the calling screen may be gone.
        final Context app = context.getApplicationContext();
        final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists is allowed, so each download can run this
            // again; IMPORTANCE_LOW keeps the progress updates silent.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce stops each progress re-post from alerting again, and a maximum of 100
        // with progress 0 starts a determinate bar at empty.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(infoName)
                .setContentText("正在下载")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        // Posted before the background work starts, so the download shows at once.
        manager.notify(NOTIFY_ID, builder.build());
        // The download and the file write run off the main thread because execute() blocks until
        // the whole body has been read.
        ThreadHelper.getInstance().get().execute(new Runnable() {
            @Override
            public void run() {
                // Stays null unless the response, its body and the download path are all usable;
                // finish treats null as failure.
                File file = null;
                try {
                    String path = PathUtils.getDownloadPath();
                    // execute() is the synchronous Retrofit call, so the request runs on this
                    // worker thread; the package comes from the api's apk() call.
                    Response<ResponseBody> response = RetrofitHelper.getApi().apk().execute();
                    ResponseBody body = response.body();
                    // An empty path from PathUtils skips the write, which leaves file null.
                    if (response.isSuccessful() && body != null && !TextUtils.isEmpty(path)) {
                        // The name is infoName, a dot and storeApk, e.g. "示例应用" and "apk" give
                        // 示例应用.apk; FileOutputStream overwrites an existing file of that name.
                        file = new File(path, infoName + "." + storeApk);
                        // contentLength() is -1 when the server sends no length, and the progress
                        // formula then stays at 0.
                        long total = body.contentLength();
                        InputStream in = body.byteStream();
                        // The nested try/finally blocks close the output and then the input even
                        // when a read or write throws; that exception then reaches the outer
                        // catch.
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            try {
                                byte[] buffer = new byte[8192];
                                long sofar = 0;
                                int last = 0;
                                int len;
                                while ((len = in.read(buffer)) != -1) {
                                    out.write(buffer, 0, len);
                                    sofar += len;
                                    // Percentage read so far, e.g. 16384 of 32768 bytes gives 50;
                                    // the multiply is done in long so a large file cannot overflow
                                    // int before the divide.
                                    int progress = total > 0 ? (int) (sofar * 100 / total) : 0;
                                    // Notifies only when the whole percentage changes, so there
                                    // are at most about 100 updates however many 8 KiB chunks
                                    // arrive.
                                    if (progress != last) {
                                        last = progress;
                                        manager.notify(NOTIFY_ID, builder.setProgress(100, progress, false).build());
                                    }
                                }
                            } finally {
                                out.close();
                            }
                        } finally {
                            in.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Clearing the reference makes finish report failure instead of trying to
                    // install a partly written file.
                    file = null;
                }
                // Runs for success and failure alike, still on the worker thread.
                finish(app, manager, builder, file);
            }
        });
    }

    /**
     * Sets the notification's final state from the worker thread, then posts to the main looper,
     * where the Toast and the installer start are called.
     */
    private static void finish(final Context app, NotificationManager manager, NotificationCompat.Builder builder, final File file) {
        // setProgress(0, 0, false) removes the bar and leaves only the result text.
        builder.setProgress(0, 0, false).setContentText(file != null ? "下载完成" : "下载失败");
        manager.notify(NOTIFY_ID, builder.build());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (file == null) {
                    Toast.makeText(app, "下载失败", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        install(app, file);
                    } catch (Exception e) {
                        //安装包不在可分享的目录或没有安装界面
                        Toast.makeText(app, "下载完成：" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * 打开安装界面
     */
    private static void install(Context app, File file) {
        // ACTION_VIEW with the package MIME type set below opens the system installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android 7.0 a file URI handed to another app throws FileUriExposedException, so
            // a content URI comes from the FileProvider under this authority, and the read grant
            // lets the installer open it.
            uri = FileProvider.getUriForFile(app, "com.velvanex.zhike.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below Android 7.0 a plain file URI is accepted.
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        app.startActivity(intent);
    }
}
