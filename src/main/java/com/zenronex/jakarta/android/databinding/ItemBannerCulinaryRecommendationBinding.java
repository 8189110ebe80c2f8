package com.zenronex.jakarta.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binds a culinary recommendation banner item: a FrameLayout root holding one image.
 */
public final class ItemBannerCulinaryRecommendationBinding implements ViewBinding {

    @NonNull public final FrameLayout rootLayout;

    @NonNull public final ShapeableImageView bannerImage;

    /**
     * Only stores the two views; a caller must supply both, already found.
     */
    public ItemBannerCulinaryRecommendationBinding(
            @NonNull FrameLayout rootLayout,
            @NonNull ShapeableImageView bannerImage) {

        this.rootLayout = rootLayout;
        this.bannerImage = bannerImage;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The FrameLayout root is the view to add to the list item container.
        return rootLayout;
    }

}
