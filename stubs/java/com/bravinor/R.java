// Stand-in for the R class of the blu web SDK (com.bravinor), which the tree does not hold and no
// registry serves: its resource ids, which are the app's once linked.
package com.bravinor;

/**
 * The blu SDK's R: its resources are linked into the app's, so each id is the app's (as the
 * Android build gives a library the ids of the app it is linked into).
 */
public final class R {
    public static final class layout {
        public static final int blu_partial_view = com.zenronex.jakarta.R.layout.blu_partial_view;
        public static final int blu_camera_view = com.zenronex.jakarta.R.layout.blu_camera_view;
    }

    public static final class id {
        public static final int bluPartialWebView = com.zenronex.jakarta.R.id.bluPartialWebView;
        public static final int assistiveTitle = com.zenronex.jakarta.R.id.assistiveTitle;
        public static final int capture = com.zenronex.jakarta.R.id.capture;
        public static final int documentTitle = com.zenronex.jakarta.R.id.documentTitle;
        public static final int flash = com.zenronex.jakarta.R.id.flash;
        public static final int frameView = com.zenronex.jakarta.R.id.frameView;
        public static final int previewCamera = com.zenronex.jakarta.R.id.previewCamera;
        public static final int previewControlGroup = com.zenronex.jakarta.R.id.previewControlGroup;
        public static final int retry = com.zenronex.jakarta.R.id.retry;
        public static final int save = com.zenronex.jakarta.R.id.save;
        public static final int switchCamera = com.zenronex.jakarta.R.id.switchCamera;
    }

    public static final class color {
        public static final int blu_preview_camera_bg = com.zenronex.jakarta.R.color.blu_preview_camera_bg;
    }

    public static final class string {
        public static final int ktp_title = com.zenronex.jakarta.R.string.ktp_title;
        public static final int ktp_hint = com.zenronex.jakarta.R.string.ktp_hint;
        public static final int npwp_title = com.zenronex.jakarta.R.string.npwp_title;
        public static final int npwp_hint = com.zenronex.jakarta.R.string.npwp_hint;
        public static final int face_title = com.zenronex.jakarta.R.string.face_title;
        public static final int face_hint = com.zenronex.jakarta.R.string.face_hint;
        public static final int selfie_ktp_title = com.zenronex.jakarta.R.string.selfie_ktp_title;
        public static final int selfie_ktp_hint = com.zenronex.jakarta.R.string.selfie_ktp_hint;
        public static final int signature_title = com.zenronex.jakarta.R.string.signature_title;
        public static final int signature_hint = com.zenronex.jakarta.R.string.signature_hint;
        public static final int profile_title = com.zenronex.jakarta.R.string.profile_title;
        public static final int blu_save = com.zenronex.jakarta.R.string.blu_save;
        public static final int blu_continue = com.zenronex.jakarta.R.string.blu_continue;
        public static final int blu_camera_retry = com.zenronex.jakarta.R.string.blu_camera_retry;
    }
}
