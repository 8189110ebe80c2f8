/*
 * Inflates item_menu_profile, one menu row, and holds its LinearLayout root and six children. The
 * children are an inner LinearLayout container, an icon ImageView, title and subtitle text, an
 * ImageView named imgNext and a SwitchCompat. The three inflate overloads differ only in parent
 * and attach flag, and all of them end in bind. bind resolves the children in a fixed order and
 * throws a NullPointerException naming the first one absent, so every final field of a built
 * binding is non-null.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenronex.jakarta.R;

/**
 * Holds one row of the profile and help menus.
 */
public final class ItemMenuProfileBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * A LinearLayout found under R.id.containerItemMenu inside the root, held separately from
     * rootView itself.
     */
    @NonNull
    public final LinearLayout containerItemMenu;

    @NonNull
    public final ImageView menuIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView tvSubtitleMenu;

    @NonNull
    public final ImageView imgNext;

    @NonNull
    public final SwitchCompat btnSwitch;

    public ItemMenuProfileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout containerItemMenu, @NonNull ImageView menuIcon, @NonNull TextView titleText, @NonNull TextView tvSubtitleMenu, @NonNull ImageView imgNext, @NonNull SwitchCompat btnSwitch) {
        this.rootView = rootView;
        this.containerItemMenu = containerItemMenu;
        this.menuIcon = menuIcon;
        this.titleText = titleText;
        this.tvSubtitleMenu = tvSubtitleMenu;
        this.imgNext = imgNext;
        this.btnSwitch = btnSwitch;
    }

    @NonNull
    public static ItemMenuProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes the parent for layout params but never attaches, so the caller must add the root.
     */
    @NonNull
    public static ItemMenuProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ItemMenuProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only to build layout params; attachToRoot stays false and
        // attaching is done by hand on the next line, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_menu_profile, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemMenuProfileBinding bind(@NonNull View rootView) {
        // The six lookups run in the constructor's parameter order; if menuIcon and btnSwitch were
        // both absent, menuIcon would be named because the first throw ends bind.
        LinearLayout containerItemMenu = ViewBindings.findChildViewById(rootView, R.id.containerItemMenu);
        if (containerItemMenu == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.containerItemMenu));
        }
        ImageView menuIcon = ViewBindings.findChildViewById(rootView, R.id.menuIcon);
        if (menuIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.menuIcon));
        }
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.titleText));
        }
        TextView tvSubtitleMenu = ViewBindings.findChildViewById(rootView, R.id.tvSubtitleMenu);
        if (tvSubtitleMenu == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSubtitleMenu));
        }
        ImageView imgNext = ViewBindings.findChildViewById(rootView, R.id.imgNext);
        if (imgNext == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.imgNext));
        }
        SwitchCompat btnSwitch = ViewBindings.findChildViewById(rootView, R.id.btnSwitch);
        if (btnSwitch == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnSwitch));
        }
        // The cast assumes the layout's root is a LinearLayout; any other type throws
        // ClassCastException.
        return new ItemMenuProfileBinding((LinearLayout) rootView, containerItemMenu, menuIcon, titleText, tvSubtitleMenu, imgNext, btnSwitch);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
