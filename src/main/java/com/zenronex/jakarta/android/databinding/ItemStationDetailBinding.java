/*
 * Inflates item_station_detail and holds its LinearLayout root and one TextView. Instances come
 * only from inflate or bind, because the constructor is private. bind throws a
 * NullPointerException with the fixed text tvStation if that view is absent.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenronex.jakarta.R;

/** Binds item_station_detail, one row of the station list. */
public final class ItemStationDetailBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView tvStation;

  private ItemStationDetailBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvStation) {
    this.rootView = rootView;
    this.tvStation = tvStation;
  }

  /**
   * Declared as LinearLayout, so callers get the concrete root type without casting.
   */
  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStationDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_station_detail, parent, false);
    // Attachment is manual and needs a non-null parent when attachToParent is true.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemStationDetailBinding bind(@NonNull View rootView) {
    android.widget.TextView tvStation = ViewBindings.findChildViewById(rootView, R.id.tvStation);
    if (tvStation == null) throw new NullPointerException("Missing required view with ID: tvStation");
    // A root of any type other than LinearLayout throws ClassCastException here.
    return new ItemStationDetailBinding((android.widget.LinearLayout) rootView, tvStation);
  }
}
