/*
 * Inflates item_groupie_home_tourism and holds its LinearLayout root, a view-all TextView, a
 * MultiStateView and a RecyclerView. Every inflate path ends in bind, which looks up the three
 * children by id. bind throws a NullPointerException naming the first absent one; otherwise it
 * builds a binding whose final fields point at those views.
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
 * Holds the home tourism carousel, its "view all" and state view.
 */
public final class ItemGroupieHomeTourismBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView btnViewAllTourism;

    @NonNull
    public final MultiStateView msvTourism;

    @NonNull
    public final RecyclerView rvTourism;

    public ItemGroupieHomeTourismBinding(@NonNull LinearLayout rootView, @NonNull TextView btnViewAllTourism, @NonNull MultiStateView msvTourism, @NonNull RecyclerView rvTourism) {
        this.rootView = rootView;
        this.btnViewAllTourism = btnViewAllTourism;
        this.msvTourism = msvTourism;
        this.rvTourism = rvTourism;
    }

    @NonNull
    public static ItemGroupieHomeTourismBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload that never attaches and passes no parent to the inflater.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGroupieHomeTourismBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_groupie_home_tourism, parent, false);
        // Only an explicit true adds the root to parent; with false the caller must add it, and
        // with a null parent this line would throw.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemGroupieHomeTourismBinding bind(@NonNull View rootView) {
        // The order here decides which view is named in the error: btnViewAllTourism, then
        // msvTourism, then rvTourism.
        TextView btnViewAllTourism = ViewBindings.findChildViewById(rootView, R.id.btnViewAllTourism);
        if (btnViewAllTourism == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnViewAllTourism));
        }
        MultiStateView msvTourism = ViewBindings.findChildViewById(rootView, R.id.msvTourism);
        if (msvTourism == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.msvTourism));
        }
        RecyclerView rvTourism = ViewBindings.findChildViewById(rootView, R.id.rvTourism);
        if (rvTourism == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvTourism));
        }
        // rootView must be a LinearLayout, or the cast throws ClassCastException after all the
        // lookups have passed.
        return new ItemGroupieHomeTourismBinding((LinearLayout) rootView, btnViewAllTourism, msvTourism, rvTourism);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
