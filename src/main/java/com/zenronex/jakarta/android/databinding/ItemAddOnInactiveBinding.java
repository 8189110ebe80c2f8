package com.zenronex.jakarta.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

/**
 * Binds an inactive add-on item; only the root LinearLayout is stored.
 */
public final class ItemAddOnInactiveBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * addOnItemText is accepted as a parameter but not kept, so the binding exposes only the root.
     */
    public ItemAddOnInactiveBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull MaterialTextView addOnItemText) {
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }
}
