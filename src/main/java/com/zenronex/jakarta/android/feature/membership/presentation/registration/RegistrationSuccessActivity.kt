/*
 * Shows the screen that confirms registration succeeded and sends the user to login, either from
 * its button or from the back button. Both paths start LoginActivity and then call finishAffinity.
 */
package com.zenronex.jakarta.android.feature.membership.presentation.registration

import android.content.Context
import android.content.Intent
import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.base.MrtJActivity
import com.zenronex.jakarta.android.databinding.ActivityRegistrationSuccessBinding
import com.zenronex.jakarta.android.feature.membership.presentation.login.LoginActivity
import com.zenbevex.utils.exts.clickWithThrottle

class RegistrationSuccessActivity : MrtJActivity() {

    override fun inflateBinding(): ViewBinding =
        ActivityRegistrationSuccessBinding.inflate(layoutInflater)

    override fun initUI() {
        with(binding as ActivityRegistrationSuccessBinding) {
            btnExploreMrtJ.clickWithThrottle {
                LoginActivity.start(this@RegistrationSuccessActivity)
                // finishAffinity closes this activity and the ones below it in the same task,
                // which leaves the newly started login screen.
                finishAffinity()
            }
        }
    }

    override fun initIntent() {
        // Do nothing
    }

    override fun initObservers() {
        // Do nothing
    }

    override fun initListeners() {
        // Do nothing
    }

    override fun initAction() {
        // Do nothing
    }

    /**
     * Back also leads to login. super.onBackPressed runs first, and after it LoginActivity is
     * started and the task's earlier activities are finished.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        LoginActivity.start(this)
        finishAffinity()
    }

    companion object {
        /**
         * Starts the screen with no extras, since initIntent reads none.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RegistrationSuccessActivity::class.java))
        }
    }
}
