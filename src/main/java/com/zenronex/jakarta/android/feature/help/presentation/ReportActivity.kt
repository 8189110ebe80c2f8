/*
 * Runs a help-report form. It loads master data of categories, stations and facilities,
 * pre-selects one of each, and lets the user change them through bottom sheets. The user can
 * attach images through an image picker and submit everything to HelpViewModel.createReport. The
 * three selection fields are filled only by the master-data success observer, and the picker
 * handlers do nothing until that has happened. The send button is enabled only when the form
 * validates and at least one image is attached; a successful submit opens a status page.
 */
package com.zenronex.jakarta.android.feature.help.presentation

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.github.dhaval2404.imagepicker.ImagePicker
import com.zenronex.jakarta.R
import com.zenronex.jakarta.android.base.MrtJReactiveFormActivity
import com.zenronex.jakarta.android.core.data.account.AccountManager
import com.zenronex.jakarta.android.core.data.language.LanguageManager
import com.zenronex.jakarta.android.databinding.ActivityReportBinding
import com.zenronex.jakarta.android.feature.asset.domain.model.request.UploadUrlParam
import com.zenronex.jakarta.android.feature.help.domain.model.response.ItemCategoryReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.ItemFacilityReport
import com.zenronex.jakarta.android.feature.help.domain.model.response.MasterDataReport
import com.zenronex.jakarta.android.feature.help.presentation.adapter.ImageReportAdapter
import com.zenronex.jakarta.android.feature.help.viewmodel.HelpViewModel
import com.zenronex.jakarta.android.feature.station.domain.model.Station
import com.zenronex.jakarta.android.library.model.StatusInformation
import com.zenronex.jakarta.android.library.ui.StatusPageActivity
import com.zenronex.jakarta.android.library.ui.custom.recyclerview.LinearHorizontalDividerDecoration
import com.zenronex.jakarta.android.utillities.enums.AssetUploadType
import com.zenronex.jakarta.android.utillities.enums.LocaleType
import com.zenronex.jakarta.android.utillities.enums.SnackBarStatus
import com.zenronex.jakarta.android.utillities.enums.StatusType
import com.zenronex.jakarta.android.utillities.utils.readUriBytes
import com.zenronex.jakarta.android.utillities.utils.setupToolbar
import com.zenbevex.nucleo.utils.onClickButton
import com.zenbevex.utils.exts.disable
import com.zenbevex.utils.exts.enable
import com.zenbevex.utils.exts.observe
import com.zenbevex.utils.exts.onClick
import com.zenbevex.utils.exts.show
import com.zenbevex.utils.exts.textValue
import com.zenbevex.validacion.Validation
import com.zenbevex.validacion.rules.CheckedRule
import com.zenbevex.validacion.util.requiredRule
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fills in the form-activity hooks: views, validation rules, the initial data load, click actions
 * and view-model observers.
 */
class ReportActivity : MrtJReactiveFormActivity<ActivityReportBinding>() {

    companion object {
        const val defaultIndex = 0
    }

    private val helpViewModel: HelpViewModel by viewModel()
    private val accountManager: AccountManager by inject()
    private val languageManager: LanguageManager by inject()
    /**
     * Starts with an empty list, so the send button stays disabled until images are added. The
     * lambda it is given re-shows btnAddImageReport whenever the adapter invokes it.
     */
    val imageReportAdapter: ImageReportAdapter by lazy {
        ImageReportAdapter(this, arrayListOf()) {
            binding.run {
                btnAddImageReport.show()
            }
        }
    }

    /**
     * Holds the loaded lists for the pickers; it is assigned only after the three selections
     * below, so once it is initialized they are too.
     */
    private lateinit var masterDataReport: MasterDataReport
    private lateinit var reportFacility: ItemFacilityReport
    /**
     * Reading any of these before master data arrives throws UninitializedPropertyAccessException;
     * the picker handlers avoid this by checking masterDataReport first.
     */
    private lateinit var reportStation: Station
    private lateinit var reportCategory: ItemCategoryReport

