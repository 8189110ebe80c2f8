package com.sylatix.sonic;

public final class BuildConfig {
}
