/*
 * Accepts only passwords of 8 to 16 ASCII letters and digits that contain at least one of each
 * kind. For example, "abc12345" passes, while "abcdefgh" fails the digit lookahead. A null
 * password is rejected before matching.
 */
package com.velvanex.zhike.utils;

import java.util.regex.Pattern;

/**
 * 密码格式
 */
public class PasswordFormat {

    //8-16位，只能是字母和数字，且两者都要有
    private static final Pattern PWD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{8,16}$");

    /**
     * 密码是否为字母+数字
     */
    public static boolean pwdMatch(String pwd) {
        return pwd != null && PWD.matcher(pwd).matches();
    }
}
