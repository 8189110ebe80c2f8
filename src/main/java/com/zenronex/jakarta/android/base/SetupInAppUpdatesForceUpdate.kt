/*
 * Opens the force-update error screen for the assigned activity and finishes that activity. The
 * activity field must be set before invoke runs.
 */
package com.zenronex.jakarta.android.base

import androidx.viewbinding.ViewBinding
import com.zenronex.jakarta.android.library.ui.GeneralErrorActivity
import com.zenronex.jakarta.android.utillities.enums.ErrorStatus

class SetupInAppUpdatesForceUpdate : () -> Unit {
    lateinit var activity: MrtJPassiveFormActivity<ViewBinding>

    override fun invoke() {
        GeneralErrorActivity.start(activity, ErrorStatus.FORCE_UPDATE)
        activity.finish()
    }
}
