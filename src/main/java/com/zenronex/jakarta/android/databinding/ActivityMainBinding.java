package com.zenronex.jakarta.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the views of the main activity layout; instances are built only through this constructor.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final BottomNavigationView bottomNavigationView;

    /**
     * Stores both views as given; no lookup or null check happens here.
     */
    public ActivityMainBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull BottomNavigationView bottomNavigationView) {
        this.rootLayout = rootLayout;
        this.bottomNavigationView = bottomNavigationView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // The root layout is the view to pass to setContentView.
        return rootLayout;
    }
}
