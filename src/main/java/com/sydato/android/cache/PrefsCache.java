/*
 * Base of the caches. Each subclass names one private preferences file and reads and writes JSON
 * values through one shared Gson. Edits are batched in a single lazily made editor, which close()
 * commits and drops.
 */
package com.sydato.android.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * A cache kept in a preferences file: values as JSON by key. Writes are saved on close().
 */
abstract class PrefsCache {
    private static final Gson GSON = new Gson();

    final SharedPreferences prefs;
    /**
     * Holds all staged edits until close(); null while nothing is pending.
     */
    private SharedPreferences.Editor editor;

    PrefsCache(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    <T> T read(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        // A missing key gives null instead of being parsed.
        return json != null ? GSON.fromJson(json, type) : null;
    }

    void put(String key, Object value) {
        edit().putString(key, GSON.toJson(value));
    }

    SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    /**
     * Without this call, staged writes are never saved.
     */
    public void close() {
        if (editor != null) {
            // Synchronous commit; clearing the editor makes the next edit() start a fresh one.
            editor.commit();
            editor = null;
        }
    }
}
