package com.zenronex.jakarta.android.utillities.utils

import android.widget.EditText
import com.zenronex.jakarta.android.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * The phone fields of login, registration and the account screen group the typed digits in fours.
 */
class PhoneNumberSpacingTest : AppTest() {

    @Test
    fun typedDigitsAreGroupedInFours() {
        val field = EditText(RuntimeEnvironment.getApplication())
        field.setPhoneNumberSpacing()

        // Twelve digits become three groups of four: fourteen characters with two spaces.
        field.setText("081234567890")
        assertEquals("0812 3456 7890", field.text.toString())

        // Deleting the last group drops its space too.
        field.text.delete(10, 14)
        // Characters 10 to 13 are the last group, and the space left at 9 goes with them.
        assertEquals("0812 3456", field.text.toString())
    }
}
