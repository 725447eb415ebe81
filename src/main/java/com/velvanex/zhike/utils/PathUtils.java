/*
 * Resolves four app folders, IFCamera, IFCode, download and text, each by the same steps. When
 * external storage is mounted the folder goes under the app's external files directory, otherwise
 * under its internal files directory. The subfolder is created if missing and its absolute path
 * returned; null means the base directory or the subfolder could not be obtained.
 */
package com.velvanex.zhike.utils;

import android.os.Environment;

import com.velvanex.zhike.base.BaseApplication;

import java.io.File;

public class PathUtils {

    /**
     * 获取IFCamera文件夹路径，手机存储/android/data/包名/files/IFCamera
     */
    public static String getIFCameraPath() {
        // Only the mounted state picks external storage; any other state, such as removed or
        // read-only media, goes to internal storage.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // SDCard存在
            File fileSys = BaseApplication.getContext().getExternalFilesDir(null);
            // If the external files directory is null or missing, the method returns null rather
            // than trying internal storage.
            if (fileSys != null && fileSys.exists()) {
                // SDCard可用，使用SDCard
                File file = new File(fileSys.getAbsolutePath() + File.separator + "IFCamera");
                // 判断文件夹是否存在，不存在在创建
                if (file.exists() || file.mkdirs()) {
                    // Reached only when the folder already existed or mkdirs created it; a failed
                    // mkdirs falls through to null.
                    return file.getAbsolutePath();
                }
            }
        } else {
            // SDCard不可用，使用内存存储
            File fileSys = BaseApplication.getContext().getFilesDir();
            if (fileSys != null && fileSys.exists()) {
                // 内存文件夹可用
                File file = new File(fileSys.getAbsolutePath() + File.separator + "IFCamera");
                // 判断文件夹是否存在，不存在在创建
                if (file.exists() || file.mkdirs()) {
                    return file.getAbsolutePath();
                }
            }
        }
        // null covers every failed step, so a caller cannot tell which one failed.
        return null;
    }

    /**
     * 获取IFCode文件夹路径，手机存储/android/data/包名/files/IFCode
     */
    public static String getIFCodePath() {
        // Same steps as getIFCameraPath, ending in the IFCode subfolder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // SDCard存在
            File fileSys = BaseApplication.getContext().getExternalFilesDir(null);
            if (fileSys != null && fileSys.exists()) {
                // SDCard可用，使用SDCard
                File file = new File(fileSys.getAbsolutePath() + File.separator + "IFCode");
                // 判断文件夹是否存在，不存在在创建
                if (file.exists() || file.mkdirs()) {
                    return file.getAbsolutePath();
                }
            }
        } else {
            // SDCard不可用，使用内存存储
            File fileSys = BaseApplication.getContext().getFilesDir();
            if (fileSys != null && fileSys.exists()) {
                // 内存文件夹可用
                File file = new File(fileSys.getAbsolutePath() + File.separator + "IFCode");
                // 判断文件夹是否存在，不存在在创建
                if (file.exists() || file.mkdirs()) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * 获取下载文件存放文件夹路径，手机存储/android/data/包名/files/download
     */
    public static String getDownloadPath() {
        // Same steps with the download subfolder; with mounted storage the result is the external
        // files directory path plus the separator and download.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // SDCard存在
            File fileSys = BaseApplication.getContext().getExternalFilesDir(null);
            if (fileSys != null && fileSys.exists()) {
                // SDCard可用，使用SDCard
                File file = new File(fileSys.getAbsolutePath() + File.separator + "download");
                // 判断文件夹是否存在，不存在在创建
                if (file.exists() || file.mkdirs()) {
                    return file.getAbsolutePath();
                }
            }
        } else {
            // SDCard不可用，使用内存存储
            File fileSys = BaseApplication.getContext().getFilesDir();
            if (fileSys != null && fileSys.exists()) {
                // 内存文件夹可用
                File file = new File(fileSys.getAbsolutePath() + File.separator + "download");
                // 判断文件夹是否存在，不存在在创建
                if (file.exists() || file.mkdirs()) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * 获取本地数据存放文件夹路径，手机存储/android/data/包名/files/text
     */
    public static String getTextPath() {
        // Same steps with the text subfolder, the folder LocalTextUtils reads and writes.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // SDCard存在
            File fileSys = BaseApplication.getContext().getExternalFilesDir(null);
            if (fileSys != null && fileSys.exists()) {
                // SDCard可用，使用SDCard
                File file = new File(fileSys.getAbsolutePath() + File.separator + "text");
                // 判断文件夹是否存在，不存在在创建
                if (file.exists() || file.mkdirs()) {
                    return file.getAbsolutePath();
                }
            }
        } else {
            // SDCard不可用，使用内存存储
            File fileSys = BaseApplication.getContext().getFilesDir();
            // getFilesDir is app-private internal storage, used here only when external storage is
            // not mounted.
            if (fileSys != null && fileSys.exists()) {
                // 内存文件夹可用
                File file = new File(fileSys.getAbsolutePath() + File.separator + "text");
                // 判断文件夹是否存在，不存在在创建
                if (file.exists() || file.mkdirs()) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }
}
