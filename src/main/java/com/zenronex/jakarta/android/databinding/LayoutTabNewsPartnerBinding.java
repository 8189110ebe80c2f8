package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * Only the root is stored; the image view argument is not kept.
 */
public final class LayoutTabNewsPartnerBinding implements ViewBinding {

    @NonNull
    public final LinearLayoutCompat root;

    public LayoutTabNewsPartnerBinding(@NonNull LinearLayoutCompat linearLayoutCompat, @NonNull AppCompatImageView appCompatImageView) {
        this.root = linearLayoutCompat;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

}
