/*
 * Checks keys and values before they are stored, throwing a SecureStorageSDKException with a
 * distinct code for each broken rule. Separator strings come from ConstantsProvider.
 * validateNoSeparators rejects any text that contains either separator, since such text would
 * collide with the key/value layout.
 */
package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.ConstantsProvider.getSeparatorKeyValue
import com.cyvevex.digipass.sdk.utils.securestorage.obfuscated.ConstantsProvider.getSeparatorKeyValuePairs

internal object StorageValidator {
    val SEPARATOR_KEY_VALUE_PAIRS: String = getSeparatorKeyValuePairs()

    val SEPARATOR_KEY_VALUE: String = getSeparatorKeyValue()

    fun validateStorageKey(
        key: String?
    ): Unit = if (key == null)
        throw SecureStorageSDKException(-4301, null)
    else {
        // '-', '_' and '.' are mapped to 'x' only for the character check, so keys may contain
        // them; for example, "a-b.c" is checked as "axbxc".
        val encodedKeyName = key.replace('-', 'x').replace('_', 'x').replace('.', 'x')
        if (!ByteSecrets.isValid(encodedKeyName))
            throw SecureStorageSDKException(-4303, null)
        // The character rule runs first, so a 101-character key with a rejected character gets
        // -4303, not -4302.
        if (key.isEmpty() || key.length > 100)
            throw SecureStorageSDKException(-4302, null)
        else Unit
    }


    fun validateStorageValue(
        value: String?
    ): Unit = when {
        value == null -> {
            throw SecureStorageSDKException(-4308, null)
        }
        // Values must be 1 to 100 characters long. This is checked before the character rule, and
        // unlike keys, '-', '_' and '.' are not remapped here.
        value.length > 100 || value.isEmpty() -> {
            throw SecureStorageSDKException(-4309, null)
        }
        !ByteSecrets.isValid(value) -> {
            throw SecureStorageSDKException(-4310, null)
        }
        else -> Unit
    }

    fun validateNoSeparators(
        toValidate: String?
    ): Unit = when {
        toValidate == null -> {
            throw SecureStorageSDKException(-4312, null)
        }
        // One occurrence of either separator anywhere in the string is enough to reject it.
        toValidate.contains(SEPARATOR_KEY_VALUE_PAIRS) || toValidate.contains(SEPARATOR_KEY_VALUE) -> {
            throw SecureStorageSDKException(-4314, null)
        }
        else -> Unit
    }
}
