/*
 * Inflates the amount-entry layout directly into a caller's LinearLayout and binds the payment
 * amount field, error icon, error text and title found under that parent. There is no separate
 * root: the parent itself becomes rootView, so getRoot returns the container that was passed in.
 * inflate checks six child IDs in a fixed order and constructs the binding only after all six are
 * found.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.zenronex.jakarta.R;
import com.zenronex.jakarta.android.library.ui.custom.MrtJTextInputLayout;

public final class LayoutMartipayInputAmountBinding implements ViewBinding {

    /**
     * Declared as View, but always set from the LinearLayout parent given to inflate.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final TextInputEditText etPaymentAmount;

    @NonNull
    public final AppCompatImageView imgErrorInfo;

    @NonNull
    public final MaterialTextView tvErrorInfo;

    @NonNull
    public final MaterialTextView tvTitle;

    public LayoutMartipayInputAmountBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText etPaymentAmount, @NonNull AppCompatImageView imgErrorInfo, @NonNull MaterialTextView tvErrorInfo, @NonNull MaterialTextView tvTitle) {
        this.rootView = rootView;
        this.etPaymentAmount = etPaymentAmount;
        this.imgErrorInfo = imgErrorInfo;
        this.tvErrorInfo = tvErrorInfo;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMartipayInputAmountBinding inflate(@NonNull LayoutInflater inflater, @NonNull LinearLayout parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
        // parent. That is why the lookups below search parent and not a returned view.
        inflater.inflate(R.layout.layout_martipay_input_amount, parent);
        // i is set, before each lookup, to the ID about to be searched. For example, if
        // tilPaymentAmount is absent, i holds that ID and the exception names it.
        // errorInfoContainer and tilPaymentAmount must also exist for the binding to be built.
        int i = R.id.errorInfoContainer;
        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(parent, R.id.errorInfoContainer);
        if (linearLayoutCompat != null) {
            i = R.id.etPaymentAmount;
            TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(parent, R.id.etPaymentAmount);
            if (textInputEditText != null) {
                i = R.id.imgErrorInfo;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(parent, R.id.imgErrorInfo);
                if (appCompatImageView != null) {
                    i = R.id.tilPaymentAmount;
                    MrtJTextInputLayout mrtJTextInputLayout = (MrtJTextInputLayout) ViewBindings.findChildViewById(parent, R.id.tilPaymentAmount);
                    if (mrtJTextInputLayout != null) {
                        i = R.id.tvErrorInfo;
                        MaterialTextView materialTextView = (MaterialTextView) ViewBindings.findChildViewById(parent, R.id.tvErrorInfo);
                        if (materialTextView != null) {
                            i = R.id.tvTitle;
                            MaterialTextView materialTextView2 = (MaterialTextView) ViewBindings.findChildViewById(parent, R.id.tvTitle);
                            if (materialTextView2 != null) {
                                return new LayoutMartipayInputAmountBinding(parent, textInputEditText, appCompatImageView, materialTextView, materialTextView2);
                            }
                        }
                    }
                }
            }
        }
        // Any failed check reaches this line, and getResourceName turns the stored ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(i)));
    }
}
