/*
 * Binds a MaterialButton under R.id.loginButton within a parent view, after the two-argument
 * inflate has added the layout's children to that parent. bind can also be called on a view that
 * already holds the button. It throws a NullPointerException with the fixed text loginButton when
 * the button is absent.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zenronex.jakarta.R;

/** Binds layout_google_login, a merge layout that inflates into its parent view. */
public final class LayoutGoogleLoginBinding implements ViewBinding {
  /**
   * Typed as View because it is the caller's parent rather than a view declared in the layout.
   */
  @NonNull public final View rootView;

  @NonNull public final MaterialButton loginButton;

  public LayoutGoogleLoginBinding(@NonNull View rootView,
      @NonNull MaterialButton loginButton) {
    this.rootView = rootView;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /** Inflates the merge layout into parent, which becomes the root. */
  @NonNull
  public static LayoutGoogleLoginBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.layout_google_login, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutGoogleLoginBinding bind(@NonNull View rootView) {
    MaterialButton loginButton = ViewBindings.findChildViewById(rootView, R.id.loginButton);
    if (loginButton == null) {
      // The id name is written out as text instead of being resolved through getResourceName.
      throw new NullPointerException("Missing required view with ID: loginButton");
    }
    return new LayoutGoogleLoginBinding(rootView, loginButton);
  }
}
