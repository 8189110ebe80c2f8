package com.zenronex.jakarta.android;

public final class BuildConfig {
}
