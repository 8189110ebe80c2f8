/*
 * Lets the user pick Indonesian or English in a bottom sheet and applies the choice by restarting
 * MainActivity. initView reads the stored language from LanguageManager into selectedLocale and
 * checks the matching radio button. The two row click handlers in initAction flip both radio
 * buttons and record the pick. Saving writes the chosen locale's type back through
 * LanguageManager, launches MainActivity in a cleared task with extras pointing at the profile
 * tab, and closes the sheet.
 */
package com.zenronex.jakarta.android.feature.profile.presentation.language

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.FragmentLanguageBottomSheetDialogBinding
import com.zenronex.jakarta.android.feature.home.presentation.MainActivity
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.utils.ContextUtils
import com.zenbevex.nucleo.presentation.viewbinding.NucleoBottomSheetDialogFragment
import com.zenbevex.utils.exts.onClick
import org.koin.android.ext.android.inject
import java.util.Locale

class LanguageBottomSheetDialogFragment :
    NucleoBottomSheetDialogFragment<FragmentLanguageBottomSheetDialogBinding>() {
    override val themeResId: Int = R.style.MrtJBottomSheetDialogTheme
    override fun getTagName(): String = "LanguageBottomSheetDialogFragment"
    private val languageManager by inject<LanguageManager>()
    /**
     * Null until initView sets it from the stored language; afterwards it is updated by row taps
     * and reset on save.
     */
    private var selectedLocale: LocaleType? = null

    /**
     * Inflates with attachToParent false whatever the caller passes, leaving attachment of the
     * returned view to the fragment.
     */
    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): FragmentLanguageBottomSheetDialogBinding =
        FragmentLanguageBottomSheetDialogBinding.inflate(layoutInflater, container, false)

    override fun initAction() {
        // Both radio buttons are set explicitly on each tap so exactly one stays checked.
        binding.containerIndonesianLanguage.root.onClick {
            binding.containerIndonesianLanguage.radioButton.isChecked = true
            binding.containerEnglishLanguage.radioButton.isChecked = false
            selectedLocale = LocaleType.INDONESIAN
        }

        binding.containerEnglishLanguage.root.onClick {
            binding.containerIndonesianLanguage.radioButton.isChecked = false
            binding.containerEnglishLanguage.radioButton.isChecked = true
            selectedLocale = LocaleType.ENGLISH
        }

        binding.btnSave.onClick {

            // Captured first because selectedLocale is overwritten with the stored language just
            // below, which would otherwise discard the user's pick.
            val chosenLocale = selectedLocale

            // Any stored value other than Indonesian's type maps to English.
            val currentLocale = if (languageManager.language == LocaleType.INDONESIAN.type) {
                LocaleType.INDONESIAN
            } else {
                LocaleType.ENGLISH
            }
            selectedLocale = currentLocale

            // Falls back to the stored language when nothing was picked
            val finalSelectedLocale = chosenLocale ?: currentLocale

            languageManager.updateLanguage(finalSelectedLocale.type)
            ContextUtils(requireActivity())
            ContextUtils.createLocalizedContext(
                requireActivity(),
                Locale(finalSelectedLocale.type)
            )
            val context: Context = requireActivity()
            // The extras carry the profile tab's navigation id and two flags marking a language
            // change.
            val intent = Intent(context, MainActivity::class.java).apply {
                putExtra("key_bottom_nav_id", R.id.navigationProfile)
                putExtra("key_change_language", true)
                putExtra("key_success_change_language", true)
                // CLEAR_TASK together with NEW_TASK finishes every activity in the current task
                // before MainActivity starts, so screens are rebuilt rather than resumed with the
                // old language.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            context.startActivity(intent)

            dismiss()

        }

        binding.imgClose.onClick {
            dismiss()
        }
    }

    override fun initObserver() {
    }

    override fun initProcess() {
    }

    override fun initView() {
        binding.containerIndonesianLanguage.languageImage.setImageResource(R.drawable.img_indonesia)
        binding.containerIndonesianLanguage.languageText.text = getString(R.string.label_indonesian)
        binding.containerEnglishLanguage.languageImage.setImageResource(R.drawable.img_english)
        binding.containerEnglishLanguage.languageText.text = getString(R.string.label_english)

        // Uses the same mapping as the save handler, so the preselected row matches what saving
        // without a tap would apply.
        selectedLocale = if (languageManager.language == LocaleType.INDONESIAN.type) {
            LocaleType.INDONESIAN
        } else {
            LocaleType.ENGLISH
        }

        when (selectedLocale) {
            LocaleType.INDONESIAN -> {
                binding.containerEnglishLanguage.radioButton.isChecked = false
                binding.containerIndonesianLanguage.radioButton.isChecked = true
            }

            LocaleType.ENGLISH -> {
                binding.containerEnglishLanguage.radioButton.isChecked = true
                binding.containerIndonesianLanguage.radioButton.isChecked = false
            }

            else -> {
                // unreachable: selectedLocale was just assigned
            }
        }
    }

    companion object

}
