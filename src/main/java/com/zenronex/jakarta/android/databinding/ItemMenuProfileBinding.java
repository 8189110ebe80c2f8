package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenronex.jakarta.R;

/** A view binder. */
public final class ItemMenuProfileBinding implements ViewBinding {
  @NonNull public final LinearLayoutCompat rootView;

  @NonNull public final SwitchCompat btnSwitch;

  @NonNull public final LinearLayoutCompat menuContainer;

  @NonNull public final AppCompatImageView imgMenu;

  @NonNull public final AppCompatImageView imgNext;

  @NonNull public final AppCompatTextView tvSubtitleMenu;

  @NonNull public final AppCompatTextView tvTitleMenu;

  public ItemMenuProfileBinding(
      @NonNull LinearLayoutCompat rootView,
      @NonNull SwitchCompat btnSwitch,
      @NonNull LinearLayoutCompat menuContainer,
      @NonNull AppCompatImageView imgMenu,
      @NonNull AppCompatImageView imgNext,
      @NonNull AppCompatTextView tvSubtitleMenu,
      @NonNull AppCompatTextView tvTitleMenu) {
    this.rootView = rootView;
    this.btnSwitch = btnSwitch;
    this.menuContainer = menuContainer;
    this.imgMenu = imgMenu;
    this.imgNext = imgNext;
    this.tvSubtitleMenu = tvSubtitleMenu;
    this.tvTitleMenu = tvTitleMenu;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuProfileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    // attachToRoot is false, so the caller is responsible for adding the returned root to a
    // parent.
    View view = inflater.inflate(R.layout.item_menu_profile, parent, false);
    // Tracks the ID of the lookup in progress, so the error after the block names the first
    // missing view.
    int id;
    // Leaving the block reports the first view that is missing.
    missingId: {
      // Each required child is checked in turn; a null result leaves the block at once and skips
      // the remaining lookups.
      id = R.id.btnSwitch;
      SwitchCompat btnSwitch = ViewBindings.findChildViewById(view, id);
      if (btnSwitch == null) {
        break missingId;
      }

      // menuContainer is the inflated root itself, not a looked-up child, so it has no missing-ID
      // check, and a root that is not a LinearLayoutCompat throws ClassCastException here.
      LinearLayoutCompat menuContainer = (LinearLayoutCompat) view;

      id = R.id.imgMenu;
      AppCompatImageView imgMenu = ViewBindings.findChildViewById(view, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.imgNext;
      AppCompatImageView imgNext = ViewBindings.findChildViewById(view, id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.tvSubtitleMenu;
      AppCompatTextView tvSubtitleMenu = ViewBindings.findChildViewById(view, id);
      if (tvSubtitleMenu == null) {
        break missingId;
      }

      id = R.id.tvTitleMenu;
      AppCompatTextView tvTitleMenu = ViewBindings.findChildViewById(view, id);
      if (tvTitleMenu == null) {
        break missingId;
      }

      // rootView and menuContainer receive the same view instance.
      return new ItemMenuProfileBinding((LinearLayoutCompat) view, btnSwitch, menuContainer,
          imgMenu, imgNext, tvSubtitleMenu, tvTitleMenu);
    }
    // Converts the numeric ID into its resource name for the exception message.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
