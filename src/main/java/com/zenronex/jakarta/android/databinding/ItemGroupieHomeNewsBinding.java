/*
 * Inflates item_groupie_home_news and exposes its LinearLayout root with a view-all TextView, a
 * MultiStateView and a RecyclerView. Inflation and lookup are split: inflate builds the view tree
 * and optionally attaches it, then bind resolves each child by id. bind throws a
 * NullPointerException naming the first child that is missing. It can also be called on a root
 * inflated elsewhere, as long as that root is the LinearLayout of this layout.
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
 * Holds the home news carousel, its "view all" and state view.
 */
public final class ItemGroupieHomeNewsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView btnViewAllNews;

    @NonNull
    public final MultiStateView msvNews;

    @NonNull
    public final RecyclerView rvNews;

    public ItemGroupieHomeNewsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnViewAllNews, @NonNull MultiStateView msvNews, @NonNull RecyclerView rvNews) {
        this.rootView = rootView;
        this.btnViewAllNews = btnViewAllNews;
        this.msvNews = msvNews;
        this.rvNews = rvNews;
    }

    @NonNull
    public static ItemGroupieHomeNewsBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the root is returned unattached and
        // without layout params derived from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGroupieHomeNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_groupie_home_news, parent, false);
        // A true attachToParent with a null parent throws NullPointerException from this call.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemGroupieHomeNewsBinding bind(@NonNull View rootView) {
        // btnViewAllNews is checked first, so it is the one named when several children are
        // absent.
        TextView btnViewAllNews = ViewBindings.findChildViewById(rootView, R.id.btnViewAllNews);
        if (btnViewAllNews == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnViewAllNews));
        }
        MultiStateView msvNews = ViewBindings.findChildViewById(rootView, R.id.msvNews);
        if (msvNews == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.msvNews));
        }
        RecyclerView rvNews = ViewBindings.findChildViewById(rootView, R.id.rvNews);
        if (rvNews == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvNews));
        }
        // The binding is constructed only once all three children have been found.
        return new ItemGroupieHomeNewsBinding((LinearLayout) rootView, btnViewAllNews, msvNews, rvNews);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
