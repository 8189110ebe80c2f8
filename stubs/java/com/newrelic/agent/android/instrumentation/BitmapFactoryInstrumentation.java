package com.newrelic.agent.android.instrumentation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the New Relic Android agent (com.newrelic.agent.android), an analytics service that
 * no registry serves: a no-op agent. Decodes with BitmapFactory, untimed.
 */
public final class BitmapFactoryInstrumentation {
    private BitmapFactoryInstrumentation() {}

    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        return BitmapFactory.decodeByteArray(data, offset, length);
    }
}
