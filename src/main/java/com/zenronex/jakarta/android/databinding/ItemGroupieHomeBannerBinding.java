/*
 * Inflates item_groupie_home_banner and exposes its LinearLayout root, a MultiStateView and a
 * RecyclerView by type. Both inflate overloads end in bind, which looks up the two children in
 * order. bind throws a NullPointerException naming the first one absent, so a binding is never
 * built with a null child.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.kennyc.view.MultiStateView;
import com.zenronex.jakarta.R;

/**
 * Holds the home banner carousel and its state view.
 */
public final class ItemGroupieHomeBannerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final MultiStateView msvBanner;

    @NonNull
    public final RecyclerView rvBanner;

    public ItemGroupieHomeBannerBinding(@NonNull LinearLayout rootView, @NonNull MultiStateView msvBanner, @NonNull RecyclerView rvBanner) {
        this.rootView = rootView;
        this.msvBanner = msvBanner;
        this.rvBanner = rvBanner;
    }

    @NonNull
    public static ItemGroupieHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container from which to build layout params for
        // the root, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGroupieHomeBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while keeping attachToRoot false lets the inflater size the root for that
        // parent without adding it; the next line attaches it only on request.
        View root = inflater.inflate(R.layout.item_groupie_home_banner, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemGroupieHomeBannerBinding bind(@NonNull View rootView) {
        MultiStateView msvBanner = ViewBindings.findChildViewById(rootView, R.id.msvBanner);
        if (msvBanner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.msvBanner));
        }
        RecyclerView rvBanner = ViewBindings.findChildViewById(rootView, R.id.rvBanner);
        if (rvBanner == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvBanner));
        }
        return new ItemGroupieHomeBannerBinding((LinearLayout) rootView, msvBanner, rvBanner);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
