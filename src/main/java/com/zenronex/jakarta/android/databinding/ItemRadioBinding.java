/*
 * Inflates item_radio and holds its LinearLayout root and one MaterialRadioButton. The constructor
 * is private, so instances come only from inflate or bind. bind checks that the button exists
 * before casting it.
 */
package com.zenronex.jakarta.android.databinding;

/** Binding for item_radio: one radio button row. */
public final class ItemRadioBinding implements androidx.viewbinding.ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final com.google.android.material.radiobutton.MaterialRadioButton rbItem;
  private ItemRadioBinding(android.widget.LinearLayout rootView, com.google.android.material.radiobutton.MaterialRadioButton rbItem) {
    this.rootView = rootView;
    this.rbItem = rbItem;
  }

  /**
   * Returns the LinearLayout type rather than View, so callers need no cast.
   */
  @Override public android.widget.LinearLayout getRoot() { return rootView; }

  public static ItemRadioBinding inflate(android.view.LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemRadioBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    android.view.View root = inflater.inflate(com.zenronex.jakarta.R.layout.item_radio, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ItemRadioBinding bind(android.view.View rootView) {
    // The child is looked up as a plain View and cast afterwards, so a view of another type under
    // rbItem passes the null check and then fails with ClassCastException.
    android.view.View rbItemView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.zenronex.jakarta.R.id.rbItem);
    if (rbItemView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(com.zenronex.jakarta.R.id.rbItem));
    return new ItemRadioBinding((android.widget.LinearLayout) rootView, (com.google.android.material.radiobutton.MaterialRadioButton) rbItemView);
  }
}
