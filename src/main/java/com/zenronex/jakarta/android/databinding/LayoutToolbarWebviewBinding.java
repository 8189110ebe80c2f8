/*
 * Binds an existing MaterialToolbar that carries web view controls: back, next, previous and
 * reload icons plus a title. bind finds each child by ID in a fixed order and builds the binding
 * only when all five exist. There is no inflate method, so the toolbar view must already be
 * inflated before bind is called.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import com.zenronex.jakarta.R;

public final class LayoutToolbarWebviewBinding implements ViewBinding {

    @NonNull
    public final AppCompatImageView btnBack;

    @NonNull
    public final AppCompatImageView btnNext;

    @NonNull
    public final AppCompatImageView btnPrevious;

    @NonNull
    public final AppCompatImageView btnReload;

    /**
     * Holds the view passed to bind, cast to MaterialToolbar; getRoot returns it.
     */
    @NonNull
    public final MaterialToolbar rootView;

    @NonNull
    public final MaterialTextView tvTitle;

    public LayoutToolbarWebviewBinding(@NonNull MaterialToolbar materialToolbar, @NonNull AppCompatImageView btnBack, @NonNull AppCompatImageView btnNext, @NonNull AppCompatImageView btnPrevious, @NonNull AppCompatImageView btnReload, @NonNull MaterialTextView tvTitle) {
        this.rootView = materialToolbar;
        this.btnBack = btnBack;
        this.btnNext = btnNext;
        this.btnPrevious = btnPrevious;
        this.btnReload = btnReload;
        this.tvTitle = tvTitle;
    }

    public static LayoutToolbarWebviewBinding bind(View view) {
        // i is moved to each ID before its lookup, so a failed lookup names the view that is
        // missing. For example, with btnBack and btnNext present but btnPrevious absent, the
        // message names btnPrevious.
        int i = R.id.btnBack;
        AppCompatImageView btnBack = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.btnBack);
        if (btnBack != null) {
            i = R.id.btnNext;
            AppCompatImageView btnNext = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.btnNext);
            if (btnNext != null) {
                i = R.id.btnPrevious;
                AppCompatImageView btnPrevious = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.btnPrevious);
                if (btnPrevious != null) {
                    i = R.id.btnReload;
                    AppCompatImageView btnReload = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.btnReload);
                    if (btnReload != null) {
                        i = R.id.tvTitle;
                        MaterialTextView tvTitle = (MaterialTextView) ViewBindings.findChildViewById(view, R.id.tvTitle);
                        if (tvTitle != null) {
                            // The root is cast only after all children are found, and a root that
                            // is not a MaterialToolbar throws ClassCastException here.
                            return new LayoutToolbarWebviewBinding((MaterialToolbar) view, btnBack, btnNext, btnPrevious, btnReload, tvTitle);
                        }
                    }
                }
            }
        }
        // Any lookup that returns null reaches this line, and the stored ID is converted to its
        // resource name for the message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

}
