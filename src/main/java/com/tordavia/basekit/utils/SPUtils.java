package com.tordavia.basekit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Values in one SharedPreferences file, "basekit_sp". Lists are stored as JSON under
 * "data_" + the simple name of their element class, so putData and getData meet without a key.
 */
public class SPUtils {

    private static final String FILE_NAME = "basekit_sp";
    private static final String DATA_PREFIX = "data_";
    private static final Gson GSON = new Gson();

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    /**
     * Stores a list under the key of its first element's class; an empty list, whose type can't
     * be told, drops every stored list.
     */
    public static void putData(Object data) {
        List<?> list = (List<?>) data;
        if (!list.isEmpty()) {
            putString(dataKey(list.get(0).getClass()), GSON.toJson(list));
            return;
        }
        SharedPreferences.Editor editor = sp().edit();
        for (String key : sp().getAll().keySet()) {
            if (key.startsWith(DATA_PREFIX)) editor.remove(key);
        }
        editor.apply();
    }

    /**
     * The list stored for clazz, or null when none is stored.
     */
    public static <T> List<T> getData(Class<List> listClass, Class<T> clazz) {
        String json = getString(dataKey(clazz), null);
        return json == null ? null : GSON.<List<T>>fromJson(json, TypeToken.getParameterized(listClass, clazz).getType());
    }

    private static String dataKey(Class<?> clazz) {
        return DATA_PREFIX + clazz.getSimpleName();
    }
}
