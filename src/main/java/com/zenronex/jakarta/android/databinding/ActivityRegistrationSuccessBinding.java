/*
 * Binds the registration success layout: both inflate overloads end in bind, which finds the
 * required button under the root and wraps it together with the root LinearLayout. The constructor
 * is private, so bind is the only way to build one.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenronex.jakarta.R;

/**
 * Holds the registration success layout (activity_registration_success), whose root holds the
 * button that leads on to the login screen.
 */
public final class ActivityRegistrationSuccessBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnExploreMrtJ;

    private ActivityRegistrationSuccessBinding(
            @NonNull LinearLayout rootView,
            @NonNull MaterialButton btnExploreMrtJ) {
        this.rootView = rootView;
        this.btnExploreMrtJ = btnExploreMrtJ;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRegistrationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRegistrationSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the layout's own root. It joins the parent only through the
        // explicit addView when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_registration_success, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityRegistrationSuccessBinding bind(@NonNull View rootView) {
        MaterialButton btnExploreMrtJ = ViewBindings.findChildViewById(rootView, R.id.btnExploreMrtJ);
        if (btnExploreMrtJ == null) {
            // This message names the view literally instead of resolving its resource name as the
            // sibling bindings do.
            throw new NullPointerException("Missing required view with ID: btnExploreMrtJ");
        }
        // A root that is not a LinearLayout throws ClassCastException here.
        return new ActivityRegistrationSuccessBinding((LinearLayout) rootView, btnExploreMrtJ);
    }
}
