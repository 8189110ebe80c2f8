package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for GoogleSignInClient of play-services-auth: the intent of Google's sign-in screen
 * (no activity of the host answers it: its result comes from the run or the test, see
 * {@link GoogleSignIn}) and a sign-out, which has nothing to clear.
 */
public class GoogleSignInClient {
    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
