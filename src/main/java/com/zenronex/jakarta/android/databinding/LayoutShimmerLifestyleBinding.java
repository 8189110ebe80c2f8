/*
 * Implements ViewBinding with no views or factory methods; getRoot only returns null.
 */
package com.zenronex.jakarta.android.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class LayoutShimmerLifestyleBinding implements ViewBinding {
    @Override
    public View getRoot() {
        return null;
    }
}
