package com.cyvevex.digipass.sdk.utils.securestorage.obfuscated

import android.content.Context

import com.cyvevex.digipass.sdk.utils.securestorage.SecureStorageSDKException

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

/** Helper object, hosting functions to handle storage files with. */
internal object StorageFiles {

    private val storageFilePrefix: String =
        byteArrayOf(0x56, 0x44, 0x53, 0x5f).toString(Charsets.UTF_8)

    /**
     * Formats the filename given as input and
     * returns it with the dedicated prefix added.
     *
     * @param fileName the name of the file.
     */
    fun buildStorageFileName(fileName: String?): String = storageFilePrefix + fileName

    /**
     * Returns TRUE if [fileName] matches a StorageFile name.
     * This function ensures this is the case by adding a dedicated prefix
     * to the file name.
     *
     * @param context the Android Context object.
     * @param fileName the name of the file.
     */
    fun hasStorageFile(context: Context, fileName: String?): Boolean {
        var found = false
        val files = context.noBackupFilesDir.listFiles()
        if (files != null && files.isNotEmpty()) {
            for (file in files) {
                // Files shorter than the version tag cannot hold a valid storage, so they are
                // treated as absent.
                if (file.exists() && file.name == buildStorageFileName(fileName) && file.length() >= StorageFormat.storageVersion3.length) {
                    found = true
                    break
                }
            }
        }
        return found
    }

    /**
     * Returns TRUE if there is a File, in the no-backup directory,
     * whose name is the storage file name built from [fileName].
     *
     * @param context the Android Context object.
     * @param fileName the name of the file.
     */
    fun containsStorageFile(context: Context, fileName: String?): Boolean {
        // Only checks the name, unlike hasStorageFile, so an empty or truncated file still counts
        // here.
        var found = false
        context.noBackupFilesDir.list()?.let { list: Array<String> ->
            if (list.isNotEmpty()) {
                for (file: String in list) {
                    if (file == buildStorageFileName(fileName)) {
                        found = true
                        break
                    }
                }
            }
        }
        return found
    }

    /**
     * Reads the storage file given as input if it exists.
     * Returns its content.
     *
     * @param context the Android Context object.
     * @param fileName the name of the file.
     */
    @Suppress("NestedBlockDepth")
    fun readStorageFile(context: Context, fileName: String?): String {
        // The input stream is closed by use
        val outputStream = ByteArrayOutputStream()
        // Reads in 1 KiB chunks. A 2500-byte file takes three reads: 1024, 1024 and 452.
        val buffer = ByteArray(1024)

        val file = File(context.noBackupFilesDir, buildStorageFileName(fileName))
        return try {
            FileInputStream(file).use { fis ->
            // Save the result to a byte array.
                while (true) {
                    val bytesRead = fis.read(buffer)
                    if (bytesRead == -1) {
                        break
                    }
                    outputStream.write(buffer, 0, bytesRead)
                }
                // Returns the storage data as a string
                outputStream.toByteArray().toString(Charsets.UTF_8)
            }
        } catch (e: Exception) {
            // Any read failure, including a missing file, becomes -4305.
            throw SecureStorageSDKException(
                -4305,
                e
            )
        }
    }
}
