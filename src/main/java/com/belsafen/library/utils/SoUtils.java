package com.belsafen.library.utils;

/**
 * 播放支持检测：播放使用系统的 android.media.MediaPlayer，不需要额外的 so 库，总是支持
 */
public class SoUtils {

    public static boolean libraryForGradle() {
        return true;
    }
}
