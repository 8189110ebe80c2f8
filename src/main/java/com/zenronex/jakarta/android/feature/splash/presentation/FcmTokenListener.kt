/*
 * When the task completes, saves the resulting token through the splash activity's account
 * manager; failed tasks are dropped without any action.
 */
package com.zenronex.jakarta.android.feature.splash.presentation

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class FcmTokenListener constructor(private val activity: SplashScreenActivity): OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            activity.accountManager.saveFCMToken(task.result)
        }
    }
}
