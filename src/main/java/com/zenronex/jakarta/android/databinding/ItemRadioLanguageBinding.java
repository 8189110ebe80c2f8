/*
 * Inflates item_radio_language, one language choice, and exposes its LinearLayout root with a
 * RadioButton, an ImageView and a TextView. inflate optionally attaches the new root and passes it
 * to bind. bind finds the three children in order, throws a NullPointerException naming the first
 * one absent, and otherwise builds the binding.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenronex.jakarta.R;

/**
 * Holds one language choice: its radio button, flag and name.
 */
public final class ItemRadioLanguageBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RadioButton radioButton;

    @NonNull
    public final ImageView languageImage;

    @NonNull
    public final TextView languageText;

    public ItemRadioLanguageBinding(@NonNull LinearLayout rootView, @NonNull RadioButton radioButton, @NonNull ImageView languageImage, @NonNull TextView languageText) {
        this.rootView = rootView;
        this.radioButton = radioButton;
        this.languageImage = languageImage;
        this.languageText = languageText;
    }

    @NonNull
    public static ItemRadioLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is left unattached and without layout params shaped by a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRadioLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_radio_language, parent, false);
        // The root is added to parent only after inflation, and only when attachToParent is true;
        // parent must then be non-null.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemRadioLanguageBinding bind(@NonNull View rootView) {
        // Order matters for the error: radioButton is checked before languageImage and
        // languageText, so it is the one named when several are absent.
        RadioButton radioButton = ViewBindings.findChildViewById(rootView, R.id.radioButton);
        if (radioButton == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.radioButton));
        }
        ImageView languageImage = ViewBindings.findChildViewById(rootView, R.id.languageImage);
        if (languageImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.languageImage));
        }
        TextView languageText = ViewBindings.findChildViewById(rootView, R.id.languageText);
        if (languageText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.languageText));
        }
        // The cast requires a LinearLayout root; any other type throws ClassCastException after
        // the lookups.
        return new ItemRadioLanguageBinding((LinearLayout) rootView, radioButton, languageImage, languageText);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
