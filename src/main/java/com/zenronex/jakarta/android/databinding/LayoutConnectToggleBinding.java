package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenronex.jakarta.R;

/** A view binder. */
public final class LayoutConnectToggleBinding implements ViewBinding {
  @NonNull public final ConstraintLayout rootView;

  @NonNull public final SwitchCompat toggleSwitch;

  @NonNull public final AppCompatTextView messageText;

  @NonNull public final AppCompatTextView titleText;

  public LayoutConnectToggleBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat toggleSwitch, @NonNull AppCompatTextView messageText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.toggleSwitch = toggleSwitch;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /**
   * Binds a view that has already been inflated. The lookups search under rootView, and the cast
   * requires a ConstraintLayout root.
   */
  @NonNull
  public static LayoutConnectToggleBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the exception after the block names the first missing
    // child.
    int id;
    // Leaving the block reports the first view that is missing.
    missingId: {
      // The switch is looked up by R.id.btnSwitch; the field name toggleSwitch does not match the
      // layout ID.
      id = R.id.btnSwitch;
      SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      // messageText and titleText are found by the IDs tvMessageItem and tvTitleItem, which differ
      // from the field names.
      id = R.id.tvMessageItem;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tvTitleItem;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new LayoutConnectToggleBinding((ConstraintLayout) rootView, toggleSwitch, messageText,
          titleText);
    }
    // Converts the numeric ID into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
