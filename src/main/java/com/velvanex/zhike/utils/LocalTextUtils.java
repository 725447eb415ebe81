/*
 * Caches objects as JSON text files in the text folder from PathUtils, one file per user and name.
 * Each file name is the user id from the "zhike" preferences, then the given name, then .txt, so
 * data of different users stays apart. putLocalData serializes with Gson and writes on a
 * ThreadHelper executor, getLocalData reads and parses on the calling thread through get, and
 * delete removes the file; all three build the name the same way.
 */
package com.velvanex.zhike.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvanex.zhike.base.BaseApplication;
import com.velvanex.zhike.thread.ThreadHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 本地文本工具类
 */
public class LocalTextUtils {



    /**
     * 删除
     * @param fileName 文件名
     */
    public static void delete(String fileName) {
        Context context = BaseApplication.getContext();
        // The id defaults to -1 when none is stored, so with id 42 and name exam the file is
        // 42exam.txt, and with no id it is -1exam.txt.
        int userId = context.getSharedPreferences("zhike", Context.MODE_PRIVATE).getInt("id", -1);
        String name = userId + fileName + ".txt";
        String path = PathUtils.getTextPath();
        File file = new File(path, name);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 获取本地数据
     * @param context 上下文
     * @param fileName 文件名
     * @param classOfT class
     * @param <T> T
     * @return T
     */
    public static <T> T getLocalData(Context context, String fileName, Class<T> classOfT) {
        T t = null;
        // Returns null when any argument is missing, and also when get yields null for a missing
        // or unreadable file, since Gson parses a null string to null.
        if (context != null && !TextUtils.isEmpty(fileName) && classOfT != null) {
            int userId = context.getSharedPreferences("zhike", Context.MODE_PRIVATE).getInt("id", -1);
            String name = userId + fileName + ".txt";
            Gson gson = new Gson();
            t = gson.fromJson(get(name), classOfT);
        }
        return t;
    }

    /**
     * 存储
     * @param context 上下文
     * @param object 对象
     * @param fileName 文件名
     */
    public static void putLocalData(final Context context, final Object object, final String fileName) {
        // The write runs on a background executor, so this returns before the file is written and
        // a read straight after may still see the old content.
        ThreadHelper.getInstance().get().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (context != null && object != null && !TextUtils.isEmpty(fileName)) {
                        int userId = context.getSharedPreferences("zhike", Context.MODE_PRIVATE).getInt("id", -1);
                        String name = userId + fileName + ".txt";
                        Gson gson = new Gson();
                        String json = gson.toJson(object);
                        String path = PathUtils.getTextPath();
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path, name);
                            // FileWriter replaces any existing file, so each put overwrites the
                            // previous value for that user and name.
                            FileWriter fileWriter = new FileWriter(file);
                            try {
                                fileWriter.flush();
                                fileWriter.write(json);
                            } finally {
                                fileWriter.close();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Write errors are only printed; the caller is never told.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取数据
     * @param name 文件名
     * @return json
     */
    private static String get(String name) {
        try {
            if (!TextUtils.isEmpty(name)) {
                StringBuilder text = new StringBuilder();
                String path = PathUtils.getTextPath();
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path, name);
                    if (file.exists()) {
                        InputStream instream = new FileInputStream(file);
                        InputStreamReader inputreader = new InputStreamReader(instream);
                        BufferedReader buffreader = new BufferedReader(inputreader);
                        String line;
                        // Lines are joined without separators, which leaves single-line JSON as it
                        // was written.
                        while ((line = buffreader.readLine()) != null) {
                            text.append(line);
                        }
                        buffreader.close();
                        inputreader.close();
                        instream.close();
                        return text.toString();
                    }
                }
            }
        } catch (Exception e) {
            // Read errors give null, the same result as a missing file.
            return null;
        }
        return null;
    }
}
