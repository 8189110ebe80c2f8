/*
 * Binds one culinary recommendation banner item: the inflate overloads inflate the layout and pass
 * its root to bind, which requires the image view and wraps it with the FrameLayout root. The
 * one-argument inflate uses no parent and never attaches.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenronex.jakarta.R;

/**
 * Holds one culinary recommendation card image.
 */
public final class ItemBannerCulinaryRecommendationBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView imgFeeder;

    public ItemBannerCulinaryRecommendationBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgFeeder) {
        this.rootView = rootView;
        this.imgFeeder = imgFeeder;
    }

    @NonNull
    public static ItemBannerCulinaryRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBannerCulinaryRecommendationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the item's own root for bind to cast. The explicit addView
        // attaches it only when asked, and then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_banner_culinary_recommendation, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemBannerCulinaryRecommendationBinding bind(@NonNull View rootView) {
        ImageView imgFeeder = ViewBindings.findChildViewById(rootView, R.id.imgFeeder);
        if (imgFeeder == null) {
            // A missing imgFeeder fails with its resource name rather than yielding a binding with
            // a null field.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.imgFeeder));
        }
        // A root other than FrameLayout throws ClassCastException.
        return new ItemBannerCulinaryRecommendationBinding((FrameLayout) rootView, imgFeeder);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
