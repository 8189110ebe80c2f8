/*
 * Each test calls the ModTokenInstance or SoftwareTokenService singleton and waits on a
 * CompletableFuture that one of the callbacks completes. A callback that never comes therefore
 * fails the test with a TimeoutException after 5 or 10 seconds instead of hanging it.
 * AndroidKeyStoreStandIn is installed before every test.
 */
package com.oblebex.blu.token

import androidkeystore.AndroidKeyStoreStandIn
import com.oblebex.blu.token.instance.ModTokenCallback
import com.oblebex.blu.token.instance.ModTokenInstance
import com.oblebex.blu.token.models.OSProvisioningOneData
import com.oblebex.blu.token.services.impl.SoftwareTokenService
import com.zenronex.jakarta.android.AppTest
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/**
 * The blu soft token: the device binding to the (stand-in) keystore, the secure storage that
 * stops at the SDK's hidden key parts, and the provisioning calls that the TLS-only client keeps
 * off a cleartext server.
 */
class ModTokenInstanceTest : AppTest() {
    private val context = RuntimeEnvironment.getApplication()
    private val token = ModTokenInstance.getInstance()

    @Before
    fun setUp() {
        AndroidKeyStoreStandIn.install()
    }

    /**
     * The error callback completes the future with its code and description, and the finish
     * callback completes it with "ok" and the result's text. Only the first completion counts.
     */
    private fun initialize(salt: String): Pair<String, String?> {
        val outcome = CompletableFuture<Pair<String, String?>>()
        token.initialize(context, StubServer.start(), salt, "test", "hash-key", object : ModTokenCallback {
            override fun onError(code: String, description: String?) { outcome.complete(code to description) }
            override fun onFinish(result: Any?) { outcome.complete("ok" to result?.toString()) }
        })
        return outcome.get(5, TimeUnit.SECONDS)
    }

    @Test
    fun initializeBindsToTheKeystoreThenStopsAtTheHiddenStorageKeyParts() {
        // The salt is 16 characters repeated four times, which makes 64 characters, the length the
        // next test shows is needed for binding.
        val (code, description) = initialize("0123456789abcdef".repeat(4))

        val fingerprint = token.getPlatformFingerprint(context)
        assertNotNull(fingerprint)
        assertEquals(64, fingerprint!!.length)
        // A second call must return the same 64-character fingerprint, so the binding is stable
        // and not made anew on each read.
        assertEquals(fingerprint, token.getPlatformFingerprint(context))
        // Even after binding, initialize ends through onError with code "300", and its description
        // carries "SSE -4300".
        assertEquals("300", code)
        assertTrue(description!!.contains("SSE -4300"))
    }

    @Test
    fun aSaltShorterThan64CharactersBindsNothing() {
        // "short-salt" has 10 characters. Initialize still reports "300", but no fingerprint is
        // bound.
        val (code, _) = initialize("short-salt")

        assertEquals("300", code)
        assertEquals(null, token.getPlatformFingerprint(context))
    }

    @Test
    fun provisioningCallsRefuseACleartextServer() {
        // This points ModTokenInstance.BU at the server's blu/ path before the provisioning call.
        ModTokenInstance.BU = "${StubServer.start()}blu/"
        val error = CompletableFuture<Pair<String, String>>()
        SoftwareTokenService.getInstance().getMessageOneV2("channel-1", "access-token",
            { _: OSProvisioningOneData -> error.complete("ok" to "") },
            { code, message -> error.complete(code to message) })

        // A success also completes the future, with "ok". The assert then fails on the code
        // instead of waiting out the timeout, and the message is passed as the failure text.
        val (code, message) = error.get(10, TimeUnit.SECONDS)
        assertEquals("91", code)
        assertTrue(message, message.contains("CLEARTEXT"))
    }
}
