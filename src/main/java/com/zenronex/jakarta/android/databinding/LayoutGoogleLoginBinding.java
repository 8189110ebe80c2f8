package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/** A view binder. */
public final class LayoutGoogleLoginBinding implements ViewBinding {
  @NonNull public final View rootView;

  @NonNull public final MaterialButton loginButton;

  public LayoutGoogleLoginBinding(@NonNull View rootView,
      @NonNull MaterialButton loginButton) {
    // The root is typed as a plain View, so no particular layout class is required.
    this.rootView = rootView;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
