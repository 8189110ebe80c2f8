/*
 * Exercises the validation rules on real views: a TextInputLayout that wraps an EditText, and a
 * CheckBox. The context wraps the application in a MaterialComponents theme, which TextInputLayout
 * requires. Single rules are checked through one Validation each. PassiveValidator is checked over
 * two fields to show which message each field shows and that a later pass clears it.
 */
package com.zenbevex.validacion

import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.textfield.TextInputLayout
import com.zenbevex.validacion.rules.CheckedRule
import com.zenbevex.validacion.rules.RegexRule
import com.zenbevex.validacion.util.minMaxLengthRule
import com.zenbevex.validacion.util.notEmptyRule
import com.zenronex.jakarta.android.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ValidationRulesTest : AppTest() {
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light
    )

    /**
     * The EditText is added as a child, so the layout's editText returns it, and Validation reads
     * its text and sets the layout's error.
     */
    private fun field(text: String) = TextInputLayout(context).apply {
        addView(EditText(context).apply { setText(text) })
    }

    /**
     * A new field and Validation are built for every call, so no error state carries between
     * asserts.
     */
    private fun valid(text: String, vararg rules: com.zenbevex.validacion.rules.Rule) =
        Validation(field(text), rules.toList()).isValid()

    @Test
    fun eachRuleKindPassesAndFails() {
        assertTrue(valid("a", notEmptyRule("empty")))
        assertFalse(valid("", notEmptyRule("empty")))
        // "812345678" has 9 characters, inside 9..15. "81234567" has 8, below the minimum of 9.
        // The next value has 16, above the maximum of 15.
        assertTrue(valid("812345678", minMaxLengthRule(9, 15, "length")))
        assertFalse(valid("81234567", minMaxLengthRule(9, null, "length")))
        assertFalse(valid("8123456789012345", minMaxLengthRule(null, 15, "length")))
        // The pattern needs a leading 8 and then at least ten digits or spaces. "81234567890" is 8
        // followed by ten digits; "71234567890" fails on its first character.
        assertTrue(valid("81234567890", RegexRule("^(8)[\\d\\s]{10,}+$", "phone")))
        assertFalse(valid("71234567890", RegexRule("^(8)[\\d\\s]{10,}+$", "phone")))
        val box = CheckBox(context)
        assertFalse(Validation(box, listOf(CheckedRule())).isValid())
        box.isChecked = true
        assertTrue(Validation(box, listOf(CheckedRule())).isValid())
    }

    @Test
    fun firstFailingRuleShowsItsMessageAndPassingClearsIt() {
        val name = field("")
        val email = field("rider@example")
        val validator = PassiveValidator(
            listOf(
                Validation(name, listOf(notEmptyRule("name empty"))),
                Validation(email, listOf(notEmptyRule("email empty"), RegexRule(".+@.+\\..+", "email wrong")))
            )
        )
        // Both fields get an error, so the validator checks every Validation instead of stopping
        // at the first invalid one. "rider@example" passes notEmpty but has no dot after the @, so
        // the regex rule's message is the one shown.
        assertFalse(validator.isValid())
        assertEquals("name empty", name.error)
        assertEquals("email wrong", email.error)

        name.editText!!.setText("Rider")
        email.editText!!.setText("rider@example.com")
        assertTrue(validator.isValid())
        // A field whose rules all pass has its error reset to null.
        assertNull(name.error)
    }
}
