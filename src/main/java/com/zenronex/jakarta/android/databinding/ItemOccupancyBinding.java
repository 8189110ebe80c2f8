/*
 * Inflates item_occupancy and keeps typed references to its MaterialCardView root, an image, a
 * ProgressBar and two text views. Its single inflate method never attaches the root. It looks up
 * each child inside a labeled block, and any miss breaks out to code that turns the last looked-up
 * id into a resource name for a NullPointerException.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenronex.jakarta.R;

/** A view binder. */
public final class ItemOccupancyBinding implements ViewBinding {
  @NonNull public final MaterialCardView rootView;

  @NonNull public final AppCompatImageView imgResidential;

  @NonNull public final ProgressBar pbResidential;

  @NonNull public final AppCompatTextView tvPartnersResidential;

  @NonNull public final AppCompatTextView tvResidential;

  public ItemOccupancyBinding(
      @NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView imgResidential,
      @NonNull ProgressBar pbResidential,
      @NonNull AppCompatTextView tvPartnersResidential,
      @NonNull AppCompatTextView tvResidential) {
    this.rootView = rootView;
    this.imgResidential = imgResidential;
    this.pbResidential = pbResidential;
    this.tvPartnersResidential = tvPartnersResidential;
    this.tvResidential = tvResidential;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOccupancyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // parent is used only for layout params; the root is returned unattached and the caller adds
    // it.
    View view = inflater.inflate(R.layout.item_occupancy, parent, false);
    // Each lookup assigns id before searching, so after a break id names the missing view; with
    // the image and ProgressBar found but tvPartnersResidential absent, the message names
    // tvPartnersResidential.
    int id;
    // Leaving the block reports the first view that is missing.
    missingId: {
      id = R.id.imgResidential;
      AppCompatImageView imgResidential = ViewBindings.findChildViewById(view, id);
      if (imgResidential == null) {
        break missingId;
      }

      id = R.id.pbResidential;
      ProgressBar pbResidential = ViewBindings.findChildViewById(view, id);
      if (pbResidential == null) {
        break missingId;
      }

      id = R.id.tvPartnersResidential;
      AppCompatTextView tvPartnersResidential = ViewBindings.findChildViewById(view, id);
      if (tvPartnersResidential == null) {
        break missingId;
      }

      id = R.id.tvResidential;
      AppCompatTextView tvResidential = ViewBindings.findChildViewById(view, id);
      if (tvResidential == null) {
        break missingId;
      }

      // Reached only when all four lookups have succeeded; the cast requires a MaterialCardView
      // root.
      return new ItemOccupancyBinding((MaterialCardView) view, imgResidential, pbResidential,
          tvPartnersResidential, tvResidential);
    }
    // Runs only after a break, since the success path returns from inside the block.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
