/*
 * Shows the signed-in user's profile from AccountManager for editing and saves the name, age and
 * avatar through MembershipViewModel. initViews copies the stored user into fields and views, and
 * initAction wires the age sheet, the photo picker and the save button. Save runs passiveValidator
 * first. A changed email goes to checkEmail, and the checkEmailResult observer calls submitProfile
 * only when that email is not taken. submitProfile adds any photo picked through imageLauncher.
 * When updateProfileResult succeeds, the screen finishes with RESULT_OK. passiveValidator is
 * lateinit, so setupValidation must run before save is pressed.
 */
package com.zenronex.jakarta.android.feature.profile.presentation.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsControllerCompat
import androidx.documentfile.provider.DocumentFile
import androidx.viewbinding.ViewBinding
import com.github.dhaval2404.imagepicker.ImagePicker
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJPassiveFormActivity
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.databinding.ActivityAccountBinding
import com.zenronex.jakarta.android.feature.asset.domain.model.request.UploadUrlParam
import com.zenronex.jakarta.android.feature.membership.presentation.registration.AgeBottomSheetDialogFragment
import com.zenronex.jakarta.android.feature.membership.viewmodel.MembershipViewModel
import com.zenronex.jakarta.android.library.model.Image
import com.zenronex.jakarta.android.library.ui.bottomsheet.MessageBottomSheetDialogFragment
import com.zenronex.jakarta.android.utillities.enums.AgeType
import com.zenronex.jakarta.android.utillities.enums.AssetUploadType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.utils.readUriBytes
import com.zenronex.jakarta.android.utillities.utils.setPhoneNumberSpacing
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenbevex.nucleo.utils.extensions.loadImage
import com.zenbevex.nucleo.utils.hideKeyboard
import com.zenbevex.utils.exts.getTextString
import com.zenbevex.utils.exts.hide
import com.zenbevex.utils.exts.isNotNullOrEmpty
import com.zenbevex.utils.exts.observeResponse
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.show
import com.zenbevex.validacion.PassiveValidator
import com.zenbevex.validacion.Validation
import com.zenbevex.validacion.rules.RegexRule
import com.zenbevex.validacion.util.notEmptyRule
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccountActivity : MrtJPassiveFormActivity<ActivityAccountBinding>() {
    /**
     * Snapshot of the stored user from loadUserData; onBackPressed compares the fields against it
     * to spot unsaved edits, and save compares the email field against it.
     */
    private var fullName: String = ""
    private var phone: String = ""
    private var email: String = ""
    private var age: String = ""
    /**
     * Passed to updateProfile as it was loaded; this screen never changes it.
     */
    private var version: Int = 0
    private var avatar: Image = Image()
    private var imageName: String = ""
    /**
     * Last age picked in the sheet, passed back to the sheet as its preselected value.
     */
    private var selectedAge: String = ""
    /**
     * Kept public because PhoneChangedAction calls the phone check through it.
     */
    val membershipViewModel: MembershipViewModel by viewModel()
    private val accountManager: AccountManager by inject()
    private lateinit var passiveValidator: PassiveValidator
    private val validationList: ArrayList<Validation> = arrayListOf()
    /**
     * Set only by the picker callback; while it is null, submitProfile sends no image.
     */
    private var imageUri: Uri? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun inflateBinding(): ActivityAccountBinding = ActivityAccountBinding.inflate(layoutInflater)

    override fun initViews() {
        window.statusBarColor = getColor(R.color.colorPrimary)
        // False asks for light status bar icons, which suit the primary-coloured bar set just
        // above.
        WindowInsetsControllerCompat(
            window, View(this)
        ).isAppearanceLightStatusBars = false
        loadUserData()
        // Seeded from the stored age so the sheet first opens on the current value.
        selectedAge = age
        binding.etName.setText(fullName)
        binding.etPhone.apply {
            setText(phone)
            // The phone is filled in but the field stays hidden.
            hide()
        }
        binding.etEmail.setText(email)
        binding.etAge.setText(age)
        // An empty avatar url falls back to the default profile drawable and skips loading.
        if (avatar.url.isNotEmpty()) {
            binding.imgProfile.loadImage(
                this,
                avatar.url,
                R.drawable.img_marti_profile,
                true
            )
        } else {
            binding.imgProfile.setImageResource(R.drawable.img_marti_profile)
        }
        setupToolbar(
            binding.toolbarAccount.toolbar,
            getString(R.string.label_change_profile),
            false,
            getColor(R.color.colorPrimary)
        )
        binding.toolbarAccount.toolbar.setNavigationIconTint(getColor(R.color.colorWhite))
        binding.etPhone.setPhoneNumberSpacing()
        binding.etEmail.hide()
    }

    override fun initAction() {
        binding.etAge.onClick {
            hideKeyboard(it)
            // The sheet lists the five AgeType labels in order; its callback writes the chosen
            // label into the field and into selectedAge.
            AgeBottomSheetDialogFragment.newInstance(
                getString(R.string.title_select_age),
                arrayListOf(
                    getString(AgeType.TEEN.label),
                    getString(AgeType.YOUNG_ADULT.label),
                    getString(AgeType.ADULT.label),
                    getString(AgeType.OLDER_ADULT.label),
                    getString(AgeType.ELDERLY.label)
                ),
                selectedAge
            ) {
                binding.etAge.setText(it)
                selectedAge = it
            }.show(supportFragmentManager)
        }
        binding.btnSave.onClick {
            // Nothing happens on an invalid form; the validator reports errors on the fields it
            // checks.
            if (passiveValidator.isValid()) {
                // Only a changed email is checked on the server; the submit then happens in the
                // checkEmailResult observer, not here.
                if (email != binding.tilEmail.getTextString()) {
                    membershipViewModel.checkEmail(binding.tilEmail.getTextString() ?: "")
                } else {
                    submitProfile()
                }

            }
        }
        binding.containerDeleteAccount.onClick {
            DeleteAccountActivity.startActivity(this)
        }
        binding.btnChangePhoto.onClick {
            // createIntent hands the built intent to ImagePickerIntentHandler, which shows loading
            // and then launches imageLauncher.
            ImagePicker.with(this)
                .createIntent(ImagePickerIntentHandler(this, imageLauncher))
        }
    }

    override fun initObservers() {
        observeResponse(membershipViewModel.checkEmailResult,
            onStart = { showLoading() },
            onLoading = null,
            onSuccess = {
                dismissLoading()
                if (!it) {
                    submitProfile()
                } else {
                    binding.tilEmail.error = getString(R.string.message_email_registered)
                }
            },
            onFailed = { _, message ->
                dismissLoading()
                binding.tilEmail.error = message
            })

        // Same flow for the phone check that PhoneChangedAction starts: false submits and true
        // marks the phone field.
        observeResponse(membershipViewModel.checkPhoneNumberResult,
            onStart = { showLoading() },
            onLoading = null,
            onSuccess = {
                dismissLoading()
                if (!it) {
                    submitProfile()
                } else {
                    binding.tilPhone.error = getString(R.string.message_phone_registered)
                }
            },
            onFailed = { _, message ->
                dismissLoading()
                binding.tilEmail.error = message
            })

        observeResponse(membershipViewModel.updateProfileResult,
            onStart = { showLoading() },
            onLoading = null,
            onSuccess = {
                dismissLoading()
                loadUserData()
                setResult(RESULT_OK, Intent().apply {
                    putExtra("key_update_profile", true)
                })
                finish()
            },
            onFailed = { _, _ ->
                dismissLoading()
                showSnackBar(
                    getString(R.string.message_error_save_profile),
                    status = SnackBarStatus.ERROR
                )
            })
    }

    override fun setupValidation() {
        validationList.addAll(
            mutableListOf(
                Validation(
                    binding.tilName,
                    listOf(
                        notEmptyRule(getString(R.string.message_full_name_empty))
                    )
                ),
                Validation(
                    binding.tilEmail,
                    listOf(
                        notEmptyRule(getString(R.string.message_email_empty)),
                        RegexRule(
                            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})\$",
                            getString(R.string.message_email_error)
                        )
                    )
                ),
                Validation(
                    binding.tilAge,
                    listOf(
                        notEmptyRule("Umur wajib")
                    )
                )
            )
        )
        // The validator is built over the full list, so isValid checks all three fields together.
        passiveValidator =
            PassiveValidator(validationList)
    }

    private fun showSubmitButton() {
        binding.btnSave.show()
    }

    private fun hideSubmitButton() {
        binding.btnSave.hide()
    }


    private fun loadUserData() {
        val user = accountManager.user
        this.fullName = user.fullName
        // The first three characters of the stored phone are dropped; for example "0011234"
        // becomes "1234", and a value shorter than three characters becomes "".
        this.phone = user.phone.drop(3)
        this.email = user.email
        this.age = user.age
        this.version = user.version
        this.avatar = user.avatar
    }

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity is started. The callback reads the picked Uri from the result data and
     * dismisses the loading shown before launch.
     */
    private val imageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            showLoading()
            imageUri = it.data?.data
            // The upload names the file as the picker does, else by the Uri's last segment.
            imageName = imageUri?.let { uri -> DocumentFile.fromSingleUri(this, uri)?.name ?: uri.lastPathSegment }.orEmpty()

            // On an error or a cancel the Uri is cleared, so a later save sends no image; any
            // other result keeps it.
            when (it.resultCode) {
                ImagePicker.RESULT_ERROR -> {
                    imageUri = null
                    showSnackBar(
                        ImagePicker.getError(it.data),
                        status = SnackBarStatus.ERROR
                    )
                    dismissLoading()
                }

                Activity.RESULT_CANCELED -> {
                    imageUri = null
                    dismissLoading()
                }

                else -> {
                    dismissLoading()
                }
            }
        }

    /**
     * The default param, with type 0, a null body and an empty name, means no upload.
     */
    private fun submitProfile() {
        var uploadUrlParam = UploadUrlParam(0, null, "")
        if (imageUri.isNotNullOrEmpty()) {
            // With a new image, the bytes are read in full and sent as an image/jpeg body of type
            // USER_AVATAR.
            val byteArray = readUriBytes(this, imageUri!!)
            val image = byteArray.toRequestBody("image/jpeg".toMediaTypeOrNull())
            uploadUrlParam = UploadUrlParam(
                AssetUploadType.USER_AVATAR.type, image, imageName
            )
            // The avatar is reset, so the fileName sent below is that of an empty Image; without a
            // new image, the current avatar's fileName is sent.
            avatar = Image()
        }
        membershipViewModel.updateProfile(
            uploadUrlParam = uploadUrlParam,
            fullName = binding.etName.getTextString(),
            age = binding.etAge.getTextString(),
            this.version,
            fileName = avatar.fileName
        )

    }

    /**
     * Unsaved changes are confirmed in a sheet before the screen closes.
     */
    override fun onBackPressed() {
        // Only name, email and age are compared, so a new photo alone closes without asking. The
        // sheet's positive button finishes the screen, and the negative one only dismisses the
        // sheet.
        if (binding.etName.getTextString() != fullName || binding.etEmail.getTextString() != email || binding.etAge.getTextString() != age) {
            MessageBottomSheetDialogFragment.newInstance(title = getString(R.string.title_cancel_change),
                description = getString(R.string.label_description_cancel_change),
                textPositiveButton = getString(R.string.action_continue),
                textNegativeButton = getString(R.string.action_back),
                positiveCallback = {
                    finish()
                },
                negativeCallback = {}).show(supportFragmentManager)
        } else {
            finish()
        }
    }
}
