package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/** A view binder. */
public final class ItemStationMapBinding implements ViewBinding {
  @NonNull public final MaterialCardView rootView;

  @NonNull public final AppCompatImageView mapImage;

  public ItemStationMapBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView mapImage) {
    // The map image view is stored next to its card root.
    this.rootView = rootView;
    this.mapImage = mapImage;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
