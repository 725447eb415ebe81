/*
 * App-wide helpers: request headers built from the token stored in the "zhike" preferences,
 * handling of the server's login-expired code, network and installed-app checks, and formatting of
 * timestamps given in seconds. Invalid and isQQClientAvailable take the application context from
 * BaseApplication, so they need no context argument.
 */
package com.velvanex.zhike.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.velvanex.zhike.activity.LoginActivity;
import com.velvanex.zhike.base.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 系统工具类
 */
public class SystemUtils {

    //登录失效的返回码
    private static final String CODE_INVALID = "-2";

    /**
     * 请求头，带上登录的token
     */
    public static Map<String, Object> getHeader(Context context) {
        SharedPreferences sp = context.getSharedPreferences("zhike", Context.MODE_PRIVATE);
        Map<String, Object> header = new HashMap<>();
        // When no login has been stored, the header falls back to the default empty token.
        header.put("token", sp.getString("token", ""));
        return header;
    }

    /**
     * 版本检查的请求头，token加上当前版本号(version)
     */
    public static Map<String, Object> isUpdate(Context context) {
        // Builds on getHeader, so the version-check header also carries the token.
        Map<String, Object> header = getHeader(context);
        String version = "";
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (name != null) {
                version = name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        header.put("version", version);
        return header;
    }

    /**
     * 登录失效：清除登录信息，重新登录
     *
     * @param code 返回码
     */
    public static void Invalid(String code) {
        // Only "-2" triggers logout, so callers may pass any unrecognised code and other values
        // are ignored.
        if (!CODE_INVALID.equals(code)) {
            return;
        }
        Context context = BaseApplication.getContext();
        SharedPreferences.Editor edit = context.getSharedPreferences("zhike", Context.MODE_PRIVATE).edit();
        // clear wipes every key in the "zhike" preferences, not just the token.
        edit.clear();
        edit.apply();
        Toast.makeText(context, "账户已失效，请重新登陆", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is required when starting from the application context. CLEAR_TASK removes the
        // existing screens, so Back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 网络是否连接
     */
    public static boolean isConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 是否安装了QQ
     */
    public static boolean isQQClientAvailable() {
        PackageManager pm = BaseApplication.getContext().getPackageManager();
        // Returns true as soon as any one of these packages is installed, since getPackageInfo
        // throws for a package that is absent.
        String[] names = {"com.tencent.mobileqq", "com.tencent.qqlite", "com.tencent.tim"};
        for (String name : names) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // 未安装
            }
        }
        return false;
    }

    /**
     * 时间戳(秒)转 年-月-日 时:分
     */
    public static String TheDateWhen(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /**
     * 时间戳(秒)转 年月日
     */
    public static String YearMon(long time) {
        return format("yyyy年MM月dd日", time);
    }

    /**
     * 时间戳(秒)转 月-日 时:分
     */
    public static String DayAndDay(long time) {
        return format("MM-dd HH:mm", time);
    }

    private static String format(String pattern, long time) {
        // The seconds are multiplied by 1000 for Date, and the long arithmetic avoids int
        // overflow. A new formatter is built on each call because SimpleDateFormat is not
        // thread-safe. The result uses the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time * 1000));
    }
}
