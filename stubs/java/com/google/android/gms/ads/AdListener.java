package com.google.android.gms.ads;

/**
 * Stand-in for AdListener (Google Mobile Ads, which no registry serves): told when an ad loads or
 * fails to.
 */
public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
