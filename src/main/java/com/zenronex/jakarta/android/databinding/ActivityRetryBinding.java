/*
 * Binds the retry screen layout: inflate inflates activity_retry and passes the root to bind,
 * which requires the retry button and wraps it with the ConstraintLayout root. The single-argument
 * inflate uses no parent and never attaches.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenronex.jakarta.R;

public final class ActivityRetryBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final MaterialButton btnRetry;

    public ActivityRetryBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull MaterialButton btnRetry) {
        this.rootLayout = rootLayout;
        this.btnRetry = btnRetry;
    }

    @NonNull
    public static ActivityRetryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRetryBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the returned view is the layout root, not the parent, so bind's
        // cast applies to the right view. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_retry, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /** Fails with the resource name of the retry button when the layout lacks it. */
    @NonNull
    public static ActivityRetryBinding bind(@NonNull View rootView) {
        MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, R.id.btnRetry);
        if (btnRetry == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnRetry));
        }
        // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
        return new ActivityRetryBinding((ConstraintLayout) rootView, btnRetry);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
