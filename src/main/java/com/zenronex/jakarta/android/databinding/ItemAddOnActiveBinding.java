/*
 * Binds one active add-on row: inflate inflates item_add_on_active, requires its text view and
 * wraps it with the LinearLayout root. There is no bind method, so inflating is the only way this
 * class builds a binding from a layout.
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

public final class ItemAddOnActiveBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final MaterialTextView addOnItemText;

    public ItemAddOnActiveBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull MaterialTextView addOnItemText) {
        this.rootLayout = rootLayout;
        this.addOnItemText = addOnItemText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemAddOnActiveBinding inflate(@NonNull LayoutInflater inflater, LinearLayoutCompat parent) {
        // The LinearLayoutCompat parent supplies layout parameters only. The row is never attached
        // here, so the caller must add getRoot() itself.
        View root = inflater.inflate(R.layout.item_add_on_active, parent, false);
        int id = R.id.tvAddOnItem;
        MaterialTextView tvAddOnItem = ViewBindings.findChildViewById(root, id);

        if (tvAddOnItem != null) {
            // The view found under tvAddOnItem is stored as addOnItemText.
            return new ItemAddOnActiveBinding((LinearLayout) root, tvAddOnItem);
        }

        throw new NullPointerException(
                        "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
