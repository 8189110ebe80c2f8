package com.zenbevex.nucleo.data

interface PreferenceManager {
    fun getString(key: String, default: String): String
    fun putString(key: String, value: String)
    /**
     * Takes no key: the implementation reads the entry that putInt writes.
     */
    fun getInt(initialValue: Int): Int
    fun getLong(key: String, value: Long): Long
    /**
     * putLong and putObject take the value before the key, unlike putString.
     */
    fun putLong(value: Long, key: String)
    /**
     * Takes no key: stores the access token type.
     */
    fun putInt(accessTokenType: Int)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun putBoolean(key: String, value: Boolean)
    fun <T> putObject(value: T, key: String)
    fun <T> getObject(type: Class<T>, key: String): T?
    fun remove(key: String)
}
