/*
 * Lets a user sign in either with a phone number or with a Google account, and routes each outcome
 * to the next screen, a dialog, a snackbar or a field error. On the phone path, the login button
 * checks the phone field through passiveValidator and calls loginPhoneNumber; the
 * loginPhoneNumberResult observer then opens InputPinActivity or maps the returned error code to a
 * response. On the Google path, btnGoogleLogin starts sign-in through googleLoginLauncher and
 * reports back through the callbacks given in initUI. Each onResume runs an anonymous
 * authentication through splashViewModel, and its observer shows the snackbar chosen by the
 * launching intent or, on failure, returns to the splash screen. passiveValidator must be assigned
 * in setupValidation before the login button is tapped, or the lateinit access throws.
 */
package com.zenronex.jakarta.android.feature.membership.presentation.login

import android.content.Context
import android.content.Intent
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJPassiveFormActivity
import com.zenronex.jakarta.android.databinding.ActivityLoginBinding
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.feature.membership.presentation.google.GoogleApiContract
import com.zenronex.jakarta.android.feature.membership.presentation.login.inputpin.InputPinActivity
import com.zenronex.jakarta.android.feature.membership.presentation.otp.OtpActivity
import com.zenronex.jakarta.android.feature.membership.presentation.registration.RegistrationActivity
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenronex.jakarta.android.feature.splash.presentation.SplashScreenActivity
import com.zenronex.jakarta.android.feature.splash.viewmodel.SplashViewModel
import com.zenronex.jakarta.android.utillities.enums.DialogType
import com.zenronex.jakarta.android.utillities.enums.LoginPageSnackbarType
import com.zenronex.jakarta.android.utillities.enums.OtpType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.utils.getApiErrorMessage
import com.zenronex.jakarta.android.utillities.utils.getSerializableExtraCompat
import com.zenronex.jakarta.android.utillities.utils.getTextWithoutSpaces
import com.zenronex.jakarta.android.utillities.utils.setPhoneNumberSpacing
import com.zenronex.jakarta.android.utillities.utils.setupActivityToolbar
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogInformation
import com.zenronex.jakarta.android.utillities.utils.showMrtJDialogMessage
import com.zenbevex.utils.exts.disable
import com.zenbevex.utils.exts.enable
import com.zenbevex.utils.exts.makeACall
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.onTextChanged
import com.zenbevex.validacion.PassiveValidator
import com.zenbevex.validacion.Validation
import com.zenbevex.validacion.rules.RegexRule
import com.zenbevex.validacion.util.minMaxLength
import com.zenbevex.validacion.util.notEmpty
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginActivity : MrtJPassiveFormActivity<ActivityLoginBinding>() {

    /**
     * Both view models are resolved lazily by Koin and scoped to this activity, so the first
     * access creates them.
     */
    private val membershipViewModel by viewModel<MembershipViewModel>()
    private val splashViewModel by viewModel<SplashViewModel>()

    /**
     * Set from the intent in initIntent and never reset, so it is read again every time the
     * anonymous authentication in onResume succeeds.
     */
    private var snackbarType = LoginPageSnackbarType.NONE
    /**
     * start always passes false, so this is true only when the launching intent sets key_from_help
     * to true; it is read only by onBackPressed.
     */
    private var fromHelp = false

    companion object {
        fun start(context: Context, snackbarType: LoginPageSnackbarType = LoginPageSnackbarType.NONE) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("key_snakbar_login_page", snackbarType) // Selalu simpan sesuai input
            // With false here, leaving this screen with back also opens MainActivity.
            intent.putExtra("key_from_help", false)
            context.startActivity(intent)
        }
    }

    /**
     * setupValidation adds to this list rather than replacing it, so each extra call to
     * setupValidation would add a duplicate rule set.
     */
    private val validationList = arrayListOf<Validation>()
    private lateinit var passiveValidator: PassiveValidator

    // The Google sign-in result is handed back to the login button, which reports through its callbacks
    private val googleLoginLauncher = registerForActivityResult(GoogleApiContract()) { result ->
        binding.btnGoogleLogin.handleSignInTask(result)
    }

    override fun inflateBinding(): ActivityLoginBinding = ActivityLoginBinding.inflate(layoutInflater)
    override fun initUI() {
        supportActionBar?.hide()

        setupActivityToolbar(this, binding.toolbarLogin.toolbar, title = "")
        // The field may contain spaces, so every read of the number goes through
        // getTextWithoutSpaces before formatting.
        binding.edtPhone.setPhoneNumberSpacing()

        // On success the Google account data goes to InputPinActivity. On error the API error code
        // picks a response, and any code other than the two handled ones shows the API message in
        // a snackbar.
        binding.btnGoogleLogin.setup(
            googleAuthResultLauncher = googleLoginLauncher,
            onLoading = {
                showLoading()
            },
            onSuccess = { googleSignInAccountData ->
                dismissLoading()
                val intent = Intent(this@LoginActivity, InputPinActivity::class.java)
                intent.putExtra("key_google_sign_in_data", googleSignInAccountData)
                startActivity(intent)
            },
            onError = { apiError, googleSignInAccountData ->
                dismissLoading()

                when (apiError.errorCode) {
                    "E_OAUTH_1" -> {
                        // E_OAUTH_1 offers registration carrying the Google data. If that data is
                        // null, the continue button starts nothing.
                        this@LoginActivity.showMrtJDialogMessage(
                            title = getString(R.string.title_account_google_not_registered),
                            description = getString(R.string.message_account_google_not_registered),
                            negativeText = getString(R.string.action_cancel),
                            positiveText = getString(R.string.action_continue),
                            positiveButtonListener = {
                                if (googleSignInAccountData != null) {
                                    val intent = Intent(this@LoginActivity, RegistrationActivity::class.java)
                                    intent.putExtra("key_google_sign_in_data", googleSignInAccountData)
                                    startActivity(intent)
                                }
                            },
                        )
                    }

                    "E_USR_3" -> {
                        // Through Google, E_USR_3 only informs the user, while the phone path
                        // below offers an OTP reset for the same code.
                        showMrtJDialogInformation(
                            getString(R.string.label_information),
                            getString(R.string.error_message_need_to_reset_pin)
                        )
                    }

                    else -> showSnackBar(apiError.message, SnackBarStatus.ERROR)
                }

            }
        )
    }

    override fun initIntent() {
        super.initIntent()
        // A missing or unreadable extra falls back to NONE, so no snackbar is shown.
        val typeFromIntent = intent.getSerializableExtraCompat("key_snakbar_login_page", LoginPageSnackbarType::class.java)
        snackbarType = typeFromIntent ?: LoginPageSnackbarType.NONE

        fromHelp = intent.getBooleanExtra("key_from_help", false)
    }

    override fun initAction() {
        binding.btnLogin.onClick {
            // When validation fails, no request is sent.
            if (passiveValidator.isValid()) {
                // The number is stripped of spaces and passed through the format_phone resource.
                // The same expression is rebuilt in each observer, so it reflects the field's text
                // at the moment the result arrives.
                membershipViewModel.loginPhoneNumber(
                    getString(R.string.format_phone, binding.tilPhone.getTextWithoutSpaces())
                )
            }
        }

        binding.tvSignup.onClick {
            startActivity(Intent(this, RegistrationActivity::class.java))
        }

        binding.edtPhone.onTextChanged {
            // Clears an error left by the login observer as soon as the user edits the number.
            binding.tilPhone.error = null
        }
    }

    override fun initObservers() {
        // Fires on each onResume. Success shows a message only for DELETE_ACCOUNT or FORCE_LOGOUT.
        // On failure a null message becomes an empty snackbar, then the splash screen is opened
        // and this activity finishes.
        observe(splashViewModel.authLiveData, onLoading = {
            showLoading()
        }, onSuccess = {
            dismissLoading()

            when (snackbarType) {
                LoginPageSnackbarType.DELETE_ACCOUNT -> {
                    showSnackBar(
                        getString(R.string.message_success_delete_account),
                        SnackBarStatus.SUCCESS
                    )
                }

                LoginPageSnackbarType.FORCE_LOGOUT -> {
                    showSnackBar(
                        getString(R.string.message_session_expired),
                        SnackBarStatus.ERROR
                    )
                }

                else -> {}
            }
        }, onError = { throwable, msg ->
            dismissLoading()
            throwable?.printStackTrace()
            var message = ""
            msg?.let { message = it }
            showSnackBar(
                message,
                SnackBarStatus.ERROR
            )
            startActivity(Intent(this@LoginActivity, SplashScreenActivity::class.java))
            finish()
        })

        // Only the E_USR_3 migration dialog below triggers requestOtp. On success OtpActivity
        // opens with type RESET_PIN and an empty sessionId.
        observe(membershipViewModel.requestOtpResult, onLoading = {
            showLoading()
        }, onSuccess = {
            dismissLoading()
            OtpActivity.start(
                this@LoginActivity,
                phone = getString(R.string.format_phone, binding.tilPhone.getTextWithoutSpaces()),
                requestOtp = it,
                type = OtpType.RESET_PIN,
                sessionId = ""
            )
        }, onError = { throwable, msg ->
            dismissLoading()
            var message = msg
            if (throwable?.getApiErrorMessage() == "E_OTP_2") {
                // E_OTP_2 replaces the server message, and a still-null message becomes an empty
                // string for the snackbar.
                message = getString(R.string.message_otp_error_three_times_short)
            }
            if (message == null) message = ""
            showSnackBar(
                message,
                SnackBarStatus.ERROR
            )
        })

        // On success the formatted number goes to InputPinActivity. Errors are routed by API code:
        // E_PIN_2 shows a snackbar, E_AUTH_1 and E_USR_3 show dialogs, and E_USR_1 and any other
        // code set the phone field's error, where a null message clears it.
        observe(membershipViewModel.loginPhoneNumberResult, onLoading = {
            showLoading()
        }, onSuccess = {
            dismissLoading()

            val intent = Intent(this@LoginActivity, InputPinActivity::class.java)
            intent.putExtra(
                "key_phone_number",
                getString(R.string.format_phone, binding.tilPhone.getTextWithoutSpaces())
            )
            startActivity(intent)
        }, onError = { throwable, msg ->
            dismissLoading()

            when(throwable?.getApiErrorMessage()) {
                "E_PIN_2" -> showSnackBar(
                    getString(R.string.message_login_error_three_times_short),
                    SnackBarStatus.ERROR
                )

                "E_AUTH_1" -> {
                    // The call-center button dials a fixed number through makeACall. The close
                    // button is given no listener.
                    showMrtJDialogMessage(getString(R.string.title_login_inactive_user),
                        getString(R.string.message_login_inactive_user),
                        typeButtonDialog = DialogType.LONG,
                        negativeText = getString(R.string.action_call_center),
                        negativeButtonListener = {
                            makeACall("5550123")
                        },
                        positiveText = getString(R.string.action_close))
                }

                "E_USR_3" -> showMrtJDialogMessage(getString(R.string.title_login_migration),
                    getString(R.string.message_login_migration),
                    typeButtonDialog = DialogType.LONG,
                    positiveText = getString(R.string.action_create_new_pin),
                    positiveButtonListener = {
                        membershipViewModel.requestOtp(
                            OtpType.RESET_PIN,
                            getString(R.string.format_phone, binding.tilPhone.getTextWithoutSpaces())
                        )
                    })

                "E_USR_1" -> binding.tilPhone.error = getString(R.string.error_phone_number_not_registered)

                else -> binding.tilPhone.error = msg
            }
        })
    }

    override fun setupValidation() {
        // The rules are: not empty, at most 15 characters with no minimum passed, and a regex
        // requiring a leading 8 followed by ten or more digits or spaces. For example, "812 3456
        // 7890" passes, with 12 characters after the 8 and 13 in total, while "0812345678901"
        // fails the leading 8.
        validationList.addAll(
            mutableListOf(
                Validation(
                    binding.tilPhone,
                    validations = listOf(
                        notEmpty(getString(R.string.message_phone_empty)),
                        minMaxLength(null, 15, getString(R.string.message_phone_error)),
                        RegexRule("^(8)[\\d\\s]{10,}+$", getString(R.string.message_phone_error))
                    )
                )
            )
        )

        // The validator is built from the list as filled above, so rules added after this line are
        // never checked.
        passiveValidator = PassiveValidator(validationList)
    }

    /**
     * The superclass call runs first. MainActivity is then opened unless this screen was reached
     * with key_from_help set to true.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (!fromHelp)
            MainActivity.start(this@LoginActivity)
    }

    /**
     * Turns the login button on; disableLoginButton turns it off again as the phone field's validity
     * changes.
     */
    fun enableLoginButton() {
        binding.btnLogin.enable()
    }

    fun disableLoginButton() {
        binding.btnLogin.disable()
    }

    override fun onResume() {
        super.onResume()
        // Re-runs anonymous authentication on every return to this screen, which drives the
        // authLiveData observer each time.
        splashViewModel.authenticateAnonUser(null)
    }
}
