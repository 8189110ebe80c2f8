package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.zenronex.jakarta.R;

/**
 * Binding of a news partner's tab view: the root and the partner's icon.
 */
public final class LayoutTabNewsPartnerBinding implements ViewBinding {

    @NonNull
    public final LinearLayoutCompat root;

    @NonNull
    public final AppCompatImageView imgNewsPartner;

    public LayoutTabNewsPartnerBinding(@NonNull LinearLayoutCompat linearLayoutCompat, @NonNull AppCompatImageView appCompatImageView) {
        this.root = linearLayoutCompat;
        this.imgNewsPartner = appCompatImageView;
    }

    /** Inflates the tab view on its own; the tab layout adds it as the tab's custom view. */
    @NonNull
    public static LayoutTabNewsPartnerBinding inflate(@NonNull LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_tab_news_partner, null, false);
        return new LayoutTabNewsPartnerBinding((LinearLayoutCompat) view, view.findViewById(R.id.imgNewsPartner));
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

}
