package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.chaos.view.PinView;

/**
 * Exposes only the root and the PIN view; the RecyclerView argument is accepted but not stored.
 */
public final class LayoutKeyboardBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final PinView pinView;


    public LayoutKeyboardBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull PinView pinView,
                                  @NonNull RecyclerView rvKeyboard) {
        this.root = rootView;
        this.pinView = pinView;
    }
    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

}
