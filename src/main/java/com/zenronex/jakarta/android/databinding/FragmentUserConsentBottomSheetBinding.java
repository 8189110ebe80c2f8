/*
 * Binds the consent bottom sheet layout: each inflate overload ends in bind, which requires the
 * renew button under the root and wraps it with the LinearLayout root. Layout parameters come from
 * the parent when one is given, and attaching is a separate, optional step.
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
 * Holds the consent renewal bottom sheet and its renew button.
 */
public final class FragmentUserConsentBottomSheetBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnRenew;

    public FragmentUserConsentBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnRenew) {
        this.rootView = rootView;
        this.btnRenew = btnRenew;
    }

    @NonNull
    public static FragmentUserConsentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUserConsentBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view as the layout's root for bind's cast.
        // attachToParent true then needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_user_consent_bottom_sheet, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentUserConsentBottomSheetBinding bind(@NonNull View rootView) {
        MaterialButton btnRenew = ViewBindings.findChildViewById(rootView, R.id.btnRenew);
        if (btnRenew == null) {
            // A missing renew button fails fast, and the message carries its resource name.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnRenew));
        }
        // A root of any type other than LinearLayout throws ClassCastException here.
        return new FragmentUserConsentBottomSheetBinding((LinearLayout) rootView, btnRenew);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
