package com.zenbevex.validacion.viewbinding

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.zenbevex.validacion.PassiveValidator
import com.zenbevex.validacion.Validation

/**
 * Form activity whose rules are checked only when the screen asks (on submit). onCreate inflates
 * the binding and runs the same set-up hooks as NucleoActivity, with setupValidation, where the
 * screen adds its rules, after the views are set up.
 */
abstract class NucleoPassiveFormActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB
        private set

    private val validations = arrayListOf<Validation>()

    /** Checks every rule added through addValidation. */
    val validator by lazy { PassiveValidator(validations) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before setContentView and before any hook reads it; reading a
        // lateinit earlier throws.
        binding = inflateBinding()
        setContentView(binding.root)
        initIntent()
        initData()
        initUI()
        initViews()
        // Runs after initViews so rules can use views already set up, and before the listeners are
        // added.
        setupValidation()
        initAction()
        initListeners()
        initObservers()
        initProcess()
    }

    abstract fun inflateBinding(): VB

    abstract fun showLoading()

    abstract fun dismissLoading()

    /**
     * The validator holds this same list, so a rule added at any time is still checked on the next
     * isValid.
     */
    fun addValidation(validation: Validation) {
        validations.add(validation)
    }

    open fun initIntent() {}

    open fun initData() {}

    open fun initUI() {}

    open fun initViews() {}

    /** Adds the form's rules with addValidation. */
    open fun setupValidation() {}

    open fun initAction() {}

    open fun initListeners() {}

    open fun initObservers() {}

    open fun initProcess() {}
}
