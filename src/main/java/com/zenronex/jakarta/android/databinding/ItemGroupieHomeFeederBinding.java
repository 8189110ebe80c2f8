/*
 * Inflates item_groupie_home_feeder and holds typed references to its LinearLayout root and five
 * children: title and subtitle text, a view-all TextView, a MultiStateView and a RecyclerView.
 * Each inflate overload ends in bind. bind resolves every child by id, throws a
 * NullPointerException naming the first missing one, and only then constructs the binding. The
 * fields are final and set once by the constructor, so a binding keeps pointing at the views it
 * was built from.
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
 * Holds the home feeder carousel, its title, "view all" and state view.
 */
public final class ItemGroupieHomeFeederBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvTitleFeeder;

    @NonNull
    public final TextView tvSubtitleFeeder;

    @NonNull
    public final TextView btnViewAllFeeder;

    @NonNull
    public final MultiStateView msvFeeder;

    @NonNull
    public final RecyclerView rvFeeder;

    public ItemGroupieHomeFeederBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitleFeeder, @NonNull TextView tvSubtitleFeeder, @NonNull TextView btnViewAllFeeder, @NonNull MultiStateView msvFeeder, @NonNull RecyclerView rvFeeder) {
        this.rootView = rootView;
        this.tvTitleFeeder = tvTitleFeeder;
        this.tvSubtitleFeeder = tvSubtitleFeeder;
        this.btnViewAllFeeder = btnViewAllFeeder;
        this.msvFeeder = msvFeeder;
        this.rvFeeder = rvFeeder;
    }

    @NonNull
    public static ItemGroupieHomeFeederBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGroupieHomeFeederBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_groupie_home_feeder, parent, false);
        // If attachToParent is true, parent cannot be null here, because addView runs on it with
        // no check.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemGroupieHomeFeederBinding bind(@NonNull View rootView) {
        TextView tvTitleFeeder = ViewBindings.findChildViewById(rootView, R.id.tvTitleFeeder);
        if (tvTitleFeeder == null) {
            // getResourceName turns the int id into a readable name of the form package:id/entry
            // for the message.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTitleFeeder));
        }
        TextView tvSubtitleFeeder = ViewBindings.findChildViewById(rootView, R.id.tvSubtitleFeeder);
        if (tvSubtitleFeeder == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSubtitleFeeder));
        }
        TextView btnViewAllFeeder = ViewBindings.findChildViewById(rootView, R.id.btnViewAllFeeder);
        if (btnViewAllFeeder == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnViewAllFeeder));
        }
        MultiStateView msvFeeder = ViewBindings.findChildViewById(rootView, R.id.msvFeeder);
        if (msvFeeder == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.msvFeeder));
        }
        RecyclerView rvFeeder = ViewBindings.findChildViewById(rootView, R.id.rvFeeder);
        if (rvFeeder == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvFeeder));
        }
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException even when all children were found.
        return new ItemGroupieHomeFeederBinding((LinearLayout) rootView, tvTitleFeeder, tvSubtitleFeeder, btnViewAllFeeder, msvFeeder, rvFeeder);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
