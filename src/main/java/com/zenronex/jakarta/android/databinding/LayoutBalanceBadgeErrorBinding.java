/*
 * Holds a LinearLayoutCompat root and the MaterialTextView error text inside it. Both are handed
 * to the public constructor, the class's only way to be built, and getRoot returns that root.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

/** A view binder. */
public final class LayoutBalanceBadgeErrorBinding implements ViewBinding {
  @NonNull public final LinearLayoutCompat rootView;

  @NonNull public final MaterialTextView errorText;

  public LayoutBalanceBadgeErrorBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView errorText) {
    this.rootView = rootView;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
