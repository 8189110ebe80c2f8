/*
 * ViewBinding implementation holding no views; it has no inflate method and getRoot returns null.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/** A view binder. */
public final class LayoutDialogAdsBannerBinding implements ViewBinding {
  @Override
  public final View getRoot() {
    return null;
  }
}
