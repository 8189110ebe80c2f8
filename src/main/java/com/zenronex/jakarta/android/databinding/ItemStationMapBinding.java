/*
 * Inflates item_station_map and holds its MaterialCardView root and one AppCompatImageView. The
 * constructor is private, so callers use inflate, which optionally attaches the root, or bind on
 * an already inflated card. bind throws a NullPointerException with the fixed name imgStationMap
 * if the image is absent.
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

/** Binds item_station_map, one map image of a station. */
public final class ItemStationMapBinding implements ViewBinding {
  @NonNull private final com.google.android.material.card.MaterialCardView rootView;
  @NonNull public final androidx.appcompat.widget.AppCompatImageView imgStationMap;

  private ItemStationMapBinding(@NonNull com.google.android.material.card.MaterialCardView rootView, @NonNull androidx.appcompat.widget.AppCompatImageView imgStationMap) {
    this.rootView = rootView;
    this.imgStationMap = imgStationMap;
  }

  /**
   * Returns the card type, so callers reach card methods without a cast.
   */
  @Override
  @NonNull
  public com.google.android.material.card.MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStationMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_station_map, parent, false);
    // The root is added only when the flag is true; parent must then be non-null.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemStationMapBinding bind(@NonNull View rootView) {
    androidx.appcompat.widget.AppCompatImageView imgStationMap = ViewBindings.findChildViewById(rootView, R.id.imgStationMap);
    if (imgStationMap == null) throw new NullPointerException("Missing required view with ID: imgStationMap");
    // The cast fails with ClassCastException if the layout root is not a MaterialCardView.
    return new ItemStationMapBinding((com.google.android.material.card.MaterialCardView) rootView, imgStationMap);
  }
}
