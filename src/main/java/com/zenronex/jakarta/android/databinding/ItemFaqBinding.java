/*
 * Inflates the item_faq layout and keeps typed references to its MaterialCardView root and two
 * text views, one for the question and one for the answer. Callers use one of the two inflate
 * overloads. The three-argument form builds the binding first and attaches the root afterwards.
 * Both forms fail fast with a NullPointerException that names the first required view not found.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenronex.jakarta.R;

/** A view binder. */
public final class ItemFaqBinding implements ViewBinding {
  @NonNull public final MaterialCardView rootView;

  @NonNull public final AppCompatTextView tvAnswer;

  @NonNull public final AppCompatTextView questionText;

  public ItemFaqBinding(
      @NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView tvAnswer,
      @NonNull AppCompatTextView questionText) {
    this.rootView = rootView;
    this.tvAnswer = tvAnswer;
    this.questionText = questionText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    ItemFaqBinding binding = inflate(inflater, parent);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) parent.addView(binding.getRoot());
    return binding;
  }

  @NonNull
  public static ItemFaqBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_faq, parent, false);
    // Each lookup assigns id before searching, so after a break id names the absent view; if
    // tvAnswer is found but questionText is not, id ends as R.id.questionText.
    int id;
    // Leaving the block reports the first view that is missing.
    missingId: {
      id = R.id.tvAnswer;
      AppCompatTextView tvAnswer = ViewBindings.findChildViewById(view, id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.questionText;
      AppCompatTextView questionText = ViewBindings.findChildViewById(view, id);
      if (questionText == null) {
        break missingId;
      }

      return new ItemFaqBinding((MaterialCardView) view, tvAnswer, questionText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
