package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.zenronex.jakarta.R;

/** A view binder. */
public final class ItemRadioBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;

  @NonNull public final MaterialRadioButton rbItem;

  public ItemRadioBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialRadioButton rbItem) {
    this.rootView = rootView;
    this.rbItem = rbItem;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false, so the caller must add the returned root to a parent.
    View view = inflater.inflate(R.layout.item_radio, parent, false);
    // Holds the ID of the lookup, so the error after the block can name it.
    int id;
    // Leaving the block reports the missing view.
    missingId: {
      id = R.id.rbItem;
      MaterialRadioButton rbItem = ViewBindings.findChildViewById(view, id);
      if (rbItem == null) {
        break missingId;
      }

      // The inflated root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ItemRadioBinding((LinearLayout) view, rbItem);
    }
    // Converts the numeric ID into its resource name for the exception message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
