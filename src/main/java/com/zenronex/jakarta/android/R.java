package com.zenronex.jakarta.android;

import androidx.annotation.NonNull;

public final class R {
    public static final class array {
    }

    public static final class attr {
    }

    public static final class color {
    }

    public static final class dimen {
    }

    public static final class drawable {
    }

    public static final class font {
    }

    public static final class Id {
    }

    public static final class layout {
    }

    public static final class menu {
    }

    public static final class mipmap {
    }

    public static final class navigation {
    }

    public static final class plurals {
    }

    public static final class raw {
    }

    public static final class string {
    }

    public static final class style {
    }

    public static final class styleable {
        @NonNull
        public static final int[] FitProgressView = { 2130968666, 2130968667 };
    }

    public static final class xml {
    }
}
