package com.zenronex.jakarta.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** A view binder. */
public final class ItemGroupieHomeMenuBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  public ItemGroupieHomeMenuBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvContent) {
    // Only the root is kept as a field.
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
