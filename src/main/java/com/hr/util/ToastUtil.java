/*
 * Wraps Toast creation; showShort calls show with Toast.LENGTH_SHORT, and show displays the toast
 * at once.
 */
package com.hr.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showShort(Context context, CharSequence test) {
        show(context, test, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
