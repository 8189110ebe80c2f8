package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

/** A view binder. */
public final class ItemScheduleTimeBinding implements ViewBinding {
  @NonNull public final MaterialCardView rootView;

  @NonNull public final MaterialTextView timeText;

  public ItemScheduleTimeBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView timeText) {
    // The time text view is stored next to its card root.
    this.rootView = rootView;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
