/*
 * Builds the Google sign-in intent and turns the activity result into a Task for the signed-in
 * account, for use with an ActivityResultLauncher. createIntent asks for an ID token, email,
 * profile and id. parseResult passes the returned intent to GoogleSignIn, and the resulting Task
 * is the type GoogleLoginButton.handleSignInTask accepts.
 */
package com.zenronex.jakarta.android.feature.membership.presentation.google

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import com.zenronex.jakarta.R

class GoogleApiContract : ActivityResultContract<Int, Task<GoogleSignInAccount>>() {
    override fun createIntent(context: Context, input: Int): Intent {
        val gso = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(context.getString(R.string.default_web_client_id))
            .requestEmail()
            .requestProfile()
            .requestId()
            .build()
        val googleSignInClient = GoogleSignIn.getClient(context, gso)
        // The intent is taken from the client before signOut is called, and that intent is what
        // the launcher starts.
        val signInIntent = googleSignInClient.signInIntent
        // Sign out any previously signed-in account before launching the sign-in flow
        googleSignInClient.signOut()
        return signInIntent
    }
    override fun parseResult(resultCode: Int, intent: Intent?): Task<GoogleSignInAccount> {
        // resultCode is not checked here. A cancelled or failed sign-in shows up as an
        // ApiException only when the Task's result is read.
        return GoogleSignIn.getSignedInAccountFromIntent(intent)
    }
}
