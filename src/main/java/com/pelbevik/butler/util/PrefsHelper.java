package com.pelbevik.butler.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    /**
     * Public and mutable; changing it switches every later read and write to another preferences
     * file.
     */
    public static String prefsName = "Zline";
    /**
     * 读取SharedPreferences文件中保存的long类型对象
     *
     * @param ctx ctx
     * @param key 键
     * @return 保存的值，当不存在时返回-1
     */
    public static long getLong(Context ctx, String key) {
        return getLongOrDefault(ctx, key, -1);
    }

    /**
     * 保存long类型对象到SharedPreferences文件中
     *
     * @param ctx   ctx
     * @param key   键
     * @param value 保存的值
     * @return 操作是否成功
     */

    public static boolean putLong(Context ctx, String key, long value) {
        SharedPreferences preference = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 保存String类型对象到SharedPreferences文件中
     *
     * @param ctx   ctx
     * @param key   键
     * @param value 保存的值
     * @return 操作是否成功
     */
    public static boolean putString(Context ctx, String key, String value) {
        SharedPreferences preference = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * 读取SharedPreferences文件中保存的long类型对象
     *
     * @param ctx          ctx
     * @param key          键
     * @param defaultValue 默认值
     * @return 保存的值，没有返回默认值
     */
    public static long getLongOrDefault(Context ctx, String key, long defaultValue) {
        SharedPreferences preference = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preference.getLong(key, defaultValue);
    }

    /**
     * 读取SharedPreferences文件中保存的String类型对象
     *
     * @param ctx          ctx
     * @param key          键
     * @param defaultValue 默认值
     * @return 保存的值，没有返回默认值
     */
    public static String getString(Context ctx, String key, String defaultValue) {
        SharedPreferences preference = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preference.getString(key, defaultValue);
    }
}
