/*
 * Inflates layout_loading with no parent and wraps its LinearLayout root, but only after
 * confirming that the lottieLoading animation view is present. Only the root is stored, so callers
 * reach the animation through getRoot.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenronex.jakarta.R;

public final class LayoutLoadingBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    public LayoutLoadingBinding(LinearLayout linearLayout) {
        this.root = linearLayout;
    }

    @NonNull
    public static LayoutLoadingBinding inflate(@NonNull LayoutInflater layoutInflater) {
        View inflate = layoutInflater.inflate(R.layout.layout_loading, null, false);
        // If the lottieLoading child is missing, the return is skipped and the throw below runs,
        // with a message that names that ID.
        if (((LottieAnimationView) ViewBindings.findChildViewById(inflate, R.id.lottieLoading)) != null) {
            return new LayoutLoadingBinding((LinearLayout) inflate);
        }
        throw new NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(R.id.lottieLoading));
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

}
