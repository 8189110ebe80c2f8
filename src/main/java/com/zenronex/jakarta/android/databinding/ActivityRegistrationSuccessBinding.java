package com.zenronex.jakarta.android.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the registration success layout, whose root is a ScrollView holding the action button.
 */
public final class ActivityRegistrationSuccessBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootScrollView;

    @NonNull
    public final MaterialButton actionButton;

    /**
     * Takes both views ready-made and only stores them; this class has no inflate method.
     */
    public ActivityRegistrationSuccessBinding(
            @NonNull ScrollView rootScrollView,
            @NonNull MaterialButton actionButton) {
        this.rootScrollView = rootScrollView;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The ScrollView is the root, so callers attach this view and not the button.
        return rootScrollView;
    }
}
