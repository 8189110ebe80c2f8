package com.zenronex.jakarta.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binder. */
public final class ItemPopUpBannerBinding implements ViewBinding {
  @NonNull public final FrameLayout rootView;

  @NonNull public final FrameLayout bannerContainer;

  public ItemPopUpBannerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bannerContainer) {
    // The banner container is stored as a separate FrameLayout field from the root.
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
