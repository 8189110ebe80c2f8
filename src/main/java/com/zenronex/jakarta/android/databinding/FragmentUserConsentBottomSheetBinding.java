package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the consent bottom sheet, with a ConstraintLayout root and a consent button.
 */
public final class FragmentUserConsentBottomSheetBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton consentButton;

    /**
     * Only stores the two views; nothing is looked up or checked here.
     */
    public FragmentUserConsentBottomSheetBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull MaterialButton consentButton) {
        this.rootLayout = rootLayout;
        this.consentButton = consentButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The ConstraintLayout root is what the bottom sheet displays.
        return rootLayout;
    }
}
