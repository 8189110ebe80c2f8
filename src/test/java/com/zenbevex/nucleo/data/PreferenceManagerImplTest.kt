package com.zenbevex.nucleo.data

import com.google.gson.Gson
import com.zenronex.jakarta.android.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class PreferenceManagerImplTest : AppTest() {
    private data class Card(val number: String = "", val balance: Int = 0)

    private fun store() = PreferenceManagerImpl(RuntimeEnvironment.getApplication(), "test_store", Gson(), false)

    @Test
    fun unsecureStoreKeepsEachKind() {
        store().apply {
            putString("name", "Rider")
            putBoolean("flag", true)
            putLong(42L, "expiry")
            putInt(2)
            putObject(Card("6032", 5000), "card")
        }
        // A second instance reads the same preference file.
        store().apply {
            assertEquals("Rider", getString("name", ""))
            assertEquals(true, getBoolean("flag", false))
            assertEquals(42L, getLong("expiry", 0L))
            assertEquals(2, getInt(0))
            assertEquals(Card("6032", 5000), getObject(Card::class.java, "card"))
            remove("card")
            assertNull(getObject(Card::class.java, "card"))
        }
    }
}
