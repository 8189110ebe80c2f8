/*
 * Wraps a MaterialToolbar that the caller already has. bind casts the given view and passes it as
 * both toolbar and secondaryToolbar, so the two fields refer to the same object, which getRoot
 * returns.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

public final class LayoutToolbarBinding implements ViewBinding {

    @NonNull
    public final MaterialToolbar secondaryToolbar;

    @NonNull
    public final MaterialToolbar toolbar;

    public LayoutToolbarBinding(@NonNull MaterialToolbar materialToolbar, @NonNull MaterialToolbar materialToolbar2) {
        this.toolbar = materialToolbar;
        this.secondaryToolbar = materialToolbar2;
    }

    @NonNull
    public static LayoutToolbarBinding bind(@NonNull View view) {
        // A view that is not a MaterialToolbar fails here with ClassCastException.
        MaterialToolbar materialToolbar = (MaterialToolbar) view;
        return new LayoutToolbarBinding(materialToolbar, materialToolbar);
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.toolbar;
    }

}
