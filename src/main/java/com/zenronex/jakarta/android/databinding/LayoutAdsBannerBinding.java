package com.zenronex.jakarta.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zenronex.jakarta.android.utillities.ads.MRTJAdView;

/** A view binder. */
public final class LayoutAdsBannerBinding implements ViewBinding {
  @NonNull public final View rootView;

  @NonNull public final FrameLayout adContainer;

  public LayoutAdsBannerBinding(@NonNull MRTJAdView rootView,
      @NonNull FrameLayout adContainer) {
    // The field is declared as a plain View, although the constructor only accepts an MRTJAdView.
    this.rootView = rootView;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
