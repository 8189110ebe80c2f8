/*
 * The fingerprint signer drives this dialog: it passes a cancellation signal, shows the dialog,
 * then reports retryable messages, final errors or success.
 */
package com.evderex.mobile.fingerprint;

import android.app.FragmentManager;
import android.os.CancellationSignal;

public interface FPDialog {

    /**
     * The signer may call this again with a fresh signal after the previous one was canceled.
     */
    void setCancelSignal(CancellationSignal cancelSignal);

    void onAuthError(CharSequence text);

    void onShowError(CharSequence text);

    void onAuthSuccessful();

    void show(FragmentManager fragmentManager, String fingerprintFragmentTag);
}
