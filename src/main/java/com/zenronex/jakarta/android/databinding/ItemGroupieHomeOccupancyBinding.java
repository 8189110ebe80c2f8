package com.zenronex.jakarta.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.kennyc.view.MultiStateView;

/** A view binder. */
public final class ItemGroupieHomeOccupancyBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  @NonNull public final MultiStateView contentView;

  public ItemGroupieHomeOccupancyBinding(
      @NonNull LinearLayout rootView,
      @NonNull MaterialButton btnLearnMore,
      @NonNull MultiStateView contentView,
      @NonNull RecyclerView rvContent) {
    // Only the root and contentView are kept as fields.
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
