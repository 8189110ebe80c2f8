/*
 * Inflates layout_connect_toggle and exposes its LinearLayout root with a title TextView, a
 * message TextView and a SwitchCompat. inflate builds the tree and optionally attaches it. bind
 * then resolves the three children by id, throws a NullPointerException naming the first missing
 * one, and otherwise constructs the binding with final fields.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenronex.jakarta.R;

/**
 * Holds one notification toggle: its title, message and switch.
 */
public final class LayoutConnectToggleBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final SwitchCompat toggleSwitch;

    public LayoutConnectToggleBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView messageText, @NonNull SwitchCompat toggleSwitch) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.messageText = messageText;
        this.toggleSwitch = toggleSwitch;
    }

    @NonNull
    public static LayoutConnectToggleBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives an unattached root, with no parent for the inflater to build layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutConnectToggleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater uses parent only for layout params; a true
        // attachToParent needs a non-null parent for the next line.
        View root = inflater.inflate(R.layout.layout_connect_toggle, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutConnectToggleBinding bind(@NonNull View rootView) {
        // titleText is checked first, then messageText, then toggleSwitch; that order decides
        // which id appears in the error.
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.titleText);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.titleText));
        }
        TextView messageText = ViewBindings.findChildViewById(rootView, R.id.messageText);
        if (messageText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.messageText));
        }
        SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, R.id.toggleSwitch);
        if (toggleSwitch == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toggleSwitch));
        }
        // The cast requires a LinearLayout root, otherwise it throws ClassCastException.
        return new LayoutConnectToggleBinding((LinearLayout) rootView, titleText, messageText, toggleSwitch);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
