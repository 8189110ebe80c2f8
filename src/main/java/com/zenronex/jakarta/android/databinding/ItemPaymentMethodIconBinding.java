package com.zenronex.jakarta.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/** A view binder. */
public final class ItemPaymentMethodIconBinding implements ViewBinding {
  @NonNull public final FrameLayout rootView;

  @NonNull public final AppCompatImageView iconView;

  public ItemPaymentMethodIconBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView iconView) {
    // The icon view is stored next to its FrameLayout root.
    this.rootView = rootView;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
