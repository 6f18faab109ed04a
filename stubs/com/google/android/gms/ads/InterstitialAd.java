package com.google.android.gms.ads;

/**
 * Stand-in for the ads library's full-screen ad: no ads are served here, so none is ever loaded.
 */
public class InterstitialAd {
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
