/*
 * Inflates or binds the message dialog, a ConstraintLayout with a title, a description, two short
 * buttons (negative and positive) and three long ones (positive, negative and neutral), and
 * exposes each as a public final field. Both inflate overloads create the view unattached,
 * optionally add it to the parent, and delegate to bind. bind resolves all seven children by ID
 * before calling the private constructor. The binding sets no visibility, text or listeners;
 * callers decide which buttons to show and wire up.
 */
package com.zenronex.jakarta.android.databinding;

/** Binding of the message dialog: a title, a description and the short, long and neutral buttons. */
public final class LayoutMessageDialogBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Private, and exposed through getRoot, which returns it as ConstraintLayout so callers need no
   * cast.
   */
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;
  public final com.google.android.material.textview.MaterialTextView tvTitleDialog;
  public final com.google.android.material.textview.MaterialTextView tvDescriptionDialog;
  public final com.google.android.material.button.MaterialButton btnNegativeShort;
  public final com.google.android.material.button.MaterialButton btnPositiveShort;
  public final com.google.android.material.button.MaterialButton btnPositiveLong;
  public final com.google.android.material.button.MaterialButton btnNegativeLong;
  public final com.google.android.material.button.MaterialButton btnNeutralLong;
  /**
   * Private, so instances come only from bind, which has already found all seven children by the
   * time it calls this constructor.
   */
  private LayoutMessageDialogBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, com.google.android.material.textview.MaterialTextView tvTitleDialog, com.google.android.material.textview.MaterialTextView tvDescriptionDialog, com.google.android.material.button.MaterialButton btnNegativeShort, com.google.android.material.button.MaterialButton btnPositiveShort, com.google.android.material.button.MaterialButton btnPositiveLong, com.google.android.material.button.MaterialButton btnNegativeLong, com.google.android.material.button.MaterialButton btnNeutralLong) {
    this.rootView = rootView;
    this.tvTitleDialog = tvTitleDialog;
    this.tvDescriptionDialog = tvDescriptionDialog;
    this.btnNegativeShort = btnNegativeShort;
    this.btnPositiveShort = btnPositiveShort;
    this.btnPositiveLong = btnPositiveLong;
    this.btnNegativeLong = btnNegativeLong;
    this.btnNeutralLong = btnNeutralLong;
  }

  @Override public androidx.constraintlayout.widget.ConstraintLayout getRoot() { return rootView; }

  public static LayoutMessageDialogBinding inflate(android.view.LayoutInflater inflater) {
    // Convenience form with no parent and no attaching; the root carries no parent layout
    // parameters until it is added somewhere.
    return inflate(inflater, null, false);
  }

  public static LayoutMessageDialogBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while the parent still supplies
    // layout parameters. When attachToParent is true, the parent must be non-null because addView
    // is called on it.
    android.view.View root = inflater.inflate(com.zenronex.jakarta.R.layout.layout_message_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static LayoutMessageDialogBinding bind(android.view.View rootView) {
    // Every child is required, and the lookups run in field order. The first absent ID throws
    // NullPointerException with its resource name, so a layout missing both btnPositiveLong and
    // btnNeutralLong reports btnPositiveLong.
    android.view.View tvTitleDialogView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.zenronex.jakarta.R.id.tvTitleDialog);
    if (tvTitleDialogView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(com.zenronex.jakarta.R.id.tvTitleDialog));
    android.view.View tvDescriptionDialogView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.zenronex.jakarta.R.id.tvDescriptionDialog);
    if (tvDescriptionDialogView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(com.zenronex.jakarta.R.id.tvDescriptionDialog));
    android.view.View btnNegativeShortView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.zenronex.jakarta.R.id.btnNegativeShort);
    if (btnNegativeShortView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(com.zenronex.jakarta.R.id.btnNegativeShort));
    android.view.View btnPositiveShortView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.zenronex.jakarta.R.id.btnPositiveShort);
    if (btnPositiveShortView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(com.zenronex.jakarta.R.id.btnPositiveShort));
    android.view.View btnPositiveLongView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.zenronex.jakarta.R.id.btnPositiveLong);
    if (btnPositiveLongView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(com.zenronex.jakarta.R.id.btnPositiveLong));
    android.view.View btnNegativeLongView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.zenronex.jakarta.R.id.btnNegativeLong);
    if (btnNegativeLongView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(com.zenronex.jakarta.R.id.btnNegativeLong));
    android.view.View btnNeutralLongView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.zenronex.jakarta.R.id.btnNeutralLong);
    if (btnNeutralLongView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(com.zenronex.jakarta.R.id.btnNeutralLong));
    // The casts run only after all seven lookups succeed. A child whose class differs from its
    // field type throws ClassCastException here.
    return new LayoutMessageDialogBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, (com.google.android.material.textview.MaterialTextView) tvTitleDialogView, (com.google.android.material.textview.MaterialTextView) tvDescriptionDialogView, (com.google.android.material.button.MaterialButton) btnNegativeShortView, (com.google.android.material.button.MaterialButton) btnPositiveShortView, (com.google.android.material.button.MaterialButton) btnPositiveLongView, (com.google.android.material.button.MaterialButton) btnNegativeLongView, (com.google.android.material.button.MaterialButton) btnNeutralLongView);
  }
}
