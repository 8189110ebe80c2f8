// Stand-in for the SecureStorage interface of the secure-storage part of the DIGIPASS SDK, which the
// tree holds only in part and no registry serves, written from its callers (KeystoreSecureStorage,
// SecureStorageSDK).
package com.cyvevex.digipass.sdk.utils.securestorage

import android.content.Context

/**
 * A key-value store kept encrypted in memory and written encrypted to a file by [init].
 */
interface SecureStorage {
    fun getBytes2(key: String): ByteArray
    fun getString(key: String): String
    fun putBytes(key: String, value: ByteArray)
    fun putString(key: String, value: String)

    /** Writes the store to its file, encrypted under a key derived from [password]. */
    fun init(context: Context, password: String)

    /** Empties the store in memory. */
    fun clear()
}
