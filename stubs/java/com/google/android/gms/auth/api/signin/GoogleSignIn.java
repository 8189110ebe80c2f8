package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for GoogleSignIn of play-services-auth (Google's sign-in needs Google Play services,
 * which the host lacks). The sign-in answers as {@link #account}, the account that a run or a test
 * picks before it hands back the sign-in screen's result; with none picked, or a result without
 * data, it ends as a cancelled sign-in does (status 12501, SIGN_IN_CANCELLED).
 */
public final class GoogleSignIn {
    public static GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount picked = account;
        if (data == null || picked == null) {
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        return Tasks.forResult(picked);
    }
}
