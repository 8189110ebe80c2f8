package com.sylatix.sonic;

import androidx.annotation.NonNull;

public final class R {
    public static final class attr {
    }

    public static final class dimen {
    }

    public static final class Id {
    }

    public static final class raw {
    }

    public static final class string {
    }

    public static final class styleable {
        @NonNull
        public static final int[] AutofitTextView = { 2130969743 };
    }
}
