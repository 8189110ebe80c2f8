package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the retry screen, with a ConstraintLayout root and one retry button.
 */
public final class ActivityRetryBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton retryButton;

    /**
     * Only stores the views; a caller must find them before building this object.
     */
    public ActivityRetryBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull MaterialButton retryButton) {
        this.rootLayout = rootLayout;
        this.retryButton = retryButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout given to the constructor.
        return rootLayout;
    }
}
