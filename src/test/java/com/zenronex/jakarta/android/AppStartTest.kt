package com.zenronex.jakarta.android

import com.google.gson.Gson
import com.zenbevex.nucleo.utils.ContextProvider
import com.zenronex.jakarta.android.base.MrtJApplication
import com.zenronex.jakarta.android.feature.splash.data.model.response.AuthenticateAnonResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment

class AppStartTest : AppTest() {

    @Test
    fun manifestApplicationStartsKoinAndContext() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MrtJApplication)
        assertTrue((app as MrtJApplication).isReady)
        assertNotNull(GlobalContext.getOrNull())
        assertEquals(app, ContextProvider.getContext())
    }

    @Test
    fun anonymousSessionResponseReadsTokenAndMissingFields() {
        val body = """{"session":{"expiredAt":1767225600000,"token":"anon-1"},"scopes":["anon"]}"""
        val response = Gson().fromJson(body, AuthenticateAnonResponse::class.java)
        assertEquals("anon-1", response.session?.token)
        assertEquals(1767225600000L, response.session?.expiredAt)
        assertEquals(listOf("anon"), response.scopes)
        assertNull(Gson().fromJson("{}", AuthenticateAnonResponse::class.java).session)
    }
}
