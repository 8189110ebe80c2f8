// Stand-in for SecureStorageService of the blu token SDK (com.oblebex.blu.token), which the tree
// holds only in part and no registry serves, written from its callers (ModTokenInstance,
// NetworkConfiguration, the provisioning tasks).
package com.oblebex.blu.token.services.impl

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.cyvevex.digipass.sdk.utils.securestorage.InitCallbackFirst
import com.cyvevex.digipass.sdk.utils.securestorage.KeystoreSecureStorage
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageCipher
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageCrypto
import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException
import com.cyvevex.digipass.sdk.utils.securestorage.initialization.SecureStorageInitCallback
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.SecureStorageData
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.StorageFiles
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.StorageInitializer
import com.oblebex.blu.token.utils.AuthUtils
import java.io.File
import java.security.KeyStore

/**
 * The soft token's secure storage: one encrypted file per storage name, opened and saved with the
 * platform fingerprint as its password. The accessors throw until a storage is open.
 */
class SecureStorageService {
    var secureStorage: KeystoreSecureStorage? = null

    /**
     * Opens the storage [name], reading its file when there is one and creating it otherwise.
     */
    fun initStorage(context: Context, name: String, fingerprint: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        try {
            val storage = KeystoreSecureStorage().apply {
                keyAlias = name
                packageName = context.packageName
                setStore(SecureStorageData(HashMap(), HashMap()))
                dataEncryptionKey = SecureStorageCrypto.randomBytes(32)
            }
            if (!StorageFiles.hasStorageFile(context, name)) {
                storage.init(context, fingerprint)
                secureStorage = storage
                onSuccess()
                return
            }
            val storageKey = storage.obtainDataKey(fingerprint)
            StorageInitializer(context as? FragmentActivity).apply {
                initializationResultCallback = InitCallbackFirst(object : SecureStorageInitCallback {
                    override fun onSuccess(secureStorage: KeystoreSecureStorage) {
                        this@SecureStorageService.secureStorage = secureStorage
                        onSuccess()
                    }

                    override fun onError(exception: SecureStorageSDKException) {
                        onError(AuthUtils.describeError(exception))
                    }
                }, storage)
            }.processCipheredData(StorageFiles.readStorageFile(context, name), name, null, false, storage.dataEncryptionKey, storageKey)
        } catch (e: Exception) {
            onError(AuthUtils.describeError(e))
        }
    }

    /** Deletes the storage file [name] and its Keystore key. */
    fun deleteStorage(context: Context, name: String, onSuccess: () -> Unit, onError: (String) -> Unit) {
        try {
            File(context.noBackupFilesDir, StorageFiles.buildStorageFileName(name)).delete()
            KeyStore.getInstance(SecureStorageCrypto.keyStoreType).apply { load(null) }
                .deleteEntry(SecureStorageCipher.hashFilename(name))
            onSuccess()
        } catch (e: Exception) {
            onError(AuthUtils.describeError(e))
        }
    }

    fun putString(key: String, value: String) = secureStorage!!.putString(key, value)

    fun putBytes(key: String, value: ByteArray) = secureStorage!!.putBytes(key, value)

    fun getString(key: String): String = secureStorage!!.getString(key)

    fun getBytes(key: String): ByteArray = secureStorage!!.getBytes2(key)

    /** Writes the open storage to its file. */
    fun save(context: Context, fingerprint: String) {
        secureStorage!!.init(context, fingerprint)
    }

    companion object {
        private val shared by lazy { SecureStorageService() }

        fun getInstance(): SecureStorageService = shared
    }
}
