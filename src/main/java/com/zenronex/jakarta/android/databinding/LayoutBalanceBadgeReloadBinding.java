/*
 * Keeps the LinearLayoutCompat given to its public constructor, the only way to build it, and
 * hands it back from getRoot without binding any children.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/** A view binder. */
public final class LayoutBalanceBadgeReloadBinding implements ViewBinding {
  @NonNull public final LinearLayoutCompat rootView;

  public LayoutBalanceBadgeReloadBinding(@NonNull LinearLayoutCompat rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
