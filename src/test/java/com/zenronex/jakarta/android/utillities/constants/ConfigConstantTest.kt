package com.zenronex.jakarta.android.utillities.constants

import com.zenronex.jakarta.android.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import stubserver.StubServer

class ConfigConstantTest : AppTest() {
    @Test
    fun nativeValuesAreTheStandInSettings() {
        val baseUrl = StubServer.start()
        assertEquals(baseUrl, ConfigConstant.BASE_URL)
        assertEquals(StubServer.APP_ID, ConfigConstant.APP_ID)
        assertEquals(StubServer.APP_SECRET, ConfigConstant.APP_SECRET)
        // a setting nobody makes (SSL_PIN is read nowhere) answers ""
        assertEquals("", ConfigConstant.SSL_PIN)
    }
}
