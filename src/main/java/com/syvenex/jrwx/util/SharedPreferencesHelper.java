/*
 * Wraps one private preferences file opened by name. The typed put overloads each open their own
 * editor, write one key and apply it, and the putX and getValue names delegate to them or to get.
 * The typed getters read through SharedPreferences, while get reads the raw map so any stored type
 * comes back as text.
 */
package com.syvenex.jrwx.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file. Writes are applied at once in memory and stored in the
 * background.
 */
public class SharedPreferencesHelper {

    public SharedPreferences preferences;

    public SharedPreferencesHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Returns a new editor for batching several writes; nothing is saved until the caller calls
     * apply or commit on it.
     */
    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    /**
     * Each call is a separate edit, so several puts in a row schedule several writes.
     */
    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /**
     * The stored value as text, whatever type it was put with; "" when there is none.
     */
    public String get(String key) {
        // getAll keeps the stored types, so an int put as 5 returns "5" and a boolean returns
        // "true". This avoids the ClassCastException that getString raises for a value that is not
        // a string.
        Object value = preferences.getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public String getValue(String key) {
        return get(key);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * Throws ClassCastException if key holds a value that is not a string. defaultValue is
     * returned only when the key is absent.
     */
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    /**
     * Removes every value in this file.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
