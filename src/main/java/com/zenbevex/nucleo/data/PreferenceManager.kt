package com.zenbevex.nucleo.data

interface PreferenceManager {
    fun getString(key: String, default: String): String
    fun setString(key: String, value: String)
    /**
     * Takes no key: the implementation reads the entry that setAccessTokenType writes.
     */
    fun getInt(initialValue: Int): Int
    fun getLong(key: String, value: Long): Long
    /**
     * setLong and setObject take the value before the key, unlike setString.
     */
    fun setLong(value: Long, key: String)
    fun setAccessTokenType(accessTokenType: Int)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean
    fun setBoolean(key: String, value: Boolean)
    fun setObject(value: Any, key: String)
    fun getObject(type: Class<*>, key: String): Any?
    fun remove(key: String)
}
