// Stand-in for NetworkManager of the Mastercard sonic SDK (com.sylatix.sonic), which the tree holds
// only in part and no registry serves, as UpgradeConfigCallback calls it.
package com.sylatix.sonic.network

import android.util.Log
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads from the sonic CDN.
 */
object NetworkManager {
    /** Base URL of the CDN's assets; the host may point it elsewhere before the first prepare. */
    @Volatile
    var cdnUrl = "https://cdn.example/assets/"

    /**
     * Writes the body of a GET of [url] to [file]; false (file left as it was) on any error or a
     * non-200 answer.
     */
    suspend fun downloadFile(url: String, file: File): Boolean = withContext(Dispatchers.IO) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return@withContext false
                val bytes = connection.inputStream.use { it.readBytes() }
                file.writeBytes(bytes)
                true
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Log.e("NetworkManager", "Download of $url failed: ${e.message}")
            false
        }
    }
}