    /**
     * Both launchers are created as property initializers, so they are registered before the
     * activity starts, as the Activity Result API requires. They share ReportResultCallback and
     * are told apart by the integer argument.
     */
    private val statusPageResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ReportResultCallback(this, 0)
    )

    private val imagePickerResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ReportResultCallback(this, 1)
    )

    override fun initUI() {
        binding.run {
            setupToolbar(
                toolbarReport.secondaryToolbar,
                getString(R.string.title_report),
                false,
                ContextCompat.getColor(this@ReportActivity, R.color.colorPrimary)
            )

            rvImageReport.run {
                adapter = imageReportAdapter
                layoutManager = LinearLayoutManager(this@ReportActivity, RecyclerView.HORIZONTAL, false)
                addItemDecoration(LinearHorizontalDividerDecoration(8, 0))
            }

            // Prefills the name for logged-in users; otherwise the field starts empty and its
            // required rule makes the user type one.
            if (accountManager.isLoggedIn()) {
                etNameReport.setText(accountManager.user.fullName)
            }
        }
    }

    override fun initProcess() {
        // Only starts the request; the lists and default selections arrive through the
        // masterDataReport observer in initObservers.
        helpViewModel.loadMasterDataReport()
    }

    override fun initAction() {
        binding.run {
            etTypeReport.onClick {
                // Tapping before master data has loaded, or after it failed, is ignored instead of
                // opening an empty sheet.
                if (!::masterDataReport.isInitialized) return@onClick

                onClickButton(it)

                val title = getString(R.string.title_select_type)
                val data = ArrayList(masterDataReport.itemsCategory)
                // The current choice is passed so the sheet can mark it as selected.
                val selected = reportCategory

                // The listener lives on the companion, so it is reassigned before every show. That
                // way it always writes into this activity's current binding and selection field.
                ReportTypeBottomSheetDialogFragment.onItemSelectedListener = { report ->
                    etTypeReport.setText(report.name)
                    reportCategory = report
                }
                ReportTypeBottomSheetDialogFragment().apply {
                    arguments = Bundle().apply {
                        // The title, list and current selection travel to the sheet through these
                        // argument keys, and the same three keys are used for all three pickers.
                        putString("key_bottom_sheet_title", title)
                        putParcelableArrayList("key_bottom_sheet_data", data)
                        putParcelable("key_bottom_sheet_selected", selected)
                    }
                }.run {
                    show(supportFragmentManager)
                }
            }

            etStationReport.onClick {
                if (!::masterDataReport.isInitialized) return@onClick

                onClickButton(it)

                val title = getString(R.string.title_select_station)
                val data = ArrayList(masterDataReport.itemsStation)
                val selected = reportStation

                ReportStationBottomSheetDialogFragment.onItemSelectedListener = { station ->
                    etStationReport.setText(station.alias)
                    reportStation = station
                }
                ReportStationBottomSheetDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString("key_bottom_sheet_title", title)
                        putParcelableArrayList("key_bottom_sheet_data", data)
                        putParcelable("key_bottom_sheet_selected", selected)
                    }
                }.run {
                    show(supportFragmentManager)
                }
            }

            etFacilityReport.onClick {
                if (!::masterDataReport.isInitialized) return@onClick

                onClickButton(it)

                val title = getString(R.string.label_select_facility)
                val data = ArrayList(masterDataReport.itemsFacility)
                val selected = reportFacility

                // A chosen facility updates both the visible text and reportFacility, which is the
                // value actually submitted.
                ReportFacilityBottomSheetDialogFragment.onItemSelectedListener = { facility ->
                    etFacilityReport.setText(
                        when (languageManager.language == LocaleType.ENGLISH.type) {
                            true -> facility.name.en
                            false -> facility.name.id
                        }
                    )
                    reportFacility = facility
                }
                ReportFacilityBottomSheetDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString("key_bottom_sheet_title", title)
                        putParcelableArrayList("key_bottom_sheet_data", data)
                        putParcelable("key_bottom_sheet_selected", selected)
                    }
                }.run {
                    show(supportFragmentManager)
                }
            }

            btnAddImageReport.onClick {
                // The picker builds its intent asynchronously; loading is shown before the picker
                // activity opens, and its result goes to ReportResultCallback.
                ImagePicker.Builder(this@ReportActivity).createIntent {
                    showLoading()
                    imagePickerResultLauncher.launch(it)
                }
            }

            btnSendReport.onClick {
                if (validator.isValid()) {

                    // With no images attached, nothing is sent. This matches onValidationSuccess,
                    // which keeps the button disabled in that case.
                    if (imageReportAdapter.items.isNotEmpty()) {

                        val uploadParam = mutableListOf<UploadUrlParam>()

                        imageReportAdapter.items.forEach {

                            // Each picked image is read fully into memory and sent as image/jpeg,
                            // whatever its actual format, using the adapter item's name as the
                            // part name.
                            val imageBytes = readUriBytes(this@ReportActivity, it.uri)
                            val filePart = imageBytes.toRequestBody("image/jpeg".toMediaTypeOrNull())

                            uploadParam.add(
                                UploadUrlParam(
                                    assetType = AssetUploadType.REPORT.type,
                                    requestBody = filePart,
                                    dataName = it.name
                                )
                            )
                        }

                        // Category, station and facility are sent by xid, taken from the current
                        // selections rather than from the text shown in the fields.
                        val name: String = etNameReport.textValue()
                        val category: String = reportCategory.xid
                        val station: String = reportStation.xid
                        val facility: String = reportFacility.xid
                        val description: String = etDescriptionReport.textValue()

                        // Only dispatches the request; loading, success and failure are all
                        // handled by the createReport observer below.
                        helpViewModel.createReport(
                            listUploadUrlParam = ArrayList(uploadParam),
                            name = name,
                            categoryId = category,
                            stationId = station,
                            facilityId = facility,
                            description = description,
                        )
                    }
                }
            }
        }
    }

    override fun initObservers() {
        // On success it opens the status page through statusPageResultLauncher, with
        // "to_home_result" as the code for its positive button. On failure the user stays on the
        // form with an error snackbar and can retry.
        observe(
            helpViewModel.createReport,
            { showLoading() },
            null,
            onSuccess = {
                dismissLoading()

                val statusIntent = StatusPageActivity.createIntent(
                    context = this@ReportActivity,
                    statusInformation = StatusInformation(
                        imgIcon = R.drawable.img_marti_success_report,
                        title = getString(R.string.message_success_report),
                        description = getString(R.string.message_success_report_desc),
                        positiveButtonText = getString(R.string.action_back_to_home),
                        positiveListenerCode = "to_home_result",
                        statusType = StatusType.SUCCESS,
                    )
                )

                statusPageResultLauncher.launch(statusIntent)

            },
            onError = { _, _ ->
                dismissLoading()
                showSnackBar(getString(R.string.message_report_failure), SnackBarStatus.ERROR)
            }
        )

        // Default station example: station ids [3, 1, 5] pick id 1, and [3, 5] pick the station
        // with id 3. An empty station, category or facility list makes first() throw
        // NoSuchElementException. masterDataReport is assigned only after all three defaults, so
        // the picker guards pass only when every selection exists.
        observe(
            helpViewModel.masterDataReport,
            { showLoading() },
            {
                // This third callback shows a generic empty-data message instead of filling the
                // form, so the pickers stay locked.
                dismissLoading()
                showSnackBar(getString(R.string.message_empty_generic), SnackBarStatus.ERROR)
            },
            onSuccess = {
                dismissLoading()

                // Default Selected
                // Station 1 when the list has it, else the first station.
                reportStation = it.itemsStation.firstOrNull { local -> local.id == 1 } ?: it.itemsStation.first()
                reportCategory = it.itemsCategory.first()
                reportFacility = it.itemsFacility.first()

                // Set MasterData
                masterDataReport = it
                binding.run {
                    // Pre Selected
                    etStationReport.setText(reportStation.alias)
                    // Uses the same language rule as the facility picker, so the pre-selected text
                    // matches what a later pick would show.
                    etFacilityReport.setText(
                        when (languageManager.language == LocaleType.ENGLISH.type) {
                            true -> reportFacility.name.en
                            false -> reportFacility.name.id
                        }
                    )
                    // The type field has no validation rule in initViews, so its pre-selected
                    // category is what keeps it from being empty.
                    etTypeReport.setText(reportCategory.name)
                }
            },
            onError = { _, _ ->
                dismissLoading()
                showSnackBar(getString(R.string.message_error_generic), SnackBarStatus.ERROR)
            }
        )
    }

    /**
     * Supplies the view binding that every binding.run block in this class works on.
     */
    override fun inflateBinding(): ActivityReportBinding {
        return ActivityReportBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        binding.run {
            // Name, station, facility and description must be non-empty, and cbReport must be
            // checked; failing any of these reaches onValidationFailure.
            addValidation(Validation(tilNameReport, listOf(requiredRule(getString(R.string.message_name_error)))))
            addValidation(
                Validation(
                    tilStationReport,
                    listOf(requiredRule(getString(R.string.message_report_location_error)))
                )
            )
            addValidation(
                Validation(
                    tilFacilityReport, listOf(requiredRule(getString(R.string.message_report_facility_error)))
                )
            )
            addValidation(
                Validation(
                    tilDescriptionReport,
                    listOf(requiredRule(getString(R.string.message_report_description_error)))
                )
            )
            addValidation(Validation(cbReport, listOf(CheckedRule())))
        }
    }

    /**
     * Passing validation alone is not enough. For example, with a valid form and zero images the
     * button stays disabled; it turns on once one image is in the adapter.
     */
    override fun onValidationSuccess() {
        binding.run {
            if (imageReportAdapter.items.isNotEmpty()) {
                btnSendReport.enable()
            } else {
                btnSendReport.disable()
            }
        }
    }

    /**
     * Any failing rule disables sending, regardless of how many images are attached.
     */
    override fun onValidationFailure() {
        binding.run {
            btnSendReport.disable()
        }
    }
}
