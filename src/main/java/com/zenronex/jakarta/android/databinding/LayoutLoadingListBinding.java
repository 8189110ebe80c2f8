/*
 * Inflates layout_loading_list against an optional parent and exposes its retry button and Lottie
 * loading animation alongside the LinearLayout root. inflate resolves the children one at a time
 * and builds the binding only when both exist.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.zenronex.jakarta.R;

public final class LayoutLoadingListBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MaterialButton btnRetry;

    @NonNull
    public final LottieAnimationView loading;

    public LayoutLoadingListBinding(LinearLayout linearLayout, @NonNull MaterialButton materialButton,
                                     @NonNull LottieAnimationView lottieAnimationView) {
        this.root = linearLayout;
        this.btnRetry = materialButton;
        this.loading = lottieAnimationView;
    }

    @NonNull
    public static LayoutLoadingListBinding inflate(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the parent, which may be null, only supplies layout
        // parameters. The caller must add getRoot to a container itself.
        View inflate = layoutInflater.inflate(R.layout.layout_loading_list, viewGroup, false);
        // i holds the ID currently being looked up. If btnRetry is missing the message names
        // btnRetry, and if only loading is missing it names loading.
        int i = R.id.btnRetry;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(inflate, R.id.btnRetry);
        if (materialButton != null) {
            i = R.id.loading;
            LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(inflate, R.id.loading);
            if (lottieAnimationView != null) {
                return new LayoutLoadingListBinding((LinearLayout) inflate, materialButton, lottieAnimationView);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(i));
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

}
