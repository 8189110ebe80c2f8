/*
 * A click listener that closes the dialog fragment handed to its constructor whenever the clicked
 * view fires.
 */
package com.evderex.mobile.fingerprint;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

class DYFPAuthDialogFragment$1 implements View.OnClickListener {

    final DYFPAuthDialogFragment dialogFragment;

    public DYFPAuthDialogFragment$1(DYFPAuthDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        // The clicked view is ignored, so any click dismisses the dialog.
        dialogFragment.dismiss();
    }

}
