package com.evderex.mobile.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;

/**
 * Unencrypted key-value storage kept in the "dyadic.dat" shared preferences file.
 */
public class DYDefaultStorage implements DYStorage {

    protected SharedPreferences preferences;

    /**
     * creates the default storage used for storing data in key-value format
     *
     * @param c the context used to open the shared preferences
     */
    public DYDefaultStorage(Context c) {
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = c.getSharedPreferences("dyadic.dat", 0);
    }

    @Override
    public boolean remove(String key) {
        SharedPreferences.Editor ed = preferences.edit();

        // remove old record
        ed.remove(key);

        // commit writes synchronously and returns whether the write succeeded, which becomes the
        // method result.
        return ed.commit();
    }

    @Override
    public boolean store(String key, String value) {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString(key, value);

        return ed.commit();
    }

    /**
     * get all keys available in storage
     *
     * @return the stored keys
     */
    @Override
    public Collection<String> getKeys() {
        // Lists every entry in the file.
        return preferences.getAll().keySet();
    }

    @Override
    public String load(String key) {
        // A missing key yields null.
        return preferences.getString(key, null);
    }

}
