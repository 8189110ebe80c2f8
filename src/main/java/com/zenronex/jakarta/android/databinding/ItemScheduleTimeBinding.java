/*
 * Inflates item_schedule_time and holds its MaterialCardView root and one MaterialTextView. The
 * private constructor leaves inflate and bind as the only ways to build it, and getRoot returns
 * the card type directly.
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

/** Binds item_schedule_time, one departure time. */
public final class ItemScheduleTimeBinding implements ViewBinding {
  @NonNull private final com.google.android.material.card.MaterialCardView rootView;
  @NonNull public final com.google.android.material.textview.MaterialTextView tvTime;

  private ItemScheduleTimeBinding(@NonNull com.google.android.material.card.MaterialCardView rootView, @NonNull com.google.android.material.textview.MaterialTextView tvTime) {
    this.rootView = rootView;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public com.google.android.material.card.MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_schedule_time, parent, false);
    // parent must be non-null if attachToParent is true, since addView runs on it.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemScheduleTimeBinding bind(@NonNull View rootView) {
    com.google.android.material.textview.MaterialTextView tvTime = ViewBindings.findChildViewById(rootView, R.id.tvTime);
    // The message names the id with fixed text rather than resolving it through getResourceName,
    // so it reads the same whatever the id value is.
    if (tvTime == null) throw new NullPointerException("Missing required view with ID: tvTime");
    // A root that is not a MaterialCardView throws ClassCastException here.
    return new ItemScheduleTimeBinding((com.google.android.material.card.MaterialCardView) rootView, tvTime);
  }
}
