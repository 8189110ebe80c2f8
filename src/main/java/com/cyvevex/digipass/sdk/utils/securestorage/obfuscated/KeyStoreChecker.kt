package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.ConstantsProvider.getAndroidKeyStoreType

import java.security.KeyStore

/** Helper object, hosting functions to check KeyStore related tasks. */
internal object KeyStoreChecker {
    private val keyStoreType: String = getAndroidKeyStoreType()

    /**
     * Returns TRUE if the selected alias is found inside the KeyStore.
     *
     * @param newKeyName the alias of the key.
     * @param packageName the package name of the application using the SDK.
     * @param usePackageName specifies whether the alias used to check is [packageName]
     * or [newKeyName].
     */
    fun containsKeyAlias(newKeyName: String, packageName: String, usePackageName: Boolean): Boolean {
        // The packageName alias is used when checking for keys created under the package-name
        // alias scheme.
        val alias = if (usePackageName) {
            packageName
        } else {
            newKeyName
        }
        return try {
            val keyStore = KeyStore.getInstance(keyStoreType).apply { load(null) }
            keyStore.containsAlias(alias)
        } catch (e: Exception) {
            false
        }
    }
}
