/*
 * Stores and reads string and int values in one private SharedPreferences file used by all four
 * methods, so a key written by a put method is read back by the matching get method.
 */
package com.callarex.jrkd.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

    public static void putString2(Context cxt, String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        cxt.getSharedPreferences("xz_sp", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * defValue is the default returned when the key is absent.
     */
    public static String getString2(Context cxt, String key, String defValue) {
        SharedPreferences sp = cxt.getSharedPreferences("xz_sp", Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static void putInt2(Context cxt,String key, int value) {
        cxt.getSharedPreferences("xz_sp", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }


    public static int getInt2(Context cxt, String key, int defValue) {
        SharedPreferences sp = cxt.getSharedPreferences("xz_sp", Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }


}
