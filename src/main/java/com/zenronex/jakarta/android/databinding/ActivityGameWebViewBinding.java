/*
 * Implements ViewBinding without inflating a layout or holding any views; getRoot returns null.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityGameWebViewBinding implements ViewBinding {

    @NonNull
    @Override
    public View getRoot() {
        return null;
    }
}
