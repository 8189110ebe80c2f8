package com.bravinor;

/**
 * The blu SDK's R: its resources are linked into the app's, so each id is the app's (as the
 * Android build gives a library the ids of the app it is linked into).
 */
public final class R {
    public static final class layout {
        public static final int blu_partial_view = com.zenronex.jakarta.R.layout.blu_partial_view;
    }

    public static final class id {
        public static final int bluPartialWebView = com.zenronex.jakarta.R.id.bluPartialWebView;
    }

    public static final class color {
        public static final int blu_preview_camera_bg = com.zenronex.jakarta.R.color.blu_preview_camera_bg;
    }
}
