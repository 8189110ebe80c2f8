package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenronex.jakarta.android.utillities.ads.MRTJAdView;

/** A view binder. */
public final class LayoutHomeBannerBinding implements ViewBinding {
  @NonNull public final MRTJAdView rootView;

  public LayoutHomeBannerBinding(@NonNull MRTJAdView rootView,
      @NonNull MRTJAdView adView) {
    // Only the root ad view is kept as a field.
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
