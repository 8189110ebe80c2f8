package com.zenronex.jakarta.android.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A view binder. */
public final class ItemStationDetailBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  @NonNull public final TextView detailText;

  public ItemStationDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailText) {
    // The detail text view is stored next to its LinearLayout root.
    this.rootView = rootView;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
