/*
 * Lets the user register a card by choosing a card provider and entering a card number, then
 * saving both through ContentViewModel. initProcess requests the provider list, and its success
 * observer stores the list, preselects the provider with id 4 and shows that provider's name in
 * the provider field. Tapping the provider field hides the keyboard and opens a bottom sheet built
 * from the stored list, and the sheet's item callback replaces selectedProvider. Saving calls
 * createCard only when the validator passes, and a successful result closes the screen while a
 * failure shows an error snackbar.
 */
package com.zenronex.jakarta.android.feature.profile.presentation.mycard

import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJReactiveFormActivity
import com.zenronex.jakarta.android.databinding.ActivityAddCardBinding
import com.zenronex.jakarta.android.feature.content.domain.model.response.CardProvider
import com.zenronex.jakarta.android.feature.content.viewmodel.ContentViewModel
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.utils.getApiErrorMessage
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenbevex.nucleo.utils.hideKeyboard
import com.zenbevex.utils.exts.getTextValue
import com.zenbevex.utils.exts.observeLiveData
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.orZero
import com.zenbevex.validacion.Validation
import com.zenbevex.validacion.util.notEmpty
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddCardActivity : MrtJReactiveFormActivity<ActivityAddCardBinding>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val viewModel: ContentViewModel by viewModel()
    /**
     * Filled only by the cardProviders success callback, which uses addAll and so appends to any
     * entries already here.
     */
    private val providers: ArrayList<CardProvider> = arrayListOf()
    /**
     * Stays null until a provider is found in the loaded list or picked in the sheet, and while it
     * is null the save sends the orZero fallback as the provider id.
     */
    private var selectedProvider: CardProvider? = null

    override fun inflateBinding(): ActivityAddCardBinding =
        ActivityAddCardBinding.inflate(layoutInflater)

    override fun initAction() {
        with(binding) {
            etCardProvider.onClick { view ->
                this@AddCardActivity.hideKeyboard(view)
                showCardProviderBottomSheet()
            }
            btnSaveCard.onClick {
                // The only rule registered in initListeners is a non-empty card number, so a
                // missing provider does not block the save.
                if (validator.isValid()) {
                    viewModel.createCard(
                        cardProviderId = selectedProvider?.id.orZero(),
                        cardNumber = tilCardNumber.getTextValue() ?: ""
                    )
                }
            }
        }
    }

    private fun showCardProviderBottomSheet() {
        // The sheet receives a new ArrayList holding the current providers, and an empty selected
        // name when nothing is chosen yet.
        CardProviderBottomSheetDialogFragment.newInstance(
            itemClickListener = { item ->
                selectedProvider = item
                binding.etCardProvider.setText(item.name)
            },
            title = getString(R.string.label_card_provider),
            data = ArrayList(providers),
            selected = selectedProvider?.name ?: ""
        ).apply {
            show(this@AddCardActivity.supportFragmentManager)
        }
    }

    override fun initObservers() {
        observeLiveData(viewModel.cardProviders, {
            showLoading()
        }, onSuccess = { list ->
            dismissLoading()
            // The provider with id 4 is preselected
            @Suppress("UNCHECKED_CAST")
            list as List<CardProvider>
            selectedProvider =
                list.find {
                    it.id == 4
                }
            binding.etCardProvider.setText(selectedProvider?.name)
            providers.addAll(list)
        }, onError = { _, errorMessage ->
            dismissLoading()
            showSnackBar(errorMessage ?: "", SnackBarStatus.ERROR)
        })
        observeLiveData(viewModel.createCardResult, {
            showLoading()
        }, onSuccess = {
            dismissLoading()
            finish()
        }, onError = { errorBody, errorMessage ->
            dismissLoading()
            if (errorBody?.getApiErrorMessage() == "E_COMM_6") {
                showSnackBar(getString(R.string.message_error_duplicated_error), SnackBarStatus.ERROR)
            } else {
                // A null message falls back to an empty snackbar text.
                showSnackBar(errorMessage ?: "", SnackBarStatus.ERROR)
            }
        })
    }

    override fun initProcess() {
        viewModel.getCardProviders()
    }

    override fun initViews() {
        setupToolbar(
            toolbar = binding.toolbarAddCard.toolbar,
            title = getString(R.string.title_add_new_card),
            showCloseIcon = false,
            backgroundColor = getColor(R.color.colorPrimary)
        )
    }

    override fun initListeners() {
        addValidation(Validation(
            input = binding.tilCardNumber,
            validations = listOf(
                notEmpty(getString(R.string.message_empty_card_number))
            )
        ))
    }

    /**
     * Both validation hooks are left empty, so validation results only matter through
     * validator.isValid() in the save click.
     */
    override fun onValidationSuccess() {
    }

    override fun onValidationFailure() {
    }
}
