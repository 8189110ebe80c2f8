/*
 * Moves a prefixed storage file from the app's regular files directory into the no-backup
 * directory when the file is listed there. A file that is listed but missing is an error for the
 * caller, while a failed rename is only logged.
 */
package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

import android.content.Context
import android.util.Log

import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException

import java.io.File

internal object FileMigrator {
    fun moveToNoBackupDir(context: Context, fileName: String) {
        val list = context.fileList()
        for (elm in list) {
            // Only an exact match with the prefixed name built by StorageFiles counts.
            if (elm == StorageFiles.buildStorageFileName(fileName)) {
                val normalFilePath =
                    context.filesDir.absolutePath + "/" + StorageFiles.buildStorageFileName(fileName)
                val normalFile = File(normalFilePath)
                // A listed name with no file behind it throws -4304 to the caller, unlike a failed
                // rename.
                if (!normalFile.exists())
                    throw SecureStorageSDKException(-4304, null)
                val newPath =
                    context.noBackupFilesDir.absolutePath + "/" + StorageFiles.buildStorageFileName(fileName)
                val newLocationFile = File(newPath)
                try {
                    // A false result from renameTo becomes -4304 and is caught just below, so a
                    // failed move is logged and not raised.
                    val moveSuccess = normalFile.renameTo(newLocationFile)
                    if (!moveSuccess) throw SecureStorageSDKException(-4304, null)
                } catch (sdkException: SecureStorageSDKException) {
                    Log.e("SecureStorageSDK", sdkException.message!!)
                }
                // Stops after the first match; if nothing matches, nothing happens.
                return
            }
        }
    }
}
