/*
 * Stand-in for the dynamic SSL-pinning SDK (com.braladex.android.sslpinning), whose core the tree does
 * not hold and no registry serves. An update fetches the fingerprint list at the configured service
 * URL and keeps its unexpired entries; validation observers are kept but never called, since nothing
 * in the app validates certificates against the store.
 */
package com.braladex.android.sslpinning

import com.braladex.android.sslpinning.integration.powerauth.PowerAuthCryptoProvider
import com.braladex.android.sslpinning.integration.powerauth.PowerAuthSecureDataStore
import com.braladex.android.sslpinning.util.ByteArrayTypeAdapter
import com.braladex.android.sslpinning.util.DateTypeAdapter
import com.google.gson.GsonBuilder
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Date

class CertStore(
    private val configuration: CertStoreConfiguration,
    cryptoProvider: PowerAuthCryptoProvider,
    secureDataStore: PowerAuthSecureDataStore
) {
    private val validationObservers = mutableListOf<ValidationObserver>()

    /** The unexpired entries of the last list an update read. */
    @Volatile
    private var fingerprints = emptyList<Fingerprint>()

    fun addValidationObserver(observer: ValidationObserver) {
        validationObservers.add(observer)
    }

    /** A direct update on a background thread, as the SDK does; the result is what [fetch] read. */
    fun update(mode: UpdateMode, observer: UpdateObserver) {
        Thread {
            observer.onUpdateStarted(UpdateType.DIRECT)
            observer.onUpdateFinished(UpdateType.DIRECT, fetch())
        }.start()
    }

    /**
     * Reads `{"fingerprints": [{name, fingerprint (Base64), expires (UNIX seconds)}]}` from the
     * service URL: NETWORK_ERROR when the fetch fails, INVALID_DATA when the body is no such list,
     * STORE_IS_EMPTY when no entry is unexpired, else OK.
     */
    private fun fetch(): UpdateResult {
        val body = try {
            val connection = configuration.serviceUrl.openConnection() as HttpURLConnection
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return UpdateResult.NETWORK_ERROR
                connection.inputStream.bufferedReader().readText()
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            return UpdateResult.NETWORK_ERROR
        }
        val list = try {
            gson.fromJson(body, FingerprintList::class.java)?.fingerprints
        } catch (e: RuntimeException) {
            null
        } ?: return UpdateResult.INVALID_DATA
        val now = Date()
        fingerprints = list.filter { it.fingerprint != null && it.expires?.after(now) == true }
        return if (fingerprints.isEmpty()) UpdateResult.STORE_IS_EMPTY else UpdateResult.OK
    }

    private class Fingerprint(val name: String?, val fingerprint: ByteArray?, val expires: Date?)

    private class FingerprintList(val fingerprints: List<Fingerprint>?)

    private companion object {
        val gson = GsonBuilder()
            .registerTypeAdapter(ByteArray::class.java, ByteArrayTypeAdapter())
            .registerTypeAdapter(Date::class.java, DateTypeAdapter())
            .create()
    }
}
