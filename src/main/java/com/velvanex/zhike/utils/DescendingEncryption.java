/*
 * Adds a timestamp and an MD5 signature to request parameters, changing the given map in place.
 * getDefault builds a map that carries only these two entries.
 */
package com.velvanex.zhike.utils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 * timestamp为当前秒数，sign为按键名升序排列的参数(含timestamp，不含sign)
 * 以k=v用&连接后的UTF-8字节的MD5(小写十六进制)
 */
public class DescendingEncryption {

    /**
     * 给请求参数加上签名
     *
     * @param map 请求参数
     */
    public static void init(Map<String, Object> map) {
        // Removing a stale sign first lets a map be signed again after its parameters change.
        map.remove("sign");
        // The timestamp is stored in seconds and is put before signing, so it is covered by the
        // signature.
        map.put("timestamp", System.currentTimeMillis() / 1000);
        map.put("sign", sign(map));
    }

    /**
     * 只有签名的请求参数
     */
    public static Map<String, Object> getDefault() {
        Map<String, Object> map = new HashMap<>();
        init(map);
        return map;
    }

    private static String sign(Map<String, Object> map) {
        StringBuilder builder = new StringBuilder();
        // TreeMap orders the keys by natural String order. For example, {b=2, a=1, timestamp=100}
        // becomes "a=1&b=2&timestamp=100". Values are appended with their toString form.
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(builder.toString());
    }

    private static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Each byte is masked to 0..255 and written as two lowercase hex digits, so the
                // signature is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Checked exceptions from the digest lookup or the encoding are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
