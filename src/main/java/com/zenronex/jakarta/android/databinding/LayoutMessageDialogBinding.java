package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Only the root is kept; the five buttons and two text views passed in are dropped, so they must
 * be found from the root.
 */
public final class LayoutMessageDialogBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public LayoutMessageDialogBinding(ConstraintLayout constraintLayout,
                                       @NonNull MaterialButton materialButton,
                                       @NonNull MaterialButton materialButton2,
                                       @NonNull MaterialButton materialButton3,
                                       @NonNull MaterialButton materialButton4,
                                       @NonNull MaterialButton materialButton5,
                                       @NonNull MaterialTextView materialTextView,
                                       @NonNull MaterialTextView materialTextView2) {
        this.rootView = constraintLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}
