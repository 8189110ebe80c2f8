/*
 * Binds one inactive add-on row from item_add_on_inactive: inflate requires the text view under
 * tvAddOnItem, then wraps it with the LinearLayout root. It mirrors the active row's binding,
 * except that the field carries the view id's name.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zenronex.jakarta.R;

/**
 * Binds an inactive add-on item: a LinearLayout root holding one text view.
 */
public final class ItemAddOnInactiveBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final MaterialTextView tvAddOnItem;

    public ItemAddOnInactiveBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull MaterialTextView addOnItemText) {
        this.rootLayout = rootLayout;
        // The constructor parameter is named addOnItemText but fills tvAddOnItem.
        this.tvAddOnItem = addOnItemText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * As the active item's: attachToRoot false leaves adding the view to the caller.
     */
    @NonNull
    public static ItemAddOnInactiveBinding inflate(@NonNull LayoutInflater inflater, LinearLayoutCompat parent) {
        View root = inflater.inflate(R.layout.item_add_on_inactive, parent, false);
        int id = R.id.tvAddOnItem;
        // The inferred cast means a view under this id that is not a MaterialTextView throws
        // ClassCastException rather than returning null.
        MaterialTextView tvAddOnItem = ViewBindings.findChildViewById(root, id);
        if (tvAddOnItem != null) {
            return new ItemAddOnInactiveBinding((LinearLayout) root, tvAddOnItem);
        }
        // Reached only when the text view is absent; the message carries its resource name.
        throw new NullPointerException(
                        "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
