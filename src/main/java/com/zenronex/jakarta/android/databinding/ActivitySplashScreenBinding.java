package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binds a layout whose only bound view is its ConstraintLayout root.
 */
public final class ActivitySplashScreenBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    public ActivitySplashScreenBinding(
            @NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The root is the only view this binding holds.
        return rootLayout;
    }
}
