/*
 * Wraps the keypad layout, a ConstraintLayout holding a PinView and a RecyclerView, in a binding
 * with typed fields. Both inflate overloads inflate layout_keyboard unattached, optionally add it
 * to the parent, and pass the root to bind. bind resolves each child by ID before constructing the
 * binding.
 */
package com.zenronex.jakarta.android.databinding;

/** Binding for layout_keyboard: the PIN field above the keypad grid. */
public final class LayoutKeyboardBinding implements androidx.viewbinding.ViewBinding {
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;
  public final com.chaos.view.PinView pinView;
  public final androidx.recyclerview.widget.RecyclerView rvKeyboard;
  private LayoutKeyboardBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, com.chaos.view.PinView pinView, androidx.recyclerview.widget.RecyclerView rvKeyboard) {
    this.rootView = rootView;
    this.pinView = pinView;
    this.rvKeyboard = rvKeyboard;
  }

  @Override public androidx.constraintlayout.widget.ConstraintLayout getRoot() { return rootView; }

  public static LayoutKeyboardBinding inflate(android.view.LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutKeyboardBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    // Here the parent is used only for layout parameters, and attaching happens on the next line.
    // That line needs a non-null parent whenever attachToParent is true.
    android.view.View root = inflater.inflate(com.zenronex.jakarta.R.layout.layout_keyboard, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static LayoutKeyboardBinding bind(android.view.View rootView) {
    // pinView is checked before rvKeyboard, so when both are missing the exception names pinView.
    // The root must be a ConstraintLayout or the cast fails.
    android.view.View pinViewView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.zenronex.jakarta.R.id.pinView);
    if (pinViewView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(com.zenronex.jakarta.R.id.pinView));
    android.view.View rvKeyboardView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, com.zenronex.jakarta.R.id.rvKeyboard);
    if (rvKeyboardView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(com.zenronex.jakarta.R.id.rvKeyboard));
    return new LayoutKeyboardBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, (com.chaos.view.PinView) pinViewView, (androidx.recyclerview.widget.RecyclerView) rvKeyboardView);
  }
}
