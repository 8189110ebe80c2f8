/*
 * Binds the main activity layout: inflate builds the view tree from activity_main and hands its
 * root to bind, which finds the bottom navigation and wraps it with the root. The one-argument
 * inflate passes no parent. The three-argument form uses the parent for layout parameters and adds
 * the root to it only when asked.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenronex.jakarta.R;

/**
 * Holds the views of the main activity layout: the tab container and the bottom navigation.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final BottomNavigationView bottomNavMain;

    public ActivityMainBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull BottomNavigationView bottomNavMain) {
        this.rootLayout = rootLayout;
        this.bottomNavMain = bottomNavMain;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root itself, which bind
        // later casts. Attachment happens only on the next line, and only then is a non-null
        // parent needed.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        BottomNavigationView bottomNavMain = ViewBindings.findChildViewById(rootView, R.id.bottomNavMain);
        if (bottomNavMain == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bottomNavMain));
        }
        return new ActivityMainBinding((LinearLayout) rootView, bottomNavMain);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
