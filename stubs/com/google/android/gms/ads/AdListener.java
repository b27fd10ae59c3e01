// Stand-in for Google Mobile Ads, which can't be had here: its callbacks are never called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
