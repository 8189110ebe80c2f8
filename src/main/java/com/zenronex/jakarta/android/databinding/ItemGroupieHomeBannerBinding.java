package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.kennyc.view.MultiStateView;

/** A view binder. */
public final class ItemGroupieHomeBannerBinding implements ViewBinding {
  @NonNull public final MultiStateView rootView;

  @NonNull public final MultiStateView contentView;

  public ItemGroupieHomeBannerBinding(
      @NonNull MultiStateView rootView,
      @NonNull MultiStateView contentView,
      @NonNull RecyclerView rvContent) {
    // The root and the content view are kept as separate fields even when they refer to the same
    // view.
    this.rootView = rootView;
    this.contentView = contentView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
