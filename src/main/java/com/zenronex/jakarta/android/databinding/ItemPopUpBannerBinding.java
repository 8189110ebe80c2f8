/*
 * Inflates item_pop_up_banner and holds its FrameLayout root and an inner FrameLayout found under
 * R.id.bannerContainer. Both inflate overloads end in bind, which throws a NullPointerException
 * naming bannerContainer if it is absent.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenronex.jakarta.R;

/**
 * Holds one pop-up banner page and the container its image or ad goes in.
 */
public final class ItemPopUpBannerBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout bannerContainer;

    public ItemPopUpBannerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout bannerContainer) {
        this.rootView = rootView;
        this.bannerContainer = bannerContainer;
    }

    @NonNull
    public static ItemPopUpBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns an unattached root with no parent to derive layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPopUpBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_pop_up_banner, parent, false);
        // A null parent with attachToParent true throws here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemPopUpBannerBinding bind(@NonNull View rootView) {
        FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, R.id.bannerContainer);
        if (bannerContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bannerContainer));
        }
        // Both root and container are FrameLayouts; the cast fails with ClassCastException if the
        // layout root is another type.
        return new ItemPopUpBannerBinding((FrameLayout) rootView, bannerContainer);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
