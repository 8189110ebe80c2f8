package com.zenronex.jakarta.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.zenronex.jakarta.R;

/** A view binder. */
public final class ItemRadioLanguageBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  @NonNull public final ImageView imgLanguage;

  @NonNull public final MaterialRadioButton rbItem;

  @NonNull public final AppCompatTextView tvLanguage;

  public ItemRadioLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgLanguage, @NonNull MaterialRadioButton rbItem,
      @NonNull AppCompatTextView tvLanguage) {
    this.rootView = rootView;
    this.imgLanguage = imgLanguage;
    this.rbItem = rbItem;
    this.tvLanguage = tvLanguage;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Binds a view that has already been inflated. The lookups search under rootView, and the cast
   * requires a LinearLayout root.
   */
  @NonNull
  public static ItemRadioLanguageBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the exception after the block names the first missing
    // child.
    int id;
    // Leaving the block reports the first view that is missing.
    missingId: {
      // Lookups run in this fixed order, which decides which ID is reported when several are
      // missing.
      id = R.id.imgLanguage;
      ImageView imgLanguage = ViewBindings.findChildViewById(rootView, id);
      if (imgLanguage == null) {
        break missingId;
      }

      id = R.id.rbItem;
      MaterialRadioButton rbItem = ViewBindings.findChildViewById(rootView, id);
      if (rbItem == null) {
        break missingId;
      }

      id = R.id.tvLanguage;
      AppCompatTextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new ItemRadioLanguageBinding((LinearLayout) rootView, imgLanguage, rbItem, tvLanguage);
    }
    // Converts the numeric ID into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
