/*
 * Holds two independent static checks for push setup: alias syntax and a connected network.
 */
package com.hr.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

public class PushUtil {
    /**
     * Letters, digits, underscore, Chinese characters and @!#$&*+=.| are what the push service
     * accepts in an alias.
     */
    private static final Pattern ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]+$");

    public static boolean isValidAlias(String alias) {
        // Null gives false instead of throwing, and the + quantifier rejects "" and any space, so
        // "1.0.0" passes but "1.0 beta" fails.
        return alias != null && ALIAS.matcher(alias).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
