/*
 * Inflates item_payment_method_icon and holds its FrameLayout root with one AppCompatImageView.
 * inflate optionally attaches the root and hands it to bind, which casts the root and takes the
 * image straight from findViewById.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.zenronex.jakarta.R;

/** A view binder. */
public final class ItemPaymentMethodIconBinding implements ViewBinding {
  @NonNull public final FrameLayout rootView;

  @NonNull public final AppCompatImageView ivPaymentMethod;

  public ItemPaymentMethodIconBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivPaymentMethod) {
    this.rootView = rootView;
    this.ivPaymentMethod = ivPaymentMethod;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPaymentMethodIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_payment_method_icon, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemPaymentMethodIconBinding bind(@NonNull View rootView) {
    // No lookup check or NullPointerException path runs here, unlike the other binders; the field
    // receives whatever findViewById returns.
    return new ItemPaymentMethodIconBinding((FrameLayout) rootView,
        rootView.findViewById(R.id.ivPaymentMethod));
  }
}
