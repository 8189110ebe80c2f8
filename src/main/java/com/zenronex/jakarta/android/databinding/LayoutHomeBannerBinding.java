/*
 * Inflates layout_home_banner, whose root view is the MRTJAdView itself, and wraps it without
 * looking up any children. The inflate overloads end in bind, which only casts the root. A layout
 * whose root is another type throws ClassCastException there.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenronex.jakarta.R;
import com.zenronex.jakarta.android.utillities.ads.MRTJAdView;

/**
 * Holds the home ad banner, whose root is the ad view itself.
 */
public final class LayoutHomeBannerBinding implements ViewBinding {
    @NonNull
    public final MRTJAdView rootView;

    public LayoutHomeBannerBinding(@NonNull MRTJAdView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static LayoutHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutHomeBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_home_banner, parent, false);
        // parent must be non-null when attachToParent is true, as addView is called on it
        // directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutHomeBannerBinding bind(@NonNull View rootView) {
        return new LayoutHomeBannerBinding((MRTJAdView) rootView);
    }

    /**
     * Returns the MRTJAdView type, so callers reach its methods without a cast.
     */
    @Override
    @NonNull
    public MRTJAdView getRoot() {
        return rootView;
    }
}
