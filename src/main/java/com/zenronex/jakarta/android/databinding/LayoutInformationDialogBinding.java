package com.zenronex.jakarta.android.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

/**
 * Holds only the root layout; the button and text views passed to the constructor are not kept, so
 * callers cannot reach them through this binding.
 */
public final class LayoutInformationDialogBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    public LayoutInformationDialogBinding(LinearLayout linearLayout, MaterialButton materialButton,
            @NonNull MaterialTextView materialTextView, @NonNull MaterialTextView materialTextView2) {
        root = linearLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.root;
    }

}
