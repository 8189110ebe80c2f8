package com.evderex.mobile.storage;

import java.util.Collection;

/**
 * this interface is used by the SDK to store its data.
 * this interface allows to be developed by developer for their app specific needs, like storing
 * data on file system or in shared preference for example.
 */
public interface DYStorage {

    /**
     * get all stored records keys available in storage
     *
     * @return the stored record keys
     */
    Collection<String> getKeys();

    /**
     * loads the value in {@code key}
     *
     * @param key key of the value to load
     * @return {@code key} saved value
     */
    String load(String key);

    /**
     * remove the value in {@code key}
     *
     * @param key key to remove its value
     * @return true if remove was successful and false otherwise.
     */
    boolean remove(String key);

    /**
     * store the given {@code value} into {@code key}
     *
     * @param key {@code value} unique key
     * @param value value to save
     * @return true if store was successful and false otherwise
     */
    boolean store(String key, String value);
}
