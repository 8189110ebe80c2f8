/*
 * Inflates item_groupie_home_occupancy and holds its LinearLayout root, a view-all TextView, a
 * MultiStateView and a RecyclerView. inflate creates the tree and optionally attaches it. bind
 * then resolves the three children in order and throws a NullPointerException naming the first one
 * absent.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.kennyc.view.MultiStateView;
import com.zenronex.jakarta.R;

/**
 * Holds the home residential carousel, its "view all" and state view.
 */
public final class ItemGroupieHomeOccupancyBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Bound from R.id.btnViewAllNews, the same id name the news binder uses; renaming the id in
     * this layout means changing bind as well.
     */
    @NonNull
    public final TextView btnViewAllNews;

    @NonNull
    public final MultiStateView msvOccupancy;

    @NonNull
    public final RecyclerView rvOccupancy;

    public ItemGroupieHomeOccupancyBinding(@NonNull LinearLayout rootView, @NonNull TextView btnViewAllNews, @NonNull MultiStateView msvOccupancy, @NonNull RecyclerView rvOccupancy) {
        this.rootView = rootView;
        this.btnViewAllNews = btnViewAllNews;
        this.msvOccupancy = msvOccupancy;
        this.rvOccupancy = rvOccupancy;
    }

    @NonNull
    public static ItemGroupieHomeOccupancyBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives an unattached root with no parent to shape its layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGroupieHomeOccupancyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can build fitting layout params; attaching is left
        // to the next line, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_groupie_home_occupancy, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemGroupieHomeOccupancyBinding bind(@NonNull View rootView) {
        // If this layout has no view with id btnViewAllNews, bind throws before looking for
        // msvOccupancy or rvOccupancy.
        TextView btnViewAllNews = ViewBindings.findChildViewById(rootView, R.id.btnViewAllNews);
        if (btnViewAllNews == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnViewAllNews));
        }
        MultiStateView msvOccupancy = ViewBindings.findChildViewById(rootView, R.id.msvOccupancy);
        if (msvOccupancy == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.msvOccupancy));
        }
        RecyclerView rvOccupancy = ViewBindings.findChildViewById(rootView, R.id.rvOccupancy);
        if (rvOccupancy == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvOccupancy));
        }
        // The cast assumes a LinearLayout root; any other root type throws ClassCastException.
        return new ItemGroupieHomeOccupancyBinding((LinearLayout) rootView, btnViewAllNews, msvOccupancy, rvOccupancy);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
