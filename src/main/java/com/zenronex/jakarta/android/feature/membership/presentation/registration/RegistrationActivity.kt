/*
 * Collects a phone number, full name and email for sign-up, checks them locally, then confirms
 * with the server that neither is already registered before opening PinSetupActivity with the
 * entered values. On a valid Next tap, the phone check runs first; only its "not registered"
 * result starts the email check, and only an email "not registered" result, with phoneAvailable
 * set, starts the next screen. Each server error is shown on its own input layout. The field
 * listeners and the result observers all call updateSubmitButtonState, so the Next button follows
 * the current errors, text and checkbox.
 */
package com.zenronex.jakarta.android.feature.membership.presentation.registration

import android.content.Context
import android.content.Intent
import android.text.method.LinkMovementMethod
import androidx.core.text.buildSpannedString
import androidx.core.text.toSpannable
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJPassiveFormActivity
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.ActivityRegistrationBinding
import com.zenronex.jakarta.android.feature.membership.presentation.google.model.GoogleSignInAccountData
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenronex.jakarta.android.library.ui.bottomsheet.TextBottomSheetDialogFragment
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.enums.TermsAndConditionType
import com.zenronex.jakarta.android.utillities.utils.appendClickableText
import com.zenronex.jakarta.android.utillities.utils.getParcelableExtraCompat
import com.zenronex.jakarta.android.utillities.utils.getTextWithoutSpaces
import com.zenronex.jakarta.android.utillities.utils.setPhoneNumberSpacing
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenbevex.utils.exts.getInputText
import com.zenbevex.utils.exts.observeResult
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.onTextChanged
import com.zenbevex.utils.exts.setIsFilledFormat
import com.zenbevex.validacion.Validation
import com.zenbevex.validacion.rules.CheckedRule
import com.zenbevex.validacion.rules.RegexRule
import com.zenbevex.validacion.util.minMaxLengthRule
import com.zenbevex.validacion.util.notEmptyRule
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Passive form activity for collecting user registration information.
 *
 * This screen allows the user to enter their phone number, full name, and email address
 * as part of the account registration flow. It performs client-side validation on input fields,
 * checks for phone and email availability via [MembershipViewModel], and optionally pre-fills
 * the email from Google Sign-In if available.
 *
 * Once valid and verified as available, the user is navigated to [PinSetupActivity],
 * passing along registration data.
 *
 * Uses ViewBinding (`ActivityRegistrationBinding`) to bind UI components and
 * [TextBottomSheetDialogFragment] to show dynamic terms and conditions based on the selected language.
 *
 * Uses [MrtJPassiveFormActivity] as its base class.
 */
class RegistrationActivity : MrtJPassiveFormActivity<ActivityRegistrationBinding>() {

    /**
     * Starts the screen with no extras, so googleSignInData stays null and the email field is not
     * prefilled.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RegistrationActivity::class.java))
        }
    }

    private val viewModel by viewModel<MembershipViewModel>()
    private val languageManager by inject<LanguageManager>()

    /**
     * Read from the intent in initIntent and passed through unchanged to PinSetupActivity.
     */
    private var googleSignInData: GoogleSignInAccountData? = null
    /**
     * Set only after the phone check reports the number free, and read by the email result handler
     * before it moves on.
     */
    private var phoneAvailable = false
    /**
     * Empty when no Google data or email came in; initUI fills the email field only when this is
     * non-empty, so initIntent must run before initUI.
     */
    private var prefillEmail: String = ""

    override fun inflateBinding(): ActivityRegistrationBinding {
        return ActivityRegistrationBinding.inflate(layoutInflater)
    }

    override fun initAction() {
        binding.apply {
            btnNextRegistration.onClick {
                // The phone check runs only if every rule added in setupValidation passes; the
                // space-free digits are placed into the format_phone string resource.
                if (validator.isValid()) viewModel.checkPhoneNumber(
                    getString(
                        R.string.format_phone,
                        tilPhone.getTextWithoutSpaces()
                    )
                )
                // Called after the validity check so the button reflects whatever error state the
                // inputs have at that point.
                updateSubmitButtonState()
            }

            etEmail.onTextChanged {
                // Typing clears an old local or server error so the button can be enabled again
                // without a new check.
                tilEmail.setError(null)
                updateSubmitButtonState()
            }

            etName.onTextChanged {
                tilName.setError(null)
                updateSubmitButtonState()
            }

            etPhone.onTextChanged {
                tilPhone.setError(null)
                updateSubmitButtonState()
            }

            // The checkbox changes no error state, so only the button needs updating.
            cbTnc.addOnChangeListener { _ ->
                updateSubmitButtonState()
            }
        }
    }

    override fun initIntent() {
        super.initIntent()
        googleSignInData = intent.getParcelableExtraCompat(
            "key_google_sign_in_data",
            GoogleSignInAccountData::class.java
        )
        // Becomes an empty string if the extra is missing or its email is null.
        prefillEmail = googleSignInData?.email ?: ""
    }

