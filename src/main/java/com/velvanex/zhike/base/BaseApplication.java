/*
 * Keeps the application context in a static field from onCreate on for code without a Context, and
 * sets up FileDownloader with this application.
 */
package com.velvanex.zhike.base;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        //初始化下载
        FileDownloader.setup(this);
    }

    /**
     * Returns null if called before the application's onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
