/*
 * Thin wrappers that read and write keys in the one private preferences file "config", shared by
 * every caller such as SplashActivity and AdActivity.
 */
package com.hr.util;

import android.content.Context;

public class SharedPrefs
{
    private static String prefName = "config";

    public static boolean putString(Context context, String key, String value)
    {
        // commit writes synchronously and returns whether the write succeeded, which the put
        // methods pass on.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
    public static boolean putBoolean(Context context, String key, boolean value)
    {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
    public static String getString(Context context, String key ,String defalut)
    {
        // Returns the given default when the key is absent; AdActivity passes null, so uncached ad
        // keys read as null.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defalut);
    }
    public static boolean getBoolean(Context context, String key ,boolean defalut)
    {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getBoolean(key, defalut);
    }

}
