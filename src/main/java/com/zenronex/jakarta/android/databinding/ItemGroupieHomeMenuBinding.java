/*
 * Inflates item_groupie_home_menu and pairs its LinearLayout root with the RecyclerView found
 * under R.id.rvMenu. The inflate overloads delegate to bind, which throws a NullPointerException
 * naming rvMenu if the layout lacks it.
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
import com.zenronex.jakarta.R;

/**
 * Holds the home menu grid.
 */
public final class ItemGroupieHomeMenuBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvMenu;

    public ItemGroupieHomeMenuBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvMenu) {
        this.rootView = rootView;
        this.rvMenu = rvMenu;
    }

    @NonNull
    public static ItemGroupieHomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment, which leaves the caller to add
        // the root to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGroupieHomeMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_groupie_home_menu, parent, false);
        // Attachment happens only after inflation succeeds, so a layout that fails to inflate
        // never reaches parent.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemGroupieHomeMenuBinding bind(@NonNull View rootView) {
        RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, R.id.rvMenu);
        if (rvMenu == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvMenu));
        }
        // rootView must be the layout's LinearLayout root, or the cast throws ClassCastException.
        return new ItemGroupieHomeMenuBinding((LinearLayout) rootView, rvMenu);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
