/*
 * Inflates layout_ads_banner, a merge layout, straight into a given parent and binds the
 * FrameLayout found under R.id.containerBanner. Because merge children land directly in parent,
 * bind is called on parent, which becomes the binding's root.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenronex.jakarta.R;

/** A view binder of the ad banner, a merge layout inflated into its MRTJAdView. */
public final class LayoutAdsBannerBinding implements ViewBinding {
  /**
   * Typed as View because the root is whatever parent was passed to inflate, not a view declared
   * in this layout.
   */
  @NonNull public final View rootView;

  @NonNull public final FrameLayout containerBanner;

  public LayoutAdsBannerBinding(@NonNull View rootView,
      @NonNull FrameLayout containerBanner) {
    this.rootView = rootView;
    this.containerBanner = containerBanner;
  }

  @NonNull
  public static LayoutAdsBannerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The two-argument inflate attaches the merge children to parent, which a merge layout
    // requires.
    inflater.inflate(R.layout.layout_ads_banner, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAdsBannerBinding bind(@NonNull View rootView) {
    FrameLayout containerBanner = ViewBindings.findChildViewById(rootView, R.id.containerBanner);
    if (containerBanner == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.containerBanner));
    }
    return new LayoutAdsBannerBinding(rootView, containerBanner);
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
