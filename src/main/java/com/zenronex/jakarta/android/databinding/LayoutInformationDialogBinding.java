/*
 * Inflates or binds the information dialog's LinearLayout root and exposes its title text, message
 * text and action button as typed fields. Both inflate overloads inflate layout_information_dialog
 * without attaching it, optionally add it to the parent, and then pass the root to bind. bind
 * looks up each child by ID and builds the binding, after which callers read the fields and
 * getRoot.
 */
package com.zenronex.jakarta.android.databinding;

/** Binding of the information dialog: a title, a message and one action button. */
public final class LayoutInformationDialogBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Private, so callers reach it through getRoot, which returns it typed as LinearLayout rather
   * than plain View.
   */
  private final android.widget.LinearLayout rootView;
  public final com.google.android.material.textview.MaterialTextView tvTitleDialog;
  public final com.google.android.material.textview.MaterialTextView tvMessageDialog;
  public final com.google.android.material.button.MaterialButton btnAction;
  private LayoutInformationDialogBinding(android.widget.LinearLayout rootView, com.google.android.material.textview.MaterialTextView tvTitleDialog, com.google.android.material.textview.MaterialTextView tvMessageDialog, com.google.android.material.button.MaterialButton btnAction) {
    this.rootView = rootView;
    this.tvTitleDialog = tvTitleDialog;
    this.tvMessageDialog = tvMessageDialog;
    this.btnAction = btnAction;
  }

  @Override public android.widget.LinearLayout getRoot() { return rootView; }

  public static LayoutInformationDialogBinding inflate(android.view.LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the view is inflated without parent
    // layout parameters and is left unattached.
    return inflate(inflater, null, false);
  }

  public static LayoutInformationDialogBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the parent only supplies layout
    // parameters and the next line adds the view. If attachToParent is true and the parent is
    // null, addView throws NullPointerException.
    android.view.View root = inflater.inflate(com.zenronex.jakarta.R.layout.layout_information_dialog, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static LayoutInformationDialogBinding bind(android.view.View rootView) {
    // Children are looked up in field order, and the first missing ID throws NullPointerException
    // naming that resource. A child of another type fails the casts below with ClassCastException.
    android.view.View tvTitleDialogView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.zenronex.jakarta.R.id.tvTitleDialog);
    if (tvTitleDialogView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(com.zenronex.jakarta.R.id.tvTitleDialog));
    android.view.View tvMessageDialogView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.zenronex.jakarta.R.id.tvMessageDialog);
    if (tvMessageDialogView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(com.zenronex.jakarta.R.id.tvMessageDialog));
    android.view.View btnActionView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.zenronex.jakarta.R.id.btnAction);
    if (btnActionView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(com.zenronex.jakarta.R.id.btnAction));
    return new LayoutInformationDialogBinding((android.widget.LinearLayout) rootView, (com.google.android.material.textview.MaterialTextView) tvTitleDialogView, (com.google.android.material.textview.MaterialTextView) tvMessageDialogView, (com.google.android.material.button.MaterialButton) btnActionView);
  }
}
