/*
 * Provides a null-safe emptiness check that hands off to Android's TextUtils.
 */
package com.hr.util;

import android.text.TextUtils;

public class StringUtil {
    /**
     * True for null or "", as TextUtils.isEmpty.
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
