/*
 * Wraps the splash screen layout's ConstraintLayout root in a binding without looking up any child
 * views, so inflate can fail only on the inflation itself or on the root cast.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zenronex.jakarta.R;

public final class ActivitySplashScreenBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    public ActivitySplashScreenBinding(
            @NonNull ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
        // Attaching happens before the cast, so a root of the wrong type is already in the parent
        // when ClassCastException is thrown on the next line.
        if (attachToParent) parent.addView(root);
        return new ActivitySplashScreenBinding((ConstraintLayout) root);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