    override fun initObservers() {
        observeResult(
            viewModel.checkPhoneNumberResult,
            {
                // Reset here so a true value from an earlier round can't let a later email result
                // navigate before the new phone check finishes.
                showLoading()
                // When loading: make sure not to mark phone as available yet.
                phoneAvailable = false
            },
            null,
            { phoneAlreadyRegistered: Boolean ->
                dismissLoading()
                if (!phoneAlreadyRegistered) {
                    // Phone check passed; set flag. Proceed to email check.
                    phoneAvailable = true
                    // The email check starts only from this branch, so it never runs while the
                    // phone number is taken.
                    viewModel.checkEmail(binding.tilEmail.getInputText() ?: "")
                } else {
                    // Phone already registered → error and do not set flag.
                    binding.tilPhone.setError(getString(R.string.message_phone_registered))
                }
                binding.updateSubmitButtonState()
            },
            { _, message ->
                dismissLoading()
                // The server's message goes on the phone field, which also disables the button
                // until that field is edited.
                binding.tilPhone.setError(message)
                binding.updateSubmitButtonState()
            }
        )

        observeResult(
            viewModel.checkEmailResult,
            {
                // Unlike the phone check, loading does not reset phoneAvailable, because the email
                // check only starts after the phone check has set it.
                showLoading()
            },
            null,
            { emailAlreadyRegistered: Boolean ->
                dismissLoading()
                if (!emailAlreadyRegistered) {
                    // Email not registered → now proceed only if phoneAvailable
                    if (phoneAvailable) {
                        // Built the same way as the phone sent to checkPhoneNumber, so the next
                        // screen receives the checked number.
                        val phone = getString(
                            R.string.format_phone,
                            binding.tilPhone.getTextWithoutSpaces()
                        )
                        val name = binding.tilName.getInputText() ?: ""
                        val email = binding.tilEmail.getInputText() ?: ""
                        // Age is not collected on this screen, so an empty string is always sent.
                        val age = ""
                        val googleData = googleSignInData

                        val intent = Intent(this@RegistrationActivity, PinSetupActivity::class.java).apply {
                            putExtra("key_registration_phone", phone)
                            putExtra("key_registration_name", name)
                            putExtra("key_registration_email", email)
                            putExtra("key_registration_age", age)
                            // May be null when the screen was opened through start().
                            putExtra("key_google_sign_in_data", googleData)
                        }
                        startActivity(intent)
                    }
                } else {
                    // Email already registered → error
                    binding.tilEmail.setError(getString(R.string.message_email_registered))
                }
                binding.updateSubmitButtonState()
            },
            { _, message ->
                dismissLoading()
                // Email check failures are shown on the email field, not the phone field.
                binding.tilEmail.setError(message)
                binding.updateSubmitButtonState()
            }
        )
    }

    override fun initListeners() {
    }

    override fun initUI() {
        binding.apply {
            this@RegistrationActivity.setupToolbar(
                toolbarRegistration.toolbar,
                getString(R.string.title_close),
                true
            )

            tvTnc.run {
                // Needed for the clickable span to receive taps.
                movementMethod = LinkMovementMethod.getInstance()
                text = buildSpannedString {
                    append(getString(R.string.label_i_agree))
                    append(getString(R.string.label_space))
                    // Tapping the terms text opens a bottom sheet whose type depends on the
                    // current language: English gives TNC_EN, any other language gives TNC_ID.
                    appendClickableText(
                        context = this@RegistrationActivity,
                        text = getString(R.string.label_tnc),
                        onClick = {
                            TextBottomSheetDialogFragment
                                .newInstance(
                                    if (languageManager.language == LocaleType.ENGLISH.type) {
                                        TermsAndConditionType.TNC_EN
                                    } else {
                                        TermsAndConditionType.TNC_ID
                                    }
                                ).show(supportFragmentManager)
                        }
                    )
                    append(getString(R.string.label_space))
                    append(getString(R.string.label_from_mrt))
                }.toSpannable()
            }

            if (prefillEmail.isNotEmpty()) {
                etEmail.setText(prefillEmail)
                tilEmail.setIsFilledFormat()
            }

            // The phone input may then hold spaces, which is why the requests use
            // getTextWithoutSpaces and the phone regex accepts whitespace.
            etPhone.setPhoneNumberSpacing()

        }
    }

    override fun setupValidation() {
        binding.apply {
            // Phone rules: non-empty, at least 9 characters, at most 15, and the regex. The regex
            // needs a leading 8 followed by ten or more digits or spaces, so "812 3456 7890" (13
            // characters) passes, while "712 3456 7890" fails on its first digit.
            addValidation(
                Validation(
                    tilPhone,
                    listOf(
                        notEmptyRule(getString(R.string.message_phone_empty)),
                        minMaxLengthRule(
                            9,
                            null,
                            getString(R.string.message_phone_error)
                        ),
                        minMaxLengthRule(
                            null,
                            15,
                            getString(R.string.message_phone_error)
                        ),
                        RegexRule(
                            "^(8)[\\d\\s]{10,}+$",
                            getString(R.string.message_phone_error)
                        )
                    )
                )
            )

            addValidation(
                Validation(
                    tilName, listOf(
                        notEmptyRule(getString(R.string.message_full_name_empty))
                    )
                )
            )

            addValidation(
                Validation(
                    tilEmail, listOf(
                        notEmptyRule(getString(R.string.message_email_empty)),
                        RegexRule(
                            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$",
                            getString(R.string.message_email_error)
                        ),
                    )
                )
            )

            // The terms checkbox must be checked for validator.isValid to pass.
            addValidation(
                Validation(
                    cbTnc, listOf(
                        CheckedRule()
                    )
                )
            )
        }
    }

    /**
     * Enables the next button only when every field is filled without errors
     * and the terms and conditions are accepted.
     */
    private fun ActivityRegistrationBinding.updateSubmitButtonState() {
        // Errors come from the validator or from server results and are cleared by the text
        // listeners. Name, phone and email must all be free of them.
        val isInputValid = (tilName.error == null && tilPhone.error == null && tilEmail.error == null)
        // Checks only that text is present. Format rules are enforced by the validator on the Next
        // tap.
        val hasText = !tilName.getInputText().isNullOrEmpty() &&
                !tilPhone.getInputText().isNullOrEmpty() &&
                !tilEmail.getInputText().isNullOrEmpty()
        val isTncChecked = cbTnc.isChecked

        btnNextRegistration.isEnabled = isInputValid && hasText && isTncChecked
    }
}
