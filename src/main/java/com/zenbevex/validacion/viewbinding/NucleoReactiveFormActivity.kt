package com.zenbevex.validacion.viewbinding

import android.os.Bundle
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import com.zenbevex.validacion.PassiveValidator
import com.zenbevex.validacion.Validation

/**
 * Form activity whose rules are checked again whenever a validated text field or check box
 * changes: the screen hears onValidationSuccess or onValidationFailure after each check. onCreate
 * inflates the binding and runs the same set-up hooks as NucleoActivity.
 */
abstract class NucleoReactiveFormActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB
        private set

    private val validations = arrayListOf<Validation>()

    /** Checks every rule added through addValidation. */
    val validator by lazy { PassiveValidator(validations) }

    /**
     * There is no setupValidation hook here; rules are added from any hook, such as initViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding()
        setContentView(binding.root)
        initIntent()
        initData()
        initUI()
        initViews()
        initAction()
        initListeners()
        initObservers()
        initProcess()
    }

    abstract fun inflateBinding(): VB

    abstract fun showLoading()

    abstract fun dismissLoading()

    abstract fun onValidationSuccess()

    abstract fun onValidationFailure()

    /**
     * Adds the rule; a text field's rules are checked again on every edit, a check box's on every tick.
     */
    fun addValidation(validation: Validation) {
        // Adding a rule runs no check; the first check runs on the first edit or tick.
        validations.add(validation)
        (validation.input as? TextInputLayout)?.editText?.doAfterTextChanged {
            if (validator.isValid()) onValidationSuccess() else onValidationFailure()
        }
        (validation.input as? CompoundButton)?.setOnCheckedChangeListener { _, _ ->
            if (validator.isValid()) onValidationSuccess() else onValidationFailure()
        }
    }

    open fun initIntent() {}

    open fun initData() {}

    open fun initUI() {}

    open fun initViews() {}

    open fun initAction() {}

    open fun initListeners() {}

    open fun initObservers() {}

    open fun initProcess() {}
}
