/*
 * Routes an activity result back into MainActivity, choosing the handling by the resultKind fixed
 * at construction. Kind 0 treats the result as the consent page outcome: an OK carrying the
 * delete-account answer opens DeleteAccountActivity and closes the activity, while a cancel logs
 * out. Any other kind forwards the result to the active fragment, but only when that is a
 * HomeFragment.
 */
package com.zenronex.jakarta.android.feature.home.presentation

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.zenronex.jakarta.android.feature.home.presentation.home.HomeFragment
import com.zenronex.jakarta.android.feature.profile.presentation.account.DeleteAccountActivity

class MainActivityResultHandler(
    val activity: MainActivity,
    val resultKind: Int
) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Every nonzero resultKind takes the fragment branch.
        when (resultKind) {
            0 -> {
                // Result of the user consent page
                if (result.resultCode == Activity.RESULT_OK) {
                    val userConsentResult = result.data?.getStringExtra(
                        "key_user_consent_result"
                    )
                    // A missing extra, an approval or an unknown value leaves the activity as it
                    // is.
                    userConsentResult?.let {
                        when (it) {
                            "user_consent_approve" -> {
                            }
                            "user_consent_delete_account" -> {
                                val delteAccountIntent = Intent(
                                    activity,
                                    DeleteAccountActivity::class.java
                                ).apply {
                                    // Indicate that this action was triggered from User Consent page
                                    putExtra("key_from_user_consent_page", true)
                                }

                                activity.startActivity(delteAccountIntent)
                                // Finishing right after the start means back from the deletion
                                // screen does not return here.
                                activity.finish()
                            }
                            else -> {
                            }
                        }
                    }
                } else if (result.resultCode == Activity.RESULT_CANCELED) {
                    // Cancelling consent logs the user out; result codes other than OK and
                    // CANCELED do nothing.
                    activity.handleLogout()
                }
            }
            else -> {
                activity.activeFragment.let {
                    // Other fragment types drop the result, and the second argument is always null
                    // here.
                    if (it is HomeFragment) it.handlePaymentResult(result, null)
                }
            }
        }
    }
}
